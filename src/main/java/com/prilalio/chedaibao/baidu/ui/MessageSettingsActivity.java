/*
 * Shows the message settings screen and keeps its voice broadcast switch in step with
 * SettingsPref. On a fresh start the account fields, the do-not-disturb and voice flags and the
 * user id come from the preference stores; after recreation they come from the saved instance
 * state. Each toggle of the switch is written to SettingsPref at once. Clicks open either a push
 * subscription web page built from the user id or the home message settings screen. onCreate runs
 * initData, initViews and loadData in that order, because each step uses fields the step before it
 * set.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.pref.SettingsPref;
import com.prilalio.chedaibao.baidu.pref.UserPref;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;
import com.umeng.analytics.MobclickAgent;

public class MessageSettingsActivity extends MGBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private SwitchConstantButton mTTSBtn;
	private UserPref mUserPref;
	private String mUserAndPwd;
	private String mUserType;
	private String mObjectId;
	private SettingsPref mSettingsPref;
	private boolean isDoNotDisturbLastSaved;
	private boolean mTTSSwitchLastSaved;
	private String muserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_message);

		// initData must come first: loadData reads mTTSSwitchLastSaved, and it also needs mTTSBtn,
		// which initViews finds.
		initData(savedInstanceState);
		initViews();
		loadData();
	}

	private void initData(Bundle savedInstanceState) {
		mSettingsPref = SettingsPref.getInstance();
		mUserPref = UserPref.getInstance();
		mContext = this;
		// Must run before PreferenceUtil.getString further down, which reads the user id on a
		// fresh start.
		PreferenceUtil.init(mContext);

		if (savedInstanceState != null) {
			// The restored account string was already rewritten before it was saved. Running the
			// "Pwd" to "passwd" rewrite again leaves it unchanged, since "passwd" does not contain
			// the case-sensitive "Pwd".
			mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
			mUserType = savedInstanceState.getString("mUserType", "");
			mObjectId = savedInstanceState.getString("mObjectId", "");
			isDoNotDisturbLastSaved = savedInstanceState.getBoolean("isDoNotDisturbLastSaved", false);
			mTTSSwitchLastSaved = savedInstanceState.getBoolean("mTTSSwitchLastSaved", false);
			muserId = savedInstanceState.getString("muserId");
		} else {
			// Fresh start: account data comes from UserPref and both flags from SettingsPref. The
			// user id is read under "my_USERID" and falls back to "" when absent.
			mUserAndPwd = mUserPref.getUserNameAndPassword();
			mUserType = mUserPref.getUserType();
			mObjectId = mUserPref.getUserObjectid();
			isDoNotDisturbLastSaved = mSettingsPref.getDoNoDisturb();
			mTTSSwitchLastSaved = mSettingsPref.getTTSSwitch();
			muserId = PreferenceUtil.getString("my_USERID", "");
		}
		// -- 此处为转化  已有数据
		mUserAndPwd = mUserAndPwd.replace("Pwd", "passwd");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the account string as rewritten by initData, not as UserPref holds it.
		outState.putString("mUserAndPwd", mUserAndPwd);
		outState.putString("mUserType", mUserType);
		outState.putString("mObjectId", mObjectId);
		outState.putBoolean("isDoNotDisturbLastSaved", isDoNotDisturbLastSaved);
		outState.putBoolean("mTTSSwitchLastSaved", mTTSSwitchLastSaved);
		outState.putString("muserId", muserId);
		super.onSaveInstanceState(outState);

	}

	private void initViews() {
		mTTSBtn = (SwitchConstantButton) findViewById(R.id.sb_tts);

		mTTSBtn.setOnCheckedChangeListener(this);

	}

	private void loadData() {

		MyLogUtil.D("接收播报语音##    测开关开启状 ==  " + mTTSSwitchLastSaved);
		// The listener was registered in initViews before this runs. So if the button reports this
		// state change, onCheckedChanged writes the same stored value back.
		mTTSBtn.setChecked(mTTSSwitchLastSaved);
	}

	private void exit() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			exit();
			break;
		case R.id.jpushLayout:// 消息推送访问
			// Example: with muserId "42" this gives the host followed by
			// "v4/H5/wxpage/infos/PushSwitch.html?userId=42&appType=<prilalio_key>".
			String settingUrl = String.format("%sv4/H5/wxpage/infos/PushSwitch.html?userId=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST, muserId,
					getString(R.string.prilalio_key));
			Intent targetIntent = new Intent(mContext, WebViewSIMActivity.class);
			targetIntent.putExtra("title", "消息推送订阅");
			targetIntent.putExtra("rightbtn", false);
			targetIntent.putExtra("url", settingUrl);
			MyLogUtil.D("进入  跳转H5  ###    " + settingUrl);
			startActivity(targetIntent);
			break;
		case R.id.messageLayout:
			Intent targetIntentMessage = new Intent(mContext, HomeMsgSettingActivity.class);
			startActivity(targetIntentMessage);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library sees each visit
		// to this screen start and end.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sb_tts:
			// Persists each toggle through a committed transaction. mTTSSwitchLastSaved is not
			// updated, so onSaveInstanceState still saves the value read at startup.
			mSettingsPref.beginTransaction().setTTSSwitch(isChecked).commit();
			break;
		}
	}

}
