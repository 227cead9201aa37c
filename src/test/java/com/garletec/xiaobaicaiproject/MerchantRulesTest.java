/*
 * Checks two merchant-console behaviours under Robolectric. Each test starts from a freshly
 * started server and reaches the console through MerchantJobsTest's shared helpers. One test
 * accepts both waiting orders and checks that, after a long wait, the news area shows only its
 * empty message. The other walks the send form's required fields, sends a grab order by express
 * and then finds it on the delivering list.
 */
package com.garletec.xiaobaicaiproject;

import static com.garletec.xiaobaicaiproject.MerchantJobsTest.console;
import static com.garletec.xiaobaicaiproject.MerchantJobsTest.order;
import static com.garletec.xiaobaicaiproject.MerchantJobsTest.shows;
import static com.garletec.xiaobaicaiproject.MerchantJobsTest.showsPart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules the merchant jobs rest on: the console's news after a poll, the send form's checks, a grab order sent by express. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantRulesTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver and no
     * screen stack carries over.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void newsLinesGoOnceNoOrderWaits() {
        console(app);
        assertTrue(showsPart("从上海市徐汇区漕溪北路88号到"));
        app.tap("l_order_config");
        app.tap("adapter_tv3");
        app.tap("adapter_tv3"); // both waiting orders accepted
        assertTrue(shows("暂无数据"));
        app.back();
        // Both accepts leave no order waiting, so by the end of this wait the news line about the
        // pickup address must be gone and the empty-news text shown.
        app.waitFor(16000);
        assertTrue(shows("暂无消息！！"));
        assertFalse(showsPart("从上海市徐汇区漕溪北路88号到"));
    }

    @Test
    public void sendingRefusesEmptyFieldsAndAGrabOrderCanGoByExpress() {
        console(app);
        app.tap("l_order_config");
        app.tap("my_like_special");
        app.tap("adapter_tv2"); // 叫快递
        app.tap("adapter_tv2");
        assertEquals("请填写运单号", AppDriver.toast());
        app.text("num_input", "YT001");
        app.tap("adapter_tv2");
        assertEquals("请填写运费", AppDriver.toast());
        // Both refused sends leave order 13 in the server's store with shopStatus 2, so a form
        // that fails its checks never changes the order.
        assertEquals(2, order(13).getIntValue("shopStatus"));

        app.tap("my_like_commplect");
        assertTrue(shows("订单编号：20240520000014") && shows("取消抢单并叫快递"));
        app.tap("adapter_tv2");
        assertTrue(shows("申通快递") && shows("发送快递"));
        app.text("num_input", "ST002");
        app.text("adapter_post_input", "6");
        app.tap("adapter_tv2");
        assertEquals("操作成功", AppDriver.toast());
        app.tap("my_like_commplect");
        assertTrue(shows("暂无数据"));
        app.tap("my_like_more");
        app.item("more_list", 1); // 配送中
        assertTrue(shows("订单编号：20240520000014") && shows("申通快递") && shows("ST002") && shows("￥6.00"));
    }
}
