/*
 * Shows one message in detail: its title, content and time from intent extras, plus a marker at
 * its Lat/Lon. Messages of type "4" format their content from the alarm_ex_content template with
 * vehicle number and address. For these, a background GetEfenceTask fetches fence info with the
 * stored credentials, user type, PolygonID and AlarmTypeID. The worker reports through mHandler on
 * the main thread: 0 opens a progress dialog, and 200 or 404 closes it. Credentials, user type and
 * message type come from SharedPreferences and the intent, or from saved state after recreation.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.util.FileWriteReadCellection;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 消息详情
 */
public class MessageDetailActivity extends MGBaseActivity implements View.OnClickListener {

	/**
	 * File read by getCellectJson.
	 */
	private static final String fileName = "MyCellection.txt";
	PosOnlineApp app;

	private Context mContext;
	private Bundle bundle;
	public BaiduMap mBaiduMap;
	public MapView mMapView;
	public UiSettings mUiSettings;
	private NumberFormat nf;
	private MyToast mToast;
	private TextView tv_time;
	private TextView tv_poiname;
	private TextView tv_poiadress;
	private TextView tv_phone;

	private int index = 0;
	private ArrayList<HashMap<String, Object>> poiarraylist;
	Marker mCarMarker;
	int[] mark;
	/**
	 * These stay 0.0 when Lat or Lon cannot be parsed.
	 */
	double lat = 0.0;
	double lon = 0.0;// 经纬度

	/**
	 * 软件共享数据 用户数据
	 */
	private String mUserAndPwd;// 账号密码
	private String mUserType;// userType
	private String mPolygonID;
	private String mAlarmTypeID;
	private String mUserHoldId;// 用户持有ID

	/**
	 * Written by GetEfenceTask on its worker thread when the server answers with Result 1.
	 */
	private EfenceInfo mEfenceInfo;
	private String mMsgType;
	private String mErrMsg;

	private GetEfenceTask mGetEfenceTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PosOnlineApp) getApplication();
		setContentView(R.layout.activity_message_detail);
		// initData must run before the extras block because mMsgType is compared there.
		initData(savedInstanceState);

		initMapView();
		initViews();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			tv_poiname.setText(bundle.getString("Titile"));
			// Only type "4" reads AlarmTypeID and PolygonID, so for other types both stay null.
			if (mMsgType.equals("4")) {
				tv_poiadress.setText(Html.fromHtml(String.format(getString(R.string.alarm_ex_content), bundle.getString("VehicleNum"),
						bundle.getString("Addr"))));
				mAlarmTypeID = bundle.getString("AlarmTypeID");
				mPolygonID = bundle.getString("PolygonID");
			} else {
				tv_poiadress.setText(bundle.getString("MsgContent"));
			}
			tv_time.setText(bundle.getString("Time"));
			LatLng point;
			try {
				// If Lat or Lon is missing or not numeric, a toast is shown and no marker is drawn.
				lat = Double.parseDouble(bundle.getString("Lat", ""));
				lon = Double.parseDouble(bundle.getString("Lon", ""));
				point = new LatLng(lat, lon);
				showMarker(point);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "未能获取到车辆坐标.", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		// The fence request needs the ids read above, so it starts after the extras block.
		if (mMsgType.equals("4")) {
			String action = "get";
			mGetEfenceTask = new GetEfenceTask(mUserAndPwd, mUserType, action, mPolygonID, mAlarmTypeID);
			mGetEfenceTask.start();
		}

	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mMapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// 缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * Adds the marker, then animates the map to it at zoom 15.
	 */
	private void showMarker(LatLng latlng) {
		BitmapDescriptor bdA = BitmapDescriptorFactory //
				.fromResource(R.drawable.icon_marka);
		OverlayOptions ooA = new MarkerOptions().position(latlng).icon(bdA).draggable(true);
		mCarMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		// 移动地图至设备所在位置
		MapStatus status = new MapStatus.Builder().target(latlng).zoom(15f).build();
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(update);
	}

	/**
	 * 初始化数据
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		// Formats with the Chinese locale and at most one fraction digit; for example 12.345
		// becomes "12.3".
		nf = NumberFormat.getNumberInstance(Locale.CHINA);
		nf.setMaximumFractionDigits(1);
		mToast = MyToast.getInstance(mContext);
		mToast.setGravity(Gravity.CENTER, 0, 0);

		// Saved values win over preferences and the intent; user type falls back to "1".
		if (savedInstanceState != null) {
			mUserHoldId = savedInstanceState.getString("mUserHoldId", "");
			mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
			mUserType = savedInstanceState.getString("mUserType", "1");
			mMsgType = savedInstanceState.getString("mMsgType", "");

		} else {
			mUserType = getSharedPreferences("UserNamePwd", MODE_PRIVATE).getString("usertype", "1");// 用户类型
			SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
			mUserAndPwd = share.getString("USERANDPWD", "");
			mUserHoldId = share.getString("USERHOLDID", "");// 用户
			mMsgType = getIntent().getStringExtra("msgType");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back by initData when the activity is recreated.
		outState.putString("mUserAndPwd", mUserAndPwd);
		outState.putString("mUserType", mUserType);
		outState.putString("mMsgType", mMsgType);
		outState.putString("mUserHoldId", mUserHoldId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("消息详情");
		findViewById(R.id.iv_return).setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_poiname = (TextView) findViewById(R.id.tv_poiname);
		tv_poiadress = (TextView) findViewById(R.id.tv_poiadress);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		mMapView = (MapView) findViewById(R.id.mMapView);
		initMark();

	}

	/**
	 * 初始化图片
	 */
	private void initMark() {
		// Fills ten entries with consecutive values starting at icon_marka's resource id; mark[3]
		// is icon_marka + 3.
		mark = new int[10];
		int frist = R.drawable.icon_marka;
		for (int i = 0; i < 10; i++) {
			mark[i] = frist + i;
		}
	}

	/**
	 * 获取收藏json
	 * 
	 * @param item 当前点击的json
	 */
	public String getCellectJson(String item) {
		// Builds the collection JSON text without writing it. An empty or absent file gives
		// "[item]". Otherwise the last character (the closing bracket) is dropped and ",item]" is
		// appended, so "[a]" with b gives "[a,b]".
		String json = FileWriteReadCellection.readFile(this, fileName);
		if (json == null || json.equals("")) {
			json = "[" + item + "]";
		} else {
			json = json.substring(0, json.length() - 1) + "," + item + "]";
		}
		return json;
	}

	private void setValue(int index, ArrayList<HashMap<String, Object>> list) {
		if (list.size() > index) {
			HashMap<String, Object> item = list.get(index);

		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 退出
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so messages sent from GetEfenceTask are
	 * handled on the UI thread. The callback holds the dialog so that 200 and 404 can dismiss what
	 * 0 opened.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		ProgressDialog progressDialog;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 404:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 0:
				// Message 0 is sent first by GetEfenceTask.run.
				progressDialog = ProgressDialog.show(mContext, "", "围栏数据加载中...");
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 获取围栏信息线程
	 */
	private class GetEfenceTask extends Thread {
		private String userAndPwd;
		private String userType;
		private String action;
		private String areaid;
		private String alarmTypeID;

		public GetEfenceTask(String userAndPwd, String userType, String action, String areaid, String alarmTypeID) {
			super();
			this.userAndPwd = userAndPwd;
			this.userType = userType;
			this.action = action;
			this.areaid = areaid;
			this.alarmTypeID = alarmTypeID;
		}

		@Override
		public void run() {
			// 开启等待进度条
			mHandler.sendEmptyMessage(0);
			// Blocking request. A null bundle or any Result other than 1 sends 404.
			Bundle bundle = ObjectList.getEfenceInfo(userAndPwd, userType, action, areaid, alarmTypeID);
			if (bundle == null) {
				// 移除等待进度条
				mHandler.sendEmptyMessage(404);
			} else {
				if (bundle.getInt("Result") == 1) {
					// The entity is stored before 200 is sent, so it is set by the time the
					// handler runs.
					mEfenceInfo = (EfenceInfo) bundle.getSerializable("Entity");
					mHandler.sendEmptyMessage(200);
				} else {
					// 移除等待进度条
					mHandler.sendEmptyMessage(404);
				}
			}

		}
	}
}
