/*
 * Hosts the province tab fragment in a single container. It stores the province code and title in
 * static fields that ProvinceFragmentTabHostCarFenBu reads when it builds its tabs. initData fills
 * these fields from the intent, or from saved state after recreation, and onSaveInstanceState
 * writes them back so they survive recreation.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.SystemBarTintManager;

public class ProvinceContainerFragmentToCarListActivity extends FragmentActivity{


    /**
     * Static, so every instance shares them and the most recently created or restored instance
     * decides their values.
     */
    public static String provinceName;
    public static String provinceNameTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.fragment_activity);
        initData(savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the fragment itself; adding it again
            // would stack a second copy.
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ProvinceFragmentTabHostCarFenBu fenBu = new ProvinceFragmentTabHostCarFenBu();
        fragmentTransaction.add(R.id.main_layout, fenBu);
        // The only fragment is on the back stack, so super.onBackPressed pops it. finish in
        // onBackPressed then closes the activity instead of leaving an empty container.
        fragmentTransaction.addToBackStack("fragment1");
        fragmentTransaction.commit();
    }

    private void initData(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            provinceName = savedInstanceState.getString("provinceName");
            provinceNameTitle = savedInstanceState.getString("provinceNameTitle");
        }else{
            provinceName = getIntent().getStringExtra("provinceName");
            provinceNameTitle = getIntent().getStringExtra("provinceNameTitle");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("provinceName", provinceName);
        outState.putString("provinceNameTitle", provinceNameTitle);
    }

    /**
     * 初始化系统状态栏
     */
    protected void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions get the tint alone.
        if (Build.VERSION.SDK_INT >= 19) {//Android 4.4及以上版本
            setTranslucentStatus(true);
        }

        // The tint is applied on every version, after the translucent flag where that flag is
        // available.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.action_bar_top_title);
    }
    /**
     * 开启或关闭透明状态栏
     */
    @SuppressLint("InlinedApi")
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears just that one bit and reapplies the attributes, leaving the other
            // window flags untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
