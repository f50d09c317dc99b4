/*
 * Shows three embedded activities as tabs inside a support fragment, driving them through a
 * LocalActivityManager that the fragment forwards its own lifecycle calls to. onCreateView
 * inflates the layout, clears the static list Bimp.drr, builds the manager and registers three
 * Intent-backed tabs. It then styles each tab indicator and installs a listener that repaints the
 * indicators whenever the selection changes. The manager field is assigned only in onCreateView,
 * so onResume, onPause and onDestroyView rely on it having run first. The title bar's left button
 * finishes the host activity.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.annotation.SuppressLint;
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
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.fragment.BaseFragmentV4;
import com.prilalio.chedaibao.baidu.uppic.Bimp;

public class FragmentTabHostScan extends BaseFragmentV4 {
	private View mMainView;
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Created anew on each onCreateView and null before the first one; every lifecycle forward
	 * below dereferences it.
	 */
	private LocalActivityManager localActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		mMainView = inflater.inflate(R.layout.fragment_tabhost_scan, container,
				false);
		// Empties the shared static list each time the view is built, so entries left from an
		// earlier visit do not carry over into the tabs.
		Bimp.drr.clear();
		((TextView) mMainView.findViewById(R.id.ab_title)).setText(getString(R.string.scan_write));
		mMainView.findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
		// Stored for onClick, which casts it to Activity to finish the host screen.
		mContext = getActivity();
		tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);
		// With no divider the left, middle and right background drawables sit edge to edge as one
		// segmented strip.
		tabWidget.setDividerDrawable(null);
		   
		// Passing true selects single mode, in which the manager keeps only one embedded activity
		// resumed at a time.
		localActivityManager = new LocalActivityManager(getActivity(), true);
		// Must come before tabHost.setup so the embedded activities can be restored from the saved
		// bundle.
		localActivityManager.dispatchCreate(savedInstanceState);
		
		// TabHost needs this overload before any tab whose content is an Intent can be added; the
		// plain setup() would make those addTab calls fail.
		tabHost.setup(localActivityManager);
		
		Resources res = getResources();

		Intent inputIntent = new Intent(getActivity(),ScanInputIMaintainActivity.class);
		Intent maintainIntent = new Intent(getActivity(),SentScanDeviceFixMaintainList.class);
		Intent imeiIntent = new Intent(getActivity(), ScanInputImeiForSep.class);
		
		// These tag strings are matched literally in onTabChanged, so renaming one here means
		// renaming it there too.
		tabHost.addTab(tabHost.newTabSpec("tabViewDefault").setIndicator(getString(R.string.new_load_str), res.getDrawable(R.drawable.ic_launcher)).setContent(inputIntent));
		tabHost.addTab(tabHost.newTabSpec("tabViewAttention").setIndicator(getString(R.string.weihu_str), res.getDrawable(R.drawable.ic_launcher)).setContent(maintainIntent));
		tabHost.addTab(tabHost.newTabSpec("tabViewLatest").setIndicator(getString(R.string.chaiji_str), res.getDrawable(R.drawable.ic_launcher)).setContent(imeiIntent));
		
		 // Mirrors the listener's "tabViewDefault" state, because the first tab starts selected
		 // and the listener is not registered yet. Height 70 is raw pixels, and any index from 2
		 // up takes the right-end style.
		 for (int i = 0; i < tabWidget.getChildCount(); i++) {
			 tabWidget.getChildAt(i).getLayoutParams().height = 70;
	            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);         
	            tv.setTextSize( 16);
	            if(i==0){	           
		            tv.setTextColor(Color.rgb(255, 255, 255));
		            tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
	            }
	            else if(i==1){
	            	tv.setTextColor(Color.rgb(255, 96, 88));
	            	tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_middle);
	            }else{
	            	tv.setTextColor(Color.rgb(255, 96, 88));
	            	tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_right);
	            }
	        }    
		 // highlight the selected tab and reset the other two
		 tabHost.setOnTabChangedListener(new OnTabChangeListener() {	
				@Override
				public void onTabChanged(String tabId) {				    
			        // Indices 0 to 2 are hard-coded, so the listener assumes exactly three tabs.
			        // The selected tab gets white text and its _pressed drawable, and the other
			        // two get rgb(255, 96, 88) text and plain drawables.
			        if (tabId.equals("tabViewDefault")) {
			        	TextView tv1 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
						 tv1.setTextColor(Color.rgb(255, 255, 255));
						 tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
						 TextView tv2 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
						 tv2.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);
						 TextView tv3 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
						 tv3.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);
			
			        } else if (tabId.equals("tabViewAttention")) {
			        	 TextView tv1 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
						 tv1.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);
						 TextView tv2 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
						 tv2.setTextColor(Color.rgb(255, 255, 255));
						 tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle_pressed);
						 TextView tv3 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
						 tv3.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);
			        } else if (tabId.equals("tabViewLatest")) {
			        	TextView tv1 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
						 tv1.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);
						 TextView tv2 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
						 tv2.setTextColor(Color.rgb(255, 96, 88));
						 tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);
						 TextView tv3 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
						 tv3.setTextColor(Color.rgb(255, 255, 255));
						 tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right_pressed);
			        }
				}	
			});
		
		return mMainView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast assumes onCreateView has already set mContext to the host activity.
		case R.id.menu_btn_left_btn: {
			((Activity) mContext).finish();
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes the current embedded activity along with the fragment.
		localActivityManager.dispatchResume();
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		super.onPause();
		// isFinishing tells the manager whether to finish the embedded activities instead of only
		// pausing them.
		localActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onDestroyView() {
		// The manager belongs to this view; its embedded activities go with it.
		localActivityManager.dispatchDestroy(true);
		// The embedded activities are destroyed before the fragment's own view teardown runs.
		super.onDestroyView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogUtil.D("2222222222222222222222222");
	}

}
