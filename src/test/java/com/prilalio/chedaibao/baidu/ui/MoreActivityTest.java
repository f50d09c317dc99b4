/*
 * Robolectric tests of MoreActivity after a device login. openFromDeviceMap logs in with a device
 * number, opens the vehicle map and waits for the vehicle's SIM to load. It then clicks 更多 and
 * waits until the login switch shows the server's on state. The tests switch device login off and
 * back on with a new password, check that a failed request leaves the switch on, and check that
 * the SIM and parking pages open with this vehicle's data. The static
 * LocationServiceSingleActivity.mObjectMain is shared between the helper and later assertions.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.widget.EditText;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Device login, the vehicle map, its "更多" button; waits until the switch shows the server's state. */
	static MoreActivity openFromDeviceMap() {
		Intent map = Backend.login("861234567890001", "888888", true);
		LocationServiceSingleActivity single = Robolectric.buildActivity(LocationServiceSingleActivity.class, map).setup().get();
		// Waits for a non-empty SIM; the SIM page test compares its URL against this value.
		Backend.waitUntil(() -> LocationServiceSingleActivity.mObjectMain != null && LocationServiceSingleActivity.mObjectMain.mSIM != null
				&& !LocationServiceSingleActivity.mObjectMain.mSIM.isEmpty());
		SettingsActivityTest.clickText(single.getWindow().getDecorView(), "更多");
		Intent next = shadowOf(single).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
		// A checked switch reflects device login being enabled on the server.
		assertTrue(Backend.waitUntil(() -> ((SwitchConstantButton) more.findViewById(R.id.openOrCloseButton)).isChecked()));
		// Waits 1100 after the switch settles before handing the screen back; the first test
		// pauses for the same time again before its second click.
		Backend.idle(1100);
		return more;
	}

	@Test
	public void deviceLoginSwitchOffAndOnWithANewPassword() {
		MoreActivity more = openFromDeviceMap();
		SwitchConstantButton button = (SwitchConstantButton) more.findViewById(R.id.openOrCloseButton);
		button.performClick();
		// Switching off succeeds with an unchecked switch and the 修改成功 toast; after that, device
		// login with the old password returns null.
		assertTrue(Backend.waitUntil(() -> !button.isChecked() && "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Backend.login("861234567890001", "888888", true));

		Backend.idle(1100);
		button.performClick();
		// Switching on does not flip the switch at once; it opens a password dialog first.
		assertFalse(button.isChecked());
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.loginPwdEdit)).setText("111222");
		((EditText) dialog.findViewById(R.id.loginConfirmPwdEdit)).setText("111333");
		// The mismatched 111222 and 111333 give 前后密码输入不一致, and the dialog stays open for a retry.
		SettingsActivityTest.confirmLatestDialog();
		assertEquals("前后密码输入不一致", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.loginConfirmPwdEdit)).setText("111222");
		SettingsActivityTest.confirmLatestDialog();
		// Matching passwords turn the switch on, and the device can then log in with 111222.
		assertTrue(Backend.waitUntil(button::isChecked));
		assertEquals(LocationServiceSingleActivity.class.getName(), Backend.login("861234567890001", "111222", true).getComponent().getClassName());
	}

	@Test
	public void failedSwitchingOffKeepsTheSwitchOn() {
		MoreActivity more = openFromDeviceMap();
		SwitchConstantButton button = (SwitchConstantButton) more.findViewById(R.id.openOrCloseButton);
		// Points the client at port 9 on localhost so the request fails.
		com.prilalio.chedaibao.baidu.net.Network.setServer("http://127.0.0.1:9/");
		button.performClick();
		assertTrue(Backend.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
		// After the failure the switch is still on.
		assertTrue(button.isChecked());
	}

	@Test
	public void simAndParkingPagesOpenForTheVehicle() {
		MoreActivity more = openFromDeviceMap();
		more.findViewById(R.id.rl_more_activity_llcx).performClick();
		Intent sim = shadowOf(more).getNextStartedActivity();
		assertEquals(WebViewSIMActivity.class.getName(), sim.getComponent().getClassName());
		// The expected URL is the server root + v4/H5/sim/siminfo.aspx?sim= + the vehicle's SIM.
		assertEquals(backend.server.root() + "v4/H5/sim/siminfo.aspx?sim=" + LocationServiceSingleActivity.mObjectMain.mSIM, sim.getStringExtra("url"));

		more.findViewById(R.id.rl_more_activity_tcfb).performClick();
		Intent parking = shadowOf(more).getNextStartedActivity();
		assertEquals(ParkingDistributionActivity.class.getName(), parking.getComponent().getClassName());
		// The parking page gets the same vehicle object, id 1001.
		assertEquals("1001", ((com.prilalio.chedaibao.baidu.util.ObjectData) parking.getSerializableExtra("mObjectMain")).mObjectID);
	}
}
