/*
 * Tests the main tab activity and holds helpers the other tab tests share. start logs in and
 * builds the activity from the login's intent, shownTab finds the current tab's fragment by its
 * tag, and clickText and clickDialogButton click a view by its text. mTabHost is static on
 * MainTabActivity, so these tests reach the tabs through the class, not the instance. The quick
 * menu helpers open the popup from the fast button, click one entry and return the intent that
 * click started, or null if none was started. The tests cover tab pages and labels, the quick menu
 * entries, the large-fleet confirmation, the filter broadcast and the back key.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MyConstant;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.province.AllProvinceCarLocationDaiBaoActivity;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanContainerFragment;
import com.prilalio.chedaibao.baidu.tbfragment.FragmentTabHostCarList;
import com.prilalio.chedaibao.baidu.ui.LocationServiceMoreCalsulateActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.ui.WebViewSIMActivity;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Logs in as the demo account and builds the main tabs with the intent the login starts. */
	static MainTabActivity start() {
		Intent intent = Backend.login(Backend.USER, Backend.PASSWORD, false);
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// The idle lets work posted during setup run before the caller acts on the activity.
		Backend.idle(300);
		return activity;
	}

	static Fragment shownTab(MainTabActivity activity) {
		// Tab fragments are looked up under the current tab's tag, which the tabs test checks
		// matches each page.
		return activity.getSupportFragmentManager().findFragmentByTag(MainTabActivity.mTabHost.getCurrentTabTag());
	}

	/** Clicks the first visible view under root whose text is text. */
	static boolean clickText(View root, String text) {
		// Only a shown TextView with exactly this text is clicked, so hidden views with the same
		// label are passed over.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root.performClick();
		}
		// Searches depth-first in child order; the first match is clicked and ends the search.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike clickText, collects every view with the id in depth-first order, visible or not, so
	 * the hidden centre indicator is counted too.
	 */
	private static void findById(View root, int id, ArrayList<View> found) {
		if (root.getId() == id) {
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			findById(((ViewGroup) root).getChildAt(i), id, found);
		}
	}

	static void clickDialogButton(String text) {
		// Only the most recent dialog is searched, so the click must happen before another dialog
		// opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(clickText(dialog.getWindow().getDecorView(), text));
		// The short idle lets the click's effects, such as a started activity, happen before the
		// caller asserts.
		Backend.idle(100);
	}

	private static PopupWindow openQuickMenu(MainTabActivity activity) {
		activity.findViewById(R.id.fastImageView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static Intent clickQuickEntry(MainTabActivity activity, int id) {
		openQuickMenu(activity).getContentView().findViewById(id).performClick();
		// The 700 ms idle gives the entry's click time to act before the started intent is read;
		// the same wait follows the close button in the menu test.
		Backend.idle(700);
		// Returns null when the entry started nothing, as when it asks for confirmation first.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tabsShowTheirPagesWithTheCentreSlotHidden() {
		MainTabActivity activity = start();
		String[] names = activity.getResources().getStringArray(R.array.tab_name);
		Class<?>[] pages = {FragmentPageHome.class, FragmentTabHostCarList.class, FragmentPageFast.class, FragmentPageStatistics.class, FragmentPageSetting.class};
		for (int i = 0; i < pages.length; i++) {
			MainTabActivity.mTabHost.setCurrentTab(i);
			Backend.idle(200);
			assertEquals(names[i], MainTabActivity.mTabHost.getCurrentTabTag());
			assertEquals(pages[i], shownTab(activity).getClass());
		}
		// the indicators, each a label under its icon; the centre one keeps its slot but is not shown
		ArrayList<View> labels = new ArrayList<View>();
		// Each indicator has one view with the id textview, so their count must equal the number
		// of tab names.
		findById(MainTabActivity.mTabHost, R.id.textview, labels);
		assertEquals(names.length, labels.size());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) labels.get(i)).getText().toString());
			// Visibility is set on the label's parent, so the check reads it there; index 2 is the
			// centre slot.
			assertEquals(i == 2 ? View.INVISIBLE : View.VISIBLE, ((View) labels.get(i).getParent()).getVisibility());
		}
	}

	@Test
	public void quickMenuEntriesOpenTheirScreens() {
		MainTabActivity activity = start();
		PopupWindow popup = openQuickMenu(activity);
		popup.getContentView().findViewById(R.id.menu_close_fastmenu).performClick();
		Backend.idle(700);
		assertFalse(popup.isShowing());

		Intent locate = clickQuickEntry(activity, R.id.locationLayout);
		assertEquals(LocationServiceSingleActivity.class.getName(), locate.getComponent().getClassName());
		// The locate entry passes the current hold id, 1 for the demo login.
		assertEquals("1", locate.getStringExtra("lastSelectedHoldId"));
		assertEquals(LookTwoPointsActivity.class.getName(), clickQuickEntry(activity, R.id.eryaLayout).getComponent().getClassName());
		assertEquals(LocationServiceMoreCalsulateActivity.class.getName(), clickQuickEntry(activity, R.id.elecLayout).getComponent().getClassName());
		assertEquals(ScanContainerFragment.class.getName(), clickQuickEntry(activity, R.id.scanLayout).getComponent().getClassName());
		assertEquals(AllProvinceCarLocationDaiBaoActivity.class.getName(), clickQuickEntry(activity, R.id.carLayout).getComponent().getClassName());
		// The violations entry builds its URL from cobjectid in the user preferences, so that
		// value is set before the click.
		activity.getSharedPreferences("user", 0).edit().putString("cobjectid", "1001").commit();
		Intent weizhang = clickQuickEntry(activity, R.id.weizhangLayout);
		assertEquals(WebViewSIMActivity.class.getName(), weizhang.getComponent().getClassName());
		assertEquals("违章查询", weizhang.getStringExtra("title"));
		assertTrue(weizhang.getStringExtra("url").startsWith(backend.server.root() + "v4/H5/wxpage/service/illegalsearch.aspx?objectid=1001&appType="));
	}

	@Test
	public void multiVehicleEntryAsksFirstAboveFiveHundredObjects() {
		MainTabActivity activity = start();
		// 501 is one above 500, enough to trigger the dialog: cancelling starts nothing, and
		// confirming starts the multi-vehicle screen.
		PreferenceUtil.commitInt("showSelectNumTv", 501);
		assertNull(clickQuickEntry(activity, R.id.elecLayout));
		clickDialogButton(activity.getString(R.string.cancel));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(clickQuickEntry(activity, R.id.elecLayout));
		clickDialogButton(activity.getString(R.string.confirm));
		assertEquals(LocationServiceMoreCalsulateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void filterBroadcastOpensTheCarListWithItsFilter() {
		MainTabActivity activity = start();
		// Filter 2 in the broadcast must switch to tab 1, the car list, and set the shared filter
		// condition to 2.
		activity.sendBroadcast(new Intent("com.prilalio.home.msgonoroffline.action").putExtra("mFilterCondition", 2));
		Backend.idle(300);
		assertEquals(1, MainTabActivity.mTabHost.getCurrentTab());
		assertEquals(FragmentTabHostCarList.class, shownTab(activity).getClass());
		assertEquals(2, MyConstant.getFILTERCONDTION());
		// a plain tab switch clears the filter
		MainTabActivity.mTabHost.setCurrentTab(3);
		// Going through tab 3 makes the return to tab 1 a real tab change, which must reset the
		// filter to -1.
		MainTabActivity.mTabHost.setCurrentTab(1);
		Backend.idle(200);
		assertEquals(-1, MyConstant.getFILTERCONDTION());
	}

	@Test
	public void backKeyClosesTheUserMenuThenExitsOnTheSecondPress() {
		MainTabActivity activity = start();
		activity.findViewById(R.id.rl_home_page_title_left_btn).performClick();
		Backend.idle(300);
		// The first back press closes the open user menu and warns with a toast, keeping the
		// activity; the second press finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.findViewById(R.id.currentpending_list).isShown());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
