// Stand-in for the Baidu map SDK's Overlay: something placed on a BaiduMap, kept in that map's overlay list.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;
	int zIndex;
	boolean visible = true;

	public Overlay() {
	}

	/** Takes the overlay off its map; doing it again, or after BaiduMap.clear(), does nothing. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
