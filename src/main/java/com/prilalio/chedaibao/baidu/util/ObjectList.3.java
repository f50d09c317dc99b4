package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import com.prilalio.chedaibao.baidu.bean.TravelRecordsInfoParecable;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.FenceParcelable;
import com.prilalio.chedaibao.baidu.parcelable.ObjectAttentionData;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds request URLs, fetches responses and parses them into bundles for
 * object lists, travel records and fences.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

    private static String code = "UTF-8";
    private static FileUtles fileUtiels;

    public String mSearchKey = "";// 搜索关键字
    public int mFilter;// 过滤条件
    private int sort = 0;// 排序方式值
    public String mOderState;// 排序方式状态

    public Bundle getZuiJinListByObjectIDSV4(int curPage, int mPageSize,
                                             String holdId, String type, String objectids, boolean login_trigger, int zuijin) {

        Bundle bundle = new Bundle();
        InputStream in;
        String url = null;
        String detail = null;

        String mg = "&holdID=" + holdId + "&type=" + type + "&isobd=0&pos=0&objs=" + objectids;
        if (null == mSearchKey) {
            mSearchKey = "";
        }
        url = String.format("%sP=%d&PageSize=%d&Key=%s&Order=%s&Sort=%s%s&state=%d"
                , Network.PATH_CARLIST_V4, curPage, mPageSize, mSearchKey, mOderState, sort, mg, mFilter);

        if(zuijin == 11){
            url = String.format("%sholdID=%s&type=%s&isobd=0&pos=0&objs=%s&state=0", Network.PATH_CARLIST_ZUIJIN_V4,
                    holdId, type, objectids);
        }

        MyLogUtil.D("最近列表url +++   " + url);

        in = Network.getResponse(url);

        if (in == null) {
            bundle.putString("Result", "0");
            bundle.putString("Reason", "连接失败");
            return bundle;
        }
        try {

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

                    if (result.equals("0")) {
                        bundle.putString("Result", "1");
                        JSONObject resultObject = object.optJSONObject("result");

                        JSONArray info_array = resultObject.getJSONArray("Info");
                        int count = info_array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject info_child = info_array.optJSONObject(i);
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

                            obj.runOrStopDeffTime = info_child.optString("RunOrStopDeffTime");

                            /*是否停止*/
                            boolean mIsStop = info_child.optBoolean("IsStop");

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

                            obj.stateInt = info_child.optInt("stateInt");

                            friendList.add(obj);
                        }
                        bundle.putParcelableArrayList("hostList",
                                (ArrayList<? extends Parcelable>) friendList);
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
                        bundle.putString("Result", "0");
                        bundle.putString("Reason", object.optString("Reason"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putString("Result", "0");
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
        String url = "";
        InputStream in = null;
        Bundle bundle = new Bundle();

        String nameandpwd = LoadingActivity.getUserAndPwd();
        String logintype = LoadingActivity.getUserType();

        MyLogUtil.D("添加/取消关注+++ " + logintype);

        if (logintype.equals("2") && nameandpwd != null
                && !nameandpwd.equals("")) {
            String names[] = nameandpwd.split("=");
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "="
                        + MD5Encode(names[2]);
            }
        }

        url = String.format("%s%s&uid=%s&obj=%s&act=%s",
                Network.ATTENTION_OBJECT_V4, nameandpwd, userId, objectId, act);
        MyLogUtil.D("添加/取消关注+++ " + url);
        in = Network.getResponse(url);
        String detail;
        try {
            if (in != null) {
                detail = inputStreamTOString(in, "UTF-8");
                MyLogUtil.D("添加/取消关注detail+++ " + detail);
                if (detail != null) {
                    try {
                        JSONTokener jsonParser = new JSONTokener(
                                detail.toString());
                        JSONObject object = (JSONObject) jsonParser
                                .nextValue();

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
            bundle.putString("Result", "0");
            bundle.putString("Reason", "操作失败");
        }

        return bundle;
    }

    //获取行驶记录，当天的数据不读本地缓存
    public Bundle getXsjlNewMethordV4(String ObjectId, String time, String logintype) {
        Bundle bundle = new Bundle();
        InputStream in;
        String url = null;
        String detail = null;

        boolean isCash = false;
        boolean isMoveFlag = false;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = new Date();
        String today = df.format(date);         // new Date()为获取当前系统时间


        String nameandpwd = LoadingActivity.getUserAndPwd();

        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String names[] = nameandpwd.split("=");
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "=" + MD5Encode(names[2]);
            }
        }

        try {

            String localKey = String.format("&ObjectId=%s&stime=%s", ObjectId, time);
            String getContentByKey = null;

                if (fileUtiels != null) {
                    getContentByKey = fileUtiels.getJsonByKey(localKey);
                }

            MyLogUtil.D("获取车辆的行驶   存储本地key ++ " + localKey + "   ======" + getContentByKey);

            //获取当天的时候，不读本地缓存；不是当天的请求且有本地缓存时，不请求服务器，而去读本地。
            if (time.equals(today) || fileUtiels == null || TextUtils.isEmpty(getContentByKey)) {
                url = String.format("%sTravelListByDay?%s&ObjectId=%s&stime=%s", Network.PATH_V4, nameandpwd, ObjectId, time);
                in = Network.getResponse(url);
            } else {
                in = null;
                isCash = true;
            }

            MyLogUtil.D("获取车辆的行驶记   url ++  " + ((url == null) ? "获取把本地缓存数 " : ("在线获取+++" + url)));

            if (in == null && isCash) {//获取本地
                detail = getContentByKey;
            } else if (in != null && !isCash) {//在线获取
                detail = inputStreamTOString(in, code);
            } else {
                bundle.putString("Result", "0");
                bundle.putString("Reason", "连接失败");
            }

            MyLogUtil.D("获取车辆的行驶记   detail ++  " + detail);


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
                        bundle.putParcelableArrayList("xsjlList", (ArrayList<? extends Parcelable>) xsjlList);

                        for (TravelRecordsInfoParecable travel : xsjlList) {
                            if (travel.Enabled.equals("0")) {
                                isMoveFlag = true;
                                break;
                            }
                        }

                        //只缓存不是当天、且没有 Enabled 为 0 的记录的数据
                        if (fileUtiels != null) {
                            if (!time.equals(today) && !isMoveFlag) {
                                fileUtiels.cache(localKey, detail);
                            }
                        }

                        return bundle;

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

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("Result", "0");
            bundle.putString("Reason", "转换失败");
        }
        return bundle;

    }


    //获取电子围栏
    public static Bundle getAreaFenceListV4(String logintype, String objectid) {
        Bundle bundle = new Bundle();
        String url = "";

        String nameandpwd = LoadingActivity.getUserAndPwd();


        if (logintype.equals("2") && nameandpwd != null
                && !nameandpwd.equals("")) {
            String names[] = nameandpwd.split("=");
            if (names != null && names.length > 2) {
                nameandpwd = names[0] + "=" + names[1] + "="
                        + MD5Encode(names[2]);
            }
        }
        nameandpwd = nameandpwd.replace("UserName", "username");
        nameandpwd = nameandpwd.replace("Pwd", "passwd");

        url = String.format("%sAreaManage?%s&logintype=%s&action=list&objectid=%s", Network.PATH_V4, nameandpwd, logintype, objectid);

        MyLogUtil.D("获取电子围栏列表URl## " + url);
        InputStream in = Network.getResponse(url);
        String detail;
        try {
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


                        if (result.equals("0")) {
                            bundle.putString("Result", "1");
                            JSONArray info_array = object.optJSONArray("result");
                            int count = info_array.length();
                            for (int i = 0; i < count; i++) {


                                fenceInfo = new FenceParcelable();
                                info_child = info_array.optJSONObject(i);

                                fenceInfo.areaid = info_child.optString("areaid");
                                fenceInfo.areaname = info_child.optString("areaname");
                                fenceInfo.arealon = info_child.optString("arealon");
                                fenceInfo.arealat = info_child.optString("arealat");
                                fenceInfo.address = info_child.optString("Address");
                                fenceInfo.radius = info_child.optString("radius");
                                fenceInfo.alarmtype = info_child.optString("alarmtype");
                                fenceInfo.createdate = info_child.optString("createdate");
                                fenceInfo.alarmtypeid = info_child.optString("alarmtypeid");
                                fenceInfo.PolygonType = info_child.optString("PolygonType");
                                fenceList.add(fenceInfo);
                            }
                            bundle.putParcelableArrayList("fenceList", (ArrayList<? extends Parcelable>) fenceList);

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
}
