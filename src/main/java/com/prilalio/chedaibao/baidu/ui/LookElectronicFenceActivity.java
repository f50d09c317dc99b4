/*
 * Shows one vehicle's electronic fences on a Baidu map and lets the user add, edit, bind, unbind
 * and delete them. onCreate takes the vehicle ObjectData from saved state or the launching intent,
 * builds the views and the edit popup, sets up the map, then starts UpdateLocationThread. That
 * thread refreshes the vehicle position and posts 88 to handler, which draws the car marker and
 * starts GetFenceList; its result goes through loadData into arrylist, circle overlays and the
 * ListAdataer. Row actions run worker threads that report to the adapter's own Handler, and popup
 * edits run UpdateFence through handler. Tapping a PolygonType "4" row runs GetEfenceTask, which
 * reports to mHandler so updateUI can draw the outline.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.bean.Point;
import com.prilalio.chedaibao.baidu.overlayutil.OverlayManager;
import com.prilalio.chedaibao.baidu.parcelable.FenceParcelable;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看电子围栏
 */
public class LookElectronicFenceActivity extends MGBaseActivity implements
		BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
	/**
	 * Index of the row last long-pressed, and 0 before any long press; btn_ok and handler case 3
	 * both use it to choose which row an edit applies to.
	 */
	private int cListPosition;// 当前点击--长按--listItem

	/**
	 * Written by GetEfenceTask on its worker thread just before it posts 200, so updateUI on the
	 * main thread reads the value fetched for that tap.
	 */
	private EfenceInfo mEfenceInfo;
	/**
	 * Set on the worker thread right before 404 is posted, and shown as a toast by mHandler.
	 */
	private String mErrMsg;
	private GetEfenceTask mGetEfenceTask;
	/**
	 * The order here matters: efenceObjectDate must be set before UpdateLocationThread starts
	 * because that thread reads its mObjectID, and findViewId must run before setEvent because
	 * setEvent attaches listeners to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;//获取上下文对象
		PreferenceUtil.init(mContext); 
		if (savedInstanceState != null) {// 当系统被回收，或者手机竖屏切换成横屏时走此代码
			efenceObjectDate = (ObjectData) savedInstanceState
					.getSerializable("mObjectMain");
		} else {// 当直接进入此界面走此代码
			efenceObjectDate = (ObjectData) getIntent().getSerializableExtra(
					"mObjectMain");
		}
		height = this.getWindowManager().getDefaultDisplay().getHeight();
		mgProgressDialog = new MGProgressDialog(mContext);
		mUserAndPwd = LoadingActivity.getUserAndPwd();
		mUserType = LoadingActivity.getUserType();
		// Index order matters: the position picked from these labels in isBanDing is sent as the
		// alarm type, so 0 is enter, 1 is exit and 2 is both.
		items = new String[] { getString(R.string.jwlbj),
				getString(R.string.cwlbj), getString(R.string.jcwlbj) };
		sp = getSharedPreferences("UserNamePwd", 0);
		setContentView(R.layout.lookelectronicfence_activity);
		findViewId();// 初始化控件
		setEvent();// 设置事件
		initMapView();
		// Only a stored "2" gives user type "2"; any other value, or no value at all (default
		// "1"), gives "1". The value is sent as the login type by every request thread.
		if (sp.getString("usertype", "1").equals("2")) {
			userType = "2";
		} else {
			userType = "1";
		}
		// Nothing about fences is loaded here; message 88 from this thread triggers the first list
		// load and the car marker.
		new UpdateLocationThread().start();
	}


	/**
	 * mMapView is looked up again from the same id already used in findViewId. The map starts at
	 * zoom 15, its built-in zoom buttons are hidden, and this activity receives map and marker
	 * clicks.
	 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		mBaiduMap = mMapView.getMap();
		mUiSettings=mBaiduMap.getUiSettings();//获取UiSettings对象
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
		mBaiduMap.setOnMapClickListener(this);// 地图点击监听事件
		mBaiduMap.setOnMarkerClickListener(this);// marker监听事件 
	}
	private void showCarLocation(ObjectData objectData){
		// A null object leaves the map where it is; moveTo also ignores a null point.
		if (objectData != null) { 
			LatLng latlng = LatlngFactory.CreatefromString(objectData.mLat, objectData.mLon);
			moveTo(objectData, latlng); 
		}  
	}
	/**
	 * 地图移动到指定位置
	 */
	public void moveTo(ObjectData objectData,LatLng latlng) {  
		if (latlng != null) { 
			// newLatLng only recentres the map and keeps the current zoom level.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.animateMapStatus(u);
		}
	}
	
	/**
	 * 地图定位到我的车所在的位置(底部的toolBar)
	 * 
	 * @param view
	 */
	public void toMyCarLocation(View view) {
		// Uses efenceObjectDate, which may already hold the refreshed position written by
		// UpdateLocationThread.
		showCarLocation(efenceObjectDate);
	}
	/**
	 * 添加围栏 (底部的toolBar)
	 * 
	 * @param view
	 */
	public void toAddFence(View view) {
		// Request code 10 is matched in onActivityResult, where RESULT_OK reloads the fence list.
		Intent intent = new Intent(LookElectronicFenceActivity.this,AddElectronicFenceActivity.class);
		intent.putExtra("userType", userType);
		intent.putExtra("mObjectMain", efenceObjectDate);
		startActivityForResult(intent, 10);
	}
	Context mContext;
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	public UiSettings mUiSettings;
	private ImageView iv_return;
	private TextView tv_title;
	private TextView tv_nofence;
	/**
	 * One HashMap per fence, rebuilt by loadData, with keys areaid, areaname, alarmtype, arealon,
	 * arealat, address, radius, PolygonType, alarmtypeid and isUpdate. alarmtype starts as the
	 * parcel's value and later becomes an Integer after a bind, unbind or update, so readers call
	 * toString. isUpdate "1" shows that row's edit controls.
	 */
	private ArrayList<HashMap<String, Object>> arrylist;
	private ListView lv_fences;
	ListAdataer adataer;
	private View view;
	private EditText et_wlname;
	private TextView tv_banjing;
	private SeekBar sb_radius;
	/**
	 * Radius in metres shown in the popup; the seek bar listener sets it in steps of 50 and
	 * UpdateFence sends it.
	 */
	private int radius = 200;
	private Button btn_jwlbj;
	private Button btn_cwlbj;
	private Button btn_jcwlbj;
	private Button btn_ok;
	private Button btn_cancel;
	private LinearLayout ll_popview;
	private LinearLayout ll_jwlbj;
	private LinearLayout ll_cwlbj;
	private LinearLayout ll_jcwlbj;
	private RelativeLayout rl_fences;
	private PopupWindow popupWindow;
	/**
	 * 0 enter, 1 exit, 2 both; UpdateFence reads it when the thread runs, not when it is created.
	 */
	private int alarmType = 1;// 报警类型（进入警戒、超出警戒、进出警戒）
	private int height;// 屏幕高度
	/**
	 * Vehicle whose fences are shown; UpdateLocationThread may replace it with a fresher copy.
	 */
	private ObjectData efenceObjectDate;
	private MGProgressDialog mgProgressDialog;
	private Overlay obOverlayText;// 用来处理Overlay文本信息
	private Overlay mPolygonOverlay;// 当前显示的多边形围栏

	private SharedPreferences sp;
	String userType = "1";
	UpdateFence updateFence;
	GetFenceList getFenceList;
	LiOverlayManager mLiOverlayManager;
	String text;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key onCreate reads, so after recreation the last vehicle data (possibly refreshed)
		// comes back.
		outState.putSerializable("mObjectMain", efenceObjectDate);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Serves only GetEfenceTask: 0 shows the loading dialog, 200 draws the fetched polygon, and
	 * 404 shows mErrMsg. Threads inside ListAdataer use that adapter's own mHandler field instead.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mgProgressDialog.setMessage("围栏数据加载中...");
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;

			case 200:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// updateUI uses mEfenceInfo, which the worker thread set before posting 200.
				updateUI();
				break;
			case 404:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(mContext,mErrMsg , Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0 and 1 both give the 50 m minimum; otherwise progress 6 gives 300.
			// findViewId and the edit button go the other way with radius / 50, so 200 gives
			// progress 4.
			if (progress == 0 || progress == 1) {
				radius = 50;
			} else {
				radius = progress * 50;
			}
			tv_banjing.setText("" + radius);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the add screen being backed out of, leaves the shown list
		// unchanged.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			getFenceList = new GetFenceList(efenceObjectDate.mObjectID,userType);
			getFenceList.start();
		}
	}

	private void findViewId() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.dzwl);
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		tv_nofence = (TextView) findViewById(R.id.tv_nofence);
		lv_fences = (ListView) findViewById(R.id.lv_fences);
		tv_nofence.setVisibility(View.GONE);
		// The popup content is inflated once here and reused for every edit, so its fields keep
		// their values from the last use until the edit button overwrites them.
		view = LayoutInflater.from(this).inflate(R.layout.fence_popview, null);
		et_wlname = (EditText) view.findViewById(R.id.et_wlname);
		tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
		sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
		// The listener is not attached yet (setEvent runs later), so this sets the bar to 4
		// without updating tv_banjing or radius.
		sb_radius.setProgress(radius / 50);
		btn_jwlbj = (Button) view.findViewById(R.id.btn_jwlbj);
		btn_cwlbj = (Button) view.findViewById(R.id.btn_cwlbj);
		btn_jcwlbj = (Button) view.findViewById(R.id.btn_jcwlbj);
		ll_jwlbj = (LinearLayout) view.findViewById(R.id.ll_jwlbj);
		ll_cwlbj = (LinearLayout) view.findViewById(R.id.ll_cwlbj);
		ll_jcwlbj = (LinearLayout) view.findViewById(R.id.ll_jcwlbj);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		ll_popview = (LinearLayout) view.findViewById(R.id.ll_popview);
		// Width is the screen width less 40 pixels; height follows the content.
		popupWindow = new PopupWindow(view, this.getWindowManager()
				.getDefaultDisplay().getWidth() - 40,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		rl_fences = (RelativeLayout) findViewById(R.id.rl_fences);

	}

	/**
	 * 移除marker点击时显示的UI界面
	 */
	public void dismissMyLocationView() {
		// Called on every map tap; hiding when no info window is shown does nothing.
		mBaiduMap.hideInfoWindow();// 如果当前InfoWindow已经显示则将该InfoWindow隐藏
	}
	private void setEvent() {
		iv_return.setOnClickListener(onClickListener);
		ll_popview.setOnClickListener(onClickListener);
		ll_jwlbj.setOnClickListener(onClickListener);
		ll_cwlbj.setOnClickListener(onClickListener);
		ll_jcwlbj.setOnClickListener(onClickListener);
		tv_nofence.setOnClickListener(onClickListener);
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		sb_radius.setOnSeekBarChangeListener(onSeekBarChangeListener);
		// A tap first clears every row's edit controls. Then a PolygonType other than "3" or "4"
		// draws a dashed line from the fence centre to the car and fits both on screen, "4"
		// fetches the polygon outline, and "3" only closes the controls.
		lv_fences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a position beyond arrylist, which can happen if the list is
				// rebuilt while the tap is delivered.
				if (arrylist.size() > position) {
					for (int i = 0; i < arrylist.size(); i++) {
						arrylist.get(i).put(
								"isUpdate", "0");
					}
					if (adataer != null) {
						adataer.notifyDataSetChanged();
					}
					if (!arrylist.get(position).get("PolygonType").equals("3")&& !arrylist.get(position).get("PolygonType").equals("4")) {
						try {
							/********** 添加连线的两个点 **/
							if (efenceObjectDate != null
									&& !TextUtils.isEmpty(efenceObjectDate.mLat)
									&& !TextUtils.isEmpty(efenceObjectDate.mLon)) {
								// An unparsable coordinate throws NumberFormatException, which is
								// caught below, so no line is drawn for that row.
								LatLng pt1 = LatlngFactory.CreatefromString(
										arrylist.get(position).get("arealat").toString(),
										arrylist.get(position).get("arealon").toString());
								LatLng pt2 = LatlngFactory.CreatefromString(efenceObjectDate.mLat,efenceObjectDate.mLon);
								if (pt1 != null && pt2 != null) {
									addLineElements(pt1, pt2);// 地图上添加两点间连线
									zoomToSpan(pt1, pt2);// 可以使两点在一个页面
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else if (arrylist.get(position).get("PolygonType")
							.equals("4")) {
						// The area id and alarm type id identify the polygon to fetch, and action
						// "get" asks ObjectList.getEfenceInfo for it.
						String mPolygonID = (String) arrylist.get(position).get(
								"areaid");
						String alarmtypeid = (String) arrylist.get(position)
								.get("alarmtypeid");
						String action = "get";
						mGetEfenceTask = new GetEfenceTask(mUserAndPwd,
								mUserType, action, mPolygonID, alarmtypeid);
						mGetEfenceTask.start();
					}

				}
			}
		});
		// A long press opens the edit controls on exactly one row and records it in cListPosition.
		// Returning true consumes the press, so no item click follows.
		lv_fences.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (arrylist.size() > arg2) {
					cListPosition = arg2;
					for (int i = 0; i < arrylist.size(); i++) {
						if (i == arg2) {
							arrylist.get(i).put(
									"isUpdate", "1");
						} else {
							arrylist.get(i).put(
									"isUpdate", "0");
						}
					}
					if (adataer != null) {
						adataer.notifyDataSetChanged();
					}
				}

				return true;
			}
		});
	}

	/************** 使两点在一个页面显示 *****************/
	private void zoomToSpan(LatLng pt1, LatLng pt2) {
		// newLatLngBounds picks the centre and zoom that fit both points, for example the fence
		// centre and the car.
		LatLngBounds bounds = new LatLngBounds.Builder().include(pt1)
				.include(pt2).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 画多边形时，可以使所有点在一个页面显示
	 * 
	 * @param points
	 */
	private void zoomToSpan(ArrayList<Point> points) {
		// The bounds cover only the polygon's vertices, so the view frames the fence outline.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Point point : points) {
			LatLng latlng = LatlngFactory.CreatefromDouble(point.getLat(),
					point.getLon());
			builder.include(latlng);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
	}

	/** 移动到一个点 **/
	private void moveToLocation(LatLng latlng) {
		if (latlng != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.animateMapStatus(u);
		}
	}
	/** 将汽车图标显示出来 **/
	BitmapDescriptor bdA;
	/**
	 * Adds a centred car icon at z-index 9 and, on top of its position, a name label built from a
	 * layout converted to a bitmap with z-index 0. The label is anchored at its left middle so it
	 * sits beside the icon. Nothing is drawn unless both coordinates are non-empty.
	 */
	private void showCarMaker(ObjectData efenceObjectDate) {
		// 添加汽车的位置
		if (efenceObjectDate != null
				&& !TextUtils.isEmpty(efenceObjectDate.mLat)
				&& !TextUtils.isEmpty(efenceObjectDate.mLon)) {
			LatLng pt2 = LatlngFactory.CreatefromString(efenceObjectDate.mLat,efenceObjectDate.mLon);
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.w_car_icon2);
			OverlayOptions ooA = new MarkerOptions().position(pt2)
					.icon(bdA).zIndex(9).draggable(true)
					.anchor(0.5f, 0.5f);
			mBaiduMap.addOverlay(ooA);
			// 汽车标题显示出来
			LatLng latLng = LatlngFactory.CreatefromString(efenceObjectDate.mLat,
					efenceObjectDate.mLon);
			if (latLng != null) {
				// Pans to the car each time the marker is drawn, which happens after every
				// location refresh.
				showCarLocation(efenceObjectDate);
				View drawableView = LayoutInflater.from(this).inflate(
						R.layout.drawable_mark_laber, null);
				TextView text = (TextView) drawableView
						.findViewById(R.id.drawble_mark);
				text.setPadding(5, 2, 5, 2);
				String poiNameTemp = efenceObjectDate.mObjectName;
				text.setText(poiNameTemp);
				Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
				BitmapDescriptor bdAText = BitmapDescriptorFactory
						.fromBitmap(bdTectviewBit);
				// Only the label overlay is tracked, so the previous label is removed before a new
				// one is added.
				if (obOverlayText != null) {
					obOverlayText.remove();// 防止重复点
				}
				OverlayOptions ooAText = new MarkerOptions()
						// 当前经纬度
						.position(latLng).icon(bdAText).zIndex(0)
						.draggable(true).anchor(0.0f, 0.5f);
				obOverlayText = mBaiduMap.addOverlay(ooAText);
			}

		}
	}
	/**
	 * 更新界面
	 */
	private void updateUI() {
		// Needs at least one vertex, because the first vertex is the end of the line drawn to the
		// car.
		ArrayList<Point> points = mEfenceInfo.getPoints();
		/************* 第一步，添加连线的两个点 *****/
		Point startPoint = points.get(0);
		LatLng pt1 = LatlngFactory.CreatefromDouble(startPoint.getLat(),
				startPoint.getLon());// 连接点
		LatLng pt2 = LatlngFactory.CreatefromString(efenceObjectDate.mLat,
				efenceObjectDate.mLon);// 汽车的位置
		addLineElements(pt1, pt2);// 地图上添加两点间连线
		/************** 第二步：绘制多边形 **********/
		List<LatLng> pts = new ArrayList<LatLng>();
		for (Point point : points) {
			LatLng pt = LatlngFactory.CreatefromDouble(point.getLat(),
					point.getLon());
			pts.add(pt);
		}
		// 构建用户绘制多边形的Option对象
		OverlayOptions polygonOption = new PolygonOptions().points(pts)
				.stroke(new Stroke(1, 0x5511BB11)).fillColor(0x5511BB11);
		// 在地图上添加多边形Option，用于显示
		if (mPolygonOverlay != null) {
			// Removes the previous polygon so only the last fetched one is shown; loadData also
			// clears it when the list reloads.
			mPolygonOverlay.remove();
		}
		mPolygonOverlay = mBaiduMap.addOverlay(polygonOption);
		zoomToSpan(points);// 使多边形区域和汽车显示在一个页面
	}

	/***
	 * 添加一些连线的元素
	 * 
	 * @param pt1
	 * @param pt2
	 * @return
	 */
	Polyline mLine;
	/**
	 * Keeps at most one dashed line on the map by removing the previous one through mLine. Returns
	 * the options used, or null when either point is null, in which case the existing line stays.
	 */
	public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
		OverlayOptions ooPolyline = null;
		if (pt1 != null && pt2 != null) {
			if (mLine != null) {
				mLine.remove();
			}
			List<LatLng> points = new ArrayList<LatLng>();
			points.add(pt1);
			points.add(pt2);
			ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000)
					.points(points);
			mLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
			mLine.setDottedLine(true);
		}
		return ooPolyline;
	}
	/** 地图上已添加的圆形围栏 */
	private ArrayList<Circle> list = new ArrayList<Circle>();

	String[] items;
	String mUserAndPwd;
	String mUserType;
	/**
	 * 构造自定义元素
	 */
	public void addCustomElementsDemo(LatLng p, int howlong, String alarmtype) {
		// 构建CircleOptions对象
		CircleOptions ooCircle = new CircleOptions().fillColor(0x5511BB11)
				.center(p).stroke(new Stroke(1, 0x5511BB11))
				.radius(howlong);
		// 在地图上显示圆
		Circle circle = (Circle) mBaiduMap.addOverlay(ooCircle);
		list.add(circle);
	}

	/**
	 * Rebuilds everything from a fresh fence list: first removes all circles and the polygon, then
	 * makes one row map per parcel and draws its circle. A row whose lon, lat or radius does not
	 * parse (for example radius "abc") still appears in the list but gets no circle.
	 */
	private void loadData(Bundle bundle) {
		// 清空覆盖物
		if (list != null) {
			for (int j = 0; j < list.size(); j++) {
				list.get(j).remove();
			}
			list.clear();
		}
		if (mPolygonOverlay != null) {
			mPolygonOverlay.remove();
			mPolygonOverlay = null;
		}

		ArrayList<FenceParcelable> parcelables = bundle
				.getParcelableArrayList("fenceList");
		arrylist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < parcelables.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			FenceParcelable value = parcelables.get(i);
			map.put("areaid", value.areaid);
			map.put("areaname", value.areaname);
			map.put("alarmtype", value.alarmtype);
			map.put("arealon", value.arealon);
			map.put("arealat", value.arealat);
			map.put("address", value.address);
			map.put("radius", value.radius);
			map.put("PolygonType", value.PolygonType);
			map.put("alarmtypeid", value.alarmtypeid);
			// Each reload starts with every row's edit controls hidden.
			map.put("isUpdate", "0");
			arrylist.add(map);
			try {
				Double lon = Double.parseDouble(value.arealon);
				Double lat = Double.parseDouble(value.arealat);
				LatLng p = new LatLng(lat, lon);
				addCustomElementsDemo(p, Integer.parseInt(value.radius),
						value.alarmtype);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// With two or more fences the list area is fixed at a quarter of the screen height and
		// scrolls; with one fence or none it wraps its content.
		if (arrylist.size() >= 2) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_fences
					.getLayoutParams();
			params.height = this.getWindowManager().getDefaultDisplay()
					.getHeight() / 4;
			rl_fences.setLayoutParams(params);
		} else {
			rl_fences.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		adataer = new ListAdataer(this, arrylist);
		lv_fences.setAdapter(adataer);
		// Starts a background address lookup for every row whose address came back empty.
		updateAdress();
	}

	/**
	 * The three alarm-type rows set alarmType and mark the chosen button in blue; btn_ok needs a
	 * non-empty name before it sends the update.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.btn_cancel:
				popupWindow.dismiss();
				break;
			case R.id.ll_jwlbj:// 进警戒
				alarmType = 0;
				btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				break;
			case R.id.ll_cwlbj:// 出警戒
				alarmType = 1;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				break;
			case R.id.ll_jcwlbj:// 进出警戒
				alarmType = 2;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				break;
			case R.id.btn_ok:
				// The name is checked only for being exactly empty, so a name made only of spaces
				// passes.
				if (et_wlname.getText().toString().equals("")) {
					Toast.makeText(LookElectronicFenceActivity.this, getString(R.string.wlmcbnwk),
							Toast.LENGTH_SHORT).show();
				} else {
					popupWindow.dismiss();
					// The fence edited is the row at cListPosition, set by the last long press.
					// The radius sent is the one shown, so progress 6 is sent as "300". alarmType
					// comes from the last button choice or from the row loaded into the popup.
					updateFence = new UpdateFence(userType, arrylist
							.get(cListPosition).get("areaid").toString(),
							et_wlname.getText().toString(), arrylist
									.get(cListPosition).get("arealon")
									.toString(),
							arrylist.get(cListPosition).get("arealat")
									.toString(), radius
									+ "");
					updateFence.start();
				}
				break;
			case R.id.tv_nofence:
				Intent intent = new Intent(LookElectronicFenceActivity.this,
						AddElectronicFenceActivity.class);
				intent.putExtra("userType", userType);
				intent.putExtra("mObjectMain", efenceObjectDate);
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Binds arrylist rows to list items. getItem returns the position itself, not the row map, so
	 * row data is read from array directly.
	 */
	private class ListAdataer extends BaseAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, Object>> array;

		public ListAdataer(Context mContext,
				ArrayList<HashMap<String, Object>> array2) {
			this.mContext = mContext;
			this.array = array2;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled item views through ViewHolder tags. Listeners are attached again on
		 * every bind so each one captures the current position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fence_listitem, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.ll_secend = convertView
						.findViewById(R.id.ll_secend);
				holder.tv_fencetype = (TextView) convertView
						.findViewById(R.id.tv_fencetype);
				holder.tv_radius = (TextView) convertView
						.findViewById(R.id.tv_radius);
				holder.tv_adress = (TextView) convertView
						.findViewById(R.id.tv_adress);
				holder.cb_kaiguan = (CheckBox) convertView
						.findViewById(R.id.cb_kaiguan);
				holder.ll_controll = (RelativeLayout) convertView
						.findViewById(R.id.ll_controll);
				holder.btn_update = (Button) convertView
						.findViewById(R.id.btn_update);
				holder.btn_cancel = (Button) convertView
						.findViewById(R.id.btn_cancel);
				holder.btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(array.get(position).get("areaname")
					.toString());
			// Alarm types 0, 1 and 2 show a label and a checked switch; any other value, such as 3
			// written after an unbind, shows no label and an unchecked switch.
			boolean isCancel = true;
			String type ;
			if (array.get(position).get("alarmtype").toString().equals("0")) {
				type = "(" + getString(R.string.jwlbj) + ")";
			} else if (array.get(position).get("alarmtype").toString()
					.equals("1")) {
				type = "(" + getString(R.string.cwlbj) + ")";
			} else if (array.get(position).get("alarmtype").toString()
					.equals("2")) {
				type = "(" + getString(R.string.jcwlbj) + ")";
			} else {
				isCancel = false;
				type = "";
			}
			if (array.get(position).get("isUpdate").toString().equals("0")) {
				holder.ll_controll.setVisibility(View.GONE);
			} else {
				holder.ll_controll.setVisibility(View.VISIBLE);
			}
			holder.tv_fencetype.setText(type);
			// Polygon rows have no single radius or centre address, so dashes are shown instead.
			if (array.get(position).get("PolygonType").toString().equals("4")) {
				holder.ll_secend.setVisibility(View.GONE);
				holder.tv_radius.setText("-");
				holder.tv_adress.setText("-");
			} else {
				String radius = array.get(position).get("radius").toString();
				// An empty radius or "0" hides the radius line; for example "500" shows 500
				// followed by the metre unit.
				if (StringUtils.isEmpty(radius)) {
					holder.ll_secend.setVisibility(View.GONE);
				} else if(radius.equals("0")){
					holder.ll_secend.setVisibility(View.GONE);
				}else{
					holder.ll_secend.setVisibility(View.VISIBLE);
					holder.tv_radius.setText(array.get(position).get("radius")
							.toString() + getString(R.string.mi));
				}
				String adress = array.get(position).get("address").toString();
				// An empty address shows a placeholder until AsyncGetLocationDesc writes one and
				// redraws the list.
				holder.tv_adress.setText(TextUtils.isEmpty(adress) ? "正在解析地址..."
						: adress);
			}

			holder.cb_kaiguan.setChecked(isCancel);
			// By the time this runs, the click has already toggled the box, so isBanDing reads the
			// new state. When login_trigger is set the request is refused with a toast.
			holder.cb_kaiguan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean login_trigger = PreferenceUtil.getBoolean(
							"login_trigger", false);
					if (login_trigger) {
						Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG)
								.show();
					} else {
						isBanDing((CheckBox) v, array.get(position)
								.get("areaid").toString(), position);
					}
				}
			});
			// The row map is stored as the tag so the click handler can read its PolygonType.
			holder.btn_update.setTag(array.get(position));
			holder.btn_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean login_trigger = PreferenceUtil.getBoolean(
							"login_trigger", false);
					if (login_trigger) {
						Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG)
								.show();
					} else {
						HashMap<String, Object> itemData = (HashMap<String, Object>) v
								.getTag();
						// Fills the shared popup with this row: name, radius text, seek bar state
						// and alarm type.
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
						et_wlname.setText(array.get(position).get("areaname")
								.toString());
						try {
							int radius = Integer.parseInt(
							        array.get(position).get("radius").toString());
							tv_banjing.setText(array.get(position)
									.get("radius").toString());
							// Types "3" and "4" lock the seek bar, so radius keeps its current
							// value and is sent unchanged on OK.
							if (itemData.get("PolygonType").equals("3")) {
								sb_radius.setEnabled(false);
							} else if (itemData.get("PolygonType").equals("4")) {
								sb_radius.setEnabled(false);
							} else {
								sb_radius.setEnabled(true);
								// setProgress calls the listener only when the progress actually
								// changes, and the listener rewrites radius and the text. For
								// example, a row radius of 230 gives progress 4, so the text
								// becomes 200 unless the bar was already at 4.
								sb_radius.setProgress(radius / 50);
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						// Any alarm type other than 0 or 2, including 3, loads as exit (1).
						if (array.get(position).get("alarmtype").toString()
								.equals("0")) {// 进警戒
							alarmType = 0;
							btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
							btn_cwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
							btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
						} else if (array.get(position).get("alarmtype")
								.toString().equals("2")) {// 进出警戒
							alarmType = 2;
							btn_jwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
							btn_cwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
							btn_jcwlbj.setBackgroundColor(Color
									.rgb(0, 186, 255));
						} else {// 出警戒
							alarmType = 1;
							btn_jwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
							btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
							btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255,
									255));
						}
					}
				}
			});
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean login_trigger = PreferenceUtil.getBoolean(
							"login_trigger", false);
					if (login_trigger) {
						Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG)
								.show();
					} else {
						// cbKaiguan is cleared so that a failed delete does not toggle any switch.
						cPosition = position;
						cbKaiguan = null;
						deleteFence = new DeleteFence(userType,
								array.get(position).get("areaid")
										.toString());
						deleteFence.start();
					}
				}
			});
			holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this row's controls are hidden; the other rows are already closed
					// because a long press opens just one.
					if (arrylist.size() > position) {
						arrylist.get(position).put(
								"isUpdate", "0");
					}
					if (adataer != null) {
						adataer.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_name;
			public View ll_secend;
			public TextView tv_fencetype;
			public TextView tv_radius;
			public TextView tv_adress;
			public CheckBox cb_kaiguan;
			public RelativeLayout ll_controll;
			public Button btn_update;
			public Button btn_cancel;
			public Button btn_delete;
		}

		/**
		 * Row that the last bind, unbind or delete applies to; the handler reads it when the
		 * result arrives.
		 */
		private int cPosition;// 当前点击listItem
		/**
		 * Switch that is flipped back if the request fails; it stays null for deletes.
		 */
		private CheckBox cbKaiguan;
		BindFence bindFence;
		JCBindFence jcBindFence;
		/**
		 * Value written into the row's alarmtype on a successful bind: the chosen index 0 to 2, or
		 * 3 for an unbind.
		 */
		private int arlamType;
		DeleteFence deleteFence;

		/**
		 * 是否绑定
		 */
		private void isBanDing(final CheckBox v, final String areaid,
				int position) {
			boolean isOpen = v.isChecked();
			cPosition = position;
			if (isOpen) {
				String message = getString(R.string.wlopenmessage);
				new AlertDialog.Builder(mContext)
						.setTitle(message)
						.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// which is the index into items, so the alarm type sent is
										// "0", "1" or "2".
										bindFence = new BindFence(userType,efenceObjectDate.mObjectID,
												areaid, which + "");
										bindFence.start();
										cbKaiguan = v;
										arlamType = which;
									}
								})
						.setNegativeButton(getString(R.string.qx),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										v.setChecked(!v.isChecked());
									}
								}).create().show();
			} else {
				// 3 stands for unbound; handler case 3 writes 3 into the row directly, and getView
				// then shows the switch off.
				arlamType = 3;
				String message = getString(R.string.wlclosemessage);
				new AlertDialog.Builder(mContext)
						.setTitle(getString(R.string.ts))
						.setMessage(message)
						.setPositiveButton(getString(R.string.qd),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										jcBindFence = new JCBindFence(userType,efenceObjectDate.mObjectID, areaid);
										jcBindFence.start();
										cbKaiguan = v;
									}
								})
						.setNegativeButton(getString(R.string.qx),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										v.setChecked(!v.isChecked());
									}
								}).create().show();
			}
		}

		/**
		 * Unbinds the fence from the vehicle off the main thread, posting 2 before the request and
		 * 3 with its result bundle.
		 */
		private class JCBindFence extends Thread {
			String logintype;
			String areaid;
			String objectid;

			public JCBindFence(String logintype, String objectid, String areaid) {
				this.logintype = logintype;
				this.objectid = objectid;
				this.areaid = areaid;
			}

			@Override
			public void run() {
				mHandler.sendEmptyMessage(2);
				Bundle bundle = ObjectList.jiechuBindingV4(logintype,objectid, areaid);
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Binds the fence with an alarm type off the main thread, posting 0 before the request and
		 * 1 with its result bundle.
		 */
		private class BindFence extends Thread {
			String logintype;
			String areaid;
			String objectid;
			String alarmtype;

			public BindFence(String logintype, String objectid, String areaid,
					String alarmtype) {
				this.logintype = logintype;
				this.objectid = objectid;
				this.areaid = areaid;
				this.alarmtype = alarmtype;
			}

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				Bundle bundle = ObjectList.bindingV4(logintype,objectid, areaid,
						alarmtype);
				Message msg = new Message();
				msg.what = 1;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Deletes the fence off the main thread, posting 4 before the request and 5 with its
		 * result bundle.
		 */
		private class DeleteFence extends Thread {
			String logintype;
			String areaid;

			public DeleteFence(String logintype, String areaid) {
				this.logintype = logintype;
				this.areaid = areaid;
			}

			@Override
			public void run() {
				mHandler.sendEmptyMessage(4);
				Bundle bundle = ObjectList.deleteFenceV4(logintype,areaid);
				Message msg = new Message();
				msg.what = 5;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Runs on the main thread. Even cases show a progress message; odd cases close the dialog
		 * and check Result "1" for success. On success a case updates the row locally and then
		 * reloads the whole list from the server; on failure it flips cbKaiguan back to undo the
		 * user's toggle.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					mgProgressDialog.setMessage(getText(R.string.binding)
							.toString());
					if (!mgProgressDialog.isShowing()) {
						mgProgressDialog.show();
					}
					break;
				case 1:
					if (mgProgressDialog != null
							&& mgProgressDialog.isShowing()) {
						mgProgressDialog.dismiss();
					}
					Bundle bundle = msg.getData();
					// Result is read as a string here; GetEfenceTask reads its own bundle's Result
					// as an int.
					if (bundle.getString("Result").equals("1")) {
						arrylist.get(cPosition).put(
								"alarmtype", arlamType);
						adataer.notifyDataSetChanged();
						getFenceList = new GetFenceList(efenceObjectDate.mObjectID,userType);
						getFenceList.start();
						Toast.makeText(LookElectronicFenceActivity.this,bundle.getString("Reason"),Toast.LENGTH_SHORT).show();
					} else {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(cbKaiguan.isChecked() ? false
									: true);
						}
						Toast.makeText(LookElectronicFenceActivity.this,
								bundle.getString("Reason"), Toast.LENGTH_SHORT)
								.show();
					}
					break;
					
				case 2:
					mgProgressDialog.setMessage(getText(R.string.unbind)
							.toString());
					if (!mgProgressDialog.isShowing()) {
						mgProgressDialog.show();
					}
					break;
				case 3:
					if (mgProgressDialog != null
							&& mgProgressDialog.isShowing()) {
						mgProgressDialog.dismiss();
					}
					Bundle bundle1 = msg.getData();
					if (bundle1.getString("Result").equals("1")) {
						arrylist.get(cPosition).put(
								"alarmtype", 3);
						adataer.notifyDataSetChanged();
						getFenceList = new GetFenceList(efenceObjectDate.mObjectID,userType);
						getFenceList.start();
						Toast.makeText(LookElectronicFenceActivity.this,bundle1.getString("Reason"),Toast.LENGTH_SHORT).show();
					} else {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(cbKaiguan.isChecked() ? false
									: true);
						}
						Toast.makeText(LookElectronicFenceActivity.this,
								bundle1.getString("Reason"), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 4:
					mgProgressDialog.setMessage(getText(R.string.zzscwl)
							.toString());
					if (!mgProgressDialog.isShowing()) {
						mgProgressDialog.show();
					}
					break;
				case 5:
					if (mgProgressDialog != null
							&& mgProgressDialog.isShowing()) {
						mgProgressDialog.dismiss();
					}
					Bundle bundle2 = msg.getData();
					if (bundle2.getString("Result").equals("1")) {
						// The size check keeps an index from a reloaded, shorter list from being
						// removed.
						if (arrylist.size() > cPosition) {
							arrylist.remove(cPosition);
							for (int i = 0; i < arrylist.size(); i++) {
								arrylist.get(i).put(
										"isUpdate", "0");
							}
							adataer.notifyDataSetChanged();
							getFenceList = new GetFenceList(efenceObjectDate.mObjectID,userType);
							getFenceList.start();
						}
						Toast.makeText(LookElectronicFenceActivity.this,bundle2.getString("Reason"),Toast.LENGTH_SHORT).show();
					} else {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(cbKaiguan.isChecked() ? false
									: true);
						}
						Toast.makeText(LookElectronicFenceActivity.this,
								bundle2.getString("Reason"), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
			};
		};
	}

	/**
	 * Sends the edited name, the row's own centre and the popup radius; the alarm type is read
	 * from alarmType when run() executes. It posts 2 before the request and 3 with the result.
	 */
	private class UpdateFence extends Thread {
		String logintype;
		String areaid;
		String areaname;
		String arealon;
		String arealat;
		String radius;

		public UpdateFence(String logintype, String areaid, String areaname,
				String arealon, String arealat, String radius) {
			this.logintype = logintype;
			this.areaid = areaid;
			this.areaname = areaname;
			this.arealon = arealon;
			this.arealat = arealat;
			this.radius = radius;
		}

		@Override
		public void run() {
			handler.sendEmptyMessage(2);
			Bundle bundle = ObjectList.updateFenceV4(logintype,areaid, areaname,
					arealon, arealat, radius, alarmType + "");
			Message msg = new Message();
			msg.what = 3;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fetches every fence of the vehicle, posting 0 before the request and 1 with the result
	 * bundle for loadData.
	 */
	private class GetFenceList extends Thread {
		String objectid;
		String logintype;

		public GetFenceList(String objectid, String logintype) {
			this.logintype = logintype;
			this.objectid = objectid;
		}

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getAreaFenceListV4(logintype,objectid);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Main-thread handler for the list load (0, 1), the popup update (2, 3) and the end of the
	 * location refresh (88).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mgProgressDialog.setMessage(getString(R.string.xlistview_header_hint_loading));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// Result "0" and a null bundle are both handled as no fences: the add prompt
					// is shown and the map pans to the car.
					if (bundle.getString("Result").equals("0")) {
						tv_nofence.setVisibility(View.VISIBLE);
						lv_fences.setVisibility(View.GONE);
						LatLng latlng = LatlngFactory.CreatefromString(efenceObjectDate.mLat,efenceObjectDate.mLon);
						moveToLocation(latlng);
					} else {
						tv_nofence.setVisibility(View.GONE);
						lv_fences.setVisibility(View.VISIBLE);
						loadData(bundle);

					}
				} else {
					tv_nofence.setVisibility(View.VISIBLE);
					lv_fences.setVisibility(View.GONE);
					LatLng latlng = LatlngFactory.CreatefromString(efenceObjectDate.mLat,efenceObjectDate.mLon);
					moveToLocation(latlng);
				}

				break;
			case 2:
				mgProgressDialog.setMessage(getString(R.string.zzxgwl));
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 3:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundle1 = msg.getData();
				if (bundle1.getString("Result").equals("1")) {
					// Edit controls close first, and the row values are written after
					// notifyDataSetChanged, so the new name, type and radius appear the next time
					// that row is drawn. alarmType and radius are stored as Integer.
					for (int i = 0; i < arrylist.size(); i++) {
						arrylist.get(i).put(
								"isUpdate", "0");
					}
					if (adataer != null) {
						adataer.notifyDataSetChanged();
					}
					arrylist.get(cListPosition).put(
							"areaname", et_wlname.getText().toString());
					arrylist.get(cListPosition)
							.put("alarmtype", alarmType);
					arrylist.get(cListPosition)
							.put("radius", radius);
					Toast.makeText(LookElectronicFenceActivity.this, bundle1.getString("Reason"),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LookElectronicFenceActivity.this, bundle1.getString("Reason"),Toast.LENGTH_SHORT).show();
				}
				break;
			case 88:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Without an object id no list is requested, but the car marker is still drawn
				// from whatever coordinates the object holds.
				if (efenceObjectDate != null
						&& !TextUtils.isEmpty(efenceObjectDate.mObjectID)) {
					getFenceList = new GetFenceList(efenceObjectDate.mObjectID,userType);
					getFenceList.start();
				} else {
					Toast.makeText(mContext, getString(R.string.wnhqdclxx), Toast.LENGTH_SHORT).show();
				}
				showCarMaker(efenceObjectDate);
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		// The Baidu MapView needs the activity's pause, resume and destroy calls passed on; the
		// analytics session is paused and resumed alongside it.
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

	/**
	 * Looks up the street address of one fence centre in the background. row must be set before
	 * execute, because doInBackground reads it.
	 */
	public class AsyncGetLocationDesc extends AsyncTask<Integer, Void, Void> {
		private String adress;
		private int index;
		private HashMap<String, Object> row;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... arg0) {
			index = arg0[0];
			String lat = (String) row.get("arealat");
			String lng = (String) row.get("arealon");
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				// Network lookup, done in doInBackground so the main thread is not blocked.
				adress = GetAdressFromLatLon.getAdressFromLonLat(lng, lat);
			} else {
				// A single space is not empty, so updateAdress will not look this row up again and
				// getView shows a blank instead of the placeholder.
				adress = " ";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The result is written back to the row captured when the lookup started, then the list
			// is redrawn.
			super.onPostExecute(result);
			row.put("address", adress);
			adataer.notifyDataSetChanged();
		}
	}

	public void updateAdress() {
		// Runs one task per row whose address is empty; rows that already have an address are
		// skipped.
		for (int index = 0; index < arrylist.size(); index++) {
			String adress = (String) (arrylist.get(index)).get("address");
			if (TextUtils.isEmpty(adress)) {
				AsyncGetLocationDesc asyncGetLocationDesc = new AsyncGetLocationDesc();
				asyncGetLocationDesc.row = arrylist.get(index);
				asyncGetLocationDesc.execute(index);
			}
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Any tap on the map closes an open info window.
		dismissMyLocationView();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// POI taps are not handled here.
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	/**
	 * Fetches one polygon fence's details for mHandler. A null bundle and any Result other than 1
	 * both end in 404 with the same message; success stores the Entity in mEfenceInfo before
	 * posting 200.
	 */
	private class GetEfenceTask extends Thread {
		private String userAndPwd;
		private String userType;
		private String action;
		private String areaid;
		private String areaTypeId;

		public GetEfenceTask(String userAndPwd, String userType,
				String action, String areaid, String areaTypeId) {
			super();
			this.userAndPwd = userAndPwd;
			this.userType = userType;
			this.action = action;
			this.areaid = areaid;
			this.areaTypeId = areaTypeId;
		}

		@Override
		public void run() {
			// Posts 0 so the loading dialog is shown while the request runs.
			mHandler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getEfenceInfo(userAndPwd, userType,
					action, areaid, areaTypeId);
			if (bundle == null) {
				mErrMsg = "网络不给力啊!";
				mHandler.sendEmptyMessage(404);
			} else {
				if (bundle.getInt("Result") == 1) {
					mEfenceInfo = (EfenceInfo) bundle.getSerializable("Entity");
					mHandler.sendEmptyMessage(200);
				} else {
					mErrMsg = "网络不给力啊!";
					mHandler.sendEmptyMessage(404);
				}
			}
		}
	}

	/**
	 * 定位线程
	 */
	private class UpdateLocationThread extends Thread {
		@Override
		public void run() {
			// The request asks for the latest position of efenceObjectDate's object, passing the
			// stored login_trigger flag.
			handler.sendEmptyMessage(0);// 显示正在加载的dialog
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(
					efenceObjectDate.mObjectID, login_trigger);// 取到对象的位置
			// A Result of "1" means a fresh position came back, and it replaces efenceObjectDate.
			// Any other result, or a null bundle, keeps the object that was passed in.
			if(bundle != null){	
				if(bundle.getString("Result").equals("1")){
					efenceObjectDate = (ObjectData) bundle.getSerializable("obj_location");
				}
			}
			// Posted whatever the outcome, so the list load and car marker always follow, using
			// either the fresh or the original object.
			handler.sendEmptyMessage(88);
		}
	}
	/**
	 * Supplies OverlayOptions to the OverlayManager base from a list that callers replace with
	 * setData, extend with addData or empty with clear. Polyline and marker clicks are not handled
	 * here and return false.
	 */
	public class LiOverlayManager extends OverlayManager {
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		/**
		 * 通过一个BaiduMap 对象构造
		 * 
		 * @param baiduMap
		 */
		public LiOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		// 点击线路的回调函数
		@Override
		public boolean onPolylineClick(Polyline arg0) {
			return false;
		}

		// 点击标记的回调函数
		@Override
		public boolean onMarkerClick(Marker marker) {
			return false;
		}

		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}

		public void addData(OverlayOptions overlay) {
			optionsList.add(overlay);
		}

		public void clear() {
			optionsList.clear();
		}

	}
}
