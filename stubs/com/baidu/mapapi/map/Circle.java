// Stand-in for the Baidu map SDK's Circle: a circle overlay (centre, radius in metres) that can be moved, resized and hidden.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
	LatLng center;
	int radius;
	int fillColor;
	Stroke stroke;

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
