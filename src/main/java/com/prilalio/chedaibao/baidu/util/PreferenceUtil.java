/*
 * Offers static access to the default SharedPreferences, captured once by init. Every getter and
 * commit method dereferences that field, so init must run before the first of them or the call
 * throws NullPointerException.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 快速存储工具类：全局 SharedPreferences 的静态封装，使用前先调用 init
 */
public class PreferenceUtil {

	private static SharedPreferences mSharedPreferences = null;

	public static void init(Context context) {
		// The application context is stored, so the preferences object outlives any single
		// activity.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return mSharedPreferences.getInt(key, defValue);
	}

	public static boolean commitString(String key, String value) {
		// Each commit method writes synchronously and returns whether the write succeeded.
		return mSharedPreferences.edit().putString(key, value).commit();
	}

	public static boolean commitBoolean(String key, boolean value) {
		return mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static boolean commitInt(String key, int value) {
		return mSharedPreferences.edit().putInt(key, value).commit();
	}
}
