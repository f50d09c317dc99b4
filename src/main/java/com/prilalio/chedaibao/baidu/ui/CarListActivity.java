/*
 * Lets the user pick one vehicle from all the vehicles under one holder account. onCreate picks
 * the holder, shows a progress dialog and starts LoadCarListThread, which fetches every page in
 * the background and posts the combined list to mHandler. The handler runs on the main thread; it
 * closes the dialog and refreshes CarAdapter. Tapping a vehicle that can be viewed stores it in
 * the static PosOnlineApp.mObjectMain, sets isClickList and finishes.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择车辆：地图页的列表按钮进入（请求码 2）。点击车辆后把它放进 PosOnlineApp.mObjectMain、
 * isClickList 置 true 并直接关闭（结果码 0），地图页在 onActivityResult 中换成这辆车。
 */
public class CarListActivity extends MGBaseLoadingActivity implements View.OnClickListener {

    /** 车辆列表的筛选条件，-1 表示未筛选 */
    public static int filterCondtion = -1;
    /** 当前的车辆列表页面 */
    public static Context instanse;
    /** 本次是否在列表中选了车 */
    public static boolean isClickList;

    private static final int PAGE_SIZE = 80;

    private Context mContext;
    private String mHoldID;
    private ObjectList mObjectList;
    private ArrayList<ObjectData> mCarList = new ArrayList<ObjectData>();
    private CarAdapter mAdapter;
    private MGProgressDialog mgProgressDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                mgProgressDialog.dismiss();
            }
            // The list is replaced as a whole; the thread sends the full list it gathered, so
            // nothing is merged here.
            mCarList.clear();
            mCarList.addAll((ArrayList<ObjectData>) msg.obj);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        mContext = this;
        instanse = this;
        // Reset each time the page opens, so a true left over from an earlier visit is not taken
        // as a new choice.
        isClickList = false;
        // Must be set up before the fallback lookup below reads from PreferenceUtil.
        PreferenceUtil.init(mContext);

        // 上个页面传来的车主账号，没有时用上次选中的账号
        mHoldID = getIntent().getStringExtra("lastSelectedHoldId");
        if (StringUtils.isEmpty(mHoldID)) {
            // Uses the last selected holder, or the logged-in user's holder when nothing was
            // saved.
            mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", LoadingActivity.getUserHoldId());
        }

        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.car_list_lv);
        mAdapter = new CarAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjectData curObject = mCarList.get(position);
                // 与车辆列表相同：只有状态正常(0、1)的设备可以查看
                if (curObject.stateInt != 0 && curObject.stateInt != 1) {
                    MyToast.getInstance(mContext).toastMsg("设备状态：" + curObject.State + "，暂不能查看");
                    return;
                }
                // The chosen vehicle is passed back through static fields, not through a result
                // Intent.
                PosOnlineApp.mObjectMain = curObject;
                isClickList = true;
                finish();
            }
        });

        mgProgressDialog = new MGProgressDialog(mContext);
        mgProgressDialog.setMessage("加载中...");
        mgProgressDialog.show();
        mObjectList = new ObjectList(mContext);
        new LoadCarListThread().start();
    }

    /**
     * 逐页取出该车主账号下的全部车辆
     */
    private class LoadCarListThread extends Thread {
        @Override
        public void run() {
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            String userAndPwd = LoadingActivity.getUserAndPwd();
            ArrayList<ObjectData> carList = new ArrayList<ObjectData>();
            int page = 1;
            // Page 1 is always fetched. After each fetch the loop goes on while the page just
            // fetched is below ObjectList.mPageCount, read after that fetch. Example: mPageCount 3
            // fetches pages 1, 2 and 3 (1 < 3, 2 < 3, then 3 < 3 stops); 0 or 1 fetches only page
            // 1. Each request asks for PAGE_SIZE vehicles.
            do {
                carList.addAll(mObjectList.getAllObjectListV4(page, PAGE_SIZE, userAndPwd, mHoldID, "0", login_trigger));
            } while (page++ < ObjectList.mPageCount);
            // Sent once with everything gathered, so the list shows nothing until all pages have
            // arrived.
            mHandler.obtainMessage(0, carList).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_btn_left_btn) {
            finish();
        }
    }

    private class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no view is being reused. Hiding the attention button
                // once per new row is enough, because reused rows keep it hidden.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitemview, parent, false);
                // 选车页面不提供关注操作
                convertView.findViewById(R.id.btn_attention).setVisibility(View.GONE);
            }
            // All three texts are set on every call, since a reused row still shows the previous
            // vehicle.
            ObjectData curObject = mCarList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_objectname)).setText(curObject.mObjectName);
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(curObject.mStatusDes);
            ((TextView) convertView.findViewById(R.id.tv_miaoshu)).setText("定位：" + curObject.mGPSTime);
            return convertView;
        }
    }

    @Override
    protected void onPause() {
        // The MobclickAgent pause and resume calls bracket this page for the analytics session.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
