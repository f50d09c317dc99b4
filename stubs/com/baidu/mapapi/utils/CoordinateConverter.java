// Stand-in for the Baidu map SDK's CoordinateConverter: returns the point unchanged (no GPS to BD-09 datum shift here).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private LatLng point;

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	/** The source point as given: the stand-in map draws every coordinate in one frame. */
	public LatLng convert() {
		return point == null ? null : new LatLng(point.latitude, point.longitude);
	}
}
