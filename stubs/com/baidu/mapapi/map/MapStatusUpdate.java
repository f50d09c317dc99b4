// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map camera, applied by BaiduMap.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
	MapStatusUpdate() {
	}

	/** The camera after this change, from the current one and the map view's size in pixels. */
	abstract MapStatus apply(MapStatus current, int width, int height);
}
