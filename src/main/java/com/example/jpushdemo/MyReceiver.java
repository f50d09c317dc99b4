/*
 * Acts only on JPush notification-opened broadcasts. It copies the alert text into an Intent,
 * along with two fields parsed from the JSON extras, and starts MyMessageMapActivity in a new
 * task.
 */
package com.example.jpushdemo;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;

/**
 * 极光推送的广播接收者：用户点开报警通知时打开消息详情 MyMessageMapActivity，
 * 带上通知内容，以及附加字段（JSON）里的车辆 ObjectID 和报警类型 msgTypeID
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Intent i = new Intent(context, MyMessageMapActivity.class);
		i.putExtra("cn.jpush.android.MESSAGE", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
		try {
			// If the extras string is not valid JSON, the two extras are skipped and the page
			// still opens with only the alert text.
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// When a key is missing, optString gives an empty string and optInt gives 0.
			i.putExtra("cn.jpush.android.TITLE.ObjectID", extras.optString("ObjectID"));
			i.putExtra("cn.jpush.android.TITLE.msgTypeID", extras.optInt("msgTypeID"));
		} catch (JSONException e) {
			MyLogUtil.D("推送附加字段解析失败  " + e.getMessage());
		}
		// A receiver's context is not an activity, so starting an activity from it needs a new
		// task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
