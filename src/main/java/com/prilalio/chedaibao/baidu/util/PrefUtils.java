/*
 * Wraps one named private SharedPreferences file. After beginTransaction, setter calls collect in
 * one Editor and are written together by commit; without an open transaction, each setter commits
 * immediately on its own.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences 封装。
 * beginTransaction 之后的写入暂存，直到 commit 才一起保存；其余写入立即保存。
 */
public class PrefUtils {

	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor = null;

	public PrefUtils(Context context, String fileName) {
		mPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void beginTransaction() {
		// Calling this again replaces the open editor, and any writes not yet committed through
		// the old one are dropped.
		mEditor = mPref.edit();
	}

	public void commit() {
		if (mEditor != null) {
			// commit() writes synchronously on the calling thread.
			mEditor.commit();
			// Cleared, so later setters fall back to immediate commits.
			mEditor = null;
		}
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return mPref.getBoolean(key, defValue);
	}

	public int getPrefInt(String key, int defValue) {
		return mPref.getInt(key, defValue);
	}

	public void setPrefBoolean(String key, boolean value) {
		if (mEditor != null) {
			mEditor.putBoolean(key, value);
		} else {
			// Without a transaction, each write opens its own editor and commits at once.
			mPref.edit().putBoolean(key, value).commit();
		}
	}

	public void setPrefInt(String key, int value) {
		if (mEditor != null) {
			mEditor.putInt(key, value);
		} else {
			mPref.edit().putInt(key, value).commit();
		}
	}
}
