/*
 * Runs the device-registration screen: a scanned IMEI is looked up, the returned device details
 * fill the form, and a commit first uploads vehicle information and then binds that vehicle to the
 * device. Control runs from onClick to CaptureActivity, back through onActivityResult, and into a
 * chain of worker threads. Each thread posts numbered messages to mHandler, which updates the
 * views on the main thread and starts the next thread. Fields set by one message, mainly objectID,
 * mHoldId and vehicleAddId, are read by later steps, so the scan must succeed before commit sends
 * meaningful IDs.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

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
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.uppic.PublishedFixActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.ViewHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫码录入设备：扫描IMEI号自动获取设备信息，
 * 然后提交车辆信息，并进行车辆与设备的绑定。
 */

public class ScanInputImeiActivity extends MGBaseActivity implements View.OnClickListener {

    /**
     * Holds the IMEI, set by the scan result and again by refreshUi; it is read by isInputOver, by
     * showDialog's fallback text, and is passed back to CaptureActivity as "mInputImei".
     */
    private TextView mInputImeiAutoComplete;  //输出有输入状态的文本

    private Context mContext;

    public static final String PREFERENCES_NAME = "user";

    /**
     * Stays "0" until a successful lookup copies the device's holdid; commit sends it as the
     * holdId of the vehicle upload.
     */
    private String mHoldId = "0";//上班标志符

    private String userId, mUserName;

    /**
     * Device object ID from the last successful lookup; it is sent in both the vehicle upload and
     * the bind, and forwarded to PublishedFixActivity.
     */
    private String  objectID;

    private MGProgressDialog mgProgressDialog;

    private TextView upUserTv; //设备的 父级
    private MyClearEditView carNoTv;     //车牌号
    private MyClearEditView deviceStyleTv;  //设备型号
    private MyClearEditView simTv;      //SIM卡号
    private Button btn_commit;       //提交按钮
    private EditText load_location_edit;
    /**
     * Copied from the lookup result in message 12; the failure branches clear only the visible
     * fields, so these keep values from an earlier scan.
     */
    private String cityName, mvehshell, mvehregcode, mvehsos, mveheng, mvehcode, drivecode;
    /**
     * Vehicle passed in the "vehicleBean" intent extra; it may be null, in which case commit sends
     * null codes and vehicle ID "0".
     */
    private VehicleBean vehicleBean;
    /**
     * vehicleId comes from the IMEI lookup and is only logged; vehicleAddId is chosen in message
     * 22 and is the ID handed to the next screen.
     */
    private String vehicleId, vehicleAddId;  //区分搜索 和 添加 的车辆id

    /**
     * Created when the activity is constructed, so messages from the worker threads are handled on
     * the main thread. Codes: 11 and 13 show progress, 12 delivers the lookup, 22 means the
     * vehicle upload succeeded, 2 means success, 3 and 33 mean failure, and 1 dismisses progress.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 取消对话框
                    if (null != mgProgressDialog && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;

                // Reuses the one progress dialog; only its message changes between fetching (11)
                // and updating (13).
                case 11:// 获取数据
                    mgProgressDialog.setMessage(getString(R.string.get_data_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 12://处理IMEI获取设备
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle result = msg.getData();
                    // Any result other than 1 goes to the else branch, which shows the bundle's
                    // "Reason" text.
                    if (result != null && result.getInt("Result") == 1) {
                        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) result.getSerializable("Entity");
                        mHoldId = deviceInfoBean.holdid;
                        objectID = deviceInfoBean.objectid;
                        cityName = deviceInfoBean.cityname;
                        mvehshell = deviceInfoBean.vehshell;//地盘号
                        mvehregcode = deviceInfoBean.vehcode;
                        mvehsos = deviceInfoBean.vehsos;//sos号码
                        mveheng = deviceInfoBean.veheng; //引擎号
                        mvehcode = deviceInfoBean.vehregcode;
                        drivecode = deviceInfoBean.drivecode;//驾驶证号码
                        vehicleId = deviceInfoBean.vehicleId;//车辆ID
                        MyLogUtil.D("扫描到的ObjectID+++  " + objectID + " ++ 上传mHoldId=  " + mHoldId + "  ++车辆ID++  " + vehicleId);

                        // Only DeviceState 1 with isInstall false enables commit. Installed on
                        // this account means a fixed tip is shown; any other state means the
                        // server's BindMsg is shown.
                        if (deviceInfoBean.DeviceState == 1) {// 装机
                            if (deviceInfoBean.isInstall) {// 该IMEI已在本帐号装机
                                btn_commit.setBackgroundColor(Color.GRAY);
                                btn_commit.setEnabled(false);
                                upUserTv.setText("");
                                deviceStyleTv.setText("");
                                carNoTv.setText("");
                                simTv.setText("");

                                showDialog(getString(R.string.userd_tip));
                                return;
                            }
                            // Restoring the orange colour and enabling commit undoes the grey
                            // disabled state left by an earlier failed scan.
                            btn_commit.setBackgroundColor(Color.rgb(240, 176, 84));
                            btn_commit.setEnabled(true);

                            // 成功，刷新界面
                            refreshUi(deviceInfoBean);


                        } else {// 被占用
                            // Clears the fields so stale values from a previous device cannot be
                            // committed against this IMEI.
                            btn_commit.setBackgroundColor(Color.GRAY);
                            btn_commit.setEnabled(false);

                            upUserTv.setText("");
                            deviceStyleTv.setText("");
                            carNoTv.setText("");
                            simTv.setText("");

                            showDialog(deviceInfoBean.BindMsg);
                        }

                    } else {
                        // The lookup failed: commit is disabled the same way, and showDialog falls
                        // back to a "not found" text if Reason is empty.
                        btn_commit.setBackgroundColor(Color.GRAY);
                        btn_commit.setEnabled(false);

                        upUserTv.setText("");
                        deviceStyleTv.setText("");
                        carNoTv.setText("");
                        simTv.setText("");

                        showDialog(result.getString("Reason"));
                    }
                    break;


                // Sent first by each of the three upload threads, so progress shows while any
                // server update runs.
                case 13:// 更新数据
                    mgProgressDialog.setMessage(getString(R.string.update_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                // Final success of either the bind or the device-info upload. objectID and
                // vehicleAddId are handed on; vehicleAddId is still null here if message 22 never
                // ran.
                case 2:
                    // 提交成功，跳转到下一页面
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, PublishedFixActivity.class);
                    intent.putExtra("final_objectID", objectID);
                    intent.putExtra("final_vehicleAddId", vehicleAddId);
                    startActivity(intent);

                    break;
                case 3:// 失败
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    if (null != bundle && !StringUtils.isEmpty(bundle.getString("Reason"))) {
                        showDialog(bundle.getString("Reason"));
                    } else {
                        showDialog(getString(R.string.update_error));
                    }
                    break;
                // Handled the same way as 3 and kept separate only by code: 33 comes from the
                // bind, 3 from the uploads.
                case 33: //绑定车辆与设备失败
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundles = msg.getData();
                    if (null != bundles && !StringUtils.isEmpty(bundles.getString("Reason"))) {
                        showDialog(bundles.getString("Reason"));
                    } else {
                        showDialog(getString(R.string.update_error));
                    }
                    break;

                // Second stage of commit: the vehicle upload succeeded, and this decides which
                // vehicle ID to bind. The current text of the car-number and SIM fields is sent as
                // the object name and SIM.
                case 22: //车辆创建成功之后，进行提交，这里得到的状态说明车辆已经创建成功，得到车辆ID
                    Bundle bundleVehicleID = msg.getData();
                    String vehicleAddIdTemp = bundleVehicleID.getString("ResultVehicleID");

                    // With no vehicleBean the search ID becomes "0", which selects the new-vehicle
                    // branch below.
                    String carNoString = vehicleBean != null ? vehicleBean.carNameAndBelong : null;
                    String searchVeicleID = vehicleBean != null ? vehicleBean.vehicleid : "0";
                    String carNoStr = carNoTv.getText().toString().trim();
                    String simStr = simTv.getText().toString().trim();
                    MyLogUtil.D(" #############################################################33 ");
                    MyLogUtil.D(" 扫描到 ++ 需要提交 +++objectID=  " + objectID);
                    MyLogUtil.D(" 从新装搜索页面传过来的车辆ID+++  " + searchVeicleID);
                    MyLogUtil.D("  从接口 提交车辆信息接口返回的 车辆ID+++  " + vehicleAddIdTemp);
                    MyLogUtil.D("按扫描IMEI号返回的 的车辆ID vehicleId++ " + vehicleId);
                    MyLogUtil.D(" 从新装搜索页面传过来的车辆车牌号+++  " + carNoString);
                    MyLogUtil.D(" ++ 提交设备名称++ " + carNoStr + " +++提交SIM+++ " + simStr);
                    MyLogUtil.D(" #############################################################33 ");

                    // vehicleBean.vehicleid 为"0"是新添加的车辆，否则是搜索到的车辆
                    if (searchVeicleID.equals("0")) {
                        // New vehicle: the bind uses the ID returned by the vehicle upload.
                        // Example: bean vehicleid "0" and ResultVehicleID "5123" binds to "5123".
                        vehicleAddId = vehicleAddIdTemp;
                        MyLogUtil.D("++++直接使用  +++  提交车辆后返回的   的车辆ID++++  "  +  vehicleAddIdTemp);
                        // 进行车辆跟设备的绑定
                        new UpVehicleObject(objectID, carNoTv.getText().toString().trim(),
                                simTv.getText().toString().trim(),
                                vehicleAddIdTemp, userId, mUserName).start();
                    } else {

                        // Existing vehicle from search: its own ID is bound, and the returned ID
                        // is ignored.
                        vehicleAddId = searchVeicleID;
                        MyLogUtil.D("++++直接使用 ++++  搜索到的车辆ID++++  "  +  searchVeicleID);
                        new UpVehicleObject(objectID, carNoTv.getText().toString().trim(),
                                simTv.getText().toString().trim(),
                                searchVeicleID, userId, mUserName).start();

                    }


                    break;


                default:
                    break;
            }
        }
    };

    /**
     * initData runs before initViews so that mContext, the progress dialog and userId exist before
     * any view or handler code uses them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daibao_scan_activity);
        initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mInputImeiAutoComplete = (TextView) findViewById(R.id.imeiText);//扫描输入的有些状态的文本

        ((TextView) findViewById(R.id.ab_title)).setText(getString(R.string.scan_write));//标题

        upUserTv = (TextView) findViewById(R.id.upUserTv);// 父级
        deviceStyleTv = (MyClearEditView) findViewById(R.id.deviceStyleTv);
        simTv = (MyClearEditView) findViewById(R.id.simTv); // SIM卡号
        carNoTv = (MyClearEditView) findViewById(R.id.carNoTv); // 提交输入的车牌号
        btn_commit = (Button) findViewById(R.id.btn_commit);  // 提交按钮
    }

    /**
     * Sets mContext and initialises PreferenceUtil before the progress dialog and the user-name
     * read, both of which depend on them.
     */
    private void initData(Bundle savedInstanceState) {
        SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);//读取登录界面保存的SharedPreferences

        mContext = this;
        PreferenceUtil.init(mContext);
        mgProgressDialog = new MGProgressDialog(mContext);

        // After recreation the saved userId wins; otherwise it is read from the "user"
        // preferences, defaulting to "".
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        } else {
            userId = spx.getString("USERID", "");//获取userID
        }

        // The user name comes from PreferenceUtil, while userId comes from the activity's own
        // SharedPreferences.
        vehicleBean = (VehicleBean) getIntent().getSerializableExtra("vehicleBean");
        mUserName = PreferenceUtil.getString("musername", "");

        MyLogUtil.D(" 车辆与设备进行绑定  ++  登录++ " + mUserName);

    }

    /**
     * Keeps userId across recreation; initData reads it back under the same "userId" key.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userId", userId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Request code 1 matches the scan started in onClick. The IMEI is read from the "result" extra
     * and shown before the lookup thread starts, so showDialog can name it if the lookup fails.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                //扫描获取IMEI
                String tempImei = data.getExtras().getString("result");
                MyLogUtil.D("扫描获取IMei ##  " + tempImei);
                mInputImeiAutoComplete.setText(tempImei);
                //扫描IMEI进行完整设备信息获取
                new GetBaseInfoByImei(userId, tempImei).start();

            }
        }

    }

    /**
     * Uploads the full device and vehicle detail set in one call. On success it posts 2; otherwise
     * it posts 3 carrying the server bundle, which may be null.
     */
    private class UpBaseInfoByImei extends Thread {
        String mUid;
        String mImei;
        String sObjectId;
        String simNo;
        String mCarNo;
        String cityName;
        String mvehshell;
        String mvehregcode;
        String mvehsos;
        String mveheng;
        String mvehcode;
        String mdrivecode;


        public UpBaseInfoByImei(String uid, String imei, String objectId, String sim, String carNo, String mcityName,
                                String vehshell, String vehregcode, String vehsos, String veheng, String vehcode, String drivecode) {
            mUid = uid;
            mImei = imei;
            sObjectId = objectId;
            simNo = sim;
            mCarNo = carNo;
            cityName = mcityName;
            mvehshell = vehshell;
            mvehregcode = vehregcode;
            mvehsos = vehsos;
            mveheng = veheng;
            mvehcode = vehcode;
            mdrivecode = drivecode;
        }

        public void run() {
            super.run();
            mHandler.sendEmptyMessage(13);// 更新数据中

            // Blocking network call; it runs here because run() is on the worker thread.
            Bundle bundle = ObjectList.upDeviceBaseInfo(mUid, mImei, sObjectId, simNo, mCarNo, cityName, mvehshell,
                    mvehregcode, mvehsos, mveheng, mvehcode, mdrivecode);
            if (bundle != null && bundle.getInt("Result") == 1) {
                mHandler.sendEmptyMessage(2);// 成功
            } else { // 失败
                Message msg = new Message();
                msg.what = 3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 错误提示
    private void showDialog(String msg) {
        // A non-empty message is shown as is. An empty one becomes a not-found text around the
        // current IMEI; for example, IMEI text "123" gives "没找到123的相关信息".
        String tip;
        if (!StringUtils.isEmpty(msg)) {
            tip = String.format("%s", msg);
        } else {
            tip = String.format("%s%s%s", "没找到", mInputImeiAutoComplete.getText().toString(), "的相关信息");
        }
        ViewHelper.showDialogHasTitleNoDevice(mContext, tip);
    }

    /**
     * Fills the form from a lookup whose device may be installed. The car number and SIM stay
     * editable so the user can correct them before commit.
     */
    private void refreshUi(DeviceInfoBean deviceInfoBean) {
        MyLogUtil.D("扫描获取IMei ##  " + deviceInfoBean.imei + "  @@@  " + deviceInfoBean.parentuser + " ++++  " + deviceInfoBean.vehname);


        mInputImeiAutoComplete.setText(deviceInfoBean.imei);
        upUserTv.setText(deviceInfoBean.parentuser);
        deviceStyleTv.setText(deviceInfoBean.mdtname);


        carNoTv.setText(deviceInfoBean.vehname); //车牌号
        simTv.setText(deviceInfoBean.vehsim); //SIM卡号

        // 获取到数据之后更新 输入框光标到编辑框末尾
        carNoTv.setSelection(carNoTv.getText().toString().trim().length());
        // Uses the trimmed length, so with trailing spaces the cursor lands before them; for
        // example, "A123 " (length 5) puts it at 4. Trimming only shortens the text, so the index
        // stays in range.
        simTv.setSelection(simTv.getText().toString().trim().length());//输入框里面的修改光标
    }

    /**
     * Final step of commit: binds the device object to the chosen vehicle. It posts 2 on success
     * or 33 with the server bundle on failure.
     */
    private class UpVehicleObject extends Thread {
        String objectID;
        String objectName;
        String simNo;
        String VehicleID;
        String loginID;
        String loginName;

        public UpVehicleObject(String objectIDTemp, String objectNameTemp, String simNoTemp,
                               String vehicleIDTemp, String loginIDTemp, String loginNameTemp) {
            objectID = objectIDTemp;
            objectName = objectNameTemp;
            simNo = simNoTemp;
            VehicleID = vehicleIDTemp;
            loginID = loginIDTemp;
            loginName = loginNameTemp;
        }

        public void run() {
            super.run();

            mHandler.sendEmptyMessage(13);// 更新数据中

            // loginID is the userId and loginName is the user name read in initData.
            Bundle bundle = ObjectList.UpVehicleObjectByImeiBind(
                    objectID, objectName, simNo, VehicleID, loginID, loginName);
            if (bundle != null && bundle.getInt("Result") == 1) {
                mHandler.sendEmptyMessage(2);// 成功
            } else { // 失败
                Message msg = new Message();
                msg.what = 33;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * First step of commit: sends vehicle codes, the hold ID and the vehicle ID ("0" for a new
     * vehicle). Success forwards the response bundle in message 22, where ResultVehicleID is read.
     */
    private class UpVehicleInfoByImei extends Thread {
        String objectID;
        String vehTypeCode;
        String brandCode;
        String seriesCode;
        String engineCode;
        String shelfCode;
        String holdId;
        String vehiclename;
        String vehicleid;

        public UpVehicleInfoByImei(String objectIDTemp, String vehTypeCodeTemp, String brandCodeTemp,
                                   String seriesCodeTemp, String engineCodeTemp, String shelfCodeTemp,
                                   String holdIdTemp, String vehiclenameTemp, String vehicleidTemp) {
            objectID = objectIDTemp;
            vehTypeCode = vehTypeCodeTemp;
            brandCode = brandCodeTemp;
            seriesCode = seriesCodeTemp;
            engineCode = engineCodeTemp;
            shelfCode = shelfCodeTemp;
            holdId = holdIdTemp;
            vehiclename = vehiclenameTemp;
            vehicleid = vehicleidTemp;

        }

        public void run() {
            super.run();

            mHandler.sendEmptyMessage(13);// 更新数据中

            Bundle bundle = ObjectList.UpVehicleBaseInfo(objectID, vehTypeCode, brandCode,
                    seriesCode, engineCode,
                    shelfCode, holdId, vehiclename, vehicleid);

            // Success must use 22 rather than 2 so the bind runs before the next screen opens.
            if (bundle != null && bundle.getInt("Result") == 1) {
                Message msg = new Message();
                msg.what = 22; // 成功，进行车辆与设备的绑定
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else { // 失败
                Message msg = new Message();
                msg.what = 3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Looks up a device by user ID and IMEI.
     */
    private class GetBaseInfoByImei extends Thread {
        String mUid;  // 用户ID
        String mImei;  //设备IMEI

        public GetBaseInfoByImei(String uid, String imei) {
            mUid = uid;
            mImei = imei;
        }

        public void run() {
            super.run();

            mHandler.sendEmptyMessage(11);// 获取中

            // Message 12 is always posted, even when the bundle is null; the handler treats
            // anything without Result 1 as failure.
            Bundle bundle = ObjectList.getDeviceBaseInfo(mUid, mImei);
            Message msg = new Message();
            msg.what = 12;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The back button finishes the activity; the scan area and the IMEI text both open the
     * scanner; commit starts the two-step upload.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.scanView:
            case R.id.imeiText:
                // Passes the current IMEI to the scanner; the result returns to onActivityResult
                // under request code 1.
                Intent intent = new Intent(ScanInputImeiActivity.this, CaptureActivity.class);
                intent.putExtra("mscanView", true);//让扫描框显示在扫描界面上面
                intent.putExtra("mInputImei", mInputImeiAutoComplete.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commit:// 先提交车辆信息，成功后再绑定车辆与设备
                if (isInputOver()) {//如果为空提示；不空上传
                    // Uses the bean's vehicle ID when a vehicle was passed in, otherwise "0",
                    // which message 22 later treats as a new vehicle.
                    String vehicleid;
                    if (vehicleBean != null) {
                        vehicleid = vehicleBean.vehicleid;//首先获取车辆的id号码
                    } else {
                        vehicleid = "0";
                    }

                    MyLogUtil.D("提交安装车辆mHoldId+++  " + mHoldId);
                    boolean hasBean = vehicleBean != null;
                    MyLogUtil.D("提交安装车辆vehicleid+++  " + vehicleid + " ++TypeCode+ " + (hasBean ? vehicleBean.vehtypTypeCode : null) +
                            " ++bardnameCode++  " + (hasBean ? vehicleBean.bardnameCode : null) + " +++serieCode ++ " + (hasBean ? vehicleBean.vehserieCode : null));
                    // Every bean-derived argument falls back to null, so commit also works without
                    // a vehicleBean.
                    new UpVehicleInfoByImei(objectID, hasBean ? vehicleBean.vehtypTypeCode : null, hasBean ? vehicleBean.bardnameCode : null,
                            hasBean ? vehicleBean.vehserieCode : null, hasBean ? vehicleBean.enginecode : null, hasBean ? vehicleBean.shelfcode : null,
                            mHoldId, hasBean ? vehicleBean.carNameAndBelong : null, vehicleid).start();
                }
            break;

            default:
                break;
        }
    }

    /**
     * Checks only the IMEI and SIM fields, each with its own toast; the car number is not required
     * here.
     */
    private boolean isInputOver() {//考虑判断是否为""，并且弹出框
        if (StringUtils.isEmpty(mInputImeiAutoComplete.getText().toString())) {
            Toast.makeText(mContext, "请输入完整的IMEI号", Toast.LENGTH_SHORT).show();
            return false;

        } else if (StringUtils.isEmpty(simTv.getText().toString())) {
            Toast.makeText(mContext, "请输入SIM卡号", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }


}
