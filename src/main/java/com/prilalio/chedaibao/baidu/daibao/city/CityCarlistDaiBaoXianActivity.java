/*
 * Shows a list of entries, each a name with its device count, for the province passed in by
 * Intent. The data is loaded in two passes on background threads. onCreate starts the first fetch,
 * whose outcome is recorded in isGetDataOk. When it ends, the handler closes the progress dialog
 * and starts a second fetch, which either fills the list or shows the empty layout. All UI changes
 * go through mHandler, to which the worker threads post numbered messages: 1 shows progress, 2
 * chains to the second fetch, 3 shows data and 4 shows the empty state.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 县级下的 车辆分布列表
 */
public class CityCarlistDaiBaoXianActivity extends MGBaseLoadingActivity implements View.OnClickListener {
    private ListView carListView;
    private Context mContext;
    private MGProgressDialog mgProgressDialog;
    /**
     * Backing list handed to the adapter; on message 3 the handler replaces this reference with
     * the list from the result.
     */
    private ArrayList<ListDataBean> listDataBeans = new ArrayList<ListDataBean>();
    private MyCommonAdapter<ListDataBean> listAdapter;
    /**
     * Written by the first fetch thread and read by the second: true means the first pass already
     * produced data, so the second fetch skips showing the progress dialog again.
     */
    private boolean isGetDataOk;
    /*省*/
    public String provinceName;
    public String provinceNameTitle;
    private View empty_layout;
    /**
     * Holding ID sent with each fetch; it is filled in initData and kept across recreation by
     * onSaveInstanceState.
     */
    private String mHoldID;
    private SharedPreferences spreferences;
    /**
     * Set in onDestroy and checked first by the handler, so messages that still-running threads
     * post after destruction touch no views.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlist_daibao_city);
        // initData must run before initViews because the adapter built there takes mContext. Both
        // must finish before the load thread starts, since its messages use carListView,
        // empty_layout and mgProgressDialog.
        initData(savedInstanceState);
        initViews();
        MyLogUtil.D("车辆分布中的列表  县级下的 列表  +++++  onCreate");
        // Passes 1 as the last fetch argument; message 2 from this thread later starts the fetch
        // that passes 2.
        new GetAllCarListFormCache(1).start();
    }

    private void initViews() {
        carListView = (ListView) findViewById(R.id.carListView);
        listViewSetData();
        empty_layout = findViewById(R.id.empty_layout);
        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only the second fetch; progress shows only if the first fetch
                // failed, because isGetDataOk keeps its value.
                new GetAllCarList(2).start();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values let a recreated activity rebuild its query without rereading the
        // Intent or preferences.
        outState.putString("provinceName", provinceName);
        outState.putString("provinceNameTitle", provinceNameTitle);
        outState.putString("mHoldID", mHoldID);
    }

    private void listViewSetData() {
        carListView.setAdapter(listAdapter = new MyCommonAdapter<ListDataBean>(mContext, listDataBeans,
                R.layout.activity_carlist_item) {
            @Override
            public void convert(MyViewHolder holder, ListDataBean item) {
                holder.setText(R.id.carlistNameTv, item.getName());
                holder.setText(R.id.carlistTotalTv, item.getDeviceCount());
                TextView rightTextView = (TextView) holder.getView(R.id.carlistTotalTv);
                // Clears every compound drawable on the count view, so each row shows text only.
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            }
        });
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Drops pending messages; a thread still running may post later, and mDestroyed then makes
        // the handler ignore it.
        mHandler.removeCallbacksAndMessages(null);
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /* 初始化数据 */
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        spreferences = PosOnlineApp.pThis.getSharedPreferences("user", 0);
        // PreferenceUtil is initialised before its getString call below reads from it.
        PreferenceUtil.init(mContext);
        if (savedInstanceState == null) {
            provinceName = getIntent().getStringExtra("provinceName");
            provinceNameTitle = getIntent().getStringExtra("provinceNameTitle");
            // The default passed here is this.mHoldID, which is still unset and so null at this
            // point.
            mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", this.mHoldID);
            if (StringUtils.isEmpty(mHoldID)) {
                // When no last-selected holding is stored, this falls back to the user's own ID,
                // or "" if that is missing too.
                mHoldID = spreferences.getString("USERHOLDID", "");
            }
        } else {
            provinceName = savedInstanceState.getString("provinceName");
            provinceNameTitle = savedInstanceState.getString("provinceNameTitle");
            // mHoldID falls back to "" when the saved key is absent.
            mHoldID = savedInstanceState.getString("mHoldID", "");
        }
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    // 先从缓存加载数据 ,然后刷新数据
    private class GetAllCarListFormCache extends Thread {
        int formData;

        public GetAllCarListFormCache(int mformData) {
            formData = mformData;
        }

        @Override
        public void run() {
            super.run();
            // 先显示进度
            mHandler.sendEmptyMessage(1);
            // Blocking call on this worker thread; success requires a non-null bundle whose Result
            // is 1.
            Bundle bundle = ObjectList.getAllCarListToProvinceList(mHoldID, "2", provinceName, "0", formData);
            if (bundle != null && bundle.getInt("Result") == 1) {
                isGetDataOk = true;
                Message msg = new Message();
                msg.what = 3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else {
                isGetDataOk = false;
            }
            // Sent whether or not the fetch succeeded, so the second fetch always follows. For
            // example, if Result is 0, isGetDataOk becomes false, message 2 closes the dialog and
            // GetAllCarList reopens it.
            mHandler.sendEmptyMessage(2);
        }
    }

    private class GetAllCarList extends Thread {
        int formData;

        public GetAllCarList(int mformData) {
            formData = mformData;
        }

        @Override
        public void run() {
            super.run();
            // Reopens the progress dialog only when the first pass produced nothing.
            if (isGetDataOk == false) {
                mHandler.sendEmptyMessage(1);
            }
            Bundle bundle = ObjectList.getAllCarListToProvinceList(mHoldID, "2", provinceName, "0", formData);
            if (bundle != null && bundle.getInt("Result") == 1) {
                ListDataBean listDataBean = (ListDataBean) bundle.getSerializable("Entity");
                if (listDataBean != null) {
                    ArrayList<ListDataBean> listDataBeansTemp = listDataBean.getListDataBeans();
                    // Success needs a non-null entity with at least one item. A null or empty
                    // list, a null bundle or any other Result all end in message 4.
                    if (listDataBeansTemp != null && listDataBeansTemp.size() > 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mDestroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    // On success the first pass's message 3 is queued before this one, so its rows
                    // are already shown when the second fetch starts.
                    new GetAllCarList(2).start();
                    break;
                case 3:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    carListView.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ListDataBean listDataBean = (ListDataBean) bundle.getSerializable("Entity");
                        if (listDataBean != null) {
                            listDataBeans.clear();
                            listDataBeans = listDataBean.getListDataBeans();
                            // Swaps in the result's list and hands it to the adapter for display.
                            listAdapter.setDataList(listDataBeans);
                        }
                    }
                    break;
                case 4:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    // Any failed or empty result hides the list, including rows shown earlier by
                    // the first pass.
                    carListView.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
