/*
 * Opens the message box web page from the main tab's right title button and checks its time
 * filter. The popup marks the current range, choosing one week closes it and reloads the URL with
 * time=1w, and back closes the page. openFilter opens the popup and asserts that only the given
 * range mark is visible.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewH5SingleRightActivityTest {

	@Rule
	public Backend backend = new Backend();

	private static PopupWindow openFilter(WebViewH5SingleRightActivity page, int marked) {
		page.findViewById(R.id.iamgviewSelect).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] marks = {R.id.onedayTv, R.id.threedayTv, R.id.oneweekTv, R.id.onemonthTv};
		for (int id : marks) {
			// Every mark other than the expected one must be INVISIBLE, not GONE.
			assertEquals(id == marked ? View.VISIBLE : View.INVISIBLE, popup.getContentView().findViewById(id).getVisibility());
		}
		return popup;
	}

	@Test
	public void messageBoxDayFilterReloadsTheListForTheChosenRange() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, Backend.login(Backend.USER, Backend.PASSWORD, false)).setup().get();
		Backend.idle(300);
		main.findViewById(R.id.rl_home_page_title_right_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		WebViewH5SingleRightActivity page = Robolectric.buildActivity(WebViewH5SingleRightActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.pull_refresh_webview);
		// The page loads exactly the url extra it was started with.
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView loads nothing: hand the page's title to the client the screen installed
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "消息箱");
		// The screen title follows the web page's title.
		assertEquals("消息箱", ((TextView) page.findViewById(R.id.ab_title)).getText().toString());

		PopupWindow popup = openFilter(page, R.id.onedayTv);
		popup.getContentView().findViewById(R.id.ll_overflow_oneweek).performClick();
		assertFalse(popup.isShowing());
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the time parameter changes and the rest of the URL is kept; this needs the original
		// to contain &time=1d&.
		assertEquals(intent.getStringExtra("url").replace("&time=1d&", "&time=1w&"), url);
		// Reopening shows the week mark, so the choice is kept, then the popup is dismissed.
		openFilter(page, R.id.oneweekTv).dismiss();

		// Back is delivered straight to onKeyDown as a key-down event.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}
}
