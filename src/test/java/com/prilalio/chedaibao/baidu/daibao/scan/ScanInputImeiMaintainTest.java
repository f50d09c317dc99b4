/*
 * Robolectric tests for the maintenance screen reached by scanning a device IMEI. Each test logs
 * in, builds ScanInputImeiMaintain, feeds it an IMEI through the scan helper of
 * ScanInputIMaintainActivityTest, waits for one field to be filled from the backend, then edits
 * that field and commits. The result is checked on the device record read back through ObjectList,
 * so a pass shows the edit reached the backend and not only the form. The first test also checks
 * the intent the screen starts for the pictures page.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.uppic.Bimp;
import com.prilalio.chedaibao.baidu.uppic.PublishedFixActivity;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScanInputImeiMaintainTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void maintenanceSavesTheNewSimAndOpensThePicturesInMaintenanceMode() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ScanInputImeiMaintain scan = Robolectric.buildActivity(ScanInputImeiMaintain.class).setup().get();
		ScanInputIMaintainActivityTest.scanImei(scan, R.id.scanView, "861234567890001");
		// The edit must come after the lookup fills the field; a value loaded later could replace
		// the typed SIM.
		Backend.waitUntil(() -> ((TextView) scan.findViewById(R.id.simTv)).length() > 0);
		((EditText) scan.findViewById(R.id.simTv)).setText("1064800000099");
		scan.findViewById(R.id.btn_commit).performClick();
		Intent pics = Backend.waitForStart(scan);
		assertEquals(PublishedFixActivity.class.getName(), pics.getComponent().getClassName());
		// The expected ids tie IMEI 861234567890001 to object 1001 on vehicle 501, the same pair
		// the picture tests use.
		assertEquals("1001", pics.getStringExtra("final_objectID"));
		assertEquals("501", pics.getStringExtra("final_vehicleAddId"));
		// The test takes a false Bimp.intoFixOrNewLoad as the pictures page opening for
		// maintenance, not for a new install.
		assertFalse(Bimp.intoFixOrNewLoad);
		// Reads the device back under user id 100 and the scanned IMEI to prove the new SIM was
		// stored.
		DeviceInfoBean device = (DeviceInfoBean) ObjectList.getDeviceBaseInfo("100", "861234567890001").getSerializable("Entity");
		assertEquals("1064800000099", device.vehsim);
	}

	@Test
	public void maintenanceSavesAPlateShortenedToItsTrailingPart() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ScanInputImeiMaintain scan = Robolectric.buildActivity(ScanInputImeiMaintain.class).setup().get();
		ScanInputIMaintainActivityTest.scanImei(scan, R.id.scanView, "861234567890001");
		Backend.waitUntil(() -> ((TextView) scan.findViewById(R.id.carNoTv)).length() > 0);
		// the shown plate 粤B12345 loses its province, the SIM stays
		((EditText) scan.findViewById(R.id.carNoTv)).setText("B12345");
		scan.findViewById(R.id.btn_commit).performClick();
		Backend.waitForStart(scan);
		DeviceInfoBean device = (DeviceInfoBean) ObjectList.getDeviceBaseInfo("100", "861234567890001").getSerializable("Entity");
		// Only the trailing part typed into the field is stored; the province prefix shown earlier
		// is not added back.
		assertEquals("B12345", device.objectname);
	}
}
