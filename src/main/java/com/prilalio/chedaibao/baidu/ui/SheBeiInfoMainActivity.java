/*
 * Shows a device-detail H5 page in a WebView for the ObjectData passed in the launching intent
 * under "mObjectToShe". onCreate binds the views and wires the return and refresh buttons. It
 * calls init to configure the WebView and load the URL only when that extra is present. The two
 * inner clients drive the progress bar: it is shown when init starts a load and on in-page link
 * navigation, and hidden at 100 percent or when a page finishes, which also replaces the toolbar
 * title with the page title. Back, from the button or the key, walks WebView history first and
 * closes the activity only when none remains.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.umeng.analytics.MobclickAgent;

public class SheBeiInfoMainActivity extends MGBaseActivity implements View.OnClickListener{

    private WebView webview;
    private ProgressBar progressBar;
    private ImageView iv_return;
    private ImageView btn_sx;
    private TextView actionBarTitleTv;
    String content;
    String time;
    String title;
    String recid = "";
    private ObjectData objectData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shebeiinfo_mainactivity);
        findViewId();
        iv_return.setOnClickListener(this);
        btn_sx.setOnClickListener(this);
        if(getIntent() != null){
            // The cast expects an ObjectData; when the extra is absent objectData stays null and
            // no page is ever loaded.
            objectData = (ObjectData)getIntent().getSerializableExtra("mObjectToShe");
        }
        if(objectData != null){
            init(objectData);
        }
    }

    private void findViewId(){
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        actionBarTitleTv = (TextView) findViewById(R.id.tv_title);
        // Only the initial title; onPageFinished overwrites it with the title of each loaded page.
        actionBarTitleTv.setText(getString(R.string.titile_sbxq));
        btn_sx = (ImageView) findViewById(R.id.btn_sx);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void init(ObjectData objectData){
        WebSettings set = webview.getSettings();
        set.setJavaScriptEnabled(true); // 可用JS
        set.setSupportZoom(false);
        set.setBuiltInZoomControls(false);// 不显示缩放按钮
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        //设备详情  H5页面
        String url = String.format("%s%s%s%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,"v4/H5/device/device-detail.aspx?ObjectID=",objectData.mObjectID,"&showTable=1",getString(R.string.prilalio_key));
        webview.loadUrl(url);
        MyLogUtil.D("设备报表统计##ulr== " + url);
        webview.setWebViewClient(new myWebViewClient());
		webview.setWebChromeClient(new myWebChromeClient());
    }
    
	 @Override
	 public void onClick(View v) {
	  switch (v.getId()) {
		case R.id.iv_return:
        // Same rule as the back key in onKeyDown: go back inside the page history first, and only
        // with no history left clear the cache and history and finish.
        if(webview.canGoBack()){
            webview.goBack();
        }else{
            webview.clearCache(true);
            webview.clearHistory();
            finish();
        }
			break;
		case R.id.btn_sx:
			// Reloads the current page as it is, without rebuilding the URL from objectData.
			webview.reload();
			break;
		default:
			break;
		}
	 }

    private class myWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Hidden only once loading reaches 100; onPageFinished hides it too, so whichever
            // callback arrives first removes the bar.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.postInvalidate();
            super.onProgressChanged(view, newProgress);
        }
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(progressBar.getVisibility() == View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
            // Uses the HTML title of every finished page, including pages reached through links,
            // so the toolbar follows the current page.
            actionBarTitleTv.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bar is made visible again because an earlier load hid it; returning false
                // lets the WebView load the link itself.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with page history only navigates the WebView and consumes the event.
        // A back press without history clears the cache and history and finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            webview.clearCache(true);
            webview.clearHistory();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking expects onPause and onResume to be reported in pairs for each
        // activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
