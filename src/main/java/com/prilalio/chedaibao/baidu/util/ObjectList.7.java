package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.bean.PageOneInfo;
import com.prilalio.chedaibao.baidu.bean.PageThreeInfo;
import com.prilalio.chedaibao.baidu.bean.PageTwoInfo;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("DefaultLocale")
public class ObjectList {

    private static FileUtles fileUtiels;


    // 创建电子围栏
    public static Bundle createFenceV4(String logintype, String name, double lon, double lat, int radius) {

        Bundle bundle = new Bundle();
        String nameandpwd = LoadingActivity.getUserAndPwd();

        //logintype为2时密码需MD5加密,原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=");
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }
        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");

        try {
            name = URLEncoder.encode(name, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = String.format("%sAreaManage?%s&logintype=%s&action=add&areaname=%s&arealon=%s&arealat=%s&radius=%d"
                , Network.PATH_V4, nameandpwd, logintype, name, lon + "", lat + "", radius);

        MyLogUtil.D("创建电子围栏url+++   " + url.replace(nameandpwd, "***"));

        InputStream inputStream = Network.getResponse(url);
        try {

            if (inputStream != null) {

                String detail = inputStreamTOString(inputStream, "UTF-8");
                MyLogUtil.D("创建电子围栏detail+++   " + detail);
                if (detail != null) {

                    try {

                        JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                        if (object.optString("error").equals("0")) {
                            bundle.putString("Result", "1");
                            bundle.putString("areaid", object.optString("result"));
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

    // 删除电子围栏
    public static Bundle deleteFenceV4(String logintype, String areaid) {

        Bundle bundle = new Bundle();
        String nameandpwd = LoadingActivity.getUserAndPwd();
        //logintype为2时密码需MD5加密，原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=");
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");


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

        Bundle bundle = new Bundle();
        String nameandpwd = LoadingActivity.getUserAndPwd();
        //logintype为2时密码需MD5加密，原始密码在索引2的位置
        if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=");
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        //格式：username = xxx&passwd = xxx
        nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");

        try {
            areaname = URLEncoder.encode(areaname, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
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

        Bundle bundle = new Bundle();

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
                        if (object != null) {
                            int result = object.optInt("error");
                            if (result == 0) {
                                bundle.putString("Result", "1");
                            } else {
                                bundle.putString("Result", "0");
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

        Bundle bundle = new Bundle();

        String nameandpwd = LoadingActivity.getUserAndPwd();
        //usertype为2时密码需MD5加密，原始密码在索引2的位置
        if (usertype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
            String[] user = nameandpwd.split("=");
            if (user != null && user.length > 2) {
                nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
            }
        }

        String url = String.format("%ssetUserInfo?%s&np=%s", Network.PATH_V4, nameandpwd, np);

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

        Bundle bundle = new Bundle();
        String s = userAndPwd.replace("Pwd", "passwd");
        String url = String.format("%sAreaManage?%s&logintype=%s&action=%s&areaid=%s&areatype=%s",
                Network.PATH_V4, s, userType, action, areaid, alarmTypeID);

        MyLogUtil.D("获取电子围栏信息url ++   " + url.replace(s, "***"));
        InputStream returnedInputStream = Network.getResponse(url);
        try {
            if (returnedInputStream != null) {
                String detail = inputStreamTOString(returnedInputStream, "UTF-8");
                MyLogUtil.D("获取电子围栏信息detail ++   " + detail);
                if (detail != null) {
                    JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();
                    int resultcode = object.optInt("error");
                    if (resultcode == 0) {
                        bundle.putInt("Result", 1);
                        JSONArray resultArr = object.getJSONArray("result");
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
        String ret;
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(pwd.getBytes());
            byte[] b = md5.digest();
            StringBuffer buf = new StringBuffer("");
            String stmp;
            for (int n = 0; n < b.length; n++) {
                stmp = Integer.toHexString(b[n] & 0xFF);
                if (stmp.length() == 1) {
                    buf.append("0").append(stmp);
                } else {
                    buf.append(stmp);
                }
            }
            ret = buf.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    // 获取首页的图表数据网络方式,chattype=1为第一页；2为第二页；3为第三页
    public static Bundle getHomeChart(String mUserAndPwd, String mHoldID, int chattype) {

        Bundle bundle = new Bundle();

        String s = mUserAndPwd.replace("Pwd", "userpwd").toLowerCase();
        String url = String.format("%shomechart?%s&holdid=%s&charttype=%s",
                Network.PATH_V4, s, mHoldID, chattype);
        MyLogUtil.D(" 从服务器  +++  获取主页数据url:   " + url.replace(s, "***"));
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
                            String tag = mHoldID + "_homechart";
                            fileUtiels.cache(tag, "");
                            fileUtiels.cache(tag, detail);
                            MyLogUtil.D("获取主页数据detail :    +++++ 存到缓存 tag ##  " + tag);
                        }
                        JSONObject result = object.optJSONObject("result");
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
        Bundle bundle = new Bundle();
        try {
            String detail = null;
            if (fileUtiels != null) {
                String tag = mHoldID + "_homechart";
                detail = fileUtiels.getJsonByKey(tag);
            }
            MyLogUtil.D("  从缓存中  获取主页数据detail :   " + detail);
            if (!StringUtils.isEmpty(detail)) {
                JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                int resultcode = object.optInt("error");
                if (resultcode == 0) {
                    bundle.putInt("Result", 1);
                    JSONObject result = object.optJSONObject("result");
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

}
