/*
 * Renames vehicle 1002 through the device page's rename row. A blank name is refused with a toast,
 * and a real name closes the screen with a success toast. Reloading the vehicle through ObjectList
 * then shows the new name.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.widget.EditText;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDeviceNameActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void deviceIsRenamed() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ObjectData vehicle = new ObjectData();
		vehicle.mObjectID = "1002";
		// Here the device page gets its vehicle from the mObjectMain extra, not from the
		// preference used in ScanDeviceFixDetailActivityTest.
		ScanDeviceFixDetailActivity detail = Robolectric.buildActivity(ScanDeviceFixDetailActivity.class,
				new Intent().putExtra("mObjectMain", vehicle)).setup().get();
		detail.findViewById(R.id.rl_device_activity_llcx).performClick();
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		UpdateDeviceNameActivity activity = Robolectric.buildActivity(UpdateDeviceNameActivity.class, next).setup().get();

		EditText name = (EditText) activity.findViewById(R.id.et_deviceName);
		// A lone space is refused just like an empty name.
		name.setText(" ");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入用户名称", ShadowToast.getTextOfLatestToast());

		name.setText("粤B 新车");
		activity.findViewById(R.id.btn_submit).performClick();
		// The rename completes after the click, and the screen finishing marks it done.
		assertTrue(Backend.waitUntil(activity::isFinishing));
		assertEquals(activity.getString(R.string.xgsbmc_sucess), ShadowToast.getTextOfLatestToast());
		// Loads the vehicle again outside the UI to confirm the new name was stored.
		ObjectData loaded = (ObjectData) ObjectList.UpdataObjectDataTrackUnknown("1002", false).getSerializable("obj_location");
		assertEquals("粤B 新车", loaded.mObjectName);
	}
}
