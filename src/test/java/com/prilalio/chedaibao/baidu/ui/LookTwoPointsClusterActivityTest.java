/*
 * Robolectric tests of LookTwoPointsClusterActivity against the Backend rule's server, reusing
 * LookTwoPointsActivityTest's open, row, popup, name and addPoint helpers. The first test renames
 * the second point through the edit popup, then checks the list, the untouched first row and the
 * copy read back from the server. The second test opens the screen twice so the list is first
 * filled from cache, then adds a point and waits for it to appear as a third row.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.widget.EditText;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivityTest.name;
import static com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivityTest.popup;
import static com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LookTwoPointsClusterActivityTest {

	/**
	 * JUnit builds a new instance of this class for each test method, so every test gets its own
	 * Backend rule.
	 */
	@Rule
	public Backend backend = new Backend();

	/** Nothing in the app starts this screen; it is registered and opened like LookTwoPointsActivity (no extras). */
	@Test
	public void showsThePointsAndEditsTheEditedOne() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		LookTwoPointsClusterActivity activity = LookTwoPointsActivityTest.open(LookTwoPointsClusterActivity.class, 2);
		// The map opens centred on the points, with latitude within 0.01 of 22.56.
		assertEquals(22.56, activity.mBaiduMap.getMapStatus().target.latitude, 0.01);

		row(activity, 1).findViewById(R.id.btn_update).performClick();
		((EditText) popup().findViewById(R.id.et_wlname)).setText("典当行二号");
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(() -> name(activity, 1).equals("典当行二号")));
		assertEquals("二押点-车市", name(activity, 0));
		// Reads the points back with the same query the other point tests use; index 1 is the row
		// that was renamed.
		ErYaPointBean stored = ((ErYaPointBean) ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", 2)
				.getSerializable("Entity")).erYaPointBeans.get(1);
		// Renaming must leave the radius at 300.
		assertEquals(300, stored.radius);
	}

	@Test
	public void addedPointIsListedOnReturnEvenAfterACachedLoad() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// This first visit only fills the cache, and its activity is not used again.
		LookTwoPointsActivityTest.open(LookTwoPointsClusterActivity.class, 2);
		// a second visit shows the cached list first
		LookTwoPointsClusterActivity activity = LookTwoPointsActivityTest.open(LookTwoPointsClusterActivity.class, 2);
		activity.toAddFence(null);
		assertEquals(80, LookTwoPointsActivityTest.addPoint(activity));
		// The two seeded points plus the new one make 3 rows.
		assertTrue(Backend.waitUntil(() -> ((ListView) activity.findViewById(R.id.lv_fences)).getAdapter().getCount() == 3));
		assertEquals("二押点-新", name(activity, 2));
	}
}
