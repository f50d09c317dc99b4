/*
 * Exercises the home tab of MainTabActivity: the alarm message box and its type filter bar,
 * message detail, the summary web pages behind the header buttons, the user tree that picks a
 * hold, and the lost-network banner. Helpers read the box through the adapter of the pinned-header
 * list, and startWithBox waits until that adapter has groups so tests start from loaded data.
 * Group names are taken from each group's first child, because gropuName is held on the
 * NewTotalBoxBean entries. The summary page is found by scanning the home fragment's child
 * fragments for a visible one and reading the URL its WebView last loaded.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.daibao.MessageDetailDaiBaoActivity;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.WebViewH5SingleRightActivity;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.widget.HorizontalListView;
import com.prilalio.chedaibao.baidu.widget.PinnedHeaderExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentPageHomeTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Reads the adapter anew on each call rather than caching it, so later checks see the box
	 * after filters and reloads.
	 */
	private static ExpandableListAdapter box(MainTabActivity activity) {
		return ((PinnedHeaderExpandableListView) activity.findViewById(R.id.expandableListView)).getExpandableListAdapter();
	}

	/**
	 * Joins the group names with spaces, each taken from child 0 of its group; five groups give
	 * the string checked below, and trim drops the trailing space.
	 */
	private static String groups(MainTabActivity activity) {
		StringBuilder names = new StringBuilder();
		ExpandableListAdapter adapter = box(activity);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			names.append(((NewTotalBoxBean) adapter.getChild(i, 0)).gropuName).append(' ');
		}
		return names.toString().trim();
	}

	/** Starts the tabs and waits for the message box of the login's hold. */
	private static MainTabActivity startWithBox() {
		MainTabActivity activity = MainTabActivityTest.start();
		assertTrue(Backend.waitUntil(() -> box(activity).getGroupCount() > 0));
		return activity;
	}

	@Test
	public void messageBoxShowsTheHoldsAlarmsByTypeAndTheBarFiltersThem() {
		MainTabActivity activity = startWithBox();
		// The expected order is the order the adapter presents groups in, so any change to their
		// sorting breaks this assert.
		assertEquals("断电 越界 二押 长停 分离", groups(activity));
		HorizontalListView bar = (HorizontalListView) activity.findViewById(R.id.horizon_listview);
		ListAdapter items = bar.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// The bar's items are compared as strings; clicking the 越界 entry filters the box to
			// that alarm type.
			if ("越界".equals(items.getItem(i))) {
				bar.performItemClick(null, i, i);
			}
		}
		// After filtering, one group with one message is left, for vehicle 粤B12345.
		assertEquals(1, box(activity).getGroupCount());
		assertEquals(1, box(activity).getChildrenCount(0));
		assertEquals("粤B12345", ((NewTotalBoxBean) box(activity).getChild(0, 0)).vehiclenum);
	}

	/**
	 * Returns the first message of the group named name, or null when no group has that name.
	 */
	private static NewTotalBoxBean firstOfGroup(MainTabActivity activity, String name) {
		ExpandableListAdapter adapter = box(activity);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			NewTotalBoxBean message = (NewTotalBoxBean) adapter.getChild(i, 0);
			if (name.equals(message.gropuName)) {
				return message;
			}
		}
		return null;
	}

	@Test
	public void boxReadFromTheCachePlacesOutRegionAlarmsAsTheServerReplyDoes() {
		MainTabActivity served = startWithBox();
		NewTotalBoxBean fromServer = firstOfGroup(served, "越界");
		// no server: the next start shows only what the cache holds
		Network.setServer("http://127.0.0.1:9/");
		// Reusing the first activity's intent starts the second one for the same login.
		MainTabActivity cached = Robolectric.buildActivity(MainTabActivity.class, served.getIntent()).setup().get();
		assertTrue(Backend.waitUntil(() -> box(cached).getGroupCount() > 0));
		NewTotalBoxBean fromCache = firstOfGroup(cached, "越界");
		// A 1e-9 tolerance demands the cached coordinates match the server's exactly up to
		// rounding, so swapped or rescaled values fail.
		assertEquals(fromServer.lat, fromCache.lat, 1e-9);
		assertEquals(fromServer.lon, fromCache.lon, 1e-9);
	}

	@Test
	public void tappingAMessageOpensItsDetail() {
		MainTabActivity activity = startWithBox();
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) activity.findViewById(R.id.expandableListView);
		// Position 1 of the expanded list is expected to be the first message under the first
		// group header, object 1004.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDetailDaiBaoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", ((NewTotalBoxBean) detail.getSerializableExtra("clickDevice")).objectid);
	}

	@Test
	public void headerButtonsSwapTheSummaryPages() {
		MainTabActivity activity = MainTabActivityTest.start();
		// pages[i] is the page that buttons[i] must load.
		String[] pages = {"SumInfo.aspx", "homeProgressBar.aspx", "Feeinfo.aspx", "Storage.aspx"};
		int[] buttons = {R.id.allDatatButton, R.id.firstButton, R.id.secontButton, R.id.thirdButton};
		// Walking from the last button back to the first means each click asks for a page other
		// than the one just checked, so a URL left from the previous step cannot pass.
		for (int i = 3; i >= 0; i--) {
			activity.findViewById(buttons[i]).performClick();
			Backend.idle(300);
			String url = shownSummaryUrl(activity);
			// The URL must carry the demo user name right after the page name and hold id 1 later
			// in the query.
			assertTrue(url, url.startsWith(backend.server.root() + "v4/H5/progressBar/" + pages[i] + "?username=demo&"));
			assertTrue(url, url.contains("&holdid=1&"));
		}
	}

	@Test
	public void summaryPageLoadsAgainAfterLeavingTheHomeTab() {
		MainTabActivity activity = MainTabActivityTest.start();
		activity.findViewById(R.id.thirdButton).performClick();
		Backend.idle(300);
		// Tab 4 is the settings tab; coming back to tab 0 must reload the Storage page chosen
		// before, not a default page.
		MainTabActivity.mTabHost.setCurrentTab(4);
		Backend.idle(300);
		MainTabActivity.mTabHost.setCurrentTab(0);
		Backend.idle(300);
		String url = shownSummaryUrl(activity);
		assertTrue(url, url != null && url.startsWith(backend.server.root() + "v4/H5/progressBar/Storage.aspx?username=demo&"));
	}

	@Test
	public void titleButtonOpensTheMessageBoxPage() {
		MainTabActivity activity = MainTabActivityTest.start();
		activity.findViewById(R.id.rl_home_page_title_right_btn).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewH5SingleRightActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("消息箱", page.getStringExtra("title"));
		// The message box URL must start with the object id and later carry hold 1, a one-day
		// window and user 100.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(backend.server.root() + "v4/H5/MessageBox/MessageList.aspx?objectId="));
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("&holdId=1&time=1d&userId=100&"));
	}

	/**
	 * Opens the user tree with the left title button, waits for rows and gives the list a fixed
	 * 480×800 size so its rows are drawn.
	 */
	private static ListView openUserTree(MainTabActivity activity) {
		activity.findViewById(R.id.rl_home_page_title_left_btn).performClick();
		ListView tree = (ListView) activity.findViewById(R.id.currentpending_list);
		assertTrue(Backend.waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0));
		// the first row drawn after opening unfolds the root
		tree.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		tree.layout(0, 0, 480, 800);
		return tree;
	}

	/**
	 * Builds each row with no recycled view and clicks the first whose name is name followed by an
	 * opening parenthesis; returns false when no row matches.
	 */
	private static boolean clickRow(ListView tree, String name) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			if (((TextView) row.findViewById(R.id.tv_username)).getText().toString().startsWith(name + "(")) {
				return row.performClick();
			}
		}
		return false;
	}

	@Test
	public void choosingAHoldInTheUserTreeReloadsTheBox() {
		MainTabActivity activity = startWithBox();
		ListView tree = openUserTree(activity);
		// Three rows are expected once the root has unfolded.
		assertEquals(3, tree.getAdapter().getCount());
		assertTrue(clickRow(tree, "深圳分公司"));
		Backend.idle(300);
		assertEquals("深圳分公司", ((TextView) activity.findViewById(R.id.tv_home_page_title)).getText().toString());
		// Choosing the hold stores its id, 2, under my_mLastSelectedHoldId, and the box must
		// reload to that hold's two alarm types.
		assertEquals("2", PreferenceUtil.getString("my_mLastSelectedHoldId", ""));
		assertTrue(Backend.waitUntil(() -> groups(activity).equals("越界 分离")));
	}

	@Test
	public void userTreeSearchFindsACachedHoldByName() {
		MainTabActivity activity = startWithBox();
		ListView tree = openUserTree(activity);
		((EditText) activity.findViewById(R.id.tv_query)).setText("示范");
		assertTrue(Backend.waitUntil(() -> tree.getAdapter().getCount() == 1));
		assertTrue(clickRow(tree, "示范集团"));
	}

	@Test
	public void lostNetworkShowsTheBannerThatOpensTheSettings() {
		MainTabActivity activity = MainTabActivityTest.start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are marked disconnected so that no connection is left when the
		// broadcast below is handled.
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Backend.idle(200);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.netWorkLayout).getVisibility());
		activity.findViewById(R.id.showNetWorkTv).performClick();
		// The banner's link must open the system settings screen, identified by its action string.
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** The address last loaded by the summary page that the home tab shows. */
	private static String shownSummaryUrl(MainTabActivity activity) {
		// If no child fragment is visible, page stays null and the lookup below throws, failing
		// the test.
		View page = null;
		for (Fragment f : MainTabActivityTest.shownTab(activity).getChildFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				page = f.getView();
			}
		}
		return shadowOf((WebView) page.findViewById(R.id.firstWebview)).getLastLoadedUrl();
	}
}
