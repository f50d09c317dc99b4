/*
 * Builds a new 27x27 marker bitmap. It scales the given icon onto the bitmap, then writes a count
 * over it in white bold text, with the text size and position chosen by how many digits the count
 * has.
 */
package com.prilalio.chedaibao.baidu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class DrawableMessageIcon {
	/**
	 * 生成带有联系人数量的marker
	 * 
	 * @param icon
	 * @param contacyCount
	 * @return 绘制了数量的图标
	 */
	public static Bitmap generatorContactCountIcon(Bitmap icon, int contacyCount) {
		// 初始化画布 绘制的图像到icon上
		Bitmap contactIcon = Bitmap.createBitmap(27, 27,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(contactIcon);

		// 建立画笔
		Paint photoPaint = new Paint();
		photoPaint.setDither(true);
		photoPaint.setFilterBitmap(true);

		// 源图片的区域大小
		Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		// 按照预设的图像区域大小进行图片的绘制缩小或者放大
		Rect dst = new Rect(0, 0, 27, 27);

		// The whole source icon is stretched or shrunk to fill 27x27 whatever its size, so a 54x54
		// icon is halved. The dither and filter flags set above smooth that resampling.
		canvas.drawBitmap(icon, src, dst, photoPaint);

		// The text shrinks as the digits grow so the number fits the 27-pixel width. Below 10 it
		// uses size 18 at x=8, 10 to 99 uses size 12 at x=6, and 100 and up uses size 8 at x=4.
		// Negative counts fall to the last branch. The y values are text baselines.
		if (contacyCount >= 10 && contacyCount < 100) {
			// 建立画笔
			Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(12);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			// 06 is an octal literal equal to 6, just as 04 below equals 4.
			canvas.drawText(String.valueOf(contacyCount), 06, 16, textPaint);
		} else if (contacyCount >= 100) {
			// 建立画笔
			Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(8);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(String.valueOf(contacyCount), 04, 16, textPaint);
		} else {
			// 建立画笔
			Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(18);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(String.valueOf(contacyCount), 8, 19, textPaint);
		}
		return contactIcon;
	}
}
