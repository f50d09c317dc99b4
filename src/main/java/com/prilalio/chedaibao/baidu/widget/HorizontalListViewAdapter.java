/*
 * Supplies two-line items, a count above a name, for a horizontal list, sizing each item to a
 * quarter of the parent width and coloring the selected one orange. Item count follows the names
 * list, and a missing count shows as blank. getView also reports to HorizonListInterface whenever
 * the first item, or the last of more than four, is bound.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 首页风控分类横向列表的数据：每项上面是条数、下面是分类名，选中项高亮。
 * 一屏放4项；显示到第一项时回调indexJudge(0)，项数多于4且显示到最后一项时回调indexJudge(1)
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private static final int ITEMS_PER_SCREEN = 4;

	public interface HorizonListInterface {
		int indexJudge(int index);
	}

	private final Context mContext;
	private final HorizonListInterface mCallBack;
	private ArrayList<String> mNums = new ArrayList<String>();
	private ArrayList<String> mNames = new ArrayList<String>();
	private int mSelectIndex;

	public HorizontalListViewAdapter(Context context, HorizonListInterface callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	/** 换新数据，选中项回到第一项（全部） */
	public void setAdapter(ArrayList<String> nums, ArrayList<String> names) {
		// Null lists become empty ones so getCount and getView never see null.
		mNums = nums != null ? nums : new ArrayList<String>();
		mNames = names != null ? names : new ArrayList<String>();
		mSelectIndex = 0;
		notifyDataSetChanged();
	}

	/**
	 * Observers are not notified, so already bound items keep their colors until they are rebound.
	 */
	public void setSelectIndex(int index) {
		mSelectIndex = index;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no view to reuse, the item layout is built in code and its two TextViews are kept
		// in a tag holder.
		if (convertView == null) {
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			holder = new ViewHolder();
			holder.numText = new TextView(mContext);
			holder.numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.numText.setGravity(Gravity.CENTER);
			holder.nameText = new TextView(mContext);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.nameText.setGravity(Gravity.CENTER);
			item.addView(holder.numText);
			item.addView(holder.nameText);
			item.setTag(holder);
			convertView = item;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Before the parent has a width the screen width is used; at 1080px each item is 270px
		// wide.
		int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
		convertView.setLayoutParams(new ViewGroup.LayoutParams(parentWidth / ITEMS_PER_SCREEN, ViewGroup.LayoutParams.MATCH_PARENT));

		// Counts may be fewer than names; positions without a count show empty text.
		holder.numText.setText(position < mNums.size() ? mNums.get(position) : "");
		holder.nameText.setText(mNames.get(position));
		int color = position == mSelectIndex ? Color.rgb(0xFF, 0x6F, 0x00) : Color.DKGRAY;
		holder.numText.setTextColor(color);
		holder.nameText.setTextColor(color);

		// Fires on every bind, so it can run again and again as items scroll into view; the return
		// value is ignored, and with four or fewer items only index 0 is ever reported.
		if (mCallBack != null) {
			if (position == 0) {
				mCallBack.indexJudge(0);
			} else if (position == getCount() - 1 && getCount() > ITEMS_PER_SCREEN) {
				mCallBack.indexJudge(1);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView numText;
		TextView nameText;
	}
}
