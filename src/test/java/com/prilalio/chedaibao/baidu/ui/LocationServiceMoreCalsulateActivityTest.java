/*
 * Opens the all-vehicles cluster map through AllProvinceCarLocationDaiBaoActivityTest's quick-menu
 * helper. It counts vehicles on the markers with
 * CityAllLocationServiceCalsulateActivityTest.vehiclesOnMarkers and expects all five. The title
 * bar's back button must then be visible and close the screen.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.view.View;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.city.CityAllLocationServiceCalsulateActivityTest;
import com.prilalio.chedaibao.baidu.daibao.province.AllProvinceCarLocationDaiBaoActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceMoreCalsulateActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void quickMenuShowsAllVehiclesOfTheHoldOnOneClusterMapAndBackCloses() {
		// The helper clicks the quick-menu entry R.id.elecLayout and returns the intent that click
		// starts.
		Intent intent = AllProvinceCarLocationDaiBaoActivityTest.quickMenu(R.id.elecLayout);
		assertEquals(LocationServiceMoreCalsulateActivity.class.getName(), intent.getComponent().getClassName());
		LocationServiceMoreCalsulateActivity map = Robolectric.buildActivity(LocationServiceMoreCalsulateActivity.class, intent).setup().get();
		assertTrue(Backend.waitUntil(() -> CityAllLocationServiceCalsulateActivityTest.vehiclesOnMarkers(map.mBaiduMap) == 5));
		// the city page's title containers stay hidden; its back button is still there and works
		View back = map.findViewById(R.id.menu_btn_left_btn);
		// isShown is true only when the view and every ancestor are visible, so it fails if the
		// hidden containers enclose the button.
		assertTrue(back.isShown());
		back.performClick();
		assertTrue(map.isFinishing());
	}
}
