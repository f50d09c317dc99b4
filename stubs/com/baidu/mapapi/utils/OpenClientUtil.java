// Stand-in for the Baidu map SDK's OpenClientUtil: there is no Baidu Maps app download to open here, so it does nothing.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
	public static void getLatestBaiduMapApp(Context context) {
	}
}
