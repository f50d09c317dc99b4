/*
 * Builds requests to the tracking server, sends them through Network, reads each reply with
 * inputStreamTOString and parses it as JSON. A reply counts as a success when its error field is
 * 0; result holds the data and reason the server message. Most methods pack the outcome into a
 * Bundle with Result, Reason and a payload key, while a few return lists or fill static lists. A
 * static FileUtles, set up only by the constructors that take a Context, caches raw replies under
 * keys built from hold ids and arguments, so the cache paths rebuild the same objects. Result is a
 * String in some methods and an int in others.
 */
package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilalio.chedaibao.baidu.bean.BannerPosBean;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageLongStopBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageOutRegionBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessagePowerOffBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageSeparateBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageTwiceMortgageBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.bean.PageOneInfo;
import com.prilalio.chedaibao.baidu.bean.PageThreeInfo;
import com.prilalio.chedaibao.baidu.bean.PageTwoInfo;
import com.prilalio.chedaibao.baidu.bean.ParkingInfo;
import com.prilalio.chedaibao.baidu.bean.TravelRecordsInfoParecable;
import com.prilalio.chedaibao.baidu.bean.UserGroup;
import com.prilalio.chedaibao.baidu.bean.UserGroupBean;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.bean.VehicleSepBean;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.bean.WaitDeviceBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.FenceParcelable;
import com.prilalio.chedaibao.baidu.parcelable.ObjectAttentionData;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.markColection.ObjectDataMarkerBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Instances carry the list-query state (mSearchKey, mOderState, sort, mFilter) read by the paged
 * list methods, while most request methods are static and use only the static fields. The
 * no-argument and Context constructors assign fresh empty lists to the static list fields.
 * Creating one of these instances therefore changes what every reader of
 * ObjectList.mObjectsCarLists and the other static lists sees from then on.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

	/**
	 * Static list shared through the class. The no-argument and Context constructors replace it
	 * with a new empty list. Code that kept the old reference still sees the old contents, while
	 * reads through the class field see the new list.
	 */
	public static ArrayList<ObjectData> mObjectsCarLists = new ArrayList<ObjectData>();
	/**
	 * Total record count taken from PageInfo.Records of the last successful getAllObjectListV4
	 * reply. The value stays unchanged when that field is missing or is not an integer, because
	 * the parse failure is caught next to the read.
	 */
	public int mRecords;
	public static ArrayList<ObjectData> obdObjects = new ArrayList<ObjectData>();
	public static ArrayList<ObjectData> mObjectsHistory;
	/**
	 * Search text for the Key query parameter, inserted as it stands. Each list request turns a
	 * null value into an empty string before building the URL, so a caller can clear the search by
	 * assigning null.
	 */
	public String mSearchKey = "";
	/**
	 * Order value for the Order parameter. getAllObjectListV4 and getAllObjectListReturnJsonV4
	 * replace a value that StringUtils.isEmpty reports empty with "0" and store it back, so later
	 * calls on the same instance keep sending "0".
	 */
	public String mOderState;
	/**
	 * Private and never reassigned in this class, so it stays 0. Formatted through %s, it puts
	 * Sort=0 into every list URL built here.
	 */
	private int sort = 0;
	/**
	 * Kept only so that the constructors receiving a Context can create the FileUtles and
	 * initialise PreferenceUtil with it.
	 */
	private Context mContext;
	/**
	 * Cache helper shared by all the static methods. It stays null until an instance is built with
	 * a Context, and the cache reads and writes below test it first. Without such an instance, the
	 * cache-only paths report no data and the mixed paths go to the server.
	 */
	private static FileUtles fileUtiels;
	/**
	 * Page count taken from PageInfo.PCount of the last successful getAllObjectListV4 reply.
	 * Because it is static, all instances share it, and no constructor resets it.
	 */
	public static int mPageCount;
	/**
	 * Filter value formatted with %d into the state parameter of the list URLs. The constructors
	 * that set it start it at 0.
	 */
	public int mFilter;

	/**
	 * Charset name that several methods pass to inputStreamTOString in place of the literal
	 * "UTF-8"; both spellings decode the same way.
	 */
	private static String code = "UTF-8";

	/**
	 * Resets the three static object lists and the search state without touching fileUtiels or
	 * PreferenceUtil. Those keep whatever an earlier Context constructor set, or stay unset.
	 */
	public ObjectList() {
		mObjectsCarLists = new ArrayList<ObjectData>();
		obdObjects = new ArrayList<ObjectData>();
		mObjectsHistory = new ArrayList<ObjectData>();
		mFilter = 0;
		mSearchKey = "";
		mOderState = null;
	}

	/**
	 * Sets up the shared cache helper and the preferences before any list request runs. The new
	 * FileUtles replaces the static one for all callers, and the static lists are replaced with
	 * empty ones, so data collected through earlier instances is no longer reachable through the
	 * class fields.
	 */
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

	/**
	 * Resets only the per-instance search and filter fields. The static lists and the cache helper
	 * keep their current values.
	 */
	public ObjectList(SheBeiData sheBeiData) {
		mFilter = 0;
		mSearchKey = "";
		mOderState = null;
	}

	/**
	 * Initialises the preferences and a new shared FileUtles. Unlike the other constructors, it
	 * leaves the static lists and the search fields as they are, so mSearchKey keeps its empty
	 * initial value and mOderState stays null until a list method defaults it.
	 */
	public ObjectList(String objectID, Context mc) {
		mContext = mc;
		PreferenceUtil.init(mContext);
		fileUtiels = new FileUtles(mContext);
	}
	
	/**
	 * Returns the static helper, which is null when no constructor taking a Context has run yet.
	 */
	public FileUtles getFileUtiels() {
		return fileUtiels;
	}
	/**
	 * Copies the whole stream into memory in reads of up to 1024 bytes and decodes once at the
	 * end. A multi-byte character whose bytes fall into two different reads is therefore still
	 * decoded correctly. An empty stream gives an empty string, and an unknown encoding name
	 * throws.
	 */
	public static String inputStreamTOString(InputStream in, String encoding) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// read returns -1 only at the end of the stream, so the loop also works when a read
		// returns fewer than 1024 bytes. Only len bytes of the buffer are copied each time.
		while ((len = in.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, len);
		}
		// Decoding happens once over all bytes; the result is never null, which is why callers
		// that test detail for null always pass that test.
		return new String(baos.toByteArray(), encoding);
	}

	/**
	 * Fetches one page of the vehicle list and returns it as new ObjectData items. An empty list,
	 * never null, is returned when the connection fails, the body is empty, error is non-zero or
	 * parsing fails, so callers cannot tell these cases from an empty page. On success mRecords
	 * and mPageCount are updated. mOderState and mSearchKey may be defaulted.
	 */
	public ArrayList<ObjectData> getAllObjectListV4(int mCurrentPage, int mPageSize, String mUserAndPwd, String mHoldId, String type, boolean login_trigger) {

		ArrayList<ObjectData> mObjectDatas = new ArrayList<ObjectData>();

		// Fixed tail of the query: isobd and pos are 0 and objs is left empty, whereas
		// getZuiJinListByObjectIDSV4 puts the caller's object ids after objs=.
		String rtObjects = "&holdID=" + mHoldId + "&type=" + type + "&isobd=0&pos=0&objs=";

		// The defaulted value is written back to the field, so this instance sends "0" on later
		// calls even if the caller never sets an order.
		if (StringUtils.isEmpty(mOderState)) {
			mOderState = "0";
		}
		if (mSearchKey == null) {
			mSearchKey = "";
		}

		// Nothing is inserted between Network.PATH_CARLIST_V4 and P=. Example: page 2, size 20,
		// empty key, order "0", hold "12", type "1" and filter 0 give
		// ...P=2&PageSize=20&Key=&Order=0&Sort=0&holdID=12&type=1&isobd=0&pos=0&objs=&state=0.
		String url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d",
				Network.PATH_CARLIST_V4, mCurrentPage, mPageSize, mSearchKey,
				mOderState, sort, rtObjects, mFilter);

		MyLogUtil.D("获取车辆列表  V4 + 返回JSON列表 url+++   " + url);

		// A null stream counts as a connection failure. Network.clean is called by hand here
		// because this return comes before the try, so its finally block does not run.
		InputStream response = Network.getResponse(url);
		if (response == null) {
			Network.clean();
			return mObjectDatas;

		}

		try {
			JSONArray json_array_info = null;
			JSONObject json_object_info = null;
			// The body is read in full before any parsing. The mSearchKey branch below only
			// changes the log text, not the parsing.
			String detail = inputStreamTOString(response, "UTF-8");

			if (!TextUtils.isEmpty(detail)) {
				try {
					if (!TextUtils.isEmpty(mSearchKey)) {
						MyLogUtil.D("获取车辆列表 V4 ++ 返回JSON列表数据通过关键字搜索结果url+++   ");
					} else {

						MyLogUtil.D("获取车辆列表 V4 ++ 返回JSON列表数据直接获取结果url+++   ");
					}
					// nextValue is cast straight to JSONObject. A body that is a JSON array or a
					// bare value throws ClassCastException, which the outer catch turns into an
					// empty list.
					JSONObject my = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					//检查error
					int error = my.optInt("error");
					// optInt gives 0 both for a real 0 and for a missing error field, so a reply
					// without error is treated as a success.
					if (error == 0) {
						JSONObject json_object = my.optJSONObject("result");
						// getJSONArray throws JSONException when Info is missing or not an array;
						// the handler then returns the still-empty list.
						json_array_info = json_object.getJSONArray("Info");

						int objcount = json_array_info.length();
						json_object_info = null;

						for (int i = 0; i < objcount; i++) {

							// optJSONObject gives null for an element that is not an object, and
							// the next field read then throws NullPointerException. The outer
							// catch returns the items collected before that element.
							json_object_info = json_array_info.optJSONObject(i);

							ObjectData mObjectData = new ObjectData();

							mObjectData.mHoldID = json_object_info.optString("HoldID");
							mObjectData.mHoldName = json_object_info.optString("HoldName");
							
							mObjectData.mObjectID = json_object_info.optString("ObjectID");
							
							// With login_trigger set, only the name is masked as six asterisks;
							// the hold and object ids are still copied as received.
							if(login_trigger){
								
								mObjectData.mObjectName = "******";
							}else{
								
								
								mObjectData.mObjectName = json_object_info.optString("ObjectName");
							}
							
							mObjectData.MDTTypeStatus = json_object_info.optInt("MDTTypeStatus");
							
							// Several server codes map to one local code: 3 and 21 give 1, 9 and
							// 19 give 3, 17 and 20 give 7. Any code not listed, including the
							// empty string optString returns for a missing field, gives 4.
							// Example: ObjectType "22" ends as "10" and "5" ends as "4".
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
							
							// runOrStopDeffTime is kept as text; isStop is read with optBoolean,
							// so a missing IsStop reads as false.
							mObjectData.runOrStopDeffTime = json_object_info.optString("RunOrStopDeffTime");
							mObjectData.isStop= json_object_info.optBoolean("IsStop");
							// 车辆线路状态
							mObjectData.mTransType = json_object_info.optString("TransType");
							mObjectData.mGPSTime = json_object_info.optString("GPSTime");
							mObjectData.mRcvTime = json_object_info.optString("RcvTime");

							// Coordinates stay as the strings the server sent; this method does
							// not pass the item to LatlngFactory.ConvertObjectData.
							mObjectData.mLon = json_object_info.optString("Lon");
							mObjectData.mLat = json_object_info.optString("Lat");

							mObjectData.mSpeed = json_object_info.optString("Speed");

							// IsAlarm is turned into "1" or "0" so that the state rule below can
							// compare it with equals("1"). A missing field reads as false and
							// gives "0".
							boolean isAlarm = json_object_info.optBoolean("IsAlarm");
							if (isAlarm) {
								mObjectData.misAlarm = "1";
							} else {
								mObjectData.misAlarm = "0";
							}

							// TransType becomes a display state: a raw "1" turns into "3" when
							// alarmed, otherwise "2" when Speed starts with "0", otherwise stays
							// "1"; any other raw value becomes "0". Example: TransType "1", no
							// alarm, Speed "0.0" gives "2"; Speed "42" gives "1"; TransType "2"
							// gives "0".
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

							// Direct, GPSFlag, StatusDes and AlarmDesc are copied as text; a
							// missing field gives an empty string.
							mObjectData.mDirect = json_object_info.optString("Direct");

							mObjectData.mGPSFlag = json_object_info.optString("GPSFlag");

							mObjectData.mStatusDes = json_object_info.optString("StatusDes");

							// 车辆报警状态
							mObjectData.mAlarmDesc = json_object_info.optString("AlarmDesc");

							// IsAttention, IsDefences and IsMonitor each become "1" or "0" in the
							// same way as IsAlarm, with a missing field giving "0".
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

							// DiffDay and State stay strings, while stateInt is read with optInt
							// and is 0 when missing.
							mObjectData.DiffDay = json_object_info.optString("DiffDay");
							mObjectData.State = json_object_info.optString("State");
							mObjectData.stateInt = json_object_info.optInt("stateInt");

							// Items are appended in the order of the Info array, so the returned
							// list keeps the server's page order.
							mObjectDatas.add(mObjectData);
						}

						// When PageInfo is missing, json_object_info2 is null and each optString
						// call below throws NullPointerException inside its own try. mRecords and
						// mPageCount then keep their previous values.
						JSONObject json_object_info2 = json_object.optJSONObject("PageInfo");

						try {
							// Records and PCount each have their own try, so a bad Records value
							// does not stop PCount from being read.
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
					// A JSON error returns the list as it stands; the finally block below still
					// runs Network.clean.
					e.printStackTrace();
					return mObjectDatas;
				}
			}

		} catch (Exception e) {
			// Covers ClassCastException, NullPointerException and read failures. Items parsed
			// before the failure are still returned.
			e.printStackTrace();
			return mObjectDatas;

		} finally {
			// Network.clean runs on every path after the stream was obtained, including the
			// returns inside both catch blocks.
			Network.clean();
		}

		// Reached after a normal parse, and also when the body was empty or error was non-zero, in
		// which case the list is empty.
		return mObjectDatas;

	}

	// 全局变量
	public static ArrayList<ObjectData> mAllObjects = new ArrayList<ObjectData>();

	/**
	 * Same request and item parsing as getAllObjectListV4, but the items go into the static
	 * mAllObjects, which is cleared first, and the outcome is a boolean. Here names are never
	 * masked, MDTTypeStatus is not read, and PageInfo is ignored, so mRecords and mPageCount stay
	 * as they were. The static list is shared by all readers and reflects only the latest call.
	 */
	public boolean getAllObjectListReturnJsonV4(int mCurrentPage, int mPageSize, String mUserAndPwd, String mHoldId, String type) {

		// 清除
		mAllObjects.clear();

		// Same fixed query tail as getAllObjectListV4: isobd and pos are 0 and objs is empty.
		String rtObjects = "&holdID=" + mHoldId + "&type=" + type + "&isobd=0&pos=0&objs=";

		// The order default is stored back on the instance, exactly as in getAllObjectListV4.
		if (StringUtils.isEmpty(mOderState)) {
			mOderState = "0";
		}

		if (mSearchKey == null) {
			mSearchKey = "";
		}
		// Builds the same URL as getAllObjectListV4 from the same fields, so both methods ask for
		// the same page when given the same arguments.
		String url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d",
				Network.PATH_CARLIST_V4, mCurrentPage, mPageSize, mSearchKey,
				mOderState, sort, rtObjects, mFilter);

		MyLogUtil.D("返回JSON列表 url+++   " + url);
		// A null stream returns false after Network.clean; mAllObjects has already been cleared,
		// so readers see an empty list.
		InputStream response = Network.getResponse(url);
		if (response == null) {
			Network.clean();
			return false;

		}

		try {
			JSONArray json_array_info = null;
			JSONObject json_object_info = null;
			// The whole body is read as UTF-8 before parsing. An empty body takes the else branch
			// below and returns false.
			String detail = inputStreamTOString(response, "UTF-8");

			if (!TextUtils.isEmpty(detail)) {
				try {
					if (!TextUtils.isEmpty(mSearchKey)) {
						MyLogUtil.D("多目标++  返回JSON列表数据通过关键字搜索结果url+++   " + url);
					} else {

						MyLogUtil.D("多目标 +++ 返回JSON列表数据直接获取结果url+++   " + url);
					}
					MyLogUtil.D("返回JSON列表数据  detail  ++   " + detail);

					// The cast to JSONObject throws ClassCastException for a non-object body; the
					// outer catch returns false.
					JSONObject my = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					// 检查error
					int error = my.optInt("error");
					// Unlike getAllObjectListV4, a non-zero error returns false instead of
					// succeeding with no items, so the caller can tell a refusal from an empty
					// list.
					if (error == 0) {
						JSONObject json_object = my.optJSONObject("result");
						// A missing Info array throws JSONException and the handler returns false.
						json_array_info = json_object.getJSONArray("Info");

						int objcount = json_array_info.length();
						json_object_info = null;

						for (int i = 0; i < objcount; i++) {

							// An element that is not an object leads to a NullPointerException on
							// the next field read; the outer catch returns false while the items
							// added so far stay in mAllObjects.
							json_object_info = json_array_info.optJSONObject(i);

							ObjectData mObjectData = new ObjectData();

							mObjectData.mHoldID = json_object_info.optString("HoldID");
							mObjectData.mHoldName = json_object_info.optString("HoldName");

							mObjectData.mObjectID = json_object_info.optString("ObjectID");
							// Names are copied as sent; this method has no login_trigger
							// parameter.
							mObjectData.mObjectName = json_object_info.optString("ObjectName");

							// Uses the same server-to-local type mapping as getAllObjectListV4,
							// with 4 for any unlisted code.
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

							// The run/stop time text and the isStop boolean are read exactly as in
							// getAllObjectListV4.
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

							// IsAlarm becomes "1" or "0" so that the TransType rule below can
							// compare strings.
							boolean isAlarm = json_object_info.optBoolean("IsAlarm");
							if (isAlarm) {
								mObjectData.misAlarm = "1";
							} else {
								mObjectData.misAlarm = "0";
							}

							// Same state rule: a raw "1" becomes "3" with an alarm, "2" when Speed
							// starts with "0", otherwise "1"; anything else becomes "0".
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

							// Entries go straight into the shared list as they are parsed. A
							// failure on a later entry returns false but leaves the earlier
							// entries in mAllObjects.
							mAllObjects.add(mObjectData);
						}

					} else {
						// A non-zero error returns false before Info is touched; mAllObjects is
						// left empty by the earlier clear.
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			} else {
				// An empty body returns false with mAllObjects empty.
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			Network.clean();
		}

		// Reached only when an error-0 reply was parsed without an exception. An empty Info array
		// still returns true, with mAllObjects empty.
		return true;

	}
	
	// 一次性全部拿完
		public static Bundle getAllDevicesToCulsterV4(String state,String queryKey,boolean login_trigger,boolean isFromCache) {

			
			// Chooses the data source. With isFromCache, a cached reply under this key is parsed
			// when present, otherwise the server is asked and its markers are parsed. Without
			// isFromCache, the server is asked only to refresh the cache, and the bundle carries
			// no markers. The key joins PosOnlineApp.mLastSelectedHoldId, "_getAllDevices_" and
			// state, and queryKey is not part of it. Example: hold "12" and state "1" give
			// "12_getAllDevices_1".
			String stateKey = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices_" + state;
			Bundle mBundle_result = null;

			MyLogUtil.D("由原来的V3接口改造 +++ 前提判断+++++  " + isFromCache);

			// 先从缓存中获取数据
			if (isFromCache) {

				// fileUtiels is null until an ObjectList has been built with a Context; in that
				// case the cache cannot be read and the server path is used.
				if (fileUtiels != null) {
					// Reads the same key that getAllDevicesToCulsterV4FromService and
					// getAllDevicesToCulsterV4JustFromService write, since both build hold id,
					// "_getAllDevices", "_" and state in that order.
					String detail = fileUtiels.getJsonByKey(stateKey);
					if (!StringUtils.isEmpty(detail)) {

						MyLogUtil.D("从缓存中取出来 ++   ++ !StringUtils.isEmpty(detail)  +++  ");
						// login_trigger affects only the names built from the cached JSON; the
						// cached text itself holds the names as the server sent them.
						mBundle_result= getAllDevicesToCulsterV4FromCache(
								detail,login_trigger);

					} else {
						// An empty cache entry falls through to a server request, which also
						// writes the cache on success.
						MyLogUtil.D("从服务器中取出 ++   ++ StringUtils.isEmpty(detail)  +++  ");
						mBundle_result= getAllDevicesToCulsterV4FromService(
								state, queryKey,login_trigger);

					}
				} else {
					MyLogUtil.D("从服务器中取出 ++   fileUtiels == null+++  没有实例化成功 ");
					// Without a cache helper, the server is asked; the reply is then parsed but
					// cannot be cached.
					mBundle_result= getAllDevicesToCulsterV4FromService(
							state, queryKey,login_trigger);
				}

			} else {
				// This path skips the cache read and returns the result of the cache-refresh
				// request.
				MyLogUtil.D("从服务器中取出 + 单纯中服务器中取出 ");
				// 直接请求网络
				mBundle_result= getAllDevicesToCulsterV4JustFromService(
						state, queryKey);
				// The returned bundle has Result and Reason only; markers become available
				// afterwards through the cache path, which reads what this request stored.
				return mBundle_result;
			}

			// Returns whichever bundle the cache or server branch produced; it is never null.
			return mBundle_result;

		}

	


	/**
	 * Parses a cached ObjectTrackListByHoldID reply into two lists in matching order, markerBeans
	 * and objectNames, where name i belongs to marker i. Result is the String "1" on success and
	 * "0" otherwise. On an error reply Reason is the reply's Reason field; on an empty or
	 * unparsable string it is a fixed failure text.
	 */
	public static Bundle getAllDevicesToCulsterV4FromCache(String detail, boolean login_trigger) {

		Bundle b = new Bundle();
		try {
			// The emptiness test uses StringUtils.isEmpty, the same check the caller made before
			// choosing the cache branch.
			if (!StringUtils.isEmpty(detail)) {
				MyLogUtil.D("url + + 获取有的设备信息   从缓存中取出来   成功返回数据  ");
				try {
					ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
					ArrayList<String> objectNames = new ArrayList<String>();
					// A body that is not a JSON object makes the cast throw ClassCastException,
					// which reaches the outer catch and gives Result "0".
					JSONObject jo = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					// error is compared as text, so both a numeric 0 and the string "0" match. A
					// missing field gives "" and counts as a failure, the opposite of the optInt
					// checks used elsewhere.
					if (jo.optString("error").equals("0")) {
						b.putString("Result", "1");

						// result must be an array here; getJSONArray throws otherwise, and the
						// JSONException handler sets Result "0".
						JSONArray ja = jo.getJSONArray("result");
						int length = ja.length();
						for (int i = 0; i < length; i++) {
							// An element that is not an object makes optJSONObject return null,
							// and the optString calls in the test below then throw; the outer
							// catch turns that into Result "0".
							JSONObject result_jo = ja.optJSONObject(i);
							ObjectDataMarkerBean mOneobjectTrackListItem = new ObjectDataMarkerBean();
							// skip entries with missing, zero or negative coordinates
							if (!TextUtils.isEmpty(result_jo.optString("lat")) && !TextUtils.isEmpty(result_jo.optString("lon"))
									&& !(result_jo.optString("lat").contains("0.000")) && !(result_jo.optString("lon").contains("0.000"))
									&& !(result_jo.optString("lat").contains("-")) && !(result_jo.optString("lon").contains("-"))) {
								// Only entries that pass the coordinate test reach this point, so
								// markerBeans and objectNames can be shorter than the result
								// array, without gaps.
								mOneobjectTrackListItem.mLat = result_jo.optString("lat");
								mOneobjectTrackListItem.mLon = result_jo.optString("lon");

								// The reply's keys are lower case here (objectid, direct,
								// gpsflag), unlike the capitalised keys of the list replies.
								mOneobjectTrackListItem.mObjectID = result_jo.optString("objectid");
								mOneobjectTrackListItem.mDirect = result_jo.optString("direct");
								mOneobjectTrackListItem.mGPSFlag = result_jo.optString("gpsflag");
								// With login_trigger set, the name is masked, and the masked text
								// is what goes into objectNames.
								if (login_trigger) {
									mOneobjectTrackListItem.mObjectName = "******";
								} else {
									mOneobjectTrackListItem.mObjectName = result_jo.optString("objectname");
								}

								// ConvertObjectData is called once mLat and mLon are set on the
								// bean; the alarm and state fields below are filled only after it
								// returns.
								LatlngFactory.ConvertObjectData(mOneobjectTrackListItem);
								// isalarm becomes "1" or "0" for the string comparison in the
								// state rule.
								boolean isalarm = result_jo.optBoolean("isalarm");
								if (isalarm) {
									mOneobjectTrackListItem.misAlarm = "1";
								} else {
									mOneobjectTrackListItem.misAlarm = "0";
								}

								// Raw transtype and speed are stored first, and then transtype is
								// overwritten with the combined state.
								mOneobjectTrackListItem.mTransType = result_jo.optString("transtype");

								mOneobjectTrackListItem.mSpeed = result_jo.optString("speed");
								// Same state rule as the list methods: a raw "1" becomes "3" with
								// an alarm, "2" when speed starts with "0", otherwise "1"; any
								// other value becomes "0". Example: transtype "1" with isalarm
								// true gives "3" whatever the speed.
								if (mOneobjectTrackListItem.mTransType.equals("1")) {
									if (mOneobjectTrackListItem.misAlarm.equals("1")) {
										mOneobjectTrackListItem.mTransType = "3";
									} else if (mOneobjectTrackListItem.mSpeed.startsWith("0") || mOneobjectTrackListItem.mSpeed.equals(null)) {
										mOneobjectTrackListItem.mTransType = "2";
									} else {
										mOneobjectTrackListItem.mTransType = "1";
									}
								} else {
									mOneobjectTrackListItem.mTransType = "0";
								}
								// The name is added in the same step as the marker, so both lists
								// keep the same index for the same object.
								objectNames.add(mOneobjectTrackListItem.mObjectName);
								markerBeans.add(mOneobjectTrackListItem);
							}
						}
						MyLogUtil.D("url + + 获取有的设备信息   从缓存中取出来  成功返回数据  ++ 存放数据 ");
						// Both lists are put even when empty, so on success a caller reading them
						// gets empty lists rather than null.
						b.putParcelableArrayList("markerBeans", markerBeans);
						b.putStringArrayList("objectNames", objectNames);
					} else {
						// The failure reason is taken from the reply's Reason field with a capital
						// R.
						b.putString("Result", "0");
						b.putString("Reason", jo.optString("Reason"));
					}
				} catch (JSONException e) {
					// A JSON error gives Result "0" with a fixed reason, whatever was parsed
					// before it.
					e.printStackTrace();
					b.putString("Result", "0");
					b.putString("Reason", "获取数据失败");
				}
			} else {
				b.putString("Result", "0");
				b.putString("Reason", "获取数据失败");
			}
		} catch (Exception e) {
			// Catches the ClassCastException and NullPointerException cases named above and gives
			// the same fixed reason.
			e.printStackTrace();
			b.putString("Result", "0");
			b.putString("Reason", "获取数据失败");
		}
		return b;
	}

	/**
	 * Fetches ObjectTrackListByHoldID for the selected hold, state and query key. On success it
	 * stores the raw reply in the cache and parses it into the same markerBeans and objectNames
	 * lists as the cache reader. On an error reply Reason is a fixed failure text, not the
	 * server's. Network.clean is not called here.
	 */
	public static Bundle getAllDevicesToCulsterV4FromService(String state, String queryKey, boolean login_trigger) {

		Bundle b = new Bundle();
		// Same string as stateKey in getAllDevicesToCulsterV4: hold id, "_getAllDevices", "_" and
		// state, so the next cached call finds this reply.
		String cacheUrl = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices" + "_" + state;

				// sHoldID, state and querykey go into the query as given, without URL encoding.
				String url = String.format("%sObjectTrackListByHoldID?sHoldID=%s&state=%s&querykey=%s",
				Network.PATH_V4,
				PosOnlineApp.mLastSelectedHoldId,
				state,
				queryKey);
		MyLogUtil.D("url + + 获取有的设备信息  holdId  +++  "+PosOnlineApp.mLastSelectedHoldId);
		MyLogUtil.D("url + + 获取有的设备信息  url  +++  "+url);

		try {
			// A null stream leaves url1 null; the StringUtils.isEmpty check below then gives
			// Result "0".
			InputStream mwList = Network.getResponse(url);
			String url1 = null;
			// Only a non-null stream is read. Both outcomes are logged so that the two failure
			// causes can be told apart in the log.
			if (mwList != null) {
				MyLogUtil.D("url + + 获取有的设备信息  从服务器  inputStream != null ");
				url1 = inputStreamTOString(mwList, "UTF-8");
			} else {
				MyLogUtil.D("url + + 获取有的设备信息  从服务器 但是  inputStream == null  ");
			}
			// An empty reply and a failed connection end in the same Result "0" with a fixed
			// reason.
			if (!StringUtils.isEmpty(url1)) {
				MyLogUtil.D("url + + 获取有的设备信息  成功返回数据  ");
				try {
					ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
					ArrayList<String> objectNames = new ArrayList<String>();
					JSONObject jo = (JSONObject) new JSONTokener(url1.toString()).nextValue();
					// The error field is read as text and compared with "0", so a missing field
					// counts as a failure.
					String errorStr = jo.optString("error");
					if (errorStr.equals("0")) {
						b.putString("Result", "1");

						// The reply is cached before its items are parsed, so the cache holds the
						// whole reply even when a later item fails. The key is first written with
						// an empty string and then with the reply text.
						if (fileUtiels != null) {
							// The empty write comes before the real one; the cache ends up holding
							// url1.
							fileUtiels.cache(cacheUrl, "");
							fileUtiels.cache(cacheUrl, url1);
						}

						// A missing or non-array result throws JSONException after the cache
						// write, so the cache is updated while this call reports Result "0".
						JSONArray ja = jo.getJSONArray("result");
						int length = ja.length();
						for (int i = 0; i < length; i++) {
							JSONObject result_jo = ja.optJSONObject(i);
							ObjectDataMarkerBean mOneobjectTrackListItem = new ObjectDataMarkerBean();
							// skip entries with missing, zero or negative coordinates
							if (!TextUtils.isEmpty(result_jo.optString("lat")) && !TextUtils.isEmpty(result_jo.optString("lon"))
									&& !(result_jo.optString("lat").contains("0.000")) && !(result_jo.optString("lon").contains("0.000"))
									&& !(result_jo.optString("lat").contains("-")) && !(result_jo.optString("lon").contains("-"))) {
								mOneobjectTrackListItem.mLat = result_jo.optString("lat");
								mOneobjectTrackListItem.mLon = result_jo.optString("lon");

								mOneobjectTrackListItem.mObjectID = result_jo.optString("objectid");
								mOneobjectTrackListItem.mDirect = result_jo.optString("direct");
								mOneobjectTrackListItem.mGPSFlag = result_jo.optString("gpsflag");
								if (login_trigger) {
									mOneobjectTrackListItem.mObjectName = "******";
								} else {
									mOneobjectTrackListItem.mObjectName = result_jo.optString("objectname");
								}

								// As in the cache reader, ConvertObjectData is called once the
								// coordinates are set and before the alarm and state fields are
								// filled.
								LatlngFactory.ConvertObjectData(mOneobjectTrackListItem);
								boolean isalarm = result_jo.optBoolean("isalarm");
								if (isalarm) {
									mOneobjectTrackListItem.misAlarm = "1";
								} else {
									mOneobjectTrackListItem.misAlarm = "0";
								}

								mOneobjectTrackListItem.mTransType = result_jo.optString("transtype");

								mOneobjectTrackListItem.mSpeed = result_jo.optString("speed");
								// State rule identical to the cache reader: "3" with an alarm, "2"
								// for a speed starting with "0", otherwise "1" for a raw "1"; any
								// other raw value becomes "0".
								if (mOneobjectTrackListItem.mTransType.equals("1")) {
									if (mOneobjectTrackListItem.misAlarm.equals("1")) {
										mOneobjectTrackListItem.mTransType = "3";
									} else if (mOneobjectTrackListItem.mSpeed.startsWith("0") || mOneobjectTrackListItem.mSpeed.equals(null)) {
										mOneobjectTrackListItem.mTransType = "2";
									} else {
										mOneobjectTrackListItem.mTransType = "1";
									}
								} else {
									mOneobjectTrackListItem.mTransType = "0";
								}
								objectNames.add(mOneobjectTrackListItem.mObjectName);
								markerBeans.add(mOneobjectTrackListItem);
							}
						}
						MyLogUtil.D("url + + 获取有的设备信息  成功返回数据  ++ 存放数据 ");
						// The two lists are filled in lockstep, so objectNames.get(i) is the name
						// of markerBeans.get(i).
						b.putParcelableArrayList("markerBeans", markerBeans);
						b.putStringArrayList("objectNames", objectNames);
					} else {
						// Error replies are not cached; the previous cache entry stays in place.
						b.putString("Result", "0");
						b.putString("Reason", "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					b.putString("Result", "0");
					b.putString("Reason", "获取数据失败");
				}
			} else {
				b.putString("Result", "0");
				b.putString("Reason", "获取数据失败");
			}
		} catch (Exception e) {
			// Any other exception, including a non-object body, gives Result "0" with the fixed
			// reason.
			e.printStackTrace();
			b.putString("Result", "0");
			b.putString("Reason", "获取数据失败");
		}
		return b;
	}

	/**
	 * Refreshes the cached ObjectTrackListByHoldID reply without parsing any items. Result is "1"
	 * with Reason "OK" on an error-0 reply, and "0" with the server's Reason otherwise. An empty
	 * body sets only Reason "error", and a JSON or other exception leaves the bundle without
	 * Result, so getString("Result") returns null in those cases.
	 */
	public static Bundle getAllDevicesToCulsterV4JustFromService(String state, String queryKey) {
		Bundle b = new Bundle();
		// Same cache key as the other two variants, so this refresh is what a later
		// getAllDevicesToCulsterV4 call with isFromCache reads.
		String cacheUrl = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices" + "_" + state;
		// Same URL as getAllDevicesToCulsterV4FromService, so the cached text has the same shape
		// for the cache reader.
		String url = String.format("%sObjectTrackListByHoldID?sHoldID=%s&state=%s&querykey=%s", Network.PATH_V4,
				PosOnlineApp.mLastSelectedHoldId,state,queryKey);
		MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据  holdId  +++  "+PosOnlineApp.mLastSelectedHoldId);
		MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据    url  +++  "+url);

		try {
			// A null stream leaves url1 null and leads to the Reason-only bundle below.
			InputStream mwList = Network.getResponse(url);
			String url1 = null;
			if (mwList != null) {
				MyLogUtil.D("url + + 获取有的设备信息 单纯的从服务器获取数据  从服务器  inputStream != null ");
				url1 = inputStreamTOString(mwList, "UTF-8");
			} else {
				MyLogUtil.D("url + + 获取有的设备信息 单纯的从服务器获取数据  从服务器 但是  inputStream == null  ");
			}
			// StringUtils.isEmpty decides between parsing and the Reason "error" bundle.
			if (!StringUtils.isEmpty(url1)) {
				MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据 成功返回数据  ");
				try {

					// Only the error field is checked; result is not validated before caching, so
					// any error-0 reply replaces the cached one.
					JSONObject jo = (JSONObject) new JSONTokener(url1.toString()).nextValue();
					// Compared as text, so a missing error field counts as a failure and nothing
					// is cached.
					if (jo.optString("error").equals("0")) {
						b.putString("Result", "1");
						b.putString("Reason", "OK");
						// Written only when the helper exists; without it the call still reports
						// success although nothing was stored.
						if (fileUtiels != null) {
							fileUtiels.cache(cacheUrl, "");
							fileUtiels.cache(cacheUrl, url1);
						}
					} else {
						// The failure reason comes from the capitalised Reason field.
						b.putString("Result", "0");
						b.putString("Reason", jo.optString("Reason"));
					}
				} catch (JSONException e) {
					// The exception is only printed; the bundle returned has no Result or Reason.
					e.printStackTrace();
				}
			} else {
				// No Result key is put on this path, only Reason "error".
				b.putString("Reason", "error");
			}
		} catch (Exception e) {
			// Other exceptions also leave the bundle without Result.
			e.printStackTrace();
		}
		// Callers need to treat a missing Result as a failure.
		return b;
	}


	/**
	 * Fetches a page of the vehicle list for one user, adding userId to the usual list query, and
	 * returns ObjectAttentionData items under shebeiList with the PageInfo values as strings.
	 * Result is "1" on success, "2" when there is no stream or the body is empty, and "0" for
	 * server errors and parse failures.
	 */
	public Bundle getMySheBeiListByObjectIDV4(int curPage, int mPageSize, String holdId, String type, boolean login_trigger, String userID) {
		Bundle b = new Bundle();

		// Only the search key is defaulted here; mOderState is formatted exactly as it stands on
		// the instance.
		if (mSearchKey == null) {
			mSearchKey = "";
		}
		// Same fixed query tail as the other list methods, with objs left empty.
		String queryCarlistUrl = "&holdID=" + holdId + "&type=" + type + "&isobd=0&pos=0&objs=";
		// Extends the list format with &userId=%s after the state parameter. Example: userID "u1"
		// adds &userId=u1 at the end.
		String url1 = String
				.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d&userId=%s", Network.PATH_CARLIST_V4, curPage,
						mPageSize, mSearchKey, mOderState, sort, queryCarlistUrl, mFilter, userID);

		MyLogUtil.D("我的关注列表数据 url+urlurl  ++   "+ url1);
		// The URL is logged in full before the request.
		InputStream mwList = Network.getResponse(url1);
		// A null stream gives Result "2" with a connection-failure reason and skips both parsing
		// and Network.clean.
		if (mwList == null) {
			MyLogUtil.D("我的关注列表数据 url+++   inputStream == null");
			b.putString("Result", "2");
			b.putString("Reason", "连接失败");
		} else {
			try {
				// The body is read inside the try whose finally runs Network.clean.
				String url = inputStreamTOString(mwList, "UTF-8");
				// An empty body gives Result "2", the same code as a missing stream.
				if (!TextUtils.isEmpty(url)) {
					try {
						if (!TextUtils.isEmpty(mSearchKey)) {
							MyLogUtil.D("我的关注列表数据 url+++   " + url1);
						} else {
							MyLogUtil.D("我的关注列表数据 url+++   " + url1);
						}

						// Items are collected into a local list and put into the bundle only after
						// the whole array was parsed.
						ArrayList<ObjectAttentionData> friendList = new ArrayList<ObjectAttentionData>();
						JSONObject jo = (JSONObject) new JSONTokener(url.toString()).nextValue();
						String errorStr = jo.optString("error");
						// error compared as text; a missing field gives "" and leads to Result "0"
						// with the server's Reason.
						if (errorStr.equals("0")) {
							b.putString("Result", "1");
							// A missing result object gives null, and getJSONArray on it throws
							// NullPointerException, handled by the outer catch with Result "0".
							JSONObject jo1 = jo.optJSONObject("result");
							// A missing Info array throws JSONException, giving Result "0" with a
							// fixed reason.
							JSONArray ja = jo1.getJSONArray("Info");
							int length = ja.length();
							for (int i = 0; i < length; i++) {
								JSONObject result_jo = ja.optJSONObject(i);
								// Each entry becomes an ObjectAttentionData, which is what
								// putParcelableArrayList stores below.
								ObjectAttentionData oneData = new ObjectAttentionData();
								oneData.mHoldID = result_jo.optString("HoldID");
								oneData.mHoldName = result_jo.optString("HoldName");
								oneData.mObjectID = result_jo.optString("ObjectID");
								// With login_trigger set, the name is masked while ids are copied
								// unchanged.
								if (login_trigger) {
									oneData.mObjectName = "******";
								} else {
									oneData.mObjectName = result_jo.optString("ObjectName");
								}
								// MDTTypeStatus is read with optInt and is 0 when missing.
								oneData.MDTTypeStatus = result_jo.optInt("MDTTypeStatus");
								boolean isdefence = result_jo.optBoolean("IsDefences");
								if (isdefence) {
									oneData.mIsDefences = "1";
								} else {
									oneData.mIsDefences = "0";
								}
								boolean ismonitor = result_jo.optBoolean("IsMonitor");
								if (ismonitor) {
									oneData.mIsMonitor = "1";
								} else {
									oneData.mIsMonitor = "0";
								}

								// map the server object type to the local type code
								oneData.mObjectType = result_jo.optString("ObjectType");
								if (oneData.mObjectType.equals("1")) {
									oneData.mObjectType = "0";
								} else if (oneData.mObjectType.equals("3") || oneData.mObjectType.equals("21")) {
									oneData.mObjectType = "1";
								} else if (oneData.mObjectType.equals("7")) {
									oneData.mObjectType = "2";
								} else if (oneData.mObjectType.equals("9") || oneData.mObjectType.equals("19")) {
									oneData.mObjectType = "3";
								} else if (oneData.mObjectType.equals("15")) {
									oneData.mObjectType = "8";
								} else if (oneData.mObjectType.equals("16")) {
									oneData.mObjectType = "9";
								} else if (oneData.mObjectType.equals("17") || oneData.mObjectType.equals("20")) {
									oneData.mObjectType = "7";
								} else if (oneData.mObjectType.equals("18")) {
									oneData.mObjectType = "6";
								} else if (oneData.mObjectType.equals("23")) {
									oneData.mObjectType = "5";
								} else if (oneData.mObjectType.equals("22")) {
									oneData.mObjectType = "10";
								} else {
									oneData.mObjectType = "4";
								}
								// The run/stop time is copied as text before the IsStop flag is
								// stored as a number.
								oneData.runOrStopDeffTime = result_jo.optString("RunOrStopDeffTime");
								// IsStop becomes 1 or 0 here, not a boolean as in
								// getAllObjectListV4; a missing field gives 0.
								boolean isstop = result_jo.optBoolean("IsStop");
								if (isstop) {
									oneData.isStop = 1;
								} else {
									oneData.isStop = 0;
								}
								// TransType is overwritten below with the combined state.
								oneData.mTransType = result_jo.optString("TransType");
								oneData.mGPSTime = result_jo.optString("GPSTime");
								oneData.mRcvTime = result_jo.optString("RcvTime");
								oneData.mLon = result_jo.optString("Lon");
								oneData.mLat = result_jo.optString("Lat");
								oneData.mSpeed = result_jo.optString("Speed");
								// IsAlarm becomes "1" or "0" for the string comparison that
								// follows.
								boolean isalarm = result_jo.optBoolean("IsAlarm");
								if (isalarm) {
									oneData.misAlarm = "1";
								} else {
									oneData.misAlarm = "0";
								}

								// Same state rule as the list methods. Example: TransType "1",
								// IsAlarm false, Speed "60" stays "1"; with IsAlarm true it
								// becomes "3".
								if (oneData.mTransType.equals("1")) {
									if (oneData.misAlarm.equals("1")) {
										oneData.mTransType = "3";
									} else if (oneData.mSpeed.equals(null) || oneData.mSpeed.startsWith("0")) {
										oneData.mTransType = "2";
									} else {
										oneData.mTransType = "1";
									}
								} else {
									oneData.mTransType = "0";
								}

								oneData.mDirect = result_jo.optString("Direct");
								oneData.mGPSFlag = result_jo.optString("GPSFlag");
								oneData.mStatusDes = result_jo.optString("StatusDes");
								oneData.mAlarmDesc = result_jo.optString("AlarmDesc");
								oneData.DiffDay = result_jo.optString("DiffDay");
								oneData.State = result_jo.optString("State");
								oneData.stateInt = result_jo.optInt("stateInt");
								friendList.add(oneData);
							}
							// The list is stored before PageInfo is read, so a missing PageInfo
							// still yields shebeiList and Result "1". The NullPointerException
							// from jo_2 being null is caught there, and only the page strings are
							// absent.
							b.putParcelableArrayList("shebeiList", friendList);
							// Page values are copied as strings under Records, PCount, PSize and
							// P, not parsed.
							JSONObject jo_2 = jo1.optJSONObject("PageInfo");
							try {
								b.putString("Records", jo_2.optString("Records"));
								b.putString("PCount", jo_2.optString("PCount"));
								b.putString("PSize", jo_2.optString("PSize"));
								b.putString("P", jo_2.optString("P"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// The failure reason is the reply's capitalised Reason field.
							b.putString("Result", "0");
							b.putString("Reason", jo.optString("Reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						b.putString("Result", "0");
						b.putString("Reason", "获取数据失败");
					}
				} else {
					// An empty body gives Result "2", grouping it with a missing stream rather
					// than with server errors.
					b.putString("Result", "2");
					b.putString("Reason", "获取数据失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				b.putString("Result", "0");
				b.putString("Reason", "获取数据失败");
			} finally {
				// Runs only on the path where a stream was obtained.
				Network.clean();

			}
		}
		return b;
	}

	/**
	 * Builds request URLs, fetches responses and parses them into bundles for
	 * object lists, travel records and fences.
	 */



    public Bundle getZuiJinListByObjectIDSV4(int curPage, int mPageSize,
                                             String holdId, String type, String objectids, boolean login_trigger, int zuijin) {

        // Fetches a page of vehicles limited to the given objectids. When zuijin is 11 it calls
        // the separate PATH_CARLIST_ZUIJIN_V4 endpoint, without paging, search or order values.
        // Items come back as ObjectAttentionData under hostList, with the PageInfo strings. Result
        // is "1" on success and "0" on any failure, with a connection, conversion or server
        // reason.
        Bundle bundle = new Bundle();
        InputStream in;
        String url = null;
        String detail = null;

        // objectids is appended after objs= as given, so objs carries exactly the caller's string.
        String mg = "&holdID=" + holdId + "&type=" + type + "&isobd=0&pos=0&objs=" + objectids;
        // Only the search key is defaulted; mOderState is sent as the instance holds it.
        if (null == mSearchKey) {
            mSearchKey = "";
        }
        // Same list format as the other list methods, with the object ids in the tail.
        url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d"
                , Network.PATH_CARLIST_V4, curPage, mPageSize, mSearchKey, mOderState, sort, mg, mFilter);

        // zuijin 11 replaces the whole URL, so curPage, mPageSize, mSearchKey and mFilter have no
        // effect in that mode, and state is fixed at 0. Any other zuijin value keeps the list URL.
        if(zuijin == 11){
            url = String.format("%sholdID=%s&type=%s&isobd=0&pos=0&objs=%s&state=0", Network.PATH_CARLIST_ZUIJIN_V4,
                    holdId, type, objectids);
        }

        MyLogUtil.D("最近列表url +++   " + url);

        in = Network.getResponse(url);

        // A null stream returns Result "0" at once; the try and its finally, which run
        // Network.clean, are not entered.
        if (in == null) {
            bundle.putString("Result", "0");
            bundle.putString("Reason", "连接失败");
            return bundle;
        }
        try {

            // Decoding happens once over the whole body, as with the other list calls.
            detail = inputStreamTOString(in, "UTF-8");

            MyLogUtil.D("近列 detail  +++   " + url);
            if (!TextUtils.isEmpty(detail)) {

                try {
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        MyLogUtil.D("近查看列表数 url+++   " + url);
                    } else {
                        MyLogUtil.D("近查看列表数 url+++   " + url);
                    }
                    List<ObjectAttentionData> friendList = new ArrayList<ObjectAttentionData>();

                    JSONTokener jsonParser = new JSONTokener(detail.toString());

                    ObjectAttentionData obj;
                    JSONObject object = (JSONObject) jsonParser.nextValue();

                    String result = object.optString("error");

                    // error compared as text; a missing field gives Result "0" with the server's
                    // Reason.
                    if (result.equals("0")) {
                        bundle.putString("Result", "1");
                        JSONObject resultObject = object.optJSONObject("result");

                        // result must hold an Info array; a missing result gives a
                        // NullPointerException handled by the outer catch, and a missing Info
                        // gives a JSONException, each with Result "0".
                        JSONArray info_array = resultObject.getJSONArray("Info");
                        int count = info_array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject info_child = info_array.optJSONObject(i);
                            // A fresh object is made for each entry, so no field carries over from
                            // the previous one.
                            obj = new ObjectAttentionData();

                            /*区域部门组ID*/
                            obj.mHoldID = info_child.optString("HoldID");
                            /*区域名称*/
                            obj.mHoldName = info_child.optString("HoldName");
                            /*对象ID*/
                            obj.mObjectID = info_child.optString("ObjectID");


                            /*对象名称*/
                            if (login_trigger) {
                                obj.mObjectName = "******";
                            } else {
                                obj.mObjectName = info_child.optString("ObjectName");
                            }

                            /*是否设防*/
                            boolean defence = info_child.optBoolean("IsDefences");
                            if (defence) {
                                obj.mIsDefences = "1";
                            } else {
                                obj.mIsDefences = "0";
                            }

                            /*是否监控*/
                            boolean monitor = info_child.optBoolean("IsMonitor");
                            if (monitor) {
                                obj.mIsMonitor = "1";
                            } else {
                                obj.mIsMonitor = "0";
                            }

                            /*MDT状态值*/
                            obj.MDTTypeStatus = info_child.optInt("MDTTypeStatus");
                            /*对象类型*/
                            obj.mObjectType = info_child.optString("ObjectType");

                            // 把服务器返回的对象类型映射为本地类型
                            if (obj.mObjectType.equals("1")) {
                                obj.mObjectType = "0";
                            } else if (obj.mObjectType.equals("3") || obj.mObjectType.equals("21")) {
                                obj.mObjectType = "1";
                            } else if (obj.mObjectType.equals("7")) {
                                obj.mObjectType = "2";
                            } else if (obj.mObjectType.equals("9") || obj.mObjectType.equals("19")) {
                                obj.mObjectType = "3";
                            } else if (obj.mObjectType.equals("15")) {
                                obj.mObjectType = "8";
                            } else if (obj.mObjectType.equals("16")) {
                                obj.mObjectType = "9";
                            } else if (obj.mObjectType.equals("17") || obj.mObjectType.equals("20")) {
                                obj.mObjectType = "7";
                            } else if (obj.mObjectType.equals("18")) {
                                obj.mObjectType = "6";
                            } else if (obj.mObjectType.equals("23")) {
                                obj.mObjectType = "5";
                            } else if (obj.mObjectType.equals("22")) {
                                obj.mObjectType = "10";
                            } else {
                                obj.mObjectType = "4";
                            }

                            // The run/stop time is copied as text, as in the other list parsers.
                            obj.runOrStopDeffTime = info_child.optString("RunOrStopDeffTime");

                            /*是否停止*/
                            boolean mIsStop = info_child.optBoolean("IsStop");

                            // IsStop is stored as the number 1 or 0, as in
                            // getMySheBeiListByObjectIDV4.
                            if (mIsStop) {
                                obj.isStop = 1;
                            } else {
                                obj.isStop = 0;
                            }
                            /*传输类型*/
                            obj.mTransType = info_child.optString("TransType");
                            /*车辆定位时间*/
                            obj.mGPSTime = info_child.optString("GPSTime");
                            /*信息接收时间*/
                            obj.mRcvTime = info_child.optString("RcvTime");
                            /*车辆经度*/
                            obj.mLon = info_child.optString("Lon");
                            /*车辆纬度*/
                            obj.mLat = info_child.optString("Lat");
                            /*车辆速度*/
                            obj.mSpeed = info_child.optString("Speed");
                            /*是否报警*/

                            boolean alarm = info_child.optBoolean("IsAlarm");
                            if (alarm) {
                                obj.misAlarm = "1";
                            } else {
                                obj.misAlarm = "0";
                            }

                            // Same state rule: a raw "1" becomes "3" with an alarm, "2" when Speed
                            // starts with "0", otherwise "1"; any other raw value becomes "0".
                            if (obj.mTransType.equals("1")) {
                                if (obj.misAlarm.equals("1")) {
                                    obj.mTransType = "3";
                                } else {
                                    if (obj.mSpeed.equals(null) || obj.mSpeed.startsWith("0")) {
                                        obj.mTransType = "2";
                                    } else {
                                        obj.mTransType = "1";
                                    }
                                }
                            } else {
                                obj.mTransType = "0";
                            }


                            /*行驶方向*/
                            obj.mDirect = info_child.optString("Direct");
                            /*GPS定位状态*/
                            obj.mGPSFlag = info_child.optString("GPSFlag");

                            /*状态描述*/
                            obj.mStatusDes = info_child.optString("StatusDes");
                            /*报警描述*/
                            obj.mAlarmDesc = info_child.optString("AlarmDesc");
                            /*相差天数*/
                            obj.DiffDay = info_child.optString("DiffDay");
                            /*状态*/
                            obj.State = info_child.optString("State");

                            // stateInt is read with optInt and is 0 when missing.
                            obj.stateInt = info_child.optInt("stateInt");

                            friendList.add(obj);
                        }
                        // The cast holds because friendList was created as an ArrayList above;
                        // putParcelableArrayList requires an ArrayList.
                        bundle.putParcelableArrayList("hostList",
                                (ArrayList<? extends Parcelable>) friendList);
                        // PageInfo values are copied as strings; a missing PageInfo throws
                        // NullPointerException inside the small try, and only those keys are
                        // absent.
                        JSONObject mg_2_object = resultObject.optJSONObject("PageInfo");

                        try {
                            bundle.putString("Records",
                                    mg_2_object.optString("Records"));
                            bundle.putString("PCount",
                                    mg_2_object.optString("PCount"));
                            bundle.putString("PSize",
                                    mg_2_object.optString("PSize"));
                            bundle.putString("P", mg_2_object.optString("P"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The failure reason is the capitalised Reason field of the reply.
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", object.optString("Reason"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putString("Result", "0");
                    // A JSON error gives a conversion-failure reason.
                    bundle.putString("Reason", "转换失败");
                }
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        } finally {
            // Network.clean runs on every path after the stream was obtained.
            Network.clean();
            in = null;
        }
        return bundle;
    }

    /**
     * 功能描述：添加/取消用户关注的车辆/设备， 参数描述：用户ID 对象ID 操作类型 返回类型：
     * Bundle，Result: 1成功，0失败
     */
    public static Bundle addtentionObjextSheBeiByUserId(String userId,
                                                        String objectId, String act) {
        // Adds or removes an object from a user's attention list; act is sent as given. Result is
        // "1" when error is "0" and "0" otherwise. Reason takes the lower-case reason field on
        // both outcomes, and a fixed failure text when there is no stream, the body cannot be
        // parsed or any exception occurs.
        String url = "";
        InputStream in = null;
        Bundle bundle = new Bundle();

        // The credential string comes from LoadingActivity and is later placed whole into the
        // query. For login type "2" its third "="-separated piece is replaced by MD5Encode of it.
        String nameandpwd = LoadingActivity.getUserAndPwd();
        // logintype decides the hashing below and is compared with "2" directly, so getUserType
        // has to return a non-null value.
        String logintype = LoadingActivity.getUserType();

        MyLogUtil.D("添加/取消关注+++ " + logintype);

        // Hashing needs type "2" and a non-empty credential string; otherwise the string is used
        // unchanged.
        if (logintype.equals("2") && nameandpwd != null
                && !nameandpwd.equals("")) {
            // Splitting with limit 3 keeps any further "=" inside the third piece. Example:
            // "UserName=a&Pwd=p=q" splits into "UserName", "a&Pwd" and "p=q", and "p=q" is what
            // MD5Encode receives.
            String names[] = nameandpwd.split("=", 3);
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "="
                        + MD5Encode(names[2]);
            }
        }

        // The credential keys keep their UserName and Pwd spelling here, unlike the fence calls
        // that rename them.
        url = String.format("%s%s&uid=%s&obj=%s&act=%s",
                Network.ATTENTION_OBJECT_V4, nameandpwd, userId, objectId, act);
        // When nameandpwd is empty, String.replace with an empty target would insert *** between
        // every character. The URL is then logged as it is, and otherwise the credential part is
        // masked.
        MyLogUtil.D("添加/取消关注+++ " + (TextUtils.isEmpty(nameandpwd) ? url : url.replace(nameandpwd, "***")));
        in = Network.getResponse(url);
        String detail;
        try {
            // A null stream gives a fixed operation-failure reason with Result "0".
            if (in != null) {
                detail = inputStreamTOString(in, "UTF-8");
                MyLogUtil.D("添加/取消关注detail+++ " + detail);
                if (detail != null) {
                    try {
                        JSONTokener jsonParser = new JSONTokener(
                                detail.toString());
                        JSONObject object = (JSONObject) jsonParser
                                .nextValue();

                        // error compared as text; a missing field counts as a failure.
                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                            bundle.putString("Reason",
                                    object.optString("reason"));
                        } else {
                            bundle.putString("Result", "0");
                            bundle.putString("Reason",
                                    object.optString("reason"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", "操作失败");
                    }
                } else {
                    bundle.putString("Result", "0");
                    bundle.putString("Reason", "操作失败");
                }
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "操作失败");
            }
        } catch (Exception e) {
            // Other exceptions give the same fixed failure reason as the other failure paths.
            bundle.putString("Result", "0");
            bundle.putString("Reason", "操作失败");
        }

        return bundle;
    }

    //获取行驶记录，当天的数据不读本地缓存
    public Bundle getXsjlNewMethordV4(String ObjectId, String time, String logintype) {
        // Returns one object's travel records for one day under xsjlList. Past days are read from
        // the local cache when an entry exists. Today, a missing cache helper or an empty entry
        // lead to a server request. A fresh reply is cached only for a past day and only when no
        // record has Enabled "0", so such days are fetched again on the next call.
        Bundle bundle = new Bundle();
        InputStream in;
        String url = null;
        String detail = null;

        // true when the reply text came from the cache, which also means no request was made.
        boolean isCash = false;
        // Set when any record has Enabled "0"; such replies are not cached.
        boolean isMoveFlag = false;

        // today uses the pattern yyyy-MM-dd in the device's default time zone. time must use the
        // same pattern, because it is compared with today as an exact string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = new Date();
        String today = df.format(date);         // new Date()为获取当前系统时间


        // The credential string is hashed for login type "2" as in the fence calls, but its keys
        // keep their original names.
        String nameandpwd = LoadingActivity.getUserAndPwd();

        // logintype is the argument here, not LoadingActivity.getUserType, and it must be non-null
        // because equals is called on it.
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String names[] = nameandpwd.split("=", 3);
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "=" + MD5Encode(names[2]);
            }
        }

        try {

            // The cache key holds only the object id and the day, not the user. Example: object
            // "88" and day d give "&ObjectId=88&stime=" followed by d.
            String localKey = String.format("&ObjectId=%s&stime=%s", ObjectId, time);
            String getContentByKey = null;

                // Without a helper, getContentByKey stays null and the request goes to the server.
                if (fileUtiels != null) {
                    getContentByKey = fileUtiels.getJsonByKey(localKey);
                }

            MyLogUtil.D("获取车辆的行驶   存储本地key ++ " + localKey + "   ======" + getContentByKey);

            //获取当天的时候，不读本地缓存；不是当天的请求且有本地缓存时，不请求服务器，而去读本地。
            if (time.equals(today) || fileUtiels == null || TextUtils.isEmpty(getContentByKey)) {
                // The credential string is placed right after the ?, so it supplies the first
                // parameters and ObjectId follows after &.
                url = String.format("%sTravelListByDay?%s&ObjectId=%s&stime=%s", Network.PATH_V4, nameandpwd, ObjectId, time);
                in = Network.getResponse(url);
            } else {
                in = null;
                // in stays null on the cache path; isCash tells the next step to use the cached
                // text.
                isCash = true;
            }

            MyLogUtil.D("获取车辆的行驶记   url ++  " + ((url == null) ? "获取把本地缓存数 " : ("在线获取+++" + (TextUtils.isEmpty(nameandpwd) ? url : url.replace(nameandpwd, "***")))));

            // When the server was asked but no stream came back, the else branch records a
            // connection failure, which the empty-detail branch below then overwrites with a
            // parse-failure reason.
            if (in == null && isCash) {//获取本地
                detail = getContentByKey;
            } else if (in != null && !isCash) {//在线获取
                // The server body is decoded with the class charset name, UTF-8.
                detail = inputStreamTOString(in, code);
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

            MyLogUtil.D("获取车辆的行驶记   detail ++  " + detail);


            // An empty detail, from the cache or the server, gives Result "0" with a parse-failure
            // reason.
            if (!TextUtils.isEmpty(detail)) {

                try {
                    List<TravelRecordsInfoParecable> xsjlList = new ArrayList<TravelRecordsInfoParecable>();

                    JSONTokener jsonParser = new JSONTokener(detail.toString());
                    TravelRecordsInfoParecable xsjlInfo;
                    JSONObject object = (JSONObject) jsonParser.nextValue();
                    String result = object.optString("error");
                    JSONArray info_array;
                    JSONObject info_child;
                    if (result.equals("0")) {
                        bundle.putString("Result", "1");
                        // optJSONArray returns null when result is missing or is not an array;
                        // length() on null then throws NullPointerException. Only the outer catch
                        // handles it, with the conversion-failure reason.
                        info_array = object.optJSONArray("result");
                        int count = info_array.length();
                        for (int i = 0; i < count; i++) {
                            xsjlInfo = new TravelRecordsInfoParecable();
                            info_child = info_array.optJSONObject(i);
                            xsjlInfo.StartTime = info_child.optString("StartTime");
                            xsjlInfo.StartAddress = info_child.optString("StartAddress");
                            xsjlInfo.StartLon = info_child.optString("StartLon");
                            xsjlInfo.StartLat = info_child.optString("StartLat");
                            xsjlInfo.StopTime = info_child.optString("StopTime");
                            xsjlInfo.StopLon = info_child.optString("StopLon");
                            xsjlInfo.StopLat = info_child.optString("StopLat");
                            xsjlInfo.StopAddress = info_child.optString("StopAddress");
                            xsjlInfo.TravelMileage = info_child.optString("TravelMileage");
                            xsjlInfo.TravelOil = info_child.optString("TravelOil");
                            xsjlInfo.Distance = info_child.optString("Distance");
                            xsjlInfo.Enabled = info_child.isNull("Enabled") ? "1" : info_child.optString("Enabled");//缺省时为1
                            xsjlInfo.TotalTime = info_child.optString("TotalTime");
                            xsjlInfo.OverSpeed = info_child.optString("OverSpeed");
                            xsjlInfo.Celerate = info_child.optString("Celerate");
                            xsjlInfo.Decelerate = info_child.optString("Decelerate");
                            xsjlInfo.StopACC = info_child.optString("StopAcc");
                            xsjlInfo.MaxSpeed = info_child.optString("MaxSpeed");
                            xsjlInfo.StaticImg = info_child.optString("StaticImg");
                            xsjlInfo.TravelID = info_child.optString("TravelID");
                            xsjlInfo.IncludeSay = info_child.optString("IncludeSay");
                            xsjlList.add(xsjlInfo);
                        }
                        // The cast holds because xsjlList was created as an ArrayList.
                        bundle.putParcelableArrayList("xsjlList", (ArrayList<? extends Parcelable>) xsjlList);

                        // One record with Enabled "0" is enough to keep the whole day out of the
                        // cache; the loop stops at the first one.
                        for (TravelRecordsInfoParecable travel : xsjlList) {
                            if (travel.Enabled.equals("0")) {
                                isMoveFlag = true;
                                break;
                            }
                        }

                        //只缓存不是当天、且没有 Enabled 为 0 的记录的数据
                        if (fileUtiels != null) {
                            // A day already served from the cache is written back with the same
                            // text; today's replies are never written.
                            if (!time.equals(today) && !isMoveFlag) {
                                fileUtiels.cache(localKey, detail);
                            }
                        }

                        // Success returns here after the optional cache write; the Reason key is
                        // not set on this path.
                        return bundle;

                    } else {
                        // The failure reason is the lower-case reason field.
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", object.optString("reason"));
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

        } catch (Exception e) {
            // Exceptions, such as a null result array or a non-object body, give Result "0" with a
            // conversion-failure reason.
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }
        return bundle;

    }


    //获取电子围栏
    public static Bundle getAreaFenceListV4(String logintype, String objectid) {
        // Lists the fences attached to an object as FenceParcelable items under fenceList. The
        // credential string is hashed for login type "2", then its keys are renamed to username
        // and passwd. Example: "UserName=abc&Pwd=xyz" with type "1" becomes
        // "username=abc&passwd=xyz".
        Bundle bundle = new Bundle();
        String url = "";

        // The credential string is read fresh on each call, so a login change takes effect on the
        // next request.
        String nameandpwd = LoadingActivity.getUserAndPwd();


        // Hashing happens before the rename, while the key is still called Pwd; the split looks
        // only at the "=" signs.
        if (logintype.equals("2") && nameandpwd != null
                && !nameandpwd.equals("")) {
            String names[] = nameandpwd.split("=", 3);
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "="
                        + MD5Encode(names[2]);
            }
        }
        // From here on nameandpwd must be non-null, since replace is called on it outside the null
        // test above and outside any try.
        nameandpwd = nameandpwd.replace("UserName", "username");
        nameandpwd = nameandpwd.replace("Pwd", "passwd");

        // objectid and logintype are inserted as given; action=list selects the listing.
        url = String.format("%sAreaManage?%s&logintype=%s&action=list&objectid=%s", Network.PATH_V4, nameandpwd, logintype, objectid);

        // An empty credential string skips masking, because replacing an empty target would insert
        // *** between every character.
        MyLogUtil.D("获取电子围栏列表URl## " + (nameandpwd.isEmpty() ? url : url.replace(nameandpwd, "***")));
        InputStream in = Network.getResponse(url);
        String detail;
        try {
            // A null stream gives Result "0" with a connection-failure reason.
            if (in != null) {
                detail = inputStreamTOString(in, "UTF-8");
                MyLogUtil.D("获取电子围栏列表detail## " + detail);
                if (detail != null) {
                    try {

                        List<FenceParcelable> fenceList = new ArrayList<FenceParcelable>();

                        JSONTokener jsonParser = new JSONTokener(
                                detail.toString());
                        JSONObject object = (JSONObject) jsonParser
                                .nextValue();
                        JSONObject info_child;
                        FenceParcelable fenceInfo;
                        String result = object.optString("error");


                        // error compared as text; a missing field gives Result "0" with the
                        // lower-case reason.
                        if (result.equals("0")) {
                            bundle.putString("Result", "1");
                            // A missing result array makes length() throw NullPointerException,
                            // which the outer catch turns into the conversion-failure reason.
                            JSONArray info_array = object.optJSONArray("result");
                            int count = info_array.length();
                            for (int i = 0; i < count; i++) {


                                // Each entry gets a fresh FenceParcelable, so fields never carry
                                // over.
                                fenceInfo = new FenceParcelable();
                                info_child = info_array.optJSONObject(i);

                                fenceInfo.areaid = info_child.optString("areaid");
                                fenceInfo.areaname = info_child.optString("areaname");
                                fenceInfo.arealon = info_child.optString("arealon");
                                fenceInfo.arealat = info_child.optString("arealat");
                                // Address is read with a capital A while the other fence keys are
                                // lower case; each key must match the reply exactly.
                                fenceInfo.address = info_child.optString("Address");
                                fenceInfo.radius = info_child.optString("radius");
                                fenceInfo.alarmtype = info_child.optString("alarmtype");
                                fenceInfo.createdate = info_child.optString("createdate");
                                fenceInfo.alarmtypeid = info_child.optString("alarmtypeid");
                                fenceInfo.PolygonType = info_child.optString("PolygonType");
                                fenceList.add(fenceInfo);
                            }
                            // The cast holds because fenceList was created as an ArrayList.
                            bundle.putParcelableArrayList("fenceList", (ArrayList<? extends Parcelable>) fenceList);

                        } else {
                            bundle.putString("Result", "0");
                            // The failure reason is the lower-case reason field.
                            bundle.putString("Reason", object.optString("reason"));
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
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }


        return bundle;
    }



	/**
	 * 电子围栏与设备绑定
	 */
	public static Bundle bindingV4(String logintype, String objectid,
								   String areaid, String alarmtype) {
		// Binds a fence to an object with the given alarm type. Result is "1" or "0" according to
		// error, and Reason carries the server's reason text on both outcomes.
		Bundle bundle = new Bundle();
		String nameandpwd = LoadingActivity.getUserAndPwd();
		// Hashing is limited to login type "2" and a non-empty credential string.
		if (logintype.equals("2")) {
			if (nameandpwd != null && !nameandpwd.equals("")) {
				// With the usual "UserName=abc&Pwd=xyz", splitting on "=" gives ["UserName",
				// "abc&Pwd", "xyz"], so only the last piece is passed to MD5Encode and rejoined.
				// With fewer than three pieces the string is left as is. The split stops at the
				// third piece, so a password that holds "=" is hashed whole.
				String[] user = nameandpwd.split("=", 3);
				if (user != null && user.length > 2) {
					nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
				}
			}
		}
		// Renames the keys after hashing. Example: "UserName=abc&Pwd=<hash>" becomes
		// "username=abc&passwd=<hash>".
		nameandpwd = nameandpwd.replace("UserName", "username")
				.replace("Pwd", "passwd");
		// objectid, areaid and alarmtype go into the query as given, without encoding.
		String url = String
				.format("%sAreaManage?%s&logintype=%s&action=bind&objectid=%s&areaid=%s&alarmtype=%s",
						Network.PATH_V4, nameandpwd, logintype, objectid,
						areaid, alarmtype);
		// 日志中隐藏账号和密码
		MyLogUtil.D("电子围栏与设备绑url++   "
				+ (nameandpwd.isEmpty() ? url : url.replace(nameandpwd, "***")));
		// A null stream gives Result "0" with a connection-failure reason.
		InputStream inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail = inputStreamTOString(inputStream, "UTF-8");
				MyLogUtil.D("电子围栏与设备绑result++   " + detail);
				if (detail != null) {
					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(detail.toString());
						JSONObject object = (JSONObject) jsonTokener
								.nextValue();
						// error compared as text; a missing field counts as a failure.
						String resultcode = object.optString("error");
						if (resultcode.equals("0")) {
							bundle.putString("Result", "1");
						} else {
							bundle.putString("Result", "0");
						}
						// Reason is set for success too, so callers can show the server text in
						// either case.
						bundle.putString("Reason", object.optString("reason"));
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putString("Result", "0");
						bundle.putString("Reason", "解析失败");
					}

				} else {
					bundle.putString("Result", "0");
					bundle.putString("Reason", "解析失败");
				}
			} else {
				bundle.putString("Result", "0");
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("Result", "0");
			bundle.putString("Reason", "转换失败");
		}
		return bundle;
	}

	/**
	 * 电子围栏与设备解绑
	 */
	public static Bundle jiechuBindingV4(String logintype, String objectid,
										 String areaid) {
		// Unbinds a fence from an object, with the same credential handling and Result/Reason
		// shape as bindingV4 but without an alarm type. Unlike bindingV4, the reply body is not
		// logged.
		Bundle bundle = new Bundle();
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2")) {
			if (nameandpwd != null && !nameandpwd.equals("")) {
				String[] user = nameandpwd.split("=", 3);
				if (user != null && user.length > 2) {
					nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
				}
			}
		}
		// Same key rename as bindingV4; nameandpwd must be non-null here.
		nameandpwd = nameandpwd.replace("UserName", "username")
				.replace("Pwd", "passwd");
		// action=unbind with objectid and areaid inserted as given.
		String url = String
				.format("%sAreaManage?%s&logintype=%s&action=unbind&objectid=%s&areaid=%s",
						Network.PATH_V4, nameandpwd, logintype, objectid,
						areaid);
		// 日志中隐藏账号和密码
		MyLogUtil.D("关闭电子围栏+++"
				+ (nameandpwd.isEmpty() ? url : url.replace(nameandpwd, "***")));
		// A null stream gives Result "0" with a connection-failure reason.
		InputStream inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				// The body is parsed without being logged.
				String detail = inputStreamTOString(inputStream, "UTF-8");
				if (detail != null) {
					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(detail.toString());
						JSONObject object = (JSONObject) jsonTokener
								.nextValue();
						String resultcode = object.optString("error");
						if (resultcode.equals("0")) {
							bundle.putString("Result", "1");
						} else {
							bundle.putString("Result", "0");
						}
						bundle.putString("Reason", object.optString("reason"));
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putString("Result", "0");
						bundle.putString("Reason", "解析失败");
					}

				} else {
					bundle.putString("Result", "0");
					bundle.putString("Reason", "解析失败");
				}
			} else {
				bundle.putString("Result", "0");
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("Result", "0");
			bundle.putString("Reason", "转换失败");
		}
		return bundle;
	}

	/**
	 * 添加二押点
	 */
	public static Bundle createErYa(String name, String poitypeid, double lon,
									double lat, String userID, String holdID) {
		// Creates a point by POSTing a parameter map rather than a query string. coordtype is "2"
		// and remark is empty on every call. Result is stored as an int in this method, with
		// Reason taken from the lower-case reason field.
		Bundle bundle = new Bundle();
		// The map goes to Network.sendHttpClientPost together with the POI? URL.
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("poiname", name);
		reqParams.put("poitypeid", poitypeid);
		// coordtype is the same literal "2" on every call, whatever the caller's coordinates are.
		reqParams.put("coordtype", "2");
		// lon and lat go into the map as boxed Double values, not preformatted strings.
		reqParams.put("lng", lon);
		reqParams.put("lat", lat);
		reqParams.put("userID", userID);
		reqParams.put("holdID", holdID);
		reqParams.put("remark", "");

		// The endpoint URL ends with ? and carries no query parameters; all values travel in the
		// map.
		String url = String.format("%sPOI?", Network.PATH_V4);
		MyLogUtil.D("添加二押点返url## " + url);
		// A null stream gives Result 0 with a connection-failure reason.
		InputStream inputStream = Network.sendHttpClientPost(url, reqParams);
		try {
			if (inputStream != null) {
				String detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("添加二押点返回结## " + detail);
				if (detail != null) {
					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(detail.toString());
						JSONObject object = (JSONObject) jsonTokener
								.nextValue();
						// optInt gives 0 for a missing error field, so such a reply counts as a
						// success.
						int resultcode = object.optInt("error");
						if (resultcode == 0) {
							// Result is stored with putInt, so callers must read it with getInt;
							// getString would return null for it.
							bundle.putInt("Result", 1);
							bundle.putString("Reason",
									object.optString("reason"));
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason",
									object.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "解析失败");
					}

				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "解析失败");
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "转换失败");
		}
		return bundle;
	}

	/**
	 * 通过本地数据或是网络数据获取二押点
	 */
	public static Bundle getErYaInByFromData(String gcode, String stationName,
											 String stationType, int fromData) {
		// fromData 2 asks the server and refreshes the cache; any other value reads the cache
		// entry "_getAllErYa", which has no hold or user part, so one cached list serves every
		// caller. Items become ErYaPointBean entries in the list held by the returned container
		// bean, with indexPosition counted from 1.
		Bundle bundle = new Bundle();
		// detail starts empty, so a missing stream or cache helper ends in the emptiness check
		// below.
		String detail = "";
		try {
			// gcode, stationName and stationType go into the query as given.
			if (fromData == 2) {
				// The query has no hold or user parameter, matching the fixed cache key below.
				String url = String.format("%sPOI?gcode=%s&stationName=%s&stationType=%s",
						Network.PATH_V4, gcode, stationName, stationType);
				MyLogUtil.D("获取二押点信    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取二押点信  从服务器获取数据  detail##  " + detail);
				} else {
					// With no stream, Result 0 is set here; detail stays "" and the check below
					// sets Result 0 again with a parse-failure reason, replacing this one.
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}

			} else if (fileUtiels != null) {
				// 从本地数据库 获取
				String detaiKey = "_getAllErYa";
				// The key is the fixed string "_getAllErYa", the same one the server branch
				// writes.
				detail = fileUtiels.getJsonByKey(detaiKey);
				MyLogUtil.D("获取二押点信   detail##  从本地数据库获取 detail= " + detaiKey + " 获取到数据+++++++++++++++++");
			}
			// The same parsing runs for cache and server replies; only server replies are written
			// back.
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
				if (resultcode == 0) {
					// 说明是从服务器获取的数据
					if (fromData == 2) {
						// The cache is written only for an error-0 server reply and before the
						// items are parsed.
						if (fileUtiels != null) {
							// 缓存数据
							String detaiKey = "_getAllErYa";
							// The entry is first written empty, then with the full reply.
							fileUtiels.cache(detaiKey, "");
							fileUtiels.cache(detaiKey, detail);
						}
					}

					// Result 1 is set before parsing; a later exception overwrites it with 0 in
					// the outer catch.
					bundle.putInt("Result", 1);
					JSONArray resultArray = object.optJSONArray("result");
					// The container bean is created empty and its list is filled below.
					ErYaPointBean erYaPointBean = new ErYaPointBean();
					// Items are added to the list held by the bean that is put into the Bundle;
					// the bean is put even when the result array is empty.
					ArrayList<ErYaPointBean> erYaPointBeans = erYaPointBean.erYaPointBeans;
					// A missing or empty result array gives Result 1 with an empty list.
					if (resultArray != null && resultArray.length() > 0) {
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject jsonObject = resultArray.optJSONObject(i);
							// Non-object entries are skipped, but indexPosition still uses the
							// array position, so numbering can have gaps. Example: valid entries
							// at positions 0 and 2 get indexPosition 1 and 3.
							if (jsonObject != null) {
								ErYaPointBean erYaPoint = new ErYaPointBean();
								// indexPosition is the array position plus 1.
								erYaPoint.indexPosition = (i + 1);
								erYaPoint.appkey = jsonObject.optString("appkey");
								erYaPoint.userID = jsonObject.optString("userID");
								erYaPoint.holdID = jsonObject.optString("holdID");
								erYaPoint.poiname = jsonObject.optString("poiname");
								erYaPoint.poi_id = jsonObject.optString("poi_id");
								// optDouble gives NaN when lng or lat is missing or not numeric.
								erYaPoint.lng = jsonObject.optDouble("lng");
								erYaPoint.lat = jsonObject.optDouble("lat");
								erYaPoint.coordtype = jsonObject.optString("coordtype");
								erYaPoint.address = jsonObject.optString("address");
								erYaPoint.poitypeid = jsonObject.optString("poitypeid");
								erYaPoint.poiGroupID = jsonObject.optString("poiGroupID");
								erYaPoint.createtime = jsonObject.optString("createtime");
								erYaPoint.poiGroupName = jsonObject.optString("poiGroupName");
								erYaPoint.operation = jsonObject.optString("operation");
								erYaPoint.remark = jsonObject.optString("remark");
								// radius is read with optInt and is 0 when missing.
								erYaPoint.radius = jsonObject.optInt("radius");
								// 转换坐标
								LatlngFactory.ConvertObjectData(erYaPoint);
								erYaPointBeans.add(erYaPoint);
							}
						}

					}
					// The container is stored under Entity; callers read its list, not separate
					// keys.
					bundle.putSerializable("Entity", erYaPointBean);
				} else {
					// The failure reason is the lower-case reason field.
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "解析失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "转换失败");
		}
		return bundle;
	}

	/**
	 * 从服务器获取数据 获取附近的二押点
	 */
	public static Bundle getErYaInByFromDataNearBy(String gcode, String stationName,
												   String stationType, String mlat, String mlng, String mradius) {
		// Same parsing as getErYaInByFromData, but always from the server with lat, lng and radius
		// filters, and nothing is cached. The coordinates and radius are passed as strings without
		// encoding. Result is an int.
		Bundle bundle = new Bundle();
		try {
			// The URL adds lat, lng and radius to the gcode, stationName and stationType query
			// used by getErYaInByFromData.
			String url = String.format("%sPOI?gcode=%s&stationName=%s&stationType=%s&lat=%s&lng=%s" +
							"&radius=%s",
					Network.PATH_V4, gcode, stationName, stationType, mlat, mlng, mradius);
			MyLogUtil.D("位置服务页面  获取附近的二押点    url##  " + url);
			InputStream inputStream = Network.getResponse(url);
			String detail;
			if (inputStream != null) {
				detail = inputStreamTOString(inputStream, "UTF-8");
				MyLogUtil.D("位置服务页面  获取附近的二押点  detail##  " + detail);
			} else {
				// detail is set to "" so the check below also runs; it sets Result 0 with the same
				// reason again.
				detail = "";
				MyLogUtil.D("位置服务页面  获取附近的二押点  detail##  inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
			// An empty reply gives Result 0 with a fetch-failure reason.
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
				// optInt reads a missing error as 0, which counts as a success.
				if (resultcode == 0) {
					bundle.putInt("Result", 1);
					JSONArray resultArray = object.optJSONArray("result");
					ErYaPointBean erYaPointBean = new ErYaPointBean();
					ArrayList<ErYaPointBean> erYaPointBeans = erYaPointBean.erYaPointBeans;
					if (resultArray != null && resultArray.length() > 0) {
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject jsonObject = resultArray.optJSONObject(i);
							if (jsonObject != null) {
								ErYaPointBean erYaPoint = new ErYaPointBean();
								// indexPosition follows the array position plus 1, as in
								// getErYaInByFromData.
								erYaPoint.indexPosition = (i + 1);
								erYaPoint.appkey = jsonObject.optString("appkey");
								erYaPoint.userID = jsonObject.optString("userID");
								erYaPoint.holdID = jsonObject.optString("holdID");
								erYaPoint.poiname = jsonObject.optString("poiname");
								erYaPoint.poi_id = jsonObject.optString("poi_id");
								erYaPoint.lng = jsonObject.optDouble("lng");
								erYaPoint.lat = jsonObject.optDouble("lat");
								erYaPoint.coordtype = jsonObject.optString("coordtype");
								erYaPoint.address = jsonObject.optString("address");
								erYaPoint.poitypeid = jsonObject.optString("poitypeid");
								erYaPoint.poiGroupID = jsonObject.optString("poiGroupID");
								erYaPoint.createtime = jsonObject.optString("createtime");
								erYaPoint.poiGroupName = jsonObject.optString("poiGroupName");
								erYaPoint.operation = jsonObject.optString("operation");
								erYaPoint.remark = jsonObject.optString("remark");
								erYaPoint.radius = jsonObject.optInt("radius");
								// 转换坐标
								LatlngFactory.ConvertObjectData(erYaPoint);
								erYaPointBeans.add(erYaPoint);
							}
						}

					}
					// The container bean holds the filled list and goes under Entity.
					bundle.putSerializable("Entity", erYaPointBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}

	/**
	 * 获取当前设备相关联的设备，不包括本身
	 */
	public static Bundle getVehicleRelatedObjs(String cObjectId) {
		// Returns the ids of objects related to cObjectId as objectsStrings, with Result as an
		// int. result is a comma-separated string that is split into a list. Example: "5,7,9"
		// gives three entries, "5" gives one, and an empty result gives an empty list.
		Bundle bundle = new Bundle();
		try {
			// cObjectId is inserted as given into the objectid parameter.
			String url = String.format("%sGetVehicleRelatedObjs?objectid=%s",
					Network.PATH_V4, cObjectId);
			MyLogUtil.D("获取当前设备相关联的设备，不包括本身    url##  " + url);
			InputStream inputStream = Network.getResponse(url);
			String detail;
			if (inputStream != null) {
				detail = inputStreamTOString(inputStream, "UTF-8");
				MyLogUtil.D("获取当前设备相关联的设备，不包括本身  detail##  " + detail);
			} else {
				detail = "";
				MyLogUtil.D("获取当前设备相关联的设备，不包括本身  detail##  inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
			// A missing stream leaves detail "" and leads to the failure branch below.
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
				// The list is created before the error check, but it is stored only on success.
				ArrayList<String> objectsList = new ArrayList<>();
				if (resultcode == 0) {
					bundle.putInt("Result", 1);
					// result is read as text even if the server sends it as an array; optString
					// then gives the array's JSON text.
					String resultStr = object.optString("result");

					// An empty string skips splitting, so the stored list is empty.
					if (!StringUtils.isEmpty(resultStr)) {
						if (resultStr.contains(",")) {
							// split drops trailing empty strings, so "5,7," gives two entries,
							// while a leading or middle empty piece, as in ",5", stays as an empty
							// string.
							String[] objects = resultStr.split(",");
							for (int i = 0; i < objects.length; i++) {
								objectsList.add(objects[i]);
							}
						} else {
							objectsList.add(resultStr);
						}
					}
					// The list is put even when empty, so callers get a list on every success.
					bundle.putStringArrayList("objectsStrings", objectsList);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}

	/**
	 * 二押获取二押点相关信息
	 */
	public static Bundle getOnealarminfo(String StationID) {
		// Only reports whether the server accepted the request: Result 1 without Reason on
		// success, Result 0 with the lower-case reason otherwise. The result field is not read.
		Bundle bundle = new Bundle();
		// StationID is inserted as given.
		String url = String.format("%sonealarminfo?StationID=%s",
				Network.PATH_V4, StationID);
		MyLogUtil.D("二押获取二押点相关信息url ++   " + url);
		InputStream returnedInputStream = Network.getResponse(url);
		try {
			if (returnedInputStream != null) {
				String detail = inputStreamTOString(returnedInputStream,
						"UTF-8");
				MyLogUtil.D("二押获取二押点相关信息 detail##   ++   " + detail);
				if (detail != null) {
					JSONTokener jsonTokener;
					jsonTokener = new JSONTokener(detail.toString());
					JSONObject object = (JSONObject) jsonTokener.nextValue();
					int resultcode = object.optInt("error");
					// optInt reads a missing error as 0, which counts as a success.
					if (resultcode == 0) {
						bundle.putInt("Result", 1);
					} else {
						bundle.putInt("Result", 0);
						bundle.putString("Reason", object.optString("reason"));
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "解析失败");
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "解析失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "解析失败");
		}
		return bundle;
	}



    /**
     * 从服务器接口获取信息
     * 
     * @param holdid
     * @param content
     * @param login_trigger
     * @return
     */
    public static Bundle getMessageGoxByService(final String holdid,String[] content, boolean login_trigger) {
        // Requests the alarm message list of a hold. action is getalarmlist and holdid is the only
        // filled parameter, while stime, etime, uid, objectid and unreadmsgtype are sent empty. On
        // success the raw reply replaces the holdid + "_fengkong" cache entry that
        // getMessageGoxFromCacheToUI reads, and a NewTotalBoxBean is built and stored under
        // Entity.
        Bundle bundle = new Bundle();
        // Url
        String strUrl = String.format("%smessageBox?action=%s&stime=%s&etime=%s&uid=%s&objectid=%s&holdid=%s&unreadmsgtype=%s",
                Network.PATH_V4, "getalarmlist", "", "", "", "", holdid,
                "");

        // The URL carries no credentials, so it is logged in full.
        MyLogUtil.D("从服务器接口获取新数  ##   获取风控告警消息url ++   " + strUrl);
        
        MyLogUtil.D("从服务器接口获取新数  ##   获取风控告警消息 ++    holdid= " + holdid);
        // Http
        InputStream inputStream = Network.getResponse(strUrl);
        try {
            if (inputStream != null) {
                String content2 = inputStreamTOString(inputStream, "UTF-8");
                // Each switch is read from PreferenceUtil with true as the default, so a type
                // stays enabled until it is turned off. Power-off, long-stop and separate have one
                // switch each. The out-region type has two and the ErYa type three, which are
                // matched against group-name substrings below.
                boolean isOutOfPower = PreferenceUtil.getBoolean("powerOverButton", true);
                boolean isOutRegionBtn = PreferenceUtil.getBoolean("outRegistButton", true);
                boolean isOutEleFenceBtn = PreferenceUtil.getBoolean("outEfenceButton", true);
                boolean isInTwicePoint = PreferenceUtil.getBoolean("intoPointButton", true);
                boolean isInTwicePointAndStop = PreferenceUtil.getBoolean("pointStopButton", true);
                boolean isInTwicePointAndlongStop = PreferenceUtil.getBoolean("pointLongButton", true);
                boolean isLongStop = PreferenceUtil.getBoolean("pointLongStayButton", true);
                // This flag is read from the separateButton key and gates the 500205 type.
                boolean isInTwicePointAndStop1 = PreferenceUtil.getBoolean("separateButton", true);
                if (content2 != null) {

                    // A non-object body throws ClassCastException; the outer catch sets Result 0
                    // with a conversion-failure reason.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(content2.toString()).nextValue();
                    // The bean is built for every parse, but it is put into the Bundle only on
                    // success.
                    NewTotalBoxBean newTotalBoxBeanToUI = new NewTotalBoxBean();
                    int resultcode = jsonObject.optInt("error");
                    // optInt reads a missing error as 0, so such a reply is cached and parsed.
                    if (resultcode == 0) {
                    	
                    	// The cache is written only for an error-0 reply and before parsing, so a
                    	// parse failure further down still leaves the new reply cached.
                    	if (fileUtiels != null) {
                    	    fileUtiels.cache(holdid+"_fengkong","");//清空
                    		fileUtiels.cache(holdid+"_fengkong", content2);
    					}
                    	
                        bundle.putInt("Result", 1);
                        // When result is missing, nothing is parsed; the bean still gets empty
                        // lists and the "全部" entry with a total of 0.
                        JSONObject newOBject = jsonObject.optJSONObject("result");
                        ArrayList<NewMessageLongStopBoxBean> newMessageLongStopBoxBeans = new ArrayList<NewMessageLongStopBoxBean>();

                        ArrayList<NewMessageOutRegionBoxBean> newMessageOutRegionBoxBeans = new ArrayList<NewMessageOutRegionBoxBean>();

                        ArrayList<NewMessagePowerOffBoxBean> newMessagePowerOffBoxBeans = new ArrayList<NewMessagePowerOffBoxBean>();

                        ArrayList<NewMessageSeparateBoxBean> newMessageSeparateBoxBeans = new ArrayList<NewMessageSeparateBoxBean>();

                        ArrayList<NewMessageTwiceMortgageBoxBean> newMessageTwiceMortgageBoxBeans = new ArrayList<NewMessageTwiceMortgageBoxBean>();
                        // fengkongNames and fenKongNums are parallel. Each accepted type code adds
                        // one name and one count, and "全部" with the grand total is inserted at
                        // index 0 of both at the end.
                        ArrayList<String> fengkongNames = new ArrayList<String>();
                        ArrayList<String> fenKongNums = new ArrayList<String>();
                        
                        //设置 groupname
                        ArrayList<String> newMessageLongStopBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessageOutRegionBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessagePowerOffBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessageSeparateBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName = new ArrayList<String>();

                        // Combined list holding one NewTotalBoxBean per alarm of any type, in the
                        // order the types and groups are processed.
                        ArrayList<NewTotalBoxBean> newTotalBoxBeansFromService = new ArrayList<NewTotalBoxBean>();
                        
                        
                        //服务器返回来的数据 
                        
                        /** 组名和组数量   **/
                        
                        if (newOBject != null) {
                        	
                            // The order of content sets the order of names after "全部". A code
                            // outside 500201 to 500205, or whose switch is off, adds nothing.
                            if (content != null && content.length > 0) {
                                for (int i = 0; i < content.length; i++) {
                                    // Power-off alarms come from the PowerOff array. Each group
                                    // adds its name to the group-name list, and each of its items
                                    // adds one NewMessagePowerOffBoxBean and a NewTotalBoxBean
                                    // copy to the combined list.
                                    if (content[i].equals("500201") && isOutOfPower) {
                                        fengkongNames.add("断电");
                                        // A missing PowerOff array takes the else branch and
                                        // records a count of "0".
                                        JSONArray PowerOffJSONArray = newOBject.optJSONArray("PowerOff");
                                        
                                        if (PowerOffJSONArray != null && PowerOffJSONArray.length() > 0) {
                                            for (int j = 0; j < PowerOffJSONArray.length(); j++) {
                                                JSONObject PowerOffOBject = PowerOffJSONArray.optJSONObject(j);
                                                if (PowerOffOBject != null) {
                                                	 
                                                	// The group name is recorded before its items are
                                                	// read, so a group with no items still appears in
                                                	// the group-name list.
                                                	String mAlarmGroupName = PowerOffOBject.optString("AlarmGroupName");
                                                	newMessagePowerOffBoxBeansGroupName.add(mAlarmGroupName);
                                                	
                                                    // A group without an AlarmGroupList array
                                                    // contributes its name but no items.
                                                    JSONArray AlarmGroupListArray = PowerOffOBject.optJSONArray("AlarmGroupList");
                                                    if (AlarmGroupListArray != null && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessagePowerOffBoxBean powerOffBoxBean = new NewMessagePowerOffBoxBean();
                                                            JSONObject jsonObject1 = AlarmGroupListArray.optJSONObject(k);
                                                            // Both name fields of the typed bean get the group's
                                                            // AlarmGroupName text.
                                                            powerOffBoxBean.alarmGroupName = mAlarmGroupName;
                                                            // This reads the same AlarmGroupName field again, so
                                                            // alarmGroupNameId equals alarmGroupName.
                                                            powerOffBoxBean.alarmGroupNameId = PowerOffOBject
                                                                    .optString("AlarmGroupName");
                                                            powerOffBoxBean.recid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.objectid = jsonObject1.optString("objectid");
                                                            // With login_trigger set, the vehicle number is
                                                            // masked; the combined bean copies the masked value
                                                            // below.
                                                            if (login_trigger) {
                                                                powerOffBoxBean.vehiclenum = "******";
                                                            } else {
                                                                powerOffBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            powerOffBoxBean.eventdesc = jsonObject1.optString("eventdesc");
                                                            powerOffBoxBean.lon = jsonObject1.optDouble("lon");
                                                            powerOffBoxBean.lat = jsonObject1.optDouble("lat");
                                                            powerOffBoxBean.addr = jsonObject1.optString("addr");
                                                            powerOffBoxBean.time = jsonObject1.optString("time");
                                                            // ConvertObjectData is called after lon and lat are
                                                            // set on the typed bean, and before the combined
                                                            // bean copies them.
                                                            LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                            newMessagePowerOffBoxBeans.add(powerOffBoxBean);

                                                            // The combined bean copies the typed bean's fields
                                                            // after ConvertObjectData has run, so both hold the
                                                            // same coordinates.
                                                            tempTotalBoxBean.alarmGroupNameId = powerOffBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                            tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                            tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                            tempTotalBoxBean.time = powerOffBoxBean.time;
                                                            // gropuName and groupId label the combined entry
                                                            // with its type: the Chinese type name and the code
                                                            // that selected it.
                                                            tempTotalBoxBean.gropuName = "断电";
                                                            tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                            // groupId and showTimeTag both carry the type code,
                                                            // so entries of all five types can be told apart in
                                                            // one list.
                                                            tempTotalBoxBean.groupId = "500201";
                                                            tempTotalBoxBean.showTimeTag = "500201";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            // The count is the size of the type's list so far. If
                                            // the same code appears twice in content, the second
                                            // count also includes the first pass's items.
                                            if (newMessagePowerOffBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessagePowerOffBoxBeans.size()));
                                            }
                                        }else{
                                        	 // An empty or missing array still adds a count of
                                        	 // "0", keeping names and counts aligned.
                                        	 fenKongNums.add("0");
                                        }
                                    }
                                    // The out-region name is added while either of its two
                                    // switches is on; groups are then filtered one by one by name.
                                    if (isOutRegionBtn || isOutEleFenceBtn) {
                                        if (content[i].equals("500202")) {
                                            fengkongNames.add("越界");
                                            // Out-region items carry alarmid, alarmtype, rcvtime,
                                            // speed, direct and polygonid instead of recid,
                                            // eventdesc and time.
                                            JSONArray OutRegionJSONArray = newOBject.optJSONArray("OutRegion");
                                            if (OutRegionJSONArray != null && OutRegionJSONArray.length() > 0) {
                                                for (int j = 0; j < OutRegionJSONArray.length(); j++) {
                                                    JSONObject PowerOffOBject = OutRegionJSONArray.optJSONObject(j);
                                                    if (PowerOffOBject != null) {
                                                        String AlarmGroupNameString = PowerOffOBject
                                                                .optString("AlarmGroupName");
                                                        JSONArray AlarmGroupListArray = PowerOffOBject
                                                                .optJSONArray("AlarmGroupList");
                                                        // The group name is recorded before the filter check
                                                        // below, so skipped groups still appear in the
                                                        // group-name list.
                                                        newMessageOutRegionBoxBeansGroupName.add(AlarmGroupNameString);
                                                        // A group whose name contains a switched-off
                                                        // substring is skipped after its name was recorded.
                                                        // Example: with outRegistButton false, a group whose
                                                        // name contains "出行政区" is skipped, while one
                                                        // containing "出电子围栏" is kept.
                                                        if ((!isOutRegionBtn && AlarmGroupNameString.contains("出行政区"))
                                                                || (!isOutEleFenceBtn && AlarmGroupNameString
                                                                        .contains("出电子围栏"))) {
                                                            continue;
                                                        }
                                                        if (AlarmGroupListArray != null
                                                                && AlarmGroupListArray.length() > 0) {
                                                            // Each item becomes a typed bean plus a combined
                                                            // copy, as for power-off.
                                                            for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                                NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                                NewMessageOutRegionBoxBean longStopBoxBean = new NewMessageOutRegionBoxBean();
                                                                JSONObject jsonObject1 = AlarmGroupListArray
                                                                        .optJSONObject(k);
                                                                // Both name fields get the group name string.
                                                                longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                                longStopBoxBean.alarmid = jsonObject1.optString("alarmid");
                                                                longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                                if (login_trigger) {
                                                                    longStopBoxBean.vehiclenum = "******";
                                                                } else {
                                                                    longStopBoxBean.vehiclenum = jsonObject1
                                                                            .optString("vehiclenum");
                                                                }
                                                                longStopBoxBean.alarmtype = jsonObject1
                                                                        .optString("alarmtype");
                                                                longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                                longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                                longStopBoxBean.alarmtypeid = jsonObject1
                                                                        .optString("alarmtypeid");
                                                                longStopBoxBean.rcvtime = jsonObject1
                                                                        .optString("rcvtime");
                                                                longStopBoxBean.speed = jsonObject1
                                                                        .optString("speed");
                                                                longStopBoxBean.direct = jsonObject1
                                                                        .optString("direct");
                                                                longStopBoxBean.addr = jsonObject1.optString("addr");
                                                                longStopBoxBean.polygonid = jsonObject1
                                                                        .optString("polygonid");
                                                                // ConvertObjectData runs on the typed bean before
                                                                // the combined copy is filled.
                                                                LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                                newMessageOutRegionBoxBeans.add(longStopBoxBean);
                                                                // The combined copy takes the out-region fields one
                                                                // by one from the typed bean.
                                                                tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                                tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                                tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                                tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                                tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                                tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                                tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                                tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                                tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                                tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                                tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                                tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;
                                                                // The combined entry is labelled with the type name
                                                                // "越界" and code 500202.
                                                                tempTotalBoxBean.gropuName = "越界";
                                                                tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                                tempTotalBoxBean.groupId = "500202";
                                                                tempTotalBoxBean.showTimeTag = "500202";
                                                                newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The count is the running size of the out-region
                                                // list, including items of groups kept by the filter
                                                // only.
                                                if (newMessageOutRegionBoxBeans != null) {
                                                    fenKongNums.add(String.valueOf(newMessageOutRegionBoxBeans.size()));
                                                }
                                            }else{
                                            	// An empty or missing OutRegion array gives a count
                                            	// of "0".
                                            	fenKongNums.add("0");
                                            }
                                        }
                                    }

                                    // The ErYa name is added while any of its three switches is
                                    // on.
                                    if (isInTwicePoint || isInTwicePointAndStop || isInTwicePointAndlongStop) {
                                        if (content[i].equals("500203")) {
                                            fengkongNames.add("二押");
                                            // Items come from the TwiceMortgage array and have the
                                            // same fields as out-region items.
                                            JSONArray TwicePointJSONArray = newOBject.optJSONArray("TwiceMortgage");
                                            if (TwicePointJSONArray != null && TwicePointJSONArray.length() > 0) {
                                                for (int j = 0; j < TwicePointJSONArray.length(); j++) {
                                                    JSONObject PowerOffOBject = TwicePointJSONArray.optJSONObject(j);
                                                    if (PowerOffOBject != null) {

                                                        String AlarmGroupNameString = PowerOffOBject
                                                                .optString("AlarmGroupName");
                                                        JSONArray AlarmGroupListArray = PowerOffOBject
                                                                .optJSONArray("AlarmGroupList");
                                                        // The group name is recorded before filtering, as
                                                        // with out-region groups.
                                                        newMessageTwiceMortgageBoxBeansGroupName.add(AlarmGroupNameString);
                                                        // Each switch that is off removes the groups whose
                                                        // names contain its substring; a name matching none
                                                        // of the three substrings is always kept.
                                                        if ((!isInTwicePoint && AlarmGroupNameString.contains("进二押点"))
                                                                || (!isInTwicePointAndStop && AlarmGroupNameString
                                                                        .contains("二押点停留"))
                                                                || (!isInTwicePointAndlongStop && AlarmGroupNameString
                                                                        .contains("二押点久留"))) {
                                                            continue;
                                                        }
                                                        if (AlarmGroupListArray != null
                                                                && AlarmGroupListArray.length() > 0) {
                                                            for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                                NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                                NewMessageTwiceMortgageBoxBean longStopBoxBean = new NewMessageTwiceMortgageBoxBean();
                                                                JSONObject jsonObject1 = AlarmGroupListArray
                                                                        .optJSONObject(k);
                                                                // Both name fields get the group name string.
                                                                longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                                longStopBoxBean.alarmid = jsonObject1.optString("alarmid");
                                                                longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                                if (login_trigger) {
                                                                    longStopBoxBean.vehiclenum = "******";
                                                                } else {
                                                                    longStopBoxBean.vehiclenum = jsonObject1
                                                                            .optString("vehiclenum");
                                                                }
                                                                longStopBoxBean.alarmtype = jsonObject1
                                                                        .optString("alarmtype");
                                                                longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                                longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                                longStopBoxBean.alarmtypeid = jsonObject1
                                                                        .optString("alarmtypeid");
                                                                longStopBoxBean.rcvtime = jsonObject1
                                                                        .optString("rcvtime");
                                                                longStopBoxBean.speed = jsonObject1
                                                                        .optString("speed");
                                                                longStopBoxBean.direct = jsonObject1
                                                                        .optString("direct");
                                                                longStopBoxBean.addr = jsonObject1.optString("addr");
                                                                longStopBoxBean.polygonid = jsonObject1
                                                                        .optString("polygonid");
                                                                // ConvertObjectData runs after lon and lat are set,
                                                                // before the combined copy.
                                                                LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                                newMessageTwiceMortgageBoxBeans.add(longStopBoxBean);
                                                                tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                                tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                                tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                                tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                                tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                                tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                                tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                                tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                                tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                                tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                                tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                                tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;
                                                                // The combined entry is labelled with the type name
                                                                // "二押" and code 500203.
                                                                tempTotalBoxBean.gropuName = "二押";
                                                                tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                                tempTotalBoxBean.groupId = "500203";
                                                                tempTotalBoxBean.showTimeTag = "500203";
                                                                newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                            }
                                                        }
                                                    }
                                                }
                                                // Running size of the ErYa list, taken after all its
                                                // groups were processed.
                                                if (newMessageTwiceMortgageBoxBeans != null) {
                                                    fenKongNums.add(String
                                                            .valueOf(newMessageTwiceMortgageBoxBeans.size()));
                                                }
                                            }else{
                                            	 fenKongNums.add("0");
                                            }
                                        }
                                    }

                                    // LongStop groups are not filtered by name; only the single
                                    // switch decides.
                                    if (content[i].equals("500204") && isLongStop) {
                                        fengkongNames.add("长停");
                                        // A missing LongStop array adds a count of "0".
                                        JSONArray LongStopJSONArray = newOBject.optJSONArray("LongStop");
                                        if (LongStopJSONArray != null && LongStopJSONArray.length() > 0) {
                                            for (int j = 0; j < LongStopJSONArray.length(); j++) {
                                                JSONObject LongStopOBject = LongStopJSONArray.optJSONObject(j);
                                                if (LongStopOBject != null) {
                                                    String AlarmGroupNameString = LongStopOBject
                                                            .optString("AlarmGroupName");
                                                    JSONArray AlarmGroupListArray = LongStopOBject
                                                            .optJSONArray("AlarmGroupList");
                                                    // The group name is recorded even when the group has
                                                    // no items.
                                                    newMessageLongStopBoxBeansGroupName.add(AlarmGroupNameString);
                                                    if (AlarmGroupListArray != null
                                                            && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageLongStopBoxBean longStopBoxBean = new NewMessageLongStopBoxBean();
                                                            JSONObject jsonObject1 = AlarmGroupListArray
                                                                    .optJSONObject(k);
                                                            longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                            // recid is read for both recid and alarmtypeid, as
                                                            // in the power-off branch.
                                                            longStopBoxBean.recid = jsonObject1.optString("recid");
                                                            longStopBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                            if (login_trigger) {
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            longStopBoxBean.eventdesc = jsonObject1
                                                                    .optString("eventdesc");
                                                            longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                            longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                            longStopBoxBean.addr = jsonObject1.optString("addr");
                                                            longStopBoxBean.time = jsonObject1.optString("time");
                                                            // ConvertObjectData runs after lon and lat are set.
                                                            LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                            newMessageLongStopBoxBeans.add(longStopBoxBean);
                                                            tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            tempTotalBoxBean.recid = longStopBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = longStopBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                            tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                            tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                            tempTotalBoxBean.time = longStopBoxBean.time;
                                                            tempTotalBoxBean.gropuName = "长停";
                                                            tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.groupId = "500204";
                                                            tempTotalBoxBean.showTimeTag = "500204";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            // Running size of the long-stop list.
                                            if (newMessageLongStopBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageLongStopBoxBeans.size()));
                                            }
                                        }else{
                                        	  fenKongNums.add("0");
                                        }
                                    }
                                    // The separate type is gated by the flag read from the
                                    // separateButton key.
                                    if (content[i].equals("500205") && isInTwicePointAndStop1) {
                                        fengkongNames.add("分离");
                                        // Items come from the Separate array and have the same
                                        // fields as power-off items.
                                        JSONArray LongStopJSONArray = newOBject.optJSONArray("Separate");
                                        if (LongStopJSONArray != null && LongStopJSONArray.length() > 0) {
                                            for (int j = 0; j < LongStopJSONArray.length(); j++) {
                                                JSONObject LongStopOBject = LongStopJSONArray.optJSONObject(j);
                                                if (LongStopOBject != null) {
                                                    String AlarmGroupNameString = LongStopOBject
                                                            .optString("AlarmGroupName");
                                                    JSONArray AlarmGroupListArray = LongStopOBject
                                                            .optJSONArray("AlarmGroupList");
                                                    // The group name is recorded before its items are
                                                    // read.
                                                    newMessageSeparateBoxBeansGroupName.add(AlarmGroupNameString);
                                                    if (AlarmGroupListArray != null
                                                            && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageSeparateBoxBean powerOffBoxBean = new NewMessageSeparateBoxBean();
                                                            JSONObject jsonObject1 = AlarmGroupListArray
                                                                    .optJSONObject(k);
                                                            powerOffBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            powerOffBoxBean.alarmGroupName = AlarmGroupNameString;
                                                            powerOffBoxBean.recid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.objectid = jsonObject1.optString("objectid");
                                                            if (login_trigger) {
                                                                powerOffBoxBean.vehiclenum = "******";
                                                            } else {
                                                                powerOffBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            powerOffBoxBean.eventdesc = jsonObject1
                                                                    .optString("eventdesc");
                                                            powerOffBoxBean.lon = jsonObject1.optDouble("lon");
                                                            powerOffBoxBean.lat = jsonObject1.optDouble("lat");
                                                            powerOffBoxBean.addr = jsonObject1.optString("addr");
                                                            powerOffBoxBean.time = jsonObject1.optString("time");
                                                            // ConvertObjectData runs after lon and lat are set.
                                                            LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                            newMessageSeparateBoxBeans.add(powerOffBoxBean);
                                                            tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                            tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                            tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                            tempTotalBoxBean.time = powerOffBoxBean.time;
                                                            tempTotalBoxBean.gropuName = "分离";
                                                            tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.groupId = "500205";
                                                            tempTotalBoxBean.showTimeTag = "500205";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            // Running size of the separate list.
                                            if (newMessageSeparateBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageSeparateBoxBeans.size()));
                                            }
                                        }else{
                                        	 fenKongNums.add("0");
                                        }
                                    }
                                }
                            }
                        }
                        // The typed lists are handed to the setters even when empty, so all five
                        // are set on the bean.
                        newTotalBoxBeanToUI.setNewMessageLongStopBoxBeans(newMessageLongStopBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeans(newMessageOutRegionBoxBeans);
                        newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeans(newMessagePowerOffBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageSeparateBoxBeans(newMessageSeparateBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeans(newMessageTwiceMortgageBoxBeans);
                        
                        
                        //设置所有的groupname
                        newTotalBoxBeanToUI.setNewMessageLongStopBoxBeansGroupName(newMessageLongStopBoxBeansGroupName);
                        // The group-name lists can name groups that contributed no items, either
                        // because their list was empty or because a switch filtered them out.
                        newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeansGroupName(newMessageOutRegionBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeansGroupName(newMessagePowerOffBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeansGroupName(newMessageTwiceMortgageBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessageSeparateBoxBeansGroupName(newMessageSeparateBoxBeansGroupName);
                        // The grand total sums the five typed lists, so items dropped by group
                        // filters are not counted. Example: 3 power-off and 2 long-stop items give
                        // 5.
                        int allFengKongs = newMessageLongStopBoxBeans.size() + newMessageOutRegionBoxBeans.size()
                                + newMessagePowerOffBoxBeans.size() + newMessageSeparateBoxBeans.size()
                                + newMessageTwiceMortgageBoxBeans.size();
                        MyLogUtil.D("筛 ## 服务 计算全部的风控报警次##   " + allFengKongs);
                        // Inserting at index 0 shifts the per-type entries right, so index i+1 of
                        // both lists is the i-th accepted code.
                        fengkongNames.add(0, "全部");
                        // The total is stored as text to match the other counts.
                        fenKongNums.add(0, String.valueOf(allFengKongs));
                        // The integer total is set separately from the text list.
                        newTotalBoxBeanToUI.setFengKongTotal(allFengKongs);
                        newTotalBoxBeanToUI.setFengKongName(fengkongNames);
                        newTotalBoxBeanToUI.setFengKongNums(fenKongNums);

                        // The combined list goes onto the bean next to the five typed lists.
                        newTotalBoxBeanToUI.setNewTotalBoxBeans(newTotalBoxBeansFromService);

                        // Result 1 was put before parsing; a failure after that point goes to the
                        // outer catch, which overwrites Result with 0.
                        bundle.putSerializable("Entity", newTotalBoxBeanToUI);
                    } else {
                        // A non-zero error leaves the cache unchanged and gives the lower-case
                        // reason.
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", jsonObject.optString("reason"));
                    }
                } else {
                	
                	
                    // This branch is not reached, because inputStreamTOString never returns null.
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "解析失败");
                }
            } else {
            	// A null stream gives Result 0 with a connection-failure reason.
            	MyLogUtil.D("获取风控告警消息  从服务器  输入流为null  ");
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one after Result 1 was set, ends with Result 0.
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }


    /**
     * 从缓存中读取风控告警消息 holdid : 缓存键前缀 contentList : 要处理的告警类型
     * login_trigger: 为 true 时隐藏车牌号
     */
    public static Bundle getMessageGoxFromCacheToUI(String holdid, String[] contentList, boolean login_trigger) {
        // Rebuilds the same NewTotalBoxBean from the holdid + "_fengkong" cache entry using the
        // current switch values, so changing a switch changes the output without a new request.
        // After reading the entry, it writes the same text back under the same key.
        Bundle bundle = new Bundle();
        try {

            String detail = null;
            // 开关

            boolean powerOverButton = PreferenceUtil.getBoolean("powerOverButton", true);
            // Same keys and defaults as getMessageGoxByService; here the variables carry the key
            // names.
            boolean outRegistButton = PreferenceUtil.getBoolean("outRegistButton", true);
            boolean outEfenceButton = PreferenceUtil.getBoolean("outEfenceButton", true);
            boolean intoPointButton = PreferenceUtil.getBoolean("intoPointButton", true);
            boolean pointStopButton = PreferenceUtil.getBoolean("pointStopButton", true);
            boolean pointLongButton = PreferenceUtil.getBoolean("pointLongButton", true);
            boolean pointLongStayButton = PreferenceUtil.getBoolean("pointLongStayButton", true);
            boolean separateButton = PreferenceUtil.getBoolean("separateButton", true);

            // Without a cache helper, detail stays null and the call reports a parse failure.
            if (fileUtiels != null) {
                detail = fileUtiels.getJsonByKey(holdid + "_fengkong");
            }
            // An empty or missing entry gives Result 0 with a parse-failure reason; no request is
            // made in that case.
            if (!StringUtils.isEmpty(detail)) {
                // 解析的 json 数据
                JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                // The bean is built for each parse but is stored only on success.
                NewTotalBoxBean newTotalBoxBeanToUI = new NewTotalBoxBean();
                // 解析 error 字段
                int resultcode = object.optInt("error");
                MyLogUtil.D("获取风控告警消息() 从缓存中 detail ++      holdid=  " + holdid);
                if (resultcode == 0) {
                    // The entry is written empty and then with the same text it was just read
                    // from.
                    if (fileUtiels != null) {
                        fileUtiels.cache(holdid + "_fengkong", "");
                        fileUtiels.cache(holdid + "_fengkong", detail);
                    }
                    // Result 1 is put before parsing; a later exception replaces it with 0.
                    bundle.putInt("Result", 1);
                    // 提交成功解析result
                    JSONObject resultObject = object.optJSONObject("result");
                    // 各风控类型的告警消息
                    ArrayList<NewMessageLongStopBoxBean> newMessageLongStopBoxBeans = new ArrayList<NewMessageLongStopBoxBean>();
                    ArrayList<NewMessageOutRegionBoxBean> newMessageOutRegionBoxBeans = new ArrayList<NewMessageOutRegionBoxBean>();
                    ArrayList<NewMessagePowerOffBoxBean> newMessagePowerOffBoxBeans = new ArrayList<NewMessagePowerOffBoxBean>();
                    ArrayList<NewMessageSeparateBoxBean> newMessageSeparateBoxBeans = new ArrayList<NewMessageSeparateBoxBean>();
                    ArrayList<NewMessageTwiceMortgageBoxBean> newMessageTwiceMortgageBoxBeans = new ArrayList<NewMessageTwiceMortgageBoxBean>();

                    // 父级目录 风控名称
                    ArrayList<String> fengkongNames = new ArrayList<String>();
                    // 父级目录 风控名称条目数量
                    ArrayList<String> fenKongNums = new ArrayList<String>();

                    ////////////////////////////////////////////////////////
                    // 各风控类型的分组名称
                    ArrayList<String> newMessageLongStopBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessageOutRegionBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessagePowerOffBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessageSeparateBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName = new ArrayList<String>();
                    ////////////////////////////////////////////////////////
                    //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                    ArrayList<NewTotalBoxBean> newTotalBoxBeans = new ArrayList<NewTotalBoxBean>();

                    // A missing result object leaves only the "全部" entry, with a total of 0.
                    if (resultObject != null) {
                        // A null or empty contentList adds no type entries.
                        if (contentList != null && contentList.length > 0) {
                            // key :" 越界 二押 长停 分离 断电 ",拿到对应要处理的数据：根据开关的状态
                            for (int i = 0; i < contentList.length; i++) {

                                // 断电
                                if (contentList[i].equals("500201") && powerOverButton) {
                                    // Same power-off handling as the service method, reading from
                                    // the cached text.
                                    fengkongNames.add("断电");
                                    // A missing PowerOff array gives a count of "0".
                                    JSONArray allJsonArray = resultObject.optJSONArray("PowerOff");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                newMessagePowerOffBoxBeansGroupName.add(alarmGroupName);
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessagePowerOffBoxBean powerOffBoxBean = new NewMessagePowerOffBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        // Both name fields get the group name.
                                                        powerOffBoxBean.alarmGroupName = alarmGroupName;
                                                        powerOffBoxBean.alarmGroupNameId = alarmGroupName;
                                                        // 告警id
                                                        powerOffBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        powerOffBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        powerOffBoxBean.objectid = jsonObject.optString("objectid");
                                                        // 车牌号
                                                        powerOffBoxBean.vehiclenum = login_trigger ? "******" : jsonObject.optString("vehiclenum");
                                                        // 报警内容
                                                        powerOffBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        powerOffBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        powerOffBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        powerOffBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        powerOffBoxBean.time = jsonObject.optString("time");

                                                        // ConvertObjectData runs after lon and lat are set,
                                                        // before the combined copy.
                                                        LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                        newMessagePowerOffBoxBeans.add(powerOffBoxBean);

                                                        // The combined bean copies the typed bean's values
                                                        // after the conversion.
                                                        tempTotalBoxBean.alarmGroupNameId = powerOffBoxBean.alarmGroupName;
                                                        tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                        tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                        tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                        // 车牌号
                                                        if (login_trigger) {
                                                            tempTotalBoxBean.vehiclenum = "******";
                                                        } else {
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                        }


                                                        tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                        tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                        tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                        tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                        tempTotalBoxBean.time = powerOffBoxBean.time;
                                                        // The combined entry is labelled with the type name
                                                        // and code 500201.
                                                        tempTotalBoxBean.gropuName = "断电";
                                                        tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500201";
                                                        tempTotalBoxBean.showTimeTag = "500201";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);
                                                    }
                                                }
                                            }
                                        }
                                        // Running size of the power-off list.
                                        if (newMessagePowerOffBoxBeans != null) {
                                            fenKongNums.add(String.valueOf(newMessagePowerOffBoxBeans.size()));
                                        }
                                    } else {
                                        // An empty or missing PowerOff array gives "0".
                                        fenKongNums.add("0");
                                    }
                                }

                                // 越界
                                if (outRegistButton || outEfenceButton) {
                                    // The out-region name is added while either switch is on.
                                    if (contentList[i].equals("500202")) {
                                        fengkongNames.add("越界");
                                        JSONArray allJsonArray = resultObject.optJSONArray("OutRegion");
                                        if (allJsonArray != null && allJsonArray.length() > 0) {
                                            for (int j = 0; j < allJsonArray.length(); j++) {
                                                JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                                if (jsonObjectParent != null) {
                                                    String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                    JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                    // In the filter below, && binds tighter than ||, so
                                                    // it reads as (region switch off and name matches)
                                                    // or (fence switch off and name matches), the same
                                                    // condition as in getMessageGoxByService.
                                                    newMessageOutRegionBoxBeansGroupName.add(alarmGroupName);

                                                    // 跳过开关已关闭的分组
                                                    if (!outRegistButton && alarmGroupName.contains("出行政区") ||
                                                            !outEfenceButton && alarmGroupName.contains("出电子围栏")) {
                                                        continue;
                                                    }

                                                    if (alarmGroupListArray != null
                                                            && alarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageOutRegionBoxBean longStopBoxBean = new NewMessageOutRegionBoxBean();
                                                            // Child Item
                                                            JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                            longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                            longStopBoxBean.alarmGroupName = alarmGroupName;
                                                            // 报警id
                                                            longStopBoxBean.alarmid = jsonObject.optString("alarmid");
                                                            // 选中的对象ID
                                                            longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                            // 车牌号
                                                            if (login_trigger) {
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                            }

                                                            // 报警类型
                                                            longStopBoxBean.alarmtype = jsonObject.optString("alarmtype");
                                                            // 经度
                                                            longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                            // 纬度
                                                            longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                            // 报警类型ID
                                                            longStopBoxBean.alarmtypeid = jsonObject.optString("alarmtypeid");
                                                            // 接受时间
                                                            longStopBoxBean.rcvtime = jsonObject.optString("rcvtime");
                                                            // 速度
                                                            longStopBoxBean.speed = jsonObject.optString("speed");
                                                            // 方向
                                                            longStopBoxBean.direct = jsonObject.optString("direct");
                                                            // 地址
                                                            longStopBoxBean.addr = jsonObject.optString("addr");
                                                            // 多边形ID
                                                            longStopBoxBean.polygonid = jsonObject.optString("polygonid");

                                                            // ConvertObjectData runs after lon and lat are set.
                                                            LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                            newMessageOutRegionBoxBeans.add(longStopBoxBean);

                                                            tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
                                                            tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                            tempTotalBoxBean.objectid = longStopBoxBean.objectid;

                                                            tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;

                                                            tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                            tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                            tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                            tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                            tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                            tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                            tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                            tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;

                                                            tempTotalBoxBean.gropuName = "越界";
                                                            tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                            // 风控标识
                                                            tempTotalBoxBean.groupId = "500202";
                                                            tempTotalBoxBean.showTimeTag = "500202";
                                                            //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                            newTotalBoxBeans.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }

                                            // Running size of the out-region list.
                                            if (newMessageOutRegionBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageOutRegionBoxBeans.size()));
                                            }
                                        } else {
                                            // An empty or missing OutRegion array gives "0".
                                            fenKongNums.add("0");
                                        }
                                    }
                                }

                                // 二押
                                if (intoPointButton || pointStopButton || pointLongButton) {
                                    // The ErYa name is added while any of the three switches is
                                    // on.
                                    if (contentList[i].equals("500203")) {
                                        fengkongNames.add("二押");

                                        JSONArray allJsonArray = resultObject.optJSONArray("TwiceMortgage");
                                        if (allJsonArray != null && allJsonArray.length() > 0) {
                                            for (int j = 0; j < allJsonArray.length(); j++) {
                                                JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                                if (jsonObjectParent != null) {
                                                    String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                    JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                    // The group name is recorded before filtering. The
                                                    // three switch conditions below are joined with ||,
                                                    // and each has its own && pair.
                                                    newMessageTwiceMortgageBoxBeansGroupName.add(alarmGroupName);


                                                    // 跳过开关已关闭的分组
                                                    if (!intoPointButton && alarmGroupName.contains("进二押点") ||
                                                            !pointStopButton && alarmGroupName.contains("二押点停留") ||
                                                            !pointLongButton && alarmGroupName.contains("二押点久留")) {
                                                        continue;
                                                    }


                                                    if (alarmGroupListArray != null
                                                            && alarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageTwiceMortgageBoxBean longStopBoxBean = new NewMessageTwiceMortgageBoxBean();
                                                            // Child Item
                                                            JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                            longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                            longStopBoxBean.alarmGroupName = alarmGroupName;
                                                            // 报警id
                                                            longStopBoxBean.alarmid = jsonObject.optString("alarmid");
                                                            // 选中的对象ID
                                                            longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                            // 车牌号
                                                            if (login_trigger) {
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                            }

                                                            // 报警类型
                                                            longStopBoxBean.alarmtype = jsonObject.optString("alarmtype");
                                                            // 经度
                                                            longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                            // 纬度
                                                            longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                            // 报警类型ID
                                                            longStopBoxBean.alarmtypeid = jsonObject.optString("alarmtypeid");
                                                            // 接受时间
                                                            longStopBoxBean.rcvtime = jsonObject.optString("rcvtime");
                                                            // 速度
                                                            longStopBoxBean.speed = jsonObject.optString("speed");
                                                            // 方向
                                                            longStopBoxBean.direct = jsonObject.optString("direct");
                                                            // 地址
                                                            longStopBoxBean.addr = jsonObject.optString("addr");
                                                            // 多边形ID
                                                            longStopBoxBean.polygonid = jsonObject.optString("polygonid");

                                                            // ConvertObjectData runs after lon and lat are set.
                                                            LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                            newMessageTwiceMortgageBoxBeans.add(longStopBoxBean);

                                                            tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
                                                            tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                            tempTotalBoxBean.objectid = longStopBoxBean.objectid;

                                                            tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;

                                                            tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                            tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                            tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                            tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                            tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                            tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                            tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                            tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;

                                                            tempTotalBoxBean.gropuName = "二押";
                                                            tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                            // 风控标识
                                                            tempTotalBoxBean.groupId = "500203";
                                                            tempTotalBoxBean.showTimeTag = "500203";
                                                            // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                            newTotalBoxBeans.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }

                                            if (newMessageTwiceMortgageBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageTwiceMortgageBoxBeans.size()));
                                            }
                                        } else {
                                            fenKongNums.add("0");
                                        }
                                    }
                                }
                                // 长停
                                if (contentList[i].equals("500204") && pointLongStayButton) {
                                    fengkongNames.add("长停");
                                    JSONArray allJsonArray = resultObject.optJSONArray("LongStop");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                newMessageLongStopBoxBeansGroupName.add(alarmGroupName);

                                                // A group without AlarmGroupList contributes only
                                                // its name.
                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessageLongStopBoxBean longStopBoxBean = new NewMessageLongStopBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                        longStopBoxBean.alarmGroupName = alarmGroupName;
                                                        // 告警id
                                                        longStopBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        longStopBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                        if (login_trigger) {
                                                            longStopBoxBean.vehiclenum = "******";
                                                        } else {
                                                            longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                        }


                                                        // 报警内容
                                                        longStopBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        longStopBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        longStopBoxBean.time = jsonObject.optString("time");


                                                        // ConvertObjectData runs after lon and lat are set.
                                                        LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                        newMessageLongStopBoxBeans.add(longStopBoxBean);

                                                        tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
                                                        tempTotalBoxBean.recid = longStopBoxBean.recid;
                                                        tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                        tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                        tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;

                                                        tempTotalBoxBean.eventdesc = longStopBoxBean.eventdesc;
                                                        tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                        tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                        tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                        tempTotalBoxBean.time = longStopBoxBean.time;
                                                        tempTotalBoxBean.gropuName = "长停";
                                                        tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500204";
                                                        tempTotalBoxBean.showTimeTag = "500204";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);
                                                    }
                                                }
                                            }
                                        }

                                        // Running size of the long-stop list.
                                        if (newMessageLongStopBoxBeans != null) {
                                            fenKongNums.add(String.valueOf(newMessageLongStopBoxBeans.size()));
                                        }
                                    } else {
                                        fenKongNums.add("0");
                                    }
                                }

                                // 分离
                                if (contentList[i].equals("500205") && separateButton) {
                                    fengkongNames.add("分离");

                                    JSONArray allJsonArray = resultObject.optJSONArray("Separate");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                // The group name is recorded before its items are
                                                // read.
                                                newMessageSeparateBoxBeansGroupName.add(alarmGroupName);

                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessageSeparateBoxBean powerOffBoxBean = new NewMessageSeparateBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        powerOffBoxBean.alarmGroupNameId = alarmGroupName;
                                                        powerOffBoxBean.alarmGroupName = alarmGroupName;
                                                        // 告警id
                                                        powerOffBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        powerOffBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        powerOffBoxBean.objectid = jsonObject.optString("objectid");
                                                        // 车牌号
                                                        if (login_trigger) {
                                                            powerOffBoxBean.vehiclenum = "******";
                                                        } else {
                                                            powerOffBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                        }

                                                        // 报警内容
                                                        powerOffBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        powerOffBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        powerOffBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        powerOffBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        powerOffBoxBean.time = jsonObject.optString("time");

                                                        // ConvertObjectData runs after lon and lat are set.
                                                        LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                        newMessageSeparateBoxBeans.add(powerOffBoxBean);


                                                        tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
                                                        tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                        tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                        tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                        tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;

                                                        tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                        tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                        tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                        tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                        tempTotalBoxBean.time = powerOffBoxBean.time;
                                                        tempTotalBoxBean.gropuName = "分离";
                                                        tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500205";
                                                        tempTotalBoxBean.showTimeTag = "500205";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);

                                                    }
                                                }
                                            }

                                        }
                                        // Running size of the separate list.
                                        if (newMessageSeparateBoxBeans != null) {
                                            fenKongNums.add(String.valueOf(newMessageSeparateBoxBeans.size()));
                                        }
                                    } else {
                                        fenKongNums.add("0");
                                    }
                                }
                            }
                        }
                    }

                    // All five typed lists go onto the bean, including empty ones.
                    newTotalBoxBeanToUI.setNewMessageLongStopBoxBeans(newMessageLongStopBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeans(newMessageOutRegionBoxBeans);
                    newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeans(newMessagePowerOffBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageSeparateBoxBeans(newMessageSeparateBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeans(newMessageTwiceMortgageBoxBeans);

                    newTotalBoxBeanToUI.setNewMessageLongStopBoxBeansGroupName(newMessageLongStopBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeansGroupName(newMessageOutRegionBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeansGroupName(newMessagePowerOffBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeansGroupName(newMessageTwiceMortgageBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageSeparateBoxBeansGroupName(newMessageSeparateBoxBeansGroupName);


                    // 设置告警消息总数
                    int allFengKongs = newMessageLongStopBoxBeans.size() + newMessageOutRegionBoxBeans.size() + newMessagePowerOffBoxBeans.size()
                            + newMessageSeparateBoxBeans.size() + newMessageTwiceMortgageBoxBeans.size();

                    // 风控告警消息总数
                    MyLogUtil.D("筛 ## 缓存 计算全部的风控报警次##   " + allFengKongs);

                    // Here the total is stored before "全部" is inserted, the reverse of the service
                    // method; the resulting values are the same.
                    newTotalBoxBeanToUI.setFengKongTotal(allFengKongs);
                    fengkongNames.add(0, "全部");
                    fenKongNums.add(0, String.valueOf(allFengKongs));
                    // 将风控消息进行进行返回
                    newTotalBoxBeanToUI.setFengKongName(fengkongNames);
                    newTotalBoxBeanToUI.setFengKongNums(fenKongNums);
                    newTotalBoxBeanToUI.setNewTotalBoxBeans(newTotalBoxBeans);

                    // The bean goes under Entity with Result 1 already set.
                    bundle.putSerializable("Entity", newTotalBoxBeanToUI);
                } else {
                    // The failure reason is the lower-case reason field.
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", object.optString("reason"));
                }
            } else {
                // An empty cache entry gives Result 0 with a parse-failure reason.
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }



    // 创建电子围栏
    public static Bundle createFenceV4(String logintype, String name, double lon, double lat, int radius) {

        // Creates a circular fence around lon and lat with the given radius and returns its new id
        // under areaid. The credential string is hashed for login type "2" and its keys are
        // renamed to username and passwd, as in the other fence calls.
        Bundle bundle = new Bundle();
        // nameandpwd must be non-null, because replace is called on it below outside the null
        // test.
        String nameandpwd = LoadingActivity.getUserAndPwd();

        //logintype为2时密码需MD5加密,原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=", 3);
            if (user != null && user.length > 2) {
                // Only the third piece is hashed; the first two keep their text and "="
                // separators.
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }
        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");

        try {
            // Only the name is URL-encoded, as UTF-8. If encoding throws, the name is used as
            // passed.
            name = URLEncoder.encode(name, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // lon + "" uses Double.toString, so 116.4 becomes "116.4" and very small or very large
        // values use exponent form. radius goes through %d as a whole number.
        String url = String.format("%sAreaManage?%s&logintype=%s&action=add&areaname=%s&arealon=%s&arealat=%s&radius=%d"
                , Network.PATH_V4, nameandpwd, logintype, name, lon + "", lat + "", radius);

        // The credential part of the URL is replaced by *** before logging.
        MyLogUtil.D("创建电子围栏url+++   " + url.replace(nameandpwd, "***"));

        // A null stream gives Result "0" with a connection-failure reason.
        InputStream inputStream = Network.getResponse(url);
        try {

            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("创建电子围栏detail+++   " + detail);
                if (detail != null) {

                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                        // error compared as text; a missing field counts as a failure.
                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                            // On success result holds the new fence id as a string.
                            bundle.putString("areaid", object.optString("result"));
                        } else {
                            bundle.putString("Result", "0");
                        }
                        // Reason carries the server's text on both outcomes.
                        bundle.putString("Reason", object.optString("reason"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", "解析失败");
                    }

                } else {
                    bundle.putString("Result", "0");
                    bundle.putString("Reason", "解析失败");
                }

            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }

        return bundle;
    }

    // 删除电子围栏
    public static Bundle deleteFenceV4(String logintype, String areaid) {

        // Deletes a fence by areaid. It uses the same credential handling and Result/Reason shape
        // as createFenceV4 and returns no payload.
        Bundle bundle = new Bundle();
        String nameandpwd = LoadingActivity.getUserAndPwd();
        //logintype为2时密码需MD5加密，原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=", 3);
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");


        // areaid is inserted as given and action=delete selects the operation.
        String url = String.format("%sAreaManage?%s&logintype=%s&action=delete&areaid=%s", Network.PATH_V4, nameandpwd, logintype, areaid);

        MyLogUtil.D("删除围栏电子围栏url+++   " + url.replace(nameandpwd, "***"));

        InputStream inputStream = Network.getResponse(url);
        try {

            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("删除围栏电子围栏detail+++   " + detail);
                if (detail != null) {

                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                        // error compared as text; Reason is set from the server on both outcomes.
                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                        } else {
                            bundle.putString("Result", "0");
                        }
                        bundle.putString("Reason", object.optString("reason"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", "解析失败");
                    }
                } else {
                    bundle.putString("Result", "0");
                    bundle.putString("Reason", "解析失败");
                }
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }

        return bundle;
    }

    public static Bundle updateFenceV4(String logintype, String areaid, String areaname, String arealon, String arealat, String radius, String alarmtype) {

        // Edits an existing fence. Only areaname is URL-encoded; the coordinates, radius and
        // alarmtype are sent as the strings passed in.
        Bundle bundle = new Bundle();
        String nameandpwd = LoadingActivity.getUserAndPwd();
        //logintype为2时密码需MD5加密，原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=", 3);
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");

        try {
            // If encoding throws, the name is sent as passed.
            areaname = URLEncoder.encode(areaname, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // action=edit with every fence field inserted in the order areaid, areaname, arealon,
        // arealat, radius, alarmtype.
        String url = String.format("%sAreaManage?%s&logintype=%s&action=edit&areaid=%s&areaname=%s&arealon=%s&arealat=%s&radius=%s&alarmtype=%s"
                , Network.PATH_V4, nameandpwd, logintype, areaid, areaname, arealon, arealat, radius, alarmtype);

        MyLogUtil.D("修改围栏 url+++   " + url.replace(nameandpwd, "***"));

        InputStream inputStream = Network.getResponse(url);
        try {

            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("修改围栏 detail+++   " + detail);
                if (detail != null) {

                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                        } else {
                            bundle.putString("Result", "0");
                        }
                        bundle.putString("Reason", object.optString("reason"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", "解析失败");
                    }

                } else {
                    bundle.putString("Result", "0");
                    bundle.putString("Reason", "解析失败");
                }

            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }

        return bundle;
    }

    /**
     * 修改设备名称
     *
     * @param holdId
     * @param objectId   设备ID
     * @param deviceName 新的设备名称
     */
    public static Bundle updateDeviceName(String holdId, String objectId, String deviceName) {

        // Renames an object. deviceName goes into txtName without encoding. On failure Reason is
        // read from the capital-R Reason field, unlike most methods here, which read lower-case
        // reason.
        Bundle bundle = new Bundle();

        // holdId, objectId and the new name are inserted as given.
        String url = String.format("%sUpdateObjectName?holdId=%s&objectId=%s&txtName=%s",
                Network.PATH_V4, holdId, objectId, deviceName);

        MyLogUtil.D("修改设备名称url++++  " + url);

        InputStream inputStream = Network.getResponse(url);
        try {
            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("修改设备名称detail ++++  " + detail);
                if (detail != null) {
                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        // nextValue never yields null for a non-empty body, so in practice only
                        // the error test decides.
                        if (object != null) {
                            int result = object.optInt("error");
                            if (result == 0) {
                                bundle.putString("Result", "1");
                            } else {
                                bundle.putString("Result", "0");
                                // The failure reason comes from the capitalised Reason field.
                                bundle.putString("Reason", object.optString("Reason"));
                            }
                        } else {
                            bundle.putString("Result", "0");
                            bundle.putString("Reason", "修改失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", "修改失败");
                    }
                } else {
                    bundle.putString("Result", "0");
                    bundle.putString("Reason", "修改失败");
                }
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "修改失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "修改失败");
        }
        return bundle;
    }

    /**
     * 更新密码
     */
    public static Bundle updatePwdV4(String np, String usertype) {

        // Sends a new password np for the logged-in user. The current credential string is hashed
        // for user type "2" but its keys are not renamed, and np is sent as given. The log line
        // hides both.
        Bundle bundle = new Bundle();

        // nameandpwd is placed in the query unchanged apart from the optional hashing.
        String nameandpwd = LoadingActivity.getUserAndPwd();
        //usertype为2时密码需MD5加密，原始密码在索引2的位置
        if (usertype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=", 3);
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        // The credential string comes right after the ?, and np follows after &.
        String url = String.format("%ssetUserInfo?%s&np=%s", Network.PATH_V4, nameandpwd, np);

        // The logged URL is rebuilt with *** in both places instead of masking the real one.
        MyLogUtil.D("修改密码url+++  " + String.format("%ssetUserInfo?***&np=***", Network.PATH_V4));

        InputStream inputStream = Network.getResponse(url);
        try {

            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("修改密码detail+++  " + detail);
                if (detail != null) {

                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                            bundle.putString("Reason", object.optString("reason"));
                        } else {
                            bundle.putString("Result", "0");
                            bundle.putString("Reason", object.optString("reason"));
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

            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }

        return bundle;

    }


    // 获取电子围栏信息
    public static Bundle getEfenceInfo(String userAndPwd, String userType, String action, String areaid, String alarmTypeID) {

        // Reads the details of one fence. userAndPwd is used as passed, with only Pwd renamed to
        // passwd; no hashing is done here. alarmTypeID is sent as the areatype parameter. Result
        // is an int.
        Bundle bundle = new Bundle();
        // Only Pwd is renamed; a UserName key keeps its capitals.
        String s = userAndPwd.replace("Pwd", "passwd");
        // action and areaid are inserted as given.
        String url = String.format("%sAreaManage?%s&logintype=%s&action=%s&areaid=%s&areatype=%s",
                Network.PATH_V4, s, userType, action, areaid, alarmTypeID);

        MyLogUtil.D("获取电子围栏信息url ++   " + url.replace(s, "***"));
        InputStream returnedInputStream = Network.getResponse(url);
        try {
            if (returnedInputStream != null) {
                String detail = inputStreamTOString(returnedInputStream, "UTF-8");
                MyLogUtil.D("获取电子围栏信息detail ++   " + detail);
                if (detail != null) {
                    // A non-object body throws ClassCastException and ends with the
                    // conversion-failure reason.
                    JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    int resultcode = object.optInt("error");
                    if (resultcode == 0) {
                        bundle.putInt("Result", 1);
                        // A missing result array throws JSONException, which the outer catch turns
                        // into the conversion-failure reason.
                        JSONArray resultArr = object.getJSONArray("result");
                        // Only index 0 is read; further entries are ignored, and an empty array
                        // throws and gives the conversion-failure reason.
                        EfenceInfo efenceInfo = new Gson().fromJson((resultArr.get(0)).toString(), EfenceInfo.class);
                        bundle.putSerializable("Entity", efenceInfo);
                    } else {
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", object.optString("reason"));
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "解析失败");
                }
            } else {
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }

    //MD5加密
    public static String MD5Encode(String pwd) {
        // Returns the MD5 digest of pwd as 32 uppercase hex characters. pwd.getBytes uses the
        // platform default charset, so a non-ASCII password is hashed as that charset's bytes.
        // Returns null when MD5 is unavailable.
        String ret;
        try {

            // MessageDigest.getInstance throws NoSuchAlgorithmException when MD5 is not available;
            // that case returns null.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null pwd throws NullPointerException here, which is not caught in this method.
            md5.update(pwd.getBytes());
            byte[] b = md5.digest();
            StringBuffer buf = new StringBuffer("");
            String stmp;
            for (int n = 0; n < b.length; n++) {
                // The byte is masked with 0xFF to drop sign extension. Example: byte -1 gives "ff"
                // rather than "ffffffff".
                stmp = Integer.toHexString(b[n] & 0xFF);
                // A single hex digit is padded with a leading 0. Example: byte 10 gives "a",
                // padded to "0a".
                if (stmp.length() == 1) {
                    buf.append("0").append(stmp);
                } else {
                    buf.append(stmp);
                }
            }
            // Uppercasing gives digits 0–9 and A–F only.
            ret = buf.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers joining this result into a string would get the text "null".
            ret = null;
        }

        return ret;
    }

    // 获取首页的图表数据网络方式,chattype=1为第一页；2为第二页；3为第三页
    public static Bundle getHomeChart(String mUserAndPwd, String mHoldID, int chattype) {

        // Fetches home chart data for a hold. chattype 1, 2 or 3 selects the Gson target class
        // PageOneInfo, PageTwoInfo or PageThreeInfo. The credential keys are renamed to username
        // and userpwd. The raw reply is cached under mHoldID + "_homechart" for all three chart
        // types, so the cache holds the last type fetched.
        Bundle bundle = new Bundle();

        // Pwd becomes userpwd here, not passwd as in the fence calls. Example: "UserName=a&Pwd=b"
        // becomes "username=a&userpwd=b".
        String s = mUserAndPwd.replace("UserName", "username").replace("Pwd", "userpwd");
        String url = String.format("%shomechart?%s&holdid=%s&charttype=%s",
                Network.PATH_V4, s, mHoldID, chattype);
        MyLogUtil.D(" 从服务器  +++  获取主页数据url:   " + url.replace(s, "***"));
        // Uses the two-argument getResponse with an empty second argument.
        InputStream returnedInputStream = Network.getResponse(url, "");
        try {
            if (returnedInputStream != null) {
                String detail = inputStreamTOString(returnedInputStream, "UTF-8");
                MyLogUtil.D(" 从服务器    ++++    获取主页数据detail :   " + detail);
                if (detail != null) {
                    JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    Log.i("response", object.toString());

                    int resultcode = object.optInt("error");
                    if (resultcode == 0) {
                        bundle.putInt("Result", 1);
                        //缓存数据
                        if (fileUtiels != null) {
                            // One key per hold, shared by all three chart types.
                            String tag = mHoldID + "_homechart";
                            fileUtiels.cache(tag, "");
                            fileUtiels.cache(tag, detail);
                            MyLogUtil.D("获取主页数据detail :    +++++ 存到缓存 tag ##  " + tag);
                        }
                        JSONObject result = object.optJSONObject("result");
                        // A chattype outside 1 to 3 gives Result 1 with no Entity. A missing
                        // result object makes toString throw NullPointerException, which gives the
                        // conversion-failure reason.
                        if (chattype == 1) {
                            PageOneInfo baseInfo = new Gson().fromJson(result.toString(), PageOneInfo.class);
                            bundle.putSerializable("Entity", baseInfo);
                        } else if (chattype == 2) {
                            PageTwoInfo baseInfo = new Gson().fromJson(result.toString(), PageTwoInfo.class);
                            bundle.putSerializable("Entity", baseInfo);
                        } else if (chattype == 3) {
                            PageThreeInfo baseInfo = new Gson().fromJson(result.toString(), PageThreeInfo.class);
                            bundle.putSerializable("Entity", baseInfo);
                        }
                    } else {
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", object.optString("reason"));
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "解析失败");
                }
            } else {
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }

        return bundle;
    }

    // 获取首页的图表数据从缓存的方式,chattype=1为第一页；2为第二页；3为第三页
    public static Bundle getHomeChartFromCache(String mUserAndPwd, String mHoldID, int chattype) {
        // Reads the single mHoldID + "_homechart" entry and parses it as the class for the
        // requested chattype. Because one key serves all three types, the entry may hold a
        // different chart type than the one requested, and Gson then fills only the fields whose
        // names match.
        Bundle bundle = new Bundle();
        try {
            String detail = null;
            // Without a cache helper detail stays null and the call reports a parse failure.
            if (fileUtiels != null) {
                String tag = mHoldID + "_homechart";
                detail = fileUtiels.getJsonByKey(tag);
            }
            MyLogUtil.D("  从缓存中  获取主页数据detail :   " + detail);
            // An empty entry gives Result 0; no server request is made here.
            if (!StringUtils.isEmpty(detail)) {
                JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                int resultcode = object.optInt("error");
                if (resultcode == 0) {
                    bundle.putInt("Result", 1);
                    JSONObject result = object.optJSONObject("result");
                    // Same class choice as getHomeChart; a chattype outside 1 to 3 gives Result 1
                    // without Entity.
                    if (chattype == 1) {
                        PageOneInfo baseInfo = new Gson().fromJson(result.toString(), PageOneInfo.class);
                        bundle.putSerializable("Entity", baseInfo);
                    } else if (chattype == 2) {
                        PageTwoInfo baseInfo = new Gson().fromJson(result.toString(), PageTwoInfo.class);
                        bundle.putSerializable("Entity", baseInfo);
                    } else if (chattype == 3) {
                        PageThreeInfo baseInfo = new Gson().fromJson(result.toString(), PageThreeInfo.class);
                        bundle.putSerializable("Entity", baseInfo);
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", object.optString("reason"));
                }
            } else {
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }

	/*
	 * Static helpers that call the server, parse the JSON replies and pack the results into a Bundle.
	 */


    /**
     * 从服务器获取用户列表
     */

    public static Bundle getUserTreeV4(String holdId, boolean login_trigger) {
        // Fetches the user tree of a hold with needCount=1. The root node is saved through
        // UserGroupBeanDBPref with its counts, child count and the raw reply. The whole tree is
        // then parsed with UserGroup.UserGroupDeserializer, which receives login_trigger. Result
        // is an int.
        Bundle bundle = new Bundle();
        // Only holdId is inserted; the query carries no credentials.
        String urlString = String.format("%susertree?" + "holdid=%s" + "&needCount=1",
                Network.PATH_V4, holdId);
        MyLogUtil.D("从服务器获取用户列表## " + urlString);
        InputStream inputStream = Network.getResponse(urlString);
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("从服务器获取用户列表## detail==  " + detail);

                if (detail != null) {
                    JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    String error = jsonObjectRoot.optString("error");
                    // error compared as text; a missing field gives Result 0 with the lower-case
                    // reason.
                    if (error.equals("0")) {
                        bundle.putInt("Result", 1);
                        // A missing result array throws JSONException, caught by the outer handler
                        // with Result 0.
                        JSONArray jsonArray1 = jsonObjectRoot.getJSONArray("result");

                        // Only element 0 of result is treated as the root. With an empty array
                        // this block is skipped and get(0) below throws, ending in Result 0.
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            // A non-object first element gives null, and the reads below throw
                            // NullPointerException, ending in Result 0.
                            JSONObject jsonObjectNew = jsonArray1.optJSONObject(0);
                            UserGroupBean userGroupBean_G_D = new UserGroupBean();
                            userGroupBean_G_D.setHoldid(jsonObjectNew.optInt("holdid"));
                            userGroupBean_G_D.totalCount = jsonObjectNew.optString("totalCount");
                            userGroupBean_G_D.onlineCount = jsonObjectNew.optString("onlineCount");
                            if (login_trigger) {
                                userGroupBean_G_D.setName("******");
                            } else {
                                userGroupBean_G_D.setName(jsonObjectNew.optString("name"));
                            }
                            // holdtype is read with optInt and haschild with optBoolean, so
                            // missing fields give 0 and false.
                            userGroupBean_G_D.setHoldtype(jsonObjectNew.optInt("holdtype"));
                            userGroupBean_G_D.setHaschild(jsonObjectNew.optBoolean("haschild"));
                            // The full reply text is kept on the root bean stored below.
                            userGroupBean_G_D.jsonresponse = detail;
                            // The root saved here is marked with isLeader 1.
                            userGroupBean_G_D.isLeader = 1;
                            // muchChilds counts direct children only and is set only when haschild
                            // is true; otherwise it keeps the bean's initial value.
                            if (userGroupBean_G_D.isHaschild()) {

                                JSONArray childrenJSONArray = jsonObjectNew.optJSONArray("children");
                                MyLogUtil.D(" 用户列表每一项的 总数## "
                                        + (childrenJSONArray != null ? childrenJSONArray.length() : 0));
                                if (childrenJSONArray != null && childrenJSONArray.length() > 0) {
                                    userGroupBean_G_D.muchChilds = childrenJSONArray.length();
                                } else {
                                    userGroupBean_G_D.muchChilds = 0;
                                }
                            }
                            // 插入本地数据库的用户缓存
                            UserGroupBeanDBPref.getInstance().insertMsg(userGroupBean_G_D);

                        }
                        // 用自定义反序列化器解析用户树
                        GsonBuilder builder = new GsonBuilder().serializeNulls();
                        // The deserializer gets login_trigger, so name masking inside the tree is
                        // decided there.
                        UserGroup.UserGroupDeserializer mUserGroupDeserializer = new UserGroup.UserGroupDeserializer(login_trigger);
                        builder.registerTypeAdapter(UserGroup.class, mUserGroupDeserializer);
                        Gson gson = builder.create();
                        // Element 0 is parsed a second time, now as the whole UserGroup tree.
                        UserGroup userGroup = gson.fromJson(jsonArray1.get(0).toString(), UserGroup.class);
                        bundle.putSerializable("Entity", userGroup);
                    } else {
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", jsonObjectRoot.optString("reason"));
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "获取数据失败");
                }
            } else {
                MyLogUtil.D("从服务器获取用户列表## 输入流为null");
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "获取数据失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "获取数据失败");
        }
        return bundle;
    }

    /**
     * 轨迹回放
     */
    public static Bundle getPlayBackListJsonV4(String objectId, String startTime, String endTime, int speed, ArrayList<PlayBackData> playBacklist, ArrayList<EventPoint> geopointlist) {
        String detail;
        // Fetches a track for an object between startTime and endTime. Points are appended to the
        // caller's playBacklist and events to geopointlist; neither list is cleared first, so
        // reusing the lists across calls accumulates entries. speed is sent as the zero parameter.
        // Result is a String.
        Bundle bundle = new Bundle();
        // stime and etime go in as given, with resulttype fixed to json.
        String urlString = String.format("%sPlayBack2?objectId=%s&stime=%s&etime=%s&zero=%d&resulttype=json", Network.PATH_V4, objectId, startTime, endTime, speed);
        MyLogUtil.D("轨迹回放##url    " + urlString);
        InputStream inputStream = Network.getResponse(urlString);
        try {
            if (inputStream != null) {
                detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("轨迹回放##detail    " + detail);
                if (!StringUtils.isEmpty(detail)) {
                    try {
                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        String Error = jsonObjectRoot.optString("error");
                        // error compared as text; a missing field gives Result "0" with the
                        // lower-case reason.
                        if (Error.equals("0")) {
                            bundle.putString("Result", "1");
                            JSONObject optJSONObject = jsonObjectRoot.optJSONObject("result");
                            // A missing result object makes optJSONArray on null throw
                            // NullPointerException, caught by the outer handler with the
                            // conversion-failure reason.
                            JSONArray optJSONArray = optJSONObject.optJSONArray("Info");
                            // A missing or empty Info array adds no points, and success is still
                            // reported.
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                int length = optJSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject optJSONObject1 = optJSONArray.optJSONObject(i);
                                    // RcvTime is stored in the field named RevTime.
                                    PlayBackData pBackData = new PlayBackData();
                                    pBackData.GPSTime = optJSONObject1.optString("GPSTime");
                                    pBackData.RevTime = optJSONObject1.optString("RcvTime");
                                    pBackData.Lon = optJSONObject1.optString("Lon");
                                    pBackData.Lat = optJSONObject1.optString("Lat");
                                    pBackData.Speed = optJSONObject1.optString("Speed");
                                    pBackData.Direct = optJSONObject1.optString("Direct");
                                    pBackData.Status = optJSONObject1.optString("StatusDes");
                                    pBackData.GPSFlag = optJSONObject1.optString("GPSFlag");
                                    pBackData.Mileage = optJSONObject1.optString("Mileage");
                                    LatlngFactory.ConvertObjectData(pBackData);// 处理经纬度
                                    // Points are appended in reply order after ConvertObjectData.
                                    playBacklist.add(pBackData);
                                }
                            }
                            // Only the first Sum entry is read; its values go into the Bundle as
                            // strings.
                            JSONArray infoObjectSum = optJSONObject.optJSONArray("Sum");
                            if (infoObjectSum != null && infoObjectSum.length() > 0) {
                                JSONObject info = infoObjectSum.optJSONObject(0);
                                bundle.putString("StartTime", info.optString("StartTime"));
                                bundle.putString("EndTime", info.optString("EndTime"));
                                bundle.putString("StartAddress", info.optString("StartAddress"));
                                bundle.putString("EndAddress", info.optString("EndAddress"));
                                bundle.putString("TotalMileage", info.optString("TotalMileage"));
                                bundle.putString("TotalTimes", info.optString("TotalTimes"));
                                // The reply's AvgSpeed is stored under the key AveSpeed.
                                bundle.putString("AveSpeed", info.optString("AvgSpeed"));
                            }

                            // A missing or empty Event array adds no events.
                            JSONArray InfoObjectEvent = optJSONObject.optJSONArray("Event");
                            if (InfoObjectEvent != null && InfoObjectEvent.length() > 0) {

                                for (int i = 0; i < InfoObjectEvent.length(); i++) {
                                    JSONObject optJSONObject1 = InfoObjectEvent.optJSONObject(i);

                                    EventPoint pBackData = new EventPoint();
                                    // PointType takes the OrigUpID field. Events are not passed to
                                    // ConvertObjectData, unlike track points.
                                    pBackData.PointType = optJSONObject1.optString("OrigUpID");
                                    pBackData.Lon = optJSONObject1.optString("Lon");
                                    pBackData.Lat = optJSONObject1.optString("Lat");
                                    pBackData.ResidenceTime = optJSONObject1.optString("ResidenceTime");

                                    // Events are appended to the caller's list in reply order.
                                    geopointlist.add(pBackData);
                                }
                            }
                        } else {
                            bundle.putString("Result", "0");
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));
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
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");

        }
        return bundle;
    }

    public static Bundle submitAdviceV4(String userpwd, String t, String v, String s, String content) {
        // Sends feedback text. userpwd is placed as given, p is fixed at 1 and fun at 8. Result is
        // a String, with Reason from the lower-case reason field.
        Bundle bundle = new Bundle();
        // Content passes through StringUtils.replaceBlank with a space as the replacement and is
        // URL-encoded before it goes into the query string as c.
        String c = StringUtils.replaceBlank(content, " ");
        try {
            c = URLEncoder.encode(c, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // t, v and s are placed under the same parameter names without encoding; only c is
        // encoded.
        String urlString = String.format("%sNewOBDInfo?%s&t=%s&v=%s&p=1&s=%s&c=%s&fun=8", Network.PATH_V4, userpwd, t, v, s, c);
        // 不记录含用户密码的完整地址
        MyLogUtil.D("意见反馈url+++ " + Network.PATH_V4 + "NewOBDInfo");
        // A null stream gives Result "0" with a connection-failure reason.
        InputStream inputStream = Network.getResponse(urlString);
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, code);
                MyLogUtil.D("意见反馈detail+++ " + detail);
                if (detail != null) {
                    try {

                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        String error = jsonObjectRoot.optString("error");
                        if (error.equals("0")) {
                            bundle.putString("Result", "1");
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));
                        } else {
                            bundle.putString("Result", "0");
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));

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
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");

            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");

        }

        return bundle;

    }

    /**
     * usertype 为 "1"（默认）时返回 true
     */
    public static boolean isUserType() {

        // Reads usertype through PosOnlineApp.pThis, so that application instance must already be
        // set.
        if (PosOnlineApp.pThis.getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE).getString("usertype", "1").equals("1")) {
            return true;
        }
        return false;

    }

    /**
     * 停车分布
     */
    public static Bundle getObjectStopDetail(String mUserAndPwd, String objectid, String theday) {
        // Returns the parking stops of an object for one day as a list of ParkingInfo under
        // Entity. Only Pwd is renamed, to userpwd; the user-name key stays as given. Result is an
        // int.
        Bundle bundle = new Bundle();
        // Example: "UserName=a&Pwd=b" becomes "UserName=a&userpwd=b".
        mUserAndPwd = mUserAndPwd.replace("Pwd", "userpwd");
        // objectid and theday are inserted as given.
        String urlString = String.format("%sobjectstopdetail?%s&objectid=%s&theday=%s", Network.PATH_V4,
                mUserAndPwd, objectid, theday);
        // 不记录含用户密码的完整地址
        MyLogUtil.D("停车分布:" + objectid + " " + theday);
        // Uses the two-argument getResponse with an empty second argument.
        InputStream inputStream = Network.getResponse(urlString, "");
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, code);
                if (detail != null) {
                    try {
                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        int error_code = jsonObjectRoot.optInt("error");
                        if (error_code == 0) {
                            bundle.putInt("Result", 1);
                            JSONArray jsonArray1 = jsonObjectRoot.getJSONArray("result");
                            ArrayList<ParkingInfo> parkInfolist = new ArrayList<ParkingInfo>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // Each element is mapped by Gson on its own; a non-object element
                                // fails in fromJson and reaches the outer catch.
                                ParkingInfo parkinfo = new Gson().fromJson(jsonArray1.get(i).toString(), ParkingInfo.class);
                                // ConvertObjectData runs on each item before it is added.
                                LatlngFactory.ConvertObjectData(parkinfo);// 处理经纬度
                                parkInfolist.add(parkinfo);
                            }
                            // The ArrayList is stored as a Serializable under Entity.
                            bundle.putSerializable("Entity", parkInfolist);
                        } else {
                            bundle.putInt("Result", 0);
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));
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
            } else {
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
     * 扫码获取设备信息
     */
    public static Bundle getDeviceBaseInfo(String uid, String imei) {
        String detail;
        // Looks up a device by IMEI with objectid fixed to "0"; the result object is mapped by
        // Gson to DeviceInfoBean. Result is an int, and any failure uses the same fixed reason
        // except a server refusal, which gives the lower-case reason.
        Bundle bundle = new Bundle();
        // uid and imei are inserted as given.
        String urlString = String.format("%svehicleinfo?uid=%s&objectid=%s&imei=%s", Network.PATH_V4, uid, "0", imei);
        MyLogUtil.D("扫码获取Imei   url##  " + urlString);
        InputStream inputStream = Network.getResponse(urlString);

        try {
            if (inputStream != null) {
                detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("扫码获取Imei结果  detail##  " + detail);
                if (!StringUtils.isEmpty(detail)) {
                    JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    int Error = jsonObjectRoot.optInt("error");
                    // optInt reads a missing error as 0.
                    if (Error == 0) {
                        bundle.putInt("Result", 1);
                        JSONObject optJSONObject = jsonObjectRoot.optJSONObject("result");
                        // A missing result object throws NullPointerException on toString, which
                        // gives Result 0.
                        DeviceInfoBean deviceinfo = new Gson().fromJson(optJSONObject.toString(), DeviceInfoBean.class);
                        bundle.putSerializable("Entity", deviceinfo);
                    } else {
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", jsonObjectRoot.optString("reason"));
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "获取数据失败");
                }

            } else {
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "获取数据失败");
                MyLogUtil.D("扫码获取Imei结果  detail##  inputStream == null");
            }
        } catch (Exception e) {
            // All exceptions give the same fixed reason.
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "获取数据失败");
        }
        return bundle;
    }

    /**
     * 扫码录入
     */
    public static Bundle upDeviceBaseInfo(String uid, String imei, String sUid, String simNo, String carNum,
                                          String mcityName, String vehshell, String vehregcode, String vehsos, String veheng, String vehcode,
                                          String drivecode) {
        // Registers a scanned device by POSTing the vehicle details, with action and binduser both
        // "1". sUid is sent as objectid. Result is an int; a missing stream gives the
        // cannot-connect reason.
        Bundle bundle = new Bundle();
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        // action and binduser are the same literal "1" on every call.
        reqParams.put("action", "1");
        reqParams.put("uid", uid);
        // sUid is the value sent as objectid, and uid is sent as uid.
        reqParams.put("objectid", sUid);
        reqParams.put("imei", imei);
        reqParams.put("cityname", mcityName);//城市名称
        reqParams.put("vehcode", vehcode);//车辆型号
        reqParams.put("vehname", carNum);//车牌
        reqParams.put("vehshell", vehshell);//车架号
        reqParams.put("veheng", veheng);//发动机号
        reqParams.put("drivecode", drivecode);//车辆行驶证号
        reqParams.put("vehregcode", vehregcode);//车辆登记证号
        reqParams.put("vehsos", vehsos);//紧急联系
        reqParams.put("vehsim", simNo);//SIM卡号
        // binduser is "1" on every call.
        reqParams.put("binduser", "1");
        String urlString = String.format("%svehicle?", Network.PATH_V4);
        MyLogUtil.D("扫码录入 url ## " + urlString);
        // The values travel in the POST map, so no query encoding is involved here.
        InputStream inputStream = Network.sendHttpClientPost(urlString, reqParams);
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, code);
                MyLogUtil.D("扫码录入 detail  ## " + detail);
                if (detail != null) {
                    try {
                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        int error_code = jsonObjectRoot.optInt("error");
                        if (error_code == 0) {
                            bundle.putInt("Result", 1);
                        } else {
                            bundle.putInt("Result", 0);
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", "提交失败");
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "提交失败");
                }

            } else {
                MyLogUtil.D("扫码录入 detail  ## 提交失败 inputStream == null ");
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "无法连接到服务器");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "提交失败");
        }
        return bundle;
    }

    /**
     * 搜索车辆信息
     */
    public static Bundle searchVehicleBaseInfo(String vehicleName) {
        // Looks up a vehicle by name with getResponseByToken on VEHICLESCANCODE_V4_URL;
        // vehicleName goes into the query without encoding. Success needs both error 0 and a
        // result object.
        Bundle bundle = new Bundle();
        // vehicleName goes straight into objectName.
        String urlString = String.format("%sGetObjectInfo?objectName=%s", Network.VEHICLESCANCODE_V4_URL, vehicleName);
        MyLogUtil.D("根据车牌号获取车辆信 url ## " + urlString);
        // This is the token-based request variant, unlike the plain getResponse used by most
        // methods.
        InputStream inputStream = Network.getResponseByToken(urlString);
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, code);
                MyLogUtil.D("根据车牌号获取车辆信 detail  ## " + detail);
                if (detail != null) {
                    try {
                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        int error_code = jsonObjectRoot.optInt("error");
                        JSONObject result = jsonObjectRoot.optJSONObject("result");
                        // A reply with error 0 but no result object is treated as a failure, with
                        // the lower-case reason.
                        if (error_code == 0 && result != null) {
                            bundle.putInt("Result", 1);
                            // The fields are copied one by one as text; the code parts are then
                            // derived from vehtypecode by position.
                            VehicleBean vehicleBean = new VehicleBean();
                            vehicleBean.vehicleid = result.optString("vehicleid");
                            vehicleBean.vehtypecode = result.optString("vehtypecode");
                            vehicleBean.vehtypename = result.optString("vehtypename");
                            vehicleBean.bardname = result.optString("bardname");
                            vehicleBean.vehseriesname = result.optString("vehseriesname");
                            vehicleBean.objectname = result.optString("objectname");
                            vehicleBean.shelfcode = result.optString("shelfcode");
                            vehicleBean.enginecode = result.optString("enginecode");

                            // vehtypecode is split by position, as the car library builds it
                            // (CarManSelCarSeriersActivity / CarManSelCarTypeActivity): the first 3
                            // characters are the brand code, the next 3 the series code, and the rest
                            // the type code. For example, "001002003" gives "001", "002" and "003".
                            if (vehicleBean.vehtypecode.length() >= 3)
                                vehicleBean.bardnameCode = vehicleBean.vehtypecode.substring(0, 3);//品牌码
                            if (vehicleBean.vehtypecode.length() >= 6)
                                vehicleBean.vehserieCode = vehicleBean.vehtypecode.substring(3, 6);//车系码
                            // The type code is set only for codes of 9 or more characters. A 7-
                            // or 8-character code leaves it unset, while the series code is still
                            // filled.
                            if (vehicleBean.vehtypecode.length() >= 9)
                                vehicleBean.vehtypTypeCode = vehicleBean.vehtypecode.substring(6, vehicleBean.vehtypecode.length());//车型码

                            bundle.putSerializable("vehicleBean", vehicleBean);
                        } else {
                            bundle.putInt("Result", 0);
                            bundle.putString("Reason", jsonObjectRoot.optString("reason"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bundle.putInt("Result", 0);
                        bundle.putString("Reason", "搜索失败");
                    }
                } else {
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "搜索失败");
                }

            } else {
                MyLogUtil.D("根据车牌号获取车辆信 detail  ## 提交失败 inputStream == null ");
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "无法连接到服务器");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "搜索失败");
        }
        return bundle;
    }

	
	
	public static Bundle UpVehicleBaseInfo(String objectID, String vehTypeCode, String brandCode, String seriesCode, String engineCode,
			String shelfCode, String holdId, String vehiclename, String vehicleid) {
		// Saves the vehicle data of an installed object with a GET on VEHICLESCANCODE_V4_URL. All
		// values go in without encoding. Result is an int.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// The parameter order in the URL follows the method's argument order, with vehiclename and
		// vehicleID last.
		url = String.format("%sSaveObjectInfo?objectID=%s&vehTypeCode=%s&brandCode=%s&seriesCode=%s&engineCode=%s&shelfCode=%s&holdId=%s&vehiclename=%s&vehicleID=%s", Network.VEHICLESCANCODE_V4_URL, objectID,
				vehTypeCode, brandCode, seriesCode,  engineCode, shelfCode, holdId, vehiclename, vehicleid);
		MyLogUtil.D("提交安装车辆 url ## " + url);
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("提交安装车辆 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						// optInt reads a missing error as 0.
						if (error == 0) {
							bundle.putInt("Result", 1);
							//result 为字符串，直接作为 ResultVehicleID 返回
							bundle.putString("ResultVehicleID", jsonObject.optString("result"));
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("提交安装车辆 detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	
	public static Bundle UpVehicleObjectByImeiBind(String objectID, String objectName, String sim, String vehicleId, String loginID, String loginName) {
		// Same endpoint and reply handling as UpVehicleObjectByImei, with loginID and loginName
		// added to the query.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// All six values are inserted as given.
		url = String.format("%sSaveVehicleObjectInfo?objectID=%s&objectName=%s&sim=%s&VehicleID=%s&loginID=%s&loginName=%s", Network.VEHICLESCANCODE_V4_URL, objectID, objectName,sim, vehicleId, loginID, loginName);
		MyLogUtil.D("通过IMEI+ 提交安装设备信息 url ## " + url);
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("通过IMEI+ 提交安装设备信息 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						if (error == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("通过IMEI+ 提交安装设备信息 detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	
	public static Bundle UpVehicleObjectByImei(String objectID, String objectName, String sim, String vehicleId) {
		// Saves the object name, SIM and vehicle id of an object; only Result and, on failure,
		// Reason come back.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// VehicleID is spelled with a capital V in the query.
		url = String.format("%sSaveVehicleObjectInfo?objectID=%s&objectName=%s&sim=%s&VehicleID=%s", Network.VEHICLESCANCODE_V4_URL, objectID, objectName,sim, vehicleId);
		MyLogUtil.D("通过IMEI+ 提交安装设备信息 url ## " + url);
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("通过IMEI+ 提交安装设备信息 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						if (error == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("通过IMEI+ 提交安装设备信息 detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	
	//查询设备是否登录
	public static Bundle queryDeviceLogin(String objectID, String queryPwd) {
		// Checks whether a device can log in with its query password. Result 1 means error 0, and
		// Result 0 comes with the lower-case reason or a fixed verification-failure text.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// The real URL carries queryPwd; only the logged copy is rebuilt with ***.
		url = String.format("%sQueryDeviceLogin?objectID=%s&queryPwd=%s", Network.VEHICLESCANCODE_V4_URL, objectID, queryPwd);
		//日志中不输出查询密码
		MyLogUtil.D("查询设备是否登录 url ## " + String.format("%sQueryDeviceLogin?objectID=%s&queryPwd=%s", Network.VEHICLESCANCODE_V4_URL, objectID, "***"));
		// A null stream gives Result 0 with the cannot-connect reason.
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("查询设备是否登录 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						if (error == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "验证失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "验证失败");
				}
			} else {
				MyLogUtil.D("查询设备是否登录  detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "验证失败");
		}
		return bundle;
	}
	
	
	
	//获取已安装设备信息
	public static Bundle queryObjectInstall(String objectID, String  vehicleId) {
		// Reads the install record of an object on a vehicle from PATH_V4, while the other install
		// calls use VEHICLESCANCODE_V4_URL. ImageList is a comma-separated string that is also
		// split into getImaLists.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// objectID and vehicleId are inserted as given.
		url = String.format("%sQueryObjectInstall?objectID=%s&VehicleID=%s", Network.PATH_V4, objectID, vehicleId);
		MyLogUtil.D("获取已安装设备信 url ## " + url);
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("获取已安装设备信 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject item;
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						item = jsonObject.optJSONObject("result");
						int error = jsonObject.optInt("error");
						// Success needs error 0 and a result object; otherwise the lower-case
						// reason is returned.
						if (error == 0 && item != null) {
							bundle.putInt("Result", 1);
							//实例实体类对象 --》取出每个值 设置给实体类对象的属性
							VehicleSepBean vehicleSepBeanTemp = new VehicleSepBean();
							vehicleSepBeanTemp.RecID = item.optString("RecID");
							vehicleSepBeanTemp.VehicleID = item.optString("VehicleID");
							vehicleSepBeanTemp.ObjectID = item.optString("ObjectID");
							vehicleSepBeanTemp.Position = item.optString("Position");
							vehicleSepBeanTemp.CreateTime = item.optString("CreateTime");
							//获取imageUrl的String，根据“，”进行截取，放入列表中
							vehicleSepBeanTemp.ImageList = item.optString("ImageList");
							// An empty ImageList leaves the image list as the bean created it.
							if (!StringUtils.isEmpty(vehicleSepBeanTemp.ImageList)) {
								// split drops trailing empty pieces, so "a.png,b.png," gives two
								// entries.
								if (vehicleSepBeanTemp.ImageList.contains(",")) {
									String[] imaStrings = vehicleSepBeanTemp.ImageList.split(",");
									if (imaStrings != null && imaStrings.length > 0) {
										for (int i = 0; i < imaStrings.length; i++) {
											vehicleSepBeanTemp.getImaLists().add(imaStrings[i]);
										}
									}
								} else {
									// A string with no comma is added whole as one image.
									vehicleSepBeanTemp.getImaLists().add(vehicleSepBeanTemp.ImageList);
								}
							}
							// Only logs the number of images.
							if (vehicleSepBeanTemp.getImaLists() != null) {
								MyLogUtil.D("获取已安装设 ++ 图片总数+++   " + vehicleSepBeanTemp.getImaLists().size());
							}
							vehicleSepBeanTemp.Remark = item.optString("Remark");
							bundle.putSerializable("vehicleSepBean", vehicleSepBeanTemp);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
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
			} else {
				MyLogUtil.D("获取已安装设备信  detail  ## 获取已安装设  inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}
		return bundle;
	}
	
	
	//拆除设备接口
	public static Bundle uninstallDevice(String objectID, String vehicleId, String loginIDTemp, String reasonTemp, String loginNameTemp, String holdIDTemp) {
		// Removes a device from a vehicle with a release reason. All values, including the
		// free-text reasonTemp, go into the query without encoding. Result is an int.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// reasonTemp is sent as releaseReason.
		url = String.format("%sUninstallDevice?objectID=%s&vehicleId=%s&loginID=%s&releaseReason=%s&loginName=%s&holdID=%s", Network.VEHICLESCANCODE_V4_URL, objectID, vehicleId, loginIDTemp, reasonTemp, loginNameTemp,holdIDTemp);
		MyLogUtil.D("拆除设备 url ## " + url);
		inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("拆除设备 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						if (error == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("拆除设备  detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	
	
	//上传设备照片接口
	public static Bundle UpObjectPiciByImageUrl(String objectId, String userId, String VehicleId, String position, String Failure, String Reason, String Solution, String operType, List<String> listMedias) {
		// POSTs the photo record of a device to VEHICLESCANCODE_V4_URL itself, with the image URLs
		// joined into one comma-separated imageList value. Result is an int.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// The format only copies the base URL, with no path added.
		url = String.format("%s", Network.VEHICLESCANCODE_V4_URL);
		MyLogUtil.D("上传设备照片 url ## " + url);
		// 对listMedias进行处理
		StringBuffer buffer = new StringBuffer();
		// Stays null unless the list has at least one entry.
		String bufferResult = null;
		// Each URL is followed by a comma, and the last comma is cut off afterwards. Example:
		// ["a","b"] becomes "a,b," and then "a,b".
		if (listMedias != null && listMedias.size() > 0) {
			for (int i = 0; i < listMedias.size(); i++) {
				buffer.append(listMedias.get(i));
				buffer.append(",");
			}
			bufferResult = buffer.toString();
			// The cut always removes exactly the comma appended after the last entry.
			int lastDolut = bufferResult.lastIndexOf(",");
			bufferResult = bufferResult.substring(0, lastDolut);
		}
		MyLogUtil.D("上传设备照片 bufferResult ## " + bufferResult);
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("objectID", objectId);
		reqParams.put("userId", userId);
		reqParams.put("VehicleId", VehicleId);
		reqParams.put("position", position);
		reqParams.put("Failure", Failure);
		reqParams.put("Reason", Reason);
		reqParams.put("Solution", Solution);
		reqParams.put("operType", operType);
		// A null or empty list puts a null imageList value into the map.
		reqParams.put("imageList", bufferResult);
		//执行POST请求
		inputStream = Network.postResponse(url, reqParams);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("上传设备照片 detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						if (error == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("上传设备照片 detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	//上传图片到openApi接口
	public static Bundle UpObjectPiciToOpenApi(String uid, String image ) {
		// Uploads an image to GETLOADINGBANNER_OPENPAPI under api/v1/Image/ with format png and a
		// filename from Utils.getNow(), and returns the stored image URL as imageUrl. Result is an
		// int.
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		// The path is appended to the open API base without further parameters.
		url = String.format("%sapi/v1/Image/", Network.GETLOADINGBANNER_OPENPAPI);
		MyLogUtil.D("首先上传到openApi接口  url ## " + url);
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("uid", uid);
		reqParams.put("image", image);
		// The filename changes with each call, as it comes from Utils.getNow().
		reqParams.put("filename", Utils.getNow());
		reqParams.put("format", "png");
		//执行POST请求
		inputStream = Network.postResponse(url, reqParams);
		try {
			if (inputStream != null) {
				String detail;
				detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("首先上传到openApi接口  detail  ## " + detail);
				if (detail != null) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(detail.toString()).nextValue();
						int error = jsonObject.optInt("error");
						// optInt reads a missing error as 0.
						if (error == 0) {
							bundle.putInt("Result", 1);
							//获取图片返回的url
							JSONObject imageJson = jsonObject.optJSONObject("result");
							// A missing result object throws NullPointerException here; the outer
							// catch gives the submit-failure reason.
							String imageUrl = imageJson.optString("url");
							bundle.putString("imageUrl", imageUrl);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", jsonObject.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
			} else {
				MyLogUtil.D("首先上传到openApi接口  detail  ## 提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	
	/**
	 * Fetches car and location lists, either from the server or from the local
	 * cache, and packs the parsed results into a Bundle.
	 */


	public static Bundle getAllCarListToProvince(String HoldID, String level, String key, String flag, int formData) {
		// Returns location counts per area as ListDataBean items inside a container bean. formData
		// 2 asks the server and refreshes the cache; other values read the HoldID +
		// "_getAllProvince_appnew" entry. That key ignores level, key and flag, so it holds the
		// last server reply for the hold.
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			// Only the exact value 2 means the server; anything else reads the cache.
			if (formData == 2) {// 2是网络，其他从本地获取
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew", Network.PATH_V4,
						HoldID, level, key, flag);
				MyLogUtil.D("获取车辆分布 从服务器获取   url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取车辆分布 从服务器获取  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 从数据库获取
				if (fileUtiels != null) {
					// Example: HoldID "7" gives "7_getAllProvince_appnew".
					String tag = HoldID + "_getAllProvince_appnew";
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag + "  detail="+detail);
				}
			}
			// detail stays "" after a null stream, so this check also catches that case and sets
			// the same failure again.
			if (!StringUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
				// optInt reads a missing error as 0.
				if (resultCode == 0) {
					// 缓存只保持一条记录
					if (formData == 2) {// 2是网络，其他从本地获取
						if (fileUtiels != null) {

							String tag = HoldID + "_getAllProvince_appnew";
							// The entry is written empty and then with the full reply, only for
							// server replies.
							fileUtiels.cache(tag, "");
							fileUtiels.cache(tag, detail);
						}
					}
					bundle.putInt("Result", 1);

					// The container bean carries the list; its own fields are left empty.
					ListDataBean listDataBean = new ListDataBean();
					// Items are added to the list obtained from the container, which is the bean
					// put into the Bundle.
					ArrayList<ListDataBean> listDataBeans = listDataBean.getListDataBeans();
					// getJSONArray throws when result is missing, ending in Result 0. An empty
					// array gives Result 1 with an empty list.
					JSONArray resultArr = object.getJSONArray("result");
					if(resultArr != null && resultArr.length() > 0){
						for (int i = 0; i < resultArr.length(); i++) {
							ListDataBean dataBean = new ListDataBean();
							// A non-object element gives null, and the set calls throw
							// NullPointerException, ending in Result 0.
							JSONObject jsonObject = resultArr.optJSONObject(i);
							dataBean.setDeviceCount(jsonObject.optString("SumCount"));
							dataBean.setName(jsonObject.optString("Name"));
							dataBean.setCode(jsonObject.optString("Code"));
							listDataBeans.add(dataBean);
						}
					}
					bundle.putSerializable("Entity", listDataBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			// All failures share one fixed reason.
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}

		return bundle;
	}

	public static Bundle getAllCarListToProvinceList(String HoldID, String level, String key, String flag, int formData) {

		// Same as getAllCarListToProvince, but the cache key also includes key: key, "_", HoldID
		// and "_getProvinceAllList_appnew". Example: key "44" and HoldID "7" give
		// "44_7_getProvinceAllList_appnew".
		Bundle bundle = new Bundle();

		String detail = "";
		try {

			if (formData == 2) {// 2是网络，其他从本地获取
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew", Network.PATH_V4,
						HoldID, level, key, flag);
				MyLogUtil.D("获取车辆分布 从服务器获取   url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取车辆分布  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 从数据库获取
				if (fileUtiels != null) {
					// The read key and the write key below are built the same way, so each key
					// value has its own entry.
					String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getProvinceAllList_appnew");
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag);
				}
			}

			if (!StringUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
				if (resultCode == 0) {
					// 缓存只保持一条记录
					if (formData == 2) {// 2是网络，其他从本地获取
						if (fileUtiels != null) {
							// Written only for an error-0 server reply.
							String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getProvinceAllList_appnew");
							fileUtiels.cache(tag, "");
							fileUtiels.cache(tag, detail);
						}
					}
					bundle.putInt("Result", 1);

					ListDataBean listDataBean = new ListDataBean();
					ArrayList<ListDataBean> listDataBeans = listDataBean.getListDataBeans();
					
					// A missing result array throws JSONException, ending in Result 0.
					JSONArray resultArr = object.getJSONArray("result");
					if(resultArr != null && resultArr.length() > 0){
						for (int i = 0; i < resultArr.length(); i++) {
							ListDataBean dataBean = new ListDataBean();
							JSONObject jsonObject = resultArr.optJSONObject(i);
							dataBean.setDeviceCount(jsonObject.optString("SumCount"));
							dataBean.setName(jsonObject.optString("Name"));
							dataBean.setCode(jsonObject.optString("Code"));
							listDataBeans.add(dataBean);
						}
					}
					bundle.putSerializable("Entity", listDataBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}

		return bundle;
	}

	/***
	 * 获取车辆分布 省份--》城市
	 */
	public static Bundle getAllCarListToCityList(String HoldID, String level, String key, String flag, int formData) {
		// Same list shape one level down, cached under key, "_", HoldID and "_getCityList_appnew".
		Bundle bundle = new Bundle();
		String detail = "";
		try {
			if (formData == 2) {// 2是网络，其他从本地获取
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew", Network.PATH_V4,
						HoldID, level, key, flag);
				MyLogUtil.D("获取车辆分布 从服务器获取   url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取车辆分布  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 从数据库获取
				if (fileUtiels != null) {
					// The key uses key and HoldID, so each province has its own entry.
					String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getCityList_appnew");
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag);
				}
			}
			if (!StringUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
				if (resultCode == 0) {
					// 缓存只保持一条记录
					if (formData == 2) {// 2是网络，其他从本地获取
						if (fileUtiels != null) {
							// Same key as the read path.
							String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getCityList_appnew");
							fileUtiels.cache(tag, "");
							fileUtiels.cache(tag, detail);
						}
					}
					bundle.putInt("Result", 1);

					ListDataBean listDataBean = new ListDataBean();
					ArrayList<ListDataBean> listDataBeans = listDataBean.getListDataBeans();
					JSONArray resultArr = object.getJSONArray("result");
					if(resultArr != null && resultArr.length() > 0){
						for (int i = 0; i < resultArr.length(); i++) {
							ListDataBean dataBean = new ListDataBean();
							JSONObject jsonObject = resultArr.optJSONObject(i);
							dataBean.setDeviceCount(jsonObject.optString("SumCount"));
							dataBean.setName(jsonObject.optString("Name"));
							dataBean.setCode(jsonObject.optString("Code"));
							listDataBeans.add(dataBean);
						}
					}
					
					bundle.putSerializable("Entity", listDataBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}

		return bundle;
	}

	/***
	 * 获取车辆分布 城市--》车辆
	 */
	public static Bundle getAllCarListByCityToCar(String HoldID, String level, String key, String flag, int formData, boolean login_trigger) {

		// Returns the vehicles of a city as ObjectData items carried inside another ObjectData
		// through setObjectDatas. The reply uses lower camel-case names (objectId, gPSTime,
		// gPSFlag), while IsAlarm, IsAttention, IsDefences and IsMonitor keep capitals. Cached
		// under key, "_", HoldID and "_getCarCityCar_appnew".
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			if (formData == 2) {// 2是网络，其他从本地获取
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew", Network.PATH_V4,
						HoldID, level, key, flag);
				MyLogUtil.D("获取车辆分布++ 城市下所有的-->车辆    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取车辆分布++ 城市下所有的-->车辆  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 从数据库获取
				if (fileUtiels != null) {
					// Example: key "310100" and HoldID "7" give "310100_7_getCarCityCar_appnew".
					String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getCarCityCar_appnew");
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag);
				}
			}

			// This method uses TextUtils.isEmpty, while the list variants above use
			// StringUtils.isEmpty.
			if (!TextUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
				// The carrier object and its list are made before the error check but are stored
				// only on success.
				ObjectData objTemp = new ObjectData();
				ArrayList<ObjectData> objectDatas = new ArrayList<ObjectData>();
				if (resultCode == 0) {
					// 缓存只保持一条记录
					if (formData == 2) {// 2是网络，其他从本地获取
						if (fileUtiels != null) {
							String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getCarCityCar_appnew");
							fileUtiels.cache(tag, "");
							fileUtiels.cache(tag, detail);
						}
					}
					bundle.putInt("Result", 1);

					// A missing result array makes length() throw NullPointerException, ending in
					// Result 0.
					JSONArray info_array = object.optJSONArray("result");
					for (int j = 0; j < info_array.length(); j++) {
						JSONObject info_child = info_array.optJSONObject(j);
						ObjectData obj = new ObjectData();
						// Keys here start lower case, unlike the capitalised list replies.
						obj.mObjectID = info_child.optString("objectId");
						obj.mHoldID = info_child.optString("holdID");
						obj.mHoldName = info_child.optString("holdName");
						if(login_trigger){
							obj.mObjectName = "******";
						}else{
							obj.mObjectName = info_child.optString("objectName");
						}
						// Same type mapping as the list methods; an unlisted code gives 4.
						obj.mObjectType = info_child.optString("objectType");

						// 将服务器返回的车辆类型映射为本地类型
						if (obj.mObjectType.equals("1")) {
							obj.mObjectType = "0";
						}
						else if (obj.mObjectType.equals("3") || obj.mObjectType.equals("21")) {
							obj.mObjectType = "1";
						}
						else if (obj.mObjectType.equals("7")) {
							obj.mObjectType = "2";
						}
						else if (obj.mObjectType.equals("9") || obj.mObjectType.equals("19")) {
							obj.mObjectType = "3";
						}
						else if (obj.mObjectType.equals("15")) {
							obj.mObjectType = "8";
						}
						else if (obj.mObjectType.equals("16")) {
							obj.mObjectType = "9";
						}
						else if (obj.mObjectType.equals("17") || obj.mObjectType.equals("20")) {
							obj.mObjectType = "7";
						}
						else if (obj.mObjectType.equals("18")) {
							obj.mObjectType = "6";
						}
						else if (obj.mObjectType.equals("23")) {
							obj.mObjectType = "5";
						}
						else if (obj.mObjectType.equals("22")) {
							obj.mObjectType = "10";
						}
						else {
							obj.mObjectType = "4";
						}

						// The state rule that follows works as in the list methods. Example:
						// transType "1", IsAlarm false and speed "0" give "2".
						obj.mTransType = info_child.optString("transType");
						obj.mGPSTime = info_child.optString("gPSTime");
						obj.mRcvTime = info_child.optString("rcvTime");
						obj.mLon = info_child.optString("lon");
						obj.mLat = info_child.optString("lat");
						obj.mSpeed = info_child.optString("speed");
						boolean alarm = info_child.optBoolean("IsAlarm");
						if (alarm) {
							obj.misAlarm = "1";
						} else {
							obj.misAlarm = "0";
						}

						// A raw "1" becomes "3", "2" or "1"; anything else becomes "0".
						if (obj.mTransType.equals("1")) {
							if (obj.misAlarm.equals("1")) {
								obj.mTransType = "3";
							} else if (obj.mSpeed.equals(null) || obj.mSpeed.startsWith("0")) {
								obj.mTransType = "2";
							} else {
								obj.mTransType = "1";
							}
						} else {
							obj.mTransType = "0";
						}

						obj.mDirect = info_child.optString("direct");
						obj.mGPSFlag = info_child.optString("gPSFlag");
						obj.mStatusDes = info_child.optString("statusDes");
						obj.mAlarmDesc = info_child.optString("alarmDesc");
						// The flags become "1" or "0"; missing fields read as false.
						boolean attention = info_child.optBoolean("IsAttention");
						if (attention) {
							obj.mIsAttention = "1";
						} else {
							obj.mIsAttention = "0";
						}

						boolean defence = info_child.optBoolean("IsDefences");
						if (defence) {
							obj.mIsDefences = "1";
						} else {
							obj.mIsDefences = "0";
						}

						boolean monitor = info_child.optBoolean("IsMonitor");
						if (monitor) {
							obj.mIsMonitor = "1";
						} else {
							obj.mIsMonitor = "0";
						}

						obj.DiffDay = info_child.optString("diffDay");
						obj.State = info_child.optString("state");
						obj.stateInt = info_child.optInt("stateInt");

						objectDatas.add(obj);
					}

					// The list is handed to the carrier object, which goes under Entity.
					objTemp.setObjectDatas(objectDatas);

					// Entity holds the carrier ObjectData, not a plain list.
					bundle.putSerializable("Entity", objTemp);
				} else {
					// A non-zero error gives a fixed reason instead of the server's.
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		} finally {
			// Network.clean runs in finally, also for cache reads where no request was made.
			Network.clean();
		}
		return bundle;
	}



	/**
	 * 获取省份下的车辆信息
	 * 
	 * @param HoldID
	 * @param level
	 * @param key
	 * @param flag
	 * @param formData
	 *            : 2 表示来自服务器，其它表示来自本地缓存
	 * @param login_trigger
	 *            : 为 true 时隐藏对象名称
	 * @return
	 */
	public static Bundle getAllCarListByProvinceToCar(String HoldID, String level, String key, String flag, int formData,
			boolean login_trigger) {
		// Province-level counterpart of getAllCarListByCityToCar, with the same field names and
		// the cache key key, "_", HoldID and "_getCarProvinceCar_appnew".
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			// Only 2 selects the server.
			if (formData == 2) {
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew",
						Network.PATH_V4, HoldID, level, key, flag);

				MyLogUtil.D("获取车辆分布++有省份下 -->车辆    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {

					detail = inputStreamTOString(inputStream, "UTF-8");

					MyLogUtil.D("获取车辆分布++有省份下 -->车辆  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {

				if (fileUtiels != null) {

					// The key is built again for the log line with the same format.
					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID,
							"_getCarProvinceCar_appnew"));

					MyLogUtil.D("获取车辆分布++有省份下 -->车辆   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getCarProvinceCar_appnew"));

				}

			}

			if (!TextUtils.isEmpty(detail)) {

				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");
				// Carrier object and list are created before the error check.
				ObjectData objTemp = new ObjectData();
				ArrayList<ObjectData> objectDatas = new ArrayList<ObjectData>();
				if (resultCode == 0) {

					if (formData == 2) {
						if (fileUtiels != null) {
							// Same key as the read path.
							String key2 = String.format("%s%s%s%s", key, "_", HoldID, "_getCarProvinceCar_appnew");

							fileUtiels.cache(key2, "");

							fileUtiels.cache(key2, detail);
						}
					}

					bundle.putInt("Result", 1);

					// A missing result array ends in Result 0 through the catch.
					JSONArray info_array = object.optJSONArray("result");

					for (int j = 0; j < info_array.length(); j++) {

						JSONObject info_child = info_array.optJSONObject(j);

						ObjectData obj = new ObjectData();

						obj.mObjectID = info_child.optString("objectId");
						obj.mHoldID = info_child.optString("holdID");
						obj.mHoldName = info_child.optString("holdName");

						if (login_trigger) {
							obj.mObjectName = "******";
						} else {
							obj.mObjectName = info_child.optString("objectName");
						}

						// Same type mapping, with 4 as the fallback.
						obj.mObjectType = info_child.optString("objectType");

						// 将服务器的对象类型映射为本地类型
						if (obj.mObjectType.equals("1")) {
							obj.mObjectType = "0";
						} else if (obj.mObjectType.equals("3") || obj.mObjectType.equals("21")) {
							obj.mObjectType = "1";
						} else if (obj.mObjectType.equals("7")) {
							obj.mObjectType = "2";
						} else if (obj.mObjectType.equals("9") || obj.mObjectType.equals("19")) {
							obj.mObjectType = "3";
						} else if (obj.mObjectType.equals("15")) {
							obj.mObjectType = "8";
						} else if (obj.mObjectType.equals("16")) {
							obj.mObjectType = "9";
						} else if (obj.mObjectType.equals("17") || obj.mObjectType.equals("20")) {
							obj.mObjectType = "7";
						} else if (obj.mObjectType.equals("18")) {
							obj.mObjectType = "6";
						} else if (obj.mObjectType.equals("23")) {
							obj.mObjectType = "5";
						} else if (obj.mObjectType.equals("22")) {
							obj.mObjectType = "10";
						} else {
							obj.mObjectType = "4";
						}
						
						obj.mTransType = info_child.optString("transType");
						obj.mGPSTime = info_child.optString("gPSTime");
						obj.mRcvTime = info_child.optString("rcvTime");
						obj.mLon = info_child.optString("lon");
						obj.mLat = info_child.optString("lat");
						obj.mSpeed = info_child.optString("speed");
						boolean alarm = info_child.optBoolean("IsAlarm");
						if (alarm == true) {
							obj.misAlarm = "1";
						} else {
							obj.misAlarm = "0";
						}
						// A raw "1" becomes "3" with an alarm, "2" when speed starts with "0",
						// otherwise "1"; any other value becomes "0".
						if (obj.mTransType.equals("1")) {
							if (obj.misAlarm.equals("1")) {
								obj.mTransType = "3";
							} else {
								if (obj.mSpeed.equals(null) || obj.mSpeed.startsWith("0")) {
									obj.mTransType = "2";
								} else {
									obj.mTransType = "1";
								}
							}
						} else {
							obj.mTransType = "0";
						}

						obj.mDirect = info_child.optString("direct");
						obj.mGPSFlag = info_child.optString("gPSFlag");
						obj.mStatusDes = info_child.optString("statusDes");
						obj.mAlarmDesc = info_child.optString("alarmDesc");

						boolean attention = info_child.optBoolean("IsAttention");
						if (attention) {
							obj.mIsAttention = "1";
						} else {
							obj.mIsAttention = "0";
						}

						boolean defence = info_child.optBoolean("IsDefences");
						if (defence) {
							obj.mIsDefences = "1";
						} else {
							obj.mIsDefences = "0";
						}

						boolean monitor = info_child.optBoolean("IsMonitor");
						if (monitor) {
							obj.mIsMonitor = "1";
						} else {
							obj.mIsMonitor = "0";
						}

						obj.DiffDay = info_child.optString("diffDay");

						obj.State = info_child.optString("state");
						obj.stateInt = info_child.optInt("stateInt");

						objectDatas.add(obj);
					}

					// The carrier holds the list under Entity.
					objTemp.setObjectDatas(objectDatas);
					bundle.putSerializable("Entity", objTemp);

				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		} finally {
			Network.clean();
		}
		return bundle;

	}

	/**
	 * 省份下的车辆分布
	 * 
	 * @param HoldID
	 * @param level
	 * @param key
	 * @param flag
	 * @param fromData
	 *            : 2 表示来自服务器，其它表示来自本地缓存
	 * @param login_trigger
	 *            : 为 true 时隐藏对象名称
	 * @return
	 */
	public static Bundle getAllCarListByProvinceToFenbu(String HoldID, String level, String key, String flag,
			int fromData, boolean login_trigger) {
		// Returns map markers for the objects of a province as a parcelable list under Entity,
		// skipping entries with missing or invalid coordinates. Cached under key, "_", HoldID and
		// "_getFenBuProvinceFenBu_appnew". login_trigger masks names.
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			if (fromData == 2) {

				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew",
						Network.PATH_V4, HoldID, level, key, flag);

				MyLogUtil.D("省份下的车辆分布  下的 ---  分布    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {

					detail = inputStreamTOString(inputStream, "UTF-8");

					MyLogUtil.D("省份下的车辆分布  下的 ---  分布  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {

				if (fileUtiels != null) {

					// Example: key "44" and HoldID "7" give "44_7_getFenBuProvinceFenBu_appnew".
					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID,
							"_getFenBuProvinceFenBu_appnew"));

					MyLogUtil.D("省份下的车辆分布  下的 --- 分布   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getFenBuProvinceFenBu_appnew"));

				}
			}

			// An empty reply gives Result 0 with a fetch-failure reason.
			if (!TextUtils.isEmpty(detail)) {

				// Markers are collected here and stored only on success.
				ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");

				// A non-zero error sets neither Result nor Reason, so getInt("Result") returns the
				// default 0 and getString("Reason") returns null.
				if (resultCode == 0) {

					// Result 1 and the cache write come before the items are parsed.
					bundle.putInt("Result", 1);

					// Only server replies are written to the cache.
					if (fromData == 2) {
						if (fileUtiels != null) {

							String key2 = String.format("%s%s%s%s", key, "_", HoldID, "_getFenBuProvinceFenBu_appnew");
							fileUtiels.cache(key2, "");
							fileUtiels.cache(key2, detail);
						}
					}

					// A missing result array ends in Result 0 through the catch.
					JSONArray info_array = object.optJSONArray("result");

					for (int j = 0; j < info_array.length(); j++) {

						JSONObject info_child = info_array.optJSONObject(j);

						// A marker is created for each entry but is added only when the
						// coordinates pass.
						ObjectDataMarkerBean objectDataMarkerBean = new ObjectDataMarkerBean();

						// 跳过坐标缺失或无效的对象
						if (TextUtils.isEmpty(info_child.optString("lat")) || TextUtils.isEmpty(info_child.optString("lon"))
								|| info_child.optString("lat").contains("0.000")
								|| info_child.optString("lon").contains("0.000") || info_child.optString("lat").contains("-")
								|| info_child.optString("lon").contains("-")) {
							continue;
						} else {

							// Example: lat "-3.5" or lon "0.000000" skips the entry, while lat
							// "31.2" with lon "121.5" is kept.
							objectDataMarkerBean.mLat = info_child.optString("lat");

							objectDataMarkerBean.mLon = info_child.optString("lon");
							objectDataMarkerBean.mObjectID = info_child.optString("objectId");
							objectDataMarkerBean.mDirect = info_child.optString("direct");
							objectDataMarkerBean.mGPSFlag = info_child.optString("gPSFlag");

							if (login_trigger) {
								objectDataMarkerBean.mObjectName = "******";
							} else {
								objectDataMarkerBean.mObjectName = info_child.optString("objectName");
							}

							// ConvertObjectData runs after the coordinates and name are set,
							// before the alarm and state fields.
							LatlngFactory.ConvertObjectData(objectDataMarkerBean);

							boolean alarm = info_child.optBoolean("IsAlarm");
							if (alarm == true) {
								objectDataMarkerBean.misAlarm = "1";
							} else {
								objectDataMarkerBean.misAlarm = "0";
							}

							objectDataMarkerBean.mTransType = info_child.optString("transType");
							objectDataMarkerBean.mSpeed = info_child.optString("speed");

							// Same state rule as the other marker parsers: "3" with an alarm, "2"
							// for a speed starting with "0", otherwise "1" for a raw "1"; any
							// other value becomes "0".
							if (objectDataMarkerBean.mTransType.equals("1")) {
								if (objectDataMarkerBean.misAlarm.equals("1")) {// 报警
									objectDataMarkerBean.mTransType = "3";
								} else {
									if (objectDataMarkerBean.mSpeed.startsWith("0")
											|| objectDataMarkerBean.mSpeed.equals(null)) {// 静止
										objectDataMarkerBean.mTransType = "2";
									} else {
										objectDataMarkerBean.mTransType = "1";
									}
								}
							} else {
								objectDataMarkerBean.mTransType = "0";
							}
							// Only markers with valid coordinates are added, so the list can be
							// shorter than the result array.
							markerBeans.add(objectDataMarkerBean);
						}

					}

					// Entity holds an ArrayList here, not a Serializable bean as in the list
					// methods, so callers read it with getParcelableArrayList.
					bundle.putParcelableArrayList("Entity", markerBeans);

				}
			} else {
				// An empty reply gives Result 0 with a fetch-failure reason.
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		} finally {
			Network.clean();
		}
		return bundle;

	}

	/**
	 * 城市下的车辆分布
	 * 
	 * @param HoldID
	 * @param level
	 * @param key
	 * @param flag
	 * @param fromData
	 *            : 2 表示来自服务器，其它表示来自本地缓存
	 * @param login_trigger
	 *            : 为 true 时隐藏对象名称
	 * @return
	 */
	public static Bundle getAllCarListByCityToFenbu(String HoldID, String level, String key, String flag, int fromData,
			boolean login_trigger) {
		// City-level version of getAllCarListByProvinceToFenbu, cached under key, "_", HoldID and
		// "_getCityFenBu_appnew". A non-zero error likewise leaves Result unset.
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			if (fromData == 2) {

				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew",
						Network.PATH_V4, HoldID, level, key, flag);

				MyLogUtil.D("省份下的车辆分布  下的 ---  分布    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {

					detail = inputStreamTOString(inputStream, "UTF-8");

					MyLogUtil.D("省份下的车辆分布  下的 ---  分布  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {

				if (fileUtiels != null) {

					// Example: key "310100" and HoldID "7" give "310100_7_getCityFenBu_appnew".
					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID, "_getCityFenBu_appnew"));

					MyLogUtil.D("省份下的车辆分布  下的 --- 分布   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getCityFenBu_appnew"));

				}
			}

			if (!TextUtils.isEmpty(detail)) {

				ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");

				// A non-zero error sets no Result, which getInt reads as 0.
				if (resultCode == 0) {

					bundle.putInt("Result", 1);

					if (fromData == 2) {
						if (fileUtiels != null) {
							String key2 = String.format("%s%s%s%s", key, "_", HoldID, "_getCityFenBu_appnew");

							fileUtiels.cache(key2, "");

							fileUtiels.cache(key2, detail);
						}
					}

					JSONArray info_array = object.optJSONArray("result");

					for (int j = 0; j < info_array.length(); j++) {

						JSONObject info_child = info_array.optJSONObject(j);

						ObjectDataMarkerBean objectDataMarkerBean = new ObjectDataMarkerBean();

						// 跳过坐标缺失或无效的对象
						if (TextUtils.isEmpty(info_child.optString("lat")) || TextUtils.isEmpty(info_child.optString("lon"))
								|| info_child.optString("lat").contains("0.000")
								|| info_child.optString("lon").contains("0.000") || info_child.optString("lat").contains("-")
								|| info_child.optString("lon").contains("-")) {
							continue;
						} else {

							objectDataMarkerBean.mLat = info_child.optString("lat");

							objectDataMarkerBean.mLon = info_child.optString("lon");
							objectDataMarkerBean.mObjectID = info_child.optString("objectId");
							objectDataMarkerBean.mDirect = info_child.optString("direct");
							objectDataMarkerBean.mGPSFlag = info_child.optString("gPSFlag");

							if (login_trigger) {
								objectDataMarkerBean.mObjectName = "******";
							} else {
								objectDataMarkerBean.mObjectName = info_child.optString("objectName");
							}

							LatlngFactory.ConvertObjectData(objectDataMarkerBean);

							boolean alarm = info_child.optBoolean("IsAlarm");
							if (alarm == true) {
								objectDataMarkerBean.misAlarm = "1";
							} else {
								objectDataMarkerBean.misAlarm = "0";
							}

							objectDataMarkerBean.mTransType = info_child.optString("transType");
							objectDataMarkerBean.mSpeed = info_child.optString("speed");

							if (objectDataMarkerBean.mTransType.equals("1")) {
								if (objectDataMarkerBean.misAlarm.equals("1")) {// 报警
									objectDataMarkerBean.mTransType = "3";
								} else {
									if (objectDataMarkerBean.mSpeed.startsWith("0")
											|| objectDataMarkerBean.mSpeed.equals(null)) {// 静止
										objectDataMarkerBean.mTransType = "2";
									} else {
										objectDataMarkerBean.mTransType = "1";
									}
								}
							} else {
								objectDataMarkerBean.mTransType = "0";
							}
							markerBeans.add(objectDataMarkerBean);
						}

					}

					// Entity holds the marker ArrayList.
					bundle.putParcelableArrayList("Entity", markerBeans);

				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		} finally {
			Network.clean();
		}
		return bundle;

	}

	/**
	 * 活动Banner 返回
	 * 
	 * @param mWidth
	 * @param mHeight
	 * @param fromData
	 * @return
	 */
	public static Bundle getBannerUrl(int mWidth, int mHeight, int fromData) {
		// Fetches the current banner for a screen of mWidth by mHeight. On success the reply is
		// cached under banner_json, the key getBannerUrlFromCache reads. Result is an int, and
		// most failure paths set no Reason.
		Bundle bundle = new Bundle();
		try {

			String detail = "";

			// display joins width, "*" and height. Example: 1080 and 1920 give display=1080*1920.
			// The app key comes from PosOnlineApp.MAPGOOAPPKEY.
			String url = String.format("%sapi/v1/holidayimg?&platform=1&display=%s%s%s&appkey=%s",
					Network.GETLOADINGBANNER_OPENPAPI, mWidth, "*", mHeight, PosOnlineApp.MAPGOOAPPKEY);

			MyLogUtil.D(" 从服务器获取##  获取启动页广    url##  " + url);

			InputStream inputStream = Network.getResponse(url);
			if (inputStream != null) {

				detail = inputStreamTOString(inputStream, "UTF-8");

				MyLogUtil.D("从服务器获取   ++  获取启动页广  detail##  " + detail);
			} else {
				// A null stream sets Result 0 without Reason; detail stays "" and the later check
				// sets Result 0 again.
				bundle.putInt("Result", 0);
			}

			if (!TextUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultcode = object.optInt("error");

				// optInt reads a missing error as 0.
				if (resultcode == 0) {

					// Written only for an error-0 reply, first empty and then with the reply.
					if (fileUtiels != null) {
						String key = "banner_json";

						fileUtiels.cache(key, "");

						fileUtiels.cache(key, detail);
					}
					// A missing result object still yields Result 1 and an empty BannerPosBean.
					BannerPosBean bannerBean = new BannerPosBean();
					bundle.putInt("Result", 1);
					// The fields are copied one by one; isshow is an int and defaults to 0.
					JSONObject jsonObject = object.optJSONObject("result");
					if (jsonObject != null) {

						bannerBean.setAdid(jsonObject.optString("adid"));
						bannerBean.setImgurl(jsonObject.optString("imgurl"));
						bannerBean.setClickurl(jsonObject.optString("clickurl"));
						bannerBean.setStartdate(jsonObject.optString("startdate"));
						bannerBean.setEnddate(jsonObject.optString("enddate"));
						bannerBean.setIsshow(jsonObject.optInt("isshow"));
						bannerBean.setDelary(jsonObject.optString("delary"));
						bannerBean.setFlag(jsonObject.optString("flag"));

					}
					bundle.putSerializable("Entity", bannerBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}

			} else {
				bundle.putInt("Result", 0);
			}
			// Returns from inside the try, so the catch path has its own return.
			return bundle;

		} catch (Exception e) {
			// Any exception gives Result 0 without Reason.
			e.printStackTrace();
			bundle.putInt("Result", 0);
			return bundle;
		}
	}
	/**
	 * 
	 * 对象相关请求服务
	 * 
	 */
	

	public static Bundle getBannerUrlAndCompare(int mWidth, int mHeight,
			int fromData, Context mContext) {
		// The cache is read before the server call because getBannerUrl overwrites banner_json on
		// success. Reversing the two lines would compare the new banner with itself.
		Bundle mLocalBundle = getBannerUrlFromCache(mWidth, mHeight, fromData);
		// This server call also refreshes the cache for the next run.
		Bundle mServerBundle = getBannerUrl(mWidth, mHeight, fromData);
		BannerPosBean mLocalBannerPosBean = null;
		BannerPosBean mServerBannerPosBean = null;
		// Only bundles with Result 1 count as available; the bean is taken from Entity.
		if (mLocalBundle != null
				&& mLocalBundle.getInt("Result") == 1) {
			mLocalBannerPosBean = (BannerPosBean) mLocalBundle
					.getSerializable("Entity");
		}
		if (mServerBundle != null
				&& mServerBundle.getInt("Result") == 1) {
			mServerBannerPosBean = (BannerPosBean) mServerBundle
					.getSerializable("Entity");
		}

		// Neither available gives null; only the server gives the server bundle; only the cache
		// gives the cached bundle. Both with the same adid give the cached bundle, and different
		// adids give the server bundle and clear the LoadiingPic folder under the app's files
		// directory.
		if (mLocalBannerPosBean == null && mServerBannerPosBean == null) {
			mServerBundle = null;
		} else if (mLocalBannerPosBean == null && mServerBannerPosBean != null) {
			MyLogUtil.D("说明  从服务器加载");
		} else if (mLocalBannerPosBean != null && mServerBannerPosBean == null) {
			// Without a server banner, the previously cached one is returned.
			MyLogUtil.D("说明  从本地加");
			mServerBundle = mLocalBundle;
		} else if (mLocalBannerPosBean != null && mServerBannerPosBean != null) {
			// TextUtils.equals treats two nulls as equal, so two banners without adid count as the
			// same.
			if (TextUtils.equals(mLocalBannerPosBean.getAdid(), mServerBannerPosBean.getAdid())) {
				MyLogUtil.D("说明 同一张广告图");
				mServerBundle = mLocalBundle;
			} else {
				MyLogUtil.D("说明 另外张广告图  ++ 以最新的为基准，并且进行缓存");
				// The folder path is built from mContext, so this branch needs a non-null Context.
				String mFilePath = mContext.getFilesDir().getAbsolutePath()
						+ "/LoadiingPic";
				MyLogUtil.D("说明 另外张广告图  ++ 以最新的为基准，并且进行缓存 ## "
						+ mFilePath);
				// Passes the folder path and true to AsyncImageLoaderUtil.deleteFolderFile.
				AsyncImageLoaderUtil.deleteFolderFile(mFilePath, true);
			}
		} else {
			mServerBundle = null;
		}
		// May be null when neither source has a banner.
		return mServerBundle;
	}

	/**
	 * Description 获取广告位数据缓存
	 * 
	 * @return Bundle
	 */
	public static Bundle getBannerUrlFromCache(int mWidth, int mHeight,
			int fromData) {
		// Parses the banner_json entry into a BannerPosBean the same way getBannerUrl parses a
		// fresh reply. Result is an int; a missing or failed entry gives Result 0 without Reason.
		Bundle bundle = new Bundle();
		String detail = "";
		try {
			// Without a cache helper detail stays "" and Result 0 is returned.
			if (fileUtiels != null) {
				String name = "banner_json";
				detail = fileUtiels.getJsonByKey(name);
				MyLogUtil.D(" 从本地数据库获取 广告信息 detail= "
						+ name);
			}
			// An empty entry gives Result 0 without Reason.
			if (!TextUtils.isEmpty(detail)) {
				Object objRef = new JSONTokener(detail.toString()).nextValue();
				JSONObject object = (JSONObject) objRef;
				// optInt reads a missing error as 0.
				int resultcode = object.optInt("error");
				if (resultcode == 0) {
					BannerPosBean mBannerPosBean = new BannerPosBean();
					bundle.putInt("Result", 1);
					JSONObject mResultJsonObject = object
							.optJSONObject("result");
					if (mResultJsonObject != null) {
						mBannerPosBean.setAdid(mResultJsonObject
								.optString("adid"));
						mBannerPosBean.setImgurl(mResultJsonObject
								.optString("imgurl"));
						mBannerPosBean.setClickurl(mResultJsonObject
								.optString("clickurl"));
						mBannerPosBean.setStartdate(mResultJsonObject
								.optString("startdate"));
						mBannerPosBean.setEnddate(mResultJsonObject
								.optString("enddate"));
						mBannerPosBean.setIsshow(mResultJsonObject
								.optInt("isshow"));
						mBannerPosBean.setDelary(mResultJsonObject
								.optString("delary"));
						mBannerPosBean.setFlag(mResultJsonObject
								.optString("flag"));
					}
					bundle.putSerializable("Entity", mBannerPosBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason",
							object.optString("reason"));
				}
			} else {
				bundle.putInt("Result", 0);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			bundle.putInt("Result", 0);
		}
		return bundle;
	}
	
	/**
	 * Description (获取扫码录入待处理设备列表)
	 * 
	 * @return Bundle
	 */
	public static Bundle getFixDeviceList(String userID) {
		// Lists the repair orders pending for a login id. Each array element is mapped by Gson to
		// WaitDetailDeviceBean, and the ArrayList goes under Entity. Result is an int.
		Bundle bundle = new Bundle();
		
		// userID is sent as loginID, as given.
		String url = String.format("%sDeviceRepair/GetOrderListByUserID?loginID=%s", Network.PATH_V4,userID);
		MyLogUtil.D("扫码录入待处理设备列表:url  " + url);
		// Uses the two-argument getResponse with an empty second argument.
		InputStream is = Network.getResponse(url, "");
		try {
			if (is != null) {
				String detail = inputStreamTOString(is, code);
				MyLogUtil.D("扫码录入待处理设备列表:detail  " + detail);
				if (detail != null) {
					try {
						Object objRef = new JSONTokener(detail.toString())
								.nextValue();
						JSONObject object = (JSONObject) objRef;
						int resultCode = object.optInt("error");
						if (resultCode == 0) {
							bundle.putInt("Result", 1);
							// A missing result array throws JSONException, giving Result 0 with a
							// fetch-failure reason.
							JSONArray jsonArray = object.getJSONArray("result");
							ArrayList<WaitDetailDeviceBean> listarrayList = new ArrayList<WaitDetailDeviceBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// A new Gson is created for each element.
								Gson g = new Gson();
								// An element that is not a JSONObject makes the cast throw
								// ClassCastException, caught by the outer handler.
								WaitDetailDeviceBean info = g.fromJson(
										((JSONObject) jsonArray.get(i))
												.toString(),
												WaitDetailDeviceBean.class);
								listarrayList.add(info);
							}
							// The list is stored even when empty.
							bundle.putSerializable("Entity", listarrayList);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason",
									object.optString("reason"));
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
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}

		return bundle;
	}
	
	/**
	 * Description 获取当条数据的详细信息
	 * 
	 * @return Bundle
	 */
	public static Bundle getFixDeviceDetail(String recID) {
		// Reads one repair order by recID from the same GetOrderListByUserID path, passing recID
		// instead of loginID, and maps the result object to WaitDeviceBean. Result is an int.
		Bundle bundle = new Bundle();
		
		// recID is inserted as given.
		String url = String.format("%sDeviceRepair/GetOrderListByUserID?recID=%s", Network.PATH_V4,recID);
		MyLogUtil.D("获取当条数据的详细信息:url  " + url);
		InputStream is = Network.getResponse(url, "");
		try {
			if (is != null) {
				String detail = inputStreamTOString(is, code);
				MyLogUtil.D("获取当条数据的详细信息:detail  " + detail);
				if (detail != null) {
					try {
						Object objRef = new JSONTokener(detail.toString())
								.nextValue();
						JSONObject object = (JSONObject) objRef;
						int resultCode = object.optInt("error");
						if (resultCode == 0) {
							bundle.putInt("Result", 1);
							// A missing result object throws NullPointerException on toString,
							// which gives Result 0.
							JSONObject jsonArray = object.optJSONObject("result");
							Gson g = new Gson();
							// Gson fills the bean's fields whose names match the reply's keys.
							WaitDeviceBean info = g.fromJson(
											jsonArray.toString(),
											WaitDeviceBean.class);
							bundle.putSerializable("Entity", info);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason",
									object.optString("reason"));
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
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "连接失败");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
		}

		return bundle;
	}
	
	/**
	 * Description  (现场维修提交订单)
	 * @return  Bundle
	 */
	public static Bundle upDetailInfo(String RecIDTemp,String ProcessorTemp,String ContactorTemp,String ContactorTelTemp,
			String ContactorAddressTemp,String ProcessTimeTemp,String ProcessContentTemp,String LoginIDTemp,String LoginNameTemp,
			String ReleaseReasonTemp,String ObjectIDTemp,String VehicleIDTemp,String RepairTypeTemp,String OrderStateTemp
			,String RepairResultTemp,String FaultTypeTemp) {
		// POSTs the sixteen repair-order fields under their server names. The values are taken as
		// given, and only Result and, on failure, Reason come back.
		Bundle bundle = new Bundle();
		String url = String.format(
				"%sDeviceRepair/UpdateRepairProcess", Network.PATH_V4);
		MyLogUtil.D("现场维修提交订单 url ## " + url);
		// The map keys are the parameter names the request sends; the values are the method
		// arguments in the same order.
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("RecID",RecIDTemp);
		reqParams. put("Processor",ProcessorTemp) ;
		reqParams. put("Contactor",ContactorTemp) ;
		reqParams. put("ContactorTel",ContactorTelTemp);
		reqParams. put("ContactorAddress",ContactorAddressTemp);
		reqParams. put("ProcessTime",ProcessTimeTemp) ;
		reqParams. put("ProcessContent",ProcessContentTemp) ;
		reqParams. put("LoginID",LoginIDTemp);
		reqParams. put("LoginName",LoginNameTemp) ;
		reqParams. put("ReleaseReason",ReleaseReasonTemp) ;
		reqParams.put("ObjectID",ObjectIDTemp);
		reqParams. put("VehicleID",VehicleIDTemp);
		reqParams. put("RepairType",RepairTypeTemp);
		reqParams. put("OrderState",OrderStateTemp);
		reqParams. put("RepairResult",RepairResultTemp);
		reqParams. put("FaultType",FaultTypeTemp);
		
		// This uses postResponse, like the photo upload, rather than sendHttpClientPost.
		InputStream inputStream = Network.postResponse(url, reqParams);
		try {
			if (inputStream != null) {
				String detail = inputStreamTOString(inputStream, code);
				MyLogUtil.D("现场维修提交订单 detail  ## " + detail);
				if (detail != null) {
					try {
						Object objRef = new JSONTokener(detail.toString())
								.nextValue();
						JSONObject object = (JSONObject) objRef;
						int resultCode = object.optInt("error");
						if (resultCode == 0) {
							bundle.putInt("Result", 1);
						} else {
							bundle.putInt("Result", 0);
							bundle.putString("Reason", object.optString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bundle.putInt("Result", 0);
						bundle.putString("Reason", "提交失败");
					}
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "提交失败");
				}
	
			} else {
				// A null stream gives Result 0 with the cannot-connect reason.
				MyLogUtil.D("上传设备照片 detail  ## " + "提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "无法连接到服务器");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "提交失败");
		}
		return bundle;
	}
	

	/**
	 * Description 多目标数据获取
	 * 
	 * @return Bundle
	 */
	public static Bundle UpdataObjectDataTrackByObjects(String mObjectIDs,
			boolean login_trigger) {
		// Fetches the live tracks of several objects in one call and returns them inside an
		// ObjectData container under allObjectIDDatas, with the names in a parallel list. An empty
		// mObjectIDs returns Result "0" without a request.
		Bundle bundle = new Bundle();
		// TextUtils.isEmpty is true for null as well as "", so both skip the request.
		boolean stringObjectList = TextUtils.isEmpty(mObjectIDs);
		if (!stringObjectList) {
			String url = String.format("%sGetObjectTracks?objIds=%s",
					Network.PATH_V4, mObjectIDs);
			MyLogUtil.D("url +++  多目标查询 取值url++++   " + url);
			String detail = null;
			InputStream inputStream = Network.getResponse(url);
			try {
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("多目标查询 ##  detail++++   " + detail);
					if (detail != null) {
						try {
							Object objRef = new JSONTokener(detail.toString())
									.nextValue();
							JSONObject object = (JSONObject) objRef;
							String result = object.optString("error");
							// Result is first set to the raw error string and replaced by "1" only
							// on success, so a refused request leaves the server's own error code,
							// not "0", in Result.
							bundle.putString("Result", result);
							// Compared as text; a missing error gives "" in Result.
							if (result.equals("0")) {
								bundle.putString("Result", "1");
								// The container's own fields stay empty; only its two lists are
								// used.
								ObjectData objTempSere = new ObjectData();
								ArrayList<ObjectData> Datas = objTempSere.getObjectDatas();
								ArrayList<String> DataNames = objTempSere.getObjectDataNames();
								// Both lists are cleared before filling, so they hold only this
								// call's entries.
								if (Datas != null) {
									Datas.clear();
								}

								if (DataNames != null) {
									DataNames.clear();
								}
								JSONArray objectdataArray = object
										.optJSONArray("result");
								if (objectdataArray != null
										&& objectdataArray.length() > 0) {
									// Non-object entries are skipped without adding a name.
									for (int j = 0; j < objectdataArray.length(); j++) {
										JSONObject objectdata = objectdataArray
												.optJSONObject(j);
										// Fields are read in a fixed order, and a throw stops the
										// whole parse.
										if (objectdata != null) {
											ObjectData objTemp = new ObjectData();
											objTemp.mHoldID = objectdata.optString("holdId")
													.toString();
											objTemp.isstopState = objectdata
													.optString("isstopState")
													.toString();
											objTemp.carstate = objectdata
													.optString("carstate")
													.toString();
											objTemp.MDTTypeStatus = objectdata
													.optInt("MDTTypeStatus");
											objTemp.mHoldName = objectdata
													.optString("holdName")
													.toString();
											objTemp.mObjectID = objectdata
													.optString("objectId")
													.toString();
											objTemp.mObjectCode = objectdata
													.optString("objectCode")
													.toString();
											if (login_trigger) {
												objTemp.mObjectName = "******";
											} else {
												objTemp.mObjectName = objectdata
														.optString("objectName")
														.toString();
											}
											// The name is added before the remaining fields are
											// read; if a later field throws, the name list can
											// hold one more entry than the data list.
											DataNames.add(objTemp.mObjectName);
											// get, unlike optString, throws JSONException when sim
											// is missing, which ends parsing with the
											// no-vehicle-info reason.
											objTemp.mSIM = objectdata.get("sim")
													.toString();
											objTemp.mTransType = objectdata
													.optString("transType")
													.toString();
											objTemp.mGPSFlag = objectdata
													.optString("gpsFlag")
													.toString();
											objTemp.mRcvTime = objectdata
													.optString("rcvTime")
													.toString();
											objTemp.mGPSTime = objectdata
													.optString("gpsTime");
											objTemp.mLon = objectdata
													.optString("lon");
											objTemp.mLat = objectdata
													.optString("lat");
											// yLat and yLon are copied before ConvertObjectData is
											// called, so they keep the coordinates as received.
											objTemp.yLat = objTemp.mLat;
											objTemp.yLon = objTemp.mLon;
											
											// true only when all four GPS and base-station
											// coordinates parse to values whose whole part is
											// above 0; see setLbsGpsBackGroundResource.
											objTemp.isShowSwitchButton = setLbsGpsBackGroundResource(
													objectdata.optString("gpsLon"),
													objectdata.optString("gpsLat"),
													objectdata.optString("bsLon"),
													objectdata.optString("bsLat"));
											// A gpsFlag starting with "30", such as "30" or "301",
											// sets isToGpsOrLbs to true; any other value,
											// including an empty one, sets false.
											if (objTemp.mGPSFlag.startsWith("30")) {
												objTemp.isToGpsOrLbs = true;
											} else {
												objTemp.isToGpsOrLbs = false;
											}
											objTemp.mSpeed = objectdata.optString(
													"speed").toString();
											objTemp.mDirect = objectdata.optString(
													"direct").toString();
											objTemp.mMileage = objectdata.optString(
													"mileage").toString();
											objTemp.mDayMileage = objectdata
													.optString("dayMileage")
													.toString();
											objTemp.AlldayContacter = objectdata
													.optString("alldayContacter");
											objTemp.AlldayTel = objectdata
													.optString("alldayTel");
											objTemp.brand_logo = objectdata.optString(
													"brand_logo");
											objTemp.mStatusDes = objectdata.optString(
													"statusDes").toString();
											// isAlarm is read as text here and compared with "1"
											// by the state rule below.
											objTemp.misAlarm = objectdata
													.optString("isAlarm")
													.toString();
											objTemp.runOrStopDeffTime = objectdata
													.optString("runOrStopDeffTime")
													.toString();
											// A raw "1" becomes "3" with an alarm, "2" when speed
											// starts with "0", otherwise "1"; any other value
											// becomes "0".
											boolean equals = objTemp.mTransType
													.equals("1");
											if (equals) {
												boolean equals2 = objTemp.misAlarm
														.equals("1");
												if (equals2) {
													objTemp.mTransType = "3";
												} else if (objTemp.mSpeed
														.startsWith("0")
														|| objTemp.mSpeed.equals(null)) {
													objTemp.mTransType = "2";
												} else {
													objTemp.mTransType = "1";
												}
											} else {
												objTemp.mTransType = "0";
											}
											objTemp.mDefenseRadius = objectdata
													.optString("defenseRadius")
													.toString();
											objTemp.mDeLon = objectdata
													.optString("deLon").toString();
											objTemp.mDeLat = objectdata
													.optString("deLat").toString();
											// ConvertObjectData runs after all position and
											// defence fields are set.
											LatlngFactory.ConvertObjectData(objTemp);
											JSONObject MDTStatus = objectdata
													.optJSONObject("MDTStatus");
											// MDTStatus is optional; without it the signal,
											// voltage and contact fields stay unset.
											if (MDTStatus != null) {
												objTemp.ContacterTel = MDTStatus
														.optString("ContacterTel")
														.toString();
												objTemp.GSMSignal = MDTStatus
														.optString("gsmSignal")
														.toString();
												objTemp.GPSSignal = MDTStatus
														.optString("gpsSignal")
														.toString();
												objTemp.Voltage = MDTStatus
														.optString("voltage")
														.toString();
												objTemp.SIM = MDTStatus
														.optString("sim")
														.toString();
											}
											Datas.add(objTemp);
										}

									}
								}

								// The container is stored even when no entries were parsed.
								bundle.putSerializable("allObjectIDDatas",
										objTempSere);
							} else {
								// On refusal only Reason is added; Result still holds the server's
								// error code.
								bundle.putString("Reason",
										object.optString("reason"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							bundle.putString("Result",
									"0");
							bundle.putString("Reason", "未获取到车辆信息");
						}
					} else {
						bundle.putString("Result",
								"0");
						bundle.putString("Reason", "未获取到车辆信息");
					}

				} else {
					bundle.putString("Result", "0");
					bundle.putString("Reason", "未获取到车辆信息");
				}

			} catch (Exception e) {
				// An exception after the body was read puts the raw body text into Reason instead
				// of a fixed message.
				e.printStackTrace();
				bundle.putString("Result", "0");
				// detail is set only after the stream was read, so an exception before that gives
				// the fixed message.
				if (detail != null) {
					bundle.putString("Reason", detail);
				} else {
					bundle.putString("Reason", "未获取到车辆信息");
				}
			}

		} else {

			// An empty id list gives Result "0" without any request.
			bundle.putString("Result", "0");
			bundle.putString("Reason", "未获取到车辆信息");

		}
		return bundle;
	}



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
		// Fetches the track of one object. selectTag 0 takes the default lon, lat and gpsTime and
		// sets isToGpsOrLbs from gpsFlag. selectTag 1 takes the GPS fields (gpsLon, gpsLat,
		// gpsTime2) when isSwitch is true and the base-station fields (bsLon, bsLat, bsTime) when
		// false. Any other selectTag leaves the position fields unset.
		Bundle bundle = new Bundle();
		MyLogUtil
				.D(" 选择监控车辆++ +++ selectTag:0--->default;1--->by hands+++  "
						+ selectTag
						+ "  ++ isSwitch：true--->GPS;false--->LBS++++   "
						+ isSwitch);
		// An empty or null id gives Result "0" without a request.
		if (!TextUtils.isEmpty(mObjectID)) {

			// mObjectID goes into the ObjectID parameter as given.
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

								// The object is stored even when result is missing, in which case
								// it carries no fields.
								ObjectData obj = new ObjectData();

								JSONObject objectdata = priobject
										.optJSONObject("result");
								// A missing result object skips all field reads, but success is
								// still reported.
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
									// get throws JSONException when sim is missing, giving the
									// parse-failure reason.
									obj.mSIM = objectdata.get("sim").toString();
									obj.mTransType = objectdata
											.optString("transType").toString();
									obj.mGPSFlag = objectdata
											.optString("gpsFlag");
									obj.mRcvTime = objectdata
											.optString("rcvTime").toString();

									// Default mode: the reply's own choice of position, with the
									// GPS/LBS flag taken from gpsFlag.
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
										// Manual mode: isSwitch picks the GPS or base-station
										// fields and sets isToGpsOrLbs to match.
										if (isSwitch) {// 点击切换GPS
											MyLogUtil
													.D("++++++++++++ 切换到 GPS++++++++++++");
											// The GPS time comes from gpsTime2, not gpsTime.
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
											// The base-station time comes from bsTime.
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

									// ConvertObjectData runs right after the chosen coordinates
									// are set; yLat and yLon were copied before it.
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
								// The object is stored under obj_location with Result "1".
								bundle.putSerializable("obj_location", obj);
							} else {
								// A non-zero error gives Result "0" with the lower-case reason.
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
				// An exception after the body was read puts the raw body into Reason; otherwise a
				// fixed text is used.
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
		// Same single-object request as UpdataObjectDataTrackLocation, using only the default
		// position fields. Here ConvertObjectData runs after the defence fields are set, at the
		// end of the main field block.
		Bundle bundle = new Bundle();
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
									// get throws when sim is missing, giving the parse-failure
									// reason.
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
									// yLat and yLon keep the coordinates as received, copied
									// before ConvertObjectData.
									obj.yLat = obj.mLat;
									obj.yLon = obj.mLon;

									
									// gpsLon , gpsLat ,lat bslon
									// ,bslat以下是用于是否以GPS/LBS动态显示红色通讯信号,四个参数中有其中一个不存，就不显示红色信号
									obj.isShowSwitchButton = setLbsGpsBackGroundResource(
											objectdata.optString("gpsLon"),
											objectdata.optString("gpsLat"),
											objectdata.optString("bsLon"),
											objectdata.optString("bsLat"));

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
									// ConvertObjectData runs after every position and defence
									// field is set.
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
								// The object is stored under obj_location with Result "1".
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
		
		// A pair is parsed only when both halves pass StringUtils.isEmpty; otherwise it stays 0
		// and the result is false. The int cast truncates toward zero, so "0.9" gives 0 and fails.
		// Example: GPS 116.4/39.9 with base station 116.41/39.91 gives true, and an unparsable
		// number throws, is caught and gives false.
		String gpsLon = mLonTemp;
		String gpsLat = mLatTemp;
		int gpsLonTemp = 0;
		int gpsLatTemp = 0;
		
		String bsLon = bsLonTemp;
		String bsLat = bsLatTemp;
		int bsLonTemp2 = 0;
		int bsLatTemp2 = 0;

		// false unless the final check passes.
		boolean isS = false;

		try {
			double dbGpsLon = 0;
			double dbGpsLat = 0;

			double dbBsLon = 0;
			double dbBsLat = 0;

			// Only a complete GPS pair is parsed.
			if (!StringUtils.isEmpty(gpsLon) && !StringUtils.isEmpty(gpsLat)) {
				dbGpsLon = Double.parseDouble(gpsLon);
				dbGpsLat = Double.parseDouble(gpsLat);
			}

			// Only a complete base-station pair is parsed.
			if (!StringUtils.isEmpty(bsLon) && !StringUtils.isEmpty(bsLat)) {
				dbBsLon = Double.parseDouble(bsLon);
				dbBsLat = Double.parseDouble(bsLat);
			}
			// Truncation toward zero: 116.9 gives 116 and -0.5 gives 0.
			gpsLonTemp = (int) dbGpsLon;
			gpsLatTemp = (int) dbGpsLat;
			bsLonTemp2 = (int) dbBsLon;
			bsLatTemp2 = (int) dbBsLat;

			// All four must be positive, so any negative coordinate, such as a western longitude,
			// gives false.
			isS = gpsLonTemp > 0 && gpsLatTemp > 0 && bsLonTemp2 > 0
					&& bsLatTemp2 > 0;

		} catch (Exception e) {
			// A parse failure of any value gives false.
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
		// Reads an object's QueryPwd and IsDeviceLogin settings. Result is an int; on success both
		// values are returned as strings.
		MyLogUtil.D("获取设备识别码:url++  " + url);

		// Uses the two-argument getResponse with an empty second argument.
		InputStream in = Network.getResponse(url, "");

		try {
			if (in != null) {
				String detail = inputStreamTOString(in, code);
				MyLogUtil.D("获取设备识别码:detail  " + detail);
				if (detail != null) {
					try {
						JSONObject priobject = (JSONObject) new JSONTokener(
								detail.toString()).nextValue();

						// optInt reads a missing error as 0.
						int errorCode = priobject.optInt("error");
						// When result is missing and error is 0, the optString below throws
						// NullPointerException, giving Result 0 with a fetch-failure reason.
						JSONObject resulrObject = priobject.optJSONObject("result");
						if (errorCode == 0) {
							bundle.putInt("Result", 1);
							// Both values are copied as text, so callers compare them as strings.
							bundle.putString("QueryPwd", resulrObject.optString("QueryPwd"));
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
		// Sends the two settings that loadDataThread reads. isDeviceLogin and queryPwd go into the
		// query as given, and Reason carries the server's text on both outcomes.
		Bundle bundle = new Bundle();

		// 自定义接口地址

		String url = String.format(
				"%sobject?objectID=%s&isDeviceLogin=%s&queryPwd=%s",
				Network.PATH_V4, objectID, isDeviceLogin, queryPwd);
		// 日志中不输出查询密码
		MyLogUtil.D("设置设备识别码:url  " + String.format(
				"%sobject?objectID=%s&isDeviceLogin=%s&queryPwd=%s",
				Network.PATH_V4, objectID, isDeviceLogin, "******"));

		// The real URL carries queryPwd; only the logged copy is masked.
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
						// optInt reads a missing error as 0, which counts as a success.
						if (errorCode == 0) {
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
