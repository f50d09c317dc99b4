/*
 * Robolectric tests for LocationServiceTrackActivity, started the way the navigation screen starts
 * it. open sets the phone position on LocationClient, opens NoviActivity, picks its tv_novi_track
 * item, builds the tracking screen from the intent that item started and waits for the car marker.
 * The tests vary the phone's distance to the car: about 0.0009 degrees of latitude away gives a
 * distance in metres and at most one polyline, while 22.60, 114.10 gives kilometres and a drawn
 * route. Other tests cover the countdown reload, the list and panorama buttons, and the failure
 * toast for a vehicle the server lacks.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;
import com.prilalio.chedaibao.baidu.util.ObjectData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.bd;
import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTrackActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens tracking from the navigation screen's 追踪 item, with the phone at the given place. */
	static LocationServiceTrackActivity open(double lat, double lng) throws Exception {
		// The phone position is set first, before any screen in the chain is built.
		LocationClient.setLocation(new BDLocation(lat, lng, 30, 0, "深圳市"));
		NoviActivity novi = NoviActivityTest.open();
		NoviActivityTest.choose(novi, R.id.tv_novi_track);
		// The intent the navigation screen built is passed on as it is, so its extras reach the
		// tracking screen unchanged.
		Intent intent = shadowOf(novi).getNextStartedActivity();
		LocationServiceTrackActivity activity = Robolectric.buildActivity(LocationServiceTrackActivity.class, intent).setup().get();
		Backend.waitUntil(() -> activity.mCarMarker != null);
		return activity;
	}

	@Test
	public void farAwayTheDrivingRouteToTheCarIsDrawn() throws Exception {
		LocationServiceTrackActivity activity = open(22.60, 114.10);
		// 22.60, 114.10 lies several kilometres from the car at about 22.54, 114.06, so the
		// distance text must be in 公里.
		assertTrue(Backend.waitUntil(() -> activity.tv_car_distance.getText().toString().matches("距离：[0-9.]+公里")));
		assertTrue(Backend.waitUntil(() -> {
			try {
				// The route counts as drawn once there is at least one polyline and three or more
				// markers on the map.
				return !overlays(activity.mBaiduMap, Polyline.class).isEmpty() && overlays(activity.mBaiduMap, Marker.class).size() >= 3;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void nearbyOnlyTheDistanceIsShown() throws Exception {
		LatLng car = bd(22.5431, 114.0579);
		// 0.0009 degrees of latitude is about 100 m north of the car (0.0009 × 111 km), so the
		// distance is shown in 米.
		LocationServiceTrackActivity activity = open(car.latitude + 0.0009, car.longitude);
		assertTrue(Backend.waitUntil(() -> activity.tv_car_distance.getText().toString().matches("距离：[0-9.]+米")));
		// At this range the map centres on the car itself.
		assertEquals(car.latitude, activity.mBaiduMap.getMapStatus().target.latitude, 1e-6);
		// At most one polyline is allowed, so no driving route is required this close.
		assertTrue(overlays(activity.mBaiduMap, Polyline.class).size() <= 1);
	}

	@Test
	public void countdownRefreshReloadsTheCar() throws Exception {
		// The short refresh interval must be stored before open() so the countdown starts with it.
		RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("refreshtime", 2).commit();
		LatLng car = bd(22.5431, 114.0579);
		LocationServiceTrackActivity activity = open(car.latitude + 0.0009, car.longitude);
		// The first marker is kept to compare by identity; the wait passes once a reload has put a
		// new Marker object in mCarMarker.
		Marker first = activity.mCarMarker;
		assertTrue(Backend.waitUntil(() -> activity.mCarMarker != first));
	}

	@Test
	public void buttonsOpenTheListAndThePanorama() {
		LocationServiceTrackActivity activity;
		try {
			// open() declares throws Exception and this test declares none, hence the wrap.
			activity = open(22.60, 114.10);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		activity.findViewById(R.id.iv_liebiao).performClick();
		// The car list is started for a result, and request code 2 is checked next.
		ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CarListActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(2, list.requestCode);
		activity.findViewById(R.id.iv_mapClear).performClick();
		Intent pano = shadowOf(activity).getNextStartedActivity();
		assertEquals(PanoNavigationActivity.class.getName(), pano.getComponent().getClassName());
		// The panorama gets the car's longitude as mLng; the default 0 would fail the comparison
		// if the extra were missing.
		assertEquals(bd(22.5431, 114.0579).longitude, pano.getDoubleExtra("mLng", 0), 1e-6);
	}

	@Test
	public void vehicleTheServerDoesNotKnowShowsTheLoadFailure() {
		// The vehicle is built as a list entry would carry it, with coordinates, but with an id
		// that the fake server does not know.
		ObjectData gone = new ObjectData();
		gone.mObjectID = "9999";
		gone.mLat = "22.5431";
		gone.mLon = "114.0579";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationServiceTrackActivity.class);
		intent.putExtra("mObjectMain", gone);
		Robolectric.buildActivity(LocationServiceTrackActivity.class, intent).setup();
		// The wait itself is asserted because no marker is awaited here; it passes once the latest
		// toast's text equals the wnhqdclinfo string.
		assertTrue(Backend.waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.wnhqdclinfo).equals(ShadowToast.getTextOfLatestToast())));
	}
}
