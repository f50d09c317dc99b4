package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches car and location lists, either from the server or from the local
 * cache, and packs the parsed results into a Bundle.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

	/**
	 * When this is null, cache reads leave the reply empty, so non-network calls report failure,
	 * and network replies are not stored.
	 */
	private static FileUtles fileUtiels;

	/**
	 * Returns a Bundle with Result 1 and an Entity ListDataBean, or Result 0 and a Reason.
	 * Exceptions are caught, so callers only need to check Result. A formData of 2 queries the
	 * server; any other value reads the cache.
	 */
	public static Bundle getAllCarListToProvince(String HoldID, String level, String key, String flag, int formData) {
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
					MyLogUtil.D("获取车辆分布 从服务器获取  detail##  " + detail);
				} else {
					// A null stream leaves detail empty, so the empty-reply branch below writes
					// these same failure values again.
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {// 从数据库获取
				if (fileUtiels != null) {
					// The key uses HoldID only, so a cached read returns the last successful reply
					// for that HoldID whatever level, key or flag are.
					String tag = HoldID + "_getAllProvince_appnew";
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag + "  detail="+detail);
				}
			}
			if (!StringUtils.isEmpty(detail)) {
				// A reply whose top level is not a JSON object throws here and ends in the catch
				// as a failure.
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
				if (resultCode == 0) {
					// 缓存只保持一条记录
					if (formData == 2) {// 2是网络，其他从本地获取
						// Only a network reply with error 0 reaches the cache, so a failed reply
						// never replaces the stored one.
						if (fileUtiels != null) {

							String tag = HoldID + "_getAllProvince_appnew";
							fileUtiels.cache(tag, "");
							fileUtiels.cache(tag, detail);
						}
					}
					// Result is set before the list is parsed. If parsing throws below, the catch
					// overwrites it with 0, but the reply is already cached.
					bundle.putInt("Result", 1);

					ListDataBean listDataBean = new ListDataBean();
					ArrayList<ListDataBean> listDataBeans = listDataBean.getListDataBeans();
					// A missing "result" key throws. An empty array still gives Result 1 with an
					// empty list.
					JSONArray resultArr = object.getJSONArray("result");
					if(resultArr != null && resultArr.length() > 0){
						for (int i = 0; i < resultArr.length(); i++) {
							ListDataBean dataBean = new ListDataBean();
							// An element that is not an object comes back null, and the next line
							// throws, failing the whole call.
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

	/**
	 * Same flow as getAllCarListToProvince, but the cache key also carries key, e.g. key "a" and
	 * HoldID "12" give "a_12_getProvinceAllList_appnew".
	 */
	public static Bundle getAllCarListToProvinceList(String HoldID, String level, String key, String flag, int formData) {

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
					// This must match the key built when caching below, or cached reads never find
					// the stored reply.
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
							String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getProvinceAllList_appnew");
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
	 * 获取车辆分布 省份--》城市
	 */
	public static Bundle getAllCarListToCityList(String HoldID, String level, String key, String flag, int formData) {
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
					// The key uses HoldID only, so it is shared across every level, key and flag.
					String tag = HoldID + "_getCityList_appnew";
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
							String tag = HoldID + "_getCityList_appnew";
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
					// The read key and the write key below must stay identical.
					String tag = String.format("%s%s%s%s", key, "_", HoldID, "_getCarCityCar_appnew");
					detail = fileUtiels.getJsonByKey(tag);
					MyLogUtil.D("获取车辆分布   url##  从本地数据库获取 detail= " + tag);
				}
			}

			if (!TextUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
				int resultCode = object.optInt("error");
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

					// A missing "result" gives null here, and length() throws into the catch as a
					// failure.
					JSONArray info_array = object.optJSONArray("result");
					for (int j = 0; j < info_array.length(); j++) {
						JSONObject info_child = info_array.optJSONObject(j);
						ObjectData obj = new ObjectData();
						obj.mObjectID = info_child.optString("objectId");
						obj.mHoldID = info_child.optString("holdID");
						obj.mHoldName = info_child.optString("holdName");
						// When login_trigger is true, the real name is never copied; every name is
						// masked.
						if(login_trigger){
							obj.mObjectName = "******";
						}else{
							obj.mObjectName = info_child.optString("objectName");
						}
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

						obj.mTransType = info_child.optString("transType");
						obj.mGPSTime = info_child.optString("gPSTime");
						obj.mRcvTime = info_child.optString("rcvTime");
						obj.mLon = info_child.optString("lon");
						obj.mLat = info_child.optString("lat");
						obj.mSpeed = info_child.optString("speed");
						boolean alarm = info_child.optBoolean("IsAlarm");
						// The booleans are stored as "1" or "0" strings. A missing or non-boolean
						// field reads as false and gives "0".
						if (alarm) {
							obj.misAlarm = "1";
						} else {
							obj.misAlarm = "0";
						}

						// Alarm is checked before speed. Only server transType "1" can become 1, 2
						// or 3; every other value becomes "0".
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
			// This runs on every path, including early failures and exceptions.
			Network.clean();
		}
		return bundle;
	}

}
