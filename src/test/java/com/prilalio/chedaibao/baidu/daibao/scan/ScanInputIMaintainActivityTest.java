/*
 * Tests of the new-install flow. A plate entered on ScanInputIMaintainActivity is looked up and
 * fills the vehicle fields. The next screen scans an IMEI and binds that device, and the pictures
 * screen opens with the new ids. clickInLatestDialog and scanImei are shared with
 * ScanInputImeiForSepTest. scanImei goes through CaptureActivity to the manual IMEI screen and
 * hands each result back one level at a time, as the system would when those activities finish.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.daibao.CarManManualInputIMEIActivity;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.uppic.PublishedFixActivity;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanInputIMaintainActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Taps the button with this text in the dialog shown last. */
	static void clickInLatestDialog(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also returns views whose text only contains the word, so the loop
		// keeps just a Button whose whole text is equal.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		// Fails the test with the missing label instead of clicking the wrong control.
		throw new AssertionError("no button " + text);
	}

	/** Opens the scanner from the screen, types the IMEI by hand and hands the result back as the system would. */
	static void scanImei(Activity screen, int scanViewId, String imei) {
		screen.findViewById(scanViewId).performClick();
		// The screen starts the scanner for a result, so the intent is taken from the for-result
		// queue.
		Intent toCapture = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), toCapture.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
		capture.findViewById(R.id.capture_manual_input_btn).performClick();
		Intent toManual = shadowOf(capture).getNextStartedActivityForResult().intent;
		CarManManualInputIMEIActivity manual = Robolectric.buildActivity(CarManManualInputIMEIActivity.class, toManual).setup().get();
		((EditText) manual.findViewById(R.id.device_imei_et)).setText(imei);
		manual.findViewById(R.id.btn_finish).performClick();
		// Results go up in order: the manual screen's result to the capture screen first, then the
		// capture screen's result to the calling screen. The reverse order would hand the screen
		// the capture result before it holds the IMEI.
		shadowOf(capture).receiveResult(toManual, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
		shadowOf(screen).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Cleared so the caller's later getNextStartedActivity sees only screens started after the
		// scan.
		shadowOf(screen).clearNextStartedActivities();
	}

	@Test
	public void newInstallOnAFoundVehicleBindsTheScannedDeviceAndOpensThePictures() {
		ScanInputIMaintainActivity input = lookUpYueA11111();
		assertEquals("大众帕萨特2.0T 自动", ((TextView) input.findViewById(R.id.carBrandTv)).getText().toString());
		assertEquals("LSVCC1111111111", ((TextView) input.findViewById(R.id.carFrameEdit)).getText().toString());
		input.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(input).getNextStartedActivity();
		// The looked-up vehicle's id "503" travels on in the serialized VehicleBean.
		assertEquals("503", ((VehicleBean) next.getSerializableExtra("vehicleBean")).vehicleid);

		ScanInputImeiActivity scan = Robolectric.buildActivity(ScanInputImeiActivity.class, next).setup().get();
		scanImei(scan, R.id.scanView, "861234567890005");
		// Commit must be enabled and the device's owner name filled, which shows the scanned IMEI
		// was looked up.
		Backend.waitUntil(() -> scan.findViewById(R.id.btn_commit).isEnabled() && ((TextView) scan.findViewById(R.id.upUserTv)).length() > 0);
		assertEquals("示范集团", ((TextView) scan.findViewById(R.id.upUserTv)).getText().toString());
		((EditText) scan.findViewById(R.id.simTv)).setText("1064800000005");
		((EditText) scan.findViewById(R.id.carNoTv)).setText("粤A11111");
		scan.findViewById(R.id.btn_commit).performClick();
		Intent pics = Backend.waitForStart(scan);
		assertEquals(PublishedFixActivity.class.getName(), pics.getComponent().getClassName());
		// The pictures screen gets the new object id 1005 and the vehicle id 503.
		assertEquals("1005", pics.getStringExtra("final_objectID"));
		assertEquals("503", pics.getStringExtra("final_vehicleAddId"));

		// the device is now on the vehicle, and the vehicle keeps its type, frame and engine numbers
		DeviceInfoBean device = (DeviceInfoBean) ObjectList.getDeviceBaseInfo("100", "861234567890005").getSerializable("Entity");
		assertEquals("503", device.vehicleId);
		assertEquals("1064800000005", device.vehsim);
		VehicleBean vehicle = (VehicleBean) ObjectList.searchVehicleBaseInfo("粤A11111").getSerializable("vehicleBean");
		assertEquals("001002001", vehicle.vehtypecode);
		assertEquals("LSVCC1111111111", vehicle.shelfcode);
		assertEquals("EA888003", vehicle.enginecode);
	}

	@Test
	public void changingThePlateLetterAfterALookupGoesOnAsANewVehicle() {
		ScanInputIMaintainActivity input = lookUpYueA11111();
		// 粤A11111 was found; the user then picks another letter and goes on
		input.findViewById(R.id.carShortTvEng).performClick();
		// Picking "B" after the lookup found 粤A11111 changes the plate, so the vehicle is sent
		// with its id reset to "0" instead of 503.
		clickInLatestDialog("B");
		input.findViewById(R.id.btn_next).performClick();
		VehicleBean sent = (VehicleBean) shadowOf(input).getNextStartedActivity().getSerializableExtra("vehicleBean");
		assertEquals("粤B11111", sent.carNameAndBelong);
		assertEquals("0", sent.vehicleid);
	}

	/** Logs in, opens the plate screen and enters 粤A11111 until its lookup has filled the fields. */
	private static ScanInputIMaintainActivity lookUpYueA11111() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Built without an intent; the screen depends only on the stored login from the line
		// above.
		ScanInputIMaintainActivity input = Robolectric.buildActivity(ScanInputIMaintainActivity.class).setup().get();
		input.findViewById(R.id.carShortTv).performClick();
		clickInLatestDialog("粤");
		input.findViewById(R.id.carShortTvEng).performClick();
		clickInLatestDialog("A");
		((EditText) input.findViewById(R.id.carFullNameEdit)).setText("11111");
		// A filled brand field shows that the lookup for 粤A11111 has completed.
		Backend.waitUntil(() -> ((TextView) input.findViewById(R.id.carBrandTv)).length() > 0);
		return input;
	}
}
