/*
 * Robolectric tests for LocationServiceSingleFromListActivity opened with an mObjectId extra, each
 * run against the Backend rule's fake server. The open helper logs in, builds and sets up the
 * activity, then waits until either a car marker appears or a toast is posted, so the same helper
 * serves a known vehicle id and an unknown one. Tests then read the activity's package-visible
 * fields (mCarMarker, tv_car_name, mBaiduMap, myposView) and Robolectric shadows to check the
 * marker, the fence circle, the refresh polylines, the location bubble and the screens its buttons
 * start.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.bd;
import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.get;
import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceSingleFromListActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens the screen as the province and city vehicle lists do: extra mObjectId. */
	static LocationServiceSingleFromListActivity open(String objectId) {
		// Login comes before setup(), which runs the activity through create, start and resume, so
		// anything loaded at startup already has a session.
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationServiceSingleFromListActivity.class);
		intent.putExtra("mObjectId", objectId);
		LocationServiceSingleFromListActivity activity = Robolectric.buildActivity(LocationServiceSingleFromListActivity.class, intent).setup().get();
		// The result of waitUntil is ignored here because the helper must return in both cases; a
		// test that expects a marker fails later when it reads mCarMarker.
		Backend.waitUntil(() -> activity.mCarMarker != null || ShadowToast.getLatestToast() != null);
		return activity;
	}

	@Test
	public void vehicleFromTheListIsShownAndRefreshed() throws Exception {
		// A refresh interval of 2 is stored in the "set" preferences before open(), so the screen
		// starts with it and a refresh can happen within the polyline wait below.
		RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("refreshtime", 2).commit();
		LocationServiceSingleFromListActivity activity = open("1001");
		// The marker and the fence circle below are both expected at bd(22.5431, 114.0579),
		// compared to within 1e-6 degrees of latitude.
		assertEquals(bd(22.5431, 114.0579).latitude, activity.mCarMarker.getPosition().latitude, 1e-6);
		assertEquals("粤B12345", activity.tv_car_name.getText().toString());
		// The circle's centre is read through the shared get helper, reaching the field by its
		// name mCarCirle.
		LatLng fence = get(get(activity, "mCarCirle"), "center");
		assertEquals(bd(22.5431, 114.0579).latitude, fence.latitude, 1e-6);
		assertTrue(Backend.waitUntil(() -> {
			try {
				// Two polylines are expected only once the refresh has run, so this is polled
				// rather than checked at once.
				return overlays(activity.mBaiduMap, Polyline.class).size() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void recreatedScreenDrawsTheCarAtOnce() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationServiceSingleFromListActivity.class);
		intent.putExtra("mObjectId", "1001");
		ActivityController<LocationServiceSingleFromListActivity> controller = Robolectric.buildActivity(LocationServiceSingleFromListActivity.class, intent).setup();
		// The first wait makes sure the car was drawn before recreate() destroys this instance and
		// builds a new one.
		assertTrue(Backend.waitUntil(() -> controller.get().mCarMarker != null));
		controller.recreate();
		// controller.get() returns the new instance after recreate(), so it must be read here and
		// not before.
		LocationServiceSingleFromListActivity activity = controller.get();
		assertTrue(Backend.waitUntil(() -> activity.mCarMarker != null));
		assertEquals(bd(22.5431, 114.0579).latitude, activity.mCarMarker.getPosition().latitude, 1e-6);
		assertEquals("粤B12345", activity.tv_car_name.getText().toString());
	}

	@Test
	public void unknownVehicleShowsTheLoadFailure() {
		// 9999 is an id the fake server does not know, so open() returns when the failure toast is
		// posted instead of when a marker appears.
		open("9999");
		// Idling 300 ms lets any later toast be posted before the latest one is compared with the
		// wnhqdclinfo string.
		Backend.idle(300);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wnhqdclinfo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myLocationBubbleOffersNavigationToTheCar() {
		// With no location set, tapping the my-location button can only show the locating toast
		// checked next.
		LocationClient.setLocation(null);
		LocationServiceSingleFromListActivity activity = open("1001");
		activity.findViewById(R.id.iv_myloaction).performClick();
		assertEquals("正在定位......", ShadowToast.getTextOfLatestToast());
		// A phone position is supplied afterwards and given 200 ms to arrive before the bubble is
		// opened by calling onMyLocationClick directly.
		LocationClient.setLocation(new BDLocation(22.60, 114.10, 30, 0, "深圳市"));
		Backend.idle(200);
		activity.onMyLocationClick();
		assertEquals("我的位置", ((TextView) activity.myposView.findViewById(R.id.tv_pop_content)).getText().toString());
		activity.myposView.findViewById(R.id.btn_pop_rout).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Choosing driving in the route dialog is expected to end in the install prompt that is
		// shown when the Baidu Map app is missing or too old.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_jiache).performClick();
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(install).getMessage().toString());
	}

	@Test
	public void buttonsOpenTheVehicleScreens() {
		LocationServiceSingleFromListActivity activity = open("1001");
		activity.findViewById(R.id.iv_mapClear).performClick();
		// getNextStartedActivity consumes the intent it returns, so each button's check reads the
		// next start in click order.
		Intent pano = shadowOf(activity).getNextStartedActivity();
		assertEquals(PanoNavigationActivity.class.getName(), pano.getComponent().getClassName());
		// The panorama screen receives the plate as the vehiclenum extra.
		assertEquals("粤B12345", pano.getStringExtra("vehiclenum"));
		activity.tv_car_location.performClick();
		assertEquals(SheBeiInfoMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The 追踪 and 足迹 entries are checked by their label text through the shared started helper.
		assertEquals(NoviActivity.class.getName(), LocationServiceSingleActivityTest.started(activity, "追踪"));
		assertEquals(PlayBackTrackActivity.class.getName(), LocationServiceSingleActivityTest.started(activity, "足迹"));
	}
}
