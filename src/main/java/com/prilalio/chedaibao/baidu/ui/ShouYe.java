/*
 * Hosts the target list screen, whose list data lives in static fields so it outlives a single
 * activity instance and can be reached by other screens and by the adapter's handler. onCreate
 * loads preferences and user ids (initData) and binds views and the search close listener
 * (initViews). It then either keeps the static list data or rebuilds an empty ObjectList with its
 * backing lists, applying CarListActivity's filter when that is not -1. onPause stores the filter
 * label, and onDestroy drops the static lists unless LocationServiceSingleActivity.isMainTiaoru is
 * set. The nested BaseAdaterCar renders each HashMap row through a MubiaoViewHolder and updates
 * attention flags from handler messages.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SheBeiData;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 目标列表界面
 */
public class ShouYe extends MGBaseActivity {
    /**
     * Name of the SharedPreferences file opened by initData for sp and editor.
     */
    public static final String SEARCHCARNAME = "searchcarname";
    public static final String ZUIJINCHAKAN = "zuijinchakan";
    //筛选条件值
    public static String selectGoalValue = "";
    /**
     * When true, the next onCreate discards any kept list data, builds a fresh ObjectList, then
     * resets this flag to false.
     */
    public static boolean update = false;
    //在线数量
    public static String onlineCount = "";
    public static String alarmCount = "";
    public MyListView mListView;
    /**
     * Default only; initData replaces it with "psize" from the "set" preferences, which itself
     * falls back to 10.
     */
    public static int mPageSize = 10;
    public static int whichPaiXu = 0;
    /**
     * mObjectList, mListItem and objectlist are always rebuilt together in onCreate; onDestroy
     * nulls the last two unless the screen was left for the location screen.
     */
    public static ObjectList mObjectList;
    /**
     * Rows read by BaseAdaterCar.getView through keys such as "ObjectName", "IsAttention",
     * "TransType" and "Speed".
     */
    public static ArrayList<HashMap<String, Object>> mListItem;
    public static ArrayList<ObjectData> objectlist;
    public static ArrayList<SheBeiData> sarraySheBeiData;
    public static int pageCount;
    public static int mCurPage;
    public static int MaxCount;
    /**
     * Taken from LoadingActivity on a fresh start or from the saved state after recreation, then
     * copied to PosOnlineApp.mLastSelectedHoldId.
     */
    public static String mHoldID;
    private static SimpleDateFormat sdf;
    private ProgressDialog progressDialog;
    public RelativeLayout pg;
    public TextView mPage;
    private ImageView iv_return;
    private ArrayAdapter<ObjectData> arrayAdapter;
    private Button btn_tishi;
    private TextView selectGoal;
    private Context mContext;
    public View moreView;
    public Button bt;
    private InputMethodManager inputMethodManager;
    private TextView tv_shouye_title;
    private SearchView searchView;
    private TextView tv_query_hint_txt;
    private MyToast mToast;
    private SharedPreferences.Editor editor;//Preferences的编辑器，负责存/取键值对
    private SharedPreferences sp;
    private ImageView iv_search;
    public boolean isFirstGo = false;
    private ArrayList<ObjectData> mObjectsHistory = new ArrayList<ObjectData>();

    private String mUserAndPwd;
    AutoCompleteTextView inputSearch;
    private boolean isSearchTxtEmpty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shouye);
        // 偏好设置初始化.
        PreferenceUtil.init(this);
        mContext = this;
        initData(savedInstanceState);
        // initViews has to run before the branch below, which may call removeFooterView on
        // mListView.
        initViews();
        // Example: after a recreation with 20 kept rows and update false, only the footer is
        // removed; with 0 kept rows, or update true, or no list at all, a fresh ObjectList is
        // built.
        if (update) {
            mObjectList = new ObjectList(mContext);// 建立目标列表对象
            mListItem = new ArrayList<HashMap<String, Object>>();// 目标列表
            // 目标列表
            objectlist = new ArrayList<ObjectData>();
            if (CarListActivity.filterCondtion != -1) {
                mObjectList.mFilter = CarListActivity.filterCondtion;
            }
            update = false;
        } else if (mListItem != null) {
            if (mListItem.size() == 0) {
                mObjectList = new ObjectList(mContext);// 建立目标列表对象
                mListItem = new ArrayList<HashMap<String, Object>>();// 目标列表
                // 目标列表
                objectlist = new ArrayList<ObjectData>();
                if (CarListActivity.filterCondtion != -1) {
                    mObjectList.mFilter = CarListActivity.filterCondtion;
                }
            } else {
                // Kept rows are reused unchanged, so the load-more footer is taken off the list.
                mListView.removeFooterView(moreView);// 从列表底部移除加载栏
            }
        } else {
            // No static list exists, as on a first launch or after onDestroy nulled it, so state
            // is rebuilt and PosOnlineApp.isUpdateFromShowYe is raised.
            mObjectList = new ObjectList(mContext);// 建立目标列表对象
            mListItem = new ArrayList<HashMap<String, Object>>();// 目标列表
            // 目标列表
            objectlist = new ArrayList<ObjectData>();
            if (CarListActivity.filterCondtion != -1) {
                mObjectList.mFilter = CarListActivity.filterCondtion;
            }

            PosOnlineApp.isUpdateFromShowYe = true;
        }
    }

    /**
     * 初始化数据.
     *
     * @param savedInstanceState
     */
    @SuppressLint("SimpleDateFormat")
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        mToast = MyToast.getInstance(mContext);
        mPageSize = this.getSharedPreferences("set", Context.MODE_PRIVATE).getInt("psize", 10);
        sp = this.getSharedPreferences(SEARCHCARNAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Date-only pattern shared through a static field by every instance.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // The keys read here must match those written in onSaveInstanceState; a missing key yields
        // an empty string.
        if (savedInstanceState != null) {
            // 设备重新旋转销毁后，获取数据
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
            mHoldID = savedInstanceState.getString("mHoldID", "");
        } else {
            // 获取目标持有者ID
            mHoldID = LoadingActivity.getUserHoldId();
            mUserAndPwd = LoadingActivity.getUserAndPwd();
        }

        // Published application-wide each time the screen is created, after the holder ID has been
        // resolved above.
        PosOnlineApp.mLastSelectedHoldId = mHoldID;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 可以在这里面保存activity的一些状态
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putString("mHoldID", mHoldID);
        super.onSaveInstanceState(outState);
    }

    /**
     * 控件初始化.
     */
    private void initViews() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // Footer view holding the load button and its progress layout; inflated with no parent, so
        // its layout params are set only when it is added to a list.
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (RelativeLayout) moreView.findViewById(R.id.pg);
        iv_return = (ImageView) findViewById(R.id.iv_shouye_return);
        //声明一个下拉刷新列表的对象
        mListView = (MyListView) this
                .findViewById(R.id.ObjectListView);
        // 显示的是第几与第几条的页面标签
        mPage = (TextView) this.findViewById(R.id.Page);
        selectGoal = (TextView) this.findViewById(R.id.selectgoal);
        btn_tishi = (Button) this.findViewById(R.id.btn_tishi);
        inputSearch = (AutoCompleteTextView) ShouYe.this.findViewById(R.id.act_guangjianzi);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_shouye_title = (TextView) findViewById(R.id.tv_shouye_title);
        searchView = (SearchView) findViewById(R.id.sv_shouye_search);
        searchView.clearFocus();
        // The SearchView's internal query text view is found by its platform id so the typed text
        // can be drawn white.
        int searchPlateId = searchView.getContext().getResources().
                getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchView.findViewById(searchPlateId);
        searchPlate.setTextColor(Color.WHITE);
        tv_query_hint_txt = (TextView) findViewById(R.id.tv_query_hint_txt);
        //搜索框关闭以后
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                tv_shouye_title.setText("目标列表");

                // The reset happens only when a search key was set: paging returns to page 1 with
                // 0 records and filter 0, then CarListActivity's filter is reapplied if not -1;
                // for example filterCondtion 2 leaves mFilter 2 and mCurPage 1.
                if (!TextUtils.isEmpty(mObjectList.mSearchKey)) {
                    mObjectList.mSearchKey = "";
                    mObjectList.mFilter = 0;
                    mObjectList.mRecords = 0;
                    mObjectList.mPageCount = mCurPage = 1;
                    if (CarListActivity.filterCondtion != -1) {
                        mObjectList.mFilter = CarListActivity.filterCondtion;
                    }
                }
                // The hint text and the search history view are hidden on every close, whether or
                // not a key was set.
                tv_query_hint_txt.setVisibility(View.GONE);
                findViewById(R.id.history_search).setVisibility(View.GONE);
                // Returning false lets SearchView carry out its own default close handling.
                return false;
            }
        });
        // Restores the label saved by the last onPause; an empty value shows the qbmb string
        // instead.
        if (selectGoalValue.equals("")) {
            selectGoal.setText(getString(R.string.qbmb));
        } else {
            selectGoal.setText(selectGoalValue);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        selectGoalValue = selectGoal.getText().toString();
        // An empty label falls back to the view's hint, so the next instance shows the hint text
        // rather than the default string.
        if (selectGoalValue.equals("")) {
            selectGoalValue = selectGoal.getHint().toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The window token comes from the focused view, so the keyboard is hidden, and the search
        // view's focus cleared, only while some view holds focus.
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
            }
        }
    }

    /**
     * Keeps at most the first 9 entries and joins them with a comma after each one, skipping null
     * entries. For example 12 entries "a" to "l" give "a,b,c,d,e,f,g,h,i,", {"x", null, "y"} gives
     * "x,y," and an empty array gives "".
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
            if (array.get(j) != null)
                list += array.get(j) + ",";
        }
        return list;
    }

    /**
     * Returns true at the first non-null entry equal to value; a null array, or no match, returns
     * false.
     */
    public static boolean isContainsValue(String[] strings, String value) {
        boolean found = false;
        if (strings != null) {
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && strings[i].equals(value)) {
                    return true;
                }
            }
        }

        return found;
    }

    @Override
    protected void onDestroy() {
        // 关闭进度提示框
        if (progressDialog != null) {
            // Dismissed here so the dialog does not outlive its window.
            progressDialog.dismiss();
        }
        // Resets MyListView's static first-item index to 0 before the activity goes away.
        MyListView.firstItemIndex = 0;
        // When the flag is set the static lists are kept, so the next onCreate can reuse them;
        // otherwise they are nulled, which sends the next onCreate into its full rebuild branch.
        if (!LocationServiceSingleActivity.isMainTiaoru) {
            ShouYe.mListItem = null;
            ShouYe.objectlist = null;
        }
        super.onDestroy();

    }

    /**
     * Adapter over a list of row maps; the list passed in is stored as given, not copied, so later
     * changes to it appear on the next redraw.
     */
    public static class BaseAdaterCar extends BaseAdapter {

        private Context mcontext;
        private ArrayList<HashMap<String, Object>> arrayMap;
        /**
         * Row index whose "IsAttention" value the handler rewrites on messages 19 and 21; it has
         * to be set before either message is sent.
         */
        public int postionitems;
        /**
         * Text shown by the handler on messages 17 and 20.
         */
        private String result;

        public BaseAdaterCar(ArrayList<HashMap<String, Object>> arrayMap, Context mcontext) {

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

            return position;
        }

        /**
         * Created with no Looper argument, so it runs on the thread that builds the adapter.
         * Messages 16 and 18 open a progress dialog that touches outside cannot cancel. 17 and 20
         * dismiss it and show result, and 19 and 21 dismiss it and set "IsAttention" to "0" or
         * "1".
         */
        public Handler handler = new Handler() {

            // Holds the dialog opened by message 16 or 18 so that a later message can dismiss it.
            ProgressDialog progressDialog;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 16) {
                    progressDialog = ProgressDialog.show(mcontext, "", "正在提交数据...", false, true);
                    progressDialog.setCanceledOnTouchOutside(false);
                } else if (msg.what == 17) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LocationServiceSingleActivity.showToast(result);
                } else if (msg.what == 18) {
                    progressDialog = ProgressDialog.show(mcontext, "", "正在取消关注...", false, true);
                    progressDialog.setCanceledOnTouchOutside(false);
                } else if (msg.what == 19) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    //取消关注成功以后
                    if (mListItem.size() > postionitems) {
                        mListItem.get(postionitems).put(
                                "IsAttention", "0");
                    }
                } else if (msg.what == 20) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    //关注失败的提示
                    Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();
                } else if (msg.what == 21) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (mListItem.size() > postionitems) {
                        mListItem.get(postionitems).put(
                                "IsAttention", "1");
                    }
                }
            }
        };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MubiaoViewHolder mubiaoViewHolder;
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                mubiaoViewHolder = new MubiaoViewHolder();
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.listitemview, null);
                mubiaoViewHolder.caricon = (ImageView) convertView.findViewById(R.id.CarIcon);
                mubiaoViewHolder.tv_objectname = (TextView) convertView.findViewById(R.id.tv_objectname);
                mubiaoViewHolder.tv_status_first = (TextView) convertView.findViewById(R.id.tv_status_first);
                // Original colors saved so that a recycled row can switch back from red to its
                // normal status color.
                mubiaoViewHolder.statusFirstColors = mubiaoViewHolder.tv_status_first.getTextColors();
                mubiaoViewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                mubiaoViewHolder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
                mubiaoViewHolder.tv_miaoshu2 = (TextView) convertView.findViewById(R.id.tv_miaoshu2);
                mubiaoViewHolder.tv_miaoshu3 = (TextView) convertView.findViewById(R.id.tv_miaoshu3);
                mubiaoViewHolder.tv_miaoshu4 = (TextView) convertView.findViewById(R.id.tv_miaoshu4);
                mubiaoViewHolder.iv_jianting = (ImageView) convertView.findViewById(R.id.iv_jianting);
                mubiaoViewHolder.iv_setfang = (ImageView) convertView.findViewById(R.id.iv_setfang);
                mubiaoViewHolder.iv_into = (ImageView) convertView.findViewById(R.id.iv_into);
                mubiaoViewHolder.btn_attention = (Button) convertView.findViewById(R.id.btn_attention);
                mubiaoViewHolder.tv_speed = (TextView) convertView.findViewById(R.id.tv_speed);
                convertView.setTag(mubiaoViewHolder);
            } else {
                mubiaoViewHolder = (MubiaoViewHolder) convertView.getTag();
            }
            // A position past the end of arrayMap leaves the row as it was inflated or recycled.
            if (arrayMap.size() > position) {
                String icon_str = arrayMap.get(position).get(
                        "CarIcon").toString();
                if (icon_str != null) {
                    // "CarIcon" holds a drawable resource id as text, which parseInt turns back
                    // into the int that setImageResource needs.
                    mubiaoViewHolder.caricon.setImageResource(Integer.parseInt(icon_str));
                }
                // 设置关注按钮背景
                if (arrayMap.get(position).
                        get("IsAttention").equals("0")) {
                    mubiaoViewHolder.btn_attention.setBackgroundResource(R.drawable.list_item_attention);

                } else {
                    mubiaoViewHolder.btn_attention.setBackgroundResource(R.drawable.delete_list_item_attention);
                }

                //车牌号
                String objectname = arrayMap.get(position).get("ObjectName").toString();
                mubiaoViewHolder.tv_objectname.setText(objectname);
                //在线，离线
                mubiaoViewHolder.tv_status.setText(arrayMap.get(position).get("CarBasicNewStatus").toString());
                //状态
                mubiaoViewHolder.tv_status_first.setText(arrayMap.get(position).get("CarBasicNewDesc").toString());
                // Status text turns red when it contains 过期, 报警, 位移 or 超速; every other row gets
                // its saved colors back, needed because rows are reused.
                if (mubiaoViewHolder.tv_status_first.getText().toString().contains("过期")
                        || (mubiaoViewHolder.tv_status_first.getText().toString().contains("报警"))
                        || mubiaoViewHolder.tv_status_first.getText().toString().contains("位移")
                        || mubiaoViewHolder.tv_status_first.getText().toString().contains("超速")) {
                    mubiaoViewHolder.tv_status_first.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    mubiaoViewHolder.tv_status_first.setTextColor(mubiaoViewHolder.statusFirstColors);
                }
                //前部分描述，根据不同的transType来显示
                int transType = 0;
                // A TransType that fails to parse leaves transType 0, so the row takes the
                // offline-days branch below.
                try {
                    transType = Integer.parseInt(arrayMap.get(position).get("TransType").toString());
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                if (transType == 0) {
                    int day = 0;
                    try {
                        day = Integer.parseInt((String) arrayMap.get(position).get("DiffDay"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Example: DiffDay "45" shows "离线45天" and "120" shows "离线>90天"; "0", negative
                    // or unparsable values show "离线".
                    if (day > 0) {
                        if (day > 90) {
                            mubiaoViewHolder.tv_speed.setText("离线>90天");

                        } else {
                            mubiaoViewHolder.tv_speed.setText("离线" + day + "天");

                        }
                    } else {
                        mubiaoViewHolder.tv_speed.setText("离线");
                    }
                } else {
                    //设置速度，0 显示静止  不是0 显示时速
                    try {
                        // The parsed value is only tested against zero; a nonzero speed shows the
                        // original string, so "36.5" becomes "36.5Km/h", and an unparsable one
                        // clears the text.
                        float Speed = Float.parseFloat(arrayMap.get(position).get("Speed").toString());
                        if (Speed == 0) {
                            mubiaoViewHolder.tv_speed.setText("静止");
                        } else {
                            mubiaoViewHolder.tv_speed.setText(arrayMap.get(position).get("Speed").toString() + "Km/h");
                        }
                    } catch (NumberFormatException e) {
                        mubiaoViewHolder.tv_speed.setText("");
                        e.printStackTrace();
                    }
                }
                //描述
                mubiaoViewHolder.tv_miaoshu.setText(arrayMap.get(position).get("Miaoshu").toString());
                mubiaoViewHolder.tv_miaoshu2.setText(arrayMap.get(position).get("Miaoshu2").toString());
                mubiaoViewHolder.tv_miaoshu3.setText(arrayMap.get(position).get("Miaoshu3").toString());
                // Text containing "GPS" is red and all other text gray; both branches set a color
                // so a recycled row never keeps an old one.
                if (mubiaoViewHolder.tv_miaoshu3.getText().toString().contains("GPS")) {
                    mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    mubiaoViewHolder.tv_miaoshu3.setTextColor(Color.rgb(103, 103, 103));
                }
                mubiaoViewHolder.tv_miaoshu4.setText(arrayMap.get(position).get("Miaoshu4").toString());
                // Checked in order: 过期 gives red, otherwise 正常 gives blue, and anything else gray.
                if (mubiaoViewHolder.tv_miaoshu4.getText().toString().contains("过期")) {
                    mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(255, 0, 0));
                } else if (mubiaoViewHolder.tv_miaoshu4.getText().toString().contains("正常")) {
                    mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(25, 69, 235));
                } else {
                    mubiaoViewHolder.tv_miaoshu4.setTextColor(Color.rgb(103, 103, 103));
                }
                //设防
                if (arrayMap.get(position).get("IsDefences").toString().equals("0") || arrayMap.get(position).get("IsDefences").toString().equals("")) {
                    mubiaoViewHolder.iv_setfang.setImageResource(R.drawable.icon_setfang_nolist);

                } else {
                    mubiaoViewHolder.iv_setfang.setImageResource(R.drawable.icon_setfang_list);
                }
                //监听
                if (arrayMap.get(position).get("IsMonitor").toString().equals("0") || arrayMap.get(position).get("IsMonitor").toString().equals("")) {
                    mubiaoViewHolder.iv_jianting.setImageResource(R.drawable.icon_jianting_nolist);

                } else {
                    mubiaoViewHolder.iv_jianting.setImageResource(R.drawable.icon_jianting_list);
                }
            }
            return convertView;
        }

        //listviewItem的显示
        public final class MubiaoViewHolder {
            public ImageView caricon;//车的图标
            public TextView tv_objectname;
            public TextView tv_status_first;//状态描述
            public ColorStateList statusFirstColors;
            public TextView tv_status;//离线，在线
            public TextView tv_miaoshu;
            public TextView tv_miaoshu2;
            public TextView tv_miaoshu3;//描述
            public TextView tv_miaoshu4;//描述
            public TextView tv_speed;//时速
            public ImageView iv_setfang;//设防
            public ImageView iv_jianting;//监听
            public ImageView iv_into;//进入
            public Button btn_attention;//关注
        }
    }


}
