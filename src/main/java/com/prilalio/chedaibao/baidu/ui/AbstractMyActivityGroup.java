/*
 * Hosts one child activity at a time inside a container view. Subclasses supply the container and
 * register their radio buttons, so checked-state changes reach the subclass's own
 * onCheckedChanged, which can call setContainerView to swap screens. Child activities are kept by
 * id in the LocalActivityManager and reused when shown again.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public abstract class AbstractMyActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	private LocalActivityManager localActivityManager;
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRadioBtns();
	}

	/**
	 * 初始化底部RadioBtns*
	 */
	protected abstract void initRadioBtns();

	/**
	 * 初始化RadioButton，设置选中状态监听
	 */
	protected void initRadioBtn(RadioButton radioButton) {
		radioButton.setOnCheckedChangeListener(this);
	}

	private Intent initIntent(Class<?> clasz) {
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the class and closes activities
		// above it.
		return new Intent(this, clasz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * The id keys the child: an existing one is reused, otherwise it is started. The container is
	 * emptied first, so only one decor view, filling it, is shown.
	 */
	protected void setContainerView(String id, Class<?> activtyClazzy) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		if (container == null) {
			container = getContainer();
		}
		container.removeAllViews();
		Activity contentActivity = localActivityManager.getActivity(id);
		if (contentActivity == null) {
			localActivityManager.startActivity(id, initIntent(activtyClazzy));
		}
		container.addView(localActivityManager.getActivity(id).getWindow()
				.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Fetched once, on the first setContainerView call, and cached in container.
	 */
	protected abstract ViewGroup getContainer();
}
