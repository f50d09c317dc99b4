/*
 * Draws a tracked vehicle's marker on the Baidu map owned by LocationServiceTrackActivity and
 * fills that activity's info panel with state, speed, mileage, stay time, logo, distance and
 * address. The class writes straight into the activity's public views and map fields, so it only
 * works when built with that activity as its context. The address comes from a background
 * reverse-geocoding task that stores its result in the static newPos. The static mLat/mLon keep
 * the last coordinates a lookup was started for, so a refresh at the same spot reuses the stored
 * text. showInfoTrackCarMarker updates the panel and then pins it to the map through
 * infoWindowRefresh, unless the activity is showing its own location window; dismiss hides it.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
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
import com.prilalio.chedaibao.baidu.ui.LocationServiceTrackActivity;
import com.prilalio.chedaibao.baidu.ui.SheBeiInfoMainActivity;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TrackCarMarker {

    /**
     * Cast from the constructor's context, so passing any other activity type throws
     * ClassCastException there.
     */
    private LocationServiceTrackActivity mContext;
    /**
     * Source of the yLon/yLat the background lookup reads; taken from the activity's static
     * mObjectMain at construction, so a later reassignment of that static is not seen here.
     */
    ObjectData mObjectData;
    Bitmap defaultMarker;
    /**
     * Read at index 5 as longitude and index 6 as latitude in showInfoTrackCarMarker.
     */
    private String[] car_info;
    /**
     * Static, so every instance shares it; written on the background thread in doInBackground and
     * read on the UI thread.
     */
    public static String newPos = "";
    int count = 0;
    /**
     * Static pair holding the coordinates of the last started lookup; it outlives any single
     * instance.
     */
    public static double mLat;
    public static double mLon;
    /**
     * Parsed from car_info; when parsing fails they keep their previous values.
     */
    public double rLat;
    public double rLon;
    public AsyncGetLocationDesc asyncGetLocationDesc;

    /**
     * ctx must be a LocationServiceTrackActivity.
     */
    public TrackCarMarker(Bitmap defaultMarker, Context ctx, String[] car_info, MapView mMapView) {
        this.mContext = (LocationServiceTrackActivity) ctx;
        this.car_info = car_info;
        this.mObjectData = LocationServiceTrackActivity.mObjectMain;
        this.defaultMarker = defaultMarker;
    }

    /**
     * Keeps at most one car marker on the map by removing the activity's previous one first; when
     * the coordinates do not parse (null LatLng) the old marker stays.
     */
    public void showMark(Bitmap bitmap, ObjectData object) {
        LatLng llA = LatlngFactory.CreatefromString(object.mLat, object.mLon);
        if (llA != null) {
            if (mContext.mCarMarker != null) {
                mContext.mCarMarker.remove();
            }
            BitmapDescriptor bMarker = BitmapDescriptorFactory.fromBitmap(bitmap);
            // Anchor 0.5/0.5 centres the icon on the position, and zIndex 7 sets its stacking
            // order among the map's overlays.
            OverlayOptions option = new MarkerOptions()
                    .position(llA)
                    .icon(bMarker)
                    .anchor(0.5f, 0.5f)
                    .zIndex(7)
                    .draggable(true);

            mContext.mCarMarker = (Marker) mContext.mBaiduMap.addOverlay(option);
            Log.d("showmarker", "lat=" + llA.latitude + ",lng=" + llA.longitude);

        }
    }

    /**
     * Shows the raw state string and picks a colour for four known values; any other string keeps
     * whatever colour the label had before.
     */
    private void setColorForState(ObjectData object) {
        if (object != null) {
            try {
                String state = object.carstate;

                mContext.tv_car_state.setText(state);

                if (!StringUtils.isEmpty(state)) {
                    if (state.equals("离线"))
                        mContext.tv_car_state.setTextColor(Color.rgb(123, 123, 123));
                    else if (state.equals("报警"))
                        mContext.tv_car_state.setTextColor(Color.rgb(255, 0, 0));
                    else if (state.equals("运动"))
                        mContext.tv_car_state.setTextColor(Color.rgb(49, 169, 17));
                    else if (state.equals("静止"))
                        mContext.tv_car_state.setTextColor(Color.rgb(25, 69, 235));
                }


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives the state from numeric fields with priority offline, then alarm, then moving, then
     * stationary. Example: transtype "1", alarm "0", speed "35.5" gives moving in green.
     */
    private void setColor(ObjectData aSelObject) {
        try {
            if (aSelObject != null) {
                float speed = 0;
                int transtype = 0, alarm = 0;
                try {
                    alarm = Integer.parseInt(aSelObject.misAlarm);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // transtype and speed share one try, so if transtype fails to parse, speed stays 0
                // and transtype stays 0, which yields offline.
                try {
                    transtype = Integer.parseInt(aSelObject.mTransType);
                    speed = Float.parseFloat(aSelObject.mSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (transtype == 0) {
                    mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "离线"));
                    mContext.tv_car_state.setTextColor(Color.rgb(123, 123, 123));
                } else if (alarm > 0) {
                    mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "报警"));
                    mContext.tv_car_state.setTextColor(Color.rgb(255, 0, 0));

                } else if (speed > 0) {
                    mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "运动"));
                    mContext.tv_car_state.setTextColor(Color.rgb(49, 169, 17));

                } else {
                    mContext.tv_car_state.setText(String.format(mContext.getString(R.string.pop_state), "静止"));
                    mContext.tv_car_state.setTextColor(Color.rgb(25, 69, 235));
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
     * Opens SheBeiInfoMainActivity with the activity's static mObjectMain as the "mObjectToShe"
     * extra.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i_shebei = new Intent(mContext, SheBeiInfoMainActivity.class);
            i_shebei.putExtra("mObjectToShe", LocationServiceTrackActivity.mObjectMain);
            mContext.startActivity(i_shebei);

        }
    };


    /**
     * Set true once infoWindowRefresh shows the window and false by dismiss; onPostExecute
     * re-shows the window only while it is true.
     */
    private boolean isShow = false;
    String pos = "";

    /**
     * dis selects the distance text: above 1000 it is divided by 1000 for the km string (2500
     * gives roundResult(2.5)), exactly 0 shows the in-progress string, and anything else uses the
     * metre string.
     */
    public void showInfoTrackCarMarker(ObjectData object, double dis) {
        setColorForState(object);
        try {
            mContext.tv_car_location.setText("正在解析地址...");
            mContext.tv_car_name.setText(object.mObjectName);
            mContext.tv_car_speed.setText(String.format(mContext.getString(R.string.pop_speed), object.mSpeed));
            mContext.tv_car_phone.setText(String.format(mContext.getString(R.string.pop_phone), object.mMileage + "Km"));
            // A status of 1 hides the stay-time line; any other value shows it with
            // runOrStopDeffTime.
            if (object.MDTTypeStatus == 1) {
                mContext.tv_car_stay_time.setVisibility(View.GONE);
            } else {
                mContext.tv_car_stay_time.setVisibility(View.VISIBLE);
                mContext.tv_car_stay_time.setText(String.format(mContext.getString(R.string.pop_time), object.runOrStopDeffTime));
            }
            // Without a logo URL the image view is set to GONE; this method never sets it back to
            // VISIBLE.
            if (!StringUtils.isEmpty(object.brand_logo)) {
                ImageLoader.getInstance().displayImage(
                        object.brand_logo, mContext.circleImageViewInco,
                        mContext.options);
            } else
                mContext.circleImageViewInco.setVisibility(View.GONE);

            if (dis > 1000) {
                String s = MapUtils.roundResult(dis / 1000);
                mContext.tv_car_distance.setText(String.format(mContext.getString(R.string.pop_distance_km), s));
            } else if (dis == 0) {
                mContext.tv_car_distance.setText(mContext.getString(R.string.pop_distance_ing));
            } else {
                String s = MapUtils.roundResult(dis);
                mContext.tv_car_distance.setText(String.format(mContext.getString(R.string.pop_distance_m), s));
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only NumberFormatException is caught here, so a car_info shorter than seven entries
        // throws.
        try {
            rLon = Double.parseDouble(car_info[5]);
            rLat = Double.parseDouble(car_info[6]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A 0,0 pair counts as no position: no lookup starts and the placeholder text set above
        // stays.
        if (rLon == 0 && rLat == 0) {

        } else {

            // A new lookup starts when longitude or latitude differs from the last stored
            // pair. Otherwise the cached newPos is shown, unless it is empty or null.
            if (rLon != mLon || rLat != mLat) {
                mLon = rLon;
                mLat = rLat;

                asyncGetLocationDesc = new AsyncGetLocationDesc();
                asyncGetLocationDesc.execute((Void) null);
            } else if ("".equals(newPos) || newPos == null) {
                mLon = rLon;
                mLat = rLat;
                asyncGetLocationDesc = new AsyncGetLocationDesc();
                asyncGetLocationDesc.execute((Void) null);
            } else {
                mContext.tv_car_location.setText(newPos);
            }

        }


        // The car window is only shown when the activity is not showing its own-location window.
        if (!mContext.isMyLocationShow)
            infoWindowRefresh(object);
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Builds a new InfoWindow around popView at the car's position; the -27 y-offset lifts it
     * above the point, and it replaces the activity's stored mCarInfoview.
     */
    public void infoWindowRefresh(ObjectData object) {
        LatLng llA = LatlngFactory.CreatefromString(object.mLat, object.mLon);
        if (llA != null) {
            // Wrap-content params give popView a size before the InfoWindow uses it.
            mContext.popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContext.mCarInfoview = new InfoWindow(
                    mContext.popView, llA, -27);
            mContext.mBaiduMap
                    .showInfoWindow(mContext.mCarInfoview);
            mContext.isMyLocationShow = false;
            isShow = true;
        }
    }

    /**
     * Hides whatever info window the map is showing and clears isShow so a finishing lookup will
     * not re-show it.
     */
    public void dismiss() {
        isShow = false;
        mContext.mBaiduMap.hideInfoWindow();

    }

    // Captures the window content below the status bar.
    private Bitmap jieQuImage() {
        // Uses the decor view's drawing cache, with the status bar height taken from the visible
        // frame's top.
        View dView = mContext.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap = dView.getDrawingCache();
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        System.out.println(statusBarHeight);

        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int height = mContext.getWindowManager().getDefaultDisplay()
                .getHeight();
        // The crop spans the display width and the display height minus the status bar; it is
        // taken before destroyDrawingCache releases the cached bitmap.
        Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,
                height - statusBarHeight);
        dView.destroyDrawingCache();
        return b;
    }

    /**
     * PNG is lossless, so Android ignores the quality value 90. The finally block closes the
     * stream again even when the try already closed it.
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
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cancel(true) interrupts the running task, and AsyncTask skips onPostExecute for a cancelled
     * task, so the label is not updated afterwards.
     */
    public void cancelGetLocation() {
        if (asyncGetLocationDesc != null)
            asyncGetLocationDesc.cancel(true);
    }

    /**
     * The background step only fills newPos; all view updates happen in onPostExecute on the UI
     * thread.
     */
    public class AsyncGetLocationDesc extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Longitude is passed before latitude; the result replaces the shared newPos even when
            // it is null or empty.
            newPos = GetAdressFromLatLon.getAdressFromLonLat(mObjectData.yLon, mObjectData.yLat);
            Log.v("", "倒计时 结束地址解析## " + newPos);
            return null;
        }

        @Override
        protected void onPostExecute(Void ss) {
            super.onPostExecute(ss);
            // A null or empty result leaves the placeholder text, and the next
            // showInfoTrackCarMarker at the same coordinates starts another lookup.
            if (newPos != null && !"".equals(newPos))
                mContext.tv_car_location.setText(newPos);
            else
                try {
                    mContext.tv_car_location.setText("正在解析地址...");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            // Re-shows the stored mCarInfoview so the window reflects the new address text, but
            // only while it is meant to be visible and the map view exists.
            if (isShow && mContext.mMapView != null)
                mContext.mBaiduMap.showInfoWindow(mContext.mCarInfoview);
            // Dropping the reference means cancelGetLocation does not act on a task that has
            // already finished. A newer task started meanwhile stays referenced.
            if (asyncGetLocationDesc == this)
                asyncGetLocationDesc = null;
        }
    }
}
