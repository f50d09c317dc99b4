/*
 * Shows a vehicle, passed in the launching intent as ObjectData, as a marker and info window on a
 * map. From there the user can start Baidu navigation, hand the vehicle's coordinates to another
 * installed map app, or open a tracking screen. onCreate calls initData before initViews, because
 * the views read mObjectMain. LocationClient callbacks fill mLocation in the background, and the
 * Baidu route uses it as its start point. An AsyncTask looks up the vehicle's address and writes
 * it into both the info window and the selection popup, which ItemClickListener opens when the
 * info window is tapped.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.chedaibao.baidu.widget.StartNoviSelectPop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 先对象点导航 点过后 弹出泡泡 弹出导航页面 选择跳转到百度 高德
 */
public class NoviActivity extends MGBaseActivity implements BaiduMap.OnMarkerClickListener {
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    public UiSettings mUiSettings;
    public InfoWindow mCarInfoview;
    private LocationClient mLocClient;
    /**
     * Vehicle coordinates built from mObjectMain; it is set only when the marker branch of
     * initViews runs.
     */
    private LatLng position;
    /**
     * Written on the AsyncTask's background thread and read in onPostExecute on the UI thread; it
     * stays null if the lookup returns nothing.
     */
    private String newPos;//新的位置
    private ObjectData mObjectMain;
    /**
     * Stays null until the first non-null location callback, so Baidu navigation is refused before
     * a fix arrives.
     */
    private BDLocation mLocation;
    private Context mContext;
    private TextView tv_novi_adress;//百度定位位置信息
    /**
     * Kept because the navigation popup is shown anchored to this root view.
     */
    private View rootView;//根试图 用于显示pop
    private StartNoviSelectPop startNoviSelectPop;//导航下拉菜单
    private View mMapPopView;
    private ItemClickListener itemClickListener = new ItemClickListener();
    private MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The root is inflated by hand so the same view object can later be passed to
        // startNoviSelectPop.show.
        rootView = getLayoutInflater().inflate(R.layout.activity_novi, null);
        setContentView(rootView);
        initData();
        initViews();
    }

    //初始化数据 主要是定位信息
    private void initData() {
        // Null when the extra is missing; initViews then only shows a toast.
        mObjectMain = (ObjectData) getIntent().getSerializableExtra("mObjectMain");
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);// 注册监听函数
        // Location results arrive asynchronously through myListener; nothing here waits for them.
        mLocClient.start();
    }

    //初始化地图
    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.dingweiMapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);// 设置缩放比例为15
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMarkerClickListener(this);//设置marker监听
    }


    private void initViews() {
        try {
            initMapView();
            findViewById(R.id.menu_btn_left_btn).setOnClickListener(itemClickListener);
            // Only a non-null object with a non-empty latitude gets a marker, popup and address
            // task; otherwise startNoviSelectPop and asyncGetLocationDesc stay null.
            if (mObjectMain != null && !TextUtils.isEmpty(mObjectMain.mLat)) {
                mMapPopView = getLayoutInflater().inflate(R.layout.layout_novi_pop,
                        null);
                ((TextView) mMapPopView.findViewById(R.id.tv_car_name)).setText(mObjectMain.mObjectName);
                tv_novi_adress = ((TextView) mMapPopView.findViewById(R.id.tv_car_location));
                mMapPopView.findViewById(R.id.ll_novi).setOnClickListener(itemClickListener);
                // Argument order is latitude then longitude, taken as the strings stored in
                // ObjectData.
                position = LatlngFactory.CreatefromString(
                        mObjectMain.mLat, mObjectMain.mLon);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_navi_mark);
                // An anchor of (0.5, 0.5) centres the icon on the vehicle point.
                OverlayOptions option = new MarkerOptions().position(position).icon(bitmap).anchor(0.5f, 0.5f);
                MyLogUtil.D("追踪经纬度222  ## " + mObjectMain.mLat + "   +++  " + mObjectMain.mLon);
                mBaiduMap.addOverlay(option);
                mMapPopView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The info window holds the inflated pop view at the vehicle point, with a y
                // offset of -20.
                mCarInfoview = new InfoWindow(mMapPopView, position, -20);
                if (mBaiduMap != null && mCarInfoview != null) {
                    mBaiduMap.showInfoWindow(mCarInfoview);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(position);
                    mBaiduMap.animateMapStatus(u);
                    mMapView.invalidate();
                    // The popup is created before the task starts, so onPostExecute can always
                    // write the address into it.
                    startNoviSelectPop = new StartNoviSelectPop(mContext);
                    startNoviSelectPop.setOnClickListener(itemClickListener);
                    asyncGetLocationDesc = new AsyncGetLocationDesc();
                    asyncGetLocationDesc.execute();
                }
            } else {
                Toast.makeText(mContext, "车辆信息为空!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.D("导航错误##   " + e.getMessage());
        }
    }

    //启动百度导航
    public void startNavi(Context context, LatLng pt1, LatLng pt2) {

        // pt1 is the device location and pt2 is the vehicle, so the route runs from the user to
        // the car.
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
                .startName("从这里开始").endName("到这里结束");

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
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Copies every installed package name and then tests membership, so a null list from
            // the package manager simply gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker taps are not handled here; navigation starts from the info window's click
        // listener.
        return false;
    }

    /**
     * 后台获取位置描述
     */
    private AsyncGetLocationDesc asyncGetLocationDesc;

    /**
     * onPreExecute shows a placeholder, doInBackground calls the reverse geocoder off the UI
     * thread, and onPostExecute puts the result on screen.
     */
    public class AsyncGetLocationDesc extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tv_novi_adress.setText("正在解析地址...");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The geocoder takes longitude first and latitude second, the reverse of
            // LatlngFactory's order.
            newPos = GetAdressFromLatLon.getAdressFromLonLat(mObjectMain.mLon, mObjectMain.mLat);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // With an empty or null result, the placeholder text stays in place.
            if (!TextUtils.isEmpty(newPos)) {
                // The window is hidden and shown again around the text change, so the map displays
                // the updated pop view.
                mBaiduMap.hideInfoWindow();
                tv_novi_adress.setText("位置：" + newPos);
                mBaiduMap.showInfoWindow(mCarInfoview);
                startNoviSelectPop.setAdress("导航到 位置：" + newPos);
            }
            // Clearing the reference means onDestroy will not try to cancel a task that has
            // already finished.
            if (asyncGetLocationDesc != null) {
                asyncGetLocationDesc = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The MapView gets the activity's lifecycle calls, here and in onPause and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (asyncGetLocationDesc != null) asyncGetLocationDesc.cancel(false);
        mMapView.onDestroy();
        mMapView = null;
        if (mLocClient != null) mLocClient.stop();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null callbacks are ignored, so the last good fix is kept.
            if (location != null) {
                mLocation = location;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * One listener serves the header back button, the info window, and the popup entries that were
     * registered through startNoviSelectPop.setOnClickListener.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_btn_left_btn:
                    finish();
                    break;
                case R.id.ll_novi://弹出导航到下拉菜单
                    // ll_novi exists only in the pop view built in the marker branch, which is
                    // also where startNoviSelectPop is created.
                    startNoviSelectPop.show(rootView);
                    break;
                case R.id.tv_novi_baidu://启动百度导航
                    // The device fix is checked first and the vehicle data second; both are needed
                    // before a route can be built.
                    if (mLocation == null) {
                        Toast.makeText(mContext, "定位失败，无法启动导航", Toast.LENGTH_SHORT).show();
                    } else if (mObjectMain == null || TextUtils.isEmpty(mObjectMain.mLat)) {
                        Toast.makeText(mContext, "未知错误，请退出重新登陆", Toast.LENGTH_SHORT).show();
                    } else {
                        LatLng pt1 = LatlngFactory.CreatefromDouble(mLocation.getLatitude(), mLocation.getLongitude());
                        LatLng pt2 = LatlngFactory.CreatefromString(mObjectMain.mLat, mObjectMain.mLon);
                        // 构建 导航参数
                        startNavi(mContext, pt1, pt2);
                    }
                    break;
                case R.id.tv_novi_gaode://启动高德导航
                    // The package must be installed before the intent is sent, and setPackage
                    // makes only that app receive it.
                    if (isAvilible(mContext, "com.autonavi.minimap")) {
                        // The vehicle's latitude and longitude go into the URI unchanged as the
                        // strings stored in ObjectData.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("androidamap://navi?sourceApplication=wzzx"
                                        + getString(R.string.app_name) + "&poiname=vehicle&lat=" + mObjectMain.mLat
                                        + "&lon=" + mObjectMain.mLon + "&dev=0&style=2"));
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "手机尚未安装高德地图，无法唤起高德导航", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_novi_track://追踪
                    // The same ObjectData is handed to the tracking screen under the key this
                    // activity reads.
                    Intent intentPlay = new Intent(mContext, LocationServiceTrackActivity.class);
                    intentPlay.putExtra("mObjectMain", mObjectMain);
                    startActivity(intentPlay);
                    break;
            }
        }
    }
}
