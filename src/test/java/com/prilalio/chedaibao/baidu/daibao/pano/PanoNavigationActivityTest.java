/*
 * Robolectric tests of the panorama screen, opened from the single-vehicle map of vehicle 1001 by
 * tapping iv_mapClear and building PanoNavigationActivity from the started intent. They check the
 * title and car-marker position, that recreation keeps the title, and that an intent with only a
 * plate number gets a toast and finishes.
 */
package com.prilalio.chedaibao.baidu.daibao.pano;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanoNavigationActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void panoramaOpensAtTheVehicle() throws Exception {
		LocationServiceSingleActivity single = LocationServiceSingleActivityTest.openFromList("1001");
		single.findViewById(R.id.iv_mapClear).performClick();
		Intent intent = shadowOf(single).getNextStartedActivity();
		PanoNavigationActivity activity = Robolectric.buildActivity(PanoNavigationActivity.class, intent).setup().get();
		assertEquals("粤B12345", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
		// Reads the private mCarMarker through the helper get and compares its latitude, within
		// 1e-6, with the point bd returns for the vehicle's coordinates.
		assertEquals(LocationServiceSingleActivityTest.bd(22.5431, 114.0579).latitude, ((Marker) LocationServiceSingleActivityTest.get(activity, "mCarMarker")).getPosition().latitude, 1e-6);
		Backend.idle(200);
		// After 200 ms of idling the screen must still be open, so no delayed work closes it when
		// a position was given.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.menu_btn_left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedPanoramaKeepsTheVehicleTitle() {
		LocationServiceSingleActivity single = LocationServiceSingleActivityTest.openFromList("1001");
		single.findViewById(R.id.iv_mapClear).performClick();
		Intent intent = shadowOf(single).getNextStartedActivity();
		// recreate() tears the activity down and builds it again, so the title must survive from
		// the intent or the saved state.
		PanoNavigationActivity activity = Robolectric.buildActivity(PanoNavigationActivity.class, intent).setup().recreate().get();
		assertEquals("粤B12345", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
	}

	@Test
	public void noPositionIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoNavigationActivity.class);
		// Only the plate is supplied and no position extras, which is the case the screen refuses.
		intent.putExtra("vehiclenum", "粤B12345");
		PanoNavigationActivity activity = Robolectric.buildActivity(PanoNavigationActivity.class, intent).setup().get();
		assertEquals("抱歉，此处不支持全景地图！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
