/*
 * Covers the app shell under Robolectric: bottom tabs and the back-twice exit, the update check
 * and download, settings' cache cleaning, the about page and agreement, feedback, and the
 * recommend tutorial. Tests read the app through AppDriver's texts, toast, activity stack,
 * recorded outside intents and started services. Several change the server's store directly, as
 * raiseServerVersion does, so the app sees a newer version.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.service.DownloadApkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/** Main screen, app update, settings, about, agreement, feedback and the recommend tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private final AppDriver app = new AppDriver();
    private final Context ctx = AppDriver.app();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The bottom tabs whose text and icon are marked ("?" when only one of them is). */
    private String marked() {
        List<String> on = new ArrayList<>();
        for (String t : new String[] {"home", "category", "find", "shopcar", "my"}) {
            // A tab counts as marked when its text colour equals main_tab_text_pressed or its icon
            // came from main_tab_<name>_pressed. A tab with only one of the two gets "?", for
            // example "my?", which fails the exact string checks.
            boolean text = ((TextView) app.find("t_" + t)).getCurrentTextColor() == ctx.getColor(R.color.main_tab_text_pressed);
            boolean icon = shadowOf(((ImageView) app.find("img_" + t)).getDrawable()).getCreatedFromResId()
                    == ctx.getResources().getIdentifier("main_tab_" + t + "_pressed", "drawable", ctx.getPackageName());
            if (text || icon) {
                on.add(t + (text && icon ? "" : "?"));
            }
        }
        return String.join(",", on);
    }

    private boolean onScreen(String id) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, as for a
        // tutorial page that has slid away.
        return app.find(id).getGlobalVisibleRect(new Rect());
    }

    private void raiseServerVersion() {
        // Sets the stored app_version to version 2, named "1.1", for the rest of the test; the app
        // then offers that update.
        JSONObject v = ShopServer.store().db.getJSONObject("app_version");
        v.put("version", 2);
        v.put("name", "1.1");
    }

    @Test
    public void mainScreenTabsSwitchHomeBroadcastReturnsAndBackTwiceLeaves() {
        app.home();
        assertEquals("home", marked());
        assertEquals("小白菜", AppDriver.texts().get(0));
        app.tap("main_category");
        app.waitFor(500);
        assertEquals("category", marked());
        assertEquals("分类", AppDriver.texts().get(0));
        app.page("main_viewpaper", 4);
        app.waitFor(500);
        assertEquals("my", marked());
        assertEquals("我的", AppDriver.texts().get(0));

        // Going home from the pay result screen must reset the main screen to the home tab,
        // although the my tab was shown before.
        app.open(new Intent(ctx, PayResultActivity.class).putExtra("pay_result_key", 1));
        app.tap("button1");
        app.waitFor(500);
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("home", marked());
        assertEquals("小白菜", AppDriver.texts().get(0));

        // The first back only shows the hint toast; a second one right after empties the stack.
        app.back();
        assertEquals("再按一次退出程序", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        app.back();
        assertTrue(app.stack.isEmpty());
    }

    @Test
    public void backTwiceFurtherApartThanTwoSecondsOnlyHintsAgain() throws Exception {
        app.home();
        app.back();
        // 2100 ms is past the two-second window, so this back shows the hint again and only the
        // third back leaves.
        Thread.sleep(2100);
        app.back();
        assertEquals(MainActivity.class, app.top().getClass());
        app.back();
        assertTrue(app.stack.isEmpty());
    }

    @Test
    public void newerServerVersionAtStartDownloadsApkAndHandsItToInstaller() {
        raiseServerVersion();
        app.home();
        assertTrue(AppDriver.texts().containsAll(List.of("最新版本:1.1", "新版本大小:64KB", "修复若干问题，提升了浏览速度")));
        app.tap("dialog_confirm");
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.layout.dialog_download_notification_app, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
        // Polls up to 50 × 200 = 10000 ms for the install intent, then checks the file, the
        // new-task flag and that the progress notification is gone.
        for (int i = 0; i < 50 && app.outside.isEmpty(); i++) {
            app.waitFor(200);
        }
        Intent install = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        File apk = new File(install.getData().getPath());
        assertEquals("1.1.apk", apk.getName());
        assertEquals(64 * 1024, apk.length());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aFailedUpdateDownloadSaysSoAndStops() throws Exception {
        raiseServerVersion();
        app.home();
        String server = ShopServer.base();
        // Stopping the server makes the download fail. The loop waits up to 50 × 200 ms for a
        // toast, and the server is restarted before the asserts so a failing assert does not leave
        // it down.
        ShopServer.stop();
        app.tap("dialog_confirm");
        for (int i = 0; i < 50 && AppDriver.toast() == null; i++) {
            app.waitFor(200);
        }
        ShopServer.start(URI.create(server).getPort());
        assertEquals("网络异常，请稍后重试", AppDriver.toast());
        assertTrue(shadowOf(app.services.get(DownloadApkService.class)).isStoppedBySelf());
    }

    @Test
    public void updateCheckIsSilentAtStartAndToastsFromSettingsWhenCurrent() {
        app.home();
        // At start an up-to-date version shows no dialog and no toast; only the check from
        // settings reports it.
        assertFalse(AppDriver.texts().stream().anyMatch(t -> t.startsWith("最新版本")));
        assertNull(AppDriver.toast());
        app.open(new Intent(ctx, SettingActivity.class));
        app.tap("set_update");
        assertEquals("已是最新版本", AppDriver.toast());

        raiseServerVersion();
        app.tap("set_update");
        assertTrue(AppDriver.texts().contains("最新版本:1.1"));
        app.tap("dialog_cancel");
        // Cancelling the update dialog starts no download service.
        assertTrue(app.services.isEmpty());
    }

    @Test
    public void settingsShowsCacheSizeAndCleansItAfterConfirm() throws Exception {
        // A 2048-byte cache file shows as "2.00KB". After cleaning, the directory is empty and
        // shows "0KB", and a second clean finds nothing to remove.
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getCacheDir(), "pic.tmp"))) {
            out.write(new byte[2048]);
        }
        app.open(new Intent(ctx, SettingActivity.class));
        assertTrue(AppDriver.texts().contains("2.00KB"));
        app.tap("set_clean");
        assertTrue(AppDriver.texts().contains("确定要清除缓存吗？"));
        app.tap("dialog_confirm");
        assertEquals("缓存清除成功", AppDriver.toast());
        assertTrue(AppDriver.texts().contains("0KB"));
        assertEquals(0, ctx.getCacheDir().list().length);

        app.tap("set_clean");
        assertEquals("暂无缓存可清除", AppDriver.toast());
    }

    @Test
    public void aboutDialsTheShownNumbersAndOpensTheAgreementPage() {
        app.open(new Intent(ctx, SettingActivity.class));
        app.tap("set_about");
        app.tap("about_telphone");
        app.tap("about_mebolphone");
        assertEquals(Intent.ACTION_DIAL, app.outside.get(0).getAction());
        assertEquals("tel:" + ((TextView) app.find("about_telphone")).getText(), app.outside.get(0).getDataString());
        assertEquals("tel:" + ((TextView) app.find("about_mebolphone")).getText(), app.outside.get(1).getDataString());

        app.tap("about_service");
        assertEquals(AppServiceActivity.class, app.top().getClass());
        assertTrue(AppDriver.texts().containsAll(List.of("服务协议", "小白菜用户服务协议")));
        app.back();
        assertEquals(AboutUsActivity.class, app.top().getClass());
    }

    @Test
    public void feedbackRefusesEmptyContentThenSendsItAndCloses() {
        app.home();
        app.signIn("13800000001");
        app.tap("head_more");
        app.tap("home_pop_feedback");
        app.text("advice_content", "好");
        // Replacing the text with spaces checks that whitespace-only content is refused like empty
        // content.
        app.text("advice_content", "  ");
        app.tap("advice_sign");
        assertEquals("内容不能为空", AppDriver.toast());
        assertEquals(AdviceFeedBackActivity.class, app.top().getClass());

        // The & and % must arrive unchanged in the stored row.
        app.text("advice_content", "希望多上些时令水果 & 100%新鲜");
        app.text("advice_phone", "13800000001");
        app.tap("advice_sign");
        assertEquals("提交成功", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        // The newest feedback is the last row of the table, and it carries the signed-in user's id
        // 1.
        JSONObject row = ShopServer.store().table("feedbacks").getJSONObject(ShopServer.store().table("feedbacks").size() - 1);
        assertEquals("希望多上些时令水果 & 100%新鲜", row.getString("feedContent"));
        assertEquals("13800000001", row.getString("userPhone"));
        assertEquals(1, row.getIntValue("userId"));
    }

    @Test
    public void recommendTutorialPagesByNextAndBackCloses() {
        UsersInfo me = new UsersInfo();
        me.setUserId("1");
        me.setUserPhone("13800000001");
        me.setNikeName("小明");
        me.setUserPhoto("");
        // The QR screen is opened directly with a UsersInfo built here, without signing in.
        app.open(new Intent(ctx, ShowMyErWeiMaActivity.class).putExtra("userinfo", me));
        app.tap("button1");
        assertEquals(GuideRecomActivity.class, app.top().getClass());
        assertTrue(onScreen("t1_next"));
        String[] next = {"t1_next", "t2_next", "t3_next"};
        // Each next button must slide its page off screen within 1000 and bring the next page's
        // button on; the third has no next page, so i == 2 skips that check.
        for (int i = 0; i < 3; i++) {
            app.tap(next[i]);
            app.waitFor(1000);
            assertFalse(onScreen(next[i]));
            assertTrue(i == 2 || onScreen(next[i + 1]));
        }
        app.back();
        assertEquals(ShowMyErWeiMaActivity.class, app.top().getClass());
    }
}
