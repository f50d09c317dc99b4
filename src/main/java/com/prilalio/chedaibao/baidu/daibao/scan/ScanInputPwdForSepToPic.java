/*
 * Shows the recorded installation of a scanned device and lets the user remove it. On creation,
 * the device, vehicle, user and hold IDs come from saved state or stored preferences. The views
 * are then bound, and a QueryObjectInstall thread fetches the install record. Its result arrives
 * on mHandler, which fills the location, time and photo grid, and tapping a photo opens it alone.
 * Once a reason is typed, the remove button asks for confirmation and starts an UninstallDevice
 * thread, whose outcome also comes back through mHandler as a toast; on success the screen closes.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.VehicleSepBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.AsyncImageView;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ScanInputPwdForSepToPic extends MGBaseActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file from which initData reads the logged-in user ID under the
     * key USERID.
     */
    public static final String PREFERENCES_NAME = "user";
    private MyClearEditView chai_reaion_edit;
    private MyClearEditView chai_person_edit;
    private EditText load_location_edit;
    private EditText load_time_edit;
    private GridAdapterChai gridAdapterChai;
    private GridView noScrollgridview;
    /**
     * Install record to look up and remove. It is restored from saved state or the preference key
     * scan_objectID_chai, and passed to both worker threads.
     */
    private String objectID;

    private Animation shakeAnim;
    /**
     * Copy of the record's image URLs, used by the grid's click listener. It stays null until a
     * query succeeds, so taps before then are ignored.
     */
    private List<String> imageListTemp;
    private MGProgressDialog mgProgressDialog;
    private String mUserName;
    private String holdID;

    private Context mContext;
    private String userId;
    /**
     * Vehicle the device is attached to. The string "0" blocks removal and shows the
     * already-removed dialog instead.
     */
    private String chai_vehicleBeanID;

    /**
     * initViews must run before the query thread starts, because a successful result posted to
     * mHandler writes into the grid adapter and the location and time fields that initViews
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_chai_commit);
        initData(savedInstanceState);
        initViews();
        new QueryObjectInstall(objectID).start();

    }

    private void initViews() {
        TextView titleNameTv = findViewById(R.id.ab_title);
        titleNameTv.setText(getString(R.string.chai_device));

        load_location_edit = (EditText) findViewById(R.id.load_location_edit);

        load_time_edit = (EditText) findViewById(R.id.load_time_edit);

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(0)); // 取消GridView默认的黄色背景
        gridAdapterChai = new GridAdapterChai(mContext);
        noScrollgridview.setAdapter(gridAdapterChai);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Ignores taps before imageListTemp is filled or beyond its size. Both the grid
                // and this list are filled from the same query result in mHandler case 2.
                if (imageListTemp == null || position >= imageListTemp.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, ScanShowPic.class);
                // Passes only the single tapped URL, not the whole list, to the viewer.
                intent.putExtra("imageListUrl", imageListTemp.get(position));
                startActivity(intent);

            }
        });
        // Shake animation that flags an empty reason field in onClick.
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);


        chai_reaion_edit = (MyClearEditView) findViewById(R.id.chai_reaion_edit);
        chai_person_edit = (MyClearEditView) findViewById(R.id.chai_person_edit);


    }


    /**
     * Resolves the IDs the screen works on. After a recreation, the values stored by
     * onSaveInstanceState win. Otherwise the user ID comes from the user preferences file, the
     * object and vehicle IDs from PreferenceUtil, and the hold ID from the app-wide last
     * selection.
     */
    private void initData(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // mContext must be set before PreferenceUtil.init and before the adapter and progress
        // dialog are built with it.
        mContext = this;
        PreferenceUtil.init(mContext);

        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            objectID = savedInstanceState.getString("objectIDTemp");
            chai_vehicleBeanID = savedInstanceState.getString("chai_vehicleBeanID");
            holdID = savedInstanceState.getString("mholdID");
        } else {
            userId = sharedPreferences.getString("USERID", "");
            objectID = PreferenceUtil.getString("scan_objectID_chai", "");
            chai_vehicleBeanID = PreferenceUtil.getString("chai_vehicleBeanID", "");
            holdID = PosOnlineApp.mLastSelectedHoldId;
        }
        // The user name is read from PreferenceUtil on every creation, so it is not part of the
        // saved state.
        mUserName = PreferenceUtil.getString("musername", "");
        MyLogUtil.D("已安装设备信息objectId++  " + objectID + " ++++ 车辆ID++  " + chai_vehicleBeanID + "  ++  登录++ " + mUserName);

        // One progress dialog is shared by the query and the removal; mHandler shows it and
        // dismisses it.
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    /**
     * Keys here must match those read back in initData, such as objectIDTemp and mholdID, or the
     * recreated screen reads null for them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userId", userId);
        outState.putString("objectIDTemp", objectID);
        outState.putString("chai_vehicleBeanID", chai_vehicleBeanID);
        outState.putString("mholdID", holdID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reports the session pause to Umeng analytics, paired with the resume report in onResume.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Built while the activity is constructed, so it runs on the main thread and turns
     * worker-thread codes into UI changes. Codes 1 and 4 show the progress dialog with a loading
     * or removing message, 2 fills the screen from a query result, and 3 reports no record. Code 5
     * reports success and closes, 6 reports a removal failure, and 10 shows the already-removed
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle mBundlemsg = msg.getData();
                    // Prefers the server's Reason text when the failure bundle carries a non-empty
                    // one. A null bundle from the request falls to the generic failure toast.
                    if (mBundlemsg != null && !StringUtils.isEmpty(mBundlemsg.getString("Reason"))) {
                        Toast.makeText(mContext, mBundlemsg.getString("Reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.chai_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    mgProgressDialog.setMessage(getString(R.string.request_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        VehicleSepBean vehicleSepBean = (VehicleSepBean) bundle.getSerializable("vehicleSepBean");
                        if (vehicleSepBean != null) {
                            // A fresh list each time keeps the click listener's copy separate from
                            // the list handed to the adapter.
                            imageListTemp = new ArrayList<String>();

                            imageListTemp.addAll(vehicleSepBean.getImaLists());
                            upDateUIByData(vehicleSepBean.getImaLists(), vehicleSepBean);
                        } else {
                            Toast.makeText(mContext, getString(R.string.check_noresource), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.check_noresource), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, getString(R.string.check_noresource), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    mgProgressDialog.setMessage(getString(R.string.chai_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 5:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, getString(R.string.chai_success), Toast.LENGTH_SHORT).show();
                    // Success closes the screen; the worker has already cleared the stored object
                    // and vehicle IDs before posting code 5.
                    ScanInputPwdForSepToPic.this.finish();
                    break;
                case 10:
                    showDialogHasTitleNoDevice(mContext, "该设备已经被拆除过了！");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows a non-cancelable message dialog whose single confirm button dismisses it and closes
     * the activity. mHandler uses it for code 10.
     */
    public void showDialogHasTitleNoDevice(Context mContext, String data) {
        TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
        alertText.setText(data);
        alertText.setTextColor(Color.BLACK);
        new SimpleDialogBuilder(mContext)
                .setContentView(alertText)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ScanInputPwdForSepToPic.this.finish();
                            }
                        })
                .create().show();
    }


    /**
     * Replaces the grid contents only for a non-empty image list, so an empty result leaves the
     * grid as it was. Location and creation time are written from the bean in every case.
     */
    private void upDateUIByData(List<String> imaLists, final VehicleSepBean vehicleSepBean) {
        if (imaLists != null && imaLists.size() > 0) {
            gridAdapterChai.setData(imaLists);
        }

        load_location_edit.setText(vehicleSepBean.Position);
        load_time_edit.setText(vehicleSepBean.CreateTime);

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The remove button needs a non-blank reason: a reason of only
        // spaces trims to empty, shows the toast and shakes the field instead of asking for
        // confirmation.
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                this.finish();
                break;
            case R.id.btn_chai:
                if (StringUtils.isEmpty(chai_reaion_edit.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入拆机原因", Toast.LENGTH_LONG).show();
                    chai_reaion_edit.startAnimation(shakeAnim);
                } else {
                    showDialogHasTitleNoDevice(mContext);
                }
                break;

            case R.id.scanViewLayout:
            case R.id.scanView:
                // Opens the scanner in scan mode with an empty IMEI; request code 1 identifies its
                // result.
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                openCameraIntent.putExtra("mscanView", true);
                openCameraIntent.putExtra("mInputImei", "");
                startActivityForResult(openCameraIntent, 1);

                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog for removal. Confirming either posts code 10 when the vehicle ID is "0",
     * or starts UninstallDevice with the untrimmed reason text. The negative button only dismisses
     * the dialog.
     */
    public void showDialogHasTitleNoDevice(Context mContext) {
        TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
        alertText.setText(getString(R.string.chai_device_confirm));
        alertText.setTextColor(Color.BLACK);
        new SimpleDialogBuilder(mContext)
                .setContentView(alertText)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MyLogUtil.D("拆除设备对应的车辆vehicleIDTemp=  " + chai_vehicleBeanID + " ++ objectID=   " + objectID);
                                if (chai_vehicleBeanID.equals("0")) {
                                    // 车辆ID为0时不允许拆机
                                    mHandler.sendEmptyMessage(10);

                                } else {
                                    new UninstallDevice(objectID, chai_vehicleBeanID, userId,
                                            chai_reaion_edit.getText().toString(), mUserName, holdID).start();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no_chai), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * Runs the removal request off the main thread. All inputs are copied into fields when the
     * thread is constructed, so it uses the reason text read at confirmation.
     */
    private class UninstallDevice extends Thread {

        String objectID;
        String vehicleId;
        String loginID;
        String reason;
        String loginName;
        String holdID;

        // 拆除设备objectID	string	ObjectList 实体ID
        // vehicleId	string	ObjectList 实体对应的车辆ID
        // loginID	string	登录用户ID
        // reason	string	拆除设备理由
        // loginName	string	登录用户名


        public UninstallDevice(String objectID, String vehicleId, String loginID, String reason, String loginName, String holdID) {
            this.objectID = objectID;
            this.vehicleId = vehicleId;
            this.loginID = loginID;
            this.reason = reason;
            this.loginName = loginName;
            this.holdID = holdID;
        }

        @Override
        public void run() {
            super.run();
            // Code 1 shows the progress dialog with the loading message before the blocking
            // request.
            mHandler.sendEmptyMessage(1);
            Bundle bundle = ObjectList.uninstallDevice(objectID, vehicleId, loginID, reason, loginName, holdID);
            // A missing bundle counts as Result 0, so a failed request takes the failure path with
            // no Reason. For example, Result 1 clears the stored IDs and posts 5, while any other
            // value posts 6 with the bundle attached.
            int mtag = bundle != null ? bundle.getInt("Result") : 0;
            if (mtag == 1) {
                // Clearing these keys means a later fresh launch reads empty IDs from
                // PreferenceUtil instead of the removed device's IDs.
                PreferenceUtil.commitString("scan_objectID_chai", "");
                PreferenceUtil.commitString("chai_vehicleBeanID", "");
                mHandler.sendEmptyMessage(5);
            } else {
                Message mes = new Message();
                mes.what = 6;
                mes.setData(bundle);
                mHandler.sendMessage(mes);
            }

        }

    }


    /**
     * Fetches the install record for its own objectID and the outer chai_vehicleBeanID. Result 1
     * forwards the whole bundle as code 2, where the handler reads vehicleSepBean; any other
     * result, including a null bundle, posts 3.
     */
    private class QueryObjectInstall extends Thread {


        String objectID;

        public QueryObjectInstall(String objectID) {

            this.objectID = objectID;
        }

        @Override
        public void run() {
            super.run();
            mHandler.sendEmptyMessage(1);
            MyLogUtil.D("拆除设备对应的车辆vehicleIDTemp=  " + chai_vehicleBeanID + " ++ objectID=   " + objectID);

            Bundle bundle = ObjectList.queryObjectInstall(objectID, chai_vehicleBeanID);

            int result = bundle != null ? bundle.getInt("Result") : 0;
            if (result == 1) {

                Message msg = new Message();
                msg.what = 2;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(3);
            }
        }
    }


    @SuppressLint("HandlerLeak")
    public class GridAdapterChai extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String> vehicleSepBeans;

        public GridAdapterChai(Context context) {
            inflater = LayoutInflater.from(context);
            vehicleSepBeans = new ArrayList<String>();
        }

        /**
         * Empties the current list, then keeps a reference to the given list itself rather than a
         * copy, and refreshes the grid.
         */
        public void setData(List<String> vehicleSepBeans) {
            this.vehicleSepBeans.clear();
            this.vehicleSepBeans = vehicleSepBeans;
            notifyDataSetChanged();
        }

        public int getCount() {

            return vehicleSepBeans.size();
        }

        public String getItem(int position) {
            return vehicleSepBeans.get(position);
        }

        /**
         * Every item reports id 0; the click listener uses the position, not this id.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled cells through the ViewHolder stored in the view's tag, so the image view
         * is looked up once per cell. A position out of range or a null URL shows the logo with no
         * source; otherwise the URL loads over the loading background.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chaiji_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (AsyncImageView) convertView.findViewById(R.id.item_chai_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            if (position < getCount() && getItem(position) != null) {
                holder.image.setImage(getItem(position), R.drawable.loading_bg);

            } else {

                holder.image.setImage(null, R.drawable.logo);
            }
            return convertView;
        }

        /**
         * listview 优化
         */
        public class ViewHolder {
            /**
             * Image view found once when a cell is inflated and reused whenever that cell is
             * recycled.
             */
            public AsyncImageView image;

        }

    }
}
