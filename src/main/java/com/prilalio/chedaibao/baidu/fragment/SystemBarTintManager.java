/*
 * Colours the area under a translucent status bar. It adds a full-width view, one status bar tall,
 * to the top of the window's decor view. The view starts hidden, and setStatusBarTintEnabled shows
 * it only if the window already had FLAG_TRANSLUCENT_STATUS when this object was built.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 通知栏着色：窗口为透明状态栏（FLAG_TRANSLUCENT_STATUS）时，在状态栏下面铺一块颜色
 */
public class SystemBarTintManager {

	private final Activity mActivity;
	private final View mStatusBarTintView;
	private final boolean mTranslucentStatus;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
		Window win = activity.getWindow();
		// The flag is read once here, so it must be added to the window before this constructor
		// runs; a later change is not seen.
		mTranslucentStatus = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		ViewGroup decorView = (ViewGroup) win.getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	/** 只有透明状态栏时才显示着色块 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled && mTranslucentStatus ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundColor(mActivity.getResources().getColor(res));
	}

	private int getStatusBarHeight() {
		int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform dimen is not found, which gives a zero-height tint view.
		return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
	}
}
