/*
 * Walks from the main screen's quick-menu scan entry to ScanContainerFragment. It checks that the
 * container holds a FragmentTabHostScan fragment and the scan_write title, and that each of the
 * three tabs has the expected label and screen. Pressing back then finishes the container.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.province.ProvinceContainerFragmentToCarListActivityTest;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanContainerFragmentTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void quickMenuEntryShowsTheThreeScanTabs() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, Backend.login(Backend.USER, Backend.PASSWORD, false)).setup().get();
		Backend.idle(300);
		main.findViewById(R.id.fastImageView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.scanLayout).performClick();
		// Takes the intent once the main screen has started the scan container.
		Intent intent = Backend.waitForStart(main);

		ScanContainerFragment container = Robolectric.buildActivity(ScanContainerFragment.class, intent).setup().get();
		assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.scan_container_layout) instanceof FragmentTabHostScan);
		assertEquals(container.getString(R.string.scan_write), ((TextView) container.findViewById(R.id.ab_title)).getText().toString());
		TabHost host = (TabHost) container.findViewById(android.R.id.tabhost);
		// labels, tags and screens are parallel arrays indexed by tab position. The tags must
		// follow ProvinceContainerFragmentToCarListActivityTest.TAGS, because startTab finds specs
		// by index in that array.
		String[] labels = {container.getString(R.string.new_load_str), container.getString(R.string.weihu_str), container.getString(R.string.chaiji_str)};
		String[] tags = {"tabViewDefault", "tabViewAttention", "tabViewLatest"};
		Class<?>[] screens = {ScanInputIMaintainActivity.class, SentScanDeviceFixMaintainList.class, ScanInputImeiForSep.class};
		// Robolectric's TabHost keeps the specs and starts no content: start each tab's screen with its spec's intent
		for (int i = 0; i < screens.length; i++) {
			// The label is read from the spec's indicator, not from any drawn view.
			assertEquals(labels[i], shadowOf(shadowOf(host).getSpecByTag(tags[i])).getIndicatorLabel());
			// Each screen is built from its spec's intent, and its class must match the expected
			// one.
			assertEquals(screens[i], ProvinceContainerFragmentToCarListActivityTest.startTab(host, i).getClass());
		}
		container.findViewById(R.id.menu_btn_left_btn).performClick();
		assertTrue(container.isFinishing());
	}
}
