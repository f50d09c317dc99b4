/*
 * Every subclass registers with AppManagerLibrary in onCreate and unregisters in onDestroy, so the
 * stack holds only pages that are still alive.
 */
package com.car.brand.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 车型库页面基类：页面加入 AppManagerLibrary，以便选完后一起关闭
 */
public class BaseLibraryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManagerLibrary.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManagerLibrary.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
