/*
 * Lays out adapter items side by side and scrolls them horizontally, keeping only on-screen
 * children and recycling the ones that leave. Touch goes to a GestureDetector: drags change
 * mOffsetX directly, flings drive a Scroller, and both just request a layout. onLayout does the
 * real work: it applies and clamps the offset, drops off-screen children, adds items on the right
 * and left, then places each child at its content x minus the offset. mFirstPosition and
 * mFirstLeft tie the first child to its place in content coordinates.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：子项从左到右排，手指拖动/快速滑动，只创建看得见的子项并复用移出去的，
 * 点击子项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子View对应的adapter位置 */
	private int mFirstPosition;
	/** 第一个子View左边在内容中的横坐标 */
	private int mFirstLeft;
	/** 当前滚动到的横坐标 */
	private int mOffsetX;
	/** 最大滚动距离，摆到最后一项后才知道 */
	private int mMaxOffsetX = Integer.MAX_VALUE;
	private boolean mDataChanged;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final LinkedList<View> mRecycled = new LinkedList<View>();

	/**
	 * Registered on the adapter: a change keeps the scroll position and rebinds the current
	 * children on the next layout, while invalidation starts over from the first item.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops any running fling so the finger takes over at the current
				// position.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops the parent from taking the gesture once a drag starts. distanceX is the
				// previous x minus the current one, so dragging left is positive and scrolls
				// toward later items; clamping happens in onLayout.
				getParent().requestDisallowInterceptTouchEvent(true);
				mOffsetX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling (negative velocityX) must raise the
				// offset; the bound mMaxOffsetX stays Integer.MAX_VALUE until the last item has
				// been laid out.
				mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, mMaxOffsetX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Finds the child whose horizontal span holds the tap; its adapter position is
				// mFirstPosition plus its child index.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * No selection is tracked, so this does nothing and getSelectedView returns null.
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * Clears children, the recycle pool and all scroll state; used for a new adapter, on
	 * invalidation, and when data shrinks below the first shown position.
	 */
	private void reset() {
		removeAllViewsInLayout();
		mRecycled.clear();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mOffsetX = 0;
		mMaxOffsetX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时用第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Item 0 is measured with no height limit to get its natural height, then returned to
			// the pool so addItem can reuse it.
			View child = mAdapter.getView(0, mRecycled.poll(), this);
			measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRecycled.add(child);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	private void measureItem(View child, int heightSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A positive layout width is used exactly; WRAP_CONTENT and MATCH_PARENT are negative, so
		// those items pick their own width.
		int widthSpec = (lp != null && lp.width > 0) ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private View addItem(int position, int index) {
		// The pool is not keyed by view type, so any recycled view may be offered for any
		// position.
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// preventRequestLayout is true because this runs inside onLayout, and a fresh request
		// would start another pass.
		addViewInLayout(child, index, lp, true);
		// Height is forced to this view's height, so every item is as tall as the list.
		measureItem(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		return child;
	}

	private void recycle(int index) {
		// Pooled before removal so the next addItem or getView call can reuse it.
		mRecycled.add(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// After a data change the visible children are rebuilt at the same positions, dropping any
		// now past the end; the maximum offset is forgotten because total width may have changed.
		if (mDataChanged) {
			mDataChanged = false;
			mMaxOffsetX = Integer.MAX_VALUE;
			if (mFirstPosition >= count) {
				reset();
			}
			// 在原位置重新取一遍子项
			int oldCount = getChildCount();
			for (int i = 0; i < oldCount; i++) {
				recycle(0);
			}
			for (int i = 0; i < oldCount && mFirstPosition + i < count; i++) {
				addItem(mFirstPosition + i, i);
			}
		}
		// While a fling runs, the scroller's current x replaces the offset.
		if (mScroller.computeScrollOffset()) {
			mOffsetX = mScroller.getCurrX();
		}
		int width = getWidth();
		// Clamped to 0..mMaxOffsetX before recycling so children are never dropped for an
		// out-of-range offset.
		mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxOffsetX));

		// 移出左边、右边看不见的子项
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mOffsetX) {
			mFirstLeft += getChildAt(0).getMeasuredWidth();
			mFirstPosition++;
			recycle(0);
		}
		int rightEdge = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			rightEdge += getChildAt(i).getMeasuredWidth();
		}
		// Drops trailing children whose left edge is at or past the visible right edge, mOffsetX +
		// width.
		while (getChildCount() > 0 && rightEdge - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mOffsetX + width) {
			rightEdge -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			recycle(getChildCount() - 1);
		}

		// 补右边
		int next = mFirstPosition + getChildCount();
		// Appends items until the right edge is covered or the adapter runs out.
		while (rightEdge < mOffsetX + width && next < count) {
			rightEdge += addItem(next, getChildCount()).getMeasuredWidth();
			next++;
		}
		// Reaching the end fixes the true maximum: content right edge minus view width, never
		// below 0; a right edge of 900 in a 400-wide view gives 500.
		if (next >= count) {
			mMaxOffsetX = Math.max(0, rightEdge - width);
			if (mOffsetX > mMaxOffsetX) {
				mOffsetX = mMaxOffsetX;
			}
		}
		// 补左边
		while (mFirstLeft > mOffsetX && mFirstPosition > 0) {
			mFirstPosition--;
			mFirstLeft -= addItem(mFirstPosition, 0).getMeasuredWidth();
		}

		// Children go edge to edge in view coordinates, content x minus offset, with the top at 0.
		int x = mFirstLeft - mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// While a fling runs, each pass posts another layout, so the scroller advances about once
		// per frame until it finishes.
		if (!mScroller.isFinished()) {
			post(new Runnable() {

				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
