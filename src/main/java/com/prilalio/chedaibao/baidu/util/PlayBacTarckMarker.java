/*
 * Fills the info panel of a PlayBackTrackActivity from one string array per point. When the
 * activity's cb_isOpenAdress box is checked, it also looks up an address through
 * GetAdressFromLatLon on a background task. update and showInfo write the same views, but update
 * touches the address only when isLast is set, while showInfo always does. Both read car_info by
 * index: 0 into car_name, 1 into tv_status, 3 into car_times, 4 as speed text, and 5 and 6 as the
 * coordinate pair. An 11-element array adds indexes 7 to 10, moving the direction from 9 to 10.
 * The static mLon, mLat and newPos act as a one-entry cache, so an unchanged position reuses the
 * last address.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.PlayBackTrackActivity;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;

import java.text.DecimalFormat;

public class PlayBacTarckMarker {
	/**
	 * newPos, mLon and mLat are static, so every instance shares the last looked-up coordinates
	 * and address.
	 */
	public static String newPos = "";
	/**
	 * Created in update and showInfo before any address task starts, which onPostExecute relies on
	 * when it falls back to coordinates.
	 */
	private DecimalFormat df;

	private PlayBackTrackActivity mContext;

	public static double mLon, mLat;
	/**
	 * Keeps at most one decimal: 1234.56 formats as "1234.6".
	 */
	DecimalFormat df1 = new DecimalFormat("#.#");

	private String[] car_info;
	public AsyncTaskUpdateLocationMiaoShu asyncTaskUpdateLocationMiaoShu;
	
	/**
	 * Hold the last successfully parsed car_info[5] and [6]; a parse failure leaves the previous
	 * values, which then feed the cache comparison.
	 */
	public double rLon;
	public double rLat;
	
	// 轨迹回放
	public double startMeliage;
	
	String pos = "";

	/**
	 * context must be a PlayBackTrackActivity, or the cast throws ClassCastException.
	 */
	public PlayBacTarckMarker(Drawable markerImg, Context context, String[] car_info, MapView mMapView) {
		this.mContext = (PlayBackTrackActivity) context;
		this.car_info = car_info;
	}

	/**
	 * Earlier points only show the zb-prefixed coordinates; the address step runs only when isLast
	 * is true.
	 */
	public void update(String[] car_info, boolean isLast){
		this.car_info = car_info;

		// Reveals popView on the first point; later calls leave it visible.
		if (mContext.popView.getVisibility() == View.GONE) {
			mContext.popView.setVisibility(View.VISIBLE);
		}
		
		mContext.car_name.setText(Html.fromHtml(car_info[0]));
		
		// car_times is hidden only when car_info[3] is exactly "," followed by the dw string; any
		// other text is shown in black.
		if (!car_info[3].equals("," + mContext.getString(R.string.dw))) {
			mContext.car_times.setVisibility(View.VISIBLE);
			mContext.car_times.setText(Html.fromHtml("<font color=#000000>"+ car_info[3]+ "</font>"));
		} else {
			mContext.car_times.setVisibility(View.GONE);
		}
		
		// Formats to six decimals, so 116.3974123 becomes 116.397412; a parse failure leaves
		// tv_adress with its previous text.
		df = new DecimalFormat("#.######");
		try {
			mContext.tv_adress.setText(mContext.getString(R.string.zb)
					+ df.format(Double.parseDouble(car_info[5])).toString()
					+ ","
					+ df.format(Double.parseDouble(car_info[6])).toString());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		mContext.tv_status.setText(car_info[1]);
		
		String currentMeliage = "--";
		String Meliage;
		// The 11-element form carries progress (7), total mileage (8), a mode text (9) and
		// direction (10). Any other length is read as the short form, with direction at 9 and
		// dashes elsewhere.
		if (car_info.length == 11) {
			mContext.tv_huifangjindu.setVisibility(View.VISIBLE);
			mContext.tv_huifangjindu.setText("【" + car_info[7] + "】");

			try {
				// Trip distance is total minus startMeliage, so 1234.56 - 1200 shows "34.6". If
				// car_info[8] does not parse, the total shows the raw text and the trip stays
				// "--".
				currentMeliage = df1.format(Double.parseDouble(car_info[8]) - startMeliage);
				Meliage = df1.format(Double.parseDouble(car_info[8]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Meliage = car_info[8];
			}
			mContext.tv_pmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.zlc) + "</font><font color=#000000>"
					+ Meliage + "Km</font>"));
			mContext.tv_dqmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dqlc) + "</font><font color=#000000>"
					+ currentMeliage + "Km</font>"));
			
			mContext.tv_gpsflag.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dw) + "</font><font color=#000000>"
					+ car_info[9] + "</font>"));

			mContext.tv_sudu.setText(Html.fromHtml("<font color=118ee9>"
					+ mContext.getString(R.string.sd) + "</font><font color=000000>"
					+ car_info[4] + "</font>" + this.getDirect(car_info[10])));
		} else {
			mContext.tv_huifangjindu.setVisibility(View.GONE);
			mContext.tv_huifangjindu.setText("");
			mContext.tv_pmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.zlc) + "</font><font color=#000000>--</font>"));
			mContext.tv_gpsflag.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dw) + "</font><font color=#000000>--</font>"));

			mContext.tv_sudu.setText(Html.fromHtml("<font color=118ee9>"
					+ mContext.getString(R.string.sd)
					+ "</font><font color=000000>" + car_info[4] + "</font>"
					+ this.getDirect(car_info[9])));

			// 当前里程
			mContext.tv_dqmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dqlc) + "</font><font color=#000000>--</font>"));
		}
		if (isLast) {
			try {
				rLon = Double.parseDouble(car_info[5]);
				rLat = Double.parseDouble(car_info[6]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (mContext.cb_isOpenAdress.isChecked()) {
				// An exact 0,0 pair skips the address step and keeps the coordinates text set
				// above.
				if (rLon != 0 || rLat != 0) {
					// A change in either coordinate starts a new lookup; the same spot reuses
					// newPos.
					if (rLon != mLon || rLat != mLat) {
						mLon = rLon;
						mLat = rLat;
						asyncTaskUpdateLocationMiaoShu = new AsyncTaskUpdateLocationMiaoShu();
						asyncTaskUpdateLocationMiaoShu
								.execute((Void) null);
					} else {
						// Same position but an empty cache, for instance after a lookup that
						// returned "", retries the lookup.
						if (newPos == null || "".equals(newPos)) {
							mLon = rLon;
							mLat = rLat;
							asyncTaskUpdateLocationMiaoShu = new AsyncTaskUpdateLocationMiaoShu();
							asyncTaskUpdateLocationMiaoShu
									.execute((Void) null);
						} else {
							// 进入这里是因为经纬度没有更变 而之前获得过地址 则不刷新 而是采用之前的地址
							mContext.tv_adress.setText(newPos);
						}

					}
				}
			} else {
				// With the address box unchecked, coordinates are shown with the jd and wd strings
				// prefixed.
				mContext.tv_adress.setText(mContext.getString(R.string.jd)
						+ df.format(Double.parseDouble(car_info[5]))
								.toString()
						+ ","
						+ mContext.getString(R.string.wd)
						+ df.format(Double.parseDouble(car_info[6])).toString());
			}
		}
	}
	
	/**
	 * Mirrors update for one point, but always runs the address step, shows no trip distance, and
	 * uses the dwfs label on the mode line for 11-element arrays.
	 */
	public void showInfo() {
		mContext.popView.setVisibility(View.VISIBLE);
		mContext.car_name.setText(Html.fromHtml(car_info[0]));
		
		if (!car_info[3].equals("," + mContext.getString(R.string.dw))) {
			mContext.car_times.setVisibility(View.VISIBLE);
			mContext.car_times.setText(Html.fromHtml("<font color=#000000>"
					+ car_info[3] + "</font>"));
		} else {
			mContext.car_times.setVisibility(View.GONE);
		}
		
		df = new DecimalFormat("#.######");
		try {
			mContext.tv_adress.setText(mContext.getString(R.string.zb)
					+ df.format(Double.parseDouble(car_info[5])).toString()
					+ ","
					+ df.format(Double.parseDouble(car_info[6])).toString());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		mContext.tv_status.setText(car_info[1]);
		String Meliage;
		if (car_info.length == 11) {
			mContext.tv_huifangjindu.setVisibility(View.VISIBLE);
			mContext.tv_huifangjindu.setText("【" + car_info[7] + "】");

			try {
				Meliage = df1.format(Double.parseDouble(car_info[8]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Meliage = car_info[8];
			}
			mContext.tv_pmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.zlc) + "</font><font color=#000000>"
					+ Meliage + "Km</font>"));
			mContext.tv_gpsflag.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dwfs) + "</font><font color=#000000>"
					+ car_info[9] + "</font>"));

			mContext.tv_sudu.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.sd)
					+ "</font><font color=000000>" + car_info[4] + "</font>"
					+ this.getDirect(car_info[10])));
		} else {
			mContext.tv_huifangjindu.setVisibility(View.GONE);
			mContext.tv_huifangjindu.setText("");
			mContext.tv_pmeliage.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.zlc) + "</font><font color=#000000>--</font>"));
			mContext.tv_gpsflag.setText(Html.fromHtml("<font color=#118ee9>"
					+ mContext.getString(R.string.dw) + "</font><font color=#000000>--</font>"));

			mContext.tv_sudu.setText(Html.fromHtml("<font color=118ee9>"
					+ mContext.getString(R.string.sd)
					+ "</font><font color=000000>" + car_info[4] + "</font>"
					+ this.getDirect(car_info[9])));
		}
		// Unlike update, this step is not gated by isLast, so showing any point may start a
		// lookup.
		try {
			rLon = Double.parseDouble(car_info[5]);
			rLat = Double.parseDouble(car_info[6]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (mContext.cb_isOpenAdress.isChecked()) {
			if (rLon != 0 || rLat != 0) {
				if (rLon != mLon || rLat != mLat) {
					mLon = rLon;
					mLat = rLat;
					asyncTaskUpdateLocationMiaoShu = new AsyncTaskUpdateLocationMiaoShu();
					asyncTaskUpdateLocationMiaoShu
							.execute((Void) null);
				} else {
					if (newPos == null || "".equals(newPos)) {
						mLon = rLon;
						mLat = rLat;
						asyncTaskUpdateLocationMiaoShu = new AsyncTaskUpdateLocationMiaoShu();
						asyncTaskUpdateLocationMiaoShu.execute((Void) null);
					} else {
						mContext.tv_adress.setText(newPos);
					}

				}
			}
		} else {
			mContext.tv_adress.setText(mContext.getString(R.string.jd)
					+ df.format(Double.parseDouble(car_info[5])).toString()
					+ ","
					+ mContext.getString(R.string.wd)
					+ df.format(Double.parseDouble(car_info[6])).toString());
		}
	}

	/**
	 * Exact 0 or 360, 90, 180 and 270 get the four cardinal strings; any other value is bucketed
	 * by integer division by 90. For example, "135" gives 1 and d_dn, "400" gives 4 and "--", and
	 * an unparseable value counts as 0.
	 */
	private String getDirect(String direct) {
		int drect = 0;
		try {
			drect = Integer.parseInt(direct);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String mDirect;
		if (drect == 0 || drect == 360) {
			mDirect = mContext.getString(R.string.d_zb);
		} else if (drect == 90) {
			mDirect = mContext.getString(R.string.d_zd);
		} else if (drect == 180) {
			mDirect = mContext.getString(R.string.d_zn);
		} else if (drect == 270) {
			mDirect = mContext.getString(R.string.d_zx);
		} else {
			// Java division truncates toward zero, so -45 also lands in case 0.
			int xianxi = drect / 90;
			switch (xianxi) {
			case 0:// 东北
				mDirect = mContext.getString(R.string.d_db);
				break;

			case 1:// 东南
				mDirect = mContext.getString(R.string.d_dn);
				break;

			case 2:// 西南
				mDirect = mContext.getString(R.string.d_xn);
				break;
			case 3:// 西北
				mDirect = mContext.getString(R.string.d_xb);
				break;
			default:
				mDirect = "--";
				break;
			}
		}
		return mDirect;
	}

	/**
	 * doInBackground looks up the address of mLon/mLat. onPreExecute hides the address unless
	 * is_HuiFang is set, and onPostExecute shows newPos or falls back to the coordinates.
	 */
	public class AsyncTaskUpdateLocationMiaoShu extends
			AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!mContext.is_HuiFang){
				mContext.tv_adress.setVisibility(View.GONE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread; the result reaches the views only in onPostExecute,
			// which runs on the UI thread.
			newPos = GetAdressFromLatLon.getAdressFromLonLat(mLon, mLat);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mContext.tv_adress.setVisibility(View.VISIBLE);
			// An empty result falls back to the "坐标:" prefix with car_info[5] and [6] formatted by
			// df.
			if ("".equals(newPos)) {
				try {
					mContext.tv_adress.setText("坐标:"
							+ df.format(Double.parseDouble(car_info[5]))
									.toString()
							+ ","
							+ df.format(Double.parseDouble(car_info[6]))
									.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				mContext.tv_adress.setText(newPos);
			}
			// Clears the outer reference, so the field is null once the task has finished.
			if (asyncTaskUpdateLocationMiaoShu != null) {
				asyncTaskUpdateLocationMiaoShu = null;
			}
		}
	}
}
