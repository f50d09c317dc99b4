/*
 * Exercises the default vehicle list hosted inside tab 1 of the main screen, with the Backend rule
 * serving five vehicles. openCarTab stores the page size in the "set" preferences, logs in, builds
 * MainTabActivity, switches tabs and pulls the hosted Activity out of the inner TabHost. The tests
 * wait on the page label, which shows the loaded count and the total. They read
 * CarListDefaultDaiBao's static allObjectDatas, mListItemHashMaps and baseAdaterCar directly.
 * Paging, pull-to-refresh, local and server search, the state filter, sorting, following and row
 * taps are each driven through the real views, with the custom shadows in @Config installed.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.MyConstant;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;
import com.prilalio.chedaibao.baidu.tbfragment.FragmentTabHostCarList;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class, ShadowSdkSandboxActivityAuthority.class})
public class CarListDefaultDaiBaoTest {

	@Rule
	public Backend backend = new Backend();

	// Static so that the static helpers, carTab above all, can reach the fragments of the main
	// screen opened most recently. Each openCarTab call replaces it.
	static MainTabActivity main;

	/** Logs in with page size psize, opens tab 1 of the main screen, then its inner tab; returns the hosted screen. */
	static Activity openCarTab(int psize, int inner) throws Exception {
		MyAttentionListActivityDaiBao.sCurPage = 1; // static page of the followed list, as at process start
		// The page size is written with commit, which is synchronous, before login and before the
		// main screen is built, so the first page request already uses it.
		RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt("psize", psize).commit();
		// Backend.login returns the intent that MainTabActivity is built from.
		main = Robolectric.buildActivity(MainTabActivity.class, Backend.login(Backend.USER, Backend.PASSWORD, false)).setup().get();
		MainTabActivity.mTabHost.setCurrentTab(1);
		Backend.idle(200);
		// The inner TabHost lives in the vehicle tab fragment's view. Clicking the tab view at
		// index inner switches it as a finger would.
		TabHost host = (TabHost) carTab().getView().findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(inner).performClick();
		Backend.idle(200);
		// The inner tabs host activities. The Context of the first child under the current tab's
		// content view is the hosted Activity, and callers cast it to CarListDefaultDaiBao for
		// inner tab 0.
		return (Activity) ((ViewGroup) host.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	static Fragment carTab() {
		// Relies on the fragment manager listing fragments in tab order, so index 1 matches
		// setCurrentTab(1). sortMenuReordersByName reads a FragmentTabHostCarList field from this
		// object.
		return main.getSupportFragmentManager().getFragments().get(1);
	}

	/** Pulls the list down past its refresh header and lets go. */
	static void pullToRefresh(ListView list) {
		// All three events share the down time t, as one gesture must. The finger drags from y 10
		// to y 700 within 50 ms and lifts at the same y.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	private static String page(Activity list) {
		return ((TextView) list.findViewById(R.id.Page)).getText().toString();
	}

	private static String names() {
		StringBuilder s = new StringBuilder();
		// Each name gets a trailing ';', so two rows give "A;B;" and an empty list gives an empty
		// string.
		for (ObjectData o : CarListDefaultDaiBao.allObjectDatas) {
			s.append(o.mObjectName).append(';');
		}
		return s.toString();
	}

	private static boolean loaded(Activity list, String pageText) {
		return page(list).equals(pageText);
	}

	/** Opens the list at two vehicles a page and loads its second page. */
	private static CarListDefaultDaiBao openWithTwoPagesLoaded() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(2, 0);
		// The label shows the loaded count over the total. At two rows per page, one page gives
		// 2/5 and one load more gives 4/5.
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/5条记录")));
		list.bt.performClick();
		assertTrue(Backend.waitUntil(() -> loaded(list, "4/5条记录")));
		return list;
	}

	@Test
	public void firstPageLoadsThenLoadMoreAppendsTheNextPages() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(2, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/5条记录")));
		assertEquals("粤B12345;粤B12345(无线);", names());

		list.bt.performClick();
		assertTrue(Backend.waitUntil(() -> loaded(list, "4/5条记录")));
		list.bt.performClick();
		// The third page holds only the fifth vehicle, so the count stops at 5/5 rather than 6.
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));
		assertEquals("粤B12345;粤B12345(无线);粤A54321;粤A11111;861234567890005;", names());
	}

	@Test
	public void pullToRefreshRefetchesPageOne() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(2, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/5条记录")));
		// Row 1 (1002) starts unfollowed with "0", so a later "1" can only come from fetching
		// again.
		assertEquals("0", CarListDefaultDaiBao.allObjectDatas.get(1).mIsAttention);
		// 1002 is followed elsewhere: only a new request shows it
		ObjectList.addtentionObjextSheBeiByUserId("100", "1002", "1");

		// out of touch mode the list keeps its first data row selected at the top, so the hidden refresh
		// header is not firstVisibleItem; a finger on a phone finds the list at row 0
		MyListView.firstItemIndex = 0;
		pullToRefresh(list.mListView);
		// Size 2 with row 1 now followed shows that the refresh replaced the rows with page one
		// instead of appending to them.
		assertTrue(Backend.waitUntil(() -> CarListDefaultDaiBao.allObjectDatas.size() == 2
				&& "1".equals(CarListDefaultDaiBao.allObjectDatas.get(1).mIsAttention)));
		assertEquals("2/5条记录", page(list));
	}

	@Test
	public void pullToRefreshAfterLoadMoreShowsPageOneAgain() throws Exception {
		CarListDefaultDaiBao list = openWithTwoPagesLoaded();

		MyListView.firstItemIndex = 0;
		pullToRefresh(list.mListView);
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/5条记录")));
		// Refreshing after load more drops back to the first two rows, so the appended pages are
		// discarded.
		assertEquals("粤B12345;粤B12345(无线);", names());
	}

	@Test
	public void localSearchAfterLoadMoreFindsVehiclesOnEarlierPages() throws Exception {
		CarListDefaultDaiBao list = openWithTwoPagesLoaded();

		// tv_queryTab is a static field of FragmentTabHostCarList. Changing its text is enough to
		// filter, with no button pressed.
		FragmentTabHostCarList.tv_queryTab.setText("粤B");
		Backend.idle(100);
		// Both matches come from page one although page two was fetched last, so the filter runs
		// over every row fetched so far.
		assertEquals("粤B12345;粤B12345(无线);", names());
	}

	@Test
	public void localSearchKeepsTheGpsLabel() throws Exception {
		// A page size of 80 fetches all five vehicles in one page, so the label reads 5/5 at once.
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		FragmentTabHostCarList.tv_queryTab.setText("无线");
		Backend.idle(100);
		// The row is built straight from the static adapter with no convertView and the list as
		// parent, which gives the same row the list would show.
		View row = CarListDefaultDaiBao.baseAdaterCar.getView(0, null, list.mListView);
		assertEquals("粤B12345(无线)", ((TextView) row.findViewById(R.id.tv_objectname)).getText().toString());
		assertEquals("[GPS]", ((TextView) row.findViewById(R.id.tv_miaoshu3)).getText().toString());
	}

	@Test
	public void stateFilterReloadsWithTheChosenState() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		list.findViewById(R.id.ll_offline_info).performClick();
		// The state filter asks the server again rather than hiding rows, as the total in the
		// label changes from 5 to 2.
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/2条记录")));
		assertEquals("粤A54321;861234567890005;", names());
		assertEquals(list.getString(R.string.lxmb), ((TextView) list.findViewById(R.id.selectgoal)).getText().toString());
		// MyConstant keeps the filter condition statically, so the value 2 outlives this screen
		// unless something resets it.
		assertEquals(2, MyConstant.getFILTERCONDTION());
	}

	@Test
	public void sortMenuReordersByName() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		// ll_overflow_name is private, so it is reached through reflection. The right menu button
		// is pressed first, as a user opens the menu before choosing the name entry.
		java.lang.reflect.Field byName = FragmentTabHostCarList.class.getDeclaredField("ll_overflow_name");
		byName.setAccessible(true);
		carTab().getView().findViewById(R.id.menu_btn_right_btn).performClick();
		((View) byName.get(carTab())).performClick();
		// The expected order matches Java String ordering: digits come before 粤, A before B, and
		// 粤B12345 comes before 粤B12345(无线) because it is a prefix of it.
		assertTrue(Backend.waitUntil(() -> names().equals("861234567890005;粤A11111;粤A54321;粤B12345;粤B12345(无线);")));
	}

	@Test
	public void searchBoxFiltersLocallyThenAsksTheServerThenClears() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		FragmentTabHostCarList.tv_queryTab.setText("无线"); // typing filters the rows already fetched
		Backend.idle(100);
		assertEquals("粤B12345(无线);", names());

		FragmentTabHostCarList.tv_queryTab.setText("粤A");
		// Pressing rightSearchTvTb sends 粤A to the server, and the label's total drops to 2.
		carTab().getView().findViewById(R.id.rightSearchTvTb).performClick(); // the server searches
		assertTrue(Backend.waitUntil(() -> loaded(list, "2/2条记录")));
		assertEquals("粤A54321;粤A11111;", names());

		// Clearing the box restores the full server list of five.
		carTab().getView().findViewById(R.id.clearImageViewTab).performClick();
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));
	}

	@Test
	public void followButtonFollowsAndUnfollowsTheRow() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		View row = CarListDefaultDaiBao.baseAdaterCar.getView(1, null, list.mListView); // 1002, not followed
		// The row is not attached to the list, yet its follow button still works. The result is
		// read from mListItemHashMaps at the same index 1.
		row.findViewById(R.id.btn_attention).performClick();
		assertTrue(Backend.waitUntil(() -> "1".equals(CarListDefaultDaiBao.mListItemHashMaps.get(1).get("IsAttention"))));
		assertEquals("已关注", ShadowToast.getTextOfLatestToast());

		// A second click on the same row view turns following off again.
		row.findViewById(R.id.btn_attention).performClick();
		assertTrue(Backend.waitUntil(() -> "0".equals(CarListDefaultDaiBao.mListItemHashMaps.get(1).get("IsAttention"))));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingARowOpensTheVehicleAndRemembersIt() throws Exception {
		CarListDefaultDaiBao list = (CarListDefaultDaiBao) openCarTab(80, 0);
		assertTrue(Backend.waitUntil(() -> loaded(list, "5/5条记录")));

		list.mListView.performItemClick(null, 3, 3); // row 3 under the refresh header: 1003
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		// The chosen vehicle reaches the next screen through the static
		// LocationServiceSingleActivity.mObjectMain. Its id is also saved as cobjectid in the
		// "user" preferences.
		assertEquals("1003", LocationServiceSingleActivity.mObjectMain.mObjectID);
		assertEquals("1003", list.getSharedPreferences("user", 0).getString("cobjectid", ""));
		// Arrays.toString gives "[1003,]" only for a one-element array whose element is "1003,",
		// since several elements would be separated by ", ".
		assertEquals("[1003,]", Arrays.toString(ZuijinCarHistoryDBPre.getInstance().getZuijinCarHistory("1")));
	}
}
