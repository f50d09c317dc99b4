/*
 * A fragment that hosts three tabs, each running a whole activity inside a TabHost through a
 * LocalActivityManager. onCreateView builds the header and creates the manager. It then starts the
 * list, vehicle and distribution activities, passing the province name and title read from static
 * fields of AllCityFragmentToXianActivity. The fragment forwards its resume, pause and view
 * destruction to the manager, so the embedded activities follow its lifecycle. Tab styling is set
 * once with tab 0 selected, then redone for all three tabs on each change.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.BaseFragmentV4;

/*
 * 车辆分布 - tabhost 显示
 */
public class CityFragmentTabHostCarFenBuXian extends BaseFragmentV4 {
    private TextView tv_shouye_title;
    private ImageView menu_btn_right_btn;
    private View searchLayout;
    private ImageView iv_shouye_return;
    private View mMainView;
    TabHost tabHost;
    TabWidget tabWidget;
    LocalActivityManager localActivityManager;
    private String mHoldID;
    private SharedPreferences spreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spreferences = getActivity().getSharedPreferences("user", 0);
        if (savedInstanceState != null) {
            mHoldID = savedInstanceState.getString("mHoldID", "");
        } else {
            mHoldID = spreferences.getString("USERHOLDID", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mHoldID", mHoldID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_tabhost, container, false);
        mContext = getActivity();
        tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);
        // Removes the separators between tab indicators so the left, middle and right backgrounds
        // meet directly.
        tabWidget.setDividerDrawable(null);
        tv_shouye_title = (TextView) mMainView.findViewById(R.id.tv_shouye_title);
        // The title comes from a static field on AllCityFragmentToXianActivity, so that field must
        // be set before this view is built; the same holds for the Intent extras below.
        tv_shouye_title.setText(AllCityFragmentToXianActivity.provinceNameTitle);
        menu_btn_right_btn = (ImageView) mMainView.findViewById(R.id.menu_btn_right_btn);
        menu_btn_right_btn.setVisibility(View.GONE);
        searchLayout = mMainView.findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        iv_shouye_return = (ImageView) mMainView.findViewById(R.id.iv_shouye_return);
        iv_shouye_return.setVisibility(View.VISIBLE);
        // The return button is the only view wired to this fragment's onClick.
        iv_shouye_return.setOnClickListener(this);
        iv_shouye_return.setImageResource(R.drawable.return_btn);
        // true is the single-mode flag, under which the manager keeps one tab activity resumed at
        // a time.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        // This must run before setup and addTab, since the tab activities are created through this
        // manager; passing savedInstanceState lets it restore their saved states.
        localActivityManager.dispatchCreate(savedInstanceState);
        // addTab with Intent content requires the manager to be handed to setup first.
        tabHost.setup(localActivityManager);
        Resources localResources = getResources();
        // 列表 + 车辆 + 分布
        Intent localIntent1 = new Intent(getActivity(), CityCarlistDaiBaoXianActivity.class);
        localIntent1.putExtra("provinceName", AllCityFragmentToXianActivity.provinceName);
        localIntent1.putExtra("provinceNameTitle", AllCityFragmentToXianActivity.provinceNameTitle);
        Intent localIntent2 = new Intent(getActivity(), CityCarlistCarDaiBaoXianActivity.class);
        localIntent2.putExtra("provinceName", AllCityFragmentToXianActivity.provinceName);
        localIntent2.putExtra("provinceNameTitle", AllCityFragmentToXianActivity.provinceNameTitle);
        Intent localIntent3 = new Intent(getActivity(), CityAllLocationServiceCalsulateActivity.class);
        localIntent3.putExtra("provinceName", AllCityFragmentToXianActivity.provinceName);
        localIntent3.putExtra("provinceNameTitle", AllCityFragmentToXianActivity.provinceNameTitle);

        // These tags are the strings onTabChanged compares against. Renaming one here without
        // changing it there leaves that tab unstyled when it is selected.
        tabHost.addTab(tabHost.newTabSpec("tabViewDefault")
                .setIndicator("列表", localResources.getDrawable(R.drawable.ic_launcher))
                .setContent(localIntent1));
        tabHost.addTab(tabHost.newTabSpec("tabViewAttention")
                .setIndicator("车辆", localResources.getDrawable(R.drawable.ic_launcher))
                .setContent(localIntent2));
        tabHost.addTab(tabHost.newTabSpec("tabViewLatest")
                .setIndicator("分布", localResources.getDrawable(R.drawable.ic_launcher))
                .setContent(localIntent3));

        //设置标签高度、字体 + 添加背景
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // Raw pixel height, not scaled for screen density, while setTextSize below takes sp.
            tabWidget.getChildAt(i).getLayoutParams().height = 70;
            // android.R.id.title is the label TextView inside each default tab indicator.
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
            if (i == 0) {
                tv.setTextColor(Color.rgb(255, 255, 255));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
            } else if (i == 1) {
                tv.setTextColor(Color.rgb(255, 96, 88));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_middle);
            } else {
                tv.setTextColor(Color.rgb(255, 96, 88));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_right);
            }
        }
        // Restyles all three tabs on each change, so the chosen tab is white with a pressed
        // background and the others use colour (255, 96, 88) with normal backgrounds. For example,
        // choosing "tabViewAttention" gives tab 1 tab_android_sort_middle_pressed, while tabs 0
        // and 2 get tab_android_sort_left and tab_android_sort_right.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("tabViewDefault")) {
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);
                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);
                } else if (tabId.equals("tabViewAttention")) {
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);
                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle_pressed);
                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);
                } else if (tabId.equals("tabViewLatest")) {
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);
                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);
                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right_pressed);
                }
            }
        });
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shouye_return:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the current tab activity together with this fragment.
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whether the host is finishing, so the manager can tell a final pause from a
        // temporary one.
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new manager is made with each view, so this one's tab activities end here.
        localActivityManager.dispatchDestroy(true);
    }
}
