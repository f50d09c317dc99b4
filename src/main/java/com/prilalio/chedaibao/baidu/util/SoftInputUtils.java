/*
 * Shows or hides the soft keyboard for a given EditText. Showing first makes the field focusable
 * and focused, because the input method only opens for a focused view.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class SoftInputUtils {

	/** 隐藏软键盘 */
	public static void hideSoftInputTrue(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			// Hiding works through the field's window token, so the field must be attached to a
			// window.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** 显示软键盘 */
	public static void showSoftInputTrue(Context context, EditText editText) {
		// Focus must be in place before showSoftInput, or the request has no view to attach to.
		requestFocus(context, editText);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			// SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 输入框获取焦点 */
	public static void requestFocus(Context context, EditText editText) {
		if (editText != null) {
			// Both flags are set so requestFocus succeeds even on views that were not focusable in
			// touch mode.
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}
	}
}
