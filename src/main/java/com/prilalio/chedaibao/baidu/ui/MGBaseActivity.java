/*
 * Base activity that colours the status bar. On KitKat and later the window is made translucent,
 * and on every version SystemBarTintManager is asked to tint the bar with the title bar colour
 * resource.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.SystemBarTintManager;

/**
 * 应用界面的基类
 */
public class MGBaseActivity extends Activity {

	/****************************
	 * 沉浸式状态栏：4.4 以上设置透明状态栏，并着上标题栏的颜色
	 ****************************/
	protected void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it, while the
		// tint manager is still set up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.action_bar_top_title);// 通知栏所需颜色
	}

	/**
	 * Sets or clears only the translucent status bit in the window flags, leaving the other flags
	 * as they are, then writes the attributes back so the window applies them.
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
