/*
 * Shows one device repair order, fetched by the record id passed in the intent, and submits how it
 * was handled, either as a return to the factory with contact details or as a closing on-site
 * note. onCreate reads the user and the intent record, binds the views, then starts GetDetailInfo.
 * That thread calls ObjectList.getFixDeviceDetail and posts the result to mHandler, which fills
 * both forms through refleshUI. A commit click validates the active form and starts
 * UpSenceDetailInfo, whose result comes back through the same handler and finishes the activity on
 * success. waitDeviceBean is shared between the two flows: it stays null until a fetch succeeds,
 * and both submit paths refuse to send without it.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.car.brand.util.PreferenceUtilSDK;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.AccessEnumBean;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.bean.WaitDeviceBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * Also acts as the click listener for its own radio buttons, and onClick dispatches on the clicked
 * view id. The return form (backDetailLayout) and the on-site close form (sence_detailLayout) live
 * in one layout, and only one of them is visible at a time.
 */
public class BackDetailActivity extends MGBaseLoadingActivity implements View.OnClickListener {
	/**
	 * Fields of the on-site close form, filled from the fetched record. reportTelTv is later sent
	 * as the contact phone when closing.
	 */
	private MyClearEditView deviceNameTv, vecialNumTv, reportPersionTv, reportTelTv, reportResonTv, badDeviceDecTv, detailAdviceEdit;
	/**
	 * The same record shown again in the return-to-factory form. backdetailAdviceEdit starts with
	 * the record's ReleaseReason and holds the dismantle information the user may edit.
	 */
	private MyClearEditView backdeviceNameTv, backvecialNumTv, backreportPersionTv, backreportResonTv, backbadDeviceDecTv, backdetailAdviceEdit;
	// 返厂联系人  联系人电话   联系人地址 信息
	private MyClearEditView backconnectPersionTv, backconnectTelTv, backconnectAddressTv, backdetailMsgTv;
	/**
	 * The only plain TextView field, and it only ever displays the record's ReportDate.
	 */
	private TextView reportTimeTv;
	/**
	 * These RadioButtons are checked and unchecked by hand in onClick, with a selected or normal
	 * icon swapped in, rather than left to a group.
	 */
	private RadioButton radioButtonNormal, radioButtonChange, radioButtonGoAway, radioButtonOther, radioButtonClose, radioButtonBack;
	private View chaijiReasionLayout,sence_detailLayout,backDetailLayout;
	private Context mContext;
	private String userId;
	/**
	 * Selects the repair result through getRepairResult: 1 Normal (default), 2 Change, 3 GoAway, 0
	 * Other.
	 */
	private int radioIndex = 1;// 维修结果选项
	/**
	 * Null until handler message 1 delivers a record with Result 1, and then reused by both commit
	 * paths for RecID, ReportMan, ObjectID and VehicleID.
	 */
	private WaitDeviceBean waitDeviceBean;
	private MGProgressDialog mgProgressDialog;
	/**
	 * Record passed in the intent extra; only its RecID is used here, to start the detail fetch.
	 */
	public WaitDetailDeviceBean waitDetailDeviceBean;
	public static final String PREFERENCES_NAME = "user";
	private String mUserName;
	private Animation shakeAnim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_detail);
		initData(savedInstanceState);
		initViews();
		// The fetch starts only after initViews, because handler message 1 writes into the views.
		// Without an intent record nothing is fetched, and every commit shows the update error.
		if (waitDetailDeviceBean != null)
			new GetDetailInfo(waitDetailDeviceBean.RecID).start();
	}

	/**
	 * Binds the views of both forms. Only the six radio buttons are registered with this listener
	 * here.
	 */
	private void initViews() {
		backdeviceNameTv = (MyClearEditView) findViewById(R.id.backdeviceNameTv);
		backvecialNumTv = (MyClearEditView) findViewById(R.id.backvecialNumTv);
		backreportPersionTv = (MyClearEditView) findViewById(R.id.backreportPersionTv);
		backreportResonTv = (MyClearEditView) findViewById(R.id.backreportResonTv);
		backbadDeviceDecTv = (MyClearEditView) findViewById(R.id.backbadDeviceDecTv);
		backdetailAdviceEdit = (MyClearEditView) findViewById(R.id.backdetailAdviceEdit);
		
		backconnectPersionTv = (MyClearEditView) findViewById(R.id.backconnectPersionTv);
		backconnectTelTv = (MyClearEditView) findViewById(R.id.backconnectTelTv);
		backconnectAddressTv = (MyClearEditView) findViewById(R.id.backconnectAddressTv);
		backdetailMsgTv = (MyClearEditView) findViewById(R.id.backdetailMsgTv);
		
		radioButtonClose = (RadioButton) findViewById(R.id.radioButtonClose);
		radioButtonBack = (RadioButton) findViewById(R.id.radioButtonBack);
		radioButtonBack.setOnClickListener(this);
		radioButtonClose.setOnClickListener(this);
		
		chaijiReasionLayout = findViewById(R.id.chaijiReasionLayout);
		radioButtonNormal = (RadioButton) findViewById(R.id.radioButtonNormal);
		radioButtonChange = (RadioButton) findViewById(R.id.radioButtonChange);
		radioButtonGoAway = (RadioButton) findViewById(R.id.radioButtonGoAway);
		radioButtonOther = (RadioButton) findViewById(R.id.radioButtonOther);
		radioButtonNormal.setOnClickListener(this);
		radioButtonChange.setOnClickListener(this);
		radioButtonGoAway.setOnClickListener(this);
		radioButtonOther.setOnClickListener(this);

		deviceNameTv = (MyClearEditView) findViewById(R.id.deviceNameTv);
		vecialNumTv = (MyClearEditView) findViewById(R.id.vecialNumTv);
		reportPersionTv = (MyClearEditView) findViewById(R.id.reportPersionTv);
		reportTelTv = (MyClearEditView) findViewById(R.id.reportTelTv);
		reportResonTv = (MyClearEditView) findViewById(R.id.reportResonTv);
		badDeviceDecTv = (MyClearEditView) findViewById(R.id.badDeviceDecTv);
		reportTimeTv = (TextView) findViewById(R.id.reportTimeTv);
		detailAdviceEdit = (MyClearEditView) findViewById(R.id.detailAdviceEdit);
		sence_detailLayout = findViewById(R.id.sence_detailLayout);
		backDetailLayout = findViewById(R.id.backDetailLayout);
	}

	/**
	 * Initialises both preference helpers before reading "musername" through PreferenceUtil, and
	 * creates the shared progress dialog and shake animation.
	 */
	private void initData(Bundle savedInstanceState) {
		SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		mContext = this;
		PreferenceUtil.init(mContext);
		PreferenceUtilSDK.init(this);
		// A recreated activity takes the id saved in onSaveInstanceState. Otherwise it reads
		// "USERID" from the "user" preferences, which gives an empty string when the key is
		// absent.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		} else {
			userId = spx.getString("USERID", "");
		}
		// getSerializableExtra returns null if the extra is missing, so the log line below guards
		// the RecID access.
		waitDetailDeviceBean = (WaitDetailDeviceBean) getIntent().getSerializableExtra("waitDetailDeviceBean");
		MyLogUtil.D("传递过来的RECID  用于获取详细信息+++ ++  " + (waitDetailDeviceBean != null ? waitDetailDeviceBean.RecID : null));
		mUserName = PreferenceUtil.getString("musername", "");
		mgProgressDialog = new MGProgressDialog(mContext);
		// One animation instance is reused to shake whichever field fails validation.
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	/**
	 * 保存数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps userId across recreation; initData reads it back from the same key.
		outState.putString("userId", userId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onPause() {
		super.onPause();
		// Pauses the analytics session, paired with onResume below.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume resets the screen to the return form with Back selected, so an on-site form
		// chosen earlier is hidden again after returning from another screen.
		sence_detailLayout.setVisibility(View.GONE);
		backDetailLayout.setVisibility(View.VISIBLE);
		radioButtonClose.setChecked(false);
		radioButtonBack.setChecked(true);
		radioButtonBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
		radioButtonClose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
	}

	/**
	 * Runs on the main thread, since the field is created with the activity. The worker threads
	 * post to it: 3 and 4 show the progress dialog, 1 carries the detail fetch result and 44 the
	 * update result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// The worker bundle counts as success only when "Result" is 1. A bundle without
				// that key reads as 0 and takes the failure toast.
				if (bundle != null && bundle.getInt("Result") == 1) {
					waitDeviceBean = (WaitDeviceBean) bundle.getSerializable("Entity");
					// A successful result whose "Entity" is missing leaves the form untouched and
					// waitDeviceBean null.
					if (waitDeviceBean != null)
						refleshUI(waitDeviceBean);
				} else {
					Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 44:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundleCommit = msg.getData();
				if (bundleCommit != null && bundleCommit.getInt("Result") == 1) {
					Toast.makeText(mContext, getString(R.string.update_success), Toast.LENGTH_LONG).show();
					// A successful update closes the screen. On failure the activity stays open so
					// the user can retry.
					finish();
				} else {
					Toast.makeText(mContext, getString(R.string.update_error), Toast.LENGTH_LONG).show();
				}
				break;
			// Fetch and update share one dialog and only change its message, so a dialog already
			// showing is reused rather than shown twice.
			case 3:
				mgProgressDialog.setMessage(getString(R.string.get_data_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 4:
				mgProgressDialog.setMessage(getString(R.string.update_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			}
		};
	};

	/**
	 * Copies the record into both forms, so switching between Back and Close never needs a second
	 * fetch.
	 */
	private void refleshUI(WaitDeviceBean waitDeviceBean) {
		deviceNameTv.setText(waitDeviceBean.ObjectName);
		vecialNumTv.setText(waitDeviceBean.VehicleName);
		reportPersionTv.setText(waitDeviceBean.ReportMan);
		reportTelTv.setText(waitDeviceBean.ReportPhone);
		reportResonTv.setText(waitDeviceBean.ReportReason);
		badDeviceDecTv.setText(waitDeviceBean.FaultDesc);
		reportTimeTv.setText(waitDeviceBean.ReportDate);
		
		backdeviceNameTv.setText(waitDeviceBean.ObjectName);
		backvecialNumTv.setText(waitDeviceBean.VehicleName);
		backreportPersionTv.setText(waitDeviceBean.ReportMan);
		backreportResonTv.setText(waitDeviceBean.ReportReason);
		backbadDeviceDecTv.setText(waitDeviceBean.FaultDesc);
		backdetailAdviceEdit.setText(waitDeviceBean.ReleaseReason);
		
		//未拆机则隐藏拆机信息部分
        if (!StringUtils.isEmpty(waitDeviceBean.VehicleID)) {
            if (waitDeviceBean.VehicleID.equals("0")){
            	chaijiReasionLayout.setVisibility(View.GONE);//未拆机
            }else{
            	chaijiReasionLayout.setVisibility(View.VISIBLE);//拆机
            }
        }else {
        	chaijiReasionLayout.setVisibility(View.GONE);//未拆机
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close is shown as selected at once, but the forms switch only when the dialog is
		// confirmed. Cancelling restores Back.
		case R.id.radioButtonClose:
			radioButtonClose.setChecked(true);
			radioButtonBack.setChecked(false);
			radioButtonClose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			showDialogHasTitleNoDevice(mContext, "确定将此订单状态设置为关闭状态吗？");
			break;
		case R.id.radioButtonBack:
			sence_detailLayout.setVisibility(View.GONE);
			backDetailLayout.setVisibility(View.VISIBLE);
			radioButtonClose.setChecked(false);
			radioButtonBack.setChecked(true);
			radioButtonBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonClose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			break;
		// The return submit sends the trimmed contact person, phone, address and handling note
		// with the current time, RepairType1, OrderState2 and fault type "3". It sends nothing
		// unless every check in isReturnBack passes.
		case R.id.btnBackCommit:
			if (isReturnBack()) {
				if(waitDeviceBean != null)
					new UpSenceDetailInfo(waitDeviceBean.RecID, 
							waitDeviceBean.ReportMan, 
							backconnectPersionTv.getText().toString().trim(), 
							backconnectTelTv.getText().toString().trim(),
							backconnectAddressTv.getText().toString().trim(),
							StringUtils.getCurrentTimeToStr(),
							backdetailMsgTv.getText().toString().trim(), 
							userId,
							mUserName, backdetailAdviceEdit.getText().toString().trim(), 
							waitDeviceBean.ObjectID, 
							waitDeviceBean.VehicleID, 
							AccessEnumBean.RepairType1.getmIndexTag(), 
							AccessEnumBean.OrderState2.getmIndexTag(),
							getRepairResult(radioIndex), 
							"3").start();
				else
					Toast.makeText(mContext, getString(R.string.update_error), Toast.LENGTH_LONG).show();
			}
			break;
		// The close submit needs only a handling note. It sends empty contact person, address and
		// release reason, uses the report phone as the contact phone, and marks RepairType0 with
		// OrderState5.
		case R.id.btn_commit:
			if (StringUtils.isEmpty(detailAdviceEdit.getText().toString())) {
				Toast.makeText(mContext, "请输入处理意见", Toast.LENGTH_LONG).show();
				detailAdviceEdit.startAnimation(shakeAnim);
			} else if(waitDeviceBean != null) {
				new UpSenceDetailInfo(waitDeviceBean.RecID, 
						waitDeviceBean.ReportMan, 
						"",
						reportTelTv.getText().toString().trim(),
						"",
						StringUtils.getCurrentTimeToStr(),
						detailAdviceEdit.getText().toString().trim(), 
						userId,
						mUserName, 
						"",
						waitDeviceBean.ObjectID, 
						waitDeviceBean.VehicleID, 
						AccessEnumBean.RepairType0.getmIndexTag(), 
						AccessEnumBean.OrderState5.getmIndexTag(),
						getRepairResult(radioIndex), 
						"3").start();
			} else {
				Toast.makeText(mContext, getString(R.string.update_error), Toast.LENGTH_LONG).show();
			}
			break;
		// Each of the four result buttons checks itself, sets the selected icon, clears the other
		// three and records its radioIndex. That index is read only when a commit builds its
		// request.
		case R.id.radioButtonNormal:
			radioButtonNormal.setChecked(true);
			radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioIndex = 1;
			radioButtonChange.setChecked(false);
			radioButtonGoAway.setChecked(false);
			radioButtonOther.setChecked(false);
			break;
		case R.id.radioButtonChange:
			radioButtonChange.setChecked(true);
			radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioIndex = 2;
			radioButtonNormal.setChecked(false);
			radioButtonGoAway.setChecked(false);
			radioButtonOther.setChecked(false);
			break;
		case R.id.radioButtonGoAway:
			radioButtonGoAway.setChecked(true);
			radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioIndex = 3;
			radioButtonNormal.setChecked(false);
			radioButtonChange.setChecked(false);
			radioButtonOther.setChecked(false);
			break;
		case R.id.radioButtonOther:
			radioButtonOther.setChecked(true);
			radioButtonOther.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
			radioButtonNormal.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonChange.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioButtonGoAway.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
			radioIndex = 0;
			radioButtonNormal.setChecked(false);
			radioButtonChange.setChecked(false);
			radioButtonGoAway.setChecked(false);
			break;
		}
	}

	// 维修结果
	private String getRepairResult(int choice) {
		String resultS = "";
		switch (choice) {
		case 0:
			resultS = AccessEnumBean.RepairResult0.getmIndexTag();
			break;
		case 1:
			resultS = AccessEnumBean.RepairResult1.getmIndexTag();
			break;
		case 2:
			resultS = AccessEnumBean.RepairResult2.getmIndexTag();
			break;
		case 3:
			resultS = AccessEnumBean.RepairResult3.getmIndexTag();
			break;
		default:
			break;
		}

		return resultS;
	}

	/**
	 * Worker thread that uploads the handling result. Its sixteen fields are passed to
	 * ObjectList.upDetailInfo in constructor order, so reordering constructor arguments changes
	 * which value the server receives.
	 */
	private class UpSenceDetailInfo extends Thread {
		String RecID;// 记录ID
		String Processor;
		String Contactor;
		String ContactorTel;
		String ContactorAddress;
		String ProcessTime;
		String ProcessContent;
		String LoginID;
		String LoginName;
		String ReleaseReason;
		String ObjectID;
		String VehicleID;
		String RepairType;
		String OrderState;
		String RepairResult;
		String FaultType;

		public UpSenceDetailInfo(String RecIDTemp, String ProcessorTemp, String ContactorTemp, String ContactorTelTemp,String ContactorAddressTemp,
				String ProcessTimeTemp, String ProcessContentTemp, String LoginIDTemp, String LoginNameTemp, String ReleaseReasonTemp, String ObjectIDTemp,
				String VehicleIDTemp, String RepairTypeTemp, String OrderStateTemp, String RepairResultTemp, String FaultTypeTemp) {
			RecID = RecIDTemp;
			Processor = ProcessorTemp;
			Contactor = ContactorTemp;
			ContactorTel = ContactorTelTemp;
			ContactorAddress = ContactorAddressTemp;
			ProcessTime = ProcessTimeTemp;
			ProcessContent = ProcessContentTemp;
			LoginID = LoginIDTemp;
			LoginName = LoginNameTemp;
			ReleaseReason = ReleaseReasonTemp;
			ObjectID = ObjectIDTemp;
			VehicleID = VehicleIDTemp;
			RepairType = RepairTypeTemp;
			OrderState = OrderStateTemp;
			RepairResult = RepairResultTemp;
			FaultType = FaultTypeTemp;
		}

		@Override
		public void run() {
			super.run();
			// Message 4 is posted before the blocking upload so the "updating" dialog is visible
			// while it runs. The returned bundle is forwarded unchanged as message 44.
			mHandler.sendEmptyMessage(4);
			Bundle bundle = ObjectList.upDetailInfo(RecID, Processor, Contactor, ContactorTel,ContactorAddress, ProcessTime, ProcessContent, LoginID, LoginName,
					ReleaseReason, ObjectID, VehicleID, RepairType, OrderState, RepairResult, FaultType);
			Message msg = new Message();
			msg.what = 44;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Checks the fields in order and stops at the first empty one, showing a toast and shaking
	 * that field. Dismantle information is required only when the record's VehicleID is non-empty
	 * and not "0". For example, with VehicleID "15" and an empty dismantle box it returns false,
	 * while with "0" that check is skipped.
	 */
	private boolean isReturnBack() {
		boolean z = false;

		if (StringUtils.isEmpty(backconnectPersionTv.getText().toString())) {
			Toast.makeText(mContext, "请输入返厂联系人", Toast.LENGTH_LONG).show();
			backconnectPersionTv.startAnimation(shakeAnim);
		} else if (StringUtils.isEmpty(backconnectTelTv.getText().toString())) {
			Toast.makeText(mContext, "请输入联系人电话", Toast.LENGTH_LONG).show();
			backconnectTelTv.startAnimation(shakeAnim);
		} else if (StringUtils.isEmpty(backconnectAddressTv.getText().toString())) {
			Toast.makeText(mContext, "请输入联系人地址", Toast.LENGTH_LONG).show();
			backconnectAddressTv.startAnimation(shakeAnim);
		} else if (waitDeviceBean != null && !StringUtils.isEmpty(waitDeviceBean.VehicleID) && !waitDeviceBean.VehicleID.equals("0")//拆机了
				&& StringUtils.isEmpty(backdetailAdviceEdit.getText().toString())) {
			Toast.makeText(mContext, "请输入拆机信息", Toast.LENGTH_LONG).show();
			backdetailAdviceEdit.startAnimation(shakeAnim);
		} else if (StringUtils.isEmpty(backdetailMsgTv.getText().toString())) {
			Toast.makeText(mContext, "请输入处理意见", Toast.LENGTH_LONG).show();
			backdetailMsgTv.startAnimation(shakeAnim);
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * 关闭订单确认对话框
	 */
	public void showDialogHasTitleNoDevice(Context mContext, String resID) {
		// resID is used as the dialog text itself, not as a resource id.
		TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
		alertText.setText(resID);
		alertText.setTextColor(Color.BLACK);
		new SimpleDialogBuilder(mContext)
				.setContentView(alertText)
				.setCancelable(false)
				.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// Confirming hides the return form and shows the on-site close form, and
						// the Close button stays selected.
						sence_detailLayout.setVisibility(View.VISIBLE);
						backDetailLayout.setVisibility(View.GONE);
						radioButtonClose.setChecked(true);
						radioButtonBack.setChecked(false);
						radioButtonClose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
						radioButtonBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
					}
				}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling leaves the return form visible and puts the selection back on
						// Back.
						radioButtonClose.setChecked(false);
						radioButtonBack.setChecked(true);
						radioButtonBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_selected), null, null, null);
						radioButtonClose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.maintain_result_icon_normal), null, null, null);
					}
				}).create().show();
	}
	
	/**
	 * Worker thread that loads the order detail for one record id. It posts 3 to show the loading
	 * dialog, blocks on ObjectList.getFixDeviceDetail, then forwards the bundle as message 1.
	 */
	private class GetDetailInfo extends Thread {
		String recID;

		public GetDetailInfo(String recIDTemp) {
			recID = recIDTemp;
		}

		@Override
		public void run() {
			super.run();
			mHandler.sendEmptyMessage(3);
			Bundle bundle = ObjectList.getFixDeviceDetail(recID);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
}
