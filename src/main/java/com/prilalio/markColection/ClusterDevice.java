/*
 * Holds one map cluster: the vehicle fields of a single point plus the marker beans that fell into
 * one grid cell.
 */
package com.prilalio.markColection;

import java.util.ArrayList;

/**
 * 集合中的每一个点
 *
 */
public class ClusterDevice {
    public String mObjectID;
    public String mLat;
    public String mLon;
    public String mDirect;
    public String mGPSFlag;
    public String misAlarm;
    public String mTransType;
    public String mSpeed;
    public String mObjectName;
    /**
     * Created with each object, so addMarker works even after the no-argument constructor.
     */
    public ArrayList<ObjectDataMarkerBean> mMarkers = new ArrayList<ObjectDataMarkerBean>();

    public ClusterDevice(String lat, String lng, String objectID, String direct, String mGPSFlag, String sAlarm, String mTransType, String mSpeed, String mObjectName) {
        mLat = lat;
        mLon = lng;
        mObjectID = objectID;
        mDirect = direct;
        this.mGPSFlag = mGPSFlag;
        this.misAlarm = sAlarm;
        this.mTransType = mTransType;
        this.mSpeed = mSpeed;
        this.mObjectName = mObjectName;
    }

    /**
     * ClusterMap builds clusters with this constructor, so there the vehicle fields stay null and
     * only mMarkers carries data.
     */
    public ClusterDevice() {
    }

    public void addMarker(ObjectDataMarkerBean marker) {
        mMarkers.add(marker);
    }

    public ArrayList<ObjectDataMarkerBean> getmMarkers() {
        return mMarkers;
    }

}
