package com.garletec.xiaobaicaiproject;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the WebView's page engine, which Robolectric lacks: a loaded page is fetched and its
 * headings and paragraphs show as lines of text in the WebView, as a device shows them (used by the
 * start and the tests; registered in robolectric.properties). Keeps ShadowWebView's records.
 */
@Implements(WebView.class)
public class PageWebViewShadow extends ShadowWebView {

    @RealObject
    private WebView web;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        LinearLayout page = new LinearLayout(web.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(24, 24, 24, 24);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)<head>.*</head>", "");
            for (String line : html.split("<(br|/p|/h\\d|/div|/li)[^>]*>")) {
                String text = line.replaceAll("<[^>]*>", "").trim();
                if (!text.isEmpty()) {
                    TextView t = new TextView(web.getContext());
                    t.setText(text);
                    t.setPadding(0, 6, 0, 6);
                    page.addView(t);
                }
            }
        } catch (IOException e) {
            // no page: the view stays blank, as a device's without network
        }
        web.removeAllViews();
        web.addView(page, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
    }

    /** Takes the room the layout offers and measures the page in it. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) throws Exception {
        Method set = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
        set.setAccessible(true);
        set.invoke(web, View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
        Method children = ViewGroup.class.getDeclaredMethod("measureChildren", int.class, int.class);
        children.setAccessible(true);
        children.invoke(web, widthSpec, heightSpec);
    }

    /** Takes the place the layout gives it (the engine sets it; Robolectric's leaves 0x0). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) throws Exception {
        int[] frame = {left, top, right, bottom};
        String[] names = {"mLeft", "mTop", "mRight", "mBottom"};
        for (int i = 0; i < 4; i++) {
            Field f = View.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.setInt(web, frame[i]);
        }
        return true;
    }
}
