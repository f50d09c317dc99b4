/*
 * Tests the repair order flow from the order list to a finished order. openFirstOrder logs in,
 * waits for the list, clicks the row at position 1 and builds the detail container from the intent
 * that click starts. tab then builds one tab's screen from the intent stored in that tab's spec.
 * Each test fills a form on its tab, waits for the screen to finish and reads order 8001 back
 * through orderState. The on-site result is expected to leave state 5, and the back-office return
 * to factory state 2.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.WaitDeviceBean;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SentScanDeviceFixMaintainListTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Reads the state of order 8001 from the backend, the order the clicked list row is expected
	 * to open.
	 */
	private static String orderState() {
		return ((WaitDeviceBean) ObjectList.getFixDeviceDetail("8001").getSerializable("Entity")).OrderState;
	}

	/** Opens the user's first repair order from the list and returns the detail page's tab host. */
	private static TabHost openFirstOrder() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		SentScanDeviceFixMaintainList list = Robolectric.buildActivity(SentScanDeviceFixMaintainList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.deviceFixList);
		// The count must exceed one because the click below targets position 1.
		Backend.waitUntil(() -> rows.getAdapter().getCount() > 1);
		// populateItems lays out the rows so getChildAt(1) returns a view instead of null.
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		SentDetailScanContainerFragment host = Robolectric.buildActivity(SentDetailScanContainerFragment.class, detail).setup().get();
		return (TabHost) host.findViewById(android.R.id.tabhost);
	}

	/** Starts a tab's screen from the intent its tab spec holds (Robolectric's TabHost starts no tab content). */
	static <T extends android.app.Activity> T tab(TabHost tabs, String tag, Class<T> screen) {
		// The tag must match one the detail page gave its tabs; the assert catches a tag that now
		// leads to another screen.
		Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void onSiteResultClosesTheRepairOrder() {
		TabHost tabs = openFirstOrder();
		SenceDetailActivity sence = tab(tabs, "tabViewscenc", SenceDetailActivity.class);
		Backend.waitUntil(() -> ((TextView) sence.findViewById(R.id.vecialNumTv)).length() > 0);
		assertEquals("粤A54321", ((TextView) sence.findViewById(R.id.vecialNumTv)).getText().toString());
		// radioButtonChange picks the change-device result before the advice text is filled and
		// the form is sent.
		sence.findViewById(R.id.radioButtonChange).performClick();
		((EditText) sence.findViewById(R.id.detailAdviceEdit)).setText("更换设备后上线");
		sence.findViewById(R.id.btn_commit).performClick();
		// Submission is taken as done once the page closes itself; only then is the stored state
		// read.
		Backend.waitUntil(sence::isFinishing);
		assertEquals("5", orderState());
	}

	@Test
	public void backOfficeSendsTheDeviceBackToTheFactory() {
		TabHost tabs = openFirstOrder();
		BackDetailActivity back = tab(tabs, "tabViewback", BackDetailActivity.class);
		Backend.waitUntil(() -> ((TextView) back.findViewById(R.id.backvecialNumTv)).length() > 0);
		// choosing "close" and then "return to factory" again shows the return form
		back.findViewById(R.id.radioButtonClose).performClick();
		// The close choice asks for confirmation in a dialog; confirming it shows the on-site
		// detail layout checked next.
		ScanInputIMaintainActivityTest.clickInLatestDialog(back.getString(R.string.confirm));
		assertEquals(View.VISIBLE, back.findViewById(R.id.sence_detailLayout).getVisibility());
		back.findViewById(R.id.radioButtonBack).performClick();
		assertEquals(View.VISIBLE, back.findViewById(R.id.backDetailLayout).getVisibility());
		((EditText) back.findViewById(R.id.backconnectPersionTv)).setText("王五");
		((EditText) back.findViewById(R.id.backconnectTelTv)).setText("13700000003");
		((EditText) back.findViewById(R.id.backconnectAddressTv)).setText("深圳市南山区工厂");
		((EditText) back.findViewById(R.id.backdetailAdviceEdit)).setText("已从车上拆下");
		((EditText) back.findViewById(R.id.backdetailMsgTv)).setText("主板损坏，返厂维修");
		back.findViewById(R.id.btnBackCommit).performClick();
		Backend.waitUntil(back::isFinishing);
		assertTrue(back.isFinishing());
		// State 2 is what the backend must hold after the return-to-factory form is sent.
		assertEquals("2", orderState());
	}
}
