/*
 * Static helpers: encode a bitmap as Base64 PNG after shrinking it to fit the screen, plus an
 * image size enum.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {

	/**
	 * 图片转 Base64（PNG）：超出屏幕宽高的图片先按比例缩小到屏幕以内
	 */
	public static String img2Base64ToFixWH(Context context, Bitmap bitmap) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int maxW = dm.widthPixels;
		int maxH = dm.heightPixels;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap scaled = bitmap;
		// Scales only when a side exceeds the screen; smaller images keep their size, and zero
		// screen metrics skip scaling.
		if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
			// The smaller ratio keeps the aspect and fits both sides. For example, 2160x1080 on a
			// 1080x1920 screen gives min(0.5, 1.78) = 0.5, which yields 1080x540.
			float scale = Math.min((float) maxW / w, (float) maxH / h);
			// Each side is kept at 1 pixel or more after rounding, because a zero size would be
			// rejected.
			scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP puts the whole encoding on one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 图片尺寸 */
	public static enum ImageSizeType {
		S(),
		XS(),
		M(),
		L(),
		XL();
	}
}
