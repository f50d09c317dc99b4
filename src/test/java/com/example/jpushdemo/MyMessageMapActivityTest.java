/*
 * A Robolectric test of the push path. Opening a notification whose JSON extras name object 1001
 * must start MyMessageMapActivity from the application. That screen then shows the vehicle's plate
 * and address and opens playback and command settings for it.
 */
package com.example.jpushdemo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivity;
import com.prilalio.chedaibao.baidu.ui.SettingsActivityTest;
import com.prilalio.chedaibao.baidu.ui.WebViewSIMActivity;
import com.prilalio.chedaibao.baidu.util.ObjectData;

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
public class MyMessageMapActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void openedPushShowsTheVehicleAndOpensItsPlayback() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		Application app = RuntimeEnvironment.getApplication();
		JPushInterface.openNotification(app, "粤B12345 断电报警", "{\"ObjectID\":\"1001\",\"msgTypeID\":1111}");
		// Running the main looper lets the app handle the opened notification before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The intent is read from the application's shadow, so the start is expected from the
		// application context rather than from an activity.
		Intent push = shadowOf(app).getNextStartedActivity();
		assertEquals(MyMessageMapActivity.class.getName(), push.getComponent().getClassName());
		MyMessageMapActivity activity = Robolectric.buildActivity(MyMessageMapActivity.class, push).setup().get();
		TextView address = (TextView) activity.findViewById(R.id.tv_poiadress);
		// The address arrives asynchronously, so the test polls for up to about 10 seconds while
		// running the looper.
		assertTrue(Backend.waitUntil(() -> address.getText().toString().contains("深圳")));
		assertTrue(((TextView) activity.findViewById(R.id.tv_poiname)).getText().toString().contains("粤B12345"));

		SettingsActivityTest.clickText(activity.getWindow().getDecorView(), "回放");
		Intent playback = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayBackTrackActivity.class.getName(), playback.getComponent().getClassName());
		assertEquals("1001", ((ObjectData) playback.getSerializableExtra("mObjectMain")).mObjectID);

		// Each getNextStartedActivity call removes the intent it returns, so this read sees only
		// the start caused by the command-setting click.
		SettingsActivityTest.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.commad_setting));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewSIMActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getStringExtra("url").endsWith("&appType=" + activity.getString(R.string.prilalio_key)));
	}
}
