/*
 * Tests the statistics tab, index 3, whose WebView must load the hold's report page. Its
 * WebViewClient handles links by kind. A tel: link waits behind a dialog whose 呼叫 button starts an
 * ACTION_CALL. Another page link loads in the same view, and the back key then steps back in the
 * web history instead of closing the activity. A mailto: link with no app to handle it is still
 * consumed without closing the activity. The last test checks the fragment drops its static
 * WebView when the activity is destroyed.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentPageStatisticsTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsTheHoldsReportAndHandlesItsLinks() {
		MainTabActivity activity = MainTabActivityTest.start();
		MainTabActivity.mTabHost.setCurrentTab(3);
		Backend.idle(200);
		View page = MainTabActivityTest.shownTab(activity).getView();
		WebView web = (WebView) page.findViewById(R.id.my_webView);
		ShadowWebView shadow = shadowOf(web);
		// Only the prefix up to appType= is fixed; the rest of the query is not checked.
		String report = backend.server.root() + "v4/H5/userreport/statistical-reports.aspx?HoldID=1&appType=";
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(report));

		// tel: asks first, then calls
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
		MainTabActivityTest.clickDialogButton("呼叫");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		// another link loads in place; back returns to the report
		String detail = backend.server.root() + "v4/H5/userreport/detail.aspx";
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, detail);
		assertEquals(detail, shadow.getLastLoadedUrl());
		// The two entries are pushed by hand to build a history with the report behind the detail
		// page.
		shadow.pushEntryToHistory(report);
		shadow.pushEntryToHistory(detail);
		// With history to go back to, the page shows its left button.
		assertEquals(View.VISIBLE, page.findViewById(R.id.menu_btn_left_btn).getVisibility());
		assertTrue(web.canGoBack());
		// Back is sent to the activity, which must pass it to the WebView: one step back empties
		// the history and hides the button, leaving the activity open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(web.canGoBack());
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, page.findViewById(R.id.menu_btn_left_btn).getVisibility());
	}

	@Test
	public void mailLinkWithoutAMailAppKeepsTheReport() {
		MainTabActivity activity = MainTabActivityTest.start();
		MainTabActivity.mTabHost.setCurrentTab(3);
		Backend.idle(200);
		WebView web = (WebView) MainTabActivityTest.shownTab(activity).getView().findViewById(R.id.my_webView);
		// no app on the device handles mailto:
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The link is still reported as handled, and the activity must not finish after the failed
		// start.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:service@example.com"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leavingTheMainScreenLetsGoOfTheReportsViews() {
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
				Backend.login(Backend.USER, Backend.PASSWORD, false)).setup();
		MainTabActivity.mTabHost.setCurrentTab(3);
		Backend.idle(200);
		// The full teardown lets the fragment clear its static mWebView; a field left set would
		// still hold the destroyed views.
		main.pause().stop().destroy();
		// The static field is read by name through reflection.
		assertNull(ReflectionHelpers.getStaticField(FragmentPageStatistics.class, "mWebView"));
	}
}
