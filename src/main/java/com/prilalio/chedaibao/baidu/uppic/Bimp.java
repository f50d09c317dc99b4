/*
 * Holds photo-selection state in static fields, so every screen that touches it shares the same
 * values. drr lists the chosen file paths, bmp holds the bitmaps decoded from them, and max counts
 * how many entries of drr have been decoded. revitionImageSize decodes one file at a reduced size:
 * it reads only the image dimensions first, then decodes again with a power-of-two sample size.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片的选择状态（拍照/相册选择、预览、上传之间共用）
 */
public class Bimp {

	/** 已解码的张数，即 drr 中下一个待解码的下标 */
	public static int max = 0;

	/** 已选图片路径 */
	public static List<String> drr = new ArrayList<String>();

	/** 已解码（压缩）的图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** true：新装流程；false：维护流程 */
	public static boolean intoFixOrNewLoad = false;

	/** 解码后长宽均不超过此值 */
	private static final int MAX_SIDE = 1000;

	/**
	 * 按 2 的倍数缩小解码图片，使长宽不超过 MAX_SIDE
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels, which is why
		// the stream is opened twice.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sampleSize = 1;
		// The sample size doubles until both sides fit. For a 3000×2000 image: at 1, 3000 > 1000;
		// at 2, 1500 > 1000; at 4 the sides are 750×500, so sampleSize is 4.
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = new BufferedInputStream(new FileInputStream(path));
		try {
			// Returns null when the file cannot be decoded; a missing file throws from the
			// FileInputStream constructor instead.
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
