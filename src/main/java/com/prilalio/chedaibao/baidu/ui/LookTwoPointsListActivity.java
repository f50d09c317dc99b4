/*
 * Shows a list of points loaded from the server on background threads, and lets the user filter,
 * edit, enable, disable or delete them, or pick one and hand it back to the calling screen.
 * GetAllCarListFormCache runs first and then starts GetErYaPointList, and both post their result
 * Bundle to handler. There loadData turns the bean list into HashMap rows that ListAdataer
 * displays. Typing in the query box builds a second, filtered pair of lists. isSearch decides
 * whether row clicks, edits and deletes index the filtered pair or the full pair. The edit popup's
 * values go out through UpdateFence, deletes go through DeleteFence, and each result comes back on
 * a main-thread Handler that patches the rows in place.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:查询二押点列表
 */
public class LookTwoPointsListActivity extends MGBaseActivity implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Views below are looked up once in findViewId; the popup's views come from the separately
     * inflated view, not from the activity layout.
     */
    private ImageView iv_return;
    private TextView tv_title;
    private TextView tv_nofence;
    private ListView lv_fences;
    private SharedPreferences sp;
    private View view;
    ListAdataer adataer;
    private List<Bitmap> bdTectviewBits = new ArrayList<Bitmap>();
    private PopupWindow popupWindow;
    private TextView tv_banjing;
    private SeekBar sb_radius;
    /**
     * Radius in the units the popup label shows, kept in step with sb_radius: progress p gives
     * p*50, except that progress 0 and 1 both give 50. The starting 200 matches progress 4.
     */
    private int radius = 200;
    /**
     * Alarm option chosen in the popup: 0, 1 or 2 depending on which of the three rows was tapped.
     * UpdateFence reads it when its thread runs, not when the thread is built.
     */
    private int alarmType = 1;
    private LinearLayout ll_popview;
    private Button btn_jwlbj;
    private Button btn_cwlbj;
    private Button btn_jcwlbj;
    private LinearLayout ll_jwlbj;
    private LinearLayout ll_cwlbj;
    private LinearLayout ll_jcwlbj;
    private Button btn_ok;
    private Button btn_cancel;
    /**
     * Full-list rows, one HashMap per bean in erYaPointBeansList at the same index. Deletes remove
     * from both lists so the indexes stay aligned.
     */
    private ArrayList<HashMap<String, Object>> arrylist;
    private EditText et_wlname;
    private MGProgressDialog mgProgressDialog;
    //设置查询列表
    private EditText tv_queryTab;
    private ImageView clearImageViewTab;
    /**
     * True while the query box holds non-empty text. onResume, the clear icon and an emptied query
     * all set it back to false.
     */
    private boolean isSearch;
    private int height;
    private RelativeLayout rl_fences;

    /**
     * Full bean list from the last successful load. loadData replaces the reference with the list
     * inside the result bean rather than copying into it.
     */
    private ArrayList<ErYaPointBean> erYaPointBeansList = new ArrayList();

    /**
     * Beans matching the current query, in the same order as arrylistTemp, so one list position
     * indexes both.
     */
    private ArrayList<ErYaPointBean> erYaPointBeansListForSearch = new ArrayList();

    /**
     * Set by the first load's thread. When it is true, GetErYaPointList skips posting the loading
     * message.
     */
    private boolean isGetDataOk;

    /**
     * 异步处理类
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 shows the shared dialog with a loading text, 200 dismisses it, and 404
            // dismisses it and toasts mErrMsg. Returning true marks every message as handled.
            switch (msg.what) {
                case 200:
                    //加载完毕
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case 404:
                    //加载失败，显示失败信息
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    //正在加载数据
                    mgProgressDialog.setMessage("二押点数据加载中...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
            }
            return true;
        }
    });
    private String mErrMsg;
    String mUserAndPwd;
    String mUserType;

    Context mContext;

    /**
     * Order matters here. initData creates sp and the dialog, the layout must be set before
     * findViewId looks views up, and setEvent attaches listeners to the views findViewId found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        setContentView(R.layout.lookerya_activity_list);
        findViewId();
        setEvent();
        // Any stored usertype other than "2", including a missing key (default "1"), becomes "1".
        // userType is passed to the add screen and sent with every update and delete.
        if (sp.getString("usertype", "1").equals("2")) {
            userType = "2";
        } else {
            userType = "1";
        }

        // The first load passes mode 1 as formData. Its thread ends by posting 5, which starts a
        // second load with mode 2.
        new GetAllCarListFormCache(1).start();
    }

    /**
     * Sets up state the later steps depend on: the context, the credentials and user type from
     * LoadingActivity, the three alarm labels used by the enable dialog, the UserNamePwd
     * preferences and the progress dialog that handler and the outer mHandler share.
     */
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        // The new instance is not kept; every later ObjectList call in this class goes through
        // static methods.
        new ObjectList("", mContext);
        height = getWindowManager().getDefaultDisplay().getHeight();
        mUserAndPwd = LoadingActivity.getUserAndPwd();
        mUserType = LoadingActivity.getUserType();
        items = new String[]{getString(R.string.jwlbj), getString(R.string.cwlbj), getString(R.string.jcwlbj)};
        sp = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
        mgProgressDialog = new MGProgressDialog(mContext);
    }

    /**
     * 描述:跳转添加二押点
     */
    public void toAddFence(View v) {
        Intent intent = new Intent(this, AddTwoPointActivity.class);
        // The add screen receives the same userType that this screen sends with its own updates
        // and deletes.
        intent.putExtra("userType", userType);
        // Request code 10 is the only one onActivityResult reloads on, and only for result 80 (AddTwoPointActivity).
        startActivityForResult(intent, 10);
    }

    /**
     * Looks up the list screen's views and inflates the edit popup once. Every row's edit button
     * reuses the same popup views, so their values carry over until the next edit press overwrites
     * them.
     */
    private void findViewId() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("二押点列表");
        tv_nofence = (TextView) findViewById(R.id.tv_nofence);
        lv_fences = (ListView) findViewById(R.id.lv_fences);
        tv_nofence.setVisibility(View.GONE);
        view = LayoutInflater.from(this).inflate(R.layout.erya_popview, null);

        et_wlname = (EditText) view.findViewById(R.id.et_wlname);
        tv_banjing = (TextView) view.findViewById(R.id.tv_banjing);
        sb_radius = (SeekBar) view.findViewById(R.id.sb_radius);
        // 200 / 50 = 4, so the bar starts at the position matching the initial radius.
        sb_radius.setProgress(radius / 50);
        btn_jwlbj = (Button) view.findViewById(R.id.btn_jwlbj);
        btn_cwlbj = (Button) view.findViewById(R.id.btn_cwlbj);
        btn_jcwlbj = (Button) view.findViewById(R.id.btn_jcwlbj);
        ll_jwlbj = (LinearLayout) view.findViewById(R.id.ll_jwlbj);
        ll_cwlbj = (LinearLayout) view.findViewById(R.id.ll_cwlbj);
        ll_jcwlbj = (LinearLayout) view.findViewById(R.id.ll_jcwlbj);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ll_popview = (LinearLayout) view.findViewById(R.id.ll_popview);
        // The popup is the display width minus 40 pixels wide and as tall as its content. It is
        // made focusable so the name field inside it can take typing.
        popupWindow = new PopupWindow(view, getWindowManager().getDefaultDisplay().getWidth() - 40, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        rl_fences = (RelativeLayout) findViewById(R.id.rl_fences);


        clearImageViewTab = (ImageView) findViewById(R.id.clearImageViewTab);
        clearImageViewTab.setOnClickListener(onClickListener);
        tv_queryTab = (EditText) findViewById(R.id.tv_queryTab);
        // The activity itself is the listener: afterTextChanged filters the list and
        // onEditorAction hides the keyboard.
        tv_queryTab.addTextChangedListener(this);
        tv_queryTab.setOnEditorActionListener(this);

    }

    /**
     * Routes the clickable views to the shared onClickListener and the bar to
     * onSeekBarChangeListener. The item click returns the chosen point to the caller.
     */
    private void setEvent() {
        iv_return.setOnClickListener(onClickListener);
        ll_popview.setOnClickListener(onClickListener);
        ll_jwlbj.setOnClickListener(onClickListener);
        ll_cwlbj.setOnClickListener(onClickListener);
        ll_jcwlbj.setOnClickListener(onClickListener);
        tv_nofence.setOnClickListener(onClickListener);
        btn_ok.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
        sb_radius.setOnSeekBarChangeListener(onSeekBarChangeListener);
        lv_fences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position comes from whichever adapter is set: the filtered bean list while
            // searching, the full list otherwise. The size checks ignore positions past the end of
            // the list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLogUtil.D("是否点击搜索内容++ " + isSearch);

                //隐藏软键盘
                SoftInputUtils.hideSoftInputTrue(mContext, tv_queryTab);

                if (isSearch) {
                    if (erYaPointBeansListForSearch != null && erYaPointBeansListForSearch.size() > 0 && position < erYaPointBeansListForSearch.size()) {
                        ErYaPointBean erYaPointBeanTemp = erYaPointBeansListForSearch.get(position);
                        Intent intent = new Intent(mContext, LookTwoPointsActivity.class);
                        // The bean goes back as an extra together with its list position. 0x50 is
                        // 80, the result code the caller receives, and finish closes this list
                        // right away.
                        intent.putExtra("erYaPointBean", erYaPointBeanTemp);
                        intent.putExtra("showPosNum", position);
                        setResult(0x50, intent);
                        finish();
                    }
                } else {
                    if (erYaPointBeansList != null && erYaPointBeansList.size() > 0 && position < erYaPointBeansList.size()) {
                        ErYaPointBean erYaPointBeanTemp = erYaPointBeansList.get(position);
                        Intent intent = new Intent(mContext, LookTwoPointsActivity.class);
                        intent.putExtra("erYaPointBean", erYaPointBeanTemp);
                        intent.putExtra("showPosNum", position);
                        setResult(0x50, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Main-thread handler for the load and update threads. 0 and 2 show the shared dialog with a
     * loading or saving message, 1 fills the list, 3 applies an update result, 4 shows the empty
     * view, 5 ends the first load and starts the second, and 11 only dismisses the dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mgProgressDialog.setMessage(getText(R.string.xlistview_header_hint_loading).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // A Result of 0 shows the empty view; any other value fills the list from
                        // the bundle. The load threads only post 1 when Result is 1.
                        if (bundle.getInt("Result") == 0) {
                            tv_nofence.setVisibility(View.VISIBLE);
                            lv_fences.setVisibility(View.GONE);
                        } else {
                            tv_nofence.setVisibility(View.GONE);
                            lv_fences.setVisibility(View.VISIBLE);
                            //展示数据
                            loadData(bundle);
                        }
                    }

                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case 2:
                    mgProgressDialog.setMessage(getText(R.string.zzxgwl).toString());
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 3:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    // The dialog is dismissed first, so it closes whether the update succeeded or
                    // not.
                    Bundle bundle3 = msg.getData();
                    // Result "1" means the server accepted the edit. The row is then patched in
                    // memory instead of being reloaded from the server.
                    if (bundle3.getString("Result").equals("1")) {
                        if (adataer != null) {
                            adataer.notifyDataSetChanged();
                        }
                        // Picks the row the popup was opened for: cListPosition indexes the
                        // filtered rows while searching and the full rows otherwise.
                        HashMap<String, Object> row = (isSearch && arrylistTemp != null ? arrylistTemp : arrylist).get(cListPosition);
                        row.put("areaname", et_wlname.getText().toString());
                        row.put("alarmtype", alarmType);
                        // Stored as the radius shown, matching what UpdateFence sent.
                        row.put("radius", radius);
                        // Filtered rows are separate maps, so the full-list row with the same
                        // areaid (compared as text) gets the same values. The identity check skips
                        // the edited row itself when it already is a full-list row. Example: while
                        // searching, the filtered row with areaid 17 is edited, and the arrylist
                        // row with areaid 17 receives its name, alarm type and radius.
                        for (HashMap<String, Object> item : arrylist) {
                            if (item != row && String.valueOf(item.get("areaid")).equals(String.valueOf(row.get("areaid")))) {
                                item.putAll(row);
                            }
                        }
                        Toast.makeText(LookTwoPointsListActivity.this, bundle3.getString("Reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LookTwoPointsListActivity.this, bundle3.getString("Reason"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Posted when a follow-up load fails or returns no data. The empty view replaces
                // the list.
                case 4:

                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }

                    tv_nofence.setVisibility(View.VISIBLE);
                    lv_fences.setVisibility(View.GONE);
                    break;

                // The first load posts this after its own data message, so the list is filled once
                // for each of the two loads that succeeds.
                case 5:

                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }

                    new GetErYaPointList(2).start();
                    break;
                case 11:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;


            }
        }


    };

    /**
     * Position of the row whose edit button was pressed last. It is read when OK is pressed and
     * again when the update result arrives.
     */
    private int cListPosition;

    /**
     * 显示数据
     */
    private void loadData(Bundle bundle) {
        // Rebuilds the full rows from the bean stored under "Entity". Its erYaPointBeans list
        // becomes erYaPointBeansList, and each bean becomes one HashMap carrying the keys the
        // adapter and popup read. Setting a new adapter over arrylist also replaces any filtered
        // adapter.
        ErYaPointBean parcelable = (ErYaPointBean) bundle.getSerializable("Entity");

        ArrayList<ErYaPointBean> erYaPointBeans = parcelable.erYaPointBeans;
        erYaPointBeansList = erYaPointBeans;
        arrylist = new ArrayList<>();
        for (int i = 0; i < erYaPointBeans.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            ErYaPointBean value = erYaPointBeans.get(i);
            map.put("indexPosition", value.indexPosition);
            map.put("areaid", value.poi_id);
            map.put("areaname", value.poiname);
            // poitypeid is stored under three keys: alarmtype, PolygonType and alarmtypeid. The
            // adapter treats a non-empty alarmtype as enabled, and the popup compares it with "0"
            // and "2".
            map.put("alarmtype", value.poitypeid);
            map.put("arealon", value.lng);
            map.put("arealat", value.lat);
            map.put("address", value.address);
            map.put("radius", value.radius);
            map.put("PolygonType", value.poitypeid);
            map.put("alarmtypeid", value.poitypeid);
            map.put("remark", value.remark);
            arrylist.add(map);
        }

        adataer = new ListAdataer(this, arrylist);
        lv_fences.setAdapter(adataer);
    }

    /**
     * Alarm option labels built in initData and offered as choices in the enable dialog.
     */
    String[] items;
    String text;
    /**
     * 点击事件操作
     */
    OnClickListener onClickListener = new OnClickListener(){

        // One listener serves the back icon, the popup's rows and buttons, the clear icon and the
        // empty view, telling them apart by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;
                // Each of the three option rows sets alarmType to 0, 1 or 2, turns its own button
                // blue and turns the other two white.
                case R.id.ll_jwlbj:
                    alarmType = 0;
                    btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
                case R.id.ll_cwlbj:
                    alarmType = 1;
                    btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
                case R.id.ll_jcwlbj:
                    alarmType = 2;
                    btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                    btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                    break;
                case R.id.btn_ok:
                    // An empty name keeps the popup open and only shows a message.
                    if (et_wlname.getText().toString().equals("")) {
                        Toast.makeText(LookTwoPointsListActivity.this, getString(R.string.wlmcbnwk), Toast.LENGTH_SHORT).show();
                    } else {
                        popupWindow.dismiss();
                        if (isSearch && arrylistTemp != null) {
                            // Radius is sent as the label shows it. Progress 4 is sent as "200" and
                            // progress 0 as "50".
                            updateFence = new UpdateFence(userType, arrylistTemp.get(cListPosition).get
                                    ("areaid").toString(), et_wlname.getText().toString(), arrylistTemp
                                    .get(cListPosition).get("arealon").toString(), arrylistTemp.get
                                    (cListPosition).get("arealat").toString(), radius + "");
                        } else {
                            // The id and coordinates come from the row at cListPosition; the name
                            // and radius come from the popup.
                            updateFence = new UpdateFence(userType, arrylist.get(cListPosition).get
                                    ("areaid").toString(), et_wlname.getText().toString(), arrylist
                                    .get(cListPosition).get("arealon").toString(), arrylist.get
                                    (cListPosition).get("arealat").toString(), radius + "");
                        }
                        // The thread posts 2 and then 3 to handler. alarmType is read inside run,
                        // not here.
                        updateFence.start();
                    }
                    break;
                // Setting the text to empty also fires afterTextChanged, which shows the full list
                // again and hides this icon.
                case R.id.clearImageViewTab:

                    //重置isSearch的状态
                    isSearch = false;
                    //清空搜索结果列表
                    erYaPointBeansListForSearch.clear();
                    //edittext置空
                    tv_queryTab.setText("");
                    break;

                // The empty view doubles as an add button. It uses the same request code as
                // toAddFence, so a successful add reloads the list.
                case R.id.tv_nofence:
                    Intent intent = new Intent(LookTwoPointsListActivity.this, AddTwoPointActivity.class);
                    intent.putExtra("userType", userType);
                    startActivityForResult(intent, 10);
                    break;
            }
        }
    };

    /**
     * Thread for the latest update; a new one is built on each OK press.
     */
    UpdateFence updateFence;

    /**
     * 拖动事件操作
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Drives the radius from the bar's position.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: progress 4 gives 200 and 7 gives 350, while 0 and 1 both give 50. The label
            // follows every change, including a setProgress call from code that changes the
            // position.
            if (progress == 0 || progress == 1) {
                radius = 50;
            } else {
                radius = progress * 50;
            }
            tv_banjing.setText(radius + "");
        }
    };

    /**
     * Either "1" or "2" after onCreate.
     */
    String userType = "1";

    /**
     * Adapter over one row list, either arrylist or arrylistTemp; a new instance is created each
     * time the shown list changes. It also owns the enable and disable dialogs, the delete thread
     * and a handler for their progress and results.
     */
    private class ListAdataer extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> array;
        private Context mContext;
        /**
         * Position of the row last toggled or deleted, read when that action's result message
         * arrives.
         */
        private int cPosition;

        public ListAdataer(Context mContext, ArrayList<HashMap<String, Object>> array) {
            super();
            this.mContext = mContext;
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private CheckBox cbKaiguan;
        /**
         * Set to 3 when the disable dialog opens. A successful enable result writes this value
         * into the row's alarmtype.
         */
        private int arlamType;

        /**
         * Reuses row views through ViewHolder and fills them from the row map at position. The
         * switch and all three buttons get new listeners on every call, because a recycled view
         * may have belonged to another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.erya_listitem, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_fencetype = (TextView) convertView.findViewById(R.id.tv_fencetype);
                holder.tv_radius = (TextView) convertView.findViewById(R.id.tv_radius);
                holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                holder.cb_kaiguan = (CheckBox) convertView.findViewById(R.id.cb_kaiguan);
                holder.ll_controll = (RelativeLayout) convertView.findViewById(R.id.ll_controll);
                holder.btn_update = (Button) convertView.findViewById(R.id.btn_update);
                holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
                holder.shounoTv = (TextView) convertView.findViewById(R.id.shounoTv);
                holder.remarkLayout = convertView.findViewById(R.id.remarkLayout);
                holder.locationLayout = convertView.findViewById(R.id.locationLayout);
                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every value the row reads goes through toString(), so each key read here must hold a
            // non-null value in the map.
            holder.tv_name.setText(array.get(position).get("areaname").toString());
            String type;
            boolean isCancel = true;
            // A non-empty alarmtype counts as enabled; both the type label and the switch follow
            // it.
            if (!StringUtils.isEmpty(array.get(position).get("alarmtype").toString())) {
                type = " " + getString(R.string.gaoj_er_ok) + " ";
            } else {
                isCancel = false;
                type = " " + getString(R.string.gaoj_er_not) + " ";
            }
            // An empty remark hides the whole remark area instead of showing a blank line.
            if (StringUtils.isEmpty(array.get(position).get("remark").toString())) {
                holder.remarkLayout.setVisibility(View.GONE);
            } else {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.remark_tv.setText(array.get(position).get("remark").toString());
            }

            holder.shounoTv.setText(array.get(position).get("indexPosition").toString());

            holder.tv_fencetype.setText(type);
            holder.tv_radius.setText(array.get(position).get("radius").toString() + getString(R.string.mi));
            String adress = array.get(position).get("address").toString();
            // An empty address shows a placeholder text until one is known.
            holder.tv_adress.setText(TextUtils.isEmpty(adress) ? "正在解析地址..." : adress);
            holder.cb_kaiguan.setChecked(isCancel);
            // By the time this click arrives the switch has already flipped; isBanDing reads the
            // new state.
            holder.cb_kaiguan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBanDing((CheckBox) v, array.get(position).get("areaid").toString(), position);
                }
            });
            // The row map travels as the button's tag; only its PolygonType is read from it.
            holder.btn_update.setTag(array.get(position));
            holder.btn_update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the adapter position, and while searching the adapter is
                    // built over arrylistTemp, so it indexes the filtered rows.
                    HashMap<String, Object> itemData = (HashMap<String, Object>) v.getTag();
                    cListPosition = position;
                    if (isSearch && arrylistTemp != null) {
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        et_wlname.setText(arrylistTemp.get(position).get("areaname").toString());
                        // A radius that is not a whole number skips both the label and the bar,
                        // and they keep the values from the previous edit.
                        int radius;
                        try {
                            radius = Integer.parseInt(arrylistTemp.get(position).get("radius").toString());
                            tv_banjing.setText(arrylistTemp.get(position).get("radius").toString() + "");
                            // 区域类型为3或4时不能修改区域半径
                            if (itemData.get("PolygonType").equals("3") || itemData.get("PolygonType").equals("4")) {
                                sb_radius.setEnabled(false);
                            } else {
                                sb_radius.setEnabled(true);
                                // radius / 50 rounds down. If the position changes,
                                // onProgressChanged overwrites the label and the radius field: a
                                // stored 230 gives progress 4 and then shows 200. If the position
                                // stays the same, the label keeps the stored value while the
                                // radius field keeps its previous one.
                                sb_radius.setProgress(radius / 50);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // alarmtype "0" and "2" select those buttons; anything else, including an
                        // empty value, selects option 1.
                        if (arrylistTemp.get(position).get("alarmtype").toString().equals("0")) {
                            alarmType = 0;
                            btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                        } else if (arrylistTemp.get(position).get("alarmtype").toString().equals("2")) {
                            alarmType = 2;
                            btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                        } else {
                            alarmType = 1;
                            btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                        }
                    } else {
                        // Same steps as the search branch, but reading this adapter's own rows.
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        et_wlname.setText(array.get(position).get("areaname").toString());
                        int radius;
                        try {
                            radius = Integer.parseInt(array.get(position).get("radius").toString());
                            tv_banjing.setText(array.get(position).get("radius").toString() + "");
                            // 区域类型为3或4时不能修改区域半径
                            if (itemData.get("PolygonType").equals("3") || itemData.get("PolygonType").equals("4")) {
                                sb_radius.setEnabled(false);
                            } else {
                                sb_radius.setEnabled(true);
                                sb_radius.setProgress(radius / 50);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (array.get(position).get("alarmtype").toString().equals("0")) {
                            alarmType = 0;
                            btn_jwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                        } else if (array.get(position).get("alarmtype").toString().equals("2")) {
                            alarmType = 2;
                            btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                        } else {
                            alarmType = 1;
                            btn_jwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                            btn_cwlbj.setBackgroundColor(Color.rgb(0, 186, 255));
                            btn_jcwlbj.setBackgroundColor(Color.rgb(255, 255, 255));
                        }
                    }
                }
            });
            holder.btn_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While searching, the row id comes from the filtered rows.
                    if (isSearch) {
                        if (arrylistTemp != null && arrylistTemp.size() > position) {
                            deleteFence = new DeleteFence(userType, arrylistTemp.get(position).get("areaid").toString());
                        }
                    } else {
                        deleteFence = new DeleteFence(userType, array.get(position).get("areaid").toString
                                ());
                    }
                    // cPosition is set before the thread starts, so the result handler removes the
                    // row that was tapped.
                    cPosition = position;
                    deleteFence.start();
                }
            });
            holder.btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        DeleteFence deleteFence;


        /**
         * Checked opens a dialog listing the three alarm options. Unchecked sets arlamType to 3
         * and asks for confirmation. Cancelling either dialog flips the switch back to its state
         * before the tap.
         */
        private void isBanDing(CheckBox v, final String areaid, int position) {
            boolean isOpen = v.isChecked();
            cPosition = position;
            if (isOpen) {
                String message = getString(R.string.wlopenmessage);
                new AlertDialog.Builder(mContext).setTitle(message).setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton(getString(R.string.qx), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        v.setChecked(!v.isChecked());
                    }
                }).create().show();
            } else {
                arlamType = 3;
                String message = getString(R.string.wlclosemessage);
                new AlertDialog.Builder(mContext).setTitle(getString(R.string.ts)).setMessage(message).setPositiveButton(getString(R.string.qd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton(getString(R.string.qx), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        v.setChecked(!v.isChecked());
                    }
                }).create().show();
            }
        }

        /**
         * Handles the row actions in pairs: 0 and 1 enable, 2 and 3 disable, 4 and 5 delete. The
         * first of each pair opens a cancelable, indeterminate ProgressDialog, and the second
         * closes it and applies the result bundle.
         */
        private Handler mHandler = new Handler() {
            ProgressDialog progressDialog;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        progressDialog = ProgressDialog.show(LookTwoPointsListActivity.this, "", getString(R.string.binding), true, true);
                        progressDialog.show();
                        break;
                    case 1:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle = msg.getData();
                        // Enable result: "0" counts as failure and only toasts the reason. Any
                        // other value stores arlamType in the full-list row at cPosition and
                        // redraws.
                        if (bundle.getString("Result").equals("0")) {
                            if (cbKaiguan != null) {
                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsListActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {
                            arrylist.get(cPosition).put("alarmtype", arlamType);
                            adataer.notifyDataSetChanged();
                            Toast.makeText(LookTwoPointsListActivity.this, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 2:
                        progressDialog = ProgressDialog.show(LookTwoPointsListActivity.this, "", getString(R.string.unbind), true, true);
                        progressDialog.show();
                        break;
                    case 3:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle1 = msg.getData();
                        // Disable result: "1" toasts the reason without changing the row. Any
                        // other value stores 3 as the row's alarmtype and redraws.
                        if (bundle1.getString("Result").equals("1")) {
                            if (cbKaiguan != null) {
                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsListActivity.this, bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {
                            arrylist.get(cPosition).put("alarmtype", 3);
                            adataer.notifyDataSetChanged();
                            Toast.makeText(LookTwoPointsListActivity.this, bundle1.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 4:
                        progressDialog = ProgressDialog.show(LookTwoPointsListActivity.this, "", getString(R.string.zzscwl), true, true);
                        progressDialog.show();
                        break;
                    case 5:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle2 = msg.getData();
                        // On success while searching, the row leaves both filtered lists at
                        // cPosition. The same bean object is then found in the full bean list with
                        // indexOf, so the full rows and full beans drop that index as well.
                        // Example: full list [A, B, C] and filtered list [B]; deleting position 0
                        // removes B, indexOf returns 1, and index 1 is removed from arrylist and
                        // erYaPointBeansList.
                        if (bundle2.getString("Result").equals("1")) {
                            if (isSearch && arrylistTemp != null) {
                                if (arrylistTemp.size() > cPosition && erYaPointBeansListForSearch.size() > cPosition) {
                                    ErYaPointBean removed = erYaPointBeansListForSearch.remove(cPosition);
                                    arrylistTemp.remove(cPosition);
                                    int fullIndex = erYaPointBeansList.indexOf(removed);
                                    if (fullIndex >= 0 && arrylist.size() > fullIndex) {
                                        arrylist.remove(fullIndex);
                                        erYaPointBeansList.remove(fullIndex);
                                    }
                                    adataer.notifyDataSetChanged();
                                }
                            } else if (arrylist.size() > cPosition) {
                                // Outside search, both full lists drop the same index, which keeps
                                // rows and beans aligned.
                                arrylist.remove(cPosition);
                                erYaPointBeansList.remove(cPosition);
                                adataer.notifyDataSetChanged();
                            }
                            Toast.makeText(LookTwoPointsListActivity.this, bundle2.getString("Reason"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (cbKaiguan != null) {
                                cbKaiguan.setChecked(cbKaiguan.isChecked() ? false : true);
                            }
                            Toast.makeText(LookTwoPointsListActivity.this, bundle2.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }

        };


        /**
         * Posts 4 to open the progress dialog, calls ObjectList.deleteFenceV4 off the main thread,
         * and posts the returned bundle as message 5 to the adapter's handler.
         */
        private class DeleteFence extends Thread {
            String logintype;
            String areaid;

            public DeleteFence(String logintype, String areaid) {
                this.logintype = logintype;
                this.areaid = areaid;
            }

            @Override
            public void run() {
                mHandler.sendEmptyMessage(4);
                Bundle bundle = ObjectList.deleteFenceV4(logintype, areaid);
                Message msg = new Message();
                msg.what = 5;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

        }

        /**
         * Holds a row's child views on the row view's tag, so getView looks them up only when it
         * inflates a new row.
         */
        public class ViewHolder {
            public RelativeLayout ll_controll;
            public CheckBox cb_kaiguan;
            public TextView tv_adress;
            public TextView tv_radius;
            public TextView tv_name, tv_fencetype,shounoTv;
            public Button btn_update;
            public Button btn_cancel,btn_delete;
            public View remarkLayout, locationLayout;
            public TextView remark_tv;
        }
    }

    /**
     * Posts 2 to show the saving dialog, sends the popup's values together with the current
     * alarmType through ObjectList.updateFenceV4, and posts the returned bundle as message 3 to
     * handler.
     */
    private class UpdateFence extends Thread {
        String logintype, areaid, areaname, arealon, arealat, radius;

        public UpdateFence(String logintype, String areaid, String areaname, String arealon, String arealat, String radius) {
            this.logintype = logintype;
            this.areaid = areaid;
            this.areaname = areaname;
            this.arealon = arealon;
            this.arealat = arealat;
            this.radius = radius;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(2);
            // alarmType is read at run time, so the option selected when OK was pressed is the one
            // sent.
            Bundle bundle = ObjectList.updateFenceV4(logintype, areaid, areaname, arealon, arealat, radius, alarmType + "");
            Message msg = new Message();
            msg.what = 3;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 描述:在返回列表的时候重置搜索
     */
    @Override
    protected void onResume() {
        // Clearing the query fires afterTextChanged, which leaves search mode and restores the
        // full list when it has rows. isSearch is then forced false in any case.
        MobclickAgent.onResume(this);
        tv_queryTab.setText("");

        isSearch = false;

        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Recycles any bitmaps held in bdTectviewBits before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (bdTectviewBits != null && bdTectviewBits.size() > 0) {
            for (Bitmap bitmap : bdTectviewBits) {
                bitmap.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Request code 10 is used by both toAddFence and the empty view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen (result 80) triggers a reload.
        if (requestCode == 10 && resultCode == 80) {
            // Reloads with mode 2. If the first load succeeded, isGetDataOk is true and no loading
            // dialog is shown.
            new GetErYaPointList(2).start();
        }

    }

    /**
     * First load. It shows the loading dialog and requests points with "GeoHashCode", an empty
     * string, "3,4,5" and the given mode. Message 1 is posted only when Result is 1, and the
     * outcome is recorded in isGetDataOk. It then posts 5 whether the request succeeded or not.
     */
    private class GetAllCarListFormCache extends Thread {

        int formData;

        public GetAllCarListFormCache(int mformData) {
            formData = mformData;
        }

        @Override
        public void run() {
            super.run();
            handler.sendEmptyMessage(0);
            Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", formData);
            if (bundle != null && bundle.getInt("Result") == 1) {
                isGetDataOk = true;

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                isGetDataOk = false;
            }
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Follow-up load and reload, sending the same request as the first load. A null bundle, or a
     * Result other than 1, posts 4 and shows the empty view.
     */
    private class GetErYaPointList extends Thread {

        int formData;

        public GetErYaPointList(int mformData) {
            formData = mformData;
        }

        @Override
        public void run() {

            // The loading dialog appears only when the first load did not succeed.
            if (!isGetDataOk) {
                handler.sendEmptyMessage(0);
            }

            Bundle bundle = ObjectList.getErYaInByFromData("GeoHashCode", "", "3,4,5", formData);
            if (bundle != null && bundle.getInt("Result") == 1) {
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    ArrayList<HashMap<String, Object>> arrylistTemp;

    /**
     * Substring match of the query against each bean's poiname. Matches fill
     * erYaPointBeansListForSearch and arrylistTemp in the same order, and a new adapter is set
     * over the matches. Example: names "east lot" and "west lot" with input "east" give one row at
     * position 0 in both search lists. An empty query leaves search mode.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String inputString = s.toString();

        MyLogUtil.D("afterTextChanged 输入内容###    " + inputString);

        // Cleared before filtering, so matches from the previous query never survive a new one,
        // even when nothing matches.
        erYaPointBeansListForSearch.clear();

        if (!StringUtils.isEmpty(inputString)) {
            isSearch = true;
            clearImageViewTab.setVisibility(View.VISIBLE);
            // If the full list is empty or not loaded, only isSearch and the clear icon change,
            // and the adapter already set stays.
            if (erYaPointBeansList != null && erYaPointBeansList.size() > 0) {
                ArrayList<ErYaPointBean>  erYaPointBeansTemp = new ArrayList<>();
                for (ErYaPointBean erYaPointBean : erYaPointBeansList) {
                    if (erYaPointBean.poiname.contains(inputString)) {
                        erYaPointBeansTemp.add(erYaPointBean);
                    }
                }
                MyLogUtil.D("搜索内容数量 ###    " + erYaPointBeansTemp.size());
                // With no match, the list is hidden and the empty view shows the search error
                // text; arrylistTemp is not rebuilt in that case.
                if (erYaPointBeansTemp != null && erYaPointBeansTemp.size() > 0) {
                    arrylistTemp = new ArrayList<>();
                    for (int i = 0; i < erYaPointBeansTemp.size(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        ErYaPointBean value = erYaPointBeansTemp.get(i);
                        erYaPointBeansListForSearch.add(value);
                        map.put("indexPosition", value.indexPosition);
                        map.put("areaid", value.poi_id);
                        map.put("areaname", value.poiname);
                        map.put("alarmtype", value.poitypeid);
                        map.put("arealon", value.lng);
                        map.put("arealat", value.lat);
                        map.put("address", value.address);
                        map.put("radius", value.radius);
                        map.put("PolygonType", value.poitypeid);
                        map.put("alarmtypeid", value.poitypeid);
                        map.put("remark", value.remark);
                        arrylistTemp.add(map);
                    }

                    tv_nofence.setVisibility(View.GONE);
                    lv_fences.setVisibility(View.VISIBLE);
                    MyLogUtil.D("erYaPointBeansListForSearch.size()  ###    " + erYaPointBeansListForSearch.size());
                    adataer = new ListAdataer(this, arrylistTemp);
                    lv_fences.setAdapter(adataer);

                } else {
                    tv_nofence.setVisibility(View.VISIBLE);
                    lv_fences.setVisibility(View.GONE);
                    tv_nofence.setText(getString(R.string.search_error));
                }
            }
        } else {

            // An empty query shows the list again. The adapter is rebuilt over arrylist only when
            // it has rows.
            tv_nofence.setVisibility(View.GONE);
            lv_fences.setVisibility(View.VISIBLE);

            isSearch = false;

            clearImageViewTab.setVisibility(View.GONE);

            //数据可见
            if (arrylist != null && arrylist.size() > 0) {
                adataer = new ListAdataer(this, arrylist);
                lv_fences.setAdapter(adataer);
            }
        }
    }

    /**
     * Any editor action, such as Enter or search, only hides the keyboard. Returning true marks
     * the action as handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SoftInputUtils.hideSoftInputTrue(mContext, tv_queryTab);
        return true;
    }
}
