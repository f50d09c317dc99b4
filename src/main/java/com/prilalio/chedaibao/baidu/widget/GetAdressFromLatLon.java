/*
 * Reverse-geocodes a longitude/latitude pair through Network, turning parse failures and null
 * results into an empty string.
 */
package com.prilalio.chedaibao.baidu.widget;

import com.prilalio.chedaibao.baidu.net.Network;

/**
 * 经纬度转地址（逆地理编码），同步调用，要在子线程里用。参数顺序是先经度后纬度；失败返回""
 */
public class GetAdressFromLatLon {

	public static String getAdressFromLonLat(String lon, String lat) {
		try {
			// Any parse failure, including a null or non-numeric argument, is caught and yields
			// "".
			return getAdressFromLonLat(Double.parseDouble(lon.trim()), Double.parseDouble(lat.trim()));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAdressFromLonLat(double lon, double lat) {
		// Network takes latitude first, so the order is swapped here.
		String address = Network.getAddressByLatLngDB(lat, lon);
		return address == null ? "" : address;
	}
}
