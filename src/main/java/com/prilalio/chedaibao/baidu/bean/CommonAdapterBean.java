/*
 * Adapter base that gives every row a bean.ViewHolder by overriding createViewHolder. It then
 * routes the MyViewHolder convert callback to a convert typed with ViewHolder.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.content.Context;
import android.view.View;

import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;

import java.util.List;

/**
 * 通用列表适配器（行用 bean.ViewHolder），同 MyCommonAdapter
 */
public abstract class CommonAdapterBean<T> extends MyCommonAdapter<T> {

	public CommonAdapterBean(Context context, List<T> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}

	@Override
	protected MyViewHolder createViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	public void convert(MyViewHolder holder, T item) {
		// The cast holds because every holder here comes from the createViewHolder above, either
		// newly made or read back from the row tag.
		convert((ViewHolder) holder, item);
	}

	public abstract void convert(ViewHolder holder, T item);
}
