/*
 * Parcelable travel record that extends XsjlInfoParecable with nine string fields. writeToParcel
 * writes the parent's fields first and then these nine. CREATOR reads them all back in that same
 * order into a new instance.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilalio.chedaibao.baidu.parcelable.XsjlInfoParecable;

/**
 * 一条行驶记录：XsjlInfoParecable 的字段加上时长、事件次数、最高速度、行程 id 等
 */
public class TravelRecordsInfoParecable extends XsjlInfoParecable {

	/**
	 * Every added field starts as an empty string rather than null.
	 */
	public String TotalTime = "";
	public String OverSpeed = "";
	public String Celerate = "";
	public String Decelerate = "";
	public String StopACC = "";
	public String MaxSpeed = "";
	public String StaticImg = "";
	public String IncludeSay = "";
	public String TravelID = "";

	/**
	 * Declared here so that unparceling yields this subclass instead of the parent type.
	 */
	public static final Parcelable.Creator<TravelRecordsInfoParecable> CREATOR = new Parcelable.Creator<TravelRecordsInfoParecable>() {
		// 顺序与 writeToParcel 一致：先是 XsjlInfoParecable 的 12 项
		public TravelRecordsInfoParecable createFromParcel(Parcel source) {
			TravelRecordsInfoParecable info = new TravelRecordsInfoParecable();
			info.StartTime = source.readString();
			info.StartAddress = source.readString();
			info.StartLon = source.readString();
			info.StartLat = source.readString();
			info.StopTime = source.readString();
			info.StopLon = source.readString();
			info.StopLat = source.readString();
			info.StopAddress = source.readString();
			info.TravelMileage = source.readString();
			info.TravelOil = source.readString();
			info.Distance = source.readString();
			info.Enabled = source.readString();
			// Reads and writes must stay paired in order; moving one shifts every later field so
			// it gets its neighbor's value.
			info.TotalTime = source.readString();
			info.OverSpeed = source.readString();
			info.Celerate = source.readString();
			info.Decelerate = source.readString();
			info.StopACC = source.readString();
			info.MaxSpeed = source.readString();
			info.StaticImg = source.readString();
			info.IncludeSay = source.readString();
			info.TravelID = source.readString();
			return info;
		}

		public TravelRecordsInfoParecable[] newArray(int size) {
			return new TravelRecordsInfoParecable[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must come first, because createFromParcel reads the parent's values before TotalTime.
		super.writeToParcel(dest, flags);
		dest.writeString(TotalTime);
		dest.writeString(OverSpeed);
		dest.writeString(Celerate);
		dest.writeString(Decelerate);
		dest.writeString(StopACC);
		dest.writeString(MaxSpeed);
		dest.writeString(StaticImg);
		dest.writeString(IncludeSay);
		dest.writeString(TravelID);
	}
}
