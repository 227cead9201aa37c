/*
 * Drives the app's shop page, article detail, goods comments, shop and article lists and browse
 * history through an AppDriver under Robolectric, asserting on shown texts, adapter row counts,
 * toasts and the activity on top. It reuses the static helpers done, text, count, rows, tapRow and
 * pageView from BrowseJobsTest. Every step that loads data is followed by done(app), so loading
 * dialogs have closed and lists have filled before an assertion reads them. Each test chains taps
 * and back presses, so an assertion depends on every screen opened before it in the same method.
 */
package com.garletec.xiaobaicaiproject;

import static com.garletec.xiaobaicaiproject.BrowseJobsTest.count;
import static com.garletec.xiaobaicaiproject.BrowseJobsTest.done;
import static com.garletec.xiaobaicaiproject.BrowseJobsTest.rows;
import static com.garletec.xiaobaicaiproject.BrowseJobsTest.tapRow;
import static com.garletec.xiaobaicaiproject.BrowseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing jobs: shop, article, goods comments, shop and article lists, history. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetailJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and
     * nothing held in the field carries over between tests.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        // Runs before every test, ahead of any screen the test body opens.
        AppDriver.startServer();
    }

    Class<?> top() {
        // Returns the class of the activity the driver reports on top, which tests compare with an
        // activity class to check which screen a tap opened.
        return app.top().getClass();
    }

    /** Opens the find tab's entry n (0-2 article lists, 3-5 shop lists). */
    void findEntry(int n) {
        // Going home first puts the main tabs in place whatever screen was on top; done runs after
        // each tap because both the tab and the entry's list load.
        app.home();
        app.tap("main_find");
        done(app);
        app.item("find_gridview", n);
        done(app);
    }

    @Test
    public void shopPage() throws Exception {
        app.signIn("13800000001");
        findEntry(5);
        app.item("shop_listview", 0);
        done(app);
        assertEquals("小白菜生鲜(徐汇店)", text(app, "youlike_location_name"));
        assertEquals("上海市徐汇区漕溪北路88号", text(app, "youlike_location_detail"));
        assertEquals("全部商品(9)", text(app, "youlike_location_tips"));
        // the stand-in's position (31.2304, 121.4737) is about 5.8 km from the shop
        String distance = text(app, "distance");
        // The distance reads as a whole number followed by "m", so "5800m" parses to 5800; a range
        // is checked rather than one exact value.
        int metres = Integer.parseInt(distance.replace("m", ""));
        assertTrue(distance, metres > 5000 && metres < 6500);
        // The first page shows 8 of the shop's 9 goods; one pull up loads the ninth, matching the
        // "(9)" in the header text.
        assertEquals(8, count(app, "shop_gridview"));
        app.pull("shop_refresh_view", true);
        assertEquals(9, count(app, "shop_gridview"));
        // head_more toggles the favourite, so two taps leave it as it was for later tests.
        app.tap("head_more");
        assertEquals("收藏成功", AppDriver.toast());
        app.tap("head_more");
        assertEquals("已取消收藏", AppDriver.toast());
        app.tap("youlike_location_togo");
        assertEquals(ShowShopMapActivity.class, top());
        assertEquals(31.1886, app.top().getIntent().getDoubleExtra("lay", 0), 1e-9);
        assertEquals("上海市徐汇区漕溪北路88号", app.top().getIntent().getStringExtra("address"));
        app.back();
        // Index 8 exists only because the pull above raised the grid from 8 to 9 items.
        app.item("shop_gridview", 8);
        done(app);
        assertEquals("全麦面包 400g", text(app, "goods_detail_name"));
    }

    @Test
    public void article() throws Exception {
        app.signIn("13800000001");
        findEntry(0);
        app.item("all_menu_list", 0);
        done(app);
        assertEquals("春季时令蔬菜上市，价格回落", text(app, "special_detail_name"));
        assertTrue(rows(app, "special_listview").contains("春菜陆续上市，叶菜价格比上月下降两成。"));
        assertEquals("用户评论(7)", text(app, "goods_detail_comment_tips"));
        // These are adapter rows, not the "(7)" in the header; one pull raises them from 6 to 8.
        assertEquals(6, count(app, "special_listview"));
        app.pull("special_refresh_view", true);
        assertEquals(8, count(app, "special_listview"));
        app.tap("send");
        // The empty send is refused with a toast before anything loads, so no done is needed here.
        assertEquals("内容不能为空", AppDriver.toast());
        app.text("input", "今天刚买了上海青");
        app.tap("send");
        done(app);
        assertEquals("提交成功", AppDriver.toast());
        // The header count rises at once, but the new comment shows in the list only after the
        // next pull reloads it.
        assertEquals("用户评论(8)", text(app, "goods_detail_comment_tips"));
        app.pull("special_refresh_view", true);
        assertTrue(rows(app, "special_listview").contains("今天刚买了上海青"));
        app.tap("head_more");
        assertEquals("收藏成功", AppDriver.toast());
    }

    @Test
    public void goodsComments() throws Exception {
        app.home();
        done(app);
        app.item("home_gridview", 5);
        done(app);
        app.tap("show_comment");
        done(app);
        assertEquals("全部(8)", text(app, "comment_all"));
        assertEquals("有图(3)", text(app, "comment_with_pic"));
        assertEquals(6, count(app, "comment_listview"));
        app.pull("comment_refresh_view", true);
        assertEquals(8, count(app, "comment_listview"));
        app.tap("comment_with_pic");
        done(app);
        // The with-pictures tab narrows the list from 8 comments to the 3 in its header.
        assertEquals(3, count(app, "comment_listview"));
        assertTrue(rows(app, "comment_listview").contains("共6张"));
        // Row 1 handles its own taps, so the click goes to its "total" view rather than through
        // the list's item click.
        tapRow(app, "comment_listview", 1, "total");
        assertEquals(ShowCommentAllPicActivity.class, top());
        assertEquals(6, count(app, "gridview_all"));
        app.item("gridview_all", 2);
        // The counter is one-based: grid cell 2 shows "3/6", and paging to index 4 shows "5/6".
        assertEquals("3/6", text(app, "count"));
        assertEquals("2024-05-12 09:00:00", text(app, "tips"));
        app.page("viewpager", 4);
        assertEquals("5/6", text(app, "count"));
    }

    @Test
    public void shopAndArticleLists() throws Exception {
        findEntry(5);
        assertEquals(8, count(app, "shop_listview"));
        app.pull("shop_refresh_view", true);
        assertEquals(9, count(app, "shop_listview"));
        app.tap("shop_recommend");
        done(app);
        assertEquals(2, count(app, "shop_listview"));
        app.tap("shop_new");
        done(app);
        assertTrue(rows(app, "shop_listview").startsWith("海味鲜水产"));
        // The server holds both answers until the new-shops tab is shown over the loading one.
        AllShopActivity loading;
        synchronized (ShopServer.class) {
            // Built directly with Robolectric rather than through the driver, so its list is read
            // below from this activity and not with app.find.
            loading = Robolectric.buildActivity(AllShopActivity.class,
                    new Intent(AppDriver.app(), AllShopActivity.class).putExtra("shop_key", 0)).setup().get();
            loading.findViewById(AppDriver.id("shop_new")).performClick();
        }
        app.settle();
        // The list must hold the 2 new shops once both answers have settled, showing that the tab
        // picked last decides the rows.
        assertEquals(2, ((ListView) loading.findViewById(AppDriver.id("shop_listview"))).getAdapter().getCount());
        app.item("shop_listview", 0);
        done(app);
        assertEquals("海味鲜水产", text(app, "youlike_location_name"));

        // Each pair holds the title and the row count after one pull for menu_key 0, 1 and 2 in
        // turn.
        String[][] kinds = {{"头条", "3"}, {"菜谱", "9"}, {"百科", "2"}};
        for (int k = 0; k < 3; k++) {
            app.open(new Intent(AppDriver.app(), AllMenuActivity.class).putExtra("menu_key", k));
            done(app);
            assertEquals(kinds[k][0], text(app, "head_title"));
            app.pull("all_menu_refresh_view", true);
            assertEquals(kinds[k][1], "" + count(app, "all_menu_list"));
        }
        // After the loop the top screen is the menu_key 2 list, which holds 2 rows, so index 1 is
        // its last.
        app.item("all_menu_list", 1);
        done(app);
        assertEquals("鸡蛋放冰箱要不要洗？", text(app, "special_detail_name"));
    }

    @Test
    public void browseHistory() throws Exception {
        app.home();
        done(app);
        ViewPager banners = (ViewPager) app.find("home_cycle_viewpager");
        // Opening each of the first three banners and going back records a shop, an article and a
        // goods in the history.
        for (int i = 0; i < 3; i++) {
            banners.setCurrentItem(i, false);
            app.settle();
            BrowseJobsTest.pageView(banners, i).performClick();
            done(app);
            app.back();
        }
        app.item("home_gridview", 0);
        done(app);
        app.back();
        app.open(new Intent(AppDriver.app(), BrowseHistoryActivity.class));
        // rows ends each text with '|', so the first 11 characters are exactly the first row's
        // name plus its separator.
        assertEquals("赣南脐橙 2.5kg|", rows(app, "like_list").substring(0, 11));
        assertEquals(2, count(app, "like_list"));
        app.tap("my_like_shop");
        assertTrue(rows(app, "like_list").startsWith("小白菜生鲜(徐汇店)"));
        app.tap("my_like_special");
        // title, time, comments 1 and likes 1 as the article screen read them
        assertTrue(rows(app, "like_list").contains("清炒上海青的三个小窍门||2024-05-19 12:00:00|1|1|"));
        app.item("like_list", 0);
        done(app);
        assertEquals(SpecialDetailActivity.class, top());
        app.back();
        // edit: nothing chosen, then the first goods
        app.tap("my_like_goods");
        app.tap("head_more");
        app.tap("tv_delete");
        assertEquals("请选择要删除的记录", AppDriver.toast());
        // Rows handle their own taps, so selection goes through each row's select image; deleting
        // then leaves 1 of the 2 goods.
        tapRow(app, "like_list", 0, "adapter_select_img");
        app.tap("tv_delete");
        assertEquals(1, count(app, "like_list"));
        assertFalse(rows(app, "like_list").contains("赣南脐橙"));
    }
}
