// Stand-in for the Baidu map SDK's PolygonOptions: builder of a filled polygon overlay.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolygonOptions extends OverlayOptions {
	/** Points, fill and outline only change how the polygon is drawn, and nothing is drawn here: not kept. */
	public PolygonOptions points(List<LatLng> points) {
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		return this;
	}

	/** The app keeps nothing of a polygon but its place on the map, so a plain Overlay stands for it. */
	@Override
	Overlay newOverlay() {
		return new Overlay();
	}
}
