/*
 * Opens the trip records screen the way the playback screen does, with ObjectID and ObjectName
 * extras, and checks day navigation. A step past today is refused. Yesterday for vehicle 1001
 * lists two trips newest first, with their times, durations and the stop between them. Vehicle
 * 1002 has no trips and shows an empty message with the list and spinner hidden.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivityTest.text;
import static com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivityTest.yesterday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelRecordsActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opened as PlayBackTrackActivity's 选择行程 button opens it. */
	private TravelRecordsActivity open(String objectId, String name) {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelRecordsActivity.class);
		intent.putExtra("ObjectID", objectId);
		intent.putExtra("ObjectName", name);
		return Robolectric.buildActivity(TravelRecordsActivity.class, intent).setup().get();
	}

	@Test
	public void previousDayListsItsTripsAndTheFutureIsRefused() {
		TravelRecordsActivity travel = open("1001", "粤B12345");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		travel.findViewById(R.id.btn_right).performClick();
		assertEquals("亲，别闹！我们真的无法提供穿越服务啊", ShadowToast.getTextOfLatestToast());
		// The refused step leaves the date on today.
		assertEquals(today, text(travel, R.id.tv_time));

		travel.findViewById(R.id.btn_left).performClick();
		assertEquals(yesterday(), text(travel, R.id.tv_time));
		ListView list = (ListView) travel.findViewById(R.id.lv_xcjl);
		// The day loads after the click, so the list is polled until it is visible with two rows.
		assertTrue(Backend.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 2));
		shadowOf(list).populateItems();
		// Rows run newest first, so row 0 is the 18:00 trip and row 1 the 08:00 one.
		View evening = list.getChildAt(0), morning = list.getChildAt(1);
		assertEquals("18:00", text2(evening, R.id.tv_stime));
		assertEquals("18:40", text2(evening, R.id.tv_etime));
		// Duration is h:mm: 18:00 to 18:40 gives 0:40, and 08:00 to 08:35 gives 0:35.
		assertEquals("0:40", text2(evening, R.id.tv_xchs));
		assertEquals("08:00", text2(morning, R.id.tv_stime));
		assertEquals("0:35", text2(morning, R.id.tv_xchs));
		// The stop on the evening row is the gap before it: 08:35 to 18:00 is 9 hours 25 minutes.
		assertEquals("停留9小时25分钟", text2(evening, R.id.tv_tldj));
		assertEquals("行程结束", text2(morning, R.id.tv_xctitile));
	}

	@Test
	public void dayWithoutTripsSaysSo() {
		TravelRecordsActivity travel = open("1002", "粤B12345(无线)");
		travel.findViewById(R.id.btn_left).performClick();
		assertTrue(Backend.waitUntil(() -> "暂无行驶记录".equals(text(travel, R.id.tv_loadprogress))));
		assertEquals(View.GONE, travel.findViewById(R.id.pb_loading).getVisibility());
		assertEquals(View.GONE, travel.findViewById(R.id.lv_xcjl).getVisibility());
	}

	/**
	 * Looks up by id inside one row, since every row holds the same ids.
	 */
	private static String text2(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
