/*
 * Display hook for Universal Image Loader: display puts the decorated bitmap into the target.
 * getDecoratedBitmap paints the source through a clamped BitmapShader into a rounded rectangle on
 * a new ARGB_8888 bitmap of the same size. Pixels outside the rounded corners stay transparent.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角矩形显示：把加载好的图片裁成指定圆角半径（像素，0 为直角）后显示
 */
public class RoundedRectangleBitmapDisplayer implements BitmapDisplayer, IBitmapDecorator {

	private final int mCornerRadius;

	public RoundedRectangleBitmapDisplayer(int cornerRadiusPixels) {
		mCornerRadius = cornerRadiusPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(getDecoratedBitmap(bitmap));
	}

	@Override
	public Bitmap getDecoratedBitmap(Bitmap bm) {
		// A null bitmap or a radius of 0 or less returns the input itself, with no copy made.
		if (bm == null || mCornerRadius <= 0) {
			return bm;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The same radius on x and y gives circular corners; for example, radius 10 on a 100x60
		// image trims a 10-pixel arc at each corner.
		canvas.drawRoundRect(new RectF(0, 0, width, height), mCornerRadius, mCornerRadius, paint);
		return output;
	}
}
