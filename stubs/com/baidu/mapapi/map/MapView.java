// Stand-in for the Baidu map SDK's MapView (renderer not available here): a plain view holding a BaiduMap and its info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// plain land colour in place of map tiles
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops the map's pending listener calls: nothing reaches a destroyed screen. */
	public void onDestroy() {
		map.handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		map.onViewAttached();
	}

	void showInfoWindowView(InfoWindow window) {
		if (window.view == null) {
			return;
		}
		if (window.view.getParent() == null) {
			addView(window.view);
		} else if (window.view.getParent() == this) {
			requestLayout();
		}
	}

	void hideInfoWindowView(InfoWindow window) {
		if (window.view != null && window.view.getParent() == this) {
			removeView(window.view);
		}
	}

	/** Places the info window's view centred above its position, lifted by its yOffset. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.view != null && window.view.getParent() == this && window.position != null) {
			View child = window.view;
			Point p = map.getProjection().toScreenLocation(window.position);
			int x = p.x - child.getMeasuredWidth() / 2;
			int y = p.y + window.yOffset - child.getMeasuredHeight();
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/** A tap goes to the map's click listeners; a drag pans the map. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				if (map.getMapStatusChangeListener() != null) {
					map.getMapStatusChangeListener().onMapStatusChangeStart(map.getMapStatus());
				}
			}
			if (dragging) {
				map.moveBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (map.getMapStatusChangeListener() != null) {
					map.getMapStatusChangeListener().onMapStatusChangeFinish(map.getMapStatus());
				}
			} else {
				map.onTap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
			}
			return true;
		default:
			return true;
		}
	}
}
