/*
 * Shows one pushed alert for a tracked object on a map, together with its name, receive time and a
 * street address. onCreate reads the object ID, push text and alarm type from the launch extras,
 * sets up the map and views, then starts UpdateLocationThread. That thread fetches the object's
 * data off the main thread and reports back to the handler with codes 1, 2 and 3. On success the
 * handler stores objectData and calls updateUI, which draws the marker and label and starts
 * AsyncGetLocationDesc to look up the address. The button handlers read objectData, and each does
 * nothing until it is set.
 */
package com.example.jpushdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.LookElectronicFenceActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.ui.MoreActivity;
import com.prilalio.chedaibao.baidu.ui.NoviActivity;
import com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivity;
import com.prilalio.chedaibao.baidu.ui.WebViewSIMActivity;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.umeng.analytics.MobclickAgent;

public class MyMessageMapActivity extends MGBaseActivity  implements View.OnClickListener {

	/**
	 * Holds the latest looked-up address. AsyncGetLocationDesc writes it on a background thread
	 * and reads it in onPostExecute; being static, it is shared by every instance of this
	 * activity.
	 */
	public static String newPos = "";

	public MapView mMapView;
	public BaiduMap mBaiduMap;
	public UiSettings mUiSettings;

	private MGProgressDialog mgProgressDialog;

	/**
	 * The alarm marker is added by showMarker, and obOverlayText is the separate name label that
	 * updateUI replaces on each update.
	 */
	private Marker mCarMarker;

	private Context mContext;
	
	/**
	 * Starts empty and is replaced by the push extra; UpdateLocationThread fetches data for this
	 * ID.
	 */
	private String mObjectID = "";
	/**
	 * Null until a fetch succeeds or saved state restores it; every navigation handler checks it
	 * before acting.
	 */
	private ObjectData objectData;

	private TextView tv_poiname; // 位置名
	private TextView tv_poiadress; // 地址详情
	private TextView tv_time;

	private String mUserAndPwd;

	private String mUserType;


	private View tv_move_address;
	private TextView rightITextView;


	private Overlay obOverlayText;
	
	private String  contentAlert = "";
	/**
	 * Bundle.getInt gives 0 when the extra is absent, so a missing alarm type reads as 0.
	 */
	private int msgTypeID;

	/**
	 * Data comes first because initViews shows contentAlert. The map is set up before the thread
	 * starts because its result is drawn on mBaiduMap through the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initaData(savedInstanceState);
		initMapView();
		initViews();
		// 第一次初始化地图 拿位置
		new UpdateLocationThread(mObjectID).start();
		
		
	}

	/**
	 * 初始化数据
	 */
	private void initaData(Bundle savedInstanceState) {
		mContext = MyMessageMapActivity.this;
		mgProgressDialog = new MGProgressDialog(mContext);
		
		PreferenceUtil.init(mContext);
		
		// A restored objectData lets the buttons work at once after recreation; the fetch started
		// in onCreate overwrites it if it succeeds.
		if (savedInstanceState != null) {
			objectData = (ObjectData) savedInstanceState.getSerializable("objectData");
			
		}
		
		Bundle b = getIntent().getExtras();

		 // With no extras, the ID and push text keep their empty defaults and msgTypeID stays 0.
		 if(b!=null){  
			   mObjectID = b.getString("cn.jpush.android.TITLE.ObjectID");
			   contentAlert = b.getString("cn.jpush.android.MESSAGE");//收到推送下来的通知
			   msgTypeID = b.getInt("cn.jpush.android.TITLE.msgTypeID");//报警类型msgTypeID
		 }
		
		 mUserAndPwd = LoadingActivity.getUserAndPwd();
		mUserType = LoadingActivity.getUserType();
		
		MyLogUtil.D("推送 mObjectID ++   "+mObjectID+"  报警类型msgTypeID=  "+msgTypeID);
	}
	
	/**
	 * 通过报警类型不同 拿到不同的数据
	 * @param ObjectID 
	 */
	private void getDiffDataByMsgTypeID(int msgTypeID, String ObjectID) {

		// Only alarm types 1111, 1112 and 1113 lead to a single-alarm lookup for the given ID; any
		// other type falls to default and does nothing.
		switch (msgTypeID) {
		
		case 1111:
			new GetOnealarminfo(ObjectID);
			break;
			
		case 1112:
			new GetOnealarminfo(ObjectID);
			break;
			
		case 1113:
			new GetOnealarminfo(ObjectID);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in initaData under the same "objectData" key, so ObjectData must
		// be Serializable.
		outState.putSerializable("objectData", objectData);
	}

	/**
	 * 初始化 地图的 widget
	 */
	private void initMapView() {
		// Zoom 15 matches the zoom showMarker animates to, so the camera pans without changing
		// scale when the marker lands.
		mMapView = (MapView) findViewById(R.id.mMapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(15f);
		mBaiduMap.setMapStatus(statusUpdate);

		mMapView.showZoomControls(false);
	}

	/**
	 * 在地图上添加 一个大 marker
	 * 
	 * @param latlng
	 */
	private void showMarker(LatLng latlng) {

		// Each call adds a new draggable marker with a drop animation, then animates the camera to
		// the point over 1000 ms.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.alarm_marker);

		// 同时在新的坐标上添加 新的marker
		MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(bitmap).draggable(true);
		markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
		mCarMarker = (Marker) mBaiduMap.addOverlay(markerOptions);

		// 移动地图视角
		MapStatus status = new MapStatus.Builder().target(latlng).zoom(15f).build();
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(update, 1000);
	}

	/**
	 * 更新数据
	 * 
	 * @param objectData_temp
	 */
	private void updateUI(ObjectData objectData_temp) {
		// Runs on the main thread from handler case 2, and null input is ignored. The marker is
		// placed from mLat/mLon, while the address lookup uses yLat/yLon.
		if (objectData_temp != null) {
			// 更新地图位置
			LatLng latlng = LatlngFactory.CreatefromString(objectData_temp.mLat, objectData_temp.mLon);

			// 标注名称
			if (latlng != null) {
				// When LatlngFactory yields null, no marker or label is drawn, but the time and
				// address below are still updated.
				showMarker(latlng);

				// The label is built by inflating a layout, setting the object name, rendering the
				// view to a bitmap and using that bitmap as a marker icon.
				View drawableView = LayoutInflater.from(this).inflate(com.prilalio.chedaibao.baidu.R.layout.drawable_mark_laber, null);
				TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
				text.setPadding(5, 2, 5, 2);
				String poiNameTemp = objectData_temp.mObjectName;
				text.setText(poiNameTemp);

				Bitmap bmp = MapUtils.convertViewToBitmap(drawableView);

				BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
				// Removing the previous label keeps one name label on the map however many times
				// updateUI runs.
				if (obOverlayText != null) {
					obOverlayText.remove();
				}
				// An anchor of (0, 1) pins the label's bottom-left corner to the point, so the
				// text sits above and to the right of it.
				OverlayOptions options = new MarkerOptions().position(latlng).icon(bd).zIndex(0).draggable(true).anchor(0.0f, 1.0f);
				obOverlayText = mBaiduMap.addOverlay(options);

			}
			// 当前时间
			String gpsTime = objectData_temp.mRcvTime + "," + mContext.getString(R.string.receive_time) + ":" + objectData_temp.getGPSFlag();
			// The text is the receive time, a comma, the localized receive-time label, a colon and
			// the GPS flag from ObjectData.
			tv_time.setText(gpsTime);

			// 没有推送内容时显示名称
			if(StringUtils.isEmpty(contentAlert)){
				
				// When push text exists, initViews has already shown it here, so the object name
				// is only a fallback.
				tv_poiname.setText(objectData_temp.mObjectName);
			}
			// 更新 地址描述
			new AsyncGetLocationDesc().execute(objectData_temp);

		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The return icon and the right-hand text both route to onClick; tv_move_address and
		// rightITextView are made visible here.
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息详情");
		
		findViewById(R.id.iv_return).setOnClickListener(this);
		
		tv_poiname = (TextView) findViewById(R.id.tv_poiname);
		tv_poiadress = (TextView) findViewById(R.id.tv_poiadress);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_move_address = findViewById(R.id.tv_move_address);
		tv_move_address.setVisibility(View.VISIBLE);
		rightITextView = (TextView) findViewById(R.id.rightITextView);
		rightITextView.setVisibility(View.VISIBLE);
		rightITextView.setOnClickListener(this);
		
		// Shows the pushed message as the headline; updateUI replaces it with the object name only
		// when this text is empty.
		tv_poiname.setText(contentAlert);

	}

	/**
	 * 在地图上画围栏圆
	 * 
	 * @param centerPoint
	 *            ，中心点
	 * @param safeRadius
	 *            ，半径
	 * @param letColor
	 *            ，未使用
	 */
	public void addCustomElementsDemo(LatLng centerPoint, int safeRadius, String letColor) {
		// 定义圆形的中心点坐标
		LatLng circlePoint = centerPoint;

		// 定义圆
		CircleOptions circle1Options = new CircleOptions().fillColor(0x55EC8D8E).center(circlePoint)
		// 描边颜色和宽度
				.stroke(new Stroke(1, 0x55EC8D8E))
				// 圆的半径
				.radius(safeRadius);
		// 添加到地图
		Circle mCircle1 = (Circle) mBaiduMap.addOverlay(circle1Options);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// The MapView is told of each lifecycle step so it can pause and resume rendering. The
		// MobclickAgent onPause and onResume calls pair up for session timing.
		mMapView.onPause();
		// onPause 时间统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		// onResume 时间统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity itself.
		mMapView.onDestroy();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	
	/**
	 * 后退按钮
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * tackListene, pointListene, efenceListene and moreListene all take a View, which fits
	 * android:onClick. Each sends objectData under "mObjectMain" to its screen with the same slide
	 * animation.
	 */
	public void tackListene(View view) {
		if (objectData != null) {
			Intent intentPlay = new Intent(mContext, NoviActivity.class);
			intentPlay.putExtra("mObjectMain", objectData);
			startActivity(intentPlay);
			// 动画
			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, com.prilalio.chedaibao.baidu.R.anim.push_remain);
		}
	}

	public void pointListene(View view) {
		if (objectData != null) {

			Intent intentPlay = new Intent(mContext, PlayBackTrackActivity.class);
			intentPlay.putExtra("mObjectMain", objectData);
			startActivity(intentPlay);
			// 动画
			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, com.prilalio.chedaibao.baidu.R.anim.push_remain);
		}
	}

	public void efenceListene(View view) {
		if (objectData != null) {

			Intent intentEfence = new Intent(mContext, LookElectronicFenceActivity.class);
			intentEfence.putExtra("mObjectMain", objectData);
			startActivity(intentEfence);
			// 动画
			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, com.prilalio.chedaibao.baidu.R.anim.push_remain);
		}
	}

	public void moreListene(View view) {

		if (objectData != null) {
			Intent intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("mObjectMain", objectData);
			startActivity(intent);

			// 动画
			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, com.prilalio.chedaibao.baidu.R.anim.push_remain);
		}
	}

	/**
	 * 监听 -设置
	 * 
	 * @param view
	 */
	public void panoListene(View view) {
		if (objectData != null) {
			String mloginUserId = PreferenceUtil.getString("my_USERID", "");
			// The URL is the server host plus the settings page, with ObjectID, userId and appType as
			// query values. If no "my_USERID" is stored, userId is empty.
			String weizhangUrl = String.format("%sV4/H5/TerminalSettings/settings.aspx?ObjectID=%s&userId=%s&appType=%s",
					Network.lOCAL_TEST_SERVER_HOST, objectData.mObjectID, mloginUserId, getString(com.prilalio.chedaibao.baidu.R.string.prilalio_key),
					getString(com.prilalio.chedaibao.baidu.R.string.prilalio_key));
			// The settings page opens in the web view screen with a title, no right button and the
			// URL built above.
			Intent targetIntent = new Intent(mContext, WebViewSIMActivity.class);
			targetIntent.putExtra("title", getString(com.prilalio.chedaibao.baidu.R.string.commad_setting));
			targetIntent.putExtra("rightbtn", false);
			targetIntent.putExtra("url", weizhangUrl);
			MyLogUtil.D("进入  跳转H5  ###    " + weizhangUrl);
			startActivity(targetIntent);

			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, com.prilalio.chedaibao.baidu.R.anim.push_remain);

		}

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.rightITextView:
			if (objectData != null) {

			 Intent intent = new Intent(mContext, LocationServiceSingleActivity.class);

			// Stores the object ID in the "user" preferences before opening the single-object
			// location screen. With USERID "42" the keys are "42_USEROBJECTID" and "cobjectid";
			// with no USERID the first key becomes "_USEROBJECTID". commit writes synchronously,
			// so the values are saved before startActivity.
			SharedPreferences userPrefs = mContext.getSharedPreferences("user", mContext.MODE_PRIVATE);
			SharedPreferences.Editor editor = userPrefs.edit();
			String pre_userid = userPrefs.getString("USERID", "");
			editor.putString(pre_userid + "_USEROBJECTID",objectData.mObjectID);
			editor.putString("cobjectid", objectData.mObjectID);
			editor.commit();

			startActivity(intent);

			overridePendingTransition(com.prilalio.chedaibao.baidu.R.anim.push_left_acc, R.anim.push_remain);
			
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取位置 所需要的 thread
	 * 
	 */
	private class UpdateLocationThread extends Thread {
		/**
		 * Does the network lookup off the main thread and hands results to the handler, which does
		 * all UI work.
		 */
		String objectID;

		UpdateLocationThread(String objectIDTemp) {
			this.objectID = objectIDTemp;
		}

		@Override
		public void run() {
			// 开始加载
			handler.sendEmptyMessage(1);
			// The stored login_trigger flag, false when unset, is passed through to the lookup.
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);

			Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(objectID, login_trigger);

			// Success needs a non-null bundle whose "Result" string is "1". The whole bundle then
			// travels in the Message to handler case 2, which reads "obj_location" from it.
			if (bundle != null && bundle.getString("Result").equals("1")) {
				Message msg = new Message();
				msg.setData(bundle);
				// 加载成功
				msg.what = 2;
				handler.sendMessage(msg);

			} else {

				// 加载失败
				handler.sendEmptyMessage(3);

			}
		}
	}

	/**
	 * 设备管理者 与围栏的交互
	 * 
	 */
	private class GetEfenceTask extends Thread {

		private String userAndPwd;
		private String userType;
		private String action;
		private String areaid;
		private String areaTypeId;

		/**
		 * The second argument is stored as userType and passed in that place to getEfenceInfo.
		 */
		public GetEfenceTask(String user, String pwd, String action, String areaid, String areaTypeId) {
			this.userAndPwd = user;
			this.userType = pwd;
			this.action = action;
			this.areaid = areaid;
			this.areaTypeId = areaTypeId;
		}

		@Override
		public void run() {
			// Shows the loading dialog first. A result counts only when the integer "Result" is 1,
			// and the fence then comes from "Entity" as an EfenceInfo.
			handler.sendEmptyMessage(1);
			Bundle bundle = ObjectList.getEfenceInfo(userAndPwd, userType, action, areaid, areaTypeId);

			if (bundle != null && bundle.getInt("Result") == 1) {
				EfenceInfo serializable = (EfenceInfo) bundle.getSerializable("Entity");

			}
		}
	}

	/**
	 * Created in a field initializer on the main thread, so it runs on the main looper. Codes: 0
	 * dismisses the dialog, 1 shows loading, 2 applies a fetched location and 3 reports failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			case 1:
				// 开始加载
				mgProgressDialog.setMessage(MyMessageMapActivity.this.getText(R.string.loading).toString());
				// The message is set every time, but show is only called when the dialog is not
				// already up, so overlapping loads share one dialog.
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 2:
				// 加载成功
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
                 Bundle bundle = msg.getData();
                 // Assigning the field here enables the buttons and the saved-state copy.
                 objectData = (ObjectData) bundle.getSerializable("obj_location");
                 updateUI(objectData);
				break;
			case 3:
				// 加载失败
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// On failure objectData keeps its previous value, which is null unless restored
				// from saved state.
				Toast.makeText(mContext, R.string.wnhqdclinfo, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Looks up the address for one ObjectData in the background and shows it in tv_poiadress once
	 * done.
	 */
	public class AsyncGetLocationDesc extends AsyncTask<ObjectData, Void, Void> {

		// 在doInBackground之前执行的方法
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ObjectData... params) {
			ObjectData mObjectData = params[0];
			// Only params[0] is used; longitude is passed before latitude.
			newPos = GetAdressFromLatLon.getAdressFromLonLat(mObjectData.yLon, mObjectData.yLat);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null or empty result shows the "resolving address" placeholder instead.
			if (newPos != null && !"".equals(newPos)) {
				tv_poiadress.setText(newPos);
			} else {
				try {
					tv_poiadress.setText("正在解析地址...");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
		/**
		 * 报警 详情 获取单条
		 * 
		 */
		private class GetOnealarminfo extends Thread {

			/**
			 * Holds the ID used to fetch one alarm record. run treats the fetch as successful only
			 * when the integer "Result" is 1.
			 */
			String stationID;

			public GetOnealarminfo(String stationID) {
				this.stationID = stationID;
			}

			@Override
			public void run() {
				super.run();

				Bundle bundle = ObjectList.getOnealarminfo(stationID);

				if (bundle != null && bundle.getInt("Result") == 1) {
				}
			}
		}

		
}
