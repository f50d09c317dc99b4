/*
 * Shows one province's entries as a list and opens the next level when an entry is tapped.
 * onCreate reads the province, the hold id and any saved state in initData, then binds an empty
 * adapter in initViews, then starts a worker thread. Every worker result goes back to the main
 * thread through mHandler as message codes 1 to 4. A first pass passes 1 to
 * ObjectList.getAllCarListToProvinceList and always ends with code 2, which starts a second pass
 * that passes 2, so the list is filled twice when both passes succeed. isGetDataOk, set by the
 * first pass, decides whether the second pass shows the progress dialog again.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.daibao.city.AllCityFragmentToXianActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProvinceCarlistListDaiBaoActivity extends MGBaseLoadingActivity implements View.OnClickListener{

    private Context mContext;
    private String mHoldID;
    private SharedPreferences spreferences;
    private MGProgressDialog mgProgressDialog;
    private ListView carListView;
    /**
     * Set by the first pass before it posts code 2, so its value is already decided when code 2
     * starts GetAllCarList, which reads it.
     */
    private boolean isGetDataOk;
    private View empty_layout;
    /**
     * Raised in onDestroy so that mHandler drops every later message, since worker threads may
     * still post after the views are gone.
     */
    private boolean mDestroyed;

    /**
     * Read from the intent key provinceName, or from saved state on recreation, and sent as the
     * region argument of each fetch.
     */
    public String provinceName;
    public String provinceNameTitle;
    private MyCommonAdapter<ListDataBean> listAdapter;

    /**
     * Starts empty and is replaced, not refilled, by code 3, so read it through this field rather
     * than keeping an old reference.
     */
    private ArrayList<ListDataBean> listDataBeans = new ArrayList<ListDataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlist_daibao_city);
        initData(savedInstanceState);
        initViews();

        // Starts the two-pass load; see mHandler code 2 for how the second pass follows.
        new GetAllCarListFormCache(1).start();
    }

    private void initViews() {

        carListView = (ListView) findViewById(R.id.carListView);
        empty_layout = findViewById(R.id.empty_layout);

        listViewSetData();

        //empty_layout
        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view runs only the second pass. It shows the dialog again
                // if the first pass had failed, and it ends in code 3 or 4.
                new GetAllCarList(2).start();
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving these three lets initData restore them without rereading the intent or the
        // preferences.
        outState.putString("provinceName", provinceName);
        outState.putString("provinceNameTitle", provinceNameTitle);
        outState.putString("mHoldID", mHoldID);
    }

    private void listViewSetData() {
        carListView.setAdapter(
                listAdapter = new MyCommonAdapter<ListDataBean>(mContext, listDataBeans, R.layout.activity_carlist_item) {
                    @Override
                    public void convert(MyViewHolder holder, ListDataBean item) {
                        holder.setText(R.id.carlistNameTv, item.getName());
                        holder.setText(R.id.carlistTotalTv, item.getDeviceCount());
                    }
                });

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards taps after code 3 has swapped in a new list, which may be shorter or
                // null.
                if (listDataBeans != null && position<listDataBeans.size()){
                    ListDataBean listDataBean = listDataBeans.get(position);
                    Intent intent = new Intent(mContext,AllCityFragmentToXianActivity.class);
                    // The next screen gets the entry's code under the provinceName key and the
                    // entry's name as its title.
                    intent.putExtra("provinceName",listDataBean.getCode());
                    intent.putExtra("provinceNameTitle",listDataBean.getName());
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * 获取所有车列表项（缓存）
     */
    private class GetAllCarListFormCache extends Thread{
        int formData;
        public GetAllCarListFormCache(int mformData){
            this.formData = mformData;
        }
        public void run() {
            super.run();

            // Code 1 shows the loading dialog before the blocking fetch.
            mHandler.sendEmptyMessage(1);
            Bundle bundle = ObjectList.getAllCarListToProvinceList(mHoldID,"1",provinceName,"0",formData);
            // Only a Result of 1 counts as success. A null bundle or any other result leaves the
            // list as it was.
            if (bundle != null && bundle.getInt("Result") == 1) {
                isGetDataOk = true;
                Message msg=new Message();
                msg.what=3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }else {
                isGetDataOk = false;
            }
            // Sent on both success and failure, after isGetDataOk is set, so the second pass
            // always runs once the first ends.
            mHandler.sendEmptyMessage(2);

        }
    }

    /**
     * 获取所有车列表项
     */
    private class GetAllCarList extends Thread{
        int formData;
        public GetAllCarList(int mformData){
            this.formData = mformData;
        }
        public void run() {
            super.run();

            // When the first pass already put data on screen, the refresh runs without showing the
            // dialog.
            if (!isGetDataOk) {
                mHandler.sendEmptyMessage(1);
            }
            Bundle bundle = ObjectList.getAllCarListToProvinceList(mHoldID,"1",provinceName,"0",formData);
            if (bundle != null && bundle.getInt("Result") == 1) {
                Message msg=new Message();
                msg.what=3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }else {
                // Code 4 replaces the list with the empty view, which the user can tap to retry.
                mHandler.sendEmptyMessage(4);
            }

        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Worker threads can still post after onDestroy; this check keeps such messages away
            // from dismissed views.
            if (mDestroyed) {
                return;
            }
            switch(msg.what)
            {
                case 1:
                    // Uses the one dialog created in initData. show is skipped if the dialog is
                    // already up, for example when code 1 arrives twice.
                    mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
                    if(!mgProgressDialog.isShowing()){
                        mgProgressDialog.show();
                    }
                    break;
                case 2:
                    if(mgProgressDialog != null && mgProgressDialog.isShowing()){
                        mgProgressDialog.dismiss();
                    }

                    // Second pass, passing 2. It is started only here and from the empty view
                    // click.
                    new GetAllCarList(2).start();
                    break;

                case 3:
                    if(mgProgressDialog != null && mgProgressDialog.isShowing()){
                        mgProgressDialog.dismiss();
                    }
                    carListView.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    Bundle bundle=msg.getData();
                    if (bundle!=null) {
                        // The result arrives as a serializable ListDataBean under the key Entity,
                        // and its nested list holds the rows.
                        ListDataBean listDataBean=(ListDataBean) bundle.getSerializable("Entity");
                        if(listDataBean!=null){
                            // The old list is emptied, then the field points to the new list,
                            // which is handed to the adapter.
                            listDataBeans.clear();
                            listDataBeans=listDataBean.getListDataBeans();
                            listAdapter.setDataList(listDataBeans);
                        }
                    }

                    break;
                case 4:
                    if(mgProgressDialog != null && mgProgressDialog.isShowing()){
                        mgProgressDialog.dismiss();
                    }
                    carListView.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);  //统计时长
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);   //统计时长
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Removes pending messages; anything posted later is dropped by the mDestroyed check.
        mHandler.removeCallbacksAndMessages(null);
        if(mgProgressDialog != null && mgProgressDialog.isShowing()){
            mgProgressDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        spreferences = PosOnlineApp.pThis.getSharedPreferences("user",MODE_PRIVATE);
        PreferenceUtil.init(mContext);
        // Constructed before any fetch thread starts; the instance itself is not kept.
        new ObjectList("",mContext);
        if(savedInstanceState == null){
            provinceName = getIntent().getStringExtra("provinceName");
            provinceNameTitle = getIntent().getStringExtra("provinceNameTitle");
            // The hold id comes from the PreferenceUtil key my_mLastSelectedHoldId first. When
            // that is empty, it falls back to USERHOLDID in the user preferences.
            mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId",mHoldID);
            if(StringUtils.isEmpty(mHoldID)){
                mHoldID = spreferences.getString("USERHOLDID","");
            }
        }else{
            provinceName = savedInstanceState.getString("provinceName");
            provinceNameTitle = savedInstanceState.getString("provinceNameTitle");
            mHoldID = savedInstanceState.getString("mHoldID", "");
        }
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }





}
