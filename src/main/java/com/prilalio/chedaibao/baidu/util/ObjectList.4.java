package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers that call the V4 endpoints and report in a Bundle under "Result" and "Reason".
 * The two fence methods store Result as the String "1" or "0". The others store it as an int, so
 * callers must use getString or getInt to match.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {
	/**
	 * When null, getErYaInByFromData neither reads nor writes the local cache.
	 */
	private static FileUtles fileUtiels;

	/**
	 * Only createErYa uses this charset field; the other methods pass "UTF-8" directly.
	 */
	private static String code = "UTF-8";


	/**
	 * 电子围栏与设备绑定
	 */
	public static Bundle bindingV4(String logintype, String objectid,
								   String areaid, String alarmtype) {
		Bundle bundle = new Bundle();
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2")) {
			if (nameandpwd != null && !nameandpwd.equals("")) {
				// With the usual "UserName=abc&Pwd=xyz", splitting on "=" gives ["UserName",
				// "abc&Pwd", "xyz"], so only the last piece is passed to MD5Encode and rejoined.
				// With fewer than three pieces the string is left as is. Pieces after a third "="
				// are dropped.
				String[] user = nameandpwd.split("=");
				if (user != null && user.length > 2) {
					nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
				}
			}
		}
		// Renaming happens after hashing and replaces every occurrence, including any inside the
		// values.
		nameandpwd = nameandpwd.replace("UserName", "username")
				.replace("Pwd", "passwd");
		String url = String
				.format("%sAreaManage?%s&logintype=%s&action=bind&objectid=%s&areaid=%s&alarmtype=%s",
						Network.PATH_V4, nameandpwd, logintype, objectid,
						areaid, alarmtype);
		// 日志中隐藏账号和密码
		MyLogUtil.D("电子围栏与设备绑url++   "
				+ (nameandpwd.isEmpty() ? url : url.replace(nameandpwd, "***")));
		InputStream inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
				String detail = inputStreamTOString(inputStream, "UTF-8");
				MyLogUtil.D("电子围栏与设备绑result++   " + detail);
				if (detail != null) {
					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(detail.toString());
						// A body that is not a JSON object throws ClassCastException, not
						// JSONException. The outer catch handles it and reports "转换失败", not
						// "解析失败".
						JSONObject object = (JSONObject) jsonTokener
								.nextValue();
						// optString returns "" when "error" is missing, so here only an explicit
						// "0" counts as success.
						String resultcode = object.optString("error");
						if (resultcode.equals("0")) {
							bundle.putString("Result", "1");
						} else {
							bundle.putString("Result", "0");
						}
						// The server's reason is copied on success as well as failure, and is ""
						// when absent.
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
		Bundle bundle = new Bundle();
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2")) {
			if (nameandpwd != null && !nameandpwd.equals("")) {
				String[] user = nameandpwd.split("=");
				if (user != null && user.length > 2) {
					nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
				}
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username")
				.replace("Pwd", "passwd");
		String url = String
				.format("%sAreaManage?%s&logintype=%s&action=unbind&objectid=%s&areaid=%s",
						Network.PATH_V4, nameandpwd, logintype, objectid,
						areaid);
		// 日志中隐藏账号和密码
		MyLogUtil.D("关闭电子围栏+++"
				+ (nameandpwd.isEmpty() ? url : url.replace(nameandpwd, "***")));
		InputStream inputStream = Network.getResponse(url);
		try {
			if (inputStream != null) {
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
		Bundle bundle = new Bundle();
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("poiname", name);
		reqParams.put("poitypeid", poitypeid);
		// Sent as fixed values on every create, with lng and lat boxed as Double in the parameter
		// map.
		reqParams.put("coordtype", "2");
		reqParams.put("lng", lon);
		reqParams.put("lat", lat);
		reqParams.put("userID", userID);
		reqParams.put("holdID", holdID);
		reqParams.put("remark", "");

		String url = String.format("%sPOI?", Network.PATH_V4);
		MyLogUtil.D("添加二押点返url## " + url);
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
						// optInt returns 0 when "error" is missing or not numeric, so a reply
						// without that field counts as success. The same holds in the other
						// int-based methods.
						int resultcode = object.optInt("error");
						if (resultcode == 0) {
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
		Bundle bundle = new Bundle();
		String detail = "";
		try {
			// Only 2 fetches from the server. Any other value reads the cached body under
			// "_getAllErYa".
			if (fromData == 2) {
				String url = String.format("%sPOI?gcode=%s&stationName=%s&stationType=%s",
						Network.PATH_V4, gcode, stationName, stationType);
				MyLogUtil.D("获取二押点信    url##  " + url);
				InputStream inputStream = Network.getResponse(url);
				if (inputStream != null) {
					detail = inputStreamTOString(inputStream, "UTF-8");
					MyLogUtil.D("获取二押点信  从服务器获取数据  detail##  " + detail);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", "获取数据失败");
				}

			} else if (fileUtiels != null) {
				// 从本地数据库 获取
				String detaiKey = "_getAllErYa";
				detail = fileUtiels.getJsonByKey(detaiKey);
				MyLogUtil.D("获取二押点信   detail##  从本地数据库获取 detail= " + detaiKey + " 获取到数据+++++++++++++++++");
			}
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
				if (resultcode == 0) {
					// 说明是从服务器获取的数据
					if (fromData == 2) {
						if (fileUtiels != null) {
							// 缓存数据
							String detaiKey = "_getAllErYa";
							// This is reached only for a server reply whose error is 0, so the
							// cache never holds a failed reply. Cached reads skip this block.
							fileUtiels.cache(detaiKey, "");
							fileUtiels.cache(detaiKey, detail);
						}
					}

					bundle.putInt("Result", 1);
					JSONArray resultArray = object.optJSONArray("result");
					// The returned "Entity" is this wrapper, and its erYaPointBeans list holds the
					// points. A missing or empty "result" still gives Result 1 with an empty list.
					ErYaPointBean erYaPointBean = new ErYaPointBean();
					ArrayList<ErYaPointBean> erYaPointBeans = erYaPointBean.erYaPointBeans;
					if (resultArray != null && resultArray.length() > 0) {
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject jsonObject = resultArray.optJSONObject(i);
							if (jsonObject != null) {
								ErYaPointBean erYaPoint = new ErYaPointBean();
								// The position is 1-based and counts skipped non-object entries.
								// For [obj, null, obj] the stored positions are 1 and 3.
								erYaPoint.indexPosition = (i + 1);
								erYaPoint.appkey = jsonObject.optString("appkey");
								erYaPoint.userID = jsonObject.optString("userID");
								erYaPoint.holdID = jsonObject.optString("holdID");
								erYaPoint.poiname = jsonObject.optString("poiname");
								erYaPoint.poi_id = jsonObject.optString("poi_id");
								// optDouble yields NaN when lng or lat is missing or not numeric.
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
					bundle.putSerializable("Entity", erYaPointBean);
				} else {
					bundle.putInt("Result", 0);
					bundle.putString("Reason", object.optString("reason"));
				}
			} else {
				// This also runs after a failed network fetch, replacing the "获取数据失败" set above
				// with "解析失败". It runs too when fromData is not 2 and fileUtiels is null, since
				// detail stays "".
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
		Bundle bundle = new Bundle();
		try {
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
				detail = "";
				MyLogUtil.D("位置服务页面  获取附近的二押点  detail##  inputStream == null ");
				// Both this path and the empty-detail branch below report "获取数据失败", so the second
				// write changes nothing.
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
			}
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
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
		Bundle bundle = new Bundle();
		try {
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
			if (!TextUtils.isEmpty(detail)) {
				JSONTokener jsonTokener = new JSONTokener(detail.toString());
				JSONObject object = (JSONObject) jsonTokener.nextValue();
				int resultcode = object.optInt("error");
				ArrayList<String> objectsList = new ArrayList<>();
				if (resultcode == 0) {
					bundle.putInt("Result", 1);
					String resultStr = object.optString("result");

					if (!StringUtils.isEmpty(resultStr)) {
						// "12,34" gives ["12", "34"]. Empty entries between commas are kept
						// ("1,,2" gives "1", "", "2"). Trailing empty entries are dropped by
						// split.
						if (resultStr.contains(",")) {
							String[] objects = resultStr.split(",");
							for (int i = 0; i < objects.length; i++) {
								objectsList.add(objects[i]);
							}
						} else {
							objectsList.add(resultStr);
						}
					}
					// On success the list is always stored, and it is empty when "result" is empty
					// or missing.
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
		Bundle bundle = new Bundle();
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
					if (resultcode == 0) {
						// A successful reply stores no "Reason".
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

}
