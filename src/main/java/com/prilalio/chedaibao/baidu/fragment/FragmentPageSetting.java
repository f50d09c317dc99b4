/*
 * Settings screen fragment that mirrors stored preferences into switches and labels and writes
 * each change straight back. onCreateView first runs initData to get the context, preference files
 * and editors, then inflates and wires the layout only once. onResume calls initSwitch to reload
 * every value into the cached fields and widgets. Switch toggles and dialog picks persist at once
 * through mSetEditor or PreferenceUtil. Cache clearing and logout go through confirmation dialogs:
 * logout sets a flag, resets the push alias and tags, clears the shared marker list and opens the
 * login screen.
 */
package com.prilalio.chedaibao.baidu.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.MsgDBPref;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.AboutActivity;
import com.prilalio.chedaibao.baidu.ui.FeedBackActivity;
import com.prilalio.chedaibao.baidu.ui.MessageSettingsActivity;
import com.prilalio.chedaibao.baidu.ui.OnLoginActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.ui.UpdateUserPwdActivity;
import com.prilalio.chedaibao.baidu.util.FileUtles;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.widget.SimpleDialogBuilder;
import com.prilalio.chedaibao.baidu.widget.SwitchButton;
import com.prilalio.chedaibao.baidu.widget.SwitchConstantButton;
import com.prilalio.markColection.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置 Fragment
 */

public class FragmentPageSetting extends BaseFragmentV4 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Preference file "SERVICE_ADDRESS"; in this class it is only written, by logout, which sets
     * LOG_OUT through prefesEditor.
     */
    private SharedPreferences spServer;
    private SharedPreferences.Editor prefesEditor;
    private SwitchConstantButton sb_map_satellite;
    private SwitchButton sb_map_calusuButton;
    private SwitchButton sb_track_calusuButton;
    private SwitchConstantButton sb_home_reflesh;
    private SwitchConstantButton sb_map_line;
    private Button btn_logout;
    private TextView tv_cur_user;
    private View rl_map_refresh_interval;
    private View rl_list_item_count;
    private View rl_home_reflesh;
    private View rl_map_satellite;
    private View rl_map_line;
    private View rl_map_calusuLayout;
    private View rl_msg_notification;
    private ImageView user_avatar;
    private View rl_change_pwd;
    private View rl_feedback;
    private View rl_clear_cache;
    private View rl_about;
    /**
     * Preference file "set", holding the keys psize, refreshtime, USE_SATELLITE, AUTO_REFLESH,
     * MAP_CALSULATE_NEW and MAP_TRACK_NEW that initSwitch reads.
     */
    private SharedPreferences setSpSettings;
    private SharedPreferences.Editor mSetEditor;
    /**
     * Cached copies of stored settings, filled by initSwitch and updated by the change handlers so
     * dialogs and labels can show the current value without reading preferences again.
     */
    private boolean mIsAutoReflesh;
    private boolean misShowLineTo;
    private int mListItemCountSaved;
    private boolean mMapCalsulateLastSaved;
    private boolean mMapTrackLastSaved;
    private boolean mMapSatelliteLastSaved;
    private int mMapRefreshIntervalSaved;
    private TextView tv_map_refresh_interval;
    private TextView tv_list_item_count;
    private LinearLayout mListItemCountDialogView;
    private TextView mLastListItemCountVal;
    /**
     * A single Dialog serves both picker layouts; onClick swaps its content view to the wanted
     * layout before every show.
     */
    private Dialog mDialog;
    private LinearLayout mMapRefreshIntervalDialogView;
    private TextView mLastMapIntervalVal;

    private String mUserAndPwd;
    private String mUserName;
    private TextView showCacheSizeTv;
    private MGProgressDialog mgProgressDialog;
    private FileUtles myFileUtils;
    private Context mContext;
    /**
     * Avatar tap counter for enabling debug logging; onPause resets it, so the taps must happen
     * during one visible stretch of the screen.
     */
    private int cliclNumForDebug = 0;
    /**
     * Main-thread handler for the cache-clearing progress: what 1 shows the progress dialog, what
     * 2 hides it and shows a success toast. Both are queued on the main looper, so they are
     * handled in the order sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mgProgressDialog.setMessage("清空缓存中...");
                    // Checking isShowing avoids calling show on a dialog that is already visible.
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 2:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "清除成功！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs on every call, even when the cached view is reused, so mContext, the
        // editors and the file helper always come from the current activity.
        initData(savedInstanceState);
        MyLogUtil.D("设置页面 ++++ onCreateView  ++  ");
        // The inflated root is kept in viewRoot, so the widgets and listeners set up by initViews
        // survive the fragment's view being destroyed and recreated.
        if (viewRoot != null) {
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            // Inflated without a parent, because the fragment returns the view and the container
            // attaches it; initViews runs only on this first inflation.
            viewRoot = inflater.inflate(R.layout.activity_settings, null);
            initViews(viewRoot);
        }

        return viewRoot;
    }

    @Override
    public void onClick(View v) {
        // Routes taps from every row registered in initViews by view id.
        switch (v.getId()) {
            case R.id.user_avatar:
                // 连续点击头像10次打开调试模式
                cliclNumForDebug++;
                // Uses >= rather than ==, so every tap from the tenth onward toasts again and sets
                // MyLogUtil.isDebug again.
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
                // Shows the value cached by initSwitch or by the last pick in the interval dialog.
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
                //修改密码
                Intent intent = new Intent(mContext, UpdateUserPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:// 用户反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.rl_clear_cache:// 清除缓存
                // 文字只有"清空缓存"四个字时表示没有缓存
                if (showCacheSizeTv.getText().toString().length() != 4) {
                    String msg = String.format("%s%s%s", "您确定清除", "\"行程记录\"", "缓存信息?");
                    showDialogHasTitleClearCache(mContext, msg);
                } else {
                    Toast.makeText(mContext, "没有可清除的缓存数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_about: {// 关于
                startActivity(new Intent(mContext, AboutActivity.class));
            }
            break;
            case R.id.btn_logout: {// 退出
                showDialogHasTitleNoDevice(mContext, "是否确定注销当前登录账号?");
            }
            break;
        }
    }

    /**
     * 退出登录 dialog
     */
    public void showDialogHasTitleNoDevice(Context mContext, String resID) {
        // The alert layout's root is a TextView, so the inflated view is cast and used directly as
        // the dialog body.
        TextView alertText = (TextView) View.inflate(mContext,
                R.layout.layout_alert_dialog_view, null);
        // 设置提示内容
        alertText.setText(resID);
        // 设置提示内容文字颜色
        alertText.setTextColor(Color.BLACK);
        // The dialog cannot be cancelled, so it closes only through the confirm or cancel button.
        new SimpleDialogBuilder(mContext)
                .setContentView(alertText)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // commit writes synchronously, so LOG_OUT=true is on disk before the login
                        // activity starts.
                        prefesEditor.putBoolean("LOG_OUT", true);
                        prefesEditor.commit();
                        // Uses the application-level context PosOnlineApp.pThis with an empty
                        // alias and the single tag "mb_clear".
                        regJPushToAPPSDK(PosOnlineApp.pThis, "", "mb_clear");
                        // objectDataMarkerBeans is a static list shared across the app; it may be
                        // null, so it is cleared only if it exists.
                        if (Constant.objectDataMarkerBeans != null)
                        {
                            Constant.objectDataMarkerBeans.clear();
                        }
                        Intent intent = new Intent(mContext, OnLoginActivity.class);
                        // Both extras tell OnLoginActivity that it was opened from settings after
                        // a logout.
                        intent.putExtra("settings", true);
                        intent.putExtra("LOG_OUT_OVER", true);
                        startActivity(intent);

                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dface, int which) {
                        dface.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * 注销账号时 设置极光推送的别名和标签
     */
    public void regJPushToAPPSDK(Context mContext, String alias, String tag) {
        // The push service receives a set that holds exactly one tag.
        Set<String> tagSet = new HashSet<String>();
        tagSet.add(tag);
        // The call is asynchronous; the callback only logs the result and does not change any
        // state in this fragment.
        JPushInterface.setAliasAndTags(mContext, alias,
                tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode,
                                          String alias, Set<String> tags) {
                        //responseCode=0	(成功)
                        MyLogUtil.D("JpusresponseCode +++ FragmentPageSetting ++"
                                + "   JPUSH注册 退出登录 将极光别名置位空"
                                + "  responseCode=   " + responseCode);
                        // responseCode 0 means success; tags.iterator().next() then logs the one
                        // tag that was sent.
                        if (responseCode == 0) {
                            MyLogUtil.D("JpusresponseCode +++ FragmentPageSetting ++"
                                    + "   APP的JPUSH注册成功退出登录 将极光别名置位空, "
                                    + "alias和tag分别为：" + alias + ", "
                                    + tags.iterator().next());
                        } else {
                            MyLogUtil.D("JpusresponseCode +++ FragmentPageSetting ++"
                                    + "   退出登录 将极光别名置位空"
                                    + "  JPUSH注册异常");
                        }
                    }
                });


    }

    /**
     * 清除缓存 带标题的dialog
     */
    public void showDialogHasTitleClearCache(Context mContext, String resID) {
        // Same alert body as the logout dialog, but with a title.
        TextView alertText = (TextView) View.inflate(mContext,
                R.layout.layout_alert_dialog_view, null);
        //设置提示内容
        alertText.setText(resID);
        // 设置提示内容文字颜色
        alertText.setTextColor(Color.BLACK);
        new SimpleDialogBuilder(mContext)
                .setContentView(alertText)
                .setCancelable(false)
                .setTitle(R.string.warm_tip)
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Queues the show-progress message; the deletion below then runs
                        // synchronously inside this click handler.
                        mHandler.sendEmptyMessage(1);

                        // Deletion and the label refresh run only when the file helper and its
                        // disk cache directory both exist.
                        if (myFileUtils != null) {
                            if (myFileUtils.getDiskCacheDir() != null) {// 不为空

                                // Deletes the contents of the disk cache directory; isOK reports
                                // whether the helper succeeded.
                                boolean isOK = myFileUtils.deleteFolderFile(
                                        myFileUtils.getDiskCacheDir().getPath(), true);

                                // 清除消息缓存
                                MsgDBPref.getInstance().clearMessageParcelable();
                                // The label is recomputed only after a successful delete, so a
                                // failure keeps the old size text.
                                if (isOK) {
                                    String cacheSize = myFileUtils.getCachsSize();

                                    // An empty size yields the bare four-character label, which
                                    // onClick later reads as "no cache".
                                    if (TextUtils.isEmpty(cacheSize)) {
                                        cacheSize = String.format("清空缓存");
                                    } else {
                                        cacheSize = String.format(
                                                "清空缓存%s%s%s", "  (", cacheSize, ")");
                                    }
                                    showCacheSizeTv.setText(cacheSize);
                                }
                            }
                        }
                        // Sent on every path, so the progress dialog is always dismissed and the
                        // success toast appears even when nothing was deleted.
                        mHandler.sendEmptyMessage(2);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dface, int which) {
                        dface.dismiss();
                    }
                })
                .create().show();

    }


    /**
     * Must run before initViews, which uses mContext, myFileUtils and mSetEditor.
     */
    private void initData(Bundle savedInstanceState) {
        mContext = getActivity();
        myFileUtils = new FileUtles(mContext);
        // Mode 0 is Context.MODE_PRIVATE.
        setSpSettings = mContext.getSharedPreferences("set", 0);
        mSetEditor = setSpSettings.edit();
        spServer = mContext.getSharedPreferences("SERVICE_ADDRESS", Context.MODE_PRIVATE);
        prefesEditor = spServer.edit();
        mgProgressDialog = new MGProgressDialog(mContext);
        // PreferenceUtil must be initialised before initSwitch and onCheckedChanged use it.
        PreferenceUtil.init(mContext);
        mUserAndPwd = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("USERANDPWD", "");

        // Only the two integers are read back from the saved state; initSwitch reloads them from
        // preferences anyway on the next resume.
        if (savedInstanceState != null) {
            mListItemCountSaved = savedInstanceState.getInt("mListItemCountSaved");
            mMapRefreshIntervalSaved = savedInstanceState.getInt("mMapRefreshIntervalSaved");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restarts the ten-tap count each time the screen leaves the foreground.
        cliclNumForDebug = 0;
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every setting on each resume, so values written by other screens appear here.
        initSwitch();
        // Hides the account line when no user name is stored; otherwise shows it with the "当前账号: "
        // prefix.
        if (StringUtils.isEmpty(mUserName) || tv_cur_user == null) {
            tv_cur_user.setVisibility(View.GONE);
        } else {
            tv_cur_user.setText("当前账号: " + mUserName);
        }

        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the cached settings and the user name; initData restores only list size and
        // refresh interval from this bundle.
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putInt("mListItemCountSaved", mListItemCountSaved);
        outState.putInt("mMapRefreshIntervalSaved", mMapRefreshIntervalSaved);
        outState.putBoolean("mMapSatelliteLastSaved", mMapSatelliteLastSaved);
        outState.putBoolean("mIsAutoReflesh", mIsAutoReflesh);
        outState.putBoolean("misShowLineTo", misShowLineTo);
        outState.putBoolean("mMapTrackLastSaved", mMapTrackLastSaved);
        outState.putString("musername", mUserName);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化控件指向
     */
    private void initViews(View f) {
        ((TextView) f.findViewById(R.id.ab_title)).setText("设置");

        // Caches the views that later code updates and registers this fragment as the click
        // listener for each tappable row.
        tv_cur_user = (TextView) f.findViewById(R.id.tv_cur_user);

        sb_map_satellite = (SwitchConstantButton) f.findViewById(R.id.sb_map_satellite);
        sb_home_reflesh = (SwitchConstantButton) f.findViewById(R.id.sb_home_reflesh);
        sb_map_line = (SwitchConstantButton) f.findViewById(R.id.sb_map_line);
        sb_map_calusuButton = (SwitchButton) f.findViewById(R.id.sb_map_calusuButton);
        sb_track_calusuButton = (SwitchButton) f.findViewById(R.id.sb_track_calusuButton);
        tv_map_refresh_interval = (TextView) f.findViewById(R.id.tv_map_refresh_interval);
        tv_list_item_count = (TextView) f.findViewById(R.id.tv_list_item_count);

        rl_about = f.findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);
        rl_map_satellite = f.findViewById(R.id.rl_map_satellite);
        rl_map_satellite.setOnClickListener(this);
        rl_map_line = f.findViewById(R.id.rl_map_line);
        rl_map_line.setOnClickListener(this);
        rl_home_reflesh = f.findViewById(R.id.rl_home_reflesh);
        rl_home_reflesh.setOnClickListener(this);
        rl_map_calusuLayout = f.findViewById(R.id.rl_map_calusuLayout);
        rl_map_calusuLayout.setOnClickListener(this);
        rl_map_refresh_interval = f.findViewById(R.id.rl_map_refresh_interval);
        rl_map_refresh_interval.setOnClickListener(this);
        rl_list_item_count = f.findViewById(R.id.rl_list_item_count);
        rl_list_item_count.setOnClickListener(this);
        rl_msg_notification = f.findViewById(R.id.rl_msg_notification);
        rl_msg_notification.setOnClickListener(this);
        user_avatar = (ImageView) f.findViewById(R.id.user_avatar);
        user_avatar.setOnClickListener(this);
        // The loading_app string resource selects the avatar: "1" uses logo, "2" uses
        // logo_hengxin, and any other value keeps the layout's image.
        String loadingApp = getString(R.string.loading_app);
        if (loadingApp.equals("1"))
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        else if (loadingApp.equals("2"))
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.logo_hengxin));
        rl_change_pwd = f.findViewById(R.id.rl_change_pwd);
        rl_change_pwd.setOnClickListener(this);
        rl_feedback = f.findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);
        rl_clear_cache = f.findViewById(R.id.rl_clear_cache);
        rl_clear_cache.setOnClickListener(this);
        btn_logout = (Button) f.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        // Listeners are attached here, once; their switch states are applied later by initSwitch
        // in onResume.
        setAllOnSwitchListener();

        // 地图刷新时间间隔对话框
        mMapRefreshIntervalDialogView = (LinearLayout) ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.layout_map_refresh_interval, null);
        mLastMapIntervalVal = (TextView) mMapRefreshIntervalDialogView.findViewById(R.id.tv_last_info);
        // 列表显示行数对话框
        mListItemCountDialogView = (LinearLayout) ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.layout_list_item_count, null);
        mLastListItemCountVal = (TextView) mListItemCountDialogView.findViewById(R.id.tv_last_info);
        // 显示缓存大小
        showCacheSizeTv = (TextView) f.findViewById(R.id.showCacheSizeTv);
        // Builds the cache label with the same formatting used after clearing, e.g. size "3.5MB"
        // gives "清空缓存  (3.5MB)".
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


        // 地图刷新时间间隔对话框子视图添加点击事件
        for (int i = 1; i < mMapRefreshIntervalDialogView.getChildCount(); i++) {
            View childView = mMapRefreshIntervalDialogView.getChildAt(i);
            if (childView instanceof TextView) {
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // parseInt requires the option text to be plain digits; any other text
                        // throws NumberFormatException.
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
        // 列表显示行数对话框子视图添加点击事件
        for (int i = 1; i < mListItemCountDialogView.getChildCount(); i++) {
            View childView = mListItemCountDialogView.getChildAt(i);
            if (childView instanceof TextView) {
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        // Created after the option listeners that use it; that is enough because those listeners
        // run only on a click, once the dialog already exists.
        mDialog = new Dialog(mContext);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

    }

    /**
     * 初始化/更新 Switch
     */
    private void initSwitch() {
        // The user name comes from PreferenceUtil under "musername", not from the saved instance
        // state.
        mUserName = PreferenceUtil.getString("musername", "");// USERNAME 用户身份信息
        // Defaults when a key is absent: 10 rows, a 30-second interval, satellite off, auto
        // refresh on, and both SwitchButton options off.
        if (setSpSettings != null) {
            mListItemCountSaved = setSpSettings.getInt("psize", 10);
            mMapRefreshIntervalSaved = setSpSettings.getInt("refreshtime", 30);
            // 默认不采用卫星模式
            mMapSatelliteLastSaved = setSpSettings.getBoolean("USE_SATELLITE",
                    false);
            // 默认自动刷新
            mIsAutoReflesh = setSpSettings.getBoolean("AUTO_REFLESH",true);
            mMapCalsulateLastSaved = setSpSettings.getBoolean("MAP_CALSULATE_NEW", false);
            mMapTrackLastSaved = setSpSettings.getBoolean("MAP_TRACK_NEW", false);
        }
        // 默认不显示距离车辆的连线
        misShowLineTo = PreferenceUtil.getBoolean("MAP_LINE_TO_POSITION", false);
        tv_map_refresh_interval.setText(mMapRefreshIntervalSaved + "秒");
        tv_list_item_count.setText(mListItemCountSaved + "行");
        sb_map_satellite.setChecked(mMapSatelliteLastSaved);
        sb_home_reflesh.setChecked(mIsAutoReflesh);
        sb_map_line.setChecked(misShowLineTo);
        // SwitchButton uses setSwitch instead of setChecked; its changes arrive through the
        // OnSwitchListener set in setAllOnSwitchListener.
        sb_map_calusuButton.setSwitch(mMapCalsulateLastSaved);
        sb_track_calusuButton.setSwitch(mMapTrackLastSaved);

    }

    /**
     * 给所有开关添加点击事件
     */
    private void setAllOnSwitchListener() {
        // The three SwitchConstantButton switches share this fragment's onCheckedChanged, which
        // tells them apart by view id.
        sb_map_satellite.setOnCheckedChangeListener(this);
        sb_map_line.setOnCheckedChangeListener(this);
        sb_home_reflesh.setOnCheckedChangeListener(this);
        // Persists the new state at once and returns true; the cached field is not updated here
        // and is reloaded from "set" by the next initSwitch.
        sb_map_calusuButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public boolean onSwitch(SwitchButton v, boolean switchStatus) {
                mSetEditor.putBoolean("MAP_CALSULATE_NEW", switchStatus);
                mSetEditor.commit();
                return true;
            }
        });
        sb_track_calusuButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public boolean onSwitch(SwitchButton v, boolean switchStatus) {
                mSetEditor.putBoolean("MAP_TRACK_NEW", switchStatus);
                mSetEditor.commit();
                return true;
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case writes the new state straight to storage so other screens see it without a
        // separate save step.
        switch (buttonView.getId()) {
            case R.id.sb_map_satellite:
                // 卫星模式
                mMapSatelliteLastSaved = isChecked;
                mSetEditor.putBoolean("USE_SATELLITE", isChecked);
                mSetEditor.commit();
                break;
            case R.id.sb_home_reflesh:
                // 自动刷新
                mIsAutoReflesh = isChecked;
                mSetEditor.putBoolean("AUTO_REFLESH", isChecked);
                mSetEditor.commit();
                break;
            case R.id.sb_map_line:
                // 连线到车辆
                PreferenceUtil.commitBoolean("MAP_LINE_TO_POSITION", isChecked);
                break;
        }
    }


}
