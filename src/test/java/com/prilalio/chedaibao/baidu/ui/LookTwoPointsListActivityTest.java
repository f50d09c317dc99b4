/*
 * Robolectric tests of LookTwoPointsListActivity, each started by open() after a login, with list
 * holding its lv_fences ListView. They cover adding a point and seeing it on return, and picking a
 * row after a delete. They also cover deleting while a text filter is active, where the row index
 * must map to the filtered point rather than to the same index in the full list.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.widget.EditText;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivityTest.name;
import static com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookTwoPointsListActivityTest {

	@Rule
	public Backend backend = new Backend();

	private LookTwoPointsListActivity activity;
	/**
	 * The waitUntil lambdas read this field, so they see the adapter after each reload.
	 */
	private ListView list;

	/** Opened as LookTwoPointsActivity.toSearchView does: no extras. */
	@Before
	public void open() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		activity = LookTwoPointsActivityTest.open(LookTwoPointsListActivity.class, 2);
		list = (ListView) activity.findViewById(R.id.lv_fences);
	}

	@Test
	public void addedPointIsListedOnReturn() {
		activity.toAddFence(null);
		assertEquals(80, LookTwoPointsActivityTest.addPoint(activity));
		// The two seeded points plus the added one give 3 rows.
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 3));
		assertEquals("二押点-新", name(activity, 2));
	}

	@Test
	public void deletedPointIsNoLongerPicked() {
		row(activity, 0).findViewById(R.id.btn_delete).performClick();
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 1));
		// Clicking the remaining row must return result code 80 with that row's point, 二押点-典当行,
		// not the point deleted from index 0.
		list.performItemClick(row(activity, 0), 0, 0);
		assertEquals(80, shadowOf(activity).getResultCode());
		ErYaPointBean picked = (ErYaPointBean) shadowOf(activity).getResultIntent().getSerializableExtra("erYaPointBean");
		assertEquals("二押点-典当行", picked.poiname);
	}

	@Test
	public void deletingAFilteredRowDropsThatPoint() {
		EditText query = (EditText) activity.findViewById(R.id.tv_queryTab);
		query.setText("典当");
		// The filter narrows the list at once, to 1 row, with no wait.
		assertEquals(1, list.getAdapter().getCount());
		row(activity, 0).findViewById(R.id.btn_delete).performClick();
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 0));
		// With the filter cleared, only 车市 is left, so the delete removed the filtered 典当 point
		// rather than row 0 of the full list.
		query.setText("");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("二押点-车市", name(activity, 0));
	}
}
