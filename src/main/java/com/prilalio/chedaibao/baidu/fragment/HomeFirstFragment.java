/*
 * Hosts three web pages in a ViewPager and loads each page's URL only the first time that page is
 * shown. The URL list comes from the arguments or the saved state. The parent's callback and the
 * page to open are static fields: newInstance sets them, onPageSelected updates the index, and
 * every instance shares both. onCreateView builds the views and the adapter, then initData reads
 * the URLs and resets the loaded flags, and then loadData selects the start page. That order
 * matters because selecting a non-zero page fires onPageSelected, which reads the list and the
 * flags; each selection is also reported to the parent through HomeFirstInterface.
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
 * 首页所有的fragment切换
 */
public class HomeFirstFragment extends Fragment {

    private View viewRoot;
    private Context mContext;

    /**
     * Static, so the most recent newInstance call decides which parent receives the selections of
     * every instance.
     */
    private static HomeFirstInterface homeFirstInterface;

    /**
     * Per instance, so each fragment reads and writes its own list, set by its initData.
     */
    private ArrayList<String> allHrUrls = new ArrayList<>();
    /**
     * Loaded flag for each page index 0 to 2; a true entry stops onPageSelected from loading that
     * page again when the user comes back to it.
     */
    private HashMap<Integer, Boolean> urlsMap = new HashMap<>();
    /**
     * Static start page: newInstance sets it and each selection overwrites it, so a view rebuilt
     * later opens on the page last shown. Example: after a swipe to page 2, the next onCreateView
     * calls loadData(2).
     */
    private static int currentTabLayoutIndex;

    /**
     * viewpager变量声明
     */
    private ViewPager viewPagerContent;
    private FlipperIndicatorDotView flipperIndicatorDotView;

    private HomePagerAdapter pagerAdapter;
    private ArrayList<View> viewListContent;

    //首页的webview声明·
    private WebView firstWebview;
    private WebView secondWebview;
    private WebView thirdWebview;

    /**
     * Writes the two static fields as a side effect, so creating another instance also changes
     * them for any instance that already exists.
     */
    public static HomeFirstFragment newInstance(ArrayList<String> h5Urls,
                                                HomeFirstInterface homeFirstInterfaceTemp,
                                                int currentIndex) {
        homeFirstInterface = homeFirstInterfaceTemp;
        HomeFirstFragment homeFirstFragment = new HomeFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allH5Urls", h5Urls);
        homeFirstFragment.setArguments(bundle);
        currentTabLayoutIndex = currentIndex;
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

        initData(savedInstanceState);
        // loadData must follow initData, because setCurrentItem on a non-zero index triggers
        // onPageSelected, which unboxes urlsMap.get(index) and reads allHrUrls.
        loadData(currentTabLayoutIndex);

        return viewRoot;
    }

    private void initData(Bundle savedInstanceState) {
        // All three flags restart at false on every view creation, because the WebViews were just
        // rebuilt and hold no page yet.
        urlsMap.clear();
        urlsMap.put(0, false);
        urlsMap.put(1, false);
        urlsMap.put(2, false);
        if (savedInstanceState != null) {
            // A saved state takes precedence over the arguments; both hold the list under the key
            // written by newInstance and onSaveInstanceState.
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
        View secondView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_second_webview, null);
        secondWebview = (WebView) secondView.findViewById(R.id.secondWebview);
        View thirdView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_home_third_webview, null);
        thirdWebview = (WebView) thirdView.findViewById(R.id.thirdWebview);

        setWebviewSettings(firstWebview);
        setWebviewSettings(secondWebview);
        setWebviewSettings(thirdWebview);

        // Each WebView gets its own client; these clients return true from
        // shouldOverrideUrlLoading without loading anything, so links inside any page do not
        // navigate.
        firstWebview.setWebViewClient(new SampleWebViewClient());
        secondWebview.setWebViewClient(new SampleWebViewClient());
        thirdWebview.setWebViewClient(new SampleWebViewClient());

        // viewListContent is created only in onCreate, so clearing it first keeps the list at
        // three pages when onCreateView runs again on the same instance.
        viewListContent.clear();
        viewListContent.add(firstView);
        viewListContent.add(secondView);
        viewListContent.add(thirdView);
        flipperIndicatorDotView.setCount(viewListContent.size());


    }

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

    /**
     * index comes from the static currentTabLayoutIndex. A null list or one with no URL at the
     * index skips the load and the callback. Page 0 is loaded here, because setCurrentItem(0) does
     * not report a selection; any other index is loaded by onPageSelected.
     */
    private void loadData(int index) {
        // Example with three URLs and index 2: setCurrentItem(2) fires onPageSelected, which loads
        // the third URL and calls back, and the callback below then reports 2 a second time. With
        // only two URLs and index 2, nothing runs and the pager stays on page 0.
        if (allHrUrls != null && allHrUrls.size() > index) {
            //每个children页面的默认数据
            viewPagerContent.setCurrentItem(index);
            if (index == 0) {
                firstWebview.loadUrl(allHrUrls.get(index));
                urlsMap.put(index, true);
            }
            if (homeFirstInterface != null) {
                // 进行fragment的传递
                homeFirstInterface.callBackSelectIndex(index);
            }
        }

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPageListener() {
        // The adapter shares viewListContent, which initAllViews has already filled with the three
        // pages.
        pagerAdapter = new HomePagerAdapter(viewListContent);
        viewPagerContent.setAdapter(pagerAdapter);
        viewPagerContent.setAdapter(pagerAdapter);
        viewPagerContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Stored in the static field so that the next view creation reopens this page.
                currentTabLayoutIndex = index;
                flipperIndicatorDotView.setSeletion(index);
                if (homeFirstInterface != null) {
                    // 进行fragment的传递
                    homeFirstInterface.callBackSelectIndex(index);
                }

                switch (index) {
                    // Each case loads its URL only when the list reaches that index and the page
                    // is not yet marked, and then marks it. With two URLs, page 2 stays empty and
                    // unmarked.
                    case 0:
                        // 首页
                        if (allHrUrls != null
                                && allHrUrls.size() > 0
                                && !urlsMap.get(index)) {
                            firstWebview.loadUrl(allHrUrls.get(index));
                            urlsMap.put(index, true);
                        }
                        break;

                    case 1:
                        if (allHrUrls != null
                                && allHrUrls.size() > 1
                                && !urlsMap.get(index)) {
                            secondWebview.loadUrl(allHrUrls.get(index));
                            urlsMap.put(index, true);
                        }
                        break;

                    case 2:
                        if (allHrUrls != null
                                && allHrUrls.size() > 2
                                && !urlsMap.get(index)) {
                            thirdWebview.loadUrl(allHrUrls.get(index));
                            urlsMap.put(index, true);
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

    // 首页的PagerAdapter
    public class HomePagerAdapter extends PagerAdapter {
        private ArrayList<View> mListViews = new ArrayList<View>();

        public HomePagerAdapter(ArrayList<View> viewList) {
            // Keeps the caller's list itself, so the pager shows the three views that initAllViews
            // put into it.
            mListViews = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the view stays in the list so that instantiateItem can add
            // it back.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject then matches by
            // identity.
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
            // Returning true keeps the WebView from following the link, and nothing here loads it
            // instead.
            return true;
        }

        /**
         * Empty and without a super call, so a page start changes no views here.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 加载出错时不做处理
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * 主页父容器fragment传递过来的接口
     */
    public interface HomeFirstInterface {
        /**
         * Called with the selected page index on each selection and from loadData; this class does
         * not use the returned int.
         */
        int callBackSelectIndex(int index);
    }
}
