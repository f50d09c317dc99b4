/*
 * Checks that the over-speed threshold picker, started with a current value of "80", returns the
 * row the user taps as its OK result once the left menu button is pressed.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverSpeedThresholdActivityTest {

	@Test
	public void pickedThresholdIsReturned() {
		Intent intent = new Intent().putExtra("over_speed", "80");
		OverSpeedThresholdActivity activity = Robolectric.buildActivity(OverSpeedThresholdActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Row index 4 is expected to be the 100km/h entry, so the assertion below depends on the
		// list's order.
		shadowOf(list).performItemClick(4);
		activity.findViewById(R.id.menu_btn_left_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("100km/h", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}
}
