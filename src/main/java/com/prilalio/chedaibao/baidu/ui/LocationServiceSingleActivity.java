/*
 * Shows one tracked device on a Baidu map and keeps it current. A one-second countdown fires
 * RefreshLocationDesc, while the first load, device switches and the GPS/LBS toggle start
 * UpdateLocationThread2. Both fetch through ObjectList on a worker thread and pass the result to
 * showFetchedObject. That method swaps the static mObjectMain on the main thread only if it is
 * still the requested device, then messages mUpdateHanlder to redraw the rotated car icon, name
 * label, track line and defence circle. onCreate must run its five init steps in order, because
 * later steps read the preferences, context, map and restored mObjectMain that earlier ones set.
 */
package com.prilalio.chedaibao.baidu.ui;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.baidu.mapapi.model.LatLngBounds;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.pano.PanoNavigationActivity;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.TrackSingleCarMarker;
import com.prilalio.chedaibao.baidu.widget.CircleImageView;
import com.prilalio.chedaibao.baidu.widget.MultiDirectionSlidingDrawer;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocationServiceSingleActivity extends MGBaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * Set by MyLocationListenner on every location fix and read as one end of the line in
     * connectLineToPosition and by the my-location button. It stays null until the first fix
     * arrives, and both users skip their work while it is null.
     */
    public static LatLng mMylocLatLng;
    public ProgressDialog poiDialog;
    /**
     * Mirrors the USE_SATELLITE preference each time setupViews or onResume applies it; true means
     * the satellite layer was chosen.
     */
    public static boolean mSatellite;
    public static int sdkVersion;
    public static File file;
    public static LocationServiceSingleActivity instance; // 界面的上下文，在以后的操作中主要用来操作UI
    /**
     * Set once in initAllData to true when mobile or Wi-Fi is connected or connecting. Later
     * changes go to PosOnlineApp.isNetConnected through ConnectionChangeReceiver, not to this
     * field.
     */
    public static boolean isNetWorkZhengChang = true;
    /**
     * Defence circle around the car. Every mBaiduMap.clear() removes it from the map, so those
     * call sites reset this to null, and addCustomElementsDemo then adds a new circle instead of
     * moving one that no longer exists.
     */
    Circle mCarCirle;
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Screen width and height in pixels, filled in startGetData from the display metrics.
     */
    public static int METRICS_WIDTH = 0;
    public static int METRICS_HEIGHT = 0;
    /**
     * Passed to addCustomElementsDemo when mUpdateHanlder handles message 2.
     */
    private final static int SFLONG = 200;

    /**
     * Static text shared by both showToast overloads and mShowToastHandler. Two calls in quick
     * succession both read the latest text, so "a" then "b" before the handler runs shows "b"
     * twice.
     */
    private static String mToastString = "";
    public UiSettings mUiSettings;
    private ImageView menu_btn_left_btn, iv_zxwz;
    /**
     * Rotated car icon. updateCarMark recycles it and builds a new one on each update, so nothing
     * may draw an older reference after the next update.
     */
    private Bitmap mCarBitmap;
    private ImageView iv_pingmian, siv_3dtu, iv_weixingtu, iv_liebiao;

    private LinearLayout ll_bjview;

    /**
     * Every label bitmap made by updateCarMark and showMarker is added here so that onDestroy can
     * recycle them together.
     */
    private List<Bitmap> bdTectviewBits = new ArrayList<>();

    private TextView tv_shuaixintime;
    private View mbdhView;
    /**轮询设备位置描述的时间长 设置数值  使用*/
    private int mRefreshInterval = 30;
    /**
     * Seconds left before the next refresh. refreshTimeRunnable lowers it by one per tick and
     * fetches when it reaches zero.
     */
    int mRefreshcount = 30;


    /**
     * Rebuilt as a new TrackSingleCarMarker in updateCarMark whenever a rotated icon exists. Click
     * handlers test it for null before use, because it stays null until the first position with
     * coordinates is drawn.
     */
    private TrackSingleCarMarker mCarMark;
    Polyline mLine;
    public Marker mCarMarker;
    private SharedPreferences.Editor mSetEditor;
    private SharedPreferences mSpreferences;
    /**所有设备的数据列表*/
    private ArrayList<ObjectData> objectAlllDatas = new ArrayList<>();
    private ListAdapter myListAdapter;
    public PosOnlineApp app;
    private DoubleClickExitHelper mDoubleClickExitHelper;
    private SharedPreferences setSpreferences;
    /**
     * True while the car view has focus, set by toMyCarLocation and the car search result. False
     * after toMyLocation or a place search result.
     */
    public boolean isMyLoaction = true;
    Intent intent;
    private RefreshLocationDesc mRefreshLocationDesc;
    private Resources mResources;
    /**
     * Static device shown on the map. It is replaced by showFetchedObject, the switch arrows, the
     * device dialog and onActivityResult. onDestroy stores its id and nulls it. startGetData
     * treats a non-null value as ready to draw and a null one as a cue to fetch the last device.
     */
    public static ObjectData mObjectMain;
    public View myposView;
    public View popView;
    private View showAllDevicLayout;
    public CircleImageView circleImageViewInco;
    boolean isRequest;
    /**
     * Set in onDestroy so that location callbacks arriving after the client was stopped are
     * ignored.
     */
    boolean isLocationClientStop = false;
    public ImageView right_arrow_icon;
    private ImageView rightPressView, leftPressView;
    private ImageView iv_lukuang, iv_mapClear;
    TextView tv_pop_content, tv_pop_type, tv_pop_address;
    private ImageView iv_myloaction, iv_mapControll;
    public InfoWindow mCarInfoview;
    InfoWindow myLoactionInfoWindow;
    /**
     * currentSwitchIndex starts at -1, so the first right press selects item 0 and the first left
     * press wraps to the last item. indexMark is the rising z-index given to clicked markers;
     * onPause resets it to 0.
     */
    private int currentSwitchIndex = -1, indexMark = 0;
    private String mUserObjectId, mUserToken, mUserHoldId;
    private boolean isSingleIngo, singleInto_shouSetting;
    /**
     * isTrack is read from the "MAP_TRACK_NEW" preference (default true) on every updateCarMark.
     */
    private boolean isClickedByHands, isTrack, isClickToSwitchGps;
    /**
     * Positions collected across updates while tracking is on. Every device switch, GPS/LBS toggle
     * and settings return clears it, so a track never joins two devices.
     */
    private List<LatLng> trackPoints;
    private PolylineOptions myOverlayOptions;
    private Polyline polyline;
    private TextView tv_baojing, mCarInfoTv;
    private ImageView iv_baojing_close;
    UpdateLocationThread2 updateLocationThread2;
    private View netWorkLayout;
    private TextView showNetWorkTv;

    private View popview;
    private PopupWindow pop;
    private String mUserType;
    /** 二压宝的查询范围 (米) */
    private final String eYaRadius = "5000";
    private View ll_overflow_points;
    private View ll_overflow_alldevices;
    private PopupWindow mOverflowPopWindow;
    private Marker startMarker;
    /**
     * The track polyline. It is removed before each redraw so only one track line exists.
     */
    private Overlay myOverlay = null;
    private View bottomLayout;
    private Button btn_fangda, btn_suoxiao;
    /**
     * Toggled by the overflow points entry. isshowNearPotin is set to the same value there and is
     * the one the refresh paths read.
     */
    private boolean isShowPointTv = false;
    int width, height;
    public ImageView gpsToLbsImageView;
    private boolean isShowRightIcon = true;
    private Overlay obOverlayText;
    public boolean isMyLocationShow;
    private View ll_overflow_gone;
    private TextView nearleatPointTv;

    private View ll_overflow_money;
    /**
     * Points from the last nearby query. Worker threads write it and onMarkerClick reads it, all
     * while holding the list's own lock. Marker titles are indexes into it.
     */
    private ArrayList<ErYaPointBean> eYaPointBeans = new ArrayList<ErYaPointBean>();
    /**
     * Marker and label overlays of the nearby points, kept so a new query or ClearPoints can
     * remove them one by one without clearing the car layers.
     */
    private List<Overlay> overlayList = new ArrayList<Overlay>();
    private List<Overlay> textOptionsList = new ArrayList<Overlay>();
    /**
     * One radius circle per nearby point, removed together with the markers.
     */
    private List<Circle> circleList = new ArrayList<Circle>();
    boolean isPoisearch = false;
    /**
     * setColorForState maps the state strings to these indexes: "离线" 0, "运动" 1, "静止" 2, "报警" 3.
     */
    public static int[] myCarIcon = {R.drawable.w_car_icon0, R.drawable.w_car_icon, R.drawable.w_car_icon2, R.drawable.w_car_icon3};
    /**
     * True from initAllData until onDestroy.
     */
    public static boolean isMainTiaoru = false;
    /**
     * Derived in findViews from "usertype" in "UserNamePwd": "2" gives false, any other value
     * gives true. It decides whether the left button finishes or opens settings, and how onKeyDown
     * handles keys.
     */
    public static boolean isUserType = true;
    public static double mLat, mLon;
    private MGProgressDialog mgProgressDialog;
    private ObjectData allObjectIDDatas;
    private ListView alldevicesListView;
    private TextView emptyTv;
    private ArrayList<String> objectDataNames = new ArrayList<>();
    public ImageView iv_power, iv_gsm;
    public TextView tv_car_location, tv_car_state, tv_car_speed, tv_car_phone, tv_car_recetime, tv_car_gpstime, tv_car_stay_time, tv_car_name,
            tv_car_location_stytle, tv_car_today, tvCarStateTv, gpsNumTv, tv_car_statusDes;
    /**
     * Request code compared in onActivityResult: a result of 1 shows the search dialog, and
     * RESULT_OK forces an immediate refresh.
     */
    public static final int REQUSTCARZBSS = 0x03;
    /**
     * Same value as the 110 case in mHandler, so both the receiver and onPause target that
     * message.
     */
    private int MSG_MONITOR = 110;
    public DisplayImageOptions options = null;

    /**
     * Once the user closes the alarm banner it stays hidden for later alarms, although
     * updateCarMark still updates its text.
     */
    private boolean ic_closebjtx = false;
    /**
     * True between onPause and onResume. While it is set, mHandler does not restart the countdown
     * when the network returns.
     */
    private boolean is_pause;
    private MultiDirectionSlidingDrawer drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation_dingwei_single);
        initAllData();
        initMapView();
        initViews();
        // Must come before startGetData, which reads the mObjectMain and currenttime set here.
        initSavedData(savedInstanceState);
        startGetData();
    }

    /**
     * Starts from the default car icon and replaces it according to mObject.carstate. A null
     * object, an empty state or any other string keeps the default. Each call returns a freshly
     * decoded bitmap that updateCarMark rotates and then recycles.
     */
    private Bitmap setColorForState(ObjectData mObject) {

        Bitmap temp = BitmapFactory.decodeResource(mResources, R.drawable.w_car_icon);

        if (mObject != null) {
            try {
                String deviceState = mObject.carstate;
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
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return temp;

    }

    /**
     * Redraws the device from mObjectMain. It rotates the state icon by direct degrees, replaces
     * the name label, shows or hides the alarm banner, builds a new car marker, then extends the
     * track or removes it. Callers must have drawn nothing else that depends on the previous
     * mCarBitmap, because that bitmap is recycled here.
     */
    private void updateCarMark(String direct) {
        LatLng tempLatLng = null;


        try {
            // An empty latitude or longitude leaves the previous marker, label and track
            // untouched.
            if (StringUtils.isEmpty(mObjectMain.mLat)) {
                return;
            }
            if (StringUtils.isEmpty(mObjectMain.mLon)) {
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Bitmap temp = setColorForState(mObjectMain);

        Matrix m = new Matrix();
        // A direction that is not a number leaves the matrix unrotated, so the icon is drawn
        // upright. "90" turns it by 90 degrees.
        try {
            m.postRotate(Float.parseFloat(direct));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The previous rotated icon is released before the new one replaces it, because only the
        // marker built below may use the current one.
        if (mCarBitmap != null && !mCarBitmap.isRecycled()) {
            mCarBitmap.recycle();
        }

        if (temp != null) {
            // With an unrotated full-size copy, createBitmap may hand back temp itself. For that
            // reason the next check recycles temp only when it is a different bitmap.
            mCarBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, false);


        }

        if (temp != mCarBitmap) {
            temp.recycle();
        }


        View drawableView = null;
        // The name label is a separate marker anchored at its left edge, vertically centred (0,
        // 0.5), so the text starts at the car position. The previous label is removed first, so
        // each device has one label.
        LatLng latLng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
        if (latLng != null) {


            drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
            TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
            text.setPadding(5, 2, 5, 2);
            String poiNameTemp = mObjectMain.mObjectName;
            text.setText(poiNameTemp);

            Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
            bdTectviewBits.add(bdTectviewBit);

            BitmapDescriptor labelDescriptor = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
            if (obOverlayText != null) {
                obOverlayText.remove();
            }

            OverlayOptions labelOptions = new MarkerOptions().position(latLng).icon(labelDescriptor).zIndex(0).draggable(true)
                    .anchor(0f, 0.5f);
            obOverlayText = mBaiduMap.addOverlay(labelOptions);

        }

        // An empty alarm text hides the banner. Otherwise the banner shows the text unless the
        // user closed it. Both branches build a new marker from the same rotated icon.
        if (mObjectMain.mAlarmDesc.equals("")) {
            ll_bjview.setVisibility(View.GONE);
            tv_baojing.setText("");
            if (mCarBitmap != null) {
                mCarMark = new TrackSingleCarMarker(mCarBitmap, this);

                mCarMark.showMark(mCarBitmap, mObjectMain);
            }
        } else {
            if (!ic_closebjtx) {
                ll_bjview.setVisibility(View.VISIBLE);
            }
            tv_baojing.setText(mObjectMain.mAlarmDesc);

            if (mCarBitmap != null) {
                mCarMark = new TrackSingleCarMarker(mCarBitmap, this);
                mCarMark.showMark(mCarBitmap, mObjectMain);
            }
        }

        // With tracking on, each update appends the current position. For example, the first
        // update leaves one point and places a start marker. The second gives two points, and from
        // then on the whole polyline is rebuilt in place of the old one.
        isTrack = setSpreferences.getBoolean("MAP_TRACK_NEW", true);
        if (isTrack) {
            if (trackPoints != null) {
                if (mObjectMain != null && !TextUtils.isEmpty(mObjectMain.mLat) && !TextUtils.isEmpty(mObjectMain.mLon)) {
                    tempLatLng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);

                    trackPoints.add(tempLatLng);

                }

            }

            if (trackPoints != null && myOverlayOptions != null && trackPoints.size() > 0) {
                if (trackPoints.size() >= 2) {
                    if (myOverlay != null) {
                        myOverlay.remove();
                    }

                    myOverlayOptions.points(trackPoints);
                    myOverlay = mBaiduMap.addOverlay(myOverlayOptions);

                } else {

                    // A null first point, which comes from coordinates LatlngFactory could not
                    // parse, produces a toast instead of a start marker.
                    if (trackPoints.get(0) != null) {

                        BitmapDescriptor startBp = BitmapDescriptorFactory.fromResource(R.drawable.start_point);
                        MarkerOptions startOo = new MarkerOptions().position(trackPoints.get(0)).icon(startBp).zIndex(9).draggable(true);
                        startMarker = (Marker) mBaiduMap.addOverlay(startOo);
                    } else {
                        Toast.makeText(mContext, "该设备未定到位", Toast.LENGTH_LONG).show();
                    }
                }

            }
            // Adds the my-location-to-device line when that option is on. Before the first
            // location fix mMylocLatLng is null and nothing is drawn.
            connectLineToPosition(mMylocLatLng, tempLatLng);
        } else {
            // Turning tracking off removes the line but keeps trackPoints, so turning it back on
            // continues from the collected positions.
            if (myOverlay != null) {
                myOverlay.remove();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Nulling the view makes handler and mUpdateHanlder drop any message that still arrives,
        // because both return early when mMapView is null.
        mMapView = null;
        isMainTiaoru = false;
        if (mRefreshLocationDesc != null) {
            // Cancels only the countdown fetch. Any result it still posts later is discarded by
            // showFetchedObject, because mObjectMain is null by the end of this method.
            mRefreshLocationDesc.cancel(true);
        }

        if (bdTectviewBits != null && bdTectviewBits.size() > 0) {

            for (Bitmap bitmap : bdTectviewBits) {
                bitmap.recycle();
            }

        }
        isshowNearPotin = false;

        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
        }
        // Removes every pending message and posted Runnable, including results already queued by
        // showFetchedObject on mUpdateHanlder.
        handler.removeCallbacksAndMessages(null);
        mUpdateHanlder.removeCallbacksAndMessages(null);
        mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }

        if (mLocClient != null) {
            mLocClient.stop();
        }
        isLocationClientStop = true;


        // Remembers the last viewed object per login. The key is "<USERID>_USEROBJECTID" for
        // usertype "1" and "<mUserObjectId>_USEROBJECTID" for "2", both read from "user", where
        // the login stores them. Any other usertype stores under "_USEROBJECTID".
        if (mObjectMain != null) {
            SharedPreferences.Editor editor = setSpreferences_cobject.edit();
            // An empty id is not stored. In both cases the static field is then cleared, so a
            // fetch that finishes afterwards cannot redraw this device.
            if (!mObjectMain.mObjectID.equals("")) {


                String objectidKey = "";
                if (mUserType.equals("1")) {
                    String pre_userid = setSpreferences_cobject.getString("USERID", "");
                    objectidKey = pre_userid + "_USEROBJECTID";
                } else if (mUserType.equals("2")) {
                    String mUserObjectId = setSpreferences_cobject.getString("mUserObjectId", "");
                    objectidKey = mUserObjectId + "_USEROBJECTID";
                }
                editor.putString(objectidKey, mObjectMain.mObjectID);

                editor.commit();
            }
            mObjectMain = null;
        }
    }


    /**
     * Worker thread that fetches the current device once, passing selectTag and isSwitch to
     * UpdataObjectDataTrackLocation. It brackets the request with the loading dialog (message 6 to
     * show, 7 to dismiss) and sends 10, a toast, when nothing comes back. A result goes through
     * showFetchedObject with message 2, which redraws and always recentres.
     */
    private class UpdateLocationThread2 extends Thread {
        int selectTag;
        boolean isSwitch;

        UpdateLocationThread2(int selectTagTemp, boolean isSwitchTemp) {
            this.selectTag = selectTagTemp;
            this.isSwitch = isSwitchTemp;
        }

        @Override
        public void run() {

            handler.sendEmptyMessage(6);
            MyLogUtil.D("+++++++++++ 切换标志 isSwitch +++++++++++  " + isSwitch);
            // Captured before the blocking request. If the user switches devices meanwhile, the id
            // no longer matches and the answer is dropped.
            final String requestedId = mObjectMain.mObjectID;
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            Bundle bundle = ObjectList.UpdataObjectDataTrackLocation(mObjectMain.mObjectID, login_trigger, selectTag, isSwitch);
            ObjectData obj = null;
            if (bundle != null) {
                obj = (ObjectData) bundle.getSerializable("obj_location");
            }
            if (obj != null) {
                showFetchedObject(requestedId, obj, 2);
            } else {

                handler.sendEmptyMessage(10);
            }

            handler.sendEmptyMessage(7);

        }

    }

    /**
     * mObjectMain is static and is replaced on the main thread with what a fetch for requestedId
     * returned, and only while it is still that device; then message what redraws it.
     */
    private void showFetchedObject(final String requestedId, final ObjectData fetched, final int what) {
        // The compare and the replace run on the main thread, the same thread that switches
        // devices, so no switch can happen between the check and the redraw.
        mUpdateHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (mObjectMain != null && TextUtils.equals(requestedId, mObjectMain.mObjectID)) {
                    mObjectMain = fetched;
                    mUpdateHanlder.sendEmptyMessage(what);
                }
            }
        });
    }

    /**
     * Draws a dotted line between the user's position and the device when "MAP_LINE_TO_POSITION"
     * is set through PreferenceUtil (default false). The previous line is removed first, so at
     * most one exists. Nothing happens before initAllData has set setSpreferences.
     */
    private void connectLineToPosition(LatLng myLatlng, LatLng deveiceLatLng) {
        boolean isLineto = false;
        if (null == setSpreferences)
            return;
        isLineto = PreferenceUtil.getBoolean("MAP_LINE_TO_POSITION", false);
        if (isLineto) {
            if (myLatlng != null && deveiceLatLng != null) {
                List<LatLng> points = new ArrayList<LatLng>();
                points.clear();
                points.add(myLatlng);
                points.add(deveiceLatLng);

                OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAA29AE10).points(points);
                if (polyline != null) {
                    polyline.remove();
                }
                polyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
                polyline.setDottedLine(true);
            }

        }

    }

    /**
     * Redraw used by the countdown refresh (message 1). Unlike message 2, it moves the camera only
     * when the device has left the visible area, so a user who panned near the car keeps that
     * view.
     */
    private void initCarView() {

        if (mObjectMain != null) {

            if (mMapView != null) {

                updateCarMark(mObjectMain.mDirect);
                initPopview(true);

                MyLogUtil.D("++++++++  initCarView  +++++++++++");

                // While nearby points are shown the camera is not moved here. Otherwise it
                // recentres only when needRefreshVersionClusterMarker reports the device off
                // screen.
                if (isshowNearPotin) {
                } else {

                    boolean isOK = needRefreshVersionClusterMarker(mObjectMain);
                    if (!isOK) {// 如果显示的车框不在屏幕里面就将设备移到屏幕中心
                        moveToCarPosition(false);

                    }

                }

                if (mCarBitmap != null && mCarMark != null) {
                    mCarMark.showMark(mCarBitmap, mObjectMain);
                }

                // The info window and defence circle are redrawn only once a marker exists,
                // because both follow the device marker.
                if (mCarMark != null) {

                    mCarMark.showInfo(mObjectMain);
                    addCustomElementsDemo(0);
                }

                if (mCarMark != null) {
                    mCarMark.infoWindowRefresh();
                }

            }

        }

    }

    /**
     * Main-thread handler for showing or hiding the list icon (101, 102) and for the network
     * message MSG_MONITOR (110) that the connectivity receiver posts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101:
                    iv_liebiao.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    iv_liebiao.setVisibility(View.GONE);
                    break;
                // 网络处理
                case 110:
                    // Offline shows the network banner and stops the countdown. Online hides it
                    // and, unless the activity is paused, restarts the countdown after one second.
                    // Pending ticks are removed first, so only one chain runs.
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
     * Static entry for toasts from any class or thread. The text goes through mShowToastHandler,
     * so the toast is shown on that handler's thread.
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
     * Shows nothing until initAllData has set mContext, and then uses whichever instance assigned
     * it last.
     */
    private static Handler mShowToastHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (mToastString == null) {

                return;
            }

            if (mContext != null) {
                Toast.makeText(mContext, mToastString, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 获取字符串
     * @param resId
     * @return
     */
    public static String getStringById(int resId) {
        return PosOnlineApp.pThis.getString(resId);
    }

    /**
     * Full redraw for message 2. It draws the marker, builds a hidden detail view, makes sure the
     * my-location bubble view exists, and shows the car info for the given object.
     */
    private void init(ObjectData mObjectMainTemp) {

        updateCarMark(mObjectMainTemp.mDirect);
        initPopview(false);

        initMyLocationView();

        if (mCarBitmap != null)
            mCarMark.showMark(mCarBitmap, mObjectMainTemp);

        if (mCarMark != null) {
            mCarMark.showInfo(mObjectMainTemp);
        }

    }

    /**
     * Binds the activity's views. A usertype of "2" swaps the left icon for settings and turns off
     * isUserType and isShowRightIcon; the latter also stops startGetData from loading related
     * devices. Tapping the network banner opens the system settings screen.
     */
    private void findViews() {

        menu_btn_left_btn = (ImageView) findViewById(R.id.menu_btn_left_btn);

        netWorkLayout = findViewById(R.id.netWorkLayout);
        showNetWorkTv = (TextView) netWorkLayout.findViewById(R.id.showNetWorkTv);
        showNetWorkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });


        iv_liebiao = (ImageView) findViewById(R.id.iv_liebiao);


        // 判断权限进入不同界面
        if (mSpreferences.getString("usertype", "1").equals("2")) {
            menu_btn_left_btn.setImageResource(R.drawable.setting_icon);
            isUserType = false;
            isShowRightIcon = false;
        } else {
            menu_btn_left_btn.setImageResource(R.drawable.return_btn);
            isUserType = true;
            isShowRightIcon = true;
        }

        btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);

        btn_fangda = (Button) findViewById(R.id.btn_fangda);

        findViewById(R.id.menu_btn_left_btn).setOnClickListener(onClickListener);
        iv_mapControll = (ImageView) findViewById(R.id.iv_mapControll);
        iv_mapClear = (ImageView) findViewById(R.id.iv_mapClear);

        mbdhView = LayoutInflater.from(this).inflate(R.layout.my_xcdhview, null);

        popview = LayoutInflater.from(this).inflate(R.layout.map_controllview, null);
        iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
        siv_3dtu = (ImageView) popview.findViewById(R.id.siv_3dtu);
        iv_weixingtu = (ImageView) popview.findViewById(R.id.iv_weixingtu);
        iv_pingmian = (ImageView) popview.findViewById(R.id.iv_pingmian);
        // Map-type popup as wide as the screen. Being focusable and outside-touchable, it closes
        // on a tap outside it.
        pop = new PopupWindow(popview, getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(R.style.mapPopview_anim);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);// 设置控件外可点
        mCarInfoTv = (TextView) findViewById(R.id.CarInfo);
        tv_shuaixintime = (TextView) findViewById(R.id.tv_shuaixintime);
        iv_myloaction = (ImageView) findViewById(R.id.iv_myloaction);
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        iv_zxwz = (ImageView) (findViewById(R.id.zxwz));

        gpsToLbsImageView = (ImageView) findViewById(R.id.gpsToLbsImageView);
        gpsToLbsImageView.setOnClickListener(onClickListener);

        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);


        ll_bjview = (LinearLayout) findViewById(R.id.ll_bjview);
        tv_baojing = (TextView) findViewById(R.id.tv_baojing);
        iv_baojing_close = (ImageView) findViewById(R.id.iv_baojing_close);
        ll_bjview.setVisibility(View.GONE);

    }

    /**
     * Applies the saved map type and wires the map buttons. The satellite and plain buttons save
     * USE_SATELLITE before switching, so onResume restores the same choice. The 3D and other
     * buttons go through onClickListener.
     */
    private void setupViews() {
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

        iv_mapControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pop.isShowing()) {
                    pop.showAsDropDown(v, 0, 0);
                }
            }
        });

        // A touch that reaches the popup's own content view closes the popup and is consumed.
        pop.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }

                return true;
            }
        });

        iv_zxwz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until a car marker exists. After that it refocuses the car view,
                // recentres and refreshes the info window.
                if (mCarMark != null) {
                    toMyCarLocation();
                    mCarMark.infoWindowRefresh();
                }
            }
        });

        iv_myloaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showTv 2 hides the type and address rows and any open info window, so this only
                // centres the map on the user.
                toMyLocation();
                showMyLocationView("我的位置", mMylocLatLng, 2, "", "");

            }
        });

    }

    /**
     * Inflates a new detail view on every call and points all tv_car fields at that copy, so
     * earlier copies no longer receive updates. Tapping the address or its arrow opens the device
     * detail screen for the current device.
     */
    private void initPopview(boolean show) {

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
        tvCarStateTv = (TextView) popView.findViewById(R.id.tvCarStateTv);// 车辆状态上面的Tv
        gpsNumTv = (TextView) popView.findViewById(R.id.gpsNumTv);// GPS定位数量
        right_arrow_icon = (ImageView) popView.findViewById(R.id.right_arrow_icon);// 地址后面的右箭头图标
        right_arrow_icon.setVisibility(View.VISIBLE);
        tv_car_location = (TextView) popView.findViewById(R.id.tv_car_location);// 地址
        iv_gsm = (ImageView) popView.findViewById(R.id.iv_gsm);
        iv_power = (ImageView) popView.findViewById(R.id.iv_power);
        my_progressBar = (ProgressBar) popView.findViewById(R.id.my_progressBar);
        tv_car_location.setOnClickListener(clickToAddress);
        right_arrow_icon.setOnClickListener(clickToAddress);

        if (show)
            popView.setVisibility(View.VISIBLE);
        else
            popView.setVisibility(View.GONE);

    }

    /**
     * Inflated only once and kept hidden. Later calls reuse the same view and text fields.
     */
    private void initMyLocationView() {
        if (myposView == null) {
            myposView = getLayoutInflater().inflate(R.layout.mylocation_popview, null);
            tv_pop_content = (TextView) myposView.findViewById(R.id.tv_pop_content);
            tv_pop_type = (TextView) myposView.findViewById(R.id.tv_pop_type);
            tv_pop_address = (TextView) myposView.findViewById(R.id.tv_pop_address);
            myposView.setVisibility(View.GONE);
        }

    }

    /**
     * Switches focus to the car. It hides the drawer and the my-location view, shows the detail
     * view, then recentres without showing the info window.
     */
    private void toMyCarLocation() {
        isMyLoaction = true;
        drawer.setVisibility(View.GONE);
        if (popView != null) {
            popView.setVisibility(View.VISIBLE);
        }
        if (myposView != null) {
            myposView.setVisibility(View.GONE);
        }

        moveToCarPosition(false);
    }

    /**
     * Removes the pending countdown tick and starts one fetch at once. Its result takes the same
     * message 1 path as a countdown refresh.
     */
    private void MasterRefresh() {
        mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        mRefreshLocationDesc = new RefreshLocationDesc();
        mRefreshLocationDesc.execute(0);
    }

    /**
     * Switches focus to the user's position, hiding the car detail view before moving the camera.
     */
    private void toMyLocation() {
        isMyLoaction = false;
        initMyLocationView();
        if (popView != null) {
            popView.setVisibility(View.GONE);
        }

        moveToMyPosition();
    }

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
        indexMark = 0;
        if (mRefreshTimeHandler != null) {
            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        }
    }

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

    }

    /**
     * 获取附近的二压宝并显示在地图上
     */
    private class GetNearByPoints extends Thread {
        boolean isShowDia;
        boolean isMapScan;

        GetNearByPoints(boolean isShowDiaTemp, boolean isMapScanTemp) {
            this.isShowDia = isShowDiaTemp;
            this.isMapScan = isMapScanTemp;
        }

        /**
         * Queries points of types 3, 4 and 5 within eYaRadius metres of the device. When Result is
         * 1, it replaces the list under its lock, removes the old overlays and adds a marker,
         * label and circle for each point. The map calls run on this worker thread. The dialog is
         * shown and closed only when isShowDia is set: 66 dismisses it and 67 reports that no
         * points were found.
         */
        public void run() {
            super.run();
            if (isShowDia) {
                handler.sendEmptyMessage(6);
            }

            Bundle bundle = ObjectList.getErYaInByFromDataNearBy("GeoHashCode", "", "3,4,5",
                    mObjectMain.mLat, mObjectMain.mLon, eYaRadius);
            // A null bundle or any Result other than 1 leaves the previous points on the map. It
            // reports through message 67 only when a dialog was shown.
            if (bundle!=null&&bundle.getInt("Result") == 1) {
                ErYaPointBean parcelable = (ErYaPointBean)bundle.getSerializable("Entity");
                synchronized (eYaPointBeans) {
                if (eYaPointBeans != null) {
                    eYaPointBeans.clear();
                }
                eYaPointBeans.addAll(parcelable.erYaPointBeans);

                try {
                    if (eYaPointBeans != null && eYaPointBeans.size() > 0) {

                        if (bdTectviewBits != null && bdTectviewBits.size() > 0) {
                            bdTectviewBits.clear();
                        }
                        if (overlayList != null && overlayList.size() > 0) {
                            for (Overlay overlay : overlayList) {
                                overlay.remove();
                            }
                            overlayList.clear();
                        }

                        if (textOptionsList != null && textOptionsList.size() > 0) {
                            for (Overlay overlay : textOptionsList) {
                                overlay.remove();
                            }
                            textOptionsList.clear();
                        }
                        if (circleList != null && circleList.size() > 0) {
                            for (Circle circle : circleList) {
                                circle.remove();
                            }
                            circleList.clear();
                        }

                        MyLogUtil.D("添加到地图上 ++  附近的二押点+++  " + eYaPointBeans.size());

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // Each marker's title is its index j, which onMarkerClick parses back to
                        // find this bean.
                        for (int j = 0; j < eYaPointBeans.size(); j++) {
                            ErYaPointBean pointBean = eYaPointBeans.get(j);
                            Double lon = pointBean.lng;
                            Double lat = pointBean.lat;
                            LatLng p = new LatLng(lat, lon);

                            builder.include(p);
                            addCustomTwoPoints(j, pointBean.poi_id, p, pointBean.radius, pointBean.poitypeid, j + 1,
                                    pointBean);

                        }

                        // Only the overflow toggle and the device dialog pass true. Switches and
                        // countdown refreshes pass false, so periodic updates never move the
                        // camera.
                        if (isMapScan) {

                            LatLng objectLatLng = null;
                            if (mObjectMain != null) {
                                objectLatLng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                                builder.include(objectLatLng);

                            }

                            // First frames every point plus the device. After a one-second pause
                            // it zooms to the device at level 16.
                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                            mBaiduMap.setMapStatus(msu);
                            try {

                                Thread.sleep(1000);
                                if (objectLatLng != null) {
                                    MapStatusUpdate msu1 = MapStatusUpdateFactory.newLatLngZoom(objectLatLng, 16);
                                    mBaiduMap.setMapStatus(msu1);
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                }
                handler.sendEmptyMessage(66);

            } else {

                if (isShowDia) {

                    handler.sendEmptyMessage(67);
                }
            }
        }
    }

    /**
     * Draws one nearby point: a marker and a name label through showMarker, plus a circle of
     * howlong metres kept in circleList so the next query can remove it.
     */
    public void addCustomTwoPoints(int poiIDPosition, String poiID, LatLng p, int howlong, String alarmtype, int position,
                                   ErYaPointBean erYaPointBean) {

        showMarker(poiIDPosition, poiID, p, String.valueOf(position), erYaPointBean);

        CircleOptions ooCircle = new CircleOptions().fillColor(0x55EC8D8E).center(p).stroke(new Stroke(1, 0x55EC8D8E)).radius(howlong);
        Circle circle = (Circle) mBaiduMap.addOverlay(ooCircle);
        circleList.add(circle);

    }

    /**
     * Adds two markers per point, an icon centred on the point and a name label anchored at its
     * left edge. Both carry the same index title, so a tap on either opens the same bubble. Both
     * go into overlayList for later removal.
     */
    private void showMarker(int poiIDPosition, String poiID, LatLng latLng, String position, ErYaPointBean erYaPointBean) {
        // 构建Marker图标
        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.point_pink);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(markerDescriptor).title(String.valueOf(poiIDPosition)).zIndex(9)
                .draggable(true).anchor(0.5f, 0.5f);
        // 在地图上添加Marker，并显示
        Overlay markerOverlay = mBaiduMap.addOverlay(markerOptions);

        overlayList.add(markerOverlay);

        View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
        TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
        text.setPadding(5, 2, 5, 2);
        String poiNameTemp = erYaPointBean.poiname;
        text.setText(poiNameTemp);

        Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
        bdTectviewBits.add(bdTectviewBit);

        BitmapDescriptor labelDescriptor = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
        OverlayOptions labelOptions = new MarkerOptions().position(latLng).icon(labelDescriptor).title(String.valueOf(poiIDPosition)).zIndex(0)
                .draggable(true).anchor(0f, 0.5f);
        Overlay labelOverlay = mBaiduMap.addOverlay(labelOptions);
        overlayList.add(labelOverlay);

    }

    /**
     * Static context set in initAllData. The static toast handler uses it, and so do toasts shown
     * from worker threads.
     */
    public static Context mContext;
    public ProgressBar my_progressBar;

    /**
     * Radius comes from mObjectMain.getDefenseRadius(). A positive radius adds the circle or moves
     * the existing one and makes it visible. Zero or less hides the circle and removes the line,
     * so a device without a defence zone shows none.
     */
    public void addCustomElementsDemo(int howlong) {
        if (mObjectMain != null) {
            int defenseRadius = mObjectMain.getDefenseRadius();
            if (defenseRadius > 0) {
                LatLng carlat = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                if (carlat != null) {
                    if (mCarCirle == null) {
                        CircleOptions ooCircle = new CircleOptions().fillColor(0x5511BB11).center(carlat).stroke(new Stroke(1, 0x5511BB11))
                                .radius(defenseRadius);
                        mCarCirle = (Circle) mBaiduMap.addOverlay(ooCircle);
                    } else {
                        mCarCirle.setCenter(carlat);
                    }
                    mCarCirle.setRadius(defenseRadius);
                    mCarCirle.setVisible(true);
                    addLineElements(carlat, carlat);
                }
            } else {
                removeCustomElements();
            }
        }
    }

    /**
     * Replaces mLine with a dotted line between the two points and returns its options. If either
     * point is null it returns null and leaves the previous line in place.
     */
    public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
        PolylineOptions ooPolyline;
        if (pt1 != null && pt2 != null) {
            if (mLine != null) {
                mLine.remove();
            }
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(pt1);
            points.add(pt2);
            ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points);
            mLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mLine.setDottedLine(true);
        } else {
            ooPolyline = null;
        }
        return ooPolyline;
    }

    /**
     * The circle is only hidden, not removed, so the next positive radius reuses it through
     * setCenter.
     */
    public void removeCustomElements() {
        if (mCarCirle != null) {
            mCarCirle.setVisible(false);
        }

        if (mLine != null) {
            mLine.remove();
        }

    }

    /**
     * With isShowPop, it needs a bitmap, a marker and a device, and then recentres and reopens the
     * info window. Without it, it needs non-empty coordinates other than "0". A latitude of "0",
     * for example, produces the "cannot get position" toast instead of a move.
     */
    public void moveToCarPosition(boolean isShowPop) {
        if (isShowPop) {
            if (mCarBitmap != null && mCarMark != null && mObjectMain != null) {

                LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                if (latlng != null) {
                    moveTo(latlng);
                    mCarMark.showMark(mCarBitmap, mObjectMain);
                    mCarMark.infoWindowRefresh();
                }
            }
        } else {

            if (!StringUtils.isEmpty(mObjectMain.mLat) && !StringUtils.isEmpty(mObjectMain.mLon) && !mObjectMain.mLat.equals("0")
                    && !mObjectMain.mLon.equals("0")) {
                LatLng latlng = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                if (latlng != null) {
                    MyLogUtil.D("+++++++++++++移动设备到地图中心位置++++++++++++++" + latlng.latitude + " +++++++++   " + latlng.longitude);
                    moveTo(latlng);
                } else {
                    Toast.makeText(mContext, "抱歉，无法获取当前车辆位置信息！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "抱歉，无法获取当前车辆位置信息！", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Uses the location data last given to the map. Before the first fix there is none, and a
     * "locating" toast is shown instead.
     */
    public void moveToMyPosition() {

        MyLocationData laotion = mBaiduMap.getLocationData();
        if (laotion != null) {
            moveTo(new LatLng(laotion.latitude, laotion.longitude));
        } else {
            Toast.makeText(mContext, "正在定位......", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Animates only the centre and keeps the current zoom and tilt. A null point is ignored.
     */
    public void moveTo(LatLng latlng) {
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);

        }

    }

    /**
     * True while nearby points are shown. Switches and countdown refreshes re-query points only
     * while it is set.
     */
    private boolean isshowNearPotin;
    /**
     * The "user" preferences holding the login ids and the last device ids.
     */
    private SharedPreferences setSpreferences_cobject;

    /**
     * Registered in initAllData and unregistered in onDestroy. It reports mobile and Wi-Fi changes
     * through ConnectionChangeReceiver.
     */
    private void registerReceiver() {
        // 注册网络状态监听
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    /**
     * Removes every nearby-point overlay and empties the lists on a worker thread. Only
     * eYaPointBeans is locked, matching GetNearByPoints and onMarkerClick.
     */
    private class ClearPoints extends Thread {

        @Override
        public void run() {
            super.run();

            if (overlayList != null && overlayList.size() > 0) {
                for (Overlay overlay : overlayList) {
                    overlay.remove();
                }
                overlayList.clear();
            }

            if (textOptionsList != null && textOptionsList.size() > 0) {
                for (Overlay overlay : textOptionsList) {
                    overlay.remove();
                }
                textOptionsList.clear();
            }

            if (circleList != null && circleList.size() > 0) {
                for (Circle circle : circleList) {
                    circle.remove();
                }
                circleList.clear();
            }

            synchronized (eYaPointBeans) {
                if (eYaPointBeans != null && eYaPointBeans.size() > 0) {
                    eYaPointBeans.clear();
                }
            }

        }

    }

    private void unregisterReceiver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }


    /**
     * Changes the map type only when it differs, then animates the tilt back to 0 while keeping
     * centre and zoom. It does not save the choice; the callers do.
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

    /**
     * Same as setNormalMap but for the satellite layer, also resetting the tilt to 0.
     */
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
     * Plain map tilted by -40 at zoom 18. Only USE_SATELLITE false is saved, so onResume restores
     * a plain map with zero tilt rather than this view.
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
     * Lowers the zoom level by one, showing more area. btn_suoxiao calls it.
     */
    private void zoomIn() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        zoom = zoom - 1;
        perfomZoom(zoom);
    }

    /**
     * Raises the zoom level by one. btn_fangda calls it, and perfomZoom refuses a level above the
     * map's maximum.
     */
    private void zoomOut() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        zoom = zoom + 1;
        perfomZoom(zoom);
    }

    private void perfomZoom(float zoom) {

        // Only the upper bound is checked, and the new level may not exceed it. With a maximum
        // of 21, a request for 22 is refused with a toast.
        if (zoom <= mBaiduMap.getMaxZoomLevel()) {

            try {
                float zoomLevel = zoom;
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
                mBaiduMap.animateMapStatus(u);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            isPoisearch = true;

            // A result code of 1 is expected to come with extras holding POINAME.
            Bundle extras = data.getExtras();
            String poiname = extras.getString("POINAME");

            if ("".equals(poiname)) {
            } else {
                poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = false;
            }

        } else if (requestCode == REQUSTCARZBSS && resultCode == 1) {
            isPoisearch = true;

            Bundle extras = data.getExtras();
            String poiname = extras.getString("POINAME");

            if ("".equals(poiname)) {
            } else {
                poiDialog = ProgressDialog.show(this, null, getString(R.string.jzsj), true, true);
                poiDialog.setCanceledOnTouchOutside(false);
                isMyLoaction = true;
            }

        } else if (requestCode == 2 && resultCode == 0) {
            // Acts only when the car list reports a click. In that case the old track, start
            // marker and overlays are removed before loading the device PosOnlineApp holds.
            if (CarListActivity.isClickList) {

                if (myOverlay != null) {
                    myOverlay.remove();
                }
                if (trackPoints != null)
                    trackPoints.clear();

                if (startMarker != null) {
                    startMarker.remove();
                }

                mObjectMain = PosOnlineApp.mObjectMain;
                if (!StringUtils.isEmpty(mObjectMain.mLat) && !StringUtils.isEmpty(mObjectMain.mLon)) {
                    // clear() removes every overlay, including the defence circle, so mCarCirle is
                    // reset to let addCustomElementsDemo add a new one.
                    mBaiduMap.clear();
                    mCarCirle = null;
                    updateCarView();
                } else {
                    handler.sendEmptyMessage(10);
                }
            }
        } else if (requestCode == REQUSTCARZBSS && resultCode == RESULT_OK) {

            MasterRefresh();

        } else if (requestCode == 800 && resultCode == RESULT_OK) {

        } else if (requestCode == 8008) {

            // Default 30 matches the field's starting value. For example, a saved 60 against a
            // current 30 makes both the interval and the remaining count 60.
            int result = setSpreferences.getInt("refreshtime", 30);
            Log.v("", "时间result## " + result + "###    " + currenttime);
            if (myOverlay != null) {
                myOverlay.remove();
            }
            if (trackPoints != null) {
                trackPoints.clear();
            }

            if (startMarker != null) {
                startMarker.remove();
            }

            // A changed refresh time restarts the count from the new interval, which becomes the
            // value later returns compare against.
            if (result != currenttime) {
                currenttime = result;
                mRefreshInterval = result;
                mRefreshcount = mRefreshInterval;
            }

        }

    }

    /**
     * Hides and detaches the detail view, resets TrackSingleCarMarker.newPos, then fetches the
     * device with selectTag 0 in its current GPS/LBS mode.
     */
    private void updateCarView() {
        if (popView != null) {
            popView.setVisibility(View.GONE);
            mMapView.removeView(popView);
        }

        if (mCarMark != null) {
            TrackSingleCarMarker.newPos = "";
        }

        handler.sendEmptyMessage(6);
        updateLocationThread2 = new UpdateLocationThread2(0, mObjectMain.isToGpsOrLbs);
        updateLocationThread2.start();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For usertype "2" every key goes to DoubleClickExitHelper. All others use the default key
        // handling.
        return isUserType ? super.onKeyDown(keyCode, event) : mDoubleClickExitHelper.onKeyDown(keyCode, event);
    }

    /**
     * Cleared once a location fix carries a non-empty city.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Main-thread handler for UI messages from worker threads. 0 and 6 show the progress dialog
     * with two different texts. 1, 7, 11 and 66 dismiss it, and 4, 67 and 80 dismiss it and toast.
     * 10 and 8 toast only. 69 and 70 show or hide the bottom bar. 68 forwards to message 2 of
     * mUpdateHanlder. Every message is ignored after onDestroy.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mMapView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mgProgressDialog.setMessage(getText(R.string.szz).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 1:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    break;
                case 4:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    Toast.makeText(LocationServiceSingleActivity.this, getString(R.string.zlxfcg), Toast.LENGTH_SHORT).show();

                    break;
                case 6:
                    mgProgressDialog.setMessage(getText(R.string.jzz).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 7:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    break;
                case 8:
                    Toast.makeText(LocationServiceSingleActivity.this, getString(R.string.userpwdhefa), Toast.LENGTH_SHORT).show();

                    break;

                case 10:

                    showToast(R.string.wnhqdclinfo);

                    break;
                case 11:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    break;
                case 69:
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case 70:
                    bottomLayout.setVisibility(View.GONE);
                    break;
                case 66:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    break;

                case 67:// 附近没有二押点
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    Toast.makeText(mContext, "附近没有二押点", Toast.LENGTH_LONG).show();
                    break;
                case 68:
                    mUpdateHanlder.sendEmptyMessage(2);
                    break;
                case 80:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    // Message 80 carries its toast text in the data bundle under "Reason".
                    Bundle bundle = msg.getData();
                    String result = bundle.getString("Reason");
                    Toast.makeText(LocationServiceSingleActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 判断当前车框必须一直显示在设备地图里面
     *
     * @param objectData
     * @return
     */

    private boolean needRefreshVersionClusterMarker(ObjectData objectData) {
        boolean isInscope = false;

        if (objectData != null && !TextUtils.isEmpty(objectData.mLat) && !TextUtils.isEmpty(objectData.mLon)) {
            Point pointTopLeft = new Point(0, 0);
            Point pointBottomRight = new Point(mMapView.getWidth(), mMapView.getHeight());

            LatLng pointTopLeftL = mBaiduMap.getProjection().fromScreenLocation(pointTopLeft);
            LatLng pointBottomRightL = mBaiduMap.getProjection().fromScreenLocation(pointBottomRight);

            // The screen corners and the device are compared as integer microdegrees, with strict
            // bounds, so a device on the edge counts as outside. Example: bottom 30.0 and top 30.1
            // with the device at 30.05 gives 30050000, inside the range. Before layout the view is
            // 0 by 0, both corners are the same point, and the result is false, so the caller
            // recentres.
            int topLat = (int) (pointTopLeftL.latitude * 1E6);
            int leftLng = (int) (pointTopLeftL.longitude * 1E6);
            int bottomLat = (int) (pointBottomRightL.latitude * 1E6);
            int rightLng = (int) (pointBottomRightL.longitude * 1E6);

            if ((int) (Double.parseDouble(objectData.mLat) * 1E6) > bottomLat && (int) (Double.parseDouble(objectData.mLat) * 1E6) < topLat
                    && (int) (Double.parseDouble(objectData.mLon) * 1E6) > leftLng
                    && (int) (Double.parseDouble(objectData.mLon) * 1E6) < rightLng) {
                isInscope = true;
            }
        }

        return isInscope;

    }

    /**
     * Shows the guide image on the first run only. Tapping it hides it and stores "fristrun" false
     * in "user" so it is not shown again.
     */
    private void userGuide() {

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);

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
     * Counts the device as offline only when neither mobile nor Wi-Fi reports connected. It
     * updates PosOnlineApp.isNetConnected and posts MSG_MONITOR.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                // The flag is set before the message is posted, because mHandler's 110 case
                // chooses between banner and countdown from this flag alone, not from which method
                // posted.
                PosOnlineApp.isNetConnected = false;
                startCountdown();
            } else {
                PosOnlineApp.isNetConnected = true;
                stopCountdown();
            }
        }
    }

    private ConnectionChangeReceiver myReceiver;

    /**
     * Drops any queued MSG_MONITOR before sending a new one, so a burst of broadcasts leads to a
     * single pending update.
     */
    private void startCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    /**
     * Posts the same message as startCountdown. The difference in effect comes from the flag value
     * the receiver set just before.
     */
    private void stopCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    /**
     * Receives a fix about every 10 seconds (the scan span). It updates the map's location layer,
     * mMylocLatLng and the app-wide copy, and hides the my-location bubble if it is open.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null) {
                return;
            }

            if (isLocationClientStop) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            PosOnlineApp.mMylocLatLngApp = mMylocLatLng;

            if (isMyLocationShow && myposView != null) {
                myposView.setVisibility(View.GONE);
            }

            // isRequest is cleared on every accepted fix.
            if (isRequest || isFirstLoc) {
                isRequest = false;
            }

            if (location.getCity() != null && !location.getCity().equals("")) {

                isFirstLoc = false;

            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Starts periodic fixes with GPS on, in bd09ll coordinates matching the Baidu map, every 10000
     * ms. The layer uses NORMAL mode with direction shown and the default icon. onDestroy stops
     * the client.
     */
    private void initLocationClient() {

        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

    }

    public void dismissMyLocationView() {
        mBaiduMap.hideInfoWindow();
        isMyLocationShow = false;
    }

    /**
     * Centres on latLng and fills the bubble title. showTv 1 also fills type and address, closes
     * the car info and opens the bubble 20 pixels above the point. Any other value hides those
     * rows and every info window. Nothing happens while the view or the point is null.
     */
    public void showMyLocationView(String titleMsg, LatLng latLng, int showTv, String poitypeType, String address) {

        if (myposView != null && latLng != null) {

            moveTo(latLng);
            myposView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoactionInfoWindow = new InfoWindow(myposView, latLng, -20);
            tv_pop_content.setText(titleMsg);
            if (showTv == 1) {

                tv_pop_type.setText(poitypeType);
                tv_pop_address.setText(address);
                tv_pop_type.setVisibility(View.VISIBLE);
                tv_pop_address.setVisibility(View.VISIBLE);
                if (mCarMark != null) {
                    mCarMark.dismiss();
                }
                mBaiduMap.showInfoWindow(myLoactionInfoWindow);
                isMyLocationShow = true;
                myposView.setVisibility(View.GONE);
            } else {

                tv_pop_type.setVisibility(View.GONE);
                tv_pop_address.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();

            }

        }
    }

    /**
     * "3" and "4" get their own labels. Any other type id, such as "5", falls back to the generic
     * point label.
     */
    private String getpoitypeType(String poitypeid) {

        if (poitypeid.equals("3")) {

            return "车贷公司";

        } else if (poitypeid.equals("4")) {

            return "二手车市场";
        }

        return "二押点";

    }

    /**
     * Raises the tapped marker above the others with a rising z-index; at Integer.MAX_VALUE the
     * counter resets without raising that click. A numeric title within range selects a nearby
     * point, so title "2" with five points opens the third bean's bubble. Car markers get an info
     * refresh instead. Returning true consumes the click.
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {
        MyLogUtil.D("点击marker++++    " + arg0.getTitle());
        if (arg0 != null) {

            if (indexMark < Integer.MAX_VALUE) {
                arg0.setZIndex(indexMark++);
            } else {
                indexMark = 0;
            }

            if (!StringUtils.isEmpty(arg0.getTitle())) {
                synchronized (eYaPointBeans) {
                if (eYaPointBeans != null && eYaPointBeans.size() > Integer.parseInt(arg0.getTitle())) {
                    // 二压宝气泡

                    ErYaPointBean erYaPointBean = eYaPointBeans.get(Integer.parseInt(arg0.getTitle()));

                    LatLng latLng = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
                    if (latLng != null) {

                        showMyLocationView(erYaPointBean.poiname, latLng, 1, getpoitypeType(erYaPointBean.poitypeid), erYaPointBean.address);

                    }

                } else {

                    if (arg0.equals(mCarMarker)) {
                        if (mCarMark != null) {
                            mCarMark.infoWindowRefresh();
                        }

                    }
                }
                }
            } else {
                if (arg0.equals(mCarMarker)) {
                    if (mCarMark != null) {
                        mCarMark.infoWindowRefresh();
                    }

                }

            }

        }

        return true;

    }


    @Override
    public boolean onMyLocationClick() {

        if (isMyLocationShow) {
            dismissMyLocationView();
        }

        return true;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        if (mCarMark != null && mCarMark.isShowing()) {
            mCarMark.dismiss();
        }

        mBaiduMap.hideInfoWindow();
        isMyLocationShow = false;


    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;

    }

    /**
     * 刷新车框UI
     */
    public class RefreshLocationDesc extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            Integer paramsFirst = params[0];
            MyLogUtil.D("倒计时结束经纬度++ 进入 paramsFirst=   " + paramsFirst + "  ++ +++ +  " + mObjectMain.isToGpsOrLbs);
            final String requestedId = mObjectMain.mObjectID;

            ObjectData obj = null;
            Bundle bundle = null;

            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);

            if (mObjectMain.isShowSwitchButton) {
                bundle = ObjectList.UpdataObjectDataTrackLocation(mObjectMain.mObjectID, login_trigger, 1, mObjectMain.isToGpsOrLbs);
            } else {
                bundle = ObjectList.UpdataObjectDataTrackLocation(mObjectMain.mObjectID, login_trigger, 0, mObjectMain.isToGpsOrLbs);
            }
            if (bundle != null) {
                MyLogUtil.D("倒计时结束经纬度++ 进入   进入  55555555555  单个车辆监控页面");
                obj = (ObjectData) bundle.getSerializable("obj_location");
            } else {

                MyLogUtil.D("倒计时结束经纬度++ 进入   进入  222222  单个车辆监控页面");
            }

            if (obj != null) {
                MyLogUtil.D("倒计时结束经纬度++ 进入   进入 44444444444444  单个车辆监控页面 +++ 运动状态+++++    " + obj.carstate);

                showFetchedObject(requestedId, obj, 1);
            }

            return null;
        }

    }

    /**
     * 刷新地图UI的Handler
     */
    private Handler mUpdateHanlder = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mMapView == null) {
                return;
            }
            // Message 0 rewrites the GPS flag text to "[GPS]" when the flag contains "30", or to
            // the jz string otherwise, before redrawing.
            if (msg.what == 0) {

                if (mObjectMain.mGPSFlag.contains("30")) {
                    mObjectMain.mGPSFlag = "[GPS]";
                } else {
                    mObjectMain.mGPSFlag = getStringById(R.string.jz);
                }

                updateCarMark(mObjectMain.mDirect);
                initPopview(true);

            } else if (msg.what == 1) {
                initCarView();
            } else if (msg.what == 2) {
                if (mObjectMain != null) {
                    init(mObjectMain);
                    moveToCarPosition(false);
                }
                addCustomElementsDemo(SFLONG);
            }

        }
    };


    /**
     * Builds the track style and sets the refresh interval from currenttime. It binds the views
     * and starts the location client. Then it picks the device: if none was restored, it fetches
     * the last one stored in "user" and, when allowed, the related devices; otherwise it draws the
     * restored device through message 2.
     */
    private void startGetData() {
        myOverlayOptions = new PolylineOptions().width(8).color(Color.rgb(49, 169, 17));
        trackPoints = new ArrayList<LatLng>();
        mRefreshInterval = currenttime;
        mRefreshcount = mRefreshInterval;


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();


        sdkVersion = Build.VERSION.SDK_INT;
        mResources = getResources();

        findViews();
        setupViews();

        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);

        METRICS_WIDTH = metric.widthPixels;
        METRICS_HEIGHT = metric.heightPixels;

        setMapView(mMapView);
        initLocationClient();


        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        mUserType = sp.getString("usertype", "1");
        // 从本地获取最后一次访问的车辆的COOOBjectID

        if (mObjectMain == null) {
            mObjectMain = new ObjectData();
            SharedPreferences.Editor editor = sp.edit();
            String userLastObjectId = sp.getString("cobjectid", "");
            Log.v("", "userLastObjectId测试++++  " + userLastObjectId);
            // On a first launch "cobjectid" is empty, so the login's mUserObjectId is used and
            // saved there for later launches.
            if (userLastObjectId.equals("")) {

                String mUserObjectIdYes = sp.getString("mUserObjectId", "");
                mObjectMain.mObjectID = mUserObjectIdYes;
                editor.putString("cobjectid", mUserObjectIdYes);// 初始化数据时赋给它一个初值
                editor.commit();

            } else {

                mObjectMain.mObjectID = userLastObjectId;
            }
            updateLocationThread2 = new UpdateLocationThread2(0, mObjectMain.isToGpsOrLbs);
            updateLocationThread2.start();

            if (isShowRightIcon) {
                // 请求获取设备管理数据
                new GetVehicleRelatedObjs().start();

            }

        } else {
            mUpdateHanlder.sendEmptyMessage(2);
        }

    }

    /**
     * After recreation, the ids, flags and device come from the saved bundle. On a fresh start the
     * ids come from "user" prefs, the device from the launching intent's "mObjectMain" extra, and
     * the refresh time from "set".
     */
    private void initSavedData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mUserToken = savedInstanceState.getString("mUserToken", "");
            mUserHoldId = savedInstanceState.getString("mUserHoldId", "");
            mUserObjectId = savedInstanceState.getString("mUserObjectId", "");
            isSingleIngo = savedInstanceState.getBoolean("isSingleIngo");
            singleInto_shouSetting = savedInstanceState.getBoolean("singleInto_shouSetting");
            mObjectMain = (ObjectData) savedInstanceState.getSerializable("mObjectMain");

        } else {

            // 从本地获取mUserHoldId

            mUserHoldId = setSpreferences_cobject.getString("USERHOLDID", "");
            mUserToken = setSpreferences_cobject.getString("userToken", "");
            mUserObjectId = setSpreferences_cobject.getString("mUserObjectId", "");
            mObjectMain = (ObjectData) this.getIntent().getSerializableExtra("mObjectMain");
            currenttime = setSpreferences.getInt("refreshtime", 30);
        }
    }

    /**
     * Refresh time last applied, default 30. onActivityResult compares the saved preference with
     * it to detect a change.
     */
    private int currenttime = 30;

    /**
     * Sets the shared context and preferences, creates the progress dialog, registers the
     * connectivity receiver and records the starting network state. Later steps in onCreate depend
     * on all of these.
     */
    private void initAllData() {
        isMainTiaoru = true;
        mContext = this;

        PreferenceUtil.init(this);

        options = MapUtils.getDisplayImageOptions();

        mgProgressDialog = new MGProgressDialog(mContext);

        registerReceiver();
        // 检测网络
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts connecting as online here, while the receiver later requires a full connection.
        if (null != mobile && mobile.isConnectedOrConnecting()) {
            flag = true;
        }
        if (null != wifi && wifi.isConnectedOrConnecting()) {
            flag = true;
        }
        isNetWorkZhengChang = flag;

        app = (PosOnlineApp) this.getApplication();
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        setSpreferences = getSharedPreferences("set", MODE_PRIVATE);
        mSetEditor = setSpreferences.edit();
        currenttime = setSpreferences.getInt("refreshtime", 30);


        setSpreferences_cobject = getSharedPreferences("user", MODE_PRIVATE);

        instance = this;
        // "UserNamePwd" holds usertype. "set" holds map options and "user" holds the user ids and
        // the last object.
        mSpreferences = this.getSharedPreferences("UserNamePwd", 0);
        intent = new Intent();
    }

    /**
     * Takes the map, publishes it on PosOnlineApp, starts at zoom 15 and hides the built-in zoom
     * controls because custom buttons replace them. It registers this activity for marker,
     * my-location, map-tap and camera events.
     */
    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        PosOnlineApp.mBaiduMap = mBaiduMap;
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);

        /**
         * Marker点击事件 点击二压宝 显示二压点气泡
         */
        mBaiduMap.setOnMarkerClickListener(this);
        /**
         * 点击我的位置显示气泡
         */
        mBaiduMap.setOnMyLocationClickListener(this);
        /**
         * 地图点击事件
         */
        mBaiduMap.setOnMapClickListener(this);
        /*
         * 地图状态变更的监听
		 */
        mBaiduMap.setOnMapStatusChangeListener(this);

    }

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

    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Builds the overflow menu with its four entries and the device switch arrows. The menu gets a
     * background drawable, with which a PopupWindow closes on outside touches.
     */
    private void initViews() {

        View moreFuncView = LayoutInflater.from(mContext).inflate(R.layout.layout_overflow_location, null);
        ll_overflow_alldevices = moreFuncView.findViewById(R.id.ll_overflow_alldevices);
        ll_overflow_points = moreFuncView.findViewById(R.id.ll_overflow_points);
        ll_overflow_gone = moreFuncView.findViewById(R.id.ll_overflow_gone);
        nearleatPointTv = (TextView) moreFuncView.findViewById(R.id.nearleatPointTv);
        ll_overflow_money = moreFuncView.findViewById(R.id.ll_overflow_money);

        ll_overflow_alldevices.setOnClickListener(onClickListener);
        ll_overflow_points.setOnClickListener(onClickListener);
        ll_overflow_gone.setOnClickListener(onClickListener);
        ll_overflow_money.setOnClickListener(onClickListener);

        mOverflowPopWindow = new PopupWindow(moreFuncView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mOverflowPopWindow.setFocusable(true);
        mOverflowPopWindow.setOutsideTouchable(true);
        mOverflowPopWindow.setBackgroundDrawable(new BitmapDrawable());

        leftPressView = (ImageView) findViewById(R.id.leftPressView);
        rightPressView = (ImageView) findViewById(R.id.rightPressView);
        bottomLayout = findViewById(R.id.bottomLayout);
        leftPressView.setOnClickListener(onClickListener);
        rightPressView.setOnClickListener(onClickListener);

    }

    /**
     * Shared click handler for most buttons, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_fangda:
                    zoomOut();
                    break;
                case R.id.btn_suoxiao:
                    zoomIn();
                    break;

                // Usertype "2" has no screen to return to, so the button opens settings for result
                // 8008 instead of finishing.
                case R.id.menu_btn_left_btn:
                    if (isUserType) {
                        finish();
                    } else {
                        Intent targetIntent = new Intent(mContext, SettingsActivity.class);
                        startActivityForResult(targetIntent, 8008);
                    }

                    break;
                case R.id.iv_liebiao:
                    mOverflowPopWindow.showAsDropDown(v, 0, 0);
                    break;
                case R.id.iv_lukuang:
                    // Flips traffic display and swaps the button background to match.
                    isTrafficEnabled = isTrafficEnabled ? false : true;
                    mBaiduMap.setTrafficEnabled(isTrafficEnabled);
                    if (isTrafficEnabled) {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_open);
                    } else {
                        iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_close);
                    }
                    break;
                case R.id.iv_mapClear:
                    goMapPanoNavigation(LocationServiceSingleActivity.mObjectMain);
                    break;
                case R.id.iv_baojing_close:
                    ic_closebjtx = true;
                    ll_bjview.setVisibility(View.GONE);
                    break;
                // Clears the track and the whole map, then fetches with selectTag 1 and the
                // opposite of the current GPS/LBS mode, asking for the other positioning source.
                case R.id.gpsToLbsImageView:
                    isClickedByHands = true;
                    mBaiduMap.hideInfoWindow();
                    if (trackPoints != null && trackPoints.size() > 0) {
                        trackPoints.clear();
                    }

                    if (myOverlay != null) {
                        myOverlay.remove();
                    }

                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                        mCarCirle = null;
                    }

                    updateLocationThread2 = new UpdateLocationThread2(1, !mObjectMain.isToGpsOrLbs);
                    updateLocationThread2.start();

                    break;
                case R.id.leftPressView:
                    if (objectAlllDatas != null) {
                        currentSwitchIndex--;
                        MyLogUtil.D("向左边切换+++  " + currentSwitchIndex);
                        // Wraps below zero to the last device. For example, with three devices a
                        // press at 0 goes to -1 and then to 2, and from -1 it goes to -2 and then
                        // to 2.
                        if (currentSwitchIndex <= -1 && objectAlllDatas.size() > 0 && currentSwitchIndex < objectAlllDatas.size()) {
                            currentSwitchIndex = objectAlllDatas.size() - 1;
                        }

                        if (currentSwitchIndex != -1 && objectAlllDatas.size() > 0 && currentSwitchIndex < objectAlllDatas.size()) {

                            mBaiduMap.hideInfoWindow();
                            if (trackPoints != null && trackPoints.size() > 0) {
                                trackPoints.clear();
                            }

                            if (myOverlay != null) {
                                myOverlay.remove();
                            }

                            if (mBaiduMap != null) {
                                mBaiduMap.clear();
                                mCarCirle = null;
                            }

                            mObjectMain = objectAlllDatas.get(currentSwitchIndex);
                            MyLogUtil.D("向左边切换+++  " + mObjectMain.mObjectName + " ++   " + mObjectMain.mObjectID);

                            // A GPS flag starting with "30" marks the device as GPS; anything else
                            // as LBS. Later fetches use that mode.
                            if (mObjectMain.mGPSFlag.startsWith("30")) {
                                mObjectMain.isToGpsOrLbs = true;
                                MyLogUtil.D("向左边切换+++    表示默认就是GPS  ");
                            } else {
                                mObjectMain.isToGpsOrLbs = false;
                                MyLogUtil.D("向左边切换+++    表示默认就是  LBS    ");
                            }

                            // Draws the switched device from the list data at once. Fresh data
                            // arrives with the next countdown refresh.
                            mUpdateHanlder.sendEmptyMessage(2);

                            if (isshowNearPotin) {
                                new GetNearByPoints(false, false).start();
                            }

                        }
                    }

                    break;

                case R.id.rightPressView:
                    if (objectAlllDatas != null) {
                        MyLogUtil.D("向右边切换 总数 +++  " + objectAlllDatas.size());
                        currentSwitchIndex++;
                        MyLogUtil.D("向右边切换+++  " + currentSwitchIndex);

                        if (objectAlllDatas.size() > 0) {
                            // Wraps past the end to the first device. With three devices, index 2
                            // goes to 3 and then to 0.
                            if (currentSwitchIndex >= objectAlllDatas.size()) {
                                currentSwitchIndex = 0;
                            }

                            if (currentSwitchIndex != -1 && objectAlllDatas.size() > 0 && currentSwitchIndex < objectAlllDatas.size()) {

                                mBaiduMap.hideInfoWindow();
                                if (trackPoints != null && trackPoints.size() > 0) {
                                    trackPoints.clear();
                                }

                                if (myOverlay != null) {
                                    myOverlay.remove();
                                }

                                if (mBaiduMap != null) {
                                    mBaiduMap.clear();
                                    mCarCirle = null;
                                }

                                mObjectMain = objectAlllDatas.get(currentSwitchIndex);
                                MyLogUtil.D("向右边切换+++  " + mObjectMain.mObjectName + " ++   " + mObjectMain.mObjectID);

                                if (mObjectMain.mGPSFlag.startsWith("30")) {
                                    mObjectMain.isToGpsOrLbs = true;
                                } else {
                                    mObjectMain.isToGpsOrLbs = false;
                                }

                                mUpdateHanlder.sendEmptyMessage(2);

                                if (isshowNearPotin) {
                                    new GetNearByPoints(false, false).start();
                                }

                            }
                        }

                    }

                    break;
                case R.id.ll_overflow_alldevices:
                    mOverflowPopWindow.dismiss();
                    // Opens the device list dialog titled with the monitor_car string.
                    showDialogHasTitleNoDevice(mContext, getString(R.string.monitor_car));

                    break;

                case R.id.ll_overflow_points:
                    mOverflowPopWindow.dismiss();

                    // Shows points with map framing, or hides them and recentres on the car with
                    // its info window.
                    isShowPointTv = !isShowPointTv;
                    if (isShowPointTv) {
                        isshowNearPotin = true;
                        nearleatPointTv.setText(getString(R.string.point_hiden));
                        new GetNearByPoints(true, true).start();

                    } else {
                        isshowNearPotin = false;
                        nearleatPointTv.setText(getString(R.string.point_show));
                        // 隐藏二压宝后 如果车框出现脱落的可能屏幕中心点将车框移动到屏幕中心
                        mBaiduMap.hideInfoWindow();
                        new ClearPoints().start();
                        moveToCarPosition(true);

                    }
                    break;


                case R.id.siv_3dtu:
                    // Switches to the tilted 3D view and closes the map-type popup.
                    set3DMap();
                    pop.dismiss();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the device detail screen with the current device as "mObjectToShe".
     */
    View.OnClickListener clickToAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SheBeiInfoMainActivity.class);
            intent.putExtra("mObjectToShe", mObjectMain);
            startActivityForResult(intent, 8);
        }
    };

    /***
     * 显示列表 的功能
     *
     * @param mContext
     * @param resID
     */
    public void showDialogHasTitleNoDevice(final Context mContext, String resID) {

        showAllDevicLayout = View.inflate(mContext, R.layout.activity_showalldevic_view, null);

        alldevicesListView = (ListView) showAllDevicLayout.findViewById(R.id.alldevicesListView);

        emptyTv = (TextView) showAllDevicLayout.findViewById(R.id.emptyTv);
        myListAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, objectDataNames);
        alldevicesListView.setAdapter(myListAdapter);

        if (objectDataNames != null) {

            if (objectDataNames.size() == 0) {
                emptyTv.setVisibility(View.VISIBLE);
                alldevicesListView.setVisibility(View.GONE);

                emptyTv.setText(R.string.search_operator_nodevce);

            } else {
                emptyTv.setVisibility(View.GONE);
                alldevicesListView.setVisibility(View.VISIBLE);
            }

        } else {

            emptyTv.setVisibility(View.VISIBLE);
            alldevicesListView.setVisibility(View.GONE);

            emptyTv.setText(R.string.search_operator_error);

        }

        // Matches by name, so with two devices of the same name the first one is checked.
        if (objectDataNames != null && objectDataNames.size() > 0 && mObjectMain != null) {

            for (int i = 0; i < objectDataNames.size(); i++) {

                if (objectDataNames.get(i).equals(mObjectMain.mObjectName)) {
                    alldevicesListView.setItemChecked(i, true);
                    break;

                }

            }

        }


        new SimpleDialogBuilder(mContext).setContentView(showAllDevicLayout).setTitle(resID).setCancelable(false)
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dface, int arg1) {
                        dface.dismiss();

                        if (objectDataNames != null) {

                            myListAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, objectDataNames);
                            alldevicesListView.setAdapter(myListAdapter);

                        }

                    }
                }).setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int which) {
                // 点击确定

                int currentPosition = alldevicesListView.getCheckedItemPosition();
                MyLogUtil.D("点击后去对应的Position  +++  " + currentPosition);

                if (currentPosition != -1) {

                    dialog.dismiss();

                    if (objectAlllDatas != null && objectAlllDatas.size() > 0 && currentPosition < objectAlllDatas.size()) {

                        ObjectData markerBean = objectAlllDatas.get(currentPosition);
                        MyLogUtil.D("点击后去对应的ObjectId  +++  " + markerBean.mObjectID + "  ++设备名称＋＋　　" + markerBean.mObjectName);
                        mObjectMain = markerBean;

                        if (mBaiduMap != null) {

                            mBaiduMap.clear();
                            mCarCirle = null;
                        }

                        if (trackPoints != null && trackPoints.size() > 0) {
                            trackPoints.clear();
                        }

                        if (myOverlay != null) {
                            myOverlay.remove();
                        }

                        handler.sendEmptyMessage(68);

                        if (isshowNearPotin) {
                            new GetNearByPoints(false, true).start();
                        }

                    }

                    if (objectDataNames != null) {

                        myListAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, objectDataNames);
                        alldevicesListView.setAdapter(myListAdapter);

                    }
                } else {

                    if (emptyTv.getVisibility() == View.VISIBLE) {
                        dialog.dismiss();

                    } else {

                        Toast.makeText(mContext, "请选择监控设备", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }).create(100).show();

    }

    /**
     * Needs both coordinates. It passes the name and the latitude and longitude parsed to doubles
     * to PanoNavigationActivity.
     */
    private void goMapPanoNavigation(ObjectData objectDataNavi) {
        if (objectDataNavi == null || StringUtils.isEmpty(objectDataNavi.mLon)
                || StringUtils.isEmpty(objectDataNavi.mLat)) {
            return;
        }
        Intent intent = new Intent(mContext, PanoNavigationActivity.class);
        intent.putExtra("vehiclenum", objectDataNavi.mObjectName);
        intent.putExtra("mLat", Double.parseDouble(objectDataNavi.mLat));
        intent.putExtra("mLng", Double.parseDouble(objectDataNavi.mLon));
        startActivity(intent);
    }

    private boolean isTrafficEnabled = false;

    /**追踪点击事件*/
    public void tackListene(View view) {
        Intent intentPlay = new Intent(mContext, NoviActivity.class);
        intentPlay.putExtra("mObjectMain", mObjectMain);
        MyLogUtil.D("追踪经纬度## " + mObjectMain.mLat + "   +++  " + mObjectMain.mLon);
        startActivity(intentPlay);

    }

    /**足迹点击事件*/
    public void pointListene(View view) {

        Intent intentPlay = new Intent(mContext, PlayBackTrackActivity.class);
        intentPlay.putExtra("mObjectMain", mObjectMain);
        startActivity(intentPlay);
        overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);

    }

    /**电子围栏点击事件*/
    public void efenceListene(View view) {

        Intent intentEfence = new Intent(mContext, LookElectronicFenceActivity.class);
        intentEfence.putExtra("mObjectMain", mObjectMain);
        startActivity(intentEfence);
    }

    /**更多*/
    public void moreListene(View view) {

        Intent intent = new Intent(mContext, MoreActivity.class);
        intent.putExtra("mObjectMain", mObjectMain);
        startActivity(intent);
    }

    public void panoListene(View view) {
        // Builds the settings page address from the server host, the device's ObjectID and the
        // stored "my_USERID" value, then opens it in WebViewSIMActivity with a title and no right
        // button.
        String mloginUserId = PreferenceUtil.getString("my_USERID", "");
        String weizhangUrl = String.format("%sV4/H5/TerminalSettings/settings.aspx?ObjectID=%s&userId=%s", Network.lOCAL_TEST_SERVER_HOST,
                mObjectMain.mObjectID, mloginUserId, getString(R.string.prilalio_key), getString(R.string.prilalio_key));
        Intent targetIntent = new Intent(mContext, WebViewSIMActivity.class);
        targetIntent.putExtra("title", getString(R.string.commad_setting));
        targetIntent.putExtra("rightbtn", false);
        targetIntent.putExtra("url", weizhangUrl);
        MyLogUtil.D("进入  跳转H5  ###    " + weizhangUrl);
        startActivity(targetIntent);
        overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);


    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // Only logs the zoom level reached after each camera change.
        float currentZoom = arg0.zoom;
        MyLogUtil.D("当前地图缩放级别+++ " + currentZoom);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    private class GetVehicleRelatedObjs extends Thread {

        /**
         * Loads the ids related to the current device and joins them after its own id: "A" with
         * ["B","C"] becomes "A,B,C". It fetches all of them in one request and replaces both lists
         * on the main thread. It shows the bottom bar (69) when there are names and hides it (70)
         * on any failure or empty result.
         */
        public void run() {

            Bundle bundle = ObjectList.getVehicleRelatedObjs(mObjectMain.mObjectID);
            if (bundle != null && bundle.getInt("Result") == 1) {

                ArrayList<String> objectArrayList = bundle.getStringArrayList("objectsStrings");

                if (objectArrayList != null && objectArrayList.size() > 0) {
                    int allObjectsData = objectArrayList.size();
                    MyLogUtil.D("循环获取mObjectID 具体信息 全部数量++++ " + allObjectsData);

                    StringBuffer buffer = new StringBuffer(mObjectMain.mObjectID);
                    buffer.append(",");

                    for (int i = 0; i < objectArrayList.size(); i++) {

                        String mObjectID = objectArrayList.get(i);
                        MyLogUtil.D("循环获取mObjectID 具体信息++++ " + mObjectID);

                        buffer.append(mObjectID);
                        if (i != objectArrayList.size() - 1) {
                            buffer.append(",");
                        }
                    }

                    MyLogUtil.D("拼接获取mObjectID  ++++ " + buffer.toString());
                    if (!StringUtils.isEmpty(buffer.toString())) {
                        boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
                        Bundle objectBundle = ObjectList.UpdataObjectDataTrackByObjects(buffer.toString(), login_trigger);

                        // This response's Result is read as a string "1", unlike the integer
                        // Result of the other requests.
                        if (objectBundle != null && objectBundle.getString("Result").equals("1")) {
                            allObjectIDDatas = (ObjectData) objectBundle.getSerializable("allObjectIDDatas");
                            final ObjectData loadedDatas = allObjectIDDatas;
                            // Both lists change only on the main thread, where the dialog adapter
                            // and the arrows read them. The adapter wraps objectDataNames, so
                            // notifying it updates an open dialog.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (objectDataNames != null && objectDataNames.size() > 0) {
                                        objectDataNames.clear();
                                    }
                                    if (objectAlllDatas != null && objectAlllDatas.size() > 0) {
                                        objectAlllDatas.clear();
                                    }
                                    objectAlllDatas.addAll(loadedDatas.getObjectDatas());
                                    objectDataNames.addAll(loadedDatas.getObjectDataNames());
                                    if (myListAdapter instanceof ArrayAdapter) {
                                        ((ArrayAdapter<?>) myListAdapter).notifyDataSetChanged();
                                    }
                                    MyLogUtil.D("拼接获设备管理数据  ++++ " + objectAlllDatas.size());

                                    if (objectDataNames != null && objectDataNames.size() > 0) {
                                        handler.sendEmptyMessage(69);

                                    } else {
                                        handler.sendEmptyMessage(70);
                                    }
                                }
                            });

                        } else {
                            handler.sendEmptyMessage(70);
                        }

                    } else {
                        handler.sendEmptyMessage(70);
                    }

                } else {
                    handler.sendEmptyMessage(70);
                }

            } else {
                handler.sendEmptyMessage(70);
            }

        }

    }

    /**
     * Ticks once a second and shows the seconds left, never below "0". At zero it fetches,
     * re-queries points if they are shown, and sets the count to interval+1. With interval 30, the
     * tick that reaches 0 sets 31, and the next tick shows 30, so each cycle counts 30 down to 0.
     */
    private Runnable refreshTimeRunnable = new Runnable() {

        @Override
        public void run() {
            mRefreshcount--;

            if (tv_shuaixintime != null) {
                if (mRefreshcount > 0) {
                    tv_shuaixintime.setText(mRefreshcount + "");
                } else {
                    tv_shuaixintime.setText("0");
                }
            }

            if (mRefreshcount <= 0) {
                MyLogUtil.D("倒计时结束经纬度++ 进入   进入  mRefreshcount  mRefreshcount  单个车辆监控页面");
                new RefreshLocationDesc().execute(0);
                // 如果最后一次点击二压宝是true 倒计时结束马上显示二压宝气泡
                mRefreshcount = mRefreshInterval + 1;
                // A new tick is scheduled right away instead of after the fetch, so the countdown
                // keeps running while the request is in flight.
                mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 1000);

                if (isshowNearPotin) {
                    new GetNearByPoints(false, false).start();
                }

            } else {
                mRefreshTimeHandler.postDelayed(this, 1000);
            }

        }

    };

    /**
     * 刷新倒计时的Handler
     */
    private Handler mRefreshTimeHandler = new Handler();

}
