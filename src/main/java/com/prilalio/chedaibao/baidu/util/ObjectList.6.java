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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the cached risk-control alarm JSON for one holder and turns it into a Bundle for the UI.
 * The Bundle always carries "Result": 1 with an "Entity" on success, or 0 with a "Reason" on every
 * failure path. No exception escapes.
 */
@SuppressLint("DefaultLocale")
public class ObjectList {

    /**
     * While this is null, nothing is read from the cache, so every call returns Result 0 with the
     * parse-failure reason.
     */
    private static FileUtles fileUtiels;
    /**
     * 从缓存中读取风控告警消息 holdid : 缓存键前缀 contentList : 要处理的告警类型
     * login_trigger: 为 true 时隐藏车牌号
     */
    public static Bundle getMessageGoxFromCacheToUI(String holdid, String[] contentList, boolean login_trigger) {
        // On every path the returned Bundle has "Result" set. Callers should check it before
        // reading "Entity".
        Bundle bundle = new Bundle();
        // Any exception inside this block is caught below and becomes Result 0 with the
        // conversion-failure reason. This includes a cached top-level value that is not a JSON
        // object, and an alarm list element that is not an object.
        try {

            // This stays null when there is no cache helper, and that is then handled the same way
            // as an empty cache entry.
            String detail = null;
            // 开关

            boolean powerOverButton = PreferenceUtil.getBoolean("powerOverButton", true);
            // Each switch defaults to true, so a switch that was never stored counts as on. The
            // out-region category is entered if either of its two switches is on. Its groups are
            // then filtered by name against each switch.
            boolean outRegistButton = PreferenceUtil.getBoolean("outRegistButton", true);
            boolean outEfenceButton = PreferenceUtil.getBoolean("outEfenceButton", true);
            // These three switches gate the twice-mortgage category the same way: any one of them
            // being on lets it in, and the groups are then filtered one by one.
            boolean intoPointButton = PreferenceUtil.getBoolean("intoPointButton", true);
            boolean pointStopButton = PreferenceUtil.getBoolean("pointStopButton", true);
            boolean pointLongButton = PreferenceUtil.getBoolean("pointLongButton", true);
            boolean pointLongStayButton = PreferenceUtil.getBoolean("pointLongStayButton", true);
            boolean separateButton = PreferenceUtil.getBoolean("separateButton", true);

            // The cache key is the holder id plus "_fengkong". The same key is rewritten below on
            // success.
            if (fileUtiels != null) {
                detail = fileUtiels.getJsonByKey(holdid + "_fengkong");
            }
            // An empty or missing cache entry gives Result 0 with the parse-failure reason, and no
            // JSON is parsed.
            if (!StringUtils.isEmpty(detail)) {
                // 解析的 json 数据
                JSONObject object = (JSONObject) new JSONTokener(detail.toString()).nextValue();

                // One entity per call. It holds the per-category lists, their group names, the
                // flat combined list, and the parallel name/count lists.
                NewTotalBoxBean newTotalBoxBeanToUI = new NewTotalBoxBean();
                // 解析 error 字段
                int resultcode = object.optInt("error");
                // optInt gives 0 when "error" is absent, so a payload without that field is
                // treated as success.
                MyLogUtil.D("获取风控告警消息() 从缓存中 detail ++      holdid=  " + holdid);
                // Only error 0 is success. Any other value returns Result 0 with the payload's
                // "reason" text.
                if (resultcode == 0) {
                    // The entry is first set to an empty string and then to the same text again,
                    // so it ends up holding detail unchanged.
                    if (fileUtiels != null) {
                        fileUtiels.cache(holdid + "_fengkong", "");
                        fileUtiels.cache(holdid + "_fengkong", detail);
                    }
                    // Result 1 is set before parsing finishes. If an exception is thrown later,
                    // the catch overwrites it with 0.
                    bundle.putInt("Result", 1);
                    // 提交成功解析result
                    JSONObject resultObject = object.optJSONObject("result");
                    // 各风控类型的告警消息
                    ArrayList<NewMessageLongStopBoxBean> newMessageLongStopBoxBeans = new ArrayList<NewMessageLongStopBoxBean>();
                    // Each alarm is added to exactly one of these per-category lists and also once
                    // to newTotalBoxBeans. So the sum of their sizes always equals the combined
                    // list's size.
                    ArrayList<NewMessageOutRegionBoxBean> newMessageOutRegionBoxBeans = new ArrayList<NewMessageOutRegionBoxBean>();
                    ArrayList<NewMessagePowerOffBoxBean> newMessagePowerOffBoxBeans = new ArrayList<NewMessagePowerOffBoxBean>();
                    ArrayList<NewMessageSeparateBoxBean> newMessageSeparateBoxBeans = new ArrayList<NewMessageSeparateBoxBean>();
                    ArrayList<NewMessageTwiceMortgageBoxBean> newMessageTwiceMortgageBoxBeans = new ArrayList<NewMessageTwiceMortgageBoxBean>();

                    // 父级目录 风控名称
                    ArrayList<String> fengkongNames = new ArrayList<String>();
                    // 父级目录 风控名称条目数量
                    ArrayList<String> fenKongNums = new ArrayList<String>();

                    ////////////////////////////////////////////////////////
                    // 各风控类型的分组名称
                    ArrayList<String> newMessageLongStopBoxBeansGroupName = new ArrayList<String>();
                    // Group names are recorded for every group object read, including out-region
                    // and twice-mortgage groups later skipped by a switch. So these lists can hold
                    // names whose alarms were not kept.
                    ArrayList<String> newMessageOutRegionBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessagePowerOffBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessageSeparateBoxBeansGroupName = new ArrayList<String>();
                    ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName = new ArrayList<String>();
                    ////////////////////////////////////////////////////////
                    //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                    ArrayList<NewTotalBoxBean> newTotalBoxBeans = new ArrayList<NewTotalBoxBean>();

                    // A missing "result" object still returns Result 1. The name list then holds
                    // only "全部" and the count list only "0".
                    if (resultObject != null) {
                        // Order follows contentList. Names and counts are appended in the order
                        // the codes appear, and codes not handled below are ignored. If a code is
                        // repeated, its category is parsed again and its alarms are appended
                        // twice.
                        if (contentList != null && contentList.length > 0) {
                            // key :" 越界 二押 长停 分离 断电 ",拿到对应要处理的数据：根据开关的状态
                            for (int i = 0; i < contentList.length; i++) {

                                // 断电
                                if (contentList[i].equals("500201") && powerOverButton) {
                                    // Every name added here is matched by exactly one count entry
                                    // below, either the category list size or "0". This keeps
                                    // fengkongNames and fenKongNums index-aligned.
                                    fengkongNames.add("断电");
                                    // If this array is missing or empty, the category still gets a
                                    // name, with count "0".
                                    JSONArray allJsonArray = resultObject.optJSONArray("PowerOff");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            // Array elements that are not objects are skipped
                                            // without error.
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                newMessagePowerOffBoxBeansGroupName.add(alarmGroupName);
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessagePowerOffBoxBean powerOffBoxBean = new NewMessagePowerOffBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        powerOffBoxBean.alarmGroupName = alarmGroupName;
                                                        powerOffBoxBean.alarmGroupNameId = alarmGroupName;
                                                        // 告警id
                                                        powerOffBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        powerOffBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        powerOffBoxBean.objectid = jsonObject.optString("objectid");
                                                        // 车牌号
                                                        powerOffBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                        // 报警内容
                                                        powerOffBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        powerOffBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        powerOffBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        powerOffBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        powerOffBoxBean.time = jsonObject.optString("time");

                                                        // Coordinates are converted in place before the bean
                                                        // is copied, so the combined entry gets the
                                                        // converted values.
                                                        LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                        newMessagePowerOffBoxBeans.add(powerOffBoxBean);

                                                        tempTotalBoxBean.alarmGroupNameId = powerOffBoxBean.alarmGroupName;
                                                        tempTotalBoxBean.recid = powerOffBoxBean.recid;
                                                        tempTotalBoxBean.alarmtypeid = powerOffBoxBean.alarmtypeid;
                                                        tempTotalBoxBean.objectid = powerOffBoxBean.objectid;
                                                        // 车牌号
                                                        if (login_trigger) {
                                                            tempTotalBoxBean.vehiclenum = "******";
                                                        } else {
                                                            tempTotalBoxBean.vehiclenum = powerOffBoxBean.vehiclenum;
                                                        }


                                                        tempTotalBoxBean.eventdesc = powerOffBoxBean.eventdesc;
                                                        tempTotalBoxBean.lon = powerOffBoxBean.lon;
                                                        tempTotalBoxBean.lat = powerOffBoxBean.lat;
                                                        tempTotalBoxBean.addr = powerOffBoxBean.addr;
                                                        tempTotalBoxBean.time = powerOffBoxBean.time;
                                                        // gropuName holds the display label, and
                                                        // groupId/showTimeTag hold the category code. Both
                                                        // must match the code tested above for the adapter's
                                                        // type-based colouring.
                                                        tempTotalBoxBean.gropuName = "断电";
                                                        tempTotalBoxBean.alarmGroupName = powerOffBoxBean.alarmGroupName;
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500201";
                                                        tempTotalBoxBean.showTimeTag = "500201";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);
                                                    }
                                                }
                                            }
                                        }
                                        if (newMessagePowerOffBoxBeans != null) {
                                            // The count is the size of the whole category list.
                                            // This is the total alarms across all groups of this
                                            // category added so far, not the number of groups.
                                            fenKongNums.add(String.valueOf(newMessagePowerOffBoxBeans.size()));
                                        }
                                    } else {
                                        fenKongNums.add("0");
                                    }
                                }

                                // 越界
                                if (outRegistButton || outEfenceButton) {
                                    // The code is checked only after the switch test. With both
                                    // out-region switches off, "500202" adds no name and no count.
                                    if (contentList[i].equals("500202")) {
                                        fengkongNames.add("越界");
                                        JSONArray allJsonArray = resultObject.optJSONArray("OutRegion");
                                        if (allJsonArray != null && allJsonArray.length() > 0) {
                                            for (int j = 0; j < allJsonArray.length(); j++) {
                                                JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                                if (jsonObjectParent != null) {
                                                    String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                    JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                    newMessageOutRegionBoxBeansGroupName.add(alarmGroupName);

                                                    // 跳过开关已关闭的分组
                                                    if (!outRegistButton && alarmGroupName.contains("出行政区") ||
                                                            !outEfenceButton && alarmGroupName.contains("出电子围栏")) {
                                                        // The group name was already recorded above, but
                                                        // none of this group's alarms are added to the
                                                        // per-category list or the combined list.
                                                        continue;
                                                    }

                                                    if (alarmGroupListArray != null
                                                            && alarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageOutRegionBoxBean longStopBoxBean = new NewMessageOutRegionBoxBean();
                                                            // Child Item
                                                            JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                            longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                            longStopBoxBean.alarmGroupName = alarmGroupName;
                                                            // 报警id
                                                            longStopBoxBean.alarmid = jsonObject.optString("alarmid");
                                                            // 选中的对象ID
                                                            longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                            // 车牌号
                                                            if (login_trigger) {
                                                                // The mask is written into the per-category bean,
                                                                // and the combined entry copies it below.
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                            }

                                                            // 报警类型
                                                            longStopBoxBean.alarmtype = jsonObject.optString("alarmtype");
                                                            // 经度
                                                            longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                            // 纬度
                                                            longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                            // 报警类型ID
                                                            longStopBoxBean.alarmtypeid = jsonObject.optString("alarmtypeid");
                                                            // 接受时间
                                                            longStopBoxBean.rcvtime = jsonObject.optString("rcvtime");
                                                            // 速度
                                                            longStopBoxBean.speed = jsonObject.optString("speed");
                                                            // 方向
                                                            longStopBoxBean.direct = jsonObject.optString("direct");
                                                            // 地址
                                                            longStopBoxBean.addr = jsonObject.optString("addr");
                                                            // 多边形ID
                                                            longStopBoxBean.polygonid = jsonObject.optString("polygonid");

                                                            // Coordinates in this category are copied to the
                                                            // combined entry exactly as read from JSON.
                                                            newMessageOutRegionBoxBeans.add(longStopBoxBean);

                                                            tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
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
                                                            // 风控标识
                                                            tempTotalBoxBean.groupId = "500202";
                                                            tempTotalBoxBean.showTimeTag = "500202";
                                                            //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                            newTotalBoxBeans.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }

                                            if (newMessageOutRegionBoxBeans != null) {
                                                // Skipped groups add nothing, so this count reflects
                                                // only alarms from groups that passed the switch
                                                // filter.
                                                fenKongNums.add(String.valueOf(newMessageOutRegionBoxBeans.size()));
                                            }
                                        } else {
                                            fenKongNums.add("0");
                                        }
                                    }
                                }

                                // 二押
                                if (intoPointButton || pointStopButton || pointLongButton) {
                                    // With all three switches off, "500203" adds no name and no
                                    // count.
                                    if (contentList[i].equals("500203")) {
                                        fengkongNames.add("二押");

                                        JSONArray allJsonArray = resultObject.optJSONArray("TwiceMortgage");
                                        if (allJsonArray != null && allJsonArray.length() > 0) {
                                            for (int j = 0; j < allJsonArray.length(); j++) {
                                                JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                                if (jsonObjectParent != null) {
                                                    String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                    JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                    newMessageTwiceMortgageBoxBeansGroupName.add(alarmGroupName);


                                                    // 跳过开关已关闭的分组
                                                    if (!intoPointButton && alarmGroupName.contains("进二押点") ||
                                                            !pointStopButton && alarmGroupName.contains("二押点停留") ||
                                                            !pointLongButton && alarmGroupName.contains("二押点久留")) {
                                                        continue;
                                                    }


                                                    if (alarmGroupListArray != null
                                                            && alarmGroupListArray.length() > 0) {
                                                        for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                            NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                            NewMessageTwiceMortgageBoxBean longStopBoxBean = new NewMessageTwiceMortgageBoxBean();
                                                            // Child Item
                                                            JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                            longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                            longStopBoxBean.alarmGroupName = alarmGroupName;
                                                            // 报警id
                                                            longStopBoxBean.alarmid = jsonObject.optString("alarmid");
                                                            // 选中的对象ID
                                                            longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                            // 车牌号
                                                            if (login_trigger) {
                                                                longStopBoxBean.vehiclenum = "******";
                                                            } else {
                                                                longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                            }

                                                            // 报警类型
                                                            longStopBoxBean.alarmtype = jsonObject.optString("alarmtype");
                                                            // 经度
                                                            longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                            // 纬度
                                                            longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                            // 报警类型ID
                                                            longStopBoxBean.alarmtypeid = jsonObject.optString("alarmtypeid");
                                                            // 接受时间
                                                            longStopBoxBean.rcvtime = jsonObject.optString("rcvtime");
                                                            // 速度
                                                            longStopBoxBean.speed = jsonObject.optString("speed");
                                                            // 方向
                                                            longStopBoxBean.direct = jsonObject.optString("direct");
                                                            // 地址
                                                            longStopBoxBean.addr = jsonObject.optString("addr");
                                                            // 多边形ID
                                                            longStopBoxBean.polygonid = jsonObject.optString("polygonid");

                                                            // Conversion runs before the copy into the combined
                                                            // entry, so both beans carry the converted
                                                            // coordinates.
                                                            LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                            newMessageTwiceMortgageBoxBeans.add(longStopBoxBean);

                                                            tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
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
                                                            // 风控标识
                                                            tempTotalBoxBean.groupId = "500203";
                                                            tempTotalBoxBean.showTimeTag = "500203";
                                                            // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                            newTotalBoxBeans.add(tempTotalBoxBean);
                                                        }
                                                    }
                                                }
                                            }

                                            if (newMessageTwiceMortgageBoxBeans != null) {
                                                fenKongNums.add(String.valueOf(newMessageTwiceMortgageBoxBeans.size()));
                                            }
                                        } else {
                                            fenKongNums.add("0");
                                        }
                                    }
                                }
                                // 长停
                                if (contentList[i].equals("500204") && pointLongStayButton) {
                                    fengkongNames.add("长停");
                                    JSONArray allJsonArray = resultObject.optJSONArray("LongStop");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                newMessageLongStopBoxBeansGroupName.add(alarmGroupName);

                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessageLongStopBoxBean longStopBoxBean = new NewMessageLongStopBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        longStopBoxBean.alarmGroupNameId = alarmGroupName;
                                                        longStopBoxBean.alarmGroupName = alarmGroupName;
                                                        // 告警id
                                                        longStopBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        longStopBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        longStopBoxBean.objectid = jsonObject.optString("objectid");
                                                        if (login_trigger) {
                                                            longStopBoxBean.vehiclenum = "******";
                                                        } else {
                                                            longStopBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                        }


                                                        // 报警内容
                                                        longStopBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        longStopBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        longStopBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        longStopBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        longStopBoxBean.time = jsonObject.optString("time");


                                                        // Conversion runs before the copy, so the combined
                                                        // entry gets the converted coordinates.
                                                        LatlngFactory.ConvertObjectData(longStopBoxBean);
                                                        newMessageLongStopBoxBeans.add(longStopBoxBean);

                                                        tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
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
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500204";
                                                        tempTotalBoxBean.showTimeTag = "500204";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);
                                                    }
                                                }
                                            }
                                        }

                                        if (newMessageLongStopBoxBeans != null) {
                                            fenKongNums.add(String.valueOf(newMessageLongStopBoxBeans.size()));
                                        }
                                    } else {
                                        fenKongNums.add("0");
                                    }
                                }

                                // 分离
                                if (contentList[i].equals("500205") && separateButton) {
                                    fengkongNames.add("分离");

                                    JSONArray allJsonArray = resultObject.optJSONArray("Separate");
                                    if (allJsonArray != null && allJsonArray.length() > 0) {
                                        for (int j = 0; j < allJsonArray.length(); j++) {
                                            JSONObject jsonObjectParent = allJsonArray.optJSONObject(j);
                                            if (jsonObjectParent != null) {
                                                String alarmGroupName = jsonObjectParent.optString("AlarmGroupName");
                                                JSONArray alarmGroupListArray = jsonObjectParent.optJSONArray("AlarmGroupList");
                                                newMessageSeparateBoxBeansGroupName.add(alarmGroupName);

                                                if (alarmGroupListArray != null && alarmGroupListArray.length() > 0) {
                                                    for (int k = 0; k < alarmGroupListArray.length(); k++) {
                                                        NewTotalBoxBean tempTotalBoxBean = new NewTotalBoxBean();
                                                        NewMessageSeparateBoxBean powerOffBoxBean = new NewMessageSeparateBoxBean();
                                                        // Child Item
                                                        JSONObject jsonObject = alarmGroupListArray.optJSONObject(k);

                                                        powerOffBoxBean.alarmGroupNameId = alarmGroupName;
                                                        powerOffBoxBean.alarmGroupName = alarmGroupName;
                                                        // 告警id
                                                        powerOffBoxBean.recid = jsonObject.optString("recid");
                                                        // 报警类型ID
                                                        powerOffBoxBean.alarmtypeid = jsonObject.optString("recid");
                                                        // 选中的对象ID
                                                        powerOffBoxBean.objectid = jsonObject.optString("objectid");
                                                        // 车牌号
                                                        if (login_trigger) {
                                                            powerOffBoxBean.vehiclenum = "******";
                                                        } else {
                                                            powerOffBoxBean.vehiclenum = jsonObject.optString("vehiclenum");
                                                        }

                                                        // 报警内容
                                                        powerOffBoxBean.eventdesc = jsonObject.optString("eventdesc");
                                                        // 经度
                                                        powerOffBoxBean.lon = jsonObject.optDouble("lon");
                                                        // 纬度
                                                        powerOffBoxBean.lat = jsonObject.optDouble("lat");
                                                        // 地址
                                                        powerOffBoxBean.addr = jsonObject.optString("addr");
                                                        // 时间
                                                        powerOffBoxBean.time = jsonObject.optString("time");

                                                        // Conversion runs before the copy, so the combined
                                                        // entry gets the converted coordinates.
                                                        LatlngFactory.ConvertObjectData(powerOffBoxBean);
                                                        newMessageSeparateBoxBeans.add(powerOffBoxBean);


                                                        tempTotalBoxBean.alarmGroupNameId = alarmGroupName;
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
                                                        // 风控标识
                                                        tempTotalBoxBean.groupId = "500205";
                                                        tempTotalBoxBean.showTimeTag = "500205";
                                                        // //是总的告警消息 （适配器显示的时候 通过类型来 判断是否换色）
                                                        newTotalBoxBeans.add(tempTotalBoxBean);

                                                    }
                                                }
                                            }

                                        }
                                        if (newMessageSeparateBoxBeans != null) {
                                            fenKongNums.add(String.valueOf(newMessageSeparateBoxBeans.size()));
                                        }
                                    } else {
                                        fenKongNums.add("0");
                                    }
                                }
                            }
                        }
                    }

                    newTotalBoxBeanToUI.setNewMessageLongStopBoxBeans(newMessageLongStopBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeans(newMessageOutRegionBoxBeans);
                    newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeans(newMessagePowerOffBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageSeparateBoxBeans(newMessageSeparateBoxBeans);
                    newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeans(newMessageTwiceMortgageBoxBeans);

                    newTotalBoxBeanToUI.setNewMessageLongStopBoxBeansGroupName(newMessageLongStopBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageOutRegionBoxBeansGroupName(newMessageOutRegionBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessagePowerOffBoxBeansGroupName(newMessagePowerOffBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageTwiceMortgageBoxBeansGroupName(newMessageTwiceMortgageBoxBeansGroupName);
                    newTotalBoxBeanToUI.setNewMessageSeparateBoxBeansGroupName(newMessageSeparateBoxBeansGroupName);


                    // 设置告警消息总数
                    int allFengKongs = newMessageLongStopBoxBeans.size() + newMessageOutRegionBoxBeans.size() + newMessagePowerOffBoxBeans.size()
                            + newMessageSeparateBoxBeans.size() + newMessageTwiceMortgageBoxBeans.size();

                    // 风控告警消息总数
                    MyLogUtil.D("筛 ## 缓存 计算全部的风控报警次##   " + allFengKongs);

                    newTotalBoxBeanToUI.setFengKongTotal(allFengKongs);
                    // "全部" and its total are inserted at index 0 in both lists together, so the
                    // name/count pairs stay aligned. For example, contentList ["500201","500204"]
                    // with 2 and 3 alarms gives names ["全部","断电","长停"] and counts ["5","2","3"].
                    fengkongNames.add(0, "全部");
                    fenKongNums.add(0, String.valueOf(allFengKongs));
                    // 将风控消息进行进行返回
                    newTotalBoxBeanToUI.setFengKongName(fengkongNames);
                    newTotalBoxBeanToUI.setFengKongNums(fenKongNums);
                    newTotalBoxBeanToUI.setNewTotalBoxBeans(newTotalBoxBeans);

                    // The entity is only put in the Bundle on success. On the Result 0 paths,
                    // "Entity" is absent.
                    bundle.putSerializable("Entity", newTotalBoxBeanToUI);
                } else {
                    bundle.putInt("Result", 0);
                    // optString gives an empty string when the payload has no "reason".
                    bundle.putString("Reason", object.optString("reason"));
                }
            } else {
                bundle.putInt("Result", 0);
                bundle.putString("Reason", "解析失败");
            }
        } catch (Exception e) {
            // This covers JSON syntax errors, a non-object cached value, and null list elements.
            // All of them are reported the same way.
            e.printStackTrace();
            bundle.putInt("Result", 0);
            bundle.putString("Reason", "转换失败");
        }
        return bundle;
    }
}
