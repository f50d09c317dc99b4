/*
 * Gets a device IMEI for the calling page in one of two ways. On each resume it tries to decode
 * the frame CameraFrame currently holds with zxing; otherwise the user opens
 * CarManManualInputIMEIActivity and the IMEI comes back from there. Both paths go through
 * handleDecode, which sets the result and finishes, so the first IMEI obtained closes the page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import camera.CameraFrame;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.CarManManualInputIMEIActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫描设备IMEI：用 zxing 解码摄像头的画面（camera.CameraFrame），也可手动输入；
 * extra mscanView 显示扫描框，mInputImei 为上次输入的IMEI；
 * 结果以 RESULT_OK 和 extra "result"（IMEI）返回给请求码 1 的调用者。
 */
public class CaptureActivity extends MGBaseActivity implements View.OnClickListener {

    /** 手动输入IMEI的请求码；CarManManualInputIMEIActivity 以结果码 10 返回 */
    private static final int REQUEST_MANUAL_INPUT = 2;
    private static final int RESULT_MANUAL_INPUT = 10;

    /**
     * Passed on unchanged to the manual input page in its own mInputImei extra.
     */
    private String mInputImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mInputImei = getIntent().getStringExtra("mInputImei");
        // 让扫描框显示在扫描界面上面
        if (getIntent().getBooleanExtra("mscanView", false)) {
            findViewById(R.id.capture_scan_frame).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
        findViewById(R.id.capture_manual_input_btn).setOnClickListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume; when no frame is available, nothing is decoded and the page
        // stays open.
        Bitmap frame = CameraFrame.current();
        if (frame != null) {
            // The frame's ARGB pixels are copied into one array, using the width as the row
            // stride, which is the layout RGBLuminanceSource expects. HybridBinarizer then turns
            // the brightness values into black and white, and MultiFormatReader tries all the
            // formats it supports, since no hints are given.
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                handleDecode(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText());
            } catch (NotFoundException e) {
                // 画面里没有可识别的码，继续等待或手动输入
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.capture_manual_input_btn:// 手动输入IMEI
                Intent intent = new Intent(this, CarManManualInputIMEIActivity.class);
                intent.putExtra("mInputImei", mInputImei);
                startActivityForResult(intent, REQUEST_MANUAL_INPUT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the manual page's result code 10 with data counts. Any other result leaves this
        // page open for another try.
        if (requestCode == REQUEST_MANUAL_INPUT && resultCode == RESULT_MANUAL_INPUT && data != null) {
            handleDecode(data.getStringExtra("result"));
        }
    }

    /**
     * 得到IMEI（扫码或手动输入）后返回给调用页面
     */
    public void handleDecode(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls bracket this page for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
