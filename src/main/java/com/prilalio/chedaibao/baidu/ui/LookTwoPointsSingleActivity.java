/*
 * Shows a single point from an ErYaPointBean on a Baidu map. It draws a numbered marker and a
 * translucent circle with the point's radius, pans the map to the point and opens an info window
 * with its name, remark and address. The bean and its index come from saved state when there is
 * any, otherwise from the intent, and onSaveInstanceState writes both back. onCreate needs the
 * layout and the map set up before loadData, because loadData draws onto mBaiduMap. Every marker
 * bitmap is kept until onDestroy recycles it. A map tap hides the info window and a marker tap
 * shows it again.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.overlayutil.OverlayManager;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.markColection.MapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看单个二压点
 */
public class LookTwoPointsSingleActivity extends MGBaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
	private Context mContext;
	private SharedPreferences sp;
	private ImageView iv_return;
	private TextView tv_title;

	LiOverlayManager mLiOverlayManager;

	private TextView tv_pop_content;

	public BaiduMap mBaiduMap;
	public MapView mMapView;
	public UiSettings mUiSettings;

	/**
	 * Holds the last polyline from addLineElements, so the next call can remove it first and leave
	 * at most one line on the map.
	 */
	private Overlay mLine;

	private View myposView;
	private InfoWindow myLoactionInfoWindow;
	private MGProgressDialog mgProgressDialog;

	BitmapDescriptor bdA;
	private ErYaPointBean erYaPointBean;
	private TextView tagTv;
	private TextView addressTv;
	private View tagLayout;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Zero-based index of the point. The marker label shows showPosNum + 1, and it defaults to 0
	 * when the intent has no extra.
	 */
	private int showPosNum;// 第多少个点
	/**
	 * Rebuilt by each loadData call, with one key/value map per point; loadData adds only one map.
	 */
	private ArrayList<HashMap<String, Object>> arrylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData only reads extras, preferences and saved state, so it can run before
		// setContentView; loadData has to come after initMapView because it uses mBaiduMap.
		initData(savedInstanceState);
		setContentView(R.layout.lookerya_activity_into);
		findViewId();
		setEvent();
		initMapView();
		// With no bean, the map keeps its default zoom and gets no overlays or info window.
		if (erYaPointBean != null) {
			loadData(erYaPointBean, showPosNum);
		}
	}

	private void initData(Bundle savedInstanceState) {
		mContext = this;
		sp = getSharedPreferences("UserNamePwd", Context.MODE_PRIVATE);
		mgProgressDialog = new MGProgressDialog(mContext);

		// Saved state wins over the intent, so a recreated activity shows the same point and
		// index.
		if (savedInstanceState != null) {
			erYaPointBean = (ErYaPointBean) savedInstanceState.getSerializable("erYaPointBean");
			showPosNum = savedInstanceState.getInt("showPosNum");
		} else {
			erYaPointBean = (ErYaPointBean) getIntent().getSerializableExtra("erYaPointBean");
			showPosNum = getIntent().getIntExtra("showPosNum", 0);
		}

	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mv_electronicfence);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// 缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
		// 添加地图点击事件
		mBaiduMap.setOnMapClickListener(this);
		// 添加覆盖物点击事件
		mBaiduMap.setOnMarkerClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void findViewId() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("查看二押点");

		mMapView = (MapView) findViewById(R.id.mv_electronicfence);

		// Inflated once and reused by each showMyLocationView call, which overwrites its texts
		// every time.
		myposView = getLayoutInflater().inflate(R.layout.eryalocation_popview, null);
		tv_pop_content = (TextView) myposView.findViewById(R.id.tv_pop_content);
		tagTv = (TextView) myposView.findViewById(R.id.mtagTv);
		addressTv = (TextView) myposView.findViewById(R.id.maddressTv);
		tagLayout = myposView.findViewById(R.id.tagLayout);
	}

	/**
	 * 设置监听
	 */
	private void setEvent() {
		iv_return.setOnClickListener(onClickListener);
	}

	/**
	 * 移动到设备位置
	 */
	private void moveToLocation(LatLng latlng) {
		// A null position is ignored, so the map stays where it is.
		if (latlng != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
			mBaiduMap.animateMapStatus(u, 500);
		}
	}

	/**
	 * Every bitmap rendered by showMarker is kept here so onDestroy can recycle it after the map
	 * is gone.
	 */
	private List<Bitmap> bdTectviewBits = new ArrayList<Bitmap>();

	/**
	 * Renders the drawable_mark_erya layout with the label text into a bitmap and adds it as a
	 * marker; index 0 gives the label "1".
	 */
	private void showMarker(LatLng latLng, String position) {
		// 数字
		View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_erya, null);
		TextView text = (TextView) drawableView.findViewById(R.id.drawble_mark);
		text.setPadding(1, 1, 1, 1);
		text.setText(position);
		Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
		bdTectviewBits.add(bdTectviewBit);
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
		// 生成marker覆盖物参数
		OverlayOptions ooA = //
		new MarkerOptions().position(latLng) // 设置经纬度
				.icon(markerIcon) // 设置图标
				.zIndex(9)// 设置z轴
				.draggable(true)// 设置拖拽
				.anchor(0.5f, 0.5f)// 设置锚点
		;
		// 图层显示maker
		mBaiduMap.addOverlay(ooA);
	}

	/**
	 * 添加线段的属性
	 */
	public OverlayOptions addLineElements(LatLng pt1, LatLng pt2) {
		// Returns null and leaves any existing line untouched when either end is null.
		OverlayOptions ooPolyline = null;
		if (pt1 == null || pt2 == null)
			return ooPolyline;
		if (mLine != null)
			mLine.remove();
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(pt1);
		points.add(pt2);
		ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
		mLine = mBaiduMap.addOverlay(ooPolyline);

		return ooPolyline;
	}

	/**
	 * Circles drawn by addCustomElementsDemo, kept so loadData can remove them before drawing
	 * again.
	 */
	private ArrayList<Circle> list = new ArrayList<Circle>();

	/**
	 * 添加元素
	 */
	public void addCustomElementsDemo(LatLng p, int howlong, String alarmtype, int position) {
		// 图标
		showMarker(p, String.valueOf(position + 1));

		// 圆形添加
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x55EC8D8E).center(p).stroke(new Stroke(1, 0x55EC8D8E))
				.radius(howlong);
		Circle circle = (Circle) (mBaiduMap.addOverlay(ooCircle));
		list.add(circle);
	}

	/**
	 * 加载监听设置
	 * 
	 * @param erYaPointBean
	 * @param postion 第几个点
	 */
	private void loadData(ErYaPointBean erYaPointBean, int postion) {
		// Clears circles from an earlier load before the point is drawn again.
		if (list != null) {
			for (int j = 0; j < list.size(); j++) {
				list.get(j).remove();
			}
			list.clear();
		}
		// The map copies the bean's fields under string keys; poitypeid is stored under three
		// keys.
		arrylist = new ArrayList<HashMap<String, Object>>();
		if (erYaPointBean != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaid", erYaPointBean.poi_id);// 围栏ID
			map.put("areaname", erYaPointBean.poiname);// 围栏名称
			map.put("alarmtype", erYaPointBean.poitypeid);// 围栏类型
			map.put("arealon", erYaPointBean.lng);// 围栏中心点经度
			map.put("arealat", erYaPointBean.lat);// 围栏中心点纬度
			map.put("address", erYaPointBean.address);// 地址
			map.put("radius", erYaPointBean.radius);// 监听范围半径
			map.put("PolygonType", erYaPointBean.poitypeid);
			map.put("alarmtypeid", erYaPointBean.poitypeid);
			map.put("isUpdate", "0");
			map.put("remark", erYaPointBean.remark);// 备注
			arrylist.add(map);
			try {
				Double lon = erYaPointBean.lng;
				Double lat = erYaPointBean.lat;
				// LatLng takes latitude first, so lat and lng are passed in that order.
				LatLng p = new LatLng(lat, lon);
				addCustomElementsDemo(p, erYaPointBean.radius, erYaPointBean.poitypeid, postion);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The centre is rebuilt from the stored lat/lon via their string form. If LatlngFactory
		// gives null, there is no panning and no info window.
		if (arrylist.size() > 0) {
			LatLng pt1 = LatlngFactory.CreatefromString(arrylist.get(0).get("arealat").toString(),
					arrylist.get(0).get("arealon").toString());
			if (pt1 != null) {
				moveToLocation(pt1);
				// moveTo animates to the same point again and then opens the info window.
				moveTo(erYaPointBean);
			}
		}

	}

	/**
	 * 将点移到屏幕中心
	 */
	public void moveTo(ErYaPointBean erYaPointBean) {
		LatLng pt1 = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
		if (pt1 != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pt1);
			mBaiduMap.animateMapStatus(u);
			showMyLocationView(erYaPointBean);
		}
	}

	/**
	 * 弹窗
	 */
	public void showMyLocationView(ErYaPointBean erYaPointBean) {
		LatLng mMylocLatLng = LatlngFactory.CreatefromDouble(erYaPointBean.lat, erYaPointBean.lng);
		if (myposView != null && mMylocLatLng != null) {
			// 显示中心点位置的信息窗口
			myposView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// An InfoWindow y offset of -20 moves the window up from the point, so it does not
			// cover the marker.
			myLoactionInfoWindow = new InfoWindow(myposView, mMylocLatLng, -20);
			// The remark row is hidden when the remark is empty; tagTv still gets the text.
			if (StringUtils.isEmpty(erYaPointBean.remark)) {
				tagLayout.setVisibility(View.GONE);
			} else {
				tagLayout.setVisibility(View.VISIBLE);
			}
			tv_pop_content.setText(erYaPointBean.poiname);
			tagTv.setText(erYaPointBean.remark);
			addressTv.setText(erYaPointBean.address);
			mBaiduMap.showInfoWindow(myLoactionInfoWindow);
		}
	}

	/**
	 * Keeps a list of overlay options for OverlayManager. Its click callbacks return false, so
	 * they do not consume marker or polyline clicks.
	 */
	public class LiOverlayManager extends OverlayManager {
		private List<OverlayOptions> optionsList;

		public LiOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
			optionsList = new ArrayList<OverlayOptions>();
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		@Override
		public boolean onMarkerClick(Marker arg0) {
			return false;
		}

		/**
		 * Replaces the list reference, so later addData and clear calls act on the caller's list.
		 */
		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}

		public void addData(OverlayOptions overlay) {
			this.optionsList.add(overlay);
		}

		public void clear() {
			optionsList.clear();
		}

		@Override
		public boolean onPolylineClick(Polyline arg0) {
			return false;
		}

	}

	@Override
	protected void onPause() {
		// MapView needs the activity lifecycle forwarded to pause its rendering.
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
		// Recycles each marker bitmap before the MapView is destroyed.
		if (bdTectviewBits != null && bdTectviewBits.size() > 0) {
			for (Bitmap bitmap : bdTectviewBits) {
				bitmap.recycle();
			}
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored by initData when the activity is recreated.
		outState.putSerializable("erYaPointBean", erYaPointBean);
		outState.putInt("showPosNum", showPosNum);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Any marker tap reopens the window for the one shown point. Returning false leaves the
		// event unconsumed.
		ErYaPointBean bean = erYaPointBean;
		if (bean != null) {
			showMyLocationView(bean);
		}
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// POI taps are not handled.
		return false;
	}
}
