/*
 * Robolectric tests of NoviActivity, which open() reaches from the single-vehicle map's 追踪 button
 * for vehicle 1001. choose opens the navigation popup through the map popup's ll_novi view and
 * clicks one option, reading private views by reflection with
 * LocationServiceSingleActivityTest.get. Baidu navigation needs a location fix and then the Baidu
 * Maps app, Amap navigation needs its app, and track opens the tracking screen. Starting without a
 * vehicle shows a toast.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoviActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens the navigation screen from the single-vehicle map's 追踪 button, as the app does. */
	static NoviActivity open() {
		LocationServiceSingleActivity single = LocationServiceSingleActivityTest.openFromList("1001");
		LocationServiceSingleActivityTest.withText(single.getWindow().getDecorView(), "追踪").performClick();
		Intent intent = shadowOf(single).getNextStartedActivity();
		// Built from the intent the map actually started, so the vehicle extra is the one the app
		// passes.
		return Robolectric.buildActivity(NoviActivity.class, intent).setup().get();
	}

	static void choose(NoviActivity activity, int item) throws Exception {
		((View) get(activity, "mMapPopView")).findViewById(R.id.ll_novi).performClick();
		PopupWindow pop = get(activity, "startNoviSelectPop");
		// The option popup must already be showing before an item is clicked.
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(item).performClick();
	}

	@Test
	public void vehicleIsShownWithItsAddress() throws Exception {
		NoviActivity activity = open();
		View popup = get(activity, "mMapPopView");
		assertEquals("粤B12345", ((TextView) popup.findViewById(R.id.tv_car_name)).getText().toString());
		// The address arrives asynchronously, so only its prefix is checked.
		assertTrue(Backend.waitUntil(() -> ((TextView) popup.findViewById(R.id.tv_car_location)).getText().toString().startsWith("位置：广东省深圳市")));
	}

	@Test
	public void baiduNavigationNeedsAFixThenAsksToInstallTheApp() throws Exception {
		// With no location fix, Baidu navigation refuses with a toast.
		LocationClient.setLocation(null);
		NoviActivity activity = open();
		choose(activity, R.id.tv_novi_baidu);
		assertEquals("定位失败，无法启动导航", ShadowToast.getTextOfLatestToast());
		LocationClient.setLocation(new BDLocation(22.60, 114.10, 30, 0, "深圳市"));
		// Lets the new location reach the screen before the retry.
		Backend.idle(200);
		choose(activity, R.id.tv_novi_baidu);
		// With a fix, the missing Baidu Maps app leads to an install prompt.
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void amapNavigationNeedsTheAmapApp() throws Exception {
		NoviActivity activity = open();
		choose(activity, R.id.tv_novi_gaode);
		assertEquals("手机尚未安装高德地图，无法唤起高德导航", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trackOpensTheTrackingScreen() throws Exception {
		NoviActivity activity = open();
		choose(activity, R.id.tv_novi_track);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocationServiceTrackActivity.class.getName(), next.getComponent().getClassName());
		// The track screen gets the same vehicle, id 1001.
		assertEquals("1001", ((ObjectData) next.getSerializableExtra("mObjectMain")).mObjectID);
	}

	@Test
	public void noVehicleIsRefused() {
		// Built with no intent extras at all.
		Robolectric.buildActivity(NoviActivity.class).setup();
		assertEquals("车辆信息为空!", ShadowToast.getTextOfLatestToast());
	}
}
