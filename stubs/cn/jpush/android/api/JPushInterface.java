// Stand-in for JPush's JPushInterface (push service not available here): keeps the push on/off state and the alias/tags,
// and openNotification delivers a notification that the user opened to the app, as the push service's broadcast does.
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static volatile boolean pushStopped;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/** Accepts the alias and tags and answers 0 with them, later on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> given = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, given);
				}
			}
		});
	}

	/** The user opened a notification with this text and these extras (a JSON object): broadcast it to the app. */
	public static void openNotification(Context context, String alert, String extrasJson) {
		context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName()).setPackage(context.getPackageName())
				.putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extrasJson));
	}
}
