/*
 * Drives the app's home, category and find tabs, search and goods detail through an AppDriver
 * under Robolectric, and holds the static helpers that BrowseDetailJobsTest imports. done settles
 * pending work, waits past the loading dialogs and draws every window. text, count and rows read
 * TextViews and adapters found by id name. pageView reaches into a ViewPager by reflection to get
 * one page's view, and tapRow clicks a view inside a laid-out row. Tests chain taps and back
 * presses, so each assertion depends on the screens opened before it in the same method.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Browsing jobs: home, category, find, search, goods detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * A new driver for each test method, since JUnit makes a new instance per test.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        // Runs before every test, ahead of any screen the test body opens.
        AppDriver.startServer();
    }

    // ---- helpers shared with BrowseDetailJobsTest ----

    /** Lets the loading dialogs close (they go 1 s after the answer) and draws a frame, as a device would. */
    static void done(AppDriver app) {
        // The first settle lets answers arrive and dialogs get scheduled; waitFor(1100) passes
        // their 1 s close with 100 ms to spare.
        app.settle();
        app.waitFor(1100);
        // Drawing each window runs any work views do while drawing; Math.max keeps both bitmap
        // sides at least 1, since Bitmap.createBitmap rejects a zero width or height, as a window
        // not yet laid out would have.
        for (View w : AppDriver.windows()) {
            w.draw(new Canvas(Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        // A second settle runs whatever the draw posted.
        app.settle();
    }

    static String text(AppDriver app, String id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) app.find(id)).getText().toString();
    }

    static List<String> shown() {
        return AppDriver.texts();
    }

    /**
     * Counts every adapter item, not only the rows laid out on screen, which is why paging shows
     * up here before any scrolling.
     */
    static int count(AppDriver app, String id) {
        return ((AdapterView<?>) app.find(id)).getAdapter().getCount();
    }

    /** The texts of every row of a list or grid, shown or not. */
    static String rows(AppDriver app, String id) {
        AdapterView<?> av = (AdapterView<?>) app.find(id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < av.getAdapter().getCount(); i++) {
            // Passing null as convertView builds a new row each time, so no recycled row's state
            // leaks into the text.
            View v = av.getAdapter().getView(i, null, av);
            // An exact 480 px width with unbounded height lets wrapping texts take their real size
            // before the row is laid out and read.
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // Example: a row holding a name and a time gives "name|time|" and then a newline.
            collect(v, out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view is skipped along with its whole subtree, so only texts a user could see
        // are collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and EditTexts are TextViews too and are collected; an empty text still adds
            // its '|', which is where "||" in expected strings comes from.
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view of page i of a pager (shown or beside the shown one). */
    static View pageView(ViewPager p, int i) throws Exception {
        // infoForPosition is private in ViewPager; it gives the pager's record for position i,
        // whose "object" field holds what the adapter made for that page.
        Method m = ViewPager.class.getDeclaredMethod("infoForPosition", int.class);
        m.setAccessible(true);
        Object info = m.invoke(p, i);
        Field f = info.getClass().getDeclaredField("object");
        f.setAccessible(true);
        // The cast holds only for adapters whose pages are views, and only pages the pager
        // currently keeps, the shown one and its neighbours, can be found.
        return (View) f.get(info);
    }

    /** Taps the view inner of row n of a list whose rows handle their own taps. */
    static void tapRow(AppDriver app, String list, int n, String inner) {
        ((ViewGroup) app.find(list)).getChildAt(n).findViewById(AppDriver.id(inner)).performClick();
        app.settle();
    }

    Class<?> top() {
        return app.top().getClass();
    }

    // ---- jobs ----

    @Test
    public void homeTab() throws Exception {
        app.home();
        done(app);
        ViewPager banners = (ViewPager) app.find("home_cycle_viewpager");
        // The banner adapter holds 4 pages.
        assertEquals(4, banners.getAdapter().getCount());
        int before = banners.getCurrentItem();
        // After about 3 s without input the shown page must have changed, so the banner turns on
        // its own.
        Thread.sleep(3100);
        app.settle();
        assertNotEquals(before, banners.getCurrentItem());
        // banner 1 names shop 1, banner 2 article 4, banner 0 goods 6
        banners.setCurrentItem(1, false);
        app.settle();
        pageView(banners, 1).performClick();
        done(app);
        assertEquals(ShowShopActivity.class, top());
        assertEquals("小白菜生鲜(徐汇店)", text(app, "youlike_location_name"));
        app.back();
        banners.setCurrentItem(2, false);
        app.settle();
        pageView(banners, 2).performClick();
        done(app);
        assertEquals("清炒上海青的三个小窍门", text(app, "special_detail_name"));
        app.back();
        banners.setCurrentItem(0, false);
        app.settle();
        pageView(banners, 0).performClick();
        done(app);
        assertEquals("赣南脐橙 2.5kg", text(app, "goods_detail_name"));
        app.back();

        // category grid: 15 second-level categories, 8 a page
        ViewPager cats = (ViewPager) app.find("home_category_viewpager");
        // 15 categories at 8 a page need 2 pages; cell 0 of page 1 is the ninth category.
        assertEquals(2, cats.getAdapter().getCount());
        cats.setCurrentItem(1, false);
        app.settle();
        tapCategory(cats, 1, 0);
        done(app);
        assertEquals(ShowGoodsCategoryActivity.class, top());
        assertEquals("鱼类", text(app, "head_title"));
        app.back();

        // headlines open their list
        tapRow(app, "home_toutiao_list", 0, "adapter_toutiao_all");
        done(app);
        assertEquals(AllMenuActivity.class, top());
        assertTrue(shown().contains("冷链配送覆盖上海全部中心城区"));
        app.back();

        // goods grid: 8, pull up for 8 more (the grid grows to show them: the next drag scrolls on, it
        // doesn't pull again), pull down for the first 8 again; a tap opens the goods
        assertEquals(8, count(app, "home_gridview"));
        int height = app.find("home_gridview").getHeight();
        app.pull("home_refresh_view", true);
        assertEquals(16, count(app, "home_gridview"));
        // Growing to more than 1.5 times its 8-row height shows the grid has expanded to fit all
        // 16 rows rather than scrolling inside itself.
        assertTrue(app.find("home_gridview").getHeight() > height * 3 / 2);
        app.drag("home_refresh_view", true);
        // The wait gives any load the drag might have started time to finish, so the unchanged
        // count of 16 shows that no pull took place.
        app.waitFor(2500);
        assertEquals(16, count(app, "home_gridview"));
        app.pull("home_refresh_view", false);
        assertEquals(8, count(app, "home_gridview"));
        app.item("home_gridview", 2);
        done(app);
        assertEquals("土豆 1kg", text(app, "goods_detail_name"));
        app.back();

        app.tap("head_search");
        assertEquals(SearchActivity.class, top());
        app.back();
        // The menu is opened again before each entry, since each entry opens a screen and back
        // returns to home; feedback leads to LoginActivity because this test never signs in.
        app.tap("head_more");
        app.tap("home_pop_saoyisao");
        assertEquals(CaptureActivity.class, top());
        app.back();
        app.tap("head_more");
        app.tap("home_pop_feedback");
        assertEquals(LoginActivity.class, top());
        app.back();
        app.tap("head_more");
        app.tap("home_pop_set");
        assertEquals(SettingActivity.class, top());
    }

    /** Taps cell n of page p of the home category pager. */
    void tapCategory(ViewPager cats, int p, int n) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) pageView(cats, p);
        // A new cell is built with getView rather than taken from the laid-out grid, and its own
        // view is clicked, so the tap works whether or not the page is on screen.
        grid.getAdapter().getView(n, null, grid).findViewById(AppDriver.id("adapter_category_all")).performClick();
        app.settle();
    }

    @Test
    public void categoryTab() throws Exception {
        app.home();
        app.tap("main_category");
        done(app);
        // The first group and its subcategories show as soon as the tab opens; item 3 switches the
        // right-hand grid to that group.
        assertTrue(shown().containsAll(java.util.Arrays.asList("蔬菜", "水果", "叶菜类", "根茎类", "菌菇类")));
        app.item("category_listview", 3);
        done(app);
        assertTrue(shown().containsAll(java.util.Arrays.asList("鱼类", "虾蟹贝")));
        app.item("category_gridview", 1);
        done(app);
        assertEquals(ShowGoodsCategoryActivity.class, top());
        assertEquals("虾蟹贝", text(app, "head_title"));
        // The goods grid of a category is paged: 2 pages here, with different goods on page 1.
        assertEquals(2, count(app, "grid"));
        assertTrue(shown().contains("基围虾 500g"));
        app.page("category_viewpaper", 1);
        done(app);
        assertTrue(shown().contains("鲜活鲈鱼 约600g"));
        // price high to low
        app.tap("head_more");
        app.item("price_list", 2);
        done(app);
        AdapterView<?> grid = (AdapterView<?>) app.find("category_gridview");
        // Sorting is checked on the adapter's first GoodsInfo rather than on shown text, so it
        // does not depend on what is laid out.
        assertEquals("宁德大黄鱼 约500g", ((com.garletec.xiaobaicaiproject.entity.GoodsInfo) grid.getAdapter().getItem(0)).getGoodsName());
        app.item("category_gridview", 1);
        done(app);
        assertEquals("鲜活鲈鱼 约600g", text(app, "goods_detail_name"));
    }

    @Test
    public void categoryCartIconAsksToLogInThenOpensTheCartTab() {
        app.home();
        app.tap("main_category");
        done(app);
        app.item("category_gridview", 1);
        done(app);
        app.tap("goods_category_shopcar_img");
        // Signed out, the cart icon opens the login first; once signed in it goes to the main
        // screen with its pager on page 3.
        assertEquals(LoginActivity.class, top());
        app.signIn("13800000001");
        app.back();
        assertEquals(ShowGoodsCategoryActivity.class, top());
        app.tap("goods_category_shopcar_img");
        assertEquals(MainActivity.class, top());
        assertEquals(3, ((ViewPager) app.find("main_viewpaper")).getCurrentItem());
    }

    @Test
    public void findTab() throws Exception {
        app.home();
        app.tap("main_find");
        done(app);
        ViewPager top = (ViewPager) app.find("find_cycle_viewpager");
        assertEquals(3, top.getAdapter().getCount());
        top.setCurrentItem(1, false);
        app.settle();
        pageView(top, 1).performClick();
        done(app);
        assertEquals("清炒上海青的三个小窍门", text(app, "special_detail_name"));
        app.tap("special_shopcar_img");
        assertEquals(LoginActivity.class, top());
        app.back();
        app.back();
        AdapterView<?> tiles = (AdapterView<?>) app.find("find_gridview");
        // Each expected string is a tile's name joined to its count; tiles 0-2 are article lists
        // and 3-5 shop lists, the same numbering findEntry uses in BrowseDetailJobsTest.
        String[] counts = {"头条3", "菜谱9", "百科2", "推荐店铺2", "新店2", "全部店铺9"};
        for (int i = 0; i < 6; i++) {
            View cell = tiles.getAdapter().getView(i, null, tiles);
            assertEquals(counts[i], ((TextView) cell.findViewById(AppDriver.id("find_grid_name"))).getText() + ""
                    + ((TextView) cell.findViewById(AppDriver.id("find_grid_count"))).getText());
        }
        app.item("find_gridview", 1);
        done(app);
        assertEquals(AllMenuActivity.class, top());
        assertEquals("菜谱", text(app, "head_title"));
        app.back();
        app.item("find_gridview", 5);
        done(app);
        assertEquals(AllShopActivity.class, top());
        app.back();
        // 14 articles, 5 a page
        assertEquals(6, count(app, "find_listview"));
        app.pull("find_refresh_view", true);
        // One pull adds one page of 5, taking the count from 6 to 11.
        assertEquals(11, count(app, "find_listview"));
        app.item("find_listview", 1);
        done(app);
        assertEquals(SpecialDetailActivity.class, top());
        assertEquals("春季时令蔬菜上市，价格回落", text(app, "special_detail_name"));
    }

    @Test
    public void search() throws Exception {
        app.home();
        app.tap("head_search");
        done(app);
        assertEquals(10, count(app, "gridview"));
        assertTrue(shown().contains("上海青 500g"));
        app.tap("mcancel");
        // Tapping mcancel with an empty query gives a toast and no search.
        assertEquals("内容不能为空", AppDriver.toast());
        app.text("search", "橙");
        // Typing alone filters the results list, with no button tapped; clearing the text brings
        // back the hot section.
        assertEquals(1, count(app, "mineList"));
        assertTrue(shown().contains("赣南脐橙 2.5kg"));
        app.text("search", "");
        assertTrue(shown().contains("热门推荐"));
        app.text("search", "鱼");
        assertEquals(2, count(app, "mineList"));
        app.item("mineList", 1);
        done(app);
        assertEquals("宁德大黄鱼 约500g", text(app, "goods_detail_name"));
        app.back();
        // the pick is kept as history; a hot word opens its goods
        app.tap("head_search");
        // The goods picked from the results now shows when search opens again.
        assertTrue(shown().contains("宁德大黄鱼 约500g"));
        app.item("gridview", 2);
        done(app);
        assertEquals("赣南脐橙 2.5kg", text(app, "goods_detail_name"));
    }

    @Test
    public void goodsDetail() throws Exception {
        app.signIn("13800000001");
        app.home();
        done(app);
        app.item("home_gridview", 5);
        done(app);
        assertEquals("赣南脐橙 2.5kg", text(app, "goods_detail_name"));
        assertEquals(3, ((ViewPager) app.find("goods_detail_viewpager")).getAdapter().getCount());
        assertEquals("￥12.80", text(app, "goods_detail_shopprice"));
        assertEquals("￥15.00", text(app, "goods_detail_marketprice"));
        assertEquals("已售:330", text(app, "goods_detail_sale_count"));
        assertEquals("评论(8)", text(app, "tv_comment_count"));
        assertEquals("鲜果时光水果店", text(app, "tv_shop_name"));
        // favourite: goods 6 is already a favourite of this user; off, then on again
        assertEquals("2", text(app, "goods_detail_hert_count"));
        app.tap("goods_detail_hert");
        assertEquals("已取消收藏", AppDriver.toast());
        assertEquals("1", text(app, "goods_detail_hert_count"));
        app.tap("goods_detail_hert");
        assertEquals("2", text(app, "goods_detail_hert_count"));
        // you may like: 8, then 8 more
        assertEquals(8, count(app, "goods_detail_gridview"));
        app.pull("goods_detail_refresh_view", true);
        assertEquals(16, count(app, "goods_detail_gridview"));
        app.tap("head_share");
        // The first intent the app sent outside carries the share intent in EXTRA_INTENT, as a
        // chooser intent does.
        android.content.Intent send = app.outside.get(0).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("赣南脐橙 2.5kg￥12.80"));
        app.tap("goods_detail_add_shopcar");
        assertEquals("库存120", text(app, "pop_stockcount"));
        app.tap("pop_add");
        // One tap on pop_add moves the count from 1 to 2.
        assertEquals("2", text(app, "pop_count"));
        app.tap("pop_confirm");
        assertEquals("已加入购物车", AppDriver.toast());
        app.tap("show_comment");
        done(app);
        assertEquals(ShowAllCommentActivity.class, top());
        app.back();
        app.tap("tv_show_shop");
        done(app);
        assertEquals("鲜果时光水果店", text(app, "youlike_location_name"));
        app.back();
        app.tap("goods_detail_buy");
        done(app);
        assertEquals(OrdersSubmitActivity.class, top());
        app.back();
        // Two back presses leave order submission and then the goods detail, returning to the main
        // screen so its cart tab can be opened.
        app.back();
        app.tap("main_shopcar");
        done(app);
        // The cart row's texts run name, then the creation-time label, with '|' between.
        assertTrue(rows(app, "shopcar_head_list").contains("赣南脐橙 2.5kg|创建时间："));
        app.open(new android.content.Intent(AppDriver.app(), MyLikeActivity.class));
        done(app);
        assertTrue(rows(app, "like_list").startsWith("赣南脐橙 2.5kg"));
        app.tap("my_like_shopcar_img");
        assertEquals(MainActivity.class, top());
        assertEquals(3, ((ViewPager) app.find("main_viewpaper")).getCurrentItem());
    }

    // ---- faults the jobs rest on ----

    @Test
    public void homeCategoryTapAfterRefreshOpensTheCategoryShown() throws Exception {
        app.home();
        done(app);
        ViewPager cats = (ViewPager) app.find("home_category_viewpager");
        cats.setCurrentItem(1, false);
        // A pull down reloads home, and the category pager must come back to page 0, so cell 0 of
        // page 0 opens 叶菜类 with its 3 goods.
        app.pull("home_refresh_view", false);
        done(app);
        assertEquals(0, cats.getCurrentItem());
        tapCategory(cats, 0, 0);
        done(app);
        assertEquals("叶菜类", text(app, "head_title"));
        assertEquals(3, count(app, "grid"));
    }

    @Test
    public void sortAndCategoryMarkStartAfreshOnEachOpening() {
        app.home();
        app.tap("main_category");
        done(app);
        app.item("category_gridview", 1);
        done(app);
        app.tap("head_more");
        // Price high to low is chosen in one category before going back, so the next category's
        // order shows whether that choice was kept.
        app.item("price_list", 2);
        done(app);
        app.back();
        app.item("category_gridview", 0);
        done(app);
        AdapterView<?> grid = (AdapterView<?>) app.find("category_gridview");
        // 默认排序 is marked, so 叶菜类 comes in its own order, not by price (菠菜 3.80 first)
        assertEquals("上海青 500g", ((com.garletec.xiaobaicaiproject.entity.GoodsInfo) grid.getAdapter().getItem(0)).getGoodsName());
        app.back();
        // Leaves group 3 picked in the first driver; the second driver below must still mark the
        // first group.
        app.item("category_listview", 3);

        AppDriver again = new AppDriver();
        again.home();
        again.tap("main_category");
        done(again);
        AdapterView<?> left = (AdapterView<?>) again.find("category_listview");
        TextView first = (TextView) left.getChildAt(0).findViewById(AppDriver.id("adapter_name"));
        // The first row of the left list must carry the mark colour when the category tab opens
        // again.
        assertEquals(0xff4caf50, first.getCurrentTextColor());
    }

    @Test
    public void refusals() throws Exception {
        app.home();
        done(app);
        app.tap("head_search");
        app.text("search", "榴莲");
        app.tap("mcancel");
        // A query with no match gives a toast and keeps the hot section on screen.
        assertEquals("没有找到相关内容", AppDriver.toast());
        assertTrue(shown().contains("热门推荐"));
        app.back();
        // signed out: favourite and add to cart ask for a login
        app.item("home_gridview", 5);
        done(app);
        app.tap("goods_detail_hert");
        // Signed out, both the favourite and the cart confirm send the user to the login screen;
        // the three back presses return to home.
        assertEquals(LoginActivity.class, top());
        app.back();
        app.tap("goods_detail_add_shopcar");
        app.tap("pop_confirm");
        assertEquals(LoginActivity.class, top());
        app.back();
        app.back();
        app.back();
        // sold out (goods 20, stock 0)
        app.pull("home_refresh_view", true);
        app.pull("home_refresh_view", true);
        app.item("home_gridview", 19);
        done(app);
        assertEquals("全麦面包 400g", text(app, "goods_detail_name"));
        // With no stock the buy button reads sold out, and adding to the cart is refused with a
        // toast.
        assertEquals("已售罄", text(app, "goods_detail_buy"));
        app.tap("goods_detail_add_shopcar");
        assertEquals("该商品已售罄", AppDriver.toast());
    }
}
