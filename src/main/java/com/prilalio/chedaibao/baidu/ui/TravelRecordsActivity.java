/*
 * Shows one vehicle's trip records for a single day and a summary of that day's totals. A worker
 * thread fetches the day's records through mObjectList, turns each record into a map of display
 * strings, and adds up day totals in static fields. It then posts messages to mHandler, which
 * fills the summary views and installs a new list adapter. The field getXSJLThread marks the
 * newest request, and results from a thread that has since been replaced are dropped. While rows
 * are drawn, any missing address is looked up on its own thread, cached, written back into the
 * shared row list and refreshed through the second handler. Tapping a row builds start and end
 * timestamps and either opens track playback or returns them as the activity result.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.TravelRecordsInfoParecable;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.CyptoUtils;
import com.prilalio.chedaibao.baidu.util.FileUtles;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.widget.GetAdressFromLatLon;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the click listener for the date text and both day-stepping buttons; every date change
 * starts a fresh loader thread.
 */
public class TravelRecordsActivity extends MGBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "TravelRecordsActivity";

	/**
	 * Summary views filled by mHandler message 13 and reset to "--" by messages 12 and 14.
	 */
	private TextView tv_pjsd, tv_lc, tv_bglyh, tv_zyh, tv_time, tv_title,
			tv_loadprogress;

	
	
	private ListView lv_xcjl;
	
    public String mObjectId,mObjectName;
	private String mUserAndPwd,mUserToken ;
	public static ObjectList mObjectList;
	public static ArrayList<ObjectData> objectlist ;


	private LinearLayout ll_loading;
	private ProgressBar pb_loading;

	public static ArrayList<HashMap<String, Object>> mListItem;
	/**
	 * Rows currently shown. The loader replaces the list while holding the class lock, message 14
	 * sets it to null, and address threads add resolved addresses to its maps in place.
	 */
	private static ArrayList<HashMap<String, Object>> mXsjlListItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * Day totals, reset at the start of each successful load. lc adds the raw TravelMileage values
	 * and is divided by 1000 for display, hs adds minutes from bijiaotime, yh adds oil rounded to
	 * two decimals, and zyh adds it unrounded.
	 */
	private static float yh = 0, zyh = 0, lc = 0;
	private static int hs = 0;
	/**
	 * Hour, minute and second parts of the next record's StopTime, used to work out the stop gap
	 * for the current record; null when there is no next record or its format does not match.
	 */
	private String[] jTime;
	private ArrayList<TravelRecordsInfoParecable> xsjlList;
	private XsjlBaseAdapter adapter;

	public static int MaxCount, pageCount, mCurPage;
	private int mYear, mMonth, mDay;
	private Calendar c;

	private NumberFormat nf;
	/**
	 * Newest loader thread. Both mHandler and the loader compare themselves against it, so only
	 * the latest date's results reach the screen.
	 */
	private volatile GetXSJLThread getXSJLThread;
	private GetAddressInfo getAddressInfo;
	private DecimalFormat df, df2;
	private Context mContext;

	private String reason;
	/**
	 * Set from the "ismain" extra; when true a row tap opens the playback activity, otherwise the
	 * tap returns the intent as this activity's result.
	 */
	private boolean isMain = false;
	public boolean isFirstGo = true;
	/**
	 * Static flag that another screen can set; onResume reloads the shown day once and then clears
	 * it.
	 */
	public static boolean isNeedUpdate = false;
	private ArrayList<String> imgPathList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_records);
		// initData must come before initViews, which builds the date text from mYear, mMonth and
		// mDay and the title from mObjectName.
		initData(savedInstanceState);
		Log.v("", "监听到返回按\u599e事件+++++  onCreate  onCreate");
		sp2 = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
		// A stored usertype of "2" gives login type "2"; a missing value or anything else gives
		// "1". The loader passes this value on with each request.
		if (sp2.getString("usertype","1").equals("2")) {
			logintype="2";
		}else{
			logintype="1";
		}
		
		
		initViews();

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null && mBundle.getBoolean("ismain")) {
			isMain = true;
		} else {
			isMain = false;
		}

		// The first load uses the date text that initViews has just set to today.
		getXSJLThread = new GetXSJLThread(tv_time.getText().toString());
		getXSJLThread.start();
		
	
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
	// Reload only when flagged, and clear the flag so later resumes do not fetch again.
	if(isNeedUpdate){
		getXSJLThread = new GetXSJLThread(tv_time.getText().toString());
		getXSJLThread.start();
		isNeedUpdate = false;
	}
		super.onResume();
	}

	/**
	 * Runs on the main thread. Message 12 clears the summary and shows the loading row, 13 shows
	 * the results, 14 shows the empty state, and 1 opens a progress dialog that 13 dismisses.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		ProgressDialog progressDialog;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog = ProgressDialog.show(mContext,
						"", "正在获取OBD数据...", false, true);
				progressDialog.setCanceledOnTouchOutside(false);
				break;
			case 12:
				tv_pjsd.setText("--");
				tv_lc.setText("--");
				tv_bglyh.setText("--");
				tv_zyh.setText("--");
				lv_xcjl.setVisibility(View.GONE);
				ll_loading.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.VISIBLE);
				tv_loadprogress.setText("正在加载数据...");
				break;
			case 13:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// msg.obj holds the thread that sent the message. A result from a replaced thread
				// is ignored, so switching days quickly cannot draw an older day over the newer
				// one.
				if (msg.obj != getXSJLThread) {
					break;
				}
				try {
					if (mXsjlListItem != null) {
						if (mXsjlListItem.size() > 0) {
							String dmintor = "0";
							if (hs % 60 < 10) {
								dmintor = "0" + hs % 60;
							} else {
								dmintor = "" + hs % 60;
							}
							// Example: lc = 12500 gives 12.5, which "#.#" shows as "12.5".
							tv_lc.setText(df.format(lc / 1000));
							tv_zyh.setText(df.format(yh));
							if (lc != 0) {
								// Checking lc first keeps Infinity or NaN off the screen. Example:
								// zyh = 1.2 and lc = 12500 give 1200 / 12500 * 100 = 9.6.
								tv_bglyh.setText(df.format(zyh * 1000 / lc
										* 100));
								if (hs != 0) {
									// hs is in minutes. Example: lc = 12500 and hs = 30 give
									// 750000 / 30000 = 25.
									tv_pjsd.setText(df.format(lc * 60
											/ (hs * 1000)));
								} else {
									tv_pjsd.setText("0");
								}
							} else {
								tv_bglyh.setText("0");
								tv_pjsd.setText("0");
							}

							// A new adapter is built for each load and wraps the list the loader
							// has just built.
							adapter = new XsjlBaseAdapter(mContext,mXsjlListItem);
							lv_xcjl.setAdapter(adapter);

							lv_xcjl.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.GONE);
						} else {
							lv_xcjl.setVisibility(View.GONE);
							ll_loading.setVisibility(View.VISIBLE);
							pb_loading.setVisibility(View.GONE);
							tv_loadprogress.setText("暂无行驶记录");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 14:
				if (msg.obj != getXSJLThread) {
					break;
				}
				// With the list set to null, an adapter still attached reports zero rows, because
				// getCount checks this field.
				mXsjlListItem = null;
				tv_pjsd.setText("--");
				tv_lc.setText("--");
				tv_bglyh.setText("--");
				tv_zyh.setText("--");
				lv_xcjl.setVisibility(View.GONE);
				ll_loading.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				tv_loadprogress.setText("暂无行驶记录");
				break;

			default:
				break;
			}
			return true;
		}
	});

	private FileUtles myFielUtils;
	private String logintype;

 
	private String mErrMsg;
	private SharedPreferences sp2;

	/**
	 * Builds the formatters and today's date, then restores the session values from the saved
	 * state or, on a first start, reads them from the intent and LoadingActivity.
	 */
	private void initData(Bundle savedInstanceState) {

		mContext = this;
		
		 // "#.#" keeps at most one decimal and "#.##" at most two; both drop trailing zeros.
		 df = new DecimalFormat("#.#");
         df2 = new DecimalFormat("#.##");
		nf = NumberFormat.getNumberInstance(Locale.CHINA);
		nf.setMaximumFractionDigits(2);
		
		c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added here. The date text, the date-picker check
        // and the next-day button all compare against this 1-based month.
        mMonth = c.get(Calendar.MONTH)+1;
        mDay = c.get(Calendar.DATE);
        
        mObjectList = new ObjectList(this);
       
       
       if(savedInstanceState != null ){
    	   mObjectName = savedInstanceState.getString("mObjectName", "");
    	   mObjectId = savedInstanceState.getString("mObjectId", "");
    	   mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
    	   mUserToken = savedInstanceState.getString("mUserToken", "");
       }else{
    	   mUserAndPwd = LoadingActivity.getUserAndPwd();
    	   mObjectId = getIntent().getStringExtra("ObjectID");
    	   mUserToken = LoadingActivity.getUserToken();
    	   mObjectName = getIntent().getStringExtra("ObjectName");
       }
       
       // This file helper serves as the address cache for GetAddressInfo.
       myFielUtils = mObjectList.getFileUtiels();
		MyLogUtil.D("行车记录objectId++++  "+mObjectId);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the four strings that initData reads back when the activity is recreated.
		outState.putString("mUserAndPwd", mUserAndPwd);
		outState.putString("mObjectName", mObjectName);
		outState.putString("mObjectId", mObjectId);
		outState.putString("mUserToken", mUserToken);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		tv_pjsd = (TextView) findViewById(R.id.tv_pjsd);
		tv_lc = (TextView) findViewById(R.id.tv_lc);
		tv_bglyh = (TextView) findViewById(R.id.tv_bglyh);
		tv_zyh = (TextView) findViewById(R.id.tv_zyh);
		lv_xcjl = (ListView) findViewById(R.id.lv_xcjl);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_loadprogress = (TextView) findViewById(R.id.tv_loadprogress);

		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_title = (TextView) findViewById(R.id.ab_title);
		tv_title.setText("行程记录 - "+mObjectName);

		// Builds yyyy-MM-dd with zero padding. Month 3 and day 7 give "-03-07", which matches the
		// format that getNearTime and addDayTime parse.
		StringBuilder time = new StringBuilder();
		time.append(mYear);

		
		if (mMonth < 10) {
			time.append("-0" + mMonth);
		} else {
			time.append("-" + mMonth);
		}
		if (mDay < 10) {
			time.append("-0" + mDay);
		} else {
			time.append("-" + mDay);
		}

		tv_time.setText(time.toString());

		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		tv_time.setOnClickListener(this);

	}

	/**
	 * Returns the day after a yyyy-MM-dd string. Calendar.add carries past the end of a month, so
	 * "…-01-31" becomes "…-02-01". If parsing fails, the calendar keeps the current time and the
	 * result is tomorrow.
	 */
	@SuppressLint("SimpleDateFormat")
	private String addDayTime(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();

		try {
			Date date = sdf.parse(time);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_WEEK, 1);
		String _Time = sdf.format(calendar.getTime());

		return _Time;
	}

	/**
	 * Moves a yyyy-MM-dd date back by day days when type is 0 and forward otherwise, then formats
	 * it the same way. If parsing fails, today is the starting point.
	 */
	private String getNearTime(String time, int day, int type) {
		String pattern = "yyyy-MM-dd";
		DateFormat fmt = new SimpleDateFormat(pattern);
		Date d = new Date();
		try {
			d = fmt.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		if (type == 0) {
			calendar.add(Calendar.DAY_OF_MONTH, -day);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, day);
		}
		d = calendar.getTime();

		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		String near30 = sf.format(d);
		return near30;
	}

	@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
	private void showRQDialog() {
		// The picker opens on today; Calendar.MONTH is 0-based, which is what DatePickerDialog
		// expects.
		Calendar cdar = Calendar.getInstance();
		final int thisYear = cdar.get(Calendar.YEAR);
		final int thisMonth = cdar.get(Calendar.MONTH);
		final int thisDay = cdar.get(Calendar.DATE);

		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String month = "";
				String day = "";

				if ((monthOfYear + 1) > 9) {
					month = (monthOfYear + 1) + "";
				} else {
					month = "0" + (monthOfYear + 1);
				}

				if (dayOfMonth > 9) {
					day = dayOfMonth + "";
				} else {
					day = "0" + dayOfMonth;
				}
				// Any chosen date later than the day captured in initData is refused with a toast.
				// Other dates are zero-padded into the date text and start a new load.
				if (year > mYear) {
					Toast.makeText(mContext,
							"亲，别闹！我们不能穿越啊！",
							Toast.LENGTH_SHORT).show();
				} else if (year == mYear) {

					if ((monthOfYear + 1) > mMonth) {
						Toast.makeText(mContext,
								"亲，别闹！我们不能穿越啊！",
								Toast.LENGTH_SHORT).show();
					} else if ((monthOfYear + 1) == mMonth) {
						if (dayOfMonth > mDay) {
							Toast.makeText(mContext,
									"亲，别闹！我们不能穿越啊！",
									Toast.LENGTH_SHORT).show();
						} else {
							tv_time.setText(year + "-" + month + "-" + day);
							getXSJLThread = new GetXSJLThread(tv_time.getText()
									.toString());
							getXSJLThread.start();
						}
					} else {
						tv_time.setText(year + "-" + month + "-" + day);
						getXSJLThread = new GetXSJLThread(tv_time.getText()
								.toString());
						getXSJLThread.start();
					}
				} else {
					tv_time.setText(year + "-" + month + "-" + day);
					getXSJLThread = new GetXSJLThread(tv_time.getText()
							.toString());
					getXSJLThread.start();
				}
			}
		};
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				dateSetListener, thisYear, thisMonth, thisDay);
		datePickerDialog.show();
	}

	/**
	 * Loads one day of records off the main thread. It posts message 12 first, then posts 14 on
	 * failure or 13 once the rows and totals are built; each result message carries the thread
	 * itself.
	 */
	private class GetXSJLThread extends Thread {
		String time;

		public GetXSJLThread(String time) {
			this.time = time;

		}

		public void run() {

				mHandler.sendEmptyMessage(12);
			
				Bundle bundle = mObjectList.getXsjlNewMethordV4(
						mObjectId, time,logintype);
				// A Result of "0" takes the failure path: Reason is kept and message 14 is sent
				// without touching the list or the totals.
				if (bundle.getString("Result").equals("0")) {
					reason = bundle.getString("Reason");
				
					mHandler.obtainMessage(14, this).sendToTarget();
				} else {
					// Locking the class stops two loaders from rebuilding the static list and
					// totals at the same time. The identity check then drops a thread that was
					// replaced while it waited.
					synchronized (TravelRecordsActivity.class) {
					if (this != getXSJLThread) {
						return;
					}
					mXsjlListItem = new ArrayList<HashMap<String, Object>>();

					yh = 0;
					lc = 0;
					hs = 0;
					zyh = 0;
					jTime = null;
					
					xsjlList = bundle
							.getParcelableArrayList("xsjlList");
					if(xsjlList != null){
						HashMap<String, Object> map;
						TravelRecordsInfoParecable info;
						String[] stime, etime, jeTime;
						String str_stime, str_etime, stopEvents = "";
						int travelID;
						for (int i = 0; i < xsjlList.size(); i++) {

							info = xsjlList.get(i);
							map = new HashMap<String, Object>();
							
							str_stime = "";
							// StartTime is expected as "date HH:mm:ss". If it does not match,
							// str_stime stays "" and the row later shows "--".
							stime = info.StartTime.split(" ");
							if (stime.length > 1) {
								stime = stime[1].split(":");
								if (stime.length > 2) {
									str_stime = stime[0] + ":" + stime[1] + ":"
											+ stime[2];
								}
							}

							// The stop gap pairs this record's start with the next record's
							// StopTime. The last record has no pair.
							if (i + 1 < xsjlList.size()) {

								jeTime = xsjlList.get(i + 1).StopTime
										.split(" ");
								if (jeTime.length > 1) {
									jeTime = jeTime[1].split(":");
									if (jeTime.length > 2) {
										jTime = jeTime;
									} else {
										jTime = null;
									}
								} else {
									jTime = null;
								}
							} else {
								jTime = null;
							}
							map.put("StartTime", str_stime);
							
							// The default "0" has one part, so bijiaotime returns "0" for a record
							// whose stop time does not parse.
							str_etime = "0";
							etime = info.StopTime.split(" ");
							if (etime.length > 1) {
								etime = etime[1].split(":");
								if (etime.length > 2) {
									str_etime = etime[0] + ":" + etime[1] + ":"
											+ etime[2];
								}
							}
							int usefengzhong = 0;
							try {
								
								
							
							    // The minute count comes back as a string. A NumberFormatException
							    // from bijiaotime's parsing lands in the catch below and gives
							    // "00:00H".
							    usefengzhong = Integer.parseInt(bijiaotime(str_stime,str_etime));
							    hs += usefengzhong;
								String useTime = "";
								// Hours and zero-padded minutes. Example: 135 minutes gives
								// "2:15H", and 0 gives "0:00H".
								if ((usefengzhong / 60.0) == 0) {

									useTime = (usefengzhong / 60) + ":00H";

								} else if ((usefengzhong / 60.0) > 0) {

									useTime = (usefengzhong / 60)
											+ ":"
											+ (((usefengzhong % 60) > 9) ? (usefengzhong % 60)
													: ("0" + (usefengzhong % 60)))
											+ "H";
								} else {
									useTime = "0:"
											+ ((usefengzhong % 60))
											+ "H";
								}
								map.put("useTime", useTime);
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
								map.put("useTime", "00:00H");
							}

							String otime="";
							// Subtracts the next record's stop hour and minute from this record's
							// start, borrowing an hour when the minutes are negative. Example: a
							// start of 10:05 and a next stop of 08:40 give hour 2 and min -35,
							// which becomes "停留1小时25分钟".
							if (jTime != null && stime != null) {

								

								if (jTime.length > 1 && stime.length > 1) {
									try {
										int hour = Integer.parseInt(stime[0])
												- Integer.parseInt(jTime[0]);
										int min = Integer.parseInt(stime[1])
												- Integer.parseInt(jTime[1]);

										if (min > 0) {
											if (hour > 0) {
												otime = "停留" + hour
														+ "小时" + min + "分钟";
											} else if (hour == 0) {
												otime = "停留" + min
														+ "分钟";
											} else {
												otime = "无停留时间";
											}
										} else if (min == 0) {
											if (hour > 0) {
												otime = "停留" + hour
														+ "小时";
											} else {
												otime = "无停留时间";
											}
										} else {
											if (hour > 1) {
												otime = "停留" + (hour - 1)
														+ "小时" + (min + 60)
														+ "分钟";
											} else if (hour == 1) {
												otime = "停留" + (min + 60)
														+ "分钟";
											} else {
												otime = "无停留时间";
											}

										}
									} catch (NumberFormatException e) {
										jTime = null; 
										e.printStackTrace();
									}
								}
								// Each row stores the gap worked out on the previous pass, and the
								// new gap waits in stopEvents for the next row. As a result, row
								// i+1 holds the gap between record i's start and record i+1's
								// stop, and the adapter shows it under row i.
								map.put("OneStopTime", stopEvents);
								stopEvents = otime;
								jTime = null;
							} else {
								// When no gap can be worked out, a pending gap from the previous
								// pass is still handed on to this row.
								if(!"".equals(stopEvents)){
									map.put("OneStopTime", stopEvents);
									stopEvents = "";
								}else{
									map.put("OneStopTime", "无停留时间");
								}
								jTime = null;
							}
							map.put("Enabled", info.Enabled);
							map.put("StopTime", str_etime);

							
							map.put("StartAddress", info.StartAddress);
							map.put("StopAddress", info.StopAddress);
							map.put("StopLon", info.StopLon);
							map.put("StopLat", info.StopLat);
							map.put("StartLon", info.StartLon);
							map.put("StartLat", info.StartLat);

							
							
							float oil = 0, mg = 0;
							try {
								// Oil and mileage arrive as raw values divided by 1000 for
								// display. If parsing fails, the value stays 0 and shows as "0L"
								// or "0KM".
								oil = Float.parseFloat(info.TravelOil) / 1000;
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							}
							if (oil != 0) {
								map.put("TravelOil",
										df.format(oil)
												+ "L");
							} else {
								map.put("TravelOil", "0L");
							}

							try {
								mg = Float.parseFloat(info.TravelMileage) / 1000;
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							}

							float pjSpeed = 0;
							// Speed is distance divided by hours. Example: mg = 20 over 30 minutes
							// gives 20 / 0.5 = 40, shown as "40Km/h".
							float xiaoshi =  (float) (usefengzhong/60.0);
							if (xiaoshi != 0) {
								pjSpeed = (mg / xiaoshi);
							}
							map.put("TravelPJSD",
									df.format(pjSpeed)
											+ "Km/h");

							map.put("TravelMileage",
									df.format(mg)
											+ "KM");

							try {
								
							     try{
							    Number number =nf.parse(info.TravelOil);
							    float value = number.floatValue()/1000;
								// The rounding keeps two decimals for yh: 1.234 becomes
								// round(123.4) / 100 = 1.23. zyh adds the unrounded 1.234.
								yh += ((float)Math.round(value*100)/100);
								zyh+=value;
							     }catch(Exception e){
									e.printStackTrace();
								}
								
								
								try{
								   lc += Float.parseFloat(info.TravelMileage);
								}catch(Exception e){
									e.printStackTrace();
								}
								// Uses the raw values on both sides. Example: 1500 / 20000 * 100 =
								// 7.5, giving "7.5L/100Km". A mileage that does not parse throws
								// here, and the outer catch stores "0L/100Km".
								if (Float.parseFloat(info.TravelMileage) > 0) {
                                    try{
									map.put(
											"TravelOilMbg",
											df2.format((Float
													.parseFloat(info.TravelOil)
													/ Float.parseFloat(info.TravelMileage) * 100))
													+ "L/100Km");
                                    }catch(Exception e){
        								e.printStackTrace();
        							}

								} else {
									map.put("TravelOilMbg",
											"0L/100Km");
								}
							} catch (NumberFormatException e) {
								map.put("TravelOilMbg",
										"0L/100Km");
								e.printStackTrace();
							}

						
							travelID = 0;

							// An empty TravelID becomes 0; any other value is parsed as an int.
							if (!info.TravelID.equals("")) {
								travelID = Integer.parseInt(info.TravelID);
							}
							
							
							map.put("OverSpeed", info.OverSpeed);
							map.put("Accelerate", info.Celerate);
							map.put("Decelerate", info.Decelerate);
							map.put("StopAcc", info.StopACC);
							map.put("TravelID", travelID);
							
							map.put("IncludeSay", info.IncludeSay);
							
							if (mXsjlListItem != null) {
								mXsjlListItem.add(map);
							}
						}
					}

					mHandler.obtainMessage(13, this).sendToTarget();
					}
				}
		}
	}


	
	 

	// Minutes between two HH:mm:ss times; an end hour before the start hour wraps past midnight.
	@SuppressLint("SimpleDateFormat")
	private String bijiaotime(String stime, String etime) {
		// Seconds are ignored. Unless both strings have exactly three parts, the result is "0".
		// Example: 08:15:00 to 10:40:00 gives 25 + 2 * 60 = 145.
		String[] stimearray = stime.split(":");
		String[] etimearray = etime.split(":");
		int fenzhong = 0;
		
		
		if(etimearray.length == 3 && stimearray.length == 3){
			int hour = 0;
			int ehour = Integer.parseInt(etimearray[0]);
			int shour = Integer.parseInt(stimearray[0]);
			int min = 0;
			int emintor = Integer.parseInt(etimearray[1]);
			int smintor = Integer.parseInt(stimearray[1]);
			if (ehour < shour) {
				ehour = ehour + 24;
			}

			if (emintor >= smintor) {
				min = emintor - smintor;
				if (ehour > shour) {
					hour = (ehour - shour)*60;
					min = min+hour;
				}
			} else {
				// Borrows an hour when the end minute is lower. Example: 23:50 to 00:20 sets ehour
				// to 24, so min = 20 + 60 - 50 = 30, and 23 > 23 is false, so no hours are added.
				min = emintor + 60 - smintor;
				if (ehour - 1 > shour) {
					hour = (ehour - 1 - shour)*60;
					min = min+hour;
				}
			}
			fenzhong = min;
			
		}
		return fenzhong+"";
	}

	private Bitmap.CompressFormat compressFormat;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Writes a bitmap to the app's cache folder on external storage, named by the MD5 of imgUrl
	 * plus "_s." and the format, unless that file already exists. Each path is added to a running
	 * batch. When imgListSize paths have been collected, the batch is stored under curPos and the
	 * counter restarts, so all calls for one position have to come in one unbroken run.
	 */
	public void saveBitmapRefrence(int curPos, Bitmap bitmap, String imgUrl,
			String imgFormat, int imgListSize) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String tmpfilePath = Environment.getExternalStorageDirectory()
					.toString()
					+ "/"
					+ getResources().getString(R.string.app_name) +

					"/cache/";
			String tmpImgFileName = CyptoUtils.MD5Encode(imgUrl);

			String tmpImgFilePath = tmpfilePath + tmpImgFileName + "_s."
					+ imgFormat;

			File tmpFaile = new File(tmpImgFilePath);
			if (!tmpFaile.exists()) {

				File fileP = new File(tmpfilePath);
				if (!fileP.exists()) {
					fileP.mkdirs();
				}

				// A format ending in "jpg" gives JPEG, "png" gives PNG, and anything else falls
				// back to JPEG; quality 100 is used in every case.
				if (imgFormat.endsWith("jpg")) {
					compressFormat = Bitmap.CompressFormat.JPEG;
				} else if (imgFormat.endsWith("png")) {
					compressFormat = Bitmap.CompressFormat.PNG;
				} else {
					compressFormat = Bitmap.CompressFormat.JPEG;
				}
				File tmpfile = new File(tmpImgFilePath);
				try {
					FileOutputStream fos = new FileOutputStream(tmpfile);
					if (bitmap.compress(compressFormat, 100, fos)) {
						fos.flush();
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e + "找不到路径",
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(mContext, e + "文件保存失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			// The path is recorded whether the file was already there or has just been written.
			imgBitmaps.add(tmpImgFilePath);
			size = size + 1;

			if (size == imgListSize) {

				imgBitmapData.put(curPos, imgBitmaps);
				imgBitmaps = new ArrayList<String>();

				size = 0;
			}

		} else {
			Toast.makeText(mContext, "sdcard不存在！",
					Toast.LENGTH_SHORT).show();
		}
	}

	private ArrayList<String> imgBitmaps = new ArrayList<String>();
	private HashMap<Integer, ArrayList<String>> imgBitmapData = new HashMap<Integer, ArrayList<String>>();
	private int size = 0;

	/**
	 * Main-thread handler for address lookups. Message 0 closes any dialog and redraws the list so
	 * resolved addresses appear, 1 shows the text in "POS" as a toast, and 2 opens the dialog when
	 * a lookup asks for one.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		ProgressDialog progressDialog;

		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				String pos = "";
				Bundle bundle = msg.getData();

				if (bundle != null) {
					pos = bundle.getString("POS");
				}
				Toast.makeText(mContext, pos, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				progressDialog = ProgressDialog.show(mContext, "",
						"正在解析地址...", true, true);
				progressDialog.setCanceledOnTouchOutside(false);
				break;

			default:
				break;
			}
			return true;
		}
	});


	/**
	 * Draws trip rows from the list passed in at construction; getItem returns the position
	 * itself.
	 */
	private class XsjlBaseAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, Object>> mListItem;

		public XsjlBaseAdapter(Context mContext,
				ArrayList<HashMap<String, Object>> mListItem) {
			super();
			this.mContext = mContext;
			this.mListItem = mListItem;

		}

		@Override
		public int getCount() {
			return (null!=mXsjlListItem?mListItem.size():0);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			XsjlViewHolder xsjlViewHolder;

			// View-holder reuse: the child views are looked up once when a row view is inflated
			// and read from the tag after that.
			if (convertView == null) {
				xsjlViewHolder = new XsjlViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_travel_records, null);
				xsjlViewHolder.tv_stime = (TextView) convertView
						.findViewById(R.id.tv_stime);
				xsjlViewHolder.tv_etime = (TextView) convertView
						.findViewById(R.id.tv_etime);

				xsjlViewHolder.tv_sadress = (TextView) convertView
						.findViewById(R.id.tv_sadress);
				xsjlViewHolder.tv_eadress = (TextView) convertView
						.findViewById(R.id.tv_eadress);
				xsjlViewHolder.tv_xclc = (TextView) convertView
						.findViewById(R.id.tv_xclc);
				xsjlViewHolder.tv_tldj = (TextView) convertView
						.findViewById(R.id.tv_tldj);
				xsjlViewHolder.tv_xcyh = (TextView) convertView
						.findViewById(R.id.tv_xcyh);

				xsjlViewHolder.tv_xcbglyh = (TextView) convertView
						.findViewById(R.id.tv_xcbglyh);
				xsjlViewHolder.tv_xctitile = (TextView) convertView
						.findViewById(R.id.tv_xctitile);

				xsjlViewHolder.tv_xchs = (TextView) convertView
						.findViewById(R.id.tv_xchs);
				xsjlViewHolder.tv_xcpjsd = (TextView) convertView
						.findViewById(R.id.tv_xcpjsd);

				xsjlViewHolder.rl_xcjl_item_frame = (RelativeLayout) convertView
						.findViewById(R.id.rl_xcjl_item_frame);

				convertView.setTag(xsjlViewHolder);
			} else {
				xsjlViewHolder = (XsjlViewHolder) convertView.getTag();
			}

			
			final HashMap<String, Object> map = mListItem.get(position);
			// Shows HH:mm. An empty StartTime or a StopTime of "0" splits into one part and shows
			// "--".
			String[] startTime = map.get("StartTime").toString().split(":");
			String[] endTime = map.get("StopTime").toString().split(":");

			xsjlViewHolder.tv_stime
					.setText(startTime.length > 1 ? startTime[0] + ":" + startTime[1] : "--");
			xsjlViewHolder.tv_etime.setText(endTime.length > 1 ? endTime[0] + ":" + endTime[1] : "--");

			// An Enabled value of "0" marks a trip still in progress, shown in red; any other
			// value shows the ended label in grey.
			if (map.get("Enabled").toString().equals("0")) {
				xsjlViewHolder.tv_xctitile.setText("行程正在进行");
				xsjlViewHolder.tv_xctitile.setTextColor(0xffff0000);
				
			} else {
				xsjlViewHolder.tv_xctitile.setText("行程结束");
				xsjlViewHolder.tv_xctitile.setTextColor(Color.rgb(110, 110, 110));
			}

			// Each substring removes the unit the loader added: 4 characters for "Km/h", 1 for
			// "H", 2 for "KM", 1 for "L" and 7 for "L/100Km". For example, "25Km/h" becomes "25".
			xsjlViewHolder.tv_xcpjsd.setText(map.get("TravelPJSD").toString()
					.substring(0, map.get("TravelPJSD").toString().length() - 4));
			xsjlViewHolder.tv_xchs.setText(map.get("useTime").toString()
					.substring(0, map.get("useTime").toString().length() - 1));
			xsjlViewHolder.tv_xclc.setText(map.get("TravelMileage").toString()
					.substring(0, map.get("TravelMileage").toString().length() - 2));

			// The next row's OneStopTime holds the gap after this row's trip; the last row has no
			// next row and shows the no-stop text.
			if(mListItem.size() > position+1){
				xsjlViewHolder.tv_tldj.setText(mListItem.get(position + 1).get(
						"OneStopTime").toString());
			}else{
				xsjlViewHolder.tv_tldj.setText("无停留时间");
			}
			
			
			if (map.get("TravelOil") != null) {
				xsjlViewHolder.tv_xcyh.setText(map.get("TravelOil").toString()
						.substring(0,
								map.get("TravelOil").toString().length() - 1));
			} else {
				xsjlViewHolder.tv_xcyh.setText("--");
			}

			if (map.get("TravelOilMbg") != null) {
				xsjlViewHolder.tv_xcbglyh.setText(map.get("TravelOilMbg")
						.toString()
						.substring(0,
								map.get("TravelOilMbg").toString().length() - 7));
			} else {
				xsjlViewHolder.tv_xcbglyh.setText("--");
			}

			// A start address that is empty but has coordinates triggers a lookup thread each time
			// the row is drawn. If the coordinates fail to parse, the lookup is made with 0, 0.
			if ((map.get("StartLon") != null)
					&& (map.get("StartLat") != null)
					&& "".equals(map.get("StartAddress").toString())
					&& !"".equals(map.get("StartLat").toString())
					&& !"".equals(map.get("StartLon").toString())) {
				xsjlViewHolder.tv_sadress.setText("正在解析地址...");
				double lat = 0, lon = 0;
				try {
					lat = Double.parseDouble(map.get("StartLat")
							.toString());
					lon = Double.parseDouble(map.get("StartLon").toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				getAddressInfo = new GetAddressInfo(lat, lon, position, 1,
						false,0);
				getAddressInfo.start();
			} else {

				xsjlViewHolder.tv_sadress.setText(map.get("StartAddress")
						.toString());
			}

			if ("".equals(map.get("StopAddress").toString())
					&& !"".equals(map.get("StopLat").toString())
					&& !"".equals(map.get("StopLon").toString())) {
				xsjlViewHolder.tv_eadress.setText("正在解析地址...");

				// The stop lookup also checks the shared list, so it does not start if another
				// thread has already filled this row's StopAddress.
				if (mXsjlListItem != null
						&& mXsjlListItem.size() > position
						&& mXsjlListItem.get(position).get("StopAddress")
								.toString().equals("")) {
					double lat = 0, lon = 0;
					try {
						lat = Double.parseDouble(map.get("StopLat")
								.toString());
						lon = Double
								.parseDouble(map.get("StopLon").toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					getAddressInfo = new GetAddressInfo(lat, lon, position, 2,
							false,0);
					getAddressInfo.start();
				}
			} else {
				xsjlViewHolder.tv_eadress.setFocusable(false);
				xsjlViewHolder.tv_eadress.setText(map.get("StopAddress")
						.toString());
			}
			// The row map is stored on the frame so the click handler can read the times back.
			xsjlViewHolder.rl_xcjl_item_frame.setTag(map);

			xsjlViewHolder.rl_xcjl_item_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					@SuppressWarnings("unchecked")
					HashMap<String, Object> data = (HashMap<String, Object>) v
							.getTag();

					String stime = data.get("StartTime").toString();
					String etime = data.get("StopTime").toString();

					
					// Playback needs a chosen vehicle. The intent carries the coordinates, the
					// addresses and, when present, the parcelable record at the same position.
					if (!TextUtils.isEmpty(mObjectName)) {
						Intent intent = new Intent(mContext,
								PlayBackTrackActivity.class);
						intent.putExtra("isHuiFang", true);
						intent.putExtra("ObjectId", mObjectId);
						intent.putExtra("StartLat", map.get("StartLat")
								.toString());
						intent.putExtra("StartLon", map.get("StartLon")
								.toString());
						intent.putExtra("StopLat", map.get("StopLat")
								.toString());
						intent.putExtra("StopLon", map.get("StopLon")
								.toString());
						intent.putExtra("StartAddress",map.get("StartAddress").toString());
						intent.putExtra("StopAddress",map.get("StopAddress").toString());
						if(xsjlList != null){
							
							TravelRecordsInfoParecable xsjlInfoParecable = xsjlList.get(position);
							intent.putExtra("xsjlInfoParecable",xsjlInfoParecable);
						}
						String[] dSstr;
						String dStr = "";
						int sTime = 0;
						// An empty start time means the day begins at 00:00:00. Otherwise each
						// part is zero-padded, so "9:5:3" becomes "09:05:03". The start hour is
						// kept in sTime for working out the end.
						if (stime.equals("")) {
							intent.putExtra("sTime", tv_time.getText()
									.toString() + "_00:00:00");
						} else {
							dStr = "00:00:00";
							dSstr = stime.split(":");
							if (dSstr.length > 0) {
								try {
									sTime = Integer.parseInt(dSstr[0]);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (dSstr.length > 1) {
								if (sTime < 10) {
									dStr = "0" + (sTime);
								} else {
									dStr = "" + (sTime);
								}
								if (Integer.parseInt(dSstr[1]) < 10) {
									dStr += ":0" + Integer.parseInt(dSstr[1]);
								} else {
									dStr += ":" + Integer.parseInt(dSstr[1]);
								}
							}
							if (dSstr.length > 2) {

								if (Integer.parseInt(dSstr[2]) < 10) {
									dStr += ":0" + Integer.parseInt(dSstr[2]);
								} else {
									dStr += ":" + Integer.parseInt(dSstr[2]);
								}
							}
							intent.putExtra(
									"sTime",
									tv_time.getText().toString() + "_"
											+ dStr);
						}

						if (etime.equals("")) {
							// With no end time, the window runs sTime + 4 hours for a start before
							// 20, sTime + 1 for 20 to 22, and to 23:59:59 after that. Example:
							// sTime 8 gives "_12:59:59".
							if (sTime < 20) {
								intent.putExtra("eTime", tv_time.getText()
										.toString()
										+ "_"
										+ (sTime + 4)
										+ ":59:59");

							} else if (sTime > 19 && sTime < 23) {
								intent.putExtra("eTime", tv_time.getText()
										.toString()
										+ "_"
										+ (sTime + 1)
										+ ":59:59");
							} else {

								intent.putExtra("eTime", tv_time.getText()
										.toString()
										+ "_23:59:59");
							}

						} else {
							int eTime = 0;
							String dayTime = tv_time.getText().toString();
							dStr = "00:00:00";
							dSstr = etime.split(":");
							if (dSstr.length > 2) {
								try {
									eTime = Integer.parseInt(dSstr[0]);
									// An end hour earlier than the start hour means the trip
									// crossed midnight, so the end date moves to the next day.
									// Example: a start at 23 and an end at 1.
									if (eTime < sTime) {
										dayTime = addDayTime(dayTime);
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								if (eTime < 10) {
									dStr = "0" + Integer.parseInt(dSstr[0]);
								} else {
									dStr = "" + Integer.parseInt(dSstr[0]);
								}
								if (Integer.parseInt(dSstr[1]) < 10) {
									dStr += ":0" + Integer.parseInt(dSstr[1]);
								} else {
									dStr += ":" + Integer.parseInt(dSstr[1]);
								}
								if (Integer.parseInt(dSstr[2]) < 10) {
									dStr += ":0" + Integer.parseInt(dSstr[2]);
								} else {
									dStr += ":" + Integer.parseInt(dSstr[2]);
								}

							}
							intent.putExtra("eTime", dayTime + "_" + dStr);
						}
						// When opened from the main screen, this starts playback and passes the
						// day; otherwise it hands the intent back to the caller and closes.
						if (isMain) {
							intent.putExtra("time", tv_time.getText()
									.toString());
							startActivity(intent);
						} else {
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						Toast.makeText(TravelRecordsActivity.this, "没有选中车辆",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			return convertView;
		}

		public final class XsjlViewHolder {
			public TextView tv_stime;
			public TextView tv_etime;
			public TextView tv_sadress;
			public TextView tv_eadress;
			public TextView tv_xclc;
			public TextView tv_tldj;
			public TextView tv_xcyh;
			public TextView tv_xcbglyh;
			public TextView tv_xctitile;
			public TextView tv_xchs;
			public TextView tv_xcpjsd;

			public RelativeLayout rl_xcjl_item_frame;
		}
	}

	/**
	 * Looks up the address for one coordinate pair on its own thread. The cache is checked first,
	 * and a fresh lookup is stored back into it. A resolved address is written into the shared row
	 * list at position, using StartAddress when flag is 1 and StopAddress otherwise, and the list
	 * is then refreshed.
	 */
	@SuppressLint("DefaultLocale")
	private class GetAddressInfo extends Thread {
		double lat, lon;
		int flag;

		int travelId;
		
		boolean isShowDialog = false;
		int position;

		public GetAddressInfo(double lat, double lon, int position, int flag,
				boolean isShowDialog,int mTravleId) {
			super();
			this.lat = lat;
			this.lon = lon;
			this.position = position;
			this.flag = flag;
			this.isShowDialog = isShowDialog;
			travelId = mTravleId;
		}

		public void run() {
			Looper.prepare();

			if (isShowDialog) {
				handler.sendEmptyMessage(2);
			}

			String pos = "";
			try {
				// The cache key joins travelId with lon and lat, which %f formats to six decimals.
				// The callers above pass 0 as the id, so their key depends only on the
				// coordinates.
				String localKey = String.format(
						"&mTravleId=%d&lon=%f&lat=%f", travelId, lon, lat);
				
				String getContentByKey = "";
				if (myFielUtils != null) {
					getContentByKey = myFielUtils.getJsonByKey(localKey);
				}
				Log.v("", "缓存经纬度对应的地址localKey  ++  +++ " + localKey+"    ++    "+getContentByKey );
				// A cache hit skips the lookup. A fresh result is cached only when both
				// mObjectList and the file helper exist.
				if(!TextUtils.isEmpty(getContentByKey)){
					pos = getContentByKey;
				}else{
					pos = GetAdressFromLatLon.getAdressFromLonLat(lon, lat);
					if (mObjectList != null && myFielUtils != null) {
						
						boolean isOK = myFielUtils.cache(localKey, pos);
						Log.v(TAG, "缓存经纬度对应的地址是否成功  isOK ++  +++ " + isOK);
					}
					
				}

			} catch (Exception  e) {
			}

			// Any exception leaves pos empty, which takes the failure branch below and shows the
			// "加载失败" toast.
			if (!pos.equals("")) {

				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.what = 0;
				bundle.putString("POS", pos);
				msg.setData(bundle);

				if (flag == 1) {
					if (mXsjlListItem != null
							&& mXsjlListItem.size() > position) {

						mXsjlListItem.get(position).put("StartAddress", pos);
					}
				} else {
					if (mXsjlListItem != null
							&& mXsjlListItem.size() > position) {

						mXsjlListItem.get(position).put("StopAddress", pos);
					}
				}
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				String failMsg = "加载失败";
				msg.what = 1;
				bundle.putString("POS", failMsg);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The date text is the only record of which day is shown, so each case that changes the day
	 * updates it before starting a new loader.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_menu_left_btn:
			Log.v("", "监听到返回按\u599e事件+++++");
			finish();
			break;

		case R.id.ab_menu_right_btn:
			getXSJLThread = new GetXSJLThread(tv_time.getText()
					.toString());
			getXSJLThread.start();
			break;
		case R.id.tv_time:
			showRQDialog();
			break;
		case R.id.btn_left:
			// Moves back one day using getNearTime with type 0.
			String lefttime = tv_time.getText().toString();

			tv_time.setText(getNearTime(lefttime, 1, 0));
			getXSJLThread = new GetXSJLThread(tv_time.getText()
					.toString());
			getXSJLThread.start();
			break;
		case R.id.btn_right:
			String righttime = tv_time.getText().toString();
			String[] time = righttime.split("-");
			if (time.length > 2) {
				String month = "", day = "";
				// Builds today's month and day zero-padded so they match the parts of the date
				// text. When the shown day is today, the toast is shown and the date does not
				// advance.
				if (mMonth < 10) {
					month = "0" + mMonth;
				} else {
					month = mMonth + "";
				}
				if (mDay < 10) {
					day = "0" + mDay;
				} else {
					day = mDay + "";
				}
				if (time[0].equals(mYear + "") && time[1].equals(month)
						&& time[2].equals(day)) {

					Toast.makeText(mContext,
							"亲，别闹！我们真的无法提供穿越服务啊",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			tv_time.setText(getNearTime(righttime, 1, 1));
			getXSJLThread = new GetXSJLThread(tv_time.getText()
					.toString());
			getXSJLThread.start();
			break;
		}
	}
}
