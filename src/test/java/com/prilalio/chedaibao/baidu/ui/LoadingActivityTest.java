/*
 * Checks where the start screen sends the user. startLoading builds LoadingActivity, takes the
 * intent it starts from Backend.waitForStart and returns that intent's class name. With nothing
 * saved, the target is the login screen. After a Backend.login it is MainTabActivity. A LOG_OUT
 * flag in "SERVICE_ADDRESS", or a call to LoadingActivity.deleteUserAndPwd, sends it back to
 * login.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Rule
	public Backend backend = new Backend();

	private String startLoading() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		return Backend.waitForStart(activity).getComponent().getClassName();
	}

	@Test
	public void firstRunGoesToLogin() {
		assertEquals(OnLoginActivity.class.getName(), startLoading());
	}

	@Test
	public void afterALoginTheNextStartLogsInByItself() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		assertEquals(MainTabActivity.class.getName(), startLoading());
	}

	@Test
	public void afterLogoutTheNextStartGoesToLogin() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Writing the flag by hand, after a successful login, shows that this one preference value
		// is enough to route the next start to login.
		RuntimeEnvironment.getApplication().getSharedPreferences("SERVICE_ADDRESS", 0).edit().putBoolean("LOG_OUT", true).commit();
		assertEquals(OnLoginActivity.class.getName(), startLoading());
	}

	@Test
	public void deletingTheSavedLoginGoesToLoginAndDropsThePushRegistration() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("JPUSH_REG", 0);
		// The push key is "JPush_" followed by the saved USERID. A value is stored under it first
		// so that clearing it can be observed.
		String key = "JPush_" + RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("USERID", "");
		push.edit().putString(key, "alias$tag$1").commit();

		LoadingActivity.deleteUserAndPwd();
		// An empty string rather than the null default shows that the key is kept with an empty
		// value, not removed.
		assertEquals("", push.getString(key, null));
		assertEquals(OnLoginActivity.class.getName(), startLoading());
	}
}
