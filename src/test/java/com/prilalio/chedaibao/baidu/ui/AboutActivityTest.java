/*
 * Drives the about screen under Robolectric by the route a user takes. SettingsActivity is built,
 * its about row is clicked, and the intent that click started is used to build AboutActivity. The
 * version tests read the text that appears in the new-version field. With the installed version
 * left as 1.0 the field shows the latest-version message. After the package's version name is
 * lowered to 0.9.9 it offers v1.0 and the check-update row opens a dialog. The last test follows
 * the guide and licence rows and builds each started screen.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Building AboutActivity from the intent that SettingsActivity really started checks that the
	 * settings row leads here and carries whatever extras it sets.
	 */
	private static AboutActivity openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.rl_about).performClick();
		return Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private static String newVersionText(AboutActivity about) {
		TextView info = (TextView) about.findViewById(R.id.tv_newver_info);
		// The new-version text is filled in after the screen opens, so the helper waits for it to
		// be non-empty. The wait's boolean is not checked here, so a timeout surfaces as a
		// mismatch against an empty string.
		Backend.waitUntil(() -> info.getText().length() > 0);
		return info.getText().toString();
	}

	@Test
	public void sameVersionIsTheLatest() {
		AboutActivity about = openFromSettings();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		assertEquals("已是最新版", newVersionText(about));
	}

	@Test
	public void olderVersionIsOfferedTheUpdateComparedByParts() {
		// Robolectric returns the app's own mutable PackageInfo, so the version name changed here
		// is the one AboutActivity reads. This must happen before openFromSettings builds the
		// screen.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Compared part by part, 0.9.9 against 1.0 is decided by the first parts, 0 < 1, so an
		// update is due.
		info.versionName = "0.9.9";
		AboutActivity about = openFromSettings();
		assertEquals("发现新版: v1.0", newVersionText(about));
		// Once a newer version is known, the check-update row shows a dialog, and ShadowDialog
		// exposes it as the latest dialog.
		about.findViewById(R.id.rl_check_update).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void guideAndLicenceOpen() {
		AboutActivity about = openFromSettings();
		about.findViewById(R.id.rl_user_guide).performClick();
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// With the default false, a missing isFromAbout extra fails the assertion.
		assertTrue(guide.getBooleanExtra("isFromAbout", false));
		Robolectric.buildActivity(GuideActivity.class, guide).setup();

		about.findViewById(R.id.tv_mg_protocol).performClick();
		Intent licence = shadowOf(about).getNextStartedActivity();
		assertEquals(UseAgreementActivity.class.getName(), licence.getComponent().getClassName());
		Robolectric.buildActivity(UseAgreementActivity.class, licence).setup();
	}
}
