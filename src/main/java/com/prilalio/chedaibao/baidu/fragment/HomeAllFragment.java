/*
 * Shows one web page inside a single-page ViewPager, loading the first URL of a list that comes
 * from the arguments set by newInstance or from the saved state. onCreateView runs the steps in a
 * fixed order: it builds the views and the page list, attaches the adapter over that list, reads
 * the URL list, and only then loads the first URL. The WebViewClient and WebChromeClient share two
 * error flags on the fragment. onPageFinished uses those flags to show either the page or the
 * empty text view in its place.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.FlipperIndicatorDotView;

import java.util.ArrayList;

/**
 * 首页所有的fragment切换
 */
public class HomeAllFragment extends Fragment {

    private View viewRoot;
    private Context mContext;

    /**
     * Set by onReceivedTitle when the title looks like an error page; only that callback changes
     * it, so a blank title or a new page start keeps the previous value.
     */
    private boolean isLoadError;
    /**
     * Per instance, so each fragment reads and writes its own list, and its initData call decides
     * which URLs it holds.
     */
    private ArrayList<String> allHrUrls = new ArrayList<>();
    /**
     * Set by onReceivedError and cleared in onPageStarted, so it covers only the load in progress.
     */
    private boolean isReceivedError;
    private TextView empty_textview_first;

    /**
     * viewpager变量声明
     */
    private ViewPager viewPagerContent;
    private FlipperIndicatorDotView flipperIndicatorDotView;

    private HomePagerAdapter pagerAdapter;
    /**
     * Pages of the pager; the adapter keeps this same list object and getCount reads its size, so
     * it must be filled before initViewPageListener builds the adapter.
     */
    private ArrayList<View> viewListContent;

    private WebView firstWebview;

    /**
     * Stores the URL list under the key "allH5Urls", the same key initData and onSaveInstanceState
     * use; the fragment must be created this way or restored, so that getArguments in initData has
     * a bundle.
     */
    public static HomeAllFragment newInstance(ArrayList<String> h5Urls) {
        HomeAllFragment homeFirstFragment = new HomeAllFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allH5Urls", h5Urls);
        homeFirstFragment.setArguments(bundle);
        return homeFirstFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewListContent = new ArrayList<View>();
        MyLogUtil.D("HomeFirstFragment 1111111 +++++  onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLogUtil.D("HomeFirstFragment  111111  +++++  onCreateView ");
        mContext = getActivity();
        viewRoot = inflater.inflate(R.layout.layout_home_second_fragment, container, false);
        initAllViews(viewRoot);
        initViewPageListener();

        // initData must run before loadData, since loadData reads the list that initData sets.
        initData(savedInstanceState);
        loadData();

        return viewRoot;
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved state takes precedence over the arguments, so after recreation the list
            // written by onSaveInstanceState is used.
            allHrUrls = savedInstanceState.getStringArrayList("allH5Urls");
        } else {
            allHrUrls = getArguments().getStringArrayList("allH5Urls");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存变量
        outState.putStringArrayList("allH5Urls", allHrUrls);
    }

    private void initAllViews(View view) {
        viewPagerContent = (ViewPager) view.findViewById(R.id.vSencondFragmentPager);
        flipperIndicatorDotView = (FlipperIndicatorDotView) view.findViewById(R.id.vSencondFragmentIndicator);

        //首页
        View firstView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_first_webview, null);
        firstWebview = (WebView) firstView.findViewById(R.id.firstWebview);
        empty_textview_first = (TextView) firstView.findViewById(R.id.empty_textview_first);
        // The settings and both clients are in place before loadData starts the first load, so
        // that load already uses them.
        setWebviewSettings(firstWebview);
        firstWebview.setWebViewClient(new SampleWebViewClient());
        firstWebview.setWebChromeClient(webChromeClient);

        viewListContent.add(firstView);
        // One page, so the indicator shows one dot.
        flipperIndicatorDotView.setCount(viewListContent.size());
    }

    private void loadData() {
        // A null or empty list loads nothing and leaves the WebView blank; with several URLs only
        // the first one is shown.
        if (allHrUrls != null && allHrUrls.size() > 0) {
            MyLogUtil.D("h5链接+++ " + allHrUrls.get(0));
            firstWebview.loadUrl(allHrUrls.get(0));
        }
    }

    /**
     * Turns on JavaScript, DOM storage, app cache and file access, turns zoom off, and fits the
     * page to the screen width through the wide viewport, overview mode and single-column layout.
     */
    private void setWebviewSettings(WebView webviewSettings) {
        WebSettings webSettings = webviewSettings.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);// 增加localStorage能力
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewSettings.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webviewSettings.setVerticalScrollBarEnabled(true);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLogUtil.D("页面请求++获取网页标题 webChromeClient +++ " + title);
            if (StringUtils.isEmpty(title)) {
                return;
            }
            // The match on "error" ignores case, so a title such as "404 Error" sets the flag; the
            // Chinese phrase must appear exactly; any other non-empty title clears the flag.
            if (title.toLowerCase().contains("error") || title.contains("无法找到资源")) {
                isLoadError = true;
            } else {
                isLoadError = false;
            }
        }
    };

    /**
     * 初始化ViewPager
     */
    private void initViewPageListener() {
        pagerAdapter = new HomePagerAdapter(viewListContent);
        viewPagerContent.setAdapter(pagerAdapter);
        viewPagerContent.setAdapter(pagerAdapter);
        viewPagerContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the page; with one page the position can
                // only be 0.
                flipperIndicatorDotView.setSeletion(position);

                switch (position) {
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 首页的PagerAdapter
    public class HomePagerAdapter extends PagerAdapter {
        private ArrayList<View> mListViews = new ArrayList<View>();

        /**
         * Uses the caller's list itself, not a copy, so the pager shows whatever views the
         * fragment has put in that list.
         */
        public HomePagerAdapter(ArrayList<View> viewList) {
            mListViews = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container; the view stays in the list, so
            // instantiateItem can add it back later.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is both added and returned as the key, which is why
            // isViewFromObject compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the clicked URL itself, and nothing
            // here loads it either, so links in the page do not navigate.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLogUtil.D("页面请求+++++ onPageFinished");

            // Either flag hides the page and shows the empty text; the page is shown only when
            // both flags are false.
            if (isLoadError || isReceivedError) {
                firstWebview.setVisibility(View.GONE);
                empty_textview_first.setVisibility(View.VISIBLE);
            } else {
                empty_textview_first.setVisibility(View.GONE);
                firstWebview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MyLogUtil.D("页面请求+++++ onPageStarted");
            // A new load starts from a clean view: the network error flag and the visibility are
            // reset, while isLoadError keeps its value until the next title arrives.
            isReceivedError = false;
            empty_textview_first.setVisibility(View.GONE);
            firstWebview.setVisibility(View.VISIBLE);
        }

        // 处理页面加载出错原因
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the page right away without waiting for onPageFinished, which then keeps it
            // hidden because the flag stays set until the next onPageStarted.
            isReceivedError = true;
            firstWebview.setVisibility(View.GONE);
            empty_textview_first.setVisibility(View.VISIBLE);
            MyLogUtil.D("页面请求+++ 出错+++++ onReceivedError");
        }
    }
}
