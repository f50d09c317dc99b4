/*
 * Drives the parking-stop screen end to end. openYesterday logs in, reaches the screen through
 * MoreActivity's row, has a step past today refused and steps back to yesterday. The tests then
 * walk that day's stops with the arrow buttons or by tapping a marker on the map. Both tests read
 * the stop popup through popup, which joins the time-range and duration texts. Date and text
 * helpers come from PlayBackTrackActivityTest, so both classes compute yesterday the same way.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ParkingInfo;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivityTest.text;
import static com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivityTest.yesterday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingDistributionActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Logs in, opens MoreActivity for 1001 and taps its 停车分布 row; returns the yesterday's stops screen. */
	private ParkingDistributionActivity openYesterday() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ObjectData car = new ObjectData();
		car.mObjectID = "1001";
		car.mObjectName = "粤B12345";
		Intent more = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("mObjectMain", car);
		MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		moreActivity.findViewById(R.id.rl_more_activity_tcfb).performClick();
		// Uses the intent MoreActivity actually started, so the screen receives the extras the app
		// builds.
		Intent next = shadowOf(moreActivity).getNextStartedActivity();
		ParkingDistributionActivity parking = Robolectric.buildActivity(ParkingDistributionActivity.class, next).setup().get();
		Backend.idle(1000);
		parking.findViewById(R.id.tv_xcjl_date_next).performClick();
		// Stepping forward from today is refused with a toast, so one tap back lands on yesterday.
		assertEquals("亲，别闹！我们真的无法提供穿越服务啊", ShadowToast.getTextOfLatestToast());
		parking.findViewById(R.id.tv_xcjl_date_previous).performClick();
		assertEquals(yesterday(), text(parking, R.id.tv_xcjl_date));
		// from 08:00 on today has two stops, whose arrows already show: wait for yesterday's load itself
		Backend.idle(1000);
		// The arrows become visible only once stops are loaded, so their visibility signals that
		// yesterday's data arrived.
		assertTrue(Backend.waitUntil(() -> parking.findViewById(R.id.rightPressView).getVisibility() == View.VISIBLE));
		return parking;
	}

	private static String popup(ParkingDistributionActivity parking) {
		return text(parking, R.id.tv_parking_time) + " " + text(parking, R.id.tv_parking_during_time);
	}

	@Test
	public void arrowsStepThroughTheStopsOfTheDay() {
		ParkingDistributionActivity parking = openYesterday();
		// Characters 5-6 of yyyy-MM-dd are the month and 8 onward the day, giving the "MM月dd日"
		// form the popup prints.
		String day = yesterday().substring(5, 7) + "月" + yesterday().substring(8) + "日";
		parking.findViewById(R.id.rightPressView).performClick();
		assertEquals("从" + day + " 00:00:00\n到" + day + " 08:00:00 8小时", popup(parking));
		parking.findViewById(R.id.rightPressView).performClick();
		assertEquals("从" + day + " 08:35:00\n到" + day + " 18:00:00 9小时25分钟", popup(parking));
		// Two left steps from the second stop go back past the first and wrap to the day's last
		// stop, which runs to 23:59:59.
		parking.findViewById(R.id.leftPressView).performClick();
		parking.findViewById(R.id.leftPressView).performClick();
		assertTrue(popup(parking).startsWith("从" + day + " 18:40:00\n到" + day + " 23:59:59"));
	}

	@Test
	public void tappingAStopShowsItsPeriod() {
		ParkingDistributionActivity parking = openYesterday();
		// Reads the same stops the screen shows straight from ObjectList, to find where the second
		// one (the 9h25m stop) lies.
		ArrayList<ParkingInfo> stops = (ArrayList<ParkingInfo>) ObjectList.getObjectStopDetail(
				LoadingActivity.getUserAndPwd(), "1001", yesterday()).getSerializable("Entity");
		MapView map = (MapView) parking.findViewById(R.id.mapView);
		// Converts the stop's coordinates to screen pixels with the map's own projection, so the
		// tap lands on its marker.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(stops.get(1).getLat(), stops.get(1).getLon()));
		long t = SystemClock.uptimeMillis();
		// A down and an up event 50 ms apart at one point form a tap on that marker.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertTrue(popup(parking).endsWith(" 9小时25分钟"));
	}
}
