/*
 * Shows a server page in a WebView, taking the URL from the intent or saved state, behind a
 * progress dialog that closes when a page finishes. An optional top-right 设置 text, enabled by the
 * rightbtn extra, loads the push-subscription page for the stored user id. Back and the left
 * button step through WebView history, and finish the activity with cache and history cleared once
 * none is left. refresh reloads the starting URL rather than the current page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class WebViewSIMActivity extends MGBaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private String mURL, mTitle;
    private Context mContext;
    private MGProgressDialog mgProgressDialog;
    private TextView actionBarTitleTv;
    private String muserId;//用户id
    private TextView rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initData runs first because it creates the progress dialog and reads mURL; initView must
        // assign mWebView before the load below.
        initData(savedInstanceState);
        initView();

        // Without a URL the activity shows a toast and finishes.
        if (mURL != null) {
            mgProgressDialog.setMessage("加载中...");
            if (!mgProgressDialog.isShowing())
                mgProgressDialog.show();

            mWebView.loadUrl(mURL);
            MyLogUtil.D("加载url++  " + mURL);
        } else {
            Toast.makeText(mContext, "链接有误，请重新进入", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }


    private void initData(Bundle savedInstanceState) {
        mContext = this;
        PreferenceUtil.init(mContext);
        // On recreation the three strings come from the bundle written in onSaveInstanceState. On
        // first launch they come from the intent and from preferences, where a missing user id
        // becomes an empty string.
        if (savedInstanceState != null) {
            mURL = savedInstanceState.getString("mURL");
            mTitle = savedInstanceState.getString("mTitle");

            muserId = savedInstanceState.getString("muserId");

        } else {
            Intent intent = getIntent();
            mURL = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
            //用户id
            muserId = PreferenceUtil.getString("my_USERID", "");
        }
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in initData; the current page is not saved, so recreation
        // loads mURL again.
        outState.putString("mURL", mURL);
        outState.putString("mTitle", mTitle);
        outState.putString("muserId", muserId);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        actionBarTitleTv = (TextView) this.findViewById(R.id.ab_title);

        if (getIntent() != null) {
            // Defaults to false, so only callers passing rightbtn as true get the 设置 text.
            boolean rightbtn = getIntent().getBooleanExtra("rightbtn", false);
            if (rightbtn) {
                rightTextView = (TextView) this.findViewById(R.id.menuRightTv);
                rightTextView.setVisibility(View.VISIBLE);

                rightTextView.setText("设置");
            } else {
                this.findViewById(R.id.menu_btn_right_btn).setVisibility(View.GONE);
            }
        }

        // Runs after both branches, so menu_btn_right_btn always ends hidden, and menuRightTv is
        // the only right-hand control this activity turns on.
        this.findViewById(R.id.menu_btn_right_btn).setVisibility(View.GONE);

        mWebView = (WebView) this.findViewById(R.id.pull_refresh_webview);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new Webclient());
        // JavaScript is on for the pages and for the javascript: URLs run in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * A field initialiser, so it exists before initView attaches it; null or empty titles are
     * skipped.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLogUtil.D("获取网页标题 webChromeClient +++ " + title);
            // 更改标题
            if (!StringUtils.isEmpty(title))
                actionBarTitleTv.setText(title);
        }
    };

    /**
     * 刷新
     */
    public void refresh() {
        // Reloads the starting URL, not the page currently shown, and does not show the progress
        // dialog.
        mWebView.loadUrl(mURL);
        MyLogUtil.D("刷新加载url++  " + mURL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page. Back with nothing to go back to clears cache and
        // history and finishes before passing the event on. Other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // 返回键退回
            mWebView.goBack();
        } else {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            WebViewSIMActivity.this.finish();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private class Webclient extends WebViewClient {
        @Override
        public void onPageFinished(WebView paramWebView, String paramString) {
            if (mgProgressDialog != null) {
                if (mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
            }

            MyLogUtil.D("获取网页标题onPageFinished +++ " + paramWebView.getTitle());
            // Sets the title even when it is null or empty, unlike the check in onReceivedTitle.
            actionBarTitleTv.setText(paramWebView.getTitle());

            // 隐藏页面中的指定元素
            mWebView.loadUrl("javascript:document.getElementById('slideOpen').style.display='none'");
            mWebView.loadUrl("javascript:document.getElementById('smartAd').style.display='none'");
            // Each javascript: URL runs a separate script on the finished page that hides one
            // element by id.
            mWebView.loadUrl("javascript:document.getElementById('pl-appdownload-bar').style.display='none'");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:  //左边返回键
                // Same path as the back key in onKeyDown: step back while history remains, then
                // clear cache and history and finish.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    WebViewSIMActivity.this.finish();
                }
                break;

            case R.id.menuRightTv: // 右上角“设置”

                if (mWebView != null) {
                    // muserId 123 gives ...PushSwitch.html?userId=123&appType= followed by the
                    // prilalio_key string. An empty user id from preferences leaves nothing after
                    // userId=.
                    String settingUrl = String.format("%sv4/H5/wxpage/infos/PushSwitch.html?userId=%s&appType=%s",
                            Network.lOCAL_TEST_SERVER_HOST, muserId, getString(R.string.prilalio_key));
                    MyLogUtil.D("消息箱开关设置++" + settingUrl);
                    mWebView.loadUrl(settingUrl);

                    // Set by hand; the page's own title replaces it when the page loads.
                    actionBarTitleTv.setText("推送订阅");

                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计页面
        MobclickAgent.onResume(this);
    }

}
