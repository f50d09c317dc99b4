/*
 * Shows the "more" screen for one vehicle. It fetches the vehicle's IsDeviceLogin flag and lets
 * the user turn it on, after typing and confirming a password, or turn it off. LoadDataThread and
 * SetSwitchThread make the ObjectList calls off the main thread and post numbered messages to
 * mHandler. mHandler updates the progress dialog, the switch and toasts. The isClickByHands flag,
 * shared by mHandler and onCheckedChanged, stops switch changes made by the handler from being
 * treated as user requests. Other clicks open parking distribution for the vehicle or the SIM
 * traffic web page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends MGBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private String mUserAndPwd;
	/** 车辆的基本信息 */
	private static ObjectData mObjectMain;

	private MGProgressDialog mgProgressDialog;

	private String mUserType;

	private SwitchConstantButton openOrCloseButton;

	private boolean isClickByHands;

	private Animation shakeAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		initData(savedInstanceState);
		initViews();
		// mObjectMain is non-null here because initData creates one when neither the bundle nor
		// the intent supplies it. mObjectID can still be "" if both preference keys are empty.
		new LoadDataThread(mObjectMain.mObjectID).start();
	}

	/**
	 * mObjectMain is static, so every creation of this activity overwrites the value shared with
	 * any other instance.
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		mgProgressDialog = new MGProgressDialog(mContext);
		PreferenceUtil.init(mContext);
		if (savedInstanceState != null) {
			mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
			mObjectMain = (ObjectData) savedInstanceState.getSerializable("mObjectMain");
		} else {
			mUserAndPwd = getSharedPreferences("user", Context.MODE_PRIVATE).getString("USERANDPWD", "");
			mObjectMain = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
		}
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Falls back to "1" when no user type has been stored.
		mUserType = sp.getString("usertype", "1");

		// Fallback when no vehicle was passed in. "cobjectid" wins if set. Otherwise
		// "mUserObjectId" is used and copied into "cobjectid". For example, with "cobjectid" empty
		// and "mUserObjectId" "17", mObjectID becomes "17" and "cobjectid" is stored as "17", so
		// the next fallback takes the first branch.
		if (mObjectMain == null) {
			mObjectMain = new ObjectData();
			SharedPreferences.Editor editor = sp.edit();
			String userLastObjectId = sp.getString("cobjectid", "");
			if (userLastObjectId.equals("")) {
				String mUserObjectIdYes = sp.getString("mUserObjectId", "");
				mObjectMain.mObjectID = mUserObjectIdYes;
				editor.putString("cobjectid", mUserObjectIdYes);
				editor.commit();
			} else {
				mObjectMain.mObjectID = userLastObjectId;
			}
		}
	}

	private void initViews() {
		openOrCloseButton = (SwitchConstantButton) findViewById(R.id.openOrCloseButton);

		openOrCloseButton.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mUserAndPwd", mUserAndPwd);
		outState.putSerializable("mObjectMain", mObjectMain);
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn: // -- 返回上一个页面
			finish();
			break;
		case R.id.rl_more_activity_tcfb:
			Intent intent3 = new Intent(mContext, ParkingDistributionActivity.class);
			intent3.putExtra("mObjectMain", mObjectMain);
			startActivity(intent3);
			break;
		case R.id.rl_more_activity_llcx: // -- 流量卡信息

			// When the "login_trigger" preference is true, only a toast is shown and no web page
			// opens.
			boolean login_trigger6 = PreferenceUtil.getBoolean("login_trigger", false);
			if (login_trigger6) {
				Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(mContext, WebViewSIMActivity.class);
			intent.putExtra("title", "流量卡信息");
			intent.putExtra("url", Network.getSIMH5Url(mObjectMain.mSIM));
			MyLogUtil.D("跳转H5  ###    " + Network.getSIMH5Url(mObjectMain.mSIM));
			mContext.startActivity(intent);
			break;
		}
	}

	/**
	 * resID is used as the dialog title text. The mContext parameter shadows the field of the same
	 * name.
	 */
	public void showDialogHasTitleNoDevice(final Context mContext, String resID) {
		View showAllDevicLayout = View.inflate(mContext, R.layout.open_close_pwd, null);
		final MyClearEditView loginPwdEdit = (MyClearEditView) showAllDevicLayout.findViewById(R.id.loginPwdEdit);
		final MyClearEditView loginConfirmPwdEdit = (MyClearEditView) showAllDevicLayout.findViewById(R.id.loginConfirmPwdEdit);
		// 左右抖动的动画
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// The dialog cannot be cancelled, so it closes only through its buttons. Cancel sends no
		// request and leaves the switch as onCheckedChanged put it back.
		new SimpleDialogBuilder(mContext).setContentView(showAllDevicLayout).setTitle(resID).setCancelable(false)
				.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dface, int arg1) {
						dface.dismiss();
					}
				}).setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both fields are trimmed for the empty and match checks. A missing entry
						// shakes the field it concerns.
						if (StringUtils.isEmpty(loginPwdEdit.getText().toString().trim())) {
							Toast.makeText(mContext, "请输入登录密码", Toast.LENGTH_LONG).show();
							loginPwdEdit.startAnimation(shakeAnim);
							return;
						}
						if (StringUtils.isEmpty(loginConfirmPwdEdit.getText().toString().trim())) {
							Toast.makeText(mContext, "请输入确认密码", Toast.LENGTH_LONG).show();
							loginConfirmPwdEdit.startAnimation(shakeAnim);
							return;
						}
						if (!loginPwdEdit.getText().toString().trim().equals(loginConfirmPwdEdit.getText().toString().trim())) {
							Toast.makeText(mContext, "前后密码输入不一致", Toast.LENGTH_LONG).show();
							return;
						}
						dialog.dismiss();
						// The request sends the confirm text as typed, untrimmed, with
						// isDeviceLogin "1". Flag 1 makes the thread report with message 4.
						new SetSwitchThread(mObjectMain.mObjectID, "1", loginConfirmPwdEdit.getText().toString(), 1).start();
					}
				}).create(100).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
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

	/**
	 * Created with no Looper while the activity is built, so it runs on the main thread. Codes: 1
	 * loading and 2 submitting show the dialog; 3 is the load result; 4 and 6 are the open and
	 * close results; 5 clears isClickByHands.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // -- 正在加载
				mgProgressDialog.setMessage(getString(R.string.request_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 2: // -- 正在提交开关设置
				mgProgressDialog.setMessage(getString(R.string.szz));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 3: // -- 获取数据
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Set before setChecked so onCheckedChanged ignores this change. Message 5, one
				// second later, clears it; user toggles in that second are ignored too.
				isClickByHands = true;
				Bundle bundle = msg.getData();
				// Result 1 means success. IsDeviceLogin "1" turns the switch on and any other
				// non-empty value turns it off. An empty or missing value leaves the switch as it
				// is. A null bundle or other result only shows the failure toast.
				if (bundle != null && bundle.getInt("Result") == 1) {
					String IsDeviceLogin = bundle.getString("IsDeviceLogin");
					if (!StringUtils.isEmpty(IsDeviceLogin)) {
						if (IsDeviceLogin.equals("1")) {
							openOrCloseButton.setChecked(true);
						} else {
							openOrCloseButton.setChecked(false);
						}
					}
				} else {
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
				}
				sendEmptyMessageDelayed(5, 1000);
				break;
			case 4: // --  开启
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				isClickByHands = true;
				Bundle bundleSet = msg.getData();
				// The server's answer decides the final state: success turns the switch on, and
				// failure leaves it off.
				if (bundleSet != null && bundleSet.getInt("Result") == 1) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
					openOrCloseButton.setChecked(true);
				} else {
					openOrCloseButton.setChecked(false);
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
				}
				sendEmptyMessageDelayed(5, 1000);
				break;
			case 5:
				isClickByHands = false;
				break;
			case 6: // --  关闭
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				isClickByHands = true;
				Bundle bundleClose = msg.getData();
				if (bundleClose != null && bundleClose.getInt("Result") == 1) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
					openOrCloseButton.setChecked(false);
				} else {
					// A failed close leaves the switch on, as the server still allows device login.
					openOrCloseButton.setChecked(true);
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
				}
				sendEmptyMessageDelayed(5, 1000);
				break;
			}
		}
	};

	private class LoadDataThread extends Thread {
		String objectId;

		public LoadDataThread(String objectIdTemp) {
			super();
			objectId = objectIdTemp;
		}

		@Override
		public void run() {
			super.run();
			mHandler.sendEmptyMessage(1); // -- 正在加载用户数据
			// The result bundle is handed on unchanged as message 3, and mHandler reads it there.
			Bundle bundle = ObjectList.loadDataThread(objectId);
			Message msg = new Message();
			msg.what = 3;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MyLogUtil.D("监听 onCheckedChanged++++  " + isChecked + "  ++++isClickByHands++++  " + isClickByHands);
		// While true, only changes made by mHandler are arriving, so none starts a request.
		if (isClickByHands) { // 由程序设置开关状态时不处理
			return;
		}
		switch (buttonView.getId()) {
		case R.id.openOrCloseButton:
			// Puts the switch back to its previous state. It changes only when message 4 or 6
			// reports the server result.
			openOrCloseButton.setChecked(!isChecked);
			// Turning on asks for the password first. Turning off sends "0" with an empty password
			// at once and is reported as message 6.
			if (isChecked) {
				showDialogHasTitleNoDevice(mContext, "请输入");
			} else {
				// 关闭登录开关
				new SetSwitchThread(mObjectMain.mObjectID, "0", "", 0).start();
			}
			break;
		}
	}

	/**
	 * Sends one IsDeviceLogin change. openOrClose 1 reports through message 4 and any other value
	 * through message 6, so the handler knows which state to apply on success.
	 */
	private class SetSwitchThread extends Thread {
		String objectID;
		String isDeviceLogin;
		String queryPwd;
		int openOrClose;

		public SetSwitchThread(String objectIDTemp, String isDeviceLoginTemp, String queryPwdTemp, int openOrCloseTemp) {
			super();
			objectID = objectIDTemp;
			isDeviceLogin = isDeviceLoginTemp;
			queryPwd = queryPwdTemp;
			openOrClose = openOrCloseTemp;
		}

		@Override
		public void run() {
			super.run();
			// The dialog is shown before the blocking call, and the result message dismisses it.
			mHandler.sendEmptyMessage(2); // -- 显示设置进度
			Bundle bundle = ObjectList.setSwitchThread(objectID, isDeviceLogin, queryPwd);
			Message msg = new Message();
			if (openOrClose == 1) {
				msg.what = 4;
			} else {
				msg.what = 6;
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
}
