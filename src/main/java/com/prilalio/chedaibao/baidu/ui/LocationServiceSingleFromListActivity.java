/*
 * Shows one tracked vehicle on a Baidu map and keeps it current: the rotated car icon, name label,
 * info pop-up, fence circle with a dashed line to the car, and an optional growing track line are
 * all rebuilt from the single ObjectData held in mObjectMain. A one-second countdown
 * (refreshTimeRunnable) starts a RefreshLocationDesc fetch when it reaches zero, and that fetch's
 * completion restarts the countdown. Background threads also fetch and assign mObjectMain, then
 * hand drawing to mUpdateHanlder messages 1 or 2 on the main thread. The phone's own position
 * comes from a LocationClient listener. A connectivity receiver posts MSG_MONITOR so mHandler can
 * stop or restart the countdown, while map mode and refresh interval live in the "set"
 * preferences.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.MapOffset;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PareseJsonResponseUtil;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.TrackSingleCarListFenbuMarker;
import com.prilalio.chedaibao.baidu.widget.CircleImageView;
import com.prilalio.chedaibao.baidu.widget.MultiDirectionSlidingDrawer;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 单个车辆位置监控
 */
public class LocationServiceSingleFromListActivity extends MGBaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener, BaiduMap.OnMapClickListener {

    /**
     * Request code for the car list screen; onActivityResult switches cars when that screen
     * returns result 0 after a tap in the list.
     */
    private static final int SHOUYE = 2;

    private static final int DATE_DIALOG = 0;             //  日期

    private static final int TIME_DIALOG = 1;              //   时间

    Intent intent;
    private SimpleDateFormat sdf;

    private TextView showNetWorkTv;
    private View netWorkLayout;
    /**
     * Milliseconds the polling thread sleeps between fetches, always the "refreshtime" seconds
     * times 1000 (30 gives 30000).
     */
    private static int mUpdateTime = 30000;

    private static final int SFLONG = 200;
    private ImageView iv_liebiao;
    private ImageView iv_mapClear;
    // 当前纬度
    public static double mLat;
    // 当前经度
    public static double mLon;
    // 当前车辆
    public ObjectData mObjectMain;
    // 覆盖物信息显示框
    public InfoWindow mCarInfoview;
    public Marker mCarMarker;
    private ImageView menu_btn_left_btn;
    //网络是否正常
    public static boolean isNetWorkZhengChang = true;
    // 缩小放大按钮
    private Button btn_suoxiao, btn_fangda;
    // 图标
    private Bitmap mCarBitmap;

    public static boolean show_iv_return_shouye = false;

    private TextView mCarInfoTv;

    public BaiduMap mBaiduMap;
    public MapView mMapView;
    private Marker startMarker;

    //地图
    Dialog bundler;
    private View mbdhView;
    private Button btn_jiache, btn_buxing, btn_gongjiao, btn_baidudaohang, btn_quxiao;//地图 导航
    private TrackSingleCarListFenbuMarker mCarMark;

    private int minZoomLevel;

    private int maxZoomLevel;

    public static PareseJsonResponseUtil mPareseJsonResponseUtil = new PareseJsonResponseUtil();

    private View popview;

    private ImageView iv_pingmian;
    private ImageView iv_weixingtu;
    private ImageView iv_baojing_close;
    private ImageView siv_3dtu;

    private LinearLayout ll_3dtu;
    private LinearLayout ll_weixing;
    private LinearLayout ll_pingmian;
    private LinearLayout ll_bjview;

    private ImageView iv_lukuang;
    private ImageView iv_mapControll;
    private ImageView iv_myloaction;
    private ImageView iv_zxwz;
    private PopupWindow pop;

    private TextView tv_shuaixintime;

    private String yjbonum = "";

    public DisplayImageOptions options = null;

    /**
     * Index order matters to setColorForState: 0 offline, 1 moving, 2 stationary, 3 alarm.
     */
    public static int[] myCarIcon = new int[]{
            R.drawable.w_car_icon0, R.drawable.w_car_icon,
            R.drawable.w_car_icon2, R.drawable.w_car_icon3};
    private MultiDirectionSlidingDrawer drawer;
    private ImageView iv_close;


    private int currentZoom = 18;          //  当前的缩放级别 作用能再添加 覆盖物时保持地图的缩放级别
    public static final String ZDSF = "zdsf";
    public static final String ZDSFLMD = "zdsflnd";
    public static boolean isMainTiaoru = false;    //  是否调入单个车辆列表
    private boolean is3Dtu = false;                // 3D图


    private SharedPreferences setSpreferences_cobject;
    private SharedPreferences setSpreferences;
    private SharedPreferences sp;
    public static LocationServiceSingleFromListActivity instance;
    /**
     * Set in onCreate; the static toast handler and the static startNavi dialog use it as their
     * context.
     */
    public static Context mContext;
    private boolean ic_closebjtx = false;
    private TextView tv_baojing;
    public static String CarID = "";
    public static String huifang_jindu;
    public static File file;
    public static final String CWLQUBJ = "出围栏区域报警";
    private String AA = "";
    int height;
    int width;
    public static int sdkVersion;

    public TextView tvCarStateTv;
    public TextView gpsNumTv;


    private String mUserType;
    private String mUserToken, mUserHoldId, mUserObjectId;

    private boolean isTrafficEnabled = false;

    private boolean isUserPwdHeFa = false;
    private String URL;
    // 指令菜单
    private String[] mCommonds;
    private String version;
    public static String current_version = "";
    private boolean singleInto_shouSetting;
    private boolean isSingleIngo;
    private boolean isTrack;
    private boolean is_pause;


    public static int METRICS_WIDTH = 0;
    public static int METRICS_HEIGHT = 0;

    public ImageView right_arrow_icon;

    // 用车时长
    public TextView tv_car_stay_time;
    public TextView tv_car_location_stytle;
    public TextView tv_car_today;

    public ImageView iv_gsm, iv_power;//信号，电池画面
    public ProgressBar my_progressBar;

    /**
     * 监控界面PopView中的内容
     */
    public TextView tv_car_location; //设备地址
    public TextView tv_car_name;//车牌号
    public TextView tv_car_state;//设备状态
    public TextView tv_car_speed;//设备速度
    public TextView tv_car_statusDes;//设备状态描述
    public TextView tv_car_gpstime;//定位时间
    public TextView tv_car_recetime;//接收时间
    public TextView tv_car_phone;//手机号码
    public CircleImageView circleImageViewInco;//车牌头像

    public static boolean mSatellite = false;

    public PosOnlineApp app;

    public View popView, myposView;

    TextView tv_pop_content;

    //报警数量
    private Bitmap bmMsgNum;

    public static final int REQUSTCARZBSS = 3;

    private String stime, etime;

    private Bundle bundle;
    private List<Overlay> glist;
    private EditText mInputSDate;
    private EditText mStartTimeEdit;
    private Thread mthread;

    private ObjectList mObjectList;
    public UiSettings mUiSettings;

    private DoubleClickExitHelper mDoubleClickExitHelper;

    private List<LatLng> trackPoints;
    private PolylineOptions myOverlayOptions = null;
    private Overlay myOverlay = null;

    //网络状态监控消息
    private int MSG_MONITOR = 110;

    private boolean mStartPlayBack;

    private double clat = 0.0;
    private double clon = 0.0;
    private boolean mStartAutoUpdate;

    /**
     * Polling thread that fetches the car in a loop; onPause, toMyLocation and several handler
     * messages suspend it, and onResume or UpdateLocationThread1 resume it.
     */
    private UpdateLocationThread updateLocationThread;
    private AsyncTaskShowInMapUpdateLocationMiaoShu asyncTaskShowInMapUpdateLocationMiaoShu;

    private ConnectionChangeReceiver myReceiver;
    boolean isPoisearch = false;
    public boolean isMyLoaction = true;
    public ProgressDialog poiDialog;

    // 保存上一次浏览的车辆
    private String mLastSelectedHoldId = "-1";

    private Calendar c = null;

    public static LatLng mMylocLatLng;

    private static String mToastString = "";
    public static boolean isUserType = true;
    public static boolean isLoadMessage = false;
    public static boolean isShare = false;
    private String mCity;

    String[] csbj = {"60", "70", "80", "90", "100", "110", "120"};

    private DecimalFormat df = new DecimalFormat("#.######");
    private String newPos = "";

    /**
     * Order matters here: the receiver is registered and the map is set up before the saved or
     * passed car is read, findViews must run before setupViews attaches listeners and applies the
     * map mode to those views, and the location client starts after both. The refresh interval is
     * read in seconds from the "refreshtime" preference, defaulting to 30. The screen then either
     * draws the car it was given (mUpdateHanlder message 2) or fetches it by ID first.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation_dingwei_single);

        isMainTiaoru = true;
        mContext = this;

        // Passed on to the car list screen so it can mark the car last viewed; stays null when the
        // extra is absent.
        mLastSelectedHoldId = getIntent().getStringExtra("lastSelectedHoldId");
        //初始化设置信息
        PreferenceUtil.init(this);
        //初始化网络图片
        options = MapUtils.getDisplayImageOptions();

        mgProgressDialog = new MGProgressDialog(mContext);

        // 注册网络状态监听
        registerReceiver();

        //检查当前网络是否可用
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is only connecting already counts as available here, while
        // ConnectionChangeReceiver later requires isConnected.
        boolean zhengchang = false;
        NetworkInfo activeNetInfo1 = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetInfo2 = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetInfo1 != null && activeNetInfo1.isConnectedOrConnecting()) {//指的是连接的移动网络
            zhengchang = true;
        }
        if (activeNetInfo2 != null && activeNetInfo2.isConnectedOrConnecting()) {//指的是连接的Wi-Fi，即连接本地局域网
            zhengchang = true;
        }
        isNetWorkZhengChang = zhengchang;

        app = (PosOnlineApp) getApplication();

        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        // Mode 0 is MODE_PRIVATE. The "set" file holds the refresh interval and the USE_SATELLITE
        // and MAP_TRACK_NEW switches; mSetEditor writes back to it.
        setSpreferences = getSharedPreferences("set", 0);
        mSetEditor = setSpreferences.edit();
        currenttime = setSpreferences.getInt("refreshtime", 30);
        setSpreferences_cobject = this.getSharedPreferences("user", 0);
        instance = this;
        sp = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
        intent = new Intent();
        // 初始化地图
        initMapView();

        // After a process restart the credentials, flags and current car come back from the bundle
        // written by onSaveInstanceState; otherwise they come from the "user" preferences and the
        // car from the launching intent's "mObjectMain" extra.
        if (savedInstanceState != null) {

            mUserToken = savedInstanceState.getString("mUserToken", "");
            mUserHoldId = savedInstanceState.getString("mUserHoldId", "");
            mUserObjectId = savedInstanceState.getString("mUserObjectId", "");

            isSingleIngo = savedInstanceState.getBoolean("isSingleIngo");
            singleInto_shouSetting = savedInstanceState.getBoolean("singleInto_shouSetting");

            mObjectMain = (ObjectData) savedInstanceState.getSerializable("mObjectMain");
        } else {

            mUserHoldId = setSpreferences_cobject.getString("USERHOLDID", "");
            mUserToken = setSpreferences_cobject.getString("userToken", "");
            mUserObjectId = setSpreferences_cobject.getString("mUserObjectId", "");
            mObjectMain = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
            currenttime = setSpreferences.getInt("refreshtime", 30);
        }

        // One options object serves the whole track: updateCarMark replaces its point list with
        // trackPoints each time and re-adds the overlay.
        myOverlayOptions = new PolylineOptions().width(4).color(Color.rgb(49, 169, 17));
        trackPoints = new ArrayList<LatLng>();

        bmMsgNum = BitmapFactory.decodeResource(getResources(), R.drawable.shuzi_bg);
        // etime is today and stime the first of this month: in "yyyy-MM-01" the digits are literal
        // text, so only year and month are filled in.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        etime = sdf.format(new Date());
        stime = new SimpleDateFormat("yyyy-MM-01").format(new Date());

        // All three derive from the same seconds value; for the default 30 the polling thread
        // sleeps 30000 ms and the countdown starts at 30.
        mUpdateTime = currenttime * 1000;
        mRefreshInterval = currenttime;
        mRefreshcount = mRefreshInterval;

        // 获取屏幕大小
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        //获取SDK版本
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        mResources = getResources();
        findViews();
        setupViews();

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        METRICS_WIDTH = metric.widthPixels; // 屏幕宽度（像素）

        METRICS_HEIGHT = metric.heightPixels; // 屏幕高度（像素）

        setMapView(mMapView);
        initLocationClient();
        //获取登录用户类型
        SharedPreferences userInfoSpeferences = this.getSharedPreferences("user", 0);
        mUserType = userInfoSpeferences.getString("usertype", "1");

        //没有传入车辆数据时，按设备ID请求一次数据
        if (mObjectMain == null) {
            // A placeholder car that carries only the ID from the "mObjectId" extra; every other
            // field keeps ObjectData's defaults until UpdateLocationThread2 replaces the object.
            mObjectMain = new ObjectData();
            mObjectMain.mObjectID = getIntent().getStringExtra("mObjectId");
            MyLogUtil.D("从车辆分布进入地图 获取到的 mObjectID " + mObjectMain.mObjectID);
            // Message 6 on handler opens the loading dialog, and UpdateLocationThread2 always
            // sends message 7 to close it, whether or not the fetch succeeded.
            handler.sendEmptyMessage(6);
            updateLocationThread2 = new UpdateLocationThread2();
            updateLocationThread2.start();
        } else {
            // The car arrived with the intent or saved state, so it is drawn and centred at once.
            mUpdateHanlder.sendEmptyMessage(2);
        }
    }

    ;

    /**
     * Starts at zoom 15 with the SDK's own zoom buttons hidden, since btn_fangda and btn_suoxiao
     * drive zoom; this activity receives marker, my-location and map clicks. The map is also
     * published on PosOnlineApp.
     */
    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        PosOnlineApp.mBaiduMap = mBaiduMap;
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMyLocationClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * Saves what onCreate restores when savedInstanceState is non-null; mObjectMain travels as a
     * Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString("mUserToken", mUserToken);
        outState.putString("mUserHoldId", mUserHoldId);
        outState.putString("mUserObjectId", mUserObjectId);

        outState.putBoolean("isSingleIngo", isSingleIngo);
        outState.putBoolean("singleInto_shouSetting", singleInto_shouSetting);

        outState.putSerializable("mObjectMain", mObjectMain);

        outState.putInt("mRefreshInterval", mRefreshcount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only replaces the field; refreshZoomButtonStatus requires it to be non-null.
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Enables both zoom buttons while level lies strictly between minZoomLevel and maxZoomLevel,
     * and greys out only the shrink button at the minimum or only the enlarge button at the
     * maximum. The isEnabled checks avoid resetting the backgrounds on every call.
     */
    public void refreshZoomButtonStatus(int level) {
        if (mMapView == null) {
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
     * The text passes through one static field, so if two calls come before the handler runs, both
     * toasts show the later text.
     */
    public static void showToast(String str) {
        mToastString = str;
        mShowToastHandler.sendEmptyMessage(0);
    }

    /**
     * Resolves the string through the application object, so callers need no activity reference.
     */
    public static void showToast(int resId) {
        mToastString = PosOnlineApp.pThis.getString(resId);
        mShowToastHandler.sendEmptyMessage(0);
    }

    public static String getStringById(int id) {
        return PosOnlineApp.pThis.getString(id);
    }

    /**
     * Skips the toast when no activity context has been set yet or the text is null.
     */
    private static Handler mShowToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mToastString == null || mContext == null)
                return;

            Toast.makeText(mContext, mToastString, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requires mObjectMain to be non-null, since after the first block its fields are read
     * directly. Builds the six command labels, draws the car icon and label, creates a hidden info
     * pop-up and the my-location view, then writes the status line.
     */
    private void init() {
        mCommonds = new String[6];
        if (mObjectMain != null) {
            // Command 0 depends on the defence radius: an empty, zero or unparsable value (a parse
            // failure leaves 0) gives the sf label, any other number the cf label.
            if (mObjectMain.mDefenseRadius.equals("")) {
                mCommonds[0] = getStringById(R.string.sf);
            } else {
                int mDefenseRadius = 0;
                try {
                    mDefenseRadius = Integer.parseInt(mObjectMain.mDefenseRadius);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (mDefenseRadius == 0) {
                    mCommonds[0] = getStringById(R.string.sf);
                } else {
                    mCommonds[0] = getStringById(R.string.cf);
                }
            }
        }
        mCommonds[1] = getStringById(R.string.dcdm);
        mCommonds[2] = getStringById(R.string.wzsb);
        mCommonds[3] = getStringById(R.string.dswzsb);
        mCommonds[4] = getStringById(R.string.qxbj);
        mCommonds[5] = getStringById(R.string.dyd);

        // Rebuilds mCarBitmap and mCarMark, so the showMark below uses the freshly rotated icon.
        updateCarMark(mObjectMain.mDirect);
        initPopview(false);
        initMyLocationView();

        if (mCarBitmap != null) {
            mCarMark.showMark(mCarBitmap, mObjectMain);
        }

        // R.string.glxs is filled with name, status description and speed here, while initCarView
        // and mUpdateHanlder message 0 pass the GPS time in the second slot.
        mCarInfoTv.setText(String.format(getStringById(R.string.glxs), mObjectMain.mObjectName, mObjectMain.mStatusDes, mObjectMain.mSpeed));
        if (mCarMark != null)
            mCarMark.showInfo(mObjectMain);
    }

    // 按钮点击监听
    OnClickListener onClickListener = new OnClickListener() {
        // Handles the back, list, traffic, 360 view, zoom, alarm-close and 3D buttons by view ID;
        // the map-mode and location buttons get their own listeners in setupViews.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_btn_left_btn://左边返回
                    // Regular users leave the screen; other types open settings with request 8008,
                    // whose result reloads the refresh interval.
                    if (isUserType) {
                        finish();
                    } else {
                        Intent targetIntent = new Intent(mContext, SettingsActivity.class);
                        startActivityForResult(targetIntent, 8008);
                    }
                    break;
                case R.id.iv_liebiao://进入列表

                    // The activity-wide intent field is reused, so extras put on it earlier stay
                    // on it.
                    intent.setClass(LocationServiceSingleFromListActivity.this, CarListActivity.class);
                    intent.putExtra("isFromLocationService", true);
                    intent.putExtra("lastSelectedHoldId", mLastSelectedHoldId);
                    startActivityForResult(intent, SHOUYE);
                    break;
                case R.id.iv_lukuang:
                    // Flips the traffic layer and swaps the icon to match the new state.
                    isTrafficEnabled = !isTrafficEnabled;//地图路况开关
                    mBaiduMap.setTrafficEnabled(isTrafficEnabled);
                    if (isTrafficEnabled) {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_open);
                    } else {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_close);
                    }
                    break;
                case R.id.iv_mapClear:// 地图360

                    // The panorama screen needs both coordinates; without them the tap does
                    // nothing.
                    if (mObjectMain == null
                            || StringUtils.isEmpty(mObjectMain.mLon)
                            || StringUtils.isEmpty(mObjectMain.mLat)) {
                        return;
                    }
                    Intent intent_pano = new Intent(mContext, PanoNavigationActivity.class);
                    intent_pano.putExtra("vehiclenum",
                            mObjectMain.mObjectName);
                    // Coordinates are stored as strings; a non-numeric value makes parseDouble
                    // throw here.
                    intent_pano.putExtra("mLat",
                            Double.parseDouble(mObjectMain.mLat));
                    intent_pano.putExtra("mLng",
                            Double.parseDouble(mObjectMain.mLon));

                    startActivity(intent_pano);
                    overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
                    break;
                case R.id.btn_fangda:           //放大
                    // zoomOut adds one zoom level, so the enlarge button calls it and the shrink
                    // button calls zoomIn.
                    zoomOut();
                    break;
                case R.id.btn_suoxiao:
                    zoomIn();
                    break;
                case R.id.iv_baojing_close:              //报警信息显示开关
                    // The flag is only ever set to true in this screen, so later alarms still
                    // update tv_baojing but updateCarMark no longer shows the banner.
                    ic_closebjtx = true;
                    ll_bjview.setVisibility(View.GONE);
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
     * Looks up the main layout views and inflates two detached views: the navigation-choice dialog
     * content and the map-mode popup. sp must already be loaded because the user type read here
     * sets isUserType.
     */
    private void findViews() {
        menu_btn_left_btn = (ImageView) findViewById(R.id.menu_btn_left_btn);

        netWorkLayout = findViewById(R.id.netWorkLayout);
        showNetWorkTv = (TextView) netWorkLayout.findViewById(R.id.showNetWorkTv);
        showNetWorkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        iv_liebiao = (ImageView) findViewById(R.id.iv_liebiao);
        // Users of type "2" get a settings icon and double-press exit; everyone else gets a back
        // arrow. Both branches hide the list button.
        if (sp.getString("usertype", "1").equals("2"))
        {
            iv_liebiao.setVisibility(View.GONE);
            menu_btn_left_btn.setImageResource(R.drawable.ic_home_left_btn_settings);
            isUserType = false;
        } else
        {
            iv_liebiao.setVisibility(View.GONE);
            menu_btn_left_btn.setImageResource(R.drawable.return_btn);
            isUserType = true;
        }
        btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);
        btn_fangda = (Button) findViewById(R.id.btn_fangda);

        findViewById(R.id.menu_btn_left_btn).setOnClickListener(onClickListener);
        iv_mapControll = (ImageView) findViewById(R.id.iv_mapControll);
        iv_mapClear = (ImageView) findViewById(R.id.iv_mapClear);
        //地图导航弹出框
        mbdhView = LayoutInflater.from(this).inflate(
                R.layout.my_xcdhview, null);
        // Inflated once without a parent; xcdh places it in a Dialog and wires its five buttons.
        btn_jiache = (Button) mbdhView
                .findViewById(R.id.btn_jiache);
        btn_buxing = (Button) mbdhView.findViewById(R.id.btn_buxing);
        btn_gongjiao = (Button) mbdhView
                .findViewById(R.id.btn_gongjiao);
        btn_baidudaohang = (Button) mbdhView
                .findViewById(R.id.btn_baidudaohang);
        btn_quxiao = (Button) mbdhView
                .findViewById(R.id.btn_quxiao);

        popview = LayoutInflater.from(this).inflate(R.layout.map_controllview,
                null);
        iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
        ll_3dtu = (LinearLayout) popview.findViewById(R.id.ll_3dtu);
        siv_3dtu = (ImageView) popview.findViewById(R.id.siv_3dtu);
        ll_weixing = (LinearLayout) popview.findViewById(R.id.ll_weixing);
        iv_weixingtu = (ImageView) popview.findViewById(R.id.iv_weixingtu);
        ll_pingmian = (LinearLayout) popview.findViewById(R.id.ll_pingmian);
        iv_pingmian = (ImageView) popview.findViewById(R.id.iv_pingmian);
        // The map-mode popup spans the full screen width; being focusable and outside-touchable
        // lets a tap outside close it.
        pop = new PopupWindow(popview, getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(R.style.mapPopview_anim);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        mCarInfoTv = (TextView) findViewById(R.id.CarInfo);
        tv_shuaixintime = (TextView) findViewById(R.id.tv_shuaixintime);
        iv_myloaction = (ImageView) findViewById(R.id.iv_myloaction);
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        iv_zxwz = (ImageView) findViewById(R.id.zxwz);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);

        ll_bjview = (LinearLayout) findViewById(R.id.ll_bjview);
        tv_baojing = (TextView) findViewById(R.id.tv_baojing);
        iv_baojing_close = (ImageView) findViewById(R.id.iv_baojing_close);
        // The alarm banner starts hidden; updateCarMark shows it when the car reports an alarm
        // description.
        ll_bjview.setVisibility(View.GONE);

    }

    // 分享
    // title分享程序名称，msgTitle分享文件标题,msgText分享信息,imgPath分享文件，此处传递此类型为图片文件绝对路径
    public void shareMsg(Context context, String title, String msgTitle, String msgText,
                         String imgPath) {
        // Shares text, or an image plus text. With no path the type is text/plain; with a path to
        // an existing file the type becomes image/png and the file URI is attached; a path to a
        // missing file leaves the type unset.
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/png");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);

        // The flag lets the chooser start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /*
     * 初始化界面
     */
    private void setupViews() {
        // The stored map mode is applied first so the popup icons match the map before any
        // listener runs.
        boolean autoStart = setSpreferences.getBoolean("USE_SATELLITE", false);
        if (autoStart) {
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
        iv_baojing_close.setOnClickListener(onClickListener);
        siv_3dtu.setOnClickListener(onClickListener);
        iv_mapClear.setOnClickListener(onClickListener);

        // Choosing satellite or plain is written to USE_SATELLITE at once, so onResume and the
        // next launch show the same mode.
        iv_weixingtu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetEditor.putBoolean("USE_SATELLITE", true);
                mSetEditor.commit();
                setSatelliteMap();
                pop.dismiss();
            }
        });


        iv_pingmian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetEditor.putBoolean("USE_SATELLITE", false);
                mSetEditor.commit();
                setNormalMap();
                pop.dismiss();
            }
        });

        iv_lukuang.setOnClickListener(onClickListener);

        iv_mapControll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens below the map-control button only when it is not already open.
                if (!pop.isShowing()) {
                    pop.showAsDropDown(v, 0, 0);
                }
            }
        });

        pop.getContentView().setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the popup's root view closes it and is consumed.
                if (pop.isShowing()) pop.dismiss();
                return true;
            }
        });

        iv_zxwz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centring on the car needs a marker object, which exists only after updateCarMark
                // has run with a valid icon.
                if (mCarMark != null) {
                    toMyCarLocation();
                    mCarMark.infoWindowRefresh();
                }
            }
        });

        iv_myloaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the phone's own position: polling pauses, the car pop-up hides, then
                // the my-position window opens.
                toMyLocation();
                showMyLocationView();
            }
        });

    }


    /**
     * Each call inflates a fresh pop-up and repoints every tv_car_* field at it, so text written
     * to the old views is lost. show sets the initial visibility.
     */
    private void initPopview(boolean show) {
                /*
                 * 地图上标记点的弹出框
				 */
        popView = getLayoutInflater().inflate(R.layout.monitor_popview, null);
        circleImageViewInco = (CircleImageView) popView.findViewById(R.id.imag_car_icon);
        tv_car_name = (TextView) popView.findViewById(R.id.tv_car_name);
        tv_car_state = (TextView) popView.findViewById(R.id.tv_car_state);
        tv_car_speed = (TextView) popView.findViewById(R.id.tv_car_speed);
        tv_car_stay_time = (TextView) popView.findViewById(R.id.tv_car_stay_time);
        tv_car_location_stytle = (TextView) popView.findViewById(R.id.tv_car_location_stytle);
        tv_car_today = (TextView) popView.findViewById(R.id.tv_car_today);
        tv_car_phone = (TextView) popView.findViewById(R.id.tv_car_phone);
        tv_car_gpstime = (TextView) popView.findViewById(R.id.tv_car_gpstime);
        tv_car_recetime = (TextView) popView.findViewById(R.id.tv_car_recetime);
        tv_car_statusDes = (TextView) popView.findViewById(R.id.tv_car_statusDes);
        tvCarStateTv = (TextView) popView.findViewById(R.id.tvCarStateTv);
        gpsNumTv = (TextView) popView.findViewById(R.id.gpsNumTv);
        right_arrow_icon = (ImageView) popView.findViewById(R.id.right_arrow_icon);//右侧按钮
        right_arrow_icon.setVisibility(View.VISIBLE);

        tv_car_location = (TextView) popView.findViewById(R.id.tv_car_location);
        iv_gsm = (ImageView) popView.findViewById(R.id.iv_gsm);//信号
        iv_power = (ImageView) popView.findViewById(R.id.iv_power);
        my_progressBar = (ProgressBar) popView.findViewById(R.id.my_progressBar);//电池进度
        // Both the address line and the arrow open the device-info screen with the current car and
        // request code 8.
        tv_car_location.setOnClickListener(click);
        right_arrow_icon.setOnClickListener(click);
        if (show)
            popView.setVisibility(View.VISIBLE);
        else
            popView.setVisibility(View.GONE);
    }

    private void isShowPopview(boolean isShow) {
        if (popView != null) {
            if (isShow)
                popView.setVisibility(View.VISIBLE);
            else
                popView.setVisibility(View.GONE);
        }
    }

    OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    mContext, SheBeiInfoMainActivity.class);
            intent.putExtra("mObjectToShe", mObjectMain);
            startActivityForResult(intent, 8);
        }
    };

    /**
     * Built once; later calls keep the same view, so tv_pop_content stays valid.
     */
    private void initMyLocationView() {
        if (myposView == null) {
            // 我的位置的弹出框
            myposView = getLayoutInflater().inflate(R.layout.mylocation_popview, null);
            tv_pop_content = (TextView) myposView.findViewById(R.id.tv_pop_content);

            myposView.setVisibility(View.GONE);

            // The search button has no action.
            myposView.findViewById(R.id.btn_pop_search).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            myposView.findViewById(R.id.btn_pop_rout).setOnClickListener(new OnClickListener() {
                // The route button opens the navigation-choice dialog.
                @Override
                public void onClick(View v) {
                    xcdh();
                }
            });
        }
    }

    /**
     * Marks the car as the followed target (isMyLoaction true, which lets onResume resume
     * polling), shows its pop-up, hides the my-location view and pans to it.
     */
    private void toMyCarLocation() {
        isMyLoaction = true;
        drawer.setVisibility(View.GONE);
        if (popView != null)
            popView.setVisibility(View.VISIBLE);
        if (myposView != null)
            myposView.setVisibility(View.GONE);

        moveToCarPosition();
    }

    /**
     * Cancels the pending countdown tick before fetching now, so two tick chains do not run;
     * RefreshLocationDesc restarts the countdown when done. The task is kept in
     * mRefreshLocationDesc so onDestroy can cancel it.
     */
    private void MasterRefresh() {
        mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        mRefreshLocationDesc = new RefreshLocationDesc();
        mRefreshLocationDesc.execute(0);
    }

    /**
     * Clearing isMyLoaction also stops onResume from resuming the polling thread.
     */
    private void toMyLocation() {
        isMyLoaction = false;
        initMyLocationView();
        if (popView != null)
            popView.setVisibility(View.GONE);
        if (updateLocationThread != null) {//实车位置
            updateLocationThread.mysuspend();
        }
        moveToMyPosition();
    }

    private void genZong() {
        if (!mStartAutoUpdate) {
            mStartAutoUpdate = true;
        }

        isShowPopview(true);

    }

    /**
     * Stops what would touch views while hidden: the network message, the countdown tick and the
     * polling loop. is_pause also keeps RefreshLocationDesc and mHandler from restarting the
     * countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);
        isMyLocationShow = false;
        is_pause = true;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
        }
        if (mRefreshTimeHandler != null) {
            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        }
        if (updateLocationThread != null) {//实车位置
            updateLocationThread.mysuspend();
        }
    }

    /**
     * Restarts the countdown one second later, reapplies the saved map mode (setNormalMap also
     * flattens the camera tilt), and resumes polling only when following the car.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mMapView.onResume();

        is_pause = false;
        mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);

        boolean autoStart = setSpreferences.getBoolean("USE_SATELLITE", false);
        if (autoStart) {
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
        // Returning from a POI search consumes the isPoisearch flag once without resuming polling;
        // the next resume proceeds normally.
        if (mObjectMain != null && updateLocationThread != null) {//实车位置
            if (!isPoisearch) {
                if (isMyLoaction)
                    updateLocationThread.myresume();
            } else
                isPoisearch = false;
        }
    }

    /**
     * Converts degrees to integers scaled by 100000. Inside the box of whole degrees 75 to 130
     * longitude and 15 to 55 latitude, the two comma-separated numbers in that cell of
     * MapOffset.mMap are added to longitude and latitude first. Example without a usable cell: lon
     * 116.5, lat 40.25 gives {11650000, 4025000}; fractions below the fifth decimal are cut toward
     * zero.
     */
    public static int[] lonlatToGeoPoint2(double lon, double lat) {
        double mlon = lon;
        double mlat = lat;
        int iLon = (int) mlon;
        int iLat = (int) mlat;

        if (iLon >= 75 && iLon <= 130 && iLat >= 15 && iLat <= 55) {
            // Rows are indexed by whole longitude minus MapOffset.BASELON and columns by whole
            // latitude minus MapOffset.BASELAT.
            String offset = MapOffset.mMap[iLon - MapOffset.BASELON][iLat - MapOffset.BASELAT];
            String[] temp = null;
            if (offset != null)
                temp = offset.split(",");
            // A null cell, or one without a comma, leaves the coordinates unchanged.
            if (temp != null && temp.length > 1) {
                mlon = mlon + Double.parseDouble(temp[0]);
                mlat = mlat + Double.parseDouble(temp[1]);
            }
        }

        return new int[]{(int) (mlon * 100000), (int) (mlat * 100000)};
    }


    /**
     * Picks the icon by state text: 离线 uses myCarIcon[0], 运动 [1], 静止 [2], 报警 [3]; a null car, an
     * empty state or any other text keeps w_car_icon, which is also myCarIcon[1]. Each call
     * decodes a new bitmap, which updateCarMark frees after copying it.
     */
    private Bitmap setColorForState(ObjectData mObject) {
        Bitmap temp = BitmapFactory.decodeResource(mResources, R.drawable.w_car_icon);
        String deviceState;
        if (mObject != null) {
            try {
                deviceState = mObject.carstate;
                if (!StringUtils.isEmpty(deviceState)) {
                    if (deviceState.equals("离线")) {
                        temp = BitmapFactory.decodeResource(mResources, myCarIcon[0]);
                    } else if (deviceState.equals("报警")) {
                        temp = BitmapFactory.decodeResource(mResources, myCarIcon[3]);
                    } else if (deviceState.equals("运动")) {
                        temp = BitmapFactory.decodeResource(mResources, myCarIcon[1]);
                    } else if (deviceState.equals("静止")) {
                        temp = BitmapFactory.decodeResource(mResources, myCarIcon[2]);
                    }
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
        return temp;
    }


    /**
     * Handles for the fence circle and the dashed car-to-fence line; both are set back to null
     * after mBaiduMap.clear() so they get re-created rather than updated.
     */
    Circle mCarCirle;
    Polyline mLine;

    /**
     * The name label overlay, kept so the previous label can be removed before a new one is added.
     */
    private Overlay obOverlayText;

    /**
     * 更新车标
     */
    private void updateCarMark(String direct) {

        // Draws the current car: rotated icon, name label, info marker, alarm banner and track.
        // Without both coordinate strings nothing changes. direct is a heading in degrees;
        // unparsable text leaves the icon unrotated.
        if (StringUtils.isEmpty(mObjectMain.mLat)
                || StringUtils.isEmpty(mObjectMain.mLon))
            return;

        try {
            Integer.parseInt(mObjectMain.misAlarm);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }

        Bitmap temp = setColorForState(mObjectMain);
        // The rotation is applied when the bitmap is copied below; for example direct "90" turns
        // the icon a quarter turn clockwise on screen.
        Matrix m = new Matrix();
        try {
            m.postRotate(Float.parseFloat(direct));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        // The previous icon is freed before being replaced.
        if (mCarBitmap != null && !mCarBitmap.isRecycled()) {
            mCarBitmap.recycle();
        }

        if (temp != null)
            mCarBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
                    temp.getHeight(), m, false);
        // Bitmap.createBitmap can return the source itself when no rotation applies, so the source
        // is recycled only when a new copy was made.
        if (temp != mCarBitmap)
            temp.recycle();

        LatLng latLng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
        if (latLng != null) {
            // The label is a TextView rendered to a bitmap so it can serve as a marker icon.
            View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
            TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
            text.setPadding(5, 2, 5, 2);
            String poiNameTemp = mObjectMain.mObjectName;
            text.setText(poiNameTemp);//设置名称
            Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
            BitmapDescriptor bdAText = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
            if (obOverlayText != null)
                obOverlayText.remove();
            // Anchor (0, 0.5) puts the label's left edge, at mid-height, on the car's point, so
            // the text sits to the right of it.
            OverlayOptions ooAText = new MarkerOptions().position(latLng).icon(bdAText).zIndex(0).draggable(true).anchor(0f, 0.5f);
            obOverlayText = mBaiduMap.addOverlay(ooAText);
        }


        // Eight entries in fixed order for TrackSingleCarListFenbuMarker: name, status, GPS time
        // with fix type, receive time with fix type, speed, longitude, latitude, daily mileage.
        // The branches differ in the status slot, which gets the alarm text in front, and in the
        // separator of the GPS time slot.
        String[] car_info;
        // 弹出信息的地址和状态
        if (mObjectMain.mAlarmDesc.equals("")) {
            ll_bjview.setVisibility(View.GONE);
            tv_baojing.setText("");
            car_info = new String[]{
                    mObjectMain.mObjectName,
                    mObjectMain.mStatusDes.replaceFirst(",", "") + " ",//状态
                    mObjectMain.mGPSTime + ", " + mObjectMain.getGPSFlag(),//定位时间
                    mObjectMain.mRcvTime + "," + getString(R.string.dw) + ":" + mObjectMain.getGPSFlag(),//接收时间
                    mObjectMain.mSpeed + " km/h",//时速
                    mObjectMain.mLon,//经度
                    mObjectMain.mLat,//纬度
                    mObjectMain.mMileage//设备当天里程
            };

            // A new marker object replaces mCarMark on every redraw.
            if (mCarBitmap != null) {
                mCarMark = new TrackSingleCarListFenbuMarker(mCarBitmap, this, car_info, mMapView);
                mCarMark.showMark(mCarBitmap, mObjectMain);
            }
        } else {
            car_info = new String[]{
                    mObjectMain.mObjectName,
                    mObjectMain.mAlarmDesc + " " + mObjectMain.mStatusDes,
                    mObjectMain.mGPSTime + "," + mObjectMain.getGPSFlag(),
                    mObjectMain.mRcvTime + "," + getString(R.string.dw) + ":" + mObjectMain.getGPSFlag(),
                    mObjectMain.mSpeed + " km/h",
                    mObjectMain.mLon,
                    mObjectMain.mLat,
                    mObjectMain.mMileage//设备当天里程
            };

            //弹出报警信息
            if (!ic_closebjtx) {
                // The banner stays hidden once the user closed it, but its text below is still
                // updated.
                ll_bjview.setVisibility(View.VISIBLE);
            }
            tv_baojing.setText(mObjectMain.mAlarmDesc);

            if (mCarBitmap != null) {
                mCarMark = new TrackSingleCarListFenbuMarker(mCarBitmap, this, car_info, mMapView);
                mCarMark.showMark(mCarBitmap, mObjectMain);
            }

        }

        // Defaults to on. Each redraw appends the current point, so the track grows by one point
        // per redraw for as long as this screen lives, until a car switch or a return from
        // settings clears it.
        isTrack = setSpreferences.getBoolean("MAP_TRACK_NEW", true);
        Log.v("", "是否显示追踪  ##   " + isTrack);
        if (isTrack) {
            // 绘制追踪图
            if (trackPoints != null && mObjectMain != null
                    && !TextUtils.isEmpty(mObjectMain.mLat) && !TextUtils.isEmpty(mObjectMain.mLon))
            {
                LatLng tempLatLng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                trackPoints.add(tempLatLng);
            }
            if (trackPoints != null && myOverlayOptions != null) {
                // With one point only a start marker is dropped; from the second point on the
                // whole list is redrawn as one polyline. Example: the first redraw adds A and the
                // marker, the second adds B and draws A to B, the third redraws A, B, C.
                if (trackPoints.size() > 0 && trackPoints.size() >= 2) {
                    Log.v("", "倒计时结束经纬度++ 进入   进入  单个车辆监控页面");
                    if (myOverlay != null)
                        myOverlay.remove();
                    myOverlayOptions.points(trackPoints);
                    myOverlay = mBaiduMap.addOverlay(myOverlayOptions);
                } else if (trackPoints.size() > 0) {
                    Log.v("", "倒计时结束经纬度++ 单个进入@@@    进入   进入  单个车辆监控页面");
                    BitmapDescriptor startBp = BitmapDescriptorFactory
                            .fromResource(R.drawable.start_point);
                    MarkerOptions startOo = new MarkerOptions()
                            .position(trackPoints.get(0)).icon(startBp)
                            .zIndex(9).draggable(true);
                    startOo.animateType(MarkerOptions.MarkerAnimateType.drop);
                    startMarker = (Marker) (mBaiduMap.addOverlay(startOo));
                }
            }
        } else if (myOverlay != null) {
            // Turning tracking off removes the line but keeps the collected points.
            myOverlay.remove();
        }
    }

    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    boolean isRequest = false;//是否手动触发请求定位
    boolean isFirstLoc = true;//是否首次定位

    /**
     * Set in onDestroy so fixes still arriving after the client stops are ignored.
     */
    boolean isLocationClientStop = false;

    /*************
     *  自定义定位监听
     *******************/
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Feeds each fix to the map's my-location layer and stores it in mMylocLatLng (and on
         * PosOnlineApp), which the driving-navigation button and showMyLocationView use. The city
         * is kept only when non-empty, so a fix without one keeps the previous city.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //定位已停止后这里接着定位，直接return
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
     * Releases the map view, the refresh task, the receiver, the location client and the polling
     * loop, then saves the car's ID under a per-user key in the "user" preferences.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;

        isMainTiaoru = false;

        if (mRefreshLocationDesc != null) {
            mRefreshLocationDesc.cancel(true);//停止AsyncTask
        }

        // 注销广播接收器
        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        isLocationClientStop = true;
        // Setting suspendFlag first makes the loop wait instead of fetching; mStop ends the loop
        // when the thread next checks it.
        if (updateLocationThread != null) {//实时位置更新
            updateLocationThread.mysuspend();
            updateLocationThread.mStop = true;
        }

        if (asyncTaskShowInMapUpdateLocationMiaoShu != null
                && asyncTaskShowInMapUpdateLocationMiaoShu.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTaskShowInMapUpdateLocationMiaoShu.cancel(true);
        }
        if (mObjectMain != null) {
            SharedPreferences.Editor editor = setSpreferences_cobject.edit();
            if (!mObjectMain.mObjectID.equals("")) {
                String objectidKey = "";
                // User type "1" keys the saved car by USERID and type "2" by the stored
                // mUserObjectId; both keys end in "_USEROBJECTID".
                if (mUserType.equals("1")) {
                    String pre_userid = setSpreferences_cobject.getString("USERID", "");
                    objectidKey = pre_userid + "_" + "USEROBJECTID";
                } else if (mUserType.equals("2")) {
                    String mUserObjectId = setSpreferences_cobject.getString("mUserObjectId", "");
                    objectidKey = mUserObjectId + "_" + "USEROBJECTID";
                }
                editor.putString(objectidKey, mObjectMain.mObjectID);
                editor.commit();
            }
            mObjectMain = null;
        }
    }

    //设置围栏
    public void addCustomElementsDemo(int howlong) {
        // Shows the geo-fence when the car's defence radius is positive: a circle of that radius
        // in metres centred on the fence point mDeLat/mDeLon, plus a dashed line from that centre
        // to the car. Otherwise both are hidden. A fence point that LatlngFactory cannot build
        // leaves the map unchanged.
        if (mObjectMain == null)
            return;

        int defenseRadius = mObjectMain.getDefenseRadius();
        if (defenseRadius > 0) {
            LatLng carlat = LatlngFactory.CreatefromString(mObjectMain.mDeLat, mObjectMain.mDeLon);
            if (carlat != null) {
                // The circle overlay is created once and then moved and resized, instead of adding
                // a new overlay per refresh.
                if (mCarCirle == null) {
                    //定义Circle参数 构造圆形 对象  设置地图围栏
                    CircleOptions ooCircle = new CircleOptions().fillColor(0x5511BB11)
                            .center(carlat)
                            .stroke(new Stroke(1, 0x5511BB11)).radius(defenseRadius);
                    mCarCirle = (Circle) mBaiduMap.addOverlay(ooCircle);
                } else {
                    mCarCirle.setCenter(carlat);
                }
                mCarCirle.setRadius(defenseRadius);
                mCarCirle.setVisible(true);
                addLineElements(carlat, LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon));
            }
        } else {
            removeCustomElements();
        }
    }

    //设置围栏范围的线
    public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
        // Returns the options used, or null when either end is missing, in which case the old line
        // stays. Each call removes the previous line first, so only the newest line remains.
        OverlayOptions ooPolyline = null;
        if (pt1 == null || pt2 == null)
            return ooPolyline;
        if (mLine != null) {
            mLine.remove();
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(pt1);
        points.add(pt2);
        // 0xAAFF0000 is red at about two-thirds opacity, drawn 5 pixels wide.
        ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000)
                .points(points);
        mLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        mLine.setDottedLine(true);
        return ooPolyline;
    }

    /**
     * The circle is only hidden so addCustomElementsDemo can show it again; the line is removed.
     */
    public void removeCustomElements() {
        if (mCarCirle != null)
            mCarCirle.setVisible(false);
        if (mLine != null)
            mLine.remove();
    }

    /**
     * Hands a route from pt1 to pt2 to the Baidu Maps app. If that app is missing or cannot
     * navigate, the SDK throws and a dialog offers to install it.
     */
    public static void startNavi(Context context, LatLng pt1, LatLng pt2) {
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1)
                .endPoint(pt2)
                .startName("从这里开始")
                .endName("到这里结束");

        try {
            BaiduMapNavigation.openBaiduMapNavi(para, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Uses the static activity context, not the context argument.
                    OpenClientUtil.getLatestBaiduMapApp(mContext);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Pans without changing zoom. Empty coordinates, the literal "0", or strings LatlngFactory
     * cannot turn into a point all give the same toast.
     */
    public void moveToCarPosition() {
        if (StringUtils.isEmpty(mObjectMain.mLat)
                || StringUtils.isEmpty(mObjectMain.mLon)
                || mObjectMain.mLat.equals("0")
                || mObjectMain.mLon.equals("0"))
        {
            Toast.makeText(mContext, "抱歉，无法获取当前车辆位置信息！", Toast.LENGTH_LONG).show();
        } else {
            LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
            if (latlng != null) {
                moveTo(latlng);
            } else {
                Toast.makeText(mContext, "抱歉，无法获取当前车辆位置信息！", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Uses the last fix the map holds; before the first fix arrives the user only sees a locating
     * toast.
     */
    public void moveToMyPosition() {

        MyLocationData laotion = mBaiduMap.getLocationData();
        if (laotion != null) {
            moveTo(new LatLng(laotion.latitude, laotion.longitude));
        } else {
            Toast.makeText(mContext, "正在定位......", Toast.LENGTH_SHORT).show();
        }
    }

    public void moveTo(LatLng latlng) {
        if (latlng == null)
            return;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Like moveToCarPosition, but also sets zoom 14.
     */
    public void moveToRoutSearch() {
        LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 14);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Redraw after a refresh (mUpdateHanlder message 1): status line, icon and label, a visible
     * pop-up, then the fence. The camera follows the car only when it has left the visible area,
     * so the user's panning and zoom are kept while it stays in view.
     */
    private void initCarView() {
        /*
         * 刷新车辆图标
         */

        if (mObjectMain == null || mMapView == null)
            return;

        mCarInfoTv.setText(String.format(getStringById(R.string.glxs), mObjectMain.mObjectName, mObjectMain.mGPSTime, mObjectMain.mSpeed));
        updateCarMark(mObjectMain.mDirect);
        initPopview(true);
        // True means the car is already on screen.
        boolean isOK = needRefreshVersionClusterMarker(mObjectMain);
        if (!isOK) {
            moveToCarPosition();
        }

        if (mCarBitmap != null && mCarMark != null)
            mCarMark.showMark(mCarBitmap,mObjectMain);
        if (mCarMark != null) {
            mCarMark.showInfo(mObjectMain);
            addCustomElementsDemo(0);
        }
    }

    /**
     * Request 1, and REQUSTCARZBSS with result 1, come back from a POI search and show a wait
     * dialog; SHOUYE with result 0 switches to the car picked in the list; REQUSTCARZBSS with
     * RESULT_OK refreshes at once; 8008 reloads the refresh interval.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null here, since its extras are read directly.
        if (requestCode == 1 && resultCode == 1) {
            isPoisearch = true;
            String poiname = data.getExtras().getString("POINAME");
            if (!"".equals(poiname)) {
                poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = false;
            }
        }else if (requestCode == REQUSTCARZBSS && resultCode == 1) {
            // Same as the branch above, but keeps following the car afterwards.
            isPoisearch = true;
            String poiname = data.getExtras().getString("POINAME");
            if (!"".equals(poiname)) {
                poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = true;
            }
        }else if (requestCode == SHOUYE && resultCode == 0) {
            // Only a tap in the list switches cars; the old car's track and start marker are
            // dropped first, and every overlay too when the new car has coordinates.
            if (CarListActivity.isClickList == true) {
                if (myOverlay != null)
                    myOverlay.remove();
                if (trackPoints != null)
                    trackPoints.clear();
                if (startMarker != null)
                    startMarker.remove();
                // The chosen car is handed over through PosOnlineApp.mObjectMain.
                mObjectMain = PosOnlineApp.mObjectMain;
                if (StringUtils.isEmpty(mObjectMain.mLat)
                        || StringUtils.isEmpty(mObjectMain.mLon)) {
                    // Without coordinates, message 10 suspends polling and reports that the car
                    // data could not be loaded.
                    handler.sendEmptyMessage(10);
                } else {
                    // clear() removes every overlay, so the cached circle and line handles are
                    // reset and addCustomElementsDemo builds new ones.
                    mBaiduMap.clear();
                    mCarCirle = null;
                    mLine = null;
                    updateCarView();
                }
            }

        } else if (requestCode == REQUSTCARZBSS && resultCode == RESULT_OK) {
            MasterRefresh();

        } else if (requestCode == 8008) {//设置 里面调过来判断 刷新的时间
            // Returning from settings always clears the track; the counters change only when the
            // stored seconds differ from currenttime. Example: 30 to 60 makes polling sleep 60000
            // ms and the countdown count from 60.
            int result = setSpreferences.getInt("refreshtime", 30);
            Log.v("", "时间result## " + result + "###    " + currenttime);
            if (myOverlay != null)
                myOverlay.remove();
            if (trackPoints != null)
                trackPoints.clear();
            if (startMarker != null)
                startMarker.remove();
            if (result != currenttime) {
                currenttime = result;
                mUpdateTime = result * 1000;
                mRefreshInterval = result;
                mRefreshcount = mRefreshInterval;
            }
        }
    }

    /**
     * Reloads the car picked in the list: the old pop-up is detached from the map view, the shared
     * address text is reset so the previous car's address is not shown, and UpdateLocationThread2
     * fetches the car behind a loading dialog.
     */
    private void updateCarView() {
        if (popView != null) {
            popView.setVisibility(View.GONE);
            mMapView.removeView(popView);
        }
        if (mCarMark != null)
            TrackSingleCarListFenbuMarker.newPos = "";
        handler.sendEmptyMessage(6);
        updateLocationThread2 = new UpdateLocationThread2();
        updateLocationThread2.start();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Type "2" users need a double press to exit through DoubleClickExitHelper; others get the
     * default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return isUserType ? super.onKeyDown(keyCode, event) : mDoubleClickExitHelper.onKeyDown(keyCode, event);
    }

    UpdateLocationThread2 updateLocationThread2;
    private UpdateLocationThread1 updateLocationThread1;

    /**
     * Does no background work; onPostExecute copies newPos into the address line on the main
     * thread, showing a resolving-address placeholder while newPos is empty, then clears the field
     * that holds this task.
     */
    public class AsyncTaskShowInMapUpdateLocationMiaoShu extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mCarMark != null) {
                if ("".equals(newPos)) {
                    try {
                        tv_car_location.setText("正在解析地址...");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (tv_car_location != null)
                        tv_car_location.setText(newPos);
                    // Also kept in the static TrackSingleCarListFenbuMarker.newPos, which
                    // updateCarView resets on a car switch.
                    TrackSingleCarListFenbuMarker.newPos = newPos;
                }
            }
            if (asyncTaskShowInMapUpdateLocationMiaoShu != null)
                asyncTaskShowInMapUpdateLocationMiaoShu = null;
        }
    }

    /**
     * One-shot fetch started after a command succeeds: replaces the car, asks for a redraw
     * (message 1) and wakes the polling thread, which handler suspended before starting this one.
     * If the fetch returns nothing, polling stays suspended.
     */
    private class UpdateLocationThread1 extends Thread {

        @Override
        public void run() {
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            // Every fetch in this screen passes the login_trigger preference, defaulting to false.
            Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
            ObjectData obj = null;
            if (bundle != null) {
                obj = (ObjectData) bundle.getSerializable("obj_location");
            }
            if (obj != null) {
                mObjectMain = obj;
                mUpdateHanlder.sendEmptyMessage(1);
                if (updateLocationThread != null)
                    updateLocationThread.myresume();
            }
        }
    }

    /**
     * One-shot fetch for a car known only by ID. Success replaces the car and sends message 2 for
     * a full draw and centring; failure sends handler message 10. Message 7 always follows to
     * close the loading dialog.
     */
    private class UpdateLocationThread2 extends Thread {

        public UpdateLocationThread2() {

        }

        @Override
        public void run() {

            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
            ObjectData obj = null;
            if (bundle != null) {
                obj = (ObjectData) bundle.getSerializable("obj_location");
            }
            if (obj != null) {
                mObjectMain = obj;
                mUpdateHanlder.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(10);
            }
            handler.sendEmptyMessage(7);

        }
    }

    /**
     * Polling loop: fetch, hand the redraw to message 1, sleep mUpdateTime, repeat until mStop is
     * set. A fetch that returns nothing keeps the old car and still sleeps.
     */
    private class UpdateLocationThread extends Thread {
        public boolean mStop;
        public boolean mRunOnce = false;
        public boolean suspendFlag = false;

        public UpdateLocationThread(boolean runOnce) {
            mRunOnce = runOnce;
        }

        /**
         * Takes effect at the loop's next check; a fetch already under way still finishes and
         * posts its redraw.
         */
        public synchronized void mysuspend() {
            suspendFlag = true;
        }

        /**
         * notify wakes the thread if it waits in run(); the flag is cleared first so the inner
         * loop then exits.
         */
        public synchronized void myresume() {
            suspendFlag = false;
            notify();
        }

        @Override
        public void run() {

            while (!mStop) {
                // wait() sits inside a while so a spurious wake-up re-checks the flag.
                while (suspendFlag) {
                    try {
                        synchronized (this) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("TAG", "危险线程正在运行");
                boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
                Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
                ObjectData obj = null;
                if (bundle != null) {
                    obj = (ObjectData) bundle.getSerializable("obj_location");
                }
                if (obj != null) {
                    mObjectMain = obj;
                    mUpdateHanlder.sendEmptyMessage(1);
                }

                try {
                    // The interval is read on each pass, so a new value from settings applies
                    // after the current sleep.
                    sleep(mUpdateTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The fetch runs off the main thread and hands the redraw to mUpdateHanlder with message 1.
     * onPostExecute runs on the main thread and, unless the screen is paused, restarts the
     * countdown even when the fetch returned nothing.
     */
    public class RefreshLocationDesc extends AsyncTask<Integer, Integer, Void> {

        public RefreshLocationDesc() {

        }

        @Override
        protected Void doInBackground(Integer... params) {

            Log.v("", "倒计时结束经纬度++ 进入   进入  11111111  单个车辆监控页面");

            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            // Captured before the network call. Example: a refresh starts for car A and the user
            // picks car B while it waits; the posted runnable then sees B's ID and drops A's data.
            final String requestedId = mObjectMain.mObjectID;
            Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
            ObjectData obj = null;
            if (bundle != null) {
                Log.v("", "倒计时结束经纬度++ 进入   进入  55555555555  单个车辆监控页面");
                obj = (ObjectData) bundle.getSerializable("obj_location");
            } else {
                Log.v("", "倒计时结束经纬度++ 进入   进入  222222  单个车辆监控页面");
            }
            if (obj != null) {
                // mObjectMain is replaced on the main thread, and only while it is still the car
                // this refresh was made for.
                final ObjectData fetched = obj;
                mUpdateHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mObjectMain != null && TextUtils.equals(requestedId, mObjectMain.mObjectID)) {
                            mObjectMain = fetched;
                            Log.v("", "倒计时结束经纬度++ 进入   进入 44444444444444  单个车辆监控页面");
                            mUpdateHanlder.sendEmptyMessage(1);
                        }
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The count is set one above the interval because the runnable decrements before
            // displaying: interval 30 gives 31, and the first tick a second later shows 30. While
            // paused, onResume restarts the chain instead.
            super.onPostExecute(result);

            // 请求下一次数据
            mRefreshcount = mRefreshInterval + 1;
            if (!is_pause) {
                mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);
            }

        }

    }

    private Resources mResources;

    /**
     * Runs car redraws on the main thread for the fetch threads. 0 rewrites the status line and
     * GPS flag and redraws the icon, 1 is the normal refresh through initCarView, and 2 is the
     * first full draw: init, centring on the car, then the fence.
     */
    private Handler mUpdateHanlder = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                mCarInfoTv.setText(String.format(getStringById(R.string.glxs), mObjectMain.mObjectName, mObjectMain.mGPSTime, mObjectMain.mSpeed));

                // A flag containing "30" becomes "[GPS]"; any other value becomes the R.string.jz
                // text.
                if (mObjectMain.mGPSFlag.contains("30")) {
                    mObjectMain.mGPSFlag = "[GPS]";
                } else {
                    mObjectMain.mGPSFlag = getStringById(R.string.jz);
                }

                updateCarMark(mObjectMain.mDirect);

                initPopview(true);

                Log.i("222", String.format("lat: %f, lon: %f", mLat, mLon));
            } else if (msg.what == 1) {
                initCarView();
            } else if (msg.what == 2) {
                // The fence call below also runs when the car is null; addCustomElementsDemo
                // returns early in that case.
                if (mObjectMain != null) {
                    init();
                    moveToCarPosition();

                }
                addCustomElementsDemo(SFLONG);
            }
        };
    };

    /**
     * Seconds between refreshes; mRefreshcount holds the seconds left in the current round.
     */
    private int mRefreshInterval = 30;

    /**
     * Last interval read from preferences, kept to detect a change after settings.
     */
    private int currenttime = 30;
    int mRefreshcount = 30;

    private Handler mRefreshTimeHandler = new Handler();

    private RefreshLocationDesc mRefreshLocationDesc;
    private MGProgressDialog mgProgressDialog;
    private SharedPreferences.Editor mSetEditor;

    /**
     * Ticks once a second: decrements, shows the remaining seconds (never below 0) and reposts
     * itself. At zero it starts a RefreshLocationDesc and stops reposting; that task's
     * onPostExecute starts the next round. Example: count 2 shows 1 and reposts; the next tick
     * shows 0 and fetches.
     */
    private Runnable refreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshcount--;
            if (tv_shuaixintime != null) {
                if (mRefreshcount > 0) {
                    tv_shuaixintime.setText("" + mRefreshcount);
                } else {
                    tv_shuaixintime.setText("0");
                }
            }

            if (mRefreshcount <= 0) {
                Log.v("", "倒计时结束经纬度++ 进入   进入  mRefreshcount  mRefreshcount  单个车辆监控页面");
                new RefreshLocationDesc().execute(0);
            } else {
                mRefreshTimeHandler.postDelayed(this, 1000);
            }
            Log.d("tag", "refreshTimeRunnable:mRefreshcount=" + mRefreshcount);
        }
    };

    /**
     * Progress dialogs and the network message. Messages 1, 3, 5 and 10 open the shared
     * progressDialog; 0, 4, 7 and 9 close it. Messages 4 and 7 read "Result" from the bundle,
     * where "0" means failure and "Reason" is shown.
     */
    private Handler mHandler = new Handler() {
        // Only the latest dialog is tracked; opening a second one before closing the first loses
        // the reference to the first.
        ProgressDialog progressDialog;

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String Result;
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 1:
                    progressDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, getResources().getString(R.string.qsh), getResources().getString(R.string.zzhqmbsj), false, true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    break;
                case 2:
                    init();
                    break;
                case 3:
                    progressDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, "", getResources().getString(R.string.zzsz), false, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    break;
                case 4:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Result = bundle.getString("Result");
                    if (Result.equals("0")) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        addCustomElementsDemo(SFLONG);
                        toMyCarLocation();
                    }
                    break;
                case 5:
                    progressDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, "", getResources().getString(R.string.zzcf), false, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    break;
                case 6:

                    String loadFileSize = bundle.getString("size");

                    if (progressDialog != null) {
                        progressDialog.setMessage(getString(R.string.zzxzxb) + "(" + loadFileSize + "%)");
                    }
                    break;

                case 7:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Result = bundle.getString("Result");
                    if (Result.equals("0")) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        MasterRefresh();
                    }
                    break;
                case 9:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
                case 10:
                    progressDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, getString(R.string.ts),
                            getString(R.string.zzxzxb), true, true);
                    break;
                // The label is the literal 110 because MSG_MONITOR is not a compile-time constant
                // and cannot be a case label; the two values must stay equal.
                case 110: // MSG_MONITOR

                    // Network lost: the countdown stops and the warning strip is shown. Network
                    // back: unless the activity is paused, the pending tick is removed before a new
                    // one is posted, so two chains never run side by side.
                    if (!PosOnlineApp.isNetConnected) {
                        if (netWorkLayout != null)
                            netWorkLayout.setVisibility(View.VISIBLE);

                        if (mRefreshTimeHandler != null) {
                            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                        }
                    } else {
                        if (netWorkLayout != null)
                            netWorkLayout.setVisibility(View.GONE);

                        if (mRefreshTimeHandler != null && !is_pause) {
                            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                            mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Command results and loading messages around mgProgressDialog. 0, 6 and 110 show it with
     * different text, and most others close it. Successful commands (2 or 3 when the bundle holds
     * "1", and 5) suspend polling and start UpdateLocationThread1 to reload the car at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mgProgressDialog.setMessage(getText(R.string.szz).toString());
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
                    break;
                case 1:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    break;
                case 2: {
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    Bundle bundle = msg.getData();
                    if (bundle.getString("monitorBoor").equals("1")) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
                        if (updateLocationThread != null)
                            updateLocationThread.mysuspend();
                        updateLocationThread1 = new UpdateLocationThread1();
                        updateLocationThread1.start();
                    } else {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 3: {
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    Bundle bundles = msg.getData();
                    if (bundles.getString("defense").equals("1")) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
                        // Puts the configured interval back into the countdown label.
                        tv_shuaixintime.setText("" + setSpreferences.getInt("refreshtime", 30));
                        if (updateLocationThread != null)
                            updateLocationThread.mysuspend();
                        updateLocationThread1 = new UpdateLocationThread1();
                        updateLocationThread1.start();
                    } else {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, bundles.getString("Reason"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 4:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();
                    tv_shuaixintime.setText("" + setSpreferences.getInt("refreshtime", 30));
                    if (updateLocationThread != null)
                        updateLocationThread.mysuspend();
                    updateLocationThread1 = new UpdateLocationThread1();
                    updateLocationThread1.start();
                    break;
                // Paired with message 7, which the fetch thread sends when done.
                case 6:
                    mgProgressDialog.setMessage(getText(R.string.jzz).toString());
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
                    break;
                case 7:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    break;
                case 8:
                    Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.userpwdhefa), Toast.LENGTH_SHORT).show();
                    break;
                // Suspends the polling thread so it stops requesting a car that could not be
                // loaded.
                case 10:
                    if (updateLocationThread != null)
                        updateLocationThread.mysuspend();
                    Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.wnhqdclinfo), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    break;
                case 80: {
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                        mgProgressDialog.dismiss();
                    String result = msg.getData().getString("Reason");
                    Toast.makeText(LocationServiceSingleFromListActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 110:
                    mgProgressDialog.setMessage("正在校准...");
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    //实依菜单选项 点击事件
    View.OnClickListener mbdhclick = new View.OnClickListener() {

        // Navigation dialog buttons. Driving hands my position and the car's to startNavi; walking
        // and transit open a wait dialog and check the city and address; the last two only close
        // the dialog.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_jiache:
                    // mMylocLatLng stays null until the first location fix arrives.
                    startNavi(mContext, mMylocLatLng, LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon));

                    if (bundler != null) {
                        bundler.dismiss();
                    }
                    break;

                case R.id.btn_buxing:
                    poiDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, null, getString(R.string.zzghlx), true, true);
                    poiDialog.setCanceledOnTouchOutside(true);
                    String startAddress = mCity;                //本机定位所在城市
                    // Uses the static mLat/mLon fields, not mObjectMain's coordinates.
                    String endAddress = Network.getAddressByLatLngDB(mLat, mLon);//获取地址信息  根据经纬度
                    if ("".equals(startAddress) || "".equals(endAddress)) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.lxghsb), Toast.LENGTH_SHORT).show();
                    }

                    if (bundler != null) {
                        bundler.dismiss();
                    }
                    break;
                case R.id.btn_gongjiao:
                    poiDialog = ProgressDialog.show(LocationServiceSingleFromListActivity.this, null, getString(R.string.zzghlx), true, true);
                    poiDialog.setCanceledOnTouchOutside(true);
                    String city = mCity;                //本机定位所在城市
                    if ("".equals(city)) {
                        Toast.makeText(LocationServiceSingleFromListActivity.this, getString(R.string.lxghsb), Toast.LENGTH_SHORT).show();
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
     * 实依菜单选项  的弹出框
     */
    public void xcdh() {
        // Listeners are reattached on each call; the Dialog itself is built once and reused, with
        // a width of the screen width minus 60 pixels, e.g. 1080 gives 1020.
        drawer.setVisibility(View.GONE);
        btn_jiache.setOnClickListener(mbdhclick);
        btn_buxing.setOnClickListener(mbdhclick);
        btn_gongjiao.setOnClickListener(mbdhclick);
        btn_baidudaohang.setOnClickListener(mbdhclick);
        btn_quxiao.setOnClickListener(mbdhclick);
        if (bundler == null) {
            bundler = new Dialog(this, R.style.dialog);
            bundler.setContentView(mbdhView);
            Window dialogWindow = bundler.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width - 60;// 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
            dialogWindow.setAttributes(lp);

        }

        bundler.show();

    }

    // 设置普通模式
    private void setNormalMap() {
        // Switches type only when needed, then animates the tilt back to flat (overlook 0) while
        // keeping centre and zoom, and updates the three mode icons.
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

    // 设置卫星地图模式
    private void setSatelliteMap() {
        // Same steps as setNormalMap, with the satellite type and icon.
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
     * 3D is the normal map tilted by -40 at zoom 18. It also stores USE_SATELLITE false, so after
     * a pause onResume applies setNormalMap, which flattens the view again.
     */
    private void set3DMap() {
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
     * Lowers the zoom by one level, moving the view farther out; perfomZoom checks only the upper
     * limit.
     */
    private void zoomIn() {
        perfomZoom(mBaiduMap.getMapStatus().zoom - 1);
    }

    /**
     * Raises the zoom by one level, bringing the map closer.
     */
    private void zoomOut() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        perfomZoom(zoom + 1);
    }

    private void perfomZoom(float zoom) {
        // The target may not exceed the maximum. For example, at 21 with a maximum of 21,
        // zooming in is refused. No lower bound is checked here.
        if (zoom <= mBaiduMap.getMaxZoomLevel()) {

            try {
                float zoomLevel = zoom;
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
                mBaiduMap.animateMapStatus(u);
            } catch (NumberFormatException e) {
                Toast.makeText(LocationServiceSingleFromListActivity.this,
                        "请输入正确的缩放级别", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(LocationServiceSingleFromListActivity.this, "不能再放大了", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Turns on the my-location layer and requests GPS-enabled fixes in bd09ll coordinates every
     * 10000 ms; each fix goes to myListener. The layer uses NORMAL mode with direction shown and
     * the SDK's default icon (null).
     */
    private void initLocationClient() {
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    public boolean isMyLocationShow = false;

    /**
     * Closes whatever InfoWindow the map shows and records that the my-location window is gone.
     */
    public void dismissMyLocationView() {
        mBaiduMap.hideInfoWindow();
        isMyLocationShow = false;
    }

    // 显示自定义的InfoWindow
    InfoWindow myLoactionInfoWindow;

    /**
     * Needs both the view and a fix. Closes the car's info first so only one window shows, then
     * opens an InfoWindow at the phone's position with a y offset of -20.
     */
    public void showMyLocationView() {
        if (myposView != null && mMylocLatLng != null) {
            myposView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoactionInfoWindow = new InfoWindow(myposView, mMylocLatLng, -20);

            tv_pop_content.setText("我的位置");
            if (mCarMark != null)
                mCarMark.dismiss();
            mBaiduMap.showInfoWindow(myLoactionInfoWindow);
            isMyLocationShow = true;
            myposView.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Only the stored car marker refreshes its info; returning true consumes every marker
        // click.
        if (arg0 != null && arg0.equals(mCarMarker) && mCarMark != null) {
            mCarMark.infoWindowRefresh();
        }

        return true;
    }

    @Override
    public boolean onMyLocationClick() {
        // Tapping the my-location dot toggles its window.
        if (isMyLocationShow) {
            dismissMyLocationView();
        } else {
            showMyLocationView();
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes both the car info and the my-location window.
        if (mCarMark != null && mCarMark.isShowing())
            mCarMark.dismiss();
        mBaiduMap.hideInfoWindow();
        isMyLocationShow = false;
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    // 判断车辆是否在当前地图可视范围内
    private boolean needRefreshVersionClusterMarker(ObjectData objectData) {

        // True only when the car lies strictly inside the visible rectangle. Screen corners are
        // projected to coordinates and all values are compared as integers in millionths of a
        // degree. Example: corners at 40.0/116.0 and 39.9/116.5 with a car at 39.95/116.2 gives
        // true. Empty coordinates give false; non-numeric ones throw.
        boolean isInscope = false;

        if (objectData == null)
            return isInscope;

        if (TextUtils.isEmpty(objectData.mLat)
                || TextUtils.isEmpty(objectData.mLon))
            return isInscope;

        Point pointTopLeft = new Point(0, 0);
        Point pointBottomRight = new Point(mMapView.getWidth(), mMapView.getHeight());

        LatLng pointTopLeftL = mBaiduMap.getProjection().fromScreenLocation(pointTopLeft);
        LatLng pointBottomRightL = mBaiduMap.getProjection().fromScreenLocation(pointBottomRight);

        // The comparison expects the top-left corner to hold the larger latitude and smaller
        // longitude, as on a north-up map.
        int topLat = (int) (pointTopLeftL.latitude * 1E6);
        int leftLng = (int) (pointTopLeftL.longitude * 1E6);
        int bottomLat = (int) (pointBottomRightL.latitude * 1E6);
        int rightLng = (int) (pointBottomRightL.longitude * 1E6);

        if (((int) (Double.parseDouble(objectData.mLat) * 1E6) > bottomLat) && ((int) (Double.parseDouble(objectData.mLat) * 1E6) < topLat) &&
                ((int) (Double.parseDouble(objectData.mLon) * 1E6) > leftLng) && ((int) (Double.parseDouble(objectData.mLon) * 1E6) < rightLng))
            isInscope = true;

        return isInscope;
    }

    // 网络状态改变的广播接收器

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * Runs on each connectivity change: with neither mobile nor Wi-Fi connected
         * PosOnlineApp.isNetConnected becomes false, otherwise true. Either helper then posts one
         * MSG_MONITOR, and mHandler reads the flag to decide what to do.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1. 获取网络连接管理器
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 2. 从网络连接管理器中获取移动网络的状态对象
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 3. 从网络连接管理器中获取无线网络的状态对象
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                // net disconnect
                PosOnlineApp.isNetConnected = false;
                startCountdown();
            } else {
                // net connected
                PosOnlineApp.isNetConnected = true;
                stopCountdown();
            }
        }
    }


    /**
     * 注册网络状态监听广播接收器
     */
    private void registerReceiver() {

        // Listens for connectivity changes; the receiver is removed again in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, intentFilter);

    }

    /**
     * 注销广播接收器
     */
    private void unregisterReceiver() {
        // Skipped when registration never ran, since unregistering an unknown receiver throws.
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }

    /**
     * 网络断开时刷新网络状态显示
     */
    private void startCountdown() {
        // Same body as stopCountdown: any pending MSG_MONITOR is dropped and a fresh one sent, so
        // quick changes leave a single message that reads the latest flag.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    /**
     * 网络恢复时刷新网络状态显示
     */
    private void stopCountdown() {
        // Drops any queued MSG_MONITOR before sending one, like startCountdown.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    /*
     *历史轨迹回放
     */
    public void tackListene(View view) {
        // These View handlers each open another screen with the current car as the "mObjectMain"
        // extra; panoListene instead passes a built page address.
        Intent intentPlay = new Intent(mContext, NoviActivity.class);
        intentPlay.putExtra("mObjectMain", mObjectMain);
        startActivity(intentPlay);
    }

    /*
     * 单点回放
     */
    public void pointListene(View view) {
        Intent intentPlay = new Intent(mContext, PlayBackTrackActivity.class);
        intentPlay.putExtra("mObjectMain", mObjectMain);
        startActivity(intentPlay);
        overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
    }

    // 电子围栏
    public void efenceListene(View view) {
        Intent intentEfence = new Intent(mContext, LookElectronicFenceActivity.class);
        intentEfence.putExtra("mObjectMain", mObjectMain);
        startActivity(intentEfence);
    }

    // 跳转更多
    public void moreListene(View view) {
        Intent intent = new Intent(mContext, MoreActivity.class);
        intent.putExtra("mObjectMain", mObjectMain);
        startActivity(intent);
    }

    //跳转H5页面
    public void panoListene(View view) {
        // Both coordinates are required before the settings page opens.
        if (mObjectMain == null ||
                StringUtils.isEmpty(mObjectMain.mLon)
                || StringUtils.isEmpty(mObjectMain.mLat)) {
            return;
        }

        String mloginUserId = PreferenceUtil.getString("my_USERID", "");
        // Builds the settings page address from Network's server host, the car's object ID and the
        // stored my_USERID.
        String weizhangUrl = String.format(
                "%sV4/H5/TerminalSettings/settings.aspx?ObjectID=%s&userId=%s", Network.lOCAL_TEST_SERVER_HOST, mObjectMain.mObjectID, mloginUserId,
                getString(R.string.prilalio_key), getString(R.string.prilalio_key)
        );
        Intent targetIntent = new Intent(mContext, WebViewSIMActivity.class);
        targetIntent.putExtra("title", getString(R.string.commad_setting));
        targetIntent.putExtra("rightbtn", false);
        targetIntent.putExtra("url", weizhangUrl);
        MyLogUtil.D("进入  跳转H5  ###    " + weizhangUrl);
        startActivity(targetIntent);
        overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);

    }


}
