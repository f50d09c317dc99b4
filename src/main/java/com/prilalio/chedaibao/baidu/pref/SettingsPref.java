/*
 * Reads and writes per-user switches and numbers through a PrefUtils store: page size, GPS refresh
 * interval, message flags, voice output, satellite map and the slide-back guide flag. getInstance
 * hands out one shared object but rebuilds the static PrefUtils on every call, naming the file
 * from the prefix plus the current UserPref user id. Every setter returns this, so calls can chain
 * between beginTransaction and commit.
 */
package com.prilalio.chedaibao.baidu.pref;

import android.content.Context;

import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.PrefUtils;

/**
 * 应用开关设置 Preference
 */
public class SettingsPref {

	/**
	 * These fields are static and shared by the single instance; getInstance overwrites mContext
	 * and mPrefUtils on every call.
	 */
	private static Context						mContext	= null;
	private static SettingsPref					mInstance	= null;
	private static PrefUtils					mPrefUtils	= null;
	/**
	 * Prefix of the settings file name. The current user id is appended on each call to
	 * getInstance.
	 */
	private static final String					PREF_FILE_NAME			= "settings_";

	private SettingsPref() {
	} // 覆盖默认构造函数，防止外部初始化对象

	public static SettingsPref getInstance() {
		// The store is rebuilt before the null check, so even calls that reuse the existing
		// instance switch to the current user's file; for example, user id 42 gives "settings_42".
		// A reference kept from an earlier call sees the switch too.
		mContext = PosOnlineApp.pThis;
		mPrefUtils = new PrefUtils(mContext, PREF_FILE_NAME + UserPref.getInstance().getUserID());

		// The instance is created lazily under the class lock and checked again inside the lock,
		// so two threads racing here still create only one.
		if (mInstance == null) {
			synchronized (SettingsPref.class) {
				if (mInstance == null) {
					mInstance = new SettingsPref();
				}
			}
		}
		return mInstance;
	}

	public SettingsPref beginTransaction() {
		mPrefUtils.beginTransaction();
		return this;
	}

	public SettingsPref commit() {
		mPrefUtils.commit();
		return this;
	}

	/**
	 * 查询或设置数量
	 */
	private final String	PAGESIZE								= "PageSize";

	/**
	 * 【首页设置】后台汇报GPS数据刷新时间
	 */
	private final String	MAP_REFRESH_TIME_INTERVAL	= "refreshTime";

	/**
	 * 【首页设置】地图上是否可以显示卫星图
	 */
	private final String	MAP_SATELLITE				= "map_satellite";

	/**
	 * 【系统设置】是否允许消息通知
	 */
	private final String	DO_NOT_DISTURB				= "DoNotDisturb";

	/**
	 * 【系统设置】是否接收系统消息
	 */
	private final String	RECEIVE_SYS_MSG			= "ReceiveSysMsg";

	/**
	 * 【系统设置】是否接收4S消息
	 */
	private final String	RECEIVE_4S_MSG				= "Receive4sMsg";

	/**
	 * 【系统设置】是否启用语音播报
	 */
	private final String	TTS_SWITCH					= "TTSSwitch";

	/**
	 * 滑动返回引导页
	 */
	private final String	SLIDE_BACK_SHOW_CASE		= "SlideBackShowCase";

	/**
	 * 获取列表每页查询或设置数量
	 */
	public int getPageSize() {
		// Falls back to 10 when the key has never been stored in this user's file.
		return mPrefUtils.getPrefInt(PAGESIZE, 10);
	}

	/**
	 * 设置列表每页查询数量
	 */
	public SettingsPref setPageSize(int pageSize) {
		mPrefUtils.setPrefInt(PAGESIZE, pageSize);
		return this;
	}

	/**
	 * 获取后台汇报GPS数据刷新时间
	 */
	public int getRefreshTimeInterval() {
		// Defaults to 30 when unset and returns the stored value as is, with no unit conversion or
		// range check.
		return mPrefUtils.getPrefInt(MAP_REFRESH_TIME_INTERVAL, 30);
	}

	/**
	 * 设置后台汇报GPS数据刷新时间
	 */
	public SettingsPref setRefreshTimeInterval(int timeInterval) {
		mPrefUtils.setPrefInt(MAP_REFRESH_TIME_INTERVAL, timeInterval);
		return this;
	}

	/**
	 * 获取是否允许消息通知
	 */
	public boolean getDoNoDisturb() {
		// Each boolean getter in this class returns false when its key is absent, so a new user's
		// file starts with every switch off.
		return mPrefUtils.getPrefBoolean(DO_NOT_DISTURB, false);
	}

	/**
	 * 设置是否允许消息通知
	 */
	public SettingsPref setDoNoDisturb(boolean newVal) {
		mPrefUtils.setPrefBoolean(DO_NOT_DISTURB, newVal);
		return this;
	}

	/**
	 * 获取是否接收系统消息
	 */
	public boolean getReceiveSysMsg() {
		return mPrefUtils.getPrefBoolean(RECEIVE_SYS_MSG, false);
	}

	/**
	 * 设置是否接收系统消息
	 */
	public SettingsPref setReceiveSysMsg(boolean newVal) {
		mPrefUtils.setPrefBoolean(RECEIVE_SYS_MSG, newVal);
		return this;
	}

	/**
	 * 获取是否接收4S消息
	 */
	public boolean getReceive4sMsg() {
		return mPrefUtils.getPrefBoolean(RECEIVE_4S_MSG, false);
	}

	/**
	 * 设置是否接收4S消息
	 */
	public SettingsPref setReceive4sMsg(boolean newVal) {
		mPrefUtils.setPrefBoolean(RECEIVE_4S_MSG, newVal);
		return this;
	}

	/**
	 * 获取是否启用语音播报
	 */
	public boolean getTTSSwitch() {
		return mPrefUtils.getPrefBoolean(TTS_SWITCH, false);
	}

	/**
	 * 设置是否启用语音播报
	 */
	public SettingsPref setTTSSwitch(boolean newVal) {
		mPrefUtils.setPrefBoolean(TTS_SWITCH, newVal);
		return this;
	}
	
	/**
	 * 获取是否展示卫星图
	 */
	public boolean isMapSatellite() {
		return mPrefUtils.getPrefBoolean(MAP_SATELLITE, false);
	}

	/**
	 * 设置是否展示卫星图
	 */
	public SettingsPref setMapSatellite(boolean newVal) {
		mPrefUtils.setPrefBoolean(MAP_SATELLITE, newVal);
		return this;
	}
	
	/**
	 * 是否展示过滑动返回引导
	 */
	public boolean isSlideBackShowCaseShowed() {
		return mPrefUtils.getPrefBoolean(SLIDE_BACK_SHOW_CASE, false);
	}
	
	/**
	 * 设置是否展示过滑动返回引导
	 */
	public SettingsPref setSlideBackShowCase(boolean newVal) {
		mPrefUtils.setPrefBoolean(SLIDE_BACK_SHOW_CASE, newVal);
		return this;
	}
	
}
