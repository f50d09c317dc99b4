/*
 * Robolectric tests for LookElectronicFenceActivity, the fence list for vehicle 1001. The @Before
 * method open logs in, builds the screen from an ObjectData that carries only the id and waits for
 * the two fences the fake server holds; one test calls it again to reopen the screen. row lays out
 * the decor view so the ListView attaches real child rows whose buttons can be clicked, while text
 * asks the adapter for a fresh view and so reads current data without layout. Tests bind and
 * unbind alarm types, rename, change the radius, delete and add fences, and in places read the
 * server's copy back through ObjectList.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.parcelable.FenceParcelable;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookElectronicFenceActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Reassigned on every call to open(), including the second call inside a test.
	 */
	private LookElectronicFenceActivity activity;
	private ListView list;

	/** Opens the screen as MainTabActivity.goToActivity does: an ObjectData holding only the vehicle id. */
	@Before
	public void open() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ObjectData mObjectMain = new ObjectData();
		mObjectMain.mObjectID = "1001";
		Intent intent = new Intent().putExtra("mObjectMain", mObjectMain);
		activity = Robolectric.buildActivity(LookElectronicFenceActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_fences);
		assertTrue(Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
	}

	private View row(int position) {
		// Idling first lets pending list updates run before the layout pass.
		Backend.idle(100);
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out the decor at 480 by 1600 px makes the ListView attach its rows;
		// position is used directly as the child index, so it assumes the list is scrolled to the
		// top.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		return list.getChildAt(position);
	}

	private String text(int position, int id) {
		// With a null convertView the adapter builds a detached row, so this reflects the
		// adapter's current data even if the attached rows are stale.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnTheVehicleWithItsFences() {
		assertEquals("公司停车场", text(0, R.id.tv_name));
		// The first fence starts bound, with the cwlbj alarm type shown in brackets.
		assertEquals("(" + activity.getString(R.string.cwlbj) + ")", text(0, R.id.tv_fencetype));
		assertEquals("科技园", text(1, R.id.tv_name));
		// the car's fresh position (粤B12345 in Shenzhen) centres the map
		assertEquals(22.5, activity.mBaiduMap.getMapStatus().target.latitude, 0.1);
		// The wider 0.2 tolerance on longitude still pins the map to the car's area.
		assertEquals(114.0, activity.mBaiduMap.getMapStatus().target.longitude, 0.2);
	}

	@Test
	public void bindAndUnbindAFenceWithItsAlarmType() {
		// Checking the unbound second fence opens a list dialog of alarm types; item 2 binds it
		// with the jcwlbj type.
		row(1).findViewById(R.id.cb_kaiguan).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(Backend.waitUntil(() -> text(1, R.id.tv_fencetype).equals("(" + activity.getString(R.string.jcwlbj) + ")")));

		// Unchecking the bound first fence asks for confirmation, and the positive button unbinds
		// it, leaving the type text empty.
		row(0).findViewById(R.id.cb_kaiguan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.waitUntil(() -> text(0, R.id.tv_fencetype).isEmpty()));
		// row(0) lays out again, so the checkbox read here reflects the updated data.
		assertEquals(false, ((android.widget.CheckBox) row(0).findViewById(R.id.cb_kaiguan)).isChecked());
	}

	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void editRenamesTheLongPressedFence() {
		// A long press is simulated by calling the listener directly, with position and id both 1,
		// before the row's edit button is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, row(1), 1, 1);
		row(1).findViewById(R.id.btn_update).performClick();
		((EditText) popup().findViewById(R.id.et_wlname)).setText("新园区");
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(() -> text(1, R.id.tv_name).equals("新园区")));
		// the server keeps the new name: a reopened screen lists it
		open();
		assertEquals("公司停车场", text(0, R.id.tv_name));
		assertEquals("新园区", text(1, R.id.tv_name));
	}

	@Test
	public void radiusBarAtZeroStoresTheShownFiftyMetres() {
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		row(0).findViewById(R.id.btn_update).performClick();
		((SeekBar) popup().findViewById(R.id.sb_radius)).setProgress(0);
		assertEquals("50", ((TextView) popup().findViewById(R.id.tv_banjing)).getText().toString());
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(() -> text(0, R.id.tv_radius).equals("50" + activity.getString(R.string.mi))));
		// The fence is read back from the server through ObjectList; both name and radius are kept
		// as strings, the radius as "50".
		ArrayList<FenceParcelable> stored = ObjectList.getAreaFenceListV4("1", "1001").getParcelableArrayList("fenceList");
		assertEquals("公司停车场", stored.get(0).areaname);
		assertEquals("50", stored.get(0).radius);
	}

	@Test
	public void deleteDropsTheFence() {
		// Delete works straight from the row button; no dialog is answered in this test.
		row(0).findViewById(R.id.btn_delete).performClick();
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals("科技园", text(0, R.id.tv_name));
	}

	@Test
	public void addedFenceIsBoundAndListedOnReturn() {
		// The add handler is called directly with a null View.
		activity.toAddFence(null);
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10, add.requestCode);
		// The add screen is built from the exact intent the list started, so it opens on the same
		// vehicle.
		AddElectronicFenceActivity adder = Robolectric.buildActivity(AddElectronicFenceActivity.class, add.intent).setup().get();
		// the add screen opens on the vehicle
		assertEquals(22.5, adder.mBaiduMap.getMapStatus().target.latitude, 0.1);
		adder.findViewById(R.id.iv_tuding).performClick();
		// In the pin popup, ll_jwlbj picks the jwlbj alarm type and btn_ok saves the fence, after
		// which the add screen finishes with RESULT_OK.
		popup().findViewById(R.id.ll_jwlbj).performClick();
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Backend.waitUntil(adder::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());

		// Robolectric does not pass results between separately built activities, so the adder's
		// result is handed back by hand.
		shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(adder).getResultIntent());
		assertTrue(Backend.waitUntil(() -> list.getAdapter().getCount() == 3));
		// The new fence gets a 围栏- name with an unchecked suffix and a default radius of 200.
		assertTrue(text(2, R.id.tv_name).startsWith("围栏-"));
		assertEquals("200" + activity.getString(R.string.mi), text(2, R.id.tv_radius));
		assertEquals("(" + activity.getString(R.string.jwlbj) + ")", text(2, R.id.tv_fencetype));
	}
}
