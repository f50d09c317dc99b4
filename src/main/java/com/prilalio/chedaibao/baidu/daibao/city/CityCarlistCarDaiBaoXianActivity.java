/*
 * Shows the vehicle list for one county. The list is fetched on background threads and applied on
 * the main thread through mHandler. onCreate starts a first load with fromData 1, and its thread
 * always ends by posting message 2, which starts a second load with fromData 2. Either load posts
 * message 3 with its result bundle to replace the list; the second load posts message 4 on failure
 * to show the empty layout, and tapping that layout repeats the second load. The adapter draws
 * each ObjectData row with status icons and a speed or offline text. A row click either opens the
 * single-vehicle location screen or shows a dialog that names the device state.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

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
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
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

public class CityCarlistCarDaiBaoXianActivity extends MGBaseLoadingActivity
		implements View.OnClickListener {

	private Context mContext;
	private MGProgressDialog mgProgressDialog;
	private String mHoldID;
	private SharedPreferences spreferences;
	private MyCommonAdapter<ObjectData> listAdapter;
	private ListView carListView;

	private ArrayList<ObjectData> listDataBeans = new ArrayList<ObjectData>();

	/**
	 * Set by the first load thread and read by the second; true means the first pass already
	 * posted data, so the second need not show the progress dialog.
	 */
	private boolean isGetDataOk;

	/**
	 * Set in onDestroy; handleMessage returns early on it, so a message posted by a still-running
	 * thread after destruction touches no views.
	 */
	private boolean mDestroyed;

	private View empty_layout;

	public String provinceName;//省级名称
	public String provinceNameTitle;//省级名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlist_daibao_city);
		initData(savedInstanceState);
		initViews();
		MyLogUtil.D("车辆分布中的列表  县级下的   车辆   +++++  onCreate");
		// initData must run first, because this thread's first message shows mgProgressDialog,
		// which initData creates, and the fetch reads mHoldID and provinceName.
		new GetAllCarListFormCache(1).start();
	}

	private void initViews() {
		carListView = (ListView) findViewById(R.id.carListView);
		listViewSetData();
		empty_layout = findViewById(R.id.empty_layout);
		empty_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetAllCarList(2).start();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("provinceName", provinceName);
		outState.putString("provinceNameTitle", provinceNameTitle);
		outState.putString("mHoldID", mHoldID);
	}

	private void listViewSetData() {
		// The adapter starts with the current listDataBeans instance; message 3 points that field
		// at a new list and passes it to setDataList, so rows and click indexes use the same list.
		carListView.setAdapter(listAdapter = new MyCommonAdapter<ObjectData>(
				mContext, listDataBeans, R.layout.listitemview) {

			@Override
			public void convert(MyViewHolder holder, ObjectData item) {
				Button view = (Button) holder.getView(R.id.btn_attention);

				holder.setText(R.id.tv_objectname, item.mObjectName);

				ImageView carIconImageView = (ImageView) holder.getView(R.id.CarIcon);
				try {
					int mTrunsType = 0;
					int misAlarm = 0;
					float mSpeed = 0;
					if (!StringUtils.isEmpty(item.mTransType)) {
						mTrunsType = Integer.parseInt(item.mTransType);
					}
					if (!StringUtils.isEmpty(item.misAlarm)) {
						misAlarm = Integer.parseInt(item.misAlarm);
					}
					if (!StringUtils.isEmpty(item.mSpeed)) {
						mSpeed = Float.parseFloat(item.mSpeed);
					}

					// Icon precedence: offline when transType is 0, then warning when isAlarm is
					// positive, then moving when speed is positive, else stopped. For example
					// transType "1", isAlarm "0", speed "35.5" gives the moving icon, and any
					// unparsable field falls to the other icon.
					if (mTrunsType == 0) {
						carIconImageView.setImageResource(R.drawable.device_offline_icon);
					}else if (misAlarm>0) {
						carIconImageView.setImageResource(R.drawable.device_warm_icon);
					}else if (mSpeed>0) {
						carIconImageView.setImageResource(R.drawable.device_move_icon);
					}else {
						carIconImageView.setImageResource(R.drawable.device_stop_icon);
					}

				} catch (NumberFormatException e) {
					carIconImageView.setImageResource(R.drawable.device_other_icon);
					e.printStackTrace();
				}

				ImageView iv_jiantingImageView = (ImageView) holder.getView(R.id.iv_jianting);
				if (item.mIsMonitor.equals("0") || item.mIsMonitor.equals("")) {
					iv_jiantingImageView.setImageResource(R.drawable.icon_jianting_nolist);
				}else {
					iv_jiantingImageView.setImageResource(R.drawable.icon_jianting_list);
				}
				
				ImageView iv_setfangImageView = (ImageView) holder.getView(R.id.iv_setfang);
				if (item.mIsDefences.equals("0") || item.mIsDefences.equals("")) {
					iv_setfangImageView.setImageResource(R.drawable.icon_setfang_nolist);
				}else {
					iv_setfangImageView.setImageResource(R.drawable.icon_setfang_list);
				}

				// Only these four alarm texts go through the setText overload with the extra
				// argument; any other description uses the plain call.
				if (item.mAlarmDesc.equals("过期") || item.mAlarmDesc.equals("报警")
						|| item.mAlarmDesc.equals("位移") || item.mAlarmDesc.equals("超速")) {
					holder.setText(R.id.tv_status_first, item.mAlarmDesc, 1);
				} else {
					holder.setText(R.id.tv_status_first, item.mAlarmDesc);// 此处是报警
				}
				holder.setText(R.id.tv_status, item.mStatusDes);// 此处是行驶：40.0Km/h

				// 以下为第二行的 时间
				holder.setText(R.id.tv_miaoshu, item.mGPSTime);

				holder.setText(R.id.tv_miaoshu2, String.format(getResources()
						.getString(R.string.miaoshu_wei), item.mDirect));

				// A flag containing "GPS" is passed with no colour; any other flag gets grey
				// 103,103,103.
				if (item.mGPSFlag.contains("GPS")) {
					holder.setText(R.id.tv_miaoshu3, item.mGPSFlag, 1);
				} else {
					holder.setText(R.id.tv_miaoshu3, item.mGPSFlag, 1,
							Color.rgb(103, 103, 103));
				}

				// 此处是设备状态
				String tState = "(" + item.State + ")";
				// Expired is checked before normal, so a state containing both words is treated as
				// expired; normal states are blue and the rest grey.
				if (item.State.contains("过期")) {
					holder.setText(R.id.tv_miaoshu4, tState, 1);
				} else if (item.State.contains("正常")) {
					holder.setText(R.id.tv_miaoshu4, tState, 1,
							Color.rgb(25, 69, 235));
				} else {
					holder.setText(R.id.tv_miaoshu4, tState, 1,
							Color.rgb(103, 103, 103));
				}

				// transType is parsed again here, independently of the icon block; it defaults to
				// 0 when empty or unparsable, and 0 selects the offline text.
				int trantype = 0;
				try {
					if (!StringUtils.isEmpty(item.mTransType)) {
						trantype = Integer.parseInt(item.mTransType);
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				// For example DiffDay 120 exceeds 90 and shows the fixed offline_90 string, while
				// DiffDay 10 shows the offline text, 10 and the day unit. Zero, negative, empty or
				// unparsable DiffDay shows the plain offline text.
				if (trantype == 0) {// 当设备离线的时候判断是否在3个月之前
					int DiffDay = 0;
					if (!StringUtils.isEmpty(item.DiffDay)) {
						try {
							DiffDay = Integer.parseInt(item.DiffDay);
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						}
					}
					if (DiffDay > 0) {
						if (DiffDay > 90) {// 如果最后更新时间超过了3个月就显示为3个月以前更新过，否则显示的时候还是显示时间


							holder.setText(R.id.tv_speed,
									getString(R.string.offline_90));
						} else {
							String lixianDate = getString(R.string.device_state_offline)
									+ DiffDay
									+ getString(R.string.myday);// "离线";
							holder.setText(R.id.tv_speed, lixianDate);
						}
					} else {

						holder.setText(R.id.tv_speed,
								getString(R.string.device_state_offline));// "离线";
					}

				} else {
					float speed = 0;
					try {
						if (!StringUtils.isEmpty(item.mSpeed)) {
							speed = Float.parseFloat(item.mSpeed);
						}
						String sped = "";
						// A parsed speed of zero shows the stopped text; otherwise the raw string
						// is shown unchanged, so "40.0" becomes "40.0Km/h".
						if (speed == 0) {
							sped = getString(R.string.device_state_stop);
							holder.setText(R.id.tv_speed, sped);
						} else {
							sped = item.mSpeed + "Km/h";
							holder.setText(R.id.tv_speed, sped);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Ignores a click index beyond the current list, which message 3 may have just
				// replaced.
				if (listDataBeans != null && arg2 < listDataBeans.size()) {

					ObjectData listDataBean = listDataBeans.get(arg2);

					String deviceSate = getStateDes(listDataBean.stateInt);
					String deviceTip = String.format(
							getString(R.string.device_outdata), deviceSate);

					// Only states 0 and 1, both labelled normal by getStateDes, open the location
					// screen with the object id; every other state gets a dialog that cannot be
					// cancelled and that names the state.
					if (listDataBean.stateInt == 0 || listDataBean.stateInt == 1) {
						Intent intent = new Intent(mContext,
								LocationServiceSingleFromListActivity.class);
						intent.putExtra("mObjectId", listDataBean.mObjectID);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_acc,
								R.anim.push_remain);
					} else {

						TextView alertText = (TextView) View.inflate(
								mContext, R.layout.layout_alert_dialog_view,
								null);
						alertText.setText(deviceTip);
						alertText.setTextColor(Color.BLACK);


						SimpleDialogBuilder dialog=new SimpleDialogBuilder(mContext);
						dialog.setContentView(alertText)
								.setCancelable(false)
								.setTitle(getString(R.string.warm_tip))
								.setPositiveButton(
										mContext.getString(R.string.confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					}
				}
			}
		});
	}

	/**
	 * Maps the numeric state to a Chinese label: 0-1 normal, 2-3 not activated, 4-5 expired, 6
	 * suspended, 7-8 unused, 9 trial, anything else an illegal-state label.
	 */
	private String getStateDes(int stateInt) {
		String tr = null;
		switch (stateInt) {
		case 0:
			tr = "正常";
			break;

		case 1:
			tr = "正常";
			break;

		case 2:
			tr = "未开通";
			break;

		case 3:
			tr = "未开通";
			break;

		case 4:
			tr = "过期";
			break;
		case 5:
			tr = "过期";
			break;
		case 6:
			tr = "报停";
			break;
		case 7:
			tr = "未使用";
			break;
		case 8:
			tr = "未使用";
			break;
		case 9:
			tr = "体验期";
			break;
		default:
			tr = "非法状态";
		}
		return tr;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDestroyed) {
				return;
			}
			// Message 1 shows the loading dialog, 2 ends the first pass and starts the second, 3
			// shows the list from the bundle, and 4 shows the empty layout.
			switch (msg.what) {
			case 1:
				mgProgressDialog.setMessage(getText(
						R.string.zzjzsj).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 2:
				
				// When the first pass succeeds, its thread posts 3 before 2, so the list is
				// already filled before the second load starts.
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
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
					ObjectData listDataBean = (ObjectData) bundle
							.getSerializable("Entity");
					if (listDataBean != null) {

						// Empties the old list before the field is pointed at the list carried by
						// the received entity; setDataList then gives that new list to the
						// adapter.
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

				carListView.setVisibility(View.GONE);
				empty_layout.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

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
		mDestroyed = true;
		// Drops queued messages; threads that are still running can post new ones later, and
		// mDestroyed makes handleMessage ignore those.
		mHandler.removeCallbacksAndMessages(null);
		if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
			mgProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initData(Bundle savedInstanceState) {
		mContext = this;
		// Mode 0 is Context.MODE_PRIVATE.
		spreferences = PosOnlineApp.pThis.getSharedPreferences("user", 0);

		PreferenceUtil.init(mContext);
		if (savedInstanceState == null) {
			provinceName = getIntent()
					.getStringExtra("provinceName");//县
			provinceNameTitle = getIntent()
					.getStringExtra("provinceNameTitle");//县

			
			// The holder id comes first from the last-selected-holder preference; the default
			// passed here is the still-unset field. If that is empty, the stored USERHOLDID is
			// used, defaulting to an empty string.
			mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", mHoldID);//车主账号
		if (StringUtils.isEmpty(mHoldID)) {
			mHoldID = spreferences.getString("USERHOLDID", "");
		}
		} else {
			provinceName = savedInstanceState
					.getString("provinceName");//锁定：我要查的县级列表
			provinceNameTitle = savedInstanceState
					.getString("provinceNameTitle");//锁定：我要查的县级列表
			// After recreation the saved values are used as they are, and neither preference is
			// read again.
			mHoldID = savedInstanceState.getString("mHoldID", "");
		}
		mgProgressDialog = new MGProgressDialog(mContext);

	}

	private class GetAllCarListFormCache extends Thread {

		int fromData;

		public GetAllCarListFormCache(int mfromData) {
			fromData = mfromData;
		}

		@Override
		public void run() {
			super.run();

			// Shows the loading dialog before the blocking fetch.
			mHandler.sendEmptyMessage(1);
			boolean isGainAll = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.getAllCarListByCityToCar(
					mHoldID, "2",provinceName, "2", fromData,
					isGainAll);
			// Only Result 1 counts as success; any other result or a null bundle leaves the list
			// untouched.
			if (bundle != null && bundle.getInt("Result") == 1) {
				isGetDataOk = true;

				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				isGetDataOk = false;
//			    cache数据返回结果为失败，首先尝试读取网络，发送结果由网络模块负责
			}
			// Posted whether or not this pass succeeded, so the second load always follows the
			// first.
			mHandler.sendEmptyMessage(2);
		}
	}

	private class GetAllCarList extends Thread {

		int fromData;

		public GetAllCarList(int mfromData) {
			fromData = mfromData;
		}

		@Override
		public void run() {
			super.run();
			// If the first pass failed, message 2 has already dismissed its dialog, so this pass
			// shows the dialog again while it fetches.
			if (!isGetDataOk) {
				mHandler.sendEmptyMessage(1);
			}

			boolean isGainAll = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.getAllCarListByCityToCar(
					mHoldID, "2",provinceName, "2", fromData,
					isGainAll);
			if (bundle != null && bundle.getInt("Result") == 1) {
				Message msg = new Message();
				msg.what = 3;

				msg.setData(bundle);

				mHandler.sendMessage(msg);
			} else {

				// Any failure hides the list, even one already shown by the first pass, and
				// reveals the empty layout, whose tap retries this load.
				mHandler.sendEmptyMessage(4);
			}
		}

	}


	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
