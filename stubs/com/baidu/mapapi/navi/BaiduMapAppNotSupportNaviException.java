// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: thrown when no Baidu Maps app can take the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
