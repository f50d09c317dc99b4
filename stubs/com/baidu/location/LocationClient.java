// Stand-in for the Baidu location SDK's LocationClient (no positioning device here): reports the position set with setLocation.
package com.baidu.location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	/** The device's position, set by whoever runs the app (a test, a run script); none until then. */
	private static volatile BDLocation position;
	private static final List<LocationClient> started = new CopyOnWriteArrayList<LocationClient>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** Sets the position that started clients report (BD-09, as asked with setCoorType("bd09ll")); they report it at once. */
	public static void setLocation(BDLocation location) {
		position = location;
		for (final LocationClient client : started) {
			client.handler.post(new Runnable() {
				@Override
				public void run() {
					client.deliver();
				}
			});
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Fixes reach the listeners on the main thread: the first right after start, then every scan span. */
	public void start() {
		if (!started.contains(this)) {
			started.add(this);
			handler.post(fix);
		}
	}

	public void stop() {
		started.remove(this);
		handler.removeCallbacksAndMessages(null);
	}

	private void deliver() {
		BDLocation location = position;
		if (location == null || !started.contains(this)) {
			return;
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
