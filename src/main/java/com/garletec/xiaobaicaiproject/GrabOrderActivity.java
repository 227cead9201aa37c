/*
 * Shows how many grab orders are open and up to four route lines for them. It fetches at start and
 * again whenever GrabOrderService sends message 1 to handler. When the count is above zero it
 * fills one line per entry in payPlace. It then plays an alert sound and/or posts a notification,
 * depending on two preference flags that GrabOrderSetActivity writes. The relax button cancels the
 * service timer, stops the service started in initView and closes the screen, while the other
 * buttons open the settings, order list or own-order screens.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.service.GrabOrderService;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class GrabOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout showTips;
    private TextView ordersCountTv, tipsTv1, tipsTv2, tipsTv3, tipsTv4;
    private LinearLayout lGrab, lRelax, lMy;

    private Intent mIntent;

    /**
     * Pool for the alert sound; spMap maps the fixed key 1 to the sound id that SoundPool.load
     * returned, and showVoiceTips looks that id up again.
     */
    private SoundPool soundPool;
    private HashMap<Integer, Integer> spMap;


    /**
     * Fixed id for the order notification, so each new alert replaces the one already shown
     * instead of stacking.
     */
    private static final int notifyId = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_grab_order);
        super.onCreate(savedInstanceState);

        initSoundPool();

        initView();
    }

    /**
     * Loads the alert sound played when new orders are available.
     */
    private void initSoundPool() {
        // At most 3 streams at once, played on the music stream; 0 is the quality argument.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        // load returns the sound id that play needs later; 1 is the only key ever used.
        spMap.put(1, soundPool.load(this, R.raw.voice_grab, 1));
    }

    private void initView() {
        headTitle.setText(R.string.grab_order_title);

        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        imgMore.setImageDrawable(getResources().getDrawable(R.drawable.img_head_set));
        headMore.setOnClickListener(this);

        showTips = (LinearLayout) findViewById(R.id.show_orders_tips);
        ordersCountTv = (TextView) findViewById(R.id.tv_orders_count);
        tipsTv1 = (TextView) findViewById(R.id.tv_tips_1);
        tipsTv2 = (TextView) findViewById(R.id.tv_tips_2);
        tipsTv3 = (TextView) findViewById(R.id.tv_tips_3);
        tipsTv4 = (TextView) findViewById(R.id.tv_tips_4);

        lGrab = (LinearLayout) findViewById(R.id.l_grab);
        lRelax = (LinearLayout) findViewById(R.id.l_relax);
        lMy = (LinearLayout) findViewById(R.id.l_my);

        lGrab.setOnClickListener(this);
        lRelax.setOnClickListener(this);
        lMy.setOnClickListener(this);

        // The first fetch happens right away; later fetches arrive through handler when the
        // service reports that its timer ended.
        getGrabTipsInfo();

        // Start the background service that periodically triggers a refresh
        GrabOrderService.setHandler(handler);
        // The intent is kept in a field so the relax button can stop this same service later.
        mIntent = new Intent();
        mIntent.setClass(GrabOrderActivity.this, GrabOrderService.class);
        startService(mIntent);
    }

    // Receives timer messages from GrabOrderService; refreshes the tips when the timer ends
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is ignored; only message 1 triggers a refresh.
                case 0:
                    break;
                case 1:
                    getGrabTipsInfo();
                    Log.i("hdm", "TIME_END");
                    break;
                default:
                    break;
            }
        }
    };

    private void getGrabTipsInfo() {
        String url = UrlConfig.GRAB_ORDER_PATH;
        // The request is asynchronous, and onFailure is empty, so a network error leaves the count
        // text and route lines as they were.
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                // An empty body is treated like a network error: a toast, the no-order text and
                // all four route lines hidden.
                if (!TextUtils.isEmpty(response)) {
                    GsonUtils.grabOrderTipsInfo(response, new GsonUtils.GrabOrderCallBack() {
                        @Override
                        public void setData(int offers, int code, int count, List<PayInfo> payPlace) {
                            if (count > 0) {
                                ordersCountTv.setText("有" + count + "个抢单正在疯抢！！");
                                if (payPlace != null && payPlace.size() > 0) {
                                    if (payPlace.size() == 1) {
                                        setTvIsVisible(true, false, false, false, payPlace);
                                    } else if (payPlace.size() == 2) {
                                        setTvIsVisible(true, true, false, false, payPlace);
                                    } else if (payPlace.size() == 3) {
                                        setTvIsVisible(true, true, true, false, payPlace);
                                    } else if (payPlace.size() == 4) {
                                        setTvIsVisible(true, true, true, true, payPlace);
                                    }
                                }
                                // The sound and notification fire on every refresh where count is
                                // above zero, not only when the count changes.
                                showVoiceTips();
                            } else {
                                ordersCountTv.setText("暂无抢单！！");
                                // All flags are false, so payPlace is never read and may be null
                                // here.
                                setTvIsVisible(false, false, false, false, payPlace);
                            }
                        }
                    });
                } else {
                    Utils.toastTips(GrabOrderActivity.this, R.string.internet_error);
                    ordersCountTv.setText("暂无抢单！！");
                    setTvIsVisible(false, false, false, false, null);
                }
            }
        });
    }

    /**
     * Each flag either shows its view and fills it from the payPlace entry at the same index, or
     * hides it. A true flag therefore needs payPlace to have that index, which the caller ensures
     * by matching the flags to the list size.
     */
    private void setTvIsVisible(boolean tv1, boolean tv2, boolean tv3, boolean tv4, List<PayInfo> payPlace) {
        if (tv1) {
            tipsTv1.setVisibility(View.VISIBLE);
            PayInfo info = payPlace.get(0);
            tipsTv1.setText("从" + info.getPrivateKey() + "到" + info.getPublicKey());
        } else {
            tipsTv1.setVisibility(View.GONE);
        }
        if (tv2) {
            tipsTv2.setVisibility(View.VISIBLE);
            PayInfo info = payPlace.get(1);
            tipsTv2.setText("从" + info.getPrivateKey() + "到" + info.getPublicKey());
        } else {
            tipsTv2.setVisibility(View.GONE);
        }
        if (tv3) {
            tipsTv3.setVisibility(View.VISIBLE);
            PayInfo info = payPlace.get(2);
            tipsTv3.setText("从" + info.getPrivateKey() + "到" + info.getPublicKey());
        } else {
            tipsTv3.setVisibility(View.GONE);
        }
        if (tv4) {
            tipsTv4.setVisibility(View.VISIBLE);
            PayInfo info = payPlace.get(3);
            tipsTv4.setText("从" + info.getPrivateKey() + "到" + info.getPublicKey());
        } else {
            tipsTv4.setVisibility(View.GONE);
        }
    }

    // Plays the alert sound and/or shows a notification, depending on the user's settings
    private void showVoiceTips() {
        // Both flags default to false, so nothing plays or shows until the user switches them on
        // in GrabOrderSetActivity, which writes the same keys.
        boolean voiceFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "voice_tips_key", false);
        if (voiceFlag) {
            // Full volume on both channels, priority 0, loop 2 so the sound plays three times in
            // total, and normal rate 1.
            soundPool.play(spMap.get(1), 1, 1, 0, 2, 1);
        }
        boolean pushFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "push_tips_key", false);
        if (pushFlag) {
            showNotify();
        }
    }

    private void showNotify() {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder
                .setAutoCancel(true)
                .setContentTitle("新订单通知")
                .setContentText("主人，有新订单了，快去抢吧！！！")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setTicker("抢单通知")
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.app_logo);

        // Tapping opens ShowGrabOrderActivity. FLAG_ACTIVITY_SINGLE_TOP reuses it if it is already
        // on top, and FLAG_UPDATE_CURRENT updates any existing PendingIntent with request code 0.
        Intent resultIntent = new Intent(this, ShowGrabOrderActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    private void showCustomNotify() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews view_custom = new RemoteViews(getPackageName(),
                R.layout.dialog_download_notification_app);

        view_custom.setImageViewResource(R.id.imageView, R.drawable.app_logo);
        view_custom.setTextViewText(R.id.fileName, "下载通知");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder
                .setContent(view_custom)
                .setContentIntent(PendingIntent.getActivity(this, 1, new Intent(this, ShowGrabOrderActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setTicker("有新资讯")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.drawable.app_logo)
                .setDefaults(Notification.DEFAULT_VIBRATE);
        Notification notify = mBuilder.build();
        notify.contentView = view_custom;

        // The first argument is the notification id
        mNotificationManager.notify(200, notify);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // One intent serves whichever screen the click picks; the back and relax buttons leave it
        // unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_search:
                finish();
                break;
            case R.id.head_more:
                intent.setClass(GrabOrderActivity.this, GrabOrderSetActivity.class);
                startActivity(intent);
                break;
            case R.id.l_grab:
                intent.setClass(GrabOrderActivity.this, ShowGrabOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.l_my:
                intent.setClass(GrabOrderActivity.this, MyGrabOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.l_relax:
                // The timer is cancelled before the service stops, so no further refresh messages
                // reach handler; then the screen closes.
                GrabOrderService.cancelTimer();
                stopService(mIntent);
                finish();
                break;
        }
    }
}
