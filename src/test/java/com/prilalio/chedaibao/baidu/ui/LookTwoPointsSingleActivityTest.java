/*
 * Robolectric test of LookTwoPointsSingleActivity, opened with the extras that a picked list row
 * carries. It takes the first point fetched from the server, starts the screen with it at position
 * 0, and checks the map centre and the popup text.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LookTwoPointsSingleActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opened with the extras LookTwoPointsListActivity puts on a picked row: erYaPointBean and showPosNum. */
	@Test
	public void showsThePointWithItsDetail() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Logs in first so the point query can run, then uses the first point it returns.
		ErYaPointBean point = ((ErYaPointBean) ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", 2)
				.getSerializable("Entity")).erYaPointBeans.get(0);
		Intent intent = new Intent().putExtra("erYaPointBean", point).putExtra("showPosNum", 0);
		LookTwoPointsSingleActivity activity = Robolectric.buildActivity(LookTwoPointsSingleActivity.class, intent).setup().get();
		// Lets queued work run before the map status is read.
		Backend.idle(300);
		assertEquals(22.56, activity.mBaiduMap.getMapStatus().target.latitude, 0.01);
		// The popup shows the point's name.
		assertEquals("二押点-车市", ((TextView) activity.findViewById(R.id.tv_pop_content)).getText().toString());
	}
}
