/*
 * Pull-to-refresh list used for followed and recent vehicles. It adds nothing to MyListView, and
 * its three constructors only forward to the matching parent constructors.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 关注/最近车辆的下拉刷新列表，与MyListView相同（firstItemIndex、OnRefreshListener都用MyListView的）
 */
public class MyAttentionListView extends MyListView {

	public MyAttentionListView(Context context) {
		super(context);
	}

	public MyAttentionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAttentionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
