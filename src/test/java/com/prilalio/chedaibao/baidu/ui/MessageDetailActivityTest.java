/*
 * Robolectric tests of MessageDetailActivity, driven only by intent extras. A type 4 fence alarm
 * builds its text from VehicleNum and Addr, hides the moving-address line, and fetches the fence
 * for PolygonID into the private mEfenceInfo field. It also centres the map on Lat/Lon. Type 1
 * messages with empty or absent coordinates show MsgContent and a toast saying the vehicle
 * coordinates could not be obtained.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void fenceAlarmIsShownAndItsFenceFetched() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Coordinates are passed as strings; 22.54 later becomes the map's target latitude.
		Intent intent = new Intent().putExtra("msgType", "4").putExtra("Titile", "出电子围栏报警").putExtra("VehicleNum", "粤B12345")
				.putExtra("Addr", "深圳市南山区").putExtra("PolygonID", "55").putExtra("AlarmTypeID", "1")
				.putExtra("Time", "2024-05-01 08:00:00").putExtra("Lat", "22.54").putExtra("Lon", "113.95");
		MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		// The text is built as 车辆 + VehicleNum + 在 + Addr + 发生报警.
		assertEquals("车辆粤B12345在深圳市南山区发生报警", ((TextView) activity.findViewById(R.id.tv_poiadress)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_move_address).getVisibility());
		// The fence result lands in a private field, read by reflection until the request has
		// returned.
		assertTrue(Backend.waitUntil(() -> ReflectionHelpers.getField(activity, "mEfenceInfo") != null));
		Backend.idle(1000);
		// The map is centred exactly on the Lat extra, to within 1e-6.
		assertEquals(22.54, ((MapView) activity.findViewById(R.id.mMapView)).getMap().getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void badCoordinatesAreReported() {
		// Lat and Lon set to empty strings still count as bad coordinates; this test runs without
		// a login.
		Intent intent = new Intent().putExtra("msgType", "1").putExtra("MsgContent", "断电报警").putExtra("Lat", "").putExtra("Lon", "");
		MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		assertEquals("断电报警", ((TextView) activity.findViewById(R.id.tv_poiadress)).getText().toString());
		assertEquals("未能获取到车辆坐标.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageWithoutCoordinatesIsReported() {
		Intent intent = new Intent().putExtra("msgType", "1").putExtra("MsgContent", "断电报警");
		// The same toast appears when the coordinate keys are missing entirely.
		Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
		assertEquals("未能获取到车辆坐标.", ShadowToast.getTextOfLatestToast());
	}
}
