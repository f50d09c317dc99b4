/*
 * Shows every tracked vehicle of one city on a Baidu map, clustering nearby vehicles into numbered
 * markers at low zoom levels and pinning each vehicle on its own at higher ones. Once the map
 * reports it has loaded, a worker thread fetches the city list into the static
 * objectDataMarkerBeansFenBuTemp and signals mUpdateHanlder. That handler clears the map and,
 * through AllMarkersThread, calls addAllMarkersToMapByLatlng, which fits the camera to the
 * vehicles and then calls followZoomToCluster. Each later camera change, map tap or zoom-button
 * press re-runs followZoomToCluster on the same static list. Marker taps either open a list window
 * for small clusters, zoom in on large ones, or hand a single vehicle id through the "user"
 * preferences to LocationServiceSingleActivity.
 */
package com.prilalio.chedaibao.baidu.daibao.city;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.CommonAdapterBean;
import com.prilalio.chedaibao.baidu.bean.SearchRecordHistory;
import com.prilalio.chedaibao.baidu.bean.ViewHolder;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.CarListActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseLoadingActivity;
import com.prilalio.chedaibao.baidu.ui.OnLoginActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.ui.SheBeiInfoMainActivity;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.MapOffset;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PareseJsonResponseUtil;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.chedaibao.baidu.widget.MultiDirectionSlidingDrawer;
import com.prilalio.chedaibao.db.SRDBPrefHistory;
import com.prilalio.markColection.ClusterDevice;
import com.prilalio.markColection.ClusterMap;
import com.prilalio.markColection.Constant;
import com.prilalio.markColection.MapUtils;
import com.prilalio.markColection.MyTaskParams;
import com.prilalio.markColection.ObjectDataMarkerBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市下的车辆分布（聚合）地图页面
 */
public class CityAllLocationServiceCalsulateActivity extends MGBaseLoadingActivity implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMyLocationClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener,
		BaiduMap.OnMapLoadedCallback {

	/**
	 * Request code checked in onActivityResult; a result code of 1 with a non-empty POINAME shows
	 * the loading dialog and sets isMyLoaction to true.
	 */
	public static final int REQUSTCARZBSS = 3;
	/**
	 * Request code used when iv_liebiao starts CarListActivity; its branch in onActivityResult has
	 * no body.
	 */
	private static final int SHOUYE = 2;
	public static File file;
	/**
	 * Set to the newest instance in onCreate and never cleared here, so it keeps pointing at the
	 * last created activity.
	 */
	public static CityAllLocationServiceCalsulateActivity instance;
	/**
	 * Static latitude and longitude read by the walking branch of mbdhclick to look up an end
	 * address through Network.getAddressByLatLngDB.
	 */
	public static double mLat;
	public static double mLon;
	/**
	 * Written by MyLocationListenner on every fix; it stays null until the first fix, and
	 * navigation and showMyLocationView both read it.
	 */
	public static LatLng mMylocLatLng;
	/**
	 * 当前车辆
	 */
	public static ObjectData mObject;
	/**
	 * Mirrors the "USE_SATELLITE" preference each time setupViews or onResume applies the map
	 * type.
	 */
	public static boolean mSatellite;
	/**
	 * Static context set in onCreate; the static toast handler, adapters and listeners all use it,
	 * so it refers to the most recently created instance.
	 */
	private static Context myContect;
	public static int sdkVersion;
	public static boolean show_iv_return_shouye;
	/**
	 * Set in onCreate to true when either the mobile or the Wi-Fi network reports connected or
	 * connecting, false otherwise.
	 */
	public static boolean isNetWorkZhengChang = true;
	private static final String TAG = CityAllLocationServiceCalsulateActivity.class.getName();
	public static PareseJsonResponseUtil mPareseJsonResponseUtil = new PareseJsonResponseUtil();
	public static String CarID = "";
	/**
	 * 手机屏幕规格
	 */
	public static int METRICS_WIDTH = 0;
	/**
	 * Filled in onCreate from the default display's metrics, after findViews and setupViews have
	 * run.
	 */
	public static int METRICS_HEIGHT = 0;
	public static String current_version = "";
	/**
	 * 设备列表图标
	 */
	public static int[][] mCarIcon = new int[11][4];
	/**
	 * Indexed by updateCarMarkByDirect: 0 when transType is 0, 3 when an alarm is set, 1 when
	 * speed is above zero, 2 otherwise.
	 */
	public static int[] myCarIcon = new int[] { R.drawable.w_car_icon0, R.drawable.w_car_icon, R.drawable.w_car_icon2,
			R.drawable.w_car_icon3 };
	/**
	 * True from onCreate until onDestroy, so other code can tell whether this page is alive.
	 */
	public static boolean isMainTiaoru = false;
	/**
	 * Set in findViews: false when the "UserNamePwd" preferences hold usertype "2", which also
	 * hides the list button.
	 */
	public static boolean isUserType = true;
	public static boolean isLoadMessage = false;
	public static boolean isShare = false;
	/**
	 * 城市下所有车辆的集合
	 */
	public static ArrayList<ObjectDataMarkerBean> objectDataMarkerBeansFenBuTemp = new ArrayList<ObjectDataMarkerBean>();

	/**
	 * Holds the text for the next toast; showToast writes it before sending the message, so if two
	 * calls land before the handler runs, both toasts show the later text.
	 */
	private static String mToastString = "";
	/**
	 * Lets showToast be called from any code, including static code, and have the toast built by
	 * this handler with myContect.
	 */
	private static Handler mShowToastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(myContect, mToastString, Toast.LENGTH_SHORT).show();
		};
	};

	private String URL;
	public PosOnlineApp app;
	/**
	 * Set whenever showInfoToWindow starts an address lookup and cleared again in that task's
	 * onPostExecute.
	 */
	public AsyncGetLocationDesc asyncGetLocationDesc;
	/**
	 * 告警消息数字背景
	 */
	private Bitmap bmMsgNum;
	/**
	 * Wired to zoomOut, which raises the zoom level by one; refreshZoomButtonStatus disables it at
	 * maxZoomLevel.
	 */
	private Button btn_fangda;
	/**
	 * Wired to zoomIn, which lowers the zoom level by one; refreshZoomButtonStatus disables it at
	 * minZoomLevel.
	 */
	private Button btn_suoxiao;
	/**
	 * 底部对话框
	 */
	Dialog bundler;
	/**
	 * Lists the devices of a tapped cluster inside calculationView, which is shown as an
	 * InfoWindow anchored to the cluster.
	 */
	private ListView calculationListView;
	private View calculationView;
	private View calculation_dingwei_top;
	public TextView car_location;
	public TextView car_meliage_info;
	public TextView car_name;
	public TextView car_speed_info;
	public TextView car_times;
	private MultiDirectionSlidingDrawer drawer;
	private EditText edit_input_key;
	private GetAllDeviceThread getAllDeviceThread;
	int height;
	private ListView history_search_list;
	Intent intent;
	/**
	 * Set by GetAllCarListFormCache; GetAllDeviceThread shows its loading message only when this
	 * is still false.
	 */
	private boolean isGetDataOk;
	public ImageView iv_gps;
	public ImageView iv_gsm;
	/**
	 * 列表
	 */
	private ImageView iv_liebiao;
	private ImageView iv_lukuang;
	/**
	 * 地图控制图标
	 */
	private ImageView iv_mapClear;
	private ImageView iv_mapControll;
	/**
	 * 百度定位按钮
	 */
	private ImageView iv_myloaction;
	private ImageView iv_pingmian;
	public ImageView iv_power;
	public ImageView iv_shebeiinfo;
	private ImageView iv_weixingtu;
	private LinearLayout ll_3dtu;
	private LinearLayout ll_pingmian;
	private LinearLayout ll_weixing;
	private View ly_show_keywords;
	private View ly_show_search;
	/**
	 * Adapter bound to deviceStateList when initPopViewForCalculation runs; onMarkerClick later
	 * swaps its data with setDataList rather than rebuilding it.
	 */
	private CommonAdapterBean<ObjectDataMarkerBean> mAdapter;
	private CommonAdapterBean<ObjectDataMarkerBean> mAdapterHistory;
	public BaiduMap mBaiduMap;
	private Bitmap mCarBitmap;
	/**
	 * Created on the first call to addCustomElementsDemo and then reused, only moved and resized.
	 */
	Circle mCarCirle;
	private TextView mCarInfoTv;
	public InfoWindow mCarInfoview;
	public Marker mCarMarker;
	private String mCity;
	/**
	 * Built in onCreate after initMapView so it receives a live MapView and BaiduMap, with
	 * mGridSize as the grid size.
	 */
	private ClusterMap mClusterMap;
	private DoubleClickExitHelper mDoubleClickExitHelper;
	private String mHoldID;
	Polyline mLine;
	LocationClient mLocClient;
	public MapView mMapView;
	private Resources mResources;
	private SharedPreferences.Editor mSetEditor;
	public UiSettings mUiSettings;
	private String mUserHoldId;
	private String mUserObjectId;
	private String mUserToken;
	private String mUserType;
	private boolean markerIsShow;
	/**
	 * 用于判断当前水平下的缩放按钮是否需要设置禁用或者启用
	 */
	private int maxZoomLevel;
	private MGProgressDialog mgProgressDialog;
	private int minZoomLevel;
	private View monitor_history_search;
	private Thread mthread;
	private InfoWindow myLoactionInfoWindow;
	public ProgressBar my_progressBar;
	/**
	 * 地图自定义弹出窗口
	 */
	public View myposView;
	/**
	 * Last vehicle resolved from a tapped marker's title, or the first vehicle of the list that
	 * addAllMarkersToMapByLatlng last placed.
	 */
	private ObjectDataMarkerBean objectDataTemp;
	/**
	 * Passed as the "mObjectToShe" extra when the click listener opens SheBeiInfoMainActivity.
	 */
	private ObjectData objectDataTempMarker;
	public ProgressDialog poiDialog;
	private PopupWindow pop;
	public View popViewDevice;
	private View popview;
	private ProgressBar progressbar;
	/**
	 * 左上角标题相关
	 */
	public String provinceName;
	public String provinceNameTitle;
	public double rLat;
	public double rLon;
	private View rl_dingwei_root_view;
	private RelativeLayout rl_weilan;
	private SharedPreferences setSpreferences;
	private ImageView siv_3dtu;
	private SharedPreferences sp;
	private View tab2_top_menu;
	/**
	 * 上一次查询地址时的坐标
	 */
	public double tempLat;
	/**
	 * Compared with rLon and rLat in showInfoToWindow so an address is fetched again only when the
	 * coordinates change.
	 */
	public double tempLon;
	public TextView tv_gps;
	private TextView tv_mi;
	private TextView tv_nodate;
	TextView tv_pop_content;
	private UpdateLocationThread1 updateLocationThread1;
	UpdateLocationThread2 updateLocationThread2;
	private String version;
	int width;
	/**
	 * 聚合点中包含的设备集合
	 */
	private ArrayList<ObjectDataMarkerBean> deviceStateList = new ArrayList<ObjectDataMarkerBean>();
	/**
	 * Request code used for both ways of opening LocationServiceSingleActivity: a list row and a
	 * single-device marker.
	 */
	private int FLAG_TO_LOCATIONSERVICECALSULATEMONITORACTIVITY = 1000;
	/**
	 * Search results backing mAdapterHistory; beforeTextChanged empties it and afterTextChanged
	 * refills it, so each keystroke rebuilds the result set from scratch.
	 */
	private ArrayList<ObjectDataMarkerBean> deviceStateListHistory = new ArrayList<ObjectDataMarkerBean>();
	/**
	 * Beans rebuilt by updateSearchRecordLis from stored search history; each one carries only an
	 * object id.
	 */
	private List<ObjectDataMarkerBean> markerBeansDB = new ArrayList<ObjectDataMarkerBean>();
	/**
	 * 默认是定位模式
	 */
	public boolean isMyLoaction = true;
	private String yjbonum = "";
	/**
	 * 当前地图显示的放大等级
	 */
	private int currentZoom = 18;
	/**
	 * 是否开启3D图
	 */
	private boolean is3Dtu = false;
	private boolean isUserPwdHeFa = false;
	String[] csbj = { "60", "70", "80", "90", "100", "110", "120" };
	/**
	 * 大于该级别时不做聚合处理
	 */
	private Integer mMaxZoom = 13;
	/**
	 * Passed to ClusterMap in onCreate as its grid size.
	 */
	private Integer mGridSize = 90;
	/**
	 * Message 2 of mUpdateHanlder resets this list so it holds only mObject.
	 */
	private ArrayList<ObjectData> objectDatas = new ArrayList<ObjectData>();
	/**
	 * 是否由点击放大、缩小按钮引起的地图级别变化
	 */
	private boolean isToChangeZoomLevel = false;
	/**
	 * Collects every rotated bitmap built by updateCarMarkByDirect so that onDestroy can recycle
	 * any that are not already recycled.
	 */
	private ArrayList<Bitmap> mDirty = new ArrayList<Bitmap>();
	/**
	 * 每个Marker的标题为对应设备的id
	 */
	private HashMap<String, Marker> mMarkersMap = new HashMap<String, Marker>();
	/**
	 * Every marker added to the map goes in here. clearAllMarkers removes them from the map but
	 * leaves the list; only addAllMarkersToMapByLatlng empties it.
	 */
	private ArrayList<Marker> mMarkersList = new ArrayList<Marker>();
	/**
	 * Device id to bean; onMarkerClick looks up the tapped marker's title here and does nothing
	 * when the map is empty.
	 */
	private HashMap<String, ObjectDataMarkerBean> objectDataHashMap = new HashMap<String, ObjectDataMarkerBean>();
	private Marker markerTemp = null;
	/**
	 * Bitmaps recycled in onDestroy.
	 */
	private List<Bitmap> bdTectviewBits = new ArrayList<Bitmap>();

	/**
	 * Message 2 reads the "Result" string, and its "0" branch has no body.
	 */
	private Handler taHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.getData().getString("Result").equals("0")) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Toggled by iv_lukuang; the traffic layer and the button background follow it.
	 */
	private boolean isTrafficEnabled = false;

	/**
	 * Shared by the back button, list, traffic, both zoom buttons, the search bar and the 3D
	 * button; it dispatches on the view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_btn_left_btn:
				finish();
				break;
			case R.id.iv_liebiao:
				// Reuses the intent created in onCreate and passes mUserHoldId as the hold id that
				// was last selected.
				intent.setClass(CityAllLocationServiceCalsulateActivity.this, CarListActivity.class);
				intent.putExtra("isFromLocationService", false);
				intent.putExtra("lastSelectedHoldId", mUserHoldId);
				startActivityForResult(intent, SHOUYE);
				break;
			case R.id.iv_lukuang:
				isTrafficEnabled = !isTrafficEnabled;
				mBaiduMap.setTrafficEnabled(isTrafficEnabled);
				if (isTrafficEnabled) {
					iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_open);
				} else {
					iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_close);
				}
				break;
			case R.id.btn_fangda:
				// MapUtils.isFastDoubleClick throttles repeated presses. The flag tells
				// onMapStatusChangeFinish that the change came from a button, so it re-clusters
				// without applying its own throttle.
				if (!MapUtils.isFastDoubleClick(MapUtils.ThreeTIMEMILLIS)) {
					isToChangeZoomLevel = true;
					Log.v("MapUtils", "点击时间差###    j结果是  ########333333333333333");
					// zoomOut adds one to the current level, so this button moves the camera
					// closer.
					zoomOut();
				}
				break;
			case R.id.btn_suoxiao:
				if (!MapUtils.isFastDoubleClick(MapUtils.ThreeTIMEMILLIS)) {
					isToChangeZoomLevel = true;
					Log.v("MapUtils", "点击时间差###    j结果是  ########22222222222222");
					// zoomIn subtracts one from the current level, so this button moves the camera
					// out.
					zoomIn();
				}
				break;
			case R.id.ly_show_search:
				// setText fires the TextWatcher first, and for empty text it shows ly_show_search
				// and hides the keyword panel; the visibility lines below must run after it to
				// reopen the panel.
				edit_input_key.setText("");
				tv_nodate.setVisibility(View.GONE);
				ly_show_search.setVisibility(View.GONE);
				ly_show_keywords.setVisibility(View.VISIBLE);
				monitor_history_search.setVisibility(View.VISIBLE);
				SoftInputUtils.requestFocus(myContect, edit_input_key);
				break;
			case R.id.siv_3dtu:
				set3DMap();
				pop.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新界面
	 */
	private Handler mUpdateHanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mCarInfoTv.setText(String.format(getStringById(R.string.glxs), mObject.mObjectName, mObject.mGPSTime,
						mObject.mSpeed));

				// Overwrites mObject.mGPSFlag in place: a flag containing "30" becomes the literal
				// "[GPS]", anything else becomes the jz string, and the raw value is not kept.
				if (mObject.mGPSFlag.contains("30")) {
					mObject.mGPSFlag = "[GPS]";
				} else {
					mObject.mGPSFlag = getStringById(R.string.jz);
				}

				// Inflates popViewDevice and calculationView again and binds a new adapter to
				// deviceStateList.
				initPopViewForCalculation();
			} else if (msg.what == 1) {

			} else if (msg.what == 2) {
				objectDatas.clear();
				objectDatas.add(mObject);
			} else if (msg.what == 3) {
				// Clears every overlay, including the defence circle and line, then rebuilds
				// markers through AllMarkersThread. With no devices the map keeps what it had.
				if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
					if (mBaiduMap != null)
						mBaiduMap.clear();

					// Hands over the static list; AllMarkersThread copies it at construction, so a
					// later replacement of the list does not change this rebuild.
					new AllMarkersThread(objectDataMarkerBeansFenBuTemp).start();
				}

				mMapView.invalidate();
			}
		};
	};

	/**
	 * The dialog lives in the handler, so only the message that showed it can dismiss it. Messages
	 * 1, 3 and 5 each show a new dialog without closing one that is already open.
	 */
	private Handler mHandler = new Handler() {
		ProgressDialog progressDialog;

		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 1:
				progressDialog = ProgressDialog.show(CityAllLocationServiceCalsulateActivity.this,
						getResources().getString(R.string.qsh), getResources().getString(R.string.zzhqmbsj), false, true);
				progressDialog.setCanceledOnTouchOutside(false);
				break;
			case 3:
				progressDialog = ProgressDialog.show(CityAllLocationServiceCalsulateActivity.this, "",
						getResources().getString(R.string.zzsz), false, true);
				progressDialog.setCanceledOnTouchOutside(true);
				break;
			case 4:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Shows the reason only when the result is "0"; any other result just closes the
				// dialog.
				if (bundle.getString("Result").equals("0")) {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, bundle.getString("Reason"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				progressDialog = ProgressDialog.show(CityAllLocationServiceCalsulateActivity.this, "",
						getResources().getString(R.string.zzcf), false, true);
				progressDialog.setCanceledOnTouchOutside(true);
				break;
			case 6:
				// The "size" string is shown as a percentage in the open dialog, for example "45"
				// gives "…(45%)".
				String loadFileSize = bundle.getString("size");
				if (progressDialog != null) {
					progressDialog.setMessage(getString(R.string.zzxzxb) + "(" + loadFileSize + "%)");
				}
				break;
			case 9:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 12:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Bundle aaBundle = msg.getData();
				// Any result other than "1" is treated as failure and its reason is toasted
				// through the static showToast.
				if (!aaBundle.getString("Result").equals("1")) {
					showToast(aaBundle.getString("Reason"));
				}
				break;
			case 13:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Bundle jtBundle = msg.getData();
				if (!jtBundle.getString("Result").equals("1")) {
					showToast(jtBundle.getString("Reason"));
				}
				break;
			case 17:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * At most six fraction digits with no trailing zeros: 116.3974283 formats as "116.397428" and
	 * 31.2 as "31.2".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.######");

	private String newPos = "";

	/**
	 * Drives mgProgressDialog from any thread. 0, 6, 111 and 112 show it with different texts, 1
	 * and 7 close it, 78 closes it with a not-found toast, and 79 closes it and starts the network
	 * fetch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// mgProgressDialog is created in onCreate before any message can arrive, so this
				// case and cases 6, 111 and 112 do not check it for null.
				mgProgressDialog.setMessage(getText(R.string.szz).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			case 2:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// A "monitorBoor" value of "1" counts as success and starts UpdateLocationThread1;
				// anything else toasts "Reason".
				if (bundle.getString("monitorBoor").equals("1")) {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.zlxfcg),
							Toast.LENGTH_SHORT).show();
					updateLocationThread1 = new UpdateLocationThread1();
					updateLocationThread1.start();
				} else {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:
				// 布防/撤防结果返回
				Bundle bundles = msg.getData();
				// Same pattern for the "defense" key: "1" toasts success and refreshes through
				// UpdateLocationThread1, anything else toasts "Reason".
				if (bundles.getString("defense").equals("1")) {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT)
							.show();
					updateLocationThread1 = new UpdateLocationThread1();
					updateLocationThread1.start();
				} else {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, bundles.getString("Reason"), Toast.LENGTH_SHORT)
							.show();
				}
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			case 4:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
				updateLocationThread1 = new UpdateLocationThread1();
				updateLocationThread1.start();
				break;
			case 6:
				mgProgressDialog.setMessage(getText(R.string.jzz).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 7:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				break;
			case 8:
				// 用户名和密码不匹配
				Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.userpwdhefa), Toast.LENGTH_SHORT).show();
				break;
			case 10:
				showToast(R.string.wnhqdclinfo);
				break;
			case 78:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				Toast.makeText(myContect, "很抱歉，没有找到相关信息", Toast.LENGTH_LONG).show();
				break;
			case 79:
				if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
					mgProgressDialog.dismiss();
				}
				// Sent when the cache fetch ends, whether or not it succeeded, so a second fetch
				// with formData 2 always follows the first one with formData 1.
				new GetAllDeviceThread(2).start();
				break;
			case 111:
				mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			case 112:
				mgProgressDialog.setMessage(getText(R.string.map_loading).toString());
				if (!mgProgressDialog.isShowing()) {
					mgProgressDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 导航方式选择
	 */
	View.OnClickListener mbdhclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jiache:
				// Starts from mMylocLatLng, which is null until the first location fix, and ends
				// at mObject's coordinates.
				startNavi(myContect, mMylocLatLng, LatlngFactory.CreatefromString(mObject.mLat, mObject.mLon));
				if (bundler != null) {
					bundler.dismiss();
				}
				break;
			case R.id.btn_buxing:
				poiDialog = ProgressDialog.show(CityAllLocationServiceCalsulateActivity.this, null,
						getString(R.string.zzghlx), true, true);
				poiDialog.setCanceledOnTouchOutside(true);
				String startAddress = mCity;
				// The end address is looked up from the static mLat and mLon, not from mObject.
				String endAddress = Network.getAddressByLatLngDB(mLat, mLon);
				// Either address being empty produces the failure toast; the progress dialog shown
				// above stays open in both cases.
				if ("".equals(startAddress) || "".equals(endAddress)) {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.lxghsb),
							Toast.LENGTH_SHORT).show();
				}
				if (bundler != null) {
					bundler.dismiss();
				}
				break;
			case R.id.btn_gongjiao:
				poiDialog = ProgressDialog.show(CityAllLocationServiceCalsulateActivity.this, null,
						getString(R.string.zzghlx), true, true);
				poiDialog.setCanceledOnTouchOutside(true);
				String address = mCity;
				if ("".equals(address)) {
					Toast.makeText(CityAllLocationServiceCalsulateActivity.this, getString(R.string.lxghsb),
							Toast.LENGTH_SHORT).show();
				}
				if (bundler != null) {
					bundler.dismiss();
				}
				break;
			case R.id.btn_baidudaohang:
				if (bundler != null) {
					bundler.dismiss();
				}
				break;
			case R.id.btn_quxiao:
				if (bundler != null) {
					bundler.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registered with the location client in initLocationClient.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	// 是否手动触发请求定位
	boolean isRequest = false;
	// 是否首次定位
	boolean isFirstLoc = true;
	boolean isLocationClientStop = false;
	public boolean isMyLocationShow = false;

	private boolean isMoveOK = true;
	public String newPosMarker = "";
	/**
	 * 单个设备详情页面
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(myContect, SheBeiInfoMainActivity.class);
			intent.putExtra("mObjectToShe", objectDataTempMarker);
			myContect.startActivity(intent);
		}
	};

	/**
	 * Rebuilt for every marker in addAllMarkersToMapByLatlng, always from tempBitmap.
	 */
	private BitmapDescriptor btimapDes = null;
	/**
	 * 车辆标记的背景图片
	 */
	private Bitmap tempBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: initData needs myContect, the layout must be set before
		// initMapView finds views, ClusterMap needs the map, and setupViews needs the views from
		// findViews.
		super.onCreate(savedInstanceState);
		myContect = this;
		isMainTiaoru = true;

		// Must exist before the first message reaches handler, since several of its cases use the
		// dialog without a null check.
		mgProgressDialog = new MGProgressDialog(myContect);

		/**
		 * 初始化数据
		 */
		initData(savedInstanceState);

		/**
		 * 判断网络是否正常
		 */
		boolean is3G = false;
		// Treats the network as usable when the mobile or the Wi-Fi connection is connected or
		// still connecting; either one is enough.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aMobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo aWifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((aMobNetInfo != null) && (aMobNetInfo.isConnectedOrConnecting())) {
			is3G = true;
		}

		if ((aWifiNetInfo != null) && (aWifiNetInfo.isConnectedOrConnecting())) {
			is3G = true;
		}

		this.mResources = getResources();

		/**
		 * 初始化图片
		 */
		tempBitmap = BitmapFactory.decodeResource(mResources, R.drawable.calcu_icon);

		isNetWorkZhengChang = is3G;

		// Cast of the Application object; the app's class is expected to be PosOnlineApp.
		app = (PosOnlineApp) getApplication();

		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		// The "set" file holds the map-type preference that setupViews, onResume and the map-mode
		// buttons read and write.
		setSpreferences = getSharedPreferences("set", MODE_PRIVATE);
		mSetEditor = setSpreferences.edit();

		instance = this;
		this.sp = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE);
		intent = new Intent();
		// Must come before initMapView, which looks up the map view in this layout.
		setContentView(R.layout.activity_calculation_dingwei);

		/**
		 * 初始化MAPView
		 */
		initMapView();
		/**
		 * 初始化我的位置的对话框
		 */
		initMyLocationView();

		// After a restart the ids come from the saved bundle; on a fresh start they come from the
		// "user" preferences.
		if (savedInstanceState != null) {
			mUserToken = savedInstanceState.getString("mUserToken", "");
			mUserHoldId = savedInstanceState.getString("mUserHoldId", "");
			mUserObjectId = savedInstanceState.getString("mUserObjectId", "");
		} else {
			SharedPreferences userSp = getSharedPreferences("user", MODE_PRIVATE);
			mUserHoldId = userSp.getString("USERHOLDID", "");
			mUserToken = userSp.getString("userToken", "");
			mUserObjectId = userSp.getString("mUserObjectId", "");
		}

		mClusterMap = new ClusterMap(this, mMapView, mBaiduMap, mGridSize);

		// Needs myContect and deviceStateList, both set before this point.
		initPopViewForCalculation();

		bmMsgNum = BitmapFactory.decodeResource(getResources(), R.drawable.shuzi_bg);// 告警消息设置数字背景

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Parses the legacy string form of the SDK level, for example "19" becomes 19.
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);

		/**
		 * 初始化控件
		 */
		findViews();
		/**
		 * setup views
		 */
		setupViews();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		METRICS_WIDTH = metric.widthPixels;
		METRICS_HEIGHT = metric.heightPixels;
		/**
		 * 设置百度地图视图从而控制缩放的Btn按钮
		 */
		setMapView(mMapView);

		/**
		 * 设置百度的定位
		 */
		initLocationClient();

		// This local reads the "user" file. The field sp, used by findViews, points at
		// "UserNamePwd".
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Users with no stored type default to "1"; onDestroy uses this value to pick the key
		// under which the current object id is saved.
		mUserType = sp.getString("usertype", "1");

		// mObject is reset on every creation, so the check below always runs and builds a fresh
		// ObjectData.
		mObject = null;
		/**
		 * 初始化数据
		 */
		if (mObject == null) {
			mObject = new ObjectData();
			SharedPreferences.Editor editor = sp.edit();

			// Uses "cobjectid" when present; otherwise falls back to "mUserObjectId" and writes it
			// back as "cobjectid", so the next start takes the first path.
			final String userLastObjectId = sp.getString("cobjectid", "");
			Log.d("userLastObjectId", userLastObjectId);
			if (userLastObjectId.equals("")) {
				String mUserObjectIdYes = sp.getString("mUserObjectId", "");
				mObject.mObjectID = mUserObjectIdYes;
				Log.d("mUserObjectIdYes", mUserObjectIdYes);

				editor.putString("cobjectid", mUserObjectIdYes);
				editor.commit();
			} else {
				mObject.mObjectID = userLastObjectId;
			}
		}
	}

	/**
	 * @param savedInstanceState
	 */
	private void initData(Bundle savedInstanceState) {
		// Reads the "user" file through the application instance rather than this activity; both
		// point at the same preferences file.
		SharedPreferences spreferences = PosOnlineApp.pThis.getSharedPreferences("user", Context.MODE_PRIVATE);

		new ObjectList("", myContect);
		// PreferenceUtil must be set up before the getString call below.
		PreferenceUtil.init(myContect);

		if (savedInstanceState == null) {
			provinceName = this.getIntent().getStringExtra("provinceName");
			this.provinceNameTitle = this.getIntent().getStringExtra("provinceNameTitle");
			// On a fresh start the hold id comes from "my_mLastSelectedHoldId" and falls back to
			// "USERHOLDID" when that is empty.
			this.mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId", this.mHoldID);
			if (StringUtils.isEmpty(this.mHoldID)) {
				this.mHoldID = spreferences.getString("USERHOLDID", "");
			}
		} else {
			// After a restart the province names and hold id come from the keys written in
			// onSaveInstanceState.
			provinceName = savedInstanceState.getString("provinceName");
			this.provinceNameTitle = savedInstanceState.getString("provinceNameTitle");
			this.mHoldID = savedInstanceState.getString("mHoldID", "");
		}
	}

	/**
	 * 初始化MapView 百度地图
	 */
	private void initMapView() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.dingweiMapView);
		// Also published through PosOnlineApp.mBaiduMap below, so other screens can reach this
		// map.
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();

		PosOnlineApp.mBaiduMap = mBaiduMap;

		// Initial zoom of 15 before any data is loaded; addAllMarkersToMapByLatlng later replaces
		// it when it fits the camera to the vehicles.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMyLocationClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapClickListener(this);
		// The data load starts only from onMapLoaded, so no projection or marker work runs on a
		// map that has not loaded yet.
		mBaiduMap.setOnMapLoadedCallback(this);// 地图加载完成后才开始加载数据

		tab2_top_menu = findViewById(R.id.tab2_top_menu);
		tab2_top_menu.setVisibility(View.GONE);
		calculation_dingwei_top = findViewById(R.id.calculation_dingwei_top);
		calculation_dingwei_top.setVisibility(View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// These keys match the ones read back in onCreate and initData, so renaming one side
		// breaks restoring.
		outState.putString("mUserToken", mUserToken);
		outState.putString("mUserHoldId", mUserHoldId);
		outState.putString("mUserObjectId", mUserObjectId);
		outState.putString("provinceName", provinceName);
		outState.putString("provinceNameTitle", provinceNameTitle);
		outState.putString("mHoldID", mHoldID);

		super.onSaveInstanceState(outState);
	}

	/**
	 * 设置百度地图视图
	 * 
	 * @param mapView
	 */
	public void setMapView(MapView mapView) {
		// Only stores the view; refreshZoomButtonStatus requires that this has been called first.
		this.mMapView = mapView;

	}

	/**
	 * Between the two limits both buttons are re-enabled if needed. At exactly minZoomLevel only
	 * the shrink button is disabled, at exactly maxZoomLevel only the enlarge button. A level
	 * outside the range changes nothing, for example with limits 3 and 19, level 3 disables
	 * btn_suoxiao.
	 */
	public void refreshZoomButtonStatus(int level) {
		if (this.mMapView == null) {
			throw new NullPointerException("you can call setMapView(MapView mapView) at first");
		}

		if (level > minZoomLevel && level < maxZoomLevel) {
			if (!btn_suoxiao.isEnabled()) {
				btn_suoxiao.setEnabled(true);
				btn_suoxiao.setBackgroundResource(R.drawable.btn_map_xiao_bg);

			}
			if (!btn_fangda.isEnabled()) {
				btn_fangda.setEnabled(true);
				btn_fangda.setBackgroundResource(R.drawable.btn_map_da_bg);

			}
		} else if (level == minZoomLevel) {
			btn_suoxiao.setEnabled(false);

			btn_suoxiao.setBackgroundResource(R.drawable.map_sxiao_disable);

		} else if (level == maxZoomLevel) {
			btn_fangda.setEnabled(false);

			btn_fangda.setBackgroundResource(R.drawable.map_sda_disable);

		}
	}

	/**
	 * Safe to call from code without an activity reference; the text goes through mToastString and
	 * is shown by mShowToastHandler.
	 */
	public static void showToast(String str) {
		mToastString = str;
		mShowToastHandler.sendEmptyMessage(0);
	}

	public static void showToast(int resId) {
		mToastString = PosOnlineApp.pThis.getString(resId);
		mShowToastHandler.sendEmptyMessage(0);
	}

	/**
	 * Resolves through the application instance, so it works from static code and from other
	 * threads.
	 */
	public static String getStringById(int resId) {
		return PosOnlineApp.pThis.getString(resId);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// Reads the usertype from the "UserNamePwd" file held in the field sp, which is not the
		// "user" file read in onCreate.
		rl_weilan = (RelativeLayout) findViewById(R.id.rl_weilan);
		tv_mi = (TextView) findViewById(R.id.tv_mi);
		iv_liebiao = (ImageView) findViewById(R.id.iv_liebiao);
		// Users of type "2" lose the vehicle-list button, and isUserType records this for other
		// code.
		if (sp.getString("usertype", "1").equals("2")) {
			iv_liebiao.setVisibility(View.GONE);
			isUserType = false;
		} else {
			isUserType = true;
		}

		((ImageView) findViewById(R.id.menu_btn_left_btn)).setImageResource(R.drawable.return_btn);
		// 放大和缩小控件
		btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);
		btn_fangda = (Button) findViewById(R.id.btn_fangda);

		findViewById(R.id.menu_btn_left_btn).setOnClickListener(onClickListener);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		iv_mapControll = (ImageView) findViewById(R.id.iv_mapControll);
		iv_mapClear = (ImageView) findViewById(R.id.iv_mapClear);

		// The map-mode popup spans the full screen width and closes when the user touches outside
		// it.
		popview = LayoutInflater.from(this).inflate(R.layout.map_controllview, null);
		iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);

		ll_3dtu = (LinearLayout) popview.findViewById(R.id.ll_3dtu);
		siv_3dtu = (ImageView) popview.findViewById(R.id.siv_3dtu);
		ll_weixing = (LinearLayout) popview.findViewById(R.id.ll_weixing);
		iv_weixingtu = (ImageView) popview.findViewById(R.id.iv_weixingtu);
		ll_pingmian = (LinearLayout) popview.findViewById(R.id.ll_pingmian);
		iv_pingmian = (ImageView) popview.findViewById(R.id.iv_pingmian);
		pop = new PopupWindow(popview, getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.mapPopview_anim);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		rl_dingwei_root_view = findViewById(R.id.rl_dingwei_root_view);
		mCarInfoTv = (TextView) findViewById(R.id.CarInfo);

		iv_myloaction = (ImageView) findViewById(R.id.iv_myloaction);
		mMapView = (MapView) findViewById(R.id.dingweiMapView);

		/**
		 * 设备列表的抽屉
		 */
		drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		ly_show_search = findViewById(R.id.ly_show_search);
		ly_show_search.setOnClickListener(onClickListener);
		ly_show_keywords = findViewById(R.id.ly_show_keywords);
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		monitor_history_search = findViewById(R.id.monitor_history_search);
		history_search_list = (ListView) findViewById(R.id.history_search_list);
		// Search results show only the device name of each matching bean.
		history_search_list.setAdapter(mAdapterHistory = new CommonAdapterBean<ObjectDataMarkerBean>(myContect,
				deviceStateListHistory, R.layout.activity_calculation_windowinfo_item) {

			@Override
			public void convert(ViewHolder holder, ObjectDataMarkerBean item) {
				holder.setText(R.id.calculation_tv, item.mObjectName);
			}

		});

		edit_input_key = (EditText) findViewById(R.id.edit_input_key);
		edit_input_key.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.v("", "监控页面  afterTextChanged  ##   onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Emptying the results here means afterTextChanged always rebuilds them from
				// scratch instead of adding to the previous keystroke's list.
				Log.v("", "监控页面  afterTextChanged  ##   beforeTextChanged");
				deviceStateListHistory.clear();
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String inutKeyWordS = s.toString();

				Log.v("", "监控页面  afterTextChanged  ##   " + inutKeyWordS);
				// Empty text collapses the search panel, shows the search bar again and hides the
				// keyboard.
				if (TextUtils.isEmpty(inutKeyWordS)) {
					ly_show_search.setVisibility(View.VISIBLE);
					ly_show_keywords.setVisibility(View.GONE);
					monitor_history_search.setVisibility(View.GONE);
					SoftInputUtils.hideSoftInputTrue(myContect, edit_input_key);
				} else {
					/**
					 * 数据源为地图中的数据
					 */
					if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
						Log.v("", "监控页面  输入监听  ## 有数据##     " + objectDataMarkerBeansFenBuTemp.size());
						// Case-sensitive substring match on the device name across every vehicle
						// of the city; for example "A1" matches "CarA12" but not "cara12".
						for (ObjectDataMarkerBean markerBean : objectDataMarkerBeansFenBuTemp) {
							if (markerBean.mObjectName.contains(inutKeyWordS)) {
								deviceStateListHistory.add(markerBean);
							}
						}
					} else {
						Log.v("", "监控页面  afterTextChanged  ##   集合数据为空了");
					}
					// Shows the no-data text when nothing matched; otherwise hands the results to
					// the adapter and shows the list.
					if (deviceStateListHistory != null) {
						if (deviceStateListHistory.size() == 0) {
							tv_nodate.setVisibility(View.VISIBLE);
							history_search_list.setVisibility(View.GONE);
						} else {
							tv_nodate.setVisibility(View.GONE);
							history_search_list.setVisibility(View.VISIBLE);
							mAdapterHistory.setDataList(deviceStateListHistory);
						}
					}
				}
			}
		});
		edit_input_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// With no matches, the search key and Enter show the find_sorry toast and collapse
				// the panel. The keyboard is hidden after 100 ms.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
					if (deviceStateListHistory.size() == 0) {
						Toast.makeText(myContect, getString(R.string.find_sorry), Toast.LENGTH_SHORT).show();
						ly_show_search.setVisibility(View.VISIBLE);
						ly_show_keywords.setVisibility(View.GONE);
						monitor_history_search.setVisibility(View.GONE);
					}
					// Runs on handler, so the keyboard hides after 100 ms in every case, whether
					// or not anything matched.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							SoftInputUtils.hideSoftInputTrue(myContect, edit_input_key);
						}
					}, 100);

					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Looks up stored search records for the given text and rebuilds markerBeansDB from them. When
	 * the query returns nothing, the adapter keeps its current data.
	 */
	private void updateSearchRecordLis(String search) {
		List<SearchRecordHistory> mSearchList = SRDBPrefHistory.getInstance().querySearchRecord(search);
		markerBeansDB.clear();
		if (mSearchList != null && mSearchList.size() > 0) {
			Log.v("", "监控页面  获取历史记录  ##   " + mSearchList.size());
			for (SearchRecordHistory sRecordHistory : mSearchList) {
				ObjectDataMarkerBean markerBean = new ObjectDataMarkerBean();
				markerBean.mObjectID = sRecordHistory.objectid;
				markerBeansDB.add(markerBean);
			}
			if (markerBeansDB != null && markerBeansDB.size() > 0) {
				Log.v("", "监控页面  获取历史记录  ##   " + markerBeansDB.size());
				mAdapterHistory.setDataList(markerBeansDB);
			}
		} else {
			Log.v("", "监控页面  获取历史记录  ##   数据库中不存在");
		}
	}

	/**
	 * 初始化地图模式和点击事件
	 */
	private void setupViews() {
		// Applies the stored map type when the screen is built; onResume applies it again each
		// time the page returns.
		boolean autostart = setSpreferences.getBoolean("USE_SATELLITE", false);
		if (autostart) {
			setSatelliteMap();
			iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
			iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_selected);
			siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
			mSatellite = true;
		} else {
			setNormalMap();
			iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_selected);
			iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
			mSatellite = false;
			siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
		}

		btn_suoxiao.setOnClickListener(onClickListener);
		btn_fangda.setOnClickListener(onClickListener);
		iv_liebiao.setOnClickListener(onClickListener);
		siv_3dtu.setOnClickListener(onClickListener);
		iv_mapClear.setOnClickListener(onClickListener);
		iv_weixingtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is committed before the map switches, so onResume keeps satellite
				// mode.
				mSetEditor.putBoolean("USE_SATELLITE", true);
				mSetEditor.commit();
				setSatelliteMap();

				pop.dismiss();
			}
		});
		iv_pingmian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSetEditor.putBoolean("USE_SATELLITE", false);
				mSetEditor.commit();
				setNormalMap();
				pop.dismiss();
			}
		});

		iv_lukuang.setOnClickListener(onClickListener);
		iv_mapControll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the map-mode popup below the control icon, unless it is already showing.
				if (!pop.isShowing()) {
					pop.showAsDropDown(v, 0, 0);
				}
			}
		});

		// Any touch on the popup's content closes it and is consumed; taps on the mode icons still
		// arrive through their own click listeners.
		pop.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop.isShowing())
					pop.dismiss();
				return true;
			}
		});

		iv_myloaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toMyLocation turns off isMyLoaction and centres the map on the last fix.
				toMyLocation();
			}
		});

		initmSearch();
	}

	/**
	 * Called from onCreate and again by message 0, and inflates fresh views each time. A row tap
	 * saves the chosen id to the "user" preferences, then opens the single-device page and closes
	 * the info window.
	 */
	private void initPopViewForCalculation() {
		// 填充标志用到的布局 popview
		popViewDevice = getLayoutInflater().inflate(R.layout.popview, null);
		calculationView = getLayoutInflater().inflate(R.layout.activity_calculation_windowinfo, null);

		calculationListView = (ListView) calculationView.findViewById(R.id.calculationListView);

		calculationListView.setAdapter(mAdapter = new CommonAdapterBean<ObjectDataMarkerBean>(
				myContect, deviceStateList, R.layout.activity_calculation_windowinfo_item) {
			@Override
			public void convert(ViewHolder holder, ObjectDataMarkerBean item) {
				holder.setText(R.id.calculation_tv, item.mObjectName);
			}
		});

		calculationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(myContect, LocationServiceSingleActivity.class);
				// A position beyond the current list is only logged; the info window is hidden in
				// every case.
				if (deviceStateList != null && deviceStateList.size() > 0 && position < deviceStateList.size()) {
					String clickObjID = deviceStateList.get(position).mObjectID;
					SharedPreferences sp = myContect.getSharedPreferences("user",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					String pre_userid = sp.getString("USERID", "");
					// The intent carries no extras; the chosen id travels only through
					// "<USERID>_USEROBJECTID" and "cobjectid" in the "user" file.
					editor.putString(pre_userid + "_USEROBJECTID", clickObjID);
					editor.putString("cobjectid", clickObjID);
					editor.commit();
					startActivityForResult(intent, FLAG_TO_LOCATIONSERVICECALSULATEMONITORACTIVITY);
					overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
				} else {
					Log.d(TAG, "列表点击事件---弹出层  ##   点击无效");
				}
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * 根据设备的具体数量修改Window的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A zero measure spec is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 初始化我的位置的对话框
	 */
	private void initMyLocationView() {
		// Inflates the my-location view only once. Both of its buttons have empty handlers, and
		// the view starts hidden.
		if (myposView == null) {
			myposView = getLayoutInflater().inflate(R.layout.mylocation_popview, null);
			tv_pop_content = (TextView) myposView.findViewById(R.id.tv_pop_content);
			myposView.setVisibility(View.GONE);
			myposView.findViewById(R.id.btn_pop_search).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			myposView.findViewById(R.id.btn_pop_rout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * 回到我的位置
	 */
	private void toMyLocation() {
		// Leaves location mode, then centres on the map's own location data; if there is no fix
		// yet, a "locating" toast appears instead.
		isMyLoaction = false;
		moveToMyPosition();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);
		// Clearing isMyLocationShow means the next tap on the location dot opens the window again.
		PosOnlineApp.isUpdateFromShowYe = false;
		isMyLocationShow = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mMapView.onResume();
		/**
		 * 初始化地图形式
		 */
		boolean autostart = getSharedPreferences("set", MODE_PRIVATE).getBoolean("USE_SATELLITE", false);
		if (autostart) {
			setSatelliteMap();
			iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
			iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_selected);
			siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
			mSatellite = true;
		} else {
			setNormalMap();
			iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_selected);
			iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
			mSatellite = false;
			siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
		}

		Log.v(TAG, "测试下 ======onresume====");
		// onDestroy sets the static mObject to null, so a resume without a new onCreate sends the
		// user to login and closes this page.
		if (mObject == null) {
			Intent intent = new Intent(this, OnLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 经纬度按偏移表校正后转换为整数坐标
	 */
	public static int[] lonlatToGeoPoint2(String lon, String lat) {
		double mlon = Double.parseDouble(lon);
		double mlat = Double.parseDouble(lat);

		int iLon = (int) mlon;
		int iLat = (int) mlat;

		// 只对国内数据进行矫正
		if (iLon < 75 || iLon > 130 || iLat < 15 || iLat > 55) {

		}
		else {
			String offset = MapOffset.mMap[iLon - MapOffset.BASELON][iLat - MapOffset.BASELAT];
			String[] temp = null;
			if (offset != null) {
				temp = offset.split(",");
			}

			if (temp != null && temp.length > 1) {
				mlon += Double.parseDouble(temp[0]);
				mlat += Double.parseDouble(temp[1]);
			}
		}

		return new int[] { (int) (mlon * 100000), (int) (mlat * 100000) };
	}

	/**
	 * 经纬度按偏移表校正后转换为整数坐标
	 */
	public static int[] lonlatToGeoPoint2(double dlon, double dlat) {
		double mlon = dlon;
		double mlat = dlat;

		int iLon = (int) mlon;
		int iLat = (int) mlat;
		// 只对国内数据进行矫正
		if (iLon < 75 || iLon > 130 || iLat < 15 || iLat > 55) {
		}
		else {
			String offset = MapOffset.mMap[iLon - MapOffset.BASELON][iLat - MapOffset.BASELAT];
			String[] temp = null;
			if (offset != null) {
				temp = offset.split(",");
			}

			if (temp != null && temp.length > 1) {
				mlon += Double.parseDouble(temp[0]);
				mlat += Double.parseDouble(temp[1]);
			}
		}

		return new int[] { (int) (mlon * 100000), (int) (mlat * 100000) };
	}

	/**
	 * 根据状态和方向获取车辆图标
	 */
	private BitmapDescriptor updateCarMarkByDirect(String mDirect, ObjectDataMarkerBean objectData) {
		Bitmap temp;
		int isAlarm = 0;
		try {
			// A missing or non-numeric alarm value counts as 0, no alarm.
			if (!TextUtils.isEmpty(objectData.misAlarm)) {
				isAlarm = Integer.parseInt(objectData.misAlarm);
			}
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
		BitmapFactory.decodeResource(this.mResources, R.drawable.w_car_icon);

		int transType = 0;
		try {
			float speed = 0;
			// A parse failure here leaves transType or speed at 0, so an unreadable transType
			// falls through to the transType 0 icon.
			try {
				if (!TextUtils.isEmpty(objectData.mTransType)) {
					transType = Integer.parseInt(objectData.mTransType);
				}
				if (!TextUtils.isEmpty(objectData.mSpeed)) {
					speed = Float.parseFloat(objectData.mSpeed);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("updateCarMark", "isAlarm=" + isAlarm + ",transType=" + transType);

			// Order of precedence: transType 0 comes first, then alarm, then moving, then stopped.
			if (transType == 0) {
				temp = BitmapFactory.decodeResource(this.mResources, myCarIcon[0]);
			} else if (isAlarm > 0) {
				temp = BitmapFactory.decodeResource(this.mResources, myCarIcon[3]);
			} else if (speed > 0) {
				temp = BitmapFactory.decodeResource(this.mResources, myCarIcon[1]);
				Log.d("updateCarMark", "isAlarm temp1");
			} else {
				temp = BitmapFactory.decodeResource(this.mResources, myCarIcon[2]);
			}
		} catch (NumberFormatException e2) {
			temp = BitmapFactory.decodeResource(this.mResources, mCarIcon[4][0]);
			e2.printStackTrace();
		}

		Matrix m = new Matrix();
		try {
			// A non-numeric direction leaves the matrix as identity, so the icon is not rotated.
			m.postRotate(Float.parseFloat(mDirect));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// Recycles the previous rotated bitmap; since mDirty still holds it, onDestroy checks
		// isRecycled before recycling anything in that list.
		if (mCarBitmap != null && !mCarBitmap.isRecycled())
			mCarBitmap.recycle();
		if (temp != null)
			mCarBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, false);
		// 回收
		if (temp != mCarBitmap) {
			temp.recycle();
		}
		mDirty.add(mCarBitmap);

		BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(mCarBitmap);

		return bdA;
	}

	/**
	 * 释放MapView
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Nulling the map lets AllMarkersThread's posted work and the delayed clustering in
		// addAllMarkersToMapByLatlng skip a destroyed map.
		mBaiduMap = null;
		isMainTiaoru = false;
		for (Bitmap bitmap : bdTectviewBits) {
			bitmap.recycle();
		}

		if (mDirty != null && mDirty.size() > 0) {
			for (int i = 0; i < mDirty.size(); i++) {
				if (mDirty.get(i) != null && !mDirty.get(i).isRecycled()) {
					mDirty.get(i).recycle();
				}
			}
		}
		/**
		 * 界面销毁停止定位
		 */
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// MyLocationListenner ignores any fix that still arrives after this flag is set.
		isLocationClientStop = true;
		if (mObject != null) {
			SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			if (!mObject.mObjectID.equals("")) {
				String objectidKey = "";
				// Type "1" saves under "<USERID>_USEROBJECTID" and type "2" under
				// "<mUserObjectId>_USEROBJECTID", both in the "user" file.
				if (mUserType.equals("1")) {
					String pre_userid = sp.getString("USERID", "");
					objectidKey = pre_userid + "_USEROBJECTID";
				} else if (mUserType.equals("2")) {
					String mUserObjectId = sp.getString("mUserObjectId", "");
					objectidKey = mUserObjectId + "_USEROBJECTID";
				}
				editor.putString(objectidKey, mObject.mObjectID);
				editor.commit();
			}

			mObject = null;
		}

	}

	/**
	 * 根据设防半径添加(更新)车辆的圆形区域和连线
	 */
	public void addCustomElementsDemo(int times) {

		int DefenseRadius = mObject.getDefenseRadius();
		if (DefenseRadius > 0) {
			LatLng carlat = LatlngFactory.CreatefromString(mObject.mDeLat, mObject.mDeLon);
			if (carlat != null) {
				// The circle overlay is created only once; later calls just move and resize it.
				if (mCarCirle == null) {
					CircleOptions ooCircle = new CircleOptions().fillColor(0x5511BB11).center(carlat).stroke(new Stroke(1, 0x5511BB11))
							.radius(DefenseRadius);
					mCarCirle = (Circle) mBaiduMap.addOverlay(ooCircle);
				} else {
					mCarCirle.setCenter(carlat);
				}
				mCarCirle.setRadius(DefenseRadius);
				mCarCirle.setVisible(true);

				addLineElements(carlat, LatlngFactory.CreatefromString(mObject.mLat, mObject.mLon));
			}
		} else {
			removeCustomElements();
		}
	}

	/**
	 * 添加一条虚线段
	 * @param pt1
	 * @param pt2
	 * @return
	 */
	public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
		// Removes the previous line before adding the new one, so at most one line is tracked. It
		// returns null, and draws nothing, when either point is null.
		OverlayOptions ooPolyline = null;
		if (pt1 != null && pt2 != null) {
			if (mLine != null) {
				mLine.remove();
			}
			List<LatLng> points = new ArrayList<LatLng>();
			points.add(pt1);
			points.add(pt2);
			ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
			mLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
			// The dotted style is set on the added overlay, after addOverlay.
			mLine.setDottedLine(true);
		}

		return ooPolyline;
	}

	/**
	 * 删除圆形和连线
	 */
	public void removeCustomElements() {
		// The circle is only hidden so addCustomElementsDemo can reuse it; the line is removed
		// from the map.
		if (this.mCarCirle != null)
			this.mCarCirle.setVisible(false);
		if (mLine != null) {
			mLine.remove();
		}
	}

	/**
	 * 移动车辆位置到地图中心
	 */
	public void moveToCarPosition() {
		// Does nothing when mObject's coordinates cannot be turned into a LatLng.
		LatLng latlng = LatlngFactory.CreatefromString(mObject.mLat, mObject.mLon);
		if (latlng != null) {
			moveTo(latlng);
		}
	}

	/**
	 * 移动任意位置到地图中心
	 */
	public void moveToCenterOfMap(LatLng latlng) {
		if (latlng != null) {
			moveTo(latlng);
		}
	}

	/**
	 * 移动到我的位置
	 */
	public void moveToMyPosition() {
		// Uses the location data the listener last gave to the map, not mMylocLatLng, and shows
		// the my-location window after starting the animation.
		MyLocationData laotion = mBaiduMap.getLocationData();
		if (laotion != null) {
			moveTo(new LatLng(laotion.latitude, laotion.longitude));
			showMyLocationView();
		} else {
			Toast.makeText(myContect, "正在定位......", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Animates only the centre; zoom, rotation and tilt stay as they are.
	 */
	public void moveTo(LatLng latlng) {
		if (null != latlng) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.animateMapStatus(u);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 and REQUSTCARZBSS behave alike, except for the isMyLoaction value they
		// set; both require result code 1 and a non-empty POINAME.
		if (requestCode == 1 && resultCode == 1) {
			String poiname = data.getExtras().getString("POINAME");
			if (!"".equals(poiname)) {
				poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
				poiDialog.setCanceledOnTouchOutside(false);
				isMyLoaction = false;
			}
		} else if (requestCode == REQUSTCARZBSS && resultCode == 1) {
			String poiname = data.getExtras().getString("POINAME");
			if (!"".equals(poiname)) {
				poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
				poiDialog.setCanceledOnTouchOutside(false);
				isMyLoaction = true;
			}
		} else if (requestCode == SHOUYE && resultCode == 0 && CarListActivity.isClickList) {
		}
	}

	private void initmSearch() {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * 如果是第一次安装应用页面则显示用户引导页面
	 */
	private void userGuide() {
		final SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		boolean fristrun = sp.getBoolean("fristrun", true);
		if (fristrun) {
			final ImageView wall_user_guide_jt = (ImageView) findViewById(R.id.wall_user_guide);
			wall_user_guide_jt.setVisibility(View.VISIBLE);
			wall_user_guide_jt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wall_user_guide_jt.setVisibility(View.GONE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("fristrun", false);
					edit.commit();
				}
			});
		}
	}

	/**
	 * Resetting overlook to 0 also undoes the tilt that set3DMap applies.
	 */
	private void setNormalMap() {

		if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
		MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(u);

		iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_selected);
		iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
		siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
	}

	private void setSatelliteMap() {
		if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}

		MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(u);

		iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
		iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_selected);
		siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
	}

	/**
	 * Tilts the map by -40 and zooms to 18 on the plain map type. It stores USE_SATELLITE as
	 * false, so onResume later calls setNormalMap and the tilt goes back to 0.
	 */
	private void set3DMap() {
		// 设置地图模式为普通地图
		if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
		MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40).zoom(18).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.animateMapStatus(u);
		mSetEditor.putBoolean("USE_SATELLITE", false);
		mSetEditor.commit();

		iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
		iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
		siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_selected);
	}

	/**
	 * Steps the level down by one. Below mMaxZoom any open cluster window is hidden first, since
	 * clusters are rebuilt at the new level.
	 */
	private void zoomIn() {
		float currentZoom = mBaiduMap.getMapStatus().zoom;
		if (currentZoom < mMaxZoom) {
			mBaiduMap.hideInfoWindow();
		}
		perfomZoom(currentZoom - 1);
	}

	/**
	 * Steps the level up by one; perfomZoom rejects the step if it would pass the map's maximum.
	 */
	private void zoomOut() {
		float currentZoom = mBaiduMap.getMapStatus().zoom;
		perfomZoom(currentZoom + 1);
	}

	/**
	 * 设置百度地图的缩放级别
	 * 
	 * @param level
	 */
	private void perfomZoom(float level) {
		// The target may not exceed the map's maximum.
		if (level <= mBaiduMap.getMaxZoomLevel()) {
			float currentZoom = level;
			try {
				MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(currentZoom);
				mBaiduMap.animateMapStatus(u2);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 开始定位
	 */
	private void initLocationClient() {
		// Asks for coordinates of type bd09ll with GPS on, and sets the scan span to 10000 ms, so
		// a fix is requested about every ten seconds.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// NORMAL mode shows the location dot without moving the camera; the second argument
		// enables the direction arrow, and null keeps the default icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
	}

	public void dismissMyLocationView() {
		mBaiduMap.hideInfoWindow();
		isMyLocationShow = false;
	}

	/**
	 * Needs both the view and a first location fix; otherwise nothing is shown and
	 * isMyLocationShow stays as it was.
	 */
	public void showMyLocationView() {
		if (myposView != null && mMylocLatLng != null) {
			myposView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			myLoactionInfoWindow = new InfoWindow(myposView, mMylocLatLng, -20);
			tv_pop_content.setText(getString(R.string.wdwz));
			mBaiduMap.showInfoWindow(myLoactionInfoWindow);
			isMyLocationShow = true;

			myposView.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击Marker：聚合点显示设备列表或放大地图，单个设备进入设备页面
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		deviceStateList = new ArrayList<ObjectDataMarkerBean>();
		Log.v(TAG, "聚合点击图标++    " + marker.getPosition().latitude + "  ##   " + marker.getPosition().longitude);
		int markerToNum = 0;
		if (marker != null) {
			Bundle bundle = marker.getExtraInfo();
			if (bundle != null) {
				markerToNum = bundle.getInt("markNumTAG");
				deviceStateList = bundle.getParcelableArrayList("markNumTAGShow");
			}
		}
		Log.v(TAG, "聚合点击图标++  markerToNum=      " + markerToNum + "    size=   " + deviceStateList.size());

		// Needs at least one entry in objectDataHashMap. For cluster markers, which have no title,
		// the lookup gives null and only the list is used.
		if (objectDataHashMap != null && objectDataHashMap.size() > 0 && marker != null) {
			ObjectDataMarkerBean objectData = objectDataHashMap.get(marker.getTitle());
			objectDataTemp = objectData;
			if (markerToNum > 1) {// 聚合
				if (deviceStateList != null && deviceStateList.size() > 0) {
					Log.v(TAG, "聚合点击图标++deviceStateList的数量：     " + deviceStateList.size());
					// Clusters of two to five devices open the list window; larger ones step the
					// zoom up by one instead. For example, a cluster of 8 zooms in.
					if (markerToNum <= 5) {
						mAdapter.setDataList(deviceStateList);
						setListViewHeightBasedOnChildren(calculationListView);
						showCalculationViewToWindow(marker.getPosition());
					} else {
						zoomOut();
					}
				}

			} else if (markerToNum == 1) {
				// The single-device page gets the id only through the "user" preferences, just as
				// the list rows pass it.
				markerTemp = marker;

				Intent intent = new Intent(myContect, LocationServiceSingleActivity.class);
				SharedPreferences sp = myContect.getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String pre_userid = sp.getString("USERID", "");
				editor.putString(pre_userid + "_USEROBJECTID", objectData.mObjectID);
				editor.putString("cobjectid", objectData.mObjectID);
				editor.commit();
				startActivityForResult(intent, FLAG_TO_LOCATIONSERVICECALSULATEMONITORACTIVITY);
				overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
			}
		}

		return true;
	}

	@Override
	public boolean onMyLocationClick() {
		if (isMyLocationShow) {
			dismissMyLocationView();
		} else {
			showMyLocationView();
		}
		return true;

	}

	/**
	 * 发起导航
	 */
	public static void startNavi(Context context, LatLng startPt, LatLng endPt) {
		NaviParaOption para = new NaviParaOption().startPoint(startPt).endPoint(endPt).startName("从这里开始").endName("到这里结束");

		try {
			BaiduMapNavigation.openBaiduMapNavi(para, context);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * Re-clusters after every camera change started by a zoom button. After a gesture, it
	 * re-clusters only when MapUtils.isFastDoubleClick reports no recent call; otherwise the
	 * current markers stay. The button flag is cleared at the end in every case.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		Log.v("", "当前地图的级别是  onMapStatusChangeFinish：  +  " + mBaiduMap.getMapStatus().zoom);
		Log.v("MapUtils", "点击时间差###    结果是 11111 ########" + isToChangeZoomLevel);
		if (isToChangeZoomLevel) {
			if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {

				Log.v("MapUtils", "点击时间差###    必须处理   ########说明是点击放大、缩小按妞");
				markerIsShow = false;
				followZoomToCluster((int) arg0.zoom, objectDataMarkerBeansFenBuTemp);
			}

		} else {

			if (!MapUtils.isFastDoubleClick(MapUtils.ThreeTIMEMILLIS)) {

				Log.v("MapUtils", "点击时间差###    必须处理   ########   手移动地图");

				if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
					markerIsShow = false;
					followZoomToCluster((int) arg0.zoom, objectDataMarkerBeansFenBuTemp);
				} else {
					// With no vehicles loaded there is nothing to cluster, so it only closes any
					// open loading dialog.
					handler.sendEmptyMessage(7);
				}
			} else {
				Log.v("MapUtils", "点击时间差###  不做处理##############");
			}
		}
		isToChangeZoomLevel = false;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		mBaiduMap.hideInfoWindow();
	}

	/**
	 * Removes the markers from the map but keeps them in mMarkersList.
	 */
	private void clearAllMarkers() {
		if (mMarkersList != null && mMarkersList.size() > 0) {
			for (Marker marker : mMarkersList) {
				marker.remove();
			}
		}
	}

	/**
	 * 按当前缩放级别决定是否聚合，并把结果标记到地图上
	 */
	private synchronized ArrayList<ClusterDevice> followZoomToCluster(int currentZoom,
			ArrayList<ObjectDataMarkerBean> objectTests) {
		clearAllMarkers();
		ArrayList<ClusterDevice> clusterMarkers = new ArrayList<ClusterDevice>();
		if (currentZoom > mMaxZoom) {
			clusterMarkers = notNeedrefreshVersionClusterMarker(objectTests);
			pinMarkers(clusterMarkers);
		} else {
			clusterMarkers = mClusterMap.createBaiduCluster(needRefreshVersionClusterMarker(objectTests));
			pinMarkers(clusterMarkers);
		}
		return clusterMarkers;
	}

	/**
	 * Draws a marker for each entry, then sends message 7 to close the loading dialog.
	 */
	public void pinMarkers(ArrayList<ClusterDevice> list) {
		for (ClusterDevice clusterDevice : list) {
			setClusterDrawable(clusterDevice);
		}
		isMoveOK = true;
		handler.sendEmptyMessage(7);
	}

	/**
	 * 为聚合点添加显示数量的图标
	 */
	public void setClusterDrawable(ClusterDevice clusterMarker) {
		try {
			View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark, null);
			TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
			text.setPadding(3, 3, 3, 3);
			ArrayList<ObjectDataMarkerBean> deviceStateList = clusterMarker.getmMarkers();
			int markNum = deviceStateList.size();
			Log.v("CarMarker", "当前的聚合数字是++  " + markNum);
			double totalLat = 0.0;
			double totalLng = 0.0;
			text.setText(markNum + "");
			// The divisor is the whole count, even when some devices lack coordinates. For
			// example, (30, 120) and a device with empty coordinates give (15, 60).
			if (markNum >= 2) {
				// 聚合点的位置取所有设备坐标的平均值
				for (ObjectDataMarkerBean obj : deviceStateList) {
					if (!TextUtils.isEmpty(obj.mLat) && !TextUtils.isEmpty(obj.mLon)) {
						totalLat += Double.parseDouble(obj.mLat);
						totalLng += Double.parseDouble(obj.mLon);
					}
				}
				LatLng latlng = LatlngFactory.CreatefromString(String.valueOf(totalLat / markNum),
						String.valueOf(totalLng / markNum));
				if (latlng != null) {
					Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
					BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
					OverlayOptions ooA = new MarkerOptions().position(latlng).icon(bdA).anchor(0.5f, 0.5f).zIndex(9)
							.draggable(true);
					Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
					Bundle bundle = new Bundle();
					bundle.putInt("markNumTAG", markNum);
					bundle.putParcelableArrayList("markNumTAGShow", deviceStateList);
					mMarker.setExtraInfo(bundle);
					mMarkersList.add(mMarker);
				}
			} else {
				// A one-device marker gets the device id as its title, so onMarkerClick can find
				// its bean in objectDataHashMap.
				ObjectDataMarkerBean objectData = deviceStateList.get(0);
				LatLng latlng = LatlngFactory.CreatefromString(objectData.mLat, objectData.mLon);
				if (latlng != null) {
					Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
					BitmapDescriptor btimapDes = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
					OverlayOptions ooB = new MarkerOptions().position(latlng).icon(btimapDes).anchor(0.5f, 0.5f)
							.zIndex(9).draggable(true);
					Marker mMarker = (Marker) mBaiduMap.addOverlay(ooB);
					mMarker.setTitle(objectData.mObjectID);
					Bundle bundle = new Bundle();
					bundle.putInt("markNumTAG", markNum);
					bundle.putParcelableArrayList("markNumTAGShow", deviceStateList);
					mMarker.setExtraInfo(bundle);
					mMarkersMap.put(objectData.mObjectID, mMarker);
					mMarkersList.add(mMarker);
					objectDataHashMap.put(objectData.mObjectID, objectData);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 取出当前屏幕可见范围内的设备，用于聚合
	 */
	private ArrayList<ObjectDataMarkerBean> needRefreshVersionClusterMarker(ArrayList<ObjectDataMarkerBean> list) {
		Log.e(TAG, "当前的mDevices的数量 小于13级别需要做聚合处理  总数量：" + list.size());
		ArrayList<ObjectDataMarkerBean> result = new ArrayList<ObjectDataMarkerBean>();
		try {
			Point pointTopLeft = new Point(0, 0);
			Point pointBottomRight = new Point(mMapView.getWidth(), mMapView.getHeight());
			LatLng pointTopLeftL = mBaiduMap.getProjection().fromScreenLocation(pointTopLeft);
			LatLng pointBottomRightL = mBaiduMap.getProjection().fromScreenLocation(pointBottomRight);
			int topLat = (int) (pointTopLeftL.latitude * 1E6);
			int leftLng = (int) (pointTopLeftL.longitude * 1E6);
			int bottomLat = (int) (pointBottomRightL.latitude * 1E6);
			int rightLng = (int) (pointBottomRightL.longitude * 1E6);
			for (int i = 0; i < list.size(); i++) {
				ObjectDataMarkerBean objectData = list.get(i);
				if (!TextUtils.isEmpty(objectData.mLat) && !TextUtils.isEmpty(objectData.mLon)
						&& (int) (Double.parseDouble(objectData.mLat) * 1E6) > bottomLat
						&& (int) (Double.parseDouble(objectData.mLat) * 1E6) < topLat
						&& (int) (Double.parseDouble(objectData.mLon) * 1E6) > leftLng
						&& (int) (Double.parseDouble(objectData.mLon) * 1E6) < rightLng) {
					result.add(objectData);
				}
			}
		} catch (Exception e1) {
		}
		Log.e(TAG, "当前的mDevices的数量 小于13级别   做聚合处理   可见点：" + result.size());
		return result;
	}

	/**
	 * 取出当前屏幕可见范围内的设备，每个设备单独作为一个点
	 */
	private ArrayList<ClusterDevice> notNeedrefreshVersionClusterMarker(ArrayList<ObjectDataMarkerBean> list) {
		ArrayList<ClusterDevice> result = new ArrayList<ClusterDevice>();
		try {
			Log.e("", "当前的mDevices的数量  大于13级别不做聚合处理  总数量：" + list.size());
			Point pointTopLeft = new Point(0, 0);
			Point pointBottomRight = new Point(mMapView.getWidth(), mMapView.getHeight());
			LatLng pointTopLeftL = mBaiduMap.getProjection().fromScreenLocation(pointTopLeft);
			LatLng pointBottomRightL = mBaiduMap.getProjection().fromScreenLocation(pointBottomRight);
			int topLat = (int) (pointTopLeftL.latitude * 1E6);
			int leftLng = (int) (pointTopLeftL.longitude * 1E6);
			int bottomLat = (int) (pointBottomRightL.latitude * 1E6);
			int rightLng = (int) (pointBottomRightL.longitude * 1E6);
			for (int i = 0; i < list.size(); i++) {
				ObjectDataMarkerBean objectData = list.get(i);
				if (!TextUtils.isEmpty(objectData.mLat) && !TextUtils.isEmpty(objectData.mLon)
						&& (int) (Double.parseDouble(objectData.mLat) * 1E6) > bottomLat
						&& (int) (Double.parseDouble(objectData.mLat) * 1E6) < topLat
						&& (int) (Double.parseDouble(objectData.mLon) * 1E6) > leftLng
						&& (int) (Double.parseDouble(objectData.mLon) * 1E6) < rightLng) {
					ClusterDevice cd = new ClusterDevice(objectData.mLat, objectData.mLon, objectData.mObjectID,
							objectData.mDirect, objectData.mGPSFlag, objectData.misAlarm, objectData.mTransType,
							objectData.mSpeed, objectData.mObjectName);
					cd.addMarker(objectData);
					result.add(cd);
				}
			}
			Log.e("", "当前的mDevices的数量 大于13级别不做聚合处理   可见点：" + result.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Anchors the cluster list 27 px above the marker position and shows it through mHandler after
	 * 200 ms.
	 */
	private void showCalculationViewToWindow(LatLng latLng) {

		calculationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		myLoactionInfoWindow = new InfoWindow(calculationView, latLng, -27);

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mBaiduMap.showInfoWindow(myLoactionInfoWindow);
			}
		}, 200);

	}

	/**
	 * 设置车辆提示框中的文字
	 * @param car_info
	 * (车辆名称/时间/速度/经纬度/里程)
	 */
	public void showInfoToWindow(ObjectData objData, String[] car_info) {
		car_name.setText(Html.fromHtml(car_info[0]));
		setColor();
		car_info[1].split(" ");
		// Hides the time row when its text is exactly ",[接收]".
		if (!car_info[3].equals(",[接收]")) {
			car_times.setVisibility(View.VISIBLE);
			car_times.setText(car_info[3]);
		} else {
			car_times.setVisibility(View.GONE);
		}
		car_speed_info.setText(getString(R.string.speed) + car_info[4]);
		decimalFormat = new DecimalFormat("#.######");
		try {
			car_location.setText(getString(R.string.coordinate) + decimalFormat.format(Double.parseDouble(car_info[5])).toString()
					+ "," + decimalFormat.format(Double.parseDouble(car_info[6])).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		DecimalFormat df2 = new DecimalFormat("#.#");//格式化小数

		if (car_info.length == 9) {
			try {
				car_meliage_info.setText(getString(R.string.mileage) + df2.format(Float.parseFloat(car_info[8])) + "Km");
			} catch (Exception e) {
				e.printStackTrace();
				car_meliage_info.setText(getString(R.string.mileage) + "--");
			}

		} else {
			try {
				car_meliage_info.setText(getString(R.string.mileage) + df2.format(Float.parseFloat(car_info[7])) + "Km");
			} catch (Exception e) {
				e.printStackTrace();
				car_meliage_info.setText(getString(R.string.mileage) + "--");
			}

		}
		try {
			rLon = Double.parseDouble(car_info[5]);
			rLat = Double.parseDouble(car_info[6]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Skips the address lookup when both coordinates are zero or failed to parse.
		if (rLon != 0 || rLat != 0) {
			MyTaskParams myTaskParams = new MyTaskParams(objData, car_info);

			// A new address lookup runs when either coordinate differs from the last lookup.
			// Otherwise the cached newPosMarker is shown, or fetched again when it is empty.
			if (rLon != tempLon || rLat != tempLat) {// 经纬度改变了，刷新数据

				tempLon = rLon;
				tempLat = rLat;

				asyncGetLocationDesc = new AsyncGetLocationDesc();
				asyncGetLocationDesc.execute(myTaskParams);
			} else {
				// When the coordinates are unchanged, a cached non-empty address is shown
				// directly; an empty cache starts a new lookup.
				if (newPosMarker != null && !"".equals(newPosMarker) && newPosMarker != null) {
					car_location.setText(newPosMarker);
					car_location.setVisibility(View.VISIBLE);
					my_progressBar.setVisibility(View.GONE);
				} else {
					//经纬度保存
					tempLon = rLon;
					tempLat = rLat;

					asyncGetLocationDesc = new AsyncGetLocationDesc();
					asyncGetLocationDesc.execute(myTaskParams);
				}

			}
		}
		/**
		 * 设备详情
		 */
		iv_shebeiinfo.setVisibility(View.VISIBLE);
		iv_shebeiinfo.setOnClickListener(click);

		/**
		 * 点击属性查看详情
		 */
		car_times.setOnClickListener(click);
		car_location.setOnClickListener(click);
		my_progressBar.setOnClickListener(click);
	}

	/**
	 * Colours the name with the same precedence as the marker icon: grey for transType 0, red for
	 * an alarm, green when moving, blue otherwise. transType and speed are parsed together, so a
	 * bad transType also leaves speed at 0.
	 */
	private void setColor() {
		ObjectData mObject = CityAllLocationServiceCalsulateActivity.mObject;
		try {
			if (mObject != null) {
				int transType = 0;
				float speed = 0;
				int ismAlarm = 0;
				try {
					ismAlarm = Integer.parseInt(CityAllLocationServiceCalsulateActivity.mObject.misAlarm);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					transType = Integer.parseInt(CityAllLocationServiceCalsulateActivity.mObject.mTransType);
					speed = Float.parseFloat(CityAllLocationServiceCalsulateActivity.mObject.mSpeed);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (transType == 0) {
					car_name.setTextColor(Color.rgb(123, 123, 123));
				} else if (ismAlarm > 0) {
					car_name.setTextColor(Color.rgb(255, 0, 0)); //红色告警
				} else if (speed > 0) {
					car_name.setTextColor(Color.rgb(49, 169, 17));
				} else {
					car_name.setTextColor(Color.rgb(25, 69, 235));
				}
			}
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
	}

	private void clickMarkerToShow(ArrayList<ObjectDataMarkerBean> objectDatas) {
	}

	/**
	 * 把车辆标记加载到地图上，并调整地图范围以包含所有车辆
	 */
	private void addAllMarkersToMapByLatlng(final ArrayList<ObjectDataMarkerBean> objectDatas) {

		if (objectDataHashMap != null) {
			objectDataHashMap.clear();

			if (mMarkersMap != null) {
				mMarkersMap.clear();

				if (mMarkersList != null) {
					mMarkersList.clear();

					LatLngBounds.Builder builder = new LatLngBounds.Builder();

					if (objectDatas != null && objectDatas.size() <= 150) {

						for (ObjectDataMarkerBean obj : objectDatas) {
							if (!TextUtils.isEmpty(obj.mLat) && !TextUtils.isEmpty(obj.mLon)) {
								Log.v("", "监控页面　mObjectID###　　　" + obj.mObjectID);
								LatLng latlng = LatlngFactory.CreatefromString(obj.mLat, obj.mLon);
								if (latlng != null) {
									builder.include(latlng);

									// Every marker shares tempBitmap as its icon, so this
									// placement shows no state or direction.
									btimapDes = BitmapDescriptorFactory.fromBitmap(tempBitmap);

									OverlayOptions markerOption = new MarkerOptions().position(latlng).icon(btimapDes).perspective(false)
											.anchor(0.5f, 0.5f).zIndex(7);

									Marker marker = (Marker) mBaiduMap.addOverlay(markerOption);

									marker.setTitle(obj.mObjectID);
									mMarkersMap.put(obj.mObjectID, marker);
									mMarkersList.add(marker);

									objectDataHashMap.put(obj.mObjectID, obj);
								}
							}

						}
						objectDataTemp = objectDatas.get(0);
					} else {
						if (objectDatas != null && objectDatas.size() > 150) {
							objectDataTemp = objectDatas.get(0);

							// 车辆过多时只加载前100辆
							for (int i = 0; i < 100; i++) {
								ObjectDataMarkerBean obj = objectDatas.get(i);
								if (!TextUtils.isEmpty(obj.mLat) && !TextUtils.isEmpty(obj.mLon)) {
									LatLng latlng = LatlngFactory.CreatefromString(obj.mLat, obj.mLon);
									if (latlng != null) {
										builder.include(latlng);

										btimapDes = BitmapDescriptorFactory.fromBitmap(tempBitmap);

										OverlayOptions markerOption = new MarkerOptions().position(latlng).icon(btimapDes)
												.perspective(false).anchor(0.5f, 0.5f).zIndex(7);
										Marker marker = (Marker) mBaiduMap.addOverlay(markerOption);

										marker.setTitle(obj.mObjectID);
										mMarkersMap.put(obj.mObjectID, marker);
										mMarkersList.add(marker);
										objectDataHashMap.put(obj.mObjectID, obj);
									}
								}
							}
						}
					}

					// setMapStatus applies the fit without animation, so the delayed clustering
					// reads the fitted zoom and screen bounds.
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
					mBaiduMap.setMapStatus(msu);

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (objectDatas != null && objectDatas.size() > 0 && mBaiduMap != null) {
								followZoomToCluster((int) mBaiduMap.getMapStatus().zoom, objectDatas);
							} else {
								handler.sendEmptyMessage(7);
							}
						}
					}, 200);
				}
			}
		}

	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
		markerIsShow = false;
		isMyLocationShow = false;

		ly_show_search.setVisibility(View.VISIBLE);
		ly_show_keywords.setVisibility(View.GONE);
		monitor_history_search.setVisibility(View.GONE);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SoftInputUtils.hideSoftInputTrue(myContect, edit_input_key);
			}
		}, 100);

		if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
			markerIsShow = false;
			followZoomToCluster((int) mBaiduMap.getMapStatus().zoom, objectDataMarkerBeansFenBuTemp);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onMapLoaded() {
		MyLogUtil.D("进入地图开始加载数据 城市下 onMapLoaded  ");
		new GetAllCarListFormCache(1).start();
	}

	/**
	 * Runs on its own thread and shows the loading message first. On a result of 1 it replaces the
	 * static list and the city list in Constant, and asks for a marker rebuild only when vehicles
	 * came back. It always ends with message 79, which starts GetAllDeviceThread.
	 */
	private class GetAllCarListFormCache extends Thread {
		int formData;

		public GetAllCarListFormCache(int aFormData) {
			formData = aFormData;
		}

		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(111);
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle aBundle = ObjectList.getAllCarListByCityToFenbu(mHoldID, "2", provinceName, "2", formData,
					login_trigger);
			if (aBundle != null && aBundle.getInt("Result") == 1) {
				objectDataMarkerBeansFenBuTemp.clear();
				Constant.objectDataMarkerBeansFenBuCity.clear();
				isGetDataOk = true;
				// Replaces the static reference with the list from the bundle; the clear above
				// only empties the old list object.
				objectDataMarkerBeansFenBuTemp = aBundle.getParcelableArrayList("Entity");
				if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
					Constant.objectDataMarkerBeansFenBuCity.addAll(objectDataMarkerBeansFenBuTemp);
					MyLogUtil.D("测试下  ++  获取所有的车辆信息 " + objectDataMarkerBeansFenBuTemp.size());

					// 调用界面更新UI方法。
					mUpdateHanlder.sendEmptyMessage(3);
				}
			} else {
				isGetDataOk = false;
			}
			handler.sendEmptyMessage(79);
		}
	}

	/**
	 * 根据坐标获取地址描述
	 */
	public class AsyncGetLocationDesc extends AsyncTask<MyTaskParams, Integer, String[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			car_location.setVisibility(View.GONE);
			my_progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String[] doInBackground(MyTaskParams... params) {
			MyTaskParams taskParams = params[0];
			ObjectData mObjectData = taskParams.getObjectData();
			String[] carinfo = taskParams.getCar_info();
			// Writes newPosMarker from mObjectData.yLon and yLat, not from the car_info strings;
			// showInfoToWindow reuses this cached value while the coordinates stay the same.
			newPosMarker = GetAdressFromLatLon.getAdressFromLonLat(mObjectData.yLon, mObjectData.yLat);
			return carinfo;
		}

		@Override
		protected void onPostExecute(String[] result) {

			super.onPostExecute(result);
			car_location.setVisibility(View.VISIBLE);
			my_progressBar.setVisibility(View.GONE);
			if (newPosMarker != null && !"".equals(newPosMarker)) {
				car_location.setText(newPosMarker);
			} else {
				try {
					// The fallback reads longitude from result[5] and latitude from result[6],
					// matching the car_info layout.
					car_location.setText(getResources().getString(R.string.coordinate)
							+ decimalFormat.format(Double.parseDouble(result[5])).toString() + ","
							+ decimalFormat.format(Double.parseDouble(result[6])).toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (asyncGetLocationDesc != null){
				asyncGetLocationDesc = null;
			}
		}
	}

	/**
	 * 我的位置的定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or a stopped client leaves every location value as it was.
			if (location == null || isLocationClientStop)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());

			PosOnlineApp.mMylocLatLngApp = mMylocLatLng;

			if (isMyLocationShow && myposView != null) {
				myposView.setVisibility(View.GONE);
			}

			if (isRequest || isFirstLoc) {
				isRequest = false;
			}

			if (location.getCity() != null && !location.getCity().equals("")) {
				mCity = location.getCity();
			}

			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Fetches mObject's latest track. On success it sends message 2, otherwise the no-info toast,
	 * and it always closes the dialog afterwards.
	 */
	private class UpdateLocationThread2 extends Thread {

		@Override
		public void run() {
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObject.mObjectID, login_trigger);
			ObjectData obj = null;
			if (bundle != null) {
				obj = (ObjectData) bundle.getSerializable("obj_location");
			}
			if (obj != null) {
				mUpdateHanlder.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(10);
			}
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * 网络请求所有车辆信息的线程
	 */
	private class GetAllDeviceThread extends Thread {
		int formData;

		public GetAllDeviceThread(int aFormData) {
			formData = aFormData;
		}

		@Override
		public void run() {
			super.run();

			if (!isGetDataOk) {
				handler.sendEmptyMessage(111);
			}
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle aBundle = ObjectList.getAllCarListByCityToFenbu(mHoldID, "2", provinceName, "2", formData,
					login_trigger);
			if (aBundle != null && aBundle.getInt("Result") == 1) {
				objectDataMarkerBeansFenBuTemp.clear();
				Constant.objectDataMarkerBeansFenBuTempProvince.clear();
				objectDataMarkerBeansFenBuTemp = aBundle.getParcelableArrayList("Entity");
				if (objectDataMarkerBeansFenBuTemp != null && objectDataMarkerBeansFenBuTemp.size() > 0) {
					Constant.objectDataMarkerBeansFenBuTempProvince.addAll(objectDataMarkerBeansFenBuTemp);
					MyLogUtil.D("测试下  ++  获取所有的车辆信息 " + objectDataMarkerBeansFenBuTemp.size());
					mUpdateHanlder.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(78);
				}
			} else {
				handler.sendEmptyMessage(78);
			}
		}
	}

	/**
	 * Started after a command succeeds; when the track query returns an object it sends message 1,
	 * which mUpdateHanlder handles without changing anything.
	 */
	private class UpdateLocationThread1 extends Thread {

		@Override
		public void run() {
			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObject.mObjectID, login_trigger);
			/**
			 * 是否获取到了车辆信息
			 */
			ObjectData obj = null;
			if (bundle != null) {
				obj = (ObjectData) bundle.getSerializable("obj_location");
			}
			if (obj != null) {

				mUpdateHanlder.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 刷新数据
	 */
	public class RefreshLocationDesc extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {

			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObject.mObjectID, login_trigger);
			ObjectData obj = null;
			if (bundle != null) {
				obj = (ObjectData) bundle.getSerializable("obj_location");
			}
			if (obj != null) {

				mUpdateHanlder.sendEmptyMessage(1);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		};
	}

	/**
	 * Builds the markers for a copy of the given list on the UI thread.
	 */
	private class AllMarkersThread extends Thread {
		ArrayList<ObjectDataMarkerBean> objectDatas;

		AllMarkersThread(ArrayList<ObjectDataMarkerBean> objectDatasTemp) {

			// The copy is taken on the calling thread at construction, so a later replacement of
			// the static list does not change what this thread draws.
			objectDatas = new ArrayList<ObjectDataMarkerBean>(objectDatasTemp);
		}

		@Override
		public void run() {
			super.run();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The map is null after onDestroy, and the posted work may run after that, so
					// it skips placing markers then.
					if (mBaiduMap != null) {
						addAllMarkersToMapByLatlng(AllMarkersThread.this.objectDatas);
					}
				}
			});
		}
	}
}
