/*
 * Wraps one list row and sets itself as the row's tag. Child views are cached by id in a
 * SparseArray, so findViewById runs once per id. The first lookup of a TextView also saves its
 * original colors. The plain setText restores those colors, which clears a highlight left on a
 * recycled row.
 */
package com.prilalio.chedaibao.baidu.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用列表行的 ViewHolder：缓存行内控件，提供设置文字（可高亮）的方法
 */
public class MyViewHolder {

	/** flag 为 1 时的默认高亮色（红） */
	private static final int HIGHLIGHT_COLOR = Color.rgb(255, 0, 0);

	/**
	 * Keyed by view id; an id not found in the row is cached as null and looked up again next
	 * time.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	// 各 TextView 原来的文字颜色，复用行时恢复
	private final SparseArray<ColorStateList> mTextColors = new SparseArray<ColorStateList>();
	private final View mConvertView;

	public MyViewHolder(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
			if (view instanceof TextView) {
				// Saved at first lookup, before any setText changes the color, so the stored value
				// is the layout's own color.
				mTextColors.put(viewId, ((TextView) view).getTextColors());
			}
		}
		return view;
	}

	/**
	 * 普通文字（原来的颜色）
	 */
	public void setText(int viewId, String text) {
		TextView textView = (TextView) getView(viewId);
		textView.setText(text);
		// Putting back the saved colors undoes a highlight from an earlier item shown in this
		// recycled row.
		textView.setTextColor(mTextColors.get(viewId));
	}

	/**
	 * flag 为 1 时文字高亮显示（红色）
	 */
	public void setText(int viewId, String text, int flag) {
		// Any flag other than 1, for example 0 or 2, shows the text in its original color.
		if (flag == 1) {
			setText(viewId, text, flag, HIGHLIGHT_COLOR);
		} else {
			setText(viewId, text);
		}
	}

	/**
	 * flag 为 1 时文字用指定颜色显示
	 */
	public void setText(int viewId, String text, int flag, int color) {
		if (flag == 1) {
			TextView textView = (TextView) getView(viewId);
			textView.setText(text);
			textView.setTextColor(color);
		} else {
			setText(viewId, text);
		}
	}
}
