/*
 * Host activity for the scan detail tabs. It stores the intent's record in a public static field
 * that the tab fragment reads, adds that fragment only on first creation, tints the status bar,
 * and leaves the screen on one back press.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.fragment.SystemBarTintManager;

public class SentDetailScanContainerFragment extends FragmentActivity {

    /** 获取传过来的详情 信息 */
    public static WaitDetailDeviceBean waitDetailDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏

        initSystemBar();
        setContentView(R.layout.fragment_activity);
        // Reassigned on every creation, including recreation, so the restored fragment finds a
        // value. The fragment must not read it before this line runs.
        waitDetailDeviceBean  = (WaitDetailDeviceBean) getIntent().getSerializableExtra("waitDetailDeviceBean");
        // After recreation the FragmentManager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
        // 创建 fragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 创建 FragmentTransaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 创建 TabFragment
        SentDetailFragmentTabHostScan fHostScan = new SentDetailFragmentTabHostScan();
        // 将 TabFragment 添加到 activity 中
        fragmentTransaction.add(R.id.main_layout, fHostScan);
        fragmentTransaction.addToBackStack("fragment1");
        fragmentTransaction.commit();
        }

    }

    protected void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS is only available from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.action_bar_top_title);
    }

    @SuppressLint("InlinedApi")
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and keeps all other window flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    @Override
    public void onBackPressed() {
        // super pops the fragment's back-stack entry first. The finish call then closes the
        // activity, so a single back press leaves instead of showing an empty container.
        super.onBackPressed();
        finish();
    }

    public void finishScanActivity() {
        finish();
    }
}
