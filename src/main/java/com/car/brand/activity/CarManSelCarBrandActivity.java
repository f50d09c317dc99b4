/*
 * Shows the brand list. onCreate sets up preferences and the local cache, then starts
 * LoadCarBrandTask on a background thread. The task posts 0 to show a progress dialog and fetches
 * brands through ObjectList. It then posts 200 with the list stored in mCarBrandList, or 404 with
 * mErrMsg set, and the handler applies the result on the main thread. Tapping a brand saves its
 * name and code, then opens CarManSelCarSeriersActivity with the brand as an extra.
 */
package com.car.brand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.brand.R;
import com.car.brand.bean.CarBrand;
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.util.ArrayList;

/**
 * 选择品牌：选中后进入选择车系、车型，选择结果存入 PreferenceUtilSDK
 */
public class CarManSelCarBrandActivity extends BaseLibraryActivity implements
		View.OnClickListener {

	private Context mContext;
	private ListView lv_list;
	// 得到数据
	private ArrayList<CarBrand> mCarBrandList;
	// 网络请求
	private String mErrMsg;

	/**
	 * 与车系、车型页面相同：0 显示加载框，200 填充列表，404 关闭加载框并提示
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		// Message 0 creates this dialog and message 200 or 404 dismisses it; the null check there
		// covers a result that arrives when no dialog exists.
		ProgressDialog progressDialog;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage("加载中...");
				// Back or an outside touch only hides the dialog; the load thread keeps running,
				// and its result still fills the list or shows the toast.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(true);
				progressDialog.show();
				break;
			// 数据返回
			case 200:
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// The load thread writes mCarBrandList before it sends 200, so the list is set
				// when this runs.
				lv_list.setAdapter(new MyAdapter(mCarBrandList));
				break;
			// 无数据
			case 404:
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_man_sel_car_brand);
		mContext = this;
		// 选择结果由车系、车型页面写入，这里先初始化
		PreferenceUtilSDK.init(mContext);
		// 打开品牌、车系、车型数据的本地缓存
		new ObjectList(mContext);

		// The back button finishes only this page; pages opened later are closed through
		// AppManagerLibrary.
		findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.brand_lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the same list the adapter was built from, so row positions match list
				// indexes.
				CarBrand carBrand = mCarBrandList.get(position);
				PreferenceUtilSDK.commitString("BrandName", carBrand.NameCN);
				PreferenceUtilSDK.commitString("BrandNameCode", carBrand.Code);

				Intent intent = new Intent(mContext,
						CarManSelCarSeriersActivity.class);
				// CarBrand is Serializable, which lets the whole record travel as an Intent extra.
				intent.putExtra("mSelectedCarBrand", carBrand);
				startActivity(intent);
			}
		});

		// Started last, after the list view and its click listener exist, so the 200 case can
		// safely set the adapter.
		new LoadCarBrandTask().start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_btn_left_btn) {
			finish();
		}
	}

	/**
	 * Reuses recycled rows and writes each brand's Chinese name into tv_text.
	 */
	private class MyAdapter extends BaseAdapter {

		private ArrayList<CarBrand> carBrandList;

		public MyAdapter(ArrayList<CarBrand> carBrandList) {
			this.carBrandList = carBrandList;
		}

		@Override
		public int getCount() {
			return carBrandList.size();
		}

		@Override
		public Object getItem(int index) {
			return carBrandList.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row position doubles as the item id; nothing reads it back.
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_textview, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_text))
					.setText(carBrandList.get(position).NameCN);
			return convertView;
		}
	}

	private class LoadCarBrandTask extends Thread {

		@Override
		public void run() {
			// Sent before the fetch so the dialog is shown while ObjectList works.
			mHandler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getCarBrandList();
			// Result 为 1 时 List 中是品牌，否则 Reason 中是失败原因
			if (bundle.getInt("Result") == 1) {
				// Unchecked cast: the bundle's List entry is assumed to hold CarBrand items.
				mCarBrandList = (ArrayList<CarBrand>) bundle
						.getSerializable("List");
				mHandler.sendEmptyMessage(200);
			} else {
				// The reason text is shown by the 404 case as a short toast.
				mErrMsg = bundle.getString("Reason");
				mHandler.sendEmptyMessage(404);
			}
		}

	}
}
