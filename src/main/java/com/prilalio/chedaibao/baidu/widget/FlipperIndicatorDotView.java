/*
 * Draws a centered row of dots, one per page, with the selected dot orange and the rest gray.
 * setCount sets how many dots there are and triggers a re-measure and repaint; setSeletion only
 * repaints.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示圆点：一页一个点，当前页的点高亮
 */
public class FlipperIndicatorDotView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mCount;
	private int mSelection;

	public FlipperIndicatorDotView(Context context) {
		this(context, null);
	}

	public FlipperIndicatorDotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipperIndicatorDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Radius 3dp and gap 8dp are converted to pixels once, so at density 2 each dot is 12px
		// wide with 16px between dots.
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 8 * density;
	}

	public void setCount(int count) {
		mCount = count;
		// A selection past the new count falls back to the first dot; setSeletion has no such
		// check, and an index outside 0..count-1 leaves every dot gray.
		if (mSelection >= count) {
			mSelection = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		mSelection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Desired width is count diameters plus count-1 gaps plus padding; 3 dots at density 2
		// give 3*12 + 2*16 = 68px before padding, and zero dots measure as padding only.
		int w = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCount <= 0) {
			return;
		}
		float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
		// x starts at the first dot's center, offset so the row is centered even when the view is
		// wider than it asked for.
		float x = (getWidth() - total) / 2f + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mSelection ? Color.rgb(0xFF, 0x98, 0x00) : Color.rgb(0xCC, 0xCC, 0xCC));
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpacing;
		}
	}
}
