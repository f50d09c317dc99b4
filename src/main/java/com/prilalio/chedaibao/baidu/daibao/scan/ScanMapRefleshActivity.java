/*
 * Shows one tracked object's latest position on a Baidu map, along with its status details.
 * onCreate restores the user id and object id, sets up the map and views, and then starts
 * UpdateLocationThread. That thread fetches the data off the main thread, stores it in the shared
 * objectData field and posts message 2 or 3 to mHandler. On message 2 the handler calls
 * updateUiByData, which fills the text views, redraws the car and label markers through
 * moveToCarPosition, and starts AsyncGetLocationDesc to look up a street address. A click on
 * btn_commit runs the same thread path again, with isClickByHands set so that a success toast
 * appears.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.util.LatlngFactory;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 车辆详情界面
 */
public class ScanMapRefleshActivity extends MGBaseActivity implements View.OnClickListener
{
    /**
     * Set to this activity in initData; used for toasts, string lookups and the progress dialog.
     */
    private Context mContext;

    /**
     * SharedPreferences file that initData reads "USERID" from when there is no saved state.
     */
    public static final String PREFERENCES_NAME = "user";

    private TextView rightTV;

    public MapView mMapView;

    public BaiduMap mBaiduMap;

    public UiSettings mUiSettings;

    /**
     * Id of the object whose location is fetched. It comes from the "scanObjectID" intent extra or
     * from saved state, and is handed to each UpdateLocationThread.
     */
    private String scanObjectId;
    
    private String userId;

    private TextView deviceTv;

    private TextView onofflineTv;

    private TextView locationStytleTv;

    private TextView satelliteTv;

    private TextView lacationTimeTv;

    private TextView receiveTimeTv;

    private TextView speedTv;

    private TextView directTv;

    private TextView statusTv;

    private TextView locaitonAddressTv;

    private View showInfoLayout;

    /**
     * Written by UpdateLocationThread on a background thread and read on the main thread by
     * mHandler and AsyncGetLocationDesc. A fetch that returns no bundle leaves the previous value
     * in place, so message 2 is still sent if an earlier fetch succeeded.
     */
    private ObjectData objectData = null;

    /**
     * True while the info panel is hidden; rightTV toggles it.
     */
    private boolean isShow = false;

    private MGProgressDialog mgProgressDialog;

    /**
     * True only after btn_commit starts a refresh, and it controls the success toast. onCreate and
     * onPause set it back to false, but showing the toast does not.
     */
    private boolean isClickByHands;

    /**
     * Kept so that the previous name label can be removed before a new one is added.
     */
    private Overlay obOverlayText;

    /**
     * Indexed by updateCarMarkByDirect: 0 when transType is 0, 3 when alarmed, 1 when moving and 2
     * when stopped.
     */
    public static int[] myCarIcon = {R.drawable.w_car_icon0, R.drawable.w_car_icon, R.drawable.w_car_icon2,
            R.drawable.w_car_icon3};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daibao_scan_refresh);
        // initData runs first because the progress dialog and the ids it creates are used by the
        // thread and the handler. mHandler handles its messages on the main thread, so the dialog
        // and the view updates wait until onCreate has returned and the views exist.
        initData(savedInstanceState);
        initMapView();
        initViews();
        isClickByHands = false;
        new UpdateLocationThread(scanObjectId).start();
    }

    private void initViews()
    {
        ((TextView)findViewById(R.id.ab_title)).setText(getString(R.string.location_check));
        rightTV = (TextView)findViewById(R.id.rightTV);
        rightTV.setText("隐藏");
        rightTV.setVisibility(View.VISIBLE);
        deviceTv = (TextView)findViewById(R.id.deviceTv);
        onofflineTv = (TextView)findViewById(R.id.onofflineTv);
        locationStytleTv = (TextView)findViewById(R.id.locationStytleTv);
        satelliteTv = (TextView)findViewById(R.id.satelliteTv);
        lacationTimeTv = (TextView)findViewById(R.id.lacationTimeTv);
        receiveTimeTv = (TextView)findViewById(R.id.receiveTimeTv);
        speedTv = (TextView)findViewById(R.id.speedTv);
        directTv = (TextView)findViewById(R.id.directTv);
        statusTv = (TextView)findViewById(R.id.statusTv);
        locaitonAddressTv = (TextView)findViewById(R.id.locaitonAddressTv);
        showInfoLayout = findViewById(R.id.showInfoLayout);
    }

    private void initMapView()
    {
        mMapView = (MapView)findViewById(R.id.refreshMapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // Fixed starting zoom; moveTo later recenters without changing it.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
    }

    private void initData(Bundle savedInstanceState)
    {
        SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mContext = this;
        PreferenceUtil.init(mContext);
        // After a process restart the ids come from the bundle written by onSaveInstanceState,
        // using the same keys.
        if (savedInstanceState != null)
        {
            userId = savedInstanceState.getString("userId");
            scanObjectId = savedInstanceState.getString("scanObjectID");
        }
        else
        {
            // Falls back to "" when no user id is stored.
            userId = spx.getString("USERID", "");
            scanObjectId = getIntent().getStringExtra("scanObjectID");
        }
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("userId", userId);
        outState.putString("scanObjectID", scanObjectId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 更新车的位置
     * @param objectData
     */
    @SuppressWarnings("deprecation")
    public void moveToCarPosition(ObjectData objectData)
    {
        // Rejects missing coordinates and the literal string "0" before parsing. For example, mLat
        // "0.0" passes this check because it is not equal to "0".
        if (StringUtils.isEmpty(objectData.mLat) || StringUtils.isEmpty(objectData.mLon)
                || objectData.mLat.equals("0") || objectData.mLon.equals("0"))
        {
            Toast.makeText(mContext, getString(R.string.get_info_fail), Toast.LENGTH_LONG).show();
            return;
        }
        // A null result from the factory takes the else branch and shows the same failure toast.
        LatLng latlng = LatlngFactory.CreatefromString(objectData.mLat, objectData.mLon);
        if (latlng != null)
        {
            moveTo(latlng);
            // Clears every overlay on the map, including the previous car marker, before the new
            // one is added.
            mBaiduMap.clear();
            BitmapDescriptor btimapDes = updateCarMarkByDirect(objectData.mDirect, objectData);
            // zIndex 9 keeps the car icon drawn above the name label, which uses zIndex 0.
            MarkerOptions startOo = new MarkerOptions().position(latlng).icon(btimapDes).zIndex(9).draggable(true);
            startOo.animateType(MarkerOptions.MarkerAnimateType.drop);
            mBaiduMap.addOverlay(startOo);
            // 标出文字
            View drawableView = LayoutInflater.from(this).inflate(R.layout.drawable_mark_laber, null);
            TextView text = (TextView)drawableView.findViewById(R.id.drawble_mark);
            text.setPadding(5, 2, 5, 2);
            String poiNameTemp = objectData.mObjectName;
            text.setText(poiNameTemp);
            // The inflated label layout is rendered to a bitmap because markers take bitmap icons.
            Bitmap bdTectviewBit = MapUtils.convertViewToBitmap(drawableView);
            BitmapDescriptor bdAText = BitmapDescriptorFactory.fromBitmap(bdTectviewBit);
            if (obOverlayText != null)
            {
                obOverlayText.remove();
            }
            // anchor(0, 1) pins the label's bottom-left corner to the position, so the text
            // extends up and to the right of the point.
            OverlayOptions ooAText = new MarkerOptions().position(latlng).icon(bdAText).zIndex(0).draggable(true)
                    .anchor(0f, 1f);
            obOverlayText = mBaiduMap.addOverlay(ooAText);

        }
        else
        {
            Toast.makeText(mContext, getString(R.string.get_info_fail), Toast.LENGTH_LONG).show();
        }
    }

    public void moveTo(LatLng latlng)
    {
        // Animates the map center to the point and leaves the zoom unchanged; a null point is
        // ignored.
        if (latlng != null)
        {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 更新车的头象
     * @param direct
     */
    private BitmapDescriptor updateCarMarkByDirect(String direct, ObjectData markerBean)
    {
        // Chooses the icon by state and then rotates it by the direction in degrees. For example,
        // transType "1", an empty misAlarm and mSpeed "35.5" select myCarIcon[1], and a direct of
        // "90" rotates it 90 degrees.
        Bitmap temp;
        int isAlarm = 0;
        try
        {
            // An empty alarm value stays 0; a non-numeric one is logged and also stays 0.
            if (!TextUtils.isEmpty(markerBean.misAlarm))
            {
                isAlarm = Integer.parseInt(markerBean.misAlarm);
            }
        }
        catch (NumberFormatException e2)
        {
            e2.printStackTrace();
        }
        // Fallback image; each branch of the if/else below replaces it.
        temp = BitmapFactory.decodeResource(getResources(), R.drawable.w_car_icon);
        try
        {
            int transType = 0;
            float speed = 0;
            try
            {
                if (!TextUtils.isEmpty(markerBean.mTransType))
                {
                    transType = Integer.parseInt(markerBean.mTransType);
                }
                if (!TextUtils.isEmpty(markerBean.mSpeed))
                {
                    speed = Float.parseFloat(markerBean.mSpeed);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A missing or unparsable transType also counts as 0 here, so it gets myCarIcon[0].
            if (transType == 0)
            {
                temp = BitmapFactory.decodeResource(getResources(), myCarIcon[0]);
            }
            else
            {
                if (isAlarm > 0)
                {
                    temp = BitmapFactory.decodeResource(getResources(), myCarIcon[3]);
                }
                else
                {
                    if (speed > 0)
                    {
                        temp = BitmapFactory.decodeResource(getResources(), myCarIcon[1]);
                    }
                    else
                    {
                        temp = BitmapFactory.decodeResource(getResources(), myCarIcon[2]);
                    }
                }
            }
        }
        catch (NumberFormatException e2)
        {
            temp = BitmapFactory.decodeResource(getResources(), myCarIcon[0]);
            e2.printStackTrace();
        }
        Matrix m = new Matrix();
        try
        {
            // A non-numeric direction leaves the matrix unrotated.
            m.postRotate(Float.parseFloat(direct));
        }
        catch (NumberFormatException e1)
        {
            e1.printStackTrace();
        }
        // Builds a new bitmap from the whole image with the rotation applied.
        Bitmap mCarBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, false);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(mCarBitmap);
        return bdA;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Resetting here means a success toast only follows a refresh that was started during the
        // current visible session.
        isClickByHands = false;
        // MapView needs the activity's lifecycle events passed on to it.
        mMapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // The map view is destroyed before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Message codes posted by UpdateLocationThread: 13 shows the progress dialog, 2 applies
     * fetched data, and 3 reports failure.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 13:
                    mgProgressDialog.setMessage("刷新中...");
                    // Several refreshes share one dialog, and the isShowing check avoids showing
                    // it twice.
                    if (!mgProgressDialog.isShowing())
                    {
                        mgProgressDialog.show();
                    }
                    break;
                case 2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                    {
                        mgProgressDialog.dismiss();
                    }
                    if (isClickByHands)
                    {
                        Toast.makeText(mContext, getString(R.string.refresh_succeed2), Toast.LENGTH_SHORT).show();
                    }
                    // The thread sends 2 only after it sees non-null data; the field is checked
                    // again because it is read anew here on the main thread.
                    if (objectData != null)
                    {
                        updateUiByData(objectData);
                    }
                    else
                    {
                        Toast.makeText(mContext, getString(R.string.refresh_fail2), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing())
                    {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each refresh starts a new thread, so two can run at once, and both write objectData.
     */
    private class UpdateLocationThread extends Thread
    {
        private String scanObjectId;

        public UpdateLocationThread(String scanObjectIdTemp)
        {
            scanObjectId = scanObjectIdTemp;
        }

        @Override
        public void run()
        {
            // Posted first so that the progress dialog appears before the blocking fetch.
            mHandler.sendEmptyMessage(13);
            // A stored preference flag that is passed through to the fetch.
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            Bundle bundle = ObjectList.UpdataObjectDataTrackUnknown(scanObjectId, login_trigger);
            if (bundle != null)
            {
                // The fetched data is read from the bundle under the key "obj_location".
                objectData = (ObjectData)bundle.getSerializable("obj_location");
            }
            if (objectData != null)
            {
                mHandler.sendEmptyMessage(2);
            }
            else
            {
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Empty fields fall back to defaults: a blank mSpeed shows "0 Km/h" and a blank GPSSignal
     * shows "0 个". The map is updated before the address lookup starts, and that lookup reads the
     * objectData field rather than this parameter.
     */
    private void updateUiByData(ObjectData objectData)
    {
        String deviceName = "";
        if (!StringUtils.isEmpty(objectData.mObjectName))
        {
            deviceName = objectData.mObjectName;
        }
        String mSpeedTemp = "0";
        if (!StringUtils.isEmpty(objectData.mSpeed))
        {
            mSpeedTemp = objectData.mSpeed;
        }
        String mGPSTimeTemp = "";
        if (!StringUtils.isEmpty(objectData.mGPSTime))
        {
            mGPSTimeTemp = objectData.mGPSTime;
        }
        String mRcvTimeTemp = "";
        if (!StringUtils.isEmpty(objectData.mRcvTime))
        {
            mRcvTimeTemp = objectData.mRcvTime;
        }
        String mgpsFlagTemp = "";
        if (!StringUtils.isEmpty(objectData.getGPSFlag()))
        {
            mgpsFlagTemp = objectData.getGPSFlag();
        }
        String satelliteTemp = "0";
        if (!StringUtils.isEmpty(objectData.GPSSignal))
        {
            satelliteTemp = objectData.GPSSignal;
        }
        String s = "";
        // getDirect is called twice, once for the check and once for the value.
        if (!StringUtils.isEmpty(getDirect(objectData.mDirect)))
        {
            s = getDirect(objectData.mDirect);
        }
        deviceTv.setText(deviceName);
        // Sets the online and status texts using the same priority as the icon choice.
        setColor(objectData);
        locationStytleTv.setText(mgpsFlagTemp);
        satelliteTv.setText(satelliteTemp + " " + "个");
        lacationTimeTv.setText(mGPSTimeTemp);
        receiveTimeTv.setText(mRcvTimeTemp);
        speedTv.setText(mSpeedTemp + " " + "Km/h");
        directTv.setText(s);
        moveToCarPosition(objectData);
        new AsyncGetLocationDesc().execute();
    }

    private String getDirect(String direct)
    {
        // An unparsable direction stays 0 and maps to d_zb.
        int drect = 0;
        try
        {
            drect = Integer.parseInt(direct);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        int xianxi;
        String mDirect;
        // Exactly 0 or 360 gives d_zb, and exactly 90, 180 or 270 gives a single-axis string.
        // Other values are grouped into quadrants by integer division: 45 gives 0 and d_db, 135
        // gives 1 and d_dn, and 400 gives 4 and "--". A value of -1 also gives 0, because Java
        // division truncates toward zero.
        if (!(drect == 0) && !(drect == 360))
        {
            if (drect == 90)
            {
                mDirect = mContext.getString(R.string.d_zd);
            }
            else if (drect == 180)
            {
                mDirect = mContext.getString(R.string.d_zn);
            }
            else if (drect == 270)
            {
                mDirect = mContext.getString(R.string.d_zx);
            }
            else
            {
                xianxi = drect / 90;
                switch (xianxi)
                {
                    case 0:
                        mDirect = mContext.getString(R.string.d_db);
                        break;
                    case 1:
                        mDirect = mContext.getString(R.string.d_dn);
                        break;
                    case 2:
                        mDirect = mContext.getString(R.string.d_xn);
                        break;
                    case 3:
                        mDirect = mContext.getString(R.string.d_xb);
                        break;
                    default:
                        mDirect = "--";
                        break;
                }
            }
        }
        else
        {
            mDirect = mContext.getString(R.string.d_zb);
        }
        return mDirect;
    }

    private void setColor(ObjectData mObject)
    {
        try
        {
            if (mObject != null)
            {
                int transType = 0;
                float ispeed = 0;
                int ismAlarm = 0;
                try
                {
                    // An empty or missing alarm string throws and is caught, which leaves ismAlarm
                    // at 0.
                    ismAlarm = Integer.parseInt(mObject.misAlarm);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    // Both values are parsed in one try block. If transType parses and speed
                    // fails, transType is kept and speed stays 0; if transType fails, speed stays
                    // 0.
                    transType = Integer.parseInt(mObject.mTransType);
                    ispeed = Float.parseFloat(mObject.mSpeed);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The priority matches the icon: offline first, then alarm, then moving, then
                // stopped.
                if (transType == 0)
                {
                    onofflineTv.setText("否");
                    statusTv.setText("离线");
                }
                else
                {
                    if (ismAlarm > 0)
                    {
                        onofflineTv.setText("是");
                        statusTv.setText("报警");
                    }
                    else
                    {
                        if (ispeed > 0)
                        {
                            onofflineTv.setText("是");
                            statusTv.setText("运动");
                        }
                        else
                        {
                            onofflineTv.setText("是");
                            statusTv.setText("静止");
                        }
                    }
                }
                // A non-empty isstopState overrides whatever status was chosen above.
                if (!StringUtils.isEmpty(mObject.isstopState))
                {
                    statusTv.setText(mObject.isstopState);
                }
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds the last address looked up by any instance of this activity.
     */
    public static String newPos = "";

    /**
     * Looks up an address for the object's coordinates on a background thread, passing yLon before
     * yLat, and then shows it on the main thread. It reads objectData when it runs, so a newer
     * refresh may have replaced the data by then.
     */
    public class AsyncGetLocationDesc extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            newPos = GetAdressFromLatLon.getAdressFromLonLat(objectData.yLon, objectData.yLat);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // A null or empty result shows a "resolving address" placeholder; this class does not
            // retry the lookup.
            if (newPos != null && !"".equals(newPos))
            {
                locaitonAddressTv.setText(newPos);
            }
            else
            {
                try
                {
                    locaitonAddressTv.setText("正在解析地址...");
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.rightTV:
                // isShow being true means the panel is hidden, and the button text names the next
                // action.
                isShow = !isShow;
                if (isShow)
                {
                    showInfoLayout.setVisibility(View.GONE);
                    rightTV.setText("显示");
                }
                else
                {
                    showInfoLayout.setVisibility(View.VISIBLE);
                    rightTV.setText("隐藏");
                }
                break;
            case R.id.btn_commit:
                // Marks the refresh as manual so that message 2 shows the success toast.
                isClickByHands = true;
                new UpdateLocationThread(scanObjectId).start();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Asks whether to add another device. Confirming opens ScanInputImeiForSep and closes this
     * screen; cancelling just closes it.
     */
    private void showDialog()
    {
        new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("是否继续添加设备?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent intent = new Intent(mContext, ScanInputImeiForSep.class);
                        startActivity(intent);
                        finish();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                        finish();
                    }

                }).show();

    }
}
