/*
 * Exercises the settings screen. Each setting is picked from a dialog by clicking the view whose
 * text matches, then the stored value is read back from the "set" preferences. clickText and find
 * search a view tree depth-first for a clickable TextView, and confirmLatestDialog uses them on
 * the confirm button of the newest dialog. openFromDeviceMap reaches settings the way the app does
 * after a device login; tests needing no login build the activity directly.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Reads preferences from the Robolectric application, the same store the activity writes.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Device login, then the vehicle map's left button, as the app opens settings (request 8008). */
	static SettingsActivity openFromDeviceMap() {
		Intent map = Backend.login("861234567890001", "888888", true);
		LocationServiceSingleActivity single = Robolectric.buildActivity(LocationServiceSingleActivity.class, map).setup().get();
		single.findViewById(R.id.menu_btn_left_btn).performClick();
		// The map opens settings for result, so the intent is taken from the for-result queue.
		Intent next = shadowOf(single).getNextStartedActivityForResult().intent;
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
	}

	/** Clicks the view in the tree whose text is text. */
	public static void clickText(View root, String text) {
		View v = find(root, text);
		assertTrue("no view " + text, v != null);
		v.performClick();
	}

	private static View find(View v, String text) {
		// Only TextViews with a click listener match, so a plain label showing the same text is
		// skipped; buttons are TextViews and match too.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// The first match in child order wins, and null means no view in the subtree had
				// the text.
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm label comes from R.string.confirm through the dialog's context, so the
		// search follows the resource text.
		clickText(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.confirm));
	}

	@Test
	public void refreshIntervalAndListRowsAreStored() {
		SettingsActivity activity = openFromDeviceMap();
		activity.findViewById(R.id.rl_map_refresh_interval).performClick();
		// The dialog offers the intervals as plain texts; choosing "60" stores the int 60 and
		// shows it with a seconds suffix.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "60");
		assertEquals(60, prefs("set").getInt("refreshtime", 0));
		assertEquals("60秒", ((TextView) activity.findViewById(R.id.tv_map_refresh_interval)).getText().toString());

		activity.findViewById(R.id.rl_list_item_count).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "20");
		assertEquals(20, prefs("set").getInt("psize", 0));
	}

	@Test
	public void satelliteSwitchStoresTheMapType() {
		SettingsActivity activity = openFromDeviceMap();
		activity.findViewById(R.id.sb_map_satellite).performClick();
		assertTrue(prefs("set").getBoolean("USE_SATELLITE", false));
	}

	@Test
	public void clearCacheDeletesTheCachedFiles() throws Exception {
		// A bare Activity only supplies a Context for FileUtles, to locate the disk cache dir the
		// settings screen measures.
		Activity app = Robolectric.buildActivity(Activity.class).get();
		File dir = new com.prilalio.chedaibao.baidu.util.FileUtles(app).getDiskCacheDir();
		dir.mkdirs();
		File cached = new File(dir, "trip");
		FileOutputStream out = new FileOutputStream(cached);
		// 2048 bytes is 2048/1024 = 2.0KB, the size label checked below.
		out.write(new byte[2048]);
		out.close();

		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("清空缓存  (2.0KB)", ((TextView) activity.findViewById(R.id.showCacheSizeTv)).getText().toString());
		activity.findViewById(R.id.rl_clear_cache).performClick();
		confirmLatestDialog();
		// Clearing finishes after the click returns, so the test polls for the success toast
		// before checking the file.
		assertTrue(Backend.waitUntil(() -> "清除成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(cached.exists());
		assertEquals("清空缓存", ((TextView) activity.findViewById(R.id.showCacheSizeTv)).getText().toString());

		// With the cache empty, the same row answers at once with a toast.
		activity.findViewById(R.id.rl_clear_cache).performClick();
		assertEquals("没有可清除的缓存数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutOpensTheAboutPage() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.findViewById(R.id.rl_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutStopsPushAndOpensTheLoginScreen() {
		SettingsActivity activity = openFromDeviceMap();
		activity.findViewById(R.id.btn_logout).performClick();
		confirmLatestDialog();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnLoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen learns it was opened from settings through the settings extra.
		assertTrue(next.getBooleanExtra("settings", false));
		// LOG_OUT lives in the SERVICE_ADDRESS preferences, not in "set".
		assertTrue(prefs("SERVICE_ADDRESS").getBoolean("LOG_OUT", false));
		assertTrue(JPushInterface.isPushStopped(activity));
	}
}
