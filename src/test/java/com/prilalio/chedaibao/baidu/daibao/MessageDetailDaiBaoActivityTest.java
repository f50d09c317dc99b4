/*
 * Robolectric tests of the alarm message screen for vehicle 1001. openFirstMessage logs in, reads
 * the home message box directly from ObjectList, and starts the screen with the first entry for
 * that vehicle as its clickDevice extra. One test checks the title and where the map centres. The
 * other taps each vehicle button, checks which screen starts and which object id it carries, then
 * fetches the command page URL from the backend.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.LookElectronicFenceActivity;
import com.prilalio.chedaibao.baidu.ui.MoreActivity;
import com.prilalio.chedaibao.baidu.ui.NoviActivity;
import com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivity;
import com.prilalio.chedaibao.baidu.ui.SettingsActivityTest;
import com.prilalio.chedaibao.baidu.ui.WebViewSIMActivity;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailDaiBaoActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** The home box's first message of vehicle 1001, as FragmentPageHome hands it on (extra clickDevice). */
	private static MessageDetailDaiBaoActivity openFirstMessage() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		NewTotalBoxBean box = (NewTotalBoxBean) ObjectList.getMessageGoxByService("1",
				PreferenceUtil.getString("funIDS", "").split(","), false).getSerializable("Entity");
		// Only the first 1001 entry is kept; if there is none, message stays null and the screen
		// gets a null clickDevice extra.
		NewTotalBoxBean message = null;
		for (NewTotalBoxBean b : box.getNewTotalBoxBeans()) {
			if (message == null && "1001".equals(b.objectid)) {
				message = b;
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailDaiBaoActivity.class).putExtra("clickDevice", message);
		return Robolectric.buildActivity(MessageDetailDaiBaoActivity.class, intent).setup().get();
	}

	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body makes next() throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void messageShowsTheVehicleAndAlarmOnTheMap() {
		MessageDetailDaiBaoActivity activity = openFirstMessage();
		assertTrue(((TextView) activity.findViewById(R.id.tv_poiname)).getText().toString().matches("粤B12345 \\[.+报警\\]"));
		// A second of looper time passes before the map centre is read; the check accepts
		// latitudes from 22.0 to 23.0.
		Backend.idle(1000);
		double lat = ((MapView) activity.findViewById(R.id.mMapView)).getMap().getMapStatus().target.latitude;
		assertEquals(22.5, lat, 0.5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_move_address).getVisibility());
	}

	@Test
	public void vehicleButtonsOpenTheirScreens() throws Exception {
		MessageDetailDaiBaoActivity activity = openFirstMessage();
		View root = activity.getWindow().getDecorView();
		Object[][] buttons = {{"导航", NoviActivity.class}, {"回放", PlayBackTrackActivity.class},
				{"电子围栏", LookElectronicFenceActivity.class}, {"更多", MoreActivity.class}};
		for (Object[] b : buttons) {
			SettingsActivityTest.clickText(root, (String) b[0]);
			// Since each read removes the intent it returns, every loop pass sees only the start
			// caused by its own click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			assertEquals("1001", ((ObjectData) next.getSerializableExtra("mObjectMain")).mObjectID);
		}
		SettingsActivityTest.clickText(root, activity.getString(R.string.commad_setting));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewSIMActivity.class.getName(), settings.getComponent().getClassName());
		String url = settings.getStringExtra("url");
		assertTrue(url, url.endsWith("ObjectID=1001&userId=100&appType=" + activity.getString(R.string.prilalio_key)));
		// The URL is fetched over the network from the test backend, so the command page must
		// actually be served there.
		assertTrue(fetch(url).contains("指令设置"));

		activity.findViewById(R.id.rightITextView).performClick();
		assertEquals(LocationServiceSingleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Besides starting the screen, the right title button must store the object id under
		// cobjectid in the "user" preferences; mode 0 is MODE_PRIVATE.
		assertEquals("1001", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("cobjectid", ""));
	}
}
