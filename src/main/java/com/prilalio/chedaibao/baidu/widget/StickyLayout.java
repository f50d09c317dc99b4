/*
 * Collapses and expands the first child, a header, by changing its layout height as the user drags
 * over this vertical LinearLayout. onInterceptTouchEvent takes a vertical drag upward while the
 * header is not fully collapsed, or downward while it is not fully open and the listener reports
 * the content at its top. onTouchEvent then follows the finger and on release snaps fully open or
 * closed.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可收起的头部：第一个子View是头部，其余是内容。往上拖收起头部；头部收起后，
 * 只有内容（列表）已在顶部（OnGiveUpTouchEventListener返回true）时往下拖才把头部拉出来。
 * 松手时头部按过半与否完全展开或完全收起。
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/** @return true 内容已经滚到顶，可以由StickyLayout接管往下拉 */
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
	private final int mTouchSlop;
	/**
	 * -1 until the first layout records the header's full height; nothing is intercepted before
	 * that.
	 */
	private int mOriginalHeaderHeight = -1;
	private int mHeaderHeight;
	private float mLastX, mLastY;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
		mGiveUpTouchEventListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recorded once, at the first layout with a header and content; later header size changes
		// do not update it.
		if (mOriginalHeaderHeight < 0 && getChildCount() > 1) {
			mOriginalHeaderHeight = getChildAt(0).getMeasuredHeight();
			mHeaderHeight = mOriginalHeaderHeight;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		boolean intercept = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX, dy = y - mLastY;
				// A move counts only once past the touch slop and when it is more vertical than
				// horizontal.
				if (mOriginalHeaderHeight > 0 && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					if (dy < 0 && mHeaderHeight > 0) {
						intercept = true;
					} else if (dy > 0 && mHeaderHeight < mOriginalHeaderHeight && mGiveUpTouchEventListener != null
							&& mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
						intercept = true;
					}
				}
				if (intercept) {
					// Resetting the last point on takeover makes onTouchEvent measure its first
					// step from here, so the header does not jump by the slop distance.
					mLastX = x;
					mLastY = y;
				}
				break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y;
				return mOriginalHeaderHeight > 0;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger down by dy grows the header by dy; setHeaderHeight clamps it
				// to 0..original.
				setHeaderHeight(mHeaderHeight + (int) (y - mLastY));
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Snaps open when more than half is showing: with an original of 200, height 101
				// opens to 200 and 100 closes to 0.
				setHeaderHeight(mHeaderHeight * 2 > mOriginalHeaderHeight ? mOriginalHeaderHeight : 0);
				break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		height = Math.max(0, Math.min(height, mOriginalHeaderHeight));
		// No layout is requested when the clamped height is unchanged.
		if (height == mHeaderHeight) {
			return;
		}
		mHeaderHeight = height;
		View header = getChildAt(0);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}
}
