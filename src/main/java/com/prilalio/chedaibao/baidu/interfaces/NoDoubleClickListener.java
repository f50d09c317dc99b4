/*
 * Throttles clicks: onNoDoubleClick runs only when 1000 ms have passed since the last accepted
 * click.
 */
package com.prilalio.chedaibao.baidu.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 1 秒时忽略后一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Starting at -1000 lets the first click through even when elapsedRealtime is still below
	 * 1000.
	 */
	private long lastClickTime = -MIN_CLICK_DELAY_TIME;

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();
		// An ignored click does not move lastClickTime. For example, clicks at 10000, 10400 and
		// 11000 accept the first and the last.
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
