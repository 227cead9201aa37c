package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopServer;

/** Main screen, update, settings, about, agreement, feedback and the recommend tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private static final String[] TABS = {"home", "category", "find", "shopcar", "my"};
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The tab whose icon and text are marked. */
    private String marked() {
        List<String> on = new ArrayList<>();
        for (String t : TABS) {
            int pressed = AppDriver.app().getColor(R.color.main_tab_text_pressed);
            int icon = AppDriver.app().getResources().getIdentifier("main_tab_" + t + "_pressed", "drawable", AppDriver.app().getPackageName());
            boolean text = ((TextView) app.find("t_" + t)).getCurrentTextColor() == pressed;
            boolean img = shadowOf(((ImageView) app.find("img_" + t)).getDrawable()).getCreatedFromResId() == icon;
            if (text || img) {
                on.add(t + (text && img ? "" : "?"));
            }
        }
        return String.join(",", on);
    }

    @Test
    public void mainScreenTabsHomeBroadcastAndDoubleBack() {
        app.home();
        assertEquals("home", marked());
        app.tap("main_category");
        app.waitFor(1000);
        assertEquals("category", marked());
        System.out.println(AppDriver.texts());
        app.page("main_viewpaper", 4);
        app.waitFor(1000);
        assertEquals("my", marked());
        System.out.println(AppDriver.texts());
        app.open(new Intent(AppDriver.app(), PayResultActivity.class).putExtra("pay_result_key", 1));
        app.tap("button1");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("home", marked());
        app.back();
        assertEquals("再按一次退出程序", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        app.back();
        assertTrue(app.stack.isEmpty());
    }
}
