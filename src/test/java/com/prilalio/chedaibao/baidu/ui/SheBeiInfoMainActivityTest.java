/*
 * Opens the vehicle's device page from the single-vehicle map, checks the web view's URL and the
 * HTML served at it, then checks that the return icon closes the page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SheBeiInfoMainActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void deviceDetailPageOfTheVehicleIsLoaded() throws Exception {
		LocationServiceSingleActivity single = LocationServiceSingleActivityTest.openFromList("1001");
		single.tv_car_location.performClick();
		Intent intent = shadowOf(single).getNextStartedActivityForResult().intent;
		SheBeiInfoMainActivity activity = Robolectric.buildActivity(SheBeiInfoMainActivity.class, intent).setup().get();
		String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL must start with the backend's root plus the device-detail path for vehicle 1001;
		// anything after showTable=1 is not checked.
		assertTrue(url, url.startsWith(backend.server.root() + "v4/H5/device/device-detail.aspx?ObjectID=1001&showTable=1"));
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes Scanner return the whole stream as one token.
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(page, page.contains("粤B12345 IMEI:861234567890001"));
		}
		activity.findViewById(R.id.iv_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
