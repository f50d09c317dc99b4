package com.prilalio.chedaibao.baidu.daibao.city;

import com.baidu.mapapi.map.Marker;
import com.prilalio.chedaibao.baidu.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchI10Test {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void run() throws Exception {
		AllCityFragmentToXianActivity page = AllCityFragmentToXianActivityTest.openCity();
		CityAllLocationServiceCalsulateActivity map = (CityAllLocationServiceCalsulateActivity) AllCityFragmentToXianActivityTest.tab(page, 2);
		for (int i = 0; i < 6; i++) {
			Backend.idle(500);
			StringBuilder sb = new StringBuilder();
			for (Marker m : CityAllLocationServiceCalsulateActivityTest.markers(map.mBaiduMap)) {
				sb.append(" [" + m.getExtraInfo().getInt("markNumTAG") + " " + m.getTitle() + " " + m.getPosition() + " " + map.mBaiduMap.getProjection().toScreenLocation(m.getPosition()) + "]");
			}
			System.out.println("I10 h=" + map.mMapView.getHeight() + " zoom=" + map.mBaiduMap.getMapStatus().zoom + sb);
		}
	}
}
