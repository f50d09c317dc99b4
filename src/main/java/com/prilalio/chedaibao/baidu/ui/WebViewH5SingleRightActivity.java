/*
 * Shows a server page in a WebView. When the page title contains 消息箱, a top-right date picker is
 * offered that reloads the message list for one day, three days, one week or one month. onCreate
 * reads the URL, user id, device id and hold id from the intent or saved state, sets up the
 * WebView and the popup, then loads the URL behind a progress dialog that onPageFinished
 * dismisses. The shown title decides whether the picker icon appears and how back behaves: on a
 * 消息箱 page, back or the left button leaves instead of stepping through history. selectTimeTag
 * links the popup's marker to the last list reload.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.AccessEnumBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 此页面 webview 自定义，只有一个右上角按钮，右上角按钮点击切换日期展示
 */
public class WebViewH5SingleRightActivity extends MGBaseActivity implements
        View.OnClickListener {

    /**
     * Rows of the date popup; each is routed to onClick, which dismisses the popup and reloads the
     * list for that range.
     */
    private View ll_overflow_oneday, ll_overflow_onemonth,
            ll_overflow_threeday, ll_overflow_oneweek;
    private WebView mWebView;
    private String mURL, mTitle;
    private Context mContext;
    private MGProgressDialog mgProgressDialog;
    private TextView actionBarTitleTv;
    private String muserId;//用户id
    private String cobjectid;//设备id
    /**
     * Defaults to the one-day tag the caller opens the list with, and decides which row of the popup
     * shows its marker. It is not written to the saved state, so a recreated activity starts again at one day.
     */
    private String mHoldID, selectTimeTag = AccessEnumBean.MessageListODay.getmIndexTag();// 默认是1天
    /**
     * Per-row markers; before the popup opens, onClick makes only the one matching selectTimeTag
     * visible.
     */
    private TextView onedayTv, threedayTv, oneweekTv, onemonthTv;
    private PopupWindow mOverflowPopWindow;
    private TextView rightTextView;

    private ImageView iamgviewSelect;//右上角日期选择图片按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initData must run first because it creates mgProgressDialog and fills mURL, both used
        // below; initView assigns mWebView before loadUrl is called.
        initData(savedInstanceState);
        initView();
        // Builds the date popup up front so it exists before the picker icon can be clicked.
        initViews();

        // A null URL, from a missing url extra or saved value, ends the activity with a toast
        // instead of loading.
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

    private void initViews() {
        // 导航菜单
        View moreFuncView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_overflow_popview_message, null);
        ll_overflow_oneday = moreFuncView
                .findViewById(R.id.ll_overflow_oneday);
        ll_overflow_threeday = moreFuncView
                .findViewById(R.id.ll_overflow_threeday);
        ll_overflow_oneweek = moreFuncView
                .findViewById(R.id.ll_overflow_oneweek);
        ll_overflow_onemonth = moreFuncView
                .findViewById(R.id.ll_overflow_onemonth);

        // 设置点击事件
        ll_overflow_oneday.setOnClickListener(this);
        ll_overflow_threeday.setOnClickListener(this);
        ll_overflow_oneweek.setOnClickListener(this);
        ll_overflow_onemonth.setOnClickListener(this);

        onedayTv = (TextView) moreFuncView.findViewById(R.id.onedayTv);
        threedayTv = (TextView) moreFuncView.findViewById(R.id.threedayTv);
        oneweekTv = (TextView) moreFuncView.findViewById(R.id.oneweekTv);
        onemonthTv = (TextView) moreFuncView.findViewById(R.id.onemonthTv);
        mOverflowPopWindow = new PopupWindow(moreFuncView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mOverflowPopWindow.setFocusable(true);
        mOverflowPopWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background drawable lets an outside touch or the
        // back key dismiss the popup; older Android versions ignore outside touches on a popup
        // without a background.
        mOverflowPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        // Initialised before the user id is read from preferences below.
        PreferenceUtil.init(mContext);
        // On recreation all five strings come from the bundle written by onSaveInstanceState, so
        // the user id is not re-read from preferences. On first launch they come from intent
        // extras, and any missing extra stays null.
        if (savedInstanceState != null) {
            mURL = savedInstanceState.getString("mURL");
            mTitle = savedInstanceState.getString("mTitle");

            muserId = savedInstanceState.getString("muserId");
            //设备ID
            cobjectid = savedInstanceState.getString(
                    "cobjectid"); //设备ID
            mHoldID = savedInstanceState.getString("mHoldID");
        } else {
            Intent intent = getIntent();
            mURL = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
            //用户id
            muserId = PreferenceUtil.getString(
                    "my_USERID", "");
            //设备ID
            cobjectid = getIntent().getStringExtra(
                    "cobjectid"); //设备ID
            mHoldID = getIntent().getStringExtra("mHoldID");
        }
        mgProgressDialog = new MGProgressDialog(mContext);
        MyLogUtil.D("传递设备ID和holdID+++ cobjectid=   " + cobjectid
                + "  +++ mHoldID=  " + mHoldID + "  ++ muserId= " + muserId);
    }

    /**
     * Keys must match those read in initData. The page currently in the WebView is not kept, so
     * recreation loads mURL again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mURL", mURL);
        outState.putString("mTitle", mTitle);
        outState.putString("muserId", muserId);
        outState.putString("cobjectid", cobjectid);
        outState.putString("mHoldID", mHoldID);

        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        actionBarTitleTv = (TextView) this.findViewById(R.id.ab_title);

        iamgviewSelect = (ImageView) this.findViewById(R.id.iamgviewSelect);
        rightTextView = (TextView) this.findViewById(R.id.menuRightTv);
        //消息日期

        iamgviewSelect.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);

        mWebView = (WebView) this.findViewById(R.id.pull_refresh_webview);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new Webclient());
        // JavaScript is needed by the pages and by the javascript: URLs that onPageFinished loads
        // to hide elements.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Wide viewport with overview mode fits pages laid out for a wider screen into the view's
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Created as a field initialiser, so it exists before onCreate calls initView to attach it. It
     * sets the title as soon as the page reports one, skipping null or empty titles.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by the final return true; only other keys reach the default
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键退回

            MyLogUtil.D("onBackPressed +++  onBackPressed +++  onBackPressed ++++   " + actionBarTitleTv.getText().toString());

            // A title containing 消息箱 marks the message list page, which finishes even when WebView
            // history exists, so date reloads are not stepped back through one by one. Otherwise
            // back walks the history and finishes only when none remains, clearing cache and
            // history first.
            if (actionBarTitleTv.getText().toString().contains("消息箱")) {
                mWebView.clearCache(true);
                mWebView.clearHistory();
                finish();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.clearCache(true);
                mWebView.clearHistory();
                finish();
            }
        } else {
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
            // Unlike onReceivedTitle, this sets the title even when it is null or empty. The back
            // logic reads this text, so the last finished page decides it.
            actionBarTitleTv.setText(paramWebView.getTitle());

            // The null check guards getTitle, which can return null; the icon shows only on 消息箱
            // pages.
            if (paramWebView.getTitle() != null && paramWebView.getTitle().contains("消息箱"))
                iamgviewSelect.setVisibility(View.VISIBLE);
            else
                iamgviewSelect.setVisibility(View.GONE);

            // 隐藏页面中的指定元素
            mWebView.loadUrl("javascript:document.getElementById('slideOpen').style.display='none'");
            // Each loadUrl runs a separate script on the finished page that hides one element by
            // id, so an id absent from one page does not stop the other two.
            mWebView.loadUrl("javascript:document.getElementById('smartAd').style.display='none'");
            mWebView.loadUrl("javascript:document.getElementById('pl-appdownload-bar').style.display='none'");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLogUtil.D("onPageStarted  onPageStarted  +++++  " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLogUtil.D("shouldOverrideUrlLoading+++++  " + url);
            // The default result lets every link load inside this WebView rather than in another
            // app.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        MyLogUtil.D("是否可以回退++++  " + mWebView.canGoBack());
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:  //左边返回键
                MyLogUtil.D("menu_btn_left_btn +++  menu_btn_left_btn +++  menu_btn_left_btn ++++   " + actionBarTitleTv.getText().toString());

                // Same rule as the back key in onKeyDown: leave directly from a 消息箱 page,
                // otherwise step back through history before finishing.
                if (actionBarTitleTv.getText().toString().contains("消息箱")) {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    finish();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    finish();
                }
                break;

            case R.id.iamgviewSelect: //右上角消息日期选择

                // Only the row matching the current tag is VISIBLE. INVISIBLE rather than GONE
                // keeps each row's space, so the list does not shift. A tag matching none of the
                // four leaves the markers as they were.
                if (selectTimeTag.equals(AccessEnumBean.MessageListODay.getmIndexTag())) {
                    onedayTv.setVisibility(View.VISIBLE);
                    threedayTv.setVisibility(View.INVISIBLE);
                    oneweekTv.setVisibility(View.INVISIBLE);
                    onemonthTv.setVisibility(View.INVISIBLE);
                } else if (selectTimeTag.equals(AccessEnumBean.MessageListThreeDay.getmIndexTag())) {
                    onedayTv.setVisibility(View.INVISIBLE);
                    threedayTv.setVisibility(View.VISIBLE);
                    oneweekTv.setVisibility(View.INVISIBLE);
                    onemonthTv.setVisibility(View.INVISIBLE);
                } else if (selectTimeTag.equals(AccessEnumBean.MessageListOWeek.getmIndexTag())) {
                    onedayTv.setVisibility(View.INVISIBLE);
                    threedayTv.setVisibility(View.INVISIBLE);
                    oneweekTv.setVisibility(View.VISIBLE);
                    onemonthTv.setVisibility(View.INVISIBLE);
                } else if (selectTimeTag.equals(AccessEnumBean.MessageListOMonth.getmIndexTag())) {
                    onedayTv.setVisibility(View.INVISIBLE);
                    threedayTv.setVisibility(View.INVISIBLE);
                    oneweekTv.setVisibility(View.INVISIBLE);
                    onemonthTv.setVisibility(View.VISIBLE);
                }

                // Anchored directly under the clicked icon, with no offset.
                mOverflowPopWindow.showAsDropDown(v, 0, 0);
                break;

            case R.id.menuRightTv:

                if (mWebView.canGoBack())
                    mWebView.goBack();// 退回上一页

                if (mWebView != null) {
                    // String.format inserts values as-is, with no URL encoding, and a null value
                    // shows up as the text "null". For example, userId 123 gives
                    // "...PushSwitch.html?userId=123&appType=" followed by the prilalio_key string.
                    String settingUrl = String.format("%sv4/H5/wxpage/infos/PushSwitch.html?userId=%s&appType=%s",
                            Network.lOCAL_TEST_SERVER_HOST, muserId, getString(R.string.prilalio_key));
                    MyLogUtil.D("消息箱开关设置++" + settingUrl);
                    mWebView.loadUrl(settingUrl);

                    // Set by hand here; onReceivedTitle and onPageFinished replace it with the
                    // page's own title once it loads.
                    actionBarTitleTv.setText("推送订阅");

                }
                break;

            case R.id.ll_overflow_oneday: { //一天消息
                mOverflowPopWindow.dismiss();
                // The tag is stored before loading, so the next popup open marks this row whatever
                // the load result.
                selectTimeTag = AccessEnumBean.MessageListODay.getmIndexTag();

                // With cobjectid 7, mHoldID 9 and muserId 123, the query reads
                // objectId=7&holdId=9&time= followed by the one-day tag, then &userId=123&appType=
                // and the prilalio_key string; a null id appears as the text null.
                String settingUrl = String.format("%sv4/H5/MessageBox/MessageList.aspx?objectId=%s&holdId=%s&time=%s&userId=%s&appType=%s",
                        Network.lOCAL_TEST_SERVER_HOST, cobjectid, mHoldID, AccessEnumBean.MessageListODay.getmIndexTag(), muserId, getString(R.string.prilalio_key));
                MyLogUtil.D("消息箱最近1天++" + settingUrl);
                mWebView.loadUrl(settingUrl);

                break;
            }
            case R.id.ll_overflow_threeday: { //三天消息
                mOverflowPopWindow.dismiss();
                selectTimeTag = AccessEnumBean.MessageListThreeDay.getmIndexTag();

                // Same URL shape as the one-day case, with the three-day tag as time.
                String settingUrl = String.format("%sv4/H5/MessageBox/MessageList.aspx?objectId=%s&holdId=%s&time=%s&userId=%s&appType=%s",
                        Network.lOCAL_TEST_SERVER_HOST, cobjectid, mHoldID, AccessEnumBean.MessageListThreeDay.getmIndexTag(), muserId, getString(R.string.prilalio_key));
                MyLogUtil.D("消息箱最近3天++" + settingUrl);
                mWebView.loadUrl(settingUrl);

                break;
            }
            case R.id.ll_overflow_oneweek: { //一周消息
                mOverflowPopWindow.dismiss();

                selectTimeTag = AccessEnumBean.MessageListOWeek.getmIndexTag();

                // Same URL shape as the one-day case, with the one-week tag as time.
                String settingUrl = String.format("%sv4/H5/MessageBox/MessageList.aspx?objectId=%s&holdId=%s&time=%s&userId=%s&appType=%s",
                        Network.lOCAL_TEST_SERVER_HOST, cobjectid, mHoldID, AccessEnumBean.MessageListOWeek.getmIndexTag(), muserId, getString(R.string.prilalio_key));
                MyLogUtil.D("消息最近1周++" + settingUrl);
                mWebView.loadUrl(settingUrl);

                break;
            }
            case R.id.ll_overflow_onemonth: { //一个月消息
                mOverflowPopWindow.dismiss();

                selectTimeTag = AccessEnumBean.MessageListOMonth.getmIndexTag();

                // Same URL shape as the one-day case, with the one-month tag as time.
                String settingUrl = String.format("%sv4/H5/MessageBox/MessageList.aspx?objectId=%s&holdId=%s&time=%s&userId=%s&appType=%s",
                        Network.lOCAL_TEST_SERVER_HOST, cobjectid, mHoldID, AccessEnumBean.MessageListOMonth.getmIndexTag(), muserId, getString(R.string.prilalio_key));
                MyLogUtil.D("消息箱最近1月++" + settingUrl);
                mWebView.loadUrl(settingUrl);

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pairs with MobclickAgent.onResume in onResume so Umeng counts the time this page is in
        // the foreground.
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
