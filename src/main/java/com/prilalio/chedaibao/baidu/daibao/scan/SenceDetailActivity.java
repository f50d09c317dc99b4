/*
 * Shows one repair record and submits how it was handled on site. The record passed in the intent
 * starts a GetDetailInfo thread, whose result comes back to mHandler as message 1; refleshUI then
 * fills the fields, and the record is kept in waitDeviceBean. Clicking the four result buttons
 * sets radioIndex. Commit needs a non-empty handling opinion and a loaded waitDeviceBean; it
 * starts an UpSenceDetailInfo thread, whose result comes back as message 44 and closes the screen
 * on success. Messages 3 and 4 show the progress dialog before each network call, and messages 1
 * and 44 dismiss it.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.car.brand.util.PreferenceUtilSDK;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.AccessEnumBean;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.bean.WaitDeviceBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.umeng.analytics.MobclickAgent;

/**
 * 现场处理
 */
public class SenceDetailActivity extends MGBaseLoadingActivity implements View.OnClickListener {

    /**
     * Name of the private preferences file from which initData reads the logged-in user id under
     * the key "USERID".
     */
    public static final String PREFERENCES_NAME = "user";

    private Context mContext;
    /** 设备名称 */
    private MyClearEditView deviceNameTv;
    /** 车牌号 */
    private MyClearEditView vecialNumTv;

    /**
     * Full record returned by the detail request. It stays null until message 1 arrives with
     * Result 1 and a non-null Entity, and commit refuses to submit while it is null.
     */
    private WaitDeviceBean waitDeviceBean;

    /** 维修结果 */
    private RadioButton radioButtonNormal, radioButtonChange, radioButtonGoAway, radioButtonOther;

    /** 报修人 */
    private MyClearEditView reportPersionTv;
    /** 报修电话 */
    private MyClearEditView reportTelTv;
    /** 报修原因 */
    private MyClearEditView reportResonTv;
    /** 问题描述 */
    private MyClearEditView badDeviceDecTv;

    /** 报修时间 */
    private TextView reportTimeTv;

    // 处理意见
    private MyClearEditView detailAdviceEdit;

    /** 更新 进度条 */
    private MGProgressDialog mgProgressDialog;

    /**
     * Read from PreferenceUtil under "musername" (default "") and sent as LoginName on submit.
     */
    private String mUserName;

    /** 当前用户userid */
    private String userId;

    /** 动画 */
    private Animation shakeAnim;

    /** 获取传过来的详情 信息 */
    public WaitDetailDeviceBean waitDetailDeviceBean;

    /**
     * Selected repair result: 1 Normal, 2 Change, 3 GoAway, 0 Other. It starts at 1, so a commit
     * with no button clicked sends the RepairResult1 tag through getRepairResult.
     */
    private int radioIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. initData runs first so that
        // waitDetailDeviceBean is known before the fetch decision below.
        setContentView(R.layout.sence_detail);
        initData(savedInstanceState);
        initViews();
        // With no record in the intent no fetch starts, the fields stay empty, and commit later
        // shows the update-error toast because waitDeviceBean stays null.
        if (waitDetailDeviceBean != null) {
            new GetDetailInfo(waitDetailDeviceBean.RecID).start();
        }
    }

    private void initViews() {
        radioButtonNormal = (RadioButton) findViewById(R.id.radioButtonNormal);
        radioButtonChange = (RadioButton) findViewById(R.id.radioButtonChange);
        radioButtonGoAway = (RadioButton) findViewById(R.id.radioButtonGoAway);
        radioButtonOther = (RadioButton) findViewById(R.id.radioButtonOther);
        radioButtonNormal.setOnClickListener(this);
        radioButtonChange.setOnClickListener(this);
        radioButtonGoAway.setOnClickListener(this);
        radioButtonOther.setOnClickListener(this);

        deviceNameTv = (MyClearEditView) findViewById(R.id.deviceNameTv);
        vecialNumTv = (MyClearEditView) findViewById(R.id.vecialNumTv);
        reportPersionTv = (MyClearEditView) findViewById(R.id.reportPersionTv);
        reportTelTv = (MyClearEditView) findViewById(R.id.reportTelTv);
        reportResonTv = (MyClearEditView) findViewById(R.id.reportResonTv);
        badDeviceDecTv = (MyClearEditView) findViewById(R.id.badDeviceDecTv);
        reportTimeTv = (TextView) findViewById(R.id.reportTimeTv);
        detailAdviceEdit = (MyClearEditView) findViewById(R.id.detailAdviceEdit);
    }

    /**
     * Prepares shared state: preference helpers, user id, passed record, login name, progress
     * dialog and shake animation. The user id comes from saved state after recreation, otherwise
     * from preferences, and is "" if never stored.
     */
    private void initData(Bundle saveInstanceUtil) {
        SharedPreferences sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        mContext = this;
        PreferenceUtil.init(mContext);
        PreferenceUtilSDK.init(this);
        if (saveInstanceUtil != null) {
            // Reads the key written by onSaveInstanceState.
            userId = saveInstanceUtil.getString("userId");
        } else {
            userId = sp.getString("USERID", "");
        }
        // The same extra key is used by SentDetailFragmentTabHostScan when it builds this
        // activity's intent.
        waitDetailDeviceBean = (WaitDetailDeviceBean) getIntent().getSerializableExtra("waitDetailDeviceBean");
        MyLogUtil.D("传递过来的RECID  用于获取详细信息+++ ++  "
                + (waitDetailDeviceBean != null ? waitDetailDeviceBean.RecID : null));
        mUserName = PreferenceUtil.getString("musername", "");
        mgProgressDialog = new MGProgressDialog(mContext);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps userId across recreation so initData does not need to reread preferences.
        outState.putString("userId", userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    /**
     * Created on the UI thread during construction, so worker threads post here to touch views.
     * Codes 3 and 4 only change the dialog text and show it. Codes 1 and 44 dismiss it and handle
     * the request result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 获取详情
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle data = msg.getData();
                    // Success needs "Result" equal to 1 in the bundle. A missing key reads as 0
                    // and produces the failure toast.
                    if (data != null && data.getInt("Result") == 1) {
                        waitDeviceBean = (WaitDeviceBean) data.getSerializable("Entity");
                        // If Result is 1 but there is no Entity, nothing is shown and no toast
                        // appears.
                        if (waitDeviceBean != null) {
                            refleshUI(waitDeviceBean);
                        }
                    } else { // 获取失败
                        Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    // Posted by GetDetailInfo before its blocking call. If the dialog is already
                    // showing, only its text changes.
                    mgProgressDialog.setMessage(getString(R.string.get_data_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 4:
                    // Posted by UpSenceDetailInfo before the submit call.
                    mgProgressDialog.setMessage(getString(R.string.update_ing));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;

                case 44: {
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle dataCommit = msg.getData();
                    // Same rule as message 1: only Result 1 counts as success, and only success
                    // closes the screen. On failure the user stays and can retry.
                    if (dataCommit != null && dataCommit.getInt("Result") == 1) {
                        // 成功
                        Toast.makeText(mContext, getString(R.string.update_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else { // 提交失败
                        Toast.makeText(mContext, getString(R.string.update_error), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }

    };

    /**
     * Copies the record into the editable fields. On submit only the phone field and the handling
     * opinion are read back from the screen; the other submitted values come from waitDeviceBean
     * itself.
     */
    private void refleshUI(WaitDeviceBean waitDeviceBean) {
        deviceNameTv.setText(waitDeviceBean.ObjectName);
        vecialNumTv.setText(waitDeviceBean.VehicleName);
        reportPersionTv.setText(waitDeviceBean.ReportMan);
        reportTelTv.setText(waitDeviceBean.ReportPhone);
        reportResonTv.setText(waitDeviceBean.ReportReason);
        badDeviceDecTv.setText(waitDeviceBean.FaultDesc);
        reportTimeTv.setText(waitDeviceBean.ReportDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The handling opinion is mandatory. An empty value shakes the field and sends
                // nothing.
                if (StringUtils.isEmpty(detailAdviceEdit.getText().toString())) {
                    Toast.makeText(mContext, "请输入处理意见", Toast.LENGTH_LONG).show();
                    detailAdviceEdit.startAnimation(shakeAnim);
                } else {
                    // A null record means details never loaded, so there is no RecID or ObjectID
                    // to submit.
                    if (waitDeviceBean != null) {
                        // Values are captured now on the UI thread. Processor is the record's
                        // ReportMan. Contactor, address and release reason are empty. RepairType
                        // and OrderState are fixed enum tags, and FaultType is fixed at "3".
                        new UpSenceDetailInfo(
                                waitDeviceBean.RecID,// RecID
                                waitDeviceBean.ReportMan, // Processor,
                                "",// Contactor,
                                reportTelTv.getText().toString().trim(),// ContactorTel,
                                "",// ContactorAddress
                                StringUtils.getCurrentTimeToStr(),// ProcessTime ,
                                detailAdviceEdit.getText().toString().trim(), // ProcessContent,
                                userId, // LoginID
                                mUserName, // LoginName
                                "", // ReleaseReason
                                waitDeviceBean.ObjectID, // ObjectID
                                waitDeviceBean.VehicleID, // VehicleID
                                AccessEnumBean.RepairType0.getmIndexTag(), // RepairType 0
                                AccessEnumBean.OrderState5.getmIndexTag(), // OrderState 5
                                getRepairResult(radioIndex), // RepairResult
                                "3"// FaultType
                        ).start(); // 请求提交更新
                    } else {
                        Toast.makeText(mContext, getString(R.string.update_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Each result branch checks the clicked button, gives it the selected icon and the
            // others the normal icon, stores its index, and unchecks the other three by hand so
            // only one stays checked.
            case R.id.radioButtonNormal:
                radioButtonNormal.setChecked(true);
                radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
                radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioIndex = 1;
                radioButtonChange.setChecked(false);
                radioButtonGoAway.setChecked(false);
                radioButtonOther.setChecked(false);
                break;
            case R.id.radioButtonChange:
                radioButtonChange.setChecked(true);
                radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
                radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioIndex = 2;
                radioButtonNormal.setChecked(false);
                radioButtonGoAway.setChecked(false);
                radioButtonOther.setChecked(false);
                break;
            case R.id.radioButtonGoAway:
                radioButtonGoAway.setChecked(true);
                radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
                radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioIndex = 3;
                radioButtonNormal.setChecked(false);
                radioButtonChange.setChecked(false);
                radioButtonOther.setChecked(false);
                break;
            case R.id.radioButtonOther:
                radioButtonOther.setChecked(true);
                radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
                radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
                // Other maps to index 0, which getRepairResult turns into the RepairResult0 tag.
                radioIndex = 0;
                radioButtonNormal.setChecked(false);
                radioButtonChange.setChecked(false);
                radioButtonGoAway.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Worker that sends the handling result off the UI thread. All sixteen values are fixed at
     * construction, so edits made after commit are not sent.
     */
    private class UpSenceDetailInfo extends Thread {
        String RecID;
        String Processor ;
        String Contactor;
        String ContactorTel;
        String ContactorAddress;
        String ProcessTime ;
        String ProcessContent;
        String LoginID;
        String LoginName;
        String ReleaseReason;
        String ObjectID;
        String VehicleID;
        String RepairType;
        String OrderState;
        String RepairResult;
        String FaultType;

        public UpSenceDetailInfo(
                String RecIDTemp,
                String ProcessorTemp ,
                String ContactorTemp,
                String ContactorTelTemp,
                String ContactorAddressTemp,
                String ProcessTimeTemp ,
                String ProcessContentTemp,
                String LoginIDTemp,
                String LoginNameTemp,
                String ReleaseReasonTemp,
                String ObjectIDTemp,
                String VehicleIDTemp,
                String RepairTypeTemp,
                String OrderStateTemp,
                String RepairResultTemp,
                String FaultTypeTemp
        ) {

            RecID = RecIDTemp;
            Processor = ProcessorTemp;
            Contactor = ContactorTemp;
            ContactorTel = ContactorTelTemp;
            ContactorAddress = ContactorAddressTemp;
            ProcessTime = ProcessTimeTemp ;
            ProcessContent = ProcessContentTemp;
            LoginID = LoginIDTemp;
            LoginName = LoginNameTemp ;
            ReleaseReason = ReleaseReasonTemp ;
            ObjectID = ObjectIDTemp ;
            VehicleID = VehicleIDTemp ;
            RepairType = RepairTypeTemp;
            OrderState = OrderStateTemp;
            RepairResult = RepairResultTemp;
            FaultType = FaultTypeTemp;
        }

        @Override
        public void run() {
            super.run();
            // Shows the "updating" dialog through the handler, because this thread cannot touch
            // views.
            mHandler.sendEmptyMessage(4);
            // Blocking request. The returned bundle is forwarded unchanged as message 44, where
            // "Result" decides success.
            Bundle data = ObjectList.upDetailInfo(
                    RecID,
                    Processor,
                    Contactor,
                    ContactorTel,
                    ContactorAddress,
                    ProcessTime,
                    ProcessContent,
                    LoginID,
                    LoginName,
                    ReleaseReason,
                    ObjectID,
                    VehicleID,
                    RepairType,
                    OrderState,
                    RepairResult,
                    FaultType);
            android.os.Message msg = new android.os.Message();
            msg.what = 44;
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Worker that fetches one record by RecID and hands the bundle to the handler as message 1.
     */
    private class GetDetailInfo extends Thread {
        String recID;

        public GetDetailInfo(String recIDTemp) {
            recID = recIDTemp;
        }

        @Override
        public void run() {
            super.run();
            mHandler.sendEmptyMessage(3);
            // Blocking call. Its "Result" and "Entity" keys are read in the handler.
            final Bundle data = ObjectList.getFixDeviceDetail(recID);
            android.os.Message msg = new android.os.Message();
            msg.what = 1;
            msg.setData(data);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Maps radioIndex to the tag sent as RepairResult. For example, after the GoAway button sets
     * index 3 this returns the RepairResult3 tag. Any index outside 0 to 3 returns "".
     */
    private String getRepairResult(int choice) {
        String resultS = "";
        switch (choice) {
            case 0:
                resultS = AccessEnumBean.RepairResult0.getmIndexTag();
                break;
            case 1:
                resultS = AccessEnumBean.RepairResult1.getmIndexTag();
                break;
            case 2:
                resultS = AccessEnumBean.RepairResult2.getmIndexTag();
                break;
            case 3:
                resultS = AccessEnumBean.RepairResult3.getmIndexTag();
                break;
            default:
                break;
        }
        return resultS;
    }
}
