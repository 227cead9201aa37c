/*
 * Merchant home screen whose four tiles open the goods, order, settings and merchant-info screens,
 * with a top popup of message, home and help shortcuts. On start it fetches the newest order tips
 * for userId, shows up to four of them, and raises a notification when the push setting is on. It
 * passes its Handler to BusinerService and starts that service; a message with what 1 repeats the
 * fetch. onDestroy cancels the service timer, stops the service and clears the static instance.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.service.BusinerService;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.List;

public class BusinerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static reference to the live activity, set in onCreate and cleared in onDestroy only if it
	 * still points here, so destroying an older instance does not wipe a newer one's reference.
	 */
	public static BusinerActivity instance;
	/**
	 * Intent used both to start BusinerService in initView and to stop it in onDestroy.
	 */
	private Intent mIntent;
	private PopupWindow popWindow;
	private LinearLayout parent;
	private TextView popMessageCountTv;

	private LinearLayout showTips;
	private TextView ordersCountTv;

	private LinearLayout lGoods;
	private LinearLayout lOrder;
	private LinearLayout lSet;
	private LinearLayout lMessge;

	private TextView messageCountTv;
	private TextView goodsCountTv;
	private TextView orderCountTv;
	private TextView setCountTv;

	private TextView tipsTv1;
	private TextView tipsTv2;
	private TextView tipsTv3;
	private TextView tipsTv4;

	/**
	 * Fixed notification id, so each new-order notification replaces the previous one instead of
	 * stacking.
	 */
	private static final int notifyId = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer);
		super.onCreate(savedInstanceState);
		instance = this;
		initPopWindow();
		initView();
	}

	private void initPopWindow() {
		// 控制更多pop弹窗
		View view = this.getLayoutInflater().inflate(R.layout.popwindow_businer_more, null);
		LinearLayout popMessage = (LinearLayout) view.findViewById(R.id.pop_message);
		LinearLayout popHome = (LinearLayout) view.findViewById(R.id.pop_home);
		LinearLayout popHelp = (LinearLayout) view.findViewById(R.id.pop_help);
		popMessageCountTv = (TextView) view.findViewById(R.id.pop_message_count);

		// Full-screen popup with a tinted background; outside touches and taps on its own
		// background (set just below) dismiss it.
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		popWindow.setBackgroundDrawable(dw);

		// 点击弹窗背景后关闭弹窗
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		// 分别设置pop点击事件
		popMessage.setOnClickListener(this);
		popHome.setOnClickListener(this);
		popHelp.setOnClickListener(this);
	}

	private void initView() {
		headTitle.setText(R.string.businer_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		imgMore.setImageDrawable(getResources().getDrawable(R.drawable.head_home_more));
		headMore.setOnClickListener(this);
		parent = (LinearLayout) findViewById(R.id.main_businer);

		showTips = (LinearLayout) findViewById(R.id.show_orders_tips);
		ordersCountTv = (TextView) findViewById(R.id.tv_orders_count);
		tipsTv1 = (TextView) findViewById(R.id.tv_tips_1);
		tipsTv2 = (TextView) findViewById(R.id.tv_tips_2);
		tipsTv3 = (TextView) findViewById(R.id.tv_tips_3);
		tipsTv4 = (TextView) findViewById(R.id.tv_tips_4);

		lGoods = (LinearLayout) findViewById(R.id.l_goods_config);
		lOrder = (LinearLayout) findViewById(R.id.l_order_config);
		lSet = (LinearLayout) findViewById(R.id.l_relax);
		lMessge = (LinearLayout) findViewById(R.id.l_my);

		goodsCountTv = (TextView) findViewById(R.id.tv_goods_count);
		orderCountTv = (TextView) findViewById(R.id.tv_order_count);
		setCountTv = (TextView) findViewById(R.id.tv_set_count);
		messageCountTv = (TextView) findViewById(R.id.tv_message_count);

		lGoods.setOnClickListener(this);
		lOrder.setOnClickListener(this);
		lSet.setOnClickListener(this);
		lMessge.setOnClickListener(this);

		// 获取抢单拿单最新消息显示
		getGrabTipsInfo();
		// 开启定时更新抢单消息
		BusinerService.setHandler(handler);
		mIntent = new Intent();
		mIntent.setClass(this, BusinerService.class);
		startService(mIntent);
	}

	/**
	 * 得拿单新订单信息-----消息提醒
	 */
	private void getGrabTipsInfo() {
		String url = UrlConfig.GRAB_ORDER_PATH + "?userId=" + userId;

		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			// Failures are ignored: the previous tips stay on screen and no toast is shown.
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.grabOrderTipsInfo(response,
							new GsonUtils.GrabOrderCallBack() {
								@Override
								public void setData(int msgStatus,
										int msgCode, int orderNum, List<PayInfo> list) {
									// orderNum decides whether there is news and list.size()
									// decides how many lines show; for example, orderNum 5 with 3
									// items shows tipsTv1 to tipsTv3 and hides tipsTv4, and 6
									// items still show only the first four. With orderNum above 0
									// but an empty list, all lines hide, yet showVoiceTips still
									// runs.
									if (orderNum > 0) {
										ordersCountTv.setText("店铺最新消息！！");
										if (list.size() == 1) {
											setTvIsVisible(true, false, false, false, list);
										} else if (list.size() == 2) {
											setTvIsVisible(true, true, false, false, list);
										} else if (list.size() == 3) {
											setTvIsVisible(true, true, true, false, list);
										} else if (list.size() >= 4) {
											setTvIsVisible(true, true, true, true, list);
										} else {
											setTvIsVisible(false, false, false, false, list);
										}
										showVoiceTips();
									} else {
										// orderNum 0 or below hides every line; the list is passed
										// but never read because all flags are false.
										ordersCountTv.setText("暂无消息！！");
										setTvIsVisible(false, false, false, false, list);
									}
								}
							});
				} else {
					// An empty body shows the no-message text and a network-error toast, and the
					// tip lines keep their previous state.
					ordersCountTv.setText("暂无消息！！");
					Utils.toastTips(BusinerActivity.this, R.string.internet_error);
				}
			}
		});
	}

	/**
	 * Each flag shows or hides one of the four lines; flag n reads list index n-1, so a true flag
	 * needs a list of at least n items. Each line reads 从 + getPrivateKey() + 到 + getPublicKey().
	 */
	private void setTvIsVisible(boolean flag1, boolean flag2, boolean flag3, boolean flag4,
			List<PayInfo> list) {
		if (flag1) {
			tipsTv1.setVisibility(View.VISIBLE);
			PayInfo pay = list.get(0);
			tipsTv1.setText("从" + pay.getPrivateKey() + "到" + pay.getPublicKey());
		} else {
			tipsTv1.setVisibility(View.GONE);
		}

		if (flag2) {
			tipsTv2.setVisibility(View.VISIBLE);
			PayInfo pay = list.get(1);
			tipsTv2.setText("从" + pay.getPrivateKey() + "到" + pay.getPublicKey());
		} else {
			tipsTv2.setVisibility(View.GONE);
		}

		if (flag3) {
			tipsTv3.setVisibility(View.VISIBLE);
			PayInfo pay = list.get(2);
			tipsTv3.setText("从" + pay.getPrivateKey() + "到" + pay.getPublicKey());
		} else {
			tipsTv3.setVisibility(View.GONE);
		}

		if (flag4) {
			tipsTv4.setVisibility(View.VISIBLE);
			PayInfo pay = list.get(3);
			tipsTv4.setText("从" + pay.getPrivateKey() + "到" + pay.getPublicKey());
		} else {
			tipsTv4.setVisibility(View.GONE);
		}
	}

	private void showVoiceTips() {
		// The notification fires only when businer_push_tips_key is stored as true; a missing key
		// counts as false.
		boolean pushFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "businer_push_tips_key", false);
		if (pushFlag) {
			showNotify();
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotify() {
		// 点击时候消失
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		// 通知栏内容
		mBuilder.setAutoCancel(true).setContentTitle("新订单通知") // 设置下拉列表里的标题
				.setContentText("主人，有新订单需要处理哦！！！")// 设置上下文内容
				.setWhen(System.currentTimeMillis())// 设置该通知发生的时间
				.setPriority(NotificationCompat.PRIORITY_DEFAULT) // 设置该通知优先级
				.setTicker("新订单通知") // 第一次提示消息的时候显示在通知栏上
				.setDefaults(Notification.DEFAULT_VIBRATE) // 振动提醒
				.setSmallIcon(R.drawable.app_logo);
		// Tapping the notification opens BusinerOrderConfigActivity; SINGLE_TOP reuses it if it is
		// already on top, and FLAG_UPDATE_CURRENT refreshes any existing pending intent for
		// request code 0.
		Intent resultIntent = new Intent(this, BusinerOrderConfigActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent =
				   PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置Pending Intent
		mBuilder.setContentIntent(pendingIntent);
		mNotificationManager.notify(notifyId, mBuilder.build());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		// Cancels the service timer and stops the service started in initView.
		BusinerService.cancelTimer();
		stopService(mIntent);
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused: most branches set a target class, while pop_home sets only an
		// action and broadcasts it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.l_goods_config: // 商品管理
			intent.setClass(this, BusinerGoodsConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.l_order_config: // 订单管理
			intent.setClass(this, BusinerOrderConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.l_relax: // 设置中心
			intent.setClass(this, BusinerSetActivity.class);
			startActivity(intent);
			break;
		case R.id.l_my: // 商户信息
			intent.setClass(this, BusinerMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.head_search: // 返回键
			finish();
			break;
		case R.id.head_more: // 更多
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			}
			break;
		case R.id.pop_message:
			popWindow.dismiss();
			intent.setClass(this, BusinerMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.pop_home:
			// The screen finishes first, then broadcasts the to-home action for whatever receiver
			// is registered.
			popWindow.dismiss();
			finish();
			intent.setAction("com.garletec.xiaobaicai.tohome.action");
			sendBroadcast(intent);
			break;
		case R.id.pop_help:
			popWindow.dismiss();
			intent.setClass(this, BusinerHelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A message with what 1 re-runs getGrabTipsInfo, and what 0 or any other value does nothing;
	 * initView hands this handler to BusinerService.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				getGrabTipsInfo();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Back first closes an open popup; only a second press finishes the screen.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}else{
			finish();
		}
	}
}
