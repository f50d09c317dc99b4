/*
 * ImageView that loads remote images through Universal Image Loader. setImage builds options that
 * use one default drawable for loading, an empty URL and failure, with memory and disk caching and
 * an optional custom displayer, then calls displayImage. If the loader has not been initialized,
 * it is initialized first through PosOnlineApp using the application context.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

/**
 * 异步加载网络图片的 ImageView：加载中、地址为空或加载失败时显示默认图
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImage(String url, int defaultResId) {
		setImage(url, defaultResId, null);
	}

	/**
	 * @param displayer 图片的显示方式（如圆角），为 null 时原样显示
	 */
	public void setImage(String url, int defaultResId, BitmapDisplayer displayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true);
		// Without a displayer, the builder keeps the library's default displayer, which shows the
		// bitmap as loaded.
		if (displayer != null) {
			builder.displayer(displayer);
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Universal Image Loader rejects displayImage before init, so init runs here on demand.
		if (!imageLoader.isInited()) {
			// The application context is used so the loader does not hold on to the view's
			// activity.
			PosOnlineApp.initImageLoader(getContext().getApplicationContext());
		}
		// Options are rebuilt on every call, so each view can use its own default image and
		// displayer.
		imageLoader.displayImage(url, this, builder.build());
	}
}
