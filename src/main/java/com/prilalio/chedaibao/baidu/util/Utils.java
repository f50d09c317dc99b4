/*
 * Returns a compact timestamp string and reads the app's version name and package name from the
 * PackageManager.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用通用工具类
 */
public class Utils {

	/** 当前时间，用于文件名，如 20240501120000 */
	public static String getNow() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** 获取当前程序版本名 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			// Looks up this app's own package with no extra flags; only versionName is used.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the method keeps and returns the initial "".
			e.printStackTrace();
		}
		return versionName;
	}

	/** 获取当前程序包名 */
	public static String getVersionPackName(Context context) {
		return context.getPackageName();
	}
}
