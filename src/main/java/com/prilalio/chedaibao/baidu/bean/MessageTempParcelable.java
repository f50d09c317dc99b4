/*
 * Alarm or notification message that serves both as an ORMLite table row and as an Android
 * Parcelable. Fields marked @DatabaseField are stored through the DAO returned by getDao. That DAO
 * is built from a DatabaseHelper on the first successful call and cached in a static field for
 * every later call. writeToParcel and CREATOR share a fixed field order that differs from the
 * declaration order. getActionFromType maps a message type code "0" through "9" to an action
 * string.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.prilalio.chedaibao.db.DatabaseHelper;

import java.sql.SQLException;

public class MessageTempParcelable implements Parcelable
{
	/**
	 * Assigned by the database on insert. It is not written to the Parcel, so an unparceled copy
	 * always has id 0.
	 */
	@DatabaseField(generatedId = true)
	public int				id;
	@DatabaseField
	public String			titile					= "";
	@DatabaseField
	public String			msgContent				= "";
	@DatabaseField
	public String			url						= "";
	@DatabaseField
	public String			Objectid				= "";
	@DatabaseField
	public String			vehicleNum				= "";
	@DatabaseField
	public String			alarmType				= "";
	@DatabaseField
	public String			AlarmTypeID				= "";
	@DatabaseField
	public String			addr					= "";
	public String			polygonID				= "";
	@DatabaseField
	public String			msgTime					= "";

	@DatabaseField
	public String			RecID					= "";
	@DatabaseField
	public String			status					= "";
	@DatabaseField
	public String			lat						= "";
	@DatabaseField
	public String			lon						= "";
	@DatabaseField
	public String			NotifierType			= "";
	@DatabaseField
	public String			Direct					= "";
	@DatabaseField
	public String			holdIdOrObjectId		= "";
	@DatabaseField
	public String			loginUserName			= "";
	/**
	 * readStaus and msgAction are stored in the table but neither is written to the Parcel. Both
	 * start null rather than empty.
	 */
	@DatabaseField
	public String			readStaus;
	@DatabaseField
	public String			msgAction;

	/**
	 * Shared by all instances. Once set, it is returned even when getDao is later passed a
	 * different helper.
	 */
	private static Dao<MessageTempParcelable, String>	msgDao = null;

	public String getHoldIdOrObjectId() {
		return holdIdOrObjectId;
	}


	public void setHoldIdOrObjectId(String holdIdOrObjectId) {
		this.holdIdOrObjectId = holdIdOrObjectId;
	}


	public void setTitile(String arg)
	{
		titile = arg;
	}

	public void setMsgContent(String arg)
	{
		msgContent = arg;
	}

	public void setUrl(String arg)
	{
		url = arg;
	}

	public void setObjectid(String arg)
	{
		Objectid = arg;
	}

	public void setVehicleNum(String arg)
	{
		vehicleNum = arg;
	}

	public void setAlarmType(String arg)
	{
		alarmType = arg;
	}

	public void setAlarmTypeID(String arg)
	{
		AlarmTypeID = arg;
	}

	public void setAddr(String arg)
	{
		addr = arg;
	}

	public void setMsgTime(String arg)
	{
		msgTime = arg;
	}

	public void setRecID(String arg)
	{
		RecID = arg;
	}

	public void setStatus(String arg)
	{
		status = arg;
	}

	public void setLat(String arg)
	{
		lat = arg;
	}

	public void setLon(String arg)
	{
		lon = arg;
	}

	public void setNotifierType(String arg)
	{
		NotifierType = arg;
	}

	public void setDirect(String arg)
	{
		Direct = arg;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// titile, holdIdOrObjectId and loginUserName come before msgContent, and status is written
		// before RecID. createFromParcel reads in this same sequence, so any change here must be
		// mirrored there.
		dest.writeString(titile);
		dest.writeString(holdIdOrObjectId);
		dest.writeString(loginUserName);
		dest.writeString(msgContent);
		dest.writeString(url);
		dest.writeString(Objectid);
		dest.writeString(vehicleNum);
		dest.writeString(alarmType);
		dest.writeString(AlarmTypeID);
		dest.writeString(addr);
		dest.writeString(msgTime);
		dest.writeString(status);
		dest.writeString(RecID);
		dest.writeString(lat);
		dest.writeString(lon);
		dest.writeString(NotifierType);
		dest.writeString(Direct);
		dest.writeString(polygonID);
	}

	public static final Parcelable.Creator<MessageTempParcelable> CREATOR = new Parcelable.Creator<MessageTempParcelable>()
	{

		@Override
		public MessageTempParcelable createFromParcel(Parcel source)
		{
			// Starts from a fresh instance, so id is 0 and readStaus and msgAction are null after
			// unparceling.
			MessageTempParcelable oBDParcelable = new MessageTempParcelable();
			oBDParcelable.titile = source.readString();
			oBDParcelable.holdIdOrObjectId = source.readString();
			oBDParcelable.loginUserName = source.readString();
			oBDParcelable.msgContent = source.readString();
			oBDParcelable.url = source.readString();
			oBDParcelable.Objectid = source.readString();
			oBDParcelable.vehicleNum = source.readString();
			oBDParcelable.alarmType = source.readString();
			oBDParcelable.AlarmTypeID = source.readString();
			oBDParcelable.addr = source.readString();
			oBDParcelable.msgTime = source.readString();
			oBDParcelable.status = source.readString();
			oBDParcelable.RecID = source.readString();
			oBDParcelable.lat = source.readString();
			oBDParcelable.lon = source.readString();
			oBDParcelable.NotifierType = source.readString();
			oBDParcelable.Direct = source.readString();
			oBDParcelable.polygonID = source.readString();
			return oBDParcelable;
		}

		@Override
		public MessageTempParcelable[] newArray(int arg0)
		{
			return new MessageTempParcelable[arg0];
		}
	};

	//返回Dao
	public static Dao<MessageTempParcelable, String> getDao(DatabaseHelper mDatabaseHelper)
	{
		// A null helper returns null without creating or changing the cached DAO.
		if (mDatabaseHelper == null)
		{
			return null;
		}
		if (msgDao == null)
		{
			try
			{
				msgDao = mDatabaseHelper.getDao(MessageTempParcelable.class);
			}
			catch (SQLException e)
			{
				Log.e(DatabaseHelper.class.getName(), "Can't userDao", e);
				// A failure is logged and rethrown as an unchecked exception. The cache stays
				// null, so the next call tries again.
				throw new RuntimeException(e);
			}
		}
		return msgDao;
	}

	public static String getActionFromType(int type)
	{
		// Converts the int to its decimal string and delegates, so 3 becomes "3" and maps to
		// "getpower". Values such as 10 or -1 give an empty string.
		return getActionFromType(type + "");
	}

	public static String getActionFromType(String msgType)
	{
		String action = "";
		// msgType must not be null, since equals is called on it. Matching is exact, so " 1" or
		// "01" give an empty action.
		if (msgType.equals("0"))
		{
			action = "getstart";
		}
		else if (msgType.equals("1"))
		{
			action = "getonline";
		}
		else if (msgType.equals("2"))
		{
			action = "getobd";
		}
		else if (msgType.equals("3"))
		{
			action = "getpower";
		}
		else if (msgType.equals("4"))
		{
			action = "getarea_ex";
		}
		else if (msgType.equals("5"))
		{
			action = "getshake";
		}

		else if (msgType.equals("6"))
		{
			action = "getother";
		}
		else if (msgType.equals("7"))
		{
			action = "get4s";
		}
		else if (msgType.equals("8"))
		{
			action = "getnotifier";
		}
		else if (msgType.equals("9"))
		{
			action = "getsys";
		}
		// Returns "" for any code other than "0" through "9".
		return action;
	}

}
