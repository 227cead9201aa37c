/*
 * Drives the shop app end to end under Robolectric through an AppDriver, against the in-process
 * ShopServer, covering the cart tab, selection totals, edit and delete, checkout, buy now,
 * delivery time, invoice and addresses. Each test runs startServer first and destroys every open
 * screen afterwards. Some tests edit ShopServer.store() records before the UI loads them, to set
 * stock or empty part of the cart. Rows are found by position, first in the outer shop list and
 * then in the goods list nested in each shop row.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garletec.xiaobaicaiproject.utis.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import server.ShopServer;

/** The cart tab, order confirmation (time, invoice, address) and the address screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartPayJobsTest {

    /**
     * Not final: one test closes every screen and swaps in a fresh driver to check that edits were
     * saved, not just kept in screen state.
     */
    private AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void close() {
        closeAll(app);
    }

    /** Destroys the open screens, so their timers and receivers stop between tests. */
    static void closeAll(AppDriver app) {
        // Walks the stack from the newest screen down and skips screens that are already
        // destroyed, so each one is taken through pause, stop and destroy just once.
        for (int i = app.stack.size() - 1; i >= 0; i--) {
            if (!app.stack.get(i).get().isDestroyed()) {
                app.stack.get(i).pause().stop().destroy();
            }
        }
    }

    /** Shopper 1 signed in, on the cart tab. */
    private void cart() {
        app.home();
        app.signIn("13800000001");
        tab("main_shopcar");
    }

    /** Taps a tab of the main screen and lets the pager move there. */
    private void tab(String id) {
        app.tap(id);
        app.waitFor(1000);
    }

    /** Row n of a list on screen, or of the goods list inside a cart row. */
    static View row(View list, int n) {
        // Given a cart shop row rather than a ListView, it uses the goods list inside that row.
        ListView l = list instanceof ListView ? (ListView) list : (ListView) list.findViewById(AppDriver.id("shopcar_list"));
        // getChildAt counts only the children on screen, so the first visible position is
        // subtracted: n = 3 with position 2 first on screen gives child 1. A row scrolled out of
        // view yields null.
        return l.getChildAt(n - l.getFirstVisiblePosition());
    }

    /** Shop row n of the cart, and goods row g of it. */
    private View shop(int n) {
        return row(app.find("shopcar_head_list"), n);
    }

    private View goods(int n, int g) {
        return row(shop(n), g);
    }

    /** Clicks view id inside a row, then lets a frame pass so that the rows are bound again. */
    private void click(View in, String id) {
        in.findViewById(AppDriver.id(id)).performClick();
        app.waitFor(100);
    }

    /**
     * Returns the store's goods record, which a test edits before the cart loads.
     */
    private static JSONObject goodsRow(int id) {
        return ShopServer.store().find("goods", "goodsId", id);
    }

    @Test
    public void cartTabAsksToLogInThenListsTheCartByShopWithHotGoodsBelow() {
        app.home();
        tab("main_shopcar");
        // Signed out, the cart tab shows only the login prompt.
        app.see("请先登录");
        app.tap("shopcar_login");
        assertEquals(LoginActivity.class, app.top().getClass());
        // The login screen is told it came from the cart, and after login the driver lands back on
        // the main screen showing the cart.
        assertEquals(1, app.top().getIntent().getIntExtra("shopcar", 0));
        app.text("login_phoneinput", "13800000001");
        app.text("login_passwordinput", "123456");
        app.tap("login");
        assertEquals(MainActivity.class, app.top().getClass());
        app.see("小白菜生鲜(徐汇店)", "菠菜 500g", "x2", "￥3.80", "￥4.50", "创建时间：2024-05-19 20:00:00",
                "鲜牛奶 950ml", "鲜果时光水果店", "￥0", "结算(0)");
        android.widget.GridView hot = (android.widget.GridView) app.find("shopcar_gridview");
        // The hot goods grid under the cart holds six goods, and tapping one opens its detail
        // page.
        assertEquals(6, hot.getAdapter().getCount());
        app.item("shopcar_gridview", 0);
        assertEquals(ShowGoodsDetailActivity.class, app.top().getClass());
    }

    @Test
    public void selectingGoodsShopsOrAllSetsTotalAndCountAndCheckoutNeedsASelection() {
        cart();
        // Total and count follow the selected quantity: row 0 is x2 at 3.80, giving 7.60 and count
        // 2. Adding row 1 (x1 at 15.80) gives 23.40 and 3, and dropping row 0 again leaves 15.80
        // and 1.
        click(goods(0, 0), "select_img");
        app.see("￥7.60", "结算(2)");
        click(goods(0, 1), "select_img");
        app.see("￥23.40", "结算(3)");
        click(goods(0, 0), "select_img");
        app.see("￥15.80", "结算(1)");
        click(goods(0, 1), "select_img");
        app.see("￥0", "结算(0)");
        // With nothing selected, checkout only shows a toast and stays on the main screen.
        app.tap("pay_count");
        assertEquals("请选择要结算的商品", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());

        // a single goods, then a whole shop; the choice stays after a look at a goods page
        click(goods(0, 0), "select_img");
        // Selecting shop 1 selects all of its goods: 7.60 + 69.70 = 77.30, and count 2 + 3 = 5.
        click(shop(1), "select_img");
        app.see("￥77.30", "结算(5)");
        ListView inner = (ListView) shop(1).findViewById(AppDriver.id("shopcar_list"));
        inner.performItemClick(inner.getChildAt(0), 0, 0);
        app.settle();
        app.tap("head_back");
        assertEquals(MainActivity.class, app.top().getClass());
        app.see("￥77.30", "结算(5)");
        app.tap("pay_count");
        // The selected ids go to the confirm page in shop and row order. The full selection reads
        // 2,19,7,9, and 19 is the goods id that opens from row two of shop 0.
        assertEquals("2,7,9", app.top().getIntent().getStringExtra("seleIds"));
        // head_search leads back from the confirm page to the cart.
        app.tap("head_search");
        app.tap("select_all");
        // Select all adds shop 0's second goods: 77.30 + 15.80 = 93.10, with count 6.
        app.see("￥93.10", "结算(6)");
        app.tap("select_all");
        app.see("￥0", "结算(0)");
    }

    @Test
    public void editModeChangesCountsWithinStockAndSavesThem() {
        // Stock of goods 19 is capped at 2, so of the two adds on its x1 row only the first
        // counts. The row 0 goods stays at 1 after two deletes from 2, since the count does not go
        // below 1.
        goodsRow(19).put("goodsStock", 2);
        cart();
        click(shop(0), "adapter_edit");
        app.see("完成");
        click(goods(0, 1), "add");
        click(goods(0, 1), "add");
        assertEquals("2", ((TextView) goods(0, 1).findViewById(AppDriver.id("count"))).getText().toString());
        click(goods(0, 0), "delete");
        click(goods(0, 0), "delete");
        assertEquals("1", ((TextView) goods(0, 0).findViewById(AppDriver.id("count"))).getText().toString());
        // Leaving edit mode saves the counts and shows a success toast.
        click(shop(0), "adapter_edit");
        assertEquals("修改成功", AppDriver.toast());
        click(goods(0, 0), "select_img");
        click(goods(0, 1), "select_img");
        // x1 at 3.80 plus x2 at 15.80 gives 35.40, with count 3.
        app.see("x1", "x2", "￥35.40", "结算(3)");

        // a second change goes back to the first counts: it is saved too
        click(shop(0), "adapter_edit");
        click(goods(0, 0), "add");
        click(goods(0, 1), "delete");
        click(shop(0), "adapter_edit");
        // A new driver on a fresh home screen must show the counts that were saved, since nothing
        // is carried over from the closed screens.
        closeAll(app);
        app = new AppDriver();
        app.home();
        tab("main_shopcar");
        assertEquals("x2", ((TextView) goods(0, 0).findViewById(AppDriver.id("goods_count"))).getText());
        assertEquals("x1", ((TextView) goods(0, 1).findViewById(AppDriver.id("goods_count"))).getText());
    }

    @Test
    public void deleteAsksThenDeletesAndReloadsTheCartUntilItIsEmpty() {
        // Cart records with shopId 1 are removed first, so the cart opens with one shop holding
        // two goods.
        ShopServer.store().table("cart").removeIf(r -> ((JSONObject) r).getIntValue("shopId") == 1);
        cart();
        click(shop(0), "adapter_edit");
        click(goods(0, 0), "adapter_delete");
        app.see("确定要删除该商品吗？");
        app.tap("dialog_cancel");
        // Cancel leaves both goods rows.
        assertEquals(2, ((ListView) shop(0).findViewById(AppDriver.id("shopcar_list"))).getChildCount());
        click(goods(0, 0), "adapter_delete");
        app.tap("dialog_confirm");
        assertEquals("删除成功", AppDriver.toast());
        assertFalse(AppDriver.texts().contains("红富士苹果 2kg"));
        app.see("新西兰奇异果 6个");
        click(shop(0), "adapter_edit");
        click(goods(0, 0), "adapter_delete");
        app.tap("dialog_confirm");
        app.see("购物车还是空的");
        // still empty after a look at a goods page
        app.item("shopcar_gridview", 0);
        app.tap("head_back");
        app.see("购物车还是空的");
        assertFalse(AppDriver.texts().contains("新西兰奇异果 6个"));
    }

    @Test
    public void shopAndGoodsRowsOpenTheirPages() {
        cart();
        click(shop(1), "show_goods_detail");
        assertEquals(ShowShopActivity.class, app.top().getClass());
        // A shop row passes its shop id to the shop page, and a goods row passes its goods id to
        // the detail page.
        assertEquals(2, app.top().getIntent().getIntExtra("shop_id_key", 0));
        app.tap("head_search");
        ListView inner = (ListView) shop(0).findViewById(AppDriver.id("shopcar_list"));
        inner.performItemClick(inner.getChildAt(1), 1, 1);
        app.settle();
        assertEquals(ShowGoodsDetailActivity.class, app.top().getClass());
        assertEquals(19, app.top().getIntent().getIntExtra("goods_id_key", 0));
    }

    /** The default slot of the confirm page for the hour now. */
    private static String slotNow() {
        // Ranges by hour: 20 or 9 gives 10:00-14:00, 12 gives 16:00-18:00, and 16 through 18 give
        // 19:00-21:00, since 18 is not above 18.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return h > 18 || h < 10 ? "10:00-14:00" : h < 16 ? "16:00-18:00" : "19:00-21:00";
    }

    @Test
    public void checkoutShowsTheConfirmPageAndSubmitOpensPayWithOneOrderPerShopAndEmptiesTheCart() {
        cart();
        app.tap("select_all");
        app.tap("pay_count");
        assertEquals(OrdersSubmitActivity.class, app.top().getClass());
        assertEquals("2,19,7,9", app.top().getIntent().getStringExtra("seleIds"));
        // The grand total is the 93.10 of goods plus 10.0 postage, and the default day and slot
        // are today's label and the slot for the hour now.
        app.see("收货人：白小菜", "13800000001", "收货地址：上海上海市徐汇区漕溪北路201号3号楼502室",
                "小白菜生鲜(徐汇店)", "菠菜 500g", "x2", "鲜牛奶 950ml", "￥103.10", "含运费(￥10.0)",
                Utils.getSendDetailTime(System.currentTimeMillis())[0], slotNow());
        ListView shops = (ListView) app.find("orders_listview");
        assertEquals(3, shops.getAdapter().getCount());
        // getView builds shop row 2 fresh, so its texts can be read whatever the screen shows.
        View paid = shops.getAdapter().getView(2, null, shops);
        assertEquals("共3件商品", text(paid, "orders_count_total"));
        assertEquals("￥10.0", text(paid, "postage_money"));
        // Shop 2: three goods totalling 69.70 plus 10.0 postage gives 79.70. Shop 1 ships free.
        assertEquals("合计:￥79.70(含运费￥10.0)", text(paid, "orders_allprice"));
        assertEquals("包邮", text(shops.getAdapter().getView(1, null, shops), "postage_money"));

        // The order count is taken before submitting, so the new records are found by index after
        // it.
        int before = ShopServer.store().where("orders", "userId", 1).size();
        app.tap("orders_pay");
        assertEquals(OrdersPayActivity.class, app.top().getClass());
        app.see("￥103.10(含运费￥10.0)", "103.10元  确认支付");
        List<JSONObject> orders = ShopServer.store().where("orders", "userId", 1);
        // Two new records for this user, the last unpaid (status 0) with shop 2's 79.70.
        assertEquals(before + 2, orders.size());
        assertEquals(0, orders.get(before + 1).getIntValue("orderStatus"));
        assertEquals("79.70", orders.get(before + 1).getString("totalMoney"));
        // Backing out of the pay and confirm pages shows the cart emptied of the submitted goods.
        app.back();
        app.back();
        app.see("购物车还是空的");
    }

    /** Signed in as phone, "buy now" of goods id from its page: the confirm page. */
    private void buyNow(String phone, int goodsId) {
        app.signIn(phone);
        // Opens the goods page directly by intent, after sign-in, and taps buy to reach the
        // confirm page.
        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", goodsId));
        app.tap("goods_detail_buy");
        assertEquals(OrdersSubmitActivity.class, app.top().getClass());
    }

    /**
     * The newest record of the user's orders; with none, get(-1) throws.
     */
    private static JSONObject lastOrder(int userId) {
        List<JSONObject> orders = ShopServer.store().where("orders", "userId", userId);
        return orders.get(orders.size() - 1);
    }

    @Test
    public void buyNowConfirmsOneGoodsWhoseCountAndRemarkGoToTheOrder() {
        buyNow("13800000001", 9);
        // One unit at 29.90 plus 5.00 postage gives 34.90.
        app.see("收货人：白小菜", "鲜果时光水果店", "新西兰奇异果 6个", "x1", "(库存60)", "共1件商品", "￥5.00",
                "合计:￥34.90(含运费￥5.00)", "￥34.90", "含运费(￥5.00)");
        // Add, add, delete leaves x2: 2 × 29.90 + 5.00 = 64.80.
        app.tap("add");
        app.tap("add");
        app.tap("delete");
        app.see("x2", "共2件商品", "合计:￥64.80(含运费￥5.00)", "￥64.80");
        app.text("adapter_contentinput", "放在门卫");
        app.tap("orders_pay");
        app.see("￥64.80(含运费￥5.0)");
        // The count and the remark typed on the confirm page are both stored on the order.
        JSONObject o = lastOrder(1);
        assertEquals(2, o.getJSONArray("goods").getJSONObject(0).getIntValue("goodsNums"));
        assertEquals("放在门卫", o.getString("orderRemarks"));
        assertEquals("64.80", o.getString("totalMoney"));
    }

    @Test
    public void deliveryTimeInvoiceAndAddressAreChosenOnTheConfirmPage() {
        buyNow("13800000001", 9);
        String[] days = Utils.getSendDetailTime(System.currentTimeMillis());
        // each label names its own date's weekday, at any hour of the run
        Set<String> calendar = new HashSet<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 6; i++, c.add(Calendar.DATE, 1)) {
            calendar.add(new SimpleDateFormat("MM-dd EEEE", Locale.CHINA).format(c.getTime()));
        }
        assertTrue(Arrays.toString(days), calendar.containsAll(Arrays.asList(days)));
        app.tap("rel_send_time");
        // The second day and the first slot show as days[1] and 10:00-14:00.
        app.tap("send_day2");
        app.tap("send_time1");
        app.tap("confirm");
        app.see(days[1], "10:00-14:00");
        // today at noon the 10:00-14:00 slot is over
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        String[] today = Utils.getSendDetailTime(noon.getTimeInMillis());
        app.open(new Intent(AppDriver.app(), OrdersSendTimeActivity.class).putExtra("send_day_key", today[0])
                .putExtra("send_time_key", "16:00-18:00").putExtra("currentTime", noon.getTimeInMillis()));
        app.tap("send_time1");
        assertEquals("该时间段已过，请选择其他时间", AppDriver.toast());
        app.tap("send_time3");
        app.tap("confirm");
        app.see(today[0], "19:00-21:00");

        // Invoice checks come in order: phone empty, then phone format, then title empty. Only
        // then does the choice return to the confirm page.
        app.tap("rel_debite1");
        app.tap("debit_need");
        app.tap("debit_internet");
        app.tap("confirm");
        assertEquals("手机号不能为空", AppDriver.toast());
        app.text("debit_phoneinput", "1390000");
        app.tap("confirm");
        assertEquals("手机号格式不正确", AppDriver.toast());
        app.text("debit_phoneinput", "13900000000");
        app.tap("confirm");
        assertEquals("发票抬头不能为空", AppDriver.toast());
        app.text("debit_name", "小白菜贸易");
        app.tap("debit_company");
        app.item("debit_list", 2);
        app.tap("confirm");
        assertEquals(OrdersSubmitActivity.class, app.top().getClass());
        app.see("电子发票", "公司", "水果");

        app.tap("to_add_location");
        // Tapping the right image of the second address picks it, and head_more confirms back to
        // the confirm page.
        click(row(app.find("location_listview"), 1), "img_right");
        app.tap("head_more");
        app.see("收货地址：上海上海市浦东新区世纪大道100号环球金融中心20楼");
        app.tap("orders_pay");
        JSONObject o = lastOrder(1);
        // Day, slot, invoice fields and the picked address all reach the stored order.
        assertEquals(today[0], o.getString("requireDates"));
        assertEquals("19:00-21:00", o.getString("requireTime"));
        assertEquals(1, o.getIntValue("isInvoice"));
        assertEquals("2", o.getString("InvoiceType"));
        assertEquals("公司", o.getString("invoiceClient"));
        assertEquals("小白菜贸易", o.getString("invoiceName"));
        assertEquals("水果", o.getString("InvoiceContent"));
        assertEquals("13900000000", o.getString("InvoicePhone"));
        assertEquals("上海上海市浦东新区世纪大道100号环球金融中心20楼", o.getString("userAddress"));
    }

    @Test
    public void withoutAddressSubmitIsRefusedUntilOneIsAddedAndPicked() {
        // Shopper 5 has no saved address, so no consignee line is shown and submit is refused.
        buyNow("13800000005", 1);
        assertFalse(AppDriver.texts().toString().contains("收货人："));
        app.tap("orders_pay");
        assertEquals("请选择收货地址", AppDriver.toast());
        app.tap("to_add_location");
        app.see("还没有收货地址");
        app.tap("add_location");
        // The add form checks name, then phone (ten digits fail), then the detail, before it
        // saves.
        app.tap("add_location_submit");
        assertEquals("收货人不能为空", AppDriver.toast());
        app.text("add_location_name", "周先生");
        app.text("add_location_phone", "1230000000");
        app.tap("add_location_submit");
        assertEquals("手机号格式不正确", AppDriver.toast());
        app.text("add_location_phone", "13800000005");
        app.tap("add_location_submit");
        assertEquals("详细地址不能为空", AppDriver.toast());
        app.text("add_location_detail", "大田路368号1203室");
        app.tap("add_location_select_area");
        // Area row 3 gives the 静安区 prefix, and the first address saved is marked default.
        app.item("location_area_listview", 3);
        app.tap("add_location_submit");
        assertEquals("添加成功", AppDriver.toast());
        assertEquals(ChangeGoodsLocationActivity.class, app.top().getClass());
        app.see("周先生", "13800000005", "[默认]", "上海上海市静安区大田路368号1203室");
        app.tap("head_more");
        app.see("收货人：周先生", "收货地址：上海上海市静安区大田路368号1203室");
        app.tap("orders_pay");
        assertEquals(OrdersPayActivity.class, app.top().getClass());
    }

    @Test
    public void addressListAddsEditsAndDeletesSeveralAndTheDefaultIsOnTheConfirmPage() {
        app.signIn("13800000001");
        // from_key 0 opens the address list by itself rather than from a confirm page.
        app.open(new Intent(AppDriver.app(), ChangeGoodsLocationActivity.class).putExtra("from_key", 0));
        app.see("上海上海市徐汇区漕溪北路201号3号楼502室", "上海上海市浦东新区世纪大道100号环球金融中心20楼", "编辑");
        app.tap("add_location");
        app.text("add_location_name", "白小菜");
        app.text("add_location_phone", "13800000001");
        app.text("add_location_detail", "愚园路1号");
        // Marked default, the new address is listed first with its default tip shown.
        app.tap("img_select_defult");
        app.tap("add_location_submit");
        assertEquals("添加成功", AppDriver.toast());
        ListView list = (ListView) app.find("location_listview");
        assertEquals(3, list.getCount());
        assertEquals("上海上海市黄浦区愚园路1号", text(row(list, 0), "location_detail"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(AppDriver.id("location_defult_tips")).getVisibility());

        // head_more switches the list to edit mode, where tapping a row opens that address in the
        // edit form.
        app.tap("head_more");
        app.item("location_listview", 0);
        assertEquals(ChangeAddLocationActivity.class, app.top().getClass());
        app.tap("add_location_select_area");
        // Area row 2 gives the 长宁区 prefix.
        app.item("location_area_listview", 2);
        app.text("add_location_detail", "愚园路2号");
        app.tap("add_location_submit");
        assertEquals("修改成功", AppDriver.toast());
        app.see("上海上海市长宁区愚园路2号");

        app.tap("head_more");
        // In this mode add_location deletes the marked rows, and with none marked it only shows a
        // toast.
        app.tap("add_location");
        assertEquals("请选择要删除的地址", AppDriver.toast());
        list = (ListView) app.find("location_listview");
        // The left images mark rows 1 and 2, and only the edited default address is left.
        click(row(list, 1), "img_left");
        click(row(list, 2), "img_left");
        app.tap("add_location");
        assertEquals("删除成功", AppDriver.toast());
        assertEquals(1, ((ListView) app.find("location_listview")).getCount());
        app.see("上海上海市长宁区愚园路2号");
        app.tap("head_search");

        // A new confirm page shows the remaining address as its default.
        app.open(new Intent(AppDriver.app(), ShowGoodsDetailActivity.class).putExtra("goods_id_key", 1));
        app.tap("goods_detail_buy");
        app.see("收货地址：上海上海市长宁区愚园路2号");
    }

    /**
     * Reads the text of a child view of a row by its id name.
     */
    private static String text(View in, String id) {
        return ((TextView) in.findViewById(AppDriver.id(id))).getText().toString();
    }
}
