/*
 * Checks that the device page, built without an intent, takes its vehicle from the stored
 * cobjectid preference. It also checks that its three rows start the parking distribution screen,
 * the rename screen for result and the SIM web page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceFixDetailActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void rowsOpenTheDevicePagesOfTheLastVehicle() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Written after login and before the activity is built, so the vehicle the page reads is
		// 1003.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("cobjectid", "1003").commit();
		ScanDeviceFixDetailActivity activity = Robolectric.buildActivity(ScanDeviceFixDetailActivity.class).setup().get();
		activity.findViewById(R.id.rl_more_activity_tcfb).performClick();
		Intent parking = shadowOf(activity).getNextStartedActivity();
		assertEquals(ParkingDistributionActivity.class.getName(), parking.getComponent().getClassName());
		// The parking intent carries the vehicle as a serialized ObjectData under mObjectMain.
		assertEquals("1003", ((ObjectData) parking.getSerializableExtra("mObjectMain")).mObjectID);
		activity.findViewById(R.id.rl_device_activity_llcx).performClick();
		ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UpdateDeviceNameActivity.class.getName(), rename.intent.getComponent().getClassName());
		// The rename screen is started for result, and the assertion fixes its request code at
		// 100.
		assertEquals(100, rename.requestCode);
		activity.findViewById(R.id.rl_more_activity_llcx).performClick();
		assertEquals(WebViewSIMActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
