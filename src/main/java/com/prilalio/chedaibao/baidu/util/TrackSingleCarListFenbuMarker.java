/*
 * Places the vehicle's marker on a Baidu map, fills the host activity's info panel from an
 * ObjectData, and shows that panel as an info window at the vehicle's position. The views, the map
 * and the current marker all belong to the activity, which the constructor requires to be a
 * LocationServiceSingleFromListActivity; this class only writes into them. showInfo sets the
 * texts, colours and icons, then starts a background reverse-geocode whose result goes into the
 * location text and re-shows the window. The coordinates of the last lookup and the address it
 * returned are static, so every instance shares one address cache. dismiss hides the window and
 * cancelGetLocation stops a pending lookup.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleFromListActivity;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TrackSingleCarListFenbuMarker {
    int count = 0;
    /**
     * Last coordinates parsed from car_info in showInfo; if parsing fails they keep their previous
     * values.
     */
    public double rLat;
    public double rLon;
    /**
     * Coordinates of the most recent address lookup. They are static, so all instances share them
     * and a new instance can reuse the cached address.
     */
    public static double mLat;
    public static double mLon;

    Bitmap defaultMarker;
    /**
     * Last address returned by the background lookup. It is written on the worker thread and read
     * on the UI thread, and showInfo treats an empty value as no cached address.
     */
    public static String newPos = "";

    /**
     * True while this object's info window should be on screen. infoWindowRefresh sets it, dismiss
     * clears it, and the lookup task checks it before re-showing the window.
     */
    private boolean isShow = false;
    String pos = "";
    /* 车辆详情 */
    private String[] car_info;
    /**
     * Read once from the activity's mObjectMain at construction. infoWindowRefresh and the lookup
     * task use this reference, not the ObjectData passed to showInfo, so a later reassignment of
     * mObjectMain is not seen here.
     */
    ObjectData mObjectData;

    private LocationServiceSingleFromListActivity mContext;
    public AsyncGetLocationDesc asyncGetLocationDesc;

    /**
     * The context must be the single-vehicle activity, otherwise the cast throws
     * ClassCastException. car_infoin must hold the longitude at index 5 and the latitude at index
     * 6 for showInfo.
     */
    public TrackSingleCarListFenbuMarker(Bitmap marker, Context context, String[] car_infoin, MapView mapView) {
        mContext = (LocationServiceSingleFromListActivity) context;
        car_info = car_infoin;
        mObjectData = mContext.mObjectMain;
        defaultMarker = marker;
    }

    /**
     * Replaces the activity's current car marker, removing the old one before the new one is added
     * and stored back in mCarMarker, so repeated calls leave a single marker. If the coordinate
     * strings yield no LatLng, nothing changes and the old marker stays. The icon is centred on
     * the point.
     */
    public void showMark(Bitmap marker, ObjectData objectData) {
        LatLng loc = LatlngFactory.CreatefromString(objectData.mLat, objectData.mLon);
        if (null != loc) {
            if (mContext.mCarMarker != null) {
                mContext.mCarMarker.remove();
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(marker);
            OverlayOptions option = new MarkerOptions().position(loc).icon(bitmap).anchor(0.5f, 0.5f).zIndex(7)
                    .draggable(true);
            mContext.mCarMarker = (Marker) mContext.mBaiduMap.addOverlay(option);
        }

    }

    /* 设置车辆状态的颜色 */
    private void setColorForState(ObjectData objectData) {
        // A null objectData leaves every view untouched.
        if (objectData != null) {
            try {
                String str = objectData.carstate;
                if (!StringUtils.isEmpty(str)) {
                    // Only these four exact state strings (offline, alarm, moving, stationary)
                    // recolour the two texts; any other value keeps the current colours.
                    if (str.equals("离线")) {
                        mContext.tvCarStateTv.setTextColor(Color.rgb(123, 123, 123));
                        mContext.tv_car_statusDes.setTextColor(Color.rgb(123, 123, 123));
                    } else if (str.equals("报警")) {
                        mContext.tvCarStateTv.setTextColor(Color.rgb(255, 0, 0));
                        mContext.tv_car_statusDes.setTextColor(Color.rgb(255, 0, 0));
                    } else if (str.equals("运动")) {
                        mContext.tvCarStateTv.setTextColor(Color.rgb(49, 169, 17));
                        mContext.tv_car_statusDes.setTextColor(Color.rgb(49, 169, 17));
                    } else if (str.equals("静止")) {
                        mContext.tvCarStateTv.setTextColor(Color.rgb(25, 69, 235));
                        mContext.tv_car_statusDes.setTextColor(Color.rgb(25, 69, 235));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            /* gps信号格数 */
            mContext.gpsNumTv.setText(objectData.GPSSignal);
            // The satellite count is visible only when the GPS flag starts with "30", but its text
            // is set either way.
            if (objectData.mGPSFlag.startsWith("30")) {
                mContext.gpsNumTv.setVisibility(View.VISIBLE);
            } else {
                mContext.gpsNumTv.setVisibility(View.GONE);
            }

            /* 设置gsm信号强度显示规则 */
            int gsmSignole = 0;
            // An unparsable GSM value falls back to 0, which gives the weakest icon.
            try {
                gsmSignole = Integer.parseInt(objectData.GSMSignal);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            // 0 and 1 share the first icon and 2 to 4 get their own. Anything else, including
            // negatives or 5 and above, gets the fifth icon.
            if (gsmSignole == 0 || gsmSignole == 1) {
                mContext.iv_gsm.setImageResource(R.drawable.icon_gsm1);
            } else if (gsmSignole == 2) {
                mContext.iv_gsm.setImageResource(R.drawable.icon_gsm2);
            } else if (gsmSignole == 3) {
                mContext.iv_gsm.setImageResource(R.drawable.icon_gsm3);
            } else if (gsmSignole == 4) {
                mContext.iv_gsm.setImageResource(R.drawable.icon_gsm4);
            } else {
                mContext.iv_gsm.setImageResource(R.drawable.icon_gsm5);
            }

            /* 显示设置电量大小 */
            int power = 0;
            // An unparsable voltage stays 0 and shows the lowest icon.
            try {
                power = Integer.parseInt(objectData.Voltage);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mContext.iv_power.setVisibility(View.VISIBLE);
            // The icons step in bands of 20. For example "55" falls in 41 to 60 and shows
            // icon_power3; 20 or below, negatives included, shows icon_power1, and above 80 shows
            // icon_power5.
            if (power <= 20) {
                mContext.iv_power.setImageResource(R.drawable.icon_power1);
            } else if (power > 20 && power <= 40) {
                mContext.iv_power.setImageResource(R.drawable.icon_power2);
            } else if (power > 40 && power <= 60) {
                mContext.iv_power.setImageResource(R.drawable.icon_power3);
            } else if (power > 60 && power <= 80) {
                mContext.iv_power.setImageResource(R.drawable.icon_power4);
            } else {
                mContext.iv_power.setImageResource(R.drawable.icon_power5);
            }
        }

    }

    /* 给车辆状态设置颜色 */
    private void setColor(ObjectData objectData) {
        // Derives the state label in priority order: transport type 0 means offline whatever the
        // alarm or speed, then a positive alarm count, then a positive speed for moving, else
        // stationary. For example mTransType "1", misAlarm "0" and mSpeed "12.5" give the green
        // moving label.
        try {
            if (objectData != null) {
                int alarm = 0;
                int type = 0;
                float speed = 0.0f;
                try {
                    alarm = Integer.parseInt(objectData.misAlarm);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Type and speed share one try block. If the type fails to parse, the speed is
                // never read and stays 0; a valid type with a bad speed still keeps the type.
                try {
                    type = Integer.parseInt(objectData.mTransType);
                    speed = Float.parseFloat(objectData.mSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (type == 0) {
                    mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "离线"));
                    mContext.tv_car_state.setTextColor(Color.rgb(123, 123, 123));
                } else {
                    if (alarm > 0) {
                        mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "报警"));
                        mContext.tv_car_state.setTextColor(Color.rgb(255, 0, 0));
                    } else {
                        if (speed > 0) {
                            mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "运动"));
                            mContext.tv_car_state.setTextColor(Color.rgb(49, 169, 17));
                        } else {
                            mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "静止"));
                            mContext.tv_car_state.setTextColor(Color.rgb(25, 69, 235));
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reports the tap as handled.
     */
    protected boolean onTap(int index) {
        return true;
    }

    /**
     * Fills the panel views from objectData, then resolves the address and shows the window. Most
     * fields have their own emptiness check, so a missing value hides or skips its view instead of
     * showing a blank.
     */
    public void showInfo(ObjectData objectData) {
        mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), objectData.isstopState));
        mContext.tvCarStateTv.setText(objectData.carstate);
        setColorForState(objectData);

        try {
            // This placeholder stays until the cached address or the lookup task replaces it.
            mContext.tv_car_location.setText("正在解析地址...");
            mContext.tv_car_name.setText(objectData.mObjectName);
            mContext.tv_car_speed.setText(String.format(mContext.getString(R.string.pop_speed), objectData.mSpeed));
            String gpsStyle = String.format("%s%s%s", mContext.getString(R.string.dw), ":", objectData.getGPSFlag());
            mContext.tv_car_location_stytle.setText(gpsStyle);

            // An unparsable mileage skips only its own text; the later fields are still set.
            if (!"".equals(objectData.mMileage)) {
                try {
                    String strtem = MapUtils.roundResultForOne(Double.parseDouble(objectData.mMileage));
                    mContext.tv_car_phone.setText(String.format(mContext.getString(R.string.pop_phone), strtem + "Km"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils.isEmpty(objectData.mDayMileage)) {
                try {
                    String strtem = MapUtils.roundResultForOne(Double.parseDouble(objectData.mDayMileage));
                    mContext.tv_car_today.setText(String.format(mContext.getString(R.string.pop_today), strtem + "Km"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // A status of 1 hides the stay-duration text; any other value shows the run or stop
            // duration.
            if (objectData.MDTTypeStatus == 1) {
                mContext.tv_car_stay_time.setVisibility(View.GONE);
            } else {
                mContext.tv_car_stay_time.setVisibility(View.VISIBLE);
                mContext.tv_car_stay_time.setText(String.format(mContext.getString(R.string.pop_time),
                        objectData.runOrStopDeffTime));
            }
            if (StringUtils.isEmpty(objectData.brand_logo)) {
                mContext.circleImageViewInco.setVisibility(View.GONE);
            } else {
                // A non-empty logo URL is loaded asynchronously by ImageLoader with the activity's
                // display options.
                ImageLoader.getInstance().displayImage(objectData.brand_logo, mContext.circleImageViewInco, mContext.options);
            }
            Log.v("", "品牌Logo ## TrackSingle   " + objectData.brand_logo);

            if (TextUtils.isEmpty(objectData.mGPSTime)) {
                mContext.tv_car_gpstime.setVisibility(View.GONE);
            } else {
                // Both timestamps go through the same formatter in mode 1 and get a bracketed
                // label. The GPS time also ends with a comma.
                String tem = StringUtils.getFormateDateToSepeDate(objectData.mGPSTime, 1);
                String str = String.format("%s%s%s%s", tem, " [", mContext.getString(R.string.dw), "],");
                mContext.tv_car_gpstime.setVisibility(View.VISIBLE);
                mContext.tv_car_gpstime.setText(str);
                mContext.tv_car_gpstime.setTextColor(Color.rgb(1, 121, 200));
            }


            if (TextUtils.isEmpty(objectData.mRcvTime)) {
                mContext.tv_car_recetime.setVisibility(View.GONE);
            } else {
                String tem = StringUtils.getFormateDateToSepeDate(objectData.mRcvTime, 1);
                String str = String.format("%s%s%s%s", tem, " [", mContext.getString(R.string.receive_time), "]");
                mContext.tv_car_recetime.setVisibility(View.VISIBLE);
                mContext.tv_car_recetime.setText(str);
                mContext.tv_car_recetime.setTextColor(Color.rgb(1, 121, 200));
            }
            //显示设备报警信息提示

            if (TextUtils.isEmpty(objectData.mStatusDes)) {
                mContext.tv_car_statusDes.setVisibility(View.GONE);
            } else {
                mContext.tv_car_statusDes.setVisibility(View.VISIBLE);
                mContext.tv_car_statusDes.setText(objectData.mStatusDes);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            // A parse failure here leaves the previous rLon and rLat in place for the comparison
            // below.
            rLon = Double.parseDouble(car_info[5]);
            rLat = Double.parseDouble(car_info[6]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 刷新窗口时，如果经纬度与上次相同且已有地址，就不再重新查询地址
        if (rLon != 0 || rLat != 0) {
            if (rLon != mLon || rLat != mLat) {
                mLon = rLon;
                mLat = rLat;
                // The task resolves the address from mObjectData.yLon and yLat; the car_info
                // coordinates only decide whether a lookup is needed. Each start replaces the
                // field, so only the latest task is held for cancellation.
                asyncGetLocationDesc = new AsyncGetLocationDesc();
                asyncGetLocationDesc.execute((Void) null);

            } else {
                if ("".equals(newPos) || newPos == null) {
                    mLon = rLon;
                    mLat = rLat;
                    asyncGetLocationDesc = new AsyncGetLocationDesc();
                    asyncGetLocationDesc.execute((Void) null);
                } else {
                    // 此时经纬度不变的情况下 使用存好的地址
                    mContext.tv_car_location.setText(newPos);
                }
            }

        }
        // The window is shown here only while the activity's isMyLocationShow flag is false;
        // otherwise the panel is filled but not shown.
        if (!mContext.isMyLocationShow) {
            infoWindowRefresh();
        }

    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Wraps popView in a new InfoWindow at mObjectData's position with a y offset of -27 and
     * stores it in mCarInfoview, so the lookup task can re-show the same window. It also clears
     * isMyLocationShow and sets isShow. An unparsable position does nothing.
     */
    public void infoWindowRefresh() {
        LatLng loc = LatlngFactory.CreatefromString(mObjectData.mLat, mObjectData.mLon);
        if (null != loc) {
            // Resetting to wrap-content lets the view size itself to its current text before it
            // goes into the window.
            mContext.popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mContext.mCarInfoview = new InfoWindow(mContext.popView, loc, -27);
            mContext.mBaiduMap.showInfoWindow(mContext.mCarInfoview);
            mContext.isMyLocationShow = false;
            isShow = true;
        }
    }

    /**
     * Hide the info window
     */
    public void dismiss() {
        // The flag is cleared first so a lookup that finishes later updates the text but does not
        // bring the window back.
        isShow = false;
        mContext.mBaiduMap.hideInfoWindow();
    }

    /**
     * Captures the whole window through the decor view's drawing cache and crops away the status
     * bar. For example, a 1080×1920 display with a 72-pixel status bar gives a 1080×1848 bitmap
     * taken from row 72 down.
     */
    private Bitmap jieQuImage() {
        //截取整个屏幕
        View v = mContext.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int height = mContext.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height);
        // The crop is taken before the cache is destroyed because it reads pixels from the cached
        // bitmap.
        v.destroyDrawingCache();
        return b;
    }

    /**
     * Writes b as PNG to the given path; PNG is lossless, so the quality argument has no effect.
     * Failures are only printed, so the caller cannot tell whether the file was written.
     */
    public void savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // On success the stream is already closed, and closing it again is harmless;
                    // this close covers the exception paths.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cancel(true) may interrupt a running lookup. A cancelled AsyncTask skips onPostExecute, so
     * the location text stays as it was and the field keeps the cancelled task.
     */
    public void cancelGetLocation() {
        if (asyncGetLocationDesc != null) {
            asyncGetLocationDesc.cancel(true);
        }
    }

    /**
     * Reverse-geocodes the vehicle's position off the UI thread and publishes the result through
     * the static newPos, so showInfo can reuse it later without another query.
     */
    public class AsyncGetLocationDesc extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and writes the shared cache directly instead of returning a
            // result.
            newPos = GetAdressFromLatLon.getAdressFromLonLat(mObjectData.yLon, mObjectData.yLat);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null or empty result puts back the placeholder rather than blanking the text.
            if (newPos != null && !"".equals(newPos)) {
                mContext.tv_car_location.setText(newPos);
            } else {
                try {
                    mContext.tv_car_location.setText("正在解析地址...");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Re-showing the stored window after the text changes refreshes what the map displays.
            // This is skipped once dismiss has cleared isShow.
            if (isShow && mContext.mMapView != null) {
                mContext.mBaiduMap.showInfoWindow(mContext.mCarInfoview);
            }
            // Only the task that is still current clears the field, so an older task finishing
            // late cannot drop the reference to a newer one.
            if (asyncGetLocationDesc == this) {
                asyncGetLocationDesc = null;
            }
        }

    }
}
