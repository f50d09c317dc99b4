/*
 * Runs the app's settings screen: it loads stored settings into switches and labels, writes each
 * change straight back, and sends row taps to dialogs or other screens. Values come from the "set"
 * preferences file and from PreferenceUtil in initSwitch. initSwitch runs on every onResume, so
 * the screen shows changes made elsewhere when the user returns. Clearing the cache deletes the
 * disk cache directory on a worker thread, and mHandler shows and hides the progress dialog around
 * that work. Logging out stops push, sets LOG_OUT in the SERVICE_ADDRESS preferences, empties the
 * shared marker list and opens the login screen.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.MsgDBPref;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.FileUtles;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.prilalio.chedaibao.baidu.widget.SwitchButton;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;
import com.prilalio.markColection.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as the click listener for every row registered in initViews and as the checked-change
 * listener for the three SwitchConstantButton toggles, so one onClick and one onCheckedChanged
 * dispatch on view id.
 */
public class SettingsActivity extends MGBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageView menu_btn_left_btn;
    private TextView showCacheSizeTv;
    private View viewRoot;
    private Context mContext;
    /**
     * Preferences file named SERVICE_ADDRESS; its editor prefesEditor is used only to write the
     * LOG_OUT flag on logout.
     */
    private SharedPreferences spServer;
    private ImageView user_avatar;
    private SharedPreferences.Editor prefesEditor;
    private String mUserName;
    private String mUserAndPwd;

    /**
     * Editor for the "set" preferences file, shared by the setting listeners; each write is
     * followed by commit, so the value is on disk before the dialog closes or the screen leaves.
     */
    private SharedPreferences.Editor mSetEditor;
    private SharedPreferences setSpSettings;
    /**
     * Inflated once in initViews and swapped into the single mDialog by onClick; each later
     * TextView child is a choice whose text must parse as an integer.
     */
    private LinearLayout mMapRefreshIntervalDialogView, mListItemCountDialogView;
    private TextView mLastMapIntervalVal, mLastListItemCountVal;
    /**
     * One Dialog reused for both pickers; onClick sets its content view and title before each
     * show.
     */
    private Dialog mDialog;
    /**
     * Refresh interval in seconds and list row count; initSwitch falls back to 30 and 10 when the
     * keys are absent.
     */
    private int mMapRefreshIntervalSaved;
    private int mListItemCountSaved;

    /**
     * 默认是矢量地图
     */
    private SwitchConstantButton sb_map_satellite;

    private SwitchConstantButton sb_home_reflesh;

    /**
     * 是否在地图上显示车辆位置到自己位置的连线
     */
    private SwitchConstantButton sb_map_line;

    /**
     * 如遇拥堵高速车辆是否换道
     */
    private SwitchButton sb_map_calusuButton;

    private SwitchButton sb_track_calusuButton;

    private boolean misShowLineTo;

    /**
     * Copies of the stored toggle states, loaded in initSwitch; the satellite and auto-refresh
     * copies are also updated in onCheckedChanged.
     */
    private boolean mMapSatelliteLastSaved;
    private boolean mIsAutoReflesh;
    private boolean mMapCalsulateLastSaved;
    private boolean mMapTrackLastSaved;

    private View rl_map_refresh_interval, // 地图刷新间隔
            rl_list_item_count, // 列表显示行数
            rl_map_satellite, // 卫星图地图
            rl_map_line, // 连线
            rl_map_calusuLayout, // 如遇拥堵
            rl_home_reflesh, // ,首页自动刷新
            rl_clear_cache, // 清除缓存
            rl_msg_notification, // 消息提醒
            rl_change_pwd, // 修改密码
            rl_feedback, // 问题反馈
            rl_about; // 关于

    private TextView tv_cur_user, tv_map_refresh_interval, tv_list_item_count;

    private Button btn_logout;

    private FileUtles myFileUtils;

    private MGProgressDialog mgProgressDialog;

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the
     * cache-clearing worker are handled on the UI thread; 0x1 shows the progress dialog, and 0x2
     * hides it and shows the success toast.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1:
                    mgProgressDialog.setMessage("清空缓存中...");
                    // The isShowing check keeps a repeated 0x1 message from calling show on a
                    // dialog that is already visible.
                    if (!mgProgressDialog.isShowing())
                        mgProgressDialog.show();
                    break;
                case 0x2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "清除成功！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * initData must run before initViews, because initViews needs mContext, myFileUtils and
     * mSetEditor, which initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initData(savedInstanceState);
        initViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.user_avatar:
                // Each avatar tap counts toward debug logging; the tenth and every later tap in
                // this visit set MyLogUtil.isDebug, and onPause resets the count.
                cliclNumForDebug++;
                if (cliclNumForDebug >= 10) {
                    Toast.makeText(mContext, "调试模式已经打开", Toast.LENGTH_SHORT).show();
                    MyLogUtil.isDebug = true;
                    MyLogUtil.D("调试模式已经打开");
                }
                break;
            case R.id.rl_map_calusuLayout:
                sb_map_calusuButton.toggleSwitch();
                break;
            case R.id.rl_track_calusuLayout:
                sb_track_calusuButton.toggleSwitch();
                break;
            case R.id.rl_map_refresh_interval:
                // The label is rebuilt from the field on every open, so it shows a value picked
                // earlier in this same visit.
                mLastMapIntervalVal.setText("当前地图刷新时间间隔为" + mMapRefreshIntervalSaved + "秒");
                mDialog.setContentView(mMapRefreshIntervalDialogView);
                mDialog.setTitle("设置地图刷新时间间隔");
                mDialog.show();
                break;
            case R.id.rl_list_item_count:
                mDialog.setContentView(mListItemCountDialogView);
                mLastListItemCountVal.setText("当前列表显示行为" + mListItemCountSaved + "行");
                mDialog.setTitle("设置列表显示行数");
                mDialog.show();
                break;
            case R.id.rl_msg_notification:
                startActivity(new Intent(mContext, MessageSettingsActivity.class));
                break;
            case R.id.rl_change_pwd:
                Intent intent = new Intent(mContext, UpdateUserPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.rl_clear_cache:

                // With no size known the label is exactly 清空缓存, which is 4 characters; with a size
                // s it becomes 清空缓存  (s), which is 4 + 3 + len(s) + 1 characters, so length 4
                // means there is no size to clear.
                if (showCacheSizeTv.getText().toString().length() != 4) {
                    String msg = String.format("%s%s%s", "您确定清除", "\"行程记录\"", "缓存信息?");
                    showDialogHasTitleClearCache(mContext, msg);
                } else {
                    Toast.makeText(mContext, "没有可清除的缓存数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.btn_logout:
                showDialogHasTitleNoDevice(mContext, "是否确定注销当前登录账号?");
                break;
        }
    }

    private int cliclNumForDebug = 0;

    /**
     * 不带标题的对话框
     */
    public void showDialogHasTitleNoDevice(Context mContext, String message) {
        // The cast needs the layout's root to be a TextView; that view is the whole dialog body.
        TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
        alertText.setText(message);
        alertText.setTextColor(Color.BLACK);

        // The dialog cannot be cancelled with back or an outside touch. On confirm, stopPush is
        // called only while push is running, and the login screen opens carrying the settings
        // extra.
        new SimpleDialogBuilder(mContext).setContentView(alertText).setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int withId) {
                        dialog.dismiss();
                        if (!JPushInterface.isPushStopped(mContext)) {
                            JPushInterface.stopPush(mContext);
                        }

                        // commit writes synchronously, so LOG_OUT is stored before the login
                        // screen starts.
                        prefesEditor.putBoolean("LOG_OUT", true);
                        prefesEditor.commit();
                        // The marker list is a static shared field and may be null; clearing it
                        // drops any markers held from this session.
                        if (Constant.objectDataMarkerBeans != null) {
                            Constant.objectDataMarkerBeans.clear();
                        }
                        Intent intent = new Intent(mContext, OnLoginActivity.class);
                        intent.putExtra("settings", true);

                        startActivity(intent);
                    }

                }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int withId) {
                        dialog.dismiss();
                    }

                }).create().show();
    }

    /**
     * Asks before clearing, under the warm_tip title. Confirming deletes the disk cache directory,
     * clears stored messages through MsgDBPref, then rebuilds the size label the same way
     * initViews does.
     */
    public void showDialogHasTitleClearCache(Context mContext, String message) {
        TextView alertText = (TextView) View.inflate(mContext, R.layout.layout_alert_dialog_view, null);
        alertText.setText(message);
        alertText.setTextColor(Color.BLACK);

        new SimpleDialogBuilder(mContext).setContentView(alertText).setCancelable(false).setTitle(R.string.warm_tip)
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int withId) {
                        dialog.dismiss();
                        // The deletion below runs on a worker thread while the progress dialog
                        // shows, and the label is refreshed only if deleteFolderFile reports
                        // success.
                        mHandler.sendEmptyMessage(0x01);
                        new Thread() {
                            @Override
                            public void run() {
                                // If there is no file helper or cache directory, nothing is
                                // deleted, but message 0x02 below still closes the progress
                                // dialog.
                                if (myFileUtils != null && myFileUtils.getDiskCacheDir() != null) {
                                    boolean isOK = myFileUtils.deleteFolderFile(myFileUtils.getDiskCacheDir().getPath(), true);
                                    // Stored messages are cleared whatever deleteFolderFile
                                    // returned.
                                    MsgDBPref.getInstance().clearMessageParcelable();
                                    if (isOK) {
                                        String cacheSize = myFileUtils.getCachsSize();
                                        if (TextUtils.isEmpty(cacheSize)) {
                                            cacheSize = String.format("清空缓存");
                                        } else {
                                            cacheSize = String.format("清空缓存%s%s%s", "  (", cacheSize, ")");
                                        }
                                        final String cacheLabel = cacheSize;
                                        // Views may only be changed on the UI thread, so the new
                                        // label is posted there; cacheLabel is a final copy the
                                        // inner Runnable can capture.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showCacheSizeTv.setText(cacheLabel);
                                            }
                                        });
                                    }
                                }
                                // Sent after both branches, so the progress dialog opened by 0x01
                                // is closed once the worker has run.
                                mHandler.sendEmptyMessage(0x02);
                            }
                        }.start();

                    }

                }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int withId) {
                        dialog.dismiss();
                    }

                }).create().show();
    }

    /**
     * Sets up the context, file helper, both preference files and their editors, and the progress
     * dialog; PreferenceUtil.init has to come before the PreferenceUtil reads in initSwitch.
     */
    private void initData(Bundle savedInstanceState) {

        mContext = this;
        myFileUtils = new FileUtles(mContext);
        setSpSettings = mContext.getSharedPreferences("set", Context.MODE_PRIVATE);
        mSetEditor = setSpSettings.edit();

        spServer = mContext.getSharedPreferences("SERVICE_ADDRESS", MODE_PRIVATE);
        prefesEditor = spServer.edit();
        mgProgressDialog = new MGProgressDialog(mContext);
        PreferenceUtil.init(mContext);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences spUser = mContext.getSharedPreferences("user", 0);
        mUserAndPwd = spUser.getString("USERANDPWD", "");

        // These restored values are replaced in onResume, because initSwitch reads the same two
        // settings from the set file after onCreate.
        if (savedInstanceState != null) {
            mListItemCountSaved = savedInstanceState.getInt("mListItemCountSaved");
            mMapRefreshIntervalSaved = savedInstanceState.getInt("mMapRefreshIntervalSaved");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means all ten debug taps must fall within one visible stretch of the
        // screen.
        cliclNumForDebug = 0;
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so values changed in other screens
        // are shown on return; it also loads mUserName, which the check below needs.
        initSwitch();

        // An empty account name hides the account row instead of showing an empty label.
        if (!StringUtils.isEmpty(mUserName) && tv_cur_user != null) {
            tv_cur_user.setText("当前账号: " + mUserName);
        } else {
            tv_cur_user.setVisibility(View.GONE);
        }

        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putInt("mListItemCountSaved", mListItemCountSaved);
        outState.putInt("mMapRefreshIntervalSaved", mMapRefreshIntervalSaved);
		/* 地图样式  */
        outState.putBoolean("mMapSatelliteLastSaved", mMapSatelliteLastSaved);
        /*是否自动刷新*/
        outState.putBoolean("mIsAutoReflesh", mIsAutoReflesh);
        /* 连线到地图*/
        outState.putBoolean("misShowLineTo", misShowLineTo);
		/*是否自动换道*/
        outState.putBoolean("mMapTrackLastSaved", mMapTrackLastSaved);
        /*上一次登錄的賬戶名*/
        outState.putString("musername", mUserName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the rows and switches, registers listeners, builds the two picker views and the cache
     * label, and finally creates mDialog.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.ab_title)).setText("设置");
        tv_cur_user = (TextView) findViewById(R.id.tv_cur_user);

        sb_map_satellite = (SwitchConstantButton) findViewById(R.id.sb_map_satellite);
        sb_home_reflesh = (SwitchConstantButton) findViewById(R.id.sb_home_reflesh);
        sb_map_line = (SwitchConstantButton) findViewById(R.id.sb_map_line);
        sb_map_calusuButton = (SwitchButton) findViewById(R.id.sb_map_calusuButton);
        sb_track_calusuButton = (SwitchButton) findViewById(R.id.sb_track_calusuButton);//轨迹换道

        tv_map_refresh_interval = (TextView) findViewById(R.id.tv_map_refresh_interval);
        tv_list_item_count = (TextView) findViewById(R.id.tv_list_item_count);

        rl_about = findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);
        rl_map_satellite = findViewById(R.id.rl_map_satellite);
        rl_map_satellite.setOnClickListener(this);
        rl_map_line = findViewById(R.id.rl_map_line);
        rl_map_line.setOnClickListener(this);
        menu_btn_left_btn = (ImageView) findViewById(R.id.menu_btn_left_btn);
        menu_btn_left_btn.setVisibility(View.VISIBLE);
        rl_home_reflesh = findViewById(R.id.rl_home_reflesh);

        // The auto-refresh row is hidden, though its switch is still loaded in initSwitch and
        // registered with onCheckedChanged.
        rl_home_reflesh.setVisibility(View.GONE);

        rl_map_calusuLayout = findViewById(R.id.rl_map_calusuLayout);
        rl_map_calusuLayout.setOnClickListener(this);
        rl_map_refresh_interval = findViewById(R.id.rl_map_refresh_interval);
        rl_map_refresh_interval.setOnClickListener(this);
        rl_list_item_count = findViewById(R.id.rl_list_item_count);
        rl_list_item_count.setOnClickListener(this);
        rl_msg_notification = findViewById(R.id.rl_msg_notification);
        rl_msg_notification.setOnClickListener(this);
        user_avatar = (ImageView) findViewById(R.id.user_avatar);
        user_avatar.setOnClickListener(this);
        // The loading_app string resource chooses the avatar: "1" and "2" each pick a logo
        // drawable, and any other value keeps the layout's own image.
        String loadingApp = getString(R.string.loading_app);
        if (loadingApp.equals("1")) {
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        } else if (loadingApp.equals("2")) {
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.logo_hengxin));
        }
        rl_change_pwd = findViewById(R.id.rl_change_pwd);
        rl_change_pwd.setOnClickListener(this);
        rl_feedback = findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);

        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        rl_clear_cache.setOnClickListener(this);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        setAllOnSwitchListener();

        mMapRefreshIntervalDialogView = (LinearLayout) (((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.layout_map_refresh_interval, null));
        mLastMapIntervalVal = (TextView) mMapRefreshIntervalDialogView.findViewById(R.id.tv_last_info);
        mListItemCountDialogView = (LinearLayout) (((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.layout_list_item_count, null));
        mLastListItemCountVal = (TextView) mListItemCountDialogView.findViewById(R.id.tv_last_info);

        showCacheSizeTv = (TextView) findViewById(R.id.showCacheSizeTv);
        // An empty size gives the bare label 清空缓存, the exact text the length-4 check in onClick
        // relies on.
        if (myFileUtils != null) {
            String cacheSize = myFileUtils.getCachsSize();
            if (TextUtils.isEmpty(cacheSize)) {
                cacheSize = String.format("清空缓存");
            } else {
                cacheSize = String.format("清空缓存%s%s%s", "  (", cacheSize, ")");
            }
            showCacheSizeTv.setText(cacheSize);
        } else {
            showCacheSizeTv.setText("清空缓存");
        }

        // The loop starts at 1, so the first child gets no listener; every later TextView child
        // must hold a whole number, or parseInt throws when it is tapped.
        for (int i = 1; i < mMapRefreshIntervalDialogView.getChildCount(); i++) {
            View childView = mMapRefreshIntervalDialogView.getChildAt(i);
            if (childView instanceof TextView) {
                childView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For example, tapping a child that reads 60 stores refreshtime=60,
                        // updates the field and shows 60秒 in the row.
                        int mapInterval = Integer.parseInt(((TextView) v).getText().toString());
                        mSetEditor.putInt("refreshtime", mapInterval);
                        mSetEditor.commit();
                        mMapRefreshIntervalSaved = mapInterval;
                        tv_map_refresh_interval.setText(mMapRefreshIntervalSaved + "秒");
                        mDialog.dismiss();
                    }
                });
            }
        }
        for (int i = 1; i < mListItemCountDialogView.getChildCount(); i++) {
            View childView = mListItemCountDialogView.getChildAt(i);
            if (childView instanceof TextView) {
                childView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For example, tapping a child that reads 20 stores psize=20 and shows 20行
                        // in the row.
                        int listItemCount = Integer.parseInt(((TextView) v).getText().toString());
                        mSetEditor.putInt("psize", listItemCount);
                        mSetEditor.commit();
                        mListItemCountSaved = listItemCount;
                        tv_list_item_count.setText(mListItemCountSaved + "行");
                        mDialog.dismiss();
                    }
                });
            }
        }
        // Created after the listeners above, which only use mDialog later when they run; both
        // cancel paths are on, so back and an outside touch close a picker without saving.
        mDialog = new Dialog(mContext);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * Loads settings with these defaults: 10 rows, 30 seconds, satellite off, auto refresh on,
     * both lane options off and the line off. It then pushes the values to the labels and
     * switches.
     */
    private void initSwitch() {
        mUserName = PreferenceUtil.getString("musername", "");
        if (setSpSettings != null) {
            mListItemCountSaved = setSpSettings.getInt("psize", 10);
            mMapRefreshIntervalSaved = setSpSettings.getInt("refreshtime", 30);
            mMapSatelliteLastSaved = setSpSettings.getBoolean("USE_SATELLITE", false);
            mIsAutoReflesh = setSpSettings.getBoolean("AUTO_REFLESH", true);
            mMapCalsulateLastSaved = setSpSettings.getBoolean("MAP_CALSULATE_NEW", false);
            mMapTrackLastSaved = setSpSettings.getBoolean("MAP_TRACK_NEW", false); //设置轨迹换道状态

        }
        // This flag is kept in PreferenceUtil's store, not the set file, which matches where
        // onCheckedChanged writes it.
        misShowLineTo = PreferenceUtil.getBoolean("MAP_LINE_TO_POSITION", false);
        tv_map_refresh_interval.setText(mMapRefreshIntervalSaved + "秒");
        tv_list_item_count.setText(mListItemCountSaved + "行");
        sb_map_satellite.setChecked(mMapSatelliteLastSaved);
        sb_home_reflesh.setChecked(mIsAutoReflesh);
        sb_map_line.setChecked(misShowLineTo);
        sb_map_calusuButton.setSwitch(mMapCalsulateLastSaved);
        sb_track_calusuButton.setSwitch(mMapTrackLastSaved);	//设置轨迹换道

    }

    /**
     * The three SwitchConstantButton toggles share onCheckedChanged, while each SwitchButton gets
     * its own listener that commits the new state under its key at once and returns true.
     */
    private void setAllOnSwitchListener() {
        sb_map_satellite.setOnCheckedChangeListener(this);
        sb_map_line.setOnCheckedChangeListener(this);
        sb_home_reflesh.setOnCheckedChangeListener(this);
        sb_map_calusuButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

            @Override
            public boolean onSwitch(SwitchButton v, boolean switchStatus) {
                mSetEditor.putBoolean("MAP_CALSULATE_NEW", switchStatus);
                mSetEditor.commit();
                return true;
            }
        });

        //轨迹换道
        sb_track_calusuButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

            @Override
            public boolean onSwitch(SwitchButton v, boolean switchStatus) {

                // Stored under MAP_TRACK_NEW, the key initSwitch reads back into
                // mMapTrackLastSaved.
                mSetEditor.putBoolean("MAP_TRACK_NEW", switchStatus);
                mSetEditor.commit();
                return true;
            }
        }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each branch writes under the same key initSwitch reads. The map-line branch writes through
     * PreferenceUtil and leaves misShowLineTo alone, so that field changes only when initSwitch
     * reloads it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_map_satellite:
                mMapSatelliteLastSaved = isChecked;
                mSetEditor.putBoolean("USE_SATELLITE", isChecked);
                mSetEditor.commit();
                break;
            case R.id.sb_home_reflesh:
            /*定时刷新的标志AUTO_REFLESH*/
                mIsAutoReflesh = isChecked;
                mSetEditor.putBoolean("AUTO_REFLESH", isChecked);
                mSetEditor.commit();
                break;
            case R.id.sb_map_line:
                PreferenceUtil.commitBoolean("MAP_LINE_TO_POSITION", isChecked);
                break;
        }
    }
}
