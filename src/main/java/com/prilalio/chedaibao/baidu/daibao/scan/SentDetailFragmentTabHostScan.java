/*
 * Fragment that embeds two activities as tabs through a LocalActivityManager: the on-site handling
 * screen (SenceDetailActivity) and BackDetailActivity. Both receive the record that
 * SentDetailScanContainerFragment stored in its static field. It sets tab height, text size and
 * colours, swaps the selected and unselected styles when the tab changes, and passes its own
 * resume, pause and destroy on to the manager so the embedded activities follow the fragment's
 * lifecycle.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.BaseFragmentV4;

public class SentDetailFragmentTabHostScan extends BaseFragmentV4 {

    private View mMainView;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private LocalActivityManager localActivityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_tabhost_scan, container, false);
        ((TextView) mMainView.findViewById(R.id.ab_title)).setText(getString(R.string.weihu_str_title));
        mMainView.findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
        mContext = getActivity();

        tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);
        //去掉竖线
        tabWidget.setDividerDrawable(null);
        // The true argument puts the manager in single mode, so only the current tab's activity is
        // kept resumed.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        //恢复activity状态
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);

        Resources resources = getResources();
        // 现场处理
        Intent sceneIntent = new Intent(getActivity(), SenceDetailActivity.class);
        // Reads the static record set in the container activity's onCreate, which runs before this
        // view is built. If it is null, SenceDetailActivity skips its fetch.
        sceneIntent.putExtra("waitDetailDeviceBean", SentDetailScanContainerFragment.waitDetailDeviceBean);
        // 后台回复
        Intent backIntent = new Intent(getActivity(), BackDetailActivity.class);
        backIntent.putExtra("waitDetailDeviceBean", SentDetailScanContainerFragment.waitDetailDeviceBean);

        tabHost.addTab(tabHost.newTabSpec("tabViewscenc")
                .setIndicator(getString(R.string.weihu_str_scenc), resources.getDrawable(R.drawable.ic_launcher))
                .setContent(sceneIntent));

        tabHost.addTab(tabHost.newTabSpec("tabViewback")
                .setIndicator(getString(R.string.weihu_str_back), resources.getDrawable(R.drawable.ic_launcher))
                .setContent(backIntent));
        //改变tab height 及文字
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // LayoutParams heights are in pixels, so the tab height does not scale with screen
            // density.
            tabWidget.getChildAt(i).getLayoutParams().height = 70;
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
            // Tab 0 is styled as selected because it is the tab shown first. The listener below
            // keeps the styles in step afterwards.
            if (i == 0) {
                //自定义默认选项卡
                tv.setTextColor(Color.rgb(255, 255, 255));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
            } else {
                //自定义未选中选项卡
                tv.setTextColor(Color.rgb(255, 96, 88));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_right);
            }
        }
        //监听 tabhost改变事件
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Assumes exactly two tabs at child indices 0 and 1: the scene tab selected gives
                // it the pressed style, and any other id gives it to tab 1.
                if (tabId.equals("tabViewscenc")) {
                    TextView tabTitle0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tabTitle0.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);

                    TextView tabTitle1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tabTitle1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_right);
                } else {
                    TextView tabTitle0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tabTitle0.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);

                    TextView tabTitle1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tabTitle1.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_right_pressed);
                }
            }
        });

        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing isFinishing tells the embedded activities whether the host is being finished or
        // only paused.
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is created in onCreateView, so it can still be null if the view was never
        // built.
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(getActivity().isFinishing());
        }
    }
}
