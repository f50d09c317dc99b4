/*
 * Checks the round trip between the track screen and the vehicle picker. After an account login,
 * LocationServiceTrackActivity is opened for vehicle 1001, and its list button starts
 * CarListActivity for a result. The picker is built from that exact intent. Once the picker lists
 * five vehicles and a row is tapped, its result is fed back into the track screen. The static
 * LocationServiceTrackActivity.mObjectMain must then describe the chosen vehicle.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void pickedVehicleIsWhatTheTrackScreenReadsBack() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ObjectData car = new ObjectData();
		car.mObjectID = "1001";
		LocationServiceTrackActivity track = Robolectric.buildActivity(LocationServiceTrackActivity.class,
				new Intent().putExtra("mObjectMain", car)).setup().get();
		Backend.idle(300);

		track.findViewById(R.id.iv_liebiao).performClick();
		// getNextStartedActivityForResult returns the intent together with its request code. Only
		// the intent is needed to build the picker, and the same intent is passed back to
		// receiveResult.
		Intent pick = shadowOf(track).getNextStartedActivityForResult().intent;
		assertEquals(CarListActivity.class.getName(), pick.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(CarListActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.car_list_lv);
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 5));

		list.performItemClick(null, 3, 3); // 粤A11111
		assertTrue(picker.isFinishing());
		// The picker closes with RESULT_CANCELED, not RESULT_OK. The test therefore passes that
		// result on unchanged and judges only the vehicle the track screen ends up with: 1004 at
		// latitude 23.135.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// Separately built activities do not deliver results to each other, so the picker's code
		// and intent are handed to the track screen by hand.
		shadowOf(track).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("1004", LocationServiceTrackActivity.mObjectMain.mObjectID);
		assertEquals("23.135", LocationServiceTrackActivity.mObjectMain.mLat);
	}
}
