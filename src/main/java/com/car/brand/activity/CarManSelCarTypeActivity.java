/*
 * Lets the user pick a car type within the series chosen on the previous page, and ends the
 * selection flow. initData reads the series and brand from saved state or the intent, and
 * initViews reuses the series layout with a different title. A worker thread fetches types by
 * series code and posts 0, 200 or 404 to mHandler on the main thread. Tapping a row saves the
 * type's name, trimmed code and ID to preferences, sets result code 10, asks AppManagerLibrary to
 * finish all activities, and finishes this one.
 */
package com.car.brand.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.car.brand.R;
import com.car.brand.bean.CarBrand;
import com.car.brand.bean.CarSeriers;
import com.car.brand.bean.CarType;
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.util.ArrayList;

/**
 * 选择车型号
 */
public class CarManSelCarTypeActivity extends BaseLibraryActivity implements
		View.OnClickListener {

	private Context mContext;
	private TextView tv_from;
	// 获取车系码
	private String mSeriersCode;
	private ListView lv_list;
	private MyAdapter mAdapter;
	// from上个页面 确定从哪来的
	private boolean isFromUpdate;
	// 上个页面传过来的
	@SuppressWarnings("unused")
	private CarBrand mSelectedCarBrand;
	// 上页传过来的
	private CarSeriers mSelectedCarSeriers;
	// 得到数据
	private ArrayList<CarType> mCarTypeList;
	// 网络请求
	private String mErrMsg;

	// 工作
	private LoadCarSeriersTask loadCarSeriersTask;

	/**
	 * Built on the main thread with the activity. Message 0 opens the dialog, 200 binds the list
	 * the worker stored in mCarTypeList, and 404 only closes the dialog, leaving the list without
	 * an adapter.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		ProgressDialog progressDialog;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage("加载中...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(true);
				progressDialog.show();

				break;
			// 数据返回
			case 200:
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				mAdapter = new MyAdapter(mCarTypeList);
				lv_list.setAdapter(mAdapter);

				break;
			// 无数据
			case 404:
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the series page layout, which provides ab_title, tv_from and lv_list.
		setContentView(R.layout.activity_car_man_sel_car_seriers);

		// 初始化获取数据
		initData(savedInstanceState);
		// 初始化视图
		initViews();
		// 工作
		loadCarSeriersTask = new LoadCarSeriersTask(mSeriersCode);
		loadCarSeriersTask.start();
	}

	/**
	 * PreferenceUtilSDK.init is called here, before any row click can commit values. The series
	 * must come from saved state or the intent, since its Code is read without a null check.
	 * mSelectedCarBrand is only carried along so it can be saved again.
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		PreferenceUtilSDK.init(mContext);

		if (savedInstanceState != null) {
			mSelectedCarSeriers = (CarSeriers) savedInstanceState
					.getSerializable("mSelectedCarSeriers");
			mSelectedCarBrand = (CarBrand) savedInstanceState
					.getSerializable("mSelectedCarBrand");
			isFromUpdate = savedInstanceState.getBoolean("isFromUpdate", false);
		} else {
			mSelectedCarSeriers = (CarSeriers) getIntent()
					.getSerializableExtra("mSelectedCarSeriers");
			mSelectedCarBrand = (CarBrand) getIntent().getSerializableExtra(
					"mSelectedCarBrand");
			isFromUpdate = getIntent()
					.getBooleanExtra("isFromUpdate", false);

		}
		// 获取车系码
		mSeriersCode = mSelectedCarSeriers.Code;
	}

	/**
	 * Writes the same keys initData reads, so a recreated page reloads the same series.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("mSelectedCarSeriers", mSelectedCarSeriers);
		outState.putSerializable("mSelectedCarBrand", mSelectedCarBrand);
		outState.putBoolean("isFromUpdate", isFromUpdate);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		((TextView) findViewById(R.id.ab_title)).setText("选择车型");

		tv_from = (TextView) findViewById(R.id.tv_from);

		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Held by the listener but replaced with a new Intent on every click.
			Intent intent;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				CarType carType = mCarTypeList.get(position);
				try {
					// The flag and the name are committed before the code is trimmed, so both are
					// saved even if trimming fails.
					PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", true);
					PreferenceUtilSDK.commitString("TypeName", carType.Name);
					
					// Drops the first six characters, so "ABC1234567" becomes "4567". A shorter
					// code throws and is caught, and then the code and ID are not saved.
					String TypeNameCode = carType.Code.substring(6);
					Log.v("mylogutil", "Library++ SeriesNameCode====    "+TypeNameCode);
					PreferenceUtilSDK.commitString("TypeNameCode", TypeNameCode);
					PreferenceUtilSDK.commitInt("TypeNameID", carType.ID);
				} catch (Exception e) {
					// 车型码格式不对时忽略
				}
				
				intent = new Intent();
				// The result is set before finish so that it reaches the caller if this page was
				// started for a result.
				setResult(10, intent);

				// 结束所有页面
				AppManagerLibrary.getAppManager().finishAllActivity();
				// This page is still finished on its own after the app manager's finishAllActivity
				// call.
				finish();
			}
		});

		tv_from.setText("车系: " + mSelectedCarSeriers.Name);
	}

	/**
	 * Finishes the given activity, and does nothing for null.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_btn_left_btn) {
			finish();
		}
	}

	/**
	 * Binds each type's Name into a single text row, and ids are positions.
	 */
	private class MyAdapter extends BaseAdapter {

		private ArrayList<CarType> carTypeInfo;

		public MyAdapter(ArrayList<CarType> carTypeInfo) {
			this.carTypeInfo = carTypeInfo;
		}

		@Override
		public int getCount() {
			return carTypeInfo.size();
		}

		@Override
		public Object getItem(int index) {
			return carTypeInfo.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// Inflates a row only when none is recycled, and keeps its TextView in a holder tag
			// for reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_textview, null);

				holderView = new HolderView();

				holderView.itemTextView = (TextView) convertView
						.findViewById(R.id.tv_text);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			holderView.itemTextView.setText(carTypeInfo.get(position).Name);

			return convertView;
		}

		private class HolderView {
			TextView itemTextView;
		}
	}

	/**
	 * Fetches the car types for a series code off the main thread and signals mHandler with the
	 * outcome.
	 */
	private class LoadCarSeriersTask extends Thread {

		private String seriersCode;

		public LoadCarSeriersTask(String seriersCode) {
			this.seriersCode = seriersCode;
		}

		@Override
		public void run() {
			// Sent before the fetch, so the dialog opens ahead of any result message.
			mHandler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getCarTypeList(seriersCode);

			// A null bundle means the request failed. Result 1 gives the list under "List", and
			// any other result stores the "Reason" text.
			if (bundle == null) {
				mErrMsg = "网络不给力啊!";
				mHandler.sendEmptyMessage(404);
			} else {
				if (bundle.getInt("Result") == 1) {
					mCarTypeList = (ArrayList<CarType>) bundle
							.getSerializable("List");
					mHandler.sendEmptyMessage(200);
				} else {
					mErrMsg = bundle.getString("Reason");
					mHandler.sendEmptyMessage(404);
				}
			}
		}

	}
}
