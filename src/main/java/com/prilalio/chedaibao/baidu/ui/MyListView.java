/*
 * Pull-to-refresh ListView whose first row is a header built in code and hidden by a negative top
 * padding equal to its measured height. While the list is at its top row, finger moves shrink that
 * padding by a third of the drag distance, moving through the pull and release states. Lifting the
 * finger past the header height switches to refreshing and calls OnRefreshListener, and the caller
 * ends the refresh with onRefreshComplete. The list registers itself as its own scroll listener to
 * track firstItemIndex, and forwards scroll events to any listener set through
 * setOnScrollListener.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表：列表在顶部（firstItemIndex为0）时往下拉出刷新头，拉够头部高度松手就回调OnRefreshListener，
 * 数据加载完调onRefreshComplete收起刷新头。刷新头是列表的第0行（header），数据从第1行开始。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** 第一个可见行，列表自己和使用它的页面的滚动监听都会写 */
	public static int firstItemIndex;

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header. PULL_TO_REFRESH and RELEASE_TO_REFRESH follow the finger. REFRESHING
	 * pins the header fully open until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离和刷新头露出高度的比例 */
	private static final int RATIO = 3;

	private final LinearLayout mHeadView;
	private final ProgressBar mProgressBar;
	private final TextView mTipsText;
	private final TextView mLastUpdatedText;
	/**
	 * Measured once in the constructor; both the hiding padding and the release threshold use it.
	 */
	private final int mHeadHeight;
	private int mState = DONE;
	/**
	 * mRecording and mStartY describe the current gesture. They are set once the list is at its
	 * top row and cleared on up or cancel.
	 */
	private boolean mRecording;
	private int mStartY;
	private OnRefreshListener mRefreshListener;
	private OnScrollListener mScrollListener;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 10 dp in pixels, for example 20 px at density 2.0.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mHeadView = new LinearLayout(context);
		mHeadView.setOrientation(LinearLayout.HORIZONTAL);
		mHeadView.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		mHeadView.addView(mProgressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, padding, padding, padding);
		mTipsText = new TextView(context);
		mTipsText.setTextColor(Color.DKGRAY);
		mLastUpdatedText = new TextView(context);
		mLastUpdatedText.setTextColor(Color.GRAY);
		mLastUpdatedText.setTextSize(12);
		texts.addView(mTipsText);
		texts.addView(mLastUpdatedText);
		mHeadView.addView(texts);
		mTipsText.setText("下拉刷新");
		mLastUpdatedText.setText("最近更新:" + now());
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured with unspecified specs before any layout so its natural height is known. A top
		// padding of minus that height then pushes the whole header above the list's top edge.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Added as not selectable, so the header row cannot be clicked like a data row.
		addHeaderView(mHeadView, null, false);
		// Registers through super, because the overridden setOnScrollListener only stores the
		// caller's listener for forwarding.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 刷新结束，收起刷新头 */
	public void onRefreshComplete() {
		// Back in DONE, the hiding padding returns, the progress bar is hidden and the
		// last-updated time is refreshed.
		mState = DONE;
		mLastUpdatedText.setText("最近更新:" + now());
		changeHeaderViewByState();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Written before forwarding so the touch handler sees the current first row. The field is
		// static, so every instance shares it.
		firstItemIndex = firstVisibleItem;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener the pull gesture is ignored and only the normal list touch
		// handling runs.
		if (mRefreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstItemIndex == 0) {
						mRecording = true;
						mStartY = y;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// A gesture that began lower in the list starts recording at the point where
					// scrolling reaches the top row.
					if (!mRecording && firstItemIndex == 0) {
						mRecording = true;
						mStartY = y;
					}
					if (mRecording && mState != REFRESHING) {
						// The drag distance is divided by RATIO. For example, a 300 px drag gives
						// 100; with an 80 px header that is past the threshold, so the state
						// becomes RELEASE_TO_REFRESH and the top padding becomes 100 - 80 = 20 px.
						int pull = (y - mStartY) / RATIO;
						if (pull <= 0) {
							if (mState != DONE) {
								mState = DONE;
								changeHeaderViewByState();
							}
						} else {
							int newState = pull >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
							if (newState != mState) {
								mState = newState;
								changeHeaderViewByState();
							}
							// Keeps the list on its top row while the header grows.
							setSelection(0);
							mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Letting go before the threshold hides the header. Letting go past it enters
					// REFRESHING before calling onRefresh, so further moves are ignored until
					// onRefreshComplete.
					if (mState == PULL_TO_REFRESH) {
						mState = DONE;
						changeHeaderViewByState();
					} else if (mState == RELEASE_TO_REFRESH) {
						mState = REFRESHING;
						changeHeaderViewByState();
						mRefreshListener.onRefresh();
					}
					mRecording = false;
					break;
			}
		}
		// Every event still reaches ListView, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}

	/**
	 * Only REFRESHING and DONE change the padding and the progress bar. The two pull states change
	 * just the text, because the move handler sets the padding for them.
	 */
	private void changeHeaderViewByState() {
		switch (mState) {
			case PULL_TO_REFRESH:
				mTipsText.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mTipsText.setText("松开刷新");
				break;
			case REFRESHING:
				mHeadView.setPadding(0, 0, 0, 0);
				mProgressBar.setVisibility(View.VISIBLE);
				mTipsText.setText("正在刷新...");
				break;
			default:
				mHeadView.setPadding(0, -mHeadHeight, 0, 0);
				mProgressBar.setVisibility(View.GONE);
				mTipsText.setText("下拉刷新");
				break;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
