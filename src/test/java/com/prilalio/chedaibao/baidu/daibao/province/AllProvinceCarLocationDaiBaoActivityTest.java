/*
 * Tests of the province distribution screen, with static helpers that other test classes build on.
 * quickMenu logs in, opens a main-screen quick-menu entry and returns the started intent. rows
 * turns carListView into "name count" text. deadServer gives an address where every request fails.
 * openProvince chains quickMenu and rows, then taps the 广东省 row. Changing the row format or the
 * menu path therefore affects the city, province container and scan tests too.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;
import com.prilalio.chedaibao.baidu.net.Network;

import java.io.IOException;
import java.net.ServerSocket;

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
public class AllProvinceCarLocationDaiBaoActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Logs in, opens the main screen's quick menu and taps the entry with the given id; returns the started intent. */
	public static Intent quickMenu(int entryId) {
		// Logs in and returns the intent that MainTabActivity is then built with.
		Intent intent = Backend.login(Backend.USER, Backend.PASSWORD, false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// Lets the main screen's start-up work settle before the menu button is tapped.
		Backend.idle(300);
		main.findViewById(R.id.fastImageView).performClick();
		// The quick menu opens as a popup window, so it is found as the application's latest popup
		// rather than in the activity's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Waits until the list shows rows; returns "name count" of each row. */
	public static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.carListView);
		// The list must be both non-empty and visible. If the wait times out, whatever rows exist
		// are returned, and the caller's assertEquals reports the difference.
		Backend.waitUntil(() -> list.getAdapter().getCount() > 0 && list.getVisibility() == View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are joined with ", ", so two cities give "深圳市 3, 广州市 2".
			sb.append(sb.length() > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.carlistNameTv)).getText())
					.append(' ').append(((TextView) row.findViewById(R.id.carlistTotalTv)).getText());
		}
		return sb.toString();
	}

	/** The address of a loopback port where nothing listens: every request fails. */
	public static String deadServer() {
		// Port 0 lets the system pick a free port. The socket closes when the try block ends, so
		// nothing is listening on the returned address.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the province distribution from the quick menu and taps its first row (广东省). */
	public static Intent openProvince() {
		Intent intent = quickMenu(R.id.carLayout);
		AllProvinceCarLocationDaiBaoActivity activity = Robolectric.buildActivity(AllProvinceCarLocationDaiBaoActivity.class, intent).setup().get();
		// The backend holds one province with 5 vehicles.
		assertEquals("广东省 5", rows(activity));
		ListView list = (ListView) activity.findViewById(R.id.carListView);
		list.performItemClick(null, 0, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void quickMenuListsVehiclesByProvinceAndOpensOne() {
		Intent next = openProvince();
		assertEquals(ProvinceContainerFragmentToCarListActivity.class.getName(), next.getComponent().getClassName());
		// provinceName carries the region code "44", and provinceNameTitle carries the display
		// name.
		assertEquals("44", next.getStringExtra("provinceName"));
		assertEquals("广东省", next.getStringExtra("provinceNameTitle"));
	}

	@Test
	public void failedLoadShowsRetryThatLoadsAgain() {
		Intent intent = quickMenu(R.id.carLayout);
		// The server is switched only after login, so just the province load fails.
		Network.setServer(deadServer());
		AllProvinceCarLocationDaiBaoActivity activity = Robolectric.buildActivity(AllProvinceCarLocationDaiBaoActivity.class, intent).setup().get();
		View empty = activity.findViewById(R.id.empty_layout);
		assertTrue(Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE));
		// The working server is restored before the empty layout is tapped, so the retry must
		// succeed.
		Network.setServer(backend.server.root());
		empty.performClick();
		assertEquals("广东省 5", rows(activity));
		activity.findViewById(R.id.iv_shouye_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
