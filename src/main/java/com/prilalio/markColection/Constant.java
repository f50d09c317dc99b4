/*
 * Holds app-wide constants and three static marker lists that are shared by any code that reads or
 * fills them. It also has an MD5 helper that returns a digest as 32 uppercase hex characters. The
 * string constants serve as keys for broadcasts and map actions.
 */
package com.prilalio.markColection;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 保存常量
 * 
 */
public class Constant {

    /** 车辆分布城市列表 */
    public static ArrayList<ObjectDataMarkerBean> objectDataMarkerBeansFenBuCity = new ArrayList<ObjectDataMarkerBean>();
    /** 车辆分布临时城市列表 */
    public static ArrayList<ObjectDataMarkerBean> objectDataMarkerBeansFenBuTempProvince = new ArrayList<ObjectDataMarkerBean>();
    /** 当前在线车辆 */
    public static ArrayList<ObjectDataMarkerBean> objectDataMarkerBeans = new ArrayList<ObjectDataMarkerBean>();
    /** 车辆登陆成功 */
    public static final boolean LOGIN_TRIGGER_TRUE = true;
    /** 车辆登陆失败 */
    public static final boolean LOGIN_TRIGGER_FALSE = false;
    /** 消息获取频率 */
    public static final int GETMSGFREQUENCY = 1;
  
    /**登陆结果广播*/
    public static final String LOGIN_TRIGGER = "login_trigger";
    /**点击地图功能的广播*/
    public static final String OPER_TRIGGER = "oper_trigger";
    /** 安检功能广播 */
    public static final String OPERTYPE_NEW = "install";
    /** 维修功能广播 */
    public static final String OPERTYPE_FIX = "maintance";
    
    /**
     * 权限标记----标记用户已经或开通的服务，之间是逗号分隔,主要用于区分画面权限及报警和车辆状态。
     */
    public static final String JURISDICTION  = "******";
    
    /**
     *  mop地图轨迹标记  1。头尾标注 2。 开停车   标记集合
     *  根据用户点击列表重新绘制选中轨迹
     */
    public static final String MAP_TRACK = "MAP_TRACK_NEW";
    
    /**
     *  mop地图概要数据标记   根据用户点击列表重新绘制选中车辆概要数据 
     */
    public static final String MAP_CALSULATE = "MAP_CALSULATE_NEW";
    /**
     *  mop地图线覆盖物，根据用户选择停车点重新路线
     */
    public static final String MAP_LINE_TO_POSITION = "MAP_LINE_TO_POSITION";
    
    /** MD5  小写改成大写*/
    public static String MD5Encode(String s) {
        // Stays null when the runtime has no MD5 algorithm, and the method then returns null.
        String a=null;  
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");  
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding; a null s throws NullPointerException.
            md5.update(s.getBytes());  
            byte digest[] = md5.digest();  
            String res = "";  
            for (int n = 0; n < digest.length; n++) {  
                // Masking with 0xFF turns the signed byte into 0 to 255: byte -1 becomes "ff"
                // rather than "ffffffff".
                String stmp = java.lang.Integer.toHexString(digest[n] & 0xFF);  
                // Single-digit values are padded, 0x0a giving "0a", so each of the 16 bytes yields
                // two characters and the result is 32 long.
                if (stmp.length() == 1) {  
                    res += "0" + stmp; 
                } else {
                    res += stmp;
                }
            }  
            // Uppercased, so any stored digest compared with this result must be uppercase too.
            a= res.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            
            e.printStackTrace();
        }  
        return a;

       
    }

}
