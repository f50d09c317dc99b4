/*
 * Lets the user mark a point on a Baidu map by panning the map under a fixed pin, choosing a
 * radius and one of three types in a popup, and submitting it for the current holdId and userId.
 * Tapping the pin opens the popup and draws a circle overlay at the map centre; the seek bar
 * resizes that circle, and cLatLng keeps the centre it was last drawn at. Confirming starts an
 * AddErya thread that sends that centre through ObjectList.createErYa and reports back through the
 * handler. The handler shows a progress dialog, then a toast, and on success finishes with result
 * code 80. A location client runs alongside, showing the user's own position and re-centring the
 * map on the first usable fix.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置二押点
 * 
 */
public class AddTwoPointActivity extends MGBaseActivity {
	private static final String Tag = "Draft";

	private String holdId;
	private String userId;
	private MGProgressDialog mgProgressDialog ;
	private ImageView iv_return;
	private Button btn_jwlbj, btn_cwlbj, btn_jcwlbj;
	public MapView mMapView;
	private TextView tv_title;
	private TextView tv_banjing;
	private EditText et_wlname;
	private TextView tv_guangjianzi;
	private ImageView iv_tuding;
	/**
	 * Type code sent on submit; the three popup rows set it to 3, 4 or 5, and 3 is sent if no row
	 * is tapped.
	 */
	private int type = 3;
	private LinearLayout ll_popview;

	private LinearLayout ll_jwlbj;
	private LinearLayout ll_cwlbj;
	private LinearLayout ll_jcwlbj;
	private Button btn_ok;
	private Button btn_cancel;

	private View view;
	public UiSettings mUiSettings;
	private PopupWindow popupWindow;
	private Button btn_suoxiao;
	private Button btn_fangda;
	private int maxZoomLevel;
	private int minZoomLevel;
	private int screenWidth;
	private int screenHeight;
	private float lastX;
	private float lastY;
	/**
	 * Map centre captured by the last addCustomElementsDemo call; AddErya reads it as the
	 * coordinates to submit.
	 */
	LatLng cLatLng;
	/**
	 * Built on the first addCustomElementsDemo call and then used as a flag, so the circle overlay
	 * is added to the map only once.
	 */
	CircleOptions ooCircle;
	/** 半径 */
	private int radius = 50;
	private SeekBar sb_radius;

	private String userType = "1";
	private SimpleDateFormat sdf;

	public BaiduMap mBaiduMap;
	/**
	 * 定位SDK的核心类
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * The single circle overlay, moved and resized in place on every later redraw.
	 */
	Circle mCircle;
	/**
	 * 是否手动触发请求定位
	 */
	boolean isRequest = false;
	/**
	 * 是否首次定位
	 */
	boolean isFirstLoc = true;
	private Context mContext;
	private PosOnlineApp app;

	/**
	 * Checked first by the location listener; while true, every incoming fix is ignored.
	 */
	boolean isLocationClientStop = false;
	/**
	 * Used as both the request code and the expected result code in onActivityResult.
	 */
	private static final int AdressSearch =4;
	 /**
        * 我的坐标
        */
       public static LatLng mMylocLatLng;
	/**
	 * initData runs before setContentView so the ids and progress dialog exist early; initMapView
	 * and findViewId need the layout, setEvents needs the views found by findViewId, and
	 * initLocationClient comes last because it uses mBaiduMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PosOnlineApp) getApplication();
		initData(savedInstanceState);
		sdf = new SimpleDateFormat("yyMMddHHmmss");
		setContentView(R.layout.adderya_activity);
		initMapView();
		findViewId();
		setEvents();
		init();
		showCarCenter();
		// The launching intent must carry extras; the default userType of "1" is replaced by the
		// value passed under "userType".
		userType = this.getIntent().getExtras().getString("userType");
		
		/** 定位 */
		initLocationClient();
	}

	/**
	 * The my-location layer is enabled before the client starts so the listener's
	 * setMyLocationData calls are drawn; "bd09ll" asks for coordinates in the Baidu system the map
	 * uses. The client is stopped in onDestroy.
	 */
	private void initLocationClient(){
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);/* 设置是否打开gps */
		option.setCoorType("bd09ll");
		// A fix arrives about every 60 s. Only the first usable fix re-centres the map, so later
		// fixes do not pan it away from where the user placed it.
		option.setScanSpan(60000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// NORMAL mode with direction shown and a null icon, which leaves the SDK's default marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
	}
	
	 /**
	  * Re-centres on the last fix the map's location layer holds; does nothing until the listener
	  * has set one.
	  */
	 public void moveToMyPosition(){
         MyLocationData laotion=mBaiduMap.getLocationData();
         if(laotion != null){
        	 LatLng latlng=new LatLng(laotion.latitude, laotion.longitude);
        	 moveTo(latlng);
         }
	}
	 
      /**
       * Animated pan that keeps the current zoom level; a null point is ignored.
       */
      public void moveTo(LatLng latlng) {
          if (latlng != null) {
	          MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
	          mBaiduMap.animateMapStatus(u);
          }
	}	
	
      

	/** 获取传递的数据 */
	private void initData(Bundle savedInstanceState) {
		mContext = this;
		PreferenceUtil.init(this);
		if (savedInstanceState != null) {
			holdId = savedInstanceState.getString("holdId");
			userId = savedInstanceState.getString("userId");
		} else {
			holdId = PreferenceUtil.getString("my_mLastSelectedHoldId_first",
					"");
			userId = PreferenceUtil.getString("my_USERID", "");
		}
		mgProgressDialog = new MGProgressDialog(mContext);

	}

	/**
	 * Saves the two ids under the same keys initData reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("holdId", holdId);
		outState.putString("userId", userId);
	}

	/** 地图初始化 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
	}

	private void moveToLocation(LatLng latlng) {
		if (latlng != null) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
		mBaiduMap.animateMapStatus(u);
       }
	}
	private void showCarCenter() {
	}

	private void findViewId() {
		// The popup's views are looked up on the inflated view, not the activity, because that
		// layout is inflated with no parent and only shown through the PopupWindow.
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_tuding = (ImageView) findViewById(R.id.iv_tuding);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);
		btn_fangda = (Button) findViewById(R.id.btn_fangda);
		tv_title.setText("设置二押点");
		tv_guangjianzi = (TextView) findViewById(R.id.tv_guangjianzi);
		// 围栏信息布局
		view = LayoutInflater.from(this).inflate(R.layout.erya_popview, null);
		et_wlname = (EditText) view.findViewById(R.id.et_wlname);
		tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
		sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
		// Integer division: the starting radius of 50 gives 50 / 50 = 1, the bar position for the
		// 50 m minimum.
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
		// The popup is 40 px narrower than the display and wraps its content's height; it is made
		// focusable and told to receive touches outside its bounds.
		popupWindow = new PopupWindow(view,
				this.getWindowManager().getDefaultDisplay().getWidth() - 40,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

	}

	/** 控件事件 */
	private void setEvents() {
		iv_return.setOnClickListener(onClickListener);
		tv_guangjianzi.setOnClickListener(onClickListener);
		iv_tuding.setOnClickListener(onClickListener);
		// The map's touch listener returns false, so map gestures keep working.
		mMapView.setOnTouchListener(onTouchListener);
		ll_popview.setOnClickListener(onClickListener);
		ll_jwlbj.setOnClickListener(onClickListener);
		ll_cwlbj.setOnClickListener(onClickListener);
		ll_jcwlbj.setOnClickListener(onClickListener);
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		btn_fangda.setOnClickListener(onClickListener);
		btn_suoxiao.setOnClickListener(onClickListener);
		sb_radius.setOnSeekBarChangeListener(onSeekBarChangeListener);
		// 点击弹窗内容时关闭弹窗
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Returning true marks the touch as consumed after the popup is closed.
				return true;
			}
		});
	}

	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Each bar step is 50 m, with steps 0 and 1 both giving the 50 m minimum: progress 4 gives
		// 4 * 50 = 200. The label and the circle at the current map centre are updated on every
		// change, whether it comes from the user or from setProgress.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress == 0 || progress == 1) {
				radius = 50;
			} else {
				radius = progress * 50;
			}
			tv_banjing.setText(radius + "");
			addCustomElementsDemo(null, radius);
		}
	};
	/** 控件点击事件 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;

			// The default name appends the current time in yyMMddHHmmss form. Drawing here sets
			// cLatLng, so the submitted point is the map centre at the last circle redraw, not
			// where the map is when OK is pressed.
			case R.id.iv_tuding:
				popupWindow.showAtLocation(iv_tuding, Gravity.CENTER, 0, 0);
				et_wlname.setText("二押点-"+sdf.format(new Date()));
				tv_banjing.setText(radius + "");
				addCustomElementsDemo(null, radius);

				break;
			// Each row sets its type code, highlights its own button and resets the other two
			// buttons to white.
			case R.id.ll_jwlbj:
				type = 3;
				btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 
255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 
255, 255));
				break;
			case R.id.ll_cwlbj:
				type = 4;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 
255));
				btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 
255));
				break;
			case R.id.ll_jcwlbj:
				type = 5;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 
255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 
255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				break;
			// Only the dismiss is governed by the if; the login_trigger check runs every time, and
			// when the flag is set a toast is shown and the method returns before anything is
			// submitted. The name is trimmed before it is sent.
			case R.id.btn_ok:
				if (popupWindow != null)
					popupWindow.dismiss();
					boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
					if (login_trigger) {
						Toast.makeText(mContext,getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
						return;
					}
				AddErya addFence = new AddErya(String.valueOf(type), userId,
						et_wlname.getText().toString().trim(), holdId);
				// The request runs on a worker thread, and its outcome comes back through handler.
				addFence.start();
				break;
			case R.id.btn_cancel:
				popupWindow.dismiss();
				break;
			case R.id.btn_submit:
				addCustomElementsDemo(null, radius);
				break;
			// btn_fangda calls zoomOut, which adds one zoom level for a closer view, and
			// btn_suoxiao calls zoomIn, which subtracts one.
			case R.id.btn_fangda:
				zoomOut();
				break;
			case R.id.btn_suoxiao:
				zoomIn();
				break;
			default:
				break;
			}
		}
	};

	private void zoomIn() {
		perfomZoom(mBaiduMap.getMapStatus().zoom - 1.0f);
	}

	private void zoomOut() {

		float zoom = mBaiduMap.getMapStatus().zoom;
		perfomZoom(zoom+1.0f);

	}

	private void perfomZoom(float zoom) {
		// Only the upper limit is checked. Going past the maximum shows a toast instead of zooming.
		if (zoom <= mBaiduMap.getMaxZoomLevel()) {
			float zoomLevel = zoom;
			try {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				mBaiduMap.animateMapStatus(u);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * screenWidth and screenHeight are the drag bounds used by ImgBtnOnTouchListener; the height
	 * is reduced by 70 px.
	 */
	private void init() {
		// 屏幕大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 70;

	}

	/**
	 * Replaces the map view reference that refreshZoomButtonStatus checks.
	 */
	public void setMapView(MapView mapView) {
		this.mMapView = mapView;
	}

	/**
	 * Strictly between minZoomLevel and maxZoomLevel both buttons are re-enabled with their normal
	 * backgrounds. At either bound only the matching button is disabled, and a level outside the
	 * range changes nothing. Throws if mMapView is null.
	 */
	public void refreshZoomButtonStatus(int level) {
		if (mMapView == null) {
			throw new NullPointerException(
					"you can call setMapView(MapView mapView) at first");
		}
		if (level > minZoomLevel && level < maxZoomLevel) {
			// 放大和缩小按钮都可用
			if (!btn_suoxiao.isEnabled()) {
				btn_suoxiao.setEnabled(true);
				btn_suoxiao.setBackgroundResource(R.drawable.btn_map_xiao_bg);
			}
			if (!btn_fangda.isEnabled()) {
				btn_fangda.setEnabled(true);
				btn_fangda.setBackgroundResource(R.drawable.btn_map_da_bg);
			}
		} else if (level == minZoomLevel) {
			// 缩小按钮不可用
			btn_suoxiao.setEnabled(false);
			btn_suoxiao.setBackgroundResource(R.drawable.map_sxiao_disable);
		} else if (level == maxZoomLevel) {
			// 放大按钮不可用
			btn_fangda.setEnabled(false);
			btn_fangda.setBackgroundResource(R.drawable.map_sda_disable);
		}
	}

	/** 在地图中心添加圆形覆盖物 */
	public void addCustomElementsDemo(LatLng p, int howlong) {
	    MapStatus mapStatus = mBaiduMap.getMapStatus(); 
	    cLatLng = mapStatus.target; 
		if (ooCircle == null) {
			ooCircle = new CircleOptions().fillColor(0x5511BB11)
					.center(cLatLng).stroke(new Stroke(1, 0x5511BB11))
					.radius(howlong);

			mCircle = (Circle) mBaiduMap.addOverlay(ooCircle);
		}
		mCircle.setCenter(cLatLng);
		mCircle.setRadius(howlong);

	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Drags a view by the raw pointer movement between events, clamped to 0..screenWidth and
	 * 0..screenHeight while keeping its size: a move that would put left at -12 sets left to 0 and
	 * right to the view's width.
	 */
	class ImgBtnOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			Log.v(Tag, "onTouch" + action);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getRawX();
				lastY = event.getRawY();

				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - lastX;
				float dy = event.getRawY() - lastY;
				float left = v.getLeft() + dx;
				float top = v.getTop() + dy;
				float right = v.getRight() + dx;
				float bottom = v.getBottom() + dy;
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - v.getHeight();
				}
				v.layout((int) left, (int) top, (int) right, (int) bottom);
				// The last position is updated on each move, so the next delta is measured from
				// this event rather than from the press.
				lastX = event.getRawX();
				lastY = event.getRawY();

				break;
			case MotionEvent.ACTION_UP:

				break;
			}
			// Returning false leaves the events for the view's own handling, such as clicks.
			return false;
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch the dialog
	 * and views. what 0 means the request started, and what 1 carries the result bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mgProgressDialog.setMessage(getText(
						R.string.creating).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle b = msg.getData();
				// 结果为1 表示生成成功
				if (b.getInt("Result") == 0) {
					Toast.makeText(AddTwoPointActivity.this, "添加失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(AddTwoPointActivity.this, "添加成功", Toast.LENGTH_SHORT)
							.show();
					Intent intent = AddTwoPointActivity.this.getIntent();
					AddTwoPointActivity.this.setResult(80,
							intent);
					AddTwoPointActivity.this.finish();

				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 
	 * 
	 * @说明 添加二押点线程
	 * 
	 */
	private class AddErya extends Thread {
		String poitypeid;
		String userId;
		String holdId;
		String name;

		public AddErya(String mpoitypeid, String muserId, String name,
				String mholdId) {
			poitypeid = mpoitypeid;
			userId = muserId;
			holdId = mholdId;
			this.name = name;
		}

		/**
		 * Posts 0 first so the progress dialog is shown before the createErYa call; both outcomes
		 * post what 1 with the same bundle, and the handler decides which toast to show. cLatLng
		 * is read from the activity when the call is made.
		 */
		public void run() {
			handler.sendEmptyMessage(0);
			Bundle b = ObjectList.createErYa(name, poitypeid,
					cLatLng.longitude, cLatLng.latitude, userId, holdId);
			if (b.getInt("Result") == 1) {
				// 添加成功
				Message msg = new Message();
				msg.what = 1;
				msg.setData(b);
				handler.sendMessage(msg);
			} else {
				// 添加失败
				Message msg = new Message();
				msg.what = 1;
				msg.setData(b);
				handler.sendMessage(msg);
				return;
			}

		}
	}

		
		/**
		 * Map view lifecycle calls are forwarded alongside the analytics pause and resume.
		 */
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
			// Location updates are stopped so the listener no longer writes into the destroyed
			// map.
			mMapView.onDestroy();
			if(mLocClient!=null){
				mLocClient.stop();
			}
			super.onDestroy();
		}

		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);

		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Only a result for a request started with AdressSearch that also comes back with
			// AdressSearch as its result code copies "searchname" into the keyword label.
			if(requestCode==AdressSearch && resultCode==AdressSearch){
				if (data!=null){
					tv_guangjianzi.setText(data.getExtras().getString("searchname"));
				}
			}
		}
		
		
		 View.OnTouchListener onTouchListener=new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:

						break;
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_UP:
						break;
					}
					return false;
				}
				
				
			};
			
			@SuppressWarnings("unused")
			public class MyLocationListenner implements BDLocationListener {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// Each accepted fix is drawn on the map's location layer and published to
					// mMylocLatLng and PosOnlineApp.mMylocLatLngApp before the zero check, so
					// those are updated even when re-centring is skipped.
					if (location == null || isLocationClientStop)
						return;
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(location.getDirection()).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					mMylocLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					PosOnlineApp.mMylocLatLngApp = mMylocLatLng;

					// 定位我的位置
					LatLng latlng = LatlngFactory.CreatefromDouble(
							location.getLatitude(), location.getLongitude());

					MyLogUtil.D("定位经纬度##   " + latlng.latitude + "   +++   "
							+ latlng.longitude);
					// The casts truncate toward zero, so any latitude or longitude strictly
					// between -1 and 1 is treated as no fix: a latitude of 0.6 gives (int) 0 and
					// returns here.
					if ((int) latlng.latitude == 0 || (int) latlng.longitude == 0) {
						return;
					}
					// isFirstLoc is cleared only after a fix passes the check, so skipped fixes do
					// not use up the one re-centre.
					if (isFirstLoc) {
						isFirstLoc = false;
						moveTo(latlng);
					}
				
				}

				/**
				 * Only checks for null; a POI result causes no other action.
				 */
				public void onReceivePoi(BDLocation poiLocation) {
					if (poiLocation == null) {
						return;
					}
				}
			}	
			

}
