/*
 * Drives the password change screen through submit, which fills the old, new and repeated fields
 * and presses submit. A successful change sends the user to the login screen. The tests then log
 * in again to prove which password works, and Backend.login returning null marks a refused login.
 * Account and device logins are both covered, including a device password with an equals sign that
 * must work as the old value in a second change.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.widget.EditText;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserPwdActivityTest {

	@Rule
	public Backend backend = new Backend();

	private static UpdateUserPwdActivity submit(String old, String np, String repeat) {
		UpdateUserPwdActivity activity = Robolectric.buildActivity(UpdateUserPwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_yumima)).setText(old);
		((EditText) activity.findViewById(R.id.et_xmima)).setText(np);
		((EditText) activity.findViewById(R.id.et_cfxmima)).setText(repeat);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	@Test
	public void changedPasswordLogsInAgain() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		UpdateUserPwdActivity activity = submit(Backend.PASSWORD, "654321", "654321");
		// Returns the intent of the screen the activity starts once the change completes.
		Intent next = Backend.waitForStart(activity);
		assertEquals(OnLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());

		// The old password no longer logs in, while the new one opens the main tabs.
		assertNull(Backend.login(Backend.USER, Backend.PASSWORD, false));
		assertEquals(MainTabActivity.class.getName(), Backend.login(Backend.USER, "654321", false).getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordOrMismatchIsRefused() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		UpdateUserPwdActivity activity = submit("000000", "654321", "654321");
		// The wrong old password is caught first; the mismatch case then runs on a new activity
		// with the correct old password.
		assertEquals("旧密码输入错误，请重新输入!", ShadowToast.getTextOfLatestToast());
		submit(Backend.PASSWORD, "654321", "654322");
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		Backend.idle(300);
		// After a pause the first activity has still started nothing, and the original password
		// still logs in.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(MainTabActivity.class.getName(), Backend.login(Backend.USER, Backend.PASSWORD, false).getComponent().getClassName());
	}

	@Test
	public void deviceLoginChangesTheQueryPassword() {
		Backend.login("861234567890001", "888888", true);
		Backend.waitForStart(submit("888888", "777777", "777777"));
		assertEquals(LocationServiceSingleActivity.class.getName(), Backend.login("861234567890001", "777777", true).getComponent().getClassName());
	}

	@Test
	public void deviceWhosePasswordHoldsAnEqualsSignChangesItAgain() {
		Backend.login("861234567890001", "888888", true);
		// The equals sign is the case under test; the second change then checks that "88=88" is
		// accepted as the old password.
		Backend.waitForStart(submit("888888", "88=88", "88=88"));
		assertEquals(LocationServiceSingleActivity.class.getName(), Backend.login("861234567890001", "88=88", true).getComponent().getClassName());

		Intent next = Backend.waitForStart(submit("88=88", "777777", "777777"));
		assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(OnLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LocationServiceSingleActivity.class.getName(), Backend.login("861234567890001", "777777", true).getComponent().getClassName());
	}
}
