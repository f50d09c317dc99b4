/*
 * Implements press-back-twice-to-exit. The first back press shows a toast and opens a 2-second
 * window; a second press inside that window finishes every activity through AppManager, plus the
 * context itself when it is an Activity. When the window expires, a delayed Runnable on the main
 * looper clears the flag and hides the toast. The host must forward its key events to onKeyDown.
 */
package com.prilalio.chedaibao.baidu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.ui.AppManager;

/**
 * 双击返回键退出：第一次按返回键提示，2 秒内再按一次退出程序
 */
public class DoubleClickExitHelper {

	private final Context mContext;
	private boolean isOnKeyBacking = false;
	/**
	 * Bound to the main looper, so the reset runs on the UI thread whichever thread creates the
	 * helper.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Toast mBackToast;

	/**
	 * Closes the window: a later back press again counts as the first one.
	 */
	private Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};

	public DoubleClickExitHelper(Context context) {
		mContext = context;
	}

	/** 处理返回键，其他按键不处理（返回 false） */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// This is the second press inside the window: the pending reset is cancelled and the toast
		// hidden before exiting.
		if (isOnKeyBacking) {
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			isOnKeyBacking = false;
			// 退出
			AppManager.getAppManager().finishAllActivity();
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			}
			return true;
		}
		isOnKeyBacking = true;
		// The toast is created once and reused, so repeated first presses do not stack several
		// toasts.
		if (mBackToast == null) {
			mBackToast = Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT);
		}
		mBackToast.show();
		// The 2000 ms delay is the length of the window for the second press.
		mHandler.postDelayed(onBackTimeRunnable, 2000);
		return true;
	}
}
