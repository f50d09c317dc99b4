/*
 * Tests the single-vehicle map screen against the Backend rule and the Baidu map and location
 * classes. openFromList logs in, stores the object id where the lists leave it, builds the screen
 * and waits for a car marker or a toast. get reads private fields up the class chain, and overlays
 * filters the map's held overlays by type. bd converts server GPS coordinates to the map's BD-09
 * ones, and withText and started find buttons by label and report what they launch. The tests
 * cover device login, switching related devices, the fence circle, track refresh, nearby points,
 * GPS/LBS switching, map controls and the screens behind each button.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceSingleActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens the screen as the vehicle lists do: account login, then the object id in "user" cobjectid. */
	public static LocationServiceSingleActivity openFromList(String objectId) {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// commit writes the id synchronously before the activity is built, so it is in place when
		// the screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("cobjectid", objectId).commit();
		LocationServiceSingleActivity activity = Robolectric.buildActivity(LocationServiceSingleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocationServiceSingleActivity.class)).setup().get();
		// Either outcome ends the wait: a marker for a known vehicle, or a toast for a failed load
		// such as id 9999. The boolean is ignored, and callers check the outcome themselves.
		Backend.waitUntil(() -> activity.mCarMarker != null || ShadowToast.getLatestToast() != null);
		return activity;
	}

	/** A field of the object, read through reflection (the map stand-in's and the screen's private state). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object object, String name) throws Exception {
		// Walks from the runtime class up through its superclasses, so fields declared in a parent
		// are found and the first declaration met wins. Once Object's null superclass ends the
		// loop, NoSuchFieldException is thrown.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The map (BD-09) position the app shows for a GPS position that the server sends. */
	public static LatLng bd(double lat, double lng) {
		// Using the same CoordinateConverter as the screen lets expected positions match within
		// the 1e-6 tolerance of the assertions.
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
	}

	/** The overlays the map stand-in holds. */
	@SuppressWarnings("unchecked")
	static <T> List<T> overlays(BaiduMap map, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		// Reads the map's private "overlays" list, keeps its order and skips elements of other
		// types.
		for (Object o : (List<Object>) get(map, "overlays")) {
			if (type.isInstance(o)) {
				list.add((T) o);
			}
		}
		return list;
	}

	/** The visible view showing the text (a button of the screen). */
	static View withText(View view, String text) {
		// contentEquals compares against any CharSequence the view holds, such as styled text,
		// without converting it. The first match in depth-first order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = withText(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		// Callers use the result directly, so a label that is not found ends the test with a
		// NullPointerException.
		return null;
	}

	static String started(Activity activity, String buttonText) {
		withText(activity.getWindow().getDecorView(), buttonText).performClick();
		// Only the next started activity is taken, so each call must come right after its own
		// click.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void deviceLoginIsTheHomeWithSettingsBehindTheLeftButton() throws Exception {
		// The third argument true selects a device login. The returned intent builds the screen
		// directly, without cobjectid.
		Intent intent = Backend.login("861234567890001", "888888", true);
		LocationServiceSingleActivity activity = Robolectric.buildActivity(LocationServiceSingleActivity.class, intent).setup().get();
		assertTrue(Backend.waitUntil(() -> activity.mCarMarker != null));
		assertEquals(bd(22.5431, 114.0579).latitude, activity.mCarMarker.getPosition().latitude, 1e-6);
		assertEquals(bd(22.5431, 114.0579).longitude, activity.mCarMarker.getPosition().longitude, 1e-6);
		assertEquals("粤B12345", activity.tv_car_name.getText().toString());
		// The circle's radius is private and is read through reflection.
		assertEquals(200, (int) get(activity.mCarCirle, "radius"));
		assertTrue(Backend.waitUntil(() -> activity.tv_car_location.getText().toString().contains("深圳")));
		// After a device login the bottom switching bar stays gone, while the list route in the
		// other tests waits for it to become visible.
		assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());

		activity.findViewById(R.id.menu_btn_left_btn).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), next.intent.getComponent().getClassName());
		// The settings screen is started for a result with request code 8008.
		assertEquals(8008, next.requestCode);
	}

	@Test
	public void relatedDevicesAreSwitchedWithTheArrows() {
		LocationServiceSingleActivity activity = openFromList("1001");
		// The arrows are pressed only once the bottom bar is visible.
		assertTrue(Backend.waitUntil(() -> activity.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE));
		activity.findViewById(R.id.leftPressView).performClick();
		assertTrue(Backend.waitUntil(() -> "粤B12345(无线)".equals(activity.tv_car_name.getText().toString())));
		assertEquals("1002", LocationServiceSingleActivity.mObjectMain.mObjectID);
		// With two related devices, a second left press wraps from 1002 back to 1001.
		activity.findViewById(R.id.leftPressView).performClick();
		Backend.idle(200);
		assertEquals("1001", LocationServiceSingleActivity.mObjectMain.mObjectID);
		assertTrue(activity.mCarMarker.getPosition() != null);
	}

	@Test
	public void fenceCircleIsDrawnAgainForTheSwitchedDevice() throws Exception {
		LocationServiceSingleActivity activity = openFromList("1001");
		assertTrue(Backend.waitUntil(() -> activity.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE));
		activity.findViewById(R.id.leftPressView).performClick();
		assertTrue(Backend.waitUntil(() -> "粤B12345(无线)".equals(activity.tv_car_name.getText().toString())));
		List<Circle> circles = overlays(activity.mBaiduMap, Circle.class);
		// A single circle shows that the first device's fence was removed rather than kept beside
		// the new one. Its centre is the switched device's fence centre after GPS conversion.
		assertEquals(1, circles.size());
		assertEquals(bd(22.5432, 114.0580).latitude, ((LatLng) get(circles.get(0), "center")).latitude, 1e-6);
	}

	@Test
	public void allDevicesDialogSwitchesToTheCheckedDevice() {
		LocationServiceSingleActivity activity = openFromList("1001");
		assertTrue(Backend.waitUntil(() -> activity.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE));
		activity.findViewById(R.id.iv_liebiao).performClick();
		// The list button opens a popup, found as the application's latest popup window, and its
		// all-devices item opens the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_overflow_alldevices).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(withText(dialog, "监控车辆") != null);
		ListView list = (ListView) dialog.findViewById(R.id.alldevicesListView);
		// The current device is checked at position 0. Clicking position 1 only changes the check,
		// and the switch happens on 确定.
		assertEquals(0, list.getCheckedItemPosition());
		list.performItemClick(null, 1, 1);
		withText(dialog, "确定").performClick();
		assertTrue(Backend.waitUntil(() -> "粤B12345(无线)".equals(activity.tv_car_name.getText().toString())));
		assertEquals("1002", LocationServiceSingleActivity.mObjectMain.mObjectID);
	}

	@Test
	public void countdownRefreshReloadsAndDrawsTheTrack() throws Exception {
		// A refresh time of 2 keeps the countdown short enough to fire within the wait.
		RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("refreshtime", 2).commit();
		LocationServiceSingleActivity activity = openFromList("1001");
		assertTrue(overlays(activity.mBaiduMap, Polyline.class).size() <= 1);
		assertTrue(Backend.waitUntil(() -> {
			try {
				// overlays declares Exception, so the lambda rethrows it unchecked.
				return overlays(activity.mBaiduMap, Polyline.class).size() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void unknownVehicleShowsTheLoadFailure() {
		// Id 9999 is unknown to the backend, so openFromList returns on the toast with no marker.
		openFromList("9999");
		Backend.idle(300);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wnhqdclinfo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyPointsAreShownAndOpenTheirBubble() throws Exception {
		LocationServiceSingleActivity activity = openFromList("1001");
		activity.findViewById(R.id.iv_liebiao).performClick();
		((View) get(activity, "ll_overflow_points")).performClick();
		assertTrue(Backend.waitUntil(() -> {
			try {
				for (Marker m : overlays(activity.mBaiduMap, Marker.class)) {
					// Nearby points are markers titled with their index, and the first point is
					// titled "0".
					if ("0".equals(m.getTitle())) {
						return true;
					}
				}
				return false;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
		Marker pin = null;
		// If several markers are titled "0", the last one found is kept.
		for (Marker m : overlays(activity.mBaiduMap, Marker.class)) {
			if ("0".equals(m.getTitle())) {
				pin = m;
			}
		}
		assertEquals(bd(22.56, 114.08).latitude, pin.getPosition().latitude, 1e-6);
		// The marker handler is called directly, as a map tap would call it, and it fills the
		// bubble's content and type texts.
		activity.onMarkerClick(pin);
		assertEquals("二押点-车市", activity.tv_pop_content.getText().toString());
		assertEquals("车贷公司", activity.tv_pop_type.getText().toString());
	}

	@Test
	public void gpsLbsSwitchReloadsTheOtherPosition() {
		LocationServiceSingleActivity activity = openFromList("1001");
		// The LBS position differs from the GPS one by 0.002 degrees of latitude (22.5451 against
		// 22.5431), so the marker must move.
		activity.findViewById(R.id.gpsToLbsImageView).performClick();
		double lbs = bd(22.5451, 114.0599).latitude;
		assertTrue(Backend.waitUntil(() -> activity.mCarMarker != null && Math.abs(activity.mCarMarker.getPosition().latitude - lbs) < 1e-6));
	}

	@Test
	public void mapControls() throws Exception {
		// With no location set, the first locate press only reports that locating is in progress.
		LocationClient.setLocation(null);
		LocationServiceSingleActivity activity = openFromList("1001");
		BaiduMap map = activity.mBaiduMap;
		float zoom = map.getMapStatus().zoom;
		activity.findViewById(R.id.btn_fangda).performClick();
		// Each zoom button changes the level by exactly 1, so zooming in and then out returns to
		// the start.
		assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);
		activity.findViewById(R.id.btn_suoxiao).performClick();
		assertEquals(zoom, map.getMapStatus().zoom, 0.01);

		activity.findViewById(R.id.iv_mapControll).performClick();
		((View) get(activity, "popview")).findViewById(R.id.iv_weixingtu).performClick();
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(activity.getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean("USE_SATELLITE", false));

		activity.findViewById(R.id.iv_myloaction).performClick();
		assertEquals("正在定位......", ShadowToast.getTextOfLatestToast());
		// The location is set after the first press. The next press centres the map on it,
		// compared against the unconverted 22.60.
		LocationClient.setLocation(new BDLocation(22.60, 114.10, 30, 0, "深圳市"));
		Backend.idle(200);
		activity.findViewById(R.id.iv_myloaction).performClick();
		assertEquals(22.60, map.getMapStatus().target.latitude, 1e-6);
		// zxwz recentres the map on the vehicle, in converted BD-09 coordinates.
		activity.findViewById(R.id.zxwz).performClick();
		assertEquals(bd(22.5431, 114.0579).latitude, map.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void buttonsOpenTheVehicleScreens() {
		LocationServiceSingleActivity activity = openFromList("1001");
		// The panorama screen receives the vehicle's converted latitude as mLat.
		activity.findViewById(R.id.iv_mapClear).performClick();
		Intent pano = shadowOf(activity).getNextStartedActivity();
		assertEquals(PanoNavigationActivity.class.getName(), pano.getComponent().getClassName());
		assertEquals(bd(22.5431, 114.0579).latitude, pano.getDoubleExtra("mLat", 0), 1e-6);
		activity.tv_car_location.performClick();
		assertEquals(SheBeiInfoMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(NoviActivity.class.getName(), started(activity, "追踪"));
		assertEquals(PlayBackTrackActivity.class.getName(), started(activity, "足迹"));
		assertEquals(LookElectronicFenceActivity.class.getName(), started(activity, "电子围栏"));
		assertEquals(MoreActivity.class.getName(), started(activity, "更多"));
		// The command-settings page opens a web screen whose url carries ObjectID 1001 and the
		// logged-in userId 100.
		withText(activity.getWindow().getDecorView(), "指令设置").performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertTrue(web.getStringExtra("url").contains("settings.aspx?ObjectID=1001&userId=100"));
	}
}
