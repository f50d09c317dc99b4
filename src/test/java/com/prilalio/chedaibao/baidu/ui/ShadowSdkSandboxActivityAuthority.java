package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host shadow: Robolectric's ActivityThread has no system context and its package manager cannot tell
 * SDK-sandbox activities, so LocalActivityManager (the car-list tabs) fails in performLaunchActivity. No app
 * activity is an SDK-sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
