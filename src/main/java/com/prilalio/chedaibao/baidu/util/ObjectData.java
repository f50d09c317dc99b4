/*
 * Holds one record as public String fields, most defaulting to "" and the numeric-looking ones to
 * "0", plus a list of child ObjectData records and a list of names. It is Serializable, so a whole
 * tree of records can be passed as one object. Three getters turn raw strings into typed values
 * and fall back to 0 or null rather than throwing.
 */
package com.prilalio.chedaibao.baidu.util;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Child records; the setter assigns the given list reference without copying it, so the caller
	 * and this object share one list.
	 */
	private ArrayList<ObjectData> objectDatas = new ArrayList<ObjectData>();
	
	public String mHoldID = "";
	public String mHoldName = "";
	public String carstate = "";
	public String isstopState = "";
	public String mObjectID = "";
	public String mObjectCode = "";
	public String mObjectName = "";
	public String mObjectType = "";
	public String mSIM = "";
	public String mTransType = "0";
	public String mGPSTime = "";
	public String mRcvTime = "";
	public String mLon = "0";
	public String mLat = "0";
	public String mSpeed = "0";
	/**
	 * mDirect defaults to "0", so getDirect returns 360 until a value is set.
	 */
	public String mDirect = "0";
	public String mMileage = "";
	public String mDayMileage = "";
	public String mGPSFlag = "";
	public String mStatusDes = "";
	public String misAlarm = "";
	public String mDefenseRadius = "";
	public String mDeLon = "0";
	public String mDeLat = "0";
	public String mAlarmDesc = "";
	public String mIsAttention = "";
	
	public String mEmission = "";
	public String mTravelMileage = "";
	public String mTravelOil = "";
	public String mTravelTime = "";
	public String mAvgSpeed = "";
	public String mBrandImg = "";
	public String mAccidentNum = "";
	public String mVehicleIndex = "";
	public String mVehicleStyle = "";
	public String AlldayContacter = "";
	public String AlldayTel = "";
	public String brand_logo = "";
	public String ContacterTel = "";
	
	public String GSMSignal = "";
	public String GPSSignal = "";
	public String Voltage = "";
	public String SIM = "";
	
	public String SF = "";
	public String ACC = "";
	public String JT = "";
	public String close = "";
	public String dh = "";
	
	public String tc = "";
	public String as = "";
	public String Num = "";
	public String SpeedFZ = "";
	public String T = "";
	public String DD = "";
	
	public String ACCFlag = "";
	public String JTFlag = "";
	public String SFFlag = "";
	public String mIsDefences = "";
	public String mIsMonitor = "";
	public String DiffDay = "0";
	public String isMG = "1";
	
	public String Brand = "";
	public String BB = "";
	public String AH6 = "";
	public String runOrStopDeffTime = ""; //行驶或者停车时长
	
	public boolean isToGpsOrLbs;
	public String yLat, yLon;
	
	public int stateInt;
	public int MDTTypeStatus;
	public boolean isStop;
	
	public String State;
	public boolean isShowSwitchButton;
	
	public ArrayList<String> getObjectDataNames() {
		return objectDataNames;
	}

	public void setObjectDataNames(ArrayList<String> objectDataNames) {
		this.objectDataNames = objectDataNames;
	}

	/**
	 * Declared after its accessors; it starts empty and, like objectDatas, is replaced by
	 * reference in the setter.
	 */
	private ArrayList<String> objectDataNames = new ArrayList<String>();
	
	public ArrayList<ObjectData> getObjectDatas() {
		return objectDatas;
	}

	public void setObjectDatas(ArrayList<ObjectData> objectDatas) {
		this.objectDatas = objectDatas;
	}

	/**
	 * An empty or non-numeric mDefenseRadius, including the default "", yields 0; "500" yields
	 * 500.
	 */
	public int getDefenseRadius() {
		int rad = 0;
		try {
			rad = Integer.parseInt(mDefenseRadius);
		} catch (Exception e) {
		}
		return rad;
	}
	
	/**
	 * Returns 360 minus the parsed value: "90" gives 270, and "0" or an unparseable value gives
	 * 360.
	 */
	public int getDirect() {
		int direct = 0;
		try {
			direct = Integer.parseInt(mDirect);
		} catch (Exception e) {
		}
		return 360 - direct;
	}

	/**
	 * Returns "GPS" when mGPSFlag starts with "30" (for example "301") and the other label for any
	 * other text, including "". It returns null only when the field has been set to null.
	 */
	public String getGPSFlag() {
		String ret = null;
		if (this.mGPSFlag != null) {
			if (this.mGPSFlag.startsWith("30")) {
				ret = "GPS";
			} else {
				ret = "基站";
			}
		}
		return ret;
	}
}
