/*
 * Shows a paged list of tracked vehicles. Worker threads fetch pages of ObjectData through the
 * static mObjectList, turn each record into a HashMap row and hand the rows to mHandler. mHandler
 * swaps them into the static lists that BaseAdaterCar binds, moves the load-more footer and
 * rewrites the count labels. UpdatingThread reloads page 1, loadMoreData appends the next page and
 * the pull-to-refresh AsyncTask fetches page 1 again. Broadcasts, drawer filter rows and sort
 * buttons reset paging and request fields before a reload, while getSoftInputStr filters the
 * fetched objects locally. initData must run before initViews, and both before the first load.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.MyConstant;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.adapter.MyCommonAdapter;
import com.prilalio.chedaibao.baidu.bean.SearchRecord;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistoryDBPre;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.fragment.MyTextWatcherListenerInter;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.tbfragment.FragmentTabHostCarList;
import com.prilalio.chedaibao.baidu.util.DoubleClickExitHelper;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.MapOffset;
import com.prilalio.chedaibao.baidu.util.NetworkUtil;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SheBeiData;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 车辆列表默认排序（代报界面）
 */
public class CarListDefaultDaiBao extends MGBaseLoadingActivity implements
        View.OnClickListener, MyTextWatcherListenerInter {

    /**
     * Its value is the same text that initData passes as a literal for the SharedPreferences file
     * name behind sp and editor.
     */
    public static final String SEARCHCARNAME = "searchcarname";
    public static final String ZUIJINCHAKAN = "zuijinchakan";
    /**
     * Replaced by a new instance wrapping mListItemHashMaps whenever mHandler rebuilds the list.
     * The attention handler inside BaseAdaterCar and the refresh and load-more paths reach the
     * current adapter through this static to call notifyDataSetChanged.
     */
    public static BaseAdaterCar baseAdaterCar;
    /**
     * Total record count, copied from mObjectList.mRecords after a page-1 fetch that returned
     * rows. It is the denominator of the page label. onScroll drops the load-more footer when the
     * list's item count equals this value plus two.
     */
    public static int MaxCount;
    /**
     * Hold id sent with every page request and stored in recent-car history rows. initData takes
     * it from saved state, or else from LoadingActivity, and in that second case a stored
     * my_mLastSelectedHoldId preference overrides it.
     */
    public static String mHoldID;
    /**
     * Static request object whose mSearchKey, mFilter, mOderState and mRecords carry the current
     * query between the broadcast receiver, click handlers and worker threads. onCreate creates a
     * new one on each of its reload paths and keeps the existing one when it only redisplays
     * cached rows.
     */
    public static ObjectList mObjectList;
    /**
     * mHandler makes the drawer visible at the start of every message and hides it again only for
     * the history code 120.
     */
    public static SlidingDrawer slidingdrawer;
    /**
     * Read by mHandler code 15 to fill the detail dialog. Only the first element is shown, and a
     * null or empty list shows a load-error toast instead.
     */
    public static ArrayList<SheBeiData> sarraySheBeiData;
    /**
     * Static because BaseAdaterCar is a static nested class with no outer instance. Its attention
     * click uses this context, and its own handler drives the static mgProgressDialog below.
     */
    private static Context mContext;
    private static SimpleDateFormat sdf;
    private static MGProgressDialog mgProgressDialog;

    /**
     * initData stores the activity here, so code holding the result of getMyTextWatcherListener
     * reaches getSoftInputStr of the instance created last.
     */
    public static MyTextWatcherListenerInter myTextWatcherListener;
    public static MyTextWatcherListenerInter getMyTextWatcherListener() {
        return myTextWatcherListener;
    }

    public static void setMyTextWatcherListener(
            MyTextWatcherListenerInter myTextWatcherListener) {
        CarListDefaultDaiBao.myTextWatcherListener = myTextWatcherListener;
    }

    // 列表项数据
    public static ArrayList<HashMap<String, Object>> mListItemHashMaps;
    // 车辆检索出来的最终结果集
    public static ArrayList<ObjectData> mObjectsLocalSearch = new ArrayList<ObjectData>();
    // 网络请求数据
    public static ArrayList<ObjectData> mObjectsFromServiceOrial = new ArrayList<ObjectData>();
    // 总结果集
    public static ArrayList<ObjectData> allObjectDatas = new ArrayList<ObjectData>();

    /**
     * Filter label kept across instances. onPause saves the selectGoal text, or its hint when the
     * text is empty, and initViews shows it again, falling back to the qbmb string when nothing
     * was saved.
     */
    public static String selectGoalValue = "";
    /**
     * Both counts are shown after the zx and bj labels. mHandler and the refresh task hide either
     * label when its value is empty or "0", so these starting values keep both labels hidden until
     * other values are stored.
     */
    public static String onlineCount = "";
    public static String alarmCount = "0";
    /**
     * Pages count from 1. loadMoreData asks for mCurPage + 1 only while mCurPage < pageCount, and
     * mHandler treats mCurPage == pageCount as the last page and drops the load-more footer. A
     * pageCount of 0 also makes the handlers remove the footer.
     */
    public static int mCurPage; // 当前页
    public static int pageCount; // 总页数

    /**
     * Rows per page, 80 unless the "set" preferences hold a "psize" value. Shown counts before the
     * last page are mCurPage * mPageSize, so page 2 of 4 displays 160 whatever the second page
     * actually held.
     */
    public static int mPageSize = 80;

    /**
     * Set to 0, 1 or 2 by the three sort buttons in onClick, alongside the matching order state.
     */
    public static int whichPaiXu = 0; // 哪种排序方式
    private DoubleClickExitHelper mDoubleClickExitHelper;
    private InputMethodManager inputMethodManager;
    private TextView tv_query_hint_txt;
    /**
     * Becomes true after a successful reload that the SEARCHACTION broadcast started. An empty
     * input to getSoftInputStr then clears it and reloads the unfiltered list once. A reload that
     * returns no rows resets it to false.
     */
    private boolean isformSearchButton;

    private ArrayAdapter<ObjectData> arrayAdapter;
    public Button bt;
    private Button btn_tishi;
    private AlertDialog dialogXiangxi;
    private View dialog_xiangxiinfo;
    private SharedPreferences.Editor editor;
    private TextView et_lxdh;
    private TextView et_lxr;
    private TextView et_remark;
    private TextView et_sbdh;
    private TextView et_sbmc;

    private ImageView iv_return;
    private ImageView iv_search;
    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount - 2 and compared with the adapter's
     * row count when scrolling stops. With the first visible row at 70 and 12 rows visible it is
     * 80, which matches an adapter of 80 rows and triggers loading the next page.
     */
    private int lastVisibleIndex;
    private View ll_all_info;
    private View ll_baojing_info;
    private View ll_nobaojing_info;
    private View ll_offline_info;
    private View ll_online_info;

    private View ll_qidong_info;
    private View ll_xihuo_info;

    public MyListView mListView;

    public TextView mPage;
    MyCommonAdapter<SearchRecord> mSearchAdapter;

    private MyToast mToast;
    /**
     * Holds the most recently stored page-1 reload. The receiver, click handlers, filter rows,
     * onCreate and getSoftInputStr put their new thread here; onResume starts its thread without
     * storing it.
     */
    private UpdatingThread mUpdatingThread;
    /**
     * Value from LoadingActivity.getUserAndPwd. It is saved and restored through the instance
     * state and passed with each page request.
     */
    private String mUserAndPwd;
    public View moreView;
    public RelativeLayout pg;
    private TextView selectGoal;

    private SharedPreferences sp;

    private TextView tv_fwdq;
    private TextView tv_ktsj;
    private TextView tv_mb_stype;

    private TextView tv_offline_number;
    private TextView tv_online_number;

    private TextView tv_sbh;
    private TextView tv_ssyh;
    AutoCompleteTextView inputSearch;
    /**
     * Source of the search dropdown built by loadSearchHistory, which leaves the input's adapter
     * alone while this list is empty.
     */
    private ArrayList<ObjectData> mObjectsHistory = new ArrayList<ObjectData>(); // 查询历史记录

    /**
     * initData fills it from saved state or from PosOnlineApp.updateList. onCreate clears it,
     * together with PosOnlineApp.updateList, when it starts the resulting reload.
     */
    public boolean updateListTemp = true; // 这里是为了当列表配置界面改变了从服务器重新请求
    /**
     * The four sort and search actions each encode a new search key, reset paging and start a
     * reload. CANCLE_ATTENTION_ACTION only logs.
     */
    private final String DEFALUTACTION = "com.prilalio.tabaction.default";
    private final String TIMEACTION = "com.prilalio.tabaction.time";
    private final String NAMEACTION = "com.prilalio.tabaction.name";
    private final String SEARCHACTION = "com.prilalio.search.tabcarlist.action";
    private final String CANCLE_ATTENTION_ACTION="com.prilalio.cancle.attention.action";
    /**
     * 广播监听器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The queryKey extra is URL-encoded as UTF-8 into mSearchKey before anything else. If
            // encoding throws, as it does for a missing extra, the empty catch swallows it and
            // that branch starts no reload.
            if (intent.getAction().equals(DEFALUTACTION)) { // 接收到广播 按默认排序的时候
                try {
                    String queryKey = intent.getStringExtra("queryKey");
                    MyLogUtil.D("按默认排序 ++  "
                            + "接收到++搜索关键字queryKey## " + queryKey);
                    mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                    // A null order state is the same value that the btn_other click in onClick
                    // sets. The time and name branches below set the same order values that
                    // onClick uses for its time and name buttons.
                    mObjectList.mOderState = null; // 排序s表达式
                    mCurPage = 1;
                    mObjectList.mFilter = 0;
                    mUpdatingThread = new UpdatingThread(true, false);
                    mUpdatingThread.start();
                } catch (Exception e) {
                }
            } else if (intent.getAction().equals(TIMEACTION)) { // 按时间排序
                try {
                    String queryKey = intent.getStringExtra("queryKey");
                    MyLogUtil.D("按时间排序 ++  " + "接收到++搜索关键字queryKey## "
                            + queryKey);
                    mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                    mCurPage = 1;
                    mObjectList.mFilter = 0;
                    mObjectList.mOderState = "10"; // 排序s表达式
                    mUpdatingThread = new UpdatingThread(true, false);
                    mUpdatingThread.start();
                } catch (Exception e) {
                }
            } else if (intent.getAction().equals(NAMEACTION)) { // 按设备名排序
                try {
                    String queryKey = intent.getStringExtra("queryKey");
                    MyLogUtil.D("按名称排序 ++  " + "接收到++搜索关键字queryKey##  "
                            + queryKey);
                    mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                    mObjectList.mOderState = "7"; // 排序s表达式
                    mCurPage = 1;
                    mObjectList.mFilter = 0;
                    mUpdatingThread = new UpdatingThread(true, false);
                    mUpdatingThread.start();
                } catch (Exception e) {
                }
            } else if (intent.getAction().equals(SEARCHACTION)) {
                // 接收到广播 点击搜索的时候
                try {
                    String queryKey = intent.getStringExtra("queryKey");
                    MyLogUtil.D("点击搜索按椄 +++  " + "接收到++搜索关键字queryKey##  "
                            + queryKey);
                    mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8"); // 发送请求
                    mObjectList.mFilter = 0; // 清空过滤条件
                    // Only the search branch zeroes mRecords and resets the page count to 1; the
                    // sort branches above clear the filter but leave both totals as they were.
                    mObjectList.mRecords = 0;
                    ObjectList.mPageCount = 1;
                    mCurPage = 1;
                    // isClick true makes UpdatingThread copy true into isformSearchButton when
                    // rows come back. A later empty input to getSoftInputStr can then reload the
                    // full list.
                    mUpdatingThread = new UpdatingThread(true, true);
                    mUpdatingThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(intent.getAction().equals(CANCLE_ATTENTION_ACTION)){
                // Only logs; onResume reloads when PosOnlineApp.isUpdateCarList is set.
                MyLogUtil.D("接收 ++ 从我的关注页面点击取消关注后	// 发送广播到当前页面// ，然后进行刷新数据");
            }
        }

    };
    /**
     * Set by the refresh task's background step when page 1 returned rows. It is read and reset in
     * onPostExecute to choose between real counts and zeros.
     */
    private boolean isShuaXinSuccess = false;

    /*** 请求的关键字 */
    private String queryKey = "";
    /**
     * Created as a field of the activity, so it posts to the main thread's looper and every branch
     * may touch views. Codes: 0 rebuilds the adapter, 120 shows a search result without counts, 5
     * shows cached rows again, 6 and 14 show an empty list, 7 follows a loaded page, 80 and 8
     * toast an empty fetch, 9 drops the footer, 15 fills the detail dialog, 44 loads search
     * history and 808 does nothing. Any other code, 1 included, shows the progress dialog.
     */
    public Handler mHandler = new Handler() { // 消息:
        @Override
        public void handleMessage(Message msg) {
            slidingdrawer.setVisibility(View.VISIBLE);
            if (msg.what == 0) { // 更新列表

                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                // The new adapter wraps the same static list object. Later appends to
                // mListItemHashMaps therefore appear after notifyDataSetChanged without another
                // setAdapter.
                baseAdaterCar = new BaseAdaterCar(mListItemHashMaps,
                        CarListDefaultDaiBao.this);
                // Footer rule, shared with code 5: with pageCount 0 the footer goes once rows
                // exist, on the last page it goes, and otherwise it is added if missing. With
                // mCurPage 1 and pageCount 3 the footer is added; with mCurPage 3 it is removed.
                if (pageCount == 0) {
                    if (mListView != null && mListItemHashMaps.size() > 0) { // 加载更多的ListView删除更多
                        mListView.removeFooterView(moreView);
                    }
                } else { // 判断是否加载更多按钮 还是footview
                    if (mCurPage == pageCount) {
                        mListView.removeFooterView(moreView);
                    } else {
                        if (mListView.getFooterViewsCount() == 0) { // 没有加载更多的按钮
                            mListView.addFooterView(moreView);
                        }
                    }
                }

                mListView.setVisibility(View.VISIBLE);
                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }
                mListView.setAdapter(baseAdaterCar);
                // 添加并且显示
                mListView.setLayoutAnimation(getListAnim());
                // 更新车辆数目
                if (!StringUtils.isEmpty(onlineCount)
                        && !onlineCount.equals("0")) {
                    tv_online_number.setVisibility(View.VISIBLE);
                } else {
                    tv_online_number.setVisibility(View.INVISIBLE);
                }
                if (!StringUtils.isEmpty(alarmCount)
                        && !alarmCount.equals("0")) {
                    tv_offline_number.setVisibility(View.VISIBLE);
                } else {
                    tv_offline_number.setVisibility(View.INVISIBLE);
                }

                tv_online_number.setText(String.format(String.format(
                        getString(R.string.zx) + "%s", onlineCount)));
                tv_offline_number.setText(String.format(String.format(
                        getString(R.string.bj) + "%s", alarmCount)));
                // The page label shows loaded rows over MaxCount. For example, 80 loaded rows of
                // 230 records show as 80/230 followed by the jl string. With no list it shows 0
                // over MaxCount.
                if (CarListDefaultDaiBao.mListItemHashMaps != null) {
                    mPage.setText(String.format(
                            "%d/%d" + getString(R.string.jl),
                            CarListDefaultDaiBao.mListItemHashMaps.size(),
                            MaxCount));
                } else {
                    mPage.setText(String.format("%d/%d"
                            + getString(R.string.jl), 0, MaxCount));
                }

                // onScroll keeps this static in step with the first visible row. A freshly set
                // adapter starts at the top, so it is reset to 0.
                MyListView.firstItemIndex = 0;
            } else if (msg.what == 120) { // 显示历史记录
                // History code: the drawer is hidden and the adapter replaced, but counts, page
                // label and footer are left as they were.
                slidingdrawer.setVisibility(View.GONE);
                baseAdaterCar = new BaseAdaterCar(mListItemHashMaps,
                        CarListDefaultDaiBao.this);
                mListView.setAdapter(baseAdaterCar);
                mListView.setLayoutAnimation(getListAnim());
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }

            } else if (msg.what == 5) {
                // 根据总页数和当前页数判断，展示添加加载更多控件


                if (pageCount == 0) {
                    // Code 5 is sent by onCreate when cached static rows survive. Unlike code 0,
                    // it removes the footer here as long as moreView exists, whether or not rows
                    // are present.
                    if (mListView != null && moreView != null)
                        mListView.removeFooterView(moreView);
                } else {
                    if (mCurPage == pageCount) {
                        mListView.removeFooterView(moreView);
                    } else {
                        if (mListView.getFooterViewsCount() == 0) { // 没有加载更多的按钮
                            mListView.addFooterView(moreView);
                        }
                    }
                }
                // 改变消息
                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }
                tv_online_number.setText(String.format(getString(R.string.zx)
                        + "%s", onlineCount));
                tv_offline_number.setText(String.format(getString(R.string.bj)
                        + "%s", alarmCount));
                if (!StringUtils.isEmpty(onlineCount)
                        && !onlineCount.equals("0")) {
                    tv_online_number.setVisibility(View.VISIBLE);
                } else {
                    tv_online_number.setVisibility(View.INVISIBLE);
                }
                if (!StringUtils.isEmpty(alarmCount)
                        && !alarmCount.equals("0")) {
                    tv_offline_number.setVisibility(View.VISIBLE);
                } else {
                    tv_offline_number.setVisibility(View.INVISIBLE);
                }
                mPage.setText(String.format("%d/%d"
                        + getString(R.string.jl),
                        CarListDefaultDaiBao.mListItemHashMaps.size(), MaxCount));

                baseAdaterCar = new BaseAdaterCar(mListItemHashMaps,
                        CarListDefaultDaiBao.this);
                mListView.setAdapter(baseAdaterCar);
                mListView.setLayoutAnimation(getListAnim());
                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }

                // 更改页码
                int curdatacount = 0;
                // The shown count comes from the page number: before the last page it is mCurPage
                // * mPageSize, and on the last page it is MaxCount. With mCurPage 2, mPageSize 80
                // and MaxCount 230 over 3 pages it shows 160/230; on page 3 it shows 230/230.
                if (mCurPage != pageCount) {
                    curdatacount = mCurPage * mPageSize;
                } else {
                    curdatacount = MaxCount;
                }
                mPage.setText(String.format("%d/%d条记录", curdatacount, MaxCount));
                MyListView.firstItemIndex = 0;
            } else if (msg.what == 6) {
                // 查看数据为空情况
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                // Code 6 keeps the current adapter and only notifies it, so whatever the caller
                // cleared from the static lists disappears. Counts read zero, and both count
                // labels and the footer are removed from view.
                tv_online_number.setText(String.format("在线:%d", 0));
                tv_offline_number.setText(String.format("报警:%d", 0));
                mPage.setText(String.format("%d/%d条记录", 0, 0));
                tv_online_number.setVisibility(View.INVISIBLE);
                tv_offline_number.setVisibility(View.INVISIBLE);

                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }
                mListView.removeFooterView(moreView);
            } else if (msg.what == 14) {// 无结果

                // Code 14 replaces the adapter before showing zero counts, so the list shows
                // whatever mListItemHashMaps holds at that moment.
                baseAdaterCar = new BaseAdaterCar(mListItemHashMaps,
                        CarListDefaultDaiBao.this);
                mListView.setAdapter(baseAdaterCar);
                mListView.setLayoutAnimation(getListAnim());

                tv_online_number.setText(String.format("在线:%d", 0));
                tv_offline_number.setText(String.format("报警:%d", 0));
                tv_online_number.setVisibility(View.INVISIBLE);
                tv_offline_number.setVisibility(View.INVISIBLE);
                mPage.setText(String.format("%d/%d条记录", 0, 0));
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                mListView.removeFooterView(moreView);
                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }

            } else if (msg.what == 7) {// 加载更多
                // Code 7 follows an appended page. The button comes back in place of the spinner,
                // and the count uses the same mCurPage rule as code 5, with mCurPage already
                // advanced by loadMoreData. Setting isFinishMore lets the next idle scroll queue
                // another load.
                bt.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);

                // 改变消息
                int curdata = 0;
                if (mCurPage != pageCount) {
                    curdata = mCurPage * mPageSize;
                } else {
                    curdata = MaxCount;
                }

                tv_online_number.setText(String.format("在线:%s", onlineCount));
                tv_offline_number.setText(String.format("报警:%s", alarmCount));
                mPage.setText(String.format("%d/%d条记录", curdata, MaxCount));

                if (!StringUtils.isEmpty(onlineCount)
                        && !onlineCount.equals("0")) {
                    tv_online_number.setVisibility(View.VISIBLE);
                } else {
                    tv_online_number.setVisibility(View.INVISIBLE);
                }
                if (!StringUtils.isEmpty(alarmCount)
                        && !alarmCount.equals("0")) {
                    tv_offline_number.setVisibility(View.VISIBLE);
                } else {
                    tv_offline_number.setVisibility(View.INVISIBLE);
                }
                if (baseAdaterCar != null) {
                    baseAdaterCar.notifyDataSetChanged();
                }
                isFinishMore = true;
            } else if (msg.what == 80) {

                Toast.makeText(CarListDefaultDaiBao.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
                // Code 80 hides the whole list view, and code 0 makes it visible again on the next
                // successful reload. UpdatingThread sends code 6 right after this one.
                mListView.setVisibility(View.GONE);
            } else if (msg.what == 8) {

                // Sent when a further page came back empty. mCurPage is unchanged, the button
                // returns in place of the spinner and isFinishMore is reset, so loading can be
                // tried again.
                isFinishMore = true;

                Toast.makeText(CarListDefaultDaiBao.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
                bt.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);
            } else if (msg.what == 9) {
                if (baseAdaterCar != null) {
                    // setInputContentToUI sends code 9 before its list code, so locally filtered
                    // results show without the load-more footer once an adapter exists.
                    mListView.removeFooterView(moreView);
                }
            } else if (msg.what == 15) { // 展示车辆信息
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }

                // Only the first device record fills the dialog. shebeiType goes through
                // getMbType, so unknown types show its fallback label.
                if (sarraySheBeiData != null && sarraySheBeiData.size() > 0) {
                    tv_ssyh.setText(sarraySheBeiData.get(0).belongUser);
                    String shebeiType = sarraySheBeiData.get(0).shebeiType;

                    tv_mb_stype.setText(getMbType(shebeiType));

                    tv_sbh.setText(sarraySheBeiData.get(0).shebeiNumber);
                    tv_ktsj.setText(sarraySheBeiData.get(0).createTime);
                    tv_fwdq.setText(sarraySheBeiData.get(0).overTime);
                    et_sbmc.setText(sarraySheBeiData.get(0).shebeiName);
                    et_sbdh.setText(sarraySheBeiData.get(0).shebeiPhone);
                    et_lxr.setText(sarraySheBeiData.get(0).contactMan);
                    et_lxdh.setText(sarraySheBeiData.get(0).contactPhone);
                    et_remark.setText(sarraySheBeiData.get(0).remark);

                } else { // 加载失败。dimisss
                    Toast.makeText(mContext, getString(R.string.loadeooer), Toast.LENGTH_SHORT).show();
                    dialogXiangxi.dismiss();
                }
            } else if (msg.what == 44) {// 加载搜索
                loadSearchHistory();
            } else if (msg.what == 808) {

            } else {

                // Code 1 comes from UpdatingThread when progress is requested. The else branch
                // gives every other unlisted code the same progress message and dialog.
                if (msg.what == 1) {
                    mgProgressDialog
                            .setMessage(getText(R.string.zzhqmbsj).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                } else {
                    mgProgressDialog
                            .setMessage(getText(R.string.zzhqmbsj).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Guard for scroll-driven loading. onScrollStateChanged clears it before queueing loadMoreData
     * and skips queueing while it is false, and codes 7 and 8 set it back. The bt_load click in
     * onClick does not consult it.
     */
    public boolean isFinishMore = true;
    List<SearchRecord> mSearchList = new ArrayList<SearchRecord>();

    /**
     * Chooses between four starts. When updateListTemp is set, it forces a reload with a fresh
     * ObjectList and fresh lists. When non-empty static rows survive, they are shown again through
     * code 5 with no request. Surviving empty rows and null rows (first start or after onDestroy)
     * both get a fresh ObjectList and a reload, and the null case also sets
     * PosOnlineApp.isUpdateFromShowYe. Each reload path first applies any stored filter other than
     * -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlist_default_daibao);
        MyLogUtil.D(" 默认列表# #   onCreate oncreate");
        // PreferenceUtil is initialised before initData, which reads my_mLastSelectedHoldId
        // through it.
        PreferenceUtil.init(this);
        mContext = this;
        mDoubleClickExitHelper = new DoubleClickExitHelper(mContext);
        // initData must run first because updateListTemp, mHoldID and mUserAndPwd decide and feed
        // the load below. initViews must also precede the load because showFilterTextView and the
        // handler codes touch the views it looks up.
        initData(savedInstanceState);
        initViews();

        // 先从服务器获取 --> 如果更新的话,则从服务器端请求---->
        // 如果已经请求到，则从数据源中取数据 ， 如果既没有更新，也没有请求到，则发送 重新请求到的消息
        MyLogUtil.D("默认列表  请求用户列表###" + " updateListTemp =  "
                + updateListTemp + "  过滤##  " + MyConstant.getFILTERCONDTION());
        if (updateListTemp) { // 如果修改了显示条件 就从服务器请求
            mObjectList = new ObjectList(mContext);
            // Both the instance flag and the application flag are cleared, so the next creation
            // reuses cached rows unless the application flag is set again.
            PosOnlineApp.updateList = false;
            updateListTemp = false;
            mListItemHashMaps = new ArrayList<HashMap<String, Object>>();
            allObjectDatas = new ArrayList<ObjectData>();
            mListItemHashMaps.clear();

            // A stored filter of -1 means none. Any other value goes into the request and, for 1,
            // 2 and 5, into the filter label.
            if (MyConstant.getFILTERCONDTION() != -1) {
                mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                showFilterTextView(mObjectList.mFilter);
            }
            MyLogUtil
                    .D("请求用户列表### onCreate 1111111111111 --->过滤条件-》 "
                            + mObjectList.mFilter);
            mUpdatingThread = new UpdatingThread(true, false);
            mUpdatingThread.start();
        } else if (mListItemHashMaps != null) {
            if (mListItemHashMaps.size() == 0) {
                mObjectList = new ObjectList(mContext);
                mListItemHashMaps = new ArrayList<HashMap<String, Object>>();
                allObjectDatas = new ArrayList<ObjectData>();

                if (MyConstant.getFILTERCONDTION() != -1) {
                    mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                    showFilterTextView(mObjectList.mFilter);
                }

                mUpdatingThread = new UpdatingThread(true, false);
                mUpdatingThread.start();
            } else {
                // 刷新UI
                mListView.removeFooterView(moreView);
                // The footer was just removed. Code 5 adds it back when mCurPage has not reached
                // pageCount, then rebinds the cached rows in a new adapter.
                mHandler.sendEmptyMessage(5);
            }
        } else {
            mObjectList = new ObjectList(mContext);
            mListItemHashMaps = new ArrayList<HashMap<String, Object>>();
            allObjectDatas = new ArrayList<ObjectData>();

            PosOnlineApp.isUpdateFromShowYe = true;
            if (MyConstant.getFILTERCONDTION() != -1) {
                mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                showFilterTextView(mObjectList.mFilter);
            }
            mUpdatingThread = new UpdatingThread(true, false);
            mUpdatingThread.start();
        }
    }

    /**
     * 注册广播
     */
    private void registerMBroad() {
        // The same receiver is registered once per action. onResume calls this and onPause undoes
        // it, so these broadcasts are handled only between those two calls.
        IntentFilter filter = new IntentFilter(DEFALUTACTION); // 初始排序的广播
        IntentFilter filter1 = new IntentFilter(NAMEACTION); // 按名称排序的广播
        IntentFilter filter2 = new IntentFilter(TIMEACTION); // 按最近定位时间排序
        IntentFilter filter3 = new IntentFilter(SEARCHACTION); // 按照输入框搜索内容排序
        IntentFilter filter4 = new IntentFilter(CANCLE_ATTENTION_ACTION); // 取消关注后刷新界面  
        
        mContext.registerReceiver(mBroadcastReceiver, filter); 
        mContext.registerReceiver(mBroadcastReceiver, filter1);
        mContext.registerReceiver(mBroadcastReceiver, filter2);
        mContext.registerReceiver(mBroadcastReceiver, filter3);
        mContext.registerReceiver(mBroadcastReceiver, filter4);
    }

    private void unRegisterMBroad() {
        if (mBroadcastReceiver != null) {
            // A single unregister call removes the receiver for all the filters it was registered
            // with.
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        mToast = MyToast.getInstance(mContext);
        setMyTextWatcherListener(this);
        // Page size comes from the "set" preferences under "psize" and falls back to the current
        // mPageSize, 80 at first start.
        mPageSize = getSharedPreferences("set", 0).getInt("psize", mPageSize);
        sp = getSharedPreferences("searchcarname", MODE_PRIVATE);
        editor = sp.edit();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 恢复保存的状态
        if (savedInstanceState != null) {
            // When there is saved state, the saved values are used. Otherwise the hold id and
            // credential string come from LoadingActivity and updateListTemp from the application
            // flag.
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
            mHoldID = savedInstanceState.getString("mHoldID", "");
            updateListTemp = savedInstanceState.getBoolean("updateList");
        } else {
            mHoldID = LoadingActivity.getUserHoldId();
            MyLogUtil.D("++++getUserHoldId+++++  " + mHoldID);
            // A hold id saved under my_mLastSelectedHoldId replaces the one from LoadingActivity,
            // which serves only as the default.
            mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId",
                    mHoldID);
            MyLogUtil.D("+++++my_mLastSelectedHoldId++++++  " + mHoldID);
            mUserAndPwd = LoadingActivity.getUserAndPwd();
            updateListTemp = PosOnlineApp.updateList;
        }
        // The chosen hold id is published to PosOnlineApp, whichever branch produced it.
        PosOnlineApp.mLastSelectedHoldId = mHoldID;
        // A new progress dialog replaces the static one for this activity. BaseAdaterCar's handler
        // shows and dismisses it too.
        mgProgressDialog = new MGProgressDialog(mContext);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three keys are exactly the ones initData reads back from savedInstanceState.
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putString("mHoldID", mHoldID);
        outState.putBoolean("updateList", updateListTemp);

        super.onSaveInstanceState(outState);
    }

    // 初始化控件
    private void initViews() {

        // The detail dialog layout is inflated once and its TextViews are kept, so code 15 only
        // has to set text on them.
        dialog_xiangxiinfo = LayoutInflater.from(this).inflate(
                R.layout.dialog_xiangxiinfo, null);
        tv_ssyh = ((TextView) dialog_xiangxiinfo.findViewById(R.id.tv_ssyh));
        tv_mb_stype = ((TextView) dialog_xiangxiinfo
                .findViewById(R.id.tv_mb_stype));
        tv_sbh = ((TextView) dialog_xiangxiinfo.findViewById(R.id.tv_sbh));
        tv_ktsj = ((TextView) dialog_xiangxiinfo.findViewById(R.id.tv_ktsj));
        tv_fwdq = ((TextView) dialog_xiangxiinfo.findViewById(R.id.tv_fwdq));
        et_sbmc = ((TextView) dialog_xiangxiinfo.findViewById(R.id.et_sbmc));
        et_sbdh = ((TextView) dialog_xiangxiinfo.findViewById(R.id.et_sbdh));
        et_lxr = ((TextView) dialog_xiangxiinfo.findViewById(R.id.et_lxr));
        et_lxdh = ((TextView) dialog_xiangxiinfo.findViewById(R.id.et_lxdh));
        et_remark = ((TextView) dialog_xiangxiinfo.findViewById(R.id.et_remark));
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // The load-more footer is inflated here but not attached; the handler codes and the
        // refresh task add and remove it. Its button is wired to onClick at the end of this
        // method.
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (RelativeLayout) moreView.findViewById(R.id.pg);

        iv_return = (ImageView) findViewById(R.id.iv_shouye_return);
        mListView = (MyListView) findViewById(R.id.ObjectListView);
        // mListView must be found before downXiaLa, which installs the pull-to-refresh listener on
        // it.
        downXiaLa(); // 加载下拉刷新

        mPage = (TextView) findViewById(R.id.Page);
        selectGoal = (TextView) findViewById(R.id.selectgoal);
        slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        btn_tishi = (Button) findViewById(R.id.btn_tishi);
        inputSearch = (AutoCompleteTextView) findViewById(R.id.act_guangjianzi);

        ll_all_info = findViewById(R.id.ll_all_info);
        ll_online_info = findViewById(R.id.ll_online_info);
        ll_offline_info = findViewById(R.id.ll_offline_info);
        ll_qidong_info = findViewById(R.id.ll_qidong_info);
        ll_xihuo_info = findViewById(R.id.ll_xihuo_info);
        ll_baojing_info = findViewById(R.id.ll_baojing_info);
        ll_nobaojing_info = findViewById(R.id.ll_nobaojing_info);

        tv_online_number = (TextView) findViewById(R.id.tv_online_number);
        tv_offline_number = (TextView) findViewById(R.id.tv_offline_number);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        iv_return.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // Restores the filter label that onPause saved in the static selectGoalValue. With nothing
        // saved it shows the qbmb string.
        if (selectGoalValue.equals("")) {
            selectGoal.setText(getString(R.string.qbmb));
        } else {
            selectGoal.setText(selectGoalValue);
        }

        slidingdrawer
                .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

                    @Override
                    public void onDrawerOpened() {
                        btn_tishi.setBackgroundResource(R.drawable.icon_down_bg);
                    }
                });

        // Every filter row gets its own OnslecterCarState, which tells the rows apart by view id.
        ll_all_info.setOnClickListener(new OnslecterCarState());
        ll_online_info.setOnClickListener(new OnslecterCarState());
        ll_offline_info.setOnClickListener(new OnslecterCarState());
        ll_qidong_info.setOnClickListener(new OnslecterCarState());
        ll_xihuo_info.setOnClickListener(new OnslecterCarState());
        ll_baojing_info.setOnClickListener(new OnslecterCarState());
        ll_nobaojing_info.setOnClickListener(new OnslecterCarState());

        // 拖动
        mListView.setOnScrollListener(new onScrollListner());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
                // Without a network connection the click only shows a toast, and neither the row
                // nor the stored preferences are touched.
                if (!NetworkUtil.isNetworkConnected(mContext)) {
                    MyToast.getInstance(mContext).toastMsg(R.string.current_network);
                    return;
                }

                // Positions run one ahead of allObjectDatas, so position 1 opens the first object
                // and the object is read at position - 1.
                if (allObjectDatas != null
                        && position < allObjectDatas.size() + 1) {
                    ObjectData curObject = allObjectDatas.get(position - 1);
                    
                    /* 到期提醒 */
                    String deviceSate = getStateDes(curObject.stateInt);
                    String deviceTip = String
                            .format(getString(R.string.device_outdata),
                                    deviceSate);
                    // Only states 0 and 1, both described as 正常 by getStateDes, open the car.
                    // Other states show a dialog with the device_outdata text built from the state
                    // description, for example 过期 for state 4.
                    if (curObject.stateInt == 0 || curObject.stateInt == 1) {
                        LocationServiceSingleActivity.mObjectMain = curObject;
                        PosOnlineApp.mObjectMain = curObject;
                        // The chosen object id is written to the "user" preferences twice: under
                        // the stored USERID value plus _USEROBJECTID, and under cobjectid. commit
                        // writes synchronously, so the ids are stored before the next screen
                        // starts.
                        SharedPreferences spx = getSharedPreferences("user",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorx = spx.edit();
                        MyLogUtil.D("点击列表 ## " + curObject.mObjectID);
                        String pre_userid = spx.getString("USERID", "");
                        editorx.putString(pre_userid + "_" + "USEROBJECTID",
                                curObject.mObjectID);
                        editorx.putString("cobjectid", curObject.mObjectID);
                        editorx.commit();
                        // 存储数据库的最近查看车辆内容
                        ZuijinCarHistory zuijiCar = new ZuijinCarHistory();
                        // A recent-car record is inserted only when the object has an id, pairing
                        // that id with the current mHoldID.
                        if (curObject.mObjectID != null) {
                            zuijiCar.holdId = mHoldID;
                            zuijiCar.objectId = curObject.mObjectID;
                            ZuijinCarHistoryDBPre.getInstance().insertMsg(
                                    zuijiCar);
                        }
                        // The myonclick preference picks the destination. Empty or unknown values
                        // open LocationServiceSingleActivity. weizhang opens a web page whose URL
                        // is built from the server host, the object id and the prilalio_key
                        // string. electrick opens the fence screen with the object as an extra.
                        Intent intent = null;
                        // 点击电子围栏、围栏模式进入车辆
                        String myClickStr = PreferenceUtil.getString(
                                "myonclick", "");
                        // 如果本地没有设置的话 默认进入车辆定位
                        if (StringUtils.isEmpty(myClickStr)) {
                            intent = new Intent(mContext,
                                    LocationServiceSingleActivity.class);
                        } else if (myClickStr.equals("weizhang")) {
                            String weizhangUrl = String
                                    .format("%sv4/H5/wxpage/service/illegalsearch.aspx?objectid=%s&appType=%s",
                                            Network.lOCAL_TEST_SERVER_HOST,
                                            curObject.mObjectID, getString(R.string.prilalio_key));
                            intent = new Intent(mContext,
                                    WebViewSIMActivity.class);
                            intent.putExtra("title", "违章查询");
                            intent.putExtra("url", weizhangUrl);
                            MyLogUtil.D("进入违章查询 跳转H5  ###    " + weizhangUrl);
                        } else if (myClickStr.equals("electrick")) {
                            ObjectData mObjectMain = curObject;
                            intent = new Intent(mContext,
                                    LookElectronicFenceActivity.class); // 进入围栏
                            intent.putExtra("mObjectMain", mObjectMain);
                        } else {
                            intent = new Intent(mContext,
                                    LocationServiceSingleActivity.class);
                        }
                        CarListDefaultDaiBao.this.startActivity(intent);
                    } else {
                        // The dialog is not cancelable, so it closes only through its confirm
                        // button.
                        TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
                        alertText.setText(deviceTip);
                        alertText.setTextColor(Color.BLACK);
                        SimpleDialogBuilder builder = new SimpleDialogBuilder(mContext);
                        // 确定的情况
                        builder.setContentView(alertText)
                               .setCancelable(false)
                               .setTitle(CarListDefaultDaiBao.this.getString(R.string.warm_tip))
                               .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
            }
        });
        // 加载更多的控件
        bt.setOnClickListener(this);
    }
    /** 获取设备状态*/
    private String getStateDes(int stateInt) {
        // Maps state codes 0 to 9 onto six descriptions: 0-1, 2-3, 4-5 and 7-8 share one each,
        // while 6 and 9 have their own. Any other value, negative ones included, gives 非法状态. For
        // example, 5 gives 过期.
        String stateDes;
        switch (stateInt) {
            case 0: // 正常
                stateDes = "正常";
                break;
            case 1: // 正常
                stateDes = "正常";
                break;
            case 2: // 未开通
                stateDes = "未开通";
                break;
            case 3: // 未开通
                stateDes = "未开通";
                break;
            case 4: // 过期
                stateDes = "过期";
                break;
            case 5: // 过期
                stateDes = "过期";
                break;
            case 6: // 报停
                stateDes = "报停";
                break;
            case 7: // 未使用
                stateDes = "未使用";
                break;
            case 8: // 未使用
                stateDes = "未使用";
                break;
            case 9: // 体验期
                stateDes = "体验期";
                break;
            default: // 非法状态
                stateDes = "非法状态";
                break;
        }
        return stateDes;
    }
    /**
     * Only filters 1, 2 and 5 change the label; any other value, 0 included, leaves the current
     * text.
     */
    private void showFilterTextView(int filter) {
        switch (filter) {
            case 1:
                selectGoal.setText(getString(R.string.zxmb));
                break;
            case 2:
                selectGoal.setText(getString(R.string.lxmb));
                break;
            case 5:
                selectGoal.setText(getString(R.string.bjmb));
                break;
            default:
                break;
        }
    }
    /**
     * 关注状态改变了就重新请求
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerMBroad();
        MobclickAgent.onResume(this);// 统计时长
        // The flag is cleared before deciding, so one change leads to at most one reload here.
        // When the query tab holds text, the list keeps its current search result instead of
        // reloading.
        if (PosOnlineApp.isUpdateCarList) { // 如果取消了关注，或者添加了关注的话 修改
            PosOnlineApp.isUpdateCarList = false;
            if (FragmentTabHostCarList.tv_queryTab != null&& 
                 !StringUtils.isEmpty(FragmentTabHostCarList.tv_queryTab.getText().toString())) { // 有查询关键字时不重新刷新数据
                MyLogUtil.D(" 由于关注页面取消了关注，但是这里不需要不需要不需要不需要++++重新刷新下数据");
            }else{
                MyLogUtil.D(" 由于关注页面取消了关注，所以这里需要重新刷新下数据");
                // This thread shows progress like the others, but it is not stored in
                // mUpdatingThread.
                new UpdatingThread(true, false).start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the double-press exit helper. Every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // The spinner replaces the button at once, and code 7 or 8 swaps them back when the fetch
        // ends.
        pg.setVisibility(View.VISIBLE);
        bt.setVisibility(View.GONE);

        // 如果有查询关键字就加上
        boolean hasKey = hasQueryKey();
        
        // As in the pull-to-refresh of downXiaLa, the query tab is read on every call here.
        if(hasKey){
            queryKey = FragmentTabHostCarList.tv_queryTab.getText().toString();
            MyLogUtil.D("下拉  下拉  下拉++  "
                    + "接收到++搜索关键字queryKey## " + queryKey);
        }
        new Thread() {
            @Override
            public void run() {
                // When mCurPage has already reached pageCount, the thread ends without sending a
                // message, so neither code 7 nor code 8 runs.
                if (mCurPage < pageCount) {
                    // MapOffset is initialised lazily, while its first cell is still null, before
                    // the request that follows.
                    if (MapOffset.mMap[0][0] == null) {
                        MapOffset.Init(CarListDefaultDaiBao.this);
                    }

                    MyLogUtil.D("33333333+++ 加载更多数据  加载更多数据  ");

                    // The login_trigger preference is passed with each page request. The attention
                    // button in BaseAdaterCar also reads it, to refuse changes.
                    boolean login_trigger = (Boolean) PreferenceUtil.getBoolean(
                            "login_trigger", false);
                    try {
                        // 设置了搜索关键字
                        if (hasKey) {
                            MyLogUtil
                                    .D("  加载更多  更多  更多 ++  "
                                            + "接收到++搜索关键字queryKey## "
                                            + queryKey);
                            // Without a query key, mSearchKey is left as it is. UpdatingThread
                            // empties it after each page-1 fetch, so the next page is then
                            // requested without a key.
                            mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                        }
                    } catch (Exception e) {
                    }
                    
                    // Requests the page after the current one, for example page 3 when mCurPage is
                    // 2. mCurPage itself advances only once rows have come back.
                    ArrayList<ObjectData> objectDatasTempList = mObjectList
                    .getAllObjectListV4(mCurPage +1, mPageSize,
                                    mUserAndPwd, mHoldID, "0", login_trigger);
                    // The new page is appended to mObjectsFromServiceOrial as its rows are to
                    // mListItemHashMaps and allObjectDatas, so local search in getSoftInputStr
                    // sees every page loaded.
                    mObjectsFromServiceOrial.addAll(objectDatasTempList);
                    int listSize = objectDatasTempList.size();

                    // An empty page sends code 8 and leaves mCurPage unchanged, so a retry asks
                    // for the same page.
                    if (listSize == 0) {
                        mHandler.sendEmptyMessage(8); // 没有获取到数据
                    } else {
                        final ArrayList<HashMap<String, Object>> moreItemHashMaps = new ArrayList<HashMap<String, Object>>();
                        final ArrayList<ObjectData> moreObjectDatas = new ArrayList<ObjectData>();
                        for (int i = 0; i < listSize; i++) {
                            ObjectData curObject = objectDatasTempList
                                    .get(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // Icon choice: transType 0 gives the offline icon. Otherwise a
                            // positive alarm count gives the warning icon, then a positive speed
                            // gives the moving icon, and anything else the stopped icon; empty
                            // strings count as 0. With mTransType 1, misAlarm 0 and mSpeed 35.5,
                            // the moving icon is chosen. A value like abc in any of the three
                            // fields jumps to the catch and gives the other icon.
                            int transType = 0;
                            float speed = 0;
                            int ismAlarm = 0;
                            try {
                                if (!StringUtils
                                        .isEmpty(curObject.mTransType)) {
                                    transType = Integer
                                            .parseInt(curObject.mTransType);
                                }
                                if (!StringUtils.isEmpty(curObject.misAlarm)) {
                                    ismAlarm = Integer
                                            .parseInt(curObject.misAlarm);
                                }
                                if (!StringUtils.isEmpty(curObject.mSpeed)) {
                                    speed = Float
                                            .parseFloat(curObject.mSpeed);
                                }
                                if (transType == 0) {
                                    map.put("CarIcon",
                                            R.drawable.device_offline_icon);
                                } else {
                                    if (ismAlarm > 0) {
                                        map.put("CarIcon",
                                                R.drawable.device_warm_icon);
                                    } else {
                                        if (speed > 0) {
                                            map.put("CarIcon",
                                                    R.drawable.device_move_icon);
                                        } else {
                                            map.put("CarIcon",
                                                    R.drawable.device_stop_icon);
                                        }
                                    }
                                }
                            } catch (NumberFormatException e) {
                                map.put("CarIcon", R.drawable.device_other_icon);
                                e.printStackTrace();
                            }

                            map.put("ObjectID", curObject.mObjectID);
                            // mGPSFlag is overwritten on the ObjectData itself: a value starting
                            // with 30 becomes [GPS], one starting with 33 becomes [百度], and
                            // anything else becomes the jz string. Miaoshu3 and the adapter's red
                            // GPS colouring read the rewritten label.
                            if (curObject.mGPSFlag.startsWith("30")) { // 这里是GPS
                                curObject.mGPSFlag = "[GPS]";
                            } else if (curObject.mGPSFlag.startsWith("33")) {// 百度坐标
                                curObject.mGPSFlag = "[百度]";
                            } else {
                                curObject.mGPSFlag = getResources().getString(
                                        R.string.jz); // 这里是基站
                            }
                            // CarExt is the bd format string filled with speed, direction, the
                            // rewritten location label, GPS time and hold name, in that order.
                            map.put("CarExt", String.format(getResources()
                                            .getString(R.string.bd),
                                    curObject.mSpeed, curObject.mDirect,
                                    curObject.mGPSFlag, curObject.mGPSTime,
                                    curObject.mHoldName));

                            if (curObject.isStop) { // true 停止 false 行驶
                                map.put("myrunOrStopDeffTime", String.format(
                                                getResources()
                                                        .getString(
                                                                R.string.device_car_state_stop),
                                        curObject.runOrStopDeffTime));
                            } else {
                                map.put("myrunOrStopDeffTime", String.format(
                                                getResources()
                                                        .getString(
                                                                R.string.device_car_state_move),
                                        curObject.runOrStopDeffTime));
                            }
                            map.put("MDTTypeStatus", curObject.MDTTypeStatus);
                            // CarBasic joins alarm and status with a space when an alarm text
                            // exists; for example, alarm 超速 and status 行驶 give 超速 行驶 inside
                            // zt_shou. With an empty alarm text only the status goes in.
                            if (curObject.mAlarmDesc.equals("")) {
                                map.put("CarBasic", String.format(getResources()
                                        .getString(R.string.zt_shou),
                                        curObject.mStatusDes, ""));
                            } else {
                                map.put("CarBasic",
                                        String.format(
                                                getResources().getString(
                                                        R.string.zt_shou),
                                                curObject.mAlarmDesc + " "
                                                        + curObject.mStatusDes,
                                                ""));
                            }

                            // The adapter binds CarBasicNewDesc and CarBasicNewStatus as two
                            // separate status lines. The first is painted red when it contains
                            // certain keywords.
                            map.put("CarBasicNewDesc", curObject.mAlarmDesc);
                            map.put("CarBasicNewStatus", curObject.mStatusDes);
                            
                            map.put("Miaoshu", curObject.mGPSTime);

                            if (curObject.isStop) { // true 停止 false 行驶
                                map.put("myrunOrStopDeffTime", String.format(
                                                getResources()
                                                        .getString(
                                                                R.string.device_car_state_stop),
                                        curObject.runOrStopDeffTime));
                            } else {
                                map.put("myrunOrStopDeffTime", String.format(
                                                getResources()
                                                        .getString(
                                                                R.string.device_car_state_move),
                                        curObject.runOrStopDeffTime));
                            }
                            map.put("MDTTypeStatus", curObject.MDTTypeStatus);

                            map.put("Miaoshu2", String.format(getResources()
                                    .getString(R.string.miaoshu_wei),
                                    curObject.mDirect));
                            map.put("Miaoshu3", curObject.mGPSFlag);
                            // Miaoshu4 wraps State in parentheses. The adapter colours it red when
                            // it contains 过期, blue when it contains 正常 and gray otherwise.
                            String tState = "(" + curObject.State + ")";
                            map.put("Miaoshu4", tState);

                            // getView reads ObjectName, TransType, Speed, DiffDay, IsDefences,
                            // IsMonitor and IsAttention by these key names, so any new row builder
                            // needs them too.
                            map.put("ObjectName", curObject.mObjectName);
                            map.put("StatusDes", curObject.mStatusDes);
                            map.put("Speed", curObject.mSpeed);
                            map.put("time", curObject.mGPSTime);
                            map.put("TransType", curObject.mTransType);
                            map.put("IsDefences", curObject.mIsDefences);
                            map.put("IsMonitor", curObject.mIsMonitor);
                            map.put("DiffDay", curObject.DiffDay);
                            map.put("IsAttention", curObject.mIsAttention);
                            map.put("State", curObject.State);

                            if (mListItemHashMaps == null) {
                                mListItemHashMaps = new ArrayList<HashMap<String, Object>>();
                            }
                            moreItemHashMaps.add(map);
                            moreObjectDatas.add(curObject);
                        }
                        // mCurPage advances on the worker before the rows are posted. Code 7,
                        // which runs after the post, therefore already computes the count with the
                        // new page number.
                        mCurPage += 1;
                        // The static lists are changed only on the main thread inside this post.
                        // The null check skips the append if onDestroy cleared them in the
                        // meantime.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListItemHashMaps == null || allObjectDatas == null) {
                                    return;
                                }
                                mListItemHashMaps.addAll(moreItemHashMaps);
                                allObjectDatas.addAll(moreObjectDatas);
                                if (baseAdaterCar != null) {
                                    baseAdaterCar.notifyDataSetChanged();
                                }
                                mHandler.sendEmptyMessage(7);
                            }
                        });
                    }

                }

            }
        }.start();

    }

    /**
     * 判断是否有查询字段
     * @return boolean 
     */
    private boolean hasQueryKey(){
       // True only when the query tab exists and its text is non-empty; a null tab counts as no
       // key.
       return FragmentTabHostCarList.tv_queryTab != null&&
        !StringUtils.isEmpty(FragmentTabHostCarList.tv_queryTab.getText().toString());
    }
    /**
     * 下拉动作
     */
    private void downXiaLa() {
        // 判断是否有输入内容
        boolean hasKey = hasQueryKey();
        // Each refresh reads the query tab again when it starts, so the request uses the current
        // text of the query tab.
        if(hasKey){
            queryKey = FragmentTabHostCarList.tv_queryTab.getText().toString();

            MyLogUtil.D("下拉  下拉  下拉++  "
                    + "接收到++搜索关键字queryKey## " + queryKey);
        }
        // The listener reads the query tab again on each refresh. The background step fetches page
        // 1 and collects rows into the task's own lists, and onPostExecute swaps them into the
        // shared lists on the main thread.
        mListView
                .setonRefreshListener(new MyListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        final boolean refreshHasKey = hasQueryKey();
                        if (refreshHasKey) {
                            queryKey = FragmentTabHostCarList.tv_queryTab.getText().toString();
                        }
                        new AsyncTask<Void, Void, Void>() {
                            private final ArrayList<HashMap<String, Object>> refreshItemHashMaps = new ArrayList<HashMap<String, Object>>();
                            private final ArrayList<ObjectData> refreshObjectDatas = new ArrayList<ObjectData>();

                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    // 模拟时长为了加载出进度动画
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (MapOffset.mMap[0][0] == null) {
                                    MapOffset
                                            .Init(CarListDefaultDaiBao.this);
                                }
                                // Pull-to-refresh always goes back to page 1 and fetches that
                                // page again, whatever page the list was on.
                                mCurPage = 0;
                                MyLogUtil.D("4444+++ 下拉刷新   下拉刷新   请求回第一页 "
                                        + mCurPage);
                                if (mCurPage <= 0) {
                                    mCurPage = 1;
                                    boolean login_trigger = (Boolean) PreferenceUtil
                                            .getBoolean("login_trigger", false);
                                
                                    try {
                                        // 设置了搜索关键字
                                        if (refreshHasKey) {
                                            MyLogUtil
                                                    .D("下拉  下拉  下拉++  "
                                                            + "接收到++搜索关键字queryKey## "
                                                            + queryKey);
                                            mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Page 1 is requested with the same page size, credentials and
                                    // hold id as the other paths. mObjectsFromServiceOrial is then
                                    // replaced, so local search starts again from this page.
                                    ArrayList<ObjectData> objectDatasTempList = mObjectList
                                            .getAllObjectListV4(mCurPage,
                                                    mPageSize,
                                                    mUserAndPwd, mHoldID,
                                                    "0", login_trigger);
                                    mObjectsFromServiceOrial.clear();
                                    mObjectsFromServiceOrial
                                            .addAll(objectDatasTempList);
                                }

                                // The new rows are collected here, and onPostExecute clears the
                                // old rows even when nothing new arrived. With an
                                // empty mObjectsFromServiceOrial the list stays empty and
                                // isShuaXinSuccess stays false, so onPostExecute shows zero
                                // counts.
                                if (mListItemHashMaps != null) {
                                    // 更新UI
                                    int listSize = mObjectsFromServiceOrial.size();
                                    if (listSize > 0) {
                                        // MaxCount and pageCount are updated only when rows came
                                        // back, so an empty refresh keeps the previous totals
                                        // while showing zeros.
                                        MaxCount = mObjectList.mRecords;
                                        pageCount = ObjectList.mPageCount;
                                        for (int i = 0; i < listSize; i++) {

                                            ObjectData curObject = mObjectsFromServiceOrial
                                                    .get(i);
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            map.put("ObjectID",
                                                    curObject.mObjectID);

                                            int transType = 0;
                                            float speed = 0;
                                            int ismAlarm = 0;
                                            try {
                                                if (!StringUtils
                                                        .isEmpty(curObject.mTransType)) {
                                                    transType = Integer
                                                            .parseInt(curObject.mTransType);
                                                }
                                                if (!StringUtils
                                                        .isEmpty(curObject.misAlarm)) {
                                                    ismAlarm = Integer
                                                            .parseInt(curObject.misAlarm);
                                                }
                                                if (!StringUtils
                                                        .isEmpty(curObject.mSpeed)) {
                                                    speed = Float
                                                            .parseFloat(curObject.mSpeed);
                                                }
                                                if (transType == 0) {
                                                    map.put(
                                                            "CarIcon",
                                                            R.drawable.device_offline_icon);
                                                } else {
                                                    if (ismAlarm > 0) {
                                                        map.put(
                                                                "CarIcon",
                                                                R.drawable.device_warm_icon);
                                                    } else {
                                                        if (speed > 0) {
                                                            map.put(
                                                                    "CarIcon",
                                                                    R.drawable.device_move_icon);
                                                        } else {
                                                            map.put(
                                                                    "CarIcon",
                                                                    R.drawable.device_stop_icon);
                                                        }
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                map.put(
                                                        "CarIcon",
                                                        R.drawable.device_other_icon);
                                                e.printStackTrace();
                                            }
                                            // Same location relabelling as in the other row
                                            // builders: the 30 and 33 prefixes become the two
                                            // bracketed labels and anything else becomes the jz
                                            // string.
                                            if (curObject.mGPSFlag
                                                    .startsWith("30")) { // 这里是GPS
                                                curObject.mGPSFlag = "[GPS]";
                                            } else if (curObject.mGPSFlag
                                                    .startsWith("33")) {// 百度坐标
                                                curObject.mGPSFlag = "[百度]";
                                            } else {
                                                curObject.mGPSFlag = getResources()
                                                        .getString(R.string.jz); // 这里是基站
                                            }
                                            map.put(
                                                    "CarExt",
                                                    String.format(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.bd),
                                                            curObject.mSpeed,
                                                            curObject.mDirect,
                                                            curObject.mGPSFlag,
                                                            curObject.mGPSTime,
                                                            curObject.mHoldName));

                                            if (curObject.isStop) { // true 停止
                                                // false 行驶
                                                map.put("myrunOrStopDeffTime",
                                                        String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.device_car_state_stop),
                                                                curObject.runOrStopDeffTime));
                                            } else {
                                                map.put("myrunOrStopDeffTime",
                                                        String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.device_car_state_move),
                                                                curObject.runOrStopDeffTime));
                                            }
                                            map.put("MDTTypeStatus",
                                                    curObject.MDTTypeStatus);

                                            if (curObject.mAlarmDesc
                                                    .equals("")) {
                                                map.put(
                                                        "CarBasic",
                                                        String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.zt_shou),
                                                                curObject.mStatusDes,
                                                                ""));
                                            } else {
                                                map.put(
                                                        "CarBasic",
                                                        String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.zt_shou),
                                                                curObject.mAlarmDesc
                                                                        + " "
                                                                        + curObject.mStatusDes,
                                                                ""));
                                            }

                                            map.put("CarBasicNewDesc",
                                                    curObject.mAlarmDesc);
                                            map.put("CarBasicNewStatus",
                                                    curObject.mStatusDes);

                                            map.put("Miaoshu",
                                                    curObject.mGPSTime);
                                            map.put("Miaoshu2", String.format(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.miaoshu_wei),
                                                    curObject.mDirect));
                                            map.put("Miaoshu3",
                                                    curObject.mGPSFlag);
                                            String tState = "("
                                                    + curObject.State + ")";
                                            map.put("Miaoshu4", tState);

                                            map.put("ObjectName",
                                                    curObject.mObjectName);
                                            map.put("StatusDes",
                                                    curObject.mStatusDes);
                                            map.put("Speed",
                                                    curObject.mSpeed);
                                            map.put("time", curObject.mGPSTime);
                                            map.put("TransType",
                                                    curObject.mTransType);
                                            map.put("IsDefences",
                                                    curObject.mIsDefences);
                                            map.put("IsMonitor",
                                                    curObject.mIsMonitor);
                                            map.put("DiffDay",
                                                    curObject.DiffDay);
                                            map.put("IsAttention",
                                                    curObject.mIsAttention);
                                            // Rows go into the task-owned lists while this runs
                                            // off the main thread; the shared lists are touched
                                            // only in onPostExecute.
                                            refreshItemHashMaps.add(map);
                                            refreshObjectDatas.add(curObject);
                                        }
                                        isShuaXinSuccess = true;
                                    }
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // Old row maps are emptied one by one before the list itself is
                                // cleared, then the refreshed rows and objects replace them. When
                                // mListItemHashMaps is null, as after onDestroy, the swap is
                                // skipped.
                                if (mListItemHashMaps != null) {
                                    int count = mListItemHashMaps.size();
                                    // 先清空
                                    for (int i = 0; i < count; i++) {
                                        HashMap<String, Object> map = mListItemHashMaps
                                                .get(i);
                                        map.clear();
                                    }
                                    mListItemHashMaps.clear();
                                    allObjectDatas.clear();
                                    mListItemHashMaps.addAll(refreshItemHashMaps);
                                    allObjectDatas.addAll(refreshObjectDatas);
                                }
                                if (isShuaXinSuccess) {
                                    // 更新车辆数目
                                    int curdata = 0;
                                    // Count and footer follow the page number. With mCurPage 1,
                                    // pageCount 3 and mPageSize 80, the label shows 80 of MaxCount
                                    // and the footer is added. With pageCount 1 it shows MaxCount
                                    // and the footer goes. A pageCount of 0 overrides both with 0
                                    // and drops the footer when rows exist.
                                    if (mCurPage != pageCount) {
                                        curdata = mCurPage * mPageSize;

                                        // 判断加载界面是否存在 不在添加
                                        if (mListView.getFooterViewsCount() == 0) {
                                            mListView.addFooterView(moreView);
                                        }
                                    } else {
                                        curdata = MaxCount;
                                        mListView.removeFooterView(moreView);
                                    }
                                    if (pageCount == 0) {
                                        curdata = 0;
                                        if (mListView != null && mListItemHashMaps.size() > 0) { // 加载更多的ListView删除更多
                                            mListView.removeFooterView(moreView);
                                        }
                                    }
                                    if (!StringUtils.isEmpty(onlineCount)
                                            && !onlineCount.equals("0")) {
                                        tv_online_number
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        tv_online_number
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    if (!StringUtils.isEmpty(alarmCount)
                                            && !alarmCount.equals("0")) {
                                        tv_offline_number
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        tv_offline_number
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    tv_online_number
                                            .setText(String.format(
                                                    getString(R.string.zx)
                                                            + "%s",
                                                    onlineCount));
                                    tv_offline_number
                                            .setText(String.format(
                                                    getString(R.string.bj)
                                                            + "%s", alarmCount));
                                    mPage.setText(String
                                            .format("%d/%d"
                                                            + getString(R.string.jl),
                                                    curdata, MaxCount));
                                    MyListView.firstItemIndex = 0;

                                    if (baseAdaterCar != null) {
                                        baseAdaterCar.notifyDataSetChanged();
                                    }
                                    // Reset so that the next refresh starts from false.
                                    isShuaXinSuccess = false;

                                } else {
                                    // No rows: the counts and page label read zero and both count
                                    // labels are hidden, while MaxCount and pageCount keep their
                                    // old values.
                                    tv_online_number
                                            .setVisibility(View.INVISIBLE);
                                    tv_offline_number
                                            .setVisibility(View.INVISIBLE);
                                    tv_online_number.setText(String.format(
                                            getString(R.string.zx) + "%s", 0));
                                    tv_offline_number.setText(String.format(
                                            getString(R.string.bj) + "%s", 0));
                                    mPage.setText(String.format("%d/%d"
                                                    + getString(R.string.jl), 0,
                                            0));
                                }

                                if (baseAdaterCar != null) {
                                    baseAdaterCar.notifyDataSetChanged();
                                }

                                // Runs after both branches, so the list's refresh state ends
                                // whether or not rows arrived.
                                mListView.onRefreshComplete();

                            }

                        }.execute(new Void[]{null});
                    }
                });

    }

    /**
     * Builds the row entrance used after each adapter swap. Rows fade in over 200 ms while sliding
     * down from one own height above over 300 ms, and each next row starts after half of the
     * animation's duration.
     */
    public LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        return controller;
    }

    /**
     * Hides the keyboard for the focused view. With no focused view or no InputMethodManager it
     * does nothing.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null) {
            /* 隐藏软键盘 */
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The dropdown shows each ObjectData through its toString in the one-line dropdown layout;
     * nothing changes while the history is empty.
     */
    private void loadSearchHistory() {
        if (mObjectsHistory != null && mObjectsHistory.size() > 0) {
            arrayAdapter = new ArrayAdapter<ObjectData>(this,
                                        android.R.layout.simple_dropdown_item_1line,
                                        mObjectsHistory);
            Log.v("", "历史记录loadSearchHistory++   " + mObjectsHistory.size());
            if (arrayAdapter != null) {
                inputSearch.setAdapter(arrayAdapter);
            }
        }
    }

    /**
     * Each of the three sort buttons sets an order state and whichPaiXu, restarts at page 1,
     * applies any stored filter again and starts a reload with progress. The load-more button
     * shows the spinner and calls loadMoreData after 500 ms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_other: // 初始排序
                mObjectList.mOderState = null; // 排序s表达式
                whichPaiXu = 0;
                mCurPage = 1;
                if (MyConstant.getFILTERCONDTION() != -1) { 

                    mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                    showFilterTextView(mObjectList.mFilter);
                }
                mUpdatingThread = new UpdatingThread(true, false);
                mUpdatingThread.start();
                break;
            case R.id.btn_time: // 按照时间排序
                mObjectList.mOderState = "10"; // 排序s表达式
                whichPaiXu = 1;
                mCurPage = 1;

                if (MyConstant.getFILTERCONDTION() != -1) { 

                    mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                    showFilterTextView(mObjectList.mFilter);
                }
                mUpdatingThread = new UpdatingThread(true, false);
                mUpdatingThread.start();
                break;
            case R.id.btn_name: // 按照名称排序
                mObjectList.mOderState = "7"; // 排序s表达式
                whichPaiXu = 2;
                mCurPage = 1;

                if (MyConstant.getFILTERCONDTION() != -1) {
                    mObjectList.mFilter = MyConstant.getFILTERCONDTION();
                    showFilterTextView(mObjectList.mFilter);
                }
                mUpdatingThread = new UpdatingThread(true, false);
                mUpdatingThread.start();
                break;
            case R.id.bt_load: // 加载更多
                pg.setVisibility(View.VISIBLE);
                bt.setVisibility(View.GONE);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * 删除数组中重复的值
     * @param strings
     * @return String[]
     */
    public static String[] deleteRepValue(String[] strings) {
        // Keeps the first occurrence of each value and returns the values in reverse order of
        // first appearance; for {a, b, a, c} it returns {c, b, a}. An empty array gives an empty
        // array.
        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            if (!array.contains(strings[i])) {
                array.add(strings[i]);
            }
        }

        String[] list = new String[array.size()];
        for (int j = 0; j < array.size(); j++) {
            list[array.size() - j - 1] = array.get(j);
        }
        return list;
    }

    /**
     * Joins at most the first nine entries, skipping nulls, each followed by a comma, so {a, null,
     * b} gives "a,b,". Ten or more entries keep only the first nine, and an empty array gives an
     * empty string.
     */
    public static String deleteLastValue(String[] strings) {
        ArrayList<String> array = new ArrayList<String>();
        if (strings.length > 9) {
            for (int i = 0; i < 9; i++) {
                array.add(strings[i]);
            }
        } else {
            for (int i = 0; i < strings.length; i++) {
                array.add(strings[i]);
            }
        }
        String list = "";
        for (int j = 0; j < array.size(); j++) {
            if (array.get(j) != null) {
                list += array.get(j) + ",";
            }

        }
        return list;
    }

    /**
     * 数组中是否存在
     * @param strings
     * @param value
     * @return boolean
     */
    public static boolean isContainsValue(String[] strings, String value) {
        // Returns true at the first element equal to value; a null array or no match gives false.
        boolean z = false;
        if (strings != null) {
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].equals(value)) {
                    return true;
                }
            }
        }
        return z;
    }

    @Override
    protected void onDestroy() {
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }

        // The row lists are set to null, so the next onCreate takes its fresh-start branch, and
        // worker posts still pending find null and return without touching them.
        MyListView.firstItemIndex = 0;
        mListItemHashMaps = null;
        allObjectDatas = null;
        super.onDestroy();
    }

    /**
     * Maps device type codes to labels, with 17 and 20 sharing one label; 4, unknown codes and
     * null all give 其他. equals is called on the literals, so a null type simply falls through to
     * 其他.
     */
    private String getMbType(String type) {
        return (("1".equals(type)) ? "小轿车"
                : ("3".equals(type)) ? "大货车"
        : ("4".equals(type)) ? "其他"
                : ("7".equals(type)) ? "中巴"
                    : ("9".equals(type)) ? "个人"
                        : ("15".equals(type)) ? "气泡"
                            : ("16".equals(type)) ? "个人（中性）"
                                : ("17".equals(type)) ? "摩托车/电动车"
                                  : ("18".equals(type)) ? "宠物"
                                      : ("19".equals(type)) ? "老人"
                                        : ("20".equals(type)) ? "摩托车/电动车"
                                          : ("21".equals(type)) ? "小货车"
                                           : ("22".equals(type)) ? "泥土车"
                                                    : ("23".equals(type)) ? "挖掘机"
                                                            : "其他");
    }

    /**
     * Rebuilds the shared lists from objectDatas: old rows are emptied and removed, then one row
     * is built per object with the same keys as UpdatingThread. An empty input only sends code 6.
     * Otherwise code 9 drops the footer, and then showBotton 1 sends code 120 while any other
     * value sends code 0.
     */
    private void setInputContentToUI(ArrayList<ObjectData> objectDatas,
            int showBotton) {
        int count = 0;
        if (mListItemHashMaps != null) {
            count = mListItemHashMaps.size();
        }
        // 先清空
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = mListItemHashMaps.get(i);
            map.clear();
        }
        if (mListItemHashMaps != null) {
            mListItemHashMaps.clear();
        }
        if (allObjectDatas != null) {
            allObjectDatas.clear();
        }

        // 设置UI
        int listSize = objectDatas.size();

        if (listSize == 0) {
            mHandler.sendEmptyMessage(6);
        } else {
            for (int i = 0; i < listSize; i++) {
                ObjectData curObject = objectDatas.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ObjectID", curObject.mObjectID);

                int transType = 0;
                float speed = 0;
                int ismAlarm = 0;
                try {
                    if (!StringUtils.isEmpty(curObject.mTransType)) {
                        transType = Integer.parseInt(curObject.mTransType);
                    }
                    if (!StringUtils.isEmpty(curObject.misAlarm)) {
                        ismAlarm = Integer.parseInt(curObject.misAlarm);
                    }
                    if (!StringUtils.isEmpty(curObject.mSpeed)) {
                        speed = Float.parseFloat(curObject.mSpeed);
                    }
                    MyLogUtil.D(" 查看图标+++++   transType= " + transType
                            + " +++++ismAlarm= " + ismAlarm + " +++ speed= "
                            + speed);

                    if (transType == 0) {
                        map.put("CarIcon", R.drawable.device_offline_icon);
                    } else {
                        // 在线的情况下 查看设备是否报警。
                        if (ismAlarm > 0) {
                            map.put("CarIcon", R.drawable.device_warm_icon);
                        } else {
                            if (speed > 0) {
                                map.put("CarIcon", R.drawable.device_move_icon);
                            } else {
                                map.put("CarIcon", R.drawable.device_stop_icon);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    map.put("CarIcon", R.drawable.device_other_icon);
                    e.printStackTrace();
                }

                // The objects here come from mObjectsFromServiceOrial, whose labels a fetch has
                // already rewritten. Existing [GPS] and [百度] labels are therefore kept instead of
                // falling through to the jz string, while a raw 30 or 33 prefix is still
                // converted.
                if (curObject.mGPSFlag.startsWith("30")) {
                    curObject.mGPSFlag = "[GPS]";
                } else if (curObject.mGPSFlag.startsWith("33")) {// 百度坐标
                    curObject.mGPSFlag = "[百度]";
                } else if (!curObject.mGPSFlag.equals("[GPS]")
                        && !curObject.mGPSFlag.equals("[百度]")) {
                    curObject.mGPSFlag = getResources().getString(R.string.jz); // 这里是基站
                }
                map.put("CarExt",
                        String.format(getResources().getString(R.string.bd),
                                curObject.mSpeed, curObject.mDirect,
                                curObject.mGPSFlag, curObject.mGPSTime,
                                curObject.mHoldName));

                if (curObject.isStop) { // true 停止 false 行驶
                    map.put("myrunOrStopDeffTime", String.format(
                                    getResources()
                                            .getString(
                                                    R.string.device_car_state_stop),
                            curObject.runOrStopDeffTime));
                } else {
                    map.put("myrunOrStopDeffTime", String.format(
                                    getResources()
                                            .getString(
                                                    R.string.device_car_state_move),
                            curObject.runOrStopDeffTime));
                }
                map.put("MDTTypeStatus", curObject.MDTTypeStatus);

                if (curObject.mAlarmDesc.equals("")) {
                    map.put("CarBasic", String.format(
                                    getResources().getString(R.string.zt_shou),
                            curObject.mStatusDes, ""));
                } else {
                    map.put("CarBasic", String.format(
                                    getResources().getString(R.string.zt_shou),
                            curObject.mAlarmDesc + " " + curObject.mStatusDes,
                            ""));
                }

                map.put("CarBasicNewDesc", curObject.mAlarmDesc);
                map.put("CarBasicNewStatus", curObject.mStatusDes);
                map.put("Miaoshu", curObject.mGPSTime);

                if (curObject.isStop) { // true 停止 false 行驶
                    map.put("myrunOrStopDeffTime", String.format(
                                    getResources()
                                            .getString(
                                                    R.string.device_car_state_stop),
                            curObject.runOrStopDeffTime));
                } else {
                    map.put("myrunOrStopDeffTime", String.format(
                                    getResources()
                                            .getString(
                                                    R.string.device_car_state_move),
                            curObject.runOrStopDeffTime));
                }
                map.put("MDTTypeStatus", curObject.MDTTypeStatus);

                map.put("Miaoshu2", String.format(
                                getResources().getString(
                                        R.string.miaoshu_wei),
                        curObject.mDirect));
                map.put("Miaoshu3", curObject.mGPSFlag);
                String tState = "(" + curObject.State + ")";
                map.put("Miaoshu4", tState);

                map.put("ObjectName", curObject.mObjectName);
                map.put("StatusDes", curObject.mStatusDes);
                map.put("Speed", curObject.mSpeed);
                map.put("time", curObject.mGPSTime);
                map.put("TransType", curObject.mTransType);
                map.put("IsDefences", curObject.mIsDefences);
                map.put("IsMonitor", curObject.mIsMonitor);
                map.put("DiffDay", curObject.DiffDay);
                map.put("IsAttention", curObject.mIsAttention);

                // If the list has become null, the method returns partway through the loop and
                // sends no handler code.
                if (mListItemHashMaps == null) {
                    return;
                }
                mListItemHashMaps.add(map);
                allObjectDatas.add(curObject);
            }

            mHandler.sendEmptyMessage(9);
            if (showBotton == 1) { // 需要显示查询历史记录
                mHandler.sendEmptyMessage(120);
            } else {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unRegisterMBroad();
        PosOnlineApp.isUpdateCarList = false;
        // Saves the filter label text, or the hint when the text is empty, into the static
        // selectGoalValue that initViews restores.
        selectGoalValue = selectGoal.getText().toString();
        if (selectGoalValue.equals("")) {
            selectGoalValue = selectGoal.getHint().toString();
        }
    }

    /**
     * Fetches page 1 and rebuilds the whole list. isShowProgress sends code 1 before the request,
     * and isFromClick is copied into isformSearchButton when rows arrive.
     */
    private class UpdatingThread extends Thread {

        boolean isShowProgress = false;
        boolean isFromClick;

        public UpdatingThread(boolean mShow, boolean isClick) {
            this.isShowProgress = mShow;
            this.isFromClick = isClick;
        }

        @Override
        public void run() {
            if (isShowProgress) {
                mHandler.sendEmptyMessage(1);
            }

            if (MapOffset.mMap[0][0] == null) {
                MapOffset.Init(CarListDefaultDaiBao.this);
            }
            // mCurPage is set to 1 here as well, whatever the caller already set.
            mCurPage = 1;

            boolean login_trigger = (Boolean) PreferenceUtil.getBoolean(
                    "login_trigger", false);
            ArrayList<ObjectData> objectDatasTempList = mObjectList
                    .getAllObjectListV4(mCurPage, mPageSize,mUserAndPwd, mHoldID, "0", login_trigger);
            // mObjectsFromServiceOrial is replaced by page 1, so local search covers this page
            // until load more appends further pages.
            mObjectsFromServiceOrial.clear();
            mObjectsFromServiceOrial.addAll(objectDatasTempList);

            // The search key is cleared once the request has used it. Load more and refresh then
            // send a key only when they encode one from the query tab.
            mObjectList.mSearchKey = "";
            int listSize = mObjectsFromServiceOrial.size();
            MyLogUtil.D("请求数据总数+++   " + listSize);
            if (mObjectsFromServiceOrial != null && listSize > 0) {
                // 清除请求查看
                final ArrayList<HashMap<String, Object>> newItemHashMaps = new ArrayList<HashMap<String, Object>>();
                final ArrayList<ObjectData> newObjectDatas = new ArrayList<ObjectData>();
                // 记录是通过搜索按钮进入查看列表
                isformSearchButton = isFromClick;
                // Totals are taken from mObjectList.mRecords and ObjectList.mPageCount as they
                // stand after the request.
                MaxCount = mObjectList.mRecords;
                pageCount = ObjectList.mPageCount;
                // 初始化listHashValue集合
                for (int i = 0; i < listSize; i++) {
                    ObjectData curObject = mObjectsFromServiceOrial.get(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ObjectID", curObject.mObjectID);

                    int transType = 0;
                    float speed = 0;
                    int ismAlarm = 0;
                    try {
                        if (!StringUtils.isEmpty(curObject.mTransType)) {
                            transType = Integer.parseInt(curObject.mTransType);
                        }
                        if (!StringUtils.isEmpty(curObject.misAlarm)) {
                            ismAlarm = Integer.parseInt(curObject.misAlarm);
                        }
                        if (!StringUtils.isEmpty(curObject.mSpeed)) {
                            speed = Float.parseFloat(curObject.mSpeed);
                        }
                        if (transType == 0) {
                            map.put("CarIcon", R.drawable.device_offline_icon);
                        } else { // 如果在线
                            if (ismAlarm > 0) {
                                map.put("CarIcon", R.drawable.device_warm_icon);
                            } else {
                                if (speed > 0) {
                                    map.put("CarIcon",
                                            R.drawable.device_move_icon);
                                } else {
                                    map.put("CarIcon",
                                            R.drawable.device_stop_icon);
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        map.put("CarIcon", R.drawable.device_other_icon);
                        e.printStackTrace();
                    }

                    if (curObject.mGPSFlag.startsWith("30")) {
                        curObject.mGPSFlag = "[GPS]";
                    } else if (curObject.mGPSFlag.startsWith("33")) {// 百度坐标
                        curObject.mGPSFlag = "[百度]";
                    } else {
                        curObject.mGPSFlag = getResources().getString(
                                R.string.jz); // 这里是基站
                    }
                    map.put(
                            "CarExt",
                            String.format(
                                    getResources().getString(R.string.bd),
                                    curObject.mSpeed, curObject.mDirect,
                                    curObject.mGPSFlag, curObject.mGPSTime,
                                    curObject.mHoldName));

                    if (curObject.isStop) { // true 停止 false 行驶
                        map.put("myrunOrStopDeffTime", String.format(
                                        getResources()
                                                .getString(
                                                        R.string.device_car_state_stop),
                                curObject.runOrStopDeffTime));
                    } else {
                        map.put("myrunOrStopDeffTime", String.format(
                                        getResources()
                                                .getString(
                                                        R.string.device_car_state_move),
                                curObject.runOrStopDeffTime));
                    }

                    map.put("MDTTypeStatus", curObject.MDTTypeStatus);

                    if (curObject.mAlarmDesc.equals("")) {
                        map.put("CarBasic", String.format(
                                        getResources().getString(
                                                R.string.zt_shou),
                                curObject.mStatusDes, ""));
                    } else {
                        map.put("CarBasic", String.format(
                                        getResources().getString(
                                                R.string.zt_shou),
                                curObject.mAlarmDesc + " "
                                        + curObject.mStatusDes, ""));
                    }
                    map.put("CarBasicNewDesc", curObject.mAlarmDesc);
                    map.put("CarBasicNewStatus", curObject.mStatusDes);

                    map.put("Miaoshu", curObject.mGPSTime);
                    map.put("Miaoshu2", String.format(
                                    getResources().getString(
                                            R.string.miaoshu_wei),
                            curObject.mDirect));
                    map.put("Miaoshu3", curObject.mGPSFlag);
                    String tState = "(" + curObject.State + ")";
                    map.put("Miaoshu4", tState);
                    map.put("ObjectName", curObject.mObjectName);
                    map.put("StatusDes", curObject.mStatusDes);
                    map.put("Speed", curObject.mSpeed);
                    map.put("time", curObject.mGPSTime);
                    map.put("TransType", curObject.mTransType);
                    map.put("IsDefences", curObject.mIsDefences);
                    map.put("IsMonitor", curObject.mIsMonitor);
                    map.put("DiffDay", curObject.DiffDay);
                    map.put("IsAttention", curObject.mIsAttention);
                    // If onDestroy has nulled the list, the thread stops here without posting any
                    // rows.
                    if (mListItemHashMaps == null) {
                        return;
                    }
                    newItemHashMaps.add(map);

                    newObjectDatas.add(curObject);
                }
                // The lists are swapped on the main thread, then code 0 rebuilds the adapter,
                // footer and labels.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListItemHashMaps == null || allObjectDatas == null) {
                            return;
                        }
                        mListItemHashMaps.clear();
                        mListItemHashMaps.addAll(newItemHashMaps);
                        allObjectDatas.clear();
                        allObjectDatas.addAll(newObjectDatas);
                        if (baseAdaterCar != null) {
                            baseAdaterCar.notifyDataSetChanged();
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                });
            } else {
                // On an empty result, code 80 hides the list with a toast and code 6 zeroes the
                // counts and dismisses the progress dialog. The static rows are not cleared here.
                isformSearchButton = false; // 如果为空 重置为false
                mHandler.sendEmptyMessage(80);
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Tracks the first and last visible rows and turns an idle scroll that reached the end of the
     * loaded rows into a delayed loadMoreData call.
     */
    public class onScrollListner implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // MyListView.firstItemIndex is static and follows the first visible row here; the
            // handler codes reset it to 0 with each new adapter.
            MyListView.firstItemIndex = firstVisibleItem;
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;

            // When the list's item count equals MaxCount + 2, for example 152 for 150 records, a
            // footer whose button or spinner is still visible is removed.
            if (totalItemCount == MaxCount + 2) {
                if (bt.getVisibility() == View.VISIBLE
                        || pg.getVisibility() == View.VISIBLE) {
                    mListView.removeFooterView(moreView);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) { // 拖动

            // Loading starts only when scrolling stops and lastVisibleIndex equals the adapter's
            // row count. Before the last page the spinner shows, and if isFinishMore allows,
            // loadMoreData runs after 500 ms. On the last page the footer is removed instead.
            if (baseAdaterCar != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex == baseAdaterCar.getCount()) { // 还没有加载全部数据，继续加载
                if (mCurPage != pageCount) {

                    // 显示加载进度 然后去加载更多
                    pg.setVisibility(View.VISIBLE);
                    bt.setVisibility(View.GONE);

                    if (isFinishMore) {
                        isFinishMore = false;
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                loadMoreData();
                            }
                        }, 500);
                    }

                } else {
                    // 移除加载更多
                    mListView.removeFooterView(moreView);
                }
            }
        }

    }

    /**
     * Binds the row maps to listitemview rows. It keeps the list it was given by reference, so the
     * activity's appends and swaps show after notifyDataSetChanged. Attention clicks start a
     * worker thread whose result comes back through the adapter's handler, which updates
     * IsAttention in the shared rows.
     */
    public static class BaseAdaterCar extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> arrayMap;
        private Context mcontext;
        public int postionitems;
        private String result;

        public BaseAdaterCar(ArrayList<HashMap<String, Object>> arrayMap,
                Context mcontext) {
            this.arrayMap = arrayMap;
            this.mcontext = mcontext;
        }

        @Override
        public int getCount() {
            return arrayMap.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids shift when rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            MubiaoViewHolder mubiaoViewHolder = null;

            // A new row view gets its holder stored as the tag, and a recycled view gives its
            // holder back through getTag.
            if (convertView == null) {
                try {
                    mubiaoViewHolder = new MubiaoViewHolder();
                    convertView = LayoutInflater.from(mcontext).inflate(
                            R.layout.listitemview, null);
                    mubiaoViewHolder.caricon = (ImageView) convertView
                            .findViewById(R.id.CarIcon);
                    mubiaoViewHolder.tv_objectname = (TextView) convertView
                            .findViewById(R.id.tv_objectname);
                    mubiaoViewHolder.tv_status_first = (TextView) convertView
                            .findViewById(R.id.tv_status_first);
                    mubiaoViewHolder.statusFirstColors = mubiaoViewHolder.tv_status_first
                            .getTextColors();
                    mubiaoViewHolder.tv_status = (TextView) convertView
                            .findViewById(R.id.tv_status);

                    mubiaoViewHolder.tv_miaoshu = (TextView) convertView
                            .findViewById(R.id.tv_miaoshu);
                    mubiaoViewHolder.tv_miaoshu2 = (TextView) convertView
                            .findViewById(R.id.tv_miaoshu2);
                    mubiaoViewHolder.tv_miaoshu3 = (TextView) convertView
                            .findViewById(R.id.tv_miaoshu3);
                    mubiaoViewHolder.tv_miaoshu4 = (TextView) convertView
                            .findViewById(R.id.tv_miaoshu4);

                    mubiaoViewHolder.iv_jianting = (ImageView) convertView
                            .findViewById(R.id.iv_jianting);
                    mubiaoViewHolder.iv_setfang = (ImageView) convertView
                            .findViewById(R.id.iv_setfang);
                    mubiaoViewHolder.iv_into = (ImageView) convertView
                            .findViewById(R.id.iv_into);

                    mubiaoViewHolder.btn_attention = (Button) convertView
                            .findViewById(R.id.btn_attention);
                    mubiaoViewHolder.tv_speed = (TextView) convertView
                            .findViewById(R.id.tv_speed);

                    convertView.setTag(mubiaoViewHolder);
                } catch (Exception e) {
                }

            } else {
                if (convertView != null) {
                    try {
                        mubiaoViewHolder = (MubiaoViewHolder) convertView
                                .getTag();
                    } catch (Exception e) {

                    }

                }
            }

            try {
                // Binding happens only when position is inside the current list; otherwise the
                // view is returned unbound.
                if (arrayMap.size() > position) {

                    String icon_str = "";
                    Object tempObject;
                    // CarIcon holds a drawable resource id, which is turned into text and parsed
                    // back. A row without it keeps the previous image of a recycled view.
                    tempObject = arrayMap.get(position).get("CarIcon");
                    if (tempObject != null) {
                        icon_str = tempObject.toString();
                    }

                    if (!StringUtils.isEmpty(icon_str)) {
                        mubiaoViewHolder.caricon.setImageResource(Integer
                                .parseInt(icon_str));
                    }
                    // 关注状态为0时显示添加关注，否则显示取消关注
                    try {
                        // IsAttention 0 shows the add-attention background and any other non-empty
                        // value shows the remove background; an empty value falls back to add.
                        if (arrayMap != null && arrayMap.size() > 0 && arrayMap.get(position)!=null&&!StringUtils.isEmpty(arrayMap.get(position).get("IsAttention").toString())) {
                            if (arrayMap.get(position).get("IsAttention").toString()
                                    .equals("0")) {
                                mubiaoViewHolder.btn_attention
                                        .setBackgroundResource(R.drawable.list_item_attention);
                            } else {
                                mubiaoViewHolder.btn_attention
                                        .setBackgroundResource(R.drawable.delete_list_item_attention);
                            }
                        }else{
                            mubiaoViewHolder.btn_attention
                            .setBackgroundResource(R.drawable.list_item_attention);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new listener is attached on every bind, so a recycled view acts on the
                    // position it is currently showing.
                    mubiaoViewHolder.btn_attention
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    boolean login_trigger = (Boolean) PreferenceUtil
                                            .getBoolean("login_trigger", false);
                                    // With login_trigger set, the change is refused with a toast.
                                    // Otherwise IsAttention 0 starts an add thread and any other
                                    // value starts a cancel thread, both given the row's ObjectID
                                    // and position.
                                    if (login_trigger) {
                                        Toast.makeText(
                                                mContext,
                                                mContext.getString(R.string.sorry_operator),
                                                Toast.LENGTH_LONG).show();
                                    } else {

                                        // The size is checked again at click time, because the
                                        // shared list may have shrunk since binding.
                                        if (arrayMap.size() > position) {

                                            if (arrayMap.get(position)
                                                    .get("IsAttention")
                                                    .equals("0")) { // 添加关注

                                                AddAttentionThread addAttentionThread = new AddAttentionThread(
                                                        arrayMap.get(position)
                                                                .get("ObjectID")
                                                                .toString(), position);
                                                addAttentionThread
                                                        .start();

                                            } else { // 如果取消关注状态的话 这里发送请求，取消关注
                                                CancelAttentionThread cAttentionThread = new CancelAttentionThread(
                                                        arrayMap.get(position)
                                                                .get("ObjectID")
                                                                .toString(), position);
                                                cAttentionThread.start();
                                            }
                                        }
                                    }
                                }
                            });

                    mubiaoViewHolder.tv_objectname.setText(arrayMap
                            .get(position).get("ObjectName").toString());
                    mubiaoViewHolder.tv_status.setText(arrayMap.get(position)
                            .get("CarBasicNewStatus").toString());
                    mubiaoViewHolder.tv_status_first.setText(arrayMap
                            .get(position).get("CarBasicNewDesc").toString());

                    // The first status line turns red when it contains 过期, 报警, 位移 or 超速. Otherwise
                    // the colours saved at inflate time are put back, so a recycled row does not
                    // keep the red.
                    if (mubiaoViewHolder.tv_status_first.getText().toString()
                            .contains("过期")
                            || mubiaoViewHolder.tv_status_first.getText()
                                    .toString().contains("报警")
                            || mubiaoViewHolder.tv_status_first.getText()
                                    .toString().contains("位移")
                            || mubiaoViewHolder.tv_status_first.getText()
                                    .toString().contains("超速")) {
                        mubiaoViewHolder.tv_status_first.setTextColor(Color
                                .rgb(255, 0, 0));
                    } else {
                        mubiaoViewHolder.tv_status_first
                                .setTextColor(mubiaoViewHolder.statusFirstColors);
                    }

                    try {
                        String gpsTimeTemp = arrayMap.get(position)
                                .get("Miaoshu").toString();

                        // GPS time is shortened to the text between the first - and the last :, so
                        // a yyyy-MM-dd HH:mm:ss value shows as MM-dd HH:mm after the 定位 prefix.
                        // Values lacking either character hide the line.
                        if (!StringUtils.isEmpty(gpsTimeTemp)
                                && gpsTimeTemp.contains("-")
                                && gpsTimeTemp.contains(":")) {
                            int first_index = gpsTimeTemp.indexOf("-");
                            int lastIndex = gpsTimeTemp.lastIndexOf(":");
                            gpsTimeTemp = gpsTimeTemp.substring(
                                    first_index + 1, lastIndex);
                            mubiaoViewHolder.tv_miaoshu
                                    .setVisibility(View.VISIBLE);
                            String locationTime = String.format("定位：%s",
                                    gpsTimeTemp);
                            mubiaoViewHolder.tv_miaoshu.setText(locationTime);
                        } else {
                            mubiaoViewHolder.tv_miaoshu.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        mubiaoViewHolder.tv_miaoshu.setVisibility(View.GONE);
                    }

                    // 停止运行状况描述
                    String myrunOrStopDeffTime = arrayMap.get(position)
                            .get("myrunOrStopDeffTime").toString();
                    String mDTTypeStatus = arrayMap.get(position)
                            .get("MDTTypeStatus").toString();
                    // MDTTypeStatus 1 hides the run/stop line; otherwise the line shows only when
                    // myrunOrStopDeffTime is non-empty.
                    if (!StringUtils.isEmpty(mDTTypeStatus)
                            && mDTTypeStatus.equals("1")) { // 为1时不显示行驶描述
                        mubiaoViewHolder.tv_miaoshu2.setVisibility(View.GONE);
                    } else {
                        if (StringUtils.isEmpty(myrunOrStopDeffTime)) {
                            mubiaoViewHolder.tv_miaoshu2
                                    .setVisibility(View.GONE);
                        } else {
                            mubiaoViewHolder.tv_miaoshu2
                                    .setVisibility(View.VISIBLE);
                            mubiaoViewHolder.tv_miaoshu2
                                    .setText(myrunOrStopDeffTime);
                        }
                    }

                    mubiaoViewHolder.tv_miaoshu3.setText(arrayMap
                            .get(position).get("Miaoshu3").toString());
                    mubiaoViewHolder.tv_miaoshu4.setText(arrayMap
                            .get(position).get("Miaoshu4").toString());

                    // A TransType that does not parse leaves 0, so the row is treated as offline.
                    int transType = 0;
                    try {
                        transType = Integer.parseInt(arrayMap.get(position)
                                .get("TransType").toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    mubiaoViewHolder.tv_speed.setVisibility(View.VISIBLE);
                    if (transType == 0) { // 离线状态
                        int day = 0;
                        try {
                            // The offline text depends on DiffDay: 45 shows 离线45天, above 90 shows
                            // 离线>90天, and 0, negative or unparseable shows 离线.
                            day = Integer.parseInt((String) arrayMap.get(
                                    position).get("DiffDay"));// 离线天数
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (day > 0) {
                            if (day > 90) {
                                mubiaoViewHolder.tv_speed.setText("离线>90天");
                            } else {
                                mubiaoViewHolder.tv_speed.setText("离线" + day
                                        + "天");
                            }
                        } else {
                            mubiaoViewHolder.tv_speed.setText("离线");
                        }
                    } else { // 在线状态
                        try {
                            // Online rows show 静止 for speed 0, and otherwise the raw speed text
                            // plus Km/h; an unparseable speed hides the field.
                            if (Float.parseFloat(arrayMap.get(position)
                                    .get("Speed").toString()) == 0) {// 如果为0就显示静止
                                mubiaoViewHolder.tv_speed.setText("静止");
                            } else {// 其他情况显示速度
                                mubiaoViewHolder.tv_speed.setText(arrayMap
                                        .get(position).get("Speed").toString()
                                        + "Km/h");
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            mubiaoViewHolder.tv_speed.setVisibility(View.GONE);
                        }
                    }

                    // 当GPS 、百度 和基站 有不同颜色设置
                    if (mubiaoViewHolder.tv_miaoshu3.getText().toString()
                            .contains("GPS")) {
                        // Location labels containing GPS are red; others, such as the base-station
                        // text, are gray.
                        mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(
                                255, 0, 0));
                    } else {
                        mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(
                                103, 103, 103));
                    }

                    // 过期和正常 有不同颜色
                    if (mubiaoViewHolder.tv_miaoshu4.getText().toString()
                            .contains("过期")) {
                        mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(
                                255, 0, 0));
                    } else if (mubiaoViewHolder.tv_miaoshu4.getText()
                            .toString().contains("正常")) {
                        mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(25,
                                69, 235));
                    } else {
                        mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(
                                103, 103, 103));
                    }

                    // 不为0就是相对应的设置状态 0就不设置 默认为0
                    if (arrayMap.get(position).get("IsDefences").toString()
                            .equals("0")
                            || arrayMap.get(position).get("IsDefences")
                                    .toString().equals("")) {
                        // Reached when IsDefences is 0 or empty, and any other value picks the
                        // list icon below. IsMonitor chooses the listening icon by the same rule.
                        mubiaoViewHolder.iv_setfang
                                .setImageResource(R.drawable.icon_setfang_nolist);
                    } else {
                        mubiaoViewHolder.iv_setfang
                                .setImageResource(R.drawable.icon_setfang_list);
                    }
                    if (arrayMap.get(position).get("IsMonitor").toString()
                            .equals("0")
                            || arrayMap.get(position).get("IsMonitor")
                                    .toString().equals("")) {
                        mubiaoViewHolder.iv_jianting
                                .setImageResource(R.drawable.icon_jianting_nolist);
                    } else {
                        mubiaoViewHolder.iv_jianting
                                .setImageResource(R.drawable.icon_jianting_list);
                    }

                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the view is returned as far as it
                // was bound.
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * 添加关注
         */
        public class AddAttentionThread extends Thread {
            String objectid;
            int index;

            public AddAttentionThread(String objectid, int index) {
                this.objectid = objectid;
                this.index = index;
            }

            /**
             * Shows progress through code 16, then asks the server to add attention with flag 1
             * and keeps the Reason text for the toast. On Result 1 it stores the row index in
             * postionitems and sends 21; otherwise it sends 17.
             */
            @Override
            public void run() {
                handler.sendEmptyMessage(16);

                Bundle bundle = ObjectList.addtentionObjextSheBeiByUserId(
                        LoadingActivity.getUserID(), objectid, "1");

                result = bundle.get("Reason").toString();
                if (bundle.get("Result").toString().equals("1")) { // 请求成功
                    MyLogUtil.D(" 添加设备关注 添加成功  发送广播 ++++  ");
                    postionitems = index;
                    handler.sendEmptyMessage(21);
                } else {
                    handler.sendEmptyMessage(17);
                }
            }
        }

        /*
         * 取消关注的线程
         */
        public class CancelAttentionThread extends Thread {
            String objectid;
            int postion;

            public CancelAttentionThread(String objectid, int postion) {
                this.objectid = objectid;
                this.postion = postion;
            }

            /**
             * Same exchange with flag 0 to cancel attention. Code 18 shows progress; Result 1
             * stores the position and sends 19, and anything else sends 20. The Reason text is
             * kept for the toast either way.
             */
            @Override
            public void run() {
                handler.sendEmptyMessage(18);
                Bundle bundle = ObjectList.addtentionObjextSheBeiByUserId(
                        LoadingActivity.getUserID(), objectid, "0");
                if (bundle.getString("Result").equals("1")) { // 请求正常
                    MyLogUtil.D(" 取消设备关注   成功  发送广播 ++++  ");
                    postionitems = postion;
                    result = bundle.getString("Reason");
                    handler.sendEmptyMessage(19);
                } else {
                    result = bundle.getString("Reason");
                    handler.sendEmptyMessage(20);
                }
            }
        }

        /**
         * The adapter is constructed inside mHandler, so this handler is bound to the main
         * thread's looper and can touch views. Codes 19 and 21 rewrite IsAttention of the row at
         * postionitems in mListItemHashMaps to 0 or 1 and refresh, if that index still exists.
         * Codes 17 and 20 only refresh and show the Reason.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 16) {// 提交添加关注
                    mgProgressDialog.setMessage("正在提交数据...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                } else if (msg.what == 17) {// 添加关注请求失败
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }

                    if (baseAdaterCar != null) {
                        baseAdaterCar.notifyDataSetChanged();
                    }

                    Toast.makeText(mcontext, result, Toast.LENGTH_LONG).show();

                } else if (msg.what == 18) {// 取消关注数据请求
                    mgProgressDialog.setMessage("正在取消关注...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }

                } else if (msg.what == 19) { // 取消关注成功
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();
                    // 更改数据
                    if (mListItemHashMaps.size() > postionitems) {
                        mListItemHashMaps.get(postionitems).put("IsAttention",
                                "0");

                        if (baseAdaterCar != null) {
                            baseAdaterCar.notifyDataSetChanged();
                        }
                    }
                } else if (msg.what == 20) { // 取消设备关注失败
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    if (baseAdaterCar != null) {
                        baseAdaterCar.notifyDataSetChanged();
                    }

                    Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();

                } else if (msg.what == 21) {// 添加设备关注请求结束
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mcontext, result, Toast.LENGTH_LONG).show();

                    // 更改数据
                    if (mListItemHashMaps.size() > postionitems) {
                        mListItemHashMaps.get(postionitems).put("IsAttention",
                                "1");

                        if (baseAdaterCar != null) {
                            baseAdaterCar.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        /**
         * statusFirstColors keeps the first status line's original colours so that getView can
         * restore them after painting the line red.
         */
        public final class MubiaoViewHolder {
            public ImageView caricon;
            public Button btn_attention;
            public TextView tv_speed;
            public TextView tv_objectname;
            public TextView tv_status_first;
            public ColorStateList statusFirstColors;
            public TextView tv_status;
            public TextView tv_miaoshu;
            public TextView tv_miaoshu2;
            public TextView tv_miaoshu3;
            public TextView tv_miaoshu4;
            public ImageView iv_into;
            public ImageView iv_jianting;
            public ImageView iv_setfang;
        }

    }

    /**
     * Filters the fetched pages locally by name while text is present. An empty input may
     * trigger a full reload. It always returns null.
     */
    @Override
    public String getSoftInputStr(String inputText) {
        MyLogUtil.D("接收 已经输入了的内容   输入内容####     " + inputText
                + "   isformSearchButton= " + isformSearchButton);
        mObjectsLocalSearch = new ArrayList<ObjectData>();
        mObjectsLocalSearch.clear();
        if (!StringUtils.isEmpty(inputText)) { // 如果输入的内容不为空 那么就 搜索
            if (mObjectsFromServiceOrial != null && mObjectsFromServiceOrial.size() > 0) {
                MyLogUtil.D("接收 ##  内容 数量##  "
                        + mObjectsFromServiceOrial.size());
                for (ObjectData objectData : mObjectsFromServiceOrial) {
                    // The match is a case-sensitive substring test on the object name, over
                    // mObjectsFromServiceOrial, the pages fetched since the last reload.
                    if (objectData.mObjectName.contains(inputText)) {
                        MyLogUtil.D("搜索结果##  getInputStr  ## "
                                + objectData.mObjectName);
                        mObjectsLocalSearch.add(objectData);
                    }
                }
            }

            MyLogUtil.D("接收 另外一个  ##  内容 数量##  "
                    + mObjectsLocalSearch.size());
            // Local results go through setInputContentToUI with showBotton 1, so they appear via
            // code 120 without counts or footer. No match leaves an empty list via code 6.
            setInputContentToUI(mObjectsLocalSearch, 1);
        } else { // 如果其内容是空的 那么就从网络加载请求数据

            // An empty input reloads only after a search-button load. The key, filter, record
            // count and page count are reset as in the SEARCHACTION branch, but isClick is false,
            // so the flag stays cleared afterwards.
            if (isformSearchButton) { // 从搜索进入，然后点击搜索按钮的内容，再次加载。
                MyLogUtil.D("接收  测试输入内容####getInputStr==空   " + "++ 开始接口请求");
                // 再次加载 数据
                isformSearchButton = false;
                mObjectList.mSearchKey = ""; // 发送请求
                mObjectList.mFilter = 0; // 清空过滤条件
                mObjectList.mRecords = 0;
                ObjectList.mPageCount = 1;
                mCurPage = 1;
                mUpdatingThread = new UpdatingThread(true, false);
                mUpdatingThread.start();
            } else {
                MyLogUtil.D("接收  测试输入内容####getInputStr==空   ");
            }
        }
        return null;
    }

    /**
     * Applies one drawer filter. Any text in the query tab is encoded into mSearchKey, the record
     * and page counts are reset, the drawer closes and mCurPage becomes 1 before the row's filter
     * value is chosen. The values by row are: all 0, online 1, offline 2, baojing 3, nobaojing 4,
     * qidong 5 and xihuo 6.
     */
    private class OnslecterCarState implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // 设置了搜索关键字
                if (FragmentTabHostCarList.tv_queryTab!= null&& 
                    !StringUtils.isEmpty(FragmentTabHostCarList.tv_queryTab.getText().toString())) {
                    String queryKey = FragmentTabHostCarList.tv_queryTab.getText().toString();
                    MyLogUtil
                            .D("按按条件 排序 ++  "
                                    + "接收到++搜索关键字queryKey## "
                                    + queryKey);
                    mObjectList.mSearchKey = URLEncoder.encode(queryKey, "UTF-8");
                }
            } catch (Exception e) {
            }
            mObjectList.mRecords = 0;
            ObjectList.mPageCount = 1;
            
            slidingdrawer.close();
            mCurPage = 1;
            switch (v.getId()) {
                case R.id.ll_all_info:
                    selectGoal.setText(getString(R.string.qbmb));
                    mObjectList.mFilter = 0;
                    break;
                case R.id.ll_online_info:
                    selectGoal.setText(getString(R.string.zxmb));
                    mObjectList.mFilter = 1;
                    break;
                case R.id.ll_offline_info:
                    selectGoal.setText(getString(R.string.lxmb));
                    mObjectList.mFilter = 2;
                    break;
                case R.id.ll_qidong_info:
                    selectGoal.setText(getString(R.string.qdmb));
                    mObjectList.mFilter = 5;
                    break;
                case R.id.ll_xihuo_info:
                    selectGoal.setText(getString(R.string.xhmb));
                    mObjectList.mFilter = 6;
                    break;
                case R.id.ll_baojing_info:
                    selectGoal.setText(getString(R.string.bjmb));
                    mObjectList.mFilter = 3;
                    break;
                case R.id.ll_nobaojing_info:

                    selectGoal.setText(getString(R.string.wbjmb));
                    mObjectList.mFilter = 4;
                    break;
                default:
                    break;
            }

            // The filter is also stored in CarListActivity and MyConstant; onCreate and the sort
            // buttons read the MyConstant copy back.
            CarListActivity.filterCondtion = mObjectList.mFilter;
            MyConstant.setFILTERCONDTION(mObjectList.mFilter);

            mUpdatingThread = new UpdatingThread(true, false);
            mUpdatingThread.start();
        }

    }
}
