/*
 * Checks the home list. It opens on hold "1", takes CarListActivity's static filter, keeps that
 * filter when the search is closed and saves the goal label on pause. The statics it sets are
 * restored to -1 and an empty label in finally, so later tests start clean.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShouYeTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void opensOnTheUsersHoldWithTheListFilterAndClosingTheSearchResetsIt() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// Set before the activity is built so the list takes filter 2 from it.
		CarListActivity.filterCondtion = 2;
		try {
			ActivityController<ShouYe> controller = Robolectric.buildActivity(ShouYe.class).setup();
			ShouYe page = controller.get();
			assertEquals("1", PosOnlineApp.mLastSelectedHoldId);
			assertEquals(2, ShouYe.mObjectList.mFilter);
			assertEquals(page.getString(R.string.qbmb), ((TextView) page.findViewById(R.id.selectgoal)).getText().toString());

			ShouYe.mObjectList.mSearchKey = "粤A";
			SearchView search = (SearchView) page.findViewById(R.id.sv_shouye_search);
			// The close button belongs to the framework's SearchView layout, so its id is looked
			// up by name.
			search.findViewById(search.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null)).performClick();
			assertEquals("目标列表", ((TextView) page.findViewById(R.id.tv_shouye_title)).getText().toString());
			assertEquals("", ShouYe.mObjectList.mSearchKey);
			assertEquals(2, ShouYe.mObjectList.mFilter);
			assertEquals(View.GONE, page.findViewById(R.id.history_search).getVisibility());

			((TextView) page.findViewById(R.id.selectgoal)).setText(R.string.lxmb);
			controller.pause();
			// selectGoalValue is static and receives the label's text when the page pauses.
			assertEquals(page.getString(R.string.lxmb), ShouYe.selectGoalValue);
		} finally {
			CarListActivity.filterCondtion = -1;
			ShouYe.selectGoalValue = "";
		}
	}
}
