// Stand-in for the Baidu map SDK's Projection: map position <-> view pixel, on a plain Web-Mercator plane.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	/** Pixels across the whole world at zoom level 0. */
	static final double TILE_SIZE = 256;

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	/** Screen x grows eastwards and y southwards; the view's centre shows the camera target. */
	public Point toScreenLocation(LatLng point) {
		double scale = scale();
		double x = width / 2.0 + (worldX(point.longitude) - worldX(status.target.longitude)) * scale;
		double y = height / 2.0 + (worldY(point.latitude) - worldY(status.target.latitude)) * scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		double x = worldX(status.target.longitude) + (point.x - width / 2.0) / scale;
		double y = worldY(status.target.latitude) + (point.y - height / 2.0) / scale;
		return new LatLng(latitudeAt(y), longitudeAt(x));
	}

	private double scale() {
		return TILE_SIZE * Math.pow(2, status.zoom);
	}

	/** Longitude as a share of the world's width, 0 at 180°W, 1 at 180°E. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude as a Mercator share of the world's height, 0 at the top, 1 at the bottom. */
	static double worldY(double latitude) {
		double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}

	static double longitudeAt(double worldX) {
		return worldX * 360 - 180;
	}

	static double latitudeAt(double worldY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
	}
}
