/*
 * Lets the user draw a circular electronic fence on a Baidu map around the current map center and
 * submit it for the object passed in as "mObjectMain". That object comes from saved state or the
 * launching intent, and its coordinates center the map on start. Tapping the pin opens a popup
 * where the name, the radius (seek bar, 50 per step) and the alarm type are chosen, while a single
 * circle overlay follows the radius at the map center. Confirming starts an AddFence thread that
 * first creates the fence and then binds it to the object. The thread posts progress and the
 * result to a main-thread Handler, which closes the screen with RESULT_OK on success.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The popup controls set radius and the alarm type, and addCustomElementsDemo sets cLatLng. All
 * three are read when AddFence submits the fence.
 */
public class AddElectronicFenceActivity extends MGBaseActivity {
    private static final String Tag = "Draft";
    /**
     * 设置电子围栏类型
     */
    private int type = 1;
    private double lon;
    private double lat;
    private ImageView iv_return;
    private ImageView iv_tuding;
    /**
     * 搜索信息
     */
    private TextView tv_guangjianzi;
    private TextView tv_title;
    public MapView mMapView;
    private MGProgressDialog mgProgressDialog;
    private Context mContext;
    private PosOnlineApp app;
    /**
     * 围栏名称输入框
     */
    private EditText et_wlname;
    /**
     * 围栏半径
     */
    private TextView tv_banjing;
    private SeekBar sb_radius;
    /**
     * 进入围栏报警、出围栏报警、进出围栏报警
     */
    private Button btn_jwlbj, btn_cwlbj, btn_jcwlbj;
    /**
     * 进入围栏报警、出围栏报警、进出围栏报警
     */
    private LinearLayout ll_jwlbj, ll_cwlbj, ll_jcwlbj;
    /**
     * 确定、取消
     */
    private Button btn_ok, btn_cancel;
    private int screenWidth;
    private int screenHeight;
    private float lastX;
    private float lastY;
    private LinearLayout ll_popview;


    /**
     * 更多功能
     */
    private View view;
    /**
     * 放大
     */
    private Button btn_fangda;
    private PopupWindow popupWindow;
    /**
     * 缩小
     */
    private Button btn_suoxiao;
    public BaiduMap mBaiduMap;
    /**
     * 获取UiSettings对象
     */
    public UiSettings mUiSettings;
    /**
     * 圆心
     */
    LatLng cLatLng;
    private SimpleDateFormat sdf;
    Circle mCircle;
    CircleOptions ooCircle;
    /**
     * Radius moves in steps of 50 and never drops below 50; the default 200 matches seek bar
     * progress 4.
     */
    private int radius = 200;
    /**
     * Bounds compared in refreshZoomButtonStatus to decide which zoom button is enabled.
     */
    private int minZoomLevel;
    private int maxZoomLevel;
    private ObjectData efenceObjectDate;
    /**
     * Request code for the address search screen; onActivityResult also requires it as the result
     * code.
     */
    private static final int AdressSearch = 4;
    private String userType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PosOnlineApp) getApplication();
        mContext = this;
        // Saved state is checked first so a recreated activity keeps the same object;
        // onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            efenceObjectDate = (ObjectData) savedInstanceState.getSerializable("mObjectMain");
        } else {
            efenceObjectDate = (ObjectData) this.getIntent().getSerializableExtra("mObjectMain");
        }
        PreferenceUtil.init(mContext);
        mgProgressDialog = new MGProgressDialog(mContext);
        sdf = new SimpleDateFormat("yyMMddHHmmss");
        // The layout must be set before any view lookup, initMapView must come before
        // showCarCenter (which uses mBaiduMap), and findViewId must come before setEvents (which
        // attaches listeners to those views).
        setContentView(R.layout.electronicfence_activity);
        initMapView();
        findViewId();
        setEvents();
        init();
        showCarCenter();
        // Read from the intent extras on every creation, restored or not, and passed to AddFence
        // as the login type of both requests.
        this.userType = this.getIntent().getExtras().getString("userType");
    }

    private void initMapView() {
        // 初始化地图
        mMapView = (MapView) findViewById(R.id.mv_electronicfence);
        // mBaiduMap is used by zooming, centering and circle drawing, so it has to be set before
        // any of them run.
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // 设置地图放大
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
    }

    /**
     * 移动到制定位置
     *
     * @param location
     */
    private void moveToLocation(LatLng location) {
        // A null point is ignored, so the map stays where it is.
        if (location != null) {
            // Only the center is animated; the zoom level is left unchanged.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(location);
            mBaiduMap.animateMapStatus(u);
        }
    }


    private void showCarCenter() {
        if (efenceObjectDate != null) {
            // Builds the point from the object's latitude and longitude. With no object or no
            // point, the map keeps its initial position.
            LatLng pt2 = LatlngFactory.CreatefromString(efenceObjectDate.mLat, efenceObjectDate.mLon);
            if (pt2 != null) {
                moveToLocation(pt2);
            }
        }
    }

    /**
     * 实例化控件资源
     */
    private void findViewId() {
        // Same view as in initMapView, looked up again.
        mMapView = (MapView) findViewById(R.id.mv_electronicfence);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_tuding = (ImageView) findViewById(R.id.iv_tuding);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_suoxiao = (Button) findViewById(R.id.btn_suoxiao);
        btn_fangda = (Button) findViewById(R.id.btn_fangda);
        tv_title.setText(getString(R.string.dzwl));
        // 地址搜索
        tv_guangjianzi = (TextView) findViewById(R.id.tv_guangjianzi);
        // The popup content is inflated without a parent, so every popup control is found on this
        // view and not on the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.fence_popview, null);
        et_wlname = (EditText) view.findViewById(R.id.et_wlname);
        tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
        sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
        // 200 / 50 gives progress 4.
        sb_radius.setProgress(radius / 50);
        // The listener is not attached yet, so the text btn_ok sends is set here to match.
        tv_banjing.setText(radius + "");
        btn_jwlbj = (Button) view.findViewById(R.id.btn_jwlbj);
        btn_cwlbj = (Button) view.findViewById(R.id.btn_cwlbj);
        btn_jcwlbj = (Button) view.findViewById(R.id.btn_jcwlbj);
        ll_jwlbj = (LinearLayout) view.findViewById(R.id.ll_jwlbj);
        ll_cwlbj = (LinearLayout) view.findViewById(R.id.ll_cwlbj);
        ll_jcwlbj = (LinearLayout) view.findViewById(R.id.ll_jcwlbj);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ll_popview = (LinearLayout) view.findViewById(R.id.ll_popview);
        // 创建更多功能窗口
        popupWindow = new PopupWindow(view, getWindowManager().getDefaultDisplay().getWidth() - 40, LayoutParams.WRAP_CONTENT);
        // A focusable popup lets the name EditText inside it take keyboard input.
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 设置事件
     */
    private void setEvents() {
        // One shared click listener handles every button and dispatches on the view id.
        iv_return.setOnClickListener(onClickListener);
        tv_guangjianzi.setOnClickListener(onClickListener);
        iv_tuding.setOnClickListener(onClickListener);
        // This listener returns false, so the map still handles its own pan and zoom gestures.
        mMapView.setOnTouchListener(onTouchListener);
        ll_popview.setOnClickListener(onClickListener);
        ll_jwlbj.setOnClickListener(onClickListener);
        ll_cwlbj.setOnClickListener(onClickListener);
        ll_jcwlbj.setOnClickListener(onClickListener);
        btn_ok.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
        btn_fangda.setOnClickListener(onClickListener);
        btn_suoxiao.setOnClickListener(onClickListener);
        sb_radius.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Only touches not taken by a child of the popup content reach this listener, which then
        // dismisses the popup.
        popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();// 这里写明模拟menu的PopupWindow退出就行
                }
                return true;// 这里如果返回true的话，touch事件将被拦截
            }
        });
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 and 1 both map to 50, so the radius is never 0. Any other value is
            // multiplied by 50, e.g. progress 7 gives 350.
            if (progress == 0 || progress == 1)
                radius = 50;
            else
                radius = progress * 50;
            // btn_ok parses the radius from this label and not from the field, so the label has to
            // stay in step.
            tv_banjing.setText(radius + "");
            // Redraws the circle at the current map center on every change of the bar.
            addCustomElementsDemo(null, radius);
        }
    };

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case is keyed by the id of the tapped view.
            switch (v.getId()) {
                // btn_fangda calls zoomOut, which raises the level by one; btn_suoxiao calls
                // zoomIn, which lowers it.
                case R.id.btn_fangda:
                    zoomOut();
                    break;
                case R.id.btn_suoxiao:
                    zoomIn();
                    break;
                case R.id.iv_tuding:
                    // Shows the popup centered and defaults the name to "围栏-" followed by a
                    // twelve-digit yyMMddHHmmss timestamp.
                    popupWindow.showAtLocation(iv_tuding, Gravity.CENTER, 0, 0);
                    et_wlname.setText("围栏-" + sdf.format(new Date()));
                    // Drawing the circle here also sets cLatLng, which AddFence reads as the fence
                    // center. btn_ok lives in this popup, so this tap always happens before a
                    // submit.
                    addCustomElementsDemo(null, radius);
                    break;
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();// 这里写明模拟menu的PopupWindow退出就行
                    break;
                case R.id.ll_jwlbj:
                    // Each of the three rows sets its alarm type (0, 1 or 2), colours its own
                    // button blue and resets the other two to white.
                    type = 0;
                    btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
                case R.id.ll_cwlbj:
                    type = 1;
                    btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
                case R.id.ll_jcwlbj:
                    type = 2;
                    btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    break;
                case R.id.btn_ok: {
                    // When the stored "login_trigger" flag is true, a toast is shown and no
                    // request is sent.
                    boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
                    if (login_trigger) {
                        Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (efenceObjectDate != null) {
                        // The radius comes from the label text; a name left empty is still sent.
                        AddFence addFence = new AddFence(userType, efenceObjectDate.mObjectID, et_wlname.getText().toString(), lon, lat, Integer.parseInt(tv_banjing.getText().toString()));
                        // The network calls run on their own thread; the outcome returns through
                        // handler.
                        addFence.start();
                    } else {
                        Toast.makeText(AddElectronicFenceActivity.this, "添加电子围栏失败！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case R.id.btn_submit: {
                    // Redraws the circle at the current center without submitting anything.
                    addCustomElementsDemo(null, radius);
                }
                break;
            }
        }
    };

    /**
     * 缩小地图
     */
    private void zoomIn() {
        // Lowers the current level by one, e.g. 15 becomes 14.
        float zoom = mBaiduMap.getMapStatus().zoom;
        perfomZoom(zoom - 1.0f);
    }

    /**
     * 放大地图
     */
    private void zoomOut() {
        // Raises the current level by one, e.g. 15 becomes 16. perfomZoom rejects the new level if
        // it is above the map maximum.
        float zoom = mBaiduMap.getMapStatus().zoom;
        perfomZoom(zoom + 1.0f);
    }

    private void perfomZoom(float level) {
        // Only the upper bound is checked here. A level above the map's maximum shows a toast
        // instead of zooming.
        if (level <= mBaiduMap.getMaxZoomLevel()) {
            float zoomLevel;
            try {
                zoomLevel = level;
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
                mBaiduMap.animateMapStatus(u);
            } catch (NumberFormatException nfe) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
    }

    private void init() {
        // These bounds limit where ImgBtnOnTouchListener may drag a view. The height leaves 70
        // pixels off the bottom.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 70;
    }

    /**
     * Drags the touched view with the finger and keeps it inside the stored screen bounds.
     */
    class ImgBtnOnTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.v(Tag, "onTouch" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the deltas stay correct while the view
                    // moves under the finger.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    // All four edges shift by the same delta, which keeps the view's size.
                    float l = v.getLeft() + dx;
                    float b = v.getBottom() + dy;
                    float r = v.getRight() + dx;
                    float t = v.getTop() + dy;
                    // 下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    v.layout((int) l, (int) t, (int) r, (int) b);
                    // Storing the latest position makes each move relative to the previous event,
                    // not to the first press.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning false lets the view go on with its own touch handling, such as clicks.
            return false;
        }
    }

    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Masking removes the pointer-index bits, so multi-touch actions match their plain
            // constants.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_3_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    break;
            }
            // False leaves every gesture to the map, since no case here acts on the event.
            return false;
        }
    };


    /**
     * Created on the main thread during construction, so its messages run on the UI thread. That
     * lets AddFence touch the dialog and views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 arrives when AddFence starts; it shows the progress dialog only if it
                // is not already showing.
                case 0:
                    mgProgressDialog.setMessage(getString(R.string.creating));
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                // Message 1 carries the final result bundle.
                case 1:
                    if (mgProgressDialog != null) {
                        if (mgProgressDialog.isShowing()) {
                            mgProgressDialog.dismiss();
                        }
                    }
                    Bundle bundle = msg.getData();
                    // "1" means success: the reason is shown, the launching intent is returned
                    // with RESULT_OK, and the screen closes. Any other value shows the reason and
                    // keeps the popup data, so the user can retry.
                    if (bundle.getString("Result").equals("1")) {
                        Toast.makeText(AddElectronicFenceActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else
                        Toast.makeText(AddElectronicFenceActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 以地图中心为圆心绘制或更新围栏圆形
     *
     * @param howlong 半径
     */
    public void addCustomElementsDemo(LatLng p, int howlong) {
        // The center always comes from the map status target, the point at the middle of the map
        // view. The p argument is not read.
        final MapStatus mapStatus = mBaiduMap.getMapStatus();
        cLatLng = mapStatus.target;
        // The overlay is created only on the first call. Later calls move and resize that same
        // circle, so the map never shows more than one fence circle.
        if (ooCircle == null) {
            ooCircle = new CircleOptions().fillColor(0x5511BB11).center(cLatLng).stroke(new Stroke(1, 0x5511BB11)).radius(howlong);
            mCircle = (Circle) mBaiduMap.addOverlay(ooCircle);
        }
        mCircle.setCenter(cLatLng);
        mCircle.setRadius(howlong);
    }

    /**
     * 获取屏幕中心点坐标
     *
     * @return
     */
    private int[] getLocatinXY() {
        // Returns half the default display width and height, e.g. 1080 x 1920 gives {540, 960}.
        int[] wg = new int[2];
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        // 获取手机的最中心的坐标
        wg[0] = width / 2;
        wg[1] = height / 2;
        return wg;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context) {
        // Reads the internal status_bar_height resource id through reflection and converts it to
        // pixels. Any failure is printed and 0 is returned.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 增加电子围栏
     */
    private class AddFence extends Thread {
        /**
         * Snapshot of the values at the moment btn_ok was tapped.
         */
        double lon;
        double lat;
        String objectid;
        int radius;
        String name;
        String logintype;

        public AddFence(String logintype, String objectid, String name, double lon, double lat, int radius) {
            this.logintype = logintype;
            this.objectid = objectid;
            this.name = name;
            this.lon = lon;
            this.lat = lat;
            this.radius = radius;
        }

        @Override
        public void run() {
            // Sent first so the dialog appears before the blocking calls begin.
            handler.sendEmptyMessage(0);
            // The center is taken from cLatLng at run time and not from the lon and lat fields;
            // name, radius and login type come from the constructor.
            Bundle bundle = ObjectList.createFenceV4(logintype, name, cLatLng.longitude, cLatLng.latitude, radius);
            // Binding happens only after creation succeeds. It uses the returned "areaid" and the
            // current value of the outer type field.
            if (bundle.getString("Result").equals("1")) {
                // The object id is read from efenceObjectDate directly, not from the objectid
                // field.
                Bundle bundle1 = ObjectList.bindingV4(logintype, efenceObjectDate.mObjectID, bundle.getString("areaid"), "" + type);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle1);
                // The binding result, not the creation result, decides success on this path.
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 1;
                // When creation fails, its own bundle is reported and no binding is attempted.
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        // The MapView and the analytics agent both need to learn of pause and resume to manage
        // their own state.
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
        // Frees the map view's resources before the activity goes.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads, so a recreated screen keeps its object.
        outState.putSerializable("mObjectMain", efenceObjectDate);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 设置地图
     *
     * @param mapView
     */
    public void setMapView(MapView mapView) {
        // Replaces the map reference that refreshZoomButtonStatus checks and that the lifecycle
        // methods forward to.
        this.mMapView = mapView;
    }

    /**
     * 刷新缩放按钮状态
     *
     * @param zoomLevel 当前的地图缩放级别
     */
    public void refreshZoomButtonStatus(int zoomLevel) {
        // Throws if no map view is set, before any button is touched.
        if (mMapView == null) {
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");
        }
        // Strictly between the bounds, both buttons are enabled. At the minimum only btn_suoxiao
        // is disabled, and at the maximum only btn_fangda is. Outside the bounds nothing changes.
        // For example, with bounds 3 and 19, level 10 enables both and level 3 disables shrinking.
        if (zoomLevel > minZoomLevel && zoomLevel < maxZoomLevel) {
            if (!btn_suoxiao.isEnabled()) {
                btn_suoxiao.setEnabled(true);
                btn_suoxiao.setBackgroundResource(R.drawable.btn_map_xiao_bg);
            }
            if (!btn_fangda.isEnabled()) {
                btn_fangda.setEnabled(true);
                btn_fangda.setBackgroundResource(R.drawable.btn_map_da_bg);
            }
        } else if (zoomLevel == minZoomLevel) {
            btn_suoxiao.setEnabled(false);
            btn_suoxiao.setBackgroundResource(R.drawable.map_sxiao_disable);
        } else if (zoomLevel == maxZoomLevel) {
            btn_fangda.setEnabled(false);
            btn_fangda.setBackgroundResource(R.drawable.map_sda_disable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AdressSearch:
                // Both codes must equal 4 and data must be present; the returned "searchname" is
                // then shown in the search field.
                if (resultCode == AdressSearch && data != null) {
                    tv_guangjianzi.setText(data.getExtras().getString("searchname"));
                }
                break;
        }
    }

}
