/*
 * Robolectric tests for LookTwoPointsActivity, a map with a list of 二押点 points, and its search
 * list LookTwoPointsListActivity. The static helpers open, row, name, popup and addPoint take any
 * Activity with an lv_fences list, so other test classes can reuse them. Each test starts from a
 * logged-in screen holding the server's two points, then checks map centring on tap, rename,
 * delete, adding through AddTwoPointActivity and picking a point in the search list, with results
 * handed back through receiveResult. Map positions are compared by latitude only: about 22.56 for
 * the first point and 23.14 for the second.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookTwoPointsActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens a second-pledge screen as the main screen's quick menu does (no extras) and waits for its points. */
	static <T extends Activity> T open(Class<T> screen, int points) {
		// An empty Intent, so the screen under test must start without any extras.
		T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		// Waits until the list's adapter is set and holds exactly the given number of points.
		assertTrue(Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == points));
		return activity;
	}

	/** The row at the position, scrolled into the list's view as a user does. */
	static View row(Activity activity, int position) {
		Backend.idle(100);
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		// setSelection scrolls the row into view; the child index is relative to the first visible
		// row, so position 3 with first visible row 2 gives child 1.
		list.setSelection(position);
		View decor = activity.getWindow().getDecorView();
		// The 2400 px height leaves room for more rows than the fence test's 1600.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 2400);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String name(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Adds a point through the add screen the caller started, hands its result back; returns the result code. */
	static int addPoint(Activity caller) {
		// Consumes the start the caller has just made, which must use request code 10.
		ShadowActivity.IntentForResult add = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(10, add.requestCode);
		AddTwoPointActivity adder = Robolectric.buildActivity(AddTwoPointActivity.class, add.intent).setup().get();
		adder.findViewById(R.id.iv_tuding).performClick();
		((EditText) popup().findViewById(R.id.et_wlname)).setText("二押点-新");
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(adder::isFinishing));
		// The adder's own result code and data go back to the caller; the code is also returned so
		// tests can expect 80.
		shadowOf(caller).receiveResult(add.intent, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
		return shadowOf(adder).getResultCode();
	}

	private LookTwoPointsActivity activity;

	@Before
	public void login() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Each test starts with the two points the fake server holds.
		activity = open(LookTwoPointsActivity.class, 2);
	}

	private double lat() {
		return activity.mBaiduMap.getMapStatus().target.latitude;
	}

	@Test
	public void showsThePointsCentredOnTheFirst() {
		assertEquals("二押点-车市", name(activity, 0));
		assertEquals("二押点-典当行", name(activity, 1));
		// The map opens centred on the first point, near 22.56, and tapping row 1 moves it to the
		// second, near 23.14.
		assertEquals(22.56, lat(), 0.01);
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		list.performItemClick(row(activity, 1), 1, 1);
		assertEquals(23.14, lat(), 0.01);
	}

	@Test
	public void editRenamesTheEditedPointAndKeepsItsRadius() {
		row(activity, 1).findViewById(R.id.btn_update).performClick();
		((EditText) popup().findViewById(R.id.et_wlname)).setText("典当行二号");
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(() -> name(activity, 1).equals("典当行二号")));
		assertEquals("二押点-车市", name(activity, 0));

		// the server now lists it under the new name, with its radius unchanged
		ErYaPointBean stored = ((ErYaPointBean) ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", 2)
				.getSerializable("Entity")).erYaPointBeans.get(1);
		assertEquals("典当行二号", stored.poiname);
		assertEquals(300, stored.radius);
	}

	@Test
	public void deleteDropsThePointFromListAndTaps() {
		// Deleting the first point leaves the second at index 0, and tapping it centres the map on
		// 23.14.
		row(activity, 0).findViewById(R.id.btn_delete).performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals("二押点-典当行", name(activity, 0));
		list.performItemClick(row(activity, 0), 0, 0);
		assertEquals(23.14, lat(), 0.01);
	}

	@Test
	public void addedPointIsListedOnReturnEvenAfterACachedLoad() {
		// a second visit shows the cached list first
		activity = open(LookTwoPointsActivity.class, 2);
		// The add handler is called directly with a null View, as in the fence test.
		activity.toAddFence(null);
		// 80 is the result code the add screen returns after a save.
		assertEquals(80, addPoint(activity));
		ListView list = (ListView) activity.findViewById(R.id.lv_fences);
		// The new point must appear even though this second visit started from the cached list.
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 3));
		assertEquals("二押点-新", name(activity, 2));
	}

	@Test
	public void pointPickedInTheSearchListIsShown() {
		activity.toSearchView(null);
		ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, search.requestCode);
		LookTwoPointsListActivity list = Robolectric.buildActivity(LookTwoPointsListActivity.class, search.intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_fences);
		assertTrue(Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
		((EditText) list.findViewById(R.id.tv_queryTab)).setText("典当");
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(row(list, 0), 0, 0);
		// Tapping a filtered row finishes the search list at once with result code 80.
		assertTrue(list.isFinishing());
		assertEquals(80, shadowOf(list).getResultCode());

		// Handing the pick back centres the main map on the chosen point, the second one near
		// 23.14.
		shadowOf(activity).receiveResult(search.intent, 80, shadowOf(list).getResultIntent());
		assertEquals(23.14, lat(), 0.01);
	}
}
