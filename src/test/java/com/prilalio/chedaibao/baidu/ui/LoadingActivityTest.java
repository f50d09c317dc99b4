package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void firstRunGoesToLogin() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
