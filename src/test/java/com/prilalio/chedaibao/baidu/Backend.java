package com.prilalio.chedaibao.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.location.LocationClient;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.prilalio.chedaibao.baidu.bean.MessageTempParcelable;
import com.prilalio.chedaibao.baidu.bean.MsgDBPref;
import com.prilalio.chedaibao.baidu.bean.UserGroupBean;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.OnLoginActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.markColection.MapUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: starts the backend stand-in on a free loopback port and points the app at it, with no position fix yet; helpers that wait
 * for the app's worker threads while running the main looper, and that log in through the login screen.
 */
public class Backend extends ExternalResource {

	/** The stand-in's demo account and its devices (see stubs/server/ServerData.java). */
	public static final String USER = "demo";
	public static final String PASSWORD = "123456";

	public BackendServer server;

	@Override
	protected void before() throws Throwable {
		server = new BackendServer(0);
		server.start();
		Network.setServer(server.root());
		LocationClient.setLocation(null);
		forgetDatabase();
		// the app's double-click guard keeps its last click in a static too
		MapUtils.lastClickTime = 0;
	}

	/**
	 * The app keeps its database helper and DAOs in statics, which outlive a test while Robolectric closes the
	 * database after it: forget them so each test opens its own.
	 */
	private static void forgetDatabase() {
		try {
			for (Class<?> c : new Class<?>[]{PosOnlineApp.class, OpenHelperManager.class, UserGroupBean.class, UserGroupBeanDBPref.class,
					MessageTempParcelable.class, MsgDBPref.class, ZuijinCarHistory.class, ZuijinCarHistoryDBPre.class}) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
							&& (Dao.class.isAssignableFrom(f.getType()) || OrmLiteSqliteOpenHelper.class.isAssignableFrom(f.getType()) || f.getType() == c && c != PosOnlineApp.class)) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one (or 10 s pass); returns its intent or null. */
	public static Intent waitForStart(Activity activity) {
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			idle(50);
		}
		return null;
	}

	/** Runs the main looper for about ms milliseconds of real time, letting worker threads post back. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds (or 10 s pass). */
	public static boolean waitUntil(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle(50);
		}
		return condition.getAsBoolean();
	}

	/** Logs in through the login screen; returns the intent of the screen it opens (null when refused). */
	public static Intent login(String account, String password, boolean device) {
		OnLoginActivity activity = Robolectric.buildActivity(OnLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(device);
		activity.findViewById(R.id.btn_login).performClick();
		return waitForStart(activity);
	}
}
