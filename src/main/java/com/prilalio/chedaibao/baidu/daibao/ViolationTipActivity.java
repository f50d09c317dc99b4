/*
 * A full-screen tip that closes on a tap. The image's click listener and the public ViolationTip
 * method, which has the shape of an android:onClick handler, both just finish the activity.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.os.Bundle;
import android.view.View;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;

public class ViolationTipActivity extends MGBaseLoadingActivity  implements View.OnClickListener  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_tip);
        findViewById(R.id.violation_tip_img).setOnClickListener(this);
    }
    public void ViolationTip(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
