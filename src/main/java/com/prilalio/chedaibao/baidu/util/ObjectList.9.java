package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.prilalio.chedaibao.baidu.bean.VehicleSepBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("DefaultLocale")
public class ObjectList {
	private static String code = "UTF-8";
	
	
	public static Bundle UpVehicleBaseInfo(String objectID, String vehTypeCode, String brandCode, String seriesCode, String engineCode,
			String shelfCode, String holdId, String vehiclename, String vehicleid) {
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		url = String.format("%sQueryDeviceLogin?objectID=%s&queryPwd=%s", Network.VEHICLESCANCODE_V4_URL, objectID, queryPwd);
		//日志中不输出查询密码
		MyLogUtil.D("查询设备是否登录 url ## " + String.format("%sQueryDeviceLogin?objectID=%s&queryPwd=%s", Network.VEHICLESCANCODE_V4_URL, objectID, "***"));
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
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
							if (!StringUtils.isEmpty(vehicleSepBeanTemp.ImageList)) {
								if (vehicleSepBeanTemp.ImageList.contains(",")) {
									String[] imaStrings = vehicleSepBeanTemp.ImageList.split(",");
									if (imaStrings != null && imaStrings.length > 0) {
										for (int i = 0; i < imaStrings.length; i++) {
											vehicleSepBeanTemp.getImaLists().add(imaStrings[i]);
										}
									}
								} else {
									vehicleSepBeanTemp.getImaLists().add(vehicleSepBeanTemp.ImageList);
								}
							}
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		url = String.format("%s", Network.VEHICLESCANCODE_V4_URL);
		MyLogUtil.D("上传设备照片 url ## " + url);
		// 对listMedias进行处理
		StringBuffer buffer = new StringBuffer();
		String bufferResult = null;
		if (listMedias != null && listMedias.size() > 0) {
			for (int i = 0; i < listMedias.size(); i++) {
				buffer.append(listMedias.get(i));
				buffer.append(",");
			}
			bufferResult = buffer.toString();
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
		String url;
		InputStream inputStream;
		Bundle bundle = new Bundle();
		url = String.format("%s", "http://open.api.example/api/v1/Image/");
		MyLogUtil.D("首先上传到openApi接口  url ## " + url);
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("uid", uid);
		reqParams.put("image", image);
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
						if (error == 0) {
							bundle.putInt("Result", 1);
							//获取图片返回的url
							JSONObject imageJson = jsonObject.optJSONObject("result");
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
	
}
