/*
 * Robolectric tests of the recently viewed tab. History entries are written directly into
 * ZuijinCarHistoryDBPre, per hold id, before openRecent selects the third tab, and tv_count shows
 * "n条记录". The tests cover the first load, an empty history and pull-to-refresh after a new view.
 * They also cover deleting a row and then opening the next, deleting a vehicle also recorded under
 * another hold, and the violation-query option.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class, ShadowSdkSandboxActivityAuthority.class})
public class MyZuiJinListActivityDaiBaoTest {

	@Rule
	public Backend backend = new Backend();

	// Records a view under hold 1.
	private static void viewed(String objectId) {
		viewed("1", objectId);
	}

	private static void viewed(String holdId, String objectId) {
		ZuijinCarHistory h = new ZuijinCarHistory();
		h.holdId = holdId;
		h.objectId = objectId;
		ZuijinCarHistoryDBPre.getInstance().insertMsg(h);
	}

	/** Opens the recent tab after the vehicles given were viewed. */
	private static Activity openRecent(String... viewed) throws Exception {
		// The car tab opens first and the history is written after it, so the recent tab's first
		// load sees these entries.
		CarListDefaultDaiBaoTest.openCarTab(80, 0);
		for (String id : viewed) {
			viewed(id);
		}
		TabHost host = (TabHost) CarListDefaultDaiBaoTest.carTab().getView().findViewById(android.R.id.tabhost);
		// Selects tab 2 by clicking its tab view, as a user would.
		host.getTabWidget().getChildTabViewAt(2).performClick();
		Backend.idle(200);
		// The tab content is an embedded activity, taken from the context of the first child of
		// its content view.
		return (Activity) ((ViewGroup) host.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	private static String count(Activity list) {
		return ((TextView) list.findViewById(R.id.tv_count)).getText().toString();
	}

	private static ListView listView(Activity list) {
		return (ListView) list.findViewById(R.id.lv_list);
	}

	@Test
	public void opensWithTheRecentlyViewedVehicles() throws Exception {
		Activity list = openRecent("1003", "1004");
		assertTrue(Backend.waitUntil(() -> count(list).equals("2条记录")));
	}

	@Test
	public void noHistoryShowsTheEmptyPanel() throws Exception {
		Activity list = openRecent();
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_loadshibai).getVisibility());
	}

	@Test
	public void pullToRefreshShowsVehiclesViewedMeanwhile() throws Exception {
		Activity list = openRecent("1003");
		assertTrue(Backend.waitUntil(() -> count(list).equals("1条记录")));
		viewed("1001");

		CarListDefaultDaiBaoTest.pullToRefresh(listView(list));
		assertTrue(Backend.waitUntil(() -> count(list).equals("2条记录")));
	}

	@Test
	public void deleteRemovesTheRowAndTheNextRowStillOpensItsVehicle() throws Exception {
		Activity list = openRecent("1003", "1004");
		assertTrue(Backend.waitUntil(() -> count(list).equals("2条记录")));
		ListView lv = listView(list);

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_delete).performClick();
		// The count drops at once, without waiting for a request.
		assertEquals("1条记录", count(list));
		String[] left = ZuijinCarHistoryDBPre.getInstance().getZuijinCarHistory("1");
		assertEquals(1, left.length);
		// Stored entries end with a comma, so "1004," becomes "1004" here.
		String kept = left[0].replace(",", "");

		// Position 1 is now the remaining row, and it must open that vehicle rather than the
		// deleted one.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(kept, list.getSharedPreferences("user", 0).getString("cobjectid", ""));
	}

	@Test
	public void deleteRemovesAVehicleAlsoViewedUnderAnotherHold() throws Exception {
		// 1004 is also recorded under hold 2 before the tab opens.
		viewed("2", "1004");
		Activity list = openRecent("1004");
		assertTrue(Backend.waitUntil(() -> count(list).equals("1条记录")));
		ListView lv = listView(list);

		// getHeaderViewsCount gives the position of the first data row.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_delete).performClick();
		assertEquals("0条记录", count(list));
		assertEquals(0, ZuijinCarHistoryDBPre.getInstance().getZuijinCarHistory("1").length);
		// Only hold 1's entry is gone; hold 2 still has "1004,".
		assertEquals("[1004,]", Arrays.toString(ZuijinCarHistoryDBPre.getInstance().getZuijinCarHistory("2")));
	}

	@Test
	public void violationQueryOptionOpensItsPageOnce() throws Exception {
		Activity list = openRecent("1003");
		assertTrue(Backend.waitUntil(() -> count(list).equals("1条记录")));
		// With myonclick set to weizhang, tapping a row opens the violation query page instead of
		// the map.
		PreferenceUtil.commitString("myonclick", "weizhang");

		listView(list).performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(WebViewSIMActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").contains("illegalsearch.aspx?objectid=1003"));
		// No second activity is started.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
