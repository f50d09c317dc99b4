// Stand-in for the Baidu map SDK's Polyline: a line overlay through the points its options gave it.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Polyline extends Overlay {
	List<LatLng> points;
	int color;
	int width;
	boolean dottedLine;

	public void setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
	}
}
