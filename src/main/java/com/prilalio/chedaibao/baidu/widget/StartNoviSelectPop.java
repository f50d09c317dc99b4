/*
 * Shows a full-width bottom popup with a gray address line, three navigation choices and a cancel
 * row. Every tap on a choice or cancel closes the popup; only rows with an id reach the outside
 * listener, so cancel just closes and the address line takes no clicks.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;

/**
 * “导航到”底部弹出菜单：地址标题 + 百度导航 / 高德导航 / 追踪 / 取消。
 * 点选项先关闭弹窗，再交给setOnClickListener设的监听（按选项的id区分）
 */
public class StartNoviSelectPop extends PopupWindow implements View.OnClickListener {

	private final Context mContext;
	private final TextView mAdressView;
	private View.OnClickListener mOnClickListener;

	public StartNoviSelectPop(Context context) {
		super(context);
		mContext = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		// The address row has no id and no listener; setAdress replaces its text.
		mAdressView = addItem(root, View.NO_ID, "导航到", Color.GRAY);
		addItem(root, R.id.tv_novi_baidu, "百度导航", Color.BLACK).setOnClickListener(this);
		addItem(root, R.id.tv_novi_gaode, "高德导航", Color.BLACK).setOnClickListener(this);
		addItem(root, R.id.tv_novi_track, "追踪", Color.BLACK).setOnClickListener(this);
		addItem(root, View.NO_ID, "取消", Color.rgb(0x1E, 0x88, 0xE5)).setOnClickListener(this);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and given a background, the popup closes on a tap outside
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView addItem(LinearLayout root, int id, String text, int color) {
		TextView item = new TextView(mContext);
		item.setId(id);
		item.setText(text);
		item.setTextColor(color);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setGravity(Gravity.CENTER);
		// 14dp truncated to pixels, 42px at density 3.
		int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setAdress(String adress) {
		mAdressView.setText(adress);
	}

	/** 在parent所在窗口的底部弹出 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup is already closed when the listener runs; the cancel row has NO_ID and stops
		// here.
		dismiss();
		if (v.getId() != View.NO_ID && mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}
}
