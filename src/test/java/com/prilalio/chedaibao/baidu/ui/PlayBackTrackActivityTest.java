/*
 * Covers track playback. playbackFromVehicleMap logs in with a device number, waits for the
 * single-vehicle map to hold its car and returns the intent its playback handler starts. One test
 * checks that the default range starts at today's midnight. The other picks yesterday's 08:00 trip
 * through TravelRecordsActivity, feeds the result back and plays it at fast speed to the last
 * point, where an address lookup runs. yesterday and text are shared with other tests in this
 * package.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTrackActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Device login, then the vehicle map's playback button: returns the intent it starts. */
	static Intent playbackFromVehicleMap() {
		Intent map = Backend.login("861234567890001", "888888", true);
		LocationServiceSingleActivity single = Robolectric.buildActivity(LocationServiceSingleActivity.class, map).setup().get();
		// mObjectMain is static and filled after setup, so the test polls until it holds the
		// expected vehicle.
		assertTrue(Backend.waitUntil(() -> LocationServiceSingleActivity.mObjectMain != null
				&& "粤B12345".equals(LocationServiceSingleActivity.mObjectMain.mObjectName)));
		// Invokes the playback handler directly instead of through a view click, passing null as
		// the view.
		single.pointListene(null);
		Intent next = shadowOf(single).getNextStartedActivity();
		assertEquals(PlayBackTrackActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static String yesterday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// yyyy-MM-dd in the default time zone; the tests compare this with date labels and with
		// the sTime/eTime prefixes.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void vehicleMapOpensTodaysPlayback() {
		PlayBackTrackActivity play = Robolectric.buildActivity(PlayBackTrackActivity.class, playbackFromVehicleMap()).setup().get();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(text(play, R.id.tv_playback_time).startsWith(today + " 00:00:00 至 " + today));
		Backend.idle(1500);
		// The expected outcome depends on the wall clock: before 08:00 today has no track yet, so
		// a no-data toast replaces the car name.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 8) {
			assertEquals("粤B12345", text(play, R.id.car_name));
		} else {
			assertEquals("该时间段没有轨迹数据", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void chosenTripIsPlayedToItsEnd() {
		PlayBackTrackActivity play = Robolectric.buildActivity(PlayBackTrackActivity.class, playbackFromVehicleMap()).setup().get();
		Backend.idle(1000);
		play.findViewById(R.id.btn_playback_time).performClick();
		Intent records = shadowOf(play).getNextStartedActivityForResult().intent;
		TravelRecordsActivity travel = Robolectric.buildActivity(TravelRecordsActivity.class, records).setup().get();
		assertEquals("行程记录 - 粤B12345", text(travel, R.id.ab_title));
		// btn_left moves the records screen to the previous day, where two trips are listed.
		travel.findViewById(R.id.btn_left).performClick();
		ListView list = (ListView) travel.findViewById(R.id.lv_xcjl);
		assertTrue(Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// ListView rows are not laid out under Robolectric until populateItems runs, so getChildAt
		// would return null before it.
		shadowOf(list).populateItems();
		// 行程按时间倒序：第二行是 08:00 的行程
		list.getChildAt(1).findViewById(R.id.rl_xcjl_item_frame).performClick();
		assertTrue(travel.isFinishing());
		Intent result = shadowOf(travel).getResultIntent();
		assertEquals(yesterday() + "_08:00:00", result.getStringExtra("sTime"));
		assertEquals(yesterday() + "_08:35:00", result.getStringExtra("eTime"));

		// Delivers the records result to the playback screen as if the user came back from it.
		shadowOf(play).receiveResult(records, android.app.Activity.RESULT_OK, result);
		// The counter reads current/total points; 【1/36】 means the 36-point trip loaded and sits
		// on its first point.
		assertTrue(Backend.waitUntil(() -> text(play, R.id.tv_huifangjindu).equals("【1/36】")));
		play.findViewById(R.id.btn_playback_speed).performClick();
		assertEquals("快速", text(play, R.id.btn_playback_speed));
		// Address lookup is switched on through the field, so the end-of-track address query below
		// runs.
		play.cb_isOpenAdress.setChecked(true);
		play.findViewById(R.id.btn_playback_play).performClick();
		assertTrue(Backend.waitUntil(() -> text(play, R.id.tv_huifangjindu).equals("【36/36】")));
		// The button text returns to its idle label once playback reaches the end.
		assertEquals("播放", text(play, R.id.btn_playback_play));
		// 到终点时查询地址
		assertTrue(Backend.waitUntil(() -> text(play, R.id.tv_adress).startsWith("广东省深圳市")));
	}
}
