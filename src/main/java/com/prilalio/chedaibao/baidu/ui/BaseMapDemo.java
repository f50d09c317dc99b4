/*
 * Shows one point on a Baidu map with a marker. The launching intent may carry "x" (longitude) and
 * "y" (latitude) doubles; otherwise a fixed default coordinate is used. The marker icon is decoded
 * from a drawable and kept in a field. onCreate zooms to level 15 and then animates the camera to
 * the point. The lifecycle callbacks forward pause, resume and destroy to the MapView and the
 * Umeng analytics agent, and onDestroy also recycles the marker bitmap.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.umeng.analytics.MobclickAgent;

public class BaseMapDemo extends MGBaseActivity {

    private MapView mMapView = null; // 地图View

    public BaiduMap mBaiduMap;
    static final String TAG = "MainActivity";
    
    private ImageView iv_return;
    private TextView tv_title;
    
    /**
     * Default point, passed as LatLng(cLat, cLon), so cLat is the latitude and cLon the longitude.
     */
    private double cLat = 39.945;
    private double cLon = 116.404;
    
    private Intent intent = null;
    

    private LatLng latLng;

	private Bitmap temp = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PosOnlineApp application = (PosOnlineApp)this.getApplication();
        setContentView(R.layout.basemap_activity);
        findViewID();

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        intent = getIntent();
        // Both extras must be present, otherwise the defaults are used, so the fallback arguments
        // to getDoubleExtra are never reached.
        if(intent != null && intent.hasExtra("x") && intent.hasExtra("y")){
        	double xLng = intent.getDoubleExtra("x", cLat);
        	double yLat = intent.getDoubleExtra("y", cLon);
        	// LatLng takes latitude first, so "y" goes first: x=116.4 and y=39.9 give LatLng(39.9,
        	// 116.4).
        	latLng = new LatLng(yLat, xLng);
        }else {
        	latLng = new LatLng(cLat, cLon);
		}
		// Kept in a field rather than a local so onDestroy can recycle the bitmap.
		temp = BitmapFactory.decodeResource(getResources(), R.drawable.other_point);
		BitmapDescriptor btimapDes = BitmapDescriptorFactory.fromBitmap(temp);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions markerOption = new MarkerOptions().position(latLng)
				.icon(btimapDes).perspective(false)
				.anchor(0.5f, 0.5f).zIndex(7);
		Marker marker = (Marker)(mBaiduMap.addOverlay(markerOption));
        
        // The zoom is applied at once without animation, and the move to latLng is then animated
        // separately.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(u);
    }



    /**
     * Binds the header views: the back image finishes the activity and the title gets its string
     * resource.
     */
    private void findViewID() {
    	iv_return = (ImageView)findViewById(R.id.iv_return);
    	tv_title = (TextView)findViewById(R.id.tv_title);
    	iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	tv_title.setText(getString(R.string.mu_lxdt));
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
        mMapView.onDestroy();
        super.onDestroy();
        // Recycles only a bitmap that was decoded and not yet recycled, after the map view has
        // been destroyed.
        if(temp != null && !temp.isRecycled()){
			temp.recycle();
		}
        
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
