package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.ObjectAttentionData;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.markColection.ObjectDataMarkerBean;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("DefaultLocale")
public class ObjectList {
	private static FileUtles fileUtiels;

	/**
	 * Parses a previously cached device-list body. Result "1" carries the markerBeans and
	 * objectNames lists. Result "0" carries Reason and no lists.
	 */
	public static Bundle getAllDevicesToCulsterV4FromCache(String detail, boolean login_trigger) {

		Bundle b = new Bundle();
		try {
			if (!StringUtils.isEmpty(detail)) {
				MyLogUtil.D("url + + 获取有的设备信息   从缓存中取出来   成功返回数据  ");
				try {
					ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
					ArrayList<String> objectNames = new ArrayList<String>();
					// A top-level JSON array fails this cast with ClassCastException rather than
					// JSONException. It lands in the outer catch with the same Result "0".
					JSONObject jo = (JSONObject) new JSONTokener(detail.toString()).nextValue();
					// error is compared as a string, so a missing key ("") counts as failure.
					if (jo.optString("error").equals("0")) {
						b.putString("Result", "1");

						JSONArray ja = jo.getJSONArray("result");
						int length = ja.length();
						for (int i = 0; i < length; i++) {
							// A non-object element yields null here. The null check that follows
							// then throws and ends the whole call with Result "0".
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
									// Names are masked when login_trigger is set; the entry is
									// still kept.
									mOneobjectTrackListItem.mObjectName = "******";
								} else {
									mOneobjectTrackListItem.mObjectName = result_jo.optString("objectname");
								}

								LatlngFactory.ConvertObjectData(mOneobjectTrackListItem);
								boolean isalarm = result_jo.optBoolean("isalarm");
								if (isalarm) {
									mOneobjectTrackListItem.misAlarm = "1";
								} else {
									mOneobjectTrackListItem.misAlarm = "0";
								}

								mOneobjectTrackListItem.mTransType = result_jo.optString("transtype");

								mOneobjectTrackListItem.mSpeed = result_jo.optString("speed");
								// Derived status: transtype "1" with an alarm becomes "3", "1"
								// with a speed starting with "0" becomes "2", any other "1" stays
								// "1", and every other transtype becomes "0". Example: transtype
								// "1", isalarm false, speed "0.0" gives "2"; an empty speed gives
								// "1". The alarm check must come first.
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
								// objectNames and markerBeans grow together, so index i in one
								// matches index i in the other.
								objectNames.add(mOneobjectTrackListItem.mObjectName);
								markerBeans.add(mOneobjectTrackListItem);
							}
						}
						MyLogUtil.D("url + + 获取有的设备信息   从缓存中取出来  成功返回数据  ++ 存放数据 ");
						b.putParcelableArrayList("markerBeans", markerBeans);
						b.putStringArrayList("objectNames", objectNames);
					} else {
						b.putString("Result", "0");
						b.putString("Reason", jo.optString("Reason"));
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
			e.printStackTrace();
			b.putString("Result", "0");
			b.putString("Reason", "获取数据失败");
		}
		return b;
	}

	/**
	 * Fetches the device list by the selected hold id, caches the raw body and parses it the same
	 * way as the cache path.
	 */
	public static Bundle getAllDevicesToCulsterV4FromService(String state, String queryKey, boolean login_trigger) {

		Bundle b = new Bundle();
		// This key must match the one used when reading the cache. Example: hold id "12" and state
		// "1" give "12_getAllDevices_1".
		String cacheUrl = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices" + "_" + state;

				String url = String.format("%sObjectTrackListByHoldID?sHoldID=%s&state=%s&querykey=%s",
				Network.PATH_V4,
				PosOnlineApp.mLastSelectedHoldId,
				state,
				queryKey);
		MyLogUtil.D("url + + 获取有的设备信息  holdId  +++  "+PosOnlineApp.mLastSelectedHoldId);
		MyLogUtil.D("url + + 获取有的设备信息  url  +++  "+url);

		try {
			InputStream mwList = Network.getResponse(url);
			String url1 = null;
			if (mwList != null) {
				MyLogUtil.D("url + + 获取有的设备信息  从服务器  inputStream != null ");
				url1 = inputStreamTOString(mwList, "UTF-8");
			} else {
				MyLogUtil.D("url + + 获取有的设备信息  从服务器 但是  inputStream == null  ");
			}
			if (!StringUtils.isEmpty(url1)) {
				MyLogUtil.D("url + + 获取有的设备信息  成功返回数据  ");
				try {
					ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
					ArrayList<String> objectNames = new ArrayList<String>();
					JSONObject jo = (JSONObject) new JSONTokener(url1.toString()).nextValue();
					String errorStr = jo.optString("error");
					if (errorStr.equals("0")) {
						b.putString("Result", "1");

						// The cache is rewritten only when error is "0", first with an empty
						// string and then with the body. While fileUtiels is null nothing is
						// cached.
						if (fileUtiels != null) {
							fileUtiels.cache(cacheUrl, "");
							fileUtiels.cache(cacheUrl, url1);
						}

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

								LatlngFactory.ConvertObjectData(mOneobjectTrackListItem);
								boolean isalarm = result_jo.optBoolean("isalarm");
								if (isalarm) {
									mOneobjectTrackListItem.misAlarm = "1";
								} else {
									mOneobjectTrackListItem.misAlarm = "0";
								}

								mOneobjectTrackListItem.mTransType = result_jo.optString("transtype");

								mOneobjectTrackListItem.mSpeed = result_jo.optString("speed");
								// Same status rule as in the cache path: "3" alarm, "2" speed
								// starting with "0", "1" moving, "0" for any transtype other than
								// "1". Keep the two copies identical.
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
						b.putParcelableArrayList("markerBeans", markerBeans);
						b.putStringArrayList("objectNames", objectNames);
					} else {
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
			e.printStackTrace();
			b.putString("Result", "0");
			b.putString("Reason", "获取数据失败");
		}
		return b;
	}

	/**
	 * Only refreshes the cache and returns no lists. On a parse failure or exception the Bundle
	 * has no Result key, and on an empty body only Reason "error" is set, so callers must treat a
	 * missing Result as failure.
	 */
	public static Bundle getAllDevicesToCulsterV4JustFromService(String state, String queryKey) {
		Bundle b = new Bundle();
		// Same key format as getAllDevicesToCulsterV4FromService, so both refresh the same cache
		// entry.
		String cacheUrl = PosOnlineApp.mLastSelectedHoldId + "_getAllDevices" + "_" + state;
		String url = String.format("%sObjectTrackListByHoldID?sHoldID=%s&state=%s&querykey=%s", Network.PATH_V4,
				PosOnlineApp.mLastSelectedHoldId,state,queryKey);
		MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据  holdId  +++  "+PosOnlineApp.mLastSelectedHoldId);
		MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据    url  +++  "+url);

		try {
			InputStream mwList = Network.getResponse(url);
			String url1 = null;
			if (mwList != null) {
				MyLogUtil.D("url + + 获取有的设备信息 单纯的从服务器获取数据  从服务器  inputStream != null ");
				url1 = inputStreamTOString(mwList, "UTF-8");
			} else {
				MyLogUtil.D("url + + 获取有的设备信息 单纯的从服务器获取数据  从服务器 但是  inputStream == null  ");
			}
			if (!StringUtils.isEmpty(url1)) {
				MyLogUtil.D("url + + 获取有的设备信息  单纯的从服务器获取数据 成功返回数据  ");
				try {

					JSONObject jo = (JSONObject) new JSONTokener(url1.toString()).nextValue();
					if (jo.optString("error").equals("0")) {
						b.putString("Result", "1");
						b.putString("Reason", "OK");
						if (fileUtiels != null) {
							fileUtiels.cache(cacheUrl, "");
							fileUtiels.cache(cacheUrl, url1);
						}
					} else {
						b.putString("Result", "0");
						b.putString("Reason", jo.optString("Reason"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				b.putString("Reason", "error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public String mSearchKey = "";
	public String mOderState;
	private int sort = 0;
	public int mFilter;

	/**
	 * Paged list. Result "2" means no stream or an empty body, "0" a server error or parse
	 * failure, "1" success with shebeiList and paging keys. Reads the instance fields mSearchKey,
	 * mOderState, sort and mFilter.
	 */
	public Bundle getMySheBeiListByObjectIDV4(int curPage, int mPageSize, String holdId, String type, boolean login_trigger, String userID) {
		Bundle b = new Bundle();

		// A null key would otherwise be formatted as the text "null" in the query.
		if (mSearchKey == null) {
			mSearchKey = "";
		}
		// Appended after Sort. Example: holdId "5" and type "2" give
		// "&holdID=5&type=2&isobd=0&pos=0&objs=".
		String queryCarlistUrl = "&holdID=" + holdId + "&type=" + type + "&isobd=0&pos=0&objs=";
		String url1 = String
				.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d&userId=%s", Network.PATH_CARLIST_V4, curPage,
						mPageSize, mSearchKey, mOderState, sort, queryCarlistUrl, mFilter, userID);

		MyLogUtil.D("我的关注列表数据 url+urlurl  ++   "+ url1);
		InputStream mwList = Network.getResponse(url1);
		if (mwList == null) {
			MyLogUtil.D("我的关注列表数据 url+++   inputStream == null");
			b.putString("Result", "2");
			b.putString("Reason", "连接失败");
		} else {
			try {
				String url = inputStreamTOString(mwList, "UTF-8");
				if (!TextUtils.isEmpty(url)) {
					try {
						if (!TextUtils.isEmpty(mSearchKey)) {
							MyLogUtil.D("我的关注列表数据 url+++   " + url1);
						} else {
							MyLogUtil.D("我的关注列表数据 url+++   " + url1);
						}

						ArrayList<ObjectAttentionData> friendList = new ArrayList<ObjectAttentionData>();
						JSONObject jo = (JSONObject) new JSONTokener(url.toString()).nextValue();
						String errorStr = jo.optString("error");
						if (errorStr.equals("0")) {
							b.putString("Result", "1");
							JSONObject jo1 = jo.optJSONObject("result");
							// A missing result object throws a NullPointerException, which the
							// outer catch turns into Result "0".
							JSONArray ja = jo1.getJSONArray("Info");
							int length = ja.length();
							for (int i = 0; i < length; i++) {
								JSONObject result_jo = ja.optJSONObject(i);
								ObjectAttentionData oneData = new ObjectAttentionData();
								oneData.mHoldID = result_jo.optString("HoldID");
								oneData.mHoldName = result_jo.optString("HoldName");
								oneData.mObjectID = result_jo.optString("ObjectID");
								if (login_trigger) {
									oneData.mObjectName = "******";
								} else {
									oneData.mObjectName = result_jo.optString("ObjectName");
								}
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
								// Server ObjectType mapped to local codes, several server values
								// sharing one code. Example: "21" gives "1" and "19" gives "3".
								// Any value not listed, including a missing key, falls to "4".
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
								oneData.runOrStopDeffTime = result_jo.optString("RunOrStopDeffTime");
								boolean isstop = result_jo.optBoolean("IsStop");
								if (isstop) {
									oneData.isStop = 1;
								} else {
									oneData.isStop = 0;
								}
								oneData.mTransType = result_jo.optString("TransType");
								oneData.mGPSTime = result_jo.optString("GPSTime");
								oneData.mRcvTime = result_jo.optString("RcvTime");
								oneData.mLon = result_jo.optString("Lon");
								oneData.mLat = result_jo.optString("Lat");
								oneData.mSpeed = result_jo.optString("Speed");
								boolean isalarm = result_jo.optBoolean("IsAlarm");
								if (isalarm) {
									oneData.misAlarm = "1";
								} else {
									oneData.misAlarm = "0";
								}

								// Same status rule as the marker lists, applied to the capitalised
								// TransType, IsAlarm and Speed keys.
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
							b.putParcelableArrayList("shebeiList", friendList);
							// A missing PageInfo throws inside this inner try only, so shebeiList
							// is still returned without Records, PCount, PSize or P.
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
							b.putString("Result", "0");
							b.putString("Reason", jo.optString("Reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						b.putString("Result", "0");
						b.putString("Reason", "获取数据失败");
					}
				} else {
					b.putString("Result", "2");
					b.putString("Reason", "获取数据失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				b.putString("Result", "0");
				b.putString("Reason", "获取数据失败");
			} finally {
				// Runs only when a stream was returned; the null-stream branch skips it.
				Network.clean();

			}
		}
		return b;
	}

}
