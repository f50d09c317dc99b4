/*
 * Builds a Dialog in code with a rounded white panel holding an optional title, a content slot and
 * a row of up to two equal-width buttons. Title and buttons start hidden and appear only once
 * their setters run, and setters return this for chaining. A button with a listener just calls it
 * with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE; one without a listener dismisses. create
 * hands back the same Dialog each time, optionally sizing its window first.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用自己的对话框：标题、内容View、取消/确定按钮。
 * 点按钮只调用监听，不自动关闭，由监听自己dismiss（可以让对话框留着）。
 */
public class SimpleDialogBuilder {

	private final Context mContext;
	private final Dialog mDialog;
	private final TextView mTitleView;
	private final FrameLayout mContentLayout;
	private final Button mNegativeButton;
	private final Button mPositiveButton;

	public SimpleDialogBuilder(Context context) {
		mContext = context;
		mDialog = new Dialog(context);
		// The title feature is removed before setContentView as the platform requires, and the
		// window background goes transparent so only the rounded panel shows.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackground(bg);
		root.setMinimumWidth(dp(280));

		mTitleView = new TextView(context);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setTextColor(Color.BLACK);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setPadding(dp(16), dp(16), dp(16), dp(8));
		mTitleView.setVisibility(View.GONE);
		root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mContentLayout = new FrameLayout(context);
		mContentLayout.setPadding(dp(16), dp(8), dp(16), dp(16));
		root.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Negative is added first so it sits on the left; width 0 with weight 1 splits the row
		// evenly among visible buttons, and a GONE button takes no space.
		mNegativeButton = addButton(buttonLayout, Color.DKGRAY, DialogInterface.BUTTON_NEGATIVE);
		mPositiveButton = addButton(buttonLayout, Color.rgb(0x1E, 0x88, 0xE5), DialogInterface.BUTTON_POSITIVE);
		root.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mDialog.setContentView(root);
	}

	private Button addButton(LinearLayout parent, int textColor, int which) {
		Button button = new Button(mContext);
		button.setTextColor(textColor);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setVisibility(View.GONE);
		// The tag carries the DialogInterface button constant later passed to the listener.
		button.setTag(which);
		parent.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1));
		return button;
	}

	private int dp(int value) {
		// dp to pixels rounded to nearest; 280dp at density 1.5 gives 420 + 0.5, truncated to 420.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public SimpleDialogBuilder setTitle(String title) {
		mTitleView.setText(title);
		mTitleView.setVisibility(View.VISIBLE);
		return this;
	}

	public SimpleDialogBuilder setTitle(int resId) {
		return setTitle(mContext.getString(resId));
	}

	public SimpleDialogBuilder setContentView(View view) {
		// Replaces any earlier content view.
		mContentLayout.removeAllViews();
		mContentLayout.addView(view);
		return this;
	}

	public SimpleDialogBuilder setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public SimpleDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(mPositiveButton, text, listener);
		return this;
	}

	public SimpleDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(mNegativeButton, text, listener);
		return this;
	}

	private void setButton(final Button button, String text, final DialogInterface.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(mDialog, (Integer) button.getTag());
				} else {
					mDialog.dismiss();
				}
			}
		});
	}

	public Dialog create() {
		return mDialog;
	}

	/**
	 * 左右各留出 margin 像素，其余为对话框宽度
	 */
	public Dialog create(int margin) {
		// Width is screen width minus the margin on each side, so 1080px with margin 60 gives
		// 960px; height wraps the content.
		mDialog.getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels - 2 * margin,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return mDialog;
	}
}
