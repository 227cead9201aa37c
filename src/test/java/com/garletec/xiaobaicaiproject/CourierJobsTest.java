/*
 * Checks the courier side of the app under Robolectric: signing up as a courier, the courier
 * console with its polling, sound and notification alerts, the grab hall, and the deliveries list.
 * Every test starts the local server first. Most then sign in through the My tab with
 * courierEntry, or open GrabOrderActivity directly. Tests change rows in ShopServer's store, such
 * as an order's shopStatus, and then wait or retap, so the screens must reread the server to pass.
 * The helpers answer outside camera, gallery and crop requests, and read or tap views inside list
 * rows of like_list.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import server.ShopServer;

/** Courier jobs: sign-up, console and its service, alert settings, grab hall, my deliveries. */
@RunWith(RobolectricTestRunner.class)
public class CourierJobsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Signs in from the My tab and taps its grid cell 7 "骑手管理系统". */
    private void courierEntry(String phone) {
        app.home();
        app.tap("main_my");
        app.signIn(phone);
        app.waitFor(1100);
        app.item("my_category_viewpager", 7);
    }

    /** Taps a view of row n of the list on screen. */
    private void tapInRow(int n, String id) {
        ListView l = (ListView) app.find("like_list");
        l.getChildAt(n - l.getFirstVisiblePosition()).findViewById(AppDriver.id(id)).performClick();
        app.settle();
    }

    private String rowText(int n, String id) {
        ListView l = (ListView) app.find("like_list");
        return ((TextView) l.getChildAt(n - l.getFirstVisiblePosition()).findViewById(AppDriver.id(id))).getText().toString();
    }

    /** The camera, gallery or crop screen asked for answers with picture n; returns the next request. */
    private Intent answer(String action, int n) {
        assertEquals(action, app.lastOutside().getAction());
        app.answer(n);
        return app.lastOutside();
    }

    private void fillForm(String personNum) {
        app.text("register_nikename", "李骑手");
        app.text("register_email", "rider@example.com");
        app.text("add_location_detail", "徐汇区漕溪北路1号");
        app.text("register_person_id", personNum);
    }

    @Test
    public void signUpAsCourierThenEntryOpensConsole() {
        // An account without courier data gets a dialog instead of the console. After the form and
        // a cropped camera photo are submitted, the same grid cell opens the grab hall.
        courierEntry("13800000001");
        assertEquals("您还不是骑手，是否立即完善骑手信息？", text("dialog_title"));
        app.tap("dialog_confirm");
        assertEquals(BusierRegisterActivity.class, app.top().getClass());
        assertEquals("完善骑手信息", text("head_title"));
        fillForm("310101199001011234");
        app.tap("img_select_pic");
        app.tap("pop_carmar");
        Intent crop = answer(MediaStore.ACTION_IMAGE_CAPTURE, 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        answer("com.android.camera.action.CROP", 1);
        app.tap("submit");
        assertEquals("资料提交成功，请等待审核", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        app.waitFor(1100);
        // The submitted name and a non-empty photo must reach user_information for user 1.
        JSONObject info = ShopServer.store().find("user_information", "userId", 1);
        assertEquals("李骑手", info.getString("userName"));
        assertFalse(info.getString("photo").isEmpty());
        app.item("my_category_viewpager", 7);
        assertEquals(GrabOrderActivity.class, app.top().getClass());
    }

    @Test
    public void signUpFormChecksEachFieldAndTakesGalleryPhoto() {
        app.home();
        app.signIn("13800000001");
        app.open(new Intent(AppDriver.app(), BusierRegisterActivity.class).putExtra("user_type_key", 2));
        // Each case fills a valid form, then overwrites the name and email, so only one field is
        // wrong at a time. The cases also fix the order of the checks: name, email, then the
        // 18-digit ID number (14 digits fails), then the photo.
        String[][] cases = {
                {"", "rider@example.com", "310101199001011234", "姓名不能为空"},
                {"李骑手", "rider@", "310101199001011234", "邮箱格式不正确"},
                {"李骑手", "rider@example.com", "31010119900101", "身份证号格式不正确"},
                {"李骑手", "rider@example.com", "310101199001011234", "请上传照片"}};
        for (String[] c : cases) {
            fillForm(c[2]);
            app.text("register_nikename", c[0]);
            app.text("register_email", c[1]);
            app.tap("submit");
            assertEquals(c[3], AppDriver.toast());
        }
        app.tap("img_select_pic");
        app.tap("pop_gallery");
        Intent crop = answer(Intent.ACTION_PICK, 2);
        // A gallery pick of picture 2 sends its media content URI on to the crop step.
        assertEquals(Uri.parse("content://media/external/images/media/2"), crop.getData());
        answer("com.android.camera.action.CROP", 2);
        // After this tap the agreement is not accepted, so submit is refused. No user_information
        // row is written by any attempt in this test.
        app.tap("img_select_defult");
        app.tap("submit");
        assertEquals("请先阅读并同意协议", AppDriver.toast());
        assertEquals(0, ShopServer.store().table("user_information").size());
    }

    @Test
    public void consolePollsAndAlertsAsSetUntilRest() throws Exception {
        courierEntry("13800000003");
        // The console opens with three open orders, and the route of the first is shown. A fourth
        // tip line stays hidden.
        assertEquals("有3个抢单正在疯抢！！", text("tv_orders_count"));
        assertEquals("从上海市黄浦区福州路318号到上海上海市长宁区愚园路1088弄6号101室", text("tv_tips_1"));
        assertEquals(View.GONE, app.find("tv_tips_4").getVisibility());
        Activity console = app.top();
        SoundPool pool = ReflectionHelpers.getField(console, "soundPool");
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // alerts are off until set
        app.waitFor(16000);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.voice_grab));
        assertEquals(0, nm.size());
        app.tap("head_more");
        app.tap("set_but1");
        app.back();
        // Marking order 14 as taken drops the count from 3 to 2 on the next poll. With only the
        // sound setting on, the sound plays but no notification is posted.
        ShopServer.store().find("orders", "orderId", 14).put("shopStatus", 8);
        app.waitFor(16000);
        assertEquals("有2个抢单正在疯抢！！", text("tv_orders_count"));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.voice_grab));
        assertEquals(0, nm.size());
        app.tap("head_more");
        assertTrue(((android.widget.ToggleButton) app.find("set_but1")).isChecked());
        app.tap("set_but2");
        app.back();
        app.waitFor(16000);
        // With set_but2 on as well, the poll posts notification 100. Its content intent opens the
        // grab order screen.
        Notification n = nm.getNotification(100);
        assertEquals("新订单通知", shadowOf(n).getContentTitle());
        n.contentIntent.send();
        app.settle();
        assertEquals(ShowGrabOrderActivity.class, app.top().getClass());
        app.waitFor(1100);
        app.back();
        // l_relax closes the console. Played sounds and notifications are cleared first, so the 32
        // s wait, about two polls, proves that alerts stopped with it.
        app.tap("l_relax");
        assertFalse(app.stack.contains(console));
        shadowOf(pool).clearPlayed();
        manager.cancelAll();
        app.waitFor(32000);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.voice_grab));
        assertEquals(0, nm.size());
    }

    @Test
    public void consoleShowsNoRouteOnceEveryOrderIsTaken() {
        courierEntry("13800000003");
        assertEquals(View.VISIBLE, app.find("tv_tips_1").getVisibility());
        // Every order still waiting (shopStatus 7) is marked taken, so the next poll finds none
        // and hides the route line.
        for (JSONObject o : ShopServer.store().where("orders", "shopStatus", 7)) {
            o.put("shopStatus", 8);
        }
        app.waitFor(16000);
        assertEquals("暂无抢单！！", text("tv_orders_count"));
        assertEquals(View.GONE, app.find("tv_tips_1").getVisibility());
    }

    @Test
    public void grabHallShowsSortsCallsAndGrabs() {
        app.home();
        app.signIn("13800000003");
        app.open(new Intent(AppDriver.app(), GrabOrderActivity.class));
        app.tap("l_grab");
        // newest first: order 21 (shop 4), 20, 14
        assertEquals("5.00", rowText(0, "adapter_price"));
        assertEquals("0.99公里", rowText(0, "adapter_receive_distance"));
        assertEquals("上海市黄浦区福州路318号", rowText(0, "adapter_send_location"));
        assertEquals("8.00", rowText(1, "adapter_price"));
        assertEquals("放门口即可，勿按门铃", rowText(1, "adapter_desc"));
        app.tap("head_more");
        // Choosing item 1 of the sort list puts the 8.00 order first. The dial check shows that
        // this order belongs to shop 2.
        app.item("price_list", 1);
        assertEquals("8.00", rowText(0, "adapter_price"));
        tapInRow(0, "img_grab_face");
        app.tap("re_phone");
        Intent dial = app.lastOutside();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ShopServer.store().find("shops", "shopId", 2).getString("shopTel"), dial.getDataString());
        app.back();
        tapInRow(0, "tv_submit");
        assertEquals("恭喜你，抢单成功！", text("dialog_title"));
        app.tap("dialog_confirm");
        // After the grab, the grabbed order leaves the hall and the 6.00 order moves to the top.
        assertEquals("6.00", rowText(0, "adapter_price"));
        // another courier takes order 14 first
        ShopServer.store().find("orders", "orderId", 14).put("shopStatus", 8);
        tapInRow(0, "tv_submit");
        assertEquals("手慢了，该订单已被抢走", text("dialog_title"));
        // Cancelling the "too slow" dialog goes to my deliveries, where the order grabbed earlier
        // is listed.
        app.tap("dialog_cancel");
        assertEquals(MyGrabOrderActivity.class, app.top().getClass());
        assertEquals("8.00", rowText(0, "adapter_price"));
    }

    @Test
    public void myDeliveriesStartThenDeliverAfterAsking() {
        app.home();
        app.signIn("13800000003");
        app.open(new Intent(AppDriver.app(), GrabOrderActivity.class));
        app.tap("l_my");
        JSONObject order = ShopServer.store().find("orders", "orderId", 15);
        assertEquals("开始配送", rowText(0, "tv_submit"));
        // Cancelling the first confirm leaves shopStatus at 8. Confirming sets shopStatus 3 and
        // orderStatus 2 and moves the row out of this tab, so the list shows its empty view.
        tapInRow(0, "tv_submit");
        assertEquals("确认已取货并开始配送？", text("dialog_title"));
        app.tap("dialog_cancel");
        assertEquals(8, order.getIntValue("shopStatus"));
        tapInRow(0, "tv_submit");
        app.tap("dialog_confirm");
        assertEquals("操作成功", AppDriver.toast());
        assertEquals(View.VISIBLE, app.find("my_like_empty").getVisibility());
        assertEquals(3, order.getIntValue("shopStatus"));
        assertEquals(2, order.getIntValue("orderStatus"));
        app.tap("grab_sending");
        assertEquals("2024-05-20 07:20:00", rowText(0, "adapter_create_time"));
        assertEquals("确认已送达", rowText(0, "tv_submit"));
        // Confirming delivery sets shopStatus 4. In the completed tab the row keeps its time but
        // hides the action area.
        tapInRow(0, "tv_submit");
        assertEquals("确认该订单已送达？", text("dialog_title"));
        app.tap("dialog_confirm");
        assertEquals(4, order.getIntValue("shopStatus"));
        app.tap("grab_complect");
        assertEquals("2024-05-20 07:20:00", rowText(0, "adapter_create_time"));
        assertEquals(View.GONE, app.find("l_show_submit").getVisibility());
    }
}
