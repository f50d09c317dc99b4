/*
 * Packs one fence record of ten string fields into an Android Parcel and rebuilds it on the other
 * side. createFromParcel reads in exactly the order writeToParcel writes, areaid first and
 * PolygonType last. Adding, removing or reordering a field on one side only would shift every
 * later value into the wrong field.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class FenceParcelable implements Parcelable {

	public String areaid="";
	public String areaname="";
	public String arealon="";
	public String arealat="";
	public String address="";
	public String radius="";
	public String alarmtype="";
	public String  createdate="";
	public String alarmtypeid="";
	public String PolygonType="";
	/**
	 * Coordinates, radius and ids travel as unchanged strings. Nothing here parses numbers, so a
	 * malformed value reaches whoever parses it later.
	 */
	public static final Parcelable.Creator<FenceParcelable> CREATOR = new Parcelable.Creator<FenceParcelable>() {
		public FenceParcelable createFromParcel(Parcel source) {
			FenceParcelable setParcelable = new FenceParcelable();

			setParcelable.areaid = source.readString();
			setParcelable.areaname= source.readString();
			setParcelable.arealon = source.readString();
			setParcelable.arealat = source.readString();
			setParcelable.address = source.readString();
			setParcelable.radius = source.readString();
			setParcelable.alarmtype = source.readString();
			setParcelable.createdate = source.readString();
			setParcelable.alarmtypeid = source.readString();
			setParcelable.PolygonType = source.readString();
			return setParcelable;
		}

		public FenceParcelable[] newArray(int size) {
			return new FenceParcelable[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(areaid);
		dest.writeString(areaname);
		dest.writeString(arealon);
		dest.writeString(arealat);
		dest.writeString(address);
		dest.writeString(radius);
		dest.writeString(alarmtype);
		dest.writeString(createdate);
		dest.writeString(alarmtypeid);
		dest.writeString(PolygonType);
	}

}
