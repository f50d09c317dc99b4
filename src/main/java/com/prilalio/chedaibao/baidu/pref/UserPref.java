/*
 * Lazily created singleton with no state of its own; each getter reads the current login values
 * from LoadingActivity's static methods.
 */
package com.prilalio.chedaibao.baidu.pref;

import com.prilalio.chedaibao.baidu.ui.LoadingActivity;

/**
 * 当前登录用户的信息（登录时保存在 SharedPreferences "user" 中）
 */
public class UserPref {

	private static UserPref mInstance = null;

	private UserPref() {
	}

	/**
	 * synchronized so that two threads calling at the same time cannot create two instances.
	 */
	public static synchronized UserPref getInstance() {
		if (mInstance == null) {
			mInstance = new UserPref();
		}
		return mInstance;
	}

	public String getUserID() {
		return LoadingActivity.getUserID();
	}

	/** "UserName=…&Pwd=…" */
	public String getUserNameAndPassword() {
		return LoadingActivity.getUserAndPwd();
	}

	/** "1" 帐号登录，"2" 设备号登录 */
	public String getUserType() {
		return LoadingActivity.getUserType();
	}

	public String getUserObjectid() {
		return LoadingActivity.getObjectID();
	}
}
