/*
 * Replays a vehicle's track on the map. A worker thread fetches the points and events for the time
 * span. The UI thread keeps only points with usable coordinates, draws the polyline, start, end
 * and stop markers, and puts the car on the first point. Playback is a Runnable reposted on
 * mHandler that advances mIndex by one point per delay and moves the car marker, while
 * PlayBacTarckMarker shows the current point's details. The span is today from midnight for a
 * vehicle passed in, a travel record from the intent, or one picked later in
 * TravelRecordsActivity, and it survives recreation through the saved state.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.EventPoint;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PlayBacTarckMarker;
import com.prilalio.chedaibao.baidu.util.PlayBackData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 轨迹回放：按时间段取车辆的轨迹点，在地图上画出轨迹并让车辆沿轨迹移动（播放、暂停、快慢）。
 * 由车辆页面传 mObjectMain 进入时回放当天；由行驶记录传 isHuiFang 等进入时回放该行程。
 */
public class PlayBackTrackActivity extends MGBaseActivity implements View.OnClickListener {

	/** 选择行程（行驶记录页面）的请求码 */
	private static final int REQUEST_TRAVEL_RECORDS = 1;
	/** 播放间隔（毫秒），对应慢速、中速、快速 */
	private static final int[] PLAY_DELAYS = { 1000, 500, 200 };
	/**
	 * Labels in the same order as PLAY_DELAYS; mSpeedIndex indexes both arrays.
	 */
	private static final String[] PLAY_SPEEDS = { "慢速", "中速", "快速" };

	/**
	 * 车辆信息弹出层，由 PlayBacTarckMarker 填写
	 */
	public View popView;
	public TextView car_name;
	public TextView car_times;
	public TextView tv_adress;
	public TextView tv_status;
	public TextView tv_huifangjindu;
	public TextView tv_pmeliage;
	public TextView tv_dqmeliage;
	public TextView tv_gpsflag;
	public TextView tv_sudu;
	/** 是否显示地址 */
	public CheckBox cb_isOpenAdress;
	/** 行程回放（从行驶记录进入） */
	public boolean is_HuiFang;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mCarMarker;
	private Button btn_play;
	private Button btn_speed;
	private TextView tv_playback_time;
	private ProgressDialog progressDialog;

	/**
	 * An empty id stops loadPlayBack before any request is made.
	 */
	private String mObjectId = "";
	private String mObjectName = "";
	/** 回放时间段，格式 yyyy-MM-dd_HH:mm:ss */
	private String sTime = "";
	private String eTime = "";
	private String mStartAddress = "";
	private String mStopAddress = "";
	/** 0--第一次请求数据 1--不是第一次请求数据 */
	private int mRequestFlag = 0;
	/** 最近一次取轨迹的序号，只显示最新一次的结果 */
	private int mLoadSeq = 0;
	/**
	 * Starts at 1, the medium speed of 500 ms.
	 */
	private int mSpeedIndex = 1;
	/** 车辆当前所在的轨迹点 */
	private int mIndex = 0;
	private boolean isPlaying = false;

	/**
	 * Holds only points with valid coordinates and is replaced by a new list each time a track is
	 * shown, so mIndex always refers to this list.
	 */
	private ArrayList<PlayBackData> playBacklist = new ArrayList<PlayBackData>();
	private PlayBacTarckMarker mPlayBacTarckMarker;

	/**
	 * Created with the activity on the UI thread, so mPlayRunnable runs there along with its map
	 * calls.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 每次前进一个轨迹点，到最后一点时停止
	 */
	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops if playback was paused in between or the car is already on the last point;
			// with 5 points, for example, mIndex 4 ends playback.
			if (!isPlaying || mIndex >= playBacklist.size() - 1) {
				pausePlay();
				return;
			}
			mIndex++;
			moveCar(mIndex);
			// Stops right after reaching the last point instead of waiting one more delay.
			// Otherwise it reposts with the current speed's delay, so a speed change applies from
			// the next step.
			if (mIndex >= playBacklist.size() - 1) {
				pausePlay();
			} else {
				mHandler.postDelayed(this, PLAY_DELAYS[mSpeedIndex]);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_back_track);
		// findViews must run before loadPlayBack, which writes to tv_playback_time and btn_play
		// and opens the progress dialog.
		initData(savedInstanceState);
		findViews();
		loadPlayBack();
	}

	private void initData(Bundle savedInstanceState) {
		// After recreation the saved span and record are used instead of the intent, so a travel
		// record chosen later is not replaced by the original extras.
		if (savedInstanceState != null) {
			mObjectId = savedInstanceState.getString("mObjectId", "");
			mObjectName = savedInstanceState.getString("mObjectName", "");
			sTime = savedInstanceState.getString("sTime", "");
			eTime = savedInstanceState.getString("eTime", "");
			mStartAddress = savedInstanceState.getString("StartAddress", "");
			mStopAddress = savedInstanceState.getString("StopAddress", "");
			is_HuiFang = savedInstanceState.getBoolean("isHuiFang");
			return;
		}
		Intent intent = getIntent();
		// A travel record in the intent supplies the span directly. Otherwise the vehicle comes
		// from mObjectMain and the span covers today.
		if (intent.getBooleanExtra("isHuiFang", false)) {
			setTravelRecord(intent);
		} else {
			ObjectData objectData = (ObjectData) intent.getSerializableExtra("mObjectMain");
			if (objectData != null) {
				mObjectId = objectData.mObjectID;
				mObjectName = objectData.mObjectName;
			}
			// 默认回放当天 00:00:00 到现在
			Date now = new Date();
			// For example, at 14:05:30 this gives sTime <day>_00:00:00 and eTime <day>_14:05:30;
			// loadPlayBack turns the underscores into spaces for display.
			sTime = new SimpleDateFormat("yyyy-MM-dd").format(now) + "_00:00:00";
			eTime = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(now);
		}
	}

	/**
	 * 行驶记录中选中的行程
	 */
	private void setTravelRecord(Intent intent) {
		is_HuiFang = true;
		// A record without ObjectId keeps the current vehicle.
		if (!TextUtils.isEmpty(intent.getStringExtra("ObjectId"))) {
			mObjectId = intent.getStringExtra("ObjectId");
		}
		sTime = intent.getStringExtra("sTime");
		eTime = intent.getStringExtra("eTime");
		mStartAddress = intent.getStringExtra("StartAddress");
		mStopAddress = intent.getStringExtra("StopAddress");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves exactly the values initData reads back, so a recreated page requests the same
		// span.
		outState.putString("mObjectId", mObjectId);
		outState.putString("mObjectName", mObjectName);
		outState.putString("sTime", sTime);
		outState.putString("eTime", eTime);
		outState.putString("StartAddress", mStartAddress);
		outState.putString("StopAddress", mStopAddress);
		outState.putBoolean("isHuiFang", is_HuiFang);
		super.onSaveInstanceState(outState);
	}

	private void findViews() {
		mMapView = (MapView) findViewById(R.id.playback_mapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);

		popView = findViewById(R.id.popView);
		car_name = (TextView) findViewById(R.id.car_name);
		car_times = (TextView) findViewById(R.id.car_times);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_huifangjindu = (TextView) findViewById(R.id.tv_huifangjindu);
		tv_pmeliage = (TextView) findViewById(R.id.tv_pmeliage);
		tv_dqmeliage = (TextView) findViewById(R.id.tv_dqmeliage);
		tv_gpsflag = (TextView) findViewById(R.id.tv_gpsflag);
		tv_sudu = (TextView) findViewById(R.id.tv_sudu);
		cb_isOpenAdress = (CheckBox) findViewById(R.id.cb_isOpenAdress);

		tv_playback_time = (TextView) findViewById(R.id.tv_playback_time);
		btn_play = (Button) findViewById(R.id.btn_playback_play);
		btn_speed = (Button) findViewById(R.id.btn_playback_speed);
		btn_speed.setText(PLAY_SPEEDS[mSpeedIndex]);

		findViewById(R.id.playback_return).setOnClickListener(this);
		findViewById(R.id.btn_playback_time).setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_speed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playback_return:
			finish();
			break;
		case R.id.btn_playback_play:
			if (isPlaying) {
				pausePlay();
				// 暂停时显示当前点的详细信息
				if (mPlayBacTarckMarker != null) {
					mPlayBacTarckMarker.showInfo();
				}
			} else {
				startPlay();
			}
			break;
		case R.id.btn_playback_speed:
			// Cycles slow, medium, fast, then back to slow. It takes effect at the next step,
			// because mPlayRunnable reads mSpeedIndex when reposting.
			mSpeedIndex = (mSpeedIndex + 1) % PLAY_DELAYS.length;
			btn_speed.setText(PLAY_SPEEDS[mSpeedIndex]);
			break;
		case R.id.btn_playback_time:
			// 选择要回放的行程，结果在 onActivityResult 中返回
			Intent intent = new Intent(this, TravelRecordsActivity.class);
			intent.putExtra("ObjectID", mObjectId);
			// Falls back to the id when no name is known, as getCarInfo does.
			intent.putExtra("ObjectName", TextUtils.isEmpty(mObjectName) ? mObjectId : mObjectName);
			startActivityForResult(intent, REQUEST_TRAVEL_RECORDS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed choice with data reloads; cancelling keeps the current track.
		if (requestCode == REQUEST_TRAVEL_RECORDS && resultCode == RESULT_OK && data != null) {
			setTravelRecord(data);
			loadPlayBack();
		}
	}

	/**
	 * 在子线程中取该时间段的轨迹
	 */
	private void loadPlayBack() {
		// Stops any running playback first, so the runnable does not step through the old list
		// while the new one loads.
		pausePlay();
		// Shows the span with underscores turned into spaces, plus the start and end addresses on
		// a second line when either is known.
		String span = sTime.replace("_", " ") + " 至 " + eTime.replace("_", " ");
		if (!TextUtils.isEmpty(mStartAddress) || !TextUtils.isEmpty(mStopAddress)) {
			span += "\n" + mStartAddress + " → " + mStopAddress;
		}
		tv_playback_time.setText(span);
		if (TextUtils.isEmpty(mObjectId)) {
			Toast.makeText(this, "没有选中车辆", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cancelable dialog; showPlayBack dismisses it when the result arrives.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.jzz), false, true);

		// Copies are taken on the UI thread, so the worker uses this request's values even if the
		// fields change before it runs.
		final String objectId = mObjectId;
		final String startTime = sTime;
		final String endTime = eTime;
		// The flag sent is 0 only for this page's first request. Every later request, including
		// reloads after picking a record, sends 1.
		final int requestFlag = mRequestFlag;
		// Each request takes the next sequence number. A result that arrives after a newer request
		// has started is dropped, so only the latest span is drawn.
		final int seq = ++mLoadSeq;
		mRequestFlag = 1;
		new Thread() {
			@Override
			public void run() {
				final ArrayList<PlayBackData> points = new ArrayList<PlayBackData>();
				final ArrayList<EventPoint> events = new ArrayList<EventPoint>();
				// points and events are filled in place, and the status comes back in the returned
				// Bundle.
				final Bundle bundle = ObjectList.getPlayBackListJsonV4(objectId, startTime, endTime, requestFlag, points,
						events);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (seq == mLoadSeq) {
							showPlayBack(bundle, points, events);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 画出轨迹、起终点和停车点，车辆停在第一个点
	 */
	private void showPlayBack(Bundle bundle, ArrayList<PlayBackData> points, ArrayList<EventPoint> events) {
		// Dismissed first, even when the page is finishing or the request failed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mBaiduMap == null || isFinishing()) {
			return;
		}
		// A Result other than "1" shows the Reason text and leaves the previous track on the map.
		if (!"1".equals(bundle.getString("Result"))) {
			Toast.makeText(this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
			return;
		}
		// clear removes every overlay, including the car marker, so the reference is reset before
		// moveCar adds a new one.
		mBaiduMap.clear();
		mCarMarker = null;
		mIndex = 0;
		// 只回放有坐标的轨迹点
		playBacklist = new ArrayList<PlayBackData>();
		List<LatLng> track = new ArrayList<LatLng>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (PlayBackData data : points) {
			LatLng latLng = LatlngFactory.CreatefromString(data.Lat, data.Lon);
			if (latLng != null) {
				playBacklist.add(data);
				track.add(latLng);
				builder.include(latLng);
			}
		}
		if (playBacklist.isEmpty()) {
			popView.setVisibility(View.GONE);
			Toast.makeText(this, "该时间段内没有轨迹", Toast.LENGTH_SHORT).show();
			return;
		}
		// A polyline needs at least two points. A single point gets only the start and end
		// markers, both at the same place.
		if (track.size() > 1) {
			mBaiduMap.addOverlay(new PolylineOptions().width(6).color(0xAA1E7EE9).points(track));
		}
		addPointMarker(track.get(0), R.drawable.start_point);
		addPointMarker(track.get(track.size() - 1), R.drawable.end_point);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		// 停车点（事件点坐标未经转换）
		for (EventPoint event : events) {
			// Only events of type "9" are drawn, converted from GPS coordinates before the stop
			// marker is placed.
			if ("9".equals(event.PointType)) {
				LatLng latLng = LatlngFactory.CreatefromString(event.Lat, event.Lon);
				if (latLng != null) {
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(latLng);
					addPointMarker(converter.convert(), R.drawable.device_stop_icon);
				}
			}
		}

		// Created with the first point's info. startMeliage is the first point's mileage, or 0
		// when that text is not a number.
		mPlayBacTarckMarker = new PlayBacTarckMarker(null, this, getCarInfo(0), mMapView);
		try {
			mPlayBacTarckMarker.startMeliage = Double.parseDouble(playBacklist.get(0).Mileage);
		} catch (NumberFormatException e) {
			mPlayBacTarckMarker.startMeliage = 0;
		}
		// isPlaying is false here, so the car is placed without moving the map away from the
		// fitted bounds.
		moveCar(0);
	}

	/**
	 * The bottom-centre anchor puts the pin tip on the point, and zIndex 7 keeps these markers
	 * below the car marker at 9.
	 */
	private void addPointMarker(LatLng latLng, int resId) {
		mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId))
				.anchor(0.5f, 1.0f).zIndex(7));
	}

	/**
	 * 车辆移到第 index 个轨迹点，并刷新信息
	 */
	private void moveCar(int index) {
		// index must lie within playBacklist. Every point there was kept only because
		// LatlngFactory gave it a LatLng.
		PlayBackData data = playBacklist.get(index);
		LatLng latLng = LatlngFactory.CreatefromString(data.Lat, data.Lon);
		// Each step removes the previous car marker and adds a new one rather than moving it.
		if (mCarMarker != null) {
			mCarMarker.remove();
		}
		mCarMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.w_car_icon)).anchor(0.5f, 0.5f).zIndex(9));
		// 播放时地图跟随车辆
		if (isPlaying) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		}
		// The second argument is true only on the last point.
		mPlayBacTarckMarker.update(getCarInfo(index), index == playBacklist.size() - 1);
	}

	/**
	 * PlayBacTarckMarker 的 11 项信息：名称、状态、接收时间、定位时间、速度、经度、纬度、进度、里程、定位方式、方向
	 */
	private String[] getCarInfo(int index) {
		PlayBackData data = playBacklist.get(index);
		// A GPSFlag starting with "30" is shown as GPS; any other value is shown as base station.
		String gpsFlag = data.GPSFlag.startsWith("30") ? "GPS" : "基站";
		// Progress is 1-based; for example, index 0 of 120 points gives "1/120".
		return new String[] { TextUtils.isEmpty(mObjectName) ? mObjectId : mObjectName, data.Status, data.RevTime,
				data.GPSTime, data.Speed + " km/h", data.Lon, data.Lat, (index + 1) + "/" + playBacklist.size(),
				data.Mileage, gpsFlag, data.Direct };
	}

	private void startPlay() {
		// There is nothing to play until a track has been shown.
		if (playBacklist.isEmpty() || mPlayBacTarckMarker == null) {
			return;
		}
		// 播放结束后再次播放则从头开始
		if (mIndex >= playBacklist.size() - 1) {
			mIndex = 0;
			moveCar(0);
		}
		isPlaying = true;
		btn_play.setText("暂停");
		// The first step waits one full delay, so the car stays on its current point for that
		// long.
		mHandler.postDelayed(mPlayRunnable, PLAY_DELAYS[mSpeedIndex]);
	}

	private void pausePlay() {
		isPlaying = false;
		// Removing the callback ends the chain, because mPlayRunnable only runs again when it
		// reposts itself.
		mHandler.removeCallbacks(mPlayRunnable);
		if (btn_play != null) {
			btn_play.setText("播放");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops when the page leaves the foreground, and the user resumes it with the
		// play button.
		pausePlay();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pausePlay();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		mMapView.onDestroy();
		// A null map makes a track result that arrives late return early in showPlayBack.
		mBaiduMap = null;
	}
}
