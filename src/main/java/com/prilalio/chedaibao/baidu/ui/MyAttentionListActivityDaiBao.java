/*
 * Shows the user's followed devices as a paged list. Pages come from
 * ObjectList.getMySheBeiListByObjectIDV4 on background threads and reach the main thread through
 * mHandler. Each fetched ObjectAttentionData becomes a HashMap row in the static sArrayList, and
 * the source object is kept at the matching index in objectCountAttentionlist; BaseAdaterCar draws
 * those rows. A full load runs on every onResume, pull-to-refresh swaps in page one, and stopping
 * the scroll at the footer appends the next page. Paging state lives in static fields that the
 * adapter also reads and changes when an unfollow succeeds.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.ObjectAttentionData;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.NetworkUtil;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAttentionListActivityDaiBao extends MGBaseLoadingActivity implements View.OnClickListener
{
	// 当前页码、记录总数和总页数
	public static int sCurPage = 1;
	/**
	 * sCurPage is the 1-based number of the last page loaded, spageCount is the server's page
	 * count (PCount) and sMaxCount is its record count (Records); being static, they outlive this
	 * activity instance and are also read and changed by the static adapter class.
	 */
	public static int sMaxCount = 0;
	private static int spageCount;

	/**
	 * Row maps shown by the list, one per device, keyed by strings such as "ObjectID", "CarIcon",
	 * "ObjectName" and "Speed"; a full load replaces this list and binds a new adapter, while
	 * refresh and load-more change it in place so the current adapter keeps working.
	 */
	public static ArrayList<HashMap<String, Object>> sArrayList;

	SharedPreferences sp;
	SharedPreferences.Editor editor;

	private TextView tv_title;
	/**
	 * Created in onCreate and used from worker threads for every page request.
	 */
	public static ObjectList mObjectList;
	/**
	 * Server Reason text written by a worker thread just before it sends message 1.
	 */
	private String result;
	private Context mContext;
	
	/**
	 * Static so the static adapter's unfollow handler can reuse the same progress dialog; it is
	 * recreated in each onCreate, before any load can send message 0.
	 */
	private static MGProgressDialog mgProgressDialog;
	private ImageView iv_return;
	private TextView tv_isHas;
	private MyAttentionListView lv_sblist;
	/**
	 * Static so the adapter's own handler can call notifyDataSetChanged on it after an unfollow;
	 * loadSheBeiData replaces it on each full load.
	 */
	private static BaseAdaterCar baseAdaterCar;
	private static SimpleDateFormat sdf;
	/**
	 * Shows "loaded/total" followed by the R.string.jl text; static because the adapter's handler
	 * also rewrites it.
	 */
	private static TextView tv_Page;
	/**
	 * Source objects for the rows, at the same index as sArrayList, read by item clicks and
	 * trimmed by unfollow; each full load or refresh puts a new list here.
	 */
	public static ArrayList<ObjectAttentionData> objectCountAttentionlist = new ArrayList<ObjectAttentionData>();
	/**
	 * Holds the page just returned under "shebeiList", overwritten by each request.
	 */
	ArrayList<ObjectAttentionData> objectAttentionlist = new ArrayList<ObjectAttentionData>();
	
	/**
	 * pg (spinner) and bt (button) live inside moreView; the code shows bt while idle and pg while
	 * a page is being fetched.
	 */
	public RelativeLayout pg;
	public Button bt;
	GetMuBiaoListThread getBiaoListThread;
	private RelativeLayout rl_loadshibai;
	/**
	 * Footer attached to the list while more pages remain and removed on the last page.
	 */
	public View moreView;
	/**
	 * Last visible row index, set in onScroll and compared with the adapter count in
	 * onScrollStateChanged to detect the bottom.
	 */
	private int lastVisibleIndex;
	
	/**
	 * Message codes: 0 shows the progress dialog. 1 is a failure with the server Reason as a
	 * toast. 2 is a failure without a toast. 3 is a full list load and rebuilds the adapter. 4
	 * ends a load-more, after another page was appended or its request failed. 14 only redraws
	 * the list.
	 */
	private Handler mHandler = new Handler() {
		// Created in a field initializer on the main thread, so it is bound to the main looper and
		// every case may touch views; worker threads only send codes here.
		public void handleMessage(Message msg) {

			switch (msg.what)
			{
			case 0:
				// Sent by GetMuBiaoListThread when it was built with true; the isShowing check
				// keeps two overlapping loads from showing the dialog twice.
				mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
				if (!mgProgressDialog.isShowing())
				{
					mgProgressDialog.show();
				}
				break;
			case 1:
				if (mgProgressDialog != null)
				{
					if (mgProgressDialog.isShowing())
					{
						mgProgressDialog.dismiss();
					}
				}
				// On failure the list is hidden behind the failure layout; a tap on tv_isHas
				// starts another load.
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				lv_sblist.setVisibility(View.GONE);
				rl_loadshibai.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (mgProgressDialog != null)
				{
					if (mgProgressDialog.isShowing())
					{
						mgProgressDialog.dismiss();
					}
				}
				lv_sblist.setVisibility(View.GONE);
				rl_loadshibai.setVisibility(View.VISIBLE);
				break;
			case 3:
				if (mgProgressDialog != null)
				{
					if (mgProgressDialog.isShowing())
					{
						mgProgressDialog.dismiss();
					}
				}
				rl_loadshibai.setVisibility(View.GONE);
				lv_sblist.setVisibility(View.VISIBLE);
				// A full load replaced sArrayList, so loadSheBeiData binds a new adapter to it
				// rather than only notifying the old one.
				loadSheBeiData();
				break;
			case 4:
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				int curdata = 0;
				// Counter after a page: before the last page it is sCurPage times the page size,
				// on the last page the record total. With page size 20, page 2 of 5 and 93 records
				// it reads 40/93; at page 5 it reads 93/93.
				if (sCurPage != spageCount)
				{
					curdata = sCurPage * CarListDefaultDaiBao.mPageSize;
				}
				else
				{
					curdata = sMaxCount;
				}
				tv_Page.setText(String.format("%d/%d" + MyAttentionListActivityDaiBao.this.getString(R.string.jl), curdata, sMaxCount));
				
				baseAdaterCar.notifyDataSetChanged();
				
				// Reopens the load-more gate closed in onScrollStateChanged, after success or
				// failure alike, so the next stop at the bottom can fetch again.
				isFinishMore = true;
				break;
			case 14:
				baseAdaterCar.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Builds views and helpers only; the first data load comes from onResume, which runs after
	 * this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyLogUtil.D("添加关注 onCreate +++ ");
		setContentView(R.layout.daibao_myattentionlist_activity);
		mContext = this;
		mgProgressDialog = new MGProgressDialog(mContext); 
		sp = getSharedPreferences("searchcarname", MODE_PRIVATE);
		editor = sp.edit(); 
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		mObjectList = new ObjectList(mContext);
	
		findViewId();
		setStup();
		
		downXiaLa();
	}

	/**
	 * Registers pull-to-refresh: the listener refetches page one and, on success, replaces the
	 * contents of sArrayList in place so the adapter bound to it stays valid.
	 */
	private void downXiaLa()
	{
		lv_sblist.setonRefreshListener(new MyAttentionListView.OnRefreshListener()
		{
			

			@SuppressWarnings("rawtypes")
			@Override
			public void onRefresh()
			{

				// Raw AsyncTask: doInBackground returns a Boolean success flag and onPostExecute
				// applies the rows on the main thread.
				new AsyncTask()
				{

					// Rows are collected here off the main thread and copied into sArrayList only
					// in onPostExecute, so the adapter never reads a half-built list.
					private ArrayList<HashMap<String, Object>> refreshedRows = new ArrayList<HashMap<String, Object>>();

					@Override
					protected Object doInBackground(Object... params)
					{
						try
						{
							// Waits one second before the request; an interruption is printed and
							// the refresh goes on.
							Thread.sleep(1000);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						MyLogUtil.D("我的关注列表数据   ++   下拉刷新 +++  下拉刷新");
						// A refresh restarts from page one, dropping any pages appended by
						// load-more.
						sCurPage = 1;
						boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
						Bundle bundlelist = mObjectList.getMySheBeiListByObjectIDV4(sCurPage, CarListDefaultDaiBao.mPageSize, CarListDefaultDaiBao.mHoldID, "1",login_trigger,LoadingActivity.getUserID());
						Boolean b = false;
						// Result "1" is success, as in GetMuBiaoListThread and loadMoreData.
						if (bundlelist.getString("Result").equals("1"))
						{
							try
							{
								// If PCount or Records is not a number the exception is printed
								// and the old values stay; if only Records fails, spageCount is
								// already updated.
								spageCount = Integer.parseInt(bundlelist.getString("PCount"));
								sMaxCount = Integer.parseInt(bundlelist.getString("Records"));
							}
							catch (NumberFormatException e)
							{
								e.printStackTrace();
							}
							// Only needed when no full load has run yet; otherwise the existing
							// list object is kept for the adapter bound to it.
							if (sArrayList == null)
							{
								sArrayList = new ArrayList<HashMap<String, Object>>();
							}
							// The source-object list is replaced here on the worker thread, before
							// sArrayList is swapped on the main thread.
							objectCountAttentionlist = new ArrayList<ObjectAttentionData>();
							objectAttentionlist = bundlelist.getParcelableArrayList("shebeiList");
							if (objectAttentionlist != null)
							{
								MyLogUtil.D("我的关注列表数据   ++   下拉刷新 +++  下拉刷新  ++ 成功  "+objectAttentionlist.size());
								for (int i = 0; i < objectAttentionlist.size(); i++)
								{
									HashMap<String, Object> map = new HashMap<String, Object>();
									ObjectAttentionData curObject = objectAttentionlist.get(i);
									map.put("ObjectID", curObject.mObjectID);
									// Defaults used when a field is empty: transport type 0, no
									// alarm and zero speed, which leads to the offline icon.
									int transType = 0;
									float speed = 0.0f;
									int ismAlarm = 0;

									try
									{
										if (!StringUtils.isEmpty(curObject.mTransType))
										{
											transType = Integer.parseInt(curObject.mTransType);
										}
										if (!StringUtils.isEmpty(curObject.misAlarm))
										{
											ismAlarm = Integer.parseInt(curObject.misAlarm);
										}
										if (!StringUtils.isEmpty(curObject.mSpeed))
										{
											speed = Float.parseFloat(curObject.mSpeed);
										}

										// Icon priority: transport type 0 is offline, then an
										// alarm count above 0, then positive speed for moving,
										// else stopped. For example "1", "0", "35.5" gives the
										// moving icon; a non-numeric value in any of the three
										// throws and gives device_other_icon.
										if (transType == 0)
										{
											map.put("CarIcon", R.drawable.device_offline_icon);
										}
										else
										{
											if (ismAlarm > 0)
											{
												map.put("CarIcon", R.drawable.device_warm_icon);
											}
											else
											{
												if (speed > 0.0)
												{
													map.put("CarIcon", R.drawable.device_move_icon);
												}
												else
												{
													map.put("CarIcon", R.drawable.device_stop_icon);
												}
											}
										}
									}
									catch (NumberFormatException e)
									{
										e.printStackTrace();
										map.put("CarIcon", R.drawable.device_other_icon);
									}

									// The object's own mGPSFlag is overwritten: a flag containing
									// "30" becomes "[GPS]", anything else the R.string.jz text;
									// the adapter later draws rows containing "GPS" in red.
									if (curObject.mGPSFlag.contains("30"))
									{
										curObject.mGPSFlag = "[GPS]";
									}
									else
									{
										curObject.mGPSFlag = getResources().getString(R.string.jz);
									}

									map.put("CarBasicNewDesc", curObject.mAlarmDesc);
									map.put("CarBasicNewStatus", curObject.mStatusDes);

									// isStop 1 picks the stopped-time format and any other value
									// the moving-time format, each filled with runOrStopDeffTime.
									if (curObject.isStop == 1)
									{
										map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_stop), curObject.runOrStopDeffTime));
									}
									else
									{
										map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_move), curObject.runOrStopDeffTime));
									}

									map.put("MDTTypeStatus", curObject.MDTTypeStatus);
									map.put("Miaoshu", curObject.mGPSTime);
									map.put("Miaoshu2", String.format(getResources().getString(R.string.miaoshu_wei), curObject.mDirect));
									map.put("Miaoshu3", curObject.mGPSFlag);
									// State is wrapped in parentheses; the adapter colors this
									// text by the words it contains.
									String tState = "(" + curObject.State + ")";
									map.put("Miaoshu4", tState);
									map.put("ObjectName", curObject.mObjectName);
									map.put("StatusDes", curObject.mStatusDes);
									map.put("Speed", curObject.mSpeed);
									map.put("time", curObject.mGPSTime);
									map.put("IsDefences", curObject.mIsDefences);
									map.put("IsMonitor", curObject.mIsMonitor);
									map.put("DiffDay", curObject.DiffDay);
									map.put("TransType", curObject.mTransType);
									// Map and object are added together, so index i in both lists
									// describes the same device.
									refreshedRows.add(map);
									objectCountAttentionlist.add(curObject);
								}
							}
							b=true;
						}
						else
						{
							MyLogUtil.D("我的关注列表数据   ++   下拉刷新 +++  下拉刷新  ++  失败");
							result = bundlelist.getString("Reason");
							b=false;
						}
						
						// A Boolean boxed as Object; onPostExecute casts it back.
						return b;
					}

					@Override
					protected void onPostExecute(Object result)
					{
						// On failure the rows stay unchanged and the stored Reason is not shown;
						// only the refresh header is closed below.
						if((Boolean) result)
						{
							// Clear then addAll on the same list object, instead of reassigning,
							// keeps the current adapter bound to it.
							sArrayList.clear();
							sArrayList.addAll(refreshedRows);
							sCurPage = 1;
							int curdata = 0;
							// Footer rule: add moreView once while more pages exist (the footer
							// count check prevents a second copy), remove it on the last page.
							if (sCurPage != spageCount)
							{
								curdata = sCurPage * CarListDefaultDaiBao.mPageSize;
								if(lv_sblist.getFooterViewsCount() == 0)
								{
									lv_sblist.addFooterView(moreView);
								}
							}
							else
							{
								sCurPage = spageCount;
								curdata = sMaxCount;
								lv_sblist.removeFooterView(moreView);
							}
							
							// With zero pages the counter shows 0 loaded.
							if (spageCount==0)
							{
								curdata = 0;
								if(lv_sblist != null)
								{
									if(sArrayList.size()>0)
									{
										lv_sblist.removeFooterView(moreView); 
									}
								}
							}
							
							tv_Page.setText(String.format("%d/%d" + MyAttentionListActivityDaiBao.this.getString(R.string.jl), curdata,sMaxCount));
							// Resets MyAttentionListView.firstItemIndex, which onScroll otherwise
							// keeps in step with the list, since the list is back at page one.
							MyAttentionListView.firstItemIndex = 0;
							if (baseAdaterCar != null)
							{
								baseAdaterCar.notifyDataSetChanged();
							}
						}
						
						
						// Runs on success and on failure, so the pull header is closed either way.
						lv_sblist.onRefreshComplete();
						
						
						
					}

				}.execute((Void)null); 

			}
		});
	}

	/**
	 * 获取控件的实例
	 */

	private void findViewId()
	{

		// Also sets the screen title; moreView is inflated here but is attached as a footer only
		// by the load paths.
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title.setText(getString(R.string.wdgz));

		tv_isHas = (TextView) findViewById(R.id.tv_isHas);
		rl_loadshibai = (RelativeLayout) findViewById(R.id.rl_loadshibai);
		
		// Inflated with no parent so it can be added to and removed from the list as a footer
		// again and again.
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);
		pg = (RelativeLayout) moreView.findViewById(R.id.pg);
		lv_sblist = (MyAttentionListView) findViewById(R.id.lv_list);
		
		tv_Page = (TextView) findViewById(R.id.tv_Page);
	}

	/**
	 * 设置事件
	 */
	private void setStup()
	{
		iv_return.setOnClickListener(this);
		lv_sblist.setOnScrollListener(new onScrollListner());
		// Retry after a failed load: starts a full load of page sCurPage with the progress dialog.
		tv_isHas.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getBiaoListThread = new GetMuBiaoListThread(true);
				getBiaoListThread.start();
			}
		});

		lv_sblist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Without a network the tap only shows a toast and nothing opens.
				if(!NetworkUtil.isNetworkConnected(MyAttentionListActivityDaiBao.this))
				{
					MyToast.getInstance(MyAttentionListActivityDaiBao.this).toastMsg(R.string.current_network);
				}
				else 
				{
					if(objectCountAttentionlist != null)
					{
						// Item positions are one ahead of list indexes, so position p reads index
						// p-1; with 5 objects, positions 1 to 5 map to indexes 0 to 4 and position
						// 6, such as the footer, is rejected.
						if(position < objectCountAttentionlist.size()+1){
							final ObjectData mObjectMainTemp = new ObjectData();
							ObjectAttentionData objectAttention = objectCountAttentionlist.get(position-1);
							String deviceSate = getStateDes(objectAttention.stateInt);
							String deviceTip = String.format(getString(R.string.device_outdata), deviceSate);
							
								// Only state codes 0 and 1 open the device; other codes show a
								// dialog naming the state label from getStateDes.
								if(objectAttention.stateInt ==0||objectAttention.stateInt ==1){
									mObjectMainTemp.mObjectID = objectAttention.mObjectID;
 									mObjectMainTemp.mObjectName = objectAttention.mObjectName;
 									mObjectMainTemp.mLat = objectAttention.mLat;
 									mObjectMainTemp.mLon = objectAttention.mLon;
 									mObjectMainTemp.mGPSTime = objectAttention.mGPSTime;
 									mObjectMainTemp.mRcvTime = objectAttention.mRcvTime;
 									mObjectMainTemp.mGPSFlag = objectAttention.mGPSFlag;
 									// The chosen device is published through the static
 									// mObjectMain fields of LocationServiceSingleActivity and
 									// PosOnlineApp; only the fence screen also receives it as an
 									// intent extra.
 									LocationServiceSingleActivity.mObjectMain = mObjectMainTemp;		
 									PosOnlineApp.mObjectMain = mObjectMainTemp;
 	
 									ZuijinCarHistory zuijiCar = new ZuijinCarHistory();
 									// When the id is present, the device is recorded in
 									// ZuijinCarHistoryDBPre under the current mHoldID and saved as
 									// "cobjectid" in the "user" preferences.
 									if (mObjectMainTemp.mObjectID != null)
 									{
 										zuijiCar.holdId = CarListDefaultDaiBao.mHoldID;
 										zuijiCar.objectId = mObjectMainTemp.mObjectID;
 										ZuijinCarHistoryDBPre.getInstance().insertMsg(zuijiCar);
 										getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("cobjectid", mObjectMainTemp.mObjectID).commit();
 									}
 								
 									// The "myonclick" preference picks the target: empty or
 									// unknown values open LocationServiceSingleActivity,
 									// "weizhang" opens WebViewSIMActivity with an H5 page, and
 									// "electrick" opens LookElectronicFenceActivity.
 									String myClickStr = PreferenceUtil.getString("myonclick", "");
 									Intent intent= null;
 									if(StringUtils.isEmpty(myClickStr))
 									{
 										intent = new Intent(mContext, LocationServiceSingleActivity.class);
 									}
 									else 
 									{
 										if(myClickStr.equals("weizhang"))
 										{
 											// URL built from Network.lOCAL_TEST_SERVER_HOST, the
 											// object id, and the R.string.prilalio_key text as
 											// appType.
 											String weizhangUrl = String.format("%sv4/H5/wxpage/service/illegalsearch.aspx?objectid=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST, mObjectMainTemp.mObjectID,getString(R.string.prilalio_key));
 											intent=new Intent(mContext,WebViewSIMActivity.class);
 											intent.putExtra("title", "违章查询");
 											intent.putExtra("url", weizhangUrl);
 											
 											MyLogUtil.D("进入违章查询 跳转H5  ###    "+weizhangUrl);
 										}
 										else if(myClickStr.equals("electrick"))
 										{
 											ObjectData mObjectMain = mObjectMainTemp;
 											intent = new Intent(mContext, LookElectronicFenceActivity.class);	
 											intent.putExtra("mObjectMain", mObjectMain);
 										}
 										else 
 										{
 											intent = new Intent(mContext, LocationServiceSingleActivity.class);
 										}
 									}
 									startActivity(intent);
									
								}else{
									// Devices in other states get a single-button dialog whose
									// text is R.string.device_outdata filled with the state label.
									TextView alertText = (TextView)View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
									alertText.setText(deviceTip);
					   				alertText.setTextColor(Color.BLACK);
									
									SimpleDialogBuilder simpleDialogBuilders = new SimpleDialogBuilder(mContext)
													.setContentView(alertText)
													.setCancelable(false)
													.setTitle("温馨提示")
													.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													});
									simpleDialogBuilders.create().show();
								}
							}	
					}
				}
			
			}

		});
	}


	// 根据状态码返回设备状态描述
	private String getStateDes(int stateInt)
	{
		// Maps a state code to a fixed label: codes 0 and 1, 2 and 3, 4 and 5, and 7 and 8 share
		// labels, 6 and 9 have their own, and anything outside 0 to 9 gets "非法状态".
		String stateDes;
		switch (stateInt)
		{
		case 0:
			stateDes = "正常";
			break;
		case 1:
			stateDes = "正常";
			break;
		case 2:
			stateDes = "未开通";
			break;
		case 3:
			stateDes = "未开通";
			break;
		case 4:
			stateDes = "过期";
			break;
		case 5:
			stateDes = "过期";
			break;
		case 6:
			stateDes = "报停";
			break;
		case 7:
			stateDes = "未使用";
			break;
		case 8:
			stateDes = "未使用";
			break;
		case 9:
			stateDes = "体验期";
			break;
		default:
			stateDes = "非法状态";
			break;
		}
		return stateDes;
	}

	@Override
	public void onClick(View v)
	{
		// Only iv_return is handled, closing the screen.
		switch (v.getId())
		{
		case R.id.iv_return:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds a new adapter to sArrayList after a full load, sets the footer and counter, and
	 * replays the layout animation; it does nothing while sArrayList is null.
	 */
	private void loadSheBeiData()
	{

		if (sArrayList != null)
		{
			baseAdaterCar = new BaseAdaterCar(sArrayList, this);
			// Footer: removed when there are no pages or the current page is the last, otherwise
			// added once.
			if (spageCount == 0)
			{
				if(lv_sblist != null)
				{
					if(moreView != null)
					{
						lv_sblist.removeFooterView(moreView); 
					}
				}
			}
			else 
			{
				if (sCurPage == spageCount)
				{
					lv_sblist.removeFooterView(moreView);
				}
				else
				{
					if(lv_sblist.getFooterViewsCount() == 0)
					{
						lv_sblist.addFooterView(moreView);
					}
				}
			}
			// Counter as in message 4, plus 0 when there are no pages; e.g. page 1 of 3 with page
			// size 20 and 45 records shows 20/45.
			int curdata = 0;
			if (spageCount == 0)
			{
				curdata = 0;
			}
			else
			{
				if (sCurPage != spageCount)
				{
					curdata = sCurPage * CarListDefaultDaiBao.mPageSize;
				}
				else
				{
					if (spageCount == 1)
					{
						curdata = sMaxCount;
					}
					else
					{
						curdata = sMaxCount;
					}
				}
			}
			tv_Page.setText(String.format("%d/%d" + getString(R.string.jl), curdata, sMaxCount));
			if (sArrayList != null)
			{
			}
			// Setting the adapter together with the layout animation makes the rows fade and slide
			// in.
			lv_sblist.setAdapter(baseAdaterCar);
			lv_sblist.setLayoutAnimation(getListAnim());
		}
	}

	/**
	 * Full load of page sCurPage: builds fresh sArrayList and objectCountAttentionlist, then sends
	 * 3 on success, or stores Reason and sends 1 on failure.
	 */
	private class GetMuBiaoListThread extends Thread
	{
		boolean isShowProgress;

		public GetMuBiaoListThread(boolean mShow)
		{
			isShowProgress = mShow;
		}

		public void run()
		{
			// Both callers pass true, so message 0 shows the loading dialog before the request.
			if (isShowProgress)
			{
				mHandler.sendEmptyMessage(0);
			}

			boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
			Bundle bundlelist = mObjectList.getMySheBeiListByObjectIDV4(sCurPage, CarListDefaultDaiBao.mPageSize, CarListDefaultDaiBao.mHoldID, "1",login_trigger,LoadingActivity.getUserID());
			if (bundlelist.getString("Result").equals("1"))
			{
				try
				{
					spageCount = Integer.parseInt(bundlelist.getString("PCount"));
					sMaxCount = Integer.parseInt(bundlelist.getString("Records"));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				// A new list, not a cleared one: the old adapter keeps showing the previous rows
				// until message 3 binds a new adapter.
				sArrayList = new ArrayList<HashMap<String, Object>>();
				objectCountAttentionlist = new ArrayList<ObjectAttentionData>();

				objectAttentionlist = bundlelist.getParcelableArrayList("shebeiList");
				if(objectCountAttentionlist != null)
				{
					objectCountAttentionlist.clear(); 
				}
				if (objectAttentionlist != null)
				{
					for (int i = 0; i < objectAttentionlist.size(); i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						ObjectAttentionData curObject = objectAttentionlist.get(i);
						map.put("ObjectID", curObject.mObjectID);
						int transType = 0;
						float speed = 0.0f;
						int ismAlarm = 0;

						try
						{
							if (!StringUtils.isEmpty(curObject.mTransType))
							{
								transType = Integer.parseInt(curObject.mTransType);
							}
							if (!StringUtils.isEmpty(curObject.misAlarm))
							{
								ismAlarm = Integer.parseInt(curObject.misAlarm);
							}
							if (!StringUtils.isEmpty(curObject.mSpeed))
							{
								speed = Float.parseFloat(curObject.mSpeed);
							}

							// Same icon priority as in the refresh task: offline, then alarm, then
							// moving, then stopped, with device_other_icon on a parse error.
							if (transType == 0)
							{
								map.put("CarIcon", R.drawable.device_offline_icon);
							}
							else
							{
								if (ismAlarm > 0)
								{
									map.put("CarIcon", R.drawable.device_warm_icon);
								}
								else
								{
									if (speed > 0.0)
									{
										map.put("CarIcon", R.drawable.device_move_icon);
									}
									else
									{
										map.put("CarIcon", R.drawable.device_stop_icon);
									}
								}
							}
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
							map.put("CarIcon", R.drawable.device_other_icon);
						}

						// Same GPS flag rewrite as in the refresh task.
						if (curObject.mGPSFlag.contains("30"))
						{
							curObject.mGPSFlag = "[GPS]";
						}
						else
						{
							curObject.mGPSFlag = getResources().getString(R.string.jz);
						}

						map.put("CarBasicNewDesc", curObject.mAlarmDesc);
						map.put("CarBasicNewStatus", curObject.mStatusDes);

						if (curObject.isStop == 1)
						{
							map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_stop), curObject.runOrStopDeffTime));
						}
						else
						{
							map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_move), curObject.runOrStopDeffTime));
						}

						map.put("MDTTypeStatus", curObject.MDTTypeStatus);
						map.put("Miaoshu", curObject.mGPSTime);
						map.put("Miaoshu2", String.format(getResources().getString(R.string.miaoshu_wei), curObject.mDirect));
						map.put("Miaoshu3", curObject.mGPSFlag);
						String tState = "(" + curObject.State + ")";
						map.put("Miaoshu4", tState);
						map.put("ObjectName", curObject.mObjectName);
						map.put("StatusDes", curObject.mStatusDes);
						map.put("Speed", curObject.mSpeed);
						map.put("time", curObject.mGPSTime);
						map.put("TransType", curObject.mTransType);
						map.put("DiffDay", curObject.DiffDay);
						map.put("IsDefences", curObject.mIsDefences);
						map.put("IsMonitor", curObject.mIsMonitor);
						sArrayList.add(map);
						objectCountAttentionlist.add(curObject);
					}
				}
				// Message 3 hides the failure layout and rebinds through loadSheBeiData on the
				// main thread.
				mHandler.sendEmptyMessage(3);
			}
			else
			{
				// result must be set before the message is sent, since case 1 reads it for the
				// toast.
				result = bundlelist.getString("Reason");
				mHandler.sendEmptyMessage(1);
			}

		}
	}

	/**
	 * Load-more gate: false while a delayed or running page fetch is pending, set true again by
	 * message 4.
	 */
	public boolean isFinishMore = true;

	/**
	 * Drives load-more and drops the footer once every record is in the list.
	 */
	public class onScrollListner implements AbsListView.OnScrollListener
	{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Shares the first visible position with MyAttentionListView.
			MyAttentionListView.firstItemIndex = firstVisibleItem;
			// Index of the last visible row, minus two for the entries that are not rows; e.g.
			// first 8 and 5 visible gives 11, so with 11 rows in the adapter the bottom has been
			// reached.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			
			// When the item count is the record total plus two, e.g. 30 records and 32 items,
			// every record is loaded and a visible footer is removed.
			if (totalItemCount == sMaxCount+2)
			{
				if (bt.getVisibility() == View.VISIBLE || pg.getVisibility() == View.VISIBLE)
				{
					lv_sblist.removeFooterView(moreView);
				}
			}
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			if(baseAdaterCar!=null)
			{
				// Acts only when scrolling stops with the bottom in view.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (lastVisibleIndex == baseAdaterCar.getCount())) 
				{
 					// While pages remain, the spinner replaces the button; on the last page the
 					// footer is dropped instead.
 					if(sCurPage!=spageCount)
					{
						pg.setVisibility(View.VISIBLE);
						bt.setVisibility(View.GONE);
						// The gate stops repeated stops at the bottom from queuing more than one
						// fetch.
						if(isFinishMore)
						{
							isFinishMore = false;
							// The fetch starts two seconds later, run on the main thread by
							// mHandler, and then spawns its own worker thread.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadMoreData();
								}
							}, 2000);
						}
					}
					else
					{
						lv_sblist.removeFooterView(moreView); 
					}
				}
			}
			
		}

	}

	/**
	 * Fetches a page and appends its rows to sArrayList and objectCountAttentionlist. sCurPage is
	 * advanced only after a Result of "1", and then message 4 updates the counter and redraws.
	 */
	public void loadMoreData()
	{
		
		// The spinner stays until message 4 restores bt.
		pg.setVisibility(View.VISIBLE);
		bt.setVisibility(View.GONE);
	
		
		
		new Thread()
		{
			public void run()
			{
				// Nothing is requested once sCurPage has reached spageCount.
				if(sCurPage < spageCount)
				{
					boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
					// Requests sCurPage + 1; e.g. with pages 1 and 2 loaded it fetches page 3.
					Bundle bundlelist = mObjectList.getMySheBeiListByObjectIDV4(sCurPage + 1, CarListDefaultDaiBao.mPageSize, CarListDefaultDaiBao.mHoldID, "1",login_trigger,LoadingActivity.getUserID());
					if (bundlelist.getString("Result").equals("1"))
					{
						try
						{
							spageCount = Integer.parseInt(bundlelist.getString("PCount"));
							sMaxCount = Integer.parseInt(bundlelist.getString("Records"));
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
						}

						if (sArrayList == null)
						{
							sArrayList = new ArrayList<HashMap<String, Object>>();
						}
						// New rows are collected apart from sArrayList, so the list the adapter
						// reads changes only on the main thread.
						final ArrayList<HashMap<String, Object>> moreRows = new ArrayList<HashMap<String, Object>>();

						objectAttentionlist = bundlelist.getParcelableArrayList("shebeiList");

						if (objectAttentionlist != null)
						{
							for (int i = 0; i < objectAttentionlist.size(); i++)
							{
								HashMap<String, Object> map = new HashMap<String, Object>();
								ObjectAttentionData curObject = objectAttentionlist.get(i);
								map.put("ObjectID", curObject.mObjectID);
								int transType = 0;
								float speed = 0.0f;
								int ismAlarm = 0;

								try
								{
									if (!StringUtils.isEmpty(curObject.mTransType))
									{
										transType = Integer.parseInt(curObject.mTransType);
									}
									if (!StringUtils.isEmpty(curObject.misAlarm))
									{
										ismAlarm = Integer.parseInt(curObject.misAlarm);
									}
									if (!StringUtils.isEmpty(curObject.mSpeed))
									{
										speed = Float.parseFloat(curObject.mSpeed);
									}

									if (transType == 0)
									{
										map.put("CarIcon", R.drawable.device_offline_icon);
									}
									else
									{
										if (ismAlarm > 0)
										{
											map.put("CarIcon", R.drawable.device_warm_icon);
										}
										else
										{
											if (speed > 0.0)
											{
												map.put("CarIcon", R.drawable.device_move_icon);
											}
											else
											{
												map.put("CarIcon", R.drawable.device_stop_icon);
											}
										}
									}
								}
								catch (NumberFormatException e)
								{
									e.printStackTrace();
									map.put("CarIcon", R.drawable.device_other_icon);
								}

								if (curObject.mGPSFlag.contains("30"))
								{
									curObject.mGPSFlag = "[GPS]";
								}
								else
								{
									curObject.mGPSFlag = getResources().getString(R.string.jz);
								}

								map.put("CarBasicNewDesc", curObject.mAlarmDesc);
								map.put("CarBasicNewStatus", curObject.mStatusDes);

								if (curObject.isStop == 1)
								{
									map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_stop), curObject.runOrStopDeffTime));
								}
								else
								{
									map.put("myrunOrStopDeffTime", String.format(getResources().getString(R.string.device_car_state_move), curObject.runOrStopDeffTime));
								}

								map.put("MDTTypeStatus", curObject.MDTTypeStatus);
								map.put("Miaoshu", curObject.mGPSTime);
								map.put("Miaoshu2", String.format(getResources().getString(R.string.miaoshu_wei), curObject.mDirect));
								map.put("Miaoshu3", curObject.mGPSFlag);
								String tState = "(" + curObject.State + ")";
								map.put("Miaoshu4", tState);
								map.put("ObjectName", curObject.mObjectName);
								map.put("StatusDes", curObject.mStatusDes);
								map.put("Speed", curObject.mSpeed);
								map.put("time", curObject.mGPSTime);
								map.put("IsDefences", curObject.mIsDefences);
								map.put("IsMonitor", curObject.mIsMonitor);
								map.put("DiffDay", curObject.DiffDay);
								map.put("TransType", curObject.mTransType);
								moreRows.add(map);
								// The source object is appended here on the worker thread, while
								// its row is appended later on the main thread; both end at the
								// same index.
								objectCountAttentionlist.add(curObject);
							}
						}
						sCurPage+=1;
						// Posted before message 4 on the same handler, so the queue appends the
						// rows before case 4 updates the counter and notifies the adapter.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								sArrayList.addAll(moreRows);
							}
						});
						mHandler.sendEmptyMessage(4);
					}
					else
					{
						// On failure only message 4 is sent, restoring the button and the gate;
						// sCurPage is unchanged, so the next attempt asks for the same page.
						mHandler.sendEmptyMessage(4);
					}
				}
			}
		}.start();
	}

	// 适配器
	public static class BaseAdaterCar extends BaseAdapter
	{
		/**
		 * The row list given by loadSheBeiData, which is the sArrayList of that moment; the
		 * handler below removes rows through sArrayList.
		 */
		private ArrayList<HashMap<String, Object>> arrayMap;
		private Context mcontext;
		/**
		 * Row index of the last successful unfollow, set by AddAttentionThread before it sends 2.
		 */
		private int postionindex;
		/**
		 * Reason text from the last unfollow reply, shown as a toast for both outcomes.
		 */
		private String result = "";
		
		public BaseAdaterCar(ArrayList<HashMap<String, Object>> arrayMap, Context mcontext)
		{
			this.arrayMap = arrayMap;
			this.mcontext = mcontext;
		}

		@Override
		public int getCount()
		{

			return arrayMap.size();
		}

		@Override
		public Object getItem(int position)
		{

			return arrayMap.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			MubiaoViewHolder mubiaoViewHolder;
			// View-holder reuse: a new row inflates listitemview and caches its views in the tag,
			// and a recycled row reads them back, so each field below is set again on every call.
			if (convertView == null)
			{
				mubiaoViewHolder = new MubiaoViewHolder();

				convertView = LayoutInflater.from(mcontext).inflate(R.layout.listitemview, null);
				mubiaoViewHolder.caricon = (ImageView) convertView.findViewById(R.id.CarIcon);
				mubiaoViewHolder.tv_objectname = (TextView) convertView.findViewById(R.id.tv_objectname);
				mubiaoViewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				mubiaoViewHolder.tv_status_first = (TextView) convertView.findViewById(R.id.tv_status_first);
				// Original colors of tv_status_first, saved once per inflated row so a recycled
				// row that was turned red can be reset.
				mubiaoViewHolder.statusFirstColors = mubiaoViewHolder.tv_status_first.getTextColors();
				mubiaoViewHolder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
				mubiaoViewHolder.tv_miaoshu2 = (TextView) convertView.findViewById(R.id.tv_miaoshu2);
				mubiaoViewHolder.tv_miaoshu3 = (TextView) convertView.findViewById(R.id.tv_miaoshu3);
				mubiaoViewHolder.tv_miaoshu4 = (TextView) convertView.findViewById(R.id.tv_miaoshu4);

				mubiaoViewHolder.iv_into = (ImageView) convertView.findViewById(R.id.iv_into);
				mubiaoViewHolder.iv_jianting = (ImageView) convertView.findViewById(R.id.iv_jianting);
				mubiaoViewHolder.iv_setfang = (ImageView) convertView.findViewById(R.id.iv_setfang);

				mubiaoViewHolder.btn_attention = (Button) convertView.findViewById(R.id.btn_attention);
				mubiaoViewHolder.tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);

				convertView.setTag(mubiaoViewHolder);
			}
			else
			{
				mubiaoViewHolder = (MubiaoViewHolder) convertView.getTag();
			}

			mubiaoViewHolder.btn_attention.setBackgroundResource(R.drawable.delete_list_item_attention);
			
			// IsMonitor "0" or empty shows the off icon, any other value the on icon; IsDefences
			// below follows the same rule.
			if(arrayMap.get(position).get("IsMonitor").toString().equals("0")||arrayMap.get(position).get("IsMonitor").toString().equals("")){
				mubiaoViewHolder.iv_jianting.setImageResource(R.drawable.icon_jianting_nolist);
			}else{
				mubiaoViewHolder.iv_jianting.setImageResource(R.drawable.icon_jianting_list);
			}
			if(arrayMap.get(position).get("IsDefences").toString().equals("0")||arrayMap.get(position).get("IsDefences").toString().equals("")){
				mubiaoViewHolder.iv_setfang.setImageResource(R.drawable.icon_setfang_nolist);
			}else{
				mubiaoViewHolder.iv_setfang.setImageResource(R.drawable.icon_setfang_list);
			}
		
			if (arrayMap.size()>=position)
			{
				String icon_str = arrayMap.get(position).get("CarIcon").toString();
				if (icon_str != null)
				{
					// CarIcon holds a drawable resource id stored as an Integer and turned back
					// into an int through its string form.
					mubiaoViewHolder.caricon.setImageResource(Integer.parseInt(icon_str));
				}
				mubiaoViewHolder.tv_objectname.setText(arrayMap.get(position).get("ObjectName").toString());
				mubiaoViewHolder.tv_status.setText(arrayMap.get(position).get("CarBasicNewStatus").toString());
				mubiaoViewHolder.tv_status_first.setText(arrayMap.get(position).get("CarBasicNewDesc").toString());

				// Status text containing "过期", "报警", "位移" or "超速" is drawn red; otherwise the
				// saved colors return.
				if ((mubiaoViewHolder.tv_status_first.getText().toString()).contains("过期"))
				{
					mubiaoViewHolder.tv_status_first.setTextColor(Color.rgb(255, 0, 0));
				}
				else
				{
					if ((mubiaoViewHolder.tv_status_first.getText().toString()).contains("报警") || (mubiaoViewHolder.tv_status_first.getText().toString()).contains("位移"))
					{
						mubiaoViewHolder.tv_status_first.setTextColor(Color.rgb(255, 0, 0));
					}
					else
					{
						if ((mubiaoViewHolder.tv_status_first.getText().toString()).contains("超速"))
						{
							mubiaoViewHolder.tv_status_first.setTextColor(Color.rgb(255, 0, 0));
						}
						else
						{
							mubiaoViewHolder.tv_status_first.setTextColor(mubiaoViewHolder.statusFirstColors);
						}
					}
				}

				String temporaryspeed;
				int transType = 0;
				try
				{
					// A non-numeric TransType leaves 0, which is treated as offline.
					transType = Integer.parseInt(arrayMap.get(position).get("TransType").toString());
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				if (transType == 0)
				{
					int day = 0;
					try
					{
						day = Integer.parseInt((String) arrayMap.get(position).get("DiffDay"));
					}
					catch (NumberFormatException e)
					{
					}
					// Offline text from DiffDay: above 90 shows "离线>90天", 1 to 90 such as 12 shows
					// "离线12天", and 0, a negative or unparseable value shows "离线".
					if (day > 0)
					{
						if (day > 90)
						{
							mubiaoViewHolder.tv_speed.setText("离线>90天");
						}
						else
						{
							mubiaoViewHolder.tv_speed.setText("离线" + day + "天");
						}
					}
					else
					{
						mubiaoViewHolder.tv_speed.setText("离线");
					}

				}
				else
				{
					float speed = 0.0f;
					try
					{
						// Speed 0 shows "静止"; any other number shows the raw string plus "Km/h",
						// e.g. "35.5Km/h".
						speed = Float.parseFloat(arrayMap.get(position).get("Speed").toString());
						if (speed == 0.0f)
						{
							temporaryspeed = "静止";
							mubiaoViewHolder.tv_speed.setText(temporaryspeed);
						}
						else
						{
							temporaryspeed = arrayMap.get(position).get("Speed").toString() + "Km/h";
							mubiaoViewHolder.tv_speed.setText(temporaryspeed);

						}
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
				try
				{
					// Keeps the text between the first '-' and the last ':'; for a yyyy-MM-dd
					// HH:mm:ss value that is MM-dd HH:mm, dropping year and seconds. Text without
					// both characters, or any exception, hides the view.
					String gpsTimeTemp = arrayMap.get(position).get("Miaoshu").toString();
					if (!StringUtils.isEmpty(gpsTimeTemp) && gpsTimeTemp.contains("-") && gpsTimeTemp.contains(":"))
					{
						int first_index = gpsTimeTemp.indexOf("-");
						int lastIndex = gpsTimeTemp.lastIndexOf(":");
						gpsTimeTemp = gpsTimeTemp.substring(first_index + 1, lastIndex);
						mubiaoViewHolder.tv_miaoshu.setVisibility(View.VISIBLE);
						String locationTime = String.format("定位：%s", gpsTimeTemp);
						mubiaoViewHolder.tv_miaoshu.setText(locationTime);
					}
					else
					{
						mubiaoViewHolder.tv_miaoshu.setVisibility(View.GONE);
					}
				}
				catch (Exception e1)
				{
					mubiaoViewHolder.tv_miaoshu.setVisibility(View.GONE);
				}

				String myrunOrStopDeffTime = arrayMap.get(position).get("myrunOrStopDeffTime").toString();

				String mDTTypeStatus = arrayMap.get(position).get("MDTTypeStatus").toString();
				// MDTTypeStatus "1" hides the run/stop time; otherwise it is shown when not empty.
				if (!StringUtils.isEmpty(mDTTypeStatus) && mDTTypeStatus.equals("1"))
				{
					mubiaoViewHolder.tv_miaoshu2.setVisibility(View.GONE);
				}
				else
				{

					if (StringUtils.isEmpty(myrunOrStopDeffTime))
					{
						mubiaoViewHolder.tv_miaoshu2.setVisibility(View.GONE);
					}
					else
					{
						mubiaoViewHolder.tv_miaoshu2.setVisibility(View.VISIBLE);
						mubiaoViewHolder.tv_miaoshu2.setText(myrunOrStopDeffTime);
					}
				}

				mubiaoViewHolder.tv_miaoshu3.setText(arrayMap.get(position).get("Miaoshu3").toString());
				// Miaoshu3 is "[GPS]" or the R.string.jz text from the loaders, so GPS rows are
				// red and the others gray.
				if ((mubiaoViewHolder.tv_miaoshu3.getText().toString()).contains("GPS"))
				{
					mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(255, 0, 0));
				}
				else
				{
					mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(0x67, 0x67, 0x67));
				}
				mubiaoViewHolder.tv_miaoshu4.setText(arrayMap.get(position).get("Miaoshu4").toString());
				// Miaoshu4 is the parenthesised State: red if it contains "过期", blue if it
				// contains "正常", gray otherwise.
				if ((mubiaoViewHolder.tv_miaoshu4.getText().toString()).contains("过期"))
				{
					mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(255, 0, 0));
				}
				else
				{
					if ((mubiaoViewHolder.tv_miaoshu4.getText().toString()).contains("正常"))
					{
						mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(0x19, 0x45, 0xeb));
					}
					else
					{
						mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(0x67, 0x67, 0x67));
					}
				}

				// A new listener on each bind captures this call's position, so a recycled row
				// unfollows the device it now shows.
				mubiaoViewHolder.btn_attention.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
						// With login_trigger set, unfollowing is refused with a toast.
						if (login_trigger)
						{
							Toast.makeText(mcontext, mcontext.getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
						}
						else 
						{
							TextView alertText = (TextView)View.inflate(mcontext, R.layout.layout_alert_dialog_view, null);
							alertText.setText("是否将该设备取消关注");
			   				alertText.setTextColor(Color.BLACK);
			   				
							SimpleDialogBuilder simpleDialogBuilders =
											new SimpleDialogBuilder(mcontext)
											.setContentView(alertText)
											.setCancelable(false)
											.setTitle("操作提示")
											.setPositiveButton(mcontext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													// After confirmation, the object id and row position
													// go to a worker thread.
													AddAttentionThread addAttentionThread = new AddAttentionThread(arrayMap.get(position).get("ObjectID").toString(), position);
									   				addAttentionThread.start();
												}
											})
											.setNegativeButton(mcontext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
							simpleDialogBuilders.create().show();
						}
					}
				});

			}
			
			return convertView;
		}

		/**
		 * Views of one inflated row plus its saved status colors, stored in the row's tag.
		 */
		public final class MubiaoViewHolder
		{
			public ImageView caricon;
			public TextView tv_objectname;
			public TextView tv_status;
			public TextView tv_status_first;
			public ColorStateList statusFirstColors;
			public TextView tv_miaoshu;
			public TextView tv_miaoshu2;
			public TextView tv_miaoshu3;
			public TextView tv_miaoshu4;
			public ImageView iv_into;
			public ImageView iv_jianting;
			public ImageView iv_setfang;

			public TextView tv_speed;
			public Button btn_attention;
		}

		/**
		 * Sends the unfollow request for one object id and reports through the adapter's handler:
		 * 0 before the call, 1 on failure, 2 on success. Any Result other than "1" counts as
		 * failure.
		 */
		public class AddAttentionThread extends Thread
		{

			String objectid;
			int postion;

			public AddAttentionThread(String objectid, int postion)
			{
				this.objectid = objectid;
				this.postion = postion;
			}

			@Override
			public void run()
			{
				handler.sendEmptyMessage(0);
				
				// Sends the user id, the object id and "0" to
				// ObjectList.addtentionObjextSheBeiByUserId.
				Bundle bundle = ObjectList.addtentionObjextSheBeiByUserId(LoadingActivity.getUserID(), objectid, "0");
				
				if (!bundle.getString("Result").equals("1"))
				{
					result = bundle.getString("Reason");
					handler.sendEmptyMessage(1);
				}
				else
				{
					result = bundle.getString("Reason");
					// Marks PosOnlineApp's car list as changed; onResume of this screen sets the
					// flag back to false.
					PosOnlineApp.isUpdateCarList = true;
					// The position travels through postionindex because the empty messages carry
					// no arguments.
					postionindex = postion;
					handler.sendEmptyMessage(2);
				}

			}
		}

		/**
		 * The adapter is built in loadSheBeiData on the main thread, so this handler runs there;
		 * it reuses the activity's static progress dialog.
		 */
		public Handler handler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				if (msg.what == 0)
				{
					mgProgressDialog.setMessage("正在取消关注...");
					if (!mgProgressDialog.isShowing())
					{
						mgProgressDialog.show();
					}
				}
				else
				{
					if (msg.what == 1)
					{
						if (mgProgressDialog != null)
						{
							if (mgProgressDialog.isShowing())
							{
								mgProgressDialog.dismiss();
							}
						}
						Toast.makeText(mcontext, result, Toast.LENGTH_LONG).show();
					}
					else
					{
						if (msg.what == 2)
						{
							if (mgProgressDialog != null)
							{
								if (mgProgressDialog.isShowing())
								{
									mgProgressDialog.dismiss();
								}
							}
							Toast.makeText(mcontext, result, Toast.LENGTH_LONG).show();
							// Removes the row and its source object at the same index, lowers
							// sMaxCount and redraws; e.g. with 93 records the total becomes 92.
							if(sArrayList != null && sArrayList.size() > postionindex)
							{
								sArrayList.remove(postionindex);
								baseAdaterCar.notifyDataSetChanged();
								sMaxCount-=1;
								
								if(objectCountAttentionlist.size() > postionindex)
								{
									objectCountAttentionlist.remove(postionindex);
								}
								
								// Counter as elsewhere: page times page size before the last page,
								// else the new total; e.g. page 2 of 5 with size 20 stays 40/92,
								// and on the last page it shows 92/92.
								int curdata = 0;
								if (sCurPage != spageCount)
								{
									curdata = sCurPage * CarListDefaultDaiBao.mPageSize;
								}
								else
								{
									sCurPage = spageCount;
									curdata = sMaxCount;
								}
								tv_Page.setText(String.format("%d/%d" + mcontext.getString(R.string.jl), curdata, sMaxCount));

							}
							
						}
					}
				}

			};
		};

	}
	
	/**
	 * Each row fades in over 200 ms while sliding down from one row height above over 300 ms; both
	 * animations run together.
	 */
	public static LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		set.addAnimation(animation);
		Animation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		animation1.setDuration(300);
		set.addAnimation(animation1);
		// A delay of 0.5 starts each row half the set's duration after the previous one, about 150
		// ms with the 300 ms slide.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}
	
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pauses the Umeng analytics session for this screen, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	
		// Each time the screen comes to the front, including right after onCreate, the
		// changed-list flag is cleared and a full load starts with the progress dialog.
		PosOnlineApp.isUpdateCarList = false;
		getBiaoListThread = new GetMuBiaoListThread(true);
		getBiaoListThread.start();
	}


}
