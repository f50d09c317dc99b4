/*
 * Contract for any object that takes a bitmap and returns a decorated bitmap.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.graphics.Bitmap;

public interface IBitmapDecorator {
	public Bitmap getDecoratedBitmap(Bitmap bm);
}
