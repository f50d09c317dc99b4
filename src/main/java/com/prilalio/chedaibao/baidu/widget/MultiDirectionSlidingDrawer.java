/*
 * Toggles a content child between GONE and VISIBLE each time a handle child is clicked, starting
 * collapsed. Handle and content come from the handle and content attributes when set, otherwise
 * from the first and second children; the LinearLayout order and orientation decide where the
 * content appears.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：把手（android:handle，默认第一个子View）和内容（android:content，默认第二个子View）。
 * 点把手打开/收起内容；打开方向由android:orientation和把手、内容的先后决定
 * （竖排、把手在下面就是从下往上打开），开始时收起。
 */
public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener {

	private final int mHandleId;
	private final int mContentId;
	private View mContent;
	private boolean mExpanded;

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHandleId = getIdAttr(context, attrs, android.R.attr.handle);
		mContentId = getIdAttr(context, attrs, android.R.attr.content);
	}

	private static int getIdAttr(Context context, AttributeSet attrs, int attr) {
		// Reads one attribute as a resource id, with View.NO_ID meaning it is absent, and recycles
		// the array right away.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
		int id = a.getResourceId(0, View.NO_ID);
		a.recycle();
		return id;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation so the referenced children exist; without a handle nothing can open
		// the drawer, and without content clicks change nothing.
		View handle = mHandleId != View.NO_ID ? findViewById(mHandleId) : getChildAt(0);
		mContent = mContentId != View.NO_ID ? findViewById(mContentId) : getChildAt(1);
		if (handle != null) {
			handle.setOnClickListener(this);
		}
		if (mContent != null) {
			mContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (mContent != null) {
			mExpanded = !mExpanded;
			mContent.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
		}
	}
}
