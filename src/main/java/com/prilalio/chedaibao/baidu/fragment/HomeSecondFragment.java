/*
 * Shows four web pages in a swipeable pager, with a dot indicator that follows the selected page.
 * newInstance puts the URL list in the fragment's arguments and keeps the callback and the
 * starting index in static fields. onCreateView reads the URLs back, preferring saved state,
 * builds the four pages, attaches the adapter and listener, then shows the starting page. A page's
 * URL is loaded only the first time that page is shown, tracked per index in urlsMap. Each page
 * change is reported to the callback with the new index.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.widget.FlipperIndicatorDotView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页第二个tab界面
 */
public class HomeSecondFragment extends Fragment {
    /**
     * The hosting Activity, set in onCreateView; initAllViews casts it to Activity to get an
     * inflater for the pages.
     */
    private Context mContext;
    /**
     * Page WebViews in pager order: index 0 to 3 here matches index 0 to 3 in allHrUrls and
     * urlsMap.
     */
    private WebView firstWebview;
    private WebView secondWebview;
    private WebView thirdWebview;
    private WebView forthWebview;

    /**
     * TextViews looked up in each page layout next to that page's WebView.
     */
    private TextView empty_textview_first;
    private TextView empty_textview_second;
    private TextView empty_textview_third;
    private TextView empty_textview_forth;

    private ViewPager viewPagerContent;
    private FlipperIndicatorDotView flipperIndicatorDotView;
    /**
     * Root views of the four pages in pager order. The adapter holds this same list object, so
     * clearing and refilling it in initAllViews changes what the adapter shows.
     */
    private ArrayList<View> viewListContent;
    private HomePagerAdapter pagerAdapter;
    private View viewRoot;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; it may be null,
     * and each use checks for that.
     */
    private static HomeSecondInterface homeSecondInterface;

    /**
     * h5 Url集合
     */
    private ArrayList<String> allHrUrls = new ArrayList<>();

    /**
     * Load flags keyed by page index 0 to 3; an entry becomes true once that page's URL has been
     * passed to loadUrl. initData resets all four to false each time the view is built.
     */
    private HashMap<Integer, Boolean> urlsMap = new HashMap<>();
    /**
     * Static; newInstance sets it and onPageSelected updates it, so a rebuilt view opens on the
     * last selected page.
     */
    private static int currentTabLayoutIndex;//当前tab栏位置
    /**
     * 创建对象
     *
     * @return
     */
    public static HomeSecondFragment newInstance(ArrayList<String> h5Urls, HomeSecondInterface homeSecondInterfaceTemp, int currentIndex) {
        // Only the URL list goes into the arguments Bundle; the callback and the index are kept in
        // static fields instead.
        homeSecondInterface = homeSecondInterfaceTemp;
        HomeSecondFragment homeSecondFragment = new HomeSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allH5Urls", h5Urls);
        homeSecondFragment.setArguments(bundle);
        currentTabLayoutIndex = currentIndex;
        return homeSecondFragment;
    }
    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // This empty list is replaced on either branch below; the result can be null if the key is
        // missing, which later code checks.
        allHrUrls = new ArrayList<>();
        // The WebViews are created fresh with each view, so no page counts as loaded yet.
        urlsMap.clear();
        urlsMap.put(0, false);
        urlsMap.put(1, false);
        urlsMap.put(2, false);
        urlsMap.put(3, false);
        // State saved by onSaveInstanceState takes priority over the arguments given at creation.
        if (savedInstanceState != null) {
            allHrUrls = savedInstanceState.getStringArrayList("allH5Urls");
        } else {
            allHrUrls = getArguments().getStringArrayList("allH5Urls");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; initAllViews clears and refills it each time the
        // view is built.
        viewListContent = new ArrayList<View>();
        MyLogUtil.D("HomeSecondFragment  22222  +++++  onCreate ");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogUtil.D("HomeSecondFragment  2222  +++++  onCreateView ");
        mContext = getActivity();
        viewRoot = inflater.inflate(R.layout.layout_home_second_fragment, container, false);
        // Order matters: loadData reads allHrUrls and the pager, and setCurrentItem needs the
        // adapter and listener already in place so that a non-zero index triggers onPageSelected.
        initData(savedInstanceState);
        initAllViews(viewRoot);
        initViewPageListener();
        loadData(currentTabLayoutIndex);
        return viewRoot;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current list under the same key initData reads back from savedInstanceState.
        outState.putStringArrayList("allH5Urls", allHrUrls);
    }
    private void initAllViews(View view) {
        viewPagerContent = (ViewPager) view.findViewById(R.id.vSencondFragmentPager);
        flipperIndicatorDotView = (FlipperIndicatorDotView) view.findViewById(R.id.vSencondFragmentIndicator);
        // Pages are inflated without a parent; the adapter attaches them to the pager in
        // instantiateItem.
        View firstView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_first_webview, null);
        firstWebview = (WebView) firstView.findViewById(R.id.firstWebview);
        empty_textview_first = (TextView) firstView.findViewById(R.id.empty_textview_first);
        View secondView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_second_webview, null);
        secondWebview = (WebView) secondView.findViewById(R.id.secondWebview);
        empty_textview_second = (TextView) secondView.findViewById(R.id.empty_textview_second);
        View thirdView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_third_webview, null);
        thirdWebview = (WebView) thirdView.findViewById(R.id.thirdWebview);
        empty_textview_third = (TextView) thirdView.findViewById(R.id.empty_textview_third);
        View forthView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_forth_webview, null);
        forthWebview = (WebView) forthView.findViewById(R.id.forthWebview);
        empty_textview_forth = (TextView) forthView.findViewById(R.id.empty_textview_forth);
        // All four WebViews get identical settings and each gets its own client instance.
        setWebviewSettings(firstWebview);
        setWebviewSettings(secondWebview);
        setWebviewSettings(thirdWebview);
        setWebviewSettings(forthWebview);
        firstWebview.setWebViewClient(new SampleWebViewClient());
        secondWebview.setWebViewClient(new SampleWebViewClient());
        thirdWebview.setWebViewClient(new SampleWebViewClient());
        forthWebview.setWebViewClient(new SampleWebViewClient());
        viewListContent.clear();
        viewListContent.add(firstView);
        viewListContent.add(secondView);
        viewListContent.add(thirdView);
        viewListContent.add(forthView);
        // One dot per page, so four dots.
        flipperIndicatorDotView.setCount(viewListContent.size());
    }

    /**
     * Only a null or empty list is skipped. Page 0 is loaded here, because setCurrentItem(0) does
     * not report a selection; any other index is loaded by onPageSelected with its own size check.
     * Marking page 0 as loaded keeps onPageSelected from loading it a second time.
     */
    private void loadData(int index) {
        if (allHrUrls != null && allHrUrls.size() > 0) {
            viewPagerContent.setCurrentItem(index);
            if (index == 0) {
                firstWebview.loadUrl(allHrUrls.get(index));
                urlsMap.put(index, true);
            }
            if (homeSecondInterface != null) {
                homeSecondInterface.callBackSelectSecondIndex(index);
            }
        }
    }

    /**
     * 设置webview
     *
     * @param webviewSettings
     */
    private void setWebviewSettings(WebView webviewSettings) {
        WebSettings webSettings = webviewSettings.getSettings(); // webView是一个WebView组件
        webSettings.setJavaScriptEnabled(true);  //启用javaScript运行
        webSettings.setSupportZoom(false);   //不支持缩放
        webSettings.setBuiltInZoomControls(false);  //关闭内置缩放功能
        webSettings.setUseWideViewPort(true);   //启用宽视图支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //设置webview是否能打开新窗口JS
        webSettings.setLoadWithOverviewMode(true);   //设置是否安预览模式加载页面，将内容按比例缩放以适应屏幕大小
        webSettings.setAppCacheEnabled(true);  //设置是否启用应用缓存
        webSettings.setAllowFileAccess(true);  //设置是否可以访问文件
        webSettings.setDomStorageEnabled(true);  //设置是否启用DOM存储API
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);     //设置WebView呈现方式
        webviewSettings.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Builds the adapter over viewListContent and the listener that drives the indicator, the
     * callback and lazy loading.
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
                // The indicator, the static index and the callback are updated on every selection,
                // before the load check, so they change even when the page's URL is missing or
                // already loaded.
                flipperIndicatorDotView.setSeletion(position);
                currentTabLayoutIndex = position;
                if (homeSecondInterface != null) {
                    homeSecondInterface.callBackSelectSecondIndex(position);
                }
                // Each case requires the list to hold a URL at that position. With three URLs,
                // selecting page 3 fails size > 3, so nothing loads and its flag stays false;
                // selecting page 1 twice loads it once, because the second time its flag is
                // already true.
                switch (position) {
                    case 0:
                        if (allHrUrls != null && allHrUrls.size() > 0 && !urlsMap.get(position)) {
                            firstWebview.loadUrl(allHrUrls.get(position));
                            urlsMap.put(position, true);
                        }
                        break;
                    case 1:
                        if (allHrUrls != null && allHrUrls.size() > 1 && !urlsMap.get(position)) {
                            secondWebview.loadUrl(allHrUrls.get(position));
                            urlsMap.put(position, true);
                        }
                        break;
                    case 2:
                        if (allHrUrls != null && allHrUrls.size() > 2 && !urlsMap.get(position)) {
                            thirdWebview.loadUrl(allHrUrls.get(position));
                            urlsMap.put(position, true);
                        }
                        break;
                    case 3:
                        if (allHrUrls != null && allHrUrls.size() > 3 && !urlsMap.get(position)) {
                            forthWebview.loadUrl(allHrUrls.get(position));
                            urlsMap.put(position, true);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pager adapter over ready-built views: the page view itself is the key object, which is why
     * isViewFromObject compares by identity.
     */
    public class HomePagerAdapter extends PagerAdapter {
        private ArrayList<View> mListViews = new ArrayList<View>();

        public HomePagerAdapter(ArrayList<View> viewList) {
            this.mListViews = viewList;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(android.view.View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but kept in the list, so a later instantiateItem
            // adds back the same view with its loaded WebView.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view at child index 0 and returns it as the key object for this
            // position.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Defers to PagerAdapter, which gives no title.
            return super.getPageTitle(position);
        }
    }
    /**
     * 回调接口
     */
    public interface HomeSecondInterface {
        /**
         * 选择的tab栏第二页na
         *
         * @param index
         */
        int callBackSelectSecondIndex(int index);
    }

    /**
     * Returning true from shouldOverrideUrlLoading tells the WebView the navigation is handled, so
     * a followed link is not loaded in the page and this method does nothing else with it. Errors
     * and page starts get empty handlers.
     */
    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
