/*
 * Runs a scan-and-lookup screen for a device IMEI: it gets the IMEI from a scanner activity or
 * from a stored scan flag, fetches the device's base info on a background thread, and shows it.
 * The worker thread GetBaseInfoByImei posts messages 11 and 12 to mHandler, which runs on the main
 * thread, shows or hides the progress dialog, copies the result into fields and preferences, and
 * enables or disables the commit button. initData must run in onCreate before any lookup, because
 * the handler uses mContext and mgProgressDialog. Commit checks a login flag and two non-empty
 * fields, then opens ScanInputPwdForSep.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class ScanInputImeiForSep extends MGBaseLoadingActivity implements
        View.OnClickListener {
    private String userId;
    private Context mContext;

    /**
     * Filled only from a successful lookup in message 12; of these, objectID and bindVehicleid are
     * also written to preferences.
     */
    private String objectID, cityName, mvehshell, mvehregcode, mvehsos, mveheng, mvehcode, drivecode, bindVehicleid;
    // 设备id输入框
    private TextView mInputImeiAutoComplete;

    private TextView upUserTv;
    private MyClearEditView deviceStyleTv;
    private MyClearEditView simTv;
    private MyClearEditView carNoTv;

    private Button btn_commit;

    private EditText load_location_edit;
    private MGProgressDialog mgProgressDialog;

    public static final String PREFERENCES_NAME = "user";

    /**
     * Built during field initialisation on the main thread, so it uses the main Looper and every
     * message from GetBaseInfoByImei is handled on the UI thread. Codes: 11 lookup started, 12
     * lookup result, 13 submitting, 2 submit success, 1 plain dismiss, 3 submit failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 11:// 开始请求
                    mgProgressDialog.setMessage("获取信息中...");

                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }

                    break;
                case 12:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }

                    Bundle result = msg.getData();
                    // The bundle from ObjectList.getDeviceBaseInfo carries "Result" equal to 1 on
                    // success, with the bean under "Entity"; any other value takes the failure
                    // branch.
                    if (result.getInt("Result") == 1) {
                        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) result
                                .getSerializable("Entity");
                        objectID = deviceInfoBean.objectid;// 设备id
                        cityName = deviceInfoBean.cityname;// 城市名称
                        mvehshell = deviceInfoBean.vehshell;
                        mvehregcode = deviceInfoBean.vehcode;
                        mvehsos = deviceInfoBean.vehsos;
                        mveheng = deviceInfoBean.veheng;
                        mvehcode = deviceInfoBean.vehregcode;
                        drivecode = deviceInfoBean.drivecode;
                        bindVehicleid = deviceInfoBean.bindVehicleid;

                        // Saved in preferences so the bound vehicle id and device id outlive this
                        // activity.
                        PreferenceUtil.commitString("chai_vehicleBeanID", bindVehicleid);
                        PreferenceUtil.commitString("scan_objectID_chai", objectID);

                        // The commit button is orange and enabled only after a successful lookup,
                        // and grey and disabled after a failed one.
                        btn_commit.setBackgroundColor(Color.rgb(240, 176, 84));
                        btn_commit.setEnabled(true);

                        refreshUi(deviceInfoBean);
                    } else {
                        btn_commit.setBackgroundColor(Color.GRAY);
                        btn_commit.setEnabled(false);
                        if (result != null) {

                            String errorMsg = result.getString("Reason");
                            // An empty or missing "Reason" falls back to the generic not-found
                            // message.
                            if (StringUtils.isEmpty(errorMsg)) {

                                showDialog("没找到相关信息");
                            } else {
                                showDialog(errorMsg);
                            }
                        }
                    }

                    break;
                case 13:
                    mgProgressDialog.setMessage("提交中...");

                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;

                case 2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();

                    // After a success toast it opens the password screen and finishes this one, so
                    // Back does not return here.
                    Intent intent2 = new Intent(mContext,
                            ScanInputPwdForSep.class);

                    ScanInputImeiForSep.this.startActivity(intent2);
                    ScanInputImeiForSep.this.finish();
                    break;
                case 1:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case 3: // 返回失败原因
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    if (bundle != null
                            && !(StringUtils.isEmpty(bundle.getString("Reason")))) {
                        // A reason containing the no-permission phrase is replaced with a fixed
                        // message; any other non-empty reason is shown as is, and an empty one
                        // gives the generic failure toast.
                        if(bundle.getString("Reason").contains("无权操作该设备")) {
                            Toast.makeText(mContext, "抱歉，您无权操作该设备", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, bundle.getString("Reason"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daibao_scan);
        initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mInputImeiAutoComplete = (TextView) findViewById(R.id.imeiText);
        upUserTv = (TextView) findViewById(R.id.upUserTv);
        deviceStyleTv = (MyClearEditView) findViewById(R.id.deviceStyleTv);
        deviceStyleTv.setEnabled(false);
        simTv = (MyClearEditView) findViewById(R.id.simTv);
        simTv.setEnabled(false);
        carNoTv = (MyClearEditView) findViewById(R.id.carNoTv);
        carNoTv.setEnabled(false);

        btn_commit = (Button) findViewById(R.id.btn_commit);

    }

    private void initData(Bundle savedInstanceState) {

        SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        mContext = this;
        PreferenceUtil.init(mContext);
        // On recreation the id comes from the saved state; otherwise it is read from the "user"
        // preferences under "USERID", and defaults to an empty string.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        } else {
            userId = spx.getString("USERID", "");
        }

        mgProgressDialog = new MGProgressDialog(mContext);

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored here so the block in initData can restore it after the activity is recreated.
        savedInstanceState.putString("userId", userId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick; the scanner returns
        // the IMEI in the "result" extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                String tempImei = data.getExtras().getString("result");
                MyLogUtil.D("扫描获取IMei ##  " + tempImei);

                mInputImeiAutoComplete.setText(tempImei);

                // The lookup runs on its own thread and reports back only through mHandler.
                GetBaseInfoByImei getBaseInfoByImei = new GetBaseInfoByImei(
                        userId, tempImei);
                getBaseInfoByImei.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // onActivityResult is delivered before onResume, so the IMEI set there is cleared here at
        // first; the later message 12 refills every field through refreshUi on success.
        mInputImeiAutoComplete.setText("");
        upUserTv.setText("");
        deviceStyleTv.setText("");
        carNoTv.setText("");
        simTv.setText("");


        // When "CaptureChaiTAG" is set, the IMEI comes from the stored "CaptureTAG" preference
        // instead of an activity result.
        boolean captureChaiTAG = PreferenceUtil.getBoolean("CaptureChaiTAG", false);
        MyLogUtil.D("onResume++ 接口请求     captureChaiTAG ##  " + captureChaiTAG);

        if (captureChaiTAG) {

            String tempImei = PreferenceUtil.getString("CaptureTAG", "");
            MyLogUtil.D("onResume++ 接口请求    扫描获取IMei ##  " + tempImei);

            mInputImeiAutoComplete.setText(tempImei);
            GetBaseInfoByImei getBaseInfoByImei = new GetBaseInfoByImei(
                    userId, tempImei);
            getBaseInfoByImei.start();
        }

        // Both flags are cleared on every resume, so a stored scan triggers a lookup only once.
        PreferenceUtil.commitBoolean("CaptureChaiTAG", false);
        PreferenceUtil.commitBoolean("CaptureWeiHuTAG", false);


    }

    /**
     * 刷新显示界面
     */
    private void refreshUi(DeviceInfoBean deviceInfoBean) {

        MyLogUtil.D("扫描获取IMei ##  " + deviceInfoBean.imei + "  @@@  " + deviceInfoBean.parentuser + " ++++  " + deviceInfoBean.vehname);

        // The IMEI field is overwritten with the value the server returned, not the scanned text.
        mInputImeiAutoComplete.setText(deviceInfoBean.imei);
        upUserTv.setText(deviceInfoBean.parentuser);//上级用户
        deviceStyleTv.setText(deviceInfoBean.mdtname);//设备型号
        carNoTv.setText(deviceInfoBean.vehname);//车牌号
        simTv.setText(deviceInfoBean.vehsim);//SIM卡号

    }

    private void showDialog(String msg) {
        ViewHelper.showDialogHasTitleNoDevice(mContext, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Covers both back and scan clicks, dispatched by view id.
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.scanViewLayout:
            case R.id.scanView:
                // The old device details are cleared before scanning so stale values don't show if
                // the new lookup fails. The current IMEI text is passed to the scanner as
                // "mInputImei".
                upUserTv.setText("");
                deviceStyleTv.setText("");
                carNoTv.setText("");
                simTv.setText("");


                Intent intent = new Intent(ScanInputImeiForSep.this,
                        CaptureActivity.class);
                intent.putExtra("mscanView", true);
                intent.putExtra("mInputImei", mInputImeiAutoComplete
                        .getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commit:
                // When "login_trigger" is true, commit is refused with a long toast and nothing
                // else runs.
                boolean login_trigger = PreferenceUtil.getBoolean(
                        "login_trigger", false);
                if (login_trigger) {
                    Toast.makeText(mContext,
                            getString(R.string.sorry_operator),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isInputOver()) {
                    return;
                }
                // Unlike message 2, this opens the password screen without finishing the current
                // one.
                Intent intent2 = new Intent(mContext,
                        ScanInputPwdForSep.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Checks the IMEI field first and then the SIM field, shows a toast for the first empty one,
     * and returns true only when both hold text. simTv is filled only by refreshUi, so a blank SIM
     * from the server also blocks commit.
     */
    private boolean isInputOver() {
        if (StringUtils.isEmpty(mInputImeiAutoComplete.getText().toString())) {
            Toast.makeText(mContext, "请输入完整的IMEI号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmpty(simTv.getText().toString())) {
            Toast.makeText(mContext, "请输入SIM卡号", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * @desc 根据输入的imei获取基本信息
     */
    private class GetBaseInfoByImei extends Thread {

        String mUid;
        String mImei;

        public GetBaseInfoByImei(String uid, String imei) {
            mUid = uid;
            mImei = imei;
        }

        @Override
        public void run() {
            super.run();
            // 开始请求
            mHandler.sendEmptyMessage(11);

            Bundle bundle = ObjectList.getDeviceBaseInfo(mUid, mImei);
            // Message 12 is sent whatever the outcome; the handler tells success from failure only
            // by the bundle's "Result" key.
            Message msg = new Message();
            msg.what = 12;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }


}
