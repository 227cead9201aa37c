package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher path: first-run guide, start, the five-tab main screen; the guide only once. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void firstRunShowsGuideThenMainScreenAndNextRunSkipsIt() {
        app.launch();
        assertEquals(GuideActivity.class, app.top().getClass());
        app.page("start_viewpager", 2);
        app.tap("start_begin");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(AppDriver.app().getSharedPreferences("isnot_first", Context.MODE_PRIVATE)
                .getBoolean("isnot_first_run", false));
        assertTrue(AppDriver.texts().containsAll(java.util.Arrays.asList("首页", "分类", "发现", "购物车", "我的")));

        // A fresh driver shares the preferences written above, so this launch skips the guide.
        AppDriver next = new AppDriver();
        next.launch();
        assertEquals(MainActivity.class, next.top().getClass());
    }
}
