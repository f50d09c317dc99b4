/*
 * Hosts one CityFragmentTabHostCarFenBuXian fragment under a tinted, translucent status bar, and
 * keeps the province name and title in public static fields. On first creation these values come
 * from the launching intent and the fragment is added. After recreation the values come from the
 * saved bundle, and the restored fragment is kept.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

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

public class AllCityFragmentToXianActivity extends FragmentActivity {

	/**
	 * Static, so it is shared across the process and overwritten each time this activity runs
	 * initData.
	 */
	public static String provinceName;//省
	public static String provinceNameTitle;//省

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		setContentView(R.layout.fragment_activity);
		initData(savedInstanceState);
		// After recreation the fragment manager restores the fragment it already held, so adding
		// another here would stack a duplicate in the same container.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fgManager = getSupportFragmentManager();
		FragmentTransaction ft = fgManager.beginTransaction();
		CityFragmentTabHostCarFenBuXian t1 = new CityFragmentTabHostCarFenBuXian();
		ft.add(R.id.main_layout, t1);
		ft.addToBackStack("fragment1");
		ft.commit();
	}

	/********************
	 * 使用的时候在values/colors.xml 中设置一个与R.color.action_bar_top_title
	 * 相应的代表颜色
	 ****************************/
	protected void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices get only the tint
		// manager setup below.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		} // 4.4 以上设置透明状态栏

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.action_bar_top_title);
	}

	@SuppressLint("InlinedApi")
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initData(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			provinceName = savedInstanceState.getString("provinceName");//省级名称
			provinceNameTitle = savedInstanceState.getString("provinceNameTitle");//省级名称
		} else {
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super pops the back-stack entry added in onCreate, so this finish is what lets one press
		// close the activity.
		this.finish();
	}
}
