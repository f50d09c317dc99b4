/*
 * A Robolectric walk-through of choosing a vehicle by hand. On the install form, a plate with no
 * match leads to the brand, series and type pickers, each built from the intent the previous
 * screen started. The form must then show the chosen names and pass their codes on in the
 * VehicleBean it sends to the next screen.
 */
package com.car.brand.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanInputIMaintainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarManSelCarBrandActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Waits for the screen's list, taps the row with this text and returns the intent it starts. */
	private static Intent pick(Activity screen, int listId, String row) {
		ListView list = (ListView) screen.findViewById(listId);
		// The list fills after the backend answers, so this waits until the adapter has rows;
		// populateItems then has the shadow create the child views that the loop searches.
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(com.car.brand.R.id.tv_text);
			if (row.equals(text.getText().toString())) {
				// Position and id are both i. The started intent is read right after the click, so
				// null comes back if the click started nothing.
				list.performItemClick(list.getChildAt(i), i, i);
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + row);
	}

	@Test
	public void brandSeriesAndTypeChosenComeBackToTheInstallScreen() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ActivityController<ScanInputIMaintainActivity> install = Robolectric.buildActivity(ScanInputIMaintainActivity.class).setup();
		// a plate the server doesn't know: its lookup finds nothing, so the brand is picked by hand
		((EditText) install.get().findViewById(R.id.carFullNameEdit)).setText("B6789");
		// A dialog appearing marks the reply to the plate lookup; clicking the brand field before
		// that would act while the lookup is still pending.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		install.get().findViewById(R.id.scancarBrandViewLayout).performClick();
		Intent toBrand = shadowOf(install.get()).getNextStartedActivityForResult().intent;
		// Stopping the form here and restarting it later replays the lifecycle a screen gets when
		// it returns from the pickers, and the brand label is checked only after that.
		install.pause().stop();

		CarManSelCarBrandActivity brand = Robolectric.buildActivity(CarManSelCarBrandActivity.class, toBrand).setup().get();
		Intent toSeries = pick(brand, com.car.brand.R.id.brand_lv_list, "大众");
		CarManSelCarSeriersActivity series = Robolectric.buildActivity(CarManSelCarSeriersActivity.class, toSeries).setup().get();
		Intent toType = pick(series, com.car.brand.R.id.lv_list, "朗逸");
		CarManSelCarTypeActivity type = Robolectric.buildActivity(CarManSelCarTypeActivity.class, toType).setup().get();
		pick(type, com.car.brand.R.id.lv_list, "1.4T 自动");
		assertTrue(type.isFinishing());

		install.restart().start().resume();
		assertEquals("大众朗逸1.4T 自动", ((TextView) install.get().findViewById(R.id.carBrandTv)).getText().toString());
		((EditText) install.get().findViewById(R.id.carFrameEdit)).setText("LSVNEW0000000001");
		((EditText) install.get().findViewById(R.id.carEngineEdit)).setText("EA211999");
		install.get().findViewById(R.id.btn_next).performClick();
		// Codes, not names, are checked here, so each picker's row code must have reached the
		// form's VehicleBean.
		VehicleBean vehicle = (VehicleBean) shadowOf(install.get()).getNextStartedActivity().getSerializableExtra("vehicleBean");
		assertEquals("0", vehicle.vehicleid);
		assertEquals("001", vehicle.bardnameCode);
		assertEquals("001", vehicle.vehserieCode);
		assertEquals("002", vehicle.vehtypTypeCode);
	}
}
