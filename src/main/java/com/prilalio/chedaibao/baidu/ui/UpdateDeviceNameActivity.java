/*
 * Lets the user rename a device, with its text field prefilled with the current object name. On
 * submit it checks the input, URL-encodes the name and sends it on a worker thread through
 * ObjectList.updateDeviceName. The result comes back on the main thread through the Handler. The
 * thread and the Handler talk through message codes: 0 shows the progress dialog, and 1 hides it
 * and reads "Result" and "Reason" from the returned Bundle. The login user id, hold id and object
 * are saved to the instance state and read back on recreation, so they survive a configuration
 * change.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class UpdateDeviceNameActivity extends MGBaseActivity {

    private ImageView iv_return;
    private Context mContext;
    private Button btn_submit;
    private String mloginUserId;
    private String mHoldId;
    private ObjectData mObjectData;
    private TextView tv_title;
    private Animation shakeAnim;
    SharedPreferences sp2;
    String usertype = "1";
    private MGProgressDialog mgProgressDialog;
    private MyClearEditView et_deviceName;

    /**
     * initData has to run before findViewId, because findViewId reads mObjectData.mObjectName to
     * prefill the field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedevice_activity);
        initData(savedInstanceState);
        findViewId();
        setEvents();
    }

    private void findViewId() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.xgsbmc);
        et_deviceName = (MyClearEditView) findViewById(R.id.et_deviceName);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_deviceName.setText(mObjectData.mObjectName);
        // Puts the cursor after the prefilled name, so typing adds to its end.
        et_deviceName.setSelection(et_deviceName.getText().toString().length());
    }

    /**
     * A saved state is used first, since it holds the values from before recreation. Otherwise the
     * user and hold ids come from preferences and the object from the launching Intent.
     */
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        PreferenceUtil.init(mContext);
        if (savedInstanceState != null) {
            mloginUserId = savedInstanceState.getString("mloginUserId");
            mObjectData = (ObjectData) savedInstanceState.getSerializable("mObjectMain");
            mHoldId = savedInstanceState.getString("mHoldId");
        } else {
            mloginUserId = PreferenceUtil.getString("my_USERID", "");
            mObjectData = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
            mHoldId = PreferenceUtil.getString("my_mLastSelectedHoldId", "");

        }
        mgProgressDialog = new MGProgressDialog(mContext);
        // If neither source gave a hold id, the app-wide last selected hold id is used instead.
        if (StringUtils.isEmpty(mHoldId)) {
            mHoldId = PosOnlineApp.mLastSelectedHoldId;
        }
        MyLogUtil.D("holdid++++   " + mHoldId);
    }



    /**
     * These keys must match the ones initData reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mloginUserId", mloginUserId);
        outState.putString("mHoldId", mHoldId);
        outState.putSerializable("mObjectMain", mObjectData);
    }

    private void setEvents() {
        iv_return.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        sp2 = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    UpdateDeviceNameActivity.this.finish();
                    break;
                case R.id.btn_submit
                        :
                    try {
                        // The check trims the text, so a name of only spaces, such as "   ",
                        // becomes "" and is rejected with a shake and a toast.
                        if (StringUtils.isEmpty(et_deviceName.getText().toString().trim())) {
                            et_deviceName.startAnimation(shakeAnim);
                            et_deviceName.setFocusableInTouchMode(true);
                            et_deviceName.requestFocus();
                            et_deviceName.requestFocusFromTouch();
                            Toast.makeText(mContext, "请输入用户名称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // When the "login_trigger" preference is true, the update is refused
                        // before any request is made.
                        if (PreferenceUtil.getBoolean("login_trigger", false)) {
                            Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The untrimmed text is URL-encoded as UTF-8, so "my car" is sent as
                        // "my+car".
                        String deviceName = URLEncoder.encode(et_deviceName.getText().toString(), "UTF-8");
                        UpdatePwdThread updatePwdThread = new UpdatePwdThread(mHoldId, mObjectData.mObjectID, deviceName);
                        updatePwdThread.start();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * Holds a copy of the request arguments, so the worker thread does not read activity fields.
     */
    private class UpdatePwdThread extends Thread {
        String holdId;
        String objectId;
        String deviceName;


        public UpdatePwdThread(String holdId, String objectId, String deviceName) {
            this.holdId = holdId;
            this.objectId = objectId;
            this.deviceName = deviceName;
        }

        @Override
        public void run() {
            // Code 0 is posted before the blocking call, so the dialog is showing while the
            // request runs.
            handler.sendEmptyMessage(0);
            Bundle bundle = ObjectList.updateDeviceName(holdId, objectId, deviceName);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * The Handler is created on the main thread with the activity, so handleMessage can touch
     * views and dialogs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mgProgressDialog.setMessage(getString(R.string.xgsbmc_ing)
                            .toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 1:
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    String errorMsg = bundle.getString("Reason");
                    // "1" means success: a toast is shown and the screen closes. On any other
                    // result the server's Reason is shown, or a generic error string if Reason is
                    // empty.
                    if (bundle.getString("Result")
                            .equals("1")) {

                        showToastByString(getString(R.string.xgsbmc_sucess)
                                .toString());
                        finish();
                    } else {
                        if (StringUtils.isEmpty(errorMsg)) {
                            showToastByString(getString(R.string.xgsbmc_error)
                                    .toString());
                        } else {
                            showToastByString(errorMsg);
                        }
                    }
                    break;
            }
        }
    };

    private void showToastByString(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT)
                .show();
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
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
