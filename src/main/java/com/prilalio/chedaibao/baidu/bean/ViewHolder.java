/*
 * Subclass of MyViewHolder with no added behavior; CommonAdapterBean creates it for every row.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.view.View;

import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;

/**
 * CommonAdapterBean 使用的 ViewHolder，与 MyViewHolder 相同
 */
public class ViewHolder extends MyViewHolder {

	public ViewHolder(View convertView) {
		super(convertView);
	}
}
