/*
 * Lets the user pick a car series for the brand passed in by the previous page, then opens the car
 * type page. onCreate reads the brand from the saved state or the intent, builds the views, and
 * starts a worker thread that fetches the series list by brand code. The thread stores the list in
 * a shared field and posts message codes to mHandler. mHandler runs on the main thread: 0 shows a
 * progress dialog, 200 binds the list, and 404 only closes the dialog. A tapped row saves its
 * name, trimmed code and ID to preferences and passes the series and brand on.
 */
package com.car.brand.activity;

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
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择车系
 */
public class CarManSelCarSeriersActivity extends BaseLibraryActivity
		implements View.OnClickListener {

	private Context mContext;
	private TextView tv_from;
	// 获取品牌码
	private String mBrandCode;

	private ListView lv_list;
	private MyAdapter mAdapter;
	// from上个页面 确定从哪来的
	private boolean isFromUpdate;
	// 上个页面传过来的
	private CarBrand mSelectedCarBrand;
	// 得到数据
	private ArrayList<CarSeriers> mCarSeriersList;
	// 网络请求
	private String mErrMsg;

	// 工作
	private LoadCarSeriersTask loadCarSeriersTask;

	/**
	 * Created along with the activity, so its callback runs on the main thread and can touch views
	 * while LoadCarSeriersTask runs off it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		// Kept across messages so that the 200 or 404 message can close the dialog opened by
		// message 0.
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

				// The worker thread sets mCarSeriersList before it sends 200, so the adapter gets
				// the fetched list.
				mAdapter = new MyAdapter(mCarSeriersList);
				lv_list.setAdapter(mAdapter);
				break;
			// 无数据
			case 404:
				// On failure no adapter is set, so the list view stays empty.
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
		setContentView(R.layout.activity_car_man_sel_car_seriers);

		// 初始化获取数据
		initData(savedInstanceState);
		// 初始化视图
		initViews();
		// 工作
		loadCarSeriersTask = new LoadCarSeriersTask(mBrandCode);
		loadCarSeriersTask.start();
	}

	/**
	 * Must run before initViews and before the task starts, since both use mSelectedCarBrand and
	 * mBrandCode. Saved state takes priority over the intent so a recreated page keeps its brand.
	 * The brand must be present in one of them, because its Code is read with no null check.
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		if (savedInstanceState != null) {
			mSelectedCarBrand = (CarBrand) savedInstanceState
					.getSerializable("mSelectedCarBrand");
			isFromUpdate = savedInstanceState.getBoolean("isFromUpdate", false);
		} else {
			mSelectedCarBrand = (CarBrand) getIntent().getSerializableExtra(
					"mSelectedCarBrand");
			isFromUpdate = getIntent()
					.getBooleanExtra("isFromUpdate", false);
		}
		// 获取品牌码
		mBrandCode = mSelectedCarBrand.Code;
	}

	/**
	 * Stores the brand and the flag under the same keys that initData reads back after the page is
	 * recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("mSelectedCarBrand", mSelectedCarBrand);
		outState.putSerializable("isFromUpdate", isFromUpdate);
		outState.putString("mBrandId", mBrandCode);

		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		((TextView) findViewById(R.id.ab_title)).setText("选择车系");

		tv_from = (TextView) findViewById(R.id.tv_from);

		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The name is saved before the try block, so it is kept even when the code below
				// cannot be trimmed.
				PreferenceUtilSDK.commitString("SeriesName",
						mCarSeriersList.get(position).Name);
				try {
					// Drops the first three characters, so a code "ABC1234" is saved as "1234". A
					// code shorter than three characters throws and is caught, and then neither
					// the code nor the ID is saved.
					String SeriesNameCode = mCarSeriersList.get(position).Code.substring(3);
					Log.v("mylogutil", "Library++ SeriesNameCode====    "+SeriesNameCode);
					PreferenceUtilSDK.commitString("SeriesNameCode", SeriesNameCode);
					PreferenceUtilSDK.commitInt("SeriesNameID",
							mCarSeriersList.get(position).ID);
				} catch (Exception e) {
					// 车系码格式不对时忽略
				}
				
				// The next page gets both the series and the brand, and reads the series code to
				// load car types.
				Intent intent = new Intent(mContext,
						CarManSelCarTypeActivity.class);
				intent.putExtra("mSelectedCarSeriers",
						(Serializable) mCarSeriersList.get(position));
				intent.putExtra("mSelectedCarBrand", mSelectedCarBrand);
				startActivity(intent);
			}
		});

		tv_from.setText("品牌: " + mSelectedCarBrand.NameCN);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_btn_left_btn) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows each series Name in a single text row, and row ids are just positions.
	 */
	private class MyAdapter extends BaseAdapter {

		private ArrayList<CarSeriers> carSeriersList;

		public MyAdapter(ArrayList<CarSeriers> carSeriersList) {
			this.carSeriersList = carSeriersList;
		}

		@Override
		public int getCount() {
			return carSeriersList.size();
		}

		@Override
		public Object getItem(int index) {
			return carSeriersList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A new row is inflated only when no recycled view is given; the holder kept in the
			// tag avoids repeated findViewById calls on reuse.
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

			holderView.itemTextView.setText(carSeriersList.get(position).Name);

			return convertView;
		}

		private class HolderView {
			TextView itemTextView;
		}
	}

	/**
	 * Runs the network fetch off the main thread and reports back through mHandler with codes 0,
	 * 200 and 404.
	 */
	private class LoadCarSeriersTask extends Thread {

		private String brandCode;

		public LoadCarSeriersTask(String brandId) {
			this.brandCode = brandId;
		}

		@Override
		public void run() {
			// Sent first, so the dialog is queued to open before any result message can ask to
			// close it.
			mHandler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getCarSeriersList(brandCode);
			// A null bundle counts as a network failure. Otherwise Result 1 means success with the
			// list under "List", and any other value carries the message under "Reason".
			if (bundle == null) {
				mErrMsg = "网络不给力啊!";
				mHandler.sendEmptyMessage(404);
			} else {
				if (bundle.getInt("Result") == 1) {
					mCarSeriersList = (ArrayList<CarSeriers>) bundle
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
