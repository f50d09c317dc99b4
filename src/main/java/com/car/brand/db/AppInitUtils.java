/*
 * Sets up the shared preference store and constructs an ObjectList with the context for the
 * library's local cache.
 */
package com.car.brand.db;

import android.content.Context;

import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

/**
 * 车型库模块初始化（在 Application.onCreate 中调用）
 */
public class AppInitUtils {

	public static void initApplication(Context context) {
		PreferenceUtilSDK.init(context);
		// 设置车型库数据的本地缓存
		new ObjectList(context);
	}
}
