/*
 * Puts a clear icon in an EditText's right compound drawable slot, shown only while the field has
 * focus and text. A text watcher and onFocusChanged both recompute visibility, and a touch
 * released over the icon area empties the field. The icon is drawn in code, so no image resource
 * is needed.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右边显示清除图标，点图标清空内容
 */
public class MyClearEditView extends EditText {

	private Drawable mClearDrawable;

	public MyClearEditView(Context context) {
		this(context, null);
	}

	public MyClearEditView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public MyClearEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 18dp rounded to pixels, 54px at density 3; bounds are set here because
		// setCompoundDrawables draws with the drawable's own bounds.
		int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
		mClearDrawable = new ClearDrawable();
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text from the icon also lands here and hides the icon.
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable, so the check applies only while the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The icon zone lies between the plain right padding and the total right padding,
			// which adds the drawable and its gap; the event still goes to super so normal caret
			// and focus handling run.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		// mClearDrawable在父类构造时还没建好
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	/** 清除图标：灰色圆点上一个白色叉 */
	private static class ClearDrawable extends Drawable {

		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			// Radius is half the shorter side, cross arms reach r/2.5 from center with stroke r/4;
			// 27px bounds give r 13.5, arms 5.4 and stroke about 3.4.
			float r = Math.min(b.width(), b.height()) / 2f;
			float cx = b.exactCenterX(), cy = b.exactCenterY();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.GRAY);
			canvas.drawCircle(cx, cy, r, mPaint);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(r / 4);
			float d = r / 2.5f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Translucent because the corners outside the circle are left unpainted.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
