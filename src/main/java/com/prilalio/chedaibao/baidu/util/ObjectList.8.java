package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.bean.ParkingInfo;
import com.prilalio.chedaibao.baidu.bean.UserGroup;
import com.prilalio.chedaibao.baidu.bean.UserGroupBean;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * Static helpers that call the server, parse the JSON replies and pack the results into a Bundle.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

    private static String code = "UTF-8";

    /**
     * 从服务器获取用户列表
     */

    public static Bundle getUserTreeV4(String holdId, boolean login_trigger) {
        // Result is stored as an int here and in the stop, device and vehicle methods. Playback
        // and feedback store it as the string "1" or "0" instead. Callers must use the matching
        // getter: reading a string key with Bundle.getInt returns the default 0.
        Bundle bundle = new Bundle();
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
                    // error is compared as a string, so a reply without "error" gives "" and falls
                    // into the failure branch. The methods that use optInt instead treat a missing
                    // "error" as 0, which is success.
                    if (error.equals("0")) {
                        // Result is set to 1 before the tree is parsed. If any later step throws,
                        // the catch block overwrites it with 0, because Bundle.putInt replaces the
                        // earlier value.
                        bundle.putInt("Result", 1);
                        JSONArray jsonArray1 = jsonObjectRoot.getJSONArray("result");

                        if (jsonArray1 != null && jsonArray1.length() > 0) {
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
                            userGroupBean_G_D.setHoldtype(jsonObjectNew.optInt("holdtype"));
                            userGroupBean_G_D.setHaschild(jsonObjectNew.optBoolean("haschild"));
                            // Keeps the whole raw reply, not only the first result element.
                            userGroupBean_G_D.jsonresponse = detail;
                            // Marks this cached entry as the root of the tree.
                            userGroupBean_G_D.isLeader = 1;
                            // muchChilds is assigned only when haschild is true. Otherwise it
                            // keeps whatever default UserGroupBean gives it.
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
                        UserGroup.UserGroupDeserializer mUserGroupDeserializer = new UserGroup.UserGroupDeserializer(login_trigger);
                        builder.registerTypeAdapter(UserGroup.class, mUserGroupDeserializer);
                        Gson gson = builder.create();
                        // The full tree is parsed again from the first element of "result",
                        // separately from the root entry cached above.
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
        // Points are appended to the caller's playBacklist and geopointlist, which are never
        // cleared here. If parsing fails partway, the lists keep the entries added before the
        // failure. The Bundle carries the summary and status.
        String detail;
        Bundle bundle = new Bundle();
        // speed is sent as the "zero" query parameter.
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
                        if (Error.equals("0")) {
                            bundle.putString("Result", "1");
                            JSONObject optJSONObject = jsonObjectRoot.optJSONObject("result");
                            JSONArray optJSONArray = optJSONObject.optJSONArray("Info");
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                int length = optJSONArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject optJSONObject1 = optJSONArray.optJSONObject(i);
                                    PlayBackData pBackData = new PlayBackData();
                                    pBackData.GPSTime = optJSONObject1.optString("GPSTime");
                                    // The reply key is "RcvTime", but it is stored in the RevTime
                                    // field.
                                    pBackData.RevTime = optJSONObject1.optString("RcvTime");
                                    pBackData.Lon = optJSONObject1.optString("Lon");
                                    pBackData.Lat = optJSONObject1.optString("Lat");
                                    pBackData.Speed = optJSONObject1.optString("Speed");
                                    pBackData.Direct = optJSONObject1.optString("Direct");
                                    pBackData.Status = optJSONObject1.optString("StatusDes");
                                    pBackData.GPSFlag = optJSONObject1.optString("GPSFlag");
                                    pBackData.Mileage = optJSONObject1.optString("Mileage");
                                    // Lat and Lon are adjusted in place before the point is added,
                                    // so the list holds converted coordinates.
                                    LatlngFactory.ConvertObjectData(pBackData);// 处理经纬度
                                    playBacklist.add(pBackData);
                                }
                            }
                            JSONArray infoObjectSum = optJSONObject.optJSONArray("Sum");
                            if (infoObjectSum != null && infoObjectSum.length() > 0) {
                                // Only the first "Sum" entry is used. The summary keys are absent
                                // from the Bundle when "Sum" is missing or empty.
                                JSONObject info = infoObjectSum.optJSONObject(0);
                                bundle.putString("StartTime", info.optString("StartTime"));
                                bundle.putString("EndTime", info.optString("EndTime"));
                                bundle.putString("StartAddress", info.optString("StartAddress"));
                                bundle.putString("EndAddress", info.optString("EndAddress"));
                                bundle.putString("TotalMileage", info.optString("TotalMileage"));
                                bundle.putString("TotalTimes", info.optString("TotalTimes"));
                                // The reply key is "AvgSpeed", but the Bundle key is "AveSpeed".
                                bundle.putString("AveSpeed", info.optString("AvgSpeed"));
                            }

                            JSONArray InfoObjectEvent = optJSONObject.optJSONArray("Event");
                            if (InfoObjectEvent != null && InfoObjectEvent.length() > 0) {

                                for (int i = 0; i < InfoObjectEvent.length(); i++) {
                                    JSONObject optJSONObject1 = InfoObjectEvent.optJSONObject(i);

                                    EventPoint pBackData = new EventPoint();
                                    // The event type comes from "OrigUpID".
                                    pBackData.PointType = optJSONObject1.optString("OrigUpID");
                                    pBackData.Lon = optJSONObject1.optString("Lon");
                                    pBackData.Lat = optJSONObject1.optString("Lat");
                                    pBackData.ResidenceTime = optJSONObject1.optString("ResidenceTime");

                                    geopointlist.add(pBackData);
                                }
                            }
                        } else {
                            // Reason texts distinguish the failure: 连接失败 means no stream, 解析失败
                            // means an empty reply or bad JSON, and 转换失败 covers any other
                            // exception.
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
     * Posts user feedback. userpwd is a ready-made query fragment inserted directly after '?', so
     * it must not start with '&'.
     */
    public static Bundle submitAdviceV4(String userpwd, String t, String v, String s, String content) {
        Bundle bundle = new Bundle();
        // Content passes through StringUtils.replaceBlank with a space as the replacement before
        // it goes into the query string as c.
        String c = StringUtils.replaceBlank(content, " ");
        String urlString = String.format("%sNewOBDInfo?%s&t=%s&v=%s&p=1&s=%s&c=%s&fun=8", Network.PATH_V4, userpwd, t, v, s, c);
        // 不记录含用户密码的完整地址
        MyLogUtil.D("意见反馈url+++ " + Network.PATH_V4 + "NewOBDInfo");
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
                            // Success also returns the server's reason text, so callers can show
                            // it in either case.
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

        // A missing "usertype" preference defaults to "1", so a user with no saved type counts as
        // true.
        if (PosOnlineApp.pThis.getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE).getString("usertype", "1").equals("1")) {
            return true;
        }
        return false;

    }

    /**
     * 停车分布
     */
    public static Bundle getObjectStopDetail(String mUserAndPwd, String objectid, String theday) {
        // Reads a vehicle's parking stops for one day. On success, Entity is an ArrayList of
        // ParkingInfo.
        Bundle bundle = new Bundle();
        // Renames the parameter in the ready-made fragment, for example "uid=a&Pwd=b" becomes
        // "uid=a&userpwd=b". replace changes every occurrence of "Pwd" in the string.
        mUserAndPwd = mUserAndPwd.replace("Pwd", "userpwd");
        String urlString = String.format("%sobjectstopdetail?%s&objectid=%s&theday=%s", Network.PATH_V4,
                mUserAndPwd, objectid, theday);
        // 不记录含用户密码的完整地址
        MyLogUtil.D("停车分布:" + objectid + " " + theday);
        InputStream inputStream = Network.getResponse(urlString, "");
        try {
            if (inputStream != null) {
                String detail = inputStreamTOString(inputStream, code);
                if (detail != null) {
                    try {
                        JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                        // optInt returns 0 when "error" is absent or not a number, so such a reply
                        // counts as success here.
                        int error_code = jsonObjectRoot.optInt("error");
                        if (error_code == 0) {
                            bundle.putInt("Result", 1);
                            JSONArray jsonArray1 = jsonObjectRoot.getJSONArray("result");
                            ArrayList<ParkingInfo> parkInfolist = new ArrayList<ParkingInfo>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // Each element is parsed on its own and then has its coordinates
                                // converted, so list order follows the reply.
                                ParkingInfo parkinfo = new Gson().fromJson(jsonArray1.get(i).toString(), ParkingInfo.class);
                                LatlngFactory.ConvertObjectData(parkinfo);// 处理经纬度
                                parkInfolist.add(parkinfo);
                            }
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
        // Looks up a device by scanned IMEI. On success, Entity is a DeviceInfoBean.
        String detail;
        Bundle bundle = new Bundle();
        // objectid is always sent as "0", so the lookup goes by imei.
        String urlString = String.format("%svehicleinfo?uid=%s&objectid=%s&imei=%s", Network.PATH_V4, uid, "0", imei);
        MyLogUtil.D("扫码获取Imei   url##  " + urlString);
        InputStream inputStream = Network.getResponse(urlString);

        try {
            if (inputStream != null) {
                detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("扫码获取Imei结果  detail##  " + detail);
                // An empty string is treated like a missing reply here. getUserTreeV4 only checks
                // for null.
                if (!StringUtils.isEmpty(detail)) {
                    JSONObject jsonObjectRoot = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    int Error = jsonObjectRoot.optInt("error");
                    if (Error == 0) {
                        bundle.putInt("Result", 1);
                        JSONObject optJSONObject = jsonObjectRoot.optJSONObject("result");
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
            // This catch does not print the stack trace, so failures here leave no log output.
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
        // Registers a scanned device with its vehicle details by POST. On success, only Result is
        // set.
        Bundle bundle = new Bundle();
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("action", "1");
        reqParams.put("uid", uid);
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
        // binduser is always sent as "1".
        reqParams.put("binduser", "1");
        // The URL ends with '?' and carries no query. All fields travel in reqParams through
        // sendHttpClientPost.
        String urlString = String.format("%svehicle?", Network.PATH_V4);
        MyLogUtil.D("扫码录入 url ## " + urlString);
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
        // Searches by plate number against VEHICLESCANCODE_V4_URL through getResponseByToken, not
        // through PATH_V4 like the others. On success, the key is "vehicleBean", not "Entity".
        Bundle bundle = new Bundle();
        String urlString = String.format("%sGetObjectInfo?objectName=%s", Network.VEHICLESCANCODE_V4_URL, vehicleName);
        MyLogUtil.D("根据车牌号获取车辆信 url ## " + urlString);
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
                        // Success requires both error 0 and a "result" object. If error is 0 but
                        // result is missing, Result is 0 and the reason comes from the reply,
                        // which may be empty.
                        if (error_code == 0 && result != null) {
                            bundle.putInt("Result", 1);
                            VehicleBean vehicleBean = new VehicleBean();
                            vehicleBean.vehicleid = result.optString("vehicleid");
                            vehicleBean.vehtypecode = result.optString("vehtypecode");
                            vehicleBean.vehtypename = result.optString("vehtypename");
                            vehicleBean.bardname = result.optString("bardname");
                            vehicleBean.vehseriesname = result.optString("vehseriesname");
                            vehicleBean.objectname = result.optString("objectname");
                            vehicleBean.shelfcode = result.optString("shelfcode");
                            vehicleBean.enginecode = result.optString("enginecode");

                            // vehtypecode is split by position. The first 3 characters are the
                            // brand code, the next 3 are the type code, and the rest is the series
                            // code. For example, "001002003" gives "001", "002" and "003".
                            if (vehicleBean.vehtypecode.length() >= 3)
                                vehicleBean.bardnameCode = vehicleBean.vehtypecode.substring(0, 3);//品牌码
                            if (vehicleBean.vehtypecode.length() >= 6)
                                vehicleBean.vehtypTypeCode = vehicleBean.vehtypecode.substring(3, 6);//类型码
                            // The series code is set only for codes of 9 or more characters. A 7-
                            // or 8-character code leaves it unset, while the type code is still
                            // filled.
                            if (vehicleBean.vehtypecode.length() >= 9)
                                vehicleBean.vehserieCode = vehicleBean.vehtypecode.substring(6, vehicleBean.vehtypecode.length());//车型码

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

}
