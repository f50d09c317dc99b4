/*
 * Builds a fragment holding a three-tab TabHost whose tabs each run an Activity through a
 * LocalActivityManager, and restyles the tab buttons so the selected one stands out. onCreateView
 * inflates the layout, creates the manager, binds it to the TabHost, adds the three Intent-backed
 * tabs and applies the initial styling. The fragment's onResume, onPause and onDestroyView forward
 * the lifecycle to the manager, so the hosted Activities resume, pause and are destroyed along
 * with the fragment.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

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
import com.prilalio.chedaibao.baidu.ui.CarListDefaultDaiBao;
import com.prilalio.chedaibao.baidu.ui.MyAttentionListActivityDaiBao;
import com.prilalio.chedaibao.baidu.ui.MyZuiJinListActivityDaiBao;

/**
 * @Description: 顶部tabhost碎片Fragment
 * 
 */
public class fFragmentTabHostTemp extends BaseFragmentV4 {
	private View mMainView;
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Recreated in every onCreateView, so the lifecycle forwards below act on the manager that
	 * belongs to the current view.
	 */
	private LocalActivityManager localActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.mMainView = inflater.inflate(R.layout.fragment_tabhost, container,
				false);

		this.mContext = getActivity();

		// 获取控件
		this.tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
		this.tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);
		this.tabWidget.setDividerDrawable(null);

		// 在fragment中使用tabhost 需要进行如下处理
		this.localActivityManager = new LocalActivityManager(getActivity(),
				true);
		// The manager is moved to its created state before setup hands it to the TabHost, because
		// the tabs' Activities are started through it as they are added.
		localActivityManager.dispatchCreate(savedInstanceState);

		tabHost.setup(localActivityManager);

		Resources resources = getResources();

		// 为每个tab按钮设置图标、文字和内容
		Intent defIntent = new Intent(getActivity(), CarListDefaultDaiBao.class);
		Intent attIntent = new Intent(getActivity(),
				MyAttentionListActivityDaiBao.class);
		Intent lasIntent = new Intent(getActivity(),
				MyZuiJinListActivityDaiBao.class);

		// 将TabHost与Intent绑定
		tabHost.addTab(tabHost.newTabSpec("tabViewDefault")
				.setIndicator("新装",
						resources.getDrawable(R.drawable.ic_launcher))
				.setContent(defIntent));

		tabHost.addTab(tabHost.newTabSpec("tabViewAttention")
				.setIndicator("维护",
						resources.getDrawable(R.drawable.ic_launcher))
				.setContent(attIntent));

		tabHost.addTab(tabHost.newTabSpec("tabViewLatest")
				.setIndicator("拆机", resources.getDrawable(R.drawable.ic_launcher))
				.setContent(lasIntent));

		// 设置各个MEnuTab标签格式
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// LayoutParams heights are in pixels, so 70 is not scaled for screen density.
			tabWidget.getChildAt(i).getLayoutParams().height = 70;// 默认标签的高度

			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tv.setTextSize(16);// 设置标签的文字大小

			// Tab 0 is current right after the first addTab, so it starts with the selected look:
			// white text and a pressed background. The others get the 255,96,88 text and plain
			// backgrounds.
			if (i == 0) {
				tv.setTextColor(Color.rgb(255, 255, 255));
				tabWidget.getChildAt(i).setBackgroundResource(
						R.drawable.tab_android_sort_left_pressed);// 设置每个按钮的背景图
			} else if (i == 1) {
				tv.setTextColor(Color.rgb(255, 96, 88));
				tabWidget.getChildAt(i).setBackgroundResource(
						R.drawable.tab_android_sort_middle);// 设置每个按钮的背景图
			} else {
				tv.setTextColor(Color.rgb(255, 96, 88));
				tabWidget.getChildAt(i).setBackgroundResource(
						R.drawable.tab_android_sort_right);// 设置每个按钮的背景图
			}
		}

		// Each branch restyles all three buttons, not only the old and new ones, so the result
		// depends only on the selected tab id. An unknown id changes nothing.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				if (tabId.equals("tabViewDefault")) {

					TextView tv = (TextView) tabWidget.getChildAt(0)
							.findViewById(android.R.id.title);
					tv.setTextColor(Color.rgb(255, 255, 255));
					tabWidget.getChildAt(0).setBackgroundResource(
							R.drawable.tab_android_sort_left_pressed);

					TextView tvs = (TextView) tabWidget.getChildAt(1)
							.findViewById(android.R.id.title);
					tvs.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(1).setBackgroundResource(
							R.drawable.tab_android_sort_middle);

					TextView tve = (TextView) tabWidget.getChildAt(2)
							.findViewById(android.R.id.title);
					tve.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(2).setBackgroundResource(
							R.drawable.tab_android_sort_right);
				} else if (tabId.equals("tabViewAttention")) {

					TextView tv = (TextView) tabWidget.getChildAt(0)
							.findViewById(android.R.id.title);
					tv.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(0).setBackgroundResource(
							R.drawable.tab_android_sort_left);

					TextView tvs = (TextView) tabWidget.getChildAt(1)
							.findViewById(android.R.id.title);
					tvs.setTextColor(Color.rgb(255, 255, 255));
					tabWidget.getChildAt(1).setBackgroundResource(
							R.drawable.tab_android_sort_middle_pressed);

					TextView tve = (TextView) tabWidget.getChildAt(2)
							.findViewById(android.R.id.title);
					tve.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(2).setBackgroundResource(
							R.drawable.tab_android_sort_right);
				} else if (tabId.equals("tabViewLatest")) {

					TextView tv = (TextView) tabWidget.getChildAt(0)
							.findViewById(android.R.id.title);
					tv.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(0).setBackgroundResource(
							R.drawable.tab_android_sort_left);

					TextView tvs = (TextView) tabWidget.getChildAt(1)
							.findViewById(android.R.id.title);
					tvs.setTextColor(Color.rgb(255, 96, 88));
					tabWidget.getChildAt(1).setBackgroundResource(
							R.drawable.tab_android_sort_middle);

					TextView tve = (TextView) tabWidget.getChildAt(2)
							.findViewById(android.R.id.title);
					tve.setTextColor(Color.rgb(255, 255, 255));
					tabWidget.getChildAt(2).setBackgroundResource(
							R.drawable.tab_android_sort_right_pressed);
				}
			}
		});

		return this.mMainView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the current tab's hosted Activity together with the fragment.
		this.localActivityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes on whether the host Activity is finishing, so the hosted Activities are paused
		// with the same flag.
		this.localActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The manager is recreated with the view, so the hosted Activities are destroyed here.
		this.localActivityManager.dispatchDestroy(true);
	}
}
