/*
 * Shows one tracked vehicle on a Baidu map together with the phone's own position, the distance
 * between them, a driving route, a circular defence fence and a growing trail of past positions.
 * onCreate takes the vehicle from the launching intent or from saved state, builds the views,
 * starts the location client and launches UpdateLocationThread2. That thread posts its result
 * through mUpdateHanlder, which draws the marker, info window and fence. A one-second countdown
 * (refreshTimeRunnable) runs RefreshLocationDesc each interval to fetch the vehicle again, and
 * each update adds a trail point. The countdown stops while paused or offline. Static fields such
 * as mObjectMain, mContext and instance hold state read by other classes.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.overlayutil.DrivingRouteOverlay;
import com.prilalio.chedaibao.baidu.overlayutil.OverlayManager;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.MapOffset;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PareseJsonResponseUtil;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.TrackCarMarker;
import com.prilalio.chedaibao.baidu.widget.CircleImageView;
import com.prilalio.chedaibao.baidu.widget.MultiDirectionSlidingDrawer;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：
 * <p/>
 * 定位页面
 */
public class LocationServiceTrackActivity extends MGBaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    /**
     * Request code used with onActivityResult: a result of 1 opens the POI loading dialog with
     * isMyLoaction true, while RESULT_OK forces an immediate MasterRefresh.
     */
    public static final int REQUSTCARZBSS = 3;
    public static final String ZDSF = "zdsf";
    public static final String ZDSFLMD = "zdsflnd";
    public static final String CWLQUBJ = "出围栏区域报警";
    /**
     * Set once in onCreate to whether mobile or Wi-Fi is connected or connecting. Later changes go
     * to PosOnlineApp.isNetConnected through ConnectionChangeReceiver, not to this field.
     */
    public static boolean isNetWorkZhengChang = true;
    public static boolean show_iv_return_shouye = false;
    /**
     * Assigned to this activity in onCreate. Because the field is static, it keeps pointing at the
     * most recently created instance even after that instance is destroyed.
     */
    public static LocationServiceTrackActivity instance = null;
    /**
     * The vehicle being shown, shared statically. The worker threads replace it, the
     * RefreshLocationDesc main-thread post replaces it, and returning from the car list replaces
     * it. onDestroy sets it to null after saving its ID. onResume, initDateViews,
     * moveToCarPosition and both threads dereference it without a null check, so it must be set
     * before the activity is created.
     */
    public static ObjectData mObjectMain;
    /**
     * Set to the activity in onCreate. The static toast handler and startNavi's install button use
     * it, so they need an activity that has already been created.
     */
    public static Context mContext;
    /**
     * Latest own position from MyLocationListenner. It stays null until the first fix, and every
     * distance calculation skips the distance (leaving 0.0) while it is null.
     */
    public static LatLng mMylocLatLng;
    public static int sdkVersion = 0;
    public static double mLon;
    public static double mLat;
    public static String huifang_jindu;
    public static PareseJsonResponseUtil mPareseJsonResponseUtil = new PareseJsonResponseUtil();
    public static String CarID = "";
    public static int METRICS_WIDTH = 0;
    public static int METRICS_HEIGHT = 0;
    /**
     * Car icons indexed by setColorForState: offline uses 0, moving 1, stationary 2 and alarm 3;
     * any other state falls back to w_car_icon, the same drawable as index 1.
     */
    public static int[] myCarIcon = new int[]{R.drawable.w_car_icon0, R.drawable.w_car_icon, R.drawable.w_car_icon2, R.drawable.w_car_icon3};
    public static boolean isMainTiaoru = false;
    public static boolean isUserType = true;
    public static boolean isLoadMessage = false;
    public static boolean isShare = false;
    /**
     * Text for the static toast handler. It is read when the message is handled, not when
     * showToast is called, so two calls made before the first is handled both show the later text.
     */
    private static String mToastString = "";
    /**
     * Builds toasts from static code, such as showToast, using the static mContext. It shows
     * nothing if either the text or the context is null.
     */
    private static Handler mShowToastHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mToastString != null && mContext != null) {
                Toast.makeText(mContext, mToastString, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Default refresh period in milliseconds. onCreate overwrites it with the stored "refreshtime"
     * seconds times 1000, for example 30 s gives 30000.
     */
    private static int mUpdateTime = 30000;
    public PosOnlineApp app;
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    public UiSettings mUiSettings;
    public DisplayImageOptions options = null;
    public Marker mCarMarker;
    public ProgressDialog poiDialog;
    public boolean isMyLocationShow = false;
    public InfoWindow mCarInfoview;
    public View popView;
    public CircleImageView circleImageViewInco;
    public TextView tv_car_name, tv_car_speed, tv_car_state, tv_car_phone, tv_car_stay_time, tv_car_distance, tv_car_location;
    /**
     * Navigation choice dialog, built the first time xcdh runs and reused afterwards. Every
     * mbdhclick button dismisses it.
     */
    Dialog bundler;
    LocationClient mLocClient;
    /**
     * Fence circle overlay, created once by addCustomElementsDemo and then moved or resized. It is
     * reset to null after mBaiduMap.clear(), because clearing removes the overlay this handle
     * points to.
     */
    Circle mCarCirle;
    /**
     * Dashed line from fence centre to car. addLineElements removes the previous one before adding
     * a new one, so at most one is on the map.
     */
    Polyline mLine;
    int height;
    Intent intent;
    UpdateLocationThread2 updateLocationThread2;
    InfoWindow myLoactionInfoWindow;
    int width;
    TextView tv_pop_content;
    private View mbdhView, popview;
    private PopupWindow pop;
    private Bitmap bmMsgNum;
    private ImageView iv_liebiao, iv_mapControll, iv_mapClear, iv_zxwz, iv_myloaction, iv_lukuang, iv_pingmian, iv_weixingtu, iv_close, iv_baojing_close;
    private Button btn_suoxiao, btn_fangda;
    private TextView mCarInfoTv, tv_shuaixintime, tv_baojing;
    private SharedPreferences setSpreferences;
    private SharedPreferences.Editor mSetEditor;
    private boolean singleInto_shouSetting = false;
    private MultiDirectionSlidingDrawer drawer;
    private LinearLayout ll_3dtu, ll_weixing, ll_pingmian, ll_bjview;
    private ImageView siv_3dtu;
    private boolean isSingleIngo = false;
    /**
     * Trail points. updateCarMark appends one point per call while the MAP_TRACK_NEW preference is
     * on. The list is cleared when a different vehicle is picked from the list or on request code
     * 8008.
     */
    private List<LatLng> trackPoints;// 轨迹
    /**
     * Reused options for the trail polyline. Each redraw replaces its point list with the whole
     * trackPoints list before a new overlay is added.
     */
    private PolylineOptions myOverlayOptions = null;
    private Overlay myOverlay = null;
    private SimpleDateFormat sdf;
    private String stime, etime;
    private Calendar c = null;
    public boolean isMyLoaction = true;
    private boolean isClickToMylocation;
    /**
     * A new task object is created for every refresh, because an AsyncTask instance can be
     * executed only once.
     */
    private RefreshLocationDesc mRefreshLocationDesc;
    private List<Overlay> glist;
    boolean isPoisearch = false;
    private int MSG_MONITOR = 0x6e;
    private String yjbonum = "";
    private ConnectionChangeReceiver myReceiver;
    /**
     * Set when the user closes the alarm banner. It is never reset in this activity, so later
     * alarms update the banner text but keep it hidden.
     */
    private boolean ic_closebjtx = false;
    private boolean isTrack;
    String csbj[] = {"60", "70", "80", "90", "100", "110", "120"};
    private String AA = "";
    private TrackCarMarker mCarMark;
    private Marker startMarker;
    private ObjectList mObjectList;
    /**
     * True between onPause and onResume. It stops the network handler and RefreshLocationDesc from
     * restarting the countdown while the screen is not visible.
     */
    private boolean is_pause;
    // 浏览路线节点相关
    private RoutePlanSearch routePlanSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private RouteLine routeLine = null;
    private OverlayManager routeOverlay = null;
    /**
     * Reset to -1 whenever a new driving route is drawn.
     */
    private int nodeIndex = -1;// 节点索引,供浏览节点时使用
    /**
     * Threshold in metres for startRoutSearch. The distance is truncated to int before the
     * comparison, so 1000.9 m counts as 1000 and is not above it.
     */
    private int themDiffer = 1000;// 1 km
    private Resources mResources;
    private TextView showNetWorkTv;
    private boolean isTrafficEnabled = false;
    private View netWorkLayout;
    private DoubleClickExitHelper mDoubleClickExitHelper;
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;
    private static final int SHOUYE = 2;
    private static final int SFLONG = 200;
    /**
     * Click dispatcher shared by the back, list, traffic, panorama, zoom, alarm-close and 3D
     * buttons. They are wired up in findViews and setupViews.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_btn_left_btn:
                    finish();
                    break;
                case R.id.iv_liebiao:
                    intent.setClass(LocationServiceTrackActivity.this, CarListActivity.class);
                    intent.putExtra("isFromLocationService", false);
                    // Opens the car list with request code SHOUYE. onActivityResult swaps in the
                    // chosen vehicle when the list returns result 0 with
                    // CarListActivity.isClickList set.
                    startActivityForResult(intent, SHOUYE);
                    break;
                case R.id.iv_lukuang:
                    // 开启交通图
                    isTrafficEnabled = !isTrafficEnabled;
                    mBaiduMap.setTrafficEnabled(isTrafficEnabled);
                    if (isTrafficEnabled) {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_open);
                    } else {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_close);
                    }
                    break;
                case R.id.iv_mapClear:
                    // Opens the panorama screen at the car's position. It does nothing unless both
                    // coordinates are non-empty, because they are parsed as doubles for the
                    // extras.
                    if (mObjectMain != null) {
                        if (!StringUtils.isEmpty(mObjectMain.mLon) && !StringUtils.isEmpty(mObjectMain.mLat)) {
                            Intent pan_intent = new Intent(mContext, PanoNavigationActivity.class);
                            pan_intent.putExtra("vehiclenum", mObjectMain.mObjectName);
                            pan_intent.putExtra("mLat", Double.parseDouble(mObjectMain.mLat));
                            pan_intent.putExtra("mLng", Double.parseDouble(mObjectMain.mLon));
                            startActivity(pan_intent);
                        }
                    }
                    break;
                case R.id.btn_fangda:
                    // btn_fangda goes through zoomOut, which adds one zoom level. btn_suoxiao goes
                    // through zoomIn, which removes one.
                    zoomOut();
                    break;
                case R.id.btn_suoxiao:
                    zoomIn();
                    break;
                case R.id.iv_baojing_close:
                    // Hides the banner and remembers the choice, so updateCarMark will not show it
                    // again for later alarms.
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
     * Main-thread sink for vehicle updates. What 0 repaints the marker and header, 1 runs the
     * periodic refresh path (initCarView), and 2 runs the first-load path: it builds the command
     * labels and centres on the car.
     */
    private Handler mUpdateHanlder = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mCarInfoTv.setText(String.format(getStringById(R.string.glxs), mObjectMain.mObjectName,
                        mObjectMain.mGPSTime, mObjectMain.mSpeed));
                // Normalises the location-source flag in place: a value containing "30" becomes
                // "[GPS]", and anything else becomes the jz string.
                if (mObjectMain.mGPSFlag.contains("30"))
                    mObjectMain.mGPSFlag = "[GPS]";
                else
                    mObjectMain.mGPSFlag = getStringById(R.string.jz);
                updateCarMark(mObjectMain.mDirect);
                initPopview(true);
                Log.i("222", String.format("lat: %f, lon: %f", mLat, mLon));
            } else if (msg.what == 1) {
                initCarView();

            } else if (msg.what == 2) {
                // First-load result from UpdateLocationThread2. The fence is drawn afterwards in
                // every case, because addCustomElementsDemo does its own null check.
                if (mObjectMain != null) {
                    initDateViews();
                    moveToCarPosition();
                }
                addCustomElementsDemo(SFLONG);
            }
        }
    };
    private UpdateLocationThread1 updateLocationThread1;
    /**
     * Countdown length in seconds. onCreate sets it from the "refreshtime" preference (default
     * 30), and mRefreshcount is the remaining ticks.
     */
    private int mRefreshInterval = 30;
    private int currenttime = mRefreshInterval;
    int mRefreshcount = mRefreshInterval;
    private Handler mRefreshTimeHandler = new Handler();
    /**
     * Ticks once per second. It shows the remaining count (never below "0"). When the count
     * reaches zero it starts RefreshLocationDesc instead of scheduling the next tick, and that
     * task's onPostExecute restarts the cycle.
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
            // The count reaches 0 on the tick that started at 1. The countdown stays stopped until
            // the refresh finishes.
            if (mRefreshcount <= 0) {
                Log.v("",
                        "倒计时结束经纬度++ 进入   进入  mRefreshcount  mRefreshcount  目标追踪页面");
                mRefreshLocationDesc = new RefreshLocationDesc();
                mRefreshLocationDesc.execute(0);
            } else {
                mRefreshTimeHandler.postDelayed(this, 1000);
            }

            Log.d("tag", "refreshTimeRunnable:mRefreshcount=" + mRefreshcount);
        }
    };
    private AsyncTaskShowInMapUpdateLocationMiaoShu asyncTaskShowInMapUpdateLocationMiaoShu;
    /**
     * Handler for progress dialogs and for the network-state message. Cases 4 and 7 expect a
     * "Result" string in the message data, where "0" means failure and "Reason" holds the text to
     * show.
     */
    private Handler mHandler = new Handler() {
        // Shared between cases. Case 1, 3 and 5 create a dialog, and only case 0 clears the
        // reference after dismissing it.
        ProgressDialog progressDialog;

        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0: {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                }
                case 1: {
                    // Case 1 shows a loading dialog that can be cancelled with back but not by
                    // touching outside it.
                    progressDialog = ProgressDialog.show(LocationServiceTrackActivity.this,
                            getResources().getString(R.string.qsh), getResources()
                                    .getString(R.string.zzhqmbsj), false, true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    break;
                }

                case 2: {
                    // 初始化控件
                    initDateViews();
                    break;
                }
                case 3: {
                    progressDialog = ProgressDialog.show(LocationServiceTrackActivity.this, "",
                            getResources().getString(R.string.zzsz), false, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    break;
                }
                case 4:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (bundle.getString("Result").equals("0")) {
                        Toast.makeText(LocationServiceTrackActivity.this, bundle
                                .getString("Reason"), Toast.LENGTH_SHORT).show();

                    } else {
                        // On success, redraws the fence and centres the map on the car.
                        addCustomElementsDemo(SFLONG);
                        toMyCarLocation();
                    }
                    break;
                case 5: {
                    progressDialog = ProgressDialog.show(LocationServiceTrackActivity.this, "",
                            getResources().getString(R.string.zzcf), false, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    break;
                }
                case 6: {
                    // Case 6 updates the progress text with a percentage passed as the "size"
                    // string in the message data.
                    String loadFileSize = bundle.getString("size");
                    if (progressDialog != null) {
                        progressDialog.setMessage(getString(R.string.zzxzxb) + "("
                                + loadFileSize + "%)");
                    }

                    break;
                }
                case 7:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (bundle.getString("Result").equals("0")) {
                        Toast.makeText(LocationServiceTrackActivity.this, bundle
                                .getString("Reason"), Toast.LENGTH_SHORT).show();

                    } else {
                        // On success, skips the rest of the countdown and fetches the vehicle at
                        // once.
                        MasterRefresh();
                    }
                    break;
                case 9: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                }
                // MSG_MONITOR is 0x6e, which is 110, so this label must stay equal to that field.
                // Whether the countdown runs depends on PosOnlineApp.isNetConnected and on the
                // activity not being paused. When the flag is false, the offline banner is shown
                // and ticking stops. When it is true, the banner is hidden and ticking restarts
                // unless the activity is paused.
                case 110: { // MSG_MONITOR
                    if (!PosOnlineApp.isNetConnected) {

                        if (netWorkLayout != null) {
                            netWorkLayout.setVisibility(View.VISIBLE);
                        }
                        if (mRefreshTimeHandler != null) {
                            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                        }
                    } else {
                        if (netWorkLayout != null) {
                            netWorkLayout.setVisibility(View.GONE);
                        }
                        if (mRefreshTimeHandler != null && !is_pause) {
                            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                            mRefreshTimeHandler.postDelayed(
                                    refreshTimeRunnable, 1000);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private DecimalFormat df = new DecimalFormat("#.######");
    private String newPos = "";
    private String mUserToken;
    private String mUserHoldId;
    private String mUserObjectId;
    private ImageView menu_btn_left_btn;
    private String mUserType;
    private EditText mInputSDate;
    private Button btn_jiache;
    private Button btn_buxing;
    private Button btn_gongjiao;
    private Button btn_baidudaohang;
    private Button btn_quxiao;
    private SharedPreferences sp;
    private int maxZoomLevel;
    private int minZoomLevel;
    private EditText mStartTimeEdit;
    private String mCity;
    private MGProgressDialog mgProgressDialog;
    /**
     * Messages 0 and 6 show the shared progress dialog with a different text each. Messages 1, 7,
     * 11 and 80 only dismiss it. Message 10 toasts that the vehicle could not be loaded. Messages 2, 3 and 5 dismiss it and, on success, start an
     * UpdateLocationThread1 to fetch the new state.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // mgProgressDialog is created near the top of onCreate, before any message is
                    // sent to this handler, so cases 0 and 6 can use it without a null check.
                    mgProgressDialog.setMessage(getText(R.string.szz).toString());
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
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
                    // Case 2: the reply flag "monitorBoor" must be "1" for the success toast and
                    // the follow-up fetch. Otherwise the server's Reason text is shown.
                    if (bundle.getString("monitorBoor").equals("1")) {
                        Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.zlxfcg),
                                Toast.LENGTH_SHORT).show();
                        updateLocationThread1 = new UpdateLocationThread1();
                        updateLocationThread1.start();
                    } else {
                        Toast.makeText(LocationServiceTrackActivity.this, bundle
                                        .getString("Reason"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundles = msg.getData();
                    // Case 3 checks "defense" the same way. On success it also resets the
                    // countdown label to the stored refresh time before fetching.
                    if (bundles.getString("defense").equals("1")) {
                        Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.zlxfcg),
                                Toast.LENGTH_SHORT).show();
                        tv_shuaixintime.setText(""
                                + setSpreferences.getInt("refreshtime", 30));
                        updateLocationThread1 = new UpdateLocationThread1();
                        updateLocationThread1.start();
                    } else {
                        Toast.makeText(LocationServiceTrackActivity.this, bundles
                                        .getString("Reason"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 4 only dismisses and shows the success toast, and starts no fetch.
                case 4:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.zlxfcg),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Case 5 does not check a result flag. It always shows success, resets the label
                // and starts a fetch.
                case 5:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.zlxfcg),
                            Toast.LENGTH_SHORT).show();
                    tv_shuaixintime.setText(""
                            + setSpreferences.getInt("refreshtime", 30));
                    updateLocationThread1 = new UpdateLocationThread1();
                    updateLocationThread1.start();
                    break;
                case 6:
                    mgProgressDialog.setMessage(getText(R.string.jzz).toString());
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
                    break;

                case 7:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case 8:
                    Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.userpwdhefa),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.wnhqdclinfo),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                // Case 80 dismisses the dialog and shows the Reason string from the message data.
                case 80:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    String result = msg.getData().getString("Reason");
                    Toast.makeText(LocationServiceTrackActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Actions of the navigation dialog built in xcdh. Each button dismisses the dialog after its
     * own work.
     */
    View.OnClickListener mbdhclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_jiache:
                    // Hands off to the Baidu Map app from the phone's last fix to the car's
                    // coordinates. If the app is missing or too old, startNavi offers to install
                    // it.
                    startNavi(mContext, mMylocLatLng, LatlngFactory.CreatefromString(
                            mObjectMain.mLat, mObjectMain.mLon));
                    if (bundler != null) {
                        bundler.dismiss();
                    }
                    break;
                case R.id.btn_buxing:
                    poiDialog = ProgressDialog.show(LocationServiceTrackActivity.this, null,
                            getString(R.string.zzghlx), true, true);
                    poiDialog.setCanceledOnTouchOutside(true);
                    // Shows the route-planning dialog and toasts lxghsb when the city or the
                    // reverse-geocoded car address is empty.
                    String startAddress = mCity;
                    String endAddress = Network.getAddressByLatLngDB(mLat, mLon);
                    if ("".equals(startAddress) || "".equals(endAddress)) {
                        Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.lxghsb),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (bundler != null) {
                        bundler.dismiss();
                    }
                    break;
                case R.id.btn_gongjiao:
                    poiDialog = ProgressDialog.show(LocationServiceTrackActivity.this, null,
                            getString(R.string.zzghlx), true, true);
                    poiDialog.setCanceledOnTouchOutside(true);
                    String address = mCity;
                    if ("".equals(address)) {
                        Toast.makeText(LocationServiceTrackActivity.this, getString(R.string.lxghsb),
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
     * Six command labels built by initDateViews. Only entry 0 depends on the vehicle: it shows sf
     * when there is no defence radius and cf otherwise.
     */
    private String[] mCommonds;
    // 定位相关
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * isFirstLoc lets the first fix trigger startRoutSearch. isLocationClientStop makes fixes that
     * arrive after onDestroy be ignored.
     */
    boolean isRequest = false;
    boolean isFirstLoc = true;
    boolean isLocationClientStop = false;

    /**
     * Order matters here. initMapView must run before intPopView, findViews and setupViews, which
     * use mBaiduMap. mObjectMain must be assigned before intPopView loads the brand logo. sp and
     * setSpreferences must be read before findViews and setupViews query them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isMainTiaoru = true;
        PreferenceUtil.init(this);
        mgProgressDialog = new MGProgressDialog(mContext);
        options = MapUtils.getDisplayImageOptions();
        // Either transport counts if it is connected or connecting, and the result only seeds
        // isNetWorkZhengChang.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnect = false;
        if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
            isConnect = true;
        }
        isNetWorkZhengChang = isConnect;
        app = (PosOnlineApp) getApplication();
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        // Preferences named "set" hold the refresh period, the USE_SATELLITE and MAP_TRACK_NEW
        // switches, and the stored user token and IDs.
        setSpreferences = getSharedPreferences("set", 0);
        mSetEditor = setSpreferences.edit();
        currenttime = setSpreferences.getInt("refreshtime", 30);
        instance = this;
        sp = getSharedPreferences("UserNamePwd", 0);
        intent = new Intent();
        setContentView(R.layout.activity_calculation_dingwei_track);

        // 初始化控件
        initMapView();
        // After a process restart, the vehicle and IDs come from the saved bundle instead of the
        // intent and preferences.
        if (savedInstanceState != null) {
            // 获取异常退出前保存的值
            mUserToken = savedInstanceState.getString("mUserToken", "");
            mUserHoldId = savedInstanceState.getString("mUserHoldId", "");
            mUserObjectId = savedInstanceState.getString("mUserObjectId", "");
            isSingleIngo = savedInstanceState.getBoolean("isSingleIngo");
            singleInto_shouSetting = savedInstanceState.getBoolean("singleInto_shouSetting");
            mObjectMain = (ObjectData) savedInstanceState.getSerializable("mObjectMain");
            savedInstanceState.getInt("mRefreshInterval");
        } else {
            mUserHoldId = setSpreferences.getString("USERHOLDID", "");
            mUserToken = setSpreferences.getString("userToken", "");
            mUserObjectId = setSpreferences.getString("mUserObjectId", "");
            // The launching intent must carry the vehicle as the serializable extra "mObjectMain";
            // later code depends on it being non-null.
            mObjectMain = (ObjectData) this.getIntent().getSerializableExtra("mObjectMain");
            currenttime = setSpreferences.getInt("refreshtime", 30);
            mUpdateTime = currenttime * 1000;
            mRefreshInterval = currenttime;
            mRefreshcount = mRefreshInterval;
        }

        // Watches connectivity broadcasts for as long as the activity exists; onDestroy
        // unregisters it.
        registerReceiver();
        // 路径设置
        myOverlayOptions = new PolylineOptions().width(4).color(Color.rgb(49, 169, 17));
        trackPoints = new ArrayList<LatLng>();

        bmMsgNum = BitmapFactory.decodeResource(getResources(), R.drawable.shuzi_bg);// 数字
        // etime is today and stime is the first day of the current month, because the pattern
        // fixes the day field to 01.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        etime = sdf.format(new Date());
        stime = new SimpleDateFormat("yyyy-MM-01").format(new Date());
        // Recomputed on both branches, so the countdown always starts from the stored preference,
        // for example 30 gives 30 ticks and 30000 ms.
        mUpdateTime = currenttime * 1000;
        mRefreshInterval = currenttime;
        mRefreshcount = mRefreshInterval;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        sdkVersion = Build.VERSION.SDK_INT;
        mResources = getResources();

        intPopView();
        findViews();
        setupViews();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        METRICS_WIDTH = metric.widthPixels;
        METRICS_HEIGHT = metric.heightPixels;

        // 生成地图
        setMapView(mMapView);
        // Turns on the my-location layer and starts GPS fixes. The first fix triggers the distance
        // display and route search.
        initLocationClient();

        SharedPreferences spd = getSharedPreferences("user", 0);
        mUserType = spd.getString("usertype", "1");
        // Shows the loading dialog (handler case 6). UpdateLocationThread2 always sends case 7 to
        // close it, whether or not the fetch succeeds.
        handler.sendEmptyMessage(6);
        updateLocationThread2 = new UpdateLocationThread2();
        updateLocationThread2.start();
    }

    /**
     * Publishes the map controller in PosOnlineApp.mBaiduMap. It registers this activity for
     * marker, my-location and map clicks and for route-plan results, and starts at zoom 15.
     */
    private void initMapView() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 获取手势控制器
        mUiSettings = mBaiduMap.getUiSettings();
        PosOnlineApp.mBaiduMap = mBaiduMap;

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);

        // 移除百度自带的缩放图层
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMyLocationClickListener(this);
        mBaiduMap.setOnMapClickListener(this);

        // 初始化路径规划
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Plans a driving route from the person (sLatLng) to the car (eLatLng). The answer arrives
     * asynchronously in onGetDrivingRouteResult.
     */
    private void routePlanSearchFromBaidu(LatLng sLatLng, LatLng eLatLng) {
        // 起点为人的位置，终点为车的位置
        PlanNode sPlanNodePersion = PlanNode.withLocation(sLatLng);
        PlanNode endlatLngCar = PlanNode.withLocation(eLatLng);

        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(sPlanNodePersion).to(endlatLngCar));
    }

    // 保存状态
    protected void onSaveInstanceState(Bundle outState) {
        // Saves what onCreate needs to rebuild the screen, including the whole vehicle as a
        // Serializable.
        outState.putString("mUserToken", mUserToken);
        outState.putString("mUserHoldId", mUserHoldId);
        outState.putString("mUserObjectId", mUserObjectId);
        outState.putBoolean("isSingleIngo", isSingleIngo);
        outState.putBoolean("singleInto_shouSetting", singleInto_shouSetting);
        outState.putSerializable("mObjectMain", mObjectMain);
        // The key says interval, but the value stored is the remaining countdown.
        outState.putInt("mRefreshInterval", mRefreshcount);

        super.onSaveInstanceState(outState);
    }

    /**
     * 设置地图实例
     *
     * @param mapView
     */
    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }

    /**
     * 刷新ZoomButton的状态
     *
     * @param value int 百度坐标获取的zoom的值
     */
    public void refreshZoomButtonStatus(int value) {
        // Throws if no map view is set. Otherwise it enables both buttons when the level is
        // strictly between the two bounds, and at a bound it disables only the button for that
        // direction.
        if (mMapView == null) {
            throw new NullPointerException(
                    "you can call setMapView(MapView mapView) at first");
        }

        if (value > minZoomLevel && value < maxZoomLevel) {
            if (!btn_suoxiao.isEnabled()) {
                btn_suoxiao.setEnabled(true);
                btn_suoxiao.setBackgroundResource(R.drawable.btn_map_xiao_bg);
            }
            if (!btn_fangda.isEnabled()) {
                btn_fangda.setEnabled(true);
                btn_fangda.setBackgroundResource(R.drawable.btn_map_da_bg);
            }
        } else if (value == minZoomLevel) {
            btn_suoxiao.setEnabled(false);
            btn_suoxiao.setBackgroundResource(R.drawable.map_sxiao_disable);
        } else if (value == maxZoomLevel) {
            btn_fangda.setEnabled(false);
            btn_fangda.setBackgroundResource(R.drawable.map_sda_disable);
        }
    }

    /**
     * Safe to call from any thread; the handler shows the toast later using mContext.
     */
    public static void showToast(String toast) {
        mToastString = toast;
        mShowToastHandler.sendEmptyMessage(0);
    }

    /**
     * Resolves the text through the application instance PosOnlineApp.pThis, so this works without
     * an activity context.
     */
    public static void showToast(int resId) {
        mToastString = PosOnlineApp.pThis.getString(resId);
        mShowToastHandler.sendEmptyMessage(0);
    }

    /**
     * Resolves through PosOnlineApp.pThis, the application instance, rather than this activity.
     */
    public static String getStringById(int resId) {
        String strText = PosOnlineApp.pThis.getString(resId);
        return strText;
    }

    /**
     * First-load view setup. The mObjectMain check only guards label 0; from updateCarMark onward
     * the vehicle is dereferenced directly. It keeps the info popup hidden and writes the
     * car-to-person distance into the marker's info window.
     */
    private void initDateViews() {
        mCommonds = new String[6];
        if (mObjectMain != null) {
            // An empty, zero or unparsable radius all count as no fence. For example, "abc" fails
            // to parse, stays 0 and selects sf.
            if (mObjectMain.mDefenseRadius.equals(""))
                mCommonds[0] = getStringById(R.string.sf);
            else {
                int mDefenseRadius = 0;
                try {
                    mDefenseRadius = Integer.parseInt(mObjectMain.mDefenseRadius);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (mDefenseRadius == 0)
                    mCommonds[0] = getStringById(R.string.sf);
                else
                    mCommonds[0] = getStringById(R.string.cf);
            }
        }
        mCommonds[1] = getStringById(R.string.dcdm);
        mCommonds[2] = getStringById(R.string.wzsb);
        mCommonds[3] = getStringById(R.string.dswzsb);
        mCommonds[4] = getStringById(R.string.qxbj);
        mCommonds[5] = getStringById(R.string.dyd);
        // updateCarMark may replace mCarMark and mCarBitmap, so the lines below use the fresh
        // marker.
        updateCarMark(mObjectMain.mDirect);
        initPopview(false);
        if (mCarBitmap != null)
            mCarMark.showMark(mCarBitmap, mObjectMain);
        mCarInfoTv.setText(String.format(getStringById(R.string.glxs),
                mObjectMain.mObjectName, mObjectMain.mStatusDes,
                mObjectMain.mSpeed));

        if (mCarMark != null) {
            double distanceDif = 0.0;
            LatLng latlngCar = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
            // Before the first own-location fix the distance stays 0.0.
            if (mMylocLatLng != null && latlngCar != null) {
                distanceDif = DistanceUtil.getDistance(mMylocLatLng, latlngCar);
            }
            mCarMark.showInfoTrackCarMarker(mObjectMain, distanceDif);
        }
    }

    private Bitmap mCarBitmap;

    private void findViews() {
        menu_btn_left_btn = (ImageView) findViewById(R.id.menu_btn_left_btn);
        netWorkLayout = findViewById(R.id.netWorkLayout);
        showNetWorkTv = (TextView) netWorkLayout.findViewById(R.id.showNetWorkTv);
        // The offline banner's text opens the system settings screen.
        showNetWorkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        iv_liebiao = (ImageView) findViewById(R.id.iv_liebiao);
        //判断用户类型
        if (sp.getString("usertype", "1").equals("2")) {
            iv_liebiao.setVisibility(View.GONE);
            menu_btn_left_btn.setImageResource(R.drawable.return_btn);
            isUserType = false;
        } else {
            menu_btn_left_btn.setImageResource(R.drawable.return_btn);
            isUserType = true;
        }
        btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);
        btn_fangda = (Button) findViewById(R.id.btn_fangda);

        findViewById(R.id.menu_btn_left_btn).setOnClickListener(onClickListener);


        iv_mapControll = (ImageView) findViewById(R.id.iv_mapControll);
        iv_mapClear = (ImageView) findViewById(R.id.iv_mapClear);
        // Content of the navigation dialog; xcdh attaches it to a Dialog later.
        mbdhView = LayoutInflater.from(this)
                .inflate(R.layout.my_xcdhview, null);
        btn_jiache = (Button) mbdhView.findViewById(R.id.btn_jiache);
        btn_buxing = (Button) mbdhView.findViewById(R.id.btn_buxing);
        btn_gongjiao = (Button) mbdhView.findViewById(R.id.btn_gongjiao);
        btn_baidudaohang = (Button) mbdhView
                .findViewById(R.id.btn_baidudaohang);
        btn_quxiao = (Button) mbdhView.findViewById(R.id.btn_quxiao);
        popview = LayoutInflater.from(this).inflate(R.layout.map_controllview, null);
        iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);

        ll_3dtu = (LinearLayout) popview.findViewById(R.id.ll_3dtu);
        siv_3dtu = (ImageView) popview.findViewById(R.id.siv_3dtu);
        ll_weixing = (LinearLayout) popview.findViewById(R.id.ll_weixing);
        iv_weixingtu = (ImageView) popview.findViewById(R.id.iv_weixingtu);
        ll_pingmian = (LinearLayout) popview.findViewById(R.id.ll_pingmian);
        iv_pingmian = (ImageView) popview.findViewById(R.id.iv_pingmian);
        // The map-mode popup spans the full screen width and is focusable and outside-touchable,
        // so a tap outside it closes it.
        pop = new PopupWindow(popview, getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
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

        // The alarm banner starts hidden; updateCarMark shows it when the vehicle reports an
        // alarm.
        ll_bjview.setVisibility(View.GONE);
    }

    private void setupViews() {
        // Restores the last chosen map mode and sets mSatellite to match; onResume repeats the
        // same check.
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
        // Selecting a mode saves it in USE_SATELLITE before switching, so onResume will restore
        // it.
        iv_weixingtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Opens the mode popup under the button only if it is not already showing.
        iv_mapControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing() == false) {
                    pop.showAsDropDown(v, 0, 0);
                }
            }
        });
        // Any touch that reaches the popup's content view closes it and consumes the event.
        pop.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop.isShowing() == true) {
                    pop.dismiss();
                }
                return true;
            }
        });
        // 车辆位置
        iv_zxwz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a car marker exists, which happens after the first successful
                // load.
                if (mCarMark != null) {
                    toMyCarLocation();
                    mCarMark.infoWindowRefresh(mObjectMain);
                }
            }
        });

        // 自己位置
        iv_myloaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyLocation();
            }
        });

    }

    /**
     * Inflates the vehicle info popup and starts loading the brand logo. It must run after
     * mObjectMain is known, and shows no logo if it is null.
     */
    private void intPopView() {
        popView = getLayoutInflater().inflate(R.layout.track_popview, null);
        circleImageViewInco = (CircleImageView) popView.findViewById(R.id.imag_car_icon);
        tv_car_name = (TextView) popView.findViewById(R.id.tv_car_name);
        tv_car_speed = (TextView) popView.findViewById(R.id.tv_car_speed);
        tv_car_state = (TextView) popView.findViewById(R.id.tv_car_state);
        tv_car_phone = (TextView) popView.findViewById(R.id.tv_car_phone);
        tv_car_stay_time = (TextView) popView.findViewById(R.id.tv_car_stay_time);
        tv_car_distance = (TextView) popView.findViewById(R.id.tv_car_distance);
        tv_car_location = (TextView) popView.findViewById(R.id.tv_car_location);
        // 加载品牌logo
        if (mObjectMain != null) {
            ImageLoader.getInstance().displayImage(mObjectMain.brand_logo, circleImageViewInco, options);
            Log.v("", "品牌Logo ## 刚进入TrackSingle   " + mObjectMain.brand_logo);
        }

    }

    /**
     * Shows the vehicle info popup when show is true and hides it otherwise.
     */
    private void initPopview(boolean show) {
        if (show) {
            popView.setVisibility(View.VISIBLE);
        } else {
            popView.setVisibility(View.GONE);
        }

    }

    /**
     * Switches to following the car: clears isClickToMylocation so later refreshes may recentre on
     * the car, hides the drawer, shows the popup and pans to the car.
     */
    private void toMyCarLocation() {
        isMyLoaction = true;
        isClickToMylocation = false;
        drawer.setVisibility(View.GONE);
        if (popView != null)
            popView.setVisibility(View.VISIBLE);
        moveToCarPosition();
    }

    /**
     * Cancels the pending tick and runs a refresh now; the task's onPostExecute restarts the
     * countdown.
     */
    private void MasterRefresh() {
        mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        mRefreshLocationDesc = new RefreshLocationDesc();
        mRefreshLocationDesc.execute(0);
    }

    /**
     * Switches to the user's own position. Setting isClickToMylocation stops initCarView from
     * pulling the map back to the car on later refreshes.
     */
    private void toMyLocation() {
        isMyLoaction = false;
        isClickToMylocation = true;
        if (popView != null)
            popView.setVisibility(View.GONE);
        moveToMyPosition();
    }

    @Override
    protected void onPause() {
        // Stops the countdown and any pending network-state message. is_pause keeps the handler
        // and RefreshLocationDesc from restarting it until onResume.
        super.onPause();
        // 生命周期监测
        mMapView.onPause();
        MobclickAgent.onPause(this);
        isMyLocationShow = false;
        is_pause = true;
        if (mHandler != null)
            mHandler.removeMessages(MSG_MONITOR);
        if (mRefreshTimeHandler != null) {
            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        }
    }

    @Override
    protected void onResume() {
        // mObjectMain must be non-null here. A vehicle without coordinates only gets toast 10, and
        // the countdown is not started.
        super.onResume();
        // 生命周期监测
        MobclickAgent.onResume(this);
        mMapView.onResume();
        is_pause = false;
        // 设置后 界面以恢复
        if (StringUtils.isEmpty(mObjectMain.mLat) || StringUtils.isEmpty(mObjectMain.mLon)) {
            handler.sendEmptyMessage(10);
        } else {
            // First tick after one second. The count continues from its current value; it is not
            // reset.
            mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);

            // Reapplies the saved mode. Because setNormalMap sets overlook back to 0, a 3D tilt
            // chosen earlier is flattened after resume.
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
        }
    }

    /**
     * Returns longitude and latitude as ints scaled by 100000, after an optional offset from
     * MapOffset.mMap.
     */
    public static int[] lonlatToGeoPoint2(double mlon, double mlat) {
        int ilon;
        int ilat;
        // Casting truncates toward zero, so 116.9 selects the 116 column.
        ilon = (int) mlon;
        ilat = (int) mlat;
        // The table covers whole degrees from 75 to 130 in longitude and 15 to 55 in latitude.
        // Cell [ilon - BASELON][ilat - BASELAT] is read only inside that box. Outside it, or when the cell
        // is null or has fewer than two parts, the coordinates are scaled unchanged.
        if (ilon >= 75 && ilon <= 130 && ilat >= 15 && ilat <= 55) {
            String value = MapOffset.mMap[ilon - MapOffset.BASELON][ilat - MapOffset.BASELAT];
            String[] temp = null;
            if (value != null)
                temp = value.split(",");
            if (temp != null && temp.length > 1) {
                mlon += Double.parseDouble(temp[0]);
                mlat += Double.parseDouble(temp[1]);
            }
        }
        // Scales and truncates; without an offset, 116.40 and 39.90 become 11640000 and 3990000.
        int iarr[] = new int[2];
        iarr[0] = (int) (mlon * 100000);
        iarr[1] = (int) (mlat * 100000);
        return iarr;
    }

    @SuppressWarnings("deprecation")
    private void updateCarMark(String direct) {
        try {
            if (StringUtils.isEmpty(mObjectMain.mLat) || StringUtils.isEmpty(mObjectMain.mLon))
                return;
            else
                Integer.parseInt(mObjectMain.misAlarm);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Bitmap temp = setColorForState(mObjectMain);
        // Rotates the icon by the heading in degrees. If the heading is not a number, the matrix
        // stays identity and the icon is drawn unrotated.
        Matrix m = new Matrix();
        try {
            m.postRotate(Float.parseFloat(direct));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The previous bitmap is recycled before it is replaced, because the old TrackCarMarker is
        // discarded below.
        if (mCarBitmap != null && mCarBitmap.isRecycled() == false)
            mCarBitmap.recycle();
        if (temp != null) {
            mCarBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp
                    .getHeight(), m, false);
        }
        // Bitmap.createBitmap can return its source unchanged, for example with no rotation, so
        // the source is recycled only when a distinct copy was made.
        if (temp != mCarBitmap) {
            temp.recycle();
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // An empty alarm description hides and clears the banner. Otherwise the description is
        // prefixed to the status in the info array and shown in the banner.
        if (mObjectMain.mAlarmDesc.equals("")) {
            double mileage;
            if (!"".equals(mObjectMain.mMileage)) {
                try {
                    mileage = Double.parseDouble(mObjectMain.mMileage);
                    df.format(mileage);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            ll_bjview.setVisibility(View.GONE);
            tv_baojing.setText("");
            // Eight entries in a fixed order: name, status, GPS time with flag, receive time with
            // flag, speed in km/h, longitude, latitude and mileage. TrackCarMarker reads them by
            // position.
            String[] car_info = new String[]{mObjectMain.mObjectName,
                    mObjectMain.mStatusDes.replaceFirst(",", "") + " ",
                    mObjectMain.mGPSTime + ", " + mObjectMain.getGPSFlag(),
                    mObjectMain.mRcvTime + "," + getString(R.string.dw) + ":"
                            + mObjectMain.getGPSFlag(), mObjectMain.mSpeed + " km/h",
                    mObjectMain.mLon, mObjectMain.mLat,
                    mObjectMain.mMileage};
            // A new marker object is made on every update and is skipped entirely if the bitmap
            // could not be built.
            if (mCarBitmap != null) {
                mCarMark = new TrackCarMarker(mCarBitmap, this, car_info, mMapView);
                mCarMark.showMark(mCarBitmap, mObjectMain);

            }
        } else {
            String[] car_info = new String[]{mObjectMain.mObjectName,
                    mObjectMain.mAlarmDesc + " " + mObjectMain.mStatusDes,
                    mObjectMain.mGPSTime + "," + mObjectMain.getGPSFlag(),
                    mObjectMain.mRcvTime + "," + getString(R.string.dw) + ":"
                            + mObjectMain.getGPSFlag(), mObjectMain.mSpeed + " km/h",
                    mObjectMain.mLon, mObjectMain.mLat,
                    mObjectMain.mMileage};
            // 用户未关闭报警提醒时显示
            if (!ic_closebjtx) {
                ll_bjview.setVisibility(View.VISIBLE);
            }
            tv_baojing.setText(mObjectMain.mAlarmDesc);
            if (mCarBitmap != null) {
                mCarMark = new TrackCarMarker(mCarBitmap, this, car_info, mMapView);
                mCarMark.showMark(mCarBitmap, mObjectMain);
            }
        }
        //添加轨迹
        isTrack = setSpreferences.getBoolean("MAP_TRACK_NEW", true);
        Log.v("",
                "是否显示追踪  ##   "
                        + isTrack);

        if (isTrack) {
            if (trackPoints != null && mObjectMain != null
                    && !TextUtils.isEmpty(mObjectMain.mLat)
                    && !TextUtils.isEmpty(mObjectMain.mLon)) {
                // 描绘轨迹图

                LatLng tempLatLng = LatlngFactory.CreatefromString(
                        mObjectMain.mLat, mObjectMain.mLon);
                trackPoints.add(tempLatLng);
            }
            if (trackPoints != null && myOverlayOptions != null
                    && trackPoints.size() > 0) {
                // A polyline needs two points. The first update only stores a point, and the
                // second draws the first segment.
                if (trackPoints.size() >= 2) {
                    Log.v("",
                            "倒计时结束经纬度++ 进入   进入  最后添加移动的线路图 画轨迹线   目标追踪页面  "
                    );
                    // The old overlay is removed so only one trail line exists, redrawn with every
                    // stored point.
                    if (myOverlay != null) {
                        myOverlay.remove();
                    }
                    myOverlayOptions = myOverlayOptions.points(trackPoints);
                    myOverlay = mBaiduMap.addOverlay(myOverlayOptions);
                } else {
                    Log.v("",
                            "倒计时结束经纬度++ 单个进入@@@    进入   进入  目标追踪页面");
                }
            }

        } else {
            if (myOverlay != null) {
                myOverlay.remove();
            }
        }

    }

    /**
     * Chooses the icon from the carstate text. An empty or unrecognised state keeps w_car_icon.
     */
    private Bitmap setColorForState(ObjectData mObject) {
        // 设置车辆的状态颜色
        Bitmap temp = BitmapFactory.decodeResource(mResources,
                R.drawable.w_car_icon);
        if (mObject != null) {
            try {
                String deviceState = mObject.carstate;
                if (!StringUtils.isEmpty(deviceState)) {
                    if (deviceState.equals("离线")) {

                        temp = BitmapFactory.decodeResource(mResources,
                                myCarIcon[0]);
                    } else if (deviceState.equals("报警"))
                        temp = BitmapFactory.decodeResource(mResources,
                                myCarIcon[3]);
                    else if (deviceState.equals("运动"))
                        temp = BitmapFactory.decodeResource(mResources,
                                myCarIcon[1]);
                    else if (deviceState.equals("静止"))
                        temp = BitmapFactory.decodeResource(mResources,
                                myCarIcon[2]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is nulled after onDestroy, so any later callback that touches mMapView
        // would fail.
        mMapView.onDestroy();
        mMapView = null;
        isMainTiaoru = false;
        isClickToMylocation = false;
        // Cancels an in-flight refresh. A result that still arrives is dropped by the ID check in
        // RefreshLocationDesc, since mObjectMain is cleared below.
        if (mRefreshLocationDesc != null) {
            mRefreshLocationDesc.cancel(true);
        }
        unregisterReceiver();
        if (mHandler != null)
            mHandler.removeMessages(MSG_MONITOR);
        // 关闭定位
        if (mLocClient != null)
            mLocClient.stop(); // 关闭定位SDK
        // Set after the client is stopped, so MyLocationListenner ignores any fix that is still
        // delivered.
        isLocationClientStop = true;
        routePlanSearch.destroy();
        if (asyncTaskShowInMapUpdateLocationMiaoShu != null && asyncTaskShowInMapUpdateLocationMiaoShu.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTaskShowInMapUpdateLocationMiaoShu.cancel(true);
        }
        // Saves the last viewed vehicle ID in the "user" preferences under "<USERID>_USEROBJECTID"
        // for user type "1", or under "<mUserObjectId>_USEROBJECTID" for type "2".
        if (mObjectMain != null) {

            SharedPreferences sp = getSharedPreferences("user", 0);
            SharedPreferences.Editor editor = sp.edit();
            if (!mObjectMain.mObjectID.equals("")) {
                String objectidKey = "";
                String pre_userid = "";
                if (mUserType.equals("1")) {
                    pre_userid = sp.getString("USERID", "");
                    objectidKey = pre_userid + "_USEROBJECTID";
                } else if (mUserType.equals("2")) {
                    String mUserObjectId = sp.getString("mUserObjectId", "");
                    objectidKey = mUserObjectId + "_USEROBJECTID";
                }
                editor.putString(objectidKey, mObjectMain.mObjectID);
                editor.commit();
            }
            // Clears the shared static so another screen cannot keep reading this activity's
            // vehicle.
            mObjectMain = null;
        }
    }

    /**
     * Draws the defence fence, a circle of getDefenseRadius metres around mDeLat/mDeLon, plus a
     * dashed line to the car. A radius of 0 or less removes both.
     */
    public void addCustomElementsDemo(int howlong) {
        if (mObjectMain != null) {
            int defenseRadius = mObjectMain.getDefenseRadius();// 米
            if (defenseRadius > 0) {

                // The circle is centred on the defence point, not on the car's current position.
                // If that point cannot be built, nothing is drawn or removed.
                LatLng carlat = LatlngFactory.CreatefromString(mObjectMain.mDeLat, mObjectMain.mDeLon);
                if (carlat != null) {
                    // The first call adds the circle; later calls move and resize the same overlay
                    // instead of stacking new ones.
                    if (mCarCirle == null) {
                        CircleOptions ooCircle = new CircleOptions().fillColor(0x5511BB11).center(carlat)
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
    }

    /**
     * Replaces the single dashed line between the two points. It returns the options used, or null
     * and changes nothing if either point is null.
     */
    public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
        // 添加一个线
        OverlayOptions ooPolyline = null;
        if (pt1 != null && pt2 != null) {
            if (mLine != null)
                mLine.remove();
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(pt1);
            points.add(pt2);
            ooPolyline = new PolylineOptions().width(5).color(
                    0xAAFF0000).points(points);
            mLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mLine.setDottedLine(true);//是否虚线
        }
        return ooPolyline;
    }

    /**
     * The circle is hidden rather than removed, so addCustomElementsDemo can show it again by
     * reusing mCarCirle.
     */
    public void removeCustomElements() {

        if (mCarCirle != null)
            mCarCirle.setVisible(false);
        if (mLine != null)
            mLine.remove();
    }

    /**
     * Runs on a location fix. It writes the person-to-car distance into the popup and then either
     * plans a driving route or simply centres on the car. It sends 6 to show the loading dialog;
     * 11 dismisses it here or in onGetDrivingRouteResult.
     */
    private void startRoutSearch() {
        if (mObjectMain != null) {
            handler.sendEmptyMessage(6);
            LatLng latLngPersionLatLng = mMylocLatLng;
            LatLng latlngCar = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
            if (latLngPersionLatLng != null && latlngCar != null) {
                // 进行路线搜索
                double distanceDif = DistanceUtil.getDistance(latLngPersionLatLng, latlngCar);
                MyLogUtil.D("计算两者之间的距离 111 ## 计算前#    " + distanceDif);
                if (tv_car_distance != null) {
                    double calcuDis = 0.0;
                    // Over 1000 m is shown in km, for example 2500 m is passed to roundResult as
                    // 2.5. Exactly 0 shows the pop_distance_ing text, and anything else is shown
                    // in metres.
                    if (distanceDif > 1000) {//米转千米
                        calcuDis = distanceDif / 1000;
                        String result = MapUtils.roundResult(calcuDis);
                        tv_car_distance.setText(String.format(mContext.getString(R.string.pop_distance_km), result));
                    } else if (distanceDif == 0) {
                        tv_car_distance.setText(getString(R.string.pop_distance_ing));
                    } else {
                        String result = MapUtils.roundResult(distanceDif);
                        tv_car_distance.setText(String.format(mContext.getString(R.string.pop_distance_m), result));
                    }
                    MyLogUtil.D("计算两者之间的距离 111 ## 计算后#   " + calcuDis);
                }
                // Only distances beyond themDiffer get a route. For example, 1500 m plans a route,
                // while 800 m just pans to the car and closes the dialog.
                if ((int) distanceDif > themDiffer) {
                    routePlanSearchFromBaidu(latLngPersionLatLng, latlngCar);
                } else {
                    moveToCarPosition();
                    handler.sendEmptyMessage(11);
                }
            } else {
                // Reached when there is no own fix yet or the car's coordinates cannot be built.
                Toast.makeText(mContext, "路径规划失败", Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Pans without changing zoom. It does nothing if the coordinates cannot be built, but needs
     * mObjectMain to be non-null.
     */
    public void moveToCarPosition() {
        LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
        if (latlng != null)
            moveTo(latlng);
    }

    public void moveToMyPosition() {
        // Uses the location data that MyLocationListenner puts on the map. Before the first fix it
        // is null and a toast is shown instead.
        MyLocationData laotion = mBaiduMap.getLocationData();
        if (laotion != null) {
            moveTo(new LatLng(laotion.latitude, laotion.longitude));
        } else
            Toast.makeText(mContext, "正在定位......", Toast.LENGTH_SHORT).show();
    }

    public void moveTo(LatLng latlng) {
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Like moveToCarPosition but also zooms to 14. It runs after a driving route has been drawn.
     */
    public void moveToRoutSearch() {
        LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    latlng, 14.0f);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Periodic refresh path (mUpdateHanlder what 1). It redraws the header, marker and popup,
     * updates the distance and fence, and recentres on the car only when it has left the visible
     * area and the user is not viewing their own position.
     */
    private void initCarView() {
        if (mObjectMain != null && mMapView != null) {
            mCarInfoTv.setText(String.format(getStringById(R.string.glxs),
                    mObjectMain.mObjectName, mObjectMain.mGPSTime,
                    mObjectMain.mSpeed));
            updateCarMark(mObjectMain.mDirect);
            initPopview(true);
            // 车辆不在屏幕范围内时移动到车辆位置
            if (isClickToMylocation == false) {
                // False when the car lies outside the screen bounds, so the map follows the car
                // only after it drives off screen.
                boolean isOK = needRefreshVersionClusterMarker(mObjectMain);
                if (isOK == false)
                    moveToCarPosition();
            }

            double distanceDif = 0.0;
            LatLng latlngCar = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
            if (mMylocLatLng != null && latlngCar != null) {
                distanceDif = DistanceUtil.getDistance(mMylocLatLng, latlngCar);
                MyLogUtil.D("计算两者之间的距离 2222 ##  " + distanceDif);
            }
            // 刷新时更新车辆信息框信息
            if (mCarBitmap != null && mCarMark != null) {
                mCarMark.showMark(mCarBitmap, mObjectMain);
            }
            if (mCarMark != null) {
                mCarMark.showInfoTrackCarMarker(mObjectMain, distanceDif);
                // Refreshes the fence with the new car position so the dashed line follows the
                // car.
                addCustomElementsDemo(0);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 and REQUSTCARZBSS with result 1 both show the POI loading dialog when a name
        // is returned. They differ only in the isMyLoaction flag, and data must be non-null in
        // both.
        if (requestCode == 1 && resultCode == 1) {
            isPoisearch = true;
            String poiname = data.getExtras().getString("POINAME");
            if (!"".equals(poiname)) {
                poiDialog = ProgressDialog
                        .show(this, null, getString(R.string.jzsj), true,
                                true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = false;
            }
        } else if (requestCode == REQUSTCARZBSS && resultCode == 1) {

            isPoisearch = true;
            String poiname = data.getExtras().getString("POINAME");
            if (!"".equals(poiname)) {
                poiDialog = ProgressDialog
                        .show(this, null, getString(R.string.jzsj), true,
                                true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = true;
            }

        } else if (requestCode == SHOUYE && resultCode == 0) {
            // isClickList is a static flag on the list screen; only when it is set does returning
            // replace the vehicle.
            if (CarListActivity.isClickList) {
                // 清除轨迹
                if (myOverlay != null)
                    myOverlay.remove();
                // 清除轨迹点
                if (trackPoints != null)
                    trackPoints.clear();
                if (startMarker != null)
                    startMarker.remove();

                // Takes the newly selected vehicle from PosOnlineApp after the old trail and start
                // marker are removed.
                mObjectMain = PosOnlineApp.mObjectMain;
                if (StringUtils.isEmpty(mObjectMain.mLat) || StringUtils.isEmpty(mObjectMain.mLon)) {
                    handler.sendEmptyMessage(10);

                } else {
                    // Clearing the map removes every overlay, so mCarCirle is dropped and the
                    // fence will be re-created for the new vehicle.
                    mBaiduMap.clear();
                    mCarCirle = null;
                    updateCarView();
                }
            }
        } else if (requestCode == REQUSTCARZBSS && resultCode == Activity.RESULT_OK) {
            // RESULT_OK on the same request code triggers an immediate refresh instead.
            MasterRefresh();


        } else if (requestCode == 8008) {
            // 清除轨迹
            if (myOverlay != null)
                myOverlay.remove();
            // 清除轨迹点
            if (trackPoints != null)
                trackPoints.clear();
            // Request code 8008 only resets the trail and start marker.
            if (startMarker != null)
                startMarker.remove();
        }
    }

    /**
     * Reloads the vehicle after a switch: removes the info popup, clears TrackCarMarker.newPos,
     * shows the loading dialog and starts the same fetch thread that onCreate uses.
     */
    private void updateCarView() {
        if (popView != null) {
            popView.setVisibility(View.GONE);
            mMapView.removeView(popView);

        }
        if (mCarMark != null)
            TrackCarMarker.newPos = "";
        handler.sendEmptyMessage(6);
        updateLocationThread2 = new UpdateLocationThread2();
        updateLocationThread2.start();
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
     * Hides the drawer and shows the navigation dialog. The dialog is built once at screen width
     * minus 60 px, while the button listeners are attached again on every call.
     */
    public void xcdh() {
        drawer.setVisibility(View.GONE);
        // 导航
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
            lp.width = width - 60;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        bundler.show();
    }

    /**
     * 平面 标准
     */
    private void setNormalMap() {
        // Plain map: switches type only if needed, keeps the centre and zoom, resets the tilt to 0
        // and marks the plain icon as selected.
        if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
                .overlook(0).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.animateMapStatus(u);
        iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_selected);
        iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
        siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
    }

    /**
     * 卫星地图
     */
    private void setSatelliteMap() {
        // Satellite map: keeps the centre and zoom, flattens any tilt and marks the satellite icon
        // as selected.
        if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }

        MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
                .overlook(0).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.animateMapStatus(u);
        iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
        iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_selected);
        siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
    }

    /**
     * 3D地图
     */
    private void set3DMap() {
        // The 3D view is the normal map tilted by -40 at zoom 18. It is saved as not satellite, so
        // a resume shows the plain mode without the tilt.
        if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
                .overlook(-40).zoom(18).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.animateMapStatus(u);
        mSetEditor.putBoolean("USE_SATELLITE", false);
        mSetEditor.commit();
        iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
        iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
        siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_selected);

    }

    /**
     * Mirrors USE_SATELLITE. setupViews and onResume assign it.
     */
    public static boolean mSatellite; // false 不使用卫星地图, true:使用卫星地图

    // 地图缩小一级
    private void zoomIn() {
        // Lowers the zoom by one level from the current map status, for example 15.0 becomes 14.0.
        float zoomFloat = mBaiduMap.getMapStatus().zoom;
        zoomFloat = zoomFloat - 1f;
        perfomZoom(zoomFloat);
    }

    // 地图放大一级
    private void zoomOut() {
        // Raises the zoom by one level, for example 15.0 becomes 16.0, subject to the maximum
        // check in perfomZoom.
        float zoomFloat = mBaiduMap.getMapStatus().zoom;
        zoomFloat = zoomFloat + 1f;
        perfomZoom(zoomFloat);
    }

    // 具体方法
    private void perfomZoom(float zoomFloat) {
        // Only the upper bound is checked here. Above getMaxZoomLevel a toast is shown and the map
        // is left unchanged.
        if (zoomFloat <= mBaiduMap.getMaxZoomLevel()) {
            float zoomLevel = zoomFloat;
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

    // **********************定位相关设置******************
    private void initLocationClient() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //定位初始化
        mLocClient = new LocationClient(this);

        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        // GPS is on, coordinates are bd09ll to match the map, and a fix is requested every 10000
        // ms.
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10000);// 定位间隔

        //设置locationClientOption
        mLocClient.setLocOption(option);

        //注册LocationListener监听器
        mLocClient.registerLocationListener(myListener);

        mLocClient.start();// 开启定位
        // NORMAL mode draws the position without moving the camera; the true argument turns on the
        // direction arrow.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Refreshes the info window only when the tapped marker is mCarMarker. Returning true
        // consumes every marker click.
        if (arg0 != null && arg0.equals(mCarMarker)) {
            // 刷新时更新车辆信息框信息
            if (mCarMarker != null && mObjectMain != null) {
                mCarMark.infoWindowRefresh(mObjectMain);//刷新当地位置
            }
        }
        return true;
    }

    @Override
    public boolean onMyLocationClick() {
        // Consumes taps on the own-location icon without any action.
        return true;
    }

    // 路径导航
    public static void startNavi(Context context, LatLng pt1,
                                 LatLng pt2) {
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1).endPoint(pt2)
                .startName("从这里开始").endName("到这里结束");

        // Launches the external Baidu Map app. If it is missing or unsupported, an install dialog
        // is shown.
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // Uses the static mContext rather than the context passed in, so an
                            // activity must have been created before this is called.
                            OpenClientUtil
                                    .getLatestBaiduMapApp(mContext);
                        }
                    });

            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes any open info window.
        mBaiduMap.hideInfoWindow();
        isMyLocationShow = false;
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    /**
     * Returns true only when the vehicle lies strictly inside the visible map rectangle. It also
     * returns false for a null vehicle or empty coordinates.
     */
    private boolean needRefreshVersionClusterMarker(ObjectData objectData) {
        boolean isInscope = false;
        int item_width = mMapView.getWidth();
        int item_height = mMapView.getHeight();
        if (objectData != null && !TextUtils.isEmpty(objectData.mLat) && !TextUtils.isEmpty(objectData.mLon)) {
            Point pointTopLeft = new Point(0, 0);
            Point pointBottomRight = new Point(item_width, item_height);
            LatLng pointTopLeftL = mBaiduMap.getProjection().fromScreenLocation(pointTopLeft);
            LatLng pointBottomRightL = mBaiduMap.getProjection().fromScreenLocation(pointBottomRight);
            // Corners are scaled by 1e6 and truncated to ints so the comparison is done on
            // integers. For example, 31.25 becomes 31250000.
            int topLat = (int) (pointTopLeftL.latitude * 1E6);
            int leftLng = (int) (pointTopLeftL.longitude * 1E6);

            int bottomLat = (int) (pointBottomRightL.latitude * 1E6);
            int rightLng = (int) (pointBottomRightL.longitude * 1E6);

            // Latitude must lie between the bottom and top edges and longitude between the left
            // and right edges. For example, a car at lat 31.22 is inside a 31.20 to 31.25 view.
            if ((int) (Double.parseDouble(objectData.mLat) * 1E6) > bottomLat
                    && (int) (Double.parseDouble(objectData.mLat) * 1E6) < topLat
                    && (int) (Double.parseDouble(objectData.mLon) * 1E6) > leftLng
                    && (int) (Double.parseDouble(objectData.mLon) * 1E6) < rightLng) {
                isInscope = true;
            }
        }
        return isInscope;
    }

    // 监听网络状态变化
    private void registerReceiver() {
        // CONNECTIVITY_ACTION reaches ConnectionChangeReceiver, which updates
        // PosOnlineApp.isNetConnected and posts MSG_MONITOR.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Both this method and stopCountdown post MSG_MONITOR with nothing else, replacing any pending
     * copy. The handler then starts or stops ticking from PosOnlineApp.isNetConnected.
     */
    private void startCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    private void stopCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Dismisses the dialog from startRoutSearch first, so it closes whatever the outcome.
        handler.sendEmptyMessage(11);
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                    && result.error == SearchResult.ERRORNO.NO_ERROR) {
                nodeIndex = -1;
                // Always draws the first route offered; routeLine and routeOverlay keep it for
                // later use.
                routeLine = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // After fitting the route in view, moveToRoutSearch recentres on the car at zoom
                // 14.
                overlay.zoomToSpan();
                moveToRoutSearch();
            }
        } else {
            // A null result or any error gives a toast and falls back to centring on the car.
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            moveToCarPosition();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {
    }

    // 驾车路线的起终点图标
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Driving-route overlay that replaces the start and end icons with start_point and
         * end_point.
         */
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.start_point);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.end_point);
        }
    }

    /**
     * Tracks connectivity. Only when neither mobile nor Wi-Fi is connected is the app flagged
     * offline; connecting does not count here.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                PosOnlineApp.isNetConnected = false;
                startCountdown();
            } else {
                PosOnlineApp.isNetConnected = true;
                stopCountdown();
            }
        }
    }

    /**
     * First or post-switch load on a worker thread. It replaces mObjectMain directly from that
     * thread and reports success as mUpdateHanlder message 2 or failure as handler message 10,
     * then always sends 7 to close the dialog.
     */
    private class UpdateLocationThread2 extends Thread {

        public void run() {
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            // Blocking network call; mObjectMain must already hold the vehicle whose ID is
            // requested.
            Bundle bun = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
            ObjectData obj = null;
            if (bun != null) {
                obj = (ObjectData) bun.getSerializable("obj_location");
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
     * Fetch started by handler cases 2, 3 and 5. On success it replaces mObjectMain and sends
     * mUpdateHanlder 1; on failure it sends nothing.
     */
    private class UpdateLocationThread1 extends Thread {

        public void run() {
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            Bundle bun = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID, login_trigger);
            ObjectData obj = null;
            if (bun != null) {
                obj = (ObjectData) bun.getSerializable("obj_location");
            }
            if (obj != null) {
                mObjectMain = obj;
                mUpdateHanlder.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 描述：
     * <p/>
     * 单辆跟踪请求经纬度
     */
    public class RefreshLocationDesc extends AsyncTask<Integer, Integer, Void> {


        @Override
        protected Void doInBackground(Integer... params) {
            Log.v("",
                    "倒计时结束经纬度++ 进入   进入  11111111  目标追踪页面");
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            // The ID is captured before the request so the main-thread check below can tell if the
            // vehicle changed meanwhile.
            final String requestedId = mObjectMain.mObjectID;
            Bundle bun = ObjectList.UpdataObjectDataTrackUnknown(mObjectMain.mObjectID,
                    login_trigger);
            ObjectData obj = null;
            if (bun != null) {
                Log.v("",
                        "倒计时结束经纬度++ 进入   进入  55555555555  目标追踪页面");
                obj = (ObjectData) bun.getSerializable("obj_location");
            } else {
                Log.v("",
                        "倒计时结束经纬度++ 进入   进入  222222  目标追踪页面");
            }
            if (obj != null) {
                // mObjectMain is static and is replaced on the main thread, and only while it is
                // still the vehicle this refresh was made for.
                final ObjectData fetched = obj;
                mUpdateHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mObjectMain != null && TextUtils.equals(requestedId, mObjectMain.mObjectID)) {
                            mObjectMain = fetched;
                            Log.v("",
                                    "倒计时结束经纬度++ 进入   进入 44444444444444  目标追踪页面");
                            mUpdateHanlder.sendEmptyMessage(1);
                        }
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The count is set one above the interval because the first tick decrements before
            // displaying. For example, an interval of 30 shows 30 one second later.
            mRefreshcount = mRefreshInterval + 1;
            // This runs whether or not the request returned a vehicle, so the countdown always
            // resumes after a failed refresh, unless the activity is paused; onResume restarts it.
            if (!is_pause) {
                mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);
            }
        }
    }

    /**
     * Each fix updates the my-location layer, mMylocLatLng and PosOnlineApp.mMylocLatLngApp. The
     * first fix also runs startRoutSearch, and the last non-empty city is kept in mCity.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Drops fixes that arrive after onDestroy stopped the client.
            if (location == null || isLocationClientStop)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // 更新车与人距离
            mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            PosOnlineApp.mMylocLatLngApp = mMylocLatLng;
            // Only the first fix, or one after isRequest is set, plans a route; later fixes just
            // move the dot.
            if (isRequest || isFirstLoc) {
                isRequest = false;
                startRoutSearch();
            }
            // A fix without a city keeps the previous mCity.
            if (location.getCity() != null && !location.getCity().equals("")) {
                mCity = location.getCity();
            }
            isFirstLoc = false;
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Writes the resolved address newPos into the info popup and TrackCarMarker.newPos. The
     * background step does no work, and onDestroy cancels the task while it runs.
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
                // Until an address is known, a placeholder text is shown instead of a blank.
                if ("".equals(newPos)) {
                    try {
                        tv_car_location.setText("正在解析地址...");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (tv_car_location != null)
                        tv_car_location.setText(newPos);
                    TrackCarMarker.newPos = newPos;
                }

            }

            // Drops the activity's reference once the task finishes, so the field no longer points
            // at a finished task.
            if (asyncTaskShowInMapUpdateLocationMiaoShu != null) {
                asyncTaskShowInMapUpdateLocationMiaoShu = null;
            }
        }
    }
}
