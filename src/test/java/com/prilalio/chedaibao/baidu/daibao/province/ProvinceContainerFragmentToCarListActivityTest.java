/*
 * Tests of the province container opened for 广东省. Its ProvinceFragmentTabHostCarFenBu fragment
 * holds a TabHost with list, vehicles and map tabs. startTab reads the intent from the tab spec
 * whose tag matches the index and builds that activity directly, and ScanContainerFragmentTest
 * reuses it. The tests check city counts, cached list data, the vehicle rows and their survival
 * across recreation, and the map's clusters.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.city.AllCityFragmentToXianActivity;
import com.prilalio.chedaibao.baidu.daibao.city.CityAllLocationServiceCalsulateActivityTest;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleFromListActivity;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvinceContainerFragmentToCarListActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Set by tab(int), so the map test can press the container's own back button after closing the
	 * tab.
	 */
	private ProvinceContainerFragmentToCarListActivity container;

	/**
	 * Indexed by tab position: 0 list, 1 vehicles, 2 map. startTab looks specs up by these tags,
	 * so a tab host built with other tags gets no spec.
	 */
	static final String[] TAGS = {"tabViewDefault", "tabViewAttention", "tabViewLatest"};

	/**
	 * Starts the activity of the page's tab with the intent the page gave the tab (Robolectric's
	 * TabHost shadow keeps the tab specs but starts no content, and LocalActivityManager cannot
	 * start activities under Robolectric); returns the activity.
	 */
	public static Activity startTab(TabHost tabHost, int index) {
		// The first shadowOf wraps the TabHost to find the spec, and the second wraps the spec to
		// read its content intent.
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(TAGS[index])).getContentAsIntent();
		Class<? extends Activity> cls;
		try {
			// The class named in the intent is loaded and narrowed to Activity; a non-activity
			// class throws ClassCastException here.
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Shows the province page's tab; returns its activity. */
	public static Activity tab(ProvinceContainerFragmentToCarListActivity container, int index) {
		// The page fragment sits in main_layout, and its tabHost field is read directly.
		ProvinceFragmentTabHostCarFenBu page = (ProvinceFragmentTabHostCarFenBu) container.getSupportFragmentManager()
				.findFragmentById(R.id.main_layout);
		return startTab(page.tabHost, index);
	}

	/** Opens 广东省 from the province list, shows the given tab and returns its activity. */
	private Activity tab(int index) {
		container = Robolectric.buildActivity(ProvinceContainerFragmentToCarListActivity.class,
				AllProvinceCarLocationDaiBaoActivityTest.openProvince()).setup().get();
		assertEquals("广东省", ((TextView) container.findViewById(R.id.tv_shouye_title)).getText().toString());
		return tab(container, index);
	}

	private static String names(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// "Entity" holds a ListDataBean, and only the names of its child beans are joined.
		for (ListDataBean bean : ((ListDataBean) bundle.getSerializable("Entity")).getListDataBeans()) {
			sb.append(sb.length() > 0 ? ", " : "").append(bean.getName());
		}
		return sb.toString();
	}

	@Test
	public void listTabCountsTheProvincesCitiesAndOpensOne() {
		Activity list = tab(0);
		// The two city counts, 3 and 2, add up to the province total of 5.
		assertEquals("深圳市 3, 广州市 2", AllProvinceCarLocationDaiBaoActivityTest.rows(list));
		((ListView) list.findViewById(R.id.carListView)).performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AllCityFragmentToXianActivity.class.getName(), next.getComponent().getClassName());
		// The city code "4403" passed on starts with the province code "44".
		assertEquals("4403", next.getStringExtra("provinceName"));
		assertEquals("深圳市", next.getStringExtra("provinceNameTitle"));
	}

	@Test
	public void listRefreshIsCachedForTheListNotOverTheProvinces() {
		AllProvinceCarLocationDaiBaoActivityTest.rows(tab(0));
		// the list's next cache pass finds the cities; the province screen's cache still holds the provinces
		assertEquals("深圳市, 广州市", names(ObjectList.getAllCarListToProvinceList("1", "1", "44", "0", 1)));
		assertEquals("广东省", names(ObjectList.getAllCarListToProvince("1", "0", "", "0", 1)));
	}

	@Test
	public void vehiclesTabListsTheProvincesVehiclesAndOpensOne() {
		Activity cars = tab(1);
		ListView list = (ListView) cars.findViewById(R.id.carListView);
		// Waits for all 5 of the province's vehicles.
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 5));
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_objectname);
		assertEquals("粤B12345", name.getText().toString());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals(LocationServiceSingleFromListActivity.class.getName(), next.getComponent().getClassName());
		// The row's object id is passed to the single-vehicle list screen as "mObjectId".
		assertEquals("1001", next.getStringExtra("mObjectId"));
	}

	@Test
	public void recreatedVehiclesTabListsTheSameVehicles() {
		Activity cars = tab(1);
		ListView list = (ListView) cars.findViewById(R.id.carListView);
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 5));
		// A fresh vehicles activity is built from the tab's intent and recreated; it must load the
		// same 5 rows again.
		Activity again = Robolectric.buildActivity(ProvinceCarlistCarDaiBaoActivity.class, cars.getIntent()).setup().recreate().get();
		ListView listAgain = (ListView) again.findViewById(R.id.carListView);
		assertTrue(Backend.waitUntil(() -> listAgain.getAdapter().getCount() == 5));
	}

	@Test
	public void mapTabClustersTheProvincesVehiclesAndBackCloses() {
		Activity map = tab(2);
		assertTrue(map instanceof ProvinceAllLocationServiceCalsulateActivity);
		MapView mapView = (MapView) map.findViewById(R.id.dingweiMapView);
		// Reuses the city test's marker sum; the province map must account for all 5 vehicles.
		assertTrue(Backend.waitUntil(() -> CityAllLocationServiceCalsulateActivityTest.vehiclesOnMarkers(mapView.getMap()) == 5));
		map.findViewById(R.id.menu_btn_left_btn).performClick();
		assertTrue(map.isFinishing());
		// Closing the map tab leaves the container open; only the container's own return button
		// finishes it.
		container.findViewById(R.id.iv_shouye_return).performClick();
		assertTrue(container.isFinishing());
	}
}
