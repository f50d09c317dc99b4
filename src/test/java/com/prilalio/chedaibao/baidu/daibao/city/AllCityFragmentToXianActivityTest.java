/*
 * Robolectric tests of the city page. openCity goes from the province screen's list tab to its
 * first city, 深圳市, and tab reaches one of the page's tab activities through the fragment's
 * tabHost. The tests check the county list and its cached copy, that a recreated page holds one
 * child in main_layout, and that the vehicles tab lists the city's vehicles and opens the one
 * tapped.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.daibao.province.AllProvinceCarLocationDaiBaoActivityTest;
import com.prilalio.chedaibao.baidu.daibao.province.ProvinceContainerFragmentToCarListActivity;
import com.prilalio.chedaibao.baidu.daibao.province.ProvinceContainerFragmentToCarListActivityTest;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleFromListActivity;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllCityFragmentToXianActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens 广东省, then 深圳市 from its list tab; returns the city page. */
	public static AllCityFragmentToXianActivity openCity() {
		ProvinceContainerFragmentToCarListActivity province = Robolectric.buildActivity(ProvinceContainerFragmentToCarListActivity.class,
				AllProvinceCarLocationDaiBaoActivityTest.openProvince()).setup().get();
		Activity list = ProvinceContainerFragmentToCarListActivityTest.tab(province, 0);
		// The rows are checked as one string, so order matters as well as counts; 深圳市 comes first
		// and is the row opened below.
		assertEquals("深圳市 3, 广州市 2", AllProvinceCarLocationDaiBaoActivityTest.rows(list));
		((ListView) list.findViewById(R.id.carListView)).performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(AllCityFragmentToXianActivity.class, next).setup().get();
	}

	/** Shows the city page's tab; returns its activity. */
	public static Activity tab(AllCityFragmentToXianActivity page, int index) {
		// The tab host belongs to the fragment placed in main_layout, so tab activities are
		// reached through that fragment's tabHost field rather than through the page's views.
		CityFragmentTabHostCarFenBuXian fragment = (CityFragmentTabHostCarFenBuXian) page.getSupportFragmentManager()
				.findFragmentById(R.id.main_layout);
		return ProvinceContainerFragmentToCarListActivityTest.startTab(fragment.tabHost, index);
	}

	@Test
	public void listTabCountsTheCitysCountiesAndCachesThem() {
		AllCityFragmentToXianActivity page = openCity();
		assertEquals("深圳市", ((TextView) page.findViewById(R.id.tv_shouye_title)).getText().toString());
		assertEquals("福田区 2, 南山区 1", AllProvinceCarLocationDaiBaoActivityTest.rows(tab(page, 0)));
		// the list's cache pass reads what its refresh stored
		ListDataBean cached = (ListDataBean) ObjectList.getAllCarListToProvinceList("1", "2", "4403", "0", 1).getSerializable("Entity");
		assertEquals(2, cached.getListDataBeans().size());
		page.findViewById(R.id.iv_shouye_return).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void recreatedPageShowsOneTabHost() {
		// Recreating rebuilds the page from saved state; main_layout holding exactly one child
		// shows the restored content was not joined by a second copy.
		AllCityFragmentToXianActivity page = Robolectric.buildActivity(AllCityFragmentToXianActivity.class, openCity().getIntent())
				.setup().recreate().get();
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.main_layout)).getChildCount());
		assertEquals("深圳市", ((TextView) page.findViewById(R.id.tv_shouye_title)).getText().toString());
	}

	@Test
	public void vehiclesTabListsTheCitysVehiclesAndOpensOne() {
		AllCityFragmentToXianActivity page = openCity();
		Activity cars = tab(page, 1);
		ListView list = (ListView) cars.findViewById(R.id.carListView);
		// Three rows matches the count of 3 that the province list showed for 深圳市.
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 3));
		// Position 1 is the second vehicle, whose id is expected to be 1002.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals(LocationServiceSingleFromListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("mObjectId"));
	}
}
