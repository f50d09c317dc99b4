/*
 * Draws a listener-supplied header over the top of an ExpandableListView, showing the group that
 * owns the first visible row. The header is measured in onMeasure, refreshed and positioned after
 * every layout and scroll, and drawn after the children in dispatchDraw so it sits on top. The
 * view is its own scroll listener and forwards events to any listener set from outside.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停的ExpandableListView：顶部一直画着当前第一个可见分组的标题（由OnHeaderUpdateListener提供和刷新），
 * 下一个分组的标题顶上来时把它推上去
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/** 返回悬停的头部View，只调用一次 */
		View getPinnedHeader();

		/** 按当前第一个可见分组刷新头部内容 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private OnScrollListener mScrollListener;
	private View mHeaderView;
	private int mHeaderWidth, mHeaderHeight;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.expandableListViewStyle);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFadingEdgeLength(0);
		// super is called so the override below, which only stores an outside listener, never
		// replaces this view as the real listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// The returned view is never added as a child, so this class measures, lays out and draws
		// it itself.
		mHeaderView = listener != null ? listener.getPinnedHeader() : null;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureHeader();
		}
	}

	private void measureHeader() {
		// The header spans the list's full width and takes its own natural height.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		refreshHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** 刷新头部内容和位置 */
	private void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		// Hidden when there is no adapter, no groups or no rows yet.
		if (getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0 || getChildCount() == 0) {
			mHeaderView.setVisibility(View.GONE);
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		// The flat row is mapped to a packed group/child position, so a child row still yields its
		// group.
		int firstGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstGroup);
		// New contents from the listener can change the header's size, so it is measured again
		// when it asks for layout.
		if (mHeaderView.isLayoutRequested()) {
			measureHeader();
		}
		// 下一个分组的标题离顶部不到一个头部高时，头部跟着上移
		int offset = 0;
		// When the next group's row is on screen its top is compared to the header height; a 40px
		// header with the next group at top 25 gives offset -15, pushing the header up 15px.
		int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(firstGroup + 1));
		if (firstGroup + 1 < getExpandableListAdapter().getGroupCount() && nextGroupFlatPos >= firstVisiblePos) {
			View nextGroupView = getChildAt(nextGroupFlatPos - firstVisiblePos);
			if (nextGroupView != null && nextGroupView.getTop() < mHeaderHeight) {
				offset = nextGroupView.getTop() - mHeaderHeight;
			}
		}
		mHeaderView.layout(0, offset, mHeaderWidth, mHeaderHeight + offset);
		// Redraw is forced because the header is drawn in dispatchDraw rather than as a child.
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Refreshes only when there are rows, then passes the event on.
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
