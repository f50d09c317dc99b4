/*
 * Base list adapter. getView inflates mItemLayoutId only when no recycled row is given, wraps the
 * row in a holder from createViewHolder, and passes the holder and item to the subclass's convert.
 * The holder sets itself as the row's tag, which lets recycled rows get it back through getTag.
 */
package com.prilalio.chedaibao.baidu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，由子类在 convert 中绑定数据
 */
public abstract class MyCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	private final LayoutInflater mInflater;

	public MyCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 更换数据并刷新
	 */
	public void setDataList(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount, this assumes a non-null list; the list view asks only for positions
		// below getCount.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			holder = createViewHolder(mInflater.inflate(mItemLayoutId, parent, false));
		} else {
			// Depends on the MyViewHolder constructor having stored the holder as this row's tag.
			holder = (MyViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Subclasses override this to return a holder subtype, as CommonAdapterBean does.
	 */
	protected MyViewHolder createViewHolder(View convertView) {
		return new MyViewHolder(convertView);
	}

	public abstract void convert(MyViewHolder holder, T item);
}
