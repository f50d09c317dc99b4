/*
 * Builds request URL strings for the V4 server by joining a base path from Network with an
 * endpoint name and query parameters; no method here sends a request. Methods that need
 * credentials read a stored credential query fragment from LoadingActivity. When the login type is
 * "2" they replace the part after its second '=' with the MD5Encode hex digest, then rename its
 * keys to the spelling each endpoint expects. Other inputs come from static app state:
 * PosOnlineApp.mLastSelectedHoldId, the app key and the preferences of PosOnlineApp.pThis. Several
 * methods log a second copy of the URL built without the credential fragment.
 */
package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 用于存放网络请求路径以及参数设置
 */
@SuppressLint("DefaultLocale")
public class NetWorkUrls {
	/**
	 * 获取所有设备按culster分类的相关信息(culster用来做聚合，只显示设备的相关坐标信息)
	 */
	public static String getAllDevicesToCulsterV4JustFromService(String state, String queryKey) {
		// The hold id is read from the static PosOnlineApp.mLastSelectedHoldId, not from a
		// parameter, so it must be set before this is called. state and queryKey are inserted
		// without URL encoding.
		String str = String.format("%sObjectTrackListByHoldID?sHoldID=%s&state=%s&querykey=%s", Network.PATH_V4, PosOnlineApp.mLastSelectedHoldId, state, queryKey);
		return str;
	}

	/**
	 * 添加/取消关注设备
	 */
	public static String addtentionObjextSheBeiByUserId(String userId, String objectId, String act) {
		// Both the credential fragment and the login type come from LoadingActivity. The type is
		// not a parameter here, and equals is called on it directly, so it must not be null.
		String nameandpwd = LoadingActivity.getUserAndPwd();
		String logintype = LoadingActivity.getUserType();
		MyLogUtil.D("添加/取消关注+++ " + logintype);
		// Only login type "2" gets its password hashed. Any other type sends the fragment exactly
		// as stored, and its keys are not renamed in this method.
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			// The limit of 3 keeps every '=' after the second inside user[2], so the whole
			// remainder is hashed. If the fragment were "UserName=a&Pwd=b", the parts would be
			// "UserName", "a&Pwd" and "b", and only "b" would be replaced by its digest.
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		// The fragment follows the base constant directly with no "?" or "&" between them, so its
		// separator must already be part of ATTENTION_OBJECT_V4 or of the fragment.
		String str = String.format("%s%s&uid=%s&obj=%s&act=%s", Network.ATTENTION_OBJECT_V4, nameandpwd, userId, objectId, act);
		// 只记录接口地址和业务参数，不记录账号和密码
		MyLogUtil.D("添加/取消关注+++ " + String.format("%s&uid=%s&obj=%s&act=%s", Network.ATTENTION_OBJECT_V4, userId, objectId, act));
		return str;
	}

	/**
	 * 获取电子围栏列表
	 * 
	 */

	public static String getAreaFenceListV4(String logintype, String objectid) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		// The replace calls run for every login type, so getUserAndPwd must not return null here.
		// For example, "UserName=a&Pwd=X" becomes "username=a&passwd=X", the key names the
		// AreaManage endpoint takes.
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// The action parameter picks the AreaManage operation. This class sends list, bind,
		// unbind, add, delete, edit, or whatever action getEfenceInfo is given.
		String str = String.format("%sAreaManage?%s&logintype=%s&action=list&objectid=%s", Network.PATH_V4, nameandpwd, logintype, objectid);
		return str;
	}

	/**
	 * 电子围栏与车辆绑定
	 * 
	 * @param alarmtype
	 *            :报警方式 多个以逗号隔开
	 */
	public static String bindingV4(String logintype, String objectid, String areaid, String alarmtype) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// alarmtype is inserted as given, so a list of several types arrives as one
		// comma-separated value, for example "1,3".
		String str = String.format("%sAreaManage?%s&logintype=%s&action=bind&objectid=%s&areaid=%s&alarmtype=%s", Network.PATH_V4, nameandpwd, logintype, objectid, areaid, alarmtype);
		// The logged URL skips the credential fragment but keeps every business parameter.
		MyLogUtil.D("电子围栏与设备绑url++   " + String.format("%sAreaManage?logintype=%s&action=bind&objectid=%s&areaid=%s&alarmtype=%s", Network.PATH_V4, logintype, objectid, areaid, alarmtype));
		return str;
	}

	/**
	 * 电子围栏与车辆解除绑定
	 * 
	 */
	public static String jiechuBindingV4(String logintype, String objectid, String areaid) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// Unbinding uses the same credential handling as binding but sends no alarmtype.
		String str = String.format("%sAreaManage?%s&logintype=%s&action=unbind&objectid=%s&areaid=%s", Network.PATH_V4, nameandpwd, logintype, objectid, areaid);
		MyLogUtil.D("关闭电子围栏+++" + String.format("%sAreaManage?logintype=%s&action=unbind&objectid=%s&areaid=%s", Network.PATH_V4, logintype, objectid, areaid));
		return str;
	}

	/**
	 * 请求附近的二押行 根据经纬度
	 * 
	 */
	public static String getErYaInByFromDataNearBy(String gcode, String stationName, String stationType, String mlat, String mlng, String mradius) {
		// All location values are passed as strings and inserted unchanged, so their format is
		// whatever the caller built.
		String str = String.format("%sPOI?gcode=%s&stationName=%s&stationType=%s&lat=%s&lng=%s&radius=%s", Network.PATH_V4, gcode, stationName, stationType, mlat, mlng, mradius);
		return str;
	}

	/**
	 * 根据设备id获取车辆关联的对象
	 */
	public static String getVehicleRelatedObjs(String cObjectId) {
		// Needs no credentials; the device id alone selects the related objects.
		String str = String.format("%sGetVehicleRelatedObjs?objectid=%s", Network.PATH_V4, cObjectId);
		return str;
	}

	/**
	 * 附近二押行 点击后的内容
	 */
	public static String getOnealarminfo(String StationID) {
		// The query key keeps the capitalised StationID spelling exactly as the caller's parameter
		// name has it.
		String str = String.format("%sonealarminfo?StationID=%s", Network.PATH_V4, StationID);
		return str;
	}

	/**
	 * 创建电子围栏
	 * 
	 * @param logintype
	 *            登录方式 1:集团 2:个人
	 * @param name
	 *            围栏名
	 * @param lon
	 *            设备经度
	 * @param lat
	 *            设备纬度
	 * @param radius
	 *            半径
	 * 
	 */

	public static String createFenceV4(String logintype, String name, double lon, double lat, int radius) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// Only the fence name is URL-encoded, as UTF-8. If UnsupportedEncodingException were
		// thrown, the raw name would be used.
		try {
			name = URLEncoder.encode(name, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Longitude and latitude go through string concatenation, so 116.4 becomes "116.4". radius
		// is an int formatted with %d, for example 500 becomes "500".
		String str = String.format("%sAreaManage?%s&logintype=%s&action=add&areaname=%s&arealon=%s&arealat=%s&radius=%d", Network.PATH_V4, nameandpwd, logintype, name, "" + lon,
				"" + lat, radius);
		return str;
	}

	/**
	 * 删除围栏
	 * 
	 * @param logintype
	 *            登录方式 1:集团 2:个人
	 * @param areaid
	 *            围栏的id
	 */
	public static String deleteFenceV4(String logintype, String areaid) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// Deleting needs only the fence id beside the credentials.
		String str = String.format("%sAreaManage?%s&logintype=%s&action=delete&areaid=%s", Network.PATH_V4, nameandpwd, logintype, areaid);
		return str;
	}

	/**
	 * 编辑围栏
	 * 
	 * @param logintype
	 *            登录方式 1:集团 2:个人
	 * @param areaid
	 *            围栏id
	 * @param areaname
	 *            围栏名
	 * @param arealon
	 *            围栏所在中心点经度
	 * @param arealat
	 *            围栏所在中心点纬度
	 * @param radius
	 *            围栏半径
	 * @param alarmtype
	 *            报警类型
	 * */

	public static String updateFenceV4(String logintype, String areaid, String areaname, String arealon, String arealat, String radius, String alarmtype) {
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (logintype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		nameandpwd = nameandpwd.replace("UserName", "username").replace("Pwd", "passwd");
		// Only areaname is encoded. The coordinates, radius and alarmtype arrive as strings and
		// are inserted unchanged.
		try {
			areaname = URLEncoder.encode(areaname, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String str = String.format("%sAreaManage?%s&logintype=%s&action=edit&areaid=%s&areaname=%s&arealon=%s&arealat=%s&radius=%s&alarmtype=%s", Network.PATH_V4, nameandpwd, logintype, areaid,
				areaname, arealon, arealat, radius, alarmtype);
		return str;
	}

	// 对设备/车的名称进行修改
	public static String updateDeviceName(String holdId, String objectId, String deviceName) {
		// holdId is a parameter here rather than the static selected hold id, and deviceName is
		// not URL-encoded.
		String url = String.format("%sUpdateObjectName?holdId=%s&objectId=%s&txtName=%s", Network.PATH_V4, holdId, objectId, deviceName);
		MyLogUtil.D("修改设备名称url++++  " + url);
		return url;
	}

	public static String updatePwdV4(String np, String usertype) {
		// The hashing rule is driven by the usertype parameter, not by LoadingActivity's stored
		// type.
		String nameandpwd = LoadingActivity.getUserAndPwd();
		if (usertype.equals("2") && nameandpwd != null && !nameandpwd.equals("")) {
			String[] user = nameandpwd.split("=", 3);
			if (user != null && user.length > 2) {
				nameandpwd = user[0] + "=" + user[1] + "=" + MD5Encode(user[2]);
			}
		}
		// Unlike the AreaManage methods, the fragment keeps its original key names. np is sent as
		// given, without hashing.
		String str = String.format("%ssetUserInfo?%s&np=%s", Network.PATH_V4, nameandpwd, np);
		// 只记录接口地址，不记录账号和密码
		MyLogUtil.D("修改密码url+++  " + Network.PATH_V4 + "setUserInfo");
		return str;
	}

	/**
	 * MD5加密
	 */
	public static String MD5Encode(String pwd) {
		// Returns the 32-character uppercase hex MD5 of the bytes of pwd, or null if MessageDigest
		// has no MD5 implementation.
		MessageDigest md5 = null;
		String result = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(pwd.getBytes());
			final byte messageDigest[] = md5.digest();
			// Create Hex String
			String hexString = "";
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a negative byte into its unsigned value first: -1
				// becomes 255 and then "ff".
				String str = Integer.toHexString(0xFF & messageDigest[i]);
				// A byte below 16 yields one hex digit, so it is left-padded. For example, 0x0A
				// gives "a", which becomes "0a", and every byte takes two characters.
				if (str.length() == 1) {
					hexString += "0" + str;
				} else {
					hexString += str;
				}
			}
			result = hexString.toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取电子围栏信息 */
	public static String getEfenceInfo(String userAndPwd, String userType, String action, String areaid, String alarmTypeID) {
		// The caller supplies the credentials, which are neither hashed nor read from
		// LoadingActivity. Only "Pwd" is renamed, to "passwd"; "UserName" is left as is.
		String nameandpwd = userAndPwd.replace("Pwd", "passwd");
		// alarmTypeID is sent under the areatype key.
		String str = String.format("%sAreaManage?%s&logintype=%s&action=%s&areaid=%s&areatype=%s", Network.PATH_V4, nameandpwd, userType, action, areaid, alarmTypeID);
		MyLogUtil.D("获取电子围栏信息url ++   " + String.format("%sAreaManage?logintype=%s&action=%s&areaid=%s&areatype=%s", Network.PATH_V4, userType, action, areaid, alarmTypeID));
		return str;
	}

	/** 首页Chart饼图 */
	public static String getHomeChart(String mUserAndPwd, String mHoldID, int chattype) {
		// This endpoint expects "username" and "userpwd", so "Pwd" is mapped to "userpwd" here
		// instead of "passwd". chattype is an int formatted through %s, so 2 becomes "2".
		String nameandpwd = mUserAndPwd.replace("UserName", "username").replace("Pwd", "userpwd");
		String str = String.format("%shomechart?%s&holdid=%s&charttype=%s", Network.PATH_V4, nameandpwd, mHoldID, chattype);
		MyLogUtil.D(" 从服务器  +++  获取主页数据url:   " + String.format("%shomechart?holdid=%s&charttype=%s", Network.PATH_V4, mHoldID, chattype));
		return str;
	}

	/** 获取用户列表 */
	public static String getUserTreeV4(String holdId, boolean login_trigger) {
		// The URL depends on holdId alone; the boolean parameter does not change it.
		String str = String.format("%susertree?holdid=%s", Network.PATH_V4, holdId);
		MyLogUtil.D("从服务器获取用户列表## " + str);
		return str;
	}

	/**
	 * 轨迹回放json
	 * 
	 * @param objectId
	 *            设备id
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param speed
	 *            0--第一次请求数据 1--不是第一次请求数据
	 */
	public static String getPlayBackListJsonV4(String objectId, String starttime, String endtime, int speed, ArrayList<PlayBackData> playBacklist, ArrayList<EventPoint> geopointlist) {

		// speed fills the zero parameter via %d: 0 for the first request and 1 for later ones. The
		// two lists do not appear in the URL.
		String str = String.format("%sPlayBack2?objectId=%s&stime=%s&etime=%s&zero=%d&resulttype=json", Network.PATH_V4, objectId, starttime, endtime, speed);

		MyLogUtil.D("轨迹回放##url    " + str);
		return str;
	}

	/** 意见反馈接口 */
	public static String submitAdviceV4(String userpwd, String t, String v, String s, String content) {
		// The content first passes through StringUtils.replaceBlank with a single space as the
		// second argument and is then UTF-8 URL-encoded. The credentials in userpwd are inserted
		// as given.
		String newContent = StringUtils.replaceBlank(content, " ");
		try {
			newContent = URLEncoder.encode(newContent, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// p=1 and fun=8 are fixed; only t, v, s and the content vary.
		String str = String.format("%sNewOBDInfo?%s&t=%s&v=%s&p=1&s=%s&c=%s&fun=8", Network.PATH_V4, userpwd, t, v, s, newContent);
		MyLogUtil.D("意见反馈url+++ " + Network.PATH_V4 + "NewOBDInfo");
		return str;
	}

	/**
	 * 判断登录类型 1：集团 2：个人
	 */
	public static boolean isUserType() {
		boolean isUser = false;
		// Reads the "usertype" key from the private "UserNamePwd" preferences of the application
		// instance PosOnlineApp.pThis.
		SharedPreferences preferences = PosOnlineApp.pThis.getSharedPreferences("UserNamePwd", Activity.MODE_PRIVATE);
		// A missing value defaults to "1", so the method returns true both when "1" is stored and
		// when nothing has been saved.
		String type = preferences.getString("usertype", "1");
		if (type.equals("1")) {
			isUser = true;
		}
		return isUser;
	}

	/**
	 * * 停车分布
	 */
	public static String getObjectStopDetail(String mUserAndPwd, String objectid, String theday) {
		String nameandpwd = mUserAndPwd.replace("Pwd", "userpwd");
		String str = String.format("%sobjectstopdetail?%s&objectid=%s&theday=%s", Network.PATH_V4, nameandpwd, objectid, theday);
		MyLogUtil.D("停车分布:" + String.format("%sobjectstopdetail?objectid=%s&theday=%s", Network.PATH_V4, objectid, theday));
		return str;
	}

	/**
	 * 获取Imei的接口 Parameter uid–个人 Parameter objectid–个人 Parameter imei–集团
	 */

	public static String getDeviceBaseInfo(String uid, String imei) {
		// objectid is always sent as "0"; only uid and imei come from the caller.
		String str = String.format("%svehicleinfo?uid=%s&objectid=%s&imei=%s", Network.PATH_V4, uid, "0", imei);
		MyLogUtil.D("扫码获取Imei   url##  " + str);
		return str;
	}

	/**
	 * Parameter objectName–车牌号
	 */
	public static String searchVehicleBaseInfo(String vehicleName) {
		// Scan-code and installation requests use the VEHICLESCANCODE_V4_URL base, not PATH_V4.
		String str = String.format("%sGetObjectInfo?objectName=%s", Network.VEHICLESCANCODE_V4_URL, vehicleName);
		MyLogUtil.D("根据车牌号获取车辆信 url ## " + str);
		return str;
	}

	/**
	 * 提交安装车辆信息
	 */
	public static String UpVehicleBaseInfo(String objectID, String vehTypeCode, String brandCode, String seriesCode, String engineCode, String shelfCode, String holdId, String vehiclename,
			String vehicleid) {
		// Parameter order matters. vehiclename and vehicleid fill the last two placeholders, and
		// the id is sent under the key vehicleID.
		String str = String.format(
				"%sSaveObjectInfo?objectID=%s&vehTypeCode=%s&brandCode=%s&seriesCode=%s&engineCode=%s&shelfCode=%s&holdId=%s&vehiclename=%s&vehicleID=%s", Network.VEHICLESCANCODE_V4_URL, objectID,
				vehTypeCode, brandCode, seriesCode, engineCode, shelfCode, holdId, vehiclename, vehicleid);
		MyLogUtil.D("提交安装车辆 url ## " + str);
		return str;
	}

	/**
	 * 通过IMEI提交安装设备信
	 */
	public static String UpVehicleObjectByImeiBind(String objectID, String objectName, String sim, String vehicleId, String loginID, String loginName) {
		// Same endpoint as UpVehicleObjectByImei, plus the loginID and loginName of the installer.
		String str = String.format("%sSaveVehicleObjectInfo?objectID=%s&objectName=%s&sim=%s&VehicleID=%s&loginID=%s&loginName=%s", Network.VEHICLESCANCODE_V4_URL, objectID, objectName, sim,
				vehicleId, loginID, loginName);
		MyLogUtil.D("通过IMEI+ 提交安装设备信息 url ## " + str);
		return str;
	}

	/**
	 * 通过IMEI提交安装设备信
	 */
	public static String UpVehicleObjectByImei(String objectID, String objectName, String sim, String vehicleId) {
		String str = String.format("%sSaveVehicleObjectInfo?objectID=%s&objectName=%s&sim=%s&VehicleID=%s", Network.VEHICLESCANCODE_V4_URL, objectID, objectName, sim, vehicleId);
		MyLogUtil.D("通过IMEI+ 提交安装设备信息 url ## " + str);
		return str;
	}

	public static String queryDeviceLogin(String objectID, String queryPwd) {
		// The logged copy leaves out queryPwd.
		String str = String.format("%sQueryDeviceLogin?objectID=%s&queryPwd=%s", Network.VEHICLESCANCODE_V4_URL, objectID, queryPwd);
		MyLogUtil.D("查询设备是否登录 url ## " + String.format("%sQueryDeviceLogin?objectID=%s", Network.VEHICLESCANCODE_V4_URL, objectID));
		return str;
	}

	public static String queryObjectInstall(String objectID, String vehicleId) {
		// Unlike the other installation queries, this one uses the PATH_V4 base.
		String str = String.format("%sQueryObjectInstall?objectID=%s&VehicleID=%s", Network.PATH_V4, objectID, vehicleId);
		MyLogUtil.D("获取已安装设备信 url ## " + str);
		return str;
	}

	public static String uninstallDevice(String objectID, String vehicleId, String loginIDTemp, String reasonTemp, String loginNameTemp, String holdIDTemp) {
		// reasonTemp is sent as releaseReason without URL encoding.
		String str = String.format("%sUninstallDevice?objectID=%s&vehicleId=%s&loginID=%s&releaseReason=%s&loginName=%s&holdID=%s", Network.VEHICLESCANCODE_V4_URL, objectID, vehicleId, loginIDTemp,
				reasonTemp, loginNameTemp, holdIDTemp);
		MyLogUtil.D("拆除设备 url ## " + str);
		return str;
	}

	public static String getBannerUrl(int mWidth, int mHeight, int fromData) {
		// The display value joins width, "*" and height, so 1080 and 1920 give "1080*1920". The
		// query begins with "?&", and platform is fixed at 1.
		String str = String.format("%sapi/v1/holidayimg?&platform=1&display=%s%s%s&appkey=%s", Network.GETLOADINGBANNER_OPENPAPI, mWidth, "*", mHeight, PosOnlineApp.MAPGOOAPPKEY);
		return str;
	}

	public static String getFixDeviceList(String userID) {
		// The list is selected by loginID.
		String str = String.format("%sDeviceRepair/GetOrderListByUserID?loginID=%s", Network.PATH_V4, userID);
		MyLogUtil.D("扫码录入待处理设备列表:url  " + str);
		return str;
	}

	public static String getFixDeviceDetail(String recID) {
		// Uses the same endpoint path as getFixDeviceList but with recID, so one order is returned
		// instead of a user's list.
		String str = String.format("%sDeviceRepair/GetOrderListByUserID?recID=%s", Network.PATH_V4, recID);
		MyLogUtil.D("获取当条数据的详细信息:url  " + str);
		return str;
	}

	/*
	 * 根据用户选择的设备ID，生成url
	 */

	public static String UpdataObjectDataTrackByObjects(String mObjectIDs, boolean autorefresh) {
		String url = null;
		// Returns null for a null or empty id list, so callers must check before using the result.
		// The ids are inserted exactly as the caller joined them.
		if (!TextUtils.isEmpty(mObjectIDs)) {
			url = String.format("%sGetObjectTracks?objIds=%s", Network.PATH_V4, mObjectIDs);
			MyLogUtil.D(" 代表使用多目标查询url++++   " + url);
		}
		return url;
	}

	public static String UpdataObjectDataTrack(String mObjectID, boolean autorefresh) {
		String url = null;
		if (!TextUtils.isEmpty(mObjectID)) {
			String code = "GetObjectTracks?";
			// The endpoint name ends in "?", so the result reads like PATH_V4 +
			// "GetObjectTracks?ObjectID=123". A null or empty id returns null, as in the
			// multi-object method.
			url = String.format("%s%sObjectID=%s", Network.PATH_V4, code, mObjectID);
			MyLogUtil.D("url +++  根据objectId取值url++++   " + url);
		}
		return url;
	}
}
