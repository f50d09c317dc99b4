package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.bean.BannerPosBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.markColection.ObjectDataMarkerBean;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds result Bundles from vehicle-location and banner responses. Success puts "Result" 1 and
 * the payload under "Entity"; failures put "Result" 0, mostly with a "Reason".
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

	/**
	 * Static and shared by every method here. When it is null, all cache reads and writes are
	 * skipped.
	 */
	private static FileUtles fileUtiels;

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
		Bundle bundle = new Bundle();
		String detail = "";
		try {

			if (formData == 2) {
				String url = String.format("%sGetLoactionInfo?HoldID=%s&level=%s&key=%s&flag=%s&appflag=appnew",
						Network.PATH_V4, HoldID, level, key, flag);

				MyLogUtil.D("获取车辆分布++有省份下 -->车辆    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {

					detail = inputStreamTOString(inputStream, "UTF-8");

					MyLogUtil.D("获取车辆分布++有省份下 -->车辆  detail##  " + detail);
				} else {
					// detail stays empty here, so the empty-detail branch below writes the same
					// failure again.
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}
			} else {

				// Without the cache helper, detail stays empty and the call reports failure.
				if (fileUtiels != null) {

					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID,
							"_getCarProvinceCar_appnew"));

					MyLogUtil.D("获取车辆分布++有省份下 -->车辆   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getCarProvinceCar_appnew"));

				}

			}

			if (!TextUtils.isEmpty(detail)) {

				// A payload that is not a JSON object fails this cast, and the catch reports
				// Result 0.
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");
				ObjectData objTemp = new ObjectData();
				ArrayList<ObjectData> objectDatas = new ArrayList<ObjectData>();
				if (resultCode == 0) {

					// This method writes to the cache only for server responses with error 0. Its
					// cached reads therefore never come from a failed response.
					if (formData == 2) {
						if (fileUtiels != null) {
							String key2 = String.format("%s%s%s%s", key, "_", HoldID, "_getCarProvinceCar_appnew");

							// The key must match the one read in the cache branch above. For
							// example, key "k" and HoldID "12" give
							// "k_12_getCarProvinceCar_appnew". The empty write comes first and the
							// payload last, so detail is the final value written for the key.
							fileUtiels.cache(key2, "");

							fileUtiels.cache(key2, detail);
						}
					}

					bundle.putInt("Result", 1);

					// If "result" is absent, info_array is null and the loop throws. The catch
					// then replaces Result 1 with 0, but the cache has already been written by
					// that point.
					JSONArray info_array = object.optJSONArray("result");

					for (int j = 0; j < info_array.length(); j++) {

						JSONObject info_child = info_array.optJSONObject(j);

						ObjectData obj = new ObjectData();

						obj.mObjectID = info_child.optString("objectId");
						obj.mHoldID = info_child.optString("holdID");
						obj.mHoldName = info_child.optString("holdName");

						// Only the name is masked; every other field is still filled.
						if (login_trigger) {
							obj.mObjectName = "******";
						} else {
							obj.mObjectName = info_child.optString("objectName");
						}

						// Several server codes share one local code: "3" and "21" both become "1",
						// "9" and "19" become "3", and "17" and "20" become "7".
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
							// Any code not listed, including a missing objectType read as "",
							// becomes "4".
							obj.mObjectType = "4";
						}
						
						obj.mTransType = info_child.optString("transType");
						obj.mGPSTime = info_child.optString("gPSTime");
						obj.mRcvTime = info_child.optString("rcvTime");
						obj.mLon = info_child.optString("lon");
						obj.mLat = info_child.optString("lat");
						obj.mSpeed = info_child.optString("speed");
						// A missing flag reads as false and becomes "0". The same holds for the
						// three flags below.
						boolean alarm = info_child.optBoolean("IsAlarm");
						if (alarm == true) {
							obj.misAlarm = "1";
						} else {
							obj.misAlarm = "0";
						}
						// Only transType "1" is refined, and this needs misAlarm set above first.
						// An alarm takes precedence over speed and gives "3". Otherwise a speed
						// string starting with "0", such as "0" or "0.0", gives "2", and anything
						// else gives "1". Every other transType becomes "0".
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
						// A missing stateInt reads as 0.
						obj.stateInt = info_child.optInt("stateInt");

						objectDatas.add(obj);
					}

					objTemp.setObjectDatas(objectDatas);
					// Callers read this entry as a Serializable. The distribution methods store a
					// Parcelable list under the same key.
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
			// Runs after every outcome, including exceptions.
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

					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID,
							"_getFenBuProvinceFenBu_appnew"));

					MyLogUtil.D("省份下的车辆分布  下的 --- 分布   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getFenBuProvinceFenBu_appnew"));

				}
			}

			if (!TextUtils.isEmpty(detail)) {

				ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");

				if (resultCode == 0) {

					bundle.putInt("Result", 1);

					if (fromData == 2) {
						if (fileUtiels != null) {

							// Same key layout as the read above, with the
							// "_getFenBuProvinceFenBu_appnew" suffix. The payload must remain the
							// last write.
							String key2 = String.format("%s%s%s%s", key, "_", HoldID, "_getFenBuProvinceFenBu_appnew");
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
							// Matching is by substring. Any lat or lon that is empty, contains "-"
							// anywhere, or contains "0.000" anywhere is skipped. For example,
							// "22.5" passes and "-33.8" is dropped.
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

							// Called only after lat, lon, id, direction and GPS flag are set on
							// the bean.
							LatlngFactory.ConvertObjectData(objectDataMarkerBean);

							boolean alarm = info_child.optBoolean("IsAlarm");
							if (alarm == true) {
								objectDataMarkerBean.misAlarm = "1";
							} else {
								objectDataMarkerBean.misAlarm = "0";
							}

							objectDataMarkerBean.mTransType = info_child.optString("transType");
							objectDataMarkerBean.mSpeed = info_child.optString("speed");

							// Same derivation as in getAllCarListByProvinceToCar. Alarm is checked
							// before speed.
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

					// Entries dropped by the coordinate filter are absent, so this list may be
					// shorter than "result" or empty.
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

					detail = fileUtiels.getJsonByKey(String.format("%s%s%s%s", key, "_", HoldID, "_getCityFenBu_appnew"));

					MyLogUtil.D("省份下的车辆分布  下的 --- 分布   url##  从本地数据库获取 detail= "
							+ String.format("%s%s%s%s", key, "_", HoldID, "_getCityFenBu_appnew"));

				}
			}

			if (!TextUtils.isEmpty(detail)) {

				ArrayList<ObjectDataMarkerBean> markerBeans = new ArrayList<ObjectDataMarkerBean>();
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultCode = object.optInt("error");

				if (resultCode == 0) {

					bundle.putInt("Result", 1);

					if (fromData == 2) {
						if (fileUtiels != null) {
							// Same key layout as the read above, with the "_getCityFenBu_appnew"
							// suffix. The payload must remain the last write.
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
		Bundle bundle = new Bundle();
		try {

			String detail = "";

			// display is width*height. For example, 720 and 1280 give "display=720*1280".
			String url = String.format("%sapi/v1/holidayimg?&platform=1&display=%s%s%s&appkey=%s",
					Network.GETLOADINGBANNER_OPENPAPI, mWidth, "*", mHeight, PosOnlineApp.MAPGOOAPPKEY);

			MyLogUtil.D(" 从服务器获取##  获取启动页广    url##  " + url);

			InputStream inputStream = Network.getResponse(url);
			if (inputStream != null) {

				detail = inputStreamTOString(inputStream, "UTF-8");

				MyLogUtil.D("从服务器获取   ++  获取启动页广  detail##  " + detail);
			} else {
				bundle.putInt("Result", 0);
			}

			if (!TextUtils.isEmpty(detail)) {
				JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

				int resultcode = object.optInt("error");

				if (resultcode == 0) {

					if (fileUtiels != null) {
						// One fixed key, so the last successful response overwrites any earlier
						// one, whatever its size.
						String key = "banner_json";

						fileUtiels.cache(key, "");

						fileUtiels.cache(key, detail);
					}
					BannerPosBean bannerBean = new BannerPosBean();
					bundle.putInt("Result", 1);
					JSONObject jsonObject = object.optJSONObject("result");
					// A missing "result" object still yields Result 1 with an empty bean.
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
					// Reason comes from the server here. The null-stream and empty-detail paths
					// set no Reason.
					bundle.putString("Reason", object.optString("reason"));
				}

			} else {
				bundle.putInt("Result", 0);
			}
			return bundle;

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			return bundle;
		}
	}
}
