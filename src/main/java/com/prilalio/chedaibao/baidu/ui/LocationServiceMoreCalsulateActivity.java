/*
 * Shows every vehicle of the current group on the clustered map inherited from the city
 * distribution page; only the source of the marker list is replaced. Once the map has loaded, a
 * worker thread reads the cached list first and then refreshes from the server. Each result is
 * posted to the UI thread, which fits the map to the points and starts clustering by simulating a
 * map click. The page keeps its own copy of the vehicles and of mObject so that onResume can
 * restore the parent's shared static state after other distribution pages overwrite it.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilalio.chedaibao.baidu.daibao.city.CityAllLocationServiceCalsulateActivity;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.markColection.Constant;
import com.prilalio.markColection.ObjectDataMarkerBean;

import java.util.ArrayList;

/**
 * 当前集团下所有车辆的聚合地图（首页快捷菜单进入）。
 * 地图、聚合、搜索和点击都沿用城市分布页面，只有数据来源不同：子类重写 loadMarkerBeans。
 */
public class LocationServiceMoreCalsulateActivity extends CityAllLocationServiceCalsulateActivity {

	/**
	 * 本页面加载的车辆。父类的静态集合（城市页面会清空它）和静态 mObject（城市页面销毁时置空）
	 * 与其它分布页面共用，回到本页面时恢复
	 */
	private ArrayList<ObjectDataMarkerBean> mMarkerBeans = new ArrayList<ObjectDataMarkerBean>();
	/**
	 * Snapshot of the parent's static mObject, taken after the parent has been created, and used
	 * to refill mObject when it has become null while this page was in the background.
	 */
	private ObjectData mPageObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come after super.onCreate so the snapshot holds the value mObject has once the
		// parent is set up.
		mPageObject = mObject;
	}

	@Override
	protected void onResume() {
		// Both restores run before super.onResume, so the parent's resume logic sees this page's
		// object and vehicles rather than another page's leftovers. While no vehicles have loaded
		// yet, the shared list is left as it is.
		if (mObject == null) {
			mObject = mPageObject;
		}
		if (mMarkerBeans.size() > 0) {
			// A fresh copy is handed over, so clearing the shared list elsewhere does not empty
			// mMarkerBeans.
			objectDataMarkerBeansFenBuTemp = new ArrayList<ObjectDataMarkerBean>(mMarkerBeans);
		}
		super.onResume();
	}

	/**
	 * 地图加载完成后取数据：先取缓存，再从服务器刷新，每次取到都重新标记
	 */
	@Override
	public void onMapLoaded() {
		// Both loads run in order on one worker thread, so the cached list is always shown before
		// the server list. A failed or empty server result leaves the cached markers in place,
		// because showMarkerBeans returns early for it.
		new Thread() {
			@Override
			public void run() {
				// The same flag value is passed to the cache read and to the server refresh.
				boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
				final ArrayList<ObjectDataMarkerBean> cacheBeans = loadMarkerBeans(true, login_trigger);
				if (cacheBeans != null && cacheBeans.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMarkerBeans(cacheBeans);
						}
					});
				}
				// The server result is posted even when it is null, so showMarkerBeans can show
				// the "nothing found" toast if neither load produced vehicles.
				final ArrayList<ObjectDataMarkerBean> serviceBeans = loadMarkerBeans(false, login_trigger);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMarkerBeans(serviceBeans);
					}
				});
			}
		}.start();
	}

	/**
	 * 集团下所有车辆（在子线程调用）。fromCache 为 true 时先用本地缓存，没有缓存才请求服务器
	 * 
	 * @return 车辆集合，失败时返回 null
	 */
	protected ArrayList<ObjectDataMarkerBean> loadMarkerBeans(boolean fromCache, boolean login_trigger) {
		// With fromCache false, the first call refreshes the store, and only a Result of "1" lets
		// the method go on to read it back. With fromCache true, the refresh is skipped. In both
		// cases the list comes from the second call, whose last argument is true.
		if (!fromCache) {
			// 从服务器刷新本地缓存，再从缓存解析
			Bundle refresh = ObjectList.getAllDevicesToCulsterV4("0", "", login_trigger, false);
			if (!"1".equals(refresh.getString("Result"))) {
				return null;
			}
		}
		Bundle bundle = ObjectList.getAllDevicesToCulsterV4("0", "", login_trigger, true);
		if (bundle == null || !"1".equals(bundle.getString("Result"))) {
			return null;
		}
		// The vehicles come back under the key markerBeans. The global Constant list is replaced
		// only when that list is present, so a missing list leaves the previous global contents
		// untouched.
		ArrayList<ObjectDataMarkerBean> markerBeans = bundle.getParcelableArrayList("markerBeans");
		if (markerBeans != null) {
			Constant.objectDataMarkerBeans.clear();
			Constant.objectDataMarkerBeans.addAll(markerBeans);
		}
		return markerBeans;
	}

	/**
	 * 调整地图范围以包含所有车辆，再按当前级别聚合标记
	 */
	private void showMarkerBeans(ArrayList<ObjectDataMarkerBean> markerBeans) {
		// This runs on the UI thread after a background load, so the activity may already be
		// finishing or its map may have been released.
		if (mBaiduMap == null || isFinishing()) {
			return;
		}
		// An empty result never replaces vehicles already on the map. The toast appears only when
		// nothing has been shown yet. For example, an empty cache and a failing server give one
		// toast, from the server call, since an empty cache result is never posted.
		if (markerBeans == null || markerBeans.size() == 0) {
			if (mMarkerBeans.size() == 0) {
				Toast.makeText(this, "很抱歉，没有找到相关信息", Toast.LENGTH_LONG).show();
			}
			return;
		}
		mMarkerBeans = markerBeans;
		// The parent clusters from objectDataMarkerBeansFenBuTemp, so it gets its own copy while
		// mMarkerBeans keeps the list for onResume.
		objectDataMarkerBeansFenBuTemp = new ArrayList<ObjectDataMarkerBean>(markerBeans);

		mBaiduMap.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Vehicles whose coordinates LatlngFactory cannot turn into a LatLng are left out of the
		// bounds but stay in the marker list.
		for (ObjectDataMarkerBean obj : markerBeans) {
			LatLng latlng = LatlngFactory.CreatefromString(obj.mLat, obj.mLon);
			if (latlng != null) {
				builder.include(latlng);
			}
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		// 地图范围生效后聚合：点击地图会按当前级别重新聚合 objectDataMarkerBeansFenBuTemp
		mMapView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The map may have been released during the 200 ms delay.
				if (mBaiduMap != null) {
					onMapClick(mBaiduMap.getMapStatus().target);
				}
			}
		}, 200);
	}
}
