/*
 * Robolectric tests of the followed-vehicles tab in the DaiBao car list, opened through
 * CarListDefaultDaiBaoTest.openCarTab with the real TabHost shadows. The tv_Page text reads
 * shown/total条记录, and the ListView has a refresh header before its rows. The tests cover the first
 * load, pull-to-refresh after following another vehicle, loading a second page on scroll,
 * unfollowing after confirmation, and opening a vehicle.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class, ShadowSdkSandboxActivityAuthority.class})
public class MyAttentionListActivityDaiBaoTest {

	@Rule
	public Backend backend = new Backend();

	// Returns the page counter text, for example "1/1条记录" for one vehicle shown of one.
	private static String page(Activity list) {
		return ((TextView) list.findViewById(R.id.tv_Page)).getText().toString();
	}

	private static ListView listView(Activity list) {
		return (ListView) list.findViewById(R.id.lv_list);
	}

	/** Clicks the button with this text in the latest dialog. */
	static void clickDialogButton(String text) {
		// Searches the latest dialog's whole window, so buttons in custom layouts are found too.
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickButton(dialog.getWindow().getDecorView(), text);
	}

	// Searches the view tree depth first and returns true once a matching Button's performClick
	// returns true. A match whose click returns false does not end the search, so a later button
	// with the same text may then be clicked.
	private static boolean clickButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickButton(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void opensWithTheFollowedVehicles() throws Exception {
		Activity list = CarListDefaultDaiBaoTest.openCarTab(80, 1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("1/1条记录")));
		assertEquals(2, listView(list).getAdapter().getCount()); // refresh header + 粤B12345
	}

	@Test
	public void pullToRefreshShowsVehiclesFollowedMeanwhile() throws Exception {
		Activity list = CarListDefaultDaiBaoTest.openCarTab(80, 1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("1/1条记录")));
		// Follows 1004 for user 100 directly on the server, without going through the list.
		ObjectList.addtentionObjextSheBeiByUserId("100", "1004", "1");

		CarListDefaultDaiBaoTest.pullToRefresh(listView(list));
		assertTrue(Backend.waitUntil(() -> page(list).equals("2/2条记录")));
		// The adapter now holds the header and 2 rows.
		assertEquals(3, listView(list).getAdapter().getCount());
	}

	@Test
	public void scrollingToTheBottomLoadsTheNextPage() throws Exception {
		// With 2 passed instead of 80, the four followed vehicles need two pages, and the first
		// load shows 2/4.
		Activity list = CarListDefaultDaiBaoTest.openCarTab(2, 1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("1/1条记录")));
		for (String id : new String[]{"1002", "1003", "1004"}) {
			ObjectList.addtentionObjextSheBeiByUserId("100", id, "1");
		}
		TabHost host = (TabHost) CarListDefaultDaiBaoTest.carTab().getView().findViewById(android.R.id.tabhost);
		host.setCurrentTab(0); // back to the tab: onResume reloads page 1
		host.setCurrentTab(1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("2/4条记录")));

		MyListView lv = (MyListView) listView(list);
		lv.onScroll(lv, 0, 4, 4); // header, 2 rows and the load-more footer on screen
		// Going idle with the footer in view triggers the request for the next page.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Backend.waitUntil(() -> page(list).equals("4/4条记录")));
		assertEquals(5, lv.getAdapter().getCount()); // header and 4 rows
		// Position 3 is the first row of the second page: 0 is the header, 1 and 2 are page one, 3
		// and 4 are page two.
		assertEquals("粤A54321", ((java.util.Map<?, ?>) lv.getAdapter().getItem(3)).get("ObjectName"));
	}

	@Test
	public void unfollowButtonRemovesTheRowAfterConfirming() throws Exception {
		Activity list = CarListDefaultDaiBaoTest.openCarTab(80, 1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("1/1条记录")));

		ListView lv = listView(list);
		// Position 1 is the only vehicle row, after the header.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_attention).performClick();
		clickDialogButton(list.getString(R.string.confirm));
		assertTrue(Backend.waitUntil(() -> page(list).equals("0/0条记录")));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// Only the header remains, and isUpdateCarList is set after the unfollow.
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(PosOnlineApp.isUpdateCarList);
	}

	@Test
	public void tappingARowOpensTheVehicle() throws Exception {
		Activity list = CarListDefaultDaiBaoTest.openCarTab(80, 1);
		assertTrue(Backend.waitUntil(() -> page(list).equals("1/1条记录")));

		// Item position 1 is the first vehicle, after the header.
		listView(list).performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		// The opened vehicle's id is saved as cobjectid in the "user" preferences.
		assertEquals("1001", list.getSharedPreferences("user", 0).getString("cobjectid", ""));
	}
}
