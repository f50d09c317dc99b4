package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("DefaultLocale")
public class ObjectList {

	/**
	 * These lists are static and shared by every instance. Every constructor except the
	 * two-argument one replaces them with new lists, so any reference taken from an earlier
	 * instance keeps pointing at the old list.
	 */
	public static ArrayList<ObjectData> mObjectsCarLists = new ArrayList<ObjectData>();
	public int mRecords;
	public static ArrayList<ObjectData> obdObjects = new ArrayList<ObjectData>();
	public static ArrayList<ObjectData> mObjectsHistory;
	public String mSearchKey = "";
	public String mOderState;
	private int sort = 0;
	private Context mContext;
	/**
	 * This is static and is assigned only by the constructors that take a Context. Static callers
	 * must therefore check it for null before use.
	 */
	private static FileUtles fileUtiels;
	public static int mPageCount;
	public int mFilter;

	private static String code = "UTF-8";

	public ObjectList() {
		mObjectsCarLists = new ArrayList<ObjectData>();
		obdObjects = new ArrayList<ObjectData>();
		mObjectsHistory = new ArrayList<ObjectData>();
		mFilter = 0;
		mSearchKey = "";
		mOderState = null;
	}

	public ObjectList(Context mc) {
		mContext = mc;
		mObjectsHistory = new ArrayList<ObjectData>();
		fileUtiels = new FileUtles(mContext);
		PreferenceUtil.init(mContext);
		mObjectsCarLists = new ArrayList<ObjectData>();
		obdObjects = new ArrayList<ObjectData>();
		mFilter = 0;
		mSearchKey = "";
		mOderState = null;
	}

	public ObjectList(SheBeiData sheBeiData) {
		mFilter = 0;
		mSearchKey = "";
		mOderState = null;
	}

	public ObjectList(String objectID, Context mc) {
		mContext = mc;
		PreferenceUtil.init(mContext);
		fileUtiels = new FileUtles(mContext);
	}
	
	public FileUtles getFileUtiels() {
		return fileUtiels;
	}
	/**
	 * The whole stream is read into memory before decoding. This way, a multibyte character split
	 * across two 1024-byte reads is not broken. The stream is not closed here.
	 */
	public static String inputStreamTOString(InputStream in, String encoding) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, len);
		}
		return new String(baos.toByteArray(), encoding);
	}

	/**
	 * This returns an empty list when there is no response, when the server reports an error, or
	 * when the body is empty. If parsing fails partway, the entries parsed so far are returned. It
	 * never returns null.
	 */
	public ArrayList<ObjectData> getAllObjectListV4(int mCurrentPage, int mPageSize, String mUserAndPwd, String mHoldId, String type, boolean login_trigger) {

		ArrayList<ObjectData> mObjectDatas = new ArrayList<ObjectData>();

		String rtObjects = "&holdID=" + mHoldId + "&type=" + type + "&isobd=0&pos=0&objs=";

		// An empty order state becomes "0" and a null key becomes "". This keeps the literal text
		// "null" out of the query string. Both defaults stay on the instance for later calls.
		if (StringUtils.isEmpty(mOderState)) {
			mOderState = "0";
		}
		if (mSearchKey == null) {
			mSearchKey = "";
		}

		// Sort is an int, but it is formatted with %s. The key and order are inserted into the
		// query text as given.
		String url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d",
				Network.PATH_CARLIST_V4, mCurrentPage, mPageSize, mSearchKey,
				mOderState, sort, rtObjects, mFilter);

		MyLogUtil.D("获取车辆列表  V4 + 返回JSON列表 url+++   " + url);

		InputStream response = Network.getResponse(url);
		if (response == null) {
			// Network.clean is called on every path after getResponse: here for a null response,
			// and in the finally block otherwise.
			Network.clean();
			return mObjectDatas;

		}

		try {
			JSONArray json_array_info = null;
			JSONObject json_object_info = null;
			String detail = inputStreamTOString(response, "UTF-8");

			if (!TextUtils.isEmpty(detail)) {
				try {
					if (!TextUtils.isEmpty(mSearchKey)) {
						MyLogUtil.D("获取车辆列表 V4 ++ 返回JSON列表数据通过关键字搜索结果url+++   ");
					} else {

						MyLogUtil.D("获取车辆列表 V4 ++ 返回JSON列表数据直接获取结果url+++   ");
					}
					JSONObject my = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					//检查error
					int error = my.optInt("error");
					if (error == 0) {
						JSONObject json_object = my.optJSONObject("result");
						// A missing "result" makes json_object null. The resulting exception is
						// caught by the outer handler and the list collected so far is returned.
						json_array_info = json_object.getJSONArray("Info");

						int objcount = json_array_info.length();
						json_object_info = null;

						for (int i = 0; i < objcount; i++) {

							json_object_info = json_array_info.optJSONObject(i);

							ObjectData mObjectData = new ObjectData();

							mObjectData.mHoldID = json_object_info.optString("HoldID");
							mObjectData.mHoldName = json_object_info.optString("HoldName");
							
							mObjectData.mObjectID = json_object_info.optString("ObjectID");
							
							// When login_trigger is set, every name is masked as "******" instead
							// of taking the server's ObjectName.
							if(login_trigger){
								
								mObjectData.mObjectName = "******";
							}else{
								
								
								mObjectData.mObjectName = json_object_info.optString("ObjectName");
							}
							
							mObjectData.MDTTypeStatus = json_object_info.optInt("MDTTypeStatus");
							
							// The mapping is many to one: 9 and 19 both become "3", 17 and 20
							// become "7", and 3 and 21 become "1". optString returns "" for a
							// missing key, so an object with no type falls to "4".
							mObjectData.mObjectType = json_object_info.optString("ObjectType");
							/*
							 * 将车辆类型转换掉 将目标类型 1 3 7 9 15 16 17 18 19 20 21 22 23 转换 0 1 2 3 8 9 7 6 3 7 1 10 5
							 */
							if (mObjectData.mObjectType.equals("1")) {
								mObjectData.mObjectType = "0";
							} else if (mObjectData.mObjectType.equals("3")) {
								mObjectData.mObjectType = "1";
							} else if (mObjectData.mObjectType.equals("7")) {
								mObjectData.mObjectType = "2";
							} else if (mObjectData.mObjectType.equals("9")) {
								mObjectData.mObjectType = "3";
							} else if (mObjectData.mObjectType.equals("15")) {
								mObjectData.mObjectType = "8";
							} else if (mObjectData.mObjectType.equals("16")) {
								mObjectData.mObjectType = "9";
							} else if (mObjectData.mObjectType.equals("17")) {
								mObjectData.mObjectType = "7";
							} else if (mObjectData.mObjectType.equals("18")) {
								mObjectData.mObjectType = "6";
							} else if (mObjectData.mObjectType.equals("19")) {
								mObjectData.mObjectType = "3";
							} else if (mObjectData.mObjectType.equals("20")) {
								mObjectData.mObjectType = "7";

							} else if (mObjectData.mObjectType.equals("21")) {
								mObjectData.mObjectType = "1";

							} else if (mObjectData.mObjectType.equals("23")) {
								mObjectData.mObjectType = "5";

							} else if (mObjectData.mObjectType.equals("22")) {
								mObjectData.mObjectType = "10";

							} else {
								// 其他类型统一标记为类型4
								mObjectData.mObjectType = "4";
							}
							
							mObjectData.runOrStopDeffTime = json_object_info.optString("RunOrStopDeffTime");
							mObjectData.isStop= json_object_info.optBoolean("IsStop");
							// 车辆线路状态
							mObjectData.mTransType = json_object_info.optString("TransType");
							mObjectData.mGPSTime = json_object_info.optString("GPSTime");
							mObjectData.mRcvTime = json_object_info.optString("RcvTime");

							mObjectData.mLon = json_object_info.optString("Lon");
							mObjectData.mLat = json_object_info.optString("Lat");

							mObjectData.mSpeed = json_object_info.optString("Speed");

							boolean isAlarm = json_object_info.optBoolean("IsAlarm");
							if (isAlarm) {
								mObjectData.misAlarm = "1";
							} else {
								mObjectData.misAlarm = "0";
							}

							// Only a server TransType of "1" is refined. An alarm gives "3".
							// Otherwise, speed text starting with "0" gives "2"; for example, "0"
							// or "0.0" gives "2", while "45" gives "1". Empty speed text does not
							// start with "0", so it also gives "1". Any other TransType becomes
							// "0".
							if (mObjectData.mTransType.equals("1")) {
								if (mObjectData.misAlarm.equals("1")) {
									mObjectData.mTransType = "3";
								} else {

									if (mObjectData.mSpeed.equals(null) || mObjectData.mSpeed.startsWith("0")) {
										mObjectData.mTransType = "2";
									} else {
										mObjectData.mTransType = "1";
									}
								}
							} else {
								mObjectData.mTransType = "0";
							}

							mObjectData.mDirect = json_object_info.optString("Direct");

							mObjectData.mGPSFlag = json_object_info.optString("GPSFlag");

							mObjectData.mStatusDes = json_object_info.optString("StatusDes");

							// 车辆报警状态
							mObjectData.mAlarmDesc = json_object_info.optString("AlarmDesc");

							boolean isAttention = json_object_info.optBoolean("IsAttention");
							if (isAttention) {
								mObjectData.mIsAttention = "1";
							} else {
								mObjectData.mIsAttention = "0";
							}

							boolean isDefences = json_object_info.optBoolean("IsDefences");
							if (isDefences) {
								mObjectData.mIsDefences = "1";
							} else {
								mObjectData.mIsDefences = "0";
							}

							boolean isMonitor = json_object_info.optBoolean("IsMonitor");
							if (isMonitor) {

								mObjectData.mIsMonitor = "1";
							} else {
								mObjectData.mIsMonitor = "0";
							}

							mObjectData.DiffDay = json_object_info.optString("DiffDay");
							mObjectData.State = json_object_info.optString("State");
							mObjectData.stateInt = json_object_info.optInt("stateInt");

							mObjectDatas.add(mObjectData);
						}

						// If PageInfo or one of its fields is missing or not numeric, the parse is
						// caught. The previous mRecords and mPageCount are kept. mPageCount is
						// static, so the last successful call on any instance sets it.
						JSONObject json_object_info2 = json_object.optJSONObject("PageInfo");

						try {
							mRecords = Integer.parseInt(json_object_info2.optString("Records"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							mPageCount = Integer.parseInt(json_object_info2.optString("PCount"));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					return mObjectDatas;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return mObjectDatas;

		} finally {
			Network.clean();
		}

		return mObjectDatas;

	}

	// 全局变量
	public static ArrayList<ObjectData> mAllObjects = new ArrayList<ObjectData>();

	/**
	 * This fills the static mAllObjects instead of returning a list. It returns true only when the
	 * body is non-empty, error is 0, and parsing completes.
	 */
	public boolean getAllObjectListReturnJsonV4(int mCurrentPage, int mPageSize, String mUserAndPwd, String mHoldId, String type) {

		// 清除
		mAllObjects.clear();

		String rtObjects = "&holdID=" + mHoldId + "&type=" + type + "&isobd=0&pos=0&objs=";

		if (StringUtils.isEmpty(mOderState)) {
			mOderState = "0";
		}

		if (mSearchKey == null) {
			mSearchKey = "";
		}
		String url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d",
				Network.PATH_CARLIST_V4, mCurrentPage, mPageSize, mSearchKey,
				mOderState, sort, rtObjects, mFilter);

		MyLogUtil.D("返回JSON列表 url+++   " + url);
		InputStream response = Network.getResponse(url);
		if (response == null) {
			Network.clean();
			return false;

		}

		try {
			JSONArray json_array_info = null;
			JSONObject json_object_info = null;
			String detail = inputStreamTOString(response, "UTF-8");

			if (!TextUtils.isEmpty(detail)) {
				try {
					if (!TextUtils.isEmpty(mSearchKey)) {
						MyLogUtil.D("多目标++  返回JSON列表数据通过关键字搜索结果url+++   " + url);
					} else {

						MyLogUtil.D("多目标 +++ 返回JSON列表数据直接获取结果url+++   " + url);
					}
					// This logs the full response body, unlike the list method above.
					MyLogUtil.D("返回JSON列表数据  detail  ++   " + detail);

					JSONObject my = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					// 检查error
					int error = my.optInt("error");
					// A non-zero error returns false. mAllObjects was cleared at the start of the
					// call, so it is left empty.
					if (error == 0) {
						JSONObject json_object = my.optJSONObject("result");
						json_array_info = json_object.getJSONArray("Info");

						int objcount = json_array_info.length();
						json_object_info = null;

						// If an exception stops this loop early, the entries already added stay in
						// mAllObjects even though false is returned.
						for (int i = 0; i < objcount; i++) {

							json_object_info = json_array_info.optJSONObject(i);

							ObjectData mObjectData = new ObjectData();

							mObjectData.mHoldID = json_object_info.optString("HoldID");
							mObjectData.mHoldName = json_object_info.optString("HoldName");

							mObjectData.mObjectID = json_object_info.optString("ObjectID");
							mObjectData.mObjectName = json_object_info.optString("ObjectName");

							mObjectData.mObjectType = json_object_info.optString("ObjectType");
							/*
							 * 车辆类型转换 将目标类型 1 3 7 9 15 16 17 18 19 20 21 22 23 转换 0 1 2 3 8 9 7 6 3
							 * 7 1 10 5
							 */
							if (mObjectData.mObjectType.equals("1")) {
								mObjectData.mObjectType = "0";
							} else if (mObjectData.mObjectType.equals("3")) {
								mObjectData.mObjectType = "1";
							} else if (mObjectData.mObjectType.equals("7")) {
								mObjectData.mObjectType = "2";
							} else if (mObjectData.mObjectType.equals("9")) {
								mObjectData.mObjectType = "3";
							} else if (mObjectData.mObjectType.equals("15")) {
								mObjectData.mObjectType = "8";
							} else if (mObjectData.mObjectType.equals("16")) {
								mObjectData.mObjectType = "9";
							} else if (mObjectData.mObjectType.equals("17")) {
								mObjectData.mObjectType = "7";
							} else if (mObjectData.mObjectType.equals("18")) {
								mObjectData.mObjectType = "6";
							} else if (mObjectData.mObjectType.equals("19")) {
								mObjectData.mObjectType = "3";
							} else if (mObjectData.mObjectType.equals("20")) {
								mObjectData.mObjectType = "7";

							} else if (mObjectData.mObjectType.equals("21")) {
								mObjectData.mObjectType = "1";

							} else if (mObjectData.mObjectType.equals("23")) {
								mObjectData.mObjectType = "5";

							} else if (mObjectData.mObjectType.equals("22")) {
								mObjectData.mObjectType = "10";

							} else {
								// 其他类型统一标记为类型4
								mObjectData.mObjectType = "4";
							}

							mObjectData.runOrStopDeffTime = json_object_info.optString("RunOrStopDeffTime");
							mObjectData.isStop = json_object_info.optBoolean("IsStop");
							// 车辆在线状态标志
							mObjectData.mTransType = json_object_info.optString("TransType");
							mObjectData.mGPSTime = json_object_info.optString("GPSTime");
							mObjectData.mRcvTime = json_object_info.optString("RcvTime");

							mObjectData.mLon = json_object_info.optString("Lon");
							// 纬度
							mObjectData.mLat = json_object_info.optString("Lat");

							mObjectData.mSpeed = json_object_info.optString("Speed");

							boolean isAlarm = json_object_info.optBoolean("IsAlarm");
							if (isAlarm) {
								mObjectData.misAlarm = "1";
							} else {
								mObjectData.misAlarm = "0";
							}

							if (mObjectData.mTransType.equals("1")) {
								if (mObjectData.misAlarm.equals("1")) {
									mObjectData.mTransType = "3";
								} else {

									if (mObjectData.mSpeed.equals(null) || mObjectData.mSpeed.startsWith("0")) {
										mObjectData.mTransType = "2";
									} else {
										mObjectData.mTransType = "1";
									}
								}
							} else {
								mObjectData.mTransType = "0";
							}

							mObjectData.mDirect = json_object_info.optString("Direct");

							mObjectData.mGPSFlag = json_object_info.optString("GPSFlag");

							mObjectData.mStatusDes = json_object_info.optString("StatusDes");

							// 车辆报警状态
							mObjectData.mAlarmDesc = json_object_info.optString("AlarmDesc");

							boolean isAttention = json_object_info.optBoolean("IsAttention");
							if (isAttention) {
								mObjectData.mIsAttention = "1";
							} else {
								mObjectData.mIsAttention = "0";
							}

							boolean isDefences = json_object_info.optBoolean("IsDefences");
							if (isDefences) {
								mObjectData.mIsDefences = "1";
							} else {
								mObjectData.mIsDefences = "0";
							}

							boolean isMonitor = json_object_info.optBoolean("IsMonitor");
							if (isMonitor) {

								mObjectData.mIsMonitor = "1";
							} else {
								mObjectData.mIsMonitor = "0";
							}

							mObjectData.DiffDay = json_object_info.optString("DiffDay");
							mObjectData.State = json_object_info.optString("State");
							mObjectData.stateInt = json_object_info.optInt("stateInt");

							mAllObjects.add(mObjectData);
						}

					} else {
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			Network.clean();
		}

		return true;

	}
	
	// 一次性全部拿完
		public static Bundle getAllDevicesToCulsterV4(String state,String queryKey,boolean login_trigger,boolean isFromCache) {

			
			// The cache key combines the selected hold id with the state. A different hold or
			// state reads a different cache entry, for example "12_getAllDevices_0".
			String stateKey = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices_" + state;
			Bundle mBundle_result = null;

			MyLogUtil.D("由原来的V3接口改造 +++ 前提判断+++++  " + isFromCache);

			// 先从缓存中获取数据
			if (isFromCache) {

				if (fileUtiels != null) {
					String detail = fileUtiels.getJsonByKey(stateKey);
					// An empty cached string is treated as a cache miss and falls through to the
					// service request, which receives login_trigger.
					if (!StringUtils.isEmpty(detail)) {

						MyLogUtil.D("从缓存中取出来 ++   ++ !StringUtils.isEmpty(detail)  +++  ");
						mBundle_result= getAllDevicesToCulsterV4FromCache(
								detail,login_trigger);

					} else {
						MyLogUtil.D("从服务器中取出 ++   ++ StringUtils.isEmpty(detail)  +++  ");
						mBundle_result= getAllDevicesToCulsterV4FromService(
								state, queryKey,login_trigger);

					}
				} else {
					MyLogUtil.D("从服务器中取出 ++   fileUtiels == null+++  没有实例化成功 ");
					mBundle_result= getAllDevicesToCulsterV4FromService(
							state, queryKey,login_trigger);
				}

			} else {
				// When the cache is skipped, a different request method is used, and it does not
				// receive login_trigger.
				MyLogUtil.D("从服务器中取出 + 单纯中服务器中取出 ");
				// 直接请求网络
				mBundle_result= getAllDevicesToCulsterV4JustFromService(
						state, queryKey);
				return mBundle_result;
			}

			return mBundle_result;

		}

	

}
