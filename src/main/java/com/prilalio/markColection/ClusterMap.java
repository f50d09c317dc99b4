/*
 * Groups vehicle markers into square screen-pixel cells so that nearby markers can be shown as one
 * cluster. createBaiduCluster projects each marker to a screen point with the map's current
 * projection and files it under a cell index. It then returns the non-empty cells in row-major
 * order, starting at the top-left. mDevices is reused across calls as the cell table.
 */
package com.prilalio.markColection;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建可以进行聚合同类的网格
 */

public class ClusterMap {
    private BaiduMap baidMap;
    private MapView mMapView;//mBaiduMapView
    private List<ClusterDevice> mDevices;
    private int mGridSize;//像素

    public ClusterMap(Context context, MapView mapView, BaiduMap mbaidMap, int gridSize) //pixel
    {
        mMapView = mapView;
        baidMap = mbaidMap;
        mGridSize = gridSize;
        mDevices = new ArrayList<ClusterDevice>();
    }

    /**
     * Markers whose screen point falls outside the view's grid are left out; an empty input list
     * gives an empty result.
     */
    public ArrayList<ClusterDevice> createBaiduCluster(List<ObjectDataMarkerBean> markerList) {

        mDevices.clear();
        ArrayList<ClusterDevice> itemList = new ArrayList<ClusterDevice>();

        //利用mn相乘分为若干个网格
        // The partial strip at the right and bottom gets cells too: a width of 1080 with a grid of
        // 100 gives n = 11.
        int n = (mMapView.getWidth() + mGridSize - 1) / mGridSize;
        // Rows round up the same way, so the grid also covers a partial strip at the bottom.
        int m = (mMapView.getHeight() + mGridSize - 1) / mGridSize;
        Log.v("", "测试百度聚合 mn  ++ " + n + "  ++++     " + m);
        //增加n*m个空网格

        for (int i = 0; i < (n * m); i++) {
            // Filling with null gives every cell a slot, so get and set by index work; a null slot
            // is an empty cell.
            mDevices.add(null);
        }

        for (int i = 0; i < markerList.size(); i++) {
        	ObjectDataMarkerBean marker = markerList.get(i);
            
            LatLng markGeo = LatlngFactory.CreatefromString(marker.mLat, marker.mLon);
            // The projection follows the map's current zoom and position, so the same markers
            // group differently as the map moves.
            Projection projectionMark = baidMap.getProjection();
            Point pixelMark = new Point();
            pixelMark = projectionMark.toScreenLocation(markGeo);
            // Cell index from 0: with a grid of 100, x = 150 gives 1 and x = 0 to 99 give 0.
            int x = (int) Math.floor((double) pixelMark.x / mGridSize);
            // Math.floor matters for points above or left of the view: y = -50 with a grid of 100
            // gives -1 and is skipped, where a plain int cast would give 0 and put it in row 0.
            int y = (int) Math.floor((double) pixelMark.y / mGridSize);

            //在mn以内
            if (x >= 0 && x < n && y >= 0 && y < m) {
                //左上角是0
                int j = x + (y * n);
                // Row-major index: with n = 11, x = 3 and y = 2 give j = 3 + 22 = 25.
                ClusterDevice clusterMarker = mDevices.get(j); //获得 grid[j]
                if (clusterMarker == null) {
                    clusterMarker = new ClusterDevice();//新建网格
                    clusterMarker.addMarker(marker);
                    mDevices.set(j, clusterMarker);
                } else {//如果当前网格内已经有点，则增加

                    clusterMarker.addMarker(marker);
                }
            }
        }

        // Walking by index keeps the returned cells in row-major order.
        for (int i = 0; i < mDevices.size(); i++) {
            ClusterDevice cd = mDevices.get(i);
            if (cd != null)
                itemList.add(cd);//添加网格的所有数据（若干格）
        }

        return itemList;

    }

}
