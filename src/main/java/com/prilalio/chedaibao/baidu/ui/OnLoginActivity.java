/*
 * Login screen that checks the account and password fields, then logs in on a worker thread.
 * Account login uses usertype "1" and sends the MD5Encode value; device login uses usertype "2"
 * and sends the password as typed. On success the thread registers with Login and writes the
 * credentials and static session fields into several preference stores, then messages
 * loginHandler. loginHandler opens either the main tab page or the single vehicle page.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;
import com.prilalio.chedaibao.baidu.util.Login;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面：账号登录（usertype 1）或设备号登录（usertype 2）
 */
public class OnLoginActivity extends MGBaseActivity implements View.OnClickListener {

	public static String mUserAndPwd = "";
	public static String mUserHoldId = "";
	public static String myUsername = "";
	public static String mUserToken = "";
	public static String mUserTitle = "";
	public static String mUserID = "";
	public static String funIDS = "";
	public static String mUserObjectId = "";
	// 修改密码后回到登录页
	public static boolean isPwdChanged = false;

	/**
	 * Bound to the main looper so showToast can be called from the login thread.
	 */
	private static Handler toastHandler = new Handler(Looper.getMainLooper());

	private Context mContext;
	private EditText et_account;
	private EditText et_pwd;
	private RadioButton rb_device;
	private Button btn_login;
	private Animation shakeAnim;
	/**
	 * "1" means account login and "2" means device login. It is set from the radio button on each
	 * click and read by the login thread, by saveLogin and by the result handler.
	 */
	private String usertype = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlogin_activity);
		mContext = this;
		PreferenceUtil.init(this);
		et_account = (EditText) findViewById(R.id.et_account);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		rb_device = (RadioButton) findViewById(R.id.rb_device);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// Prefills the account and login mode that saveLogin stored under UserNamePwd. A stored
		// usertype of "2" checks the device radio button.
		SharedPreferences sp = getSharedPreferences("UserNamePwd", 0);
		et_account.setText(sp.getString("CurUser", ""));
		rb_device.setChecked(sp.getString("usertype", "1").equals("2"));
		// The flag is cleared before the toast, so the message is shown only once.
		if (isPwdChanged) {
			isPwdChanged = false;
			showToast("密码已修改，请重新登录");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			String account = et_account.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (StringUtils.isEmpty(account)) {
				showToast("账号不能为空!");
				et_account.startAnimation(shakeAnim);
				et_account.requestFocus();
				return;
			}
			if (StringUtils.isEmpty(pwd)) {
				showToast("密码不能为空!");
				et_pwd.startAnimation(shakeAnim);
				et_pwd.requestFocus();
				return;
			}
			usertype = rb_device.isChecked() ? "2" : "1";
			// Stays disabled until loginHandler runs, so a second tap cannot start another login
			// thread.
			btn_login.setEnabled(false);
			new UserLoginThread(account, pwd).start();
		}
	}

	/**
	 * 用户登录线程：账号登录时密码以MD5发送并保存，设备号登录时保存原密码
	 */
	private class UserLoginThread extends Thread {
		private String account;
		private String pwd;

		UserLoginThread(String account, String pwd) {
			this.account = account;
			this.pwd = pwd;
		}

		@Override
		public void run() {
			boolean isLoginSuccess;
			String encodePwd;
			if (usertype.equals("1")) {
				// Account login sends the hashed password, the app package and version, and the
				// TelephonyManager device id.
				encodePwd = MD5Encode(pwd);
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				isLoginSuccess = Login.startLoginPost(account, encodePwd, Utils.getVersionPackName(mContext),
						Utils.getVersionName(mContext), "0", tm.getDeviceId(), false);
			} else {
				encodePwd = pwd;
				// Device login sends the password unchanged, and that same unhashed value is what
				// gets saved.
				isLoginSuccess = Login.startLoginBySheBeiJsonV4(account, pwd);
			}
			MyLogUtil.D("登录++isLoginSuccess+  " + isLoginSuccess);
			if (isLoginSuccess) {
				// Registration and saving happen on this thread before the message is sent, so the
				// next screen starts with the preferences already written.
				Login.regJPushSrvToServerV4(mContext, account, encodePwd, usertype);
				saveLogin(account, encodePwd);
			}
			// what is 1 for success and 0 for failure.
			Message msg = loginHandler.obtainMessage(isLoginSuccess ? 1 : 0);
			loginHandler.sendMessage(msg);
		}
	}

	/**
	 * 保存启动页自动登录和其他页面读取的登录信息
	 */
	private void saveLogin(String account, String encodePwd) {
		// my_mfirstSelectedUserName still holds the previous login's username here, because it is
		// overwritten further down. A different user sets PosOnlineApp.updateList and clears the
		// stored user groups.
		String lastLoginUser = PreferenceUtil.getString("my_mfirstSelectedUserName", "");
		if (!myUsername.equals(lastLoginUser)) {
			PosOnlineApp.updateList = true;
			UserGroupBeanDBPref.getInstance().clearUserGroupBean();
		}
		getSharedPreferences("UserNamePwd", 0).edit().putString("CurUser", account)
				.putString("CurLoginPWD", encodePwd).putString("usertype", usertype).commit();
		// The account and password are also stored in LoadingActivity's preferences, including a
		// query-style string of the form UserName=...&Pwd=..., alongside the session ids and
		// token.
		getSharedPreferences(LoadingActivity.PREFERENCES_NAME, 0).edit()
				.putString("USERANDPWD", "UserName=" + account + "&Pwd=" + encodePwd)
				.putString("USERHOLDID", mUserHoldId)
				.putString("userToken", mUserToken)
				.putString("userTitle", mUserTitle)
				.putString("usertype", usertype)
				.putString("autoLoginUser", account)
				.putString("CurLoginPWD", encodePwd)
				.putString("mUserObjectId", mUserObjectId)
				.putString("USERID", mUserID)
				.putString("cobjectid", mUserObjectId).commit();
		// Marks the first launch as done, clears LOG_OUT and saves the current version name.
		getSharedPreferences("SERVICE_ADDRESS", 0).edit().putBoolean("IsFirstLoad", false)
				.putString("VersionName", Utils.getVersionName(mContext))
				.putBoolean("LOG_OUT", false).commit();
		// login_trigger is reset to false; the map pages pass this flag to their vehicle list
		// requests.
		PreferenceUtil.commitBoolean("login_trigger", false);
		PreferenceUtil.commitString("musername", account);
		PreferenceUtil.commitString("mpasswd", encodePwd);
		PreferenceUtil.commitString("my_USERID", mUserID);
		PreferenceUtil.commitString("my_mLastSelectedHoldId", mUserHoldId);
		PreferenceUtil.commitString("my_mLastSelectedHoldId_first", mUserHoldId);
		PreferenceUtil.commitString("my_mLastSelectedUserName", myUsername);
		PreferenceUtil.commitString("my_mfirstSelectedUserName", myUsername);
		PreferenceUtil.commitString("funIDS", funIDS);
		PosOnlineApp.mLastSelectedHoldId = mUserHoldId;
		// Device logins set the singleInto flags in the set preferences; account logins leave them
		// unchanged.
		if (usertype.equals("2")) {
			getSharedPreferences("set", 0).edit().putBoolean("singleInto", true)
					.putBoolean("singleInto_shouSetting", false).commit();
		}
	}

	private Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Re-enabled for both outcomes so the user can try again after a failure.
			btn_login.setEnabled(true);
			if (msg.what == 1) {
				Intent intent = new Intent();
				// Account logins open MainTabActivity with the username and function ids, and
				// device logins open LocationServiceSingleActivity. finish takes the login screen
				// off the back stack.
				if (usertype.equals("1")) {
					intent.setClass(mContext, MainTabActivity.class);
					intent.putExtra("myUsername", myUsername);
					intent.putExtra("funIDS", funIDS);
				} else {
					intent.setClass(mContext, LocationServiceSingleActivity.class);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
			} else if (usertype.equals("1")) {
				showToast(R.string.userpwdhefa);
			}
			return true;
		}
	});

	/**
	 * Delegates to LoadingActivity.MD5Encode, so both screens produce the same hash for a
	 * password.
	 */
	public static String MD5Encode(String pwd) {
		return LoadingActivity.MD5Encode(pwd);
	}

	/**
	 * Posts to the main looper and builds the toast from PosOnlineApp.pThis, so it can be called
	 * from the worker thread.
	 */
	public static void showToast(final String text) {
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PosOnlineApp.pThis, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(int resId) {
		showToast(PosOnlineApp.pThis.getString(resId));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics SDK is told about pause and resume after the activity's own lifecycle
		// call.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
