/*
 * Startup screen that decides where the app goes after launch. With no mobile or Wi-Fi connection
 * it opens the login screen at once. Otherwise it posts message 0 to `handler`, which runs
 * intentToActivity. That method sends the user to login after logout, on first run or when the
 * stored version name differs from the installed one, and otherwise starts UserLoginThread. The
 * thread replays the saved credentials through Login and, on success, writes the session into the
 * "user" preferences that the static getters read back. An optional banner path (GetBannerThread
 * feeding myHanler) can show an ad image before the same message 0 is posted.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.BannerPosBean;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;
import com.prilalio.chedaibao.baidu.util.AsyncImageLoaderUtil;
import com.prilalio.chedaibao.baidu.util.Login;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加载画面
 */
public class LoadingActivity extends MGBaseLoadingActivity {

	/**
	 * Filled by getandroidImei from TelephonyManager.getDeviceId and sent with the password-type
	 * auto-login request.
	 */
	private String androidIMEI;
	public final static String PREFERENCES_NAME = "user";
	/**
	 * Request code used by openNetworkSettings; onActivityResult treats every code except 100,
	 * this one included, by opening the login screen.
	 */
	public static int OPENNETWORK = 456;

	/**
	 * Static session values shared with other screens; after the Login call returns, the login
	 * thread persists whatever mUserHoldId, mUserToken, mUserTitle, myUsername, funIDS,
	 * mUserObjectId and mUserID hold at that moment.
	 */
	public static String mUserAndPwd = "";
	/**
	 * Restored from the saved instance state or read through getUserHoldId, and written back in
	 * onSaveInstanceState.
	 */
	private String mHoldID;
	public static String mUserHoldId = "";
	public static String myUsername = "";
	public static String mUserObjectId = "";
	public static String mUserID = "";
	public static String funIDS = "";
	public static String mUserTitle = "";
	public static String mUserToken = "";
	private SharedPreferences prefs;
	SharedPreferences spreferencesCardaiBao;
	private SharedPreferences.Editor editorCardaiBao, prefesEditor, prefesEditorSet;
	private String currentVersionName;
	private String currentPackName;
	private ImageView iv_loading;
	private Context mContext;
	private ImageView iv_loading_banner;
	private TextView jumpIntoTv;
	/**
	 * Message cases 99 and 88 give their intent the MainTabActivity target only while this is
	 * true.
	 */
	private boolean isIntoNewUI = true;//  表示是否进入新的GUI

	/**
	 * While false, onCreate posts message 0 directly and GetBannerThread is not started.
	 */
	private boolean isShowBanner = false;//  广告页面是否显示  false 表示不显示; true 表示显示
	private int screenWidth;
	private int screenHeight;
	/**
	 * "SERVICE_ADDRESS" preferences hold the IsFirstLoad, VersionName, LOG_OUT and
	 * IsBannerFirstLoad flags checked on startup and the banner URL written by myHanler.
	 */
	private SharedPreferences spServer;
	private static String TAG = "LoadingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.updateOnlineConfig(this);
		mContext = this;
		new ObjectList("", this);
		setContentView(R.layout.loading_activity);
		// Must run before the PreferenceUtil reads and writes further down in onCreate and in the
		// login thread.
		PreferenceUtil.init(this);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);//  添加应用登录图片
		iv_loading_banner = (ImageView) findViewById(R.id.iv_loading_banner);//  添加广告页面应用登录图片
		jumpIntoTv = (TextView) findViewById(R.id.jumpIntoTv);
		// Skip button: drops the pending banner message 1 and runs the routing at once instead of
		// waiting for the delayed message 0.
		jumpIntoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//     点击( 跳过 )按钮执行事件
				myHanler.removeMessages(1);
				handler.sendEmptyMessage(0);
			}
		});
		spreferencesCardaiBao = getSharedPreferences("UserNamePwd", 0);
		editorCardaiBao = spreferencesCardaiBao.edit();
		spServer = getSharedPreferences("SERVICE_ADDRESS", 0);
		prefesEditor = spServer.edit();
		prefs = this.getSharedPreferences("set", 0);
		prefesEditorSet = prefs.edit();
		//  加载开机画面图
		String loadingApp = getString(R.string.loading_app);
		// The resource string chooses the splash drawable; any value other than "1" or "2" keeps
		// whatever the layout sets.
		if (loadingApp.equals("1")) {
			iv_loading.setImageDrawable(getResources().getDrawable(
					R.drawable.loading));
		} else if (loadingApp.equals("2")) {
			iv_loading.setImageDrawable(getResources().getDrawable(
					R.drawable.loading_hengxin));
		}
		// Needs mContext, which is assigned earlier in onCreate.
		getandroidImei();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;  //   获得窗口的宽度
		screenHeight = dm.heightPixels;// 获得窗口的高度
		MyLogUtil.D("窗口的宽高 screenWidth =    " + screenWidth + "   screenHeight= " + screenHeight);
		// After a process restart the saved Bundle wins; on a fresh start the values come from the
		// "user" preferences.
		if (savedInstanceState != null) {
			mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
			mHoldID = savedInstanceState.getString("mHoldID", "");
			mUserToken = savedInstanceState.getString("mUserToken", "");
		} else {
			mHoldID = getUserHoldId();
			mUserAndPwd = getUserAndPwd();
			mUserToken = getUserToken();
		}

		// Copies the first-selected user name into the last-selected key, so both keys hold the
		// same name before any login runs.
		String my_mfirstSelectedUserName = PreferenceUtil.getString("my_mfirstSelectedUserName", "");
		PreferenceUtil.commitString("my_mLastSelectedUserName", my_mfirstSelectedUserName);

		// Offline launches skip all routing checks and go straight to the login screen.
		if (networkStatus()) {
			if (!isShowBanner) {
				// The 400 ms delay keeps the splash image on screen briefly before
				// intentToActivity runs.
				handler.sendEmptyMessageDelayed(0, 400);
			} else {
				// On the first banner-enabled launch only the flag is cleared; the banner is
				// fetched from the second launch onward.
				boolean isFirstLoad = spServer.getBoolean("IsBannerFirstLoad", true);//为true，表示第一次登陆
				MyLogUtil.D("广告页面  ++isFirstLoad =   " + isFirstLoad);
				if (!isFirstLoad) {
					String mbannerUrl = spServer.getString("bannerUrl", "");
					MyLogUtil.D("广告页面 ++ 本地缓存bannerUrl ##  " + mbannerUrl);
					new GetBannerThread(screenWidth, screenHeight).start();
				} else { // 第一次登陆的话，只记录标记，不显示广告页
					prefesEditor.putBoolean("IsBannerFirstLoad", false);
					prefesEditor.commit();
					handler.sendEmptyMessageDelayed(0, 400);
				}
			}
		} else {
			Intent intent = new Intent(this, OnLoginActivity.class); /* 页面转向登录页 */
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
		}
	}

	/**
	 * 启动页跳转：退出登录、第一次启动或版本变化时走向登录界面，否则进行自动登录。
	 */
	private void intentToActivity() {
		// Checks run in order: logout flag first, then first run or version change, then stored
		// credentials; only the last case can auto-login.
		boolean isFirstLoad = spServer.getBoolean("IsFirstLoad", true);// 为true，表示第一次登陆，直接跳转到登录页面。 false ，表示不是第一次登陆
		String versionName = spServer.getString("VersionName", "1.0");
		// Holds true when the stored version name differs from getVersionName(); with nothing
		// stored the default "1.0" is compared, so any installed version not named "1.0" sends the
		// user to login.
		boolean isSameVerson = (versionName.equals(getVersionName()) ? false : true);
		boolean isFromLogout = spServer.getBoolean("LOG_OUT", false);//  true 表示退出登陆
		MyLogUtil.D("启动页面，检 ## isFirstLoad= " + isFirstLoad + "   isSameVerson= " + isSameVerson + " 是否从退出登+++" + isFromLogout);
		if (isFromLogout) {//  退出登录
			Intent intent = new Intent(this, OnLoginActivity.class);
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
		} else if (isFirstLoad || isSameVerson) {
			Intent intent = new Intent(this, OnLoginActivity.class); /*页面转向登录页*/
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
		} else {// 不是刚刚登陆.
			// Only a non-empty USERANDPWD value from the "user" preferences starts auto-login; the
			// thread itself authenticates with the CurUser, CurLoginPWD and usertype values from
			// "UserNamePwd".
			String mmUserAndPwd = getUserAndPwd();
			MyLogUtil.D("启动页面，检 ##  账号登录  直接进入主页 getUserAndPwd=   " + (StringUtils.isEmpty(mmUserAndPwd) ? "" : "******"));
			if (!StringUtils.isEmpty(mmUserAndPwd)) {
				MyLogUtil.D("自动登录 ++ 启动页面，自动调用登录接口");
				new UserLoginThread().start();// 登录

			} else {
				MyLogUtil.D("自动登录 ++ 启动页面，检 ## 获得用户名和密码为空    ");
				Intent intent = new Intent(this, OnLoginActivity.class);/*页面转向登录页*/
				this.startActivity(intent);
				this.finish();
				this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
			}
		}
	}

	/**
	 * 用户自动登录线程
	 */
	private class UserLoginThread extends Thread {
		@Override
		public void run() {
			// Gives this worker thread its own Looper; Looper.loop() further down then runs this
			// thread's message queue after the success or failure branch.
			Looper.prepare();
			SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME, 0);
			SharedPreferences.Editor zeditor = spx.edit();
			String encodePwd = spreferencesCardaiBao.getString("CurLoginPWD", "");//  保存为MD5 密码
			String curUser = spreferencesCardaiBao.getString("CurUser", "");
			String curLoginType = spreferencesCardaiBao.getString("usertype", "");

			if (curUser.equals("12580"))
			{
				PreferenceUtil.commitBoolean("login_trigger", false);// 这是为了判断在登录界面是否有提示框
			} else {
				PreferenceUtil.commitBoolean("login_trigger", false);
			}
			MyLogUtil.D("自动登录++ 登录的用户名和密码：++ " + curUser + " ++   " + (encodePwd.equals("") ? "" : "******") + "  ++ curLoginType= " + curLoginType);
			// All three stored values must be non-empty; otherwise the thread opens the login
			// screen and returns without entering Looper.loop().
			if (!curUser.equals("") && !encodePwd.equals("")
					&& !curLoginType.equals("")) {
				boolean isLoginSuccess = true;
				String lastLoginUser = PreferenceUtil.getString("my_mfirstSelectedUserName", "");
				// Switching to a different account than the last successful one marks the app-wide
				// list for refresh and clears the cached user groups.
				if (!curUser.equals(lastLoginUser)) {//判断上一个成功登录的用户和这一个要登录的用户名是否相同
					PosOnlineApp.updateList = true;
					UserGroupBeanDBPref.getInstance().clearUserGroupBean();
				}
				new Login();
				// Type "1" is password login and also sends package name, version name, the
				// literal "0" and the device ID; any other type goes through the device-number
				// JSON login with only user and password.
				if (curLoginType.equals("1")) {// 用戶密码登录   增加appname versioname
					MyLogUtil.D("自动登录=++表示用户登录+    表示用户登录   表示用户登录  表示用户登录  ");
					isLoginSuccess = Login.startAutoLoginPost(curUser, encodePwd,
							currentPackName, currentVersionName, "0",
							androidIMEI);
				} else {// 设备号（车牌号）登录
					MyLogUtil.D("自动登录=++设备号登录  设备号登录   设备号登录   设备号登录   +  ");
					isLoginSuccess = Login.startAutoLoginBySheBeiJsonV4(curUser,
							encodePwd);///   新的设备号登录，json 传递登录参数
				}
				MyLogUtil.D("自动登录=++isLoginSuccess+  " + isLoginSuccess);
				if (isLoginSuccess) {
					// Builds the string getUserAndPwd later returns, e.g. user "demo" with hash
					// "ABC" gives "UserName=demo&Pwd=ABC"; a non-empty value here is what lets
					// intentToActivity auto-login on the next launch.
					String userAndPwd = "UserName=" + curUser + "&Pwd=" + encodePwd;
					zeditor.putString("USERANDPWD", userAndPwd);
					PreferenceUtil.commitString("musername", curUser);
					PreferenceUtil.commitString("mpasswd", encodePwd);

					// These puts stay pending on zeditor until the single commit below, so all
					// session keys land together.
					zeditor.putString("USERHOLDID", mUserHoldId);// 车牌号
					zeditor.putString("userToken", mUserToken);
					zeditor.putString("userTitle", mUserTitle);
					zeditor.putString("usertype", curLoginType);
					zeditor.putString("autoLoginUser", curUser);
					zeditor.putString("CurLoginPWD", encodePwd);
					MyLogUtil.D("自动登录++++ Token++   " + (StringUtils.isEmpty(mUserToken) ? "" : "******"));
					if (curLoginType.equals("1")) {// 用戶密码登录

					} else if (curLoginType.equals("2")) {// 设备号（车牌号)登录
						MyLogUtil.D("自动登录++设备号mUserObjectId++++   " + mUserObjectId);
					}
					PreferenceUtil.commitString("my_mLastSelectedHoldId", mUserHoldId);// 保存当前登录账号下的车牌号。
					PreferenceUtil.commitString("my_mLastSelectedHoldId_first", mUserHoldId);// 保存第一个账号下的车牌号。
					PreferenceUtil.commitString("my_mLastSelectedUserName", myUsername);
					PreferenceUtil.commitString("my_mfirstSelectedUserName", myUsername);
					PreferenceUtil.commitString("funIDS", funIDS);
					// Takes the hold ID from OnLoginActivity's static field, not from this class's
					// mUserHoldId.
					PosOnlineApp.mLastSelectedHoldId = OnLoginActivity.mUserHoldId;
					MyLogUtil.D("自动登录++当前账号下的 mUserHoldId()=+++  " + mUserHoldId + " +mUserObjectId= " + mUserObjectId + " + mUserID= " + mUserID);
					zeditor.putString("mUserObjectId", mUserObjectId);
					zeditor.putString("USERID", mUserID);
					zeditor.putString("cobjectid", mUserObjectId);
					zeditor.commit();
					editorCardaiBao.commit();
					MyLogUtil.D("自动登录++++ mUserHoldId++   " + mUserHoldId);
					// Target depends on login type: "1" opens the main tab with user name and
					// function IDs, "2" opens single-vehicle tracking after setting its flags.
					Intent lintentCasulate = new Intent();
					if (curLoginType.equals("1")) {// 用戶密码登录
						lintentCasulate.setClass(mContext, MainTabActivity.class);
						lintentCasulate.putExtra("myUsername", myUsername);
						lintentCasulate.putExtra("funIDS", funIDS);
					} else if (curLoginType.equals("2")) {// 设备号（车牌号)登录
						lintentCasulate.setClass(mContext, LocationServiceSingleActivity.class);

						// Flags in the "set" preferences: entering single-vehicle tracking
						// directly, not from the settings screen.
						prefesEditorSet.putBoolean("singleInto", true);
						prefesEditorSet.putBoolean("singleInto_shouSetting", false);//  设置表示从设置界面不进入单车跟踪界面，账号登录和设备号登录
						prefesEditorSet.commit();
					}
					MyLogUtil.D("自动登录++funIDS=+++  " + funIDS);
					startActivity(lintentCasulate);
					LoadingActivity.this.finish();
					LoadingActivity.this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);

				} else {
					Intent intent = new Intent(LoadingActivity.this, OnLoginActivity.class);/*页面转向登录页*/
					LoadingActivity.this.startActivity(intent);
					LoadingActivity.this.finish();
					LoadingActivity.this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
				}
				// Runs this thread's queue after either outcome of the login call.
				Looper.loop();
			} else {
				Intent intent = new Intent(LoadingActivity.this, OnLoginActivity.class);/*页面转向登录页*/
				LoadingActivity.this.startActivity(intent);
				LoadingActivity.this.finish();
				LoadingActivity.this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);

			}
		}

	}

	/**
	 * Every route out of the splash converges on message 0 here: the delayed start, the skip
	 * button, banner success or fallback. Created on the main thread as a field, so it runs there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					intentToActivity();
					break;
			}
			return true;
		}
	});

	/**
	 * Fills the device ID and the version and package names used by the password auto-login
	 * request.
	 */
	private void getandroidImei() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		androidIMEI = tm.getDeviceId();
		currentVersionName = Utils.getVersionName(mContext);
		currentPackName = Utils.getVersionPackName(mContext);
	}

	/**
	 * Hashes the bytes of pwd in the platform default charset and returns 32 uppercase hex digits;
	 * returns null if no MD5 digest is available, and a null pwd throws.
	 */
	public static String MD5Encode(String pwd) {
		String s = null;
		try {
			//得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("MD5");
			//把密码按照某种编码方式存到byte数组里
			digest.update(pwd.getBytes());
			byte[] result = digest.digest();
			// 把每个byte做一次hex运算，应该不会是乱码了
			String hs = "";
			for (int n = 0; n < result.length; n++) {
				// Masking with 0xFF stops sign extension: byte -1 becomes "ff" instead of
				// "ffffffff", and byte 10 gives "a", padded below to "0a" so every byte yields two
				// digits.
				String stmp = (Integer.toHexString(result[n] & 0XFF));
				if (stmp.length() == 1) hs = hs + "0" + stmp;
				else hs = hs + stmp;
			}
			s = hs.toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume to mark this screen's analytics session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 获取当前程序版名
	 */
	private String getVersionName() {
		// Returns "" when the package lookup fails, which then counts as a version change in
		// intentToActivity.
		String pkName = this.getPackageName();
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 获取软件上次更新时间
	public static long getLastUpdateTime() {
		// Returns the stored time plus 12 hours (12*60*60*1000 = 43,200,000 ms); with nothing
		// stored, or on an exception, the result is 43,200,000.
		long data = 0;
		try {
			data = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0).getLong("lastupdatetime", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data + 12 * 60 * 60 * 1000;
	}

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public static boolean setLastUpdateTime(long data) {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(
				PREFERENCES_NAME, 0);
		return sp.edit().putLong("lastupdatetime", data).commit();
	}

	//获取用户组的名称
	public static String getUserTitle() {
		// Getters below catch any exception, such as a missing application instance, and fall back
		// to their default values.
		String userTitle = "";
		try {
			SharedPreferences sp = PosOnlineApp.pThis
					.getSharedPreferences(PREFERENCES_NAME, 0);
			userTitle = sp.getString("userTitle", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userTitle;
	}

	//获取用户token标识
	public static String getUserToken() {
		String userToken = "";
		try {
			SharedPreferences sp = PosOnlineApp.pThis
					.getSharedPreferences(PREFERENCES_NAME, 0);
			userToken = sp.getString("userToken", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userToken;
	}

	//获取用户名和密码
	public static String getUserAndPwd() {
		String userAndPwd = "";
		try {
			SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
			userAndPwd = sp.getString("USERANDPWD", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userAndPwd;
	}

	//获取用户名
	public static String getuserName() {
		String Username = "";
		try {
			Username = PreferenceUtil.getString("musername", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Username;
	}

	//获取密码
	public static String getPassword() {
		String passwordd = "";
		try {
			passwordd = PreferenceUtil.getString("mpasswd", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordd;
	}

	//获取用户类型
	public static String getUserType() {
		String mUserType = "";
		try {
			SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
			// Defaults to "1", the password-login type, when nothing is stored.
			mUserType = sp.getString("usertype", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUserType;
	}

	//也可以写一个删除方法类，当注销时调用，而不是把用户名和密码字符串置空。
	public static void deleteUserAndPwd() {
		// On logout: blanks the push registration entry keyed by the current account, "JPush_"
		// plus USERID for type "1" or plus mUserObjectId for type "2", then clears USERANDPWD so
		// the next launch cannot auto-login.
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
		SharedPreferences spJPush = PosOnlineApp.pThis.getSharedPreferences("JPUSH_REG", 0);
		String mUserType = getUserType();
		String userJPushRegInfo = "";
		String userJPushRegKey = "";
		if (mUserType.equals("1")) { //用户登陆
			String userid = sp.getString("USERID", "");
			userJPushRegKey = "JPush_" + userid;
			userJPushRegInfo = spJPush.getString(userJPushRegKey, "");//JPush注册信息
		} else if (mUserType.equals("2")) {//设备号登陆
			String mUserObjectId = sp.getString("mUserObjectId", "");
			userJPushRegKey = "JPush_" + mUserObjectId;
			userJPushRegInfo = spJPush.getString(userJPushRegKey, "");//JPush注册信息
		}
		spJPush.edit().putString(userJPushRegKey, "").commit();

		SharedPreferences.Editor editor1 = sp.edit();
		editor1.putString("USERANDPWD", "");
		editor1.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the three values that onCreate restores when the Bundle is non-null.
		outState.putString("mUserAndPwd", mUserAndPwd);
		outState.putString("mHoldID", mHoldID);
		outState.putString("mUserToken", mUserToken);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Pushes the stored hold ID into the app-wide last-selected field instead of returning it.
	 */
	public void getMUserHoldId() {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
		String holdid = sp.getString("USERHOLDID", "");
		PosOnlineApp.mLastSelectedHoldId = holdid;
	}

	//获取车牌号
	public static String getUserHoldId() {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME,
				0);
		String holdid = sp.getString("USERHOLDID", "");
		return holdid;
	}

	//获取USERID
	public static String getUserID() {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
		String userid = sp.getString("USERID", "");
		return userid;
	}

	//获取ObjectID
	public static String getObjectID() {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
		SharedPreferences sp1 = PosOnlineApp.pThis.getSharedPreferences("UserNamePwd", 0);
		// Reads the login type from "UserNamePwd", not from the "user" preferences used by
		// getUserType.
		String usertype = sp1.getString("usertype", "1");
		String userid = "";

		String pre_userid = "";
		String pre_mUserObjectId = "";
		String objectidKey = "";
		if (usertype.equals("1")) { //用户登陆
			pre_userid = sp.getString("USERID", "");
			// The key joins the account ID with a suffix: USERID "42" gives "42_USEROBJECTID".
			objectidKey = pre_userid + "_" + "USEROBJECTID";
		} else if (usertype.equals("2")) {//设备号登陆
			pre_mUserObjectId = sp.getString("mUserObjectId", "");
			objectidKey = pre_mUserObjectId + "_" + "USEROBJECTID";
		}
		userid = sp.getString(objectidKey, "");
		return userid;
	}

	//获取oldpwd
	public static String getOldPwd() {
		SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences(PREFERENCES_NAME, 0);
		String userid = sp.getString("oldpwd", "");
		return userid;
	}

	/**
	 * 方法名称： networkStatus
	 * 功能描述：网络检测
	 **/
	private boolean networkStatus() {
		// Counts only mobile and Wi-Fi; connected or connecting on either one is enough, and a
		// null NetworkInfo counts as offline.
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile_status = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi_status = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile_status != null && mobile_status.isConnectedOrConnecting())
				|| (wifi_status != null && wifi_status
				.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Confirm opens the system settings for result with OPENNETWORK; cancel dismisses the dialog
	 * and closes this screen.
	 */
	private void openNetworkSettings() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.wkqwlfw))
				.setMessage(getString(R.string.sfkqwlfw))
				.setPositiveButton(getResources().getString(R.string.qd),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								startActivityForResult(new Intent("android.settings.SETTINGS"), OPENNETWORK);
							}
						})
				.setNegativeButton(getResources().getString(R.string.qx),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								finish();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code of the banner's ad page, so returning from it resumes normal
		// routing; any other request code opens the login screen.
		if (requestCode == 100) {
			intentToActivity();
		} else {
			Intent intent = new Intent(this, OnLoginActivity.class);/* 页面转向登录页 */
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
		}
	}


	/**
	 * 启动页获取Banner内容
	 */
	private class GetBannerThread extends Thread {

		/**
		 * Fetches the launch-screen banner (image type 2) sized to the screen on a worker thread
		 * and reports to myHanler: message 1 to show it, message 2 to skip it.
		 */
		public GetBannerThread(int width, int height) {
			this.mWidth = width;
			this.mHeight = height;
		}

		int mWidth;  // 图片的显示宽
		int mHeight; // 图片的显示高

		@Override
		public void run() {
			super.run();
			Bundle bundle = ObjectList.getBannerUrlAndCompare(mWidth, mHeight, 2, mContext);//   2 表示启动页面图片类型
			// Message 1 is sent only if Result is 1, the entity exists, both dates are non-empty,
			// isshow is 0 and the current time lies inside the window; every other case sends
			// message 2.
			if(bundle != null && bundle.getInt("Result") == 1) {
				BannerPosBean bannerBean = (BannerPosBean)bundle.getSerializable("Entity");
				if (bannerBean != null) {
					if (!StringUtils.isEmpty(bannerBean.getStartdate()) && !StringUtils.isEmpty(bannerBean.getEnddate())) {
						MyLogUtil.D("在约定时间范围内##   ");
						if (bannerBean.getIsshow() == 0) {
							Long deviceDataLong = StringUtils.getPhoneNowTime();
							Long startdate = StringUtils.getPhoneNowTimeToLong(bannerBean.getStartdate());
							Long enddate = StringUtils.getPhoneNowTimeToLong(bannerBean.getEnddate());
							// Both bounds are strict: a current time exactly equal to startdate or
							// enddate counts as outside the window.
							if (deviceDataLong > startdate && deviceDataLong < enddate) {
								Message msg = new Message();
								msg.what = 1;
								msg.setData(bundle);
								// The 2-second delay keeps the splash visible before the banner
								// replaces it; the skip button removes this message if pressed
								// first.
								myHanler.sendMessageDelayed(msg, 2000);
							} else {
								myHanler.sendEmptyMessage(2);
							}
						} else { //应该显示默认的广告页图片
							myHanler.sendEmptyMessage(2);
						}
					} else { // 没有有效的起止时间
						MyLogUtil.D(" 当前时间已经超过了规定的时间\ufffd??##    ");
						myHanler.sendEmptyMessage(2);
					}
				} else {
					MyLogUtil.D(" 当前时间已经超过了规定的时间\ufffd??##    ");
					myHanler.sendEmptyMessage(2);
				}
			}else {
				myHanler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Created on the main thread, so banner results posted from GetBannerThread are handled on the
	 * UI thread where views may be changed.
	 */
	private Handler myHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://   切换到另外一个页面
					Bundle bundle = msg.getData();
					if (bundle != null) {
						final BannerPosBean bannerBean = (BannerPosBean) bundle.getSerializable("Entity");
						if (bannerBean != null) {
							final String bannerUrl = bannerBean.getImgurl();
							MyLogUtil.D("广告页面url ## " + bannerUrl);
							prefesEditor.putString("baannerUrl", bannerUrl);
							prefesEditor.commit();

							AsyncImageLoaderUtil asyImg = new AsyncImageLoaderUtil(LoadingActivity.this);
							asyImg.LoadImage(bannerUrl, iv_loading);
							// Checks iv_loading for a drawable right after LoadImage returns; with
							// none, routing continues after 400 ms and the banner setup is
							// skipped.
							if (iv_loading.getDrawable() == null) {
								MyLogUtil.D("广告页面 ++  加载失败");
								handler.sendEmptyMessageDelayed(0, 400);
								return;
							} else {
								MyLogUtil.D("广告页面 ++ 加载成功");
							}
							jumpIntoTv.setVisibility(View.VISIBLE);
							if (!StringUtils.isEmpty(bannerUrl)) {
								// Tapping the banner cancels the pending banner and routing
								// messages, then opens the ad page with request code 100 so
								// onActivityResult resumes routing on return.
								iv_loading.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myHanler.removeMessages(1);
										handler.removeMessages(0);
										Intent targetIntent = new Intent(LoadingActivity.this, WebViewAdActivity.class);
										String url = (bannerBean.getClickurl());
										targetIntent.putExtra("url", url);
										targetIntent.putExtra("title", "广告资讯");
										startActivityForResult(targetIntent, 100);
										overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
									}
								});
							}
							// Leaves the banner on screen for 3 seconds before routing unless
							// skipped or tapped.
							handler.sendEmptyMessageDelayed(0, 3000);
						} else {
							handler.sendEmptyMessageDelayed(0, 400);
						}
					} else {
						handler.sendEmptyMessageDelayed(0, 400);
					}
					break;
				case 2: ////    广告页面图片为空或者超出显示时间，直接切换到另一个页面
					handler.sendEmptyMessageDelayed(0, 400);
					break;
				// Cases 99 and 88 both open the main tab when isIntoNewUI is true and finish this
				// screen.
				case 99://   切换到另外一个页面
				{
					Intent lintentCasulate = new Intent();
					if (isIntoNewUI)
						lintentCasulate.setClass(mContext, MainTabActivity.class);
					startActivity(lintentCasulate);
					LoadingActivity.this.finish();
					LoadingActivity.this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
					break;
				}
				case 88:// 切换到另外一个页面
				{
					Intent lintent = new Intent();
					if (isIntoNewUI)
						lintent.setClass(LoadingActivity.this, MainTabActivity.class);


					startActivity(lintent);
					LoadingActivity.this.finish();
					LoadingActivity.this.overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
					break;
				}
			}
		}
	};
}
