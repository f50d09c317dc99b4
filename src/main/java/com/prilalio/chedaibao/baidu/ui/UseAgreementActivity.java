/*
 * Shows a fixed screen built from the activity_use_agreement layout. Its only wired control, the
 * left title-bar button, closes it, and pause and resume are also reported to MobclickAgent.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.os.Bundle;
import android.view.View;

import com.prilalio.chedaibao.baidu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户使用许可协议（关于页 "<用户使用许可协议>" 进入）
 */
public class UseAgreementActivity extends MGBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_agreement);
        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_btn_left_btn) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below so that analytics can measure how long this screen
        // is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
