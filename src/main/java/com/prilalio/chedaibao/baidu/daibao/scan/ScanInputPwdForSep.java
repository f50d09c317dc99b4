/*
 * Asks for a device identification code and checks it against the objectId saved under
 * "scan_objectID_chai", opening ScanInputPwdForSepToPic on success. The click handler trims the
 * input, shakes the field when it is empty, and otherwise starts a QueryDeviceLogin thread. That
 * thread posts 13 to show the dialog, then 2 or 3 to mHandler on the main thread. Message 2 opens
 * the photo page and finishes this one; message 3 shows a failure toast and allows another try.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.umeng.analytics.MobclickAgent;

public class ScanInputPwdForSep extends MGBaseActivity implements View.OnClickListener {

	private MGProgressDialog mgProgressDialog;
	public static final String PREFERENCES_NAME = "user";
	private String userId;
	private MyClearEditView loginEdit;
	private Context mContext;
	private Animation shakeAnim;
	/**
	 * Set before a query starts and cleared only by message 3; success finishes the activity, so
	 * it never needs clearing there.
	 */
	private boolean mVerifying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibao_scan_chai_pwd);
		initData(savedInstanceState);
		initViews();
	}

	private void initViews() {
		TextView mTitle = (TextView) findViewById(R.id.ab_title);
		mTitle.setText(getString(R.string.valid_pwd));
		loginEdit = (MyClearEditView) findViewById(R.id.loginEdit);
		// mHandler is a field initializer that runs when the activity is constructed, so it is
		// already set here even though it is declared further down; the keyboard request runs 400
		// ms later on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SoftInputUtils.showSoftInputTrue(mContext, loginEdit);
			}
		}, 400);
	}

	private void initData(Bundle savedInstanceState) {
		SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		mContext = ScanInputPwdForSep.this;
		PreferenceUtil.init(mContext);
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		} else {
			userId = spx.getString("USERID", "");
		}

		mgProgressDialog = new MGProgressDialog(mContext);
		// 左右摇动动画
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userId", userId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			finish();
			break;
		case R.id.btn_commit:
			String TAG_loginPwd = loginEdit.getText().toString().trim();
			// Emptiness is checked on trimmed text, and the trimmed text is sent below.
			if (StringUtils.isEmpty(TAG_loginPwd)) {
				Toast.makeText(mContext, "请输入设备识别码", Toast.LENGTH_LONG).show();
				loginEdit.startAnimation(shakeAnim);
				return;
			}
			// 取出该识别码对应的objectId，请求接口匹配
			String scanObjectId = PreferenceUtil.getString("scan_objectID_chai", "");
			MyLogUtil.D("拆机对应的objectId++  " + scanObjectId);
			// This guard comes after the empty check, so an empty field still shakes while a query
			// is pending, but a second query is never started.
			if (mVerifying) {
				return;
			}
			mVerifying = true;
			new QueryDeviceLogin(scanObjectId, TAG_loginPwd).start();
			break;
		default:
			break;
		}
	}

	private class QueryDeviceLogin extends Thread {
		String mUid, queryPwd;

		public QueryDeviceLogin(String uid, String queryPwd) {
			this.mUid = uid;
			this.queryPwd = queryPwd;
		}

		@Override
		public void run() {
			super.run();
			// 发送正在验证
			mHandler.sendEmptyMessage(13);
			// The stored objectId is passed as the first argument and the trimmed code as the
			// second.
			Bundle bundle = ObjectList.queryDeviceLogin(mUid, queryPwd);
			// A null bundle or a Result other than 1 is treated as a failed verification.
			if (bundle != null && bundle.getInt("Result") == 1) {
				// 验证成功，进入拍照页面
				mHandler.sendEmptyMessage(2);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:
				mgProgressDialog.setMessage("验证中...");
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			case 2:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(mContext, "验证成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(mContext, ScanInputPwdForSepToPic.class);
				startActivity(intent);
				finish();// 销毁验证密码页面
				break;
			case 3:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Clearing the flag lets the user correct the code and tap commit again.
				mVerifying = false;
				Toast.makeText(mContext, "验证失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
