/*
 * Shows three web pages in a swipeable pager, reusing the second tab's root layout and pager ids,
 * with a dot indicator that follows the selected page. newInstance puts the URL list in the
 * arguments and keeps the callback and starting index in static fields. onCreateView restores the
 * URLs, builds the pages, attaches the adapter and listener, then opens the starting page. urlsMap
 * records which of the three pages has had its URL loaded, so each URL loads at most once per
 * view, and every page change is reported through the callback.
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

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.widget.FlipperIndicatorDotView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页第三个tab界面
 */
public class HomeThirdFragment extends Fragment {
    /**
     * The hosting Activity, set in onCreateView and cast to Activity to inflate the pages.
     */
    private Context mContext;
    /**
     * WebViews for pages 0, 1 and 2, which match the same indices in allHrUrls.
     */
    private WebView firstWebview;
    private WebView secondWebview;
    private WebView thirdWebview;
    private ViewPager viewPagerContent;
    private FlipperIndicatorDotView flipperIndicatorDotView;
    private ArrayList<View> viewListContent;
    private HomePagerAdapter pagerAdapter;
    private View viewRoot;
    /**
     * Static: shared by all instances and replaced on each newInstance call; may be null, so each
     * use checks for that.
     */
    private static HomeThirdInterface homeThirdInterface;

    /**
     * h5 Url集合
     */
    private ArrayList<String> allHrUrls = new ArrayList<>();

    /**
     * Load flags for page indices 0 to 2, reset to false by initData and set to true once a URL is
     * passed to loadUrl.
     */
    private HashMap<Integer, Boolean> urlsMap = new HashMap<>();
    /**
     * Static; set by newInstance and updated on each page selection, so a rebuilt view reopens on
     * the last page shown.
     */
    private static int currentTabLayoutIndex;//当前tab栏位置
    /**
     * 创建对象
     *
     * @return
     */
    public static HomeThirdFragment newInstance(ArrayList<String> h5Urls, HomeThirdInterface homeThirdInterfaceTemp, int currentIndex) {
        // Only the URLs go into the arguments Bundle; the callback and index go to static fields.
        homeThirdInterface = homeThirdInterfaceTemp;
        HomeThirdFragment homeThirdFragment = new HomeThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allH5Urls", h5Urls);
        homeThirdFragment.setArguments(bundle);
        currentTabLayoutIndex = currentIndex;
        return homeThirdFragment;
    }
    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // Replaced on either branch below; the result may be null, which loadData and
        // onPageSelected check.
        allHrUrls = new ArrayList<>();
        // New WebViews are created with each view, so all flags start false.
        urlsMap.clear();
        urlsMap.put(0, false);
        urlsMap.put(1, false);
        urlsMap.put(2, false);
        // Saved state wins over the creation arguments.
        if (savedInstanceState != null) {
            allHrUrls = savedInstanceState.getStringArrayList("allH5Urls");
        } else {
            allHrUrls = getArguments().getStringArrayList("allH5Urls");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewListContent = new ArrayList<View>();
        MyLogUtil.D("HomeThirdFragment  3333  +++++  onCreate ");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogUtil.D("HomeThirdFragment  3333  +++++  onCreateView ");
        // Must be set before initAllViews, which casts it to Activity.
        mContext = getActivity();
        viewRoot = inflater.inflate(R.layout.layout_home_second_fragment, container, false);
        // Data is read before loadData uses it, and the adapter and listener are attached before
        // setCurrentItem so that a non-zero index raises onPageSelected.
        initData(savedInstanceState);
        initAllViews(viewRoot);
        initViewPageListener();
        loadData(currentTabLayoutIndex);
        return viewRoot;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list under the key initData reads from savedInstanceState.
        outState.putStringArrayList("allH5Urls", allHrUrls);
    }
    private void initAllViews(View view) {
        viewPagerContent = (ViewPager) view.findViewById(R.id.vSencondFragmentPager);
        flipperIndicatorDotView = (FlipperIndicatorDotView) view.findViewById(R.id.vSencondFragmentIndicator);
        // Pages are inflated with no parent; instantiateItem adds them to the pager.
        View firstView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_first_webview, null);
        firstWebview = (WebView) firstView.findViewById(R.id.firstWebview);
        View secondView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_second_webview, null);
        secondWebview = (WebView) secondView.findViewById(R.id.secondWebview);
        View thirdView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_third_webview, null);
        thirdWebview = (WebView) thirdView.findViewById(R.id.thirdWebview);
        setWebviewSettings(firstWebview);
        setWebviewSettings(secondWebview);
        setWebviewSettings(thirdWebview);
        firstWebview.setWebViewClient(new SampleWebViewClient());
        secondWebview.setWebViewClient(new SampleWebViewClient());
        thirdWebview.setWebViewClient(new SampleWebViewClient());
        viewListContent.clear();
        viewListContent.add(firstView);
        viewListContent.add(secondView);
        viewListContent.add(thirdView);
        // One dot per page, three in all.
        flipperIndicatorDotView.setCount(viewListContent.size());
    }

    /**
     * Skips a null list or one with no URL at the index. Page 0 is loaded here, because
     * setCurrentItem(0) does not report a selection; any other index is loaded by onPageSelected.
     * The flag set here prevents a second load from onPageSelected.
     */
    private void loadData(int index) {
        // Unlike the second tab, this also requires a URL at the requested index. With two URLs
        // and index 2, 2 > 2 fails, so the pager stays put and no callback fires.
        if (allHrUrls != null && allHrUrls.size() > index) {
            viewPagerContent.setCurrentItem(index);
            if (index == 0) {
                firstWebview.loadUrl(allHrUrls.get(index));
                urlsMap.put(index, true);
            }
            if (homeThirdInterface != null) {
                homeThirdInterface.callBackSelectThirdIndex(index);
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
     * Builds the adapter over viewListContent and the listener behind the indicator, callback and
     * lazy loading.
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

                // Indicator, static index and callback change on every selection, even when no URL
                // is loaded afterwards.
                flipperIndicatorDotView.setSeletion(position);
                currentTabLayoutIndex = position;
                if (homeThirdInterface != null) {
                    homeThirdInterface.callBackSelectThirdIndex(position);
                }
                // A case loads only if the list holds a URL there and the flag is still false.
                // With one URL, selecting page 1 fails size > 1 and loads nothing; reselecting
                // page 0 after its load is skipped by its flag.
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
     * The page view itself serves as the key object, hence the identity check in isViewFromObject.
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
            // Detaches the view but keeps it in the list, so instantiateItem can re-add the same
            // WebView with its page still loaded.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at child index 0 and returns the same view as the key object.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }
    /**
     * 回调接口
     */
    public interface HomeThirdInterface {
        /**
         * 选择的tab栏第三页na
         *
         * @param index
         */
        int callBackSelectThirdIndex(int index);
    }

    /**
     * shouldOverrideUrlLoading returns true, so the WebView does not load a followed link and this
     * client does nothing else with it. Error and page-start callbacks are empty.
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
