/*
 * Record of a contact's vehicle and last known location. Every field is a String, and the record
 * is passed between Android components as a Parcelable. writeToParcel writes the eighteen fields
 * one after another, and CREATOR.createFromParcel reads them back in the same order. A Parcel is
 * read by position, so adding or moving a field means changing both methods at the same position.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInfo implements Parcelable
{
	/**
	 * Every field starts as an empty string. A field set to null stays null after a Parcel round
	 * trip, because writeString and readString carry null through.
	 */
	public String	ObjectID		= "";
	public String	ObjectCode		= "";
	public String	ObjectName		= "";
	public String	SIM				= "";
	public String	TransType		= "";
	public String	Remark			= "";
	public String	FriendsID		= "";							//对方的用户Id
	public String	FriendName		= "";
	public String	Content			= "";
	public String	CreateTime		= "";
	public String	State			= "";
	public String	FriendObjID		= "";
	public String	NickName		= "";
	public String	UpdateTime		= "";
	public String	Distance		= "";							// 距离
	public String	lat         	= "";
	public String	lon				= "";
	public String	LocationTime	= "";

	public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() 
	{
		@Override
		public FriendInfo createFromParcel(Parcel source) 
		{
			// Reads exactly in writeToParcel's order, from ObjectID first to LocationTime last.
			// Reading one field out of place shifts every later value into the wrong field.
			FriendInfo frendinfo = new FriendInfo();
			frendinfo.ObjectID = source.readString();
			frendinfo.ObjectCode = source.readString();
			frendinfo.ObjectName = source.readString();
			frendinfo.SIM = source.readString();
			frendinfo.TransType = source.readString();
			frendinfo.Remark = source.readString();
			frendinfo.FriendsID = source.readString();
			frendinfo.FriendName = source.readString();
			frendinfo.Content = source.readString();
			frendinfo.CreateTime = source.readString();
			frendinfo.State = source.readString();
			frendinfo.FriendObjID = source.readString();
			frendinfo.NickName = source.readString();
			frendinfo.UpdateTime = source.readString();
			frendinfo.Distance = source.readString();
			frendinfo.lat = source.readString();
			frendinfo.lon = source.readString();
			frendinfo.LocationTime = source.readString();
			return frendinfo;
		}

		@Override
		public FriendInfo[] newArray(int arg0)
		{
			// Called by the framework to allocate a typed array when a list or array of these is
			// unparceled.
			return new FriendInfo[arg0];
		}
	};

	@Override
	public int describeContents()
	{
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// This order is the contract with createFromParcel above.
		dest.writeString(ObjectID);
		dest.writeString(ObjectCode);
		dest.writeString(ObjectName);
		dest.writeString(SIM);
		dest.writeString(TransType);
		dest.writeString(Remark);
		dest.writeString(FriendsID);
		dest.writeString(FriendName);
		dest.writeString(Content);
		dest.writeString(CreateTime);
		dest.writeString(State);
		dest.writeString(FriendObjID);
		dest.writeString(NickName);
		dest.writeString(UpdateTime);
		dest.writeString(Distance);
		dest.writeString(lat);
		dest.writeString(lon);
		dest.writeString(LocationTime);
	}
}
