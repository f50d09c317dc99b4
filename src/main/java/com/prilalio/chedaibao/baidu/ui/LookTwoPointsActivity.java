/*
 * Shows saved map points as numbered markers with shaded circles on a Baidu map, with a matching
 * list of rows below that can be edited, deleted or toggled. onCreate sets up the views, the map
 * and a location client, then starts a worker thread that loads the points with source 1. Its
 * handler message 1 runs loadData, which draws the overlays and builds the row maps behind the
 * list. Message 5 then starts a second load with source 2, whose result is shown only if the first
 * load failed. Worker threads touch the UI only by posting messages to main-thread handlers, and
 * all of them share the row list, the point list and the overlay lists.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.EfenceInfo;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.bean.Point;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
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
 * Activity for viewing and managing the points. Every piece of map and list state lives in fields,
 * so the handler callbacks and the adapter's buttons can read what an earlier step stored.
 */
public class LookTwoPointsActivity extends MGBaseActivity{
	Context mContext;
	
	/**
	 * Static and null until the first location fix arrives in MyLocationListenner; the my-location
	 * button reads it and shows a toast while it is still null.
	 */
	public static LatLng mMylocLatLng = null;
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	public UiSettings mUiSettings;
	private MGProgressDialog mgProgressDialog;
	private EfenceInfo mEfenceInfo;
	private GetEfenceTask mGetEfenceTask;
	/**
	 * Both values are copied from LoadingActivity in initData and are passed on only to
	 * GetEfenceTask.
	 */
	String mUserAndPwd;
	String mUserType;
	private String mErrMsg;
	/**
	 * Three alarm-type labels read from resources; they are the choices in the dialog isBanDing
	 * opens when a row's switch is turned on.
	 */
	String[] items;

	private int height;
	private ImageView iv_return;
	private TextView tv_title;
	private TextView tv_nofence;
	private ListView lv_fences;
	String text;
	/**
	 * Holds the one polyline that addLineElements draws; each call removes the previous line
	 * before adding a new one.
	 */
	Overlay mLine;
	BitmapDescriptor bdA;
	/**
	 * The single name label on the map; addTextLayForClickDevice removes it before adding the
	 * next, so at most one label is shown.
	 */
	private Overlay obOverlayText;
	/**
	 * One HashMap per point, in server order and keyed by names such as areaid, arealat and
	 * radius. loadData rebuilds it, and the same instance backs ListAdataer, so changing a map and
	 * then calling notifyDataSetChanged refreshes that row.
	 */
	private ArrayList<HashMap<String, Object>> arrylist;
	ListAdataer adataer;
	private SharedPreferences sp;
	/**
	 * Every bitmap rendered for markers and labels is appended here and recycled in onDestroy; the
	 * list grows each time a marker or label is drawn.
	 */
	private List <Bitmap> bdTectviewBits=new ArrayList <Bitmap>();
	private Polyline polyline = null;

	private EditText et_wlname;
	private TextView tv_banjing;
	private SeekBar sb_radius;
	private Button btn_jwlbj, btn_cwlbj, btn_jcwlbj;
	private LinearLayout ll_jwlbj, ll_cwlbj, ll_jcwlbj;
	private Button btn_ok, btn_cancel;
	private PopupWindow popupWindow;
	private LinearLayout ll_popview;
	/**
	 * Radius chosen in the edit popup. It starts at 200, which findViewId turns into seekbar
	 * progress 4 (200 / 50).
	 */
	private int radius = 200;
	/**
	 * Alarm type picked in the popup, one of 0, 1 or 2. UpdateFence reads it when the thread runs,
	 * not when the thread is created.
	 */
	private int alarmType = 1;
	private RelativeLayout rl_fences;
	private View view;
 
	/**
	 * Index of the row open in the edit popup. It is set by a row's edit button and read by the OK
	 * button and by handler case 3.
	 */
	private int cListPosition;
    /**
     * The last point brought into focus by a list tap, a search result or a data load; the
     * device-location button pans to it.
     */
    private LatLng tempLatLng;
    private ErYaPointBean erYaPointBean;
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Either "1" or "2", taken from the saved usertype preference in onCreate; it goes to
	 * AddTwoPointActivity and to every server call.
	 */
	String userType = "1";
	LocationClient mLocClient;

	/**
	 * The order matters. initData must run first because it creates sp and the progress dialog.
	 * findViewId must run before setEvent, which attaches listeners to the views it found.
	 * initMapView must run before initLocationClient, which uses mBaiduMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);
		setContentView(R.layout.lookerya_activity);
		findViewId();
		setEvent();
		
		initMapView();
		// Any stored value other than "2", including a missing key that defaults to "1", selects
		// type "1".
		if (sp.getString("usertype", "1").equals("2")) {
			userType = "2";
		} else {
			userType = "1";
		}

		initLocationClient();
		
		// 本地获取数据
		new GetAllCarListFormCache(1).start();
	}

	/**
	 * 初始化百度地图 system定位
	 * */
	private void initLocationClient() {
		// Turns on the my-location layer and starts a client that asks for GPS and bd09ll
		// coordinates. The client reports to myListener about every 10000 ms, and the layer is
		// drawn in NORMAL mode with the default icon.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型bd09ll
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 设置定位图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				null));
	}
	/**
	 * Fills in the context, the screen height, the credentials, the alarm labels, the preferences
	 * and the progress dialog before any view exists. The ObjectList instance created here is not
	 * kept.
	 */
	private void initData(Bundle savedInstanceState) {
		mContext=this;
		new ObjectList("", mContext);
		height = getWindowManager().getDefaultDisplay().getHeight();
		mUserAndPwd = LoadingActivity.getUserAndPwd();
		mUserType = LoadingActivity.getUserType();
		items = new String[] { getString(R.string.jwlbj),
				getString(R.string.cwlbj), getString(R.string.jcwlbj) };
		sp = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE);
		mgProgressDialog=new MGProgressDialog(mContext);
		PreferenceUtil.init(this);
	}
	/**
	 * 设置 百度地图 
	 * 
	 * */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);

	}
	/**
	 * Its View parameter lets it act as a click handler. Request code 10 matches the
	 * onActivityResult branch that reloads from the server, and only when result code 80 comes
	 * back.
	 */
	public void toAddFence(View v) {
		Intent intent = new Intent(this, AddTwoPointActivity.class);
		intent.putExtra("userType", userType);
		startActivityForResult(intent, 10);
	}
	/**
	 * 跳转到搜索界面
	 * 
	 * */
	public void toSearchView(View v){
		// Request code 100 leads onActivityResult to read an ErYaPointBean extra and focus the map
		// on that point.
		Intent intent = new Intent(this, LookTwoPointsListActivity.class);
		startActivityForResult(intent, 100);
	}
	/**
	 * Also inflates the edit popup layout once and keeps its child views in fields, so every row's
	 * edit button reuses one popup. The popup is the display width minus 40 px wide; it is
	 * focusable and closes when touched outside.
	 */
	private void findViewId() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("二押点管理");
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		tv_nofence = (TextView) findViewById(R.id.tv_nofence);
		lv_fences = (ListView) findViewById(R.id.lv_fences);
		tv_nofence.setVisibility(View.GONE);
		findViewById(R.id.pointMyloaction).setOnClickListener(onClickListener);
		findViewById(R.id.deviceLocation).setOnClickListener(onClickListener);

		view = LayoutInflater.from(this).inflate(R.layout.erya_popview, null);
		et_wlname = (EditText) view.findViewById(R.id.et_wlname);
		tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
		sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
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
		popupWindow = new PopupWindow(view,
				getWindowManager().getDefaultDisplay().getWidth() - 40,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		rl_fences = (RelativeLayout) findViewById(R.id.rl_fences);
	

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
		// A tap focuses the tapped point. List positions line up with erYaPointBeansList because
		// loadData builds arrylist from that list in the same order.
		lv_fences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				if (erYaPointBeansList!=null&&erYaPointBeansList.size()>0){
					if (pos<erYaPointBeansList.size()){
						erYaPointBean = erYaPointBeansList.get(pos);
						tempLatLng = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
						// The previous tap's circle and marker are replaced, not stacked.
						if (mTapCircle != null) {
							mTapCircle.remove();
							mTapMarker.remove();
						}
						addCustomElementsDemo(tempLatLng, erYaPointBean.radius,erYaPointBean.poitypeid,erYaPointBean.indexPosition);
						// addCustomElementsDemo has just appended one circle to list and one
						// marker to markerList, so the last entries are the pair for this tap.
						// They stay in those lists, so loadData and redrawPoints clear them too.
						mTapCircle = list.get(list.size() - 1);
						mTapMarker = markerList.get(markerList.size() - 1);
						moveToLocation(tempLatLng);
						// Shows the point's name beside it and replaces any earlier label.
						addTextLayForClickDevice(tempLatLng,erYaPointBean);
					}
				}
	        }
	    });
	}

	/**
	 * Maps seekbar progress to a radius in steps of 50. Progress 0 and 1 both give 50, and
	 * progress 6 gives 300. The value is shown in tv_banjing.
	 */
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
			if (progress == 0 || progress == 1) {
				radius = 50;
			} else {
				radius = progress * 50;
			}

			tv_banjing.setText("" + radius);
		}
	};

	/**
	 * One listener serves the activity's buttons and the popup's views. Each of the three alarm
	 * rows sets alarmType and highlights its own button while clearing the other two.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.ll_jwlbj:
				alarmType = 0;
				btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				break;
			case R.id.ll_cwlbj:
				alarmType = 1;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				break;
			case R.id.ll_jcwlbj:
				alarmType = 2;
				btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
				btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
				break;
			case R.id.btn_ok:
				// An empty name shows a toast and keeps the popup open. Otherwise the id and
				// coordinates come from the row at cListPosition, and the radius is sent as a
				// decimal string.
				if (et_wlname.getText().toString().equals("")) {
					Toast.makeText(LookTwoPointsActivity.this,
							getString(R.string.wlmcbnwk), Toast.LENGTH_SHORT)
							.show();
				} else {
					popupWindow.dismiss();
					updateFence = new UpdateFence(userType, arrylist.get(
							cListPosition).get("areaid").toString(),
							et_wlname.getText().toString(), arrylist.get(
									cListPosition).get("arealon").toString(),
							arrylist.get(cListPosition).get("arealat")
									.toString(), ""
									+ radius);
					updateFence.start();
				}
				break;
			case R.id.btn_cancel:
				popupWindow.dismiss();
				break;
			case R.id.tv_nofence:
				Intent intent = new Intent(LookTwoPointsActivity.this,
						AddTwoPointActivity.class);
				intent.putExtra("userType", userType);
				startActivityForResult(intent, 10);
				break;
			case R.id.pointMyloaction:
				if (mMylocLatLng != null) {
					moveToLocation(mMylocLatLng);
				} else {
					Toast.makeText(mContext, "未定到位", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.deviceLocation:
				// moveToDeviceLocation ignores a null tempLatLng, which is the case until a point
				// has been loaded or tapped.
				moveToDeviceLocation(tempLatLng);
				break;
			default:
				break;
			}
		}

	};

	UpdateFence updateFence;

	/**
	 * Worker thread that saves the popup's edits. It posts message 2 to show progress and then
	 * message 3 carrying the bundle from ObjectList.updateFenceV4.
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

		public void run() {
			handler.sendEmptyMessage(2);
			Bundle bundle = ObjectList.updateFenceV4(logintype, areaid,
					areaname, arealon, arealat, radius, "" + alarmType);
			Message msg = new Message();
			msg.what = 3;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handler created on the main thread that receives the load threads' messages (0, 1, 4, 5) and
	 * UpdateFence's messages (2, 3), and so applies their results to the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mgProgressDialog.setMessage(getText( R.string.xlistview_header_hint_loading).toString());
					if(!mgProgressDialog.isShowing()){
						mgProgressDialog.show();
					}
				break;
			case 1:
				Bundle bundle1 = msg.getData();
				if(bundle1!=null){
					
					// Result 0 shows the empty-state text in place of the list. Any other value
					// draws the points through loadData.
					int result = bundle1.getInt("Result");
					if (result == 0) {
						tv_nofence.setVisibility(View.VISIBLE);
						lv_fences.setVisibility(View.GONE);
					} else {

						tv_nofence.setVisibility(View.GONE);
						lv_fences.setVisibility(View.VISIBLE);
						loadData(bundle1);
					}
				}
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing() ) {
					mgProgressDialog.dismiss();
				}
			
				break;
			case 2:
				mgProgressDialog.setMessage(getText(R.string.zzxgwl).toString());
				if(!mgProgressDialog.isShowing()){
					mgProgressDialog.show();
				}
				break;
			case 3:
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing() ){
					mgProgressDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// Here Result is read as a String, unlike the int Result of the load bundles. On
				// "1" the edited name, alarm type and radius are written into the row at
				// cListPosition; in both cases the server's Reason text is shown.
				if (bundle.getString("Result").equals("1")) {

					if (adataer != null) {
						adataer.notifyDataSetChanged();
					}
					arrylist.get(cListPosition).put("areaname",et_wlname.getText().toString());
					arrylist.get(cListPosition).put("alarmtype", alarmType);
					arrylist.get(cListPosition).put("radius", radius);
                    Toast.makeText(LookTwoPointsActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LookTwoPointsActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
				}

				break;
			// Sent when the source-2 load fails. If the first load had succeeded (isGetDataOk is
			// true), the list it filled stays visible; if not, the empty-state text is shown.
			case 4:     //从服务器获取数据
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing()){
					mgProgressDialog.dismiss();
				}
				if (isGetDataOk){
					tv_nofence.setVisibility(View.GONE);
					lv_fences.setVisibility(View.VISIBLE);
				}else{
					tv_nofence.setVisibility(View.VISIBLE);
					lv_fences.setVisibility(View.GONE);
				}
				break;
			// Always sent at the end of the first load, so a source-2 load follows every first
			// attempt, whether it succeeded or not.
			case 5:    //从本地获取数据
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				new GetErYaPointList(2).start();
				break;
			case 11:
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by GetAllCarListFormCache. When true, GetErYaPointList shows no progress dialog and
	 * drops its successful result so that the list already shown stays in place.
	 */
	private boolean isGetDataOk;
	/**
	 * Only result code 80 is handled; any other result code leaves the screen as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 80) {                                   //返回结果
			switch (requestCode) {
			case 10:                                  //添加二押点操作
				// This reloads from the server after a point was added. GetErYaPointList shows
				// the new list only while isGetDataOk is false, so it is cleared first.
				isGetDataOk = false;
				new GetErYaPointList(2).start();
				break;
			case 100:
				// indexPosition is used as a 1-based row number, so a bean with indexPosition 3
				// scrolls the list to row 2. A new circle, marker and label are drawn at the
				// bean's coordinates, and the map pans there.
				ErYaPointBean erYaPointBean = (ErYaPointBean) data.getSerializableExtra("erYaPointBean");
				int showPosNum = erYaPointBean.indexPosition;
				lv_fences.setSelection(showPosNum-1);
				LatLng pt2 = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
				tempLatLng = pt2;
				addCustomElementsDemo(pt2, erYaPointBean.radius,erYaPointBean.poitypeid,showPosNum);
				moveToLocation(pt2);
				addTextLayForClickDevice(pt2,erYaPointBean);
				break;	
			default:
				break;
			}
		}
	}
	
	/**
	 * Animates the map so that both points fit in view.
	 */
	private void zoomToSpan(LatLng pt1, LatLng pt2) {
		LatLngBounds bounds = new LatLngBounds.Builder().include(pt1)
				.include(pt2).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
	}
	/** * 根据给定的经纬度，缩放地图至合适的比例，以便查看 */
	private void zoomToSpan(ArrayList<Point> points) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Point point : points) {
			LatLng latlng = LatlngFactory.CreatefromDouble(point.getLat(),point.getLon());
			builder.include(latlng);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Pans the map to the point over 500 ms and keeps the zoom. A null point is ignored.
	 */
	private void moveToLocation(LatLng latlng) {
		if (latlng != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.animateMapStatus(u, 500);
		}
	}   
	/**
	 * Renders the point's name into a bitmap and adds it as a marker anchored at its left edge,
	 * halfway down, so the label sits to the right of the point. Its zIndex of 0 puts it under the
	 * numbered markers at 9.
	 */
	private void addTextLayForClickDevice(LatLng latlng,ErYaPointBean erYaPointBean) {
		// 图片
		if (latlng != null) {
			 LayoutInflater mInflater = LayoutInflater.from(this);
			 View drawableView = mInflater.inflate(R.layout.drawable_mark_laber, null);
			 TextView text = (TextView)drawableView.findViewById(R.id.drawble_mark);
			 text.setPadding(5,2,5,2);
			 String poiNameTemp=erYaPointBean.poiname;
			 text.setText(poiNameTemp);
			 Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
			 bdTectviewBits.add(bdTectviewBit);
			 BitmapDescriptor  bdAText= BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
			// add marker overlay
			 if (obOverlayText!=null){
				 obOverlayText.remove();
			 }
			 OverlayOptions ooAText =new MarkerOptions().position(latlng).icon(bdAText).zIndex(0)
						.draggable(true).anchor(0, 0.5f);
			obOverlayText=mBaiduMap.addOverlay(ooAText);
		}
	}   
	/**
	 * Behaves like moveToLocation: a 500 ms pan to the point, with null ignored.
	 */
	private void moveToDeviceLocation(LatLng tempLatLng) {
		if (tempLatLng != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(tempLatLng);
			mBaiduMap.animateMapStatus(u, 500);
		}

	}
	/**
	 * 在地图上添加标注
	 */
	private void showMarker(LatLng latLng,String position) {
		 LayoutInflater mInflater = LayoutInflater.from(this);
		 View drawableView = mInflater.inflate(R.layout.drawable_mark_erya, null);
		 TextView text = (TextView)drawableView.findViewById(R.id.drawble_mark);
		 text .setPadding(1, 1, 1, 1);
		 text.setText(position);
		 Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
		 bdTectviewBits.add(bdTectviewBit);
		 BitmapDescriptor  bdA= BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
		 OverlayOptions ooA =new MarkerOptions().position(latLng).icon(bdA).zIndex(9).draggable(true).anchor(0.5f, 0.5f);
		markerList.add(mBaiduMap.addOverlay(ooA));
	}
	/**
	 * Handler for GetEfenceTask only. Message 0 shows progress, 200 dismisses it, and 404
	 * dismisses it and shows mErrMsg.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mgProgressDialog.setMessage("二押点数据加载中...");
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 200:
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing()){
					mgProgressDialog.dismiss();
				}
				break;
			case 404:
				if (mgProgressDialog!=null&&mgProgressDialog.isShowing()){
					mgProgressDialog.dismiss();
				}
				Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * Circles and markers are appended in pairs by addCustomElementsDemo, so matching indices
	 * belong to the same point.
	 */
	private ArrayList<Circle> list = new ArrayList<Circle>();
	private ArrayList<Overlay> markerList = new ArrayList<Overlay>();
	/**
	 * The circle and marker drawn for the latest list tap, kept so the next tap can remove them.
	 */
	private Circle mTapCircle;
	private Overlay mTapMarker;
	/**
	 * Point beans in the same order as arrylist. loadData replaces this list, and a successful
	 * delete removes the same index from both.
	 */
	private ArrayList<ErYaPointBean > erYaPointBeansList = new ArrayList<ErYaPointBean>();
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
			mLine = mBaiduMap.addOverlay(ooPolyline);
		}
		return ooPolyline;
	}

	/**
	 * Adds a numbered marker and a filled circle with a radius of howlong around the point, and
	 * records both. The alarmtype argument does not affect the drawing.
	 */
	public void addCustomElementsDemo(LatLng p,int howlong,String alarmtype,int position) {
		LatLng center = p;
		showMarker(p, String.valueOf(position));
		// 圆点
			CircleOptions ooCircle =new CircleOptions()
			.fillColor(0x55EC8D8E)
			.center(center)
			.stroke(new Stroke(1,0x55EC8D8E))
			.radius(howlong);
			Circle circle=(Circle) mBaiduMap.addOverlay(ooCircle);
		list.add(circle);
	}

	/**
	 * Removes every circle and marker and draws them again from erYaPointBeansList, labelled with
	 * each bean's indexPosition rather than a new count. If the points held 1, 2 and 3, deleting
	 * the second leaves the labels 1 and 3.
	 */
	private void redrawPoints() {
		for (Circle circle : list) {
			circle.remove();
		}
		list.clear();
		for (Overlay marker : markerList) {
			marker.remove();
		}
		markerList.clear();
		for (ErYaPointBean bean : erYaPointBeansList) {
			addCustomElementsDemo(LatlngFactory.CreatefromDouble(bean.lat, bean.lng), bean.radius, bean.poitypeid, bean.indexPosition);
		}
	}



	/**
	 * Circles are tracked in list and removed first so that a reload does not stack them. Markers
	 * from showMarker are not removed here.
	 */
	private void loadData(Bundle bundle1) {
		if (list!=null){
			for (int j = 0; j < list.size(); j++) {
				list.get(j).remove();
			}
			list.clear();
		}
		// The bundle's Entity holds the full point list. It becomes erYaPointBeansList, so taps
		// and deletes index the same objects the rows were built from.
		ErYaPointBean entity = (ErYaPointBean) bundle1.getSerializable("Entity");
		ArrayList<ErYaPointBean> erYaPointBeans = entity.erYaPointBeans;
		erYaPointBeansList = erYaPointBeans;
		arrylist = new ArrayList<HashMap<String,Object>>();

		MyLogUtil.D("获取二押点总数++++  "+erYaPointBeans.size());
		
		for (int i = 0; i < erYaPointBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String,Object>();
			ErYaPointBean value = erYaPointBeans.get(i);
			map.put("indexPosition", value.indexPosition);
			map.put("areaid",  value.poi_id);
			map.put("areaname", value.poiname);  
			map.put("alarmtype", value.poitypeid);
			map.put("arealon", value.lng);
			map.put("arealat",  value.lat);
			map.put("address",  value.address);
			map.put("radius", value.radius);
			map.put("PolygonType", value.poitypeid);
			map.put("alarmtypeid",value.poitypeid);
			map.put("remark", value.remark);
			arrylist.add(map);
			try {
				Double lon=value.lng;
				Double lat=value.lat;
				LatLng p = new LatLng(lat,lon);
				// Markers are labelled i+1 here, so the first point reads 1 whatever its
				// indexPosition is.
				addCustomElementsDemo(p,value.radius,value.poitypeid,i+1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (arrylist.size()>0){
		 // The first row's coordinates are turned from strings back into a LatLng, and the map
		 // centres on it.
		 tempLatLng = LatlngFactory.CreatefromString(arrylist.get(0).get("arealat").toString(), arrylist.get(0).get("arealon").toString());
			if (tempLatLng!=null){
				moveToLocation(tempLatLng);
			}
		}
		// With two or more rows the list panel takes a third of the screen height, so on a 1920 px
		// screen it is 640 px tall; otherwise it wraps its content.
		if (arrylist.size() >= 2) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_fences
					.getLayoutParams();
			params.height = getWindowManager().getDefaultDisplay().getHeight() / 3;
			rl_fences.setLayoutParams(params);
		} else {
			rl_fences
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		adataer = new ListAdataer(this, arrylist);
		lv_fences.setAdapter(adataer);
		// Starts address lookups for the rows that arrived with no address.
		updateAdress();
	}
	/**
	 * Worker thread that posts 0, then calls ObjectList.getEfenceInfo. Result 1 stores the entity
	 * and posts 200; a null bundle or any other result stores an error text and posts 404.
	 */
	private class GetEfenceTask extends Thread {
		private String userAndPwd;
		private String userType;
		private String action;
		private String areaid;
		private String areaTypeId;

		public GetEfenceTask(String userAndPwd, String userType, String action,
				String areaid, String areaTypeId) {
			this.userAndPwd = userAndPwd;
			this.userType = userType;
			this.action = action;
			this.areaid = areaid;
			this.areaTypeId = areaTypeId;
		}

		public void run() {
			mHandler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getEfenceInfo(userAndPwd, userType,
					action, areaid, areaTypeId);
			if (bundle == null) {
				mErrMsg = "网络不给力啊!";
				mHandler.sendEmptyMessage(404);
				return;
			}

			if (bundle.getInt("Result") == 1) {
				mEfenceInfo = (EfenceInfo) bundle.getSerializable("Entity");
				mHandler.sendEmptyMessage(200);
			}else {
				mErrMsg = "网络不给力啊!";
				mHandler.sendEmptyMessage(404);
			}
		}

	}
	/**
	 * 获取二押点列表，直接从缓存中拿 
	 */
	private class GetAllCarListFormCache extends Thread {            
		int formData;

		public GetAllCarListFormCache(int mformData) {
			formData = mformData;
		}

		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(0);
			Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode","","3,4,5",formData);
			if (bundle != null) {
				if (bundle.getInt("Result") == 1) {                                     //从本地获取数据成功
					isGetDataOk = true;
					Message msg = new Message();
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					isGetDataOk = false;
				}
			} else {
				isGetDataOk = false;
			}
			handler.sendEmptyMessage(5);
		}

	}
    /**
	 * 获取二押点列表
	 */
	private class GetErYaPointList extends Thread {            
		int formData;

		public GetErYaPointList(int mformData) {
			formData = mformData;
		}

		@Override
		public void run() {
		MyLogUtil.D("获取二押点数据列表++isGetDataOk+"+isGetDataOk);
		MyLogUtil.D("数据来源  1：从本地获取   2 ：从服务器获取++formData+ "+formData);
			if (!isGetDataOk) {
				handler.sendEmptyMessage(0);
			}

			Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode","","3,4,5",formData);
			if (bundle != null) {
				if (bundle.getInt("Result") == 1) {    //从服务器获取数据成功
					if (!isGetDataOk) {
						Message msg = new Message();
						msg.what = 1;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			} else {
				handler.sendEmptyMessage(4);
			}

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
		if (bdTectviewBits != null && bdTectviewBits.size() > 0) {
			for (Bitmap bitmap : bdTectviewBits) {
				bitmap.recycle();
			}
		}
		mMapView.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * List adapter over the row maps; getItem returns the position itself. It also owns the
	 * handler and worker threads for the bind, unbind and delete actions started from its rows.
	 */
	private class ListAdataer extends BaseAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, Object>> array;
		private CheckBox cbKaiguan;

		public ListAdataer(Context mContext, ArrayList<HashMap<String, Object>> array) {
			this.mContext = mContext;
			this.array = array;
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
		 * Index of the row whose bind, unbind or delete is pending; the adapter's handler reads it
		 * when the result arrives.
		 */
		private int cPosition;

		/**
		 * Reuses row views through ViewHolder tags. Click listeners are set again on every call so
		 * that each one captures the current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.erya_listitem, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_fencetype = (TextView) convertView.findViewById(R.id.tv_fencetype);
				holder.tv_radius = (TextView) convertView.findViewById(R.id.tv_radius);
				holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
				holder.cb_kaiguan = (CheckBox) convertView.findViewById(R.id.cb_kaiguan);
				holder.ll_controll = (RelativeLayout) convertView.findViewById(R.id.ll_controll);
				holder.btn_update = (Button) convertView.findViewById(R.id.btn_update);
				holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
				holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
				holder.shounoTv = (TextView) convertView.findViewById(R.id.shounoTv);
				holder.remarkLayout = convertView.findViewById(R.id.remarkLayout);
				holder.locationLayout = convertView.findViewById(R.id.locationLayout);
				holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String typeName = null;
			boolean kaiguan = true;

			holder.tv_name.setText(array.get(position).get("areaname").toString());
			
			// A non-empty alarmtype shows the enabled label and checks the switch; an empty one
			// shows the disabled label and leaves it unchecked.
			if (!StringUtils.isEmpty(array.get(position).get("alarmtype").toString())) {
				typeName =" "+ getString(R.string.gaoj_er_ok)+" ";
				kaiguan = true;
			} else {
				typeName =" "+ getString(R.string.gaoj_er_not)+" ";
				kaiguan = false;
			}
			if (StringUtils.isEmpty(array.get(position).get("remark").toString())){
                holder.remarkLayout.setVisibility(View.GONE);
			}else{
				holder.remarkLayout.setVisibility(View.VISIBLE);
				holder.remark_tv.setText(array.get(position).get("remark").toString());
			}
			holder.shounoTv.setText(array.get(position).get("indexPosition").toString());
			holder.tv_fencetype.setText(typeName);
			holder.tv_radius.setText(array.get(position).get("radius").toString()+ getString(R.string.mi));
			String adress = array.get(position).get("address").toString();
			// Rows with no address show a placeholder until AsyncGetLocationDesc stores a result
			// and refreshes the list.
			holder.tv_adress.setText(TextUtils.isEmpty(adress)?"正在解析地址...":adress);

			holder.cb_kaiguan.setChecked(kaiguan);
			holder.cb_kaiguan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isBanDing((CheckBox) v, array.get(position).get("areaid").toString(), position);
				}
			});

			holder.btn_update.setTag(array.get(position));
			// Opens the shared popup for this row and fills in its name, radius and alarm type.
			// cListPosition records the row that the OK button will save.
			holder.btn_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, Object> itemData = (HashMap<String, Object>) v.getTag();
					cListPosition = position;
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					et_wlname.setText(array.get(position).get("areaname").toString());
					try {
						int radius = Integer.parseInt(array.get(position).get("radius").toString());
						// The bar is set from the radius with integer division, so 275 gives
						// progress 5. For PolygonType "3" or "4" it is then disabled.
						sb_radius.setProgress(radius / 50);
						LookTwoPointsActivity.this.radius = radius;
						tv_banjing.setText(array.get(position).get("radius").toString());
						// PolygonType holds the bean's poitypeid string, so types "3" and "4" lock
						// the radius bar.
						if (itemData.get("PolygonType").equals("3")
								|| itemData.get("PolygonType").equals("4")) {
							sb_radius.setEnabled(false);
						} else {
							sb_radius.setEnabled(true);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Alarm type "0" selects 0, "2" selects 2, and any other value falls back to
					// 1.
					if (array.get(position).get("alarmtype").toString().equals("0")) {
						alarmType = 0;
						btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
						btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
						btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
					} else if (array.get(position).get("alarmtype").toString()
							.equals("2")) {
						alarmType = 2;
						btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
						btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
						btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
					} else {
						alarmType = 1;
						btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
						btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
						btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
					}
				}
			});
			// Records the row and starts DeleteFence with its areaid; adapter handler case 5
			// removes the row if the server reports success.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cPosition = position;
					deleteFence = new DeleteFence(userType,
							array.get(position).get("areaid").toString());
					deleteFence.start();
				}
			});

			holder.btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


				}
			});
			return convertView;
		}
		/**
		 * The click has already toggled the checkbox when this runs, so isChecked gives the new
		 * state. In both dialogs the negative button flips the box back.
		 */
		private void isBanDing(final CheckBox v, String areaid,
				final int position) {
			boolean isOpen = v.isChecked();
			cPosition = position;
			if (isOpen) {

				String message = getString(R.string.wlopenmessage);
				new AlertDialog.Builder(mContext).setTitle(message).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(getString(R.string.qx), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						v.setChecked(!v.isChecked());
					}
				}).create().show();
			} else {
				// The value that adapter handler case 1 writes into the row's alarmtype when its
				// result is not "1".
				arlamType = 3;
				String message = getString(R.string.wlclosemessage);
				new AlertDialog.Builder(mContext).setTitle(getString(R.string.ts))
						.setMessage(message)
						.setPositiveButton(getString(R.string.qd), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
						.setNegativeButton(getString(R.string.qx), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										v.setChecked(!v.isChecked());
									}
								}).create().show();

			}

		}

		BindFence bindFence;
		private int arlamType;
		DeleteFence deleteFence;
		JCBindFence jcBindFence;

		/**
		 * The even messages 0, 2 and 4 open a cancellable ProgressDialog for bind, unbind and
		 * delete. The odd messages 1, 3 and 5 dismiss it and apply the bundle. One dialog field is
		 * shared, so overlapping actions replace each other's dialog.
		 */
		private Handler mHandler = new Handler() {
			ProgressDialog progressDialog;

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog = ProgressDialog.show(
							LookTwoPointsActivity.this, "",
							getString(R.string.binding), true, true);
					progressDialog.show();
					break;
				case 1:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Bundle bundle1 = msg.getData();
					if (bundle1.getString("Result").equals("1")) {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(!cbKaiguan.isChecked());
						}
						Toast.makeText(LookTwoPointsActivity.this,bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
					} else {
						arrylist.get(cPosition).put("alarmtype", arlamType);
						adataer.notifyDataSetChanged();

						Toast.makeText(LookTwoPointsActivity.this, bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					progressDialog = ProgressDialog.show(
							LookTwoPointsActivity.this, "",
							getString(R.string.unbind), true, true);
					progressDialog.show();
					break;
				case 3:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Bundle bundl2 = msg.getData();
					
					if (bundl2.getString("Result").equals("1")) {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(!cbKaiguan.isChecked());
						}
						Toast.makeText(LookTwoPointsActivity.this,bundl2.getString("Reason"), Toast.LENGTH_SHORT).show();

					} else {
						arrylist.get(cPosition).put("alarmtype", 3);
						adataer.notifyDataSetChanged();
						Toast.makeText(LookTwoPointsActivity.this,
								bundl2.getString("Reason"),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 4: // 弹出窗口

					progressDialog = ProgressDialog.show(
							LookTwoPointsActivity.this, "",
							getString(R.string.zzscwl), true, true);
					progressDialog.show();
					break;
				case 5:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Bundle bundl3 = msg.getData();
					if (bundl3.getString("Result").equals("1")) {
						// The size check skips removal when the row index no longer exists.
						// Removing the same index from both lists keeps rows and beans aligned
						// before the map is redrawn.
						if (arrylist.size() > cPosition) {
							arrylist.remove(cPosition);
							erYaPointBeansList.remove(cPosition);
							adataer.notifyDataSetChanged();
							redrawPoints();
						}

						Toast.makeText(LookTwoPointsActivity.this,
								bundl3.getString("Reason"),
								Toast.LENGTH_SHORT).show();

					} else {
						if (cbKaiguan != null) {
							cbKaiguan.setChecked(!cbKaiguan.isChecked());
						}
						Toast.makeText(LookTwoPointsActivity.this,
								bundl3.getString("Reason"),
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			};
		};

		/**
		 * 绑定围栏
		 * 
		 * */
		private class BindFence extends Thread {
			String logintype;
			String objectid;
			String areaid;
			String alarmtype;
		
			public BindFence(String logintype, String objectid, String areaid,
					String alarmtype) {
				this.logintype = logintype;
				this.objectid = objectid;
				this.areaid = areaid;
				this.alarmtype = alarmtype;
			}

			public void run() {
				mHandler.sendEmptyMessage(0);
				Bundle bundle = ObjectList.bindingV4(logintype,
						objectid, areaid, alarmtype);
				Message msg = new Message();
				msg.what = 1;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * 解绑围栏
		 * 
		 * */
		private class JCBindFence extends Thread {
			String logintype;
			String objectid;
			String areaid;

			public JCBindFence(String logintype, String objectid, String areaid) {
				this.logintype = logintype;
				this.objectid = objectid;
				this.areaid = areaid;
			}

			public void run() {
				mHandler.sendEmptyMessage(2);
				Bundle bundle = ObjectList.jiechuBindingV4(logintype,
						objectid, areaid);
				Message msg = new Message();
				msg.what = 3;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * 删除围栏
		 * 
		 * */
		private class DeleteFence extends Thread {
			String logintype;
			String areaid;

			public DeleteFence(String logintype, String areaid) {
				this.logintype = logintype;
				this.areaid = areaid;
			}

			public void run() {
				mHandler.sendEmptyMessage(4);
				Bundle bundle = ObjectList.deleteFenceV4(logintype, areaid);
				Message msg = new Message();
				msg.what = 5;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
		public class ViewHolder {
			public TextView tv_name;               //名称
			public TextView shounoTv;    //二押点序号     
			public TextView tv_fencetype;   //类型 
			public TextView remark_tv;       //备注
			public TextView tv_radius;       //半径
			public TextView tv_adress;     //地址
			public CheckBox cb_kaiguan;
			public RelativeLayout ll_controll;
			public Button btn_update;
			public Button btn_cancel;
			public Button btn_delete;
			public View  remarkLayout;
			public View  locationLayout;
		}
	}
    
	/**
	 * Starts one lookup for each row whose address is null or empty, passing that row's map. With
	 * five rows of which two are empty, two tasks run. The cast requires address values to be
	 * Strings.
	 */
	public void updateAdress() {
		for (int index = 0; index < arrylist.size(); index++) {
			String adress = (String) arrylist.get(index).get("address");
			if (TextUtils.isEmpty(adress)) {
				AsyncGetLocationDesc asyncGetLocationDesc = new AsyncGetLocationDesc();
				asyncGetLocationDesc.row = arrylist.get(index);
				asyncGetLocationDesc.execute(index);
			}
		}
	}

	/**
	 * Looks up an address from a row's coordinates in the background and then writes it into that
	 * row on the main thread.
	 */
	public class AsyncGetLocationDesc extends AsyncTask<Integer, Void, Void> {
	     private int index;
	     private String adress;
	     private HashMap<String, Object> row;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... arg0) {
			index=arg0[0];
			String lat="";
			String lng="";
			// The row was taken when the lookup was queued, so a deleted or reloaded row does not
			// shift the result onto another one.
			if (row != null) {
				lat = row.get("arealat").toString();
				lng = row.get("arealon").toString();
			}
			if (!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
				adress= GetAdressFromLatLon.getAdressFromLonLat(lng, lat);;
			}else{
				// A single space counts as non-empty for TextUtils.isEmpty. A row with no
				// coordinates therefore drops the placeholder and is not queued again by later
				// updateAdress calls.
				adress=" ";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the row update and the adapter refresh happen where the
			// list reads them.
			row.put("address",adress);
			adataer.notifyDataSetChanged();
		}
		
		
	}

	/**
	 * Pushes each location fix into the map's my-location layer with its accuracy and direction.
	 * It also stores the position in the static field and in PosOnlineApp; a null fix is ignored.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(location.getDirection()).latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.build();
				mBaiduMap.setMyLocationData(locData);
				mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				PosOnlineApp.mMylocLatLngApp = mMylocLatLng;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
