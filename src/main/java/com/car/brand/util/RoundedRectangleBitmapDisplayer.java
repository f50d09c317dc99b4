/*
 * Subclass that only forwards the corner radius in pixels to the app's rounded-corner displayer.
 */
package com.car.brand.util;

/**
 * 圆角矩形显示，同应用的 daibao.RoundedRectangleBitmapDisplayer
 */
public class RoundedRectangleBitmapDisplayer extends com.prilalio.chedaibao.baidu.daibao.RoundedRectangleBitmapDisplayer {

	public RoundedRectangleBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
