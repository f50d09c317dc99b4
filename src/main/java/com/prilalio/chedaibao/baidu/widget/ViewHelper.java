/*
 * Static UI helpers; the one shown builds a titled, non-cancelable message dialog whose single
 * confirm button dismisses it.
 */
package com.prilalio.chedaibao.baidu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;

/**
 * 界面公用方法
 */
public class ViewHelper {

	/**
	 * 带“温馨提示”标题、只有确定按钮的提示框，message是提示内容本身
	 */
	public static void showDialogHasTitleNoDevice(Context mContext, String message) {
		// The cast requires the inflated layout's root to be a TextView; any other root throws
		// ClassCastException here.
		TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
		alertText.setText(message);
		alertText.setTextColor(Color.BLACK);
		new SimpleDialogBuilder(mContext).setContentView(alertText).setCancelable(false).setTitle(R.string.warm_tip)
				.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
