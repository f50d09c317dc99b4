/*
 * Shows an image from a URL in an ImageView. If a copy is stored on disk under the internal files
 * folder, that copy is shown at once. Otherwise the image is fetched through the shared
 * ImageLoader, written to disk, and then shown. The disk file is named by CyptoUtils.MD5Encode of
 * the URL, so the same URL always maps to the same file.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动广告图加载：图片缓存在 files/LoadiingPic 下（文件名为地址的 MD5）。
 * 已缓存时立即显示；否则后台下载，下载完成后保存并显示。
 */
public class AsyncImageLoaderUtil {

	private File mCacheDir;
	private Context mContext;

	public AsyncImageLoaderUtil(Context context) {
		mContext = context;
		// Only the path is built here; the folder is created lazily in saveBitmap.
		mCacheDir = new File(context.getFilesDir(), "LoadiingPic");
	}

	public void LoadImage(String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		// final, because the download callback below writes to this same file.
		final File file = new File(mCacheDir, CyptoUtils.MD5Encode(url));
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// If the stored file cannot be decoded, the code falls through to a fresh download,
			// which overwrites it.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader on demand, so calling this before application setup still
		// works.
		if (!imageLoader.isInited()) {
			PosOnlineApp.initImageLoader(mContext.getApplicationContext());
		}
		// Asynchronous: this method returns before the image arrives, and the listener runs on
		// completion.
		imageLoader.loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				// Saved first, then shown. If the folder cannot be created, saving is skipped but
				// the image is still displayed.
				saveBitmap(loadedImage, file);
				imageView.setImageBitmap(loadedImage);
			}
		});
	}

	private void saveBitmap(Bitmap bitmap, File file) {
		if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除文件夹下的所有文件，deleteThisPath 为 true 时连同文件夹本身删除 */
	public static boolean deleteFolderFile(String filePath, boolean deleteThisPath) {
		// Delegates entirely to FileUtles.deleteFolderFile.
		return FileUtles.deleteFolderFile(filePath, deleteThisPath);
	}
}
