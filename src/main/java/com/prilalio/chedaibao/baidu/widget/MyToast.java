/*
 * Keeps one Toast per application context and reuses it, so a new message replaces the text on
 * screen instead of queuing behind it. Gravity set before the first message is remembered and
 * applied when the Toast is created.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个Toast，新消息替换旧消息，不会排队堆积
 */
public class MyToast {

	private static MyToast mInstance;
	private final Context mContext;
	private Toast mToast;
	private boolean mHasGravity;
	private int mGravity, mXOffset, mYOffset;

	private MyToast(Context context) {
		// Holding the application context keeps the singleton from holding an Activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized MyToast getInstance(Context context) {
		// 应用重建后（Context换了）重新建一个
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new MyToast(context);
		}
		return mInstance;
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mHasGravity = true;
		mGravity = gravity;
		mXOffset = xOffset;
		mYOffset = yOffset;
		if (mToast != null) {
			mToast.setGravity(gravity, xOffset, yOffset);
		}
	}

	public void toastMsg(int resId) {
		toastMsg(mContext.getString(resId));
	}

	public void toastMsg(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			if (mHasGravity) {
				mToast.setGravity(mGravity, mXOffset, mYOffset);
			}
		} else {
			// Updating the existing Toast's text avoids a second toast waiting its turn.
			mToast.setText(msg);
		}
		mToast.show();
	}
}
