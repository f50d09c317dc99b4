/*
 * Builds a three-tab screen for one province, and each tab runs a whole activity embedded through
 * a LocalActivityManager. The tabs hold ProvinceCarlistListDaiBaoActivity,
 * ProvinceCarlistCarDaiBaoActivity and ProvinceAllLocationServiceCalsulateActivity, in that order.
 * Every tab intent carries the province code and title from the static fields of
 * ProvinceContainerFragmentToCarListActivity, so that activity must set them before this view is
 * created. The fragment's resume, pause and view destruction are forwarded to the manager so that
 * the embedded activities follow it. Tab looks are set once with the first tab selected and are
 * repainted in onTabChanged.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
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

public class ProvinceFragmentTabHostCarFenBu extends BaseFragmentV4 {
    private View mMainView;
    TabHost tabHost;
    TabWidget tabWidget;
    private TextView tv_shouye_title;
    private ImageView menu_btn_right_btn;
    private ImageView iv_shouye_return;
    LocalActivityManager localActivityManager;
    private View searchLayout;         // 搜索布局

    /**
     * Restored from saved state on recreation, otherwise read from USERHOLDID in the user
     * preferences, and saved again in onSaveInstanceState.
     */
    private String mHoldID;
    private SharedPreferences spreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        if (savedInstanceState != null) {
            mHoldID = savedInstanceState.getString("mHoldID", "");
        }else{
            mHoldID = spreferences.getString("USERHOLDID","");
        }
    }
    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mHoldID", mHoldID);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_tabhost, container, false);
        mContext = getActivity();

        tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);

        // Removes the default dividers so the left, middle and right tab drawables touch each
        // other.
        tabWidget.setDividerDrawable(null);

        tv_shouye_title = (TextView) mMainView.findViewById(R.id.tv_shouye_title);
        // The title comes from the container's static field, not from fragment arguments.
        tv_shouye_title.setText(ProvinceContainerFragmentToCarListActivity.provinceNameTitle);
        menu_btn_right_btn = (ImageView) mMainView.findViewById(R.id.menu_btn_right_btn);
        // The shared header's right menu button and search bar are hidden here, so only the back
        // arrow shows.
        menu_btn_right_btn.setVisibility(View.GONE);
        //---搜索布局---
        searchLayout = mMainView.findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);

        //---返回键布局---
        iv_shouye_return = (ImageView) mMainView.findViewById(R.id.iv_shouye_return);
        iv_shouye_return.setVisibility(View.VISIBLE);
        iv_shouye_return.setOnClickListener(this);
        iv_shouye_return.setImageResource(R.drawable.return_btn);

        // With single mode true, the manager keeps at most one embedded activity resumed, matching
        // the one visible tab.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        // Given the fragment's saved state before setup, because adding an intent tab starts its
        // activity through this manager.
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);
        Resources resources = getResources();
        //车牌列表数据
        Intent listIntent = new Intent(getActivity(), ProvinceCarlistListDaiBaoActivity.class);
        listIntent.putExtra("provinceName",ProvinceContainerFragmentToCarListActivity.provinceName);
        listIntent.putExtra("provinceNameTitle",ProvinceContainerFragmentToCarListActivity.provinceNameTitle);

        // 车辆列表界面数据
        Intent carIntent = new Intent(getActivity(), ProvinceCarlistCarDaiBaoActivity.class);
        carIntent.putExtra("provinceName",ProvinceContainerFragmentToCarListActivity.provinceName);
        carIntent.putExtra("provinceNameTitle",ProvinceContainerFragmentToCarListActivity.provinceNameTitle);

        // 车辆分布界面数据
        Intent distributionIntent = new Intent(getActivity(), ProvinceAllLocationServiceCalsulateActivity.class);
        distributionIntent.putExtra("provinceName",ProvinceContainerFragmentToCarListActivity.provinceName);
        distributionIntent.putExtra("provinceNameTitle",ProvinceContainerFragmentToCarListActivity.provinceNameTitle);

        // onTabChanged matches these tab tags as strings, so a tag renamed here must be renamed
        // there too.
        tabHost.addTab(tabHost.newTabSpec("tabViewDefault")
                .setIndicator("列表", resources.getDrawable(R.drawable.ic_launcher))
                .setContent(listIntent));
        tabHost.addTab(tabHost.newTabSpec("tabViewAttention")
                .setIndicator("车辆", resources.getDrawable(R.drawable.ic_launcher))
                .setContent(carIntent));
        tabHost.addTab(tabHost.newTabSpec("tabViewLatest")
                .setIndicator("分布", resources.getDrawable(R.drawable.ic_launcher))
                .setContent(distributionIntent));

        // This first styling assumes tab 0 is selected, which is where TabHost lands after the
        // first addTab.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {

            //更改标签高度
            tabWidget.getChildAt(i).getLayoutParams().height = 70;
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);

            // Index 0 uses the left drawable, index 1 the middle one and every later index the
            // right one. The selected tab gets white text and a pressed drawable, and the others
            // get text colour rgb(255, 96, 88).
            if (i == 0) {
                //更改标签字体颜色
                tv.setTextColor(Color.rgb(255, 255, 255));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);

            }else if(i == 1 ){
                tv.setTextColor(Color.rgb(255, 96, 88));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_middle);
            } else {
                tv.setTextColor(Color.rgb(255, 96, 88));
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_right);
            }
        }
        //选择监听
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Each branch repaints all three tabs so that only the chosen tab looks selected.
                // getChildAt(2) relies on at least three tabs being present, and an unknown tag
                // repaints nothing.
                if (tabId.equals("tabViewDefault")) {
                    TextView tv = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);
                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);

                }else if(tabId.equals("tabViewAttention")){
                    TextView tv = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);
                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle_pressed);
                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);

                }else if(tabId.equals("tabViewLatest")){
                    TextView tv = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv.setTextColor(Color.rgb(255, 96, 88));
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
            // Finishing the host activity also ends the embedded tab activities through the
            // lifecycle calls below.
            case R.id.iv_shouye_return:
                ((Activity) mContext).finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the current embedded activity together with the fragment.
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the host is going away for good, not merely
        // pausing.
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (localActivityManager != null) {
            // Destroys the embedded activities with the view, passing whether the host activity
            // itself is finishing.
            localActivityManager.dispatchDestroy(getActivity().isFinishing());
        }
    }
}
