/*
 * Subclass that exposes the three standard view constructors, each forwarding to the app's
 * AsyncImageView, so layouts can name it under this package. It adds no behavior.
 */
package com.car.brand.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 异步加载网络图片的 ImageView，同应用的 daibao.AsyncImageView
 */
public class AsyncImageView extends com.prilalio.chedaibao.baidu.daibao.AsyncImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
