/*
 * Shows the current user's device repair reports in a list and opens a detail screen for a tapped
 * report. Each onResume, and each tap on the empty-state text, starts a GetFixDeviceList thread.
 * The thread posts message 11 to show the progress dialog, fetches a Bundle through ObjectList for
 * the stored user id, then posts message 1 with that Bundle. mHandler handles both messages on the
 * main thread: it copies a successful, non-empty result into waitDetailDeviceBeans and the
 * adapter, or shows the empty text in place of the list.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.CommonAdapterBean;
import com.prilalio.chedaibao.baidu.bean.ViewHolder;
import com.prilalio.chedaibao.baidu.bean.WaitDetailDeviceBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.ui.MyListView;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Description: 设备报修列表页面
 * 
 */
public class SentScanDeviceFixMaintainList extends MGBaseLoadingActivity implements
		View.OnClickListener {

	private Context mContext;
	private MyListView deviceFixList;
	/**
	 * Read by row taps. It is replaced only when a load returns at least one report; an empty or
	 * failed load leaves it as it was and just hides the list.
	 */
	private ArrayList<WaitDetailDeviceBean> waitDetailDeviceBeans = new ArrayList<WaitDetailDeviceBean>();

	private String objectID;

	private MGProgressDialog mgProgressDialog;

	private String userId;

	public static final String PREFERENCES_NAME = "user";

	private CommonAdapterBean<WaitDetailDeviceBean> comAdapterBean;
	private TextView empty_textview;

	/**
	 * Created during construction on the main thread, so the worker's messages are handled there
	 * and views are touched only from that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each worker sends this first; a second load started while the dialog is open reuses
			// it instead of calling show again.
			case 11:
				mgProgressDialog.setMessage(getString(R.string.get_data_ing));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundle = msg.getData();

				// Any Result other than 1 is treated like an empty list: the list is hidden and
				// the tappable empty text is shown so the user can retry.
				if (bundle != null && bundle.getInt("Result") == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<WaitDetailDeviceBean> waitDetailDeviceBeans = (ArrayList<WaitDetailDeviceBean>) bundle
							.getSerializable("Entity");

					if (waitDetailDeviceBeans != null
							&& waitDetailDeviceBeans.size() > 0) {
						SentScanDeviceFixMaintainList.this.waitDetailDeviceBeans
								.clear();
						SentScanDeviceFixMaintainList.this.waitDetailDeviceBeans
								.addAll(waitDetailDeviceBeans);

						// 加载设备信息列表
						deviceFixList.setVisibility(View.VISIBLE);
						empty_textview.setVisibility(View.GONE);

						// The adapter receives the fetched list itself, while the field copy
						// filled above is what item taps read.
						comAdapterBean.setDataList(waitDetailDeviceBeans);

					} else {
						empty_textview.setVisibility(View.VISIBLE);
						deviceFixList.setVisibility(View.GONE);
					}
				} else {
					empty_textview.setVisibility(View.VISIBLE);
					deviceFixList.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_fix_list);

		// initData must run first, because it sets mContext, which initViews passes to the
		// adapter, and it creates the dialog that the handler shows.
		initData(savedInstanceState);
		initViews();
	};

	private void initViews() {
		deviceFixList = (MyListView) findViewById(R.id.deviceFixList);
		empty_textview = (TextView) findViewById(R.id.empty_textview);
		empty_textview.setOnClickListener(this);

		deviceFixList.setAdapter(comAdapterBean = new CommonAdapterBean<WaitDetailDeviceBean>(
				mContext, waitDetailDeviceBeans, R.layout.device_fix_list_item) {

			@Override
			public void convert(ViewHolder holder, WaitDetailDeviceBean item) {
				holder.setText(R.id.deviceNameTv, item.ObjectName);
				holder.setText(R.id.veticalNameTv, item.VehicleName);
				holder.setText(R.id.fixPersionTv, item.ReportMan);
				holder.setText(R.id.fixDataTv, item.ReportDate);
			}
		});

		deviceFixList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MyLogUtil.D("列表点击事件+++  " + position + " +++   "
						+ waitDetailDeviceBeans.size());
				// The tapped position is treated as one ahead of the data index. Position 1 reads
				// element 0, and with 3 reports, positions up to 3 pass this check.
				if (waitDetailDeviceBeans != null
						&& waitDetailDeviceBeans.size() > 0
						&& position < waitDetailDeviceBeans.size() + 1) {

					WaitDetailDeviceBean waitDetailDeviceBean = waitDetailDeviceBeans
							.get(position - 1);

					Intent targetIntent = new Intent(mContext,
							SentDetailScanContainerFragment.class);
					targetIntent.putExtra("waitDetailDeviceBean",
							waitDetailDeviceBean);
					startActivity(targetIntent);
				}
			}
		});
	}

	private void initData(Bundle savedInstanceState) {
		SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME,
				MODE_PRIVATE);
		this.mContext = this;
		PreferenceUtil.init(mContext);
		// A restored instance reuses the saved id; otherwise the id comes from the "user"
		// preferences under "USERID", defaulting to "".
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
		} else {
			userId = spx.getString("USERID", "");
		}
		mgProgressDialog = new MGProgressDialog(mContext);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userId", userId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	protected void onPause() {
		super.onPause();
		// 用于统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 用于统计
		MobclickAgent.onResume(this);

		// Refetches each time the screen returns to the front, including after the detail screen
		// closes.
		new GetFixDeviceList(userId).start();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			finish();
			break;
		case R.id.empty_textview:
			new GetFixDeviceList(userId).start();
			break;
		default:
			break;
		}
	}

	private class GetFixDeviceList extends Thread {
		String mUid;

		public GetFixDeviceList(String uid) {
			mUid = uid;
		}

		@Override
		public void run() {
			super.run();
			mHandler.sendEmptyMessage(11);
			// A blocking fetch on this worker thread. If it returns null, Message.getData in the
			// handler yields an empty Bundle whose Result reads 0, so the failure branch runs.
			Bundle bundle = ObjectList.getFixDeviceList(mUid);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
}
