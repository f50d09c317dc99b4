/*
 * Robolectric tests of OnLoginActivity. An empty account or password is rejected locally with a
 * toast and no next screen. Backend.login drives account and device logins against the test server
 * and returns the started intent, or null. The tests check where each login leads and the session
 * values it leaves in LoadingActivity, PreferenceUtil and the SERVICE_ADDRESS preferences.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnLoginActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		OnLoginActivity activity = Robolectric.buildActivity(OnLoginActivity.class).setup().get();
		activity.findViewById(R.id.btn_login).performClick();
		// Runs queued main-thread work so the toast is posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_account)).setText("demo");
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		// Neither click started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void accountLoginOpensTheMainTabsAndStoresTheSession() {
		Intent next = Backend.login(Backend.USER, Backend.PASSWORD, false);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("示范集团", next.getStringExtra("myUsername"));
		assertEquals("100", LoadingActivity.getUserID());
		assertEquals("1", LoadingActivity.getUserHoldId());
		// The stored credentials hold the digest from OnLoginActivity.MD5Encode, not the plain
		// password.
		assertEquals("UserName=demo&Pwd=" + OnLoginActivity.MD5Encode(Backend.PASSWORD), LoadingActivity.getUserAndPwd());
		assertEquals("1", PreferenceUtil.getString("my_mLastSelectedHoldId", ""));
		// A successful login clears IsFirstLoad.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SERVICE_ADDRESS", 0).getBoolean("IsFirstLoad", true));
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertNull(Backend.login(Backend.USER, "wrong", false));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.userpwdhefa), ShadowToast.getTextOfLatestToast());
		// A refused login leaves the stored credentials empty.
		assertEquals("", LoadingActivity.getUserAndPwd());
	}

	@Test
	public void deviceLoginOpensTheVehicleMap() {
		Intent next = Backend.login("861234567890001", "888888", true);
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		// A device login stores user type "2" and the vehicle id 1001.
		assertEquals("2", LoadingActivity.getUserType());
		assertEquals("1001", OnLoginActivity.mUserObjectId);
	}
}
