/*
 * Shows the service agreement page from UrlConfig.APP_SERVICE_PATH in a WebView with JavaScript,
 * DOM storage and zoom enabled, filling a progress bar while it loads. Links open in the same
 * WebView, the back key steps through its history before leaving, and the header button closes the
 * screen.
 */
package com.garletec.xiaobaicaiproject;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garletec.xiaobaicaiproject.config.UrlConfig;

/**
 * APP服务协议
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppServiceActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so BaseActivity's onCreate can find its views.
        setContentView(R.layout.activity_app_service);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        headTitle.setText(R.string.app_service_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 启用支持JavaScript
        // 设置网页加载内容(缓存方式)
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setBuiltInZoomControls(true);// WebView内置的缩放功能
        setting.setSupportZoom(true);// 设置网页支持缩放
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();// 活动焦点起作用
        webView.setWebChromeClient(new WebChromeClient() {
            private ProgressBar mProgressBar;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is looked up on each progress call. It is shown and filled while
                // progress is below 100 and hidden once it reaches 100.
                mProgressBar = (ProgressBar) findViewById(R.id.progress);
                mProgressBar.setMax(100);
                if (newProgress < 100) {
                    if (mProgressBar.getVisibility() == View.GONE
                            || mProgressBar.getVisibility() == View.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);

                } else {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.loadUrl(UrlConfig.APP_SERVICE_PATH);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so the system does not
                // hand the link to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }


    /**
     * 设置回退 覆盖默认的后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is one; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
            webView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_search:
                finish();
                break;
            default:
                break;
        }
    }

}
