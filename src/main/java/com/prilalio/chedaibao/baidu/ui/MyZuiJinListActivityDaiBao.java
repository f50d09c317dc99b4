/*
 * Shows the vehicles the current holder (CarListDefaultDaiBao.mHoldID) viewed recently, and lets
 * the user open, refresh or remove them. onResume reads the saved object ids from
 * ZuijinCarHistoryDBPre and starts GetMuBiaoListThread, which fetches the rows through
 * mObjectList, turns each into a HashMap in the static sArrayList and posts message 3 to mHandler.
 * Message 3 then builds a BaseAdapater over that list on the main thread. Pull-to-refresh repeats
 * the fetch in an AsyncTask. A tap stores the selection in statics, preferences and history before
 * opening the screen chosen by the "myonclick" preference, and the row's delete icon edits history
 * and both lists together.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.ObjectAttentionData;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.NetworkUtil;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最近查看
 */
public class MyZuiJinListActivityDaiBao extends MGBaseLoadingActivity implements
        View.OnClickListener {
    /**
     * Failure/empty layout: shown when the history is empty, the fetch fails (message 1, next to
     * the list) or message 2 arrives (in place of the list).
     */
    private RelativeLayout rl_loadshibai;
    private TextView tv_count, tv_isHas;
    private TextView tv_title;
    private ImageView iv_return;
    private MyAttentionListView lv_list;
    private Context mContext;
    /**
     * Joined history ids sent with each list request; onResume rebuilds it before every load, so
     * the value set in onCreate is replaced before any fetch.
     */
    String objectids;
    private MGProgressDialog mgProgressDialog;
    /**
     * Static and recreated in each onCreate; both the loading thread and the refresh task call it
     * for the list request.
     */
    public static ObjectList mObjectList;
    /**
     * Holds the server's "Reason" text after a failed request; message 1 shows it as a toast.
     */
    private String result;
    /**
     * Row maps shown by the adapter, keyed by strings such as "ObjectName" and "CarIcon". It is
     * static, so it outlives this activity instance, and each successful load replaces it as a
     * whole.
     */
    private static ArrayList<HashMap<String, Object>> sArrayList;
    /**
     * Parsed objects from the same response as sArrayList, in the same order; clicks and deletes
     * index both lists by the same position, so they must stay aligned.
     */
    ArrayList<ObjectAttentionData> objectAttentionlist;
    SharedPreferences sp;// 本地数据存储起来
    private static SimpleDateFormat sdf;
    SharedPreferences.Editor editor;
    /**
     * Static record of the ids used for the last load, compared in onResume; it starts empty so
     * the first non-empty id string never matches.
     */
    private static String oldeObjectids = "";
    /**
     * Each onResume starts a new thread and keeps only the latest reference here.
     */
    GetMuBiaoListThread getMuBiaoListThread;
    /**
     * Created by loadSheBeiData on each message 3; null until the first successful load, which is
     * why the refresh path checks it before notifying.
     */
    BaseAdapater adapter;

    /**
     * Sets up the layout, preferences, the list service and the progress dialog, then wires views
     * and the refresh gesture; the first fetch happens in onResume, which Android calls after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daibao_myzuijinlist_activity);
        sp = getSharedPreferences("searchcarname", 0);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        editor = sp.edit();
        mContext = this;
        PreferenceUtil.init(this);
        mObjectList = new ObjectList();
        mgProgressDialog = new MGProgressDialog(mContext);
        // Joins the history entries into one string with nothing added between them; onResume
        // repeats this and also trims the last character.
        String[] myResult = ZuijinCarHistoryDBPre.getInstance()
                .getZuijinCarHistory(CarListDefaultDaiBao.mHoldID);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < myResult.length; i++) {
            buffer.append(myResult[i]);
        }
        objectids = buffer.toString();
        MyLogUtil.D("最近查看的数据@最近++ " + objectids + "  ##    "
                + CarListDefaultDaiBao.mHoldID);
        findViewId();
        setStup();
        downXiaLa();

    }

    /**
     * Looks up every view the other methods use, so it must run before setStup and downXiaLa.
     */
    private void findViewId() {
        tv_isHas = (TextView) findViewById(R.id.tv_isHas);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_count = (TextView) findViewById(R.id.tv_count);
        lv_list = (MyAttentionListView) findViewById(R.id.lv_list);
        rl_loadshibai = (RelativeLayout) findViewById(R.id.rl_loadshibai);
        tv_title.setText(getString(R.string.zuijin));

    }

    /**
     * Wires the back button to onClick and handles row taps. A tap does nothing but show a toast
     * while offline. Otherwise, row data is read at arg2 - 1, so position 3 maps to row 2, and
     * only positions below size + 1 are accepted.
     */
    private void setStup() {
        iv_return.setOnClickListener(this);// 返回
        // 进入监控页面
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (!NetworkUtil.isNetworkConnected(MyZuiJinListActivityDaiBao.this)) {
                    MyToast.getInstance(MyZuiJinListActivityDaiBao.this).toastMsg(
                            R.string.current_network);
                } else {

                    if (sArrayList != null && sArrayList.size() > 0
                            && arg2 < sArrayList.size() + 1) {

                        HashMap<String, Object> result = sArrayList.get(arg2 - 1);
                        if (result != null && result.size() > 0) {
                            result.get("");

                        }

                    }
                    // 保存当前选中的车辆信息
                    if (objectAttentionlist != null
                            && arg2 < objectAttentionlist.size() + 1) {
                        ObjectData mObjectMainTemp = new ObjectData();

                        // objectAttentionlist rather than sArrayList supplies the selected
                        // vehicle, since the maps hold display text only.
                        ObjectAttentionData objectAttention = objectAttentionlist
                                .get(arg2 - 1);
                        // 正常0，1正常
                        String deviceSate = getStateDes(objectAttention.stateInt);
                        // The state description fills the device_outdata format; for stateInt 4
                        // the dialog text includes "过期".
                        String deviceTip = String.format(
                                getString(R.string.device_outdata), deviceSate);
                        // Only states 0 and 1 may be opened; every other state stops here with a
                        // single-button dialog that cannot be cancelled by back press or outside
                        // taps and only dismisses itself.
                        if (!(objectAttention.stateInt == 0 || objectAttention.stateInt == 1)) {
                            TextView alertText = (TextView) View.inflate(mContext,
                                    R.layout.layout_alert_dialog_view, null);
                            alertText.setText(deviceTip);
                            alertText.setTextColor(Color.BLACK);
                            new SimpleDialogBuilder(mContext)
                                    .setContentView(alertText)
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.warm_tip))
                                    .setPositiveButton(
                                            mContext.getString(R.string.confirm),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(final DialogInterface dialog,
                                                        final int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                        } else {
                            // Copies only id, name, position, GPS time and GPS flag into a new
                            // ObjectData; the GPS flag already holds the display text ("[GPS]" or
                            // the jz string) set when the rows were built.
                            mObjectMainTemp.mObjectID = objectAttention.mObjectID;
                            mObjectMainTemp.mObjectName = objectAttention.mObjectName;
                            mObjectMainTemp.mLat = objectAttention.mLat;
                            mObjectMainTemp.mLon = objectAttention.mLon;
                            mObjectMainTemp.mGPSTime = objectAttention.mGPSTime;
                            mObjectMainTemp.mGPSFlag = objectAttention.mGPSFlag;
                            // The selection is published through two static fields and the
                            // "cobjectid" preference, so screens started next can read it from any
                            // of these places.
                            LocationServiceSingleActivity.mObjectMain = mObjectMainTemp;
                            PosOnlineApp.mObjectMain = mObjectMainTemp;
                            SharedPreferences sps = getSharedPreferences(
                                    "user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors = sps.edit();
                            editors.putString("cobjectid",
                                    mObjectMainTemp.mObjectID);
                            // commit writes synchronously, so the preference is stored before the
                            // next activity starts.
                            editors.commit();

                            // 保存记录
                            ZuijinCarHistory zuijiCar = new ZuijinCarHistory();
                            // Records the view in the holder's history, which is where onResume
                            // gets the ids for the next load.
                            zuijiCar.holdId = CarListDefaultDaiBao.mHoldID;
                            zuijiCar.objectId = mObjectMainTemp.mObjectID;
                            ZuijinCarHistoryDBPre.getInstance().insertMsg(zuijiCar);

                            // 进入相应的Activity
                            // 获取存储的myonclick值，此时可能返回了一个"",若返回“”则表示执行原方法
                            Intent intent = null;
                            // The "myonclick" preference picks the destination: empty opens
                            // LocationServiceSingleActivity, "weizhang" opens the illegal-query
                            // web page, "electrick" opens the electronic fence screen, and any
                            // other value opens LocationServiceSingleActivity with
                            // CarListActivity.instanse as the context.
                            String myClickStr = PreferenceUtil.getString("myonclick", "");

                            if (StringUtils.isEmpty(myClickStr)) {
                                intent = new Intent(mContext,
                                        LocationServiceSingleActivity.class);
                            } else {
                                if (myClickStr.equals("weizhang")) {

                                    // The URL combines the server host, the selected object id as
                                    // it stands, and the prilalio_key string.
                                    String weizhangUrl = String
                                            .format("%sv4/H5/wxpage/service/illegalsearch.aspx?objectid=%s&appType=%s",
                                                    Network.lOCAL_TEST_SERVER_HOST,
                                                    mObjectMainTemp.mObjectID,
                                                    getString(R.string.prilalio_key));

                                    // WebViewSIMActivity receives the page title and the built URL
                                    // as the "title" and "url" extras.
                                    intent = new Intent(mContext,
                                            WebViewSIMActivity.class);
                                    intent.putExtra("title", "违章查询");
                                    intent.putExtra("url", weizhangUrl);
                                    MyLogUtil.D("进入违章查询 跳转H5  ###    " + weizhangUrl);

                                } else if (myClickStr.equals("electrick")) {
                                    // The fence screen gets the full selected ObjectData as the
                                    // "mObjectMain" extra, not just its id.
                                    ObjectData mObjectMain = mObjectMainTemp;
                                    intent = new Intent(mContext,
                                            LookElectronicFenceActivity.class);
                                    intent.putExtra("mObjectMain", mObjectMain);

                                } else {
                                    intent = new Intent(
                                            CarListActivity.instanse,
                                            LocationServiceSingleActivity.class);
                                }

                            }
                            // Every branch above assigns intent, so a non-null Intent always
                            // reaches here.
                            startActivity(intent);

                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a numeric device state to its Chinese label: 0 and 1 give "正常", 2 and 3 "未开通", 4 and 5
     * "过期", 6 "报停", 7 and 8 "未使用", 9 "体验期". Any other value, such as -1 or 10, gives "非法状态".
     */
    private String getStateDes(int stateInt) {
        String stateDes = "";
        switch (stateInt) {
        case 0:
            stateDes = "正常";
            break;
        case 1:
            stateDes = "正常";
            break;
        case 2:
            stateDes = "未开通";
            break;
        case 3:
            stateDes = "未开通";
            break;
        case 4:
            stateDes = "过期";
            break;
        case 5:
            stateDes = "过期";
            break;
        case 6:
            stateDes = "报停";
            break;
        case 7:
            stateDes = "未使用";
            break;
        case 8:
            stateDes = "未使用";
            break;
        case 9:
            stateDes = "体验期";
            break;
        default:
            stateDes = "非法状态";
            break;
        }
        return stateDes;

    }

    /**
     * Hooks pull-to-refresh on the list to a background reload that rereads the history, since
     * rows may have been added or deleted since onResume.
     */
    private void downXiaLa() {

        lv_list.setonRefreshListener(new MyAttentionListView.OnRefreshListener() {
            public void onRefresh() {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean b = false;

                        try {
                            // Waits one second before reading history; an interruption is only
                            // printed and the reload continues.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String[] myResult = ZuijinCarHistoryDBPre.getInstance()
                                .getZuijinCarHistory(CarListDefaultDaiBao.mHoldID);
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < myResult.length; i++) {
                            buffer.append(myResult[i]);
                        }
                        objectids = buffer.toString();
                        // Trims the last character of the joined ids, the same trim onResume
                        // applies, so both paths send the same id string for the same history.
                        if (!objectids.equals("") && objectids != null) {
                            objectids = objectids.substring(0,
                                    objectids.length() - 1);
                        }
                        Log.v("", "最近删除id  结果   " + objectids + "     ####   "
                                + objectids);
                        // Same request as GetMuBiaoListThread, with the saved "login_trigger" flag
                        // read from preferences at call time.
                        boolean login_trigger = PreferenceUtil.getBoolean(
                                "login_trigger", false);
                        Bundle bundlelist = mObjectList.getZuiJinListByObjectIDSV4(1,
                                80, CarListDefaultDaiBao.mHoldID, "2", objectids,
                                login_trigger, 11);

                        // In this refresh path a Result of "1" rebuilds the rows. Any other Result
                        // stores Reason in result and returns false, which leaves the old rows on
                        // screen.
                        if (bundlelist.getString("Result").equals("1")) {
                            // The rows are built in a new list and put in sArrayList only when
                            // complete; the shown adapter keeps its own list until message 3
                            // builds one over the new rows on the main thread.
                            ArrayList<HashMap<String, Object>> refreshArrayList = new ArrayList<HashMap<String, Object>>();
                            // Replaced before the rows are built; from here the click handler
                            // reads the new objects even while the old adapter still shows the old
                            // rows.
                            objectAttentionlist = bundlelist
                                    .getParcelableArrayList("hostList");

                            if (objectAttentionlist != null) {
                                for (int i = 0; i < objectAttentionlist.size(); i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    ObjectAttentionData curObject = objectAttentionlist
                                            .get(i);
                                    map.put("ObjectID", curObject.mObjectID);
                                    // Defaults of 0 remain when a field is empty, so an empty
                                    // TransType counts as offline and an empty speed as stopped.
                                    int transType = 0;
                                    float speed = 0f;
                                    int ismAlarm = 0;
                                    try {
                                        if (!StringUtils
                                                .isEmpty(curObject.mTransType)) {
                                            transType = Integer.parseInt(curObject.mTransType);
                                        }
                                        if (!StringUtils
                                                .isEmpty(curObject.misAlarm)) {
                                            ismAlarm = Integer.parseInt(curObject.misAlarm);
                                        }
                                        if (!StringUtils
                                                .isEmpty(curObject.mSpeed)) {
                                            speed = Float.parseFloat(curObject.mSpeed);
                                        }

                                        // Icon order: TransType 0 gives the offline icon;
                                        // otherwise any alarm above 0 wins over movement; then a
                                        // speed above 0 gives the moving icon, else the stopped
                                        // icon. For TransType "1", alarm "0" and speed "35.5" the
                                        // row gets device_move_icon.
                                        if (transType == 0) {
                                            map.put("CarIcon",
                                                    R.drawable.device_offline_icon);
                                        } else {
                                            if (ismAlarm > 0) {
                                                map.put(
                                                        "CarIcon",
                                                        R.drawable.device_warm_icon);
                                            } else {
                                                if (speed > 0) {
                                                    map.put(
                                                            "CarIcon",
                                                            R.drawable.device_move_icon);
                                                } else {
                                                    map.put(
                                                            "CarIcon",
                                                            R.drawable.device_stop_icon);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException e1) {
                                        e1.printStackTrace();
                                        // A field that fails to parse, such as TransType "abc",
                                        // gives device_other_icon instead.
                                        map.put("CarIcon",
                                                R.drawable.device_other_icon);

                                    }

                                    // Rewrites mGPSFlag on the shared ObjectAttentionData itself,
                                    // so a later click copies the display text, not the raw flag.
                                    if (curObject.mGPSFlag.contains("30")) {
                                        curObject.mGPSFlag = "[GPS]";
                                    } else {
                                        curObject.mGPSFlag = getResources()
                                                .getString(R.string.jz);

                                    }
                                    // "Miaoshu" keeps the full GPS time; getView trims it to a
                                    // shorter form only when showing it.
                                    map.put("Miaoshu", curObject.mGPSTime);
                                    map.put(
                                            "Miaoshu2",
                                            String.format(
                                                    getResources()
                                                            .getString(
                                                                    R.string.miaoshu_wei),
                                                    curObject.mDirect));

                                    map.put("Miaoshu3", curObject.mGPSFlag);
                                    // The state is wrapped in parentheses here; getView colours
                                    // this text by whether it contains "过期" or "正常".
                                    String tState = "(" + curObject.State + ")";
                                    map.put("Miaoshu4", tState);
                                    map.put("ObjectName", curObject.mObjectName);
                                    map.put("StatusDes", curObject.mStatusDes);
                                    map.put("CarBasicNewDesc",
                                            curObject.mAlarmDesc);

                                    // isStop 1 formats the elapsed time with the stop string; any
                                    // other value, including 0, uses the moving string.
                                    if (curObject.isStop == 1) {
                                        // 是停车
                                        map.put(
                                                "myrunOrStopDeffTime",
                                                String.format(
                                                        getResources()
                                                                .getString(
                                                                        R.string.device_car_state_stop),
                                                        curObject.runOrStopDeffTime));
                                    } else {
                                        // 行驶
                                        map.put(
                                                "myrunOrStopDeffTime",
                                                String.format(
                                                        getResources()
                                                                .getString(
                                                                        R.string.device_car_state_move),
                                                        curObject.runOrStopDeffTime));
                                    }

                                    map.put("MDTTypeStatus",
                                            curObject.MDTTypeStatus);
                                    // Combined status and speed text; the raw speed string is
                                    // used, so an empty speed gives " Km/h" after the status.
                                    map.put("StatusDesSpeed",
                                            curObject.mStatusDes + " "
                                                    + curObject.mSpeed
                                                    + "Km/h");
                                    map.put("Speed", curObject.mSpeed);
                                    map.put("time", curObject.mGPSTime);
                                    map.put("DiffDay", curObject.DiffDay);
                                    map.put("TransType", curObject.mTransType);
                                    refreshArrayList.add(map);
                                }
                            }
                            sArrayList = refreshArrayList;
                            // Message 3 is queued before this method returns, so the new adapter
                            // is normally built before onPostExecute runs.
                            mHandler.sendEmptyMessage(3);

                            b = true;

                        } else {
                            result = bundlelist.getString("Reason");
                            b = false;
                        }
                        return b;
                    }

                    // The Boolean parameter shadows the result field; here it means only success.
                    // The count and list update only on success, while onRefreshComplete runs
                    // either way so the refresh header always closes.
                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            tv_count.setText(String.format(
                                    "%d" + MyZuiJinListActivityDaiBao.this.getString(R.string.jl),
                                    sArrayList.size()));
                            // Resets the list view's static first-item index so the refreshed list
                            // is treated as scrolled to the top.
                            MyAttentionListView.firstItemIndex = 0;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        lv_list.onRefreshComplete();
                    }
                }.execute((Void) null);
            }
        });
    }

    /**
     * Only the back icon is registered with this listener; it closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_return:
            finish();
            break;
        default:
            break;

        }
    }

    /**
     * Builds a new adapter over the current sArrayList and replays the entry animation. The
     * adapter shares that list rather than copying it, so later removals from sArrayList change
     * what it shows. Does nothing while sArrayList is null.
     */
    private void loadSheBeiData() {
        if (sArrayList != null) {
            adapter = new BaseAdapater(sArrayList, this);
            tv_count.setText(String.format("%d" + getString(R.string.jl),
                    sArrayList.size()));
            lv_list.setAdapter(adapter);
            lv_list.setLayoutAnimation(getListAnim());
        }
    }

    // ListView 载入动画设置
    public static LayoutAnimationController getListAnim() {
        // Combines a 200 ms fade-in with a 300 ms slide from one row height above into place.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // The 0.5 delay starts each row half an animation length after the one before, so rows
        // appear one after another down the list.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        return controller;
    }
      /**
       * Initial loader started by onResume. It posts 0 to show the progress dialog, fetches rows
       * for objectids, then posts 3 on success or 1 with the reason on failure. It is the only
       * shown code that sends message 0 and message 1.
       */
      private class GetMuBiaoListThread extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            boolean login_trigger = PreferenceUtil.getBoolean(
                    "login_trigger", false);
            Bundle bundlelist = mObjectList.getZuiJinListByObjectIDSV4(1,
                    80, CarListDefaultDaiBao.mHoldID, "2", objectids,
                    login_trigger, 11);

            // Unlike the refresh path, sArrayList is replaced with an empty list at once and
            // filled in place on this thread; the adapter on screen still holds the previous list
            // until message 3 creates a new one.
            if (bundlelist.getString("Result").equals("1")) {
                sArrayList = new ArrayList<HashMap<String, Object>>();
                objectAttentionlist = bundlelist
                        .getParcelableArrayList("hostList");

                if (objectAttentionlist != null) {
                    for (int i = 0; i < objectAttentionlist.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        ObjectAttentionData curObject = objectAttentionlist
                                .get(i);
                        // An alarm value of exactly 1 forces TransType to "3", so an alarmed
                        // device is never drawn as offline: with TransType "0" and alarm "1" the
                        // row gets the warning icon and getView shows a speed instead of offline
                        // days.
                        int isAlarm = 0;
                        try {
                            isAlarm = Integer
                                    .parseInt(curObject.misAlarm);
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                        // Only the value 1 triggers this; an alarm of 2 keeps the original
                        // TransType, though it still selects the warning icon below when TransType
                        // is not 0.
                        if (isAlarm == 1) {
                            curObject.mTransType = "3";
                        }
                        map.put("ObjectID", curObject.mObjectID);
                        int transType = 0;
                        float speed = 0f;
                        int ismAlarm = 0;
                        try {
                            if (!StringUtils.isEmpty(curObject.mTransType)) {
                                transType = Integer
                                        .parseInt(curObject.mTransType);
                            }
                            if (!StringUtils.isEmpty(curObject.misAlarm)) {
                                ismAlarm = Integer
                                        .parseInt(curObject.misAlarm);
                            }
                            if (!StringUtils.isEmpty(curObject.mSpeed)) {
                                speed = Float.parseFloat(curObject.mSpeed);
                            }

                            // Same icon choice as in the refresh path: offline, then alarm, then
                            // moving or stopped, with device_other_icon on a parse failure.
                            if (transType == 0) {
                                map.put("CarIcon",
                                        R.drawable.device_offline_icon);
                            } else {
                                if (ismAlarm > 0) {
                                    map.put("CarIcon",
                                            R.drawable.device_warm_icon);
                                } else {
                                    if (speed > 0) {
                                        map.put("CarIcon",
                                                R.drawable.device_move_icon);
                                    } else {
                                        map.put("CarIcon",
                                                R.drawable.device_stop_icon);
                                    }
                                }
                            }
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                            map.put("CarIcon",
                                    R.drawable.device_other_icon);
                        }
                        // Same GPS flag rewrite as the refresh path, applied to the shared parsed
                        // object.
                        if (curObject.mGPSFlag.contains("30")) {
                            curObject.mGPSFlag = "[GPS]";
                        } else {
                            curObject.mGPSFlag = getResources().getString(
                                    R.string.jz);
                        }
                        map.put("Miaoshu", curObject.mGPSTime);
                        map.put(
                                "Miaoshu2",
                                String.format(
                                        getResources().getString(
                                                R.string.miaoshu_wei),
                                        curObject.mDirect));

                        map.put("Miaoshu3", curObject.mGPSFlag);
                        String tState = "(" + curObject.State + ")";
                        map.put("Miaoshu4", tState);
                        map.put("ObjectName", curObject.mObjectName);
                        map.put("StatusDes", curObject.mStatusDes);
                        map.put("CarBasicNewDesc", curObject.mAlarmDesc);

                        if (curObject.isStop == 1) {
                            // 是停车
                            map.put(
                                    "myrunOrStopDeffTime",
                                    String.format(
                                            getResources().getString(
                                                    R.string.device_car_state_stop),
                                            curObject.runOrStopDeffTime));
                        } else {
                            // 行驶
                            map.put(
                                    "myrunOrStopDeffTime",
                                    String.format(
                                            getResources().getString(
                                                    R.string.device_car_state_move),
                                            curObject.runOrStopDeffTime));
                        }

                        map.put("MDTTypeStatus", curObject.MDTTypeStatus);
                        map.put("StatusDesSpeed", curObject.mStatusDes
                                + " " + curObject.mSpeed + "Km/h");
                        map.put("Speed", curObject.mSpeed);
                        map.put("time", curObject.mGPSTime);
                        map.put("DiffDay", curObject.DiffDay);
                        // TransType is stored after the forced "3", so getView sees the adjusted
                        // value.
                        map.put("TransType", curObject.mTransType);
                        sArrayList.add(map);
                    }
                }
                mHandler.sendEmptyMessage(3);

            } else {
                result = bundlelist.getString("Reason");
                mHandler.sendEmptyMessage(1);
            }
        }
    }
      /**
       * Main-thread handler for loader messages: 0 shows the loading dialog, 1 shows the failure
       * reason with the failure layout beside the list, 2 swaps the list for the failure layout,
       * and 3 shows the list and rebuilds the adapter.
       */
      private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Updating the message each time and showing only if hidden lets repeated loads
                // reuse one dialog.
                mgProgressDialog.setMessage(getText(R.string.zzjzsj)
                        .toString());
                if (!mgProgressDialog.isShowing()) {
                    mgProgressDialog.show();
                }
                break;
            case 1:
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                // result must be set before message 1 is posted; the thread assigns it just before
                // sending.
                Toast.makeText(getApplicationContext(), result,
                        Toast.LENGTH_SHORT).show();
                lv_list.setVisibility(View.VISIBLE);
                rl_loadshibai.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                lv_list.setVisibility(View.GONE);
                rl_loadshibai.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                rl_loadshibai.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
                loadSheBeiData();

                break;
            }
        }
    };
    /**
     * Pauses the analytics session; it pairs with MobclickAgent.onResume below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Reloads on every return to the screen, because another screen may have added to the history.
     * An empty history shows the failure layout and sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String[] myResult = ZuijinCarHistoryDBPre.getInstance().getZuijinCarHistory(CarListDefaultDaiBao.mHoldID);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < myResult.length; i++) {
            buffer.append(myResult[i]);

        }
        objectids = buffer.toString();
        if (!StringUtils.isEmpty(objectids)) {
            // Trims the last character of the joined ids before comparing and sending.
            objectids = objectids.substring(0, objectids.length() - 1);
            // Both branches start a new loader, so a reload happens on each resume; the only
            // difference is that changed ids also update oldeObjectids.
            if (oldeObjectids.equals(objectids)) {
                if (sArrayList == null) {
                    getMuBiaoListThread = new GetMuBiaoListThread();
                    getMuBiaoListThread.start();
                } else {
                    getMuBiaoListThread = new GetMuBiaoListThread();
                    getMuBiaoListThread.start();
                }

            } else {
                oldeObjectids = objectids;
                getMuBiaoListThread = new GetMuBiaoListThread();
                getMuBiaoListThread.start();

            }

        } else {
            // Nothing to fetch: the list is hidden and old rows are not cleared from sArrayList.
            lv_list.setVisibility(View.GONE);
            rl_loadshibai.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Binds each row map to hotlistitemview. The list comes from loadSheBeiData and is the same
     * object as sArrayList at that time, so deletes through sArrayList show after
     * notifyDataSetChanged.
     */
    private class BaseAdapater extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> arraylist;

        private Context mContext;

        public BaseAdapater(ArrayList<HashMap<String, Object>> arraylist,
                            Context mContext) {
            this.arraylist = arraylist;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list, so it changes as soon as a row is
            // removed from sArrayList.
            return arraylist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; callers get row data from
            // sArrayList or objectAttentionlist instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through a ViewHolder tag when one is given. Every styled field is set
         * on each bind, because a recycled view still carries the previous row's text and colours.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.hotlistitemview, null);
                holder = new ViewHolder();
                holder.tv_objectname = (TextView) convertView
                        .findViewById(R.id.tv_objectname);

                holder.tv_status_first = (TextView) convertView
                        .findViewById(R.id.tv_status_first);
                // Captures the layout's default text colours on inflation, so rows that are not
                // alerts can reset a recycled red view to them.
                holder.statusFirstColors = holder.tv_status_first.getTextColors();

                holder.tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);

                holder.tv_miaoshu = (TextView) convertView
                        .findViewById(R.id.tv_miaoshu);
                holder.tv_miaoshu2 = (TextView) convertView
                        .findViewById(R.id.tv_miaoshu2);
                holder.tv_miaoshu3 = (TextView) convertView
                        .findViewById(R.id.tv_miaoshu3);
                holder.tv_miaoshu4 = (TextView) convertView
                        .findViewById(R.id.tv_miaoshu4);
                holder.CarIcon = (ImageView) convertView
                        .findViewById(R.id.CarIcon);

                holder.iv_delete = (ImageView) convertView
                        .findViewById(R.id.iv_delete);

                holder.tv_speed = (TextView) convertView
                        .findViewById(R.id.tv_speed);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Rows are filled only while position is within the list; the delete listener below is
            // set either way.
            if (arraylist.size()>position) {
                holder.tv_objectname.setText(arraylist.get(position)
                        .get("ObjectName").toString());



                holder.tv_status.setText(arraylist.get(position)
                        .get("StatusDes").toString());

                holder.tv_status_first.setText(arraylist.get(position)
                        .get("CarBasicNewDesc").toString());


                // The first status line turns red when its alarm text contains "过期", "报警", "位移" or
                // "超速"; otherwise it gets the captured default colours.
                if (holder.tv_status_first.getText().toString()
                        .contains("过期")
                        || holder.tv_status_first.getText()
                        .toString().contains("报警")
                        || holder.tv_status_first.getText()
                        .toString().contains("位移")
                        || holder.tv_status_first.getText()
                        .toString().contains("超速")) {
                    holder.tv_status_first.setTextColor(Color
                            .rgb(255, 0, 0));
                } else {
                    holder.tv_status_first.setTextColor(holder.statusFirstColors);
                }

                // Shows the GPS time from after the first "-" up to the last ":", so "aa-bb-cc
                // dd:ee:ff" shows "bb-cc dd:ee". Text missing either sign, or any exception, hides
                // the line.
                try {
                    String gpsTimeTemp = arraylist.get(position).get("Miaoshu").toString();
                    if (!StringUtils.isEmpty(gpsTimeTemp)&&gpsTimeTemp.contains("-")&&gpsTimeTemp.contains(":") ){
                        int first_index = gpsTimeTemp.indexOf("-");
                        int lastIndex = gpsTimeTemp.lastIndexOf(":");
                        gpsTimeTemp = gpsTimeTemp.substring(first_index+1, lastIndex);
                        holder.tv_miaoshu.setVisibility(View.VISIBLE);
                        String locationTime = String.format("定位：%s", gpsTimeTemp);
                        holder.tv_miaoshu.setText(locationTime);
                    }else {
                        holder.tv_miaoshu.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    holder.tv_miaoshu.setVisibility(View.GONE);
                }


                String myrunOrStopDeffTime = arraylist.get(position).get("myrunOrStopDeffTime").toString();
                String mDTTypeStatus = arraylist.get(position).get("MDTTypeStatus").toString();
                // The run or stop time is hidden when MDTTypeStatus is "1" or the formatted text
                // is empty; otherwise it is shown.
                if (!StringUtils.isEmpty(mDTTypeStatus)&&mDTTypeStatus.equals("1")){
                    holder.tv_miaoshu2.setVisibility(View.GONE);
                }else {
                    if (StringUtils.isEmpty(myrunOrStopDeffTime)){
                        holder.tv_miaoshu2.setVisibility(View.GONE);
                    }else {
                        holder.tv_miaoshu2.setVisibility(View.VISIBLE);
                        holder.tv_miaoshu2.setText(myrunOrStopDeffTime);
                    }
                }

                holder.tv_miaoshu3.setText(arraylist.get(position).get("Miaoshu3").toString());
                // A GPS fix ("[GPS]") is red; the other locating text is grey.
                if (holder.tv_miaoshu3.getText().toString().contains("GPS")) {
                    holder.tv_miaoshu3.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    holder.tv_miaoshu3.setTextColor(Color.rgb(103, 103, 103));
                }

                holder.tv_miaoshu4.setText(arraylist.get(position).get("Miaoshu4").toString());
                // State text in parentheses: "过期" is red, "正常" is blue, anything else grey.
                if (holder.tv_miaoshu4.getText().toString().contains("过期")) {
                    holder.tv_miaoshu4.setTextColor(Color.rgb(255, 0, 0));
                } else if (holder.tv_miaoshu4.getText().toString().contains("正常")) {
                    holder.tv_miaoshu4.setTextColor(Color.rgb(25, 69, 235));
                } else {
                    holder.tv_miaoshu4.setTextColor(Color.rgb(103, 103, 103));
                }

                // An unparsable TransType keeps 0 and is shown as offline.
                int transType = 0;
                try {
                    transType = Integer.parseInt(arraylist.get(position).get("TransType").toString());
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();

                }
                // Offline rows show days since the last report: DiffDay "12" gives "离线12天", "120"
                // gives "离线>90天", and empty, unparsable, 0 or negative gives just "离线".
                if (transType == 0) {
                    String mDiffDay = arraylist.get(position)
                            .get("DiffDay").toString();
                    int day = 0;
                    if (!StringUtils.isEmpty(mDiffDay)) {
                        try {
                            day = Integer.parseInt(mDiffDay);
                        } catch (NumberFormatException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (day > 0) {

                        if (day > 90) {
                            holder.tv_speed.setText("离线>90天");
                        } else {
                            holder.tv_speed.setText("离线" + day + "天");
                        }
                    } else {
                        holder.tv_speed.setText("离线");
                    }

                } else {

                    float speed = 0f;
                    try {
                        String mSpeedy = arraylist.get(position).get("Speed").toString();
                        if (!StringUtils.isEmpty(mSpeedy)) {
                            speed = Float.parseFloat(mSpeedy);
                        }
                        // A speed that parses to 0, such as "0" or "0.0", shows "静止"; any other
                        // speed shows the raw text plus "Km/h". A non-numeric speed clears
                        // tv_speed.
                        if (speed == 0) {
                            holder.tv_speed.setText("静止");
                        } else {
                            holder.tv_speed.setText(arraylist.get(position)
                                    .get("Speed").toString()
                                    + "Km/h");
                        }
                    } catch (NumberFormatException e1) {
                        holder.tv_speed.setText("");
                        e1.printStackTrace();

                    }
                }

                // CarIcon holds a drawable resource id as an Integer; it goes through a string and
                // back to an int here.
                try {
                    holder.CarIcon
                            .setImageResource(Integer.parseInt(arraylist.get(position)
                                    .get("CarIcon").toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }



            }
            // A new listener is set on each bind so a recycled row deletes its current position,
            // not the one it was first created for.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String myObjectId = arraylist.get(position).get("ObjectID").toString();
                    String holdId = CarListDefaultDaiBao.mHoldID;
                    ZuijinCarHistory carHistory = new ZuijinCarHistory();
                    carHistory.holdId = holdId;
                    carHistory.objectId = myObjectId;
                    // Removes only this holder's history record for the object; objectids stays as
                    // it is until onResume or a refresh rebuilds it from history.
                    ZuijinCarHistoryDBPre.getInstance().deleteByObectId(carHistory);
                    Log.v("", "最近删除id  " + "myObjectId=  " + myObjectId
                            + "     ####" + "holdId=   " + holdId);

                    if (!objectids.equals("") && objectids != null) {
                        String s = objectids + ",";
                    }

                    // Removes the same index from both lists so clicks keep reading the matching
                    // parsed object.
                    sArrayList.remove(position);
                    objectAttentionlist.remove(position);
                    tv_count.setText(String.format("%d"
                                    + MyZuiJinListActivityDaiBao.this.getString(R.string.jl),
                            sArrayList.size()));

                    // The adapter shares sArrayList, so notifying it redraws the list without the
                    // removed row.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views and the default colours of the first status line so getView does
         * not look them up again when a view is reused.
         */
        public class ViewHolder {
            public ImageView CarIcon,iv_delete;
            public TextView tv_objectname, tv_status, tv_status_first,
                    tv_miaoshu, tv_miaoshu2, tv_miaoshu3, tv_miaoshu4,tv_speed;
            public ColorStateList statusFirstColors;

        }
    }
}
