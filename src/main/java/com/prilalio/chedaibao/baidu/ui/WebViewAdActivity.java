/*
 * Opens a link in an in-app WebView. The title comes from the "title" extra and the page from the
 * "url" extra, and a missing or empty url closes the screen at once. The back key first steps back
 * through the page history and leaves only when no history is left, while the title-bar button
 * leaves immediately. Pause and resume are reported to MobclickAgent.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页广告详情：打开广告的点击链接（url、title 由 LoadingActivity 传入）。
 * 本页以 100 请求码启动，不论怎样返回，LoadingActivity 都继续启动流程。
 */
public class WebViewAdActivity extends MGBaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before the url check, so onBackPressed can use it even when the screen
     * finishes straight away.
     */
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_ad);
        ((TextView) findViewById(R.id.ab_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.ad_webview);
        // Ad pages may depend on scripts, so JavaScript is turned on before anything is loaded.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the user follows load inside this WebView rather than
        // being handed to an external browser.
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        // The views are already set up here, so finishing early is harmless; loadUrl is simply
        // never reached.
        if (StringUtils.isEmpty(url)) {
            // 没有广告链接，直接返回启动页继续
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 有历史时先在网页内后退
        if (mWebView.canGoBack()) {
            // Navigates one page back inside the WebView and keeps the activity open.
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_btn_left_btn) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
