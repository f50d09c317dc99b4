/*
 * Settings screen with eight switches. Each switch is stored as a boolean through PreferenceUtil
 * under a key equal to its field name, and defaults to true. onCreate runs initData first, because
 * it initialises PreferenceUtil. initViews attaches this activity as every switch's listener, and
 * loadSwitch then sets the stored states. initData also resolves the current object: from the
 * intent extra, or else from stored object IDs. Opening the screen records "intoHomeMsgSetting" as
 * true.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;
import com.umeng.analytics.MobclickAgent;

public class HomeMsgSettingActivity extends MGBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so the resolved object is shared by every instance and outlives this activity.
     */
    private static ObjectData mObjectMain;

    private Context mContext;
    private MGProgressDialog mgProgressDialog;
    private String mUserAndPwd, mUserType;

    private SwitchConstantButton powerOverButton;

    private SwitchConstantButton outRegistButton;

    private SwitchConstantButton outEfenceButton;

    private SwitchConstantButton intoPointButton;

    private SwitchConstantButton pointStopButton;

    private SwitchConstantButton pointLongButton;

    private SwitchConstantButton pointLongStayButton;

    private SwitchConstantButton separateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_msg_setting);
        initData(savedInstanceState);
        initViews();
        loadSwitch();
    }


    private void initData(Bundle savedInstanceState) {

        mContext = HomeMsgSettingActivity.this;
        mgProgressDialog = new MGProgressDialog(mContext);
        PreferenceUtil.init(mContext);
        // On recreation the value comes from the saved Bundle; otherwise it comes from the "user"
        // preferences, with "" as the default.
        if (savedInstanceState != null) {
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
        } else {
            SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
            mUserAndPwd = sp.getString("USERANDPWD", "");
        }

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read on every start, not saved in the Bundle, with "1" as the default when the key is
        // absent.
        mUserType = sp.getString("usertype", "1");

        mObjectMain = (ObjectData) this.getIntent().getSerializableExtra("mObjectMain");

        // Fallback chain when no object is passed in the intent. If "cobjectid" is "" and
        // "mUserObjectId" is "42", mObjectID becomes "42" and "42" is committed as "cobjectid", so
        // later starts take the else branch. If both keys are empty, the ID is "" and "" is
        // written back.
        if (mObjectMain == null) {
            mObjectMain = new ObjectData();
            SharedPreferences.Editor editor = sp.edit();
            String userLastObjectId = sp.getString("cobjectid", "");// 最后选择的车的ID
            if (userLastObjectId.equals("")) {
                String mUserObjectIdYes = sp.getString("mUserObjectId", "");
                mObjectMain.mObjectID = mUserObjectIdYes;
                editor.putString("cobjectid", mUserObjectIdYes);
                editor.commit();
            } else {
                mObjectMain.mObjectID = userLastObjectId;
            }
        }
    }

    /**
     * All eight switches share this activity as listener, and onCheckedChanged tells them apart by
     * view ID.
     */
    private void initViews() {
        powerOverButton = (SwitchConstantButton) findViewById(R.id.powerOverButton);
        outRegistButton = (SwitchConstantButton) findViewById(R.id.outRegistButton);
        outEfenceButton = (SwitchConstantButton) findViewById(R.id.outEfenceButton);
        intoPointButton = (SwitchConstantButton) findViewById(R.id.intoPointButton);
        pointStopButton = (SwitchConstantButton) findViewById(R.id.pointStopButton);
        pointLongButton = (SwitchConstantButton) findViewById(R.id.pointLongButton);
        pointLongStayButton = (SwitchConstantButton) findViewById(R.id.pointLongStayButton);
        separateButton = (SwitchConstantButton) findViewById(R.id.separateButton);
        powerOverButton.setOnCheckedChangeListener(this);
        outRegistButton.setOnCheckedChangeListener(this);
        outEfenceButton.setOnCheckedChangeListener(this);
        intoPointButton.setOnCheckedChangeListener(this);
        pointStopButton.setOnCheckedChangeListener(this);
        pointLongButton.setOnCheckedChangeListener(this);
        pointLongStayButton.setOnCheckedChangeListener(this);
        separateButton.setOnCheckedChangeListener(this);
    }

    /**
     * The key strings must match those written in onCheckedChanged exactly; renaming one side
     * would silently fall back to the default. A switch with no stored value shows as on.
     */
    private void loadSwitch() {
        powerOverButton.setChecked(PreferenceUtil.getBoolean("powerOverButton", true));
        outRegistButton.setChecked(PreferenceUtil.getBoolean("outRegistButton", true));
        outEfenceButton.setChecked(PreferenceUtil.getBoolean("outEfenceButton", true));
        intoPointButton.setChecked(PreferenceUtil.getBoolean("intoPointButton", true));
        pointStopButton.setChecked(PreferenceUtil.getBoolean("pointStopButton", true));
        pointLongButton.setChecked(PreferenceUtil.getBoolean("pointLongButton", true));
        pointLongStayButton.setChecked(PreferenceUtil.getBoolean("pointLongStayButton", true));
        separateButton.setChecked(PreferenceUtil.getBoolean("separateButton", true));
        // Records that this settings screen has been opened at least once.
        PreferenceUtil.commitBoolean("intoHomeMsgSetting", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mUserAndPwd", mUserAndPwd);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            default:
                break;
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
    }

    private void exit() {
        finish();
    }

    /**
     * The default back handling runs first, then exit() calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }


    /**
     * Commits the new state immediately, keyed by the ID of the switch that changed. Views with
     * other IDs fall to default and store nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.powerOverButton:
                PreferenceUtil.commitBoolean("powerOverButton", isChecked);
                break;
            case R.id.outRegistButton:
                PreferenceUtil.commitBoolean("outRegistButton", isChecked);
                break;
            case R.id.outEfenceButton:
                PreferenceUtil.commitBoolean("outEfenceButton", isChecked);
                break;
            case R.id.intoPointButton:
                PreferenceUtil.commitBoolean("intoPointButton", isChecked);
                break;
            case R.id.pointStopButton:
                PreferenceUtil.commitBoolean("pointStopButton", isChecked);
                break;
            case R.id.pointLongButton:
                PreferenceUtil.commitBoolean("pointLongButton", isChecked);
                break;
            case R.id.pointLongStayButton:
                PreferenceUtil.commitBoolean("pointLongStayButton", isChecked);
                break;
            case R.id.separateButton:
                PreferenceUtil.commitBoolean("separateButton", isChecked);
                break;
            default:
                break;
        }
    }
}
