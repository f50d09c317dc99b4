/*
 * Shows one vehicle alarm on a Baidu map. It reads a NewTotalBoxBean from the saved state or the
 * launch intent, drops an alarm marker and a plate-number label at the alarm position, and fills
 * the time, title and address text. Each button handler copies the bean's name, position and
 * object ID into an ObjectData and opens another screen: navigation, playback, fence, more, a
 * settings web page, or device status. Map lifecycle calls are forwarded to the MapView.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.net.Network;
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
import com.prilalio.markColection.MapUtils;
import com.umeng.analytics.MobclickAgent;

public class MessageDetailDaiBaoActivity extends MGBaseActivity implements View.OnClickListener {
	public MapView mMapView;
	private Marker mCarMarker;
	public BaiduMap mBaiduMap;
	public UiSettings mUiSettings;
	private TextView rightITextView, tv_poiname, tv_poiadress, tv_time;
	private View tv_move_address;
	private MGProgressDialog mgProgressDialog;
	private Context mContext;
	private NewTotalBoxBean totalBoxBean;
	/**
	 * Kept so a later updateUI call can remove the previous plate label before adding a new one.
	 */
	private Overlay obOverlayText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		// The order matters. The bean must be loaded before initViews, which binds the text views
		// only when the bean exists. updateUI runs last because it writes to those views and
		// assumes a non-null bean.
		initaData(savedInstanceState);
		initMapView();
		initViews();
		updateUI(totalBoxBean);
	}

	private void initaData(Bundle savedInstanceState) {
		mContext = this;
		mgProgressDialog = new MGProgressDialog(mContext);
		PreferenceUtil.init(mContext);

		// The saved bean wins over the intent, so a recreated activity keeps the alarm it showed
		// before. onSaveInstanceState writes it under the same "clickDevice" key.
		if (savedInstanceState != null) {
			totalBoxBean = (NewTotalBoxBean) savedInstanceState.getSerializable("clickDevice");
		} else {
			totalBoxBean = (NewTotalBoxBean) getIntent().getSerializableExtra("clickDevice");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("clickDevice", totalBoxBean);
	}

	/** 初始化地图 **/
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mMapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		// Zoom starts at 15, and the map's built-in zoom buttons are hidden.
		mMapView.showZoomControls(false);
	}

	/**
	 * Each call adds a new drop-animated alarm marker and then moves the camera over 800 ms to the
	 * point at zoom 15.
	 */
	private void showMarker(final LatLng latlng) {
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.alarm_marker);
		MarkerOptions ooA = new MarkerOptions().position(latlng).icon(bdA).draggable(true);
		ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
		mCarMarker = (Marker) mBaiduMap.addOverlay(ooA);
		MapStatus status = new MapStatus.Builder().target(latlng).zoom(15.0f).build();
		final MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(update, 800);
	}

	private void updateUI(NewTotalBoxBean totalBoxBean) {
		LatLng latlng = LatlngFactory.CreatefromDouble(totalBoxBean.lat, totalBoxBean.lon);
		showMarker(latlng);
		MyLogUtil.D("消息详情页面 lat lng++" + totalBoxBean.lat + "," + totalBoxBean.lon + " ++设备ID+++ " + totalBoxBean.objectid);
		MyLogUtil.D("消息详情页面 polygonid +++  " + totalBoxBean.polygonid);
		MyLogUtil.D("消息详情页面 ++++++  +++  " + PreferenceUtil.getString("my_mLastSelectedHoldId", ""));
		if (latlng != null) {

			// The label is drawn by inflating a layout and rendering it to a bitmap, because a map
			// marker takes its icon as a BitmapDescriptor.
			View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
			TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
			text.setPadding(5, 2, 5, 2);
			String poiNameTemp = totalBoxBean.vehiclenum;
			text.setText(poiNameTemp);
			Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
			BitmapDescriptor bdAText = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
			if (obOverlayText != null) {
				obOverlayText.remove();
			}
			// Anchor (0, 1) pins the label's bottom-left corner to the alarm point, so the label
			// extends up and to the right of it.
			OverlayOptions ooAText = new MarkerOptions().position(latlng).icon(bdAText).zIndex(0).draggable(true).anchor(0.0f, 1.0f);
			obOverlayText = mBaiduMap.addOverlay(ooAText);
		}


		// The device time is preferred, and the receive time is used when it is empty. If both are
		// empty, tv_time keeps the text from its layout.
		String warmTime=StringUtils.isEmpty(totalBoxBean.time)?totalBoxBean.rcvtime:totalBoxBean.time;
		if (!StringUtils.isEmpty(warmTime)) {
			tv_time.setText(warmTime);
		}
		String eventdesc = totalBoxBean.gropuName + "报警";
		// For example, vehiclenum "ABC123" with gropuName "X" gives "ABC123 [X报警]".
		String result = String.format("%s%s%s%s", totalBoxBean.vehiclenum, " [", eventdesc, "]");
		tv_poiname.setText(result);//车牌号
		tv_poiadress.setText(totalBoxBean.addr);
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("消息详情");
		findViewById(R.id.iv_return).setOnClickListener(this);
		// Without a bean, the info views stay unbound and the device-status button stays hidden.
		if (totalBoxBean != null) {
			tv_poiname = (TextView) findViewById(R.id.tv_poiname);
			tv_poiadress = (TextView) findViewById(R.id.tv_poiadress);
			tv_time = (TextView) findViewById(R.id.tv_time);
			tv_move_address = findViewById(R.id.tv_move_address);
			tv_move_address.setVisibility(View.VISIBLE);
			rightITextView = (TextView) findViewById(R.id.rightITextView);
			rightITextView.setVisibility(View.VISIBLE);
			rightITextView.setOnClickListener(this);
		}
	}

	// 添加覆盖物
	public void addCustomElementsDemo(LatLng p, int howlong, String alarmtype, int position) {
		// Draws a circle of radius howlong around p. Fill and 1-pixel stroke share the same color,
		// whose 0x55 alpha makes them semi-transparent.
		CircleOptions ooCircle = new CircleOptions().fillColor(0x55EC8D8E).center(p).stroke(new Stroke(1, 0x55EC8D8E)).radius(howlong);
		Circle circle = (Circle) mBaiduMap.addOverlay(ooCircle);
	}

	@Override
	protected void onPause() {
		// activity 暂停时，同时暂停地图！
		mMapView.onPause();
		// Also ends the umeng analytics page session; onResume starts it again.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// activity 恢复时，地图也要恢复
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// activity 销毁时，需要移除
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Public and taking a View, the signature Android needs for android:onClick handlers. The same
	 * holds for the other *Listene methods. lat and lon are turned into strings by concatenation.
	 */
	public void tackListene(View view) {
		Intent intentPlay = new Intent(mContext, NoviActivity.class);
		ObjectData mObjectMain = new ObjectData();
		mObjectMain.mObjectName = totalBoxBean.vehiclenum;
		mObjectMain.mLat = totalBoxBean.lat + "";
		mObjectMain.mLon = totalBoxBean.lon + "";
		mObjectMain.mObjectID = totalBoxBean.objectid;
		intentPlay.putExtra("mObjectMain", mObjectMain);
		startActivity(intentPlay);
		overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
	}

	public void pointListene(View view) {
		Intent intentPlay = new Intent(mContext, PlayBackTrackActivity.class);
		ObjectData mObjectMain = new ObjectData();
		mObjectMain.mObjectName = totalBoxBean.vehiclenum;
		mObjectMain.mLat = totalBoxBean.lat + "";
		mObjectMain.mLon = totalBoxBean.lon + "";
		mObjectMain.mObjectID = totalBoxBean.objectid;
		intentPlay.putExtra("mObjectMain", mObjectMain);
		startActivity(intentPlay);
		overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
	}

	public void efenceListene(View view) {
		Intent intentEfence = new Intent(mContext, LookElectronicFenceActivity.class);
		ObjectData mObjectMain = new ObjectData();
		mObjectMain.mObjectName = totalBoxBean.vehiclenum;
		mObjectMain.mLat = totalBoxBean.lat + "";
		mObjectMain.mLon = totalBoxBean.lon + "";
		mObjectMain.mObjectID = totalBoxBean.objectid;
		intentEfence.putExtra("mObjectMain", mObjectMain);
		startActivity(intentEfence);
		overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
	}

	public void moreListene(View view) {
		Intent intent = new Intent(mContext, MoreActivity.class);
		ObjectData mObjectMain = new ObjectData();
		mObjectMain.mObjectName = totalBoxBean.vehiclenum;
		mObjectMain.mLat = totalBoxBean.lat + "";
		mObjectMain.mLon = totalBoxBean.lon + "";
		mObjectMain.mObjectID = totalBoxBean.objectid;
		intent.putExtra("mObjectMain", mObjectMain);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
	}

	public void panoListene(View view) {

		// Falls back to an empty user ID when none is stored.
		String mloginUserId = PreferenceUtil.getString("my_USERID", "");

		// The URL is built from the server host, the device object ID, the stored user ID and the
		// app key from resources.
		final String weizhangUrl = String.format("%sV4/H5/TerminalSettings/settings.aspx?ObjectID=%s&userId=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST, totalBoxBean.objectid, mloginUserId, getString(R.string.prilalio_key), getString(R.string.prilalio_key));

		Intent targetIntent = new Intent(mContext, WebViewSIMActivity.class);

		targetIntent.putExtra("title", getString(R.string.commad_setting));
		targetIntent.putExtra("rightbtn", false);
		targetIntent.putExtra("url", weizhangUrl);
		MyLogUtil.D("进入  跳转H5  ###    " + weizhangUrl);
		startActivity(targetIntent);
		overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.rightITextView://设备状态
				Intent intent = new Intent(mContext, LocationServiceSingleActivity.class);
				// The device's object ID is stored under "<USERID>_USEROBJECTID" and under
				// "cobjectid" in the "user" preferences. For a stored USERID "u1", the first key
				// is "u1_USEROBJECTID"; with none stored it is "_USEROBJECTID".
				SharedPreferences spx = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorx = spx.edit();
				String pre_userid = spx.getString("USERID", "");
				editorx.putString(pre_userid + "_USEROBJECTID", totalBoxBean.objectid);
				editorx.putString("cobjectid", totalBoxBean.objectid);
				// commit writes synchronously, so the values are saved before the next screen
				// starts.
				editorx.commit();
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches one alarm on a background thread. It posts message 1 to show the progress dialog,
	 * then message 2 when the returned bundle has Result 1, or message 0 for a null bundle or any
	 * other result.
	 */
	private class GetOnealarminfo extends Thread {
		String stationID;

		public GetOnealarminfo(String stationIDTemp) {
			stationID = stationIDTemp;
		}

		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(1);
			Bundle bundle = ObjectList.getOnealarminfo(stationID);
			if (bundle != null && bundle.getInt("Result") == 1) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread.
	 * Messages 0 and 2 both only hide the dialog.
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
					// The shared dialog is reused, and show is skipped when it is already visible.
					mgProgressDialog.setMessage(getText(R.string.loading).toString());
					if (!mgProgressDialog.isShowing()) {
						mgProgressDialog.show();
					}
					break;
				case 2:
					if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
						mgProgressDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};

}
