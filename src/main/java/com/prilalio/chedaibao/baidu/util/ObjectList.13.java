package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import java.io.InputStream;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches vehicle data and device settings from the V4 service and returns them in a Bundle.
 * Callers branch on "Result": the two track methods store it as a String ("1"/"0"), while
 * loadDataThread and setSwitchThread store it as an int (1/0), so each caller must use the
 * matching getter.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

	/**
	 * Charset used by loadDataThread and setSwitchThread; the two track methods pass "UTF-8"
	 * directly.
	 */
	private static String code = "UTF-8";

	/**
	 * 根据objectId获取对象用于画报警图标，历史轨迹，监控车辆 不同模式传递不同的值
	 * 
	 * @param mObjectID
	 *            车辆ID
	 * @param login_trigger
	 *            ture 为true 用* 替换objectName
	 * @param selectTag
	 *            0--->default;1--->by hands
	 * @param isSwitch
	 *            ture--->GPS;false--->LBS
	 * @return 返回包含ObjectData数据对象的Bundle
	 */
	public static Bundle UpdataObjectDataTrackLocation(String mObjectID,
			boolean login_trigger, int selectTag, boolean isSwitch) {
		Bundle bundle = new Bundle();
		MyLogUtil
				.D(" 选择监控车辆++ +++ selectTag:0--->default;1--->by hands+++  "
						+ selectTag
						+ "  ++ isSwitch：true--->GPS;false--->LBS++++   "
						+ isSwitch);
		// A null or empty id makes no network call and returns Result "0" with the "未获取到车辆信息"
		// reason.
		if (!TextUtils.isEmpty(mObjectID)) {

			String url = String.format("%s%sObjectID=%s", Network.PATH_V4,
					"GetObjectTracks?", mObjectID);
			MyLogUtil.D("url +++  根据objectId取值url++++   " + url);
			InputStream in = Network.getResponse(url);
			String _str = null;
			try {

				if (in != null) {

					String detail = inputStreamTOString(in, "UTF-8");
					MyLogUtil.D("进入地图##   根据objectId取值detail++++   " + detail);
					if (detail != null) {
						_str = detail;
						try {
							// A response that parses to something other than a JSON object throws
							// ClassCastException here. The outer catch handles it and puts the raw
							// body in "Reason".
							JSONObject priobject = (JSONObject) new JSONTokener(
									detail.toString()).nextValue();
							String errorCode = priobject.optString("error");
							// A missing "error" key gives "" from optString, which counts as
							// failure here. In loadDataThread, optInt gives 0 for a missing key,
							// which counts as success.
							if (errorCode.equals("0")) {
								bundle.putString("Result", "1");

								ObjectData obj = new ObjectData();

								JSONObject objectdata = priobject
										.optJSONObject("result");
								if (objectdata != null) {

									obj.mHoldID = objectdata.optString("holdId")
											.toString();
									obj.isstopState = objectdata.optString(
											"isstopState").toString();
									obj.carstate = objectdata.optString(
											"carstate").toString();
									obj.MDTTypeStatus = objectdata.optInt("MDTTypeStatus");
									obj.mHoldName = objectdata.optString(
											"holdName").toString();
									obj.mObjectID = objectdata.optString(
											"objectId").toString();
									obj.mObjectCode = objectdata.optString(
											"objectCode").toString();
								
									if (login_trigger) {
										obj.mObjectName = "******";
									} else {
										obj.mObjectName = objectdata.optString("objectName").toString();
									}
									// get() throws JSONException when "sim" is absent, unlike the
									// optString calls around it. The catch below then overwrites
									// the "1" stored above with Result "0".
									obj.mSIM = objectdata.get("sim").toString();
									obj.mTransType = objectdata
											.optString("transType").toString();
									obj.mGPSFlag = objectdata
											.optString("gpsFlag");
									obj.mRcvTime = objectdata
											.optString("rcvTime").toString();

									// Any selectTag other than 0 or 1 leaves mGPSTime, mLon, mLat,
									// yLat, yLon, isToGpsOrLbs and isShowSwitchButton unassigned
									// by this method.
									if (selectTag == 0) { // default
										obj.mGPSTime = objectdata
												.optString("gpsTime");
										obj.mLon = objectdata.optString("lon");
										obj.mLat = objectdata.optString("lat");
										obj.yLat = obj.mLat;
										obj.yLon = obj.mLon;
										// gpsLon , gpsLat ,lat bslon
										// ,bslat以下是用于是否以GPS/LBS动态显示红色通讯信号,四个参数中有其中一个不存，就不显示红色信号
										obj.isShowSwitchButton = setLbsGpsBackGroundResource(
												objectdata.optString("gpsLon"),
												objectdata.optString("gpsLat"),
												objectdata.optString("bsLon"),
												objectdata.optString("bsLat"));
										// A gpsFlag beginning with "30" selects GPS as the initial
										// source. Any other value, including "", selects LBS.
										if (obj.mGPSFlag.startsWith("30")) {
											obj.isToGpsOrLbs = true;
											MyLogUtil
													.D("++++++++++++表示默认就是GPS++++++++++++");
										} else {
											obj.isToGpsOrLbs = false;
											MyLogUtil
													.D("++++++++++++表示默认就是 LBS ++++++++++++");
										}
									} else if (selectTag == 1) { // by hands
										// Manual mode reads the source's own fields:
										// gpsTime2/gpsLon/gpsLat for GPS, bsTime/bsLon/bsLat for
										// LBS. The switch-button check always looks at all four
										// coordinates, whichever source is chosen.
										if (isSwitch) {// 点击切换GPS
											MyLogUtil
													.D("++++++++++++ 切换到 GPS++++++++++++");
											obj.mGPSTime = objectdata
													.optString("gpsTime2");
											obj.mLon = objectdata
													.optString("gpsLon");
											obj.mLat = objectdata
													.optString("gpsLat");
											obj.isToGpsOrLbs = true;
											obj.yLat = obj.mLat;
											obj.yLon = obj.mLon;
											obj.isShowSwitchButton = setLbsGpsBackGroundResource(
													objectdata.optString("gpsLon"),
													objectdata.optString("gpsLat"),
													objectdata.optString("bsLon"),
													objectdata.optString("bsLat"));
										} else {// 点击切换LBS
											MyLogUtil
													.D("++++++++++++ 切换到 LBS++++++++++++");
											obj.mGPSTime = objectdata
													.optString("bsTime");
											obj.mLon = objectdata
													.optString("bsLon");
											obj.mLat = objectdata
													.optString("bsLat");
											obj.isToGpsOrLbs = false;
											obj.yLat = obj.mLat;
											obj.yLon = obj.mLon;

											// gpsLon , gpsLat ,lat bslon
											// ,bslat以下是用于是否以GPS/LBS动态显示红色通讯信号,四个参数中有其中一个不存，就不显示红色信号
											obj.isShowSwitchButton = setLbsGpsBackGroundResource(
													objectdata.optString("gpsLon"),
													objectdata.optString("gpsLat"),
													objectdata.optString("bsLon"),
													objectdata.optString("bsLat"));
										}
									}

									// Runs only after the coordinate fields for the chosen mode
									// are filled, so it receives the selected source rather than
									// unset values.
									LatlngFactory.ConvertObjectData(obj);
									obj.mSpeed = objectdata.optString("speed")
											.toString();
									obj.mDirect = objectdata
											.optString("direct").toString();
									obj.mMileage = objectdata.optString(
											"mileage").toString();
									obj.mDayMileage = objectdata.optString(
											"dayMileage").toString();
									obj.AlldayContacter = objectdata
											.optString("alldayContacter");
									obj.AlldayTel = objectdata
											.optString("alldayTel");
									// 设备公司品牌logo
									obj.brand_logo = objectdata
											.optString("brand_logo");
									obj.mStatusDes = objectdata.optString(
											"statusDes").toString();
									obj.misAlarm = objectdata.optString(
											"isAlarm").toString();
									obj.runOrStopDeffTime = objectdata
											.optString("runOrStopDeffTime")
											.toString();
									// 根据传输类型判断是否为报警
									// 为"0"则是非报警设备，即在线，静止，离线
									boolean bool = obj.mTransType.equals("1");
									if (bool) { // 报警设备
										if (obj.misAlarm.equals("1")) { // 有报警
											obj.mTransType = "3";
										} else { // 表示静止或运动(在线)，看速度
											// 以字符串“0”开头，或者等于空的情况下，为静止
											if (obj.mSpeed.startsWith("0")
													|| obj.mSpeed
															.equals(null)) { // 为静止车辆
												obj.mTransType = "2";
											} else { // 为运动(在线)车辆
												obj.mTransType = "1";
											}
										}
									} else
										obj.mTransType = "0";

									obj.mDefenseRadius = objectdata.optString(
											"defenseRadius").toString();
									obj.mDeLon = objectdata.optString("deLon")
											.toString();
									obj.mDeLat = objectdata.optString("deLat")
											.toString();

									// 获取MDTstatus对象
									JSONObject mDTStatusObj = objectdata
											.optJSONObject("MDTStatus");

									if (mDTStatusObj != null) {
										obj.ContacterTel = mDTStatusObj
												.optString("ContacterTel")
												.toString();
										obj.GSMSignal = mDTStatusObj.optString(
												"gsmSignal").toString();
										obj.GPSSignal = mDTStatusObj.optString(
												"gpsSignal").toString();
										obj.Voltage = mDTStatusObj.optString(
												"voltage").toString();
										obj.SIM = mDTStatusObj
												.optString("sim").toString();
									}
								}
								// Stored whenever error is "0", even if "result" was absent. In
								// that case the ObjectData holds none of the fields set above.
								bundle.putSerializable("obj_location", obj);
							} else {
								bundle.putString("Result", "0");
								// 如果失败传递此信息
								bundle.putString("Reason",
										priobject.optString("reason"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							bundle.putString("Result", "0");
							bundle.putString("Reason", "解析失败");
						}
					} else {
						bundle.putString("Result", "0");
						bundle.putString("Reason", "解析失败");
					}
				} else {// 流为null
					bundle.putString("Result", "0");
					bundle.putString("Reason", "连接失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("Result", "0");
				// If the body was read but handling failed outside the JSON catch, the raw
				// response text becomes the reason. Otherwise the fixed "设置失败" text is used.
				if (_str != null)
					bundle.putString("Reason", _str);
				else
					bundle.putString("Reason", "设置失败");
			}
		} else {
			bundle.putString("Result", "0");
			bundle.putString("Reason", "未获取到车辆信息");
		}
		return bundle;
	}

	/**
	 * 根据objectId获取对象用于画报警图标，历史轨迹，监控车辆 不同模式传递不同的值
	 * 检测未知车辆接口
	 * @param mObjectID
	 *            车辆ID
	 * @param login_trigger
	 *            ture 为true 用* 替换objectName
	 * @return 返回包含ObjectData数据对象的Bundle
	 */
	public static Bundle UpdataObjectDataTrackUnknown(String mObjectID,
			boolean login_trigger) {
		Bundle bundle = new Bundle();
		// Same request as UpdataObjectDataTrackLocation, but always uses the default
		// lon/lat/gpsTime fields. There is no manual GPS/LBS selection.
		if (!TextUtils.isEmpty(mObjectID)) {

			String url = String.format("%s%sObjectID=%s", Network.PATH_V4,
					"GetObjectTracks?", mObjectID);
			MyLogUtil.D("url +++  根据objectId取值url++++   " + url);
			InputStream in = Network.getResponse(url);
			String _str = null;
			try {

				if (in != null) {

					String detail = inputStreamTOString(in, "UTF-8");
					MyLogUtil.D("进入地图##   根据objectId取值detail++++   " + detail);
					if (detail != null) {
						_str = detail;
						try {
							JSONObject priobject = (JSONObject) new JSONTokener(
									detail.toString()).nextValue();
							String errorCode = priobject.optString("error");
							if (errorCode.equals("0")) {
								bundle.putString("Result", "1");

								ObjectData obj = new ObjectData();

								JSONObject objectdata = priobject
										.optJSONObject("result");
								if (objectdata != null) {

									obj.mHoldID = objectdata.optString("holdId")
											.toString();
									obj.isstopState = objectdata.optString(
											"isstopState").toString();
									obj.carstate = objectdata.optString(
											"carstate").toString();
									obj.MDTTypeStatus = objectdata.optInt("MDTTypeStatus");
									obj.mHoldName = objectdata.optString(
											"holdName").toString();
									obj.mObjectID = objectdata.optString(
											"objectId").toString();
									obj.mObjectCode = objectdata.optString(
											"objectCode").toString();
									if (login_trigger) {
										obj.mObjectName = "******";
									} else {
										obj.mObjectName = objectdata
												.optString("objectName")
												.toString();
									}
									obj.mSIM = objectdata.get("sim").toString();
									obj.mTransType = objectdata
											.optString("transType").toString();
									obj.mGPSFlag = objectdata
											.optString("gpsFlag").toString();
									obj.mRcvTime = objectdata
											.optString("rcvTime").toString();
									obj.mGPSTime = objectdata
											.optString("gpsTime");
									obj.mLon = objectdata.optString("lon");
									obj.mLat = objectdata.optString("lat");
									obj.yLat = obj.mLat;
									obj.yLon = obj.mLon;

									
									// gpsLon , gpsLat ,lat bslon
									// ,bslat以下是用于是否以GPS/LBS动态显示红色通讯信号,四个参数中有其中一个不存，就不显示红色信号
									obj.isShowSwitchButton = setLbsGpsBackGroundResource(
											objectdata.optString("gpsLon"),
											objectdata.optString("gpsLat"),
											objectdata.optString("bsLon"),
											objectdata.optString("bsLat"));

									// Only picks the initial GPS/LBS flag. The coordinates above
									// come from lon/lat regardless of this result.
									if (obj.mGPSFlag.startsWith("30")) {
										obj.isToGpsOrLbs = true;
									} else {
										obj.isToGpsOrLbs = false;
									}
									obj.mSpeed = objectdata.optString("speed")
											.toString();
									obj.mDirect = objectdata
											.optString("direct").toString();
									obj.mMileage = objectdata.optString(
											"mileage").toString();
									obj.mDayMileage = objectdata.optString(
											"dayMileage").toString();
									obj.AlldayContacter = objectdata
											.optString("alldayContacter");
									obj.AlldayTel = objectdata
											.optString("alldayTel");
									// 设备公司品牌logo
									obj.brand_logo = objectdata
											.optString("brand_logo");
									obj.mStatusDes = objectdata.optString(
											"statusDes").toString();
									obj.misAlarm = objectdata.optString(
											"isAlarm").toString();
									obj.runOrStopDeffTime = objectdata
											.optString("runOrStopDeffTime")
											.toString();
									// 根据传输类型判断是否为报警
									// 为"0"则是非报警设备，即在线，静止，离线
									boolean bool = obj.mTransType.equals("1");
									if (bool) { // 报警设备
										if (obj.misAlarm.equals("1")) { // 有报警
											obj.mTransType = "3";
										} else { // 表示静止或运动(在线)，看速度
											// 以字符串“0”开头，或者等于空的情况下，为静止
											if (obj.mSpeed.startsWith("0")
													|| obj.mSpeed
															.equals(null)) { // 为静止车辆
												obj.mTransType = "2";
											} else { // 为运动(在线)车辆
												obj.mTransType = "1";
											}
										}
									} else
										obj.mTransType = "0";

									obj.mDefenseRadius = objectdata.optString(
											"defenseRadius").toString();
									obj.mDeLon = objectdata.optString("deLon")
											.toString();
									obj.mDeLat = objectdata.optString("deLat")
											.toString();
									// Unlike the location variant, this conversion runs after the
									// speed, alarm and defense fields are read. The coordinate
									// fields it receives are the same.
									LatlngFactory.ConvertObjectData(obj);

									// 获取MDTstatus对象
									JSONObject mDTStatusObj = objectdata
											.optJSONObject("MDTStatus");

									if (mDTStatusObj != null) {
										obj.ContacterTel = mDTStatusObj
												.optString("ContacterTel")
												.toString();
										obj.GSMSignal = mDTStatusObj.optString(
												"gsmSignal").toString();
										obj.GPSSignal = mDTStatusObj.optString(
												"gpsSignal").toString();
										obj.Voltage = mDTStatusObj.optString(
												"voltage").toString();
										obj.SIM = mDTStatusObj
												.optString("sim").toString();
									}
								}
								bundle.putSerializable("obj_location", obj);
							} else {
								bundle.putString("Result", "0");
								// 如果失败传递此信息
								bundle.putString("Reason",
										priobject.optString("reason"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							bundle.putString("Result", "0");
							bundle.putString("Reason", "解析失败");
						}
					} else {
						bundle.putString("Result", "0");
						bundle.putString("Reason", "解析失败");
					}
				} else {// 流为null
					bundle.putString("Result", "0");
					bundle.putString("Reason", "连接失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("Result", "0");
				if (_str != null)
					bundle.putString("Reason", _str);
				else
					bundle.putString("Reason", "设置失败");
			}
		} else {
			bundle.putString("Result", "0");
			bundle.putString("Reason", "未获取到车辆信息");
		}
		return bundle;
	}
	

	/**
	 * 处理定位显示字体是GPS或LBS定位
	 * 
	 * @param mLonTemp
	 *            ：GPS_lon
	 * @param mLatTemp
	 *            ：GPS_lat
	 * @param bsLonTemp
	 *            ：LBS_lon
	 * @param bsLatTemp
	 *            ：LBS_lat
	 * @return 四个坐标取整后都大于0时为true
	 */
	private static boolean setLbsGpsBackGroundResource(String mLonTemp,
			String mLatTemp, String bsLonTemp, String bsLatTemp) {
		
		// Returns true only when all four coordinates truncate to a positive integer. Example:
		// "113.9" gives 113 and counts; "0.8" gives 0, and any negative value also fails. A pair
		// with either half empty is skipped and stays 0, which makes the result false. Unparseable
		// text is caught and also gives false.
		String gpsLon = mLonTemp;
		String gpsLat = mLatTemp;
		int gpsLonTemp = 0;
		int gpsLatTemp = 0;
		
		String bsLon = bsLonTemp;
		String bsLat = bsLatTemp;
		int bsLonTemp2 = 0;
		int bsLatTemp2 = 0;

		boolean isS = false;

		try {
			double dbGpsLon = 0;
			double dbGpsLat = 0;

			double dbBsLon = 0;
			double dbBsLat = 0;

			if (!StringUtils.isEmpty(gpsLon) && !StringUtils.isEmpty(gpsLat)) {
				dbGpsLon = Double.parseDouble(gpsLon);
				dbGpsLat = Double.parseDouble(gpsLat);
			}

			if (!StringUtils.isEmpty(bsLon) && !StringUtils.isEmpty(bsLat)) {
				dbBsLon = Double.parseDouble(bsLon);
				dbBsLat = Double.parseDouble(bsLat);
			}
			gpsLonTemp = (int) dbGpsLon;
			gpsLatTemp = (int) dbGpsLat;
			bsLonTemp2 = (int) dbBsLon;
			bsLatTemp2 = (int) dbBsLat;

			// Truncation toward zero means a coordinate between -1 and 1 is treated like a missing
			// one.
			isS = gpsLonTemp > 0 && gpsLatTemp > 0 && bsLonTemp2 > 0
					&& bsLatTemp2 > 0;

		} catch (Exception e) {
			isS = false;
		}
		return isS;
	}

	/**
	 * 获取设备识别码设置
	 * 
	 * @param objectID
	 *            ：车辆ID
	 * @return bundle对象 Result :取值是否成功，如果取值失败的原因
	 * 'Reason' ; 取值成功则有 QueryPwd 与 IsDeviceLogin
	 * 
	 */
	@SuppressWarnings("resource")
	public static Bundle loadDataThread(String objectID) {
		// Result为1表示请求成功，Reason为提示信息
		Bundle bundle = new Bundle();

		// 自定义接口地址

		String url = String.format("%sobject?objectID=%s",
				Network.PATH_V4, objectID);
		MyLogUtil.D("获取设备识别码:url++  " + url);

		// objectID is not checked here, so a null or empty id is still sent in the URL.
		InputStream in = Network.getResponse(url, "");

		try {
			if (in != null) {
				String detail = inputStreamTOString(in, code);
				MyLogUtil.D("获取设备识别码:detail  " + detail);
				if (detail != null) {
					try {
						JSONObject priobject = (JSONObject) new JSONTokener(
								detail.toString()).nextValue();

						// optInt returns 0 when "error" is missing or not numeric, so such
						// responses take the success branch.
						int errorCode = priobject.optInt("error");
						// With error 0 but no "result" object, the calls below throw
						// NullPointerException. The outer catch reports it as "获取数据失败".
						JSONObject resulrObject = priobject.optJSONObject("result");
						if (errorCode == 0) {
							bundle.putInt("Result", 1);
							bundle.putString("QueryPwd", resulrObject.optString("QueryPwd"));
							// Both values are copied as strings. A missing key yields "".
							bundle.putString("IsDeviceLogin", resulrObject.optString("IsDeviceLogin"));

						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason",
									priobject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "获取数据失败");
					}

				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 流为null
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}

	/**
	 * 设置设备识别码是否为接口登记，查询密码
	 * @param objectID
	 * @param isDeviceLogin
	 * @param queryPwd
	 * @return
	 */
	public static Bundle setSwitchThread(String objectID,
			String isDeviceLogin, String queryPwd) {
		Bundle bundle = new Bundle();

		// 自定义接口地址

		String url = String.format(
				"%sobject?objectID=%s&isDeviceLogin=%s&queryPwd=%s",
				Network.PATH_V4, objectID, isDeviceLogin, queryPwd);
		// 日志中不输出查询密码
		MyLogUtil.D("设置设备识别码:url  " + String.format(
				"%sobject?objectID=%s&isDeviceLogin=%s&queryPwd=%s",
				Network.PATH_V4, objectID, isDeviceLogin, "******"));

		InputStream in = Network.getResponse(url, "");

		try {
			if (in != null) {
				String detail = inputStreamTOString(in, code);
				MyLogUtil.D("设置设备识别码:detail  " + detail);
				if (detail != null) {
					try {
						JSONObject priobject = (JSONObject) new JSONTokener(
								detail.toString()).nextValue();

						int errorCode = priobject.optInt("error");
						if (errorCode == 0) {
							// On success the server's "reason" text is still passed along, so
							// callers can show it in either case.
							bundle.putInt("Result", 1);
							bundle.putString("Reason",
									priobject.optString("reason"));

						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason",
									priobject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "获取数据失败");
					}

				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 流为null
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}

}
