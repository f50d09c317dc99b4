/*
 * Carries one vehicle's marker data as strings and lets Android pass it between components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel handle the nine fields in the same fixed
 * order. The two must stay in step, or each field would receive a neighbour's value.
 */
package com.prilalio.markColection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * marker bean
 * 
 */
public class ObjectDataMarkerBean implements Parcelable {
   /** 车辆ID */
    public String mObjectID = "";
    /** 经度 */
    public String mLon = "";
    /** 纬度 */
    public String mLat = "";
    /** 方向 */
    public String mDirect = "";
    /** 位置有效标记 */
    public String mGPSFlag = "";
    /** 是否报警 */
    public String misAlarm = "";
    /** 传输类型 */
    public String mTransType = "";
    /** 车辆速度 */
    public String mSpeed = "";
    /** 车辆名称车牌号*/
    public String mObjectName="";

    /**
     * Leaves every field as the empty string, which createFromParcel then overwrites.
     */
    public ObjectDataMarkerBean() {

    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ObjectDataMarkerBean> CREATOR = new Creator<ObjectDataMarkerBean>() {

        @Override
        public ObjectDataMarkerBean createFromParcel(Parcel source) {
            ObjectDataMarkerBean person = new ObjectDataMarkerBean();
            // Read order mirrors writeToParcel exactly: id, lon, lat, direct, GPS flag, alarm,
            // transport type, speed, name.
            person.mObjectID = source.readString();
            person.mLon = source.readString();
            person.mLat = source.readString();
            person.mDirect = source.readString();
            person.mGPSFlag = source.readString();
            person.misAlarm = source.readString();
            person.mTransType = source.readString();
            person.mSpeed = source.readString();
            person.mObjectName = source.readString();
            return person;
        }

        @Override
        public ObjectDataMarkerBean[] newArray(int size) {
            return new ObjectDataMarkerBean[size];
        }
    };

    @Override
    public int describeContents() {

        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mObjectID);
        dest.writeString(mLon);
        dest.writeString(mLat);
        dest.writeString(mDirect);
        dest.writeString(mGPSFlag);
        dest.writeString(misAlarm);
        dest.writeString(mTransType);
        dest.writeString(mSpeed);
        dest.writeString(mObjectName);

    }

    /**
     * Latitude comes before longitude here, the reverse of the parcel order, and null arguments
     * replace the "" defaults.
     */
    public ObjectDataMarkerBean(String lat, String lng, String objectID, String direct, String mGPSFlag, String sAlarm, String mTransType, String mSpeed, String mObjectName) {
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

}
