// Stand-in for the Baidu map SDK's OverlayOptions: the common type of the overlay builders handed to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/** Builds the overlay these options describe. */
	abstract Overlay newOverlay();
}
