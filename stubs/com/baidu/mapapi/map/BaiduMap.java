// Stand-in for the Baidu map SDK's BaiduMap (renderer not available here): keeps overlays, camera, layers and listeners.
package com.baidu.mapapi.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 21;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	/** Listener calls are posted to the main thread, as the map's own events come later than the call that caused them. */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	/** The map opens on Beijing at zoom 12 until the app moves it. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private boolean loaded;

	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMyLocationClickListener myLocationClickListener;
	private OnMapStatusChangeListener mapStatusChangeListener;
	private OnMapLoadedCallback mapLoadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.showInfoWindowView(window);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.hideInfoWindowView(infoWindow);
			infoWindow = null;
		}
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		applyStatus(update);
	}

	/** The change takes effect at once; the listeners hear of it afterwards, as after an animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		applyStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		applyStatus(update);
	}

	private void applyStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		final MapStatus before = status;
		MapStatus after = update.apply(before, viewWidth(), viewHeight());
		float zoom = Float.isNaN(after.zoom) ? before.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, after.zoom));
		final MapStatus changed = new MapStatus(after.target != null ? after.target : before.target, zoom, after.overlook);
		status = changed;
		relayout();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = mapStatusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(before);
					listener.onMapStatusChange(changed);
					listener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	/** Moves the centre by a drag of (dx, dy) pixels; the MapView tells the listener of start and finish. */
	void moveBy(float dx, float dy) {
		Point centre = new Point(Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy));
		status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom, status.overlook);
		relayout();
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChange(status);
		}
	}

	/** Lets the view place its info window for the new camera (layout may only be asked for on the main thread). */
	private void relayout() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			view.requestLayout();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					view.requestLayout();
				}
			});
		}
	}

	OnMapStatusChangeListener getMapStatusChangeListener() {
		return mapStatusChangeListener;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(status, viewWidth(), viewHeight());
	}

	/** The view's size, or the screen's while the view is not laid out yet. */
	private int viewWidth() {
		if (view.getWidth() > 0) {
			return view.getWidth();
		}
		return displayMetrics().widthPixels;
	}

	private int viewHeight() {
		if (view.getHeight() > 0) {
			return view.getHeight();
		}
		return displayMetrics().heightPixels;
	}

	private DisplayMetrics displayMetrics() {
		return view.getResources().getDisplayMetrics();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/** Null until a position was set. */
	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	/** Called back once the map view is on screen (at once, posted, when it already is). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (loaded) {
			postLoaded();
		}
	}

	void onViewAttached() {
		if (!loaded) {
			loaded = true;
			postLoaded();
		}
	}

	private void postLoaded() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapLoadedCallback callback = mapLoadedCallback;
				if (callback != null) {
					callback.onMapLoaded();
				}
			}
		});
	}

	/**
	 * A tap at (x, y) on the view: the top visible marker within touchRadius pixels gets the marker
	 * listener, else the "my location" point gets its listener, else the map-click listener gets the place.
	 */
	void onTap(float x, float y, float touchRadius) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && overlay.visible && ((Marker) overlay).position != null) {
				Point p = projection.toScreenLocation(((Marker) overlay).position);
				if (Math.hypot(p.x - x, p.y - y) <= touchRadius && (hit == null || overlay.zIndex >= hit.zIndex)) {
					hit = (Marker) overlay;
				}
			}
		}
		if (hit != null && markerClickListener != null) {
			markerClickListener.onMarkerClick(hit);
			return;
		}
		if (myLocationEnabled && myLocationData != null && myLocationClickListener != null) {
			Point p = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
			if (Math.hypot(p.x - x, p.y - y) <= touchRadius) {
				myLocationClickListener.onMyLocationClick();
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
		}
	}
}
