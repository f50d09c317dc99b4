/*
 * Holds one record of start and stop time, address and coordinates, plus mileage, oil, distance
 * and an enabled flag, all as strings, and moves it through an Android Parcel. Both directions use
 * one fixed order of twelve fields. The read list in CREATOR and the write list in writeToParcel
 * must therefore be edited together, or values land in the wrong fields.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class XsjlInfoParecable implements Parcelable {

	public String StartTime="";
	public String StartAddress="";
	public String StartLon="";
	public String StartLat="";
	public String StopTime="";
	/**
	 * Start fields run time, address, lon, lat, but stop fields run time, lon, lat, address. The
	 * parcel order follows this declaration order, so any change here must be matched in both
	 * methods.
	 */
	public String StopLon="";
	public String StopLat="";
	public String StopAddress="";   
	public String TravelMileage="";
	public String TravelOil="";
	public String Distance="";
	public String Enabled="";
	
	public static final Parcelable.Creator<XsjlInfoParecable> CREATOR = new Parcelable.Creator<XsjlInfoParecable>() {
		public XsjlInfoParecable createFromParcel(Parcel source) {
			XsjlInfoParecable setParcelable = new XsjlInfoParecable();

			setParcelable.StartTime = source.readString();
			setParcelable.StartAddress= source.readString();
			setParcelable.StartLon = source.readString();
			setParcelable.StartLat = source.readString();
			setParcelable.StopTime = source.readString();
			setParcelable.StopLon = source.readString();
			setParcelable.StopLat = source.readString();
			setParcelable.StopAddress = source.readString();
			setParcelable.TravelMileage = source.readString();
			setParcelable.TravelOil = source.readString();
			setParcelable.Distance=source.readString();
			setParcelable.Enabled=source.readString();
			return setParcelable;
		}

		public XsjlInfoParecable[] newArray(int size) {
			return new XsjlInfoParecable[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(StartTime);
		dest.writeString(StartAddress);
		dest.writeString(StartLon);
		dest.writeString(StartLat);
		dest.writeString(StopTime);
		dest.writeString(StopLon);
		dest.writeString(StopLat);
		dest.writeString(StopAddress);
		dest.writeString(TravelMileage);
		dest.writeString(TravelOil);
		dest.writeString(Distance);
		dest.writeString(Enabled);
	}

}
