/*
 * Robolectric tests of the city map tab, which is reached through
 * AllCityFragmentToXianActivityTest.openCity and tab index 2 and draws the city's vehicles as
 * cluster markers. The static helpers read the markers out of the BaiduMap's private "overlays"
 * list by reflection. They add up each marker's "markNumTAG" count to tell when drawing is
 * complete. They tap a marker by projecting its LatLng to a screen point and sending touch events
 * to the MapView. The tests cover cluster and single-marker taps, the name search, the list
 * button, destroying the screen while loads are pending, and drawing from cache when the server
 * fails.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.province.AllProvinceCarLocationDaiBaoActivityTest;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.CarListActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityAllLocationServiceCalsulateActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Set by map() and read again by cachedVehiclesAreDrawnWhenTheServerFails, which rebuilds the
	 * city screen from the same intent.
	 */
	private AllCityFragmentToXianActivity page;

	/** Opens 深圳市's map tab and waits for its markers. */
	private CityAllLocationServiceCalsulateActivity map() {
		page = AllCityFragmentToXianActivityTest.openCity();
		CityAllLocationServiceCalsulateActivity map = (CityAllLocationServiceCalsulateActivity) AllCityFragmentToXianActivityTest.tab(page, 2);
		// Waits until the marker counts add up to 3, the city's vehicle total here; checking
		// earlier could let markerOf see a partly drawn map and return null.
		assertTrue(Backend.waitUntil(() -> vehiclesOnMarkers(map.mBaiduMap) == 3));
		return map;
	}

	/** The map stand-in's markers (it keeps them in a private list). */
	public static List<Marker> markers(BaiduMap map) {
		List<Marker> l = new ArrayList<Marker>();
		try {
			// The field is private on BaiduMap, so it is read by reflection with access forced
			// open.
			Field f = BaiduMap.class.getDeclaredField("overlays");
			f.setAccessible(true);
			for (Object o : (List<?>) f.get(map)) {
				// Only markers that carry an extra-info bundle are kept, so vehiclesOnMarkers and
				// markerOf can call getInt on the bundle without a null check.
				if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
					l.add((Marker) o);
				}
			}
		} catch (ReflectiveOperationException e) {
			// Wrapped as unchecked so callers, including the lambdas passed to Backend.waitUntil,
			// need not declare reflective exceptions.
			throw new RuntimeException(e);
		}
		return l;
	}

	/** How many vehicles the cluster markers on the map stand for. */
	public static int vehiclesOnMarkers(BaiduMap map) {
		int n = 0;
		for (Marker m : markers(map)) {
			// For example, one cluster of 2 and a lone vehicle of 1 give 3, the total that map()
			// waits for.
			n += m.getExtraInfo().getInt("markNumTAG");
		}
		return n;
	}

	/** A finger tap on the map view at the place. */
	public static void tap(MapView view, LatLng place) {
		// The map's own projection turns the place into pixels, so the MapView's hit test lands on
		// the marker drawn there.
		Point p = view.getMap().getProjection().toScreenLocation(place);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// Both events share the down time t, and the up comes 50 ms later, well inside the
		// long-press timeout, so the gesture is read as a plain tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		// Gives the posted click handling time to run before callers assert on its result.
		Backend.idle(300);
	}

	/**
	 * Returns the first marker in overlay order whose count equals vehicles, or null if none does;
	 * if two clusters have the same size, the later one is never returned.
	 */
	private static Marker markerOf(BaiduMap map, int vehicles) {
		for (Marker m : markers(map)) {
			if (m.getExtraInfo().getInt("markNumTAG") == vehicles) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void clusterTapListsItsVehiclesAndARowOpensTheVehiclesMap() {
		CityAllLocationServiceCalsulateActivity map = map();
		Marker cluster = markerOf(map.mBaiduMap, 2);
		assertNotNull(cluster);
		tap(map.mMapView, cluster.getPosition());
		// The vehicle list for a cluster is looked up under the MapView rather than the activity,
		// because it is shown as part of the map.
		ListView rows = (ListView) map.mMapView.findViewById(R.id.calculationListView);
		assertEquals(2, rows.getAdapter().getCount());
		// Position 1 is the cluster's second row; the test expects its vehicle id 1002 to be
		// stored under "cobjectid" in the "user" preferences.
		rows.performItemClick(null, 1, 1);
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("cobjectid", ""));
	}

	@Test
	public void aLoneVehiclesMarkerOpensItsMap() {
		CityAllLocationServiceCalsulateActivity map = map();
		Marker single = markerOf(map.mBaiduMap, 1);
		assertNotNull(single);
		// A lone vehicle's marker carries that vehicle's object id as its title.
		assertEquals("1005", single.getTitle());
		tap(map.mMapView, single.getPosition());
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(LocationServiceSingleActivity.class.getName(), next.getComponent().getClassName());
		// The single-marker path stores the id under "100_USEROBJECTID", a different key from the
		// cluster row's "cobjectid".
		assertEquals("1005", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("100_USEROBJECTID", ""));
	}

	@Test
	public void searchFiltersTheMapsVehiclesByName() {
		CityAllLocationServiceCalsulateActivity map = map();
		// Opens the search panel. The text changes below filter at once, without any editor
		// action.
		map.findViewById(R.id.ly_show_search).performClick();
		EditText key = (EditText) map.findViewById(R.id.edit_input_key);
		key.setText("无线");
		ListView found = (ListView) map.findViewById(R.id.history_search_list);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("粤B12345(无线)", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.calculation_tv)).getText().toString());
		key.setText("京A");
		// "京A" matches no vehicle, so the empty-result view shows.
		assertEquals(View.VISIBLE, map.findViewById(R.id.tv_nodate).getVisibility());
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Pressing search with no matches raises the find_sorry toast and leaves the search entry
		// visible.
		assertEquals(map.getString(R.string.find_sorry), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, map.findViewById(R.id.ly_show_search).getVisibility());
	}

	@Test
	public void aClusterListsItsVehiclesAgainAfterOneWasOpened() {
		CityAllLocationServiceCalsulateActivity map = map();
		Marker cluster = markerOf(map.mBaiduMap, 2);
		tap(map.mMapView, cluster.getPosition());
		((ListView) map.mMapView.findViewById(R.id.calculationListView)).performItemClick(null, 1, 1);
		assertNotNull(shadowOf(map).getNextStartedActivity());
		tap(map.mMapView, cluster.getPosition());
		ListView rows = (ListView) map.mMapView.findViewById(R.id.calculationListView);
		assertNotNull(rows);
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void theSearchKeyKeepsTheMatchesShown() {
		CityAllLocationServiceCalsulateActivity map = map();
		map.findViewById(R.id.ly_show_search).performClick();
		EditText key = (EditText) map.findViewById(R.id.edit_input_key);
		key.setText("无线");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No toast appears when the key has matches, and the results panel stays shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, map.findViewById(R.id.monitor_history_search).getVisibility());
		assertEquals(1, ((ListView) map.findViewById(R.id.history_search_list)).getAdapter().getCount());
	}

	@Test
	public void leavingTheMapRemembersItsVehicleForTheUser() {
		ActivityController<CityAllLocationServiceCalsulateActivity> controller = Robolectric.buildActivity(
				CityAllLocationServiceCalsulateActivity.class, map().getIntent()).setup();
		String shown = CityAllLocationServiceCalsulateActivity.mObject.mObjectID;
		assertFalse(shown.isEmpty());
		// Destroying the screen is what writes the shown vehicle id to the preferences checked
		// below.
		controller.destroy();
		assertEquals(shown, RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("100_USEROBJECTID", ""));
	}

	@Test
	public void leavingTheMapBeforeItsVehiclesArriveDoesNotCrash() {
		Intent intent = map().getIntent();
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on other threads after destroy are collected instead of ending the run; the
		// old handler is put back in finally, so later tests keep it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			Robolectric.buildActivity(CityAllLocationServiceCalsulateActivity.class, intent).setup().destroy();
			// Two seconds of idling let loads started by setup finish after the activity is gone.
			Backend.idle(2000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Comparing the list's text to "[]" makes a failure print every collected crash.
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void listButtonPicksAVehicleFromTheCarListAndBackCloses() {
		CityAllLocationServiceCalsulateActivity map = map();
		map.findViewById(R.id.iv_liebiao).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
		// The default of true means a missing extra also fails; the intent must carry false
		// explicitly.
		assertFalse(next.getBooleanExtra("isFromLocationService", true));
		assertEquals("1", next.getStringExtra("lastSelectedHoldId"));
		map.findViewById(R.id.menu_btn_left_btn).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void cachedVehiclesAreDrawnWhenTheServerFails() {
		// The first map is finished only after it has loaded once, so the city's vehicles are
		// cached before the network is pointed at a dead address.
		map().finish();
		Network.setServer(AllProvinceCarLocationDaiBaoActivityTest.deadServer());
		CityAllLocationServiceCalsulateActivity again = (CityAllLocationServiceCalsulateActivity) AllCityFragmentToXianActivityTest.tab(
				org.robolectric.Robolectric.buildActivity(AllCityFragmentToXianActivity.class, page.getIntent()).setup().get(), 2);
		// With every request failing, the rebuilt tab reaches the same 3 vehicles only by drawing
		// from cache.
		assertTrue(Backend.waitUntil(() -> vehiclesOnMarkers(again.mBaiduMap) == 3));
	}
}
