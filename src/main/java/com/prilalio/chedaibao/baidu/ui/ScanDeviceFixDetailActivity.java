/*
 * Shows a device's detail screen and routes taps from it to the parking, SIM data, and rename
 * screens. initData runs from onCreate and must finish first, because onClick relies on mContext
 * and mObjectMain. The saved user string, the user type and the target device object come from the
 * saved state, the launching intent or the "user" preferences. The device object is static, so
 * every instance of this activity shares it and passes it on to the screens it opens.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class ScanDeviceFixDetailActivity extends MGBaseActivity implements View.OnClickListener {
    private String mUserAndPwd;
    // 当前用户的用户类型
    private String mUserType;

    private Context mContext;
    private MGProgressDialog mgProgressDialog;

    /**
     * Static, so it outlives this instance and is overwritten by each later onCreate.
     */
    private static ObjectData mObjectMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initData(savedInstanceState);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        mgProgressDialog = new MGProgressDialog(mContext);
        PreferenceUtil.init(mContext);

        // A recreated activity takes the value it stored in onSaveInstanceState; only a fresh
        // start reads the preference.
        if (savedInstanceState != null) {
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
        } else {
            mUserAndPwd = getSharedPreferences("user", MODE_PRIVATE).getString("USERANDPWD", "");
        }
        // 读取用户数据
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // With no stored type, the user type defaults to "1".
        mUserType = sp.getString("usertype", "1");

        mObjectMain = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
        // With no device in the intent, the id is taken from preferences instead.
        if (mObjectMain == null) {
            mObjectMain = new ObjectData();
            SharedPreferences.Editor editor = sp.edit();
            String mUserObjectId = sp.getString("cobjectid", "");
            // If "cobjectid" is empty, "mUserObjectId" is copied into it so later launches find it
            // directly. For example, "" and "A7" give an mObjectID of "A7", and "cobjectid"
            // becomes "A7". commit writes synchronously.
            if (mUserObjectId.equals("")) {
                String mUserObjectIdYes = sp.getString("mUserObjectId", "");
                mObjectMain.mObjectID = mUserObjectIdYes;
                editor.putString("cobjectid", mUserObjectIdYes);
                editor.commit();
            } else {
                mObjectMain.mObjectID = mUserObjectId;
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore branch in initData.
        outState.putString("mUserAndPwd", mUserAndPwd);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.rl_more_activity_tcfb:
                Intent intent3 = new Intent(mContext, ParkingDistributionActivity.class);
                intent3.putExtra("mObjectMain", mObjectMain);
                startActivity(intent3);
                break;
            case R.id.rl_more_activity_llcx:
                // While "login_trigger" is true, a toast is shown and the break leaves the switch
                // before any intent is built.
                boolean isLoginOut = PreferenceUtil.getBoolean("login_trigger", false);
                if (isLoginOut) {
                    Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent(mContext, WebViewSIMActivity.class);
                intent.putExtra("title", "流量卡信息");
                // The web page URL is derived from the current device's SIM value.
                intent.putExtra("url", Network.getSIMH5Url(mObjectMain.mSIM));
                MyLogUtil.D("跳转H5  ###    " + Network.getSIMH5Url(mObjectMain.mSIM));
                mContext.startActivity(intent);
                break;
            case R.id.rl_device_activity_llcx:
                Intent intent1 = new Intent(mContext, UpdateDeviceNameActivity.class);
                intent1.putExtra("mObjectMain", mObjectMain);
                // Request code 100 identifies this launch in any result callback.
                startActivityForResult(intent1, 100);
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Passes every key, including back, to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking; each pause call is paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
