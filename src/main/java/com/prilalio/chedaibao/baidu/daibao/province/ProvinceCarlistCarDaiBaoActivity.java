/*
 * Shows the vehicles of one province as a list, each row drawn from an ObjectData with icons and
 * text for online, alarm, motion, GPS and service state. onCreate restores or reads the province
 * and hold id, then starts GetAllCarListFormCache, which asks ObjectList for the list with source
 * flag 1. When that thread finishes it posts message 2, and the handler then starts GetAllCarList
 * with flag 2. Both worker threads report to mHandler on the main thread: 1 shows the progress
 * dialog, 3 swaps in the new list and 4 shows the empty layout. The flag isGetDataOk is written by
 * the first thread and read by the second to decide whether progress is shown again.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleFromListActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *
 *         代宝 某省下车辆
 *
 */
public class ProvinceCarlistCarDaiBaoActivity extends MGBaseLoadingActivity implements View.OnClickListener {

	private ListView carListView;

	/**
	 * Passed as the province argument of every ObjectList query and kept across state saves.
	 */
	public String provinceName;

	private Context mContext;
	public String provinceNameTitle;

	/**
	 * Replaced, not refilled, when message 3 arrives; the click listener reads this field, so it
	 * always indexes the list the adapter was last given.
	 */
	private ArrayList<ObjectData> listDataBeans = new ArrayList<ObjectData>();

	private MyCommonAdapter<ObjectData> listAdapter;
	private MGProgressDialog mgProgressDialog;
	private SharedPreferences spreferences;
	private String mHoldID;
	private View empty_layout;
	/**
	 * Written on a worker thread by the first load and read by the second; true means a list is
	 * already on screen, so the refresh runs without a progress dialog.
	 */
	private boolean isGetDataOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlist_daibao_city);

		initData(savedInstanceState);
		initViews();

		// First load runs off the main thread; its result and the follow-up load both go through
		// mHandler.
		new GetAllCarListFormCache(1).start();
	}

	private void initViews() {
		carListView = (ListView) findViewById(R.id.carListView);
		listViewSetData();

		// 没网络提示
		empty_layout = findViewById(R.id.empty_layout);

		// The empty layout is shown only after a failed load (message 4), so tapping it retries
		// the query with flag 2.
		empty_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GetAllCarList(2).start();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The province name, title and hold id are written here; initData reads them back on restore.
		outState.putString("provinceName", provinceName);
		outState.putString("provinceNameTitle", provinceNameTitle);
		outState.putString("mHoldID", mHoldID);
	}

	private void listViewSetData() {
		carListView.setAdapter(listAdapter = new MyCommonAdapter<ObjectData>(mContext, listDataBeans,
				R.layout.listitemview) {
			@Override
			public void convert(MyViewHolder holder, ObjectData item) {
				Button view = (Button) holder.getView(R.id.btn_attention);
				holder.setText(R.id.tv_objectname, item.mObjectName);

				ImageView carIconImageView = (ImageView) holder.getView(R.id.CarIcon);

				try {
					// Icon rule: transType 0 means offline whatever the alarm or speed; otherwise
					// an alarm above 0 wins over motion, and a speed above 0 beats a stop.
					// Example: transType "1", misAlarm "0", mSpeed "12.5" gives the move icon.
					// Empty strings count as 0, and any unparsable number gives the "other" icon.
					int transType = 0;
					if (!StringUtils.isEmpty(item.mTransType)) {
						transType = Integer.parseInt(item.mTransType);
					}
					int ismAlarm = 0;
					if (!StringUtils.isEmpty(item.misAlarm)) {
						ismAlarm = Integer.parseInt(item.misAlarm);
					}
					float mSpeed = 0;
					if (!StringUtils.isEmpty(item.mSpeed)) {
						mSpeed = Float.parseFloat(item.mSpeed);
					}

					if (transType == 0) {
						carIconImageView.setImageResource(R.drawable.device_offline_icon);
					} else {
						if (ismAlarm > 0) {
							carIconImageView.setImageResource(R.drawable.device_warm_icon);
						} else if (mSpeed > 0) {
							carIconImageView.setImageResource(R.drawable.device_move_icon);
						} else {
							carIconImageView.setImageResource(R.drawable.device_stop_icon);
						}
					}
				} catch (NumberFormatException e) {
					carIconImageView.setImageResource(R.drawable.device_other_icon);
					e.printStackTrace();
				}

				ImageView iv_jiantingImageView = (ImageView) holder.getView(R.id.iv_jianting);
				// Both "0" and an empty string count as not monitored; any other value shows the
				// active icon.
				if (item.mIsMonitor.equals("0") || item.mIsMonitor.equals("")) {
					iv_jiantingImageView.setImageResource(R.drawable.icon_jianting_nolist);
				} else {
					iv_jiantingImageView.setImageResource(R.drawable.icon_jianting_list);
				}
				ImageView iv_setfangImageView = (ImageView) holder.getView(R.id.iv_setfang);
				if (item.mIsDefences.equals("0") || item.mIsDefences.equals("")) {
					iv_setfangImageView.setImageResource(R.drawable.icon_setfang_nolist);
				} else {
					iv_setfangImageView.setImageResource(R.drawable.icon_setfang_list);
				}
				// Only these four alarm words get the extra style argument 1; any other
				// description uses the plain setText.
				if (item.mAlarmDesc.equals("过期") || item.mAlarmDesc.equals("报警") || item.mAlarmDesc.equals("位移")
						|| item.mAlarmDesc.equals("超速")) {
					holder.setText(R.id.tv_status_first, item.mAlarmDesc, 1);
				} else {
					holder.setText(R.id.tv_status_first, item.mAlarmDesc);

				}
				holder.setText(R.id.tv_status, item.mStatusDes);
				holder.setText(R.id.tv_miaoshu, item.mGPSTime);
				holder.setText(R.id.tv_miaoshu2, String.format(getResources().getString(R.string.miaoshu_wei), item.mDirect));

				// A flag containing "GPS" keeps the style's own colour; any other flag is drawn
				// grey (103,103,103).
				if (item.mGPSFlag.contains("GPS")) {
					holder.setText(R.id.tv_miaoshu3, item.mGPSFlag, 1);

				} else {
					holder.setText(R.id.tv_miaoshu3, item.mGPSFlag, 1, Color.rgb(103, 103, 103));
				}
				// The state is shown in parentheses: expired keeps the default colour, normal is
				// blue (25,69,235), anything else grey.
				String tState = "(" + item.State + ")";
				if (item.State.contains("过期")) {
					holder.setText(R.id.tv_miaoshu4, tState, 1);
				} else if (item.State.contains("正常")) {
					holder.setText(R.id.tv_miaoshu4, tState, 1, Color.rgb(25, 69, 235));
				} else {
					holder.setText(R.id.tv_miaoshu4, tState, 1, Color.rgb(103, 103, 103));
				}
				// transType is parsed again here; if it fails to parse it stays 0, so the speed
				// column treats the row as offline even though the icon above shows the "other"
				// icon.
				int transType = 0;
				try {
					if (!StringUtils.isEmpty(item.mTransType)) {
						transType = Integer.parseInt(item.mTransType);
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				if (transType == 0) {
					// Offline text: DiffDay above 90 uses the 90-day string; 1 to 90 builds
					// offline label + days + day unit, e.g. "5" gives the label, then 5, then the
					// unit. A value of 0, a negative, an empty or an unparsable value gives the
					// bare offline label.
					int DiffDay = 0;
					if (!StringUtils.isEmpty(item.DiffDay)) {
						try {
							DiffDay = Integer.parseInt(item.DiffDay);
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						}
					}
					if (DiffDay > 0) {
						if (DiffDay > 90) {
							holder.setText(R.id.tv_speed, getString(R.string.offline_90));
						} else {
							String lixianDate = getString(R.string.device_state_offline) + DiffDay
									+ getString(R.string.myday);
							holder.setText(R.id.tv_speed, lixianDate);
						}
					} else {
						holder.setText(R.id.tv_speed, getString(R.string.device_state_offline));
					}
				} else {
					float mSpeed = 0;
					try {
						if (!StringUtils.isEmpty(item.mSpeed)) {
							mSpeed = Float.parseFloat(item.mSpeed);
						}
						// A speed of zero shows the stop label; otherwise the raw string gets
						// "Km/h", e.g. "40" becomes "40Km/h". An unparsable speed clears the text.
						if (mSpeed == 0) {
							holder.setText(R.id.tv_speed, getString(R.string.device_state_stop));

						} else {
							String result=item.mSpeed + "Km/h";
							holder.setText(R.id.tv_speed,result);
						}
					} catch (NumberFormatException e) {
						holder.setText(R.id.tv_speed, "");
						e.printStackTrace();
					}
				}
			}
		});

		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a click arriving after the list was replaced by a shorter one.
				if (listDataBeans != null && position < listDataBeans.size()) {

					ObjectData listDataBean = listDataBeans.get(position);
					String deviceSate = getStateDes(listDataBean.stateInt);
					String deviceTip = String.format(getString(R.string.device_outdata), deviceSate);
					// Only codes 0 and 1, both mapped to "正常" by getStateDes, open the
					// single-vehicle location screen. Every other state shows a non-cancelable
					// dialog whose text is device_outdata formatted with the state label.
					if (listDataBean.stateInt == 0 || listDataBean.stateInt == 1) {
						Intent intent = new Intent(mContext, LocationServiceSingleFromListActivity.class);
						intent.putExtra("mObjectId", listDataBean.mObjectID);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
					} else {
						TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
						alertText.setText(deviceTip);
						alertText.setTextColor(Color.BLACK);
						new SimpleDialogBuilder(mContext)
								.setContentView(alertText)
								.setCancelable(false)
								.setTitle(getString(R.string.warm_tip))
								.setPositiveButton(mContext.getString(R.string.confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create().show();
					}
				}
			}
		});

	}

	/**
	 * Maps state codes 0–9 to labels, mostly in pairs; any other code gives "非法状态". It is used
	 * only to fill the dialog text for vehicles that cannot be opened.
	 */
	private String getStateDes(int stateInt) {
		String stateDes;
		switch (stateInt) {
		case 0:
			stateDes = "正常";
			break;
		case 1:
			stateDes = "正常";
			break;
		case 2:
			stateDes = "未开通";
			break;
		case 3:
			stateDes = "未开通";
			break;
		case 4:
			stateDes = "过期";
			break;
		case 5:
			stateDes = "过期";
			break;
		case 6:
			stateDes = "报停";
			break;
		case 7:
			stateDes = "未使用";
			break;
		case 8:
			stateDes = "未使用";
			break;
		case 9:
			stateDes = "体验期";
			break;
		default:
			stateDes = "非法状态";

		}
		return stateDes;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Drops queued messages before teardown. The dialog is then nulled, so handleMessage
		// ignores any message a worker thread still posts after this.
		mHandler.removeCallbacksAndMessages(null);
		if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
			mgProgressDialog.dismiss();
		}
		mgProgressDialog = null;
		super.onDestroy();
	}

	/*
	 * 初始化接收到的参数
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		spreferences = PosOnlineApp.pThis.getSharedPreferences("user", Context.MODE_PRIVATE);
		PreferenceUtil.init(mContext);
		new ObjectList("", mContext);
		// A fresh start reads the intent and prefers the last hold id the user picked. mHoldID is
		// still null here, so the default passed is null, and an empty result falls back to the
		// account's USERHOLDID.
		if (savedInstanceState == null) {
			provinceName = getIntent().getStringExtra("provinceName");
			provinceNameTitle = getIntent().getStringExtra("provinceNameTitle");
			mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", mHoldID);
			//如果用户选择过目录就按照用户选择的显示holdId对应的车辆
			if (StringUtils.isEmpty(mHoldID)) {
				mHoldID = spreferences.getString("USERHOLDID", "");
			}
		} else {
			provinceName = savedInstanceState.getString("provinceName");
			provinceNameTitle = savedInstanceState.getString("provinceNameTitle");

			// On restore, all three values come back from onSaveInstanceState, and a missing hold
			// id becomes an empty string.
			mHoldID = savedInstanceState.getString("mHoldID", "");
		}
		// Created before any thread starts, because the handler returns early while this is null.
		mgProgressDialog = new MGProgressDialog(mContext);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attention:
			break;
		}
	}

	/**
	 * First load: it shows progress, queries with flag 1 and records success in isGetDataOk. It
	 * always ends with message 2, so the second load starts whether this one succeeded or not.
	 */
	private class GetAllCarListFormCache extends Thread {

		int formData;

		public GetAllCarListFormCache(int mformData) {
			formData = mformData;
		}

		@Override
		public void run() {
			super.run();

			mHandler.sendEmptyMessage(1);

			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.getAllCarListByProvinceToCar(mHoldID, "1", provinceName, "2", formData,
					login_trigger);
			// Success means a non-null bundle with Result equal to 1; the bundle itself travels to
			// the handler in message 3.
			if (bundle != null && bundle.getInt("Result") == 1) {

				isGetDataOk = true;

				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				isGetDataOk = false;
			}
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Second load with flag 2: progress appears only if the first load failed. Failure here posts
	 * message 4, which hides the list even if the first load had filled it.
	 */
	private class GetAllCarList extends Thread {

		int formData;

		public GetAllCarList(int mformData) {
			formData = mformData;
		}

		@Override
		public void run() {
			super.run();
			if (!isGetDataOk) {
				mHandler.sendEmptyMessage(1);
			}
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.getAllCarListByProvinceToCar(mHoldID, "1", provinceName, "2", formData,
					login_trigger);
			if (bundle != null && bundle.getInt("Result") == 1) {
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Created on the main thread during field setup, so every message is handled there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mgProgressDialog == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 2:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Chains the second load; this is the only place GetAllCarList is started apart
				// from the empty-layout retry.
				new GetAllCarList(2).start();
				break;
			case 3:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				carListView.setVisibility(View.VISIBLE);
				empty_layout.setVisibility(View.GONE);

				Bundle bundle = msg.getData();
				if (bundle != null) {
					// The list arrives as the serializable "Entity". The old list is cleared
					// before the field points at the new one, and the adapter is then given the
					// new list.
					ObjectData listDataBean = (ObjectData) bundle.getSerializable("Entity");
					if (listDataBean != null) {
						listDataBeans.clear();
						listDataBeans = listDataBean.getObjectDatas();
						listAdapter.setDataList(listDataBeans);
					}
				}
				break;
			case 4:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Failure swaps the list for the tap-to-retry empty layout.
				carListView.setVisibility(View.GONE);
				empty_layout.setVisibility(View.VISIBLE);
				break;

			}

		}
	};

}
