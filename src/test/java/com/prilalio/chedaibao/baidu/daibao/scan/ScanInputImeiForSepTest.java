/*
 * Tests of device removal. A scanned IMEI on ScanInputImeiForSep shows the vehicle's plate.
 * ScanInputPwdForSep checks the device password, and ScanInputPwdForSepToPic takes a reason and a
 * dialog confirmation, after which the backend holds the device with vehicleId "0". Without a
 * scanned IMEI, commit only shows a toast.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanInputImeiForSepTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void removalChecksTheDevicePasswordAndTakesTheDeviceOffItsVehicle() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ScanInputImeiForSep find = Robolectric.buildActivity(ScanInputImeiForSep.class).setup().get();
		// The IMEI is fed in through the shared scanner helper; this device is on 粤B12345 in the
		// backend.
		ScanInputIMaintainActivityTest.scanImei(find, R.id.scanView, "861234567890001");
		Backend.waitUntil(() -> ((TextView) find.findViewById(R.id.carNoTv)).length() > 0);
		assertEquals("粤B12345", ((TextView) find.findViewById(R.id.carNoTv)).getText().toString());
		find.findViewById(R.id.btn_commit).performClick();
		Intent toPwd = shadowOf(find).getNextStartedActivity();

		ScanInputPwdForSep pwd = Robolectric.buildActivity(ScanInputPwdForSep.class, toPwd).setup().get();
		((EditText) pwd.findViewById(R.id.loginEdit)).setText("123");
		pwd.findViewById(R.id.btn_commit).performClick();
		// A wrong password gives the "验证失败" toast, and no next screen starts.
		Backend.waitUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pwd).getNextStartedActivity());
		((EditText) pwd.findViewById(R.id.loginEdit)).setText("888888");
		pwd.findViewById(R.id.btn_commit).performClick();
		Intent toPic = Backend.waitForStart(pwd);
		assertEquals(ScanInputPwdForSepToPic.class.getName(), toPic.getComponent().getClassName());

		ScanInputPwdForSepToPic pic = Robolectric.buildActivity(ScanInputPwdForSepToPic.class, toPic).setup().get();
		// Waits until the install location has loaded from the backend.
		Backend.waitUntil(() -> ((TextView) pic.findViewById(R.id.load_location_edit)).length() > 0);
		assertEquals("安装在仪表台下", ((TextView) pic.findViewById(R.id.load_location_edit)).getText().toString());
		((EditText) pic.findViewById(R.id.chai_reaion_edit)).setText("客户结清");
		pic.findViewById(R.id.btn_chai).performClick();
		// Removal happens only after the confirm button in the dialog is pressed.
		ScanInputIMaintainActivityTest.clickInLatestDialog(pic.getString(R.string.confirm));
		Backend.waitUntil(pic::isFinishing);
		assertTrue(pic.isFinishing());
		DeviceInfoBean device = (DeviceInfoBean) ObjectList.getDeviceBaseInfo("100", "861234567890001").getSerializable("Entity");
		// A vehicleId of "0" shows the device is no longer bound to a vehicle.
		assertEquals("0", device.vehicleId);
	}

	@Test
	public void removalWithoutAScannedDeviceGoesNoFurther() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ScanInputImeiForSep find = Robolectric.buildActivity(ScanInputImeiForSep.class).setup().get();
		// Commit is pressed with no IMEI scanned, so the screen stops with a toast and starts
		// nothing.
		find.findViewById(R.id.btn_commit).performClick();
		assertNull(shadowOf(find).getNextStartedActivity());
		assertEquals("请输入完整的IMEI号", ShadowToast.getTextOfLatestToast());
	}
}
