package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/** Account jobs of the My tab: favourites, wallet, QR card, scanner, recommend the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountMyJobsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    private boolean shows(String text) {
        return AppDriver.texts().contains(text);
    }

    private void myTab(String phone) {
        app.home();
        if (phone != null) {
            app.signIn(phone);
        }
        app.tap("main_my");
        app.waitFor(1000);
    }

    /** Cell n of the My tab's grid (the pager's second page holds cell 8). */
    private Activity cell(int n) {
        app.page("my_category_viewpager", n / 8);
        app.waitFor(500);
        app.item("my_category_viewpager", n % 8);
        return app.top();
    }

    @Test
    public void myTabSignedOutSignedInOrdersAndGrid() {
        myTab(null);
        assertTrue(shows("登录") && shows("注册"));
        assertEquals(View.GONE, app.find("t_wait_pay_count").getVisibility());
        for (int n : new int[] {0, 2, 3, 5, 6, 7}) {
            assertEquals("cell " + n, LoginActivity.class, cell(n).getClass());
            app.back();
        }
        app.signIn("13800000001");
        assertTrue(shows("小白"));
        ImageView face = (ImageView) app.find("my_face");
        int width = 0;
        for (int i = 0; i < 30 && width != 16; i++) {
            app.waitFor(100);
            width = face.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() : 0;
        }
        // the server's 16x16 picture of user 1, not the 96x96 default
        assertEquals(16, width);
        // seeded orders of user 1: 2 to pay, 2 to send, 1 to receive, 2 to comment
        String[] badges = {"t_wait_pay_count", "t_wait_send_count", "t_wait_receiver_count", "t_wait_commet_count"};
        String[] counts = {"2", "2", "1", "2"};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], ((TextView) app.find(badges[i])).getText().toString());
        }
        String[] rows = {"l_wait_pay", "l_wait_send", "l_wait_receiver", "my_order_all"};
        for (int i = 0; i < 4; i++) {
            app.tap(rows[i]);
            assertEquals(MyOrdersActivity.class, app.top().getClass());
            assertEquals(i, ((ViewPager) app.find("orders_viewpager")).getCurrentItem());
            app.waitFor(1000);
            app.back();
        }
        Class<?>[] screens = {MyLikeActivity.class, BrowseHistoryActivity.class, MyCommentActivity.class,
                MyWalletActivity.class, RecommendFriendActivity.class, AdviceFeedBackActivity.class};
        for (int n = 0; n < screens.length; n++) {
            assertEquals(screens[n], cell(n).getClass());
            app.waitFor(1000);
            app.back();
        }
        assertEquals(SettingActivity.class, cell(8).getClass());
        app.back();
        // a shopper is offered to become merchant (6) or courier (7)
        String[] offers = {"您还不是商家，是否立即完善商家信息？", "您还不是骑手，是否立即完善骑手信息？"};
        for (int type = 1; type <= 2; type++) {
            cell(5 + type);
            assertTrue(shows(offers[type - 1]));
            app.tap("dialog_confirm");
            assertEquals(BusierRegisterActivity.class, app.top().getClass());
            assertEquals(type, app.top().getIntent().getIntExtra("user_type_key", 0));
            app.back();
        }
        app.signIn("13800000002");
        assertEquals(BusinerActivity.class, cell(6).getClass());
        app.back();
        assertEquals(GrabOrderActivity.class, cell(7).getClass());
        app.back();
        app.signIn("13800000003");
        assertEquals(GrabOrderActivity.class, cell(7).getClass());
        app.back();
        cell(6);
        assertTrue(shows(offers[0]));
    }

    private int rows() {
        return ((ListView) app.find("like_list")).getAdapter().getCount();
    }

    @Test
    public void favouritesTabsPagingDetailAndUnfavourite() {
        for (int g = 1; g <= 10; g++) {
            JSONObject c = new JSONObject();
            c.put("id", 100 + g);
            c.put("userId", 1);
            c.put("coType", 1);
            c.put("cId", g == 6 || g == 8 ? 20 : g);
            c.put("createTime", "2024-06-01 10:00:00");
            ShopServer.store().table("collects").add(c);
        }
        myTab("13800000001");
        cell(0);
        app.waitFor(1000);
        assertEquals(10, rows());
        app.pull("like_refresh_view", true);
        assertEquals(12, rows());
        app.tap("my_like_shop");
        app.waitFor(1000);
        assertTrue(shows("鲜果时光水果店"));
        app.tap("my_like_special");
        app.waitFor(1000);
        assertTrue(shows("清炒上海青的三个小窍门"));
        // the article's like count (one like: this user's)
        assertEquals("1", ((TextView) app.find("adapter_new_zan_count")).getText().toString());
        app.item("like_list", 0);
        assertEquals(SpecialDetailActivity.class, app.top().getClass());
        app.waitFor(1000);
        app.back();
        app.tap("my_like_goods");
        app.waitFor(1000);
        ((ListView) app.find("like_list")).setSelection(0);
        app.settle();
        String first = ((TextView) app.find("adapter_grid_name")).getText().toString();
        app.item("like_list", 0);
        app.waitFor(1000);
        assertEquals(ShowGoodsDetailActivity.class, app.top().getClass());
        assertTrue(shows(first));
        app.tap("goods_detail_hert");
        assertEquals("已取消收藏", AppDriver.toast());
        app.waitFor(1000);
        app.back();
        app.waitFor(1000);
        assertEquals(10, rows());
        assertFalse(shows(first));
    }

    @Test
    public void walletSumsBalanceTabsAndFriends() {
        myTab("13800000001");
        cell(3);
        assertTrue(shows("500.00元") && shows("2个") && shows("250.00元") && shows("12.50元"));
        app.tap("rel_money");
        app.waitFor(1000);
        assertEquals(4, rows());
        app.tap("my_like_shop");
        app.waitFor(1000);
        assertEquals(1, rows());
        assertTrue(shows("在线支付") && shows("-￥12.50") && shows("余额:￥489.25"));
        app.tap("my_like_special");
        app.waitFor(1000);
        assertEquals(3, rows());
        assertTrue(shows("+￥10.00") && !shows("在线支付"));
        app.back();
        String[] friends = {"rel_friend", "rel_friend_pay", "rel_friend_get"};
        String[] sums = {"2024-02-12 15:20:00", "-￥235.00", "+￥11.75"};
        for (int i = 0; i < 3; i++) {
            app.tap(friends[i]);
            app.waitFor(1000);
            assertTrue(shows("阿花") && shows("XBC") && shows(sums[i]));
            app.back();
        }
    }

    private static String decode(Bitmap bmp) throws Exception {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource src = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
    }

    @Test
    public void qrCardShowsTheUserWithLogoAndShares() throws Exception {
        myTab("13800000001");
        app.tap("my_face");
        app.tap("rel_erweima");
        assertEquals(ShowMyErWeiMaActivity.class, app.top().getClass());
        assertTrue(shows("小白"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.find("img_erweima")).getDrawable()).getBitmap();
        assertEquals("XBC-PERSON-INFO,1," + ShopServer.img("user_1") + ",小白,13800000001", decode(qr));
        int mid = qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2);
        assertTrue(mid != Color.BLACK && mid != Color.WHITE);
        app.tap("button2");
        Intent chooser = app.lastOutside();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(png.getPath()).length() > 0);
        app.tap("button1");
        assertEquals(GuideRecomActivity.class, app.top().getClass());
    }

    /** Opens the scanner from the home popup and holds a code of this text in front of its camera. */
    private Activity scan(String text) throws Exception {
        app.tap("head_more");
        app.tap("home_pop_saoyisao");
        Activity capture = app.top();
        assertEquals(CaptureActivity.class, capture.getClass());
        app.showToCamera(text);
        return capture;
    }

    @Test
    public void scannerReadsAFriendsCardThenRegistersWithReferral() throws Exception {
        List<Object> beeps = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(shadow.getDataSource()));
        app.home();
        String card = "XBC-PERSON-INFO,4," + ShopServer.img("user_4") + ",阿花,13800000004";
        Activity capture = scan(card);
        assertTrue(capture.isFinishing());
        assertEquals(1, beeps.size());
        assertEquals(RegisterActivity.class, app.top().getClass());
        assertTrue(shows("138****0004推荐您注册小白菜应用，希望获得您的支持！"));
        app.text("register_phoneinput", "13900000008");
        app.tap("register_getcode");
        app.text("register_passwordinput", "abc123");
        app.text("register_passwordinput_argin", "abc123");
        app.tap("register_submit");
        assertEquals(RecomShowResultActivity.class, app.top().getClass());
        // user 4 had referred nobody: now one; three referrals in all (users 4, 5 and this one)
        assertEquals("1", ((TextView) app.find("tv_grade")).getText().toString());
        assertTrue(shows("138****0004现在的人气指数1，总推荐人数3位，为了友谊，发动你的朋友圈也帮138****0004扫一扫吧！"));
        app.tap("head_more");
        Intent share = app.lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在小白菜为138****0004认证增加人气呢"));
        app.back();
        app.signIn("13800000004");
        app.tap("main_my");
        app.waitFor(1000);
        cell(3);
        assertTrue(shows("1个"));
    }

    @Test
    public void aReferralTheServerRefusesOpensTheFailurePage() {
        app.signIn("13800000001");
        app.open(new Intent(AppDriver.app(), RecomShowResultActivity.class).putExtra("recomUserId", "4"));
        app.waitFor(500);
        assertEquals(RecomFailActivity.class, app.top().getClass());
        assertTrue(shows("网络异常，推荐失败"));
    }

    @Test
    public void scannerOpensAddressesAndShowsOtherText() throws Exception {
        app.home();
        scan("http://www.example.com/a");
        Intent browse = app.lastOutside();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.example.com/a", browse.getDataString());
        scan("hello 小白菜");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("扫描结果是：hello 小白菜", AppDriver.toast());
    }

    @Test
    public void recommendTheAppToQqAndWeChat() {
        myTab(null);
        cell(4);
        app.tap("recom_qq");
        assertEquals("您还没有安装QQ", AppDriver.toast());
        app.tap("recom_weixin_qzone");
        assertEquals("您还没有安装微信", AppDriver.toast());
        Tencent.lastShareParams = null;
        AppDriver.install("com.tencent.mobileqq", "com.tencent.mm");
        app.tap("recom_qq");
        assertEquals("小白菜apk", Tencent.lastShareParams.getString("title"));
        assertFalse(Tencent.lastShareToQzone);
        app.tap("recom_qq_qzone");
        assertTrue(Tencent.lastShareToQzone);
        assertEquals(1, Tencent.lastShareParams.getStringArrayList("imageUrl").size());
        app.tap("recom_weixin");
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
        app.tap("recom_weixin_qzone");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("小白菜apk", req.message.title);
        assertNotEquals("", req.message.description);
    }
}
