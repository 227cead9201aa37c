/*
 * Drives the order pay screen through Robolectric, from the "buy now" flow of goods 9 to the pay
 * result screen, and checks the order rows that ShopServer's store holds afterwards. Each test
 * starts the local server in @Before and clears the app in @After, so tests begin from seeded
 * data. orderGoods9 leaves the pay screen on top. lastOrder reads the newest order row, and status
 * reads that order's orderStatus back from the store. Payment that finishes on another thread or
 * by timer is awaited with waitTop. Alipay and WeChat answers are changed per test by the
 * Robolectric shadows declared at the bottom.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

import server.ShopServer;

/** The pay screen, wallet, Alipay and WeChat payment, the result screen and the pay countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartPayPayTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void close() {
        CartPayJobsTest.closeAll(app);
    }

    /** Waits (up to 5 s) for a screen that a worker thread or a timer opens. */
    private void waitTop(Class<?> screen) throws InterruptedException {
        // Each turn sleeps 20 ms and then settles the main looper, so 250 turns give about 5 s
        // before the final assertion reports the wrong screen.
        for (int i = 0; i < 250 && app.top().getClass() != screen; i++) {
            Thread.sleep(20);
            app.settle();
        }
        assertEquals(screen, app.top().getClass());
    }

    /** Signed in as phone, "buy now" of goods 9 (29.90 + 5.00 postage) and submit: the pay screen. */
    private void orderGoods9(String phone) {
        app.signIn(phone);
        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", 9));
        app.tap("goods_detail_buy");
        app.tap("orders_pay");
        assertEquals(OrdersPayActivity.class, app.top().getClass());
    }

    /**
     * Looks the order up again by orderId rather than trusting the JSONObject passed in, so the
     * status is whatever the server last wrote.
     */
    private static int status(JSONObject order) {
        return ShopServer.store().find("orders", "orderId", order.getIntValue("orderId")).getIntValue("orderStatus");
    }

    /**
     * The newest order is the last element of the orders table, so this must be called after the
     * order is submitted and before any other order is created.
     */
    private static JSONObject lastOrder() {
        com.alibaba.fastjson.JSONArray orders = ShopServer.store().table("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void payScreenShowsTotalBalanceAndCountdownAndRefusesAShortWallet() throws Exception {
        orderGoods9("13800000004");
        // Goods 9 costs 29.90 and postage is 5.00, so the total is 34.90. The test expects 20.00
        // as this user's wallet balance.
        app.see("￥34.90(含运费￥5.0)", "￥20.00", "34.90元  确认支付");
        String time = ((android.widget.TextView) app.find("timeview")).getText().toString();
        // After 1.5 s the countdown must have ticked at least once and still read as digits,
        // colon, digits.
        Thread.sleep(1500);
        app.settle();
        String later = ((android.widget.TextView) app.find("timeview")).getText().toString();
        assertTrue(time + " " + later, later.matches("\\d+:\\d+") && !later.equals(time));
        // Paying all of 34.90 from a 20.00 wallet is refused with a toast rather than a result
        // screen.
        app.tap("pay_wallet");
        assertEquals("钱包余额不足", AppDriver.toast());
        // Turning the wallet on subtracts the balance, 34.90 − 20.00 = 14.90. Tapping it again
        // restores the full 34.90.
        app.tap("use_wallet");
        app.see("14.90元  确认支付");
        app.tap("use_wallet");
        app.see("34.90元  确认支付");
    }

    @Test
    public void walletPaysTheOrdersWhichMyOrdersShowsWaitingToShip() {
        // The whole cart is bought in one submit. Its 103.10 total is paid entirely from the
        // 500.00 wallet, and the test expects orderStatus 1 and payType 5 afterwards.
        app.home();
        app.signIn("13800000001");
        app.tap("main_shopcar");
        app.waitFor(1000);
        app.tap("select_all");
        app.tap("pay_count");
        app.tap("orders_pay");
        app.see("￥500.00", "103.10元  确认支付");
        app.tap("use_wallet");
        app.tap("pay");
        assertEquals(PayResultActivity.class, app.top().getClass());
        app.see("支付成功");
        JSONObject o = lastOrder();
        assertEquals(1, status(o));
        assertEquals(5, o.getIntValue("payType"));
        app.tap("button2");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        // Page 1 of the orders pager is the tab where the paid orders show "待发货".
        app.page("orders_viewpager", 1);
        app.see("小白菜生鲜(徐汇店)", "鲜果时光水果店", "新西兰奇异果 6个", "待发货");

        // The next pay screen shows the reduced balance, 500.00 − 103.10 = 396.90, which proves
        // the wallet was debited on the server.
        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", 9));
        app.tap("goods_detail_buy");
        app.tap("orders_pay");
        app.see("￥396.90");
    }

    @Test
    public void alipayAndWechatStandInsAnswerUnpaidSoTheOrderStaysUnpaid() throws Exception {
        orderGoods9("13800000001");
        JSONObject o = lastOrder();
        // The default Alipay path answers on a worker thread, so the result screen is awaited
        // rather than asserted at once. The order stays at status 0.
        app.tap("pay");
        waitTop(PayResultActivity.class);
        app.see("支付失败");
        assertEquals(0, status(o));

        app.tap("button2");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        app.see("新西兰奇异果 6个", "待付款");
        app.tap("adapter_orders_pay");
        assertEquals(OrdersPayActivity.class, app.top().getClass());
        // The first WeChat attempt only toasts that WeChat is missing. After the package is
        // installed, the same tap reaches the result screen synchronously and the order is still
        // unpaid.
        app.tap("pay_weixin");
        app.tap("pay");
        assertEquals("您还没有安装微信", AppDriver.toast());
        AppDriver.install("com.tencent.mm");
        app.tap("pay");
        assertEquals(PayResultActivity.class, app.top().getClass());
        app.see("支付失败");
        assertEquals(0, status(o));
    }

    @Test
    public void resultButtonsGoHomeOrToMyOrdersAndTheCountdownEndingFails() throws Exception {
        app.home();
        orderGoods9("13800000001");
        app.tap("pay_wallet");
        app.tap("pay");
        // The home button leaves only MainActivity on the stack, at its first tab.
        app.tap("button1");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(1, app.stack.size());
        assertEquals(0, ((ViewPager) app.find("main_viewpaper")).getCurrentItem());

        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", 9));
        app.tap("goods_detail_buy");
        app.tap("orders_pay");
        // Both names are static fields of OrdersPayActivity, so setInt takes a null target.
        // Setting 0 minutes 1 second makes the running countdown expire within about a second,
        // which fails the payment with a timeout toast.
        for (String name : new String[] {"minute", "second"}) {
            Field f = OrdersPayActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(null, name.equals("minute") ? 0 : 1);
        }
        waitTop(PayResultActivity.class);
        assertEquals("订单支付超时", AppDriver.toast());
        app.see("支付失败");
        // After a timeout, button2 opens my orders at tab 0 rather than at the waiting-to-ship
        // tab.
        app.tap("button2");
        assertEquals(MyOrdersActivity.class, app.top().getClass());
        assertEquals(0, ((ViewPager) app.find("orders_viewpager")).getCurrentItem());
    }

    /** Alipay answers "paid". */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public String pay(String orderInfo) {
            // Replaces PayTask.pay with a fixed answer string, which the app reads as a success,
            // as the last test checks.
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
    }

    /** WeChat's answer reads as "paid" (errCode 0). */
    @Implements(BaseResp.class)
    public static class PaidWechatResp {
        @RealObject
        private BaseResp real;

        @Implementation
        public void fromBundle(Bundle bundle) {
            real.errCode = 0;
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the Alipay and WeChat SDK
     * packages must be listed for these two shadows to take effect.
     */
    @Test
    @Config(shadows = {PaidPayTask.class, PaidWechatResp.class},
            instrumentedPackages = {"com.alipay.sdk.app", "com.tencent.mm.sdk.modelbase"})
    public void alipayOrWechatAnsweringPaidMarksTheOrdersPaid() throws Exception {
        app.home();
        orderGoods9("13800000001");
        JSONObject o = lastOrder();
        app.tap("pay");
        waitTop(PayResultActivity.class);
        app.see("支付成功");
        assertEquals(1, status(o));
        // The test expects payType 1 after Alipay and 2 after WeChat on the second order.
        // lastOrder is read again so the second check looks at the new order.
        assertEquals(1, o.getIntValue("payType"));
        app.tap("button1");
        assertEquals(MainActivity.class, app.top().getClass());

        AppDriver.install("com.tencent.mm");
        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", 9));
        app.tap("goods_detail_buy");
        app.tap("orders_pay");
        o = lastOrder();
        app.tap("pay_weixin");
        app.tap("pay");
        app.see("支付成功");
        assertEquals(1, status(o));
        assertEquals(2, o.getIntValue("payType"));
        app.tap("button1");
        assertEquals(MainActivity.class, app.top().getClass());
    }
}
