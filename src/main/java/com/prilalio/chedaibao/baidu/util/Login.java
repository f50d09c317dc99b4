/*
 * Sends login and push-registration requests to the V4 backend and copies fields from each JSON
 * reply into static session fields on OnLoginActivity or LoadingActivity. The two account logins
 * POST a parameter map to "userlogin". The two device logins GET "login" with the account and
 * password URL-encoded. The interactive variants write to OnLoginActivity and the automatic
 * variants write to LoadingActivity. regJPushSrvToServerV4 reads mUserID or mUserObjectId from
 * OnLoginActivity, so it only has ids to send after an OnLoginActivity login has succeeded. Every
 * method returns true only when the reply's "error" field reads as 0; a null stream, a parse
 * failure or a caught exception gives false.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.OnLoginActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login {

    /**
     * Charset name used both for URL-encoding query values and for decoding response bytes into
     * text.
     */
    public static final String code = "UTF-8";

    /**
     * Percent-encodes one query value as UTF-8. A null input returns null, which String.format
     * then prints as the text "null". UTF-8 is always available on the platform, so the wrapped
     * exception is not expected to be thrown.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, code);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用户登录
     *
     * @param login_trigger 为true时用户名显示为掩码
     */
    public static boolean startLoginPost(String userName, String pwd, String packName,
                                         String version, String logintype, String devicetoken,
                                         boolean login_trigger) {

        // Form fields for the account login. aliasname, avatar and verifycode are sent empty,
        // while platform and flag are fixed values.
        HashMap<String, Object> maps = new HashMap<String, Object>();

        maps.put("mobile", userName);
        maps.put("pwd", pwd);
        maps.put("devicetoken", devicetoken);
        maps.put("packname", packName);
        maps.put("version", version);
        maps.put("platform", "android");
        maps.put("logintype", logintype);
        maps.put("aliasname", "");
        maps.put("avatar", "");
        maps.put("verifycode", "");
        maps.put("flag", "1");

        MyLogUtil.D("新接口登录返回结果url= " + " mobile=   " + userName
                + "  devicetoken= " + devicetoken);

        MyLogUtil.D("新接口登录返回结果url=  " + " packName = " + packName + "  version= "
                + version + "  " + "logintype= " + logintype);

        // The format adds no slash, so any separator between the base and "userlogin" has to come
        // from Network.PATH_V4.
        String url = String.format("%suserlogin", Network.PATH_V4);
        MyLogUtil.D("新接口登录返回结果url=  " + url);
        boolean flag = false;
        InputStream inputStream;
        try {
            // A null stream means the request produced no body; the method then returns false and
            // leaves every session field untouched.
            inputStream = Network.sendHttpClientPost(url, maps);
            if (inputStream == null) {
                MyLogUtil.D("新接口登录返回结果  inputStream == null");
                flag = false;
            } else {
                String detail = ObjectList.inputStreamTOString(inputStream, code);
                MyLogUtil.D("新接口登录返回结果 detail ##   " + detail);

                // nextValue is cast to JSONObject, so a reply that is an array or a bare value
                // throws ClassCastException, which the catch below turns into false.
                JSONTokener jsonPraser = new JSONTokener(detail.toString());
                // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                JSONObject jsonObject = (JSONObject) jsonPraser.nextValue();

                // optInt yields 0 when "error" is missing or not numeric, so such replies take the
                // success branch. A string "0" is coerced to 0 as well.
                int result = jsonObject.optInt("error");
                jsonObject.optString("reason");
                // 登陆成功
                if (result == 0) {
                    // The flag is set before the fields are read. If "result" is absent, loginObj
                    // is null and the first optString call throws; the catch then resets the
                    // result to false.
                    flag = true;

                    final JSONObject loginObj = jsonObject.optJSONObject("result");
                    // Stores the credentials as a query-style string, for example user "u1" and
                    // password "p1" give "UserName=u1&Pwd=p1".
                    OnLoginActivity.mUserAndPwd = "UserName=" + userName + "&Pwd=" + pwd;
                    OnLoginActivity.mUserHoldId = loginObj.optString("holdid");

                    // When login_trigger is true, the stored display name becomes six asterisks
                    // instead of the server's holdname.
                    if (login_trigger) {
                        OnLoginActivity.myUsername = "******";
                    } else {
                        OnLoginActivity.myUsername = loginObj.optString("holdname");
                    }

                    OnLoginActivity.mUserToken = loginObj.optString("authtoken");

                    OnLoginActivity.mUserTitle = loginObj.optString("");

                    OnLoginActivity.mUserID = loginObj.optString("userid");

                    OnLoginActivity.funIDS = loginObj.optString("funIDS");
                    MyLogUtil.D("新接口登录返回结果OnLoginActivity.funIDS=  " + OnLoginActivity.funIDS);

                    // Only the first element of the objectid array is kept. A missing or empty
                    // array leaves any earlier mUserObjectId in place.
                    JSONArray jsonArr = loginObj.optJSONArray("objectid");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        OnLoginActivity.mUserObjectId = jsonArr.optString(0);
                    }

                } else {// 失败
                    flag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including parse, cast and null errors, ends in false. Fields assigned
            // before the throw keep their new values.
            flag = false;
        }

        return flag;
    }


    /**
     * 自动登录接口
     */
    public static boolean startAutoLoginPost(String userName, String pwd, String packName,
                                             String version, String logintype, String devicetoken) {

        // Sends the same request as startLoginPost. The reply goes into LoadingActivity fields,
        // mUserAndPwd is not stored, and holdname is never masked.
        HashMap<String, Object> maps = new HashMap<String, Object>();

        maps.put("mobile", userName);
        maps.put("pwd", pwd);
        maps.put("devicetoken", devicetoken);
        maps.put("packname", packName);
        maps.put("version", version);
        maps.put("platform", "android");
        maps.put("logintype", logintype);
        maps.put("aliasname", "");
        maps.put("avatar", "");
        maps.put("verifycode", "");
        maps.put("flag", "1");

        MyLogUtil.D("新接口登录返回结果url= " + " mobile=   " + userName
                + "  devicetoken= " + devicetoken);

        MyLogUtil.D("新接口登录返回结果url=  " + " packName = " + packName + "  version= "
                + version + "  " + "logintype= " + logintype);

        String url = String.format("%suserlogin", Network.PATH_V4);
        MyLogUtil.D("新接口登录返回结果url=  " + url);
        boolean flag = false;
        InputStream inputStream;
        try {
            inputStream = Network.sendHttpClientPost(url, maps);
            if (inputStream == null) {
                MyLogUtil.D("新接口登录返回结果  inputStream == null");
                flag = false;
            } else {
                String detail = ObjectList.inputStreamTOString(inputStream, code);
                MyLogUtil.D("新接口登录返回结果 detail ##   " + detail);

                JSONTokener jsonPraser = new JSONTokener(detail.toString());
                // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                JSONObject jsonObject = (JSONObject) jsonPraser.nextValue();

                int result = jsonObject.optInt("error");
                jsonObject.optString("reason");
                // 登陆成功
                if (result == 0) {
                    flag = true;

                    final JSONObject loginObj = jsonObject.optJSONObject("result");
                    LoadingActivity.mUserHoldId = loginObj.optString("holdid");

                    LoadingActivity.myUsername = loginObj.optString("holdname");

                    LoadingActivity.mUserToken = loginObj.optString("authtoken");

                    LoadingActivity.mUserTitle = loginObj.optString("");

                    LoadingActivity.mUserID = loginObj.optString("userid");

                    LoadingActivity.funIDS = loginObj.optString("funIDS");
                    MyLogUtil.D("新接口登录返回结果LoadingActivity.funIDS=  " + OnLoginActivity.funIDS);

                    // Same first-element rule as the interactive login: an absent or empty
                    // objectid array keeps the previous LoadingActivity.mUserObjectId.
                    JSONArray jsonArr = loginObj.optJSONArray("objectid");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        LoadingActivity.mUserObjectId = jsonArr.optString(0);
                    }

                } else {// 失败
                    flag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }


    /**
     * 向服务器后台注册JPush服务
     *
     * @param context    上下文
     * @param username   登陆的用户名
     * @param encodePwd  登陆的用户密码的加密串
     * @param userType   "1"时以userid注册,"2"时以objectid注册
     * @return 注册成功返回true
     */
    public static boolean regJPushSrvToServerV4(Context context, String username, String encodePwd, String userType) {

        boolean flag = false;

        // The package manager, package name and shared preferences come from the application
        // singleton. The passed context is used only to read the jpush_pre_str string resource.
        PosOnlineApp cur = PosOnlineApp.pThis;


        // 获取packagemanager的实例
        PackageManager packageManager = cur.getPackageManager();
        PackageInfo packInfo = null;
        String packName = cur.getPackageName();
        try {
            packInfo = packageManager.getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Login.java", "没有找到包名信息");
        }

        String appver = packInfo.versionName;// 获取版本名
        // Dots are stripped from the version for the tag, for example "2.1.3" becomes "213".
        String appverWithoutPoint = appver.replace(".", "");

        String jpush_pre_str = context.getResources().getString(R.string.jpush_pre_str);

        String alias = "";

        HashMap<String, Object> maps = new HashMap<String, Object>();
        // userType chooses the id: "1" uses mUserID and "2" uses mUserObjectId. Any other value
        // sends an empty alias and no userid field.
        if (userType.equals("1")) {
            alias = jpush_pre_str + OnLoginActivity.mUserID;
            maps.put("userid", OnLoginActivity.mUserID);
        } else if (userType.equals("2")) {
            alias = jpush_pre_str + OnLoginActivity.mUserObjectId;
            maps.put("userid", OnLoginActivity.mUserObjectId);
        }
        // With version "2.1.3", the tag is jpush_pre_str followed by "213".
        String appTag = jpush_pre_str + appverWithoutPoint;// 串名+去掉点的版本号

        maps.put("username", username);// 当前app登录用户名
        maps.put("pwd", encodePwd);// 登录密码加密串
        maps.put("logintype", userType);

        maps.put("channel", packName);// 当前app包名

        maps.put("mp", "android");

        maps.put("appver", appver);// 项目程序版本号

        maps.put("alias", alias);

        maps.put("tag", appTag);

        String url = String.format("%ssubmsg", Network.PATH_V4);
        MyLogUtil.D("向服务器后台注册JPush服务 url++ " + url);
        // The request goes through Network.postResponse, not the sendHttpClientPost used by the
        // account logins.
        InputStream inputStream = Network.postResponse(url, maps);
        if (inputStream == null) {
            MyLogUtil.D("向服务器后台注册JPush服务  注册Jpush失败");
            flag = false;
        } else {
            try {
                String detail = ObjectList.inputStreamTOString(inputStream, code);
                MyLogUtil.D("向服务器后台注册JPush服务 jpush   detail  ++ " + detail);
                // An empty reply skips parsing entirely and returns false.
                if (!StringUtils.isEmpty(detail)) {
                    try {
                        // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                        JSONObject jsonObj = (JSONObject) new JSONTokener(detail.toString())
                                .nextValue();

                        // Here "error" is compared as the string "0". A missing field reads as ""
                        // and counts as failure, unlike the optInt check in the logins.
                        String result = jsonObj.optString("error");
                        if (result.equals("0")) {
                            MyLogUtil.D(" 极光推送调用接口  +++   _推送注册++ 成功  成功  +++ ");
                            flag = true;

                            // Records the registration in the "JPUSH_REG" preferences under the
                            // key "JPush_<id>". The value is alias$tag$millis, for example alias
                            // "P42", tag "P213" and time 1000 give "P42$P213$1000".
                            SharedPreferences sp = cur.getSharedPreferences("JPUSH_REG", 0);
                            SharedPreferences.Editor edit = sp.edit();
                            // 记录TAG and aliase 值
                            if (userType.equals("1")) {
                                edit.putString("JPush_" + OnLoginActivity.mUserID, alias + "$" + appTag + "$" + System.currentTimeMillis());
                            } else if (userType.equals("2")) {
                                edit.putString("JPush_" + OnLoginActivity.mUserObjectId, alias + "$" + appTag + "$" + System.currentTimeMillis());
                            }

                            // commit writes synchronously before the method returns true.
                            edit.commit();
                            flag = true;
                        } else {// 失败
                            MyLogUtil.D(" 极光推送调用接口  +++   _推送注册++ 失败  失败  +++ ");
                            flag = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogUtil.D("JSON解析异常");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.D("JSON转字符串异常");
            } finally {
                // Runs after the body has been read, on both success and failure. It is skipped
                // when postResponse returned null.
                Network.clean();
            }
        }

        return flag;
    }


    /**
     * @param loginAccount 用户名或者设备的imei序列号
     * @param loginWord    密码
     */
    public static boolean startLoginBySheBeiJsonV4(String loginAccount, String loginWord) {
        boolean flag = false;
        // Device login over GET with fun=2 and both values URL-encoded, so an account "a b" is
        // sent as "a+b".
        String url = String.format("%slogin?imei=%s&pwd=%s&fun=2", Network.PATH_V4,
                encodeParam(loginAccount), encodeParam(loginWord));
        // The logged URL shows the raw account but replaces the password with asterisks.
        MyLogUtil.D("登录usertype  != 1 设备登录  的情况 url ++   "
                + String.format("%slogin?imei=%s&pwd=%s&fun=2", Network.PATH_V4, loginAccount, "******"));
        InputStream inputStream = Network.getResponse(url);
        if (inputStream != null) {
            try {
                String detail = ObjectList.inputStreamTOString(inputStream, code);
                MyLogUtil.D("登录usertype  != 1 的情况 detail ++   " + detail);
                if (detail != null) {
                    try {
                        // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                        JSONObject jsonObj = (JSONObject) new JSONTokener(detail.toString())
                                .nextValue();
                        // The result object is read before the status check. On success a missing
                        // "result" makes jsonObjArr null, and the outer catch returns false.
                        JSONObject jsonObjArr = jsonObj.optJSONObject("result");
                        // 消息状态码，0请求成功
                        String result = jsonObj.optString("error");
                        // Success is the string "0" here, so a missing "error" field counts as
                        // failure.
                        if (result.equals("0")) {
                            // 将用户名密码已经对应的用户id保存

                            OnLoginActivity.mUserAndPwd = "UserName=" + loginAccount + "&Pwd="
                                    + loginWord;
                            // This endpoint uses capitalised keys (HoldID, Token, ObjectID,
                            // UserID), unlike the lowercase keys of "userlogin".
                            OnLoginActivity.mUserHoldId = jsonObjArr.optString("HoldID")
                                    .toString();
                            OnLoginActivity.mUserToken = jsonObjArr.optString("Token")
                                    .toString();
                            OnLoginActivity.mUserObjectId = jsonObjArr.optString(
                                    "ObjectID").toString();
                            OnLoginActivity.mUserID = jsonObjArr.optString("UserID")
                                    .toString();
                            flag = true;

                        } else {// 失败
                            flag = false;
                            // On failure, a non-empty server reason is shown as a toast. One
                            // specific reason text is replaced by a message about login permission
                            // not being enabled.
                            String message = jsonObj.optString("reason");
                            if (!StringUtils.isEmpty(message)) {
                                if (message.equals("登录帐号不存在!")) {
                                    message = "您的登录权限未打开！";
                                }
                                OnLoginActivity.showToast(message);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Network.clean();
            }
        } else {
            // A null stream shows the network-error toast. Network.clean is not called on this
            // path.
            OnLoginActivity.showToast(R.string.networkerror);
        }
        return flag;
    }


    /**
     * 自动登陆接口
     *
     * @param loginAccount 用户名或者设备的imei序列号
     * @param loginWord    密码
     */
    public static boolean startAutoLoginBySheBeiJsonV4(String loginAccount, String loginWord) {
        boolean flag = false;
        // Sends the same request as startLoginBySheBeiJsonV4, but success fills LoadingActivity
        // fields instead.
        String url = String.format("%slogin?imei=%s&pwd=%s&fun=2", Network.PATH_V4,
                encodeParam(loginAccount), encodeParam(loginWord));
        MyLogUtil.D("登录usertype  != 1 设备登录  的情况 url ++   "
                + String.format("%slogin?imei=%s&pwd=%s&fun=2", Network.PATH_V4, loginAccount, "******"));
        InputStream inputStream = Network.getResponse(url);
        if (inputStream != null) {
            try {
                String detail = ObjectList.inputStreamTOString(inputStream, code);
                MyLogUtil.D("登录usertype  != 1 的情况 detail ++   " + detail);
                if (detail != null) {
                    try {
                        // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                        JSONObject jsonObj = (JSONObject) new JSONTokener(detail.toString())
                                .nextValue();
                        JSONObject jsonObjArr = jsonObj.optJSONObject("result");
                        // 消息状态码，0请求成功
                        String result = jsonObj.optString("error");
                        if (result.equals("0")) {
                            // 将用户名密码已经对应的用户id保存

                            LoadingActivity.mUserAndPwd = "UserName=" + loginAccount + "&Pwd="
                                    + loginWord;
                            LoadingActivity.mUserHoldId = jsonObjArr.optString("HoldID")
                                    .toString();
                            LoadingActivity.mUserToken = jsonObjArr.optString("Token")
                                    .toString();
                            LoadingActivity.mUserObjectId = jsonObjArr.optString(
                                    "ObjectID").toString();
                            LoadingActivity.mUserID = jsonObjArr.optString("UserID")
                                    .toString();
                            flag = true;

                        } else {// 失败
                            // A failed automatic device login shows no reason toast.
                            flag = false;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Network.clean();
            }
        } else {
            // The network-error toast still goes through OnLoginActivity, even though this variant
            // otherwise writes to LoadingActivity.
            OnLoginActivity.showToast(R.string.networkerror);
        }
        return flag;
    }

}
