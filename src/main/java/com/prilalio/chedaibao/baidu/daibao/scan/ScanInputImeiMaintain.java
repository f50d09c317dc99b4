/*
 * Looks up a tracking device by IMEI and lets the user edit its plate and SIM before moving on to
 * PublishedFixActivity. An IMEI comes either from CaptureActivity through onActivityResult or, in
 * onResume, from preferences when the CaptureWeiHuTAG flag is set, and each starts a
 * GetBaseInfoByImei thread. Worker threads post numbered messages to mHandler, which runs on the
 * main thread: it shows or dismisses the progress dialog, stores the fetched DeviceInfoBean fields
 * and fills the views. The commit button validates the form, then either skips the upload when
 * plate and SIM are unchanged or runs UpVehicleObject, and success (message 2) opens the next page
 * with objectID and vehicleId.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.DeviceInfoBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.CaptureActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.uppic.Bimp;
import com.prilalio.chedaibao.baidu.uppic.PublishedFixActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class ScanInputImeiMaintain extends MGBaseLoadingActivity implements
		View.OnClickListener {
	private MGProgressDialog mgProgressDialog;
	public static final String PREFERENCES_NAME = "user";
	/**
	 * Restored from saved state when the activity is recreated, otherwise read from "USERID" in
	 * the "user" preferences, giving an empty string if nothing was stored; it is sent as the uid
	 * of every lookup.
	 */
	private String userId;
	private Button btn_commit;
	private TextView mInputImeiAutoComplete;
	private TextView upUserTv;// 上级用户
	private MyClearEditView deviceStyleTv;// 设备类型
	private MyClearEditView carNoTv;// 车牌号
	private MyClearEditView simTv;// sim卡号
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibao_scan);
		initData(savedInstanceState);

		// Views must be bound in onCreate because onResume, which always runs after onCreate,
		// writes to all of them.
		initViews();
	}

	private void initViews() {
		mInputImeiAutoComplete = (TextView) findViewById(R.id.imeiText);
		upUserTv = (TextView) findViewById(R.id.upUserTv);
		deviceStyleTv = (MyClearEditView) findViewById(R.id.deviceStyleTv);
		simTv = (MyClearEditView) findViewById(R.id.simTv);
		carNoTv = (MyClearEditView) findViewById(R.id.carNoTv);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		// Puts the cursor at the end of the trimmed text; the trimmed length never exceeds the
		// full length, so the index stays within the text.
		carNoTv.setSelection(carNoTv.getText().toString().trim().length());
		simTv.setSelection(simTv.getText().toString().trim().length());
	}

	private void initData(Bundle savedInstanceState) {
		SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME,
				MODE_PRIVATE);
		mContext = ScanInputImeiMaintain.this;
		PreferenceUtil.init(mContext);
		// Saved state is preferred so a recreated activity keeps the id it had before.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		} else {
			userId = spx.getString("USERID", "");
		}

		mgProgressDialog = new MGProgressDialog(mContext);
		// mUserName is only written to the log here.
		mUserName = PreferenceUtil.getString("musername", "");
		MyLogUtil.D("维护页面 +++  登录++ " + mUserName);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userId", userId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in onClick; a cancelled scan or a
		// missing intent is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			Bundle bundle = data.getExtras();
			String tempImei = bundle.getString("result");
			MyLogUtil.D("扫描获取IMei ##  " + tempImei);
			mInputImeiAutoComplete.setText(tempImei);
			new GetBaseInfoByImei(userId, tempImei).start();
		}
	}

	private String mUserName;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every field is cleared on each resume; a lookup started here or in onActivityResult
		// refills them through refreshUi when message 12 reports Result 1.
		Bimp.intoFixOrNewLoad = false;
		mInputImeiAutoComplete.setText("");
		upUserTv.setText("");
		deviceStyleTv.setText("");
		carNoTv.setText("");
		simTv.setText("");
		// When the flag is set, the scanned IMEI is read from "CaptureTAG" and looked up just as a
		// result from onActivityResult would be.
		boolean captureWeiHuTAG = PreferenceUtil
				.getBoolean("CaptureWeiHuTAG", false);
		MyLogUtil.D("onResume++ 接口请求     captureChaiTAG ##  " + captureWeiHuTAG);
		if (captureWeiHuTAG) {
			// 通过接口获取设备信息
			String tempImei = PreferenceUtil.getString("CaptureTAG", "");
			MyLogUtil.D("onResume++ 接口请求 扫描获取IMei ##  " + tempImei);
			mInputImeiAutoComplete.setText(tempImei);
			new GetBaseInfoByImei(userId, tempImei).start();
		}

		// Both flags are reset after being read, so one scan triggers at most one lookup from
		// onResume.
		PreferenceUtil.commitBoolean("CaptureChaiTAG", false);
		PreferenceUtil.commitBoolean("CaptureWeiHuTAG", false);
	}

	

	/**
	 * Filled from the bean in message 12; of these, only objectID and vehicleId are read again
	 * here, for the upload and for the PublishedFixActivity extras.
	 */
	private String cityName, drivecode, mvehshell, mvehregcode, mvehsos,
			mveheng, mvehcode, objectID, vehicleId;
	/**
	 * Bean from the last successful lookup, or null after a failed one; the commit path compares
	 * against it to skip unchanged uploads.
	 */
	private DeviceInfoBean deviceInfoBeanTemp;
	/**
	 * Message codes: 11 and 12 belong to the lookup, 13, 2 and 3 to the upload, and 1 only
	 * dismisses the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:
				mgProgressDialog.setMessage(getString(R.string.update_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			// Reached after a successful upload or when commit finds nothing changed; this
			// activity stays open, so returning here runs onResume and clears the form.
			case 2:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(mContext, getString(R.string.update_success),
						Toast.LENGTH_SHORT).show();
				MyLogUtil.D("维护界面++ 设备objectId+++  " + objectID + " ++车辆ID+++"
						+ vehicleId);
				Intent intent = new Intent(mContext, PublishedFixActivity.class);
				intent.putExtra("final_objectID", objectID);
				intent.putExtra("final_vehicleAddId", vehicleId);
				startActivity(intent);
				break;
			case 3:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// The bundle comes from the upload call and may be null, in which case the generic
				// failure toast is shown.
				Bundle bundle = msg.getData();
				if (bundle != null
						&& !StringUtils.isEmpty(bundle.getString("Reason"))) {
					showDialog(bundle.getString("Reason"));
				} else {
					Toast.makeText(mContext, getString(R.string.update_error),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 11:
				mgProgressDialog
						.setMessage(getString(R.string.get_data_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			// 获取设备详情
			case 12:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Message.getData never returns null: if the lookup returned null, an empty bundle
				// comes back, getInt gives 0, and the else branch shows "没找到相关信息".
				Bundle result = msg.getData();
				int resultCode = result.getInt("Result");
				if (resultCode == 1) {
					DeviceInfoBean deviceInfoBean = (DeviceInfoBean) result
							.getSerializable("Entity");
					deviceInfoBeanTemp = deviceInfoBean;
					objectID = deviceInfoBean.objectid;
					cityName = deviceInfoBean.cityname;
					mvehshell = deviceInfoBean.vehshell;
					mvehregcode = deviceInfoBean.vehcode;
					mvehsos = deviceInfoBean.vehsos;
					mveheng = deviceInfoBean.veheng;
					mvehcode = deviceInfoBean.vehregcode;
					drivecode = deviceInfoBean.drivecode;
					vehicleId = deviceInfoBean.vehicleId;
					MyLogUtil.D(" 接口 ++ 扫描下来的车辆id+++ " + vehicleId);
					// The commit button is enabled, in orange, only after a successful lookup; a
					// failed lookup greys it and disables it again.
					btn_commit.setBackgroundColor(Color.rgb(240, 176, 84));
					btn_commit.setEnabled(true);
					refreshUi(deviceInfoBean);
				} else {
					deviceInfoBeanTemp = null;
					btn_commit.setBackgroundColor(Color.GRAY);
					btn_commit.setEnabled(false);
					String reason = result.getString("Reason");
					showDialog(reason);
				}
				break;
			default:
				break;
			}
		}
	};	


	// 弹出提示框
	private void showDialog(String reason) {
		// Formatting with "%s" yields the reason unchanged; an empty reason falls back to the
		// fixed not-found text.
		String tipsContent = null;
		if (!StringUtils.isEmpty(reason)) {
			tipsContent = String.format("%s", reason);
		} else {
			tipsContent = String.format("%s", "没找到相关信息");
		}
		ViewHelper.showDialogHasTitleNoDevice(mContext, tipsContent);
	}

	// 重新刷新界面数据
	private void refreshUi(DeviceInfoBean deviceInfoBean) {
		
		MyLogUtil.D("扫描获取IMei ##  " + deviceInfoBean.imei + "  @@@  "
				+ deviceInfoBean.parentuser + " ++++  " + deviceInfoBean.vehname);
		// The IMEI from the server replaces whatever was scanned or typed.
		mInputImeiAutoComplete.setText(deviceInfoBean.imei);
		upUserTv.setText(deviceInfoBean.parentuser);
		deviceStyleTv.setText(deviceInfoBean.mdtname);
		carNoTv.setText(deviceInfoBean.vehname);
		simTv.setText(deviceInfoBean.vehsim);
		carNoTv.setSelection(carNoTv.getText().toString().trim().length());
		simTv.setSelection(simTv.getText().toString().trim().length());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			finish();
			break;
		case R.id.scanViewLayout:
		case R.id.scanView:
			//进入扫描页面前清空设备信息显示值
			upUserTv.setText("");
			deviceStyleTv.setText("");
			carNoTv.setText("");
			simTv.setText("");
			
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("mscanView", true);
			intent.putExtra("mInputImei", mInputImeiAutoComplete.getText()
					.toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_commit:
			// 先判断登陆是否有权限操作
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger",
					false);
			// When login_trigger is true, commit stops here with a toast and nothing is sent.
			if (login_trigger) {
				Toast.makeText(mContext,
						getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
				return;
			}
			Bimp.intoFixOrNewLoad = false;
			// isInputOver must pass before either the unchanged-data shortcut or the upload runs.
			if (isInputOver()) {
				MyLogUtil.D("提交车辆ID=  " + vehicleId);
				String carNoStr = carNoTv.getText().toString().trim();
				String simStr = simTv.getText().toString().trim();
				MyLogUtil.D("提交车辆ID=  " + vehicleId + " ++ 提交设备名称++ "
						+ carNoStr + " +++提交SIM+++ " + simStr);
				// If the plate and SIM are unchanged, the upload is skipped and message 2 goes
				// straight to the next page. The plate is compared with the vehname shown in
				// carNoTv.
				if (deviceInfoBeanTemp != null && carNoStr.equals(deviceInfoBeanTemp.vehname) && simStr.equals(deviceInfoBeanTemp.vehsim)){
					mHandler.sendEmptyMessage(2);
					return;
				}
				// objectID and vehicleId come from the last successful lookup, and the thread
				// posts 13 and then 2 or 3 back to mHandler.
				new UpVehicleObject(objectID, carNoStr, simStr, vehicleId)
						.start();
			}
			break;
		default:
			break;
		}
	}

	// 判断扫描提交时的输入信息是否完整
	private boolean isInputOver() {
		// Fields are checked in order and only the first empty one gets a toast; the plate field
		// is not checked, so an empty plate can still be submitted.
		boolean isRight = false;
		if (StringUtils.isEmpty(mInputImeiAutoComplete.getText().toString())) {
			Toast.makeText(mContext, "请输入完整的IMEI号", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(deviceStyleTv.getText().toString())) {
			Toast.makeText(mContext, "请输入设备名称", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(simTv.getText().toString())) {
			Toast.makeText(mContext, "请输入SIM卡号", Toast.LENGTH_SHORT).show();
		} else {
			isRight = true;
		}
		return isRight;
	}
	
	// 联网提交更新后的车辆资料
	private class UpVehicleObject extends Thread {
		/**
		 * Values are copied in on the main thread, so the upload uses what was on screen when
		 * commit was tapped.
		 */
		String objectID, objectName, simNo, VehicleID;
		public UpVehicleObject(String objectIDTemp, String objectName,
				String simNo, String VehicleID) {
			this.objectID = objectIDTemp;
			this.objectName = objectName;
			this.simNo = simNo;
			this.VehicleID = VehicleID;
		}

		@Override
		public void run() {
			super.run();
			// Message 13 is posted before the blocking network call, so the dialog shows while the
			// worker waits.
			mHandler.sendEmptyMessage(13);
			Bundle bundle = ObjectList.UpVehicleObjectByImei(objectID,
					objectName, simNo, VehicleID);
			// A null bundle or any Result other than 1 goes to message 3, carrying that bundle,
			// which may be null.
			if (bundle != null && bundle.getInt("Result") == 1) {
				mHandler.sendEmptyMessage(2);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}


	/**
	 * Fetches device details on a worker thread and hands every result, success or failure, to
	 * message 12; all UI work stays in the handler.
	 */
	private class GetBaseInfoByImei extends Thread {
		String mUid, mImei;

		public GetBaseInfoByImei(String uid, String imei) {
			this.mUid = uid;
			this.mImei = imei;
		}

		@Override
		public void run() {
			super.run();
			// 发送正在获取数据消息
			mHandler.sendEmptyMessage(11);
			// mUid is the userId, which can be an empty string when none was stored.
			Bundle bundle = ObjectList.getDeviceBaseInfo(mUid, mImei);
			Message msg = new Message();
			msg.what = 12;
			msg.setData(bundle);
			mHandler.sendMessage(msg);

		}
	}
}
