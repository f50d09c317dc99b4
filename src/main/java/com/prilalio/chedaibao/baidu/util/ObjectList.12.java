package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilalio.chedaibao.baidu.bean.BannerPosBean;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.bean.WaitDeviceBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 对象相关请求服务
 * 
 */
@SuppressLint("DefaultLocale")
public class ObjectList {
	
	private static FileUtles fileUtiels;
	/**
	 * Charset used to decode every response body in this class.
	 */
	private static String code = "UTF-8";

	public static Bundle getBannerUrlAndCompare(int mWidth, int mHeight,
			int fromData, Context mContext) {
		Bundle mLocalBundle = getBannerUrlFromCache(mWidth, mHeight, fromData);
		// The server is queried even when the cache holds a banner; its result decides whether the
		// cache is kept.
		Bundle mServerBundle = getBannerUrl(mWidth, mHeight, fromData);
		BannerPosBean mLocalBannerPosBean = null;
		BannerPosBean mServerBannerPosBean = null;
		// getInt yields 0 when "Result" is missing, so such a bundle counts as no banner.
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

		// Outcomes: neither side gives null; only the cache gives the cached bundle; matching ads
		// give the cached bundle; differing ads clear the cached images and return the server
		// bundle.
		if (mLocalBannerPosBean == null && mServerBannerPosBean == null) {
			mServerBundle = null;
		} else if (mLocalBannerPosBean == null && mServerBannerPosBean != null) {
			MyLogUtil.D("说明  从服务器加载");
		} else if (mLocalBannerPosBean != null && mServerBannerPosBean == null) {
			MyLogUtil.D("说明  从本地加");
			mServerBundle = mLocalBundle;
		} else if (mLocalBannerPosBean != null && mServerBannerPosBean != null) {
			if (mLocalBannerPosBean.getAdid() == mServerBannerPosBean.getAdid()) {
				MyLogUtil.D("说明 同一张广告图");
				mServerBundle = mLocalBundle;
			} else {
				MyLogUtil.D("说明 另外张广告图  ++ 以最新的为基准，并且进行缓存");
				String mFilePath = mContext.getFilesDir().getAbsolutePath()
						+ "/LoadiingPic";
				MyLogUtil.D("说明 另外张广告图  ++ 以最新的为基准，并且进行缓存 ## "
						+ mFilePath);
				// Deleting the cached image folder forces the new ad image to be fetched and
				// cached again.
				AsyncImageLoaderUtil.deleteFolderFile(mFilePath, true);
			}
		} else {
			mServerBundle = null;
		}
		return mServerBundle;
	}

	/**
	 * Description 获取广告位数据缓存
	 * 
	 * @return Bundle
	 */
	public static Bundle getBannerUrlFromCache(int mWidth, int mHeight,
			int fromData) {
		Bundle bundle = new Bundle();
		String detail = "";
		try {
			// When fileUtiels is null, detail stays empty and the cache reports Result 0.
			if (fileUtiels != null) {
				String name = "banner_json";
				detail = fileUtiels.getJsonByKey(name);
				MyLogUtil.D(" 从本地数据库获取 广告信息 detail= "
						+ name);
			}
			if (!TextUtils.isEmpty(detail)) {
				Object objRef = new JSONTokener(detail.toString()).nextValue();
				// A body whose top value is not an object throws ClassCastException, caught below
				// as Result 0.
				JSONObject object = (JSONObject) objRef;
				// optInt returns 0 when "error" is absent, so a body without it is treated as
				// success.
				int resultcode = object.optInt("error");
				if (resultcode == 0) {
					BannerPosBean mBannerPosBean = new BannerPosBean();
					bundle.putInt("Result", 1);
					JSONObject mResultJsonObject = object
							.optJSONObject("result");
					// Result is already 1 here, so a missing "result" object still yields an empty
					// bean as the entity.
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
		// Result is an int: 1 with an ArrayList of WaitDetailDeviceBean under "Entity", or 0 with
		// a Reason where one is set.
		Bundle bundle = new Bundle();
		
		String url = String.format("%sDeviceRepair/GetOrderListByUserID?loginID=%s", Network.PATH_V4,userID);
		MyLogUtil.D("扫码录入待处理设备列表:url  " + url);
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
							// getJSONArray throws when "result" is missing, which lands in the
							// catch and overrides the Result of 1 with 0.
							JSONArray jsonArray = object.getJSONArray("result");
							ArrayList<WaitDetailDeviceBean> listarrayList = new ArrayList<WaitDetailDeviceBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson g = new Gson();
								// A non-object element fails the cast and is caught by the outer
								// handler, so one bad entry discards the whole list.
								WaitDetailDeviceBean info = g.fromJson(
										((JSONObject) jsonArray.get(i))
												.toString(),
												WaitDetailDeviceBean.class);
								listarrayList.add(info);
							}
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
		// Result is an int: 1 with a WaitDeviceBean under "Entity", or 0 with a Reason.
		Bundle bundle = new Bundle();
		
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
							// optJSONObject returns null for a missing "result", and toString on
							// it then fails into the outer catch, turning Result back to 0.
							JSONObject jsonArray = object.optJSONObject("result");
							Gson g = new Gson();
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
		Bundle bundle = new Bundle();
		String url = String.format(
				"%sDeviceRepair/UpdateRepairProcess", Network.PATH_V4);
		MyLogUtil.D("现场维修提交订单 url ## " + url);
		// Every argument is posted under its server field name as given; none are checked or
		// trimmed here.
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
						// Success carries no entity; only Result 1 is set.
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
				MyLogUtil.D("上传设备照片 detail  ## " + "提交失败 inputStream == null ");
				bundle.putInt("Result", 0);
				// A null stream means no response was obtained, reported separately from a failed
				// submission.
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
		// Unlike the other methods here, Result is a String ("1"/"0") and the payload key is
		// "allObjectIDDatas", so callers must read it with getString.
		Bundle bundle = new Bundle();
		// An empty ID list sends no request and reports failure directly.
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
							// The raw server error code is stored first; on success it becomes
							// "1", but on a non-zero code it stays as sent (for example "2"), so
							// callers should test for "1" rather than "0".
							bundle.putString("Result", result);
							if (result.equals("0")) {
								bundle.putString("Result", "1");
								ObjectData objTempSere = new ObjectData();
								ArrayList<ObjectData> Datas = objTempSere.getObjectDatas();
								ArrayList<String> DataNames = objTempSere.getObjectDataNames();
								// Both lists are emptied before filling, so they hold only entries
								// from this response.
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
									for (int j = 0; j < objectdataArray.length(); j++) {
										JSONObject objectdata = objectdataArray
												.optJSONObject(j);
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
											// With login_trigger the name is masked, and the mask,
											// not the real name, is what goes into DataNames.
											if (login_trigger) {
												objTemp.mObjectName = "******";
											} else {
												objTemp.mObjectName = objectdata
														.optString("objectName")
														.toString();
											}
											DataNames.add(objTemp.mObjectName);
											// Unlike the optString reads around it, get throws
											// JSONException when "sim" is absent, which drops the
											// whole list and reports 未获取到车辆信息.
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
											// yLat/yLon hold the coordinates as received, copied
											// before LatlngFactory.ConvertObjectData runs on this
											// object.
											objTemp.yLat = objTemp.mLat;
											objTemp.yLon = objTemp.mLon;
											
											objTemp.isShowSwitchButton = setLbsGpsBackGroundResource(
													objectdata.optString("gpsLon"),
													objectdata.optString("gpsLat"),
													objectdata.optString("bsLon"),
													objectdata.optString("bsLat"));
											// Any gpsFlag beginning with "30", for example "301",
											// selects isToGpsOrLbs.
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
											objTemp.misAlarm = objectdata
													.optString("isAlarm")
													.toString();
											objTemp.runOrStopDeffTime = objectdata
													.optString("runOrStopDeffTime")
													.toString();
											// Remaps mTransType: "1" with isAlarm "1" becomes "3";
											// "1" with a speed starting with "0" (for example "0"
											// or "0.5") becomes "2"; other "1" values stay "1";
											// any other value becomes "0".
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
											LatlngFactory.ConvertObjectData(objTemp);
											JSONObject MDTStatus = objectdata
													.optJSONObject("MDTStatus");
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

								bundle.putSerializable("allObjectIDDatas",
										objTempSere);
							} else {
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
				e.printStackTrace();
				bundle.putString("Result", "0");
				if (detail != null) {
					// If the body was read before the failure, the raw response text itself
					// becomes the Reason.
					bundle.putString("Reason", detail);
				} else {
					bundle.putString("Reason", "未获取到车辆信息");
				}
			}

		} else {

			bundle.putString("Result", "0");
			bundle.putString("Reason", "未获取到车辆信息");

		}
		return bundle;
	}

}
