package com.prilalio.chedaibao.baidu.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.prilalio.chedaibao.baidu.bean.NewMessageLongStopBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageOutRegionBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessagePowerOffBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageSeparateBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageTwiceMortgageBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns the server's risk-control alarm list into a Bundle for the message screens. Each alarm
 * type code maps to a JSON array, a display label and one or more preference switches: 500201 is
 * PowerOff "断电" (powerOverButton), 500202 is OutRegion "越界" (outRegistButton or outEfenceButton),
 * 500203 is TwiceMortgage "二押" (intoPointButton, pointStopButton or pointLongButton), 500204 is
 * LongStop "长停" (pointLongStayButton), and 500205 is Separate "分离" (separateButton).
 */
@SuppressLint("DefaultLocale")
public class ObjectList {
	/**
	 * Static and shared by every call. The cache step below runs only while it is non-null.
	 */
	private static FileUtles fileUtiels;


    /**
     * 从服务器接口获取信息
     * 
     * @param holdid
     * @param content
     * @param login_trigger
     * @return
     */
    public static Bundle getMessageGoxByService(final String holdid,String[] content, boolean login_trigger) {
        // The returned Bundle is never null. On success it holds Result 1 and Entity, a
        // NewTotalBoxBean. Otherwise it holds Result 0 and a Reason string: "连接失败" when no stream
        // came back, "解析失败" when the body read as null, the server's reason when error is
        // non-zero, and "转换失败" when anything in the try block throws. content lists the type codes
        // to show, in the order the summary should use. When login_trigger is set, every vehicle
        // number is masked as "******".
        Bundle bundle = new Bundle();
        // Url
        String strUrl = String.format("%smessageBox?action=%s&stime=%s&etime=%s&uid=%s&objectid=%s&holdid=%s&unreadmsgtype=%s",
                Network.PATH_V4, "getalarmlist", "", "", "", "", holdid,
                "");

        // Only action and holdid are filled in. stime, etime, uid, objectid and unreadmsgtype go
        // out as empty values. Network.PATH_V4 is placed directly in front of "messageBox", so it
        // must already end with the path separator.
        MyLogUtil.D("从服务器接口获取新数  ##   获取风控告警消息url ++   " + strUrl);
        
        MyLogUtil.D("从服务器接口获取新数  ##   获取风控告警消息 ++    holdid= " + holdid);
        // Http
        InputStream inputStream = Network.getResponse(strUrl);
        // Every exception from reading, parsing or mapping lands in the single catch at the end.
        // One malformed entry therefore discards the whole result, not just that entry.
        try {
            // A null stream means the request produced no response body. This is the "连接失败" path.
            if (inputStream != null) {
                // The body is decoded as UTF-8 before parsing.
                String content2 = inputStreamTOString(inputStream, "UTF-8");
                // Each switch defaults to true, so with no saved preferences every alarm type is
                // shown. The switches are read once per call, so a settings change takes effect on
                // the next fetch.
                boolean isOutOfPower = PreferenceUtil.getBoolean("powerOverButton", true);
                boolean isOutRegionBtn = PreferenceUtil.getBoolean("outRegistButton", true);
                boolean isOutEleFenceBtn = PreferenceUtil.getBoolean("outEfenceButton", true);
                boolean isInTwicePoint = PreferenceUtil.getBoolean("intoPointButton", true);
                boolean isInTwicePointAndStop = PreferenceUtil.getBoolean("pointStopButton", true);
                boolean isInTwicePointAndlongStop = PreferenceUtil.getBoolean("pointLongButton", true);
                boolean isLongStop = PreferenceUtil.getBoolean("pointLongStayButton", true);
                boolean isInTwicePointAndStop1 = PreferenceUtil.getBoolean("separateButton", true);
                if (content2 != null) {

                    // The body must be a JSON object at the top level. An array or a bare value
                    // fails the cast and ends in "转换失败".
                    JSONObject jsonObject = (JSONObject) new JSONTokener(content2.toString()).nextValue();
                    NewTotalBoxBean newTotalBoxBeanToUI = new NewTotalBoxBean();
                    // optInt yields 0 when "error" is missing or not a number, so a body without
                    // that key is treated as success.
                    int resultcode = jsonObject.optInt("error");
                    if (resultcode == 0) {
                    	
                    	// The stored copy is keyed by holdid plus "_fengkong" and holds the raw
                    	// body text, not the parsed result. It is written only for responses with
                    	// error 0, so a failed call leaves any earlier copy in place.
                    	if (fileUtiels != null) {
                    	    fileUtiels.cache(holdid+"_fengkong","");//清空
                    		fileUtiels.cache(holdid+"_fengkong", content2);
    					}
                    	
                        // Result 1 is set before the mapping runs. If a later step throws, the
                        // catch overwrites it with 0.
                        bundle.putInt("Result", 1);
                        // When "result" is missing, the lists stay empty. The entity still goes
                        // out with Result 1, a total of 0, names ["全部"] and counts ["0"].
                        JSONObject newOBject = jsonObject.optJSONObject("result");
                        // Each of the five per-type lists holds one bean per alarm item of that
                        // type, across all of its groups.
                        ArrayList<NewMessageLongStopBoxBean> newMessageLongStopBoxBeans = new ArrayList<NewMessageLongStopBoxBean>();

                        ArrayList<NewMessageOutRegionBoxBean> newMessageOutRegionBoxBeans = new ArrayList<NewMessageOutRegionBoxBean>();

                        ArrayList<NewMessagePowerOffBoxBean> newMessagePowerOffBoxBeans = new ArrayList<NewMessagePowerOffBoxBean>();

                        ArrayList<NewMessageSeparateBoxBean> newMessageSeparateBoxBeans = new ArrayList<NewMessageSeparateBoxBean>();

                        ArrayList<NewMessageTwiceMortgageBoxBean> newMessageTwiceMortgageBoxBeans = new ArrayList<NewMessageTwiceMortgageBoxBean>();
                        // fengkongNames and fenKongNums are parallel. Every type branch below adds
                        // exactly one name and exactly one count, including "0" when the type's
                        // array is missing or empty, so index i of one describes index i of the
                        // other. The "全部" entry goes to index 0 of both after the loop.
                        ArrayList<String> fengkongNames = new ArrayList<String>();
                        ArrayList<String> fenKongNums = new ArrayList<String>();
                        
                        //设置 groupname
                        ArrayList<String> newMessageLongStopBoxBeansGroupName = new ArrayList<String>();
                        // The group-name lists get one entry per group object in the type's array,
                        // in server order, even when that group has no items.
                        ArrayList<String> newMessageOutRegionBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessagePowerOffBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessageSeparateBoxBeansGroupName = new ArrayList<String>();
                        ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName = new ArrayList<String>();

                        // This is a flat list of every item of every shown type. Items follow the
                        // order of content, then groups, then items within a group. Each entry
                        // carries its type code in groupId, so consumers can filter it back by
                        // type.
                        ArrayList<NewTotalBoxBean> newTotalBoxBeansFromService = new ArrayList<NewTotalBoxBean>();
                        
                        
                        //服务器返回来的数据 
                        
                        /** 组名和组数量   **/
                        
                        if (newOBject != null) {
                        	
                            // A null or empty content shows nothing, even if the server sent
                            // alarms, because only the codes listed here are read from "result". A
                            // code listed twice is processed twice: its label is added again, and
                            // its items are appended a second time to the same lists.
                            if (content != null && content.length > 0) {
                                for (int i = 0; i < content.length; i++) {
                                    // Both the code and its switch must match. An unknown code
                                    // adds nothing to any list.
                                    if (content[i].equals("500201") && isOutOfPower) {
                                        fengkongNames.add("断电");
                                        JSONArray PowerOffJSONArray = newOBject.optJSONArray("PowerOff");
                                        
                                        // A missing or empty array still keeps the label, with a
                                        // count of "0", so the label and count lists stay aligned.
                                        if (PowerOffJSONArray != null && PowerOffJSONArray.length() > 0) {
                                            for (int j = 0; j < PowerOffJSONArray.length(); j++) {
                                                JSONObject PowerOffOBject = PowerOffJSONArray.optJSONObject(j);
                                                // Group entries that are not JSON objects are
                                                // skipped.
                                                if (PowerOffOBject != null) {
                                                	 
                                                	String mAlarmGroupName = PowerOffOBject.optString("AlarmGroupName");
                                                	newMessagePowerOffBoxBeansGroupName.add(mAlarmGroupName);
                                                	
                                                    JSONArray AlarmGroupListArray = PowerOffOBject.optJSONArray("AlarmGroupList");
                                                    if (AlarmGroupListArray != null && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessagePowerOffBoxBean powerOffBoxBean = new NewMessagePowerOffBoxBean();
                                                            // optJSONObject returns null for an item that is not
                                                            // an object. The next field read on it then throws,
                                                            // which sends the whole call to the catch.
                                                            JSONObject jsonObject1 = AlarmGroupListArray.optJSONObject(k);
                                                            powerOffBoxBean.alarmGroupName = mAlarmGroupName;
                                                            powerOffBoxBean.alarmGroupNameId = PowerOffOBject
                                                                    .optString("AlarmGroupName");
                                                            powerOffBoxBean.recid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.objectid = jsonObject1.optString("objectid");
                                                            // The plate number is replaced here, before it is
                                                            // copied to the total bean, so neither list carries
                                                            // the real value.
                                                            if (login_trigger) {
                                                                powerOffBoxBean.vehiclenum = "******";
                                                            } else {
                                                                powerOffBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            powerOffBoxBean.eventdesc = jsonObject1.optString("eventdesc");
                                                            // org.json's optDouble gives NaN when lon or lat is
                                                            // missing or not numeric.
                                                            powerOffBoxBean.lon = jsonObject1.optDouble("lon");
                                                            powerOffBoxBean.lat = jsonObject1.optDouble("lat");
                                                            powerOffBoxBean.addr = jsonObject1.optString("addr");
                                                            powerOffBoxBean.time = jsonObject1.optString("time");
                                                            // This runs after lon and lat are filled and before
                                                            // the bean is stored and copied. The total bean
                                                            // therefore receives whatever values this call
                                                            // leaves on powerOffBoxBean.
                                                            LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                            newMessagePowerOffBoxBeans.add(powerOffBoxBean);

                                                            // The total bean is a separate object that receives
                                                            // copies of the power-off bean's values. Later
                                                            // changes to one bean's fields do not reach the
                                                            // other.
                                                            tempTotalBoxBean.alarmGroupNameId = powerOffBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                            tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                            tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                            tempTotalBoxBean.time = powerOffBoxBean.time;
                                                            tempTotalBoxBean.gropuName = "断电";
                                                            tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                            // groupId and showTimeTag both carry the type code,
                                                            // while gropuName carries the display label.
                                                            tempTotalBoxBean.groupId = "500201";
                                                            tempTotalBoxBean.showTimeTag = "500201";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            if (newMessagePowerOffBoxBeans != null) {
                                                // The count is the size of this type's whole list.
                                                // It includes items from every group and, when a
                                                // code repeats, items from earlier passes too.
                                                fenKongNums.add(String.valueOf(newMessagePowerOffBoxBeans.size()));
                                            }
                                        }else{
                                        	 fenKongNums.add("0");
                                        }
                                    }
                                    // OutRegion holds two kinds that are told apart only by group
                                    // name text, "出行政区" and "出电子围栏". The type is read if either
                                    // switch is on, and the name test below checks the individual
                                    // switches.
                                    if (isOutRegionBtn || isOutEleFenceBtn) {
                                        if (content[i].equals("500202")) {
                                            fengkongNames.add("越界");
                                            JSONArray OutRegionJSONArray = newOBject.optJSONArray("OutRegion");
                                            if (OutRegionJSONArray != null && OutRegionJSONArray.length() > 0) {
                                                for (int j = 0; j < OutRegionJSONArray.length(); j++) {
                                                    JSONObject PowerOffOBject = OutRegionJSONArray.optJSONObject(j);
                                                    if (PowerOffOBject != null) {
                                                        String AlarmGroupNameString = PowerOffOBject
                                                                .optString("AlarmGroupName");
                                                        JSONArray AlarmGroupListArray = PowerOffOBject
                                                                .optJSONArray("AlarmGroupList");
                                                        newMessageOutRegionBoxBeansGroupName.add(AlarmGroupNameString);
                                                        if ((!isOutRegionBtn && AlarmGroupNameString.contains("出行政区"))
                                                                || (!isOutEleFenceBtn && AlarmGroupNameString
                                                                        .contains("出电子围栏"))) {
                                                            break;
                                                        }
                                                        if (AlarmGroupListArray != null
                                                                && AlarmGroupListArray.length() > 0) {
                                                            for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                                NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                                NewMessageOutRegionBoxBean longStopBoxBean = new NewMessageOutRegionBoxBean();
                                                                JSONObject jsonObject1 = AlarmGroupListArray
                                                                        .optJSONObject(k);
                                                                // Out-of-region and second-mortgage items carry
                                                                // alarmid, alarmtype, rcvtime, speed, direct and
                                                                // polygonid instead of recid, eventdesc and time. On
                                                                // a total bean with groupId 500202 or 500203, those
                                                                // are the fields set here, and the others are left
                                                                // untouched.
                                                                longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                                longStopBoxBean.alarmid = jsonObject1.optString("alarmid");
                                                                longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                                if (login_trigger) {
                                                                    longStopBoxBean.vehiclenum = "******";
                                                                } else {
                                                                    longStopBoxBean.vehiclenum = jsonObject1
                                                                            .optString("vehiclenum");
                                                                }
                                                                longStopBoxBean.alarmtype = jsonObject1
                                                                        .optString("alarmtype");
                                                                longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                                longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                                longStopBoxBean.alarmtypeid = jsonObject1
                                                                        .optString("alarmtypeid");
                                                                longStopBoxBean.rcvtime = jsonObject1
                                                                        .optString("rcvtime");
                                                                longStopBoxBean.speed = jsonObject1
                                                                        .optString("speed");
                                                                longStopBoxBean.direct = jsonObject1
                                                                        .optString("direct");
                                                                longStopBoxBean.addr = jsonObject1.optString("addr");
                                                                longStopBoxBean.polygonid = jsonObject1
                                                                        .optString("polygonid");
                                                                LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                                newMessageOutRegionBoxBeans.add(longStopBoxBean);
                                                                tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                                tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                                tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                                tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                                tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                                tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                                tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                                tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                                tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                                tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                                tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                                tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;
                                                                tempTotalBoxBean.gropuName = "越界";
                                                                tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                                tempTotalBoxBean.groupId = "500202";
                                                                tempTotalBoxBean.showTimeTag = "500202";
                                                                newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                            }
                                                        }
                                                    }
                                                }
                                                if (newMessageOutRegionBoxBeans != null) {
                                                    fenKongNums.add(String.valueOf(newMessageOutRegionBoxBeans.size()));
                                                }
                                            }else{
                                            	fenKongNums.add("0");
                                            }
                                        }
                                    }

                                    // TwiceMortgage holds three kinds named by group text: "进二押点",
                                    // "二押点停留" and "二押点久留". The type is read if any of the three
                                    // switches is on.
                                    if (isInTwicePoint || isInTwicePointAndStop || isInTwicePointAndlongStop) {
                                        if (content[i].equals("500203")) {
                                            fengkongNames.add("二押");
                                            JSONArray TwicePointJSONArray = newOBject.optJSONArray("TwiceMortgage");
                                            if (TwicePointJSONArray != null && TwicePointJSONArray.length() > 0) {
                                                for (int j = 0; j < TwicePointJSONArray.length(); j++) {
                                                    JSONObject PowerOffOBject = TwicePointJSONArray.optJSONObject(j);
                                                    if (PowerOffOBject != null) {

                                                        String AlarmGroupNameString = PowerOffOBject
                                                                .optString("AlarmGroupName");
                                                        JSONArray AlarmGroupListArray = PowerOffOBject
                                                                .optJSONArray("AlarmGroupList");
                                                        newMessageTwiceMortgageBoxBeansGroupName.add(AlarmGroupNameString);
                                                        if ((!isInTwicePoint && AlarmGroupNameString.contains("进二押点"))
                                                                || (!isInTwicePointAndStop && AlarmGroupNameString
                                                                        .contains("二押点停留"))
                                                                || (!isInTwicePointAndlongStop && AlarmGroupNameString
                                                                        .contains("二押点久留"))) {
                                                            break;
                                                        }
                                                        if (AlarmGroupListArray != null
                                                                && AlarmGroupListArray.length() > 0) {
                                                            for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                                NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                                NewMessageTwiceMortgageBoxBean longStopBoxBean = new NewMessageTwiceMortgageBoxBean();
                                                                JSONObject jsonObject1 = AlarmGroupListArray
                                                                        .optJSONObject(k);
                                                                longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                                longStopBoxBean.alarmid = jsonObject1.optString("alarmid");
                                                                longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                                if (login_trigger) {
                                                                    longStopBoxBean.vehiclenum = "******";
                                                                } else {
                                                                    longStopBoxBean.vehiclenum = jsonObject1
                                                                            .optString("vehiclenum");
                                                                }
                                                                longStopBoxBean.alarmtype = jsonObject1
                                                                        .optString("alarmtype");
                                                                longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                                longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                                longStopBoxBean.alarmtypeid = jsonObject1
                                                                        .optString("alarmtypeid");
                                                                longStopBoxBean.rcvtime = jsonObject1
                                                                        .optString("rcvtime");
                                                                longStopBoxBean.speed = jsonObject1
                                                                        .optString("speed");
                                                                longStopBoxBean.direct = jsonObject1
                                                                        .optString("direct");
                                                                longStopBoxBean.addr = jsonObject1.optString("addr");
                                                                longStopBoxBean.polygonid = jsonObject1
                                                                        .optString("polygonid");
                                                                // This runs after lon and lat are filled, so the
                                                                // total bean copies whatever values it leaves on the
                                                                // item.
                                                                LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                                newMessageTwiceMortgageBoxBeans.add(longStopBoxBean);
                                                                tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                                tempTotalBoxBean.alarmid = longStopBoxBean.alarmid;
                                                                tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                                tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                                tempTotalBoxBean.alarmtype = longStopBoxBean.alarmtype;
                                                                tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                                tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                                tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                                tempTotalBoxBean.rcvtime = longStopBoxBean.rcvtime;
                                                                tempTotalBoxBean.speed = longStopBoxBean.speed;
                                                                tempTotalBoxBean.direct = longStopBoxBean.direct;
                                                                tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                                tempTotalBoxBean.polygonid = longStopBoxBean.polygonid;
                                                                tempTotalBoxBean.gropuName = "二押";
                                                                tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                                tempTotalBoxBean.groupId = "500203";
                                                                tempTotalBoxBean.showTimeTag = "500203";
                                                                newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                            }
                                                        }
                                                    }
                                                }
                                                if (newMessageTwiceMortgageBoxBeans != null) {
                                                    fenKongNums.add(String
                                                            .valueOf(newMessageTwiceMortgageBoxBeans.size()));
                                                }
                                            }else{
                                            	 fenKongNums.add("0");
                                            }
                                        }
                                    }

                                    // Long-stop and separate items use the same fields as
                                    // power-off items: recid, eventdesc and time.
                                    if (content[i].equals("500204") && isLongStop) {
                                        fengkongNames.add("长停");
                                        JSONArray LongStopJSONArray = newOBject.optJSONArray("LongStop");
                                        if (LongStopJSONArray != null && LongStopJSONArray.length() > 0) {
                                            for (int j = 0; j < LongStopJSONArray.length(); j++) {
                                                JSONObject LongStopOBject = LongStopJSONArray.optJSONObject(j);
                                                if (LongStopOBject != null) {
                                                    String AlarmGroupNameString = LongStopOBject
                                                            .optString("AlarmGroupName");
                                                    JSONArray AlarmGroupListArray = LongStopOBject
                                                            .optJSONArray("AlarmGroupList");
                                                    newMessageLongStopBoxBeansGroupName.add(AlarmGroupNameString);
                                                    if (AlarmGroupListArray != null
                                                            && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageLongStopBoxBean longStopBoxBean = new NewMessageLongStopBoxBean();
                                                            JSONObject jsonObject1 = AlarmGroupListArray
                                                                    .optJSONObject(k);
                                                            longStopBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            longStopBoxBean.alarmGroupName = AlarmGroupNameString;
                                                            longStopBoxBean.recid = jsonObject1.optString("recid");
                                                            longStopBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            longStopBoxBean.objectid = jsonObject1.optString("objectid");
                                                            if (login_trigger) {
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            longStopBoxBean.eventdesc = jsonObject1
                                                                    .optString("eventdesc");
                                                            longStopBoxBean.lon = jsonObject1.optDouble("lon");
                                                            longStopBoxBean.lat = jsonObject1.optDouble("lat");
                                                            longStopBoxBean.addr = jsonObject1.optString("addr");
                                                            longStopBoxBean.time = jsonObject1.optString("time");
                                                            // This runs after lon and lat are filled, before the
                                                            // bean is stored and copied.
                                                            LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                            newMessageLongStopBoxBeans.add(longStopBoxBean);
                                                            tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            tempTotalBoxBean.recid = longStopBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = longStopBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = longStopBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = longStopBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = longStopBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = longStopBoxBean.lon;
                                                            tempTotalBoxBean.lat = longStopBoxBean.lat;
                                                            tempTotalBoxBean.addr = longStopBoxBean.addr;
                                                            tempTotalBoxBean.time = longStopBoxBean.time;
                                                            tempTotalBoxBean.gropuName = "长停";
                                                            tempTotalBoxBean.alarmGroupName = longStopBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.groupId = "500204";
                                                            tempTotalBoxBean.showTimeTag = "500204";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            if (newMessageLongStopBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageLongStopBoxBeans.size()));
                                            }
                                        }else{
                                        	  fenKongNums.add("0");
                                        }
                                    }
                                    if (content[i].equals("500205") && isInTwicePointAndStop1) {
                                        fengkongNames.add("分离");
                                        JSONArray LongStopJSONArray = newOBject.optJSONArray("Separate");
                                        if (LongStopJSONArray != null && LongStopJSONArray.length() > 0) {
                                            for (int j = 0; j < LongStopJSONArray.length(); j++) {
                                                JSONObject LongStopOBject = LongStopJSONArray.optJSONObject(j);
                                                if (LongStopOBject != null) {
                                                    String AlarmGroupNameString = LongStopOBject
                                                            .optString("AlarmGroupName");
                                                    JSONArray AlarmGroupListArray = LongStopOBject
                                                            .optJSONArray("AlarmGroupList");
                                                    newMessageSeparateBoxBeansGroupName.add(AlarmGroupNameString);
                                                    if (AlarmGroupListArray != null
                                                            && AlarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < AlarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageSeparateBoxBean powerOffBoxBean = new NewMessageSeparateBoxBean();
                                                            JSONObject jsonObject1 = AlarmGroupListArray
                                                                    .optJSONObject(k);
                                                            powerOffBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            powerOffBoxBean.alarmGroupName = AlarmGroupNameString;
                                                            powerOffBoxBean.recid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.alarmtypeid = jsonObject1.optString("recid");
                                                            powerOffBoxBean.objectid = jsonObject1.optString("objectid");
                                                            if (login_trigger) {
                                                                powerOffBoxBean.vehiclenum = "******";
                                                            } else {
                                                                powerOffBoxBean.vehiclenum = jsonObject1
                                                                        .optString("vehiclenum");
                                                            }
                                                            powerOffBoxBean.eventdesc = jsonObject1
                                                                    .optString("eventdesc");
                                                            powerOffBoxBean.lon = jsonObject1.optDouble("lon");
                                                            powerOffBoxBean.lat = jsonObject1.optDouble("lat");
                                                            powerOffBoxBean.addr = jsonObject1.optString("addr");
                                                            powerOffBoxBean.time = jsonObject1.optString("time");
                                                            LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                            newMessageSeparateBoxBeans.add(powerOffBoxBean);
                                                            tempTotalBoxBean.alarmGroupNameId = AlarmGroupNameString;
                                                            tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                            tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                            tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                            tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                            tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                            tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                            tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                            tempTotalBoxBean.time = powerOffBoxBean.time;
                                                            tempTotalBoxBean.gropuName = "分离";
                                                            tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                            tempTotalBoxBean.groupId = "500205";
                                                            tempTotalBoxBean.showTimeTag = "500205";
                                                            newTotalBoxBeansFromService.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }
                                            if (newMessageSeparateBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageSeparateBoxBeans.size()));
                                            }
                                        }else{
                                        	 fenKongNums.add("0");
                                        }
                                    }
                                }
                            }
                        }
                        // All five per-type lists are always set, even when empty, so a type that
                        // was not requested or was switched off shows as an empty list rather than
                        // a missing one.
                        newTotalBoxBeanToUI.setNewMessageLongStopBoxBeans(newMessageLongStopBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeans(newMessageOutRegionBoxBeans);
                        newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeans(newMessagePowerOffBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageSeparateBoxBeans(newMessageSeparateBoxBeans);
                        newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeans(newMessageTwiceMortgageBoxBeans);
                        
                        
                        //设置所有的groupname
                        newTotalBoxBeanToUI.setNewMessageLongStopBoxBeansGroupName(newMessageLongStopBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeansGroupName(newMessageOutRegionBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeansGroupName(newMessagePowerOffBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeansGroupName(newMessageTwiceMortgageBoxBeansGroupName);
                        newTotalBoxBeanToUI.setNewMessageSeparateBoxBeansGroupName(newMessageSeparateBoxBeansGroupName);
                        // The total always equals the size of the flat list, since each item is
                        // added to exactly one per-type list and to the flat list. Worked example:
                        // content is {"500201","500204"}, PowerOff has two groups with 3 and 1
                        // items, and LongStop is missing. The names become ["全部","断电","长停"], the
                        // counts become ["4","4","0"], and the total is 4 + 0 = 4.
                        int allFengKongs = newMessageLongStopBoxBeans.size() + newMessageOutRegionBoxBeans.size()
                                + newMessagePowerOffBoxBeans.size() + newMessageSeparateBoxBeans.size()
                                + newMessageTwiceMortgageBoxBeans.size();
                        MyLogUtil.D("筛 ## 服务 计算全部的风控报警次##   " + allFengKongs);
                        // These are inserted at index 0 after the loop, so "全部" heads both lists
                        // and the per-type entries keep the order of content behind it.
                        fengkongNames.add(0, "全部");
                        fenKongNums.add(0, String.valueOf(allFengKongs));
                        newTotalBoxBeanToUI.setFengKongTotal(allFengKongs);
                        newTotalBoxBeanToUI.setFengKongName(fengkongNames);
                        newTotalBoxBeanToUI.setFengKongNums(fenKongNums);

                        newTotalBoxBeanToUI.setNewTotalBoxBeans(newTotalBoxBeansFromService);

                        // This is the last step of the success path, so a failure anywhere before
                        // it leaves the Bundle without an Entity.
                        bundle.putSerializable("Entity", newTotalBoxBeanToUI);
                    } else {
                        bundle.putInt("Result", 0);
                        // The server's reason is passed through unchanged. optString gives an
                        // empty string when it is missing.
                        bundle.putString("Reason", jsonObject.optString("reason"));
                    }
                } else {
                	
                	
                    // The body read back as null, so there is nothing to parse.
                    bundle.putInt("Result", 0);
                    bundle.putString("Reason", "解析失败");
                }
            } else {
            	MyLogUtil.D("获取风控告警消息  从服务器  输入流为null  ");
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "连接失败");
            }
        } catch (Exception e) {
            // This catches any failure in the block, such as the cast at the top, a null entry in
            // content, or an item that is not an object. Result is overwritten to 0, and any
            // Reason is replaced with "转换失败".
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }

}
