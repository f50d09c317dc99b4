/*
 * Static wrapper over one private SharedPreferences file named QuickShPref. init must run before
 * any other call, because mPref stays null until then.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 快速存储工具（消息最后获取时间等）
 */
public class QuickShPref {

	/** 消息最后获取时间的 key 前缀，后接车辆 id 或绑定码 */
	public static final String MsgLastGetTime = "MsgLastGetTime";

	private static SharedPreferences mPref;

	public static void init(Context context) {
		mPref = context.getSharedPreferences("QuickShPref", Context.MODE_PRIVATE);
	}

	/**
	 * 未保存时返回 ""
	 */
	public static String getString(String key) {
		return mPref.getString(key, "");
	}

	/**
	 * 以字符串形式保存，供 getString 读取
	 */
	public static void putValueObject(String key, Object value) {
		// commit writes synchronously on the calling thread. Values are stored as their
		// toString(), so 42 becomes "42". A null value goes to putString(key, null), which
		// SharedPreferences treats as removing the key.
		mPref.edit().putString(key, value == null ? null : value.toString()).commit();
	}

	public static void removeObjByKey(String key) {
		mPref.edit().remove(key).commit();
	}
}
