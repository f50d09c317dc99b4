/*
 * A ProgressDialog that a touch outside its window does not dismiss; all other behaviour is the
 * platform default.
 */
package com.prilalio.chedaibao.baidu.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 应用统一的加载进度对话框
 */
public class MGProgressDialog extends ProgressDialog {

	public MGProgressDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}
