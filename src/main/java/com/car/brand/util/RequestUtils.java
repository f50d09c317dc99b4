package com.car.brand.util;

import android.content.Context;

import com.car.brand.R;

public class RequestUtils {

	private static String mToken;
	private static String mAppKey;

	public static String getToken() {
		return !StringUtils.isEmpty(mToken) ? mToken : "";
	}

	/**
	 * Set new token to request property
	 * 
	 * @param newToken String
	 */
	public static void setToken(String newToken) {
		// Empty values are ignored, so the token cannot be cleared once set. getToken returns ""
		// rather than null until then.
		if (!StringUtils.isEmpty(newToken))
			mToken = newToken;
	}

	

	/**
	 * Reads the resource string and ignores any value given to setAppKey.
	 */
	public static String getAppKey(Context context) {
		return context.getString(R.string.prilalio_appkey);
	}
	
	/**
	 * Set new app_key to request property
	 * 
	 * @param appKey String
	 */
	public static void setAppKey(String appKey) {
		if (!StringUtils.isEmpty(appKey))
			mAppKey = appKey;
	}

	
	
	/**
	 * @return the mAppKey
	 */
	public static String getAppKey() {
		return mAppKey;
	}
	
}
