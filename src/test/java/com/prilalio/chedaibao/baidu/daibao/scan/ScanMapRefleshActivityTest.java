/*
 * Checks the device position page opened with a scanObjectID extra, as it is opened after an
 * install upload. Once the address field fills, the device name, online flag, speed, heading text
 * and map centre must match the backend's data for object 1001, and no toast may appear on the
 * first load. The commit button must then refresh with a success toast. The right title button
 * must hide the info panel and relabel itself.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanMapRefleshActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Reads the current text of a TextView as a String; the id must name a TextView in a.
	 */
	private static String text(ScanMapRefleshActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDevicesPositionAndRefreshesOnRequest() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// as the install pictures page starts it after the upload
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanMapRefleshActivity.class).putExtra("scanObjectID", "1001");
		ScanMapRefleshActivity map = Robolectric.buildActivity(ScanMapRefleshActivity.class, intent).setup().get();
		// The address field is the signal that the position reply was applied, so the other fields
		// are read only after it is non-empty.
		assertTrue(Backend.waitUntil(() -> text(map, R.id.locaitonAddressTv).length() > 0));
		assertEquals("粤B12345", text(map, R.id.deviceTv));
		assertEquals("是", text(map, R.id.onofflineTv));
		assertEquals("35 Km/h", text(map, R.id.speedTv));
		assertEquals(map.getString(R.string.d_zd), text(map, R.id.directTv));
		// Latitude is compared with a 0.01-degree tolerance rather than exactly.
		assertEquals(22.5431, map.mBaiduMap.getMapStatus().target.latitude, 0.01);
		assertTrue(ShadowToast.shownToastCount() == 0);

		map.findViewById(R.id.btn_commit).performClick();
		// The refresh reply is asynchronous, so the test waits for the success toast instead of
		// checking it right after the click.
		assertTrue(Backend.waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast())));
		map.findViewById(R.id.rightTV).performClick();
		assertEquals(View.GONE, map.findViewById(R.id.showInfoLayout).getVisibility());
		// After hiding, the button offers 显示, the label for the reverse action.
		assertEquals("显示", text(map, R.id.rightTV));
	}
}
