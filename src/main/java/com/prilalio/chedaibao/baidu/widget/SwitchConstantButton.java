/*
 * A CompoundButton drawn as a switch. CompoundButton's own click handling flips the checked state
 * and notifies its listener, and onDraw paints that state with the static drawSwitch, which
 * SwitchButton also uses.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 设置里的开关（选中/未选中），点击切换，通过OnCheckedChangeListener通知
 */
public class SwitchConstantButton extends CompoundButton {

	static final int COLOR_ON = Color.rgb(0x4C, 0xAF, 0x50);
	static final int COLOR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchConstantButton(Context context) {
		this(context, null);
	}

	public SwitchConstantButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchConstantButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Clearing the button drawable and the background leaves only what onDraw paints.
		setButtonDrawable(null);
		setBackground(null);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSwitch(canvas, mPaint, getWidth(), getHeight(), isChecked(), isEnabled());
	}

	/** 画开关：圆角底条（开绿、关灰），白色圆钮在右边为开、左边为关 */
	static void drawSwitch(Canvas canvas, Paint paint, int width, int height, boolean on, boolean enabled) {
		// The track keeps a 1.7:1 ratio, is as large as fits, and is centred. For 104 x 60 px: h =
		// min(60, 61.2) = 60, w = 102, left = 1, top = 0.
		float h = Math.min(height, width / 1.7f);
		float w = h * 1.7f;
		float left = (width - w) / 2f, top = (height - h) / 2f;
		RectF track = new RectF(left, top, left + w, top + h);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(on ? COLOR_ON : COLOR_OFF);
		// A disabled switch draws its track at half opacity.
		paint.setAlpha(enabled ? 255 : 128);
		canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
		// The knob radius is 40% of h, and its centre sits h/2 in from the on or off end. With h =
		// 60, r = 24 and cx = right - 30.
		float r = h / 2f - h / 10f;
		float cx = on ? track.right - h / 2f : track.left + h / 2f;
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
		canvas.drawCircle(cx, track.centerY(), r, paint);
	}
}
