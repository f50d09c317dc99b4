/*
 * Runs the app's main screen: a five-tab FragmentTabHost whose middle tab is hidden, with a
 * floating button that opens a full-screen quick-menu popup instead. Each popup entry starts a
 * slide-out animation and usually launches another activity; when that animation ends, a handler
 * message dismisses the popup. A broadcast receiver lets other screens jump to the second tab with
 * a filter condition, and the tab-change listener either keeps that condition or resets it through
 * MyConstant, always flagging PosOnlineApp.updateList. Static fields expose the context, activity
 * and tab host to other classes, and the held id, function ids and object id survive recreation
 * through the saved-instance bundle.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.MyConstant;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.province.AllProvinceCarLocationDaiBaoActivity;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanContainerFragment;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.tbfragment.FragmentTabHostCarList;
import com.prilalio.chedaibao.baidu.ui.AppManager;
import com.prilalio.chedaibao.baidu.ui.LocationServiceMoreCalsulateActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.LookElectronicFenceActivity;
import com.prilalio.chedaibao.baidu.ui.LookTwoPointsActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.ui.WebViewSIMActivity;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Assigned in initData, so these static references point at the most recently created
	 * instance.
	 */
	public static Context mContext;
	public static Activity mainTaActivity;
	/**
	 * Fragment classes in tab order; index i pairs with mImageViewArray[i] and mTextviewArray[i],
	 * so the three must keep the same order and at least this length because initView loops over
	 * fragmentArray.length.
	 */
	private Class fragmentArray[] = { FragmentPageHome.class, FragmentTabHostCarList.class, FragmentPageFast.class, FragmentPageStatistics.class, FragmentPageSetting.class };

	private int[] mImageViewArray = { R.drawable.tab_home_btn, R.drawable.tab_service_btn, R.drawable.tab_fast_btn, R.drawable.tab_find_btn, R.drawable.tab_me_btn };
	/**
	 * Tab labels from R.array.tab_name, also used as the tab tags, loaded in initView.
	 */
	private String[] mTextviewArray;

	public static FragmentTabHost mTabHost;

	private LayoutInflater layoutInflater;
	private View mRootView;
	public static int currentIndexTab;

	private PopupWindow fastPopupWindow;
	private ImageView fastImageView;
	private View fastPickerView, fastPickerMainView;
	private ImageView menu_close_fastmenu;
	private Animation footerApperAnim; // tab底部
	private Animation footerDisapperAnim; // tab底部
	private boolean isIntoMore = false;
	private SoundPool mSoundPool;
	/**
	 * Maps KEY_SOUND_Open and KEY_SOUND_Close to the sound ids returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	public static final int KEY_SOUND_Open = 1; // 声音标识
	public static final int KEY_SOUND_Close = 2; // 声音标识
	/**
	 * Set by the broadcast receiver just before it switches to tab 1, then read and cleared by the
	 * tab-change listener.
	 */
	private boolean isClickOnlineAndOffline; // 标识是否是 在线和离线点击事件
	private DoubleClickExitHelper mDoubleClickExitHelper;

	private boolean flag;
	private SharedPreferences spx;
	public final static String PREFERENCES_NAME = "user";
	private String mHoldID;
	private SharedPreferences prefs;
	// 跳转至地图债类的界面
	private boolean isIntoCaluselate;

	public static String funIDS = "";
	/**
	 * Default vehicle id, refreshed from the "user" preferences before each use that needs it.
	 */
	private String cobjectid;

	public static Activity getMainTaActivity() {
		return mainTaActivity;
	}

	public static void setMainTaActivity(Activity mainTaActivity) {
		MainTabActivity.mainTaActivity = mainTaActivity;
	}

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context mContext) {
		MainTabActivity.mContext = mContext;
	}

	public static int getCurrentIndexTab() {
		return currentIndexTab;
	}

	public static void setCurrentIndexTab(int currentIndexTab) {
		MainTabActivity.currentIndexTab = currentIndexTab;
	}

	public static FragmentTabHost getmTabHost() {
		return mTabHost;
	}

	public static void setmTabHost(FragmentTabHost mTabHost) {
		MainTabActivity.mTabHost = mTabHost;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		flag = false;
		initSystemBar();
		// Read again on every locationLayout click, so a later change to this preference still
		// takes effect.
		isIntoCaluselate = prefs.getBoolean("MAP_CALSULATE_NEW", false);
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent and kept, because the quick-menu popup uses it as its anchor
		// view.
		mRootView = layoutInflater.inflate(R.layout.main_tab_layout, null);
		setContentView(mRootView);
		initView();
		registerMBroad();

	}

	protected void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it but still get
		// the tint setup below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.action_bar_top_title);// 通知栏所需颜色
	}

	@SuppressLint("InlinedApi")
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets and AND-NOT clears only the translucent-status bit, leaving the other window
			// flags as they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initData(Bundle savedInstanceState) {
		mContext=this;
		mainTaActivity = this;
		PreferenceUtil.init(this);
		// "user" holds cobjectid, and "set" holds the MAP_CALSULATE_NEW switch.
		spx = getSharedPreferences(PREFERENCES_NAME, 0);
		prefs = getSharedPreferences("set", 0);
		// A saved bundle takes priority over stored preferences, so a recreated activity gets back
		// exactly what onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			mHoldID = savedInstanceState.getString("mHoldID", "");
			funIDS = savedInstanceState.getString("funIDS");
			cobjectid = savedInstanceState.getString("cobjectid");
		} else {
			// The current field value is passed as the fallback if the preference is missing.
			mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", mHoldID);
			funIDS = PreferenceUtil.getString("funIDS", "");
			cobjectid = spx.getString("cobjectid", ""); // 默认车辆id
		}
		Resources resource = getResources();
		Configuration configuration = resource.getConfiguration();
		// Forces a font scale of 1 so the system font-size setting does not enlarge text loaded
		// from this activity's resources.
		configuration.fontScale = (float) 1;
		resource.updateConfiguration(configuration, resource.getDisplayMetrics());
		MyLogUtil.D("获取到的funIds## " + funIDS);
	}

	@SuppressLint("UseSparseArrays")
	private void initView() {
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		// One stream at a time, on the alarm stream; both sounds load now so that later play calls
		// can use the ids kept in soundPoolMap.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(KEY_SOUND_Open, mSoundPool.load(this, R.raw.composer_open, 1));
		soundPoolMap.put(KEY_SOUND_Close, mSoundPool.load(this, R.raw.composer_close, 1));
		mTextviewArray = getResources().getStringArray(R.array.tab_name);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; tab fragments are placed in R.id.realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		footerApperAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_slide_in);
		footerDisapperAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_slide_out);
		// Only the slide-out animation has a listener: when it ends, message 7777 makes myHandler
		// dismiss the popup, so the menu disappears only after it has visibly slid away.
		footerDisapperAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				myHandler.sendEmptyMessage(7777);

			}
		});

		fastPickerView = layoutInflater.inflate(R.layout.fragment_fast, null);
		// Any touch on the popup root reaches onTouch, which starts the slide-out.
		fastPickerView.setOnTouchListener(this);
		fastPickerMainView = fastPickerView.findViewById(R.id.ll_fast_picker_wrapper);
		// The popup is full-screen and focusable, and it gets a non-null background, which lets a
		// PopupWindow react to the back key and to touches.
		fastPopupWindow = new PopupWindow(fastPickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fastPopupWindow.setFocusable(true);
		fastPopupWindow.setOutsideTouchable(false);
		fastPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		menu_close_fastmenu = (ImageView) fastPickerView.findViewById(R.id.menu_close_fastmenu);
		menu_close_fastmenu.setOnClickListener(this);

		fastImageView = (ImageView) findViewById(R.id.fastImageView);
		fastImageView.setOnClickListener(this);

		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// Each tab's tag is its label text, and its indicator view comes from getTabItemView.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Clears any query text on the car-list tab whenever the tab changes.
				if (FragmentTabHostCarList.tv_queryTab != null && !StringUtils.isEmpty(FragmentTabHostCarList.tv_queryTab.getText().toString()))
					FragmentTabHostCarList.tv_queryTab.setText("");
				// Example: the receiver sets the condition to 2 and sets the flag, then
				// setCurrentTab(1) lands here and keeps 2. A manual switch to tab 1 resets the
				// condition to -1 instead. Every branch sets updateList.
				if (mTabHost.getCurrentTab() == 1) {
					if (isClickOnlineAndOffline) {
						PosOnlineApp.updateList = true;
					} else {
						MyConstant.setFILTERCONDTION(-1);
						PosOnlineApp.updateList = true;
					}
					isClickOnlineAndOffline = false;
				} else {
					MyConstant.setFILTERCONDTION(-1);
					PosOnlineApp.updateList = true;
				}
				MyLogUtil.D("当前点击的Tab  ##  " + mTabHost.getCurrentTab() + "   tabTag=  " + tabId + "   isClickOnlineAndOffline = " + isClickOnlineAndOffline);
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		// Slot 2 is made invisible rather than gone, so it still takes its share of the bar width
		// while showing nothing.
		if (index == 2) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);

		}
		return view;
	}

	/**
	 * 注册广播
	 */

	private final String DEFALUTACTION = "com.prilalio.home.msgonoroffline.action";

	private void registerMBroad() {
		// 判断当前是否点击的是首页快速广播
		IntentFilter defaultFilter = new IntentFilter(DEFALUTACTION);
		// The receiver is registered through mContext, which initData sets to this activity;
		// unRegisterMBroad undoes it.
		mContext.registerReceiver(mBroadcastReceiver, defaultFilter);
	}

	private void unRegisterMBroad() {
		if (mBroadcastReceiver != null)
			mContext.unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DEFALUTACTION)) {
				isClickOnlineAndOffline = true;
				PosOnlineApp.updateList = true;
				// A missing extra gives -1, the same value the tab listener uses when it resets
				// the filter.
				int mFilterCondition = intent.getIntExtra("mFilterCondition", -1);
				// 保存点击事件所对应的状态
				MyConstant.setFILTERCONDTION(mFilterCondition);
				MyLogUtil.D("点击事件传递消息## " + mFilterCondition);
				// Switching tabs fires onTabChanged, which sees isClickOnlineAndOffline set and
				// keeps this filter rather than resetting it.
				mTabHost.setCurrentTab(1);
			}
		}
	};

	private void RotateFastmenuBtnTo45() {
		// Rotates the close icon from 0 to 90 degrees about its centre over 500 ms.
		RotateAnimation myAnimation_Rotate = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Rotate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				myAnimation_Rotate.setFillAfter(true);
			}
		});
		myAnimation_Rotate.setDuration(500);
		menu_close_fastmenu.startAnimation(myAnimation_Rotate);

	}

	private void RotateFastmenuBtnTo0() {
		// Rotates from 0 to -90 degrees about the centre over 500 ms, then the listener clears the
		// rotation and the animation, leaving the icon unrotated.
		RotateAnimation myAnimation_Rotate = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Rotate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menu_close_fastmenu.setRotation(0);
				menu_close_fastmenu.clearAnimation();
			}
		});
		myAnimation_Rotate.setDuration(500);
		menu_close_fastmenu.startAnimation(myAnimation_Rotate);

	}

	/**
	 * Created as a field on the main thread, so messages run on the UI thread; only what 7777 is
	 * handled.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 7777) {
				// Guards against a popup that is already gone by the time the animation ends.
				if (fastPopupWindow != null && fastPopupWindow.isShowing()) {
					fastPopupWindow.dismiss();
				}

			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationLayout:
			// Menu entries start the slide-out first; the popup itself is dismissed later by the
			// handler, while any new activity starts at once.
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			// 获取布尔值,判断是否进入地图债的页面
			isIntoCaluselate = prefs.getBoolean("MAP_CALSULATE_NEW", false);
			// When MAP_CALSULATE_NEW is true, this entry only closes the menu and opens nothing.
			if (!isIntoCaluselate) {
				Intent targetIntent = new Intent(mContext, LocationServiceSingleActivity.class);
				targetIntent.putExtra("lastSelectedHoldId", mHoldID);
				startActivity(targetIntent);
			}

			break;
		case R.id.menu_close_fastmenu:
			// Arguments are sound id, left and right volume 1, priority 0, loop 0 for no repeat,
			// and rate 1 for normal speed.
			mSoundPool.play(soundPoolMap.get(KEY_SOUND_Close), 1, 1, 0, 0, 1);
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			RotateFastmenuBtnTo0();
			break;
		case R.id.eryaLayout:
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			Intent targetIntent = new Intent(mContext, LookTwoPointsActivity.class);
			startActivity(targetIntent);
			break;
		case R.id.elecLayout:
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			// 判断监控对象个数
			if (PreferenceUtil.getInt("showSelectNumTv", 0) > 500) { // 监控对象大于500
				showDialogHasTitleNoDevice(mContext, getString(R.string.montor_tip));
			} else {
				goToActivity();
			}
			break;
		case R.id.scanLayout:
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			Intent targetIntent2 = new Intent(mContext, ScanContainerFragment.class);
			startActivity(targetIntent2);
			break;

		case R.id.carLayout:
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			Intent targetIntent3 = new Intent(mContext, AllProvinceCarLocationDaiBaoActivity.class);
			startActivity(targetIntent3);
			break;
		case R.id.weizhangLayout:
			if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
				fastPickerMainView.startAnimation(footerDisapperAnim);
			}
			// The stored preference wins; the current field is only the fallback when the key is
			// missing.
			cobjectid = spx.getString("cobjectid", cobjectid); // 默认车辆id
			MyLogUtil.D("点击列表  违章查询  ## " + cobjectid);
			// For example, objectid 123 yields ".../illegalsearch.aspx?objectid=123&appType="
			// followed by the prilalio_key string.
			String weizhangUrl = String.format("%sv4/H5/wxpage/service/illegalsearch.aspx?objectid=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST, cobjectid, getString(R.string.prilalio_key));
			weizhangUrl = String.format(weizhangUrl, cobjectid);
			// WebViewSIMActivity receives the page title and the built URL as extras.
			Intent intent = new Intent(mContext, WebViewSIMActivity.class);
			intent.putExtra("title", "违章查询");
			intent.putExtra("url", weizhangUrl);
			MyLogUtil.D("进入违章查询 跳转H5  ###    " + weizhangUrl);
			startActivity(intent);
			break;
		case R.id.fastImageView:
			mSoundPool.play(soundPoolMap.get(KEY_SOUND_Open), 1, 1, 0, 0, 1);
			// Plays the open sound, shows the popup at the bottom of the root view and slides the
			// inner wrapper in, then starts the close-icon rotation 400 ms later through
			// myHandler.
			fastPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			fastPickerMainView.startAnimation(footerApperAnim);
			myHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					RotateFastmenuBtnTo45();
				}
			}, 400);
			break;
		default:
			break;
		}
	}

	/**
	 * The second argument is set as the dialog text. The dialog cannot be cancelled, so only its
	 * two buttons close it, and only confirm goes on to goToActivity.
	 */
	public void showDialogHasTitleNoDevice(Context mContext, String resID) {
		TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
		alertText.setText(resID);
		alertText.setTextColor(Color.BLACK);
		SimpleDialogBuilder builder = new SimpleDialogBuilder(mContext);
		builder.setContentView(alertText).setCancelable(false).setTitle(R.string.warm_tip).setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int idontknow) {
				dialog.dismiss();
				goToActivity();
			}
		}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dface, int which) {
				dface.dismiss();
			}
		}).create().show();
	}

	private void goToActivity() {
		// With isIntoMore set, it opens the fence view for the default vehicle, wrapped in an
		// ObjectData extra; otherwise it opens LocationServiceMoreCalsulateActivity.
		if (isIntoMore) {
			cobjectid = spx.getString("cobjectid", cobjectid); // 默认车辆id
			ObjectData mObjectMain = new ObjectData();
			mObjectMain.mObjectID = cobjectid;// 默认车辆id
			Intent targetIntent5 = new Intent(mContext, LookElectronicFenceActivity.class);
			targetIntent5.putExtra("mObjectMain", mObjectMain);
			startActivity(targetIntent5);
		} else {
			Intent targetIntent5 = new Intent(mContext, LocationServiceMoreCalsulateActivity.class);
			startActivity(targetIntent5);
		}
	}

	/**
	 * 保存当前Activity设置
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in initData.
		outState.putString("mHoldID", mHoldID);
		outState.putString("funIDS", funIDS);
		outState.putString("cobjectid", cobjectid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fastPickerMainView != null && fastPopupWindow.isShowing()) {
			fastPickerMainView.startAnimation(footerDisapperAnim);
		}
		// Returning true consumes every touch on the popup, so it never reaches the views
		// underneath.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters while paused; onResume registers the receiver again.
		unRegisterMBroad();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerMBroad();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (mSoundPool != null) {
			// Frees the loaded sounds; the field is nulled after release.
			mSoundPool.release();
			mSoundPool = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On tab 0 the home fragment sees the key first, and then the double-click helper
			// decides the result.
			if (mTabHost.getCurrentTab() == 0) {
				FragmentPageHome.onKeyDown(keyCode, event);
				flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			} else if (mTabHost.getCurrentTab() == 1) {
				flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			} else if (mTabHost.getCurrentTab() == 3) {
				// On tab 3 the statistics page decides: when it returns false, the double-click
				// helper is skipped and false is returned.
				if (FragmentPageStatistics.onKeyDown(keyCode, event))
					flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
				else
					flag = false;
			} else {
				flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK ? flag : super.onKeyDown(keyCode, event);
	}

	private void unBind() {
		unbindService(connection);

	}

	/**
	 * Sets flag once a bound service connects; disconnection changes nothing.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			flag = true;

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

}
