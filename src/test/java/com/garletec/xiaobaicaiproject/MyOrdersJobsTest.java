/*
 * Drives the shopper's order screens end to end under Robolectric against a server started before
 * each test. It checks what the screens show and, in places, the rows in the server's store.
 * Static helpers, also used by MyCommentJobsTest, sign in, open screens, flip the order pager and
 * read list rows. A row is built from the list's adapter, measured and laid out off screen, and
 * its texts are gathered by walking its visible views. Steps that reach the server are mostly
 * followed by a wait of 1100 before lists are read. The last test counts layouts of the orders
 * list to catch a list that lays itself out on every frame.
 */
package com.garletec.xiaobaicaiproject;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * My orders (jobs 24-33 of D-orders): the four tabs, paying, cancelling, reminding, confirming,
 * the order detail and the refund list, as shopper 13800000001 (seed: unpaid orders 2 and 1,
 * waiting to ship 3 and 4 (4 reminded), waiting to receive 5, done 12, refund statuses 9-11).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // ---- helpers shared with MyCommentJobsTest ----

    /** Signs the shopper in and opens the My tab. */
    static void myTab(AppDriver app) {
        // Signs in before opening home, so the My tab and the order screens load this shopper's
        // seeded orders.
        app.signIn("13800000001");
        app.home();
        app.tap("main_my");
    }

    /** Taps a view of the My tab (or any screen), then lets the lists load and their dialogs close. */
    static void open(AppDriver app, String id) {
        app.tap(id);
        app.waitFor(1100);
    }

    static void page(AppDriver app, int n) {
        app.page("orders_viewpager", n);
        // In MyOrdersActivity the pages are 0 waiting to pay, 1 waiting to ship, 2 waiting to
        // receive and 3 all, as the asserts in this class show.
        app.waitFor(1100);
    }

    /** Row n of the list shown, laid out as on screen (its inner goods list included). */
    static View row(AppDriver app, String list, int n) {
        // Asks the adapter for a fresh view (null convertView) rather than taking the list's
        // child, so rows off screen can be read and each call reflects current data.
        AdapterView<?> av = (AdapterView<?>) app.find(list);
        View row = av.getAdapter().getView(n, null, av);
        // Measures at the list's exact width with unbounded height. The layout call that follows
        // is what fills the inner goods ListView with children, which texts() then walks.
        row.measure(View.MeasureSpec.makeMeasureSpec(av.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    static int rows(AppDriver app, String list) {
        // Counts the adapter's items, not the visible children, so rows below the screen count as
        // well.
        return ((AdapterView<?>) app.find(list)).getAdapter().getCount();
    }

    /** The texts a (row) view shows. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with everything under it, so hidden
        // buttons and labels never enter the asserted texts.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, so exact list comparisons, such as the detail's goods list,
        // see only shown words.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are walked depth first in child order, so the result follows layout order. In
        // the detail goods list that gives, per goods, the name, two prices and the count.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> rowTexts(AppDriver app, String list, int n) {
        return texts(row(app, list, n));
    }

    /** Clicks the view with this id inside row n of the list. */
    static void tapIn(AppDriver app, String list, int n, String id) {
        // The click is made on a row built by row(), not on the list's own child; settle follows
        // so its effects appear before the next check.
        row(app, list, n).findViewById(AppDriver.id(id)).performClick();
        app.settle();
    }

    /** Taps goods row g inside row n of an order list (opens the detail or the comment screen). */
    static void goodsIn(AppDriver app, int n, int g) {
        ListView inner = (ListView) row(app, "orders_list", n).findViewById(AppDriver.id("shopcar_list"));
        // Passing g as both position and id sends the click to the inner list's item listener with
        // a freshly built view.
        inner.performItemClick(inner.getAdapter().getView(g, null, inner), g, g);
        app.settle();
        // The wait covers the opened screen loading its data.
        app.waitFor(1100);
    }

    static String text(AppDriver app, String id) {
        // Reads from the top activity, so the id must exist on the screen now shown. Otherwise
        // findViewById returns null and reading it throws NullPointerException.
        return ((TextView) app.top().findViewById(AppDriver.id(id))).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void myOrdersOpensOnTheTabAskedForAndPagesEachTabFromTheServer() throws Exception {
        myTab(app);
        // Opening from the waiting-to-receive entry lands directly on that tab, with the single
        // order 5.
        open(app, "l_wait_receiver");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        assertEquals(1, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("待收货", "精品五花肉 500g", "确认收货")));

        page(app, 0);
        assertEquals(2, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("待付款", "赣南脐橙 2.5kg", "去支付", "取消订单")));
        page(app, 1);
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("待发货", "菠菜 500g", "鲜牛奶 950ml", "提醒发货")));
        assertTrue(rowTexts(app, "orders_list", 1).contains("已提醒发货"));
        page(app, 3);
        // The all tab first shows 6 of the 12 seeded orders. One pull loads the other 6, and a
        // second pull adds nothing, so paging stops at the end.
        assertEquals(6, rows(app, "orders_list"));
        app.pull("orders_refresh_view", true);
        assertEquals(12, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 10).containsAll(asList("交易失败", "删除订单")));
        app.pull("orders_refresh_view", true);
        assertEquals(12, rows(app, "orders_list"));
    }

    @Test
    public void waitingToPayPaysSeveralSelectedOrdersTogether() {
        myTab(app);
        open(app, "l_wait_pay");
        tapIn(app, "orders_list", 0, "select_img");
        // The first unpaid order alone totals ￥17.8; selecting all gives ￥25.0 with ￥5.0 postage,
        // so the other unpaid order adds ￥7.2.
        assertEquals("￥17.8", text(app, "order_total_price"));
        app.tap("order_select_all");
        assertEquals("￥25.0", text(app, "order_total_price"));
        assertEquals("￥5.0", text(app, "order_post_price"));
        // A second tap on select-all clears the selection and hides the pay bar; the third selects
        // all again before paying.
        app.tap("order_select_all");
        assertEquals(View.GONE, app.find("show_all_topay").getVisibility());
        app.tap("order_select_all");

        app.tap("orders_pay_all");
        assertEquals(OrdersPayActivity.class, app.top().getClass());
        assertEquals("25.00元  确认支付", text(app, "pay"));
        app.tap("pay_wallet");
        app.tap("pay");
        assertEquals("支付成功", text(app, "tips"));
        open(app, "button2");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        assertTrue(AppDriver.texts().contains("暂无数据"));
        page(app, 1);
        // After both are paid the unpaid tab is empty, and waiting-to-ship grows from the two
        // seeded orders to 4.
        assertEquals(4, rows(app, "orders_list"));
    }

    @Test
    public void waitingToPayPaysOneOrderAndCancelsOneAfterAsking() {
        myTab(app);
        open(app, "l_wait_pay");
        tapIn(app, "orders_list", 0, "adapter_orders_pay");
        assertEquals("17.80元  确认支付", text(app, "pay"));
        app.tap("pay_wallet");
        app.tap("pay");
        open(app, "button2");
        // Paying the first order leaves only the 上海青 order unpaid.
        assertEquals(1, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 0).contains("上海青 500g"));

        tapIn(app, "orders_list", 0, "adapter_orders_cancel");
        assertTrue(AppDriver.texts().contains("确定要取消该订单吗？"));
        // Cancelling the dialog keeps the order; only dialog_confirm cancels it.
        app.tap("dialog_cancel");
        assertEquals(1, rows(app, "orders_list"));
        tapIn(app, "orders_list", 0, "adapter_orders_cancel");
        app.tap("dialog_confirm");
        app.waitFor(1100);
        assertTrue(AppDriver.texts().contains("暂无数据"));

        page(app, 3);
        // On the all tab the paid order now waits to ship, and the cancelled one shows as
        // cancelled with a delete button.
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("赣南脐橙 2.5kg", "待发货")));
        assertTrue(rowTexts(app, "orders_list", 1).containsAll(asList("上海青 500g", "已取消", "删除订单")));
    }

    @Test
    public void waitingToShipRemindsTheShopAndWaitingToReceiveConfirmsReceipt() {
        myTab(app);
        open(app, "l_wait_send");
        tapIn(app, "orders_list", 0, "adapter_orders_pay");
        assertEquals("已提醒商家发货", AppDriver.toast());
        // The row switches to the reminded label right after the click, with no wait for a reload.
        assertTrue(rowTexts(app, "orders_list", 0).contains("已提醒发货"));

        page(app, 2);
        tapIn(app, "orders_list", 0, "adapter_orders_pay");
        assertTrue(AppDriver.texts().contains("确认已收到商品？"));
        app.tap("dialog_confirm");
        app.waitFor(1100);
        // Confirming receipt of order 5 empties the waiting-to-receive tab.
        assertTrue(AppDriver.texts().contains("暂无数据"));

        app.tap("head_search");
        open(app, "my_order_all");
        // On the all list the spinach order stays reminded and order 5 now shows as done; it then
        // also appears on the waiting-for-comment list.
        assertTrue(rowTexts(app, "orders_list", 2).containsAll(asList("菠菜 500g", "已提醒发货")));
        assertTrue(rowTexts(app, "orders_list", 4).containsAll(asList("精品五花肉 500g", "交易成功", "删除订单")));
        app.tap("head_search");
        open(app, "l_wait_comment");
        assertTrue(rowTexts(app, "orders_list", 0).contains("精品五花肉 500g"));
    }

    @Test
    public void allOrdersButtonsDoWhatTheySay() {
        myTab(app);
        open(app, "my_order_all");
        // Each row button acts by the row's status. Here the pay-position button pays on row 0,
        // reminds on row 2 and confirms receipt on row 4, and the cancel-position button cancels
        // row 1.
        tapIn(app, "orders_list", 0, "adapter_orders_pay");
        assertEquals("17.80元  确认支付", text(app, "pay"));
        app.tap("head_search");

        tapIn(app, "orders_list", 1, "adapter_orders_cancel");
        app.tap("dialog_confirm");
        app.waitFor(1100);
        assertTrue(rowTexts(app, "orders_list", 1).containsAll(asList("上海青 500g", "已取消", "删除订单")));
        tapIn(app, "orders_list", 2, "adapter_orders_pay");
        assertEquals("已提醒商家发货", AppDriver.toast());
        assertTrue(rowTexts(app, "orders_list", 2).contains("已提醒发货"));
        tapIn(app, "orders_list", 4, "adapter_orders_pay");
        app.tap("dialog_confirm");
        app.waitFor(1100);
        assertTrue(rowTexts(app, "orders_list", 4).containsAll(asList("精品五花肉 500g", "交易成功")));

        // The cancel-position button now deletes. Once row 1 is gone, the finished pork order
        // moves from row 4 up to row 3, which is why the second delete targets row 3.
        tapIn(app, "orders_list", 1, "adapter_orders_cancel");
        assertTrue(AppDriver.texts().contains("确定要删除该订单吗？"));
        app.tap("dialog_confirm");
        app.waitFor(1100);
        tapIn(app, "orders_list", 3, "adapter_orders_cancel");
        app.tap("dialog_confirm");
        app.waitFor(1100);
        List<String> left = new ArrayList<>();
        for (int i = 0; i < rows(app, "orders_list"); i++) {
            left.addAll(rowTexts(app, "orders_list", i));
        }
        assertFalse(left.contains("上海青 500g"));
        assertFalse(left.contains("精品五花肉 500g"));
        assertTrue(left.contains("赣南脐橙 2.5kg"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsButtonsAndRowsWork() {
        myTab(app);
        open(app, "my_order_all");
        // Row 3 of the all list is order 4, paid by Alipay and already reminded, as its order
        // number and labels show.
        goodsIn(app, 3, 0);
        assertEquals(ShowOrderDetailActivity.class, app.top().getClass());
        assertEquals("待发货", text(app, "orders_status"));
        assertEquals("收货人:白小菜", text(app, "location_man"));
        assertEquals("收货地址:上海上海市徐汇区漕溪北路201号3号楼502室", text(app, "location_detail"));
        assertEquals("05-19 星期日   16:00-18:00", text(app, "send_time"));
        assertEquals("无", text(app, "send_info"));
        assertEquals("发票类型:电子发票", text(app, "debite_type"));
        assertEquals("发票抬头:  个人  白小菜", text(app, "debite_begin"));
        assertEquals("收发票人邮箱:xiaobai@example.com", text(app, "debite_email"));
        assertEquals("发票内容:水果", text(app, "debite_content"));
        assertEquals("鲜果时光水果店", text(app, "shop_name"));
        // ￥24.80 in all minus ￥0.00 from the wallet leaves ￥24.80 to pay. The wallet-paid order
        // below shows ￥35.40 from the wallet, which equals 3.80 × 1 + 15.80 × 2, and ￥0.00 left to
        // pay.
        assertEquals("￥5.00", text(app, "postage_money"));
        assertEquals("￥24.80", text(app, "tv_all_money"));
        assertEquals("￥0.00", text(app, "tv_wallet_money"));
        assertEquals("￥24.80", text(app, "tv_total_money"));
        assertEquals("订单编号:20240519000004", text(app, "orders_num"));
        assertEquals("创建时间:2024-05-19 10:20:00", text(app, "orders_create_time"));
        assertEquals("付款类型:支付宝", text(app, "orders_pay_type"));
        assertEquals("成交时间:2024-05-19 10:22:00", text(app, "orders_pay_time"));
        assertEquals("已提醒发货", text(app, "orders_cancel"));
        ListView goods = (ListView) app.top().findViewById(AppDriver.id("shopcar_list"));
        // Unlike goodsIn, this clicks the detail list's laid-out child 0, so that list must
        // already be on screen.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        app.settle();
        assertEquals(ShowGoodsDetailActivity.class, app.top().getClass());
        app.waitFor(1100);
        app.back();
        app.tap("show_goods_detail");
        assertEquals(ShowShopActivity.class, app.top().getClass());
        app.waitFor(1100);
        app.back();
        app.tap("head_search");

        // Goods row 1 of order 3 opens the same detail as its first row would.
        goodsIn(app, 2, 1);
        assertEquals(asList("菠菜 500g", "￥3.80", "￥4.50", "x1", "鲜牛奶 950ml", "￥15.80", "￥18.00", "x2"),
                texts(app.top().findViewById(AppDriver.id("shopcar_list"))));
        assertEquals("付款类型:钱包支付", text(app, "orders_pay_type"));
        assertEquals("￥35.40", text(app, "tv_wallet_money"));
        assertEquals("￥0.00", text(app, "tv_total_money"));
        app.tap("orders_pay");
        assertEquals("已提醒商家发货", AppDriver.toast());
        app.tap("head_search");

        goodsIn(app, 4, 0);
        assertEquals("确认收货", text(app, "orders_pay"));
        app.tap("orders_pay");
        app.tap("dialog_confirm");
        assertEquals("操作成功", AppDriver.toast());
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        // Confirming from the detail returns to the list and leaves order 5 with orderStatus 3 in
        // the server's store.
        assertEquals(3, ShopServer.store().find("orders", "orderId", 5).getIntValue("orderStatus"));
    }

    @Test
    public void orderDetailThatFailedToLoadStillGoesBack() throws Exception {
        myTab(app);
        open(app, "my_order_all");
        // The server's address is kept so it can be restarted on the same port after the detail's
        // load fails, letting later steps reach it again.
        String server = ShopServer.base();
        ShopServer.stop();
        goodsIn(app, 3, 0);
        ShopServer.start(URI.create(server).getPort());
        assertEquals("网络异常，请稍后重试", AppDriver.toast());
        // With no order loaded, the detail's action button does nothing and the screen stays; back
        // still returns to the list.
        app.tap("orders_pay");
        assertEquals(ShowOrderDetailActivity.class, app.top().getClass());
        app.tap("head_search");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        app.tap("my_orders_shopcar_img");
        // The cart icon switches the main pager to item 3, the shopcar tab (home 0, category 1,
        // find 2, shopcar 3, my 4).
        assertEquals(3, ((ViewPager) app.find("main_viewpaper")).getCurrentItem());
    }

    @Test
    public void refundListShowsTheRefundOrdersPaged() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // Order 11 is cloned six times with ids 101-106 and early-May times. With the 3 seeded
            // refund orders that makes 9: 8 on the first page and 1 more after a pull.
            JSONObject o = (JSONObject) ShopServer.store().find("orders", "orderId", 11).clone();
            o.put("orderId", 100 + i);
            o.put("createTime", "2024-05-0" + i + " 08:00:00");
            ShopServer.store().table("orders").add(o);
        }
        myTab(app);
        open(app, "l_wait_refund");
        assertEquals(OrderRefundActivity.class, app.top().getClass());
        assertEquals(8, rows(app, "orders_list"));
        assertTrue(rowTexts(app, "orders_list", 0).containsAll(asList("申请退款中", "澳洲牛腱 500g", "查看详情")));
        assertTrue(rowTexts(app, "orders_list", 1).contains("退款中"));
        assertTrue(rowTexts(app, "orders_list", 2).contains("交易失败"));
        app.pull("orders_refresh_view", true);
        assertEquals(9, rows(app, "orders_list"));
        app.pull("orders_refresh_view", true);
        assertEquals(9, rows(app, "orders_list"));
    }

    @Test
    public void ordersListIsLaidOutOnceWhenAGoodsListInARowHasFocus() {
        // In touch mode the list keeps no selection after its data changes, the state the steps
        // below set up.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        myTab(app);
        open(app, "l_wait_pay");
        ListView list = (ListView) app.find("orders_list");
        // as after a cancel: the list's data changes and, in touch mode, it keeps no selection
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        app.settle();
        // focus that lands on a row's goods list (the list's focus selector, or a focus search, gives it)
        list.getChildAt(0).findViewById(AppDriver.id("shopcar_list")).requestFocus();
        final int[] layouts = {0};
        // Counts global layouts; past 50 it throws from inside the layout pass, so a looping
        // layout stops instead of running on.
        list.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (++layouts[0] > 50) {
                throw new IllegalStateException("the orders list is laid out again on every frame");
            }
        });
        list.requestLayout();
        app.settle();
        // The requested layout plus at most one more is allowed.
        assertTrue("layouts: " + layouts[0], layouts[0] <= 2);
    }
}
