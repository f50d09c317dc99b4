/*
 * A non-instantiable holder whose nested Builder is an AlertDialog.Builder subclass that adds only
 * its constructor.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框：消息加“确定/取消”两个按钮，点按钮后对话框关闭
 */
public class UIAlertView {

	private UIAlertView() {
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
