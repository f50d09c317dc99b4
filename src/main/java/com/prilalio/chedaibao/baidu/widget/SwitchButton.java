/*
 * A View drawn as a two-state switch whose status changes on a click only when the registered
 * listener agrees. A click runs performClick, then toggleSwitch, then the listener, and then
 * setSwitch, which stores the flag and redraws. Painting goes through
 * SwitchConstantButton.drawSwitch, so both switches look alike.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：用户切换（点击或toggleSwitch）时先问OnSwitchListener，返回true才改变状态；
 * setSwitch只设状态不通知
 */
public class SwitchButton extends View {

	public interface OnSwitchListener {
		/** @return true 接受这次切换 */
		boolean onSwitch(SwitchButton v, boolean switchStatus);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mSwitchStatus;
	private OnSwitchListener mOnSwitchListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Unless the view is clickable, taps never reach performClick and the switch cannot be
		// toggled by touch.
		setClickable(true);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		mOnSwitchListener = listener;
	}

	public void setSwitch(boolean on) {
		mSwitchStatus = on;
		invalidate();
	}

	public void toggleSwitch() {
		boolean newStatus = !mSwitchStatus;
		// With no listener registered, every toggle is accepted.
		if (mOnSwitchListener == null || mOnSwitchListener.onSwitch(this, newStatus)) {
			setSwitch(newStatus);
		}
	}

	@Override
	public boolean performClick() {
		// The toggle runs before super.performClick, so by the time any OnClickListener runs, the
		// status has already changed or been refused.
		toggleSwitch();
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SwitchConstantButton.drawSwitch(canvas, mPaint, getWidth(), getHeight(), mSwitchStatus, isEnabled());
	}
}
