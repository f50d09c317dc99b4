/*
 * Holds one tracked object's identifiers, GPS fix, status text and alarm fields, mostly as
 * strings, and passes them across an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * walk the same fixed sequence: twenty-four strings, with one int, isStop, between
 * runOrStopDeffTime and misAlarm. Only those twenty-five fields cross the parcel; the rest come
 * back with their Java defaults.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectAttentionData implements Parcelable {

	/**
	 * This field is never written to or read from the parcel, so an unparcelled copy always holds
	 * 0 here.
	 */
	public int MDTTypeStatus;

	public String  mHoldID       = "";
	public String  mHoldName     = "";
	public String  mObjectID     = "";
	public String  mObjectCode   = "";
	public String  mObjectName   = "";
	public String  mObjectType   = "";
	public String  mSIM          = "";
	public String  mTransType    = "";
	public String  mGPSTime      = "";
	public String  DiffDay       = "";
	public String  mRcvTime      = "";
	/**
	 * Position, speed and direction start as "0" rather than "". A parcel round trip replaces them
	 * with whatever was written.
	 */
	public String  mLon          = "0";
	public String  mLat          = "0";
	public String  mSpeed        = "0";
	public String  mDirect       = "0";
	public String  mMileage      = "";
	public String  mGPSFlag      = "";
	public String  mStatusDes    = "";

	/**
	 * State and stateInt are also left out of the parcel, so after createFromParcel State is null
	 * and stateInt is 0.
	 */
	public String  State;

	public int     stateInt;

	public String  misAlarm          = "";
	public String  mDefenseRadius    = "";
	public String  mDeLon            = "";
	public String  mDeLat            = "";
	public String  mAlarmDesc        = "";
	public String runOrStopDeffTime="";
	/**
	 * isStop is the only parcelled int and sits in the middle of the sequence. It must be written
	 * with writeInt and read with readInt at that same position.
	 */
	public int isStop;
	/**
	 * mIsDefences and mIsMonitor have no initializer and are not parcelled, so they are null on
	 * every instance built by CREATOR.
	 */
	public String mIsDefences;
	public String mIsMonitor;
	

	public static final Parcelable.Creator<ObjectAttentionData> CREATOR = new Parcelable.Creator<ObjectAttentionData>() {
		public ObjectAttentionData createFromParcel(Parcel source) {
			ObjectAttentionData objectAttentioninfo = new ObjectAttentionData();

			objectAttentioninfo.mHoldID = source.readString();
			objectAttentioninfo.mHoldName = source.readString();
			objectAttentioninfo.mObjectID = source.readString();
			objectAttentioninfo.mObjectCode = source.readString();
			objectAttentioninfo.mObjectName = source.readString();
			objectAttentioninfo.mObjectType = source.readString();
			objectAttentioninfo.mSIM = source.readString();
			objectAttentioninfo.mTransType = source.readString();
			objectAttentioninfo.mGPSTime = source.readString();
			objectAttentioninfo.DiffDay = source.readString();
			objectAttentioninfo.mRcvTime = source.readString();
			objectAttentioninfo.mLon = source.readString();
			objectAttentioninfo.mLat =source.readString();
			objectAttentioninfo.mSpeed = source.readString();
			objectAttentioninfo.mDirect = source.readString();
			objectAttentioninfo.mMileage=source.readString();
			objectAttentioninfo.mGPSFlag=source.readString();
			objectAttentioninfo.mStatusDes = source.readString();
			objectAttentioninfo.runOrStopDeffTime = source.readString();
			// Reading this with readString instead of readInt would misalign this field and the
			// five fields after it.
			objectAttentioninfo.isStop = source.readInt();
			objectAttentioninfo.misAlarm=source.readString();
			objectAttentioninfo.mDefenseRadius=source.readString();
			objectAttentioninfo.mDeLon=source.readString();
			objectAttentioninfo.mDeLat=source.readString();
			objectAttentioninfo.mAlarmDesc=source.readString();
			return objectAttentioninfo;
		}

		public ObjectAttentionData[] newArray(int size) {
			return new ObjectAttentionData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mHoldID);
		dest.writeString(mHoldName);
		dest.writeString(mObjectID);
		dest.writeString(mObjectCode);
		dest.writeString(mObjectName);
		dest.writeString(mObjectType);
		dest.writeString(mSIM);
		dest.writeString(mTransType);
		dest.writeString(mGPSTime);
		dest.writeString(DiffDay);
		dest.writeString(mRcvTime);
		dest.writeString(mLon);
		dest.writeString(mLat);
		dest.writeString(mSpeed);
		dest.writeString(mDirect);
		dest.writeString(mMileage);
		dest.writeString(mGPSFlag);
		dest.writeString(mStatusDes);
		dest.writeString(runOrStopDeffTime);
		dest.writeInt(isStop);
		dest.writeString(misAlarm);
		dest.writeString(mDefenseRadius);
		dest.writeString(mDeLon);
		dest.writeString(mDeLat);
		dest.writeString(mAlarmDesc);		
	}

}
