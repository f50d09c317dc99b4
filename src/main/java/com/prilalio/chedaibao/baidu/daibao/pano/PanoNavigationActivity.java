/*
 * Shows a street-level panorama for one vehicle position, with a small map that marks the same
 * spot. onCreate reads latitude, longitude and the vehicle number from the launching intent or
 * from saved state, then sets up the map. testPanoByType then either starts the panorama load or
 * closes the screen when a coordinate is zero. Load callbacks from the panorama view become
 * messages 1, 2 and 10 on mHandler, which show the progress dialog, hide it, or end the screen.
 * onDestroy releases the panorama view and drops pending messages.
 */
package com.prilalio.chedaibao.baidu.daibao.pano;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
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
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;

public class PanoNavigationActivity extends MGBaseActivity implements View.OnClickListener {
	/**
	 * Coordinates in degrees. A value of 0 means no location, because the intent defaults are 0
	 * and testPanoByType refuses to load when either one is 0.
	 */
	private double mLat;
	private double mLng;
	private Marker mCarMarker;
	private PanoramaView mPanoView;

	private MGProgressDialog mgProgressDialog;
	private Context mContext;
	private MapView mMapView;
	public BaiduMap mBaiduMap;
	public UiSettings mUiSettings;

	/**
	 * Shown as the screen title. Both paths of initData read it from the intent, never from saved
	 * state.
	 */
	private String vehiclenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.panodemo_navi);
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);

		initViews();
		testPanoByType();
	}

	/**
	 * 控件 初始化
	 */
	private void initViews() {
		TextView titleTV = (TextView) findViewById(R.id.ab_title);
		titleTV.setText(vehiclenum);
		mPanoView = (PanoramaView) findViewById(R.id.panorama);
		mMapView = (MapView) findViewById(R.id.mMapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// Zoom 15 matches the level showMarker animates to, so the later camera move only pans to
		// the marker.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mMapView.showZoomControls(false);
	}

	/**
	 * 数据 初始化
	 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		mgProgressDialog = new MGProgressDialog(mContext);
		// After a restore, the coordinates come from the bundle written by onSaveInstanceState. A
		// missing key yields 0.0, which testPanoByType treats as no location.
		if (savedInstanceState != null) {
			mLat = savedInstanceState.getDouble("mLat");
			mLng = savedInstanceState.getDouble("mLng");
			vehiclenum = getIntent().getStringExtra("vehiclenum");
		} else {
			// Missing extras default to 0. For example, an intent without mLat makes
			// testPanoByType show the toast and finish.
			mLat = getIntent().getDoubleExtra("mLat", 0);
			mLng = getIntent().getDoubleExtra("mLng", 0);
			vehiclenum = getIntent().getStringExtra("vehiclenum");
		}

	}

	private void showMarker(LatLng latlng) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.w_car_icon);

		OverlayOptions overlayOptions = new MarkerOptions().position(latlng).icon(bitmapDescriptor).draggable(true);

		// addOverlay returns the base overlay type. The cast holds because MarkerOptions was
		// passed in.
		mCarMarker = (Marker) mBaiduMap.addOverlay(overlayOptions);

		MapStatus mapStatus = new MapStatus.Builder().target(latlng).zoom(15).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.animateMapStatus(mapStatusUpdate);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the coordinates are saved, because the vehicle number is read from the intent again
		// on restore.
		outState.putDouble("mLat", mLat);
		outState.putDouble("mLng", mLng);
	}

	private void testPanoByType() {
		// One zero coordinate is enough to reject. For example, lat 31.2 with lng 0 goes to the
		// else branch and closes the screen before any load starts.
		if (mLng != 0 && mLat != 0) {

			mPanoView.setShowTopoLink(true);
			// 设置 全屏位置缩放级别
			mPanoView.setPanoramaZoomLevel(5);
			// 手动设置箭头图标url
			mPanoView.setArrowTextureByUrl("http://d.lanrentuku.com/down/png/0907/system-cd-disk/arrow-up.png");
			mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
			// The factory takes latitude first, while setPanorama below takes longitude first, so
			// the argument order differs between the two calls.
			LatLng latlng = LatlngFactory.CreatefromDouble(mLat, mLng);
			showMarker(latlng);
			MyLogUtil.D("全景页面 lat lng++" + mLat + "," + mLng);
			// The listener is registered before setPanorama starts the load, so it is in place for
			// that load's begin, end and error callbacks. Each callback only posts a message,
			// which lets mHandler touch the dialog and call finish on the thread that created it.
			mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
				@Override
				public void onLoadPanoramaBegin() {
					MyLogUtil.D("onLoadPanoramaStart...");
					mHandler.sendEmptyMessage(1);
				}

				// 底图文件加载完毕
				@Override
				public void onLoadPanoramaEnd(String json) {
					mHandler.sendEmptyMessage(2);
					MyLogUtil.D("onLoadPanoramaEnd : " + json);
				}

				@Override
				public void onLoadPanoramaError(String error) {
					MyLogUtil.D("onLoadPanoramaError : " + error);
					mHandler.sendEmptyMessage(10);
				}

				@Override
				public void onMessage(String arg0, int arg1) {
				}

				@Override
				public void onCustomMarkerClick(String arg0) {
				}

				@Override
				public void onDescriptionLoadEnd(String json) {
				}
			});

			// 设置全景图
			mPanoView.setPanorama(mLng, mLat);
		} else {
			MyLogUtil.D("全景页面 lat lng++ 为空  或者为0");
			Toast.makeText(mContext, "抱歉，此处不支持全景地图！", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	/**
	 * Built without a Looper argument during field initialisation, so it runs on the thread that
	 * constructs the activity. Codes: 1 shows the dialog; 2 hides it; 10 hides it, shows the
	 * unsupported toast and closes the screen. Any other code is ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(mContext, "抱歉，此处不支持全景地图！", Toast.LENGTH_LONG).show();
				finish();
			} else if (msg.what == 1) {
				// Unlike the other branches, this one has no null check. initData creates the
				// dialog before testPanoByType can trigger a load.
				mgProgressDialog.setMessage("加载全景地图...");
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
			} else if (msg.what == 2) {
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the panorama first. Queued messages are then removed, so a late 1 or 10 cannot
		// show a dialog or toast on a destroyed screen.
		mPanoView.destroy();
		mHandler.removeCallbacksAndMessages(null);
		if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
			mgProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_left_btn:
			finish();
			break;
	
		default:
			break;
		}	
	}

}
