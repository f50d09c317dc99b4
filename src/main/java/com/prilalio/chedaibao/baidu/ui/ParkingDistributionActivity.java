/*
 * Shows on a map where a vehicle parked on a chosen day. onCreate reads the stored credential and
 * the vehicle from the intent, sets up the map and the location client, then starts a background
 * thread that fetches that day's stop details. The thread posts message 8 to show a progress
 * dialog, then message 80 tagged with the day it asked for. The handler drops replies whose day no
 * longer matches theday; otherwise it stores the list, and refresh() draws numbered markers.
 * Markers are keyed by list index in mMarkersMap and, through their title text, in
 * mMarkersParkingInfo, so clicks and arrow stepping reach the same ParkingInfo.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ParkingInfo;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.DimenUtils;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.markColection.MapUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/***
 * 停车点地图分布
 */
public class ParkingDistributionActivity extends MGBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMyLocationClickListener, BaiduMap.OnMapClickListener {
    private Context mContext;//上下文对象
    /**
     * Vehicle passed in the intent under "mObjectMain"; its mObjectID is sent with every
     * stop-detail request.
     */
    private ObjectData mObjectMain;//车辆信息对象
    public BaiduMap mBaiduMap;// 百度地图
    public MapView mMapView;// 地图view
    private View mMapPopView;// 自定义view
    private Button iv_map_zoomin;// 放大地图
    private Button iv_map_zoomout;// 缩小地图
    private ImageView iv_lukuang;// 设置路况开关按钮
    private ImageView iv_mapControll;// 弹出地图控制选项的窗口
    /**
     * Rebuilt on each showMarkerPop call around the one shared mMapPopView.
     */
    private InfoWindow mPosInfoWindow;// 点击停车点时信息窗口
    public InfoWindow mCarInfoview;
    private boolean isTrafficEnabled = false;// 路况开关状态
    public UiSettings mUiSettings;// 地图ui开关
    /**
     * Both limits are read only by refreshZoomButtonStatus.
     */
    private int maxZoomLevel;
    private int minZoomLevel;
    /**
     * Index into parkingInfos of the stop last reached with the arrow buttons. It is -1 before any
     * data; refresh sets it to the last index, so the first right press wraps to 0 (P1).
     */
    private int currentSwitchIndex = -1;
    private ImageView leftPressView;// 向左切换停车点
    private ImageView rightPressView;// 向右切换停车点
    private ArrayList<ParkingInfo> parkingInfos;// 停车点集合
    private PopupWindow pop;// 控制地图选项弹窗
    private View popview;
    private ImageView iv_weixingtu;// 卫星图按钮
    private ImageView iv_pingmian;// 平面图按钮
    private ImageView siv_3dtu;// 3d图按钮
    private LinearLayout ll_weixing;
    private LinearLayout ll_pingmian;
    private LinearLayout ll_3dtu;
    /**
     * Day being shown, as yyyy-MM-dd; GetParkingInfo reads it when constructed and the handler
     * compares replies against it.
     */
    private String theday;// 时间
    private TextView tv_shuaixintime;
    private PopupWindow mCalenderPopupWindow;
    private ImageView tv_xcjl_date_previous;
    private ImageView tv_xcjl_date_next;
    private TextView tv_timekd;
    /**
     * Key is the marker's title, which is its list index as text, so "0" maps to the stop labelled
     * P1.
     */
    private HashMap<String, ParkingInfo> mMarkersParkingInfo = new HashMap<String, ParkingInfo>();// 当前页显示停车详情的数据
    /**
     * Rising z-index handed to each marker brought forward, so the latest one picked draws on top;
     * resetMarkerZIndex puts it back to 0.
     */
    private int indexMark = 0;
    /**
     * Same indices as parkingInfos, so the arrow buttons can find the marker for the stop they
     * step to.
     */
    private HashMap<Integer, Marker> mMarkersMap = new HashMap<Integer, Marker>();
    private ImageView iv_myloaction;
    private ImageView deviceLocation;

    /**
     * Static, overwritten on every location fix.
     */
    public static LatLng mMylocLatLng;//我的位置经纬度

    //定位组件
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * The listener clears this flag after any fix.
     */
    boolean isRequest = false;//是否手动触发请求定位
    boolean isFirstLoc = true;//是否首次定位
    /**
     * Set in onDestroy so fixes that arrive after the map is gone are ignored.
     */
    boolean isLocationClientStop = false;

    /**
     * Today's date from the last updateTime call, with month 1-based; used as the latest day a
     * user may choose.
     */
    private int year;
    private int month;
    private int day;
    private String today;
    private SimpleDateFormat sdf;
    /**
     * Read from the "user" preferences under "USERANDPWD", empty when absent, and passed with each
     * request.
     */
    private String mUserAndPwd;
    private SharedPreferences setSpreferences;
    private SharedPreferences.Editor mSetEditor;

    private MGProgressDialog mgProgressDialog;

    /**
     * Order matters: initData sets theday and the progress dialog first, and initViews must create
     * tv_timekd and the map before getData clears the map and writes the day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_distribution);
        mContext = this;
        initData();
        initViews();
        getData();
    }

    /**
     * Clears the map overlays, shows the requested day and starts a fetch for it. Because the
     * thread captures theday when it is built, callers must set theday before calling this.
     */
    private void getData() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        tv_timekd.setText(theday);
        new GetParkingInfo().start();

    }

    /**
     * theday starts as today, formatted yyyy-MM-dd; updateTime then fills year, month and day for
     * the future-date checks.
     */
    private void initData() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = sdf.format(new Date());
        parkingInfos = new ArrayList<ParkingInfo>();
        mUserAndPwd = getSharedPreferences("user", Context.MODE_PRIVATE).getString("USERANDPWD", "");
        mObjectMain = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
        theday = today;
        mgProgressDialog = new MGProgressDialog(mContext);
        updateTime();

    }

    /**
     * Binds the on-screen controls to this activity's onClick and builds the map-style popup. It
     * then sets up the map, and after that the location client, which needs mBaiduMap.
     */
    private void initViews() {
        mMapPopView = getLayoutInflater().inflate(R.layout.layout_map_location_pop, null);
        iv_map_zoomin = (Button) findViewById(R.id.btn_fangda);
        iv_map_zoomout = (Button) findViewById(R.id.btn_suoxiao);
        iv_mapControll = (ImageView) findViewById(R.id.iv_mapControll);
        iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
        iv_myloaction = (ImageView) findViewById(R.id.iv_myloaction);
        deviceLocation = (ImageView) findViewById(R.id.deviceLocation);
        tv_shuaixintime = (TextView) findViewById(R.id.tv_shuaixintime);
        leftPressView = (ImageView) findViewById(R.id.leftPressView);
        rightPressView = (ImageView) findViewById(R.id.rightPressView);
        leftPressView.setOnClickListener(this);
        rightPressView.setOnClickListener(this);
        iv_map_zoomin.setOnClickListener(this);
        iv_map_zoomout.setOnClickListener(this);
        iv_mapControll.setOnClickListener(this);
        iv_lukuang.setOnClickListener(this);
        iv_myloaction.setOnClickListener(this);
        deviceLocation.setOnClickListener(this);

        // The popup layout is inflated on its own; each of its three rows gets a
        // MapControlListener that applies one map style.
        popview = LayoutInflater.from(this).inflate(R.layout.map_controllview, null);
        iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
        ll_3dtu = (LinearLayout) popview.findViewById(R.id.ll_3dtu);
        siv_3dtu = (ImageView) popview.findViewById(R.id.siv_3dtu);
        ll_weixing = (LinearLayout) popview.findViewById(R.id.ll_weixing);
        iv_weixingtu = (ImageView) popview.findViewById(R.id.iv_weixingtu);
        ll_pingmian = (LinearLayout) popview.findViewById(R.id.ll_pingmian);
        iv_pingmian = (ImageView) popview.findViewById(R.id.iv_pingmian);

        ll_3dtu.setOnClickListener(new MapControlListener());
        ll_weixing.setOnClickListener(new MapControlListener());
        ll_pingmian.setOnClickListener(new MapControlListener());
        // The popup is as wide as the display and as tall as its content.
        pop = new PopupWindow(popview, getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(R.style.mapPopview_anim);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        tv_xcjl_date_previous = (ImageView) findViewById(R.id.tv_xcjl_date_previous);
        tv_xcjl_date_next = (ImageView) findViewById(R.id.tv_xcjl_date_next);
        tv_timekd = (TextView) findViewById(R.id.tv_xcjl_date);
        tv_xcjl_date_previous.setOnClickListener(this);
        tv_xcjl_date_next.setOnClickListener(this);
        tv_timekd.setOnClickListener(this);

        // Touches that reach the popup's content view close it and return true, so they go no
        // further.
        pop.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                return true;
            }
        });

        // initMapView must run before initLocationClient, which enables the location layer on
        // mBaiduMap.
        initMapView();
        setMapView(mMapView);
        initLocationClient();
    }

    /**
     * refreshZoomButtonStatus throws if no map view has been set here.
     */
    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }

    /**
     * 初始化定位客户端
     */
    private void initLocationClient() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10 * 1000);// 定位时常固定为10秒发起一次定位请求
        mLocClient.setLocOption(option);
        mLocClient.start();

        // NORMAL mode draws the location icon without moving the map to follow each fix.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /**
     * 地图默认ui设置
     */
    private void initMapView() {
        // Opens at zoom level 14 with the built-in zoom controls hidden, because the layout
        // supplies its own buttons.
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // Marker taps, taps on the location icon and taps on empty map all come back to this
        // activity.
        mBaiduMap.setOnMarkerClickListener(this);

        // 监听点击定位，最近定位
        mBaiduMap.setOnMyLocationClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * 动态放大地图控制按钮，即刷新地图放大和缩小背景按钮，满足停车宝缩放需求
     *
     * @param zoomLevel
     */
    public void refreshZoomButtonStatus(int zoomLevel) {
        if (mMapView == null) {
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");
        }
        if ((zoomLevel > minZoomLevel) && (zoomLevel < maxZoomLevel)) {
            if (!iv_map_zoomout.isEnabled()) {
                iv_map_zoomout.setEnabled(true);
                iv_map_zoomout.setBackgroundResource(R.drawable.btn_map_xiao_bg);
            }
            if (!iv_map_zoomin.isEnabled()) {
                iv_map_zoomin.setEnabled(true);
                iv_map_zoomin.setBackgroundResource(R.drawable.btn_map_da_bg);
            }
        } else if (zoomLevel == minZoomLevel) {
            iv_map_zoomin.setEnabled(false);
            iv_map_zoomin.setBackgroundResource(R.drawable.map_sxiao_disable);
        } else if (zoomLevel == maxZoomLevel) {
            iv_map_zoomout.setEnabled(false);
            iv_map_zoomout.setBackgroundResource(R.drawable.map_sda_disable);
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {
        resetMarkerZIndex();
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Puts every current marker back to z-index 0 and restarts the counter, so the next marker
     * picked gets z-index 0 again.
     */
    private void resetMarkerZIndex() {
        indexMark = 0;
        for (Marker marker : mMarkersMap.values()) {
            marker.setZIndex(0);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        // Returns false, so POI taps get no handling here.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        if (arg0 != null && mMarkersParkingInfo != null && mMarkersParkingInfo.size() > 0) {
            ParkingInfo parkingInfoTemp = mMarkersParkingInfo.get("" + arg0.getTitle());
            // The MAX_VALUE check keeps the post-increment below from wrapping to a negative
            // z-index.
            if (parkingInfoTemp != null && indexMark < Integer.MAX_VALUE) {
                showMarkerPop(parkingInfoTemp);
                arg0.setZIndex(indexMark++);
            }
        }
        return false;
    }

    /**
     * Fills the shared popup view with the stop's time range and duration and shows it 40dp above
     * the stop; a new InfoWindow replaces the one shown before.
     */
    private void showMarkerPop(ParkingInfo parkingInfo) {
        LatLng latLng = new LatLng(parkingInfo.getLat(), parkingInfo.getLon());
        int topMarginOffset = DimenUtils.dip2px(mContext, 40);
        mPosInfoWindow = new InfoWindow(mMapPopView, latLng, -topMarginOffset);
        if (parkingInfo != null) {
            String sTime = parkingInfo.getSTime();
            String eTime = parkingInfo.getETime();
            // Both times must be non-empty and follow a yyyy-MM-dd… form: characters 5–6 are the
            // month and 8–9 the day, and everything from index 10 on, such as " HH:mm:ss", is kept
            // as is.
            if (!TextUtils.isEmpty(sTime) && !TextUtils.isEmpty(eTime)) {
                ((TextView) mMapPopView.findViewById(R.id.tv_parking_time))
                        .setText("从" + sTime.substring(5, 7) + "月" + sTime.substring(8, 10) + "日" + sTime.substring(10)
                                + "\n到" + eTime.substring(5, 7) + "月" + eTime.substring(8, 10) + "日" + eTime.substring(10));
            } else {
                ((TextView) mMapPopView.findViewById(R.id.tv_parking_time)).setText("");
            }

            // Splits the minutes into parts, and parts that are zero are left out. Example, 1530.5
            // minutes: day = 1; hour = (int)90.5 / 60 = 1; min = (int)30.5 = 30; second = 91830 %
            // 60 = 30, giving "1天1小时30分钟30秒". With 0 minutes the text is empty.
            double totalMin = parkingInfo.getMinuteSpan();
            int day = (int) (totalMin / (24 * 60));
            int hour = (int) (totalMin % (24 * 60)) / 60;
            int min = (int) (totalMin % 60);
            int second = (int) (totalMin * 60) % 60;

            String time = "";
            time += (day > 0 ? day + "天" : "");
            time += (hour > 0 ? hour + "小时" : "");
            time += (min > 0 ? min + "分钟" : "");
            time += (second > 0 ? second + "秒" : "");
            ((TextView) mMapPopView.findViewById(R.id.tv_parking_during_time)).setText(time);
        }
        if (mPosInfoWindow != null) {
            mBaiduMap.showInfoWindow(mPosInfoWindow);
        }
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.iv_mapControll:// 控制地图样式
                // Opens the map-style popup directly below the control button.
                pop.showAsDropDown(v, 0, 0);
                break;
            case R.id.iv_lukuang:// 设置路况开关开启状态
                // Flips the traffic layer and swaps the button image to match.
                isTrafficEnabled = !isTrafficEnabled;
                mBaiduMap.setTrafficEnabled(isTrafficEnabled);
                if (isTrafficEnabled) {
                    iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_open);
                } else {
                    iv_lukuang.setBackgroundResource(R.drawable.map_lukuang_close);
                }
                break;
            // btn_fangda calls zoomOut, which raises the zoom level by one; btn_suoxiao calls
            // zoomIn, which lowers it.
            case R.id.btn_fangda:// 放大地图
                zoomOut();
                break;
            case R.id.btn_suoxiao:// 缩小
                zoomIn();
                break;
            case R.id.iv_myloaction:// 跳转到自己当前位置
                toMyLocation();
                break;
            // Steps back one stop. With a non-empty list, going below 0 wraps to the last index
            // (with 3 stops: 0 → -1 → 2). The map then pans to that stop, opens its popup and
            // raises its marker.
            case R.id.leftPressView:
                currentSwitchIndex--;
                MyLogUtil.D("向左切换停车点前+++  " + currentSwitchIndex);
                if (currentSwitchIndex <= -1 && (parkingInfos.size() > 0 && currentSwitchIndex < parkingInfos.size())) {
                    currentSwitchIndex = parkingInfos.size() - 1;
                }
                MyLogUtil.D("向左切换停车点后+++  " + currentSwitchIndex);
                if (currentSwitchIndex != -1 && parkingInfos != null && parkingInfos.size() > 0 && currentSwitchIndex < parkingInfos.size()) {
                    ParkingInfo parkingInfo = parkingInfos.get(currentSwitchIndex);
                    locationParkInfo(parkingInfo);
                    showMarkerPop(parkingInfo);
                    Marker marker = null;
                    if (mMarkersMap != null && mMarkersMap.size() > 0) {
                        marker = mMarkersMap.get(currentSwitchIndex);
                        if (marker != null) {
                            marker.setZIndex(indexMark++);
                        }
                    }
                    MyLogUtil.D("向右切换停车点前2222 +++  " + marker.getZIndex());
                }
                break;
            case R.id.rightPressView:// 向右
                // Steps forward and wraps to 0 past the end. Right after refresh with 3 stops the
                // index is 2, so the first press goes 3 → 0 and shows P1.
                currentSwitchIndex++;
                MyLogUtil.D("向右切换停车点前+++  " + currentSwitchIndex);
                if (parkingInfos != null && parkingInfos.size() > 0) {
                    if (currentSwitchIndex >= parkingInfos.size()) {
                        currentSwitchIndex = 0;
                    }
                    MyLogUtil.D("向右切换停车点后+++  " + currentSwitchIndex);
                    if (currentSwitchIndex != -1 && parkingInfos != null && parkingInfos.size() > 0 && currentSwitchIndex < parkingInfos.size()) {
                        ParkingInfo parkingInfo = parkingInfos.get(currentSwitchIndex);
                        locationParkInfo(parkingInfo);
                        showMarkerPop(parkingInfo);
                        Marker marker = null;
                        if (mMarkersMap != null && mMarkersMap.size() > 0) {
                            marker = mMarkersMap.get(currentSwitchIndex);
                            if (marker != null) {
                                marker.setZIndex(indexMark++);
                            }
                        }
                        MyLogUtil.D("向右切换停车点前111 +++  " + marker.getZIndex());
                    }
                }
                break;
            case R.id.tv_xcjl_date:
                showRQDialog();
                break;
            // Refreshes today's date, then refuses to move forward if theday already is today. The
            // comparison uses zero-padded parts, so month 3, day 7 is checked as "03" and "07".
            // righttime is computed first but only stored when the check passes.
            case R.id.tv_xcjl_date_next:
                updateTime();
                String righttime = getNearTime(theday, 1, 1);
                String[] time = theday.split("-");
                if (time.length > 2) {
                    String _month;
                    if (month < 10) {
                        _month = "0" + month;
                    } else {
                        _month = month + "";
                    }

                    String _day;
                    if (day < 10) {
                        _day = "0" + day;
                    } else {
                        _day = day + "";
                    }

                    if (time[0].equals(year + "") && time[1].equals(_month) && time[2].equals(_day)) {
                        Toast.makeText(mContext, "亲，别闹！我们真的无法提供穿越服务啊", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                theday = righttime;
                getData();
                break;
            // Moves one day earlier; there is no earliest day.
            case R.id.tv_xcjl_date_previous:
                updateTime();
                String lefttime = getNearTime(theday, 1, 0);
                theday = lefttime;
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Pans to the stop without changing the zoom.
     */
    private void locationParkInfo(ParkingInfo mparkingInfo) {
        LatLng point = new LatLng(mparkingInfo.getLat(), mparkingInfo.getLon());

        moveTo(point);
    }

    /**
     * Re-reads the clock on each call so the future-date checks use the current day;
     * Calendar.MONTH is 0-based, hence the +1.
     */
    private void updateTime() {
        Date date = new Date();
        today = sdf.format(date);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The picker opens on today, not on theday. onDateSet compares against the year, month and day
     * fields from the last updateTime. It rejects a later year, a later month in this year, or a
     * later day in this month.
     */
    private void showRQDialog() {
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);
        int thisDay = c.get(Calendar.DAY_OF_MONTH);
        //监听事件
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int _year, int monthOfYear,
                                  int dayOfMonth) {
                if (_year > year) {
                    Toast.makeText(mContext, "亲，别闹！我们真的无法提供穿越服务啊", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (_year == year) {
                    if (monthOfYear + 1 > month) {
                        Toast.makeText(mContext, "亲，别闹！我们真的无法提供穿越服务啊", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (monthOfYear + 1 == month && dayOfMonth > day) {
                        Toast.makeText(mContext, "亲，别闹！我们真的无法提供穿越服务啊", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // monthOfYear is 0-based: month index 2 with day 5 becomes "-03-05" after the
                // year.
                String month;
                String s = "";
                if (monthOfYear + 1 < 10) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = (monthOfYear + 1) + "";
                }
                if (dayOfMonth < 10) {
                    s = "0" + dayOfMonth;
                } else {
                    s = dayOfMonth + "";
                }
                theday = _year + "-" + month + "-" + s;
                getData();
            }
        };
        MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);
        datePickerDialog.show();
    }

    /**
     * Overrides onStop with an empty body and no super call, so DatePickerDialog's own onStop work
     * does not run when the dialog stops.
     */
    class MyDatePickerDialog extends DatePickerDialog {

        public MyDatePickerDialog(Context context, OnDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {

        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getNearTime(String time, int day, int type) {
        String pattern = "yyyy-MM-dd";
        DateFormat fmt = new SimpleDateFormat(pattern);
        Date d = new Date();
        try {
            d = fmt.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        if (type == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -day);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, day);
        }
        Date d2 = calendar.getTime();

        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        String near30 = sf.format(d2);
        return near30;
    }

    /**
     * 跳转至我的位置
     */
    private void toMyLocation() {
        moveToMyPosition();
    }

    /**
     * Uses the location data last given to the map; before the first fix that is null, and only a
     * toast is shown.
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
     * Animates the map centre to the point, keeping the zoom; null is ignored.
     */
    public void moveTo(LatLng latlng) {
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 设置普通地图模式
     */
    private void setNormalMap() {
        // The overlook(0) update flattens any tilt left by the 3D mode, then the icons mark only
        // the plain mode as chosen.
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
     * 设置卫星地图
     */
    private void setSatelliteMap() {
        // Same flattening as the plain mode, with the satellite icon marked as chosen.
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

    private void set3DMap() {
        // The "3D" look is the normal map type tilted with overlook -40 and zoomed to level 18.
        if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40).zoom(18).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.animateMapStatus(u);

        iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_normal);
        iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
        siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_selected);

    }

    // 地图缩放(下一级)
    private void zoomIn() {
        // Lowers the zoom level by one and first sends all markers back to z-index 0.
        resetMarkerZIndex();
        perfomZoom(mBaiduMap.getMapStatus().zoom - 1);
    }

    // 地图的缩放(上一级)
    private void zoomOut() {
        // Raises the zoom level by one and first sends all markers back to z-index 0.
        resetMarkerZIndex();
        float zoom = mBaiduMap.getMapStatus().zoom;
        perfomZoom(zoom + 1);
    }

    private void perfomZoom(float zoom) {
        // Requests above the map's maximum zoom are refused with a toast instead of being sent
        // to the map.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView must get the activity's lifecycle calls.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Every resume returns to the plain map, so a satellite or 3D choice does not survive
        // leaving the screen.
        setNormalMap();
        iv_pingmian.setImageResource(R.drawable.main_map_mode_plain_selected);
        iv_weixingtu.setImageResource(R.drawable.main_map_mode_satellite_normal);
        siv_3dtu.setImageResource(R.drawable.main_map_mode_3d_normal);
    }

    @Override
    protected void onDestroy() {
        // Nulling mMapView makes the handler ignore fetch replies that arrive after this, and the
        // flag below stops the location listener from touching the map.
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        isLocationClientStop = true;
    }

    /**
     * Runs the fetch on its own thread so the main thread is not blocked. Its two messages reach
     * the handler in the order sent.
     */
    private class GetParkingInfo extends Thread {
        private final String mDay = theday;

        @Override
        public void run() {
            super.run();
            handler.sendEmptyMessage(8);
            // Uses the day captured when the thread was created, and tags the result with it, so
            // the day requested is the one set just before getData.
            Bundle bundle = ObjectList.getObjectStopDetail(mUserAndPwd, mObjectMain.mObjectID, mDay);
            Message msg = new Message();
            msg.what = 80;
            msg.obj = mDay;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Built on the main thread without a Looper argument, so messages are handled there. A reply
     * for a day other than the current theday is dropped and leaves the dialog for the newer
     * request's reply to close.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (mMapView == null) {
                return;
            }
            switch (msg.what) {
                case 8:
                    mgProgressDialog.setMessage(getText(R.string.qsh).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 80:
                    if (!theday.equals(msg.obj)) {
                        break;
                    }
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle result = null;
                    result = msg.getData();
                    // Result 1 means success, with the list under "Entity". Any other value shows
                    // the server's "Reason" text and clears the previous list and markers.
                    if (result.getInt("Result") == 1) {
                        parkingInfos = (ArrayList<ParkingInfo>) result.getSerializable("Entity");
                        refresh();
                    } else {
                        parkingInfos = new ArrayList<ParkingInfo>();
                        refresh();
                        Toast.makeText(mContext, result.getString("Reason"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both steps are empty, so running it has no effect.
     */
    public class RefreshLocationDesc extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /***
     * 添加Marker
     */
    private void refresh() {
        mBaiduMap.clear();
        mMarkersMap.clear();
        mMarkersParkingInfo.clear();
        if (parkingInfos != null && parkingInfos.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < parkingInfos.size(); i++) {
                ParkingInfo parkingInfo = parkingInfos.get(i);
                LatLng point = new LatLng(parkingInfo.getLat(), parkingInfo.getLon());
                // The string key matches the marker title set below, which is how onMarkerClick
                // finds the stop.
                mMarkersParkingInfo.put("" + i, parkingInfo);
                builder.include(point);
                // convert View to BitmapDescriptor
                // STATIC MAP 中如果知道view的样式则通过布局生成layout并转成bitmap加载到map上
                View drawableView = LayoutInflater.from(this).inflate(R.layout.parking_drawable_mark, null);
                TextView textStop = (TextView) drawableView.findViewById(R.id.drawble_mark);
                textStop.setPadding(3, 2, 3, 8);
                Spannable WordtoSpan = new SpannableString("P" + (i + 1));
                WordtoSpan.setSpan(new AbsoluteSizeSpan(40), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(25), 1, WordtoSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStop.setText(WordtoSpan);
                Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);

                BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
                // 构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().position(point).icon(bdA).zIndex(0).title(i + "");
                // 在地图上添加Marker，并显示
                Marker marker = (Marker) (mBaiduMap.addOverlay(option));
                mMarkersMap.put(i, marker);
            }
            // Starting at the last index makes the first right press wrap to P1 and the first left
            // press go to the second-last stop.
            currentSwitchIndex = parkingInfos.size() - 1;
            if (parkingInfos.size() > 1 && builder != null) {
                leftPressView.setVisibility(View.VISIBLE);
                rightPressView.setVisibility(View.VISIBLE);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                mBaiduMap.setMapStatus(msu);
            } else {
                leftPressView.setVisibility(View.GONE);
                rightPressView.setVisibility(View.GONE);
                // Reached here only with exactly one stop, so this is that stop.
                ParkingInfo parkingInfo = parkingInfos.get(parkingInfos.size() - 1);
                LatLng point = new LatLng(parkingInfo.getLat(), parkingInfo.getLon());
                moveTo(point);
            }
        } else {
            leftPressView.setVisibility(View.GONE);
            rightPressView.setVisibility(View.GONE);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || isLocationClientStop) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (isRequest || isFirstLoc) {
                isRequest = false;
            }
            // 首次定位完成
            isFirstLoc = false;
        }

        /**
         * Left empty; POI results are not used.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /**
     * 地图控制选项监听器
     */
    public class MapControlListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_3dtu:
                    set3DMap();
                    pop.dismiss();
                    break;

                case R.id.ll_weixing:
                    setSatelliteMap();
                    pop.dismiss();
                    break;

                case R.id.ll_pingmian:

                    setNormalMap();
                    pop.dismiss();
                    break;

                default:
                    break;
            }
        }

    }

}
