/*
 * Submits feedback through the settings screen's feedback row. After an account login,
 * FeedBackActivity is built from the intent SettingsActivity started, text and a contact number
 * are typed, and submit is pressed. The test waits for the screen to finish itself and show the
 * success toast. The accepted texts contain a space, an ampersand and a hash sign, all of which
 * have special meaning in a URL query. An empty text must instead show a prompt and leave the
 * screen open.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.widget.EditText;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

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
public class FeedBackActivityTest {

	@Rule
	public Backend backend = new Backend();

	private static FeedBackActivity openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.rl_feedback).performClick();
		return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	@Test
	public void feedbackIsSubmitted() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		FeedBackActivity activity = openFromSettings();
		((EditText) activity.findViewById(R.id.et_feedback)).setText("定位 偶尔不准&慢");
		((EditText) activity.findViewById(R.id.et_contact)).setText("13800000000");
		activity.findViewById(R.id.btn_sb_info).performClick();
		// Submission counts as done only when the screen finishes itself, so isFinishing is the
		// wait condition.
		assertTrue(Backend.waitUntil(activity::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithAHashSignIsSubmitted() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		FeedBackActivity activity = openFromSettings();
		((EditText) activity.findViewById(R.id.et_feedback)).setText("2号车#定位不准");
		((EditText) activity.findViewById(R.id.et_contact)).setText("13800000000");
		activity.findViewById(R.id.btn_sb_info).performClick();
		assertTrue(Backend.waitUntil(activity::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyTextIsRefused() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		FeedBackActivity activity = openFromSettings();
		// Nothing is typed, so the refusal toast is checked at once, with no wait.
		activity.findViewById(R.id.btn_sb_info).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The pause gives any late work time to close the screen, which must still be open
		// afterwards.
		Backend.idle(300);
		assertFalse(activity.isFinishing());
	}
}
