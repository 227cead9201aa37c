/*
 * Starts the server and checks that UrlConfig's category path points at the address it returned.
 * It then fetches that path through OkHttpManager and parses the reply with GsonUtils. The
 * callback only fills a local list; settling a driver lets the reply arrive before the six
 * categories, the first named "蔬菜", are checked.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A request through OkHttpManager to a UrlConfig path reaches the stand-in and parses. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @Test
    public void categoriesComeFromTheConfiguredServer() throws Exception {
        String server = AppDriver.startServer();
        assertTrue(UrlConfig.CATEGORY_LEFT_PATH.startsWith(server));
        final List<GoodsInfo> got = new ArrayList<>();
        OkHttpManager.getAsString(UrlConfig.CATEGORY_LEFT_PATH, new OkHttpManager.OkHttpCallback() {
            // A failure leaves the list empty, so the size check below fails rather than passing
            // unnoticed.
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String body) {
                GsonUtils.getCateData(body, new GsonUtils.CateCallBack() {
                    @Override
                    public void setData(int success, int code, List<GoodsInfo> infos) {
                        got.addAll(infos);
                    }
                });
            }
        });
        new AppDriver().settle();
        assertEquals(6, got.size());
        assertEquals("蔬菜", got.get(0).getGoodsName());
    }
}
