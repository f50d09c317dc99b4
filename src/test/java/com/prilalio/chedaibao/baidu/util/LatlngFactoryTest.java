/*
 * Checks LatlngFactory.ConvertObjectData, which rewrites an ObjectData's mLat and mLon strings in
 * place according to mGPSFlag.
 */
package com.prilalio.chedaibao.baidu.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LatlngFactoryTest {

	private static ObjectData at(String lat, String lon, String gpsFlag) {
		ObjectData o = new ObjectData();
		o.mLat = lat;
		o.mLon = lon;
		o.mGPSFlag = gpsFlag;
		LatlngFactory.ConvertObjectData(o);
		return o;
	}

	@Test
	public void gpsPositionsAreShiftedToBaiduAndBaiduOnesKept() {
		ObjectData gps = at("22.5431", "114.0579", "300");
		// With flag 300, 22.5431 must move to about 22.5460, within 0.0003.
		assertEquals(22.5431 + 0.0029, Double.parseDouble(gps.mLat), 0.0003);
		assertEquals(114.0579 + 0.0117, Double.parseDouble(gps.mLon), 0.0003);

		ObjectData baidu = at("22.5431", "114.0579", "333");
		// With flag 333, the original strings must come back unchanged.
		assertEquals("22.5431", baidu.mLat);
		assertEquals("114.0579", baidu.mLon);
	}
}
