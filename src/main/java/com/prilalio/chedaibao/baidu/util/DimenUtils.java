/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DimenUtils {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so the result is 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
