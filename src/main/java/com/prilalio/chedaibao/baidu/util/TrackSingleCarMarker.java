/*
 * Places the vehicle marker on the Baidu map owned by a LocationServiceSingleActivity, fills that
 * activity's info-panel views from an ObjectData, and shows or hides the map info window built
 * from the activity's popView. showInfo sets the texts, colours and icons, then starts
 * AsyncGetLocationDesc to reverse-geocode in the background, and refreshes the info window unless
 * the activity's isMyLocationShow flag is set. State is shared through the activity's public
 * fields, the static newPos string and the isShow flag, which onPostExecute checks before
 * re-showing the window. The Context passed to the constructor must be a
 * LocationServiceSingleActivity, or the cast there fails.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.prilalio.markColection.MapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 车辆Marker显示和 infowindow
 */
public class TrackSingleCarMarker {
	private LocationServiceSingleActivity mContext;
	/**
	 * Captured once from the activity's static mObjectMain; infoWindowRefresh and the background
	 * task read this field, not the ObjectData passed to showInfo or showMark.
	 */
	ObjectData mObjectData;
	Bitmap defaultMarker;
	/**
	 * Static, so it is shared by every instance; doInBackground writes it on a worker thread and
	 * onPostExecute reads it on the UI thread.
	 */
	public static String newPos = "";
	/**
	 * Set to true only by infoWindowRefresh when the coordinates parse, and set back to false by
	 * dismiss.
	 */
	private boolean isShow = false;

	public AsyncGetLocationDesc asyncGetLocationDesc;

	public TrackSingleCarMarker(Bitmap defaultMarker, Context context) {
		mContext = (LocationServiceSingleActivity) context;
		mObjectData = LocationServiceSingleActivity.mObjectMain;
		this.defaultMarker = defaultMarker;
	}

	/**
	 * 在地图上显示车辆Marker
	 */
	public void showMark(Bitmap defaultMarker, ObjectData mObjectData) {
		// When the coordinates cannot be turned into a LatLng, the method does nothing and any
		// previous marker stays where it was.
		LatLng latlng = LatlngFactory.CreatefromString(mObjectData.mLat,
				mObjectData.mLon);
		if (latlng != null) {
			// Removing the old marker before adding the new one keeps a single car marker per
			// activity.
			if (mContext.mCarMarker != null)
				mContext.mCarMarker.remove();
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromBitmap(defaultMarker);
			// An anchor of (.5, .5) centres the icon on the position.
			OverlayOptions ooA = new MarkerOptions().position(latlng)
					.icon(bdA).anchor(.5f, .5f).zIndex(7).draggable(true);

			mContext.mCarMarker = (Marker) mContext.mBaiduMap.addOverlay(ooA);
		}
	}

	/**
	 * 状态颜色、手机信号和电量显示
	 *
	 * @param mObjectData
	 */
	private void setColorForState(ObjectData mObjectData) {
		// 设置颜色
		if (mObjectData != null) {
			try {
				// 状态
				String deviceState = mObjectData.carstate;
				if (!StringUtils.isEmpty(deviceState)) {
					// Offline is grey, alarm is red, moving is green and stationary is blue; any
					// other state leaves both text colours unchanged.
					if (deviceState.equals("离线")) {
						mContext.tvCarStateTv.setTextColor(Color.rgb(123, 123,
								123));
						mContext.tv_car_statusDes.setTextColor(Color.rgb(123,
								123, 123));
					} else if (deviceState.equals("报警")) {
						mContext.tvCarStateTv.setTextColor(Color.rgb(255, 0, 0));
						mContext.tv_car_statusDes.setTextColor(Color.rgb(255, 0,
								0));
					} else if (deviceState.equals("运动")) {
						mContext.tvCarStateTv.setTextColor(Color.rgb(49, 169,
								17));
						mContext.tv_car_statusDes.setTextColor(Color.rgb(49,
								169, 17));
					} else if (deviceState.equals("静止")) {
						mContext.tvCarStateTv.setTextColor(Color.rgb(25, 69,
								235));
						mContext.tv_car_statusDes.setTextColor(Color.rgb(25, 69,
								235));
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// GSM 信号显示
			int gsmSingle = 0;
			try {
				gsmSingle = Integer.parseInt(mObjectData.GSMSignal);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (gsmSingle == 0 || gsmSingle == 1) {
				mContext.iv_gsm.setImageResource(R.drawable.icon_gsm1);
			} else if (gsmSingle == 2) {
				mContext.iv_gsm.setImageResource(R.drawable.icon_gsm2);
			} else if (gsmSingle == 3) {
				mContext.iv_gsm.setImageResource(R.drawable.icon_gsm3);
			} else if (gsmSingle == 4) {
				mContext.iv_gsm.setImageResource(R.drawable.icon_gsm4);
			} else {
				mContext.iv_gsm.setImageResource(R.drawable.icon_gsm5);
			}

			// 电池电量显示
			int power = 0;
			try {
				power = Integer.parseInt(mObjectData.Voltage);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			mContext.iv_power.setVisibility(View.VISIBLE);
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

	/**
	 * 车辆信息显示
	 *
	 * @param mObjectData
	 */
	public void showInfo(ObjectData mObjectData) {
		if (mObjectData != null) {

			try {
				mContext.tv_car_state.setText(String.format(
						mContext.getString(R.string.pop_state),
						mObjectData.isstopState));
				mContext.tvCarStateTv.setText(mObjectData.carstate);
				setColorForState(mObjectData);
				// This placeholder stays until AsyncGetLocationDesc returns a non-empty address.
				mContext.tv_car_location.setText("正在解析地址...");
				mContext.tv_car_name.setText(mObjectData.mObjectName);
				mContext.tv_car_speed.setText(String.format(
						mContext.getString(R.string.pop_speed),
						mObjectData.mSpeed));
				// lc is reused for the day mileage below. Each mileage view is set only when its
				// string is non-empty and parses as a double.
				String lc = "";
				if (!StringUtils.isEmpty(mObjectData.mMileage)) {
					// If parseDouble throws, only this mileage text is skipped; the fields
					// after it are still set.
					try {
						lc = MapUtils.roundResultForOne(Double
								.parseDouble(mObjectData.mMileage));
						mContext.tv_car_phone.setText(String.format(
								mContext.getString(R.string.pop_phone), lc + "Km"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				if (!StringUtils.isEmpty(mObjectData.mDayMileage)) {
					try {
						lc = MapUtils.roundResultForOne(Double
								.parseDouble(mObjectData.mDayMileage));

						mContext.tv_car_today.setText(String.format(
								mContext.getString(R.string.pop_today), lc + "Km"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// Status 1 hides the stay-time line; any other value shows it.
				if (mObjectData.MDTTypeStatus == 1) {
					mContext.tv_car_stay_time.setVisibility(View.GONE);
				} else {
					mContext.tv_car_stay_time.setVisibility(View.VISIBLE);
					mContext.tv_car_stay_time.setText(String.format(
							mContext.getString(R.string.pop_time),
							mObjectData.runOrStopDeffTime));// 停留时间
				}
				// 品牌图标
				if (StringUtils.isEmpty(mObjectData.brand_logo)) {
					mContext.circleImageViewInco.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage(
							mObjectData.brand_logo,
							mContext.circleImageViewInco, mContext.options);
				}
				// 状态（GPS或者LBS显示）
				mContext.gpsNumTv.setText(mObjectData.GPSSignal);
				if (mObjectData.isToGpsOrLbs) {
					mContext.gpsNumTv.setVisibility(View.VISIBLE);
				} else {
					mContext.gpsNumTv.setVisibility(View.GONE);
				}
				// GPS与LBS的切换按钮
				setLbsGpsBackGroundResource(mObjectData);

				// 定位时间
				if (TextUtils.isEmpty(mObjectData.mGPSTime)) {
					mContext.tv_car_gpstime.setVisibility(View.GONE);
				} else {
					// Produces the formatted date followed by " [", the dw label and "],". The
					// receive time below uses the same pattern without the trailing comma.
					String gpsTime = String.format("%s%s%s%s", StringUtils
							.getFormateDateToSepeDate(mObjectData.mGPSTime, 1),
							" [", mContext.getString(R.string.dw), "],");
					mContext.tv_car_gpstime.setVisibility(View.VISIBLE);
					mContext.tv_car_gpstime.setText(gpsTime);
					mContext.tv_car_gpstime.setTextColor(Color.rgb(1, 121, 200));
				}

				// 接收时间
				if (TextUtils.isEmpty(mObjectData.mRcvTime)) {
					mContext.tv_car_recetime.setVisibility(View.GONE);
				} else {
					String gpsTime = String.format("%s%s%s%s", StringUtils
									.getFormateDateToSepeDate(mObjectData.mRcvTime, 1),
							" [", mContext.getString(R.string.receive_time), "]");
					mContext.tv_car_recetime.setVisibility(View.VISIBLE);
					mContext.tv_car_recetime.setText(gpsTime);
					mContext.tv_car_recetime.setTextColor(Color.rgb(1, 121, 200));
				}

				// 显示状态描述
				if (TextUtils.isEmpty(mObjectData.mStatusDes)) {
					mContext.tv_car_statusDes.setVisibility(View.GONE);
				} else {
					String gpsTime = mObjectData.mStatusDes;
					mContext.tv_car_statusDes.setVisibility(View.VISIBLE);
					mContext.tv_car_statusDes.setText(gpsTime);
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// 逆地理位置描述
			asyncGetLocationDesc = new AsyncGetLocationDesc();
			asyncGetLocationDesc
					.execute(new Boolean[]{});
			// While the activity marks its own location window as shown, the car window is not
			// brought back.
			if (!mContext.isMyLocationShow) {
				infoWindowRefresh();
			}
		}
	}

	/**
	 * Labels the positioning mode as GPS or 基站 (base station). The switch icon is shown only when
	 * isShowSwitchButton is set, and its image follows the current mode.
	 */
	private void setLbsGpsBackGroundResource(ObjectData mObjectData) {
		if (null != mObjectData) {
			if (mObjectData.isToGpsOrLbs) {
				mContext.tv_car_location_stytle.setText(Html.fromHtml("<font color=#000000>" + mContext.getString(R.string.dw) +":" +
						"</font><font color=#2727FF>GPS</font>"));
			} else {
				mContext.tv_car_location_stytle.setText(Html.fromHtml("<font color=#000000>" + mContext.getString(R.string.dw) +":" +
						"</font><font color=#2727FF>基站</font>"));
			}
			if (mObjectData.isShowSwitchButton) {
				mContext.gpsToLbsImageView.setVisibility(View.VISIBLE);
				if (mObjectData.isToGpsOrLbs) {
					mContext.gpsToLbsImageView
							.setImageResource(R.drawable.gps_switch);
				} else {
					mContext.gpsToLbsImageView
							.setImageResource(R.drawable.lbs_switch);
				}
			} else {
				mContext.gpsToLbsImageView.setVisibility(View.GONE);
			}
		} else {
			mContext.gpsToLbsImageView.setVisibility(View.GONE);
		}

	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Uses the captured mObjectData coordinates. The window sits 27 pixels up from the point, and
	 * clearing isMyLocationShow lets later showInfo calls refresh it again.
	 */
	public void infoWindowRefresh() {
		LatLng latlng = LatlngFactory.CreatefromString(mObjectData.mLat,
				mObjectData.mLon);
		if (latlng != null) {
			mContext.popView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			mContext.mCarInfoview = new InfoWindow(mContext.popView, latlng,
					-27);
			mContext.mBaiduMap.showInfoWindow(mContext.mCarInfoview);
			mContext.isMyLocationShow = false;
			isShow = true;
		}
	}

	/**
	 * Hides whatever info window the map is showing, not only the car window.
	 */
	public void dismiss() {
		isShow = false;
		mContext.mBaiduMap.hideInfoWindow();
	}

	/**
	 * 逆地址解析
	 */
	public class AsyncGetLocationDesc extends
			AsyncTask<Boolean, Integer, Void> {

		public AsyncGetLocationDesc() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Boolean... params) {

			// Both branches geocode yLon and yLat; only the logged coordinates differ.
			if (mObjectData.isToGpsOrLbs) {
				newPos = GetAdressFromLatLon.getAdressFromLonLat(
						mObjectData.yLon, mObjectData.yLat);
				MyLogUtil.D("GPS/LBS经纬度查看 +++rLon=== GPS  "
						+ mObjectData.mLon + "  +++rLat===  "
						+ mObjectData.mLat);
			} else {
				newPos = GetAdressFromLatLon.getAdressFromLonLat(
						mObjectData.yLon, mObjectData.yLat);
				MyLogUtil.D("GPS/LBS经纬度查看 +++rLon=== LBS  "
						+ mObjectData.yLon + "  +++rLat===  " + mObjectData.yLat);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			MyLogUtil.D("GPS/LBS经纬度查看 +++解析出来的地址+++  " + newPos);
			// An empty result keeps the placeholder text.
			if (StringUtils.isEmpty(newPos)) {
				try {
					mContext.tv_car_location.setText("正在解析地址...");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				mContext.tv_car_location.setText(newPos);
			}
			// Re-shows mCarInfoview after the address text changes, but only while the window is
			// marked as shown and the map view exists.
			if (isShow && mContext.mMapView != null) {
				mContext.mBaiduMap.showInfoWindow(mContext.mCarInfoview);
			}
		}
	}

	/**
	 * Writes the bitmap as a PNG to the given path; the quality value has no effect for PNG. The
	 * stream is also closed in the finally block, and any failure is only printed.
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
}
