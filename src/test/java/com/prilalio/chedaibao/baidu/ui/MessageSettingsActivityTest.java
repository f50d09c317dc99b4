/*
 * Robolectric tests of MessageSettingsActivity, reached as the app reaches it: openFromSettings
 * clicks the notification row on SettingsActivity and builds the intent that row started. One test
 * flips the TTS switch in SettingsPref, then follows the push-settings row to a WebViewSIMActivity
 * whose URL carries user 100 and the app key, and fetches that page. The other test opens
 * HomeMsgSettingActivity and checks the preference flags it writes.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MessageDetailDaiBaoActivityTest;
import com.prilalio.chedaibao.baidu.pref.SettingsPref;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest {

	@Rule
	public Backend backend = new Backend();

	private static MessageSettingsActivity openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.rl_msg_notification).performClick();
		// Building from the captured intent keeps every extra that SettingsActivity put on it.
		return Robolectric.buildActivity(MessageSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	@Test
	public void voiceSwitchIsStoredAndPushPageLoadsForTheUser() throws Exception {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		MessageSettingsActivity activity = openFromSettings();
		// Comparing against the prior value lets the test pass whichever way the switch starts.
		boolean before = SettingsPref.getInstance().getTTSSwitch();
		activity.findViewById(R.id.sb_tts).performClick();
		assertEquals(!before, SettingsPref.getInstance().getTTSSwitch());

		activity.findViewById(R.id.jpushLayout).performClick();
		Intent push = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewSIMActivity.class.getName(), push.getComponent().getClassName());
		String url = push.getStringExtra("url");
		// User id 100 comes from the demo login above.
		assertTrue(url, url.endsWith("PushSwitch.html?userId=100&appType=" + activity.getString(R.string.prilalio_key)));
		// The page is fetched from the Backend server and must mention the demo account.
		assertTrue(MessageDetailDaiBaoActivityTest.fetch(url).contains("demo"));
	}

	@Test
	public void homeMessageSwitchesFilterTheHomeBox() {
		MessageSettingsActivity activity = openFromSettings();
		activity.findViewById(R.id.messageLayout).performClick();
		HomeMsgSettingActivity home = Robolectric.buildActivity(HomeMsgSettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Just opening the home settings screen sets intoHomeMsgSetting.
		assertTrue(PreferenceUtil.getBoolean("intoHomeMsgSetting", false));
		home.findViewById(R.id.powerOverButton).performClick();
		// The read uses true as its default, so false proves the click wrote the value.
		assertFalse(PreferenceUtil.getBoolean("powerOverButton", true));
	}
}
