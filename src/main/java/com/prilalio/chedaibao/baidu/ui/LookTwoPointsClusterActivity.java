/*
 * Shows a set of points on a Baidu map, each drawn as a numbered marker and a translucent circle,
 * next to a list whose rows can be edited, deleted or switched on and off. onCreate builds the
 * views and the map, starts location updates and launches GetAllCarListFormCache. Its SAVECAR
 * message starts GetErYaPointList, and an UPDATEUIBYDATA message runs loadData, which rebuilds
 * arrylist, the circle list and markerList in one pass and queues address lookups. Worker threads
 * never touch views; they post codes to handler, mHandler or the adapter's own handler, which run
 * on the main thread. Coming back from AddTwoPointActivity forces a refetch, and coming back from
 * LookTwoPointsListActivity highlights the chosen point.
 */
package com.prilalio.chedaibao.baidu.ui;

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
 * Holds the list rows in arrylist and the map overlays in list and markerList. loadData fills
 * these at matching indexes, and a delete removes the same index from each.
 */
public class LookTwoPointsClusterActivity extends MGBaseActivity {

    /**
     * Adapter over arrylist. It stays null until the first successful load, and loadData creates a
     * new one each time.
     */
    ListAdataer adataer;
    private Button btn_jwlbj, btn_cwlbj, btn_jcwlbj, btn_ok, btn_cancel;
    private EditText et_wlname;
    private SeekBar sb_radius;
    private TextView tv_title, tv_nofence, tv_banjing;
    private ImageView iv_return;
    private ListView lv_fences;
    private LinearLayout ll_popview, ll_jwlbj, ll_cwlbj, ll_jcwlbj;
    UpdateFence updateFence;
    private RelativeLayout rl_fences;
    private View view;
    /**
     * Three labels built in initData, offered as the choices of the dialog shown when a row's
     * switch is turned on.
     */
    String[] items;
    String text;
    private PopupWindow popupWindow;
    /**
     * cListPosition is the row whose edit button opened the popup; btn_ok and the UPDATESUCCESS
     * branch both read it. height is the display height, stored in initData.
     */
    private int cListPosition, height;
    /**
     * Written by the fetch threads and read on the main thread by the NOSAVECAR branch, and by
     * GetErYaPointList when it decides whether to post new data.
     */
    private boolean isGetDataOk;
    /**
     * Every bitmap rendered for a marker or label is appended here and recycled in onDestroy.
     * Nothing removes entries earlier, so the list grows with each tap and each load.
     */
    private List<Bitmap> bdTectviewBits = new ArrayList<>(); //二压点气泡图片的缓存 用于销毁


    // 地图相关
    private Polyline polyline = null;
    /**
     * Circle radius in meters, kept in steps of 50 by the seek bar; the default 200 puts the bar
     * at progress 4.
     */
    private int radius = 200;
    /**
     * Set to 0, 1 or 2 by the three popup rows and sent as a string by UpdateFence; the default is
     * 1.
     */
    private int alarmType = 1;
    public UiSettings mUiSettings;
    public BaiduMap mBaiduMap;
    public MapView mMapView;
    LocationClient mLocClient;
    /**
     * Being static, the last fix outlives this instance. MyLocationListenner writes it and the
     * pointMyloaction button reads it; it stays null until the first fix arrives.
     */
    public static LatLng mMylocLatLng = null;        //当前手机用户地址用于显示和设备位置选中效果
    public MyLocationListenner myListener = new MyLocationListenner();
    BitmapDescriptor bdA;
    /**
     * Message codes for handler. They must stay distinct from each other and from the literals 2
     * and 11 that handler also switches on.
     */
    private final static int UPDATESUCCESS = 3;
    private final static int UPDATEUIBYDATA = 1;
    String mUserAndPwd;
    String mUserType;
    Context mContext;
    //列表加载相关的消息
    private final static int SAVECAR = 5;
    private final static int NOSAVECAR = 4;
    private final static int LOADING = 0;

    private SharedPreferences sp;
    String userType = "1";
    /**
     * Point the deviceLocation button centers on. loadData sets it to the first row, and row taps
     * and the list-activity result replace it.
     */
    private LatLng tempLatLng;
    private MGProgressDialog mgProgressDialog;

    // 围栏信息获取
    private final static int SHOWERROR = 0x194;
    /**
     * Filled by GetEfenceTask on success; mErrMsg is set by the same task just before it posts
     * SHOWERROR.
     */
    private EfenceInfo mEfenceInfo;
    private String mErrMsg;
    private GetEfenceTask mGetEfenceTask;

    /**
     * The callback returns true, so the Handler's own handleMessage is skipped. It drives the
     * progress dialog for GetEfenceTask.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An already showing dialog is reused with the new text instead of being shown
                    // twice.
                    mgProgressDialog.setMessage("二押点数据加载中...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 200:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case SHOWERROR:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    // mErrMsg is written on the worker thread before the message is posted, so the
                    // toast shows the text from that attempt.
                    Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * The order matters: initData creates sp and the progress dialog, findViewId must find views
     * before setEvent attaches listeners to them, and initMapView sets mBaiduMap before
     * initLocationClient uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(savedInstanceState);
        setContentView(R.layout.lookerya_activity);
        findViewId();
        setEvent();
        initMapView();

        // Any stored value other than "2", including a missing key, which defaults to "1", leaves
        // userType at "1".
        if (sp.getString("usertype", "1").equals("2")) {
            userType = "2";
        } else {
            userType = "1";
        }

        //定位
        initLocationClient();

        // Passes formData 1; its SAVECAR message later starts a second fetch with 2. What the two
        // values select is decided inside ObjectList.
        new GetAllCarListFormCache(1).start();
    }

    /**
     * Turns on the my-location layer, registers myListener and starts the client; the "bd09ll"
     * type matches the map's coordinates. onDestroy stops the client.
     */
    private void initLocationClient() {
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);            // 打开gps
        option.setCoorType("bd09ll");       // 设置坐标类型
        // 10000 ms asks for a fix about every 10 seconds, and each one reaches
        // MyLocationListenner.
        option.setScanSpan(10000);          //刷新位置频率
        mLocClient.setLocOption(option);
        mLocClient.start();


        // 开启定位图层
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        //显示地图信息
        mMapView = (MapView) findViewById(R.id.mv_electronicfence);

        // Every overlay method in this class draws through mBaiduMap, so it must be set before any
        // of them runs.
        mBaiduMap = mMapView.getMap();

        //获取地图控件引用
        mUiSettings = mBaiduMap.getUiSettings();

        //改变默认缩放比例地图大小
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        // Zoom level 15 is the starting view until a point is loaded and centered.
        mBaiduMap.setMapStatus(msu);

        //隐藏缩放控件
        mMapView.showZoomControls(false);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */

    private void initData(Bundle savedInstanceState) {
        // mContext is the activity itself; the handlers use it for toasts and the adapter uses it
        // for inflating rows.
        mContext = this;
        new ObjectList("", mContext);
        height = getWindowManager().getDefaultDisplay().getHeight();
        mUserAndPwd = LoadingActivity.getUserAndPwd();
        mUserType = LoadingActivity.getUserType();
        // The order of the three labels is the order of the dialog's choices, and so the index the
        // dialog passes back for a choice.
        items = new String[]{this.getString(R.string.jwlbj), this.getString(R.string.cwlbj), this.getString(R.string.jcwlbj)};
        // Mode 0 is Context.MODE_PRIVATE; onCreate reads "usertype" from this file.
        sp = this.getSharedPreferences("UserNamePwd", 0);
        // The one progress dialog shared by all three handlers. Their show branches assume it is
        // already non-null.
        mgProgressDialog = new MGProgressDialog(mContext);
        PreferenceUtil.init(this);

    }

    //跳转到添加二压点
    public void toAddFence(View v) {
        // Request code 10; onActivityResult reacts only when the result code is 80, and then
        // forces a refetch.
        Intent intent = new Intent(this, AddTwoPointActivity.class);
        intent.putExtra("userType", userType);
        startActivityForResult(intent, 10);
    }

    /**
     * 跳转到二押点列表
     *
     * @param v
     */
    public void toSearchView(View v) {
        // Request code 100; with result code 80 the returned intent must carry an "erYaPointBean"
        // extra.
        Intent intent = new Intent(this, LookTwoPointsListActivity.class);
        startActivityForResult(intent, 100);

    }

    private void findViewId() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("二押点管理");

        mMapView = (MapView) findViewById(R.id.mv_electronicfence);
        tv_nofence = (TextView) findViewById(R.id.tv_nofence);
        lv_fences = (ListView) findViewById(R.id.lv_fences);
        tv_nofence.setVisibility(View.GONE);

        // Both buttons share onClickListener, which dispatches on the view id.
        findViewById(R.id.pointMyloaction).setOnClickListener(onClickListener);
        findViewById(R.id.deviceLocation).setOnClickListener(onClickListener);

        view = LayoutInflater.from(this).inflate(R.layout.erya_popview,
                null);
        et_wlname = (EditText) view.findViewById(R.id.et_wlname);
        tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
        sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
        // 200 / 50 gives progress 4, so the bar starts at the default radius.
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
        // The popup is the display width minus 40 px wide, and as tall as its content.
        popupWindow = new PopupWindow(view, getWindowManager()
                .getDefaultDisplay().getWidth() - 40,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets et_wlname take keyboard input; with outside touch enabled, a tap outside
        // closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        rl_fences = (RelativeLayout) findViewById(R.id.rl_fences);

    }

    //设置监听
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
        // A row tap centers the map on that point and draws one highlight circle, marker and name
        // label for it.
        lv_fences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos must be a valid index into erYaPointBeansList, which loadData fills from the
                // same data as the adapter's rows.
                if (erYaPointBeansList != null && erYaPointBeansList.size() > 0 && pos < erYaPointBeansList.size()) {
                    erYaPointBean = erYaPointBeansList.get(pos);
                    tempLatLng = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);

                    // The previous highlight is removed first, so at most one tapped circle and
                    // marker exist at a time.
                    removeTapOverlays();
                    addCustomElementsDemo(tempLatLng, erYaPointBean.radius, erYaPointBean.poitypeid, erYaPointBean.indexPosition);
                    // addCustomElementsDemo appends to the end of list and markerList, so the last
                    // elements are this tap's overlays. They are recorded so removeTapOverlays can
                    // take them off later.
                    mTapCircle = list.get(list.size() - 1);
                    mTapMarker = markerList.get(markerList.size() - 1);
                    moveToLocation(tempLatLng);
                    // The name label replaces any earlier label through obOverlayText.
                    addTextLayForClickDevice(tempLatLng, erYaPointBean);
                }
            }
        });
    }

    //获取二鸭点列表数据
    private class GetAllCarListFormCache extends Thread {
        /**
         * Passed unchanged to ObjectList.getErYaInByFromData as its last argument.
         */
        int formData;

        public GetAllCarListFormCache(int mformData) {
            this.formData = mformData;

        }

        @Override
        public void run() {
            super.run();
            // LOADING makes the main thread show the progress dialog before the blocking fetch.
            handler.sendEmptyMessage(LOADING);
            Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", formData);
            // A null bundle or a Result other than 1 leaves isGetDataOk false and draws nothing.
            if (bundle != null && bundle.getInt("Result") == 1) {
                isGetDataOk = true;
                Message msg = new Message();
                msg.what = UPDATEUIBYDATA;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                isGetDataOk = false;
            }
            // SAVECAR is posted on success and on failure; its branch closes the dialog and starts
            // GetErYaPointList(2). isGetDataOk is already set, so the second fetch can read it.
            handler.sendEmptyMessage(SAVECAR);
        }
    }


    /**
     * Created when the activity object is constructed on the main thread, so it is bound to the
     * main looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    mgProgressDialog.setMessage(getText(R.string.xlistview_header_hint_loading).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case UPDATEUIBYDATA:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // A Result of 0 shows the empty-state text and hides the list; any other
                        // value rebuilds rows and overlays through loadData.
                        if (bundle.getInt("Result") == 0) {
                            tv_nofence.setVisibility(View.VISIBLE);
                            lv_fences.setVisibility(View.GONE);
                        } else {
                            tv_nofence.setVisibility(View.GONE);
                            lv_fences.setVisibility(View.VISIBLE);
                            loadData(bundle);
                        }
                    }
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;

                // Posted by UpdateFence before its network call, to show the progress text while
                // the change is sent.
                case 2:
                    mgProgressDialog.setMessage(getText(R.string.zzxgwl).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                // Posted by UpdateFence with the server's bundle. Here "Result" is read as a
                // String, unlike the int read in the fetch paths.
                case UPDATESUCCESS:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getString("Result").equals("1")) {
                        if (adataer != null) {
                            adataer.notifyDataSetChanged();
                        }
                        // Writes the edited name, alarm type and the radius shown back into the row
                        // at cListPosition, so the row matches what was sent.
                        arrylist.get(cListPosition).put("areaname", et_wlname.getText().toString());
                        arrylist.get(cListPosition).put("alarmtype", alarmType);
                        arrylist.get(cListPosition).put("radius", radius);
                        Toast.makeText(LookTwoPointsClusterActivity.this, bundle1.getString("Reason"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LookTwoPointsClusterActivity.this, bundle1.getString("Reason"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Posted by GetErYaPointList on failure. If the first fetch had succeeded, the
                // list stays visible; otherwise the empty-state text shows.
                case NOSAVECAR:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    if (isGetDataOk) {
                        tv_nofence.setVisibility(View.GONE);
                        lv_fences.setVisibility(View.VISIBLE);
                    } else {
                        tv_nofence.setVisibility(View.VISIBLE);
                        lv_fences.setVisibility(View.GONE);
                    }
                    break;
                // Reached after the first fetch, whatever its outcome; it chains the second fetch.
                case SAVECAR:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    // formData 2 here, unlike the first fetch's 1.
                    new GetErYaPointList(2).start();
                    break;

                case 11:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 缩放地图
     *
     * @param pt1
     * @param pt2
     */
    private void zoomToSpan(LatLng pt1, LatLng pt2) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(pt1).include(pt2).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 缩放地图,显示所有Point
     */
    private void zoomToSpan(ArrayList<Point> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Point point : points) {
            LatLng latlng = LatlngFactory.CreatefromDouble(point.getLat(), point.getLon());
            builder.include(latlng);
        }
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 移动地图到...
     *
     * @param latlng
     */
    private void moveToLocation(LatLng latlng) {
        if (latlng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u, 500);
        }
    }


    /**
     * 在地图上添加 文字
     *
     * @param latlng
     */
    private void addTextLayForClickDevice(LatLng latlng, ErYaPointBean erYaPointBean) {
        if (latlng != null) {
            View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
            TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);

            text.setPadding(5, 2, 5, 2);
            String poiNameTemp = erYaPointBean.poiname;
            text.setText(poiNameTemp);

            Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
            // Kept so onDestroy can recycle it.
            bdTectviewBits.add(bdTectviewBit);
            BitmapDescriptor bdAText = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);

            // Only one name label exists at a time; the old one is removed before the new one is
            // added.
            if (obOverlayText != null) {
                obOverlayText.remove();
            }

            // zIndex 0 places the label under the numbered markers, which use 9.
            OverlayOptions ooAText = new MarkerOptions().position(latlng).icon(bdAText).zIndex(0).draggable(true).anchor(0.0f, 0.5f);

            obOverlayText = mBaiduMap.addOverlay(ooAText);
        }
    }

    /**
     * The single name label. It is not in markerList, so loadData and removeTapOverlays leave it
     * on the map.
     */
    private Overlay obOverlayText;


    //获取二押点数据列表

    private class GetErYaPointList extends Thread {

        int formData;
        /**
         * False by default; onActivityResult sets it before start() to make a successful fetch
         * post new data.
         */
        boolean forceUpdate;

        public GetErYaPointList(int mformData) {
            this.formData = mformData;
        }

        @Override
        public void run() {
            MyLogUtil.D("获取二押点数据列表++isGetDataOk+" + isGetDataOk);
            MyLogUtil.D("数据来源  1：从本地获取   2 ：从服务器获取++formData+ " + formData);
            // The dialog is shown only when no data has been loaded yet, so a background refresh
            // stays silent.
            if (!isGetDataOk) {
                handler.sendEmptyMessage(LOADING);
            }

            Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", formData);
            if (bundle != null && bundle.getInt("Result") == 1) {

                // When isGetDataOk is already true, a successful fetch posts nothing, so the list
                // and overlays stay as they are, unless forceUpdate is set, as for the refetch
                // started from onActivityResult after adding a point.
                if (!isGetDataOk || forceUpdate) {
                    Message msg = new Message();
                    msg.what = UPDATEUIBYDATA;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            } else {
                // Any failure posts NOSAVECAR, which closes the dialog and sets list visibility
                // from isGetDataOk.
                handler.sendEmptyMessage(NOSAVECAR);
            }


        }
    }

    //更新围栏信息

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
                    areaname, arealon, arealat, radius, alarmType + "");
            Message msg = new Message();
            msg.what = UPDATESUCCESS;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    //获取围栏信息
    private class GetEfenceTask extends Thread {
        private String userAndPwd;
        private String userType;
        private String action;
        private String areaid;
        private String areaTypeId;

        public GetEfenceTask(String userAndPwd, String userType, String action, String areaid, String areaTypeId) {
            this.userAndPwd = userAndPwd;
            this.userType = userType;
            this.action = action;
            this.areaid = areaid;
            this.areaTypeId = areaTypeId;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            Bundle bundle = ObjectList.getEfenceInfo(userAndPwd, userType, action, areaid, areaTypeId);
            if (bundle == null) {
                mErrMsg = "网络不给力啊!";
                mHandler.sendEmptyMessage(SHOWERROR);
            } else if (bundle.getInt("Result") == 1) {
                mEfenceInfo = (EfenceInfo) bundle.getSerializable("Entity");
                mHandler.sendEmptyMessage(200);
            } else {
                mErrMsg = "网络不给力啊!";
                mHandler.sendEmptyMessage(SHOWERROR);
            }
        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Progress 0 and 1 both give 50, so the radius never drops below 50. From 2 up it is
        // progress × 50, for example 7 → 350; the top value depends on the bar's max in the
        // layout.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (progress == 0 || progress == 1) {
                radius = 50;
            } else {
                radius = progress * 50;
            }
            // The label shows the bare number; the list rows add the unit string.
            tv_banjing.setText(radius + "");

        }
    };
    /**
     * The bean last tapped in the list. erYaPointBeansList is replaced by loadData with the loaded
     * list, index for index with arrylist.
     */
    private ErYaPointBean erYaPointBean;
    private ArrayList<ErYaPointBean> erYaPointBeansList = new ArrayList<>();

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deviceLocation:
                    // Centers on tempLatLng, which is null until a load, a row tap or a returned
                    // result sets it.
                    moveToDeviceLocation(tempLatLng);
                    break;
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;
                // Each of the three rows sets alarmType to 0, 1 or 2, highlights its own button
                // and turns the other two white.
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
                    // An empty name shows a toast and stops before dismiss, so the popup stays
                    // open for correction.
                    if (et_wlname.getText().toString().equals("")) {
                        Toast.makeText(LookTwoPointsClusterActivity.this,
                                getString(R.string.wlmcbnwk), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    popupWindow.dismiss();

                    // The radius sent is the one shown, which the seek bar keeps in the radius
                    // field, e.g. progress 4 → "200". Area id and coordinates come from the
                    // arrylist row at cListPosition, and that row must have the keys loadData puts
                    // in.
                    updateFence = new UpdateFence(userType, arrylist.get(cListPosition)
                            .get("areaid").toString(), et_wlname.getText().toString(), arrylist
                            .get(cListPosition).get("arealon").toString(), arrylist
                            .get(cListPosition).get("arealat").toString(), radius + "");
                    updateFence.start();
                    break;

                // Same as toAddFence: opens the add screen with request code 10.
                case R.id.tv_nofence:
                    Intent intent = new Intent(LookTwoPointsClusterActivity.this, AddTwoPointActivity.class);
                    intent.putExtra("userType", userType);
                    startActivityForResult(intent, 10);
                    break;
                case R.id.pointMyloaction:

                    // Null until the location client has delivered a fix.
                    if (mMylocLatLng != null) {
                        moveToLocation(mMylocLatLng);
                    } else {
                        Toast.makeText(mContext, "未定到位", Toast.LENGTH_LONG).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rows of string keys to mixed values: int radius and indexPosition, double coordinates,
     * String ids and type. Built by loadData and null before the first load, so row-based actions
     * need a load first.
     */
    private ArrayList<HashMap<String, Object>> arrylist;

    private class ListAdataer extends BaseAdapter {
        private Context mContext;
        /**
         * The same list object as arrylist, so a change made through either one shows in the
         * adapter.
         */
        private ArrayList<HashMap<String, Object>> array;
        private CheckBox cbKaiguan;
        /**
         * Row index of the last switch or delete tap; the adapter handler's delete branch removes
         * this index from all four lists.
         */
        private int cPosition;
        /**
         * Set to 3 when a switch is turned off, and written into the row by the result branch for
         * code 1 when Result is not "1".
         */
        private int arlamType;

        public ListAdataer(Context mContext,
                           ArrayList<HashMap<String, Object>> array) {
            this.mContext = mContext;
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        /**
         * Returns the position as an Integer, not the row map; callers needing the row use array
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view and its ViewHolder when one is passed in, so inflation and
         * lookups happen only for new views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.erya_listitem, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_fencetype = (TextView) convertView.findViewById(R.id.tv_fencetype);
                holder.tv_radius = (TextView) convertView.findViewById(R.id.tv_radius);
                holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                holder.cb_kaiguan = (CheckBox) convertView
                        .findViewById(R.id.cb_kaiguan);
                holder.ll_controll = (RelativeLayout) convertView.findViewById(R.id.ll_controll);
                holder.btn_update = (Button) convertView.findViewById(R.id.btn_update);
                holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                //备注
                holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
                //序号
                holder.shounoTv = (TextView) convertView.findViewById(R.id.shounoTv);
                holder.remarkLayout = convertView.findViewById(R.id.remarkLayout);
                holder.locationLayout = convertView.findViewById(R.id.locationLayout);

                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row read below must hold non-null values for areaname, alarmtype, remark,
            // indexPosition, radius and address, because toString is called on each.
            holder.tv_name.setText(array.get(position).get("areaname").toString());
            String type;
            boolean isCancel = true;

            // alarmtype holds poitypeid from loadData. Any non-empty value shows the gaoj_er_ok
            // text and checks the switch; an empty value shows the other text and leaves it
            // unchecked. A stored int 3 gives "3", which counts as non-empty.
            if (!StringUtils.isEmpty(array.get(position).get("alarmtype").toString())) {
                type = " " + getString(R.string.gaoj_er_ok) + " ";

            } else {
                type = " " + getString(R.string.gaoj_er_not) + " ";
                isCancel = false;
            }

            //备注
            if (StringUtils.isEmpty(array.get(position).get("remark").toString())) {
                holder.remarkLayout.setVisibility(View.GONE);
            } else {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.remark_tv.setText(array.get(position).get("remark").toString());
            }

            holder.shounoTv.setText(array.get(position).get("indexPosition").toString());

            holder.tv_fencetype.setText(type);

            holder.tv_radius.setText(array.get(position).get("radius").toString()
                    + getString(R.string.mi));

            String adress = array.get(position).get("address").toString();

            // An empty address shows a placeholder until AsyncGetLocationDesc writes one and
            // refreshes the list.
            holder.tv_adress.setText(TextUtils.isEmpty(adress) ? "正在解析地址..." : adress);


            holder.cb_kaiguan.setChecked(isCancel);

            // Listeners are set again on every bind because views are recycled; the final position
            // ties each listener to its current row.
            holder.cb_kaiguan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBanDing((CheckBox) v, array.get(position).get("areaid")
                            .toString(), position);

                }
            });
            // The tag carries the row map, so the click handler can read PolygonType from it.
            holder.btn_update.setTag(array.get(position));
            holder.btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> itemData = (HashMap<String, Object>) v.getTag();
                    // Recorded before the popup opens, so btn_ok and the UPDATESUCCESS branch both
                    // target this row.
                    cListPosition = position;

                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                    et_wlname.setText(array.get(position).get("areaname")
                            .toString());

                    // A radius that is not an integer skips the seek bar setup, leaving its
                    // previous position and enabled state.
                    try {
                        int radius = Integer.parseInt(array.get(position)
                                .get("radius").toString());
                        tv_banjing.setText(array.get(position).get("radius")
                                .toString());

                        // Integer division rounds down to a 50 step. For example, radius 275
                        // gives progress 5, and the bar then reports 250. PolygonType holds
                        // poitypeid; for "3" or "4" the seek bar is then disabled.
                        sb_radius.setProgress(radius / 50);
                        if (itemData.get("PolygonType").equals("3") || itemData.get("PolygonType").equals("4")) {
                            sb_radius.setEnabled(false);
                        } else {
                            sb_radius.setEnabled(true);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // "0" selects 0 and "2" selects 2; any other value, for example "4", falls
                    // back to 1, and the matching button is highlighted.
                    if (array.get(position).get("alarmtype").toString()
                            .equals("0")) {
                        alarmType = 0;
                        btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                        btn_cwlbj
                                .setBackgroundColor(Color.rgb(255, 255, 255));
                        btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    } else if (array.get(position).get("alarmtype").toString()
                            .equals("2")) {
                        alarmType = 2;
                        btn_jwlbj
                                .setBackgroundColor(Color.rgb(255, 255, 255));
                        btn_cwlbj
                                .setBackgroundColor(Color.rgb(255, 255, 255));
                        btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    } else {
                        alarmType = 1;
                        btn_jwlbj
                                .setBackgroundColor(Color.rgb(255, 255, 255));
                        btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                        btn_jcwlbj
                                .setBackgroundColor(Color.rgb(255, 255, 255));
                    }

                }
            });

            // Records the row in cPosition before the thread starts; the result branch for code 5
            // removes that index.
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
         * Caches a row's child views, so getView needs findViewById only when it inflates a new
         * row.
         */
        public class ViewHolder {
            public TextView tv_name;
            public TextView tv_fencetype;
            public TextView tv_radius;
            public TextView tv_adress;
            public CheckBox cb_kaiguan;
            public RelativeLayout ll_controll;
            public Button btn_update;
            public Button btn_cancel;
            public Button btn_delete;
            //备注
            public TextView remark_tv;
            public View remarkLayout;
            public View locationLayout;
            public TextView shounoTv;
        }

        /**
         * isChecked() already reflects the click, so true means the switch was just turned on. On
         * shows a choice dialog built from items; off sets arlamType to 3 and asks for
         * confirmation.
         */
        private void isBanDing(final CheckBox v, String areaid, int position) {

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
                                    }
                                })
                        .setNegativeButton(getString(R.string.qx),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Flipping the box back restores the state it had before
                                        // the click, so cancel undoes it.
                                        v.setChecked(!v.isChecked());
                                    }
                                }).create().show();
            } else {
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

        BindFence bindFence;
        JCBindFence jcBindFence;
        DeleteFence deleteFence;


        /**
         * 绑定围栏
         */
        private class BindFence extends Thread {
            String logintype;
            String objectid;
            String areaid;
            String alarmtype;


            public BindFence(String logintype, String objectid, String areaid,
                             String alarmtype) {
                super();
                this.logintype = logintype;
                this.objectid = objectid;
                this.areaid = areaid;
                this.alarmtype = alarmtype;
            }

            public void run() {
                mHandler.sendEmptyMessage(0);
                Bundle bundle = ObjectList.bindingV4(logintype, objectid,
                        areaid, alarmtype);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        /**
         * 解除绑定围栏
         */
        private class JCBindFence extends Thread {
            String logintype;
            String objectid;
            String areaid;

            public JCBindFence(String logintype, String objectid, String areaid) {
                super();
                this.logintype = logintype;
                this.objectid = objectid;
                this.areaid = areaid;

            }

            public void run() {
                mHandler.sendEmptyMessage(2);
                Bundle bundle = ObjectList.jiechuBindingV4(logintype, objectid,
                        areaid);
                Message msg = new Message();
                msg.what = 3;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        /**
         * 删除围栏
         */

        private class DeleteFence extends Thread {
            String logintype, areaid;

            public DeleteFence(String logintype, String areaid) {
                super();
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

        /**
         * Hides the activity's mHandler inside ListAdataer, so the three threads above post here.
         * Its codes 0 to 5 are separate from the activity handler's 0, 200 and SHOWERROR.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mgProgressDialog.setMessage(getString(R.string.binding));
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
                        // A Result of "1" toggles cbKaiguan when it is set; any other Result
                        // stores arlamType in the row and redraws the list.
                        if (bundle.getString("Result").equals("1")) {
                            if (cbKaiguan != null) {

                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {
                            arrylist.get(cPosition).put("alarmtype", arlamType);
                            adataer.notifyDataSetChanged();
                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 2:
                        mgProgressDialog
                                .setMessage(getString(R.string.unbind));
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
                        // The same split as code 1, except the other branch stores the constant 3.
                        if (bundle1.getString("Result").equals("1")) {

                            if (cbKaiguan != null) {

                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {
                            arrylist.get(cPosition).put("alarmtype", 3);
                            adataer.notifyDataSetChanged();
                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 4:
                        mgProgressDialog
                                .setMessage(getString(R.string.zzscwl));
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

                            // Guards against a stale index when a reload has shortened arrylist
                            // since the tap.
                            if (arrylist.size() > cPosition) {
                                // The same index is removed from all four lists. list.remove and
                                // markerList.remove return the removed overlay, and its own
                                // remove() takes it off the map.
                                arrylist.remove(cPosition);
                                erYaPointBeansList.remove(cPosition);
                                list.remove(cPosition).remove();
                                markerList.remove(cPosition).remove();
                                // The tap highlight is cleared too, since it may have belonged to
                                // the deleted row.
                                removeTapOverlays();
                                adataer.notifyDataSetChanged();
                            }

                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle2.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {

                            if (cbKaiguan != null) {
                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsClusterActivity.this,
                                    bundle2.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        };

    }

    private void loadData(Bundle bundle) {

        // Circles from the previous load are removed first, so a reload does not stack duplicates.
        // Markers are removed the same way; the name label is not kept in these lists.
        removeTapOverlays();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                Circle circle = list.get(j);
                circle.remove();
            }
            list.clear();
        }
        for (Overlay marker : markerList) {
            marker.remove();
        }
        markerList.clear();
        // The "Entity" extra is an ErYaPointBean whose erYaPointBeans field holds the list.
        // erYaPointBeansList becomes that same list object.
        ErYaPointBean parcelable = (ErYaPointBean) bundle.getSerializable("Entity");
        ArrayList<ErYaPointBean> erYaPointBeans = parcelable.erYaPointBeans;
        erYaPointBeansList = erYaPointBeans;
        // A fresh list, so the adapter created below starts from exactly these rows.
        arrylist = new ArrayList<>();
        MyLogUtil.D("获取二押点总数++++  " + erYaPointBeans.size());
        for (int i = 0; i < erYaPointBeans.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();

            ErYaPointBean value = erYaPointBeans.get(i);

            // alarmtype, PolygonType and alarmtypeid all take poitypeid; the adapter reads the
            // first two.
            map.put("indexPosition", value.indexPosition);
            map.put("areaid", value.poi_id);
            map.put("areaname", value.poiname);
            map.put("alarmtype", value.poitypeid);
            map.put("arealon", value.lng);
            map.put("arealat", value.lat);
            map.put("address", value.address);
            map.put("radius", value.radius);
            map.put("PolygonType", value.poitypeid);
            map.put("alarmtypeid", value.poitypeid);
            map.put("remark",value.remark);
            arrylist.add(map);

            try {
                Double lon = value.lng;
                Double lat = value.lat;

                LatLng p = new LatLng(lat, lon);


                // Markers are numbered 1-based (i + 1), the indexPosition that onItemClick uses.
                addCustomElementsDemo(p, value.radius, value.poitypeid, i + 1);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The first row becomes tempLatLng. Its lat and lon are turned to strings and parsed back
        // by LatlngFactory, and the map centers on it.
        if (arrylist.size() > 0) {
            tempLatLng = LatlngFactory.CreatefromString(arrylist.get(0).get("arealat").toString(), arrylist.get(0).get("arealon")
                    .toString());

            if (tempLatLng != null) {
                moveToLocation(tempLatLng);
            }
        }

        // With two or more rows the list pane gets a third of the display height, for example 1920
        // → 640 px; otherwise it wraps its content.
        if (arrylist.size() >= 2) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_fences
                    .getLayoutParams();
            params.height = getWindowManager().getDefaultDisplay().getHeight() / 3;
            rl_fences.setLayoutParams(params);
        } else {
            rl_fences.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        // A new adapter on each load binds the ListView to the new arrylist.
        adataer = new ListAdataer(this, arrylist);
        lv_fences.setAdapter(adataer);

        // Lookups start after the adapter exists, because each task's onPostExecute calls
        // adataer.notifyDataSetChanged().
        updateAdress();
    }


    /**
     * Circles in load order, each matched by the numbered marker at the same index in markerList.
     * mTapCircle and mTapMarker are the extra overlays added for a row tap.
     */
    private ArrayList<Circle> list = new ArrayList<>();
    private ArrayList<Overlay> markerList = new ArrayList<>();
    private Circle mTapCircle;
    private Overlay mTapMarker;

    /**
     * Takes the tap overlays off the map and out of their lists by object, so the indexes of the
     * loaded overlays are not shifted.
     */
    private void removeTapOverlays() {
        if (mTapCircle != null) {
            mTapCircle.remove();
            list.remove(mTapCircle);
            mTapCircle = null;
        }
        if (mTapMarker != null) {
            mTapMarker.remove();
            markerList.remove(mTapMarker);
            mTapMarker = null;
        }
    }

    //绘制围栏
    public void addCustomElementsDemo(LatLng p, int howlong, String alarmtype,
                                      int position) {


        showMarker(p, String.valueOf(position));

        // 0x55 in the top byte makes the fill and its 1-px stroke semi-transparent, so the map
        // shows through.
        OverlayOptions ooCircle = new CircleOptions().fillColor(0x55EC8D8E)
                .center(p).stroke(new Stroke(1, 0x55EC8D8E)).radius(howlong);
        Circle circle = (Circle) mBaiduMap.addOverlay(ooCircle);
        list.add(circle);

    }

    //画带序号的中心标记
    private void showMarker(LatLng latLng, String position) {
        View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_erya, null);
        TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
        text.setPadding(1, 1, 1, 1);
        text.setText(position);
        Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
        bdTectviewBits.add(bdTectviewBit);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
        OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bdA)
                .zIndex(9).draggable(true).anchor(0.5f, 0.5f);
        markerList.add(mBaiduMap.addOverlay(ooA));
    }

    Overlay mLine;

    /**
     * Keeps at most one line on the map through mLine. It returns the options used, or null if
     * either point is null, in which case any old line stays.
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
            mLine = mBaiduMap.addOverlay(ooPolyline);
        }
        return ooPolyline;
    }


    /**
     * 地址逆编码---转换为字符串--动态刷新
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
            // The row was taken when the lookup was queued and is written in onPostExecute. The
            // coordinates are read from it on the background thread, and the result is written
            // back on the main thread.
            index = arg0[0];

            String lat = "";
            String lng = "";

            if (row != null) {
                lat = row.get("arealat").toString();
                lng = row.get("arealon").toString();
            }


            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // The lookup takes longitude first, then latitude.
                adress = GetAdressFromLatLon.getAdressFromLonLat(lng, lat);
            } else {
                // A single space is not empty for TextUtils.isEmpty, so the row shows a blank
                // instead of the placeholder and updateAdress will not queue it again.
                adress = " ";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (row != null) {
                row.put("address", adress);
            }

            // Redraws all rows so the new address replaces the placeholder.
            adataer.notifyDataSetChanged();
        }
    }

    /**
     * Starts one lookup per row with an empty address; rows that already have one are skipped.
     * With AsyncTask.execute the tasks run one after another.
     */
    public void updateAdress() {
        for (int index = 0; index < arrylist.size(); index++) {

            // The cast requires the address value to be a String or null.
            String adress = (String) arrylist.get(index).get("address");

            if (TextUtils.isEmpty(adress)) {
                AsyncGetLocationDesc asyncGetLocationDesc = new AsyncGetLocationDesc();
                asyncGetLocationDesc.row = arrylist.get(index);
                asyncGetLocationDesc.execute(index);
            }
        }
    }


    /**
     * 移动地图到...
     */
    private void moveToDeviceLocation(LatLng tempLatLng) {
        if (tempLatLng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(tempLatLng);
            mBaiduMap.animateMapStatus(u, 500);
        }
    }


    /**
     * The map view and the analytics session are paused here and resumed in onResume, keeping the
     * two in step with the activity.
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

    /**
     * Recycles every bitmap collected for markers and labels, then destroys the map view and stops
     * location updates.
     */
    @Override
    protected void onDestroy() {
        if (bdTectviewBits != null && bdTectviewBits.size() > 0) {
            for (Bitmap bitmap : bdTectviewBits) {
                bitmap.recycle();
            }
        }
        mMapView.onDestroy();
        if (mLocClient != null)
            mLocClient.stop();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 80) {
            return;
        }
        switch (requestCode) {
            case 10:
                //当创建二页点完成时
                GetErYaPointList getList = new GetErYaPointList(2);
                // Without forceUpdate, a successful fetch posts nothing once isGetDataOk is true,
                // so the new point would not appear.
                getList.forceUpdate = true;
                getList.start();
                break;
            case 100:
                //列表当前点击的条目
                ErYaPointBean erYaPointBean = (ErYaPointBean) data.getSerializableExtra("erYaPointBean");
                int showPosNum = erYaPointBean.indexPosition;
                // Scrolls to the returned indexPosition plus one, for example indexPosition 3 →
                // position 4.
                lv_fences.smoothScrollToPosition(showPosNum + 1);
                LatLng pt2 = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
                tempLatLng = pt2;
                // Adds another circle and a marker numbered with indexPosition at the chosen
                // point, then centers the map and shows its name label.
                addCustomElementsDemo(pt2, erYaPointBean.radius, erYaPointBean.poitypeid, showPosNum);

                moveToLocation(pt2);
                addTextLayForClickDevice(pt2, erYaPointBean);
                break;
        }
    }

    /*
    * 定位SDK监听函数
    */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The accuracy circle and heading come from the same fix as the position.
            mBaiduMap.setMyLocationData(locData);

            mMylocLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            PosOnlineApp.mMylocLatLngApp = mMylocLatLng;
        }

        /**
         * Not part of the BDLocationListener override set here; it does nothing.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



}
