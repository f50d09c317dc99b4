/*
 * Tests the settings tab, index 4 of MainTabActivity's tab host. startOnSettings logs in, switches
 * to that tab and idles so the page is built before any click. Most settings land in the shared
 * preferences file named set, the map line setting in PreferenceUtil and the logout flag in
 * SERVICE_ADDRESS, and each test reads them back directly. Dialog choices go through
 * clickDialogButton of MainTabActivityTest, which clicks a button in the latest dialog by its
 * text. Other tests cover the rows that open settings screens, cache clearing, the hidden debug
 * switch and logout.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.AboutActivity;
import com.prilalio.chedaibao.baidu.ui.FeedBackActivity;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.MessageSettingsActivity;
import com.prilalio.chedaibao.baidu.ui.OnLoginActivity;
import com.prilalio.chedaibao.baidu.ui.UpdateUserPwdActivity;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentPageSettingTest {

	@Rule
	public Backend backend = new Backend();

	private static MainTabActivity startOnSettings() {
		MainTabActivity activity = MainTabActivityTest.start();
		MainTabActivity.mTabHost.setCurrentTab(4);
		Backend.idle(200);
		return activity;
	}

	private static String text(MainTabActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void switchesStoreTheirSettings() {
		MainTabActivity activity = startOnSettings();
		SharedPreferences set = activity.getSharedPreferences("set", 0);
		activity.findViewById(R.id.sb_map_satellite).performClick();
		activity.findViewById(R.id.sb_home_reflesh).performClick();
		activity.findViewById(R.id.sb_map_line).performClick();
		// For the calculation setting the row layout is clicked, not a switch, so the row itself
		// must toggle MAP_CALSULATE_NEW.
		activity.findViewById(R.id.rl_map_calusuLayout).performClick();
		activity.findViewById(R.id.sb_track_calusuButton).performClick();
		assertTrue(set.getBoolean("USE_SATELLITE", false));
		// Auto refresh starts on, so one click turns it off; a default of true makes a missing key
		// fail this check.
		assertFalse(set.getBoolean("AUTO_REFLESH", true));
		// Unlike the other switches, the map line setting is read through PreferenceUtil, not the
		// set file.
		assertTrue(PreferenceUtil.getBoolean("MAP_LINE_TO_POSITION", false));
		assertTrue(set.getBoolean("MAP_CALSULATE_NEW", false));
		assertTrue(set.getBoolean("MAP_TRACK_NEW", false));
	}

	@Test
	public void refreshIntervalAndListSizeDialogsStoreTheChosenValue() {
		MainTabActivity activity = startOnSettings();
		// The starting interval is 30 seconds; the dialog buttons show bare numbers and the field
		// adds the unit.
		assertEquals("30秒", text(activity, R.id.tv_map_refresh_interval));
		activity.findViewById(R.id.rl_map_refresh_interval).performClick();
		MainTabActivityTest.clickDialogButton("60");
		assertEquals("60秒", text(activity, R.id.tv_map_refresh_interval));
		activity.findViewById(R.id.rl_list_item_count).performClick();
		MainTabActivityTest.clickDialogButton("50");
		assertEquals("50行", text(activity, R.id.tv_list_item_count));
		SharedPreferences set = activity.getSharedPreferences("set", 0);
		// Both choices are stored as ints: 60 under refreshtime and 50 under psize.
		assertEquals(60, set.getInt("refreshtime", 0));
		assertEquals(50, set.getInt("psize", 0));
	}

	@Test
	public void rowsOpenTheSettingsScreens() {
		MainTabActivity activity = startOnSettings();
		int[] rows = {R.id.rl_msg_notification, R.id.rl_change_pwd, R.id.rl_feedback, R.id.rl_about};
		Class<?>[] screens = {MessageSettingsActivity.class, UpdateUserPwdActivity.class, FeedBackActivity.class, AboutActivity.class};
		// getNextStartedActivity consumes the intent it returns, so each loop step sees only the
		// screen its own row started.
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void clearCacheEmptiesTheDiskCacheOnce() {
		MainTabActivity activity = startOnSettings();
		// Before clearing, the label shows the cache size in parentheses after its text; after
		// clearing only the bare text is left.
		assertTrue(text(activity, R.id.showCacheSizeTv), text(activity, R.id.showCacheSizeTv).startsWith("清空缓存  ("));
		activity.findViewById(R.id.rl_clear_cache).performClick();
		MainTabActivityTest.clickDialogButton(activity.getString(R.string.confirm));
		assertEquals("清空缓存", text(activity, R.id.showCacheSizeTv));
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		// A second tap finds nothing to clear and reports it in a toast, with no confirm step in
		// this test.
		activity.findViewById(R.id.rl_clear_cache).performClick();
		assertEquals("没有可清除的缓存数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tenAvatarTapsTurnOnDebugLogging() {
		MainTabActivity activity = startOnSettings();
		// Nine taps must not turn on debug mode; the tenth must.
		for (int i = 0; i < 9; i++) {
			activity.findViewById(R.id.user_avatar).performClick();
		}
		assertFalse(MyLogUtil.isDebug);
		activity.findViewById(R.id.user_avatar).performClick();
		assertTrue(MyLogUtil.isDebug);
		assertEquals("调试模式已经打开", ShadowToast.getTextOfLatestToast());
		// isDebug is static, so it is reset here to keep it from carrying over into later tests in
		// the same process.
		MyLogUtil.isDebug = false;
	}

	@Test
	public void logoutReturnsToTheLoginScreenAndTheLauncherStaysThere() {
		MainTabActivity activity = startOnSettings();
		activity.findViewById(R.id.btn_logout).performClick();
		MainTabActivityTest.clickDialogButton(activity.getString(R.string.confirm));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("LOG_OUT_OVER", false));
		// The LOG_OUT flag is stored in SERVICE_ADDRESS so that it is still there after the
		// activity is gone.
		assertTrue(activity.getSharedPreferences("SERVICE_ADDRESS", 0).getBoolean("LOG_OUT", false));
		// A fresh launcher start must read that flag and go to the login screen rather than the
		// main tabs.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(OnLoginActivity.class.getName(), Backend.waitForStart(loading).getComponent().getClassName());
	}
}
