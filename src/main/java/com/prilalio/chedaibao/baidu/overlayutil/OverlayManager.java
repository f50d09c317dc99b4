/*
 * Keeps track of the overlays it has put on a BaiduMap so they can be replaced as a set. addToMap
 * swaps the previous batch for the subclass's current getOverlayOptions. zoomToSpan fits the view
 * to the markers of that batch, so call it after addToMap.
 */
package com.prilalio.chedaibao.baidu.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 管理一组覆盖物：子类给出覆盖物选项，addToMap 把它们加到地图上，zoomToSpan 让它们都在视野内。
 */
public abstract class OverlayManager {
	protected BaiduMap mBaiduMap;
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 点击标记的回调，返回 true 表示已处理 */
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/** 点击线路的回调，返回 true 表示已处理 */
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

	/** 先移除上次加的覆盖物，再把 getOverlayOptions() 的全部加到地图上 */
	public void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		for (Overlay overlay : mOverlayList) {
			// Removing the old overlays before adding new ones stops repeated calls from leaving
			// duplicates on the map.
			overlay.remove();
		}
		mOverlayList.clear();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	/** 缩放地图，使加上的标记都在视野内 */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasMarker = false;
		for (Overlay overlay : mOverlayList) {
			// Only marker positions go into the bounds; polylines and other overlays do not affect
			// them.
			if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
				builder.include(((Marker) overlay).getPosition());
				hasMarker = true;
			}
		}
		// With no markers, the map view is left unchanged.
		if (hasMarker) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
