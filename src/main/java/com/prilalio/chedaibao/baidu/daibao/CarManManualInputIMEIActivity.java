/*
 * Screen where the user types a device IMEI by hand. The field is prefilled from the "mInputImei"
 * launch extra and the keyboard opens after a short delay. On "finish", the trimmed text goes back
 * to the caller with result code 10, along with an empty "mInputImei". The back button closes the
 * screen without setting a result.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.MyToast;

/**
 * 手动输入IMEI码的Activity
 */
public class CarManManualInputIMEIActivity extends MGBaseActivity implements View.OnClickListener {
    private Context mContext;
    private MyClearEditView device_imei_et;
    private MyToast mToast;
    /**
     * Replaced in initData by the launch extra, so it ends up null when the caller sends no
     * "mInputImei".
     */
    private String mInputImei="";//手动输入的IMEI码
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_man_manual_input_imei);
        initData(savedInstanceState);
        initViews();
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        mToast = MyToast.getInstance(mContext);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent.
        mInputImei = intent.getStringExtra("mInputImei");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        device_imei_et = (MyClearEditView) findViewById(R.id.device_imei_et);
        device_imei_et.setText(mInputImei);//手动输入框 ，默认显示上一次用户输入的IMEI号
        device_imei_et.setSelection(device_imei_et.getText().toString().trim().length());//设置光标到最后面
        // 延迟弹出软键盘
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInputTrue(mContext, device_imei_et);
            }
        }, 400);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No setResult is called here, so the caller gets the default canceled result.
            case R.id.rl_home_page_title_left_btn://返回
                finish();
                break;
            case R.id.btn_finish://完成
                // Only a truly empty field is rejected. A field holding only spaces passes and
                // goes back as an empty string after trim.
                if (StringUtils.isEmpty(device_imei_et.getText())) {
                    mToast.toastMsg(getString(R.string.input_imei_tip));
                    //获得输入焦点
                    SoftInputUtils.requestFocus(mContext, device_imei_et);
                } else {
                    MyLogUtil.D("手动输入IMEi## " + device_imei_et.getText().toString());
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    // The caller reads the IMEI from the "result" extra.
                    intent.putExtra("result", device_imei_et.getText().toString().trim());
                    intent.putExtra("mInputImei", "");
                    // Result code 10 is the value the caller must check for in onActivityResult.
                    setResult(10, intent);
                    finish();
                }
                break;
            default:
                break;

        }
    }

}
