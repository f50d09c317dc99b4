/*
 * Hosts the scan entry tabs. It tints the status bar, inflates the container layout and, on first
 * creation only, adds FragmentTabHostScan on the back stack.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.SystemBarTintManager;

/**
 * 扫码录入（新装、维护、拆机）的宿主页面：把 FragmentTabHostScan 放进页面
 */
public class ScanContainerFragment extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        initSystemBar();
        setContentView(R.layout.activity_scan_container);
        // After recreation the fragment manager restores FragmentTabHostScan by itself, so adding
        // it again here would create a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.scan_container_layout, new FragmentTabHostScan());
        // 与 SentDetailScanContainerFragment 相同：返回键弹出 fragment 后一并关闭页面
        fragmentTransaction.addToBackStack("fragment1");
        fragmentTransaction.commit();
    }

    /**
     * The translucent flag is added before SystemBarTintManager is built because its constructor
     * reads the flag only once. Below API 19 the flag is never set, so the tint view stays hidden.
     */
    protected void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.action_bar_top_title);
    }

    @Override
    public void onBackPressed() {
        // super pops the back-stack entry, and finish() then closes the activity in the same
        // press.
        super.onBackPressed();
        finish();
    }
}
