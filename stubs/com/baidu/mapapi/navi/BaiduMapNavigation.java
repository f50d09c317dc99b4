// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation is handed to the Baidu Maps app, which is not here.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	/** Always throws: there is no Baidu Maps app on this device to run the navigation. */
	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
	}
}
