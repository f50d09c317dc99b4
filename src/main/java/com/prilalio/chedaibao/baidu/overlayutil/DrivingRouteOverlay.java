/*
 * Turns one driving route into overlay options. The waypoints of all steps are joined into a
 * single polyline, and the start and terminal nodes each get a marker whose icon a subclass can
 * supply. OverlayManager.addToMap calls getOverlayOptions, so setData must be called first; with
 * no route nothing is added.
 */
package com.prilalio.chedaibao.baidu.overlayutil;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线覆盖物：沿途各步的路线连成一条线，起点和终点各一个标记。
 */
public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** 设置要显示的路线 */
	public void setData(DrivingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		// Null step lists and null waypoint lists are skipped, and the remaining points still form
		// one line.
		if (mRouteLine.getAllStep() != null) {
			for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		// A line needs at least two points, so a route with fewer gets only its markers.
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).color(Color.argb(178, 0, 78, 255)));
		}
		addNodeMarker(options, mRouteLine.getStarting(), getStartMarker());
		addNodeMarker(options, mRouteLine.getTerminal(), getTerminalMarker());
		return options;
	}

	private void addNodeMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
		// A node without a location gets no marker; markers that are added use zIndex 10.
		if (node != null && node.getLocation() != null) {
			options.add(new MarkerOptions().position(node.getLocation()).icon(icon).zIndex(10));
		}
	}

	/** 起点图标，子类可覆盖；null 为地图默认图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，子类可覆盖；null 为地图默认图标 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
