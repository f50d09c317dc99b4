/*
 * A support fragment that shows a statistics report web page for a hold id in a WebView. onCreate
 * builds the progress dialog. Each onCreateView call resolves the hold id, inflates and configures
 * the view only the first time, and then loadUrl shows the dialog and loads the report.
 * SampleWebViewClient keeps navigation inside the WebView, hands mail, map and phone links
 * elsewhere, and dismisses the dialog and sets the title when a page finishes. The back arrow and
 * the static onKeyDown step back through WebView history, showing the arrow only while more
 * history remains.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.UIAlertView;

/**
 * 统计报表的界面.
 */

public class FragmentPageStatistics extends BaseFragmentV4 implements View.OnClickListener {


    /**
     * A separate private tag; the parent's TAG is private and not visible here.
     */
    private final String TAG = "FragmentPageStatistics";
    /**
     * 返回按钮
     **/
    private static ImageView menu_btn_left_btn;
    /**
     * actionBar 标题设置
     **/
    private static TextView actionBarTitleTv;
    /**
     * Web  视图
     **/
    private static WebView mWebView;
    /**
     * Hides the inherited mContext. Both end up holding the host activity, this one set after
     * super.onCreate.
     */
    private Context mContext;
    /**
     * Holds the last URL built by loadUrl; it is used only for logging.
     */
    private String mURL = "";
    /**
     * Set again on every onCreateView through initData, so a changed preference takes effect the
     * next time the view is created.
     */
    private String mHoldID;
    private MGProgressDialog mgProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.v(TAG, "生命周期##  onCreate");


        mContext = getActivity();
        PreferenceUtil.init(mContext);
        // One dialog per fragment instance; loadUrl shows it and onPageFinished dismisses it.
        mgProgressDialog = new MGProgressDialog(mContext);
    }


    private void initData(Bundle savedInstanceState) {

        SharedPreferences preferences = PosOnlineApp.pThis.getSharedPreferences("user", Context.MODE_PRIVATE);

        // The last selected id takes precedence, with USERHOLDID from the "user" preferences as
        // the fallback. If both are empty, the URL ends in "HoldID=&appType=".
        String lastHoldId = PreferenceUtil.getString("my_mLastSelectedHoldId", "");
        if (StringUtils.isEmpty(lastHoldId)) {
            mHoldID = preferences.getString("USERHOLDID", "");
        } else {
            mHoldID = lastHoldId;
        }
        MyLogUtil.D("统计报表## 加载H5 # mHoldID ##  " + mHoldID);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The root is cached across onCreateView calls, so the WebView and its history survive view
     * recreation.
     */
    private View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("TAG", "生命周期##  onCreateView");

        initData(savedInstanceState);
        // Adding a view that still has a parent throws IllegalStateException, so the reused root
        // is detached first.
        if (null != viewRoot) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (null != parent) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.activity_webview_satas, null);
            initView(viewRoot);
        }
        // Runs on every onCreateView, so returning to the fragment reloads the report's start
        // page.
        loadUrl();
        return viewRoot;
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view) {

        actionBarTitleTv = (TextView) view.findViewById(R.id.ab_title);
        view.findViewById(R.id.menu_btn_right_btn).setVisibility(View.GONE);
        menu_btn_left_btn = (ImageView) view.findViewById(R.id.menu_btn_left_btn);
        menu_btn_left_btn.setOnClickListener(this);
        // Hidden on the first page; shouldOverrideUrlLoading shows it after an in-view navigation.
        menu_btn_left_btn.setVisibility(View.GONE);

        mWebView = (WebView) view.findViewById(R.id.my_webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本

        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);// 设置内置的缩放控件，若为false则该WebView不可缩放
        settings.setUseWideViewPort(true);//是否使用 wide viewport（可视区域）
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//资源中含有 JavaScript 打开新窗口 (window.open())
        settings.setLoadWithOverviewMode(true); // 是否允许以概览的方式加载网页(它将使用广泛视角和缩小的内容来适应屏幕)

        //缓存机制
        settings.setAppCacheEnabled(true);// 启动缓存机制
        settings.setAllowFileAccess(true);// 设置可以访问文件
        settings.setDomStorageEnabled(true);//设置是否开启 DOM storage API 功能。 DOM（文档对象模型）

        // SINGLE_COLUMN ：网页只显示一列。
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条的样式

        // A custom client keeps link clicks inside this WebView instead of opening a browser.
        mWebView.setWebViewClient(new SampleWebViewClient());

        mWebView.setWebChromeClient(webChromeClient);
    }


    /**
     * Called whenever a page reports a title. The field is built with the fragment but is used
     * only after initView has set actionBarTitleTv.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLogUtil.D("获取网页标题+++ " + title);
            if (StringUtils.isEmpty(title)) {
                actionBarTitleTv.setText("统计报表");
            } else {
                actionBarTitleTv.setText(title);
            }

        }
    };


    private void loadUrl() {
        // The dialog stays up until onPageFinished dismisses it.
        mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());//正在加载数据
        if (!mgProgressDialog.isShowing()) {
            mgProgressDialog.show();
        }
        // For hold id 123 this gives PATH_STATISTICS +
        // "userreport/statistical-reports.aspx?HoldID=123&appType=" followed by the prilalio_key
        // string.
        mURL = String.format("%s%s%s&appType=%s",
                Network.PATH_STATISTICS,
                "userreport/statistical-reports.aspx?HoldID=",
                mHoldID,
                getString(R.string.prilalio_key));
        mWebView.loadUrl(mURL);
        MyLogUtil.D("统计报表## 加载H5 # url ##  " + mURL);
    }


    /**
     * Static so the host can forward keys without a fragment reference. Call it only while a view
     * exists, because it reads the static views that initView sets and onDestroy clears. Back with
     * history steps back and returns false, back without history returns true, and any other key
     * returns true.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回上一页
            MyLogUtil.D("统计报表## 加载H5 # url ##   KeyEvent.KEYCODE_BACK");
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                MyLogUtil.D("统计报表##  onKeyDown   加载H5 # url ##   mWebView.goBack() ");
                if (!mWebView.canGoBack()) {
                    menu_btn_left_btn.setVisibility(View.GONE);
                } else {
                    menu_btn_left_btn.setVisibility(View.VISIBLE);
                }
            } else {
                MyLogUtil.D("统计报表##   onKeyDown  加载H5 # url ##    ! mWebView.goBack() ");
                return true;
            }
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The static views serve the static onKeyDown; they are dropped with the fragment so that they
     * do not keep its activity and WebView alive. A new instance sets them again in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        menu_btn_left_btn = null;
        actionBarTitleTv = null;
        mWebView = null;
    }


    @Override
    public void onClick(View v) {
        // The back arrow is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    if (!mWebView.canGoBack()) {
                        menu_btn_left_btn.setVisibility(View.GONE);
                    } else {
                        menu_btn_left_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no history left, the arrow is hidden again.
                    menu_btn_left_btn.setVisibility(View.GONE);
                }
                break;
        }
    }


    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            MyLogUtil.D("跳转H5  URL ##  " + url);

            // Mail and map links go to an external app; if no app can handle them, the link is
            // logged and the page stays as it is.
            if (url.startsWith("mailto:") || url.startsWith("geo:")) {//处理邮件信息和地理位置
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MyLogUtil.D("跳转H5  no app for URL ##  " + url);
                }
            }else if (url.startsWith("tel:")) {//处理电话信息
                // substring(4) drops the "tel:" prefix, so "tel:123" shows as "123".
                new UIAlertView.Builder(mContext).setMessage("是否拨打电话给" + url.substring(4) + "？\n")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL dials directly, which requires the CALL_PHONE
                                // permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create().show();
            } else {
                // Loading inside the WebView adds the page to its history, so the back arrow
                // becomes useful and is shown.
                view.loadUrl(url);
                menu_btn_left_btn.setVisibility(View.VISIBLE);
            }
            // Returns true for every URL, so the WebView never navigates on its own; only the
            // branch above decides what happens.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完毕后需要关闭窗口
            if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                mgProgressDialog.dismiss();
            }

            // Overwrites the title with the finished page's own title, or "统计报表" when it has none.
            String pageTitle = view.getTitle();
            actionBarTitleTv.setText(StringUtils.isEmpty(pageTitle) ? "统计报表" : pageTitle);

        }
    }
}
