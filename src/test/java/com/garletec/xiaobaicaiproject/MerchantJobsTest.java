/*
 * Exercises the merchant console under Robolectric with native graphics, from the My tab entry
 * through goods lists, order handling, search, order detail, shop settings and messages. Each test
 * starts the local server. console signs in as the seeded merchant and opens BusinerActivity.
 * Tests set up data by editing ShopServer's store directly, often through copy, which appends a
 * duplicate of a seeded row under a fresh id. shows and showsPart read every visible text through
 * AppDriver.texts, so assertions depend on what is laid out on screen rather than on list
 * adapters. rows and readMark read the adapter of like_list instead.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ShopServer;
import server.Store;

/** The merchant console: one test per job, from the My tab's "商家管理系统" entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantJobsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** Signs in as the seeded merchant and opens the console from the My tab. */
    static void console(AppDriver app) {
        app.home();
        app.tap("main_my");
        app.signIn("13800000002");
        app.waitFor(1100);
        // Cell 6 of the My grid is the merchant entry. Cell 7 is the courier one.
        app.item("my_category_viewpager", 6);
        assertEquals(BusinerActivity.class, app.top().getClass());
    }

    static boolean shows(String text) {
        // Needs an exact match of a whole text. showsPart accepts a substring, for texts with a
        // part the test can't know, such as a current time.
        return AppDriver.texts().contains(text);
    }

    static boolean showsPart(String part) {
        return AppDriver.texts().stream().anyMatch(t -> t.contains(part));
    }

    static int rows(AppDriver app) {
        return ((ListView) app.find("like_list")).getAdapter().getCount();
    }

    /** A copy of a seeded row under a new id, added to the table. */
    static JSONObject copy(String table, String idField, int id) {
        // The JSON round trip makes an independent copy, so changing the returned row never alters
        // the seeded one. Because the row is appended to the live table, the server sees it on its
        // next read.
        JSONObject row = JSONObject.parseObject(ShopServer.store().find(table, idField, id).toJSONString());
        row.put(idField, ShopServer.store().nextId(table, idField));
        ShopServer.store().table(table).add(row);
        return row;
    }

    static JSONObject order(int id) {
        return ShopServer.store().find("orders", "orderId", id);
    }

    @Test
    public void consoleShowsNewsPollsAndNotifiesNewOrders() {
        console(app);
        assertTrue(shows("店铺最新消息！！"));
        assertTrue(shows("从上海市徐汇区漕溪北路88号到上海上海市静安区大田路368号1203室"));
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted at first. The businer_set_but toggle then turns on the
        // new-order setting before the fresh order is added.
        assertEquals(0, shadowOf(nm).size()); // the new-order setting is off at first

        app.tap("l_relax");
        app.tap("businer_set_but");
        app.back();
        // The new order is a copy of order 18 with a new number, the current time and another
        // address, so the next poll both lists it and posts notification 500.
        JSONObject fresh = copy("orders", "orderId", 18);
        fresh.put("orderNo", "20991231000001");
        fresh.put("createTime", Store.now());
        fresh.put("userAddress", "上海上海市闵行区莘庄路1号");
        app.waitFor(16000); // BusinerService's 15 s timer polls
        assertTrue(shows("从上海市徐汇区漕溪北路88号到上海上海市闵行区莘庄路1号"));
        Notification n = shadowOf(nm).getNotification(500);
        assertEquals("新订单通知", n.extras.getString(Notification.EXTRA_TITLE));

        // Opening the saved intent of the notification leads to the configuration screen of that
        // new order.
        app.open(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(BusinerOrderConfigActivity.class, app.top().getClass());
        assertTrue(shows("订单编号：20991231000001"));

        app.back();
        app.tap("head_more");
        app.tap("pop_home");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(0, ((ViewPager) app.find("main_viewpaper")).getCurrentItem());
        app.waitFor(1000); // the pager scrolls to the Home tab
        // Returning home shows the Home tab's categories, not the merchant's own texts.
        assertTrue(shows("叶菜类") && !shows("徐汇店老板"));
    }

    @Test
    public void goodsTabsShowCountsAndPage() throws Exception {
        // Three extra copies of goods 1 bring the on-sale count to 12. The list shows 10 rows, and
        // a pull-up loads the remaining 2.
        for (int i = 0; i < 3; i++) {
            copy("goods", "goodsId", 1).put("goodsName", "上海青 加量" + i);
        }
        console(app);
        app.tap("l_goods_config");
        app.waitFor(1000);
        assertTrue(shows("出售中（12）") && shows("仓库中（1）"));
        assertTrue(shows("上海青 500g") && shows("￥2.50") && shows("已售120") && shows("库存200"));
        assertEquals(10, rows(app));
        app.pull("like_refresh_view", true);
        assertEquals(12, rows(app));

        app.tap("my_like_shop");
        app.waitFor(1000);
        assertTrue(shows("有机西兰花 500g"));
        assertEquals(1, rows(app));
        // Putting the only warehouse goods (21) on sale and refreshing leaves the warehouse tab
        // with its empty message.
        ShopServer.store().find("goods", "goodsId", 21).put("isSale", 1);
        app.drag("like_refresh_view", false);
        app.waitFor(1000);
        assertTrue(shows("暂无待上架的商品"));
    }

    @Test
    public void orderManagementMovesOrdersAlong() {
        console(app);
        app.tap("l_order_config");
        assertTrue(shows("订单编号：20240520000018") && shows("待受理"));
        // Accepting order 18 removes it from the pending tab. It then moves through the packing
        // tab to the shipping tab.
        app.tap("adapter_tv3"); // 受理订单
        assertEquals("操作成功", AppDriver.toast());
        assertFalse(shows("订单编号：20240520000018"));

        app.tap("my_like_shop");
        assertTrue(shows("订单编号：20240520000018") && shows("打包货物"));
        app.tap("adapter_tv2"); // 打包货物
        app.tap("my_like_special");
        assertTrue(shows("订单编号：20240520000018") && shows("叫快递") && shows("叫抢单"));

        // an express company: waybill, fee and company, then the order is on its way
        app.tap("adapter_tv2");
        assertTrue(shows("快递公司：") && shows("申通快递") && shows("发送快递"));
        app.text("num_input", "SF1234567");
        app.text("adapter_post_input", "12");
        app.tap("l_send_select");
        // Item 4 of the company list replaces the default company. The more menu's item 1 then
        // lists the order with the chosen company, waybill and fee.
        app.item("express_list", 4);
        assertTrue(shows("顺丰速运"));
        app.tap("adapter_tv2");
        assertEquals("操作成功", AppDriver.toast());
        assertFalse(shows("订单编号：20240520000018"));
        app.tap("my_like_more");
        app.item("more_list", 1); // 配送中
        assertTrue(shows("订单编号：20240520000018") && shows("顺丰速运") && shows("SF1234567") && shows("￥12.00"));

        // a courier: the order waits in the grab hall
        app.tap("my_like_special");
        assertTrue(shows("订单编号：20240520000013"));
        // Order 13 goes to couriers instead. With a 9.50 fee it appears as waiting to be grabbed
        // and comes first in the grab hall.
        app.tap("adapter_tv3"); // 叫抢单
        assertTrue(shows("小白菜自营") && shows("发布抢单信息"));
        app.text("adapter_post_input", "9.5");
        app.text("num_input", "XBC0001");
        app.tap("adapter_tv2");
        assertEquals("操作成功", AppDriver.toast());
        app.tap("my_like_commplect");
        assertTrue(shows("订单编号：20240520000013") && shows("待抢中") && shows("￥9.50"));
        app.open(new Intent(AppDriver.app(), ShowGrabOrderActivity.class));
        assertTrue(shows("9.50")); // its fee, first in the hall
    }

    @Test
    public void searchFindsOrdersAndActsOnThem() {
        console(app);
        app.tap("l_order_config");
        app.tap("head_select");
        // An empty query is refused before any search, and a number that matches nothing answers
        // with a toast.
        app.tap("tv_search");
        assertEquals("内容不能为空", AppDriver.toast());
        app.text("et_input", "2099");
        app.tap("tv_search");
        assertEquals("暂无数据", AppDriver.toast());
        app.text("et_input", "20240519000003"); // order number by default
        app.tap("tv_search");
        assertTrue(shows("订单编号：20240519000003") && shows("设为无效"));
        // Making the order invalid updates it in place, so it stays in the results with its new
        // action.
        app.tap("adapter_tv2"); // 设为无效
        assertEquals("操作成功", AppDriver.toast());
        assertTrue(shows("订单编号：20240519000003") && shows("取消订单"));

        app.tap("l_search_tips");
        app.tap("pop_nikename");
        app.text("et_input", "阿花");
        app.tap("tv_search");
        assertTrue(shows("订单编号：20240520000019"));
        // A buyer-name search finds four orders. A goods-name search first offers matching goods
        // as suggestions, and picking one lists only the orders containing it.
        assertEquals(4, rows(app)); // orders 13, 14, 16 and 19 of 阿花

        app.tap("l_search_tips");
        app.tap("pop_goodsname");
        app.text("et_input", "牛");
        assertTrue(shows("澳洲牛腱 500g") && shows("鲜牛奶 950ml")); // suggestions
        app.item("search_list", 0);
        assertTrue(shows("订单编号：20240520000019") && shows("订单编号：20240514000009"));
        assertEquals(2, rows(app)); // the orders with 澳洲牛腱
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void orderDetailShowsBuyerInvoiceAmountsAndTimeLine() {
        // Order 18 gets invoice fields and a wallet amount before the console loads, so the detail
        // page has them to show.
        JSONObject o = order(18);
        o.put("isInvoice", 1);
        o.put("invoiceClient", "个人");
        o.put("invoiceName", "周先生");
        o.put("InvoiceType", "2");
        o.put("InvoicePhone", "13800000005");
        o.put("InvoiceEmail", "");
        o.put("InvoiceContent", "明细");
        o.put("remaining_sum", "1.00");
        console(app);
        app.tap("l_order_config");
        // Accepting the order adds a time-line entry stamped with the current time, which is why
        // it is matched by showsPart.
        app.tap("adapter_tv3"); // accepted: the time line gets "商家接单"
        app.tap("my_like_shop");
        app.tap("adapter_tv1");
        assertEquals(BusinerOrderDetailActivity.class, app.top().getClass());
        app.waitFor(1000);
        assertEquals("已受理", ((TextView) app.find("orders_status")).getText().toString());
        // The buyer number is shown with its middle four digits masked, while call_user dials it
        // in full.
        assertTrue(shows("买家：138****0005") && shows("创建时间：2024-05-20 10:05:00"));
        assertTrue(shows("备注：请送到门卫") && shows("收货人:周先生") && shows("收货地址:上海上海市静安区大田路368号1203室"));
        assertTrue(shows("发票类型:电子发票") && shows("发票抬头:  个人  周先生") && shows("收发票人邮箱:无"));
        assertTrue(shows("土豆 1kg") && shows("上海青 500g") && shows("共2件商品"));
        assertTrue(shows("使用钱包金额:￥1.00") && shows("实付:￥3.70(邮费￥0.00)"));
        assertTrue(shows("2024-05-20 10:07:00    买家下单"));
        assertTrue(showsPart("    商家接单"));

        app.tap("call_user");
        Intent dial = app.lastOutside();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());
    }

    @Test
    public void shopSettingsChangeAndShowBack() {
        console(app);
        app.tap("l_relax");
        assertTrue(shows("小白菜生鲜(徐汇店)") && shows("021-64001001"));
        String[][] edits = {{"re2", "徐汇新店"}, {"re21", "小白菜徐汇公司"}, {"re22", "021-66668888"}};
        for (String[] e : edits) {
            // Each field is first submitted empty and refused. The new value is then saved, and
            // the settings screen shows it on return.
            app.tap(e[0]);
            app.tap("content_submit");
            assertEquals("内容不能为空", AppDriver.toast());
            app.text("content_input", e[1]);
            app.tap("content_submit");
            assertEquals("修改成功", AppDriver.toast());
            assertEquals(BusinerSetActivity.class, app.top().getClass());
            assertTrue(shows(e[1]));
        }
        app.tap("re4");
        app.tap("add_location_select_area");
        // The chosen area and the typed detail are joined into one shop address.
        app.item("location_area_listview", 1);
        app.text("add_location_detail", "天钥桥路1号");
        app.tap("add_location_submit");
        assertTrue(shows("上海市徐汇区天钥桥路1号"));

        app.tap("re1");
        app.tap("pop_gallery");
        assertEquals(Intent.ACTION_PICK, app.lastOutside().getAction());
        // The first answer goes to the gallery pick and the second to the crop step. The upload
        // then stores a shopImg name beginning with upload_.
        app.answer(2);
        assertEquals("com.android.camera.action.CROP", app.lastOutside().getAction());
        app.answer(2);
        assertEquals("上传成功", AppDriver.toast());
        assertTrue(ShopServer.store().find("shops", "shopId", 1).getString("shopImg").startsWith("upload_"));
        app.waitFor(1000);

        ToggleButton push = (ToggleButton) app.find("businer_set_but");
        assertFalse(push.isChecked());
        // The toggle's text layout must fit inside its padded height, so the label is not clipped.
        assertTrue(push.getLayout().getHeight() <= push.getHeight() - push.getTotalPaddingTop() - push.getTotalPaddingBottom());
        // The push setting survives closing and reopening the settings screen.
        app.tap("businer_set_but");
        app.back();
        app.tap("l_relax");
        assertTrue(((ToggleButton) app.find("businer_set_but")).isChecked());
        app.tap("rel7");
        assertEquals(BusinerHelpActivity.class, app.top().getClass());
    }

    @Test
    public void messagesPageAndOpenAsRead() throws Exception {
        // Six copies plus the seeded messages give 11 rows: 10 on the first page and 1 more after
        // a pull-up.
        for (int i = 0; i < 6; i++) {
            copy("shop_msgs", "id", 1).put("msgContent", "旧消息" + i);
        }
        console(app);
        app.tap("l_my");
        assertEquals(10, rows(app));
        app.pull("like_refresh_view", true);
        assertEquals(11, rows(app));
        assertEquals("未读", readMark());
        // Opening the first message marks it read. A pull-down refresh keeps it read, so the mark
        // is stored on the server, not only in the list.
        app.item("like_list", 0);
        assertEquals(BusinerMessageDetailActivity.class, app.top().getClass());
        assertTrue(shows("2024-05-20 10:30:00") && shows("买家提醒发货：订单编号20240520000019，请尽快处理。"));
        app.back();
        assertEquals("已读", readMark());
        app.pull("like_refresh_view", false);
        assertEquals("已读", readMark());
    }

    /** 已读 / 未读 of the first message. */
    String readMark() {
        ListView l = (ListView) app.find("like_list");
        // Builds row 0 straight from the adapter, so the result does not depend on which rows the
        // ListView currently has on screen.
        return ((TextView) l.getAdapter().getView(0, null, l).findViewById(AppDriver.id("tv_type"))).getText().toString();
    }
}
