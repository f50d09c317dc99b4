// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: camera changes (centre, zoom, fit a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(final MapStatus status) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				LatLng target = status.target != null ? status.target : current.target;
				float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
				return new MapStatus(target, zoom, status.overlook);
			}
		};
	}

	public static MapStatusUpdate newLatLng(final LatLng target) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus(target != null ? target : current.target, current.zoom, current.overlook);
			}
		};
	}

	public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus(target != null ? target : current.target, zoom, current.overlook);
			}
		};
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus(current.target, zoom, current.overlook);
			}
		};
	}

	/** Centres on the box and takes the largest zoom at which the whole box fits in the view, a tenth in from each edge. */
	public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				if (bounds == null) {
					return current;
				}
				double west = Projection.worldX(bounds.southwest.longitude);
				double east = Projection.worldX(bounds.northeast.longitude);
				double north = Projection.worldY(bounds.northeast.latitude);
				double south = Projection.worldY(bounds.southwest.latitude);
				LatLng center = new LatLng(Projection.latitudeAt((north + south) / 2),
						Projection.longitudeAt((west + east) / 2));
				// world size at zoom z is TILE_SIZE * 2^z pixels; the box's share of it must fit the view
				double zoom = BaiduMap.MAX_ZOOM;
				if (east - west > 0) {
					zoom = Math.min(zoom, log2(0.8 * width / (Projection.TILE_SIZE * (east - west))));
				}
				if (south - north > 0) {
					zoom = Math.min(zoom, log2(0.8 * height / (Projection.TILE_SIZE * (south - north))));
				}
				return new MapStatus(center, (float) zoom, current.overlook);
			}
		};
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
