/*
 * Lists per-province vehicle counts for the selected holder and opens that province's vehicle list
 * when a row is tapped. onCreate resolves mHoldID, then runs a fetch with mode 1 on a worker
 * thread. When that fetch ends, message 2 starts a second fetch with mode 2. Both threads hand
 * results back through mHandler, where message 3 fills the list and message 4 shows the empty
 * view; tapping the empty view retries with mode 2. isGetDataOk, written by the first thread, lets
 * the second thread skip reshowing the progress dialog after a good first result.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.adapter.MyViewHolder;
import com.prilalio.chedaibao.baidu.bean.ListDataBean;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AllProvinceCarLocationDaiBaoActivity extends MGBaseActivity implements View.OnClickListener {
	private SharedPreferences spreferences;
	private ListView carListView;
	private boolean isGetDataOk;
	private MyCommonAdapter<ListDataBean> listAdapter;
	/**
	 * Message 3 replaces this list rather than refilling it. The item click listener reads the
	 * field, so it always sees the list the adapter was last given.
	 */
	private ArrayList<ListDataBean> listDataBeans = new ArrayList<ListDataBean>();
	private String mHoldID;
	private Context mContext;
	private MGProgressDialog mgProgressDialog;
	private View empty_layout;
	/**
	 * Set in onDestroy and checked first by mHandler, because a worker thread that is still
	 * running can post after the queue was cleared.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carlist_daibao);
		initData(savedInstanceState);
		initViews();
		new GetAllCarListFormCache(1).start();
	}

	private void initData(Bundle savedInstanceState) {
		mContext = this;
		spreferences = PosOnlineApp.pThis.getSharedPreferences("user", 0);
		PreferenceUtil.init(mContext);
		new ObjectList("", mContext);
		if (savedInstanceState == null) {
			// The default passed here is mHoldID itself, which is still null on a fresh create. An
			// empty or null preference then falls back to USERHOLDID in the user preferences, and
			// finally to an empty string.
			mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", mHoldID);
			if (StringUtils.isEmpty(mHoldID)) {
				mHoldID = spreferences.getString("USERHOLDID", "");
			}
		} else {
			// On restore, only the saved value is used and neither preference is read.
			mHoldID = savedInstanceState.getString("mHoldID", "");

		}
		mgProgressDialog = new MGProgressDialog(mContext);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mHoldID", mHoldID);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_shouye_title);
		title.setText(getString(R.string.device_fenbu));
		findViewById(R.id.iv_shouye_return).setOnClickListener(this);
		carListView = (ListView) findViewById(R.id.carListView);
		empty_layout = findViewById(R.id.empty_layout);
		listViewSetData();
		empty_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetAllCarList(2).start();
			}
		});
	}

	private void listViewSetData() {
		this.carListView.setAdapter(this.listAdapter = new MyCommonAdapter<ListDataBean>(this.mContext, this.listDataBeans,
				R.layout.activity_carlist_item) {

			@Override
			public void convert(MyViewHolder holder, ListDataBean item) {
				holder.setText(R.id.carlistNameTv, item.getName());
				holder.setText(R.id.carlistTotalTv, item.getDeviceCount());

			}
		});
		this.carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Message 3 may have replaced the list with a shorter or null one, so the position
				// is checked against the current list before it is used.
				if (AllProvinceCarLocationDaiBaoActivity.this.listDataBeans != null
						&& position < AllProvinceCarLocationDaiBaoActivity.this.listDataBeans.size()) {
					ListDataBean listDataBean = AllProvinceCarLocationDaiBaoActivity.this.listDataBeans.get(position);
					Intent intent = new Intent(mContext, ProvinceContainerFragmentToCarListActivity.class);
					// The province code, not its name, travels under the provinceName key, and the
					// display name goes under provinceNameTitle.
					intent.putExtra("provinceName", listDataBean.getCode());
					intent.putExtra("provinceNameTitle", listDataBean.getName());
					startActivity(intent);
				}

			}

		});
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onDestroy() {
		mDestroyed = true;
		// Removing queued messages stops pending results from reaching the views, and the
		// mDestroyed flag covers posts that arrive later.
		mHandler.removeCallbacksAndMessages(null);
		if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
			mgProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shouye_return:
			finish();
			break;

		default:
			break;
		}
	}

	private class GetAllCarListFormCache extends Thread {
		int formData;

		public GetAllCarListFormCache(int mformData) {
			this.formData = mformData;
		}

		@Override
		public void run() {
			super.run();
			// The first fetch always shows the dialog when it starts.
			mHandler.sendEmptyMessage(1);
			Bundle bundle = ObjectList.getAllCarListToProvince(mHoldID, "0", "", "0", this.formData);
			// Only a Result of 1 counts as success. A null bundle or any other code leaves
			// isGetDataOk false; for example, a failed first read makes GetAllCarList show the
			// dialog again.
			if (bundle != null && bundle.getInt("Result") == 1) {
				isGetDataOk = true;
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				isGetDataOk = false;
			}

			// 缓存读完后再从服务端刷新
			mHandler.sendEmptyMessage(2);
		}

	}

	private class GetAllCarList extends Thread {
		int formData;

		public GetAllCarList(int mformData) {
			this.formData = mformData;
		}

		@Override
		public void run() {
			super.run();
			// isGetDataOk is written before this thread exists: the first thread sets it, then
			// posts 2, and only the handling of 2 starts this thread. A retry from the empty view
			// sees the value left by the first fetch.
			if (!isGetDataOk) {
				mHandler.sendEmptyMessage(1);
			}
			Bundle bundle = ObjectList.getAllCarListToProvince(mHoldID, "0", "", "0", this.formData);
			if (bundle != null && bundle.getInt("Result") == 1) {
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				// A failure here shows the empty layout and hides the list, even when a first
				// result is already on screen.
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDestroyed) {
				return;
			}
			// Codes: 1 shows the loading dialog, 2 ends the first fetch and starts the second, 3
			// shows a result bundle, and 4 shows the empty view.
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
				// Started on the UI thread only after the first fetch has finished, so along this
				// path the two fetches run one after the other and never overlap.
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

					// The bundle carries one ListDataBean under Entity, whose getListDataBeans
					// holds the rows. If that bean is absent, the previous rows stay.
					ListDataBean listDataBean = (ListDataBean) bundle.getSerializable("Entity");
					if (listDataBean != null) {
						// The old list is cleared just before the field points to the new one, and
						// the adapter then receives that same reference.
						listDataBeans.clear();
						listDataBeans = listDataBean.getListDataBeans();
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
			default:
				break;
			}
		}
	};

}
