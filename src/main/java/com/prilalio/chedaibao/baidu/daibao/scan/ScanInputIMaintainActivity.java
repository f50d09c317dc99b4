/*
 * Lets the user enter a vehicle's plate, look the vehicle up, complete its brand, frame and engine
 * details, and pass them to ScanInputImeiActivity. The plate is two prefix labels picked from
 * bottom popups plus typed text. Typing five characters or tapping search starts a
 * GetVehicleInfoByVehicleName thread, whose result returns through mHandler and fills the fields.
 * lookupSeq is a generation counter shared by the thread constructor, the popups and the handler,
 * so only the newest lookup's result is applied. Brand codes come either from a lookup or from the
 * brand picker, which onResume reads from PreferenceUtilSDK.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.brand.activity.CarManSelCarBrandActivity;
import com.car.brand.util.PreferenceUtilSDK;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.VehicleBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.ViolationTipActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.uppic.Bimp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.ViewHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * One onClick serves every view whose listener is this activity, switching on the view id.
 */
public class ScanInputIMaintainActivity extends MGBaseLoadingActivity implements
		View.OnClickListener {

	/**
	 * Set in initData; initViews uses it to build both dialogs, so initData must run first.
	 */
	private Context mContext;

	/**
	 * Created on the thread that builds the activity, so messages sent from lookup threads are
	 * handled where views may be touched. The lookup thread sends 3 to show the searching dialog
	 * and 33 with the result.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:// 正在更新
				mgProgressDialog
						.setMessage(getString(R.string.update_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 22:// 更新失败
				if (mgProgressDialog != null && mgProgressDialog.isShowing())
					mgProgressDialog.dismiss();
				Toast.makeText(mContext,
						getString(R.string.update_error), Toast.LENGTH_SHORT)
						.show();
				break;
			// Only dismisses the progress dialog.
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing())
					mgProgressDialog.dismiss();
				break;
			// Sent by the lookup thread before its blocking search.
			case 3:
				mgProgressDialog.setMessage(getString(R.string.search_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			// The dialog is dismissed before the staleness check, so even an outdated result
			// closes the spinner.
			case 33:
				if (mgProgressDialog != null && mgProgressDialog.isShowing())
					mgProgressDialog.dismiss();
				// Drops results from older lookups. Example: typing starts lookup 1, then picking
				// a prefix raises lookupSeq to 2; the reply has arg1 1, which is not 2, so it is
				// ignored.
				if (msg.arg1 != lookupSeq)
					break;
				Bundle bundle = msg.getData();
				// A null result forgets any cached vehicle and exits; the dialog is already gone.
				if (bundle == null) {
					vehicleBeanTemp = null;
					return;
				}

				String errorMsg = bundle.getString("Reason");
				int isSuccess = bundle.getInt("Result");
				// Result 1 marks a found vehicle; any other value takes the failure branch.
				if (1 == isSuccess) {
					VehicleBean vehicleBean = (VehicleBean) bundle
							.getSerializable("vehicleBean");
					vehicleBeanTemp = vehicleBean;

					// These codes replace any chosen earlier through the brand picker in onResume.
					brandNameCode = vehicleBeanTemp.bardnameCode;
					seriesNameCode = vehicleBeanTemp.vehserieCode;
					typeNameCode = vehicleBeanTemp.vehtypTypeCode;

					MyLogUtil.D("按车辆搜索到的车辆ID++++   " + vehicleBean.vehicleid
							+ " +++brandNameCode= " + brandNameCode
							+ " ++ seriesNameCode= " + seriesNameCode
							+ "  +++typeNameCode=  " + typeNameCode);
					// Re-enables the next button in case an earlier error disabled it.
					btn_next.setBackgroundColor(Color.rgb(240, 176, 84));
					btn_next.setEnabled(true);
					updateUiByVehicleBean(vehicleBean);
				} else {

					// Clearing the cached vehicle and the three fields keeps an earlier vehicle's
					// data from being submitted with the new plate.
					vehicleBeanTemp = null;
					carBrandTv.setText("");
					carFrameEdit.setText("");
					carEngineEdit.setText("");

					if (!StringUtils.isEmpty(errorMsg)) {
						// An error text containing "权限" disables the next button; any other error
						// text enables it. The text is shown in a dialog either way.
						if (errorMsg.contains("权限")) {
							btn_next.setBackgroundColor(Color.GRAY);
							btn_next.setEnabled(false);
						} else {
							btn_next.setBackgroundColor(Color.rgb(240, 176, 84));
							btn_next.setEnabled(true);
						}
						ViewHelper.showDialogHasTitleNoDevice(mContext, errorMsg);
					} else {
						// With no reason given, only a toast appears and the next button keeps its
						// state.
						Toast.makeText(mContext,
								getString(R.string.search_vecicle_error),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private String userId;
	private TextView carBrandTv;
	private MyClearEditView carFrameEdit;
	private MyClearEditView carEngineEdit;
	private MyClearEditView carFullNameEdit;
	private Button btn_next;
	private ImageView carBrandImageViewTip;
	private ImageView carBrandImageViewTip2;
	private Animation shakeAnim;
	/**
	 * Name of the SharedPreferences store read for USERID in initData.
	 */
	public static final String PREFERENCES_NAME = "user";
	private String brandName;
	/**
	 * Set by a successful lookup or by onResume from the picker, where an empty value becomes
	 * "00".
	 */
	private String brandNameCode;
	private String seriesName;
	private String seriesNameCode;
	private String typeName;
	private String typeNameCode;
	private MGProgressDialog mgProgressDialog;
	/**
	 * Last vehicle found by lookup. Only its vehicleid is reused on next; null sends "0" instead.
	 */
	private VehicleBean vehicleBeanTemp;
	/**
	 * Raised by each new lookup thread and each prefix pick. Only a result whose seq equals it is
	 * applied.
	 */
	private int lookupSeq;
	private TextView carShortTv;
	private TextView carShortTvEng;

	private View mPopupView;
	private View mPopupViewEng;
	private Dialog mPopupDialog;
	private Dialog mPopupDialogEng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibao_scan_newload);
		// initData before initViews: mContext and shakeAnim must exist before dialogs and
		// listeners are built.
		initData(savedInstanceState);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.ab_title))
				.setText(getString(R.string.an_zhuang_device));

		carBrandTv = (TextView) findViewById(R.id.carBrandTv);
		carFrameEdit = (MyClearEditView) findViewById(R.id.carFrameEdit);
		carEngineEdit = (MyClearEditView) findViewById(R.id.carEngineEdit);
		btn_next = (Button) findViewById(R.id.btn_next);

		carFullNameEdit = (MyClearEditView) findViewById(R.id.carFullNameEdit);
		carFullNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputString = s.toString();
				// A lookup fires only when the typed part is exactly five characters long.
				// Reaching 5 fires once; typing a sixth does not fire again, and deleting back to
				// five fires again.
				if (!StringUtils.isEmpty(inputString) && 5 == inputString.length()) {
					// Same plate string as search and next: first prefix, then second prefix, then
					// the typed text.
					String carNoString = carShortTv.getText().toString() + carShortTvEng.getText().toString() + carFullNameEdit.getText().toString();
					MyLogUtil.D("自动搜索++++  carNoString= " + carNoString);
					new GetVehicleInfoByVehicleName(carNoString).start();
				}

			}
		});

		carBrandImageViewTip = (ImageView) findViewById(R.id.carBrandImageViewTip);
		carBrandImageViewTip2 = (ImageView) findViewById(R.id.carBrandImageViewTip2);
		carBrandImageViewTip.setOnClickListener(this);
		carBrandImageViewTip2.setOnClickListener(this);
		carShortTv = (TextView) findViewById(R.id.carShortTv);
		carShortTvEng = (TextView) findViewById(R.id.carShortTvEng);
		mPopupView = getLayoutInflater().inflate(
				R.layout.widget_add_car_belong_dialog, null);
		mPopupView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(
				this);

		mPopupView = getLayoutInflater().inflate(
				R.layout.widget_add_car_belong_dialog, null);
		mPopupView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(
				this);

		mPopupDialog = new Dialog(mContext, R.style.dialogUpdateTheme);
		// 点击外部不会让对话框消失
		mPopupDialog.setCanceledOnTouchOutside(false);
		// 可以点击取消，点击对话框消失
		mPopupDialog.setCancelable(true);
		mPopupDialog.setCanceledOnTouchOutside(true);
		// The popup fills the width and sits at the bottom of the screen.
		mPopupDialog.addContentView(mPopupView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopupDialog.getWindow().setGravity(Gravity.BOTTOM);

		// Walks two levels of the popup: every LinearLayout child is a row, and each clickable
		// Button in a row picks the first prefix. Other children and deeper nesting get no
		// listener.
		for (int i = 0; i < ((LinearLayout) mPopupView).getChildCount(); i++) {
			View firstLevelChildView = ((LinearLayout) mPopupView).getChildAt(i);
			if (firstLevelChildView instanceof LinearLayout) {
				for (int j = 0; j < ((LinearLayout) firstLevelChildView).getChildCount(); j++) {
					View btnView = ((LinearLayout) firstLevelChildView).getChildAt(j);
					if ((btnView instanceof Button) && btnView.isClickable()) {
						btnView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								carShortTv.setText(((Button) v).getText());
								// A new prefix makes the cached vehicle and any lookup in flight
								// stale.
								vehicleBeanTemp = null;
								lookupSeq++;
								mPopupDialog.dismiss();
							}
						});
					}
				}
			}
		}

		// Second popup, same row-and-button walk, for the second prefix label.
		mPopupViewEng = getLayoutInflater().inflate(
				R.layout.widget_add_eng_belong_dialog, null);
		mPopupViewEng.findViewById(R.id.dialog_cancelEn_btn)
				.setOnClickListener(this);

		mPopupDialogEng = new Dialog(mContext, R.style.dialogUpdateTheme);
		// 点击外部不会让对话框消失
		mPopupDialogEng.setCanceledOnTouchOutside(false);
		// 可以点击取消，点击对话框消失
		mPopupDialogEng.setCancelable(true);
		mPopupDialogEng.setCanceledOnTouchOutside(true);
		mPopupDialogEng.addContentView(mPopupViewEng, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopupDialogEng.getWindow().setGravity(Gravity.BOTTOM);

		for (int i = 0; i < ((LinearLayout) mPopupViewEng).getChildCount(); i++) {
			View firstLevelChildView = ((LinearLayout) mPopupViewEng).getChildAt(i);
			if (firstLevelChildView instanceof LinearLayout) {
				for (int j = 0; j < ((LinearLayout) firstLevelChildView).getChildCount(); j++) {
					View btnView = ((LinearLayout) firstLevelChildView).getChildAt(j);
					if ((btnView instanceof Button) && btnView.isClickable()) {
						btnView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								carShortTvEng.setText(((Button) v).getText());
								vehicleBeanTemp = null;
								lookupSeq++;
								mPopupDialogEng.dismiss();
							}
						});
					}
				}
			}
		}

	}

	private void initData(Bundle savedInstanceState) {
		// The store is opened before userId is chosen because it is the fallback source.
		SharedPreferences spx = getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		mContext = this;
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		// Both preference helpers are set up here because onResume and onClick read them.
		PreferenceUtil.init(mContext);

		PreferenceUtilSDK.init(this);

		// After recreation the saved userId wins; otherwise USERID from the store, or "" when
		// absent.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		} else {
			userId = spx.getString("USERID", "");
		}

		mgProgressDialog = new MGProgressDialog(mContext);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps userId across recreation; initData reads it back.
		outState.putString("userId", userId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
		// Static flag set on every resume.
		Bimp.intoFixOrNewLoad = true;

		// The brand picker hands its choice back through these keys. The flag is cleared at once
		// so one selection is applied only once.
		boolean isCarLibraryTypeName = PreferenceUtilSDK.getBoolean("getCarLibraryTypeName", false);
		if (isCarLibraryTypeName) {

			PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", false);

			brandName = PreferenceUtilSDK.getString("BrandName", "");
			brandNameCode = PreferenceUtilSDK.getString("BrandNameCode", "00");
			// Empty codes become "00", the same value used when a key is absent.
			if(StringUtils.isEmpty(brandNameCode)) brandNameCode = "00";
			MyLogUtil.D("车牌+++ " + brandNameCode);

			seriesName = PreferenceUtilSDK.getString("SeriesName", "");
			seriesNameCode = PreferenceUtilSDK.getString("SeriesNameCode", "00");
			if(StringUtils.isEmpty(seriesNameCode)) seriesNameCode = "00";
			MyLogUtil.D("车系+++ " + seriesNameCode);

			typeName = PreferenceUtilSDK.getString("TypeName", "");
			typeNameCode = PreferenceUtilSDK.getString("TypeNameCode", "00");
			if(StringUtils.isEmpty(typeNameCode)) typeNameCode = "00";
			MyLogUtil.D("车型+++ " + typeNameCode);

			// Names are joined with no separator; this label is also the brand check in
			// isInputOver.
			String carsString = brandName + seriesName + typeName;
			carBrandTv.setText(carsString);

		}

		// Both capture flags are reset on every resume.
		PreferenceUtil.commitBoolean("CaptureChaiTAG", false);
		PreferenceUtil.commitBoolean("CaptureWeiHuTAG", false);

	}

	/**
	 * Fills the brand label, frame and engine fields from a lookup, then warns by dialog if the
	 * combined name, frame or engine is empty, leaving the user to complete them by hand.
	 */
	private void updateUiByVehicleBean(VehicleBean vehicleBean) {
		String carsString = vehicleBean.bardname + vehicleBean.vehseriesname
				+ vehicleBean.vehtypename;
		MyLogUtil.D("carsString+++ " + carsString);
		carBrandTv.setText(carsString);
		carFrameEdit.setText(vehicleBean.shelfcode);
		carEngineEdit.setText(vehicleBean.enginecode);
		if(StringUtils.isEmpty(carsString) 
				|| StringUtils.isEmpty(vehicleBean.shelfcode) 
				|| StringUtils.isEmpty(vehicleBean.enginecode)){
			ViewHelper.showDialogHasTitleNoDevice(mContext, getString(R.string.search_vecicle_tip));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			finish();
			break;
		case R.id.searchImageView:
			// Only the typed part is checked; the prefix labels are not.
			if (StringUtils.isEmpty(carFullNameEdit.getText().toString())) {
				carFullNameEdit.startAnimation(shakeAnim);
				Toast.makeText(mContext, "请先输入完整车牌号", Toast.LENGTH_LONG).show();
			} else {
				String carNoString = carShortTv.getText().toString() + carShortTvEng.getText().toString() + carFullNameEdit.getText().toString();
				new GetVehicleInfoByVehicleName(carNoString).start();
			}
			break;
		case R.id.carShortTv:
			if (mPopupDialog.isShowing())
				mPopupDialog.dismiss();
			else
				mPopupDialog.show();
			break;
		case R.id.carShortTvEng:
			if (mPopupDialogEng.isShowing())
				mPopupDialogEng.dismiss();
			else
				mPopupDialogEng.show();
			break;
		// Request 100; the selection arrives through the PreferenceUtilSDK keys read in onResume.
		case R.id.scancarBrandViewLayout:
			Intent intent = new Intent(mContext,
					CarManSelCarBrandActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.carBrandImageViewTip:
		case R.id.carBrandImageViewTip2:
			startActivity(new Intent(mContext, ViolationTipActivity.class));
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.btn_next:
			// While login_trigger is true, next only shows a toast.
			boolean login_trigger = PreferenceUtil.getBoolean(
					"login_trigger", false);
			if (login_trigger) {
				Toast.makeText(mContext,getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
			} else {
				if (isInputOver()) {
					VehicleBean vehicleBean = new VehicleBean();
					
					// Without a looked-up vehicle the id is "0"; with one, only its id is kept and
					// all other fields come from the screen.
					if(vehicleBeanTemp == null){
						vehicleBean.vehicleid = "0";	
					}else{
						vehicleBean.vehicleid = vehicleBeanTemp.vehicleid;
					}
					MyLogUtil.D("新装页面 ++ 点击下一步带入的车辆ID++++   " + vehicleBean.vehicleid);
					
					
					String carNoString = carShortTv.getText().toString() + carShortTvEng.getText().toString() + carFullNameEdit.getText().toString();
					 
					vehicleBean.carNameAndBelong = carNoString;
					// Codes are whatever the lookup or the picker set last.
					vehicleBean.vehtypTypeCode = typeNameCode;
					vehicleBean.bardnameCode = brandNameCode;
					vehicleBean.vehserieCode = seriesNameCode;
					vehicleBean.shelfcode = carFrameEdit.getText().toString()
							.trim();
					vehicleBean.enginecode = carEngineEdit.getText().toString()
							.trim();

					MyLogUtil.D("新装页面 ++ 点击下一步带入的车辆ID++++  TypeCode=  " + vehicleBean.vehtypTypeCode + " ++ bardnameCode= " + vehicleBean.bardnameCode + "  ++serieCode++" + vehicleBean.vehserieCode);
					// Reuses the intent variable declared in an earlier case; a switch shares one
					// scope, and it is assigned here before use.
					intent = new Intent(mContext,ScanInputImeiActivity.class);
					intent.putExtra("vehicleBean", vehicleBean);
					startActivity(intent);
				}
			}

			break;
		case R.id.dialog_cancel_btn:
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			break;
		case R.id.dialog_cancelEn_btn:
			if (mPopupDialogEng.isShowing()) {
				mPopupDialogEng.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the typed plate, brand label, frame and engine in that order. The first empty one
	 * shakes and shows a toast; returns true only when all four are filled.
	 */
	private boolean isInputOver() {
		boolean falg = false;
		if (StringUtils.isEmpty(carFullNameEdit.getText().toString())) {
			Toast.makeText(mContext, "请先输入车辆号", Toast.LENGTH_LONG).show();
			carFullNameEdit.startAnimation(shakeAnim);
		} else {
			MyLogUtil.D("点击提交+++++ "+ carBrandTv.getText().toString());
			if (StringUtils.isEmpty(carBrandTv.getText().toString())) {
				carBrandTv.startAnimation(shakeAnim);
				Toast.makeText(mContext, "请选择车辆品牌", Toast.LENGTH_LONG).show();
			} else {
				if (StringUtils.isEmpty(carFrameEdit.getText().toString())) {
					carFrameEdit.startAnimation(shakeAnim);
					Toast.makeText(mContext, "请输入车架号", Toast.LENGTH_LONG).show();
				} else {
					if (StringUtils.isEmpty(carEngineEdit.getText().toString())) {
						carEngineEdit.startAnimation(shakeAnim);
						Toast.makeText(mContext, "请输入发动机号", Toast.LENGTH_LONG)
								.show();
					} else {
						falg = true;
					}
				}
			}
		}
		return falg;
	}

	/**
	 * Runs one lookup off the main thread. seq is taken in the constructor, which runs on the
	 * caller's thread, so lookupSeq is only changed there.
	 */
	private class GetVehicleInfoByVehicleName extends Thread {
		String vehicleName;
		int seq;

		public GetVehicleInfoByVehicleName(String vehicleNameTemp) {
			this.vehicleName = vehicleNameTemp;
			this.seq = ++lookupSeq;
		}

		@Override
		public void run() {
			super.run();

			// Shows the searching dialog before the blocking call.
			mHandler.sendEmptyMessage(3);
			// Blocking search by plate; the handler deals with a null bundle.
			Bundle bundle = ObjectList.searchVehicleBaseInfo(vehicleName);
			Message msg = new Message();
			msg.what = 33;
			// Carries this lookup's generation so the handler can drop it if a newer one has
			// started.
			msg.arg1 = seq;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

}
