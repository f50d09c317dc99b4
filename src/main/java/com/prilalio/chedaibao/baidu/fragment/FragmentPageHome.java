/*
 * Drives the home screen: it loads risk-control message boxes for the current hold ID and shows
 * them as a horizontal category strip above a grouped, expandable list of vehicles. Worker threads
 * fetch from the local cache or the server and never touch views. They send message codes to
 * mHandler, which updates the UI on the looper of the thread that built the fragment. A countdown
 * runnable re-polls the server while auto refresh is on, and a connectivity receiver keeps a
 * shared network flag current. A sliding side menu shows a user tree from a local DB or the
 * server; closing it after picking a different hold reloads the messages for that hold. Four tab
 * buttons swap child fragments that receive H5 page URLs built from login data, and a one-time
 * version check can download an APK and offer to install it.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.AccessEnumBean;
import com.prilalio.chedaibao.baidu.bean.MsgDBPref;
import com.prilalio.chedaibao.baidu.bean.NewMessageLongStopBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageOutRegionBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessagePowerOffBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageSeparateBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageTwiceMortgageBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.bean.UserGroup;
import com.prilalio.chedaibao.baidu.bean.UserGroupBeanDBPref;
import com.prilalio.chedaibao.baidu.daibao.MessageDetailDaiBaoActivity;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.interfaces.NoDoubleClickListener;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.LoadingActivity;
import com.prilalio.chedaibao.baidu.ui.LocationServiceSingleActivity;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.ui.WebViewH5SingleRightActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.Utils;
import com.prilalio.chedaibao.baidu.widget.HorizontalListView;
import com.prilalio.chedaibao.baidu.widget.HorizontalListViewAdapter;
import com.prilalio.chedaibao.baidu.widget.MyToast;
import com.prilalio.chedaibao.baidu.widget.PinnedHeaderExpandableListView;
import com.prilalio.chedaibao.baidu.widget.StickyLayout;
import com.prilalio.markColection.Constant;
import com.prilalio.markColection.MapUtils;
import com.prilalio.markColection.ObjectDataMarkerBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The implemented interfaces let this fragment act as click target for the expandable list,
 * open/close listener for the sliding menu, search-box watcher, item callback for the horizontal
 * strip, pinned-header provider for the list, touch arbiter for StickyLayout, and index callback
 * for the three tab child fragments, which report their inner tab so it can be restored when they
 * are rebuilt.
 */
public class FragmentPageHome extends BaseFragmentV4 implements
                                                    ExpandableListView.OnChildClickListener,
                                                    SlidingMenu.OnClosedListener,
                                                    SlidingMenu.OnOpenListener,
                                                    TextWatcher,
                                                    HorizontalListViewAdapter.HorizonListInterface,
                                                    PinnedHeaderExpandableListView.OnHeaderUpdateListener,
                                                    StickyLayout.OnGiveUpTouchEventListener,
                                                    HomeFirstFragment.HomeFirstInterface,
                                                    HomeSecondFragment.HomeSecondInterface,
                                                    HomeThirdFragment.HomeThirdInterface {

    /**
     * Written by DeviceListAdapter.getGroupView, and only while it renders group 0; read back
     * through isExpanded() when updatePinnedHeader picks the header arrow.
     */
    private boolean                       clickToShowAboveIcon;
    /**
     * Read from the "set" preferences in onResume, defaulting to true; it decides whether onResume
     * starts the countdown and whether a title click re-arms it.
     */
    private boolean                       mIsAutoReflesh;
    private SharedPreferences             spreferences;
    /**
     * initDate fills this from the saved bundle or the "user" preferences, with "" as the default,
     * so after onCreate it is non-null; startLoadData needs it and mHoldID to be non-null.
     */
    private String                        mUserAndPwd;
    private String                        mloginUserId;
    /**
     * Hold ID used by every message fetch and in the H5 URLs; onClosed replaces it when the user
     * picks another hold, and afterTextChanged resets it to the root hold when the search box is
     * emptied.
     */
    private String                        mHoldID;
    private String                        mUserToken;
    private Context                       mContext;
    /**
     * Last result accepted from the cache or the server; filterMessageBoxByFuncId reads its
     * per-type lists, and onSaveInstanceState serializes it so initDate can restore it.
     */
    private NewTotalBoxBean               totalBoxBeanFromService;
    private SoundPool                     mSoundPool;
    /**
     * Key under which soundPoolMap stores the sample ID that SoundPool.load returned for the open
     * sound; the strip's item click plays it.
     */
    public final static int               KEY_SOUND_Open        = 0x00000001;
    private HashMap<Integer, Integer>     soundPoolMap;
    private SharedPreferences             prefsSettings;
    private View                          viewRoot;

    /**
     * Side-menu view inflated in initSlideMenu and handed to SlidingMenu.setMenu; the search box,
     * clear icon and user list are looked up inside it.
     */
    private View                          mMenuView;                                                                                                   //侧拉列表
    /**
     * Flat list behind the user tree: a node's children are inserted right after it when it is
     * expanded and removed when it is collapsed, so row position and list index stay the same.
     */
    private ArrayList<UserGroup>          mUserGroupList;
    private UserGroup                     mUserGroup;
    private UserGroup                     mClickedSelectedUserGroup;
    /**
     * Tree level of the row last clicked; AsyncLoadUserTreeTask passes it to addChilds so fetched
     * children land one level deeper.
     */
    private int                           mClickedParentLevel;
    private UserGroup                     mLastSelectedUserGroup;
    private UserGroup                     mSelectedUserGroup;
    private ListView                      mUserListView;
    /**
     * List index of the clicked row, read from the level TextView's tag in CellButtonClick;
     * addChilds and removeChilds work relative to it.
     */
    private int                           mSelectedPos;
    private ArrayList<UserGroup>          userGroupsSearch;
    private String                        mErrMsg;
    private UserTreeListAdapter           adapter;
    /**
     * Static so the static onKeyDown can close the menu; initSlideMenu reassigns it every time a
     * root view is built.
     */
    private static SlidingMenu            mSlidingMenu;
    private LayoutInflater                mLayoutInflater;
    private AsyncLoadUserTreeTask         mAsyncLoadUserTreeTask;
    private UserGroup                     mAsyncRequestedUserGroup;
    private UserGroup                     receivedUserGroup;
    private MyToast                       mToast;
    private ProgressBar                   mUserWaitToLoad;
    private EditText                      tv_query;
    private ImageView                     userClearImageView;

    /*****************************************************************/

    private StickyLayout                  stickyLayout;                                                                                                // 保持悬浮的帮助类
    private HorizontalListView            hListView;                                                                                                   //横向ListView

    private int currentTabLayoutIndexFirst;                                                                                                            //第一个fragment 集合的index
    private int currentTabLayoutIndexSecond;                                                                                                           //第二个fragment 集合的index
    private int currentTabLayoutIndexThird;                                                                                                            //第三个fragment 集合的index
    String fileName;

    /*****************************************************************/

    private boolean                       isShowProress;
    /**
     * When true, GetMessageGox shows the progress dialog before its request and closes it
     * afterwards; GetMessageGox clears it after each fetch, so only the run that follows a title
     * click or a cache miss shows the dialog.
     */
    private boolean                       isToShowProgress;
    private DecimalFormat                 df;
    /**
     * Stop condition of the download loop, which runs while this is at most 100; downloadRunnable
     * sets it to 0, the loop does not change it, and onDestroy sets it to 101 so the loop ends at
     * its next check.
     */
    double count;
    boolean isFromOpen;
    private TextView allDatatButton,firstButton,secontButton,thirdButton;
    private ImageView cursorAllData,cursorFirst,cursorSecond,cursorThird;
    /**
     * Binds the four tab buttons and their cursor images with this fragment as click listener,
     * then selects tab 0, which also switches the content area to the all-data fragment;
     * onCreateView later calls initFragment(0), which builds another HomeAllFragment instance.
     */
    private void InitImageView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        allDatatButton = (TextView) view.findViewById(R.id.allDatatButton);
        firstButton = (TextView) view.findViewById(R.id.firstButton);
        secontButton = (TextView) view.findViewById(R.id.secontButton);
        thirdButton = (TextView) view.findViewById(R.id.thirdButton);

        allDatatButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secontButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        cursorAllData = (ImageView) view.findViewById(R.id.cursorAllData);
        cursorFirst = (ImageView) view.findViewById(R.id.cursorFirst);
        cursorSecond = (ImageView) view.findViewById(R.id.cursorSecond);
        cursorThird = (ImageView) view.findViewById(R.id.cursorThird);
        setcolorToTextView(0);       
    }

    private int[] colorsOfBg = {R.color.home_page_online_bg_chagnting, R.color.home_page_offline_bg_yuejie,
            R.color.home_page_normal_bg, R.color.home_page_overdue_bg, R.color.home_page_overdue_bg_splite};
    /**
     * Grouping last built by DeviceListAdapter.setDate; setDate points this at the adapter's own
     * groups list, so onChildClick maps a (group, child) position to the same bean that was drawn.
     */
    private ArrayList<ArrayList<NewTotalBoxBean>> allGroups = new ArrayList<ArrayList<NewTotalBoxBean>>();
    /**
     * Unfiltered bean list from the last updateUIByMessageBox; the strip's item click filters only
     * when this is non-empty.
     */
    private ArrayList<NewTotalBoxBean>    mNnewTotalBoxBeans = new ArrayList<NewTotalBoxBean>();
    /**
     * MSG_UPDATE_OBJECTID reads an object ID from this list only when it holds exactly one marker.
     */
    private ArrayList<ObjectDataMarkerBean> objectDataMarkerBeans = new ArrayList<ObjectDataMarkerBean>();
    private TextView empty_textview;

    /**
     * Groups the beans by groupId into the sections of the expandable list, each section titled
     * with its first bean's gropuName and child count, and highlights one checked child.
     */
    public class DeviceListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater               mLayoutInflater;
        private ArrayList<ArrayList<NewTotalBoxBean>> groups;
        private ArrayList<NewTotalBoxBean>    devices;
        private HashMap<String, ArrayList<NewTotalBoxBean>> mMaps;
        private Resources                    mRes;

        /**
         * The constructor clears the outer allGroups so a new adapter starts without rows left
         * from an earlier one.
         */
        public DeviceListAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            groups = new ArrayList<ArrayList<NewTotalBoxBean>>();
            devices = new ArrayList<NewTotalBoxBean>();
            mMaps = new HashMap<String, ArrayList<NewTotalBoxBean>>();
            mRes = context.getResources();
            allGroups.clear();       
        }

        /**
         * Position of the highlighted child; -1 matches no row, so nothing is highlighted until
         * onChildClick calls setItemChecked.
         */
        private int checkedGroupPosition = -1;
        private int checkedChildPosition = -1;

        public void setItemChecked(int groupPosition, int childPosition) {
            checkedGroupPosition = groupPosition;
            checkedChildPosition = childPosition;
        }

        /**
         * Rebuilds the sections in first-seen order of groupId. Example: beans A1, B1, A2 with
         * groupIds A, B, A give groups [[A1, A2], [B1]]. A null list returns early and leaves the
         * old data; an empty list clears all sections. A group is created only when a bean is
         * added to it, so no group is ever empty. notifyDataSetChanged at the end must run on the
         * main thread, which holds for all callers shown here.
         */
        public void setDate(List<NewTotalBoxBean> data) {
            if (data == null) {
                return;
            }
            synchronized (devices) {
                devices.clear();
                groups.clear();
                mMaps.clear();

                devices.addAll(data);
                for (NewTotalBoxBean device : devices) {
                    ArrayList<NewTotalBoxBean> group = mMaps.get(device.groupId);
                    if (group == null) {
                        group = new ArrayList<NewTotalBoxBean>();
                        groups.add(group);
                        mMaps.put(device.groupId, group);
                    }
                    group.add(device);
                }
                // Shares the list instead of copying it, so allGroups follows later clears done by
                // this adapter.
                allGroups = groups;
            }
            notifyDataSetChanged();
        }

     
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public ArrayList<NewTotalBoxBean> getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public NewTotalBoxBean getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses convertView through a GroupViewHolder. The arrow follows the expanded state, and
         * for group 0 the state is also stored for the pinned header.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.group_test_layout, null, false);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.imageDrawable);
                viewHolder.textName = (TextView) convertView.findViewById(R.id.textGroupName);
                viewHolder.textNum = (TextView) convertView.findViewById(R.id.textNum);                
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            if (isExpanded) {
                viewHolder.image.setImageResource(R.drawable.expandlist_above_home);
                if (groupPosition == 0) {
                    clickToShowAboveIcon = true;
                }
            } else {
                viewHolder.image.setImageResource(R.drawable.expandlist_down);
                if (groupPosition == 0) {
                    clickToShowAboveIcon = false;
                }
            }
            // Index 0 is always present because setDate never creates an empty group.
            NewTotalBoxBean temBean = groups.get(groupPosition).get(0);
            String groupName = temBean.gropuName;           
            // Produces "name(count)", for example a group named G with 3 beans shows "G(3)";
            // textNum repeats the bare count "3".
            String tvNumAndName = String.format("%s%s%d%s", groupName, "(", groups.get(groupPosition).size(), ")");
            viewHolder.textName.setText(tvNumAndName);

            String tvNum = String.format("%d", groups.get(groupPosition).size());
            viewHolder.textNum.setText(tvNum);

            return convertView;
        }

        /**
         * Picks which timestamp to show from showTimeTag and splits it at the first space into a
         * date part and a time part. showTimeTag is compared with equals, so a bean whose tag is
         * null throws here.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.homecar_list_item_daibao, null, false);
                viewHolder.deviceNameTv = (TextView) convertView.findViewById(R.id.deviceNameTv);
                viewHolder.deviceAddress = (TextView) convertView.findViewById(R.id.deviceAddress);
                viewHolder.deviceDateTv = (TextView) convertView.findViewById(R.id.deviceDateTv);
                viewHolder.deviceTimeTv = (TextView) convertView.findViewById(R.id.deviceTimeTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            NewTotalBoxBean device = groups.get(groupPosition).get(childPosition);
            String deviceTime = "";
            String resultDate = "";
            String resultTime = "";
            // 断电、长停、分离使用time，其余使用rcvtime
            if (device.showTimeTag.equals(AccessEnumBean.PowerOff.getmIndexTag())) {
                if (!StringUtils.isEmpty(device.time)) {
                    deviceTime = device.time;
                    int nullIndex = deviceTime.indexOf(" ");
                    // A value such as "D 08:15:00" gives date "D" and time "08:15:00"; a value
                    // without a space leaves both fields empty.
                    if (nullIndex != -1) {
                        resultDate = deviceTime.substring(0, nullIndex);
                        resultTime = deviceTime.substring(nullIndex + 1);
                    }
                }
            } else if (device.showTimeTag.equals(AccessEnumBean.LongStop.getmIndexTag())) {
                if (!StringUtils.isEmpty(device.time)) {
                    deviceTime = device.time;
                    int nullIndex = deviceTime.indexOf(" ");
                    if (nullIndex != -1) {
                        resultDate = deviceTime.substring(0, nullIndex);
                        resultTime = deviceTime.substring(nullIndex + 1);
                    }
                }
            } else if (device.showTimeTag.equals(AccessEnumBean.Separate.getmIndexTag())) {
                if (!StringUtils.isEmpty(device.time)) {
                    deviceTime = device.time;
                    int nullIndex = deviceTime.indexOf(" ");
                    if (nullIndex != -1) {
                        resultDate = deviceTime.substring(0, nullIndex);
                        resultTime = deviceTime.substring(nullIndex + 1);
                    }
                }
            } else {
                if (!StringUtils.isEmpty(device.rcvtime)) {
                    deviceTime = device.rcvtime;
                    int nullIndex = deviceTime.indexOf(" ");
                    if (nullIndex != -1) {
                        resultDate = deviceTime.substring(0, nullIndex);
                        resultTime = deviceTime.substring(nullIndex + 1);
                    }
                }
            }           

            viewHolder.deviceNameTv.setText(device.vehiclenum);
            // The address line collapses with GONE when empty, so rows without an address are
            // shorter instead of showing a blank line.
            if (!StringUtils.isEmpty(device.addr)) {
                viewHolder.deviceAddress.setText(device.addr);
                viewHolder.deviceAddress.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deviceAddress.setVisibility(View.GONE);
            }
            viewHolder.deviceDateTv.setText(resultDate);
            viewHolder.deviceTimeTv.setText(resultTime);

            // Only the exact (group, child) pair stored by setItemChecked gets the pressed colour;
            // other rows reset to transparent because convertView may carry the colour of a
            // recycled row.
            if ((checkedGroupPosition == groupPosition) && (childPosition == checkedChildPosition)) {
                convertView.setBackgroundColor(mRes.getColor(R.color.daibao_press));
            } else {
                convertView.setBackgroundColor(mRes.getColor(android.R.color.transparent));
            }

            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Reports the expanded state of group 0 as of its last render, not the state of the group
         * whose header is pinned.
         */
        public boolean isExpanded() {
            return clickToShowAboveIcon;
        }

        private class GroupViewHolder {
            public ImageView image;
            public TextView  textName;
            public TextView  textNum;
        }

        private class ChildViewHolder {
            public TextView deviceNameTv, deviceTimeTv, deviceDateTv, deviceAddress;
        }

    }

    /***********************************************************************/

    private PinnedHeaderExpandableListView expandableListView; // 展示车辆分类的帮助类
    /**
     * Filled by GetSoftVersion from the server bundle; the update dialog reads index 0 as version,
     * 2 as release time and 3 as features, and index 1 is copied into URL for the download.
     */
    private String[]                      versionInfo;                                                                                                 // 版本信息
    private String                        URL;                                                                                                         // 新版本下载地址

    // 网络显示 控件
    private View                          netWorkLayout;
    private TextView                      showNetWorkTv;

    private DeviceListAdapter             mListAdapter;
    /**
     * Shares the value 110 with MSG_NET_STATE_UNNET, so the messages sent by startCountdown and
     * stopCountdown are handled by the network-banner case of mHandler.
     */
    private int                           MSG_MONITOR           = 110;
    private int                           pageNum;
    // 判断是否是第一次刷新车辆信息
    private boolean                       isFirstLoad           = true;
    private String                        mHoldIDOnly;
    /**
     * Starts at "-1", which differs from any stored hold ID, so the first onClosed after a row was
     * picked always counts as a switch.
     */
    private String                        mLastSelectedHoldId   = "-1";
    boolean ifTrue;
    // 网络监听广听器
    private ConnectionChangeReceiver      myReceiver;

   
    /**
     * Click handler for the title-bar buttons and the network banner. The left button toggles the
     * side menu; the right one opens the message box page; the banner opens the system settings
     * screen.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {

            switch (v.getId()) {
                case R.id.rl_home_page_title_left_btn:
                    if(mSlidingMenu != null){
                        if (mSlidingMenu.isMenuShowing()) {
                            mSlidingMenu.showContent();
                        } else {
                            mSlidingMenu.showMenu();
                        }
                    }                
                    break;
                case R.id.rl_home_page_title_right_btn:
                    // A second time guard from MapUtils on top of NoDoubleClickListener, so a fast
                    // repeat does not open the H5 page twice.
                    if (!MapUtils.isFastDoubleClick(MapUtils.ONETIMEMILLIS)) {
                        // iCurUserNoCar starts true, so the H5 message box opens; when it is
                        // false, a dialog says the account has no vehicles.
                        if (iCurUserNoCar) {
                            // The object ID comes from the "user" preferences, where
                            // MSG_UPDATE_OBJECTID writes it; if nothing was written it is "", and
                            // the page gets an empty objectId.
                            String cobjectid = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("cobjectid", "");
                            MyLogUtil.D("进入  跳转H5  ### mHoldID=     "+mHoldID);
                            String weizhangUrl = String.format("%sv4/H5/MessageBox/MessageList.aspx?objectId=%s&holdId=%s&time=%s&userId=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,cobjectid,mHoldID,AccessEnumBean.MessageListODay.getmIndexTag(),mloginUserId,getString(R.string.prilalio_key));
                            Intent targetIntent = new Intent(mContext, WebViewH5SingleRightActivity.class);
                            targetIntent.putExtra("title", "消息箱");
                            targetIntent.putExtra("rightbtn",true);
                            targetIntent.putExtra("cobjectid", cobjectid);
                            targetIntent.putExtra("mHoldID", mHoldID);                           
                            targetIntent.putExtra("url", weizhangUrl);
                            MyLogUtil.D("进入  跳转H5  ###    "+weizhangUrl);
                            startActivity(targetIntent);

                        } else {
                            new AlertDialog.Builder(mContext).setMessage("该账号下没有所属车辆，暂时无法使用消息箱！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                    break;
                case R.id.showNetWorkTv:
                    if (!MapUtils.isFastDoubleClick(MapUtils.ONETIMEMILLIS)) {
                        // "android.settings.SETTINGS" opens the device settings screen so the user
                        // can turn networking back on.
                        Intent targetIntent = new Intent("android.settings.SETTINGS");
                        startActivity(targetIntent);

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Comma-separated function IDs; both fetch threads split it on "," and do nothing beyond
     * closing the dialog when it is empty. It is static, so all instances of this fragment share
     * one value.
     */
    public static String funIDS = "";                                                           // 高级消息功能ID s

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        ObjectList objectList = new ObjectList(mContext);
        PreferenceUtil.init(mContext);
        this.prefsSettings = mContext.getSharedPreferences("set", 0);        
        mgProgressDialog = new MGProgressDialog(mContext);       
        registerReceiver();
        initDate(savedInstanceState);
        regsitJPush();
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view re-creation: an existing root is detached from its old
        // parent so it can be returned again, and setup, data loading and the first tab run only
        // when it is first inflated.
        if (viewRoot != null) {
            ViewGroup rootViewGroup = (ViewGroup) viewRoot.getParent();
            if (rootViewGroup != null) {
                rootViewGroup.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.activity_main_daibao, null);                 
            initViews(viewRoot);
            initSlideMenu();
            startLoadData();
            initFragment(0);
        }
        return viewRoot;
    }

    private void initFragment(int index) {
        jumpToDiffFragment(index);
    }

    /**
     * initDate gives both fields a non-null value, empty by default, so after onCreate this check
     * passes even with nothing stored; the cache thread then ends early if funIDS is empty.
     */
    private void startLoadData() {
        if(mUserAndPwd !=null && (mHoldID !=null)){           
                isFirstLoad = true;               
                new GetMessageGoxFromCache().start();            
        }      
    }

    
    /**
     * Stores the inner tab chosen in HomeFirstFragment so that jumpToDiffFragment(1) passes it to
     * the next instance; unlike the other two callbacks it returns the index rather than 0.
     */
    @Override
    public int callBackSelectIndex(int index) {
        currentTabLayoutIndexFirst = index;
        MyLogUtil.D("callBackSelectIndex +++当前选择的是+++  "+currentTabLayoutIndexFirst);
        return index;
    }

    @Override
    public int callBackSelectSecondIndex(int index) {
        currentTabLayoutIndexSecond = index;
        MyLogUtil.D("callBackSelectSecondIndex +++当前选择的是+++  "+currentTabLayoutIndexFirst);
        return 0;
    }

    @Override
    public int callBackSelectThirdIndex(int index) {
        currentTabLayoutIndexThird = index;
        MyLogUtil.D("callBackSelectThirdIndex +++当前选择的是+++  "+currentTabLayoutIndexFirst);
        return 0;
    }

    /***********************************************************************
     *************************** 方法区 ***************************************
     ***********************************************************************/

    private void regsitJPush() {
        SharedPreferences userSp = mContext.getSharedPreferences("user", mContext.MODE_PRIVATE);
        SharedPreferences spJPush = mContext.getSharedPreferences("JPUSH_REG", mContext.MODE_PRIVATE);
        String mUserType = userSp.getString("usertype", "1");
        String USERID = "";
        String mUserObjectId = "";
        String userJPushRegInfo = "";

        if (mUserType.equals("1")) {
            USERID = userSp.getString("USERID", "");
            userJPushRegInfo = spJPush.getString("JPush_" + USERID, "");
        } else if (mUserType.equals("2")) {
            mUserObjectId = userSp.getString("mUserObjectId", "");
            MyLogUtil.D("mUserObjectId +++  mUserObjectId=" + mUserObjectId);
            userJPushRegInfo = spJPush.getString("JPush_" + mUserObjectId, "");
        }

        MyLogUtil.D("JpusresponseCode +++ userJPushRegInfo +++  userJPushRegInfo=" + userJPushRegInfo);
       
            if (!userJPushRegInfo.equals("")) {
                
                String[] regVals = userJPushRegInfo.split("[$]");
                String alias = regVals[0];
                String tag = regVals[1];
                String time = regVals[2];
                MyLogUtil.D("JpusresponseCode +++ FragmentPageHome 开始++  向服务器注册++ alias= " + alias+"  tag=  "+tag+"  time=  "+time);
                if (!StringUtils.isEmpty(alias) && !StringUtils.isEmpty(tag)) {
                    regJPushToAPPSDK(alias, tag);
                } else {
                    MyLogUtil.D("JpusresponseCode +++  FragmentPageHome  +++  推送注册失败 +++ alias ===  空  ++++  或者  tag ++++ 为空   ");
                }
            } else {
                MyLogUtil.D(" JpusresponseCode +++  FragmentPageHome  向服务器注册++ userJPushRegInfo.equals ==== 空  不再向极光注册 ");
            }
      
    }

    /***** 向极光注册方法 */
    public void regJPushToAPPSDK(String alias, String tag) {
        Set<String> tagSet = new HashSet<String>();
        tagSet.add(tag);
        MyLogUtil.D("FragmentPageHome ++ setAliasAndTags", "alias=" + alias + ",tag=" + tag);
        JPushInterface.resumePush(PosOnlineApp.pThis);
        JPushInterface.setAliasAndTags(PosOnlineApp.pThis.getApplicationContext(), alias, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                MyLogUtil.D("JpusresponseCode +++ FragmentPageHome +++ JPUSH注册 responseCode=   "+responseCode);
                if (responseCode == 0) {
                    MyLogUtil.D("JpusresponseCode +++ FragmentPageHome ++ APP的JPUSH注册成功, alias和tag分别为：" + alias + ", " + tags.iterator().next() );
                } else {
                    MyLogUtil.D("JpusresponseCode +++ FragmentPageHome ++ JPUSH注册异常");
                }
            }
        });
    }

    /**
     * Loads persistent state and sets up the sound and version check. The SoundPool plays one
     * stream at a time on the alarm stream. The version check runs only while isFirstOpen is still
     * true, that is once per fragment instance.
     */
    private void initDate(Bundle savedInstanceState) {

        pageNum = 1;
        spreferences = PosOnlineApp.pThis.getSharedPreferences("user", Context.MODE_PRIVATE);
        mLayoutInflater = ((Activity) mContext).getLayoutInflater();
        current_version = Utils.getVersionName(mContext);      
        mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(KEY_SOUND_Open, mSoundPool.load(mContext, R.raw.composer_open, 1));
        PreferenceUtil.commitString("my_mLastSelectedHoldId", mHoldID);

        if (isFirstOpen) {
            checkUpdate();      
            isFirstOpen = false;
        }
       
        // A saved bundle means the system re-created the fragment, so the values written by
        // onSaveInstanceState win over the preferences; otherwise the hold, credentials, token,
        // function IDs and user ID come from "user" preferences and PreferenceUtil.
        if (savedInstanceState != null) {
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
            mHoldID = savedInstanceState.getString("mHoldID", "");
            mUserToken = savedInstanceState.getString("mUserToken", "");
            mloginUserId = savedInstanceState.getString("muserId");
            funIDS = savedInstanceState.getString("funIDS");
            totalBoxBeanFromService = (NewTotalBoxBean) savedInstanceState.getSerializable("totalBoxBeanFromService");
        } else {
            mHoldID = spreferences.getString("USERHOLDID", "");
            mUserAndPwd = spreferences.getString("USERANDPWD", "");
            mUserToken = spreferences.getString("userToken", "");         
            funIDS = PreferenceUtil.getString("funIDS", "");
            mloginUserId =PreferenceUtil.getString("my_USERID", "");
        }
        MyLogUtil.D("获取到的mloginUserId## "+mloginUserId);
        MyLogUtil.D("获取到的funIds## "+funIDS);
    }

    /**
     * Keys must match the ones initDate reads back; totalBoxBeanFromService goes in as
     * Serializable so the last result survives re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putString("mHoldID", mHoldID);
        outState.putString("mUserToken", mUserToken);
        outState.putBoolean("isNoCar", isNoCar);
        outState.putString("funIDS", funIDS);
        outState.putString("muserId", mloginUserId);
        
        outState.putSerializable("totalBoxBeanFromService", totalBoxBeanFromService);
        super.onSaveInstanceState(outState);

    }
    private TextView tv_home_page_title,horizonTvIcon;
    /**
     * Wires the title bar, tabs, horizontal strip, expandable list and network banner. The title
     * click doubles as a manual refresh in onClick.
     */
    private void initViews(View view) {
        //侧拉的左上角和右上角
        View left_view = view.findViewById(R.id.rl_home_page_title_left_btn);
        left_view.setOnClickListener(noDoubleClickListener);
        
        View right_view = view.findViewById(R.id.rl_home_page_title_right_btn);
        right_view.setOnClickListener(noDoubleClickListener);
        tv_home_page_new_message_num = (TextView) view.findViewById(R.id.tv_home_page_new_message_num);
        mToast = MyToast.getInstance(mContext);
        tv_home_page_title = (TextView) view.findViewById(R.id.tv_home_page_title);
        tv_home_page_title.setOnClickListener(this);
        
        //标题下面切换图标
        InitImageView(view);

        //横向listView
        stickyLayout = (StickyLayout) view.findViewById(R.id.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(FragmentPageHome.this);
        hListView =(HorizontalListView) view.findViewById(R.id.horizon_listview);
        horizonTvIcon = (TextView) view.findViewById(R.id.horizonTvIcon);
        hListViewAdapter = new HorizontalListViewAdapter(mContext, FragmentPageHome.this);
        hListView.setAdapter(hListViewAdapter);
        // Maps the tapped label to a function ID and filters the message list with it. Labels
        // other than the six known ones leave the temporary list empty, so the empty view is
        // shown. The filter never returns null, so the size check decides between the empty view
        // and the list.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();

                String fengKongName = (String) hListViewAdapter.getItem(position);               
                // Nothing is filtered before the first update has filled mNnewTotalBoxBeans, which
                // also guarantees totalBoxBeanFromService is set when filterMessageBoxByFuncId
                // reads it.
                if (!StringUtils.isEmpty(fengKongName) && (mNnewTotalBoxBeans != null) && (mNnewTotalBoxBeans.size() > 0)) {
                    mSoundPool.play(soundPoolMap.get(KEY_SOUND_Open), 1, 1, 0, 0, 1);
                    ArrayList<NewTotalBoxBean> tempNewTotalBoxBeans = new ArrayList<NewTotalBoxBean>();
                    if (fengKongName.equals("全部")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(0, mNnewTotalBoxBeans);
                    } else if (fengKongName.equals("断电")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(500201, mNnewTotalBoxBeans);
                    } else if (fengKongName.equals("越界")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(500202, mNnewTotalBoxBeans);
                        MyLogUtil.D("筛选 越界 返回结果  ## " + tempNewTotalBoxBeans.size());
                    } else if (fengKongName.equals("二押")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(500203, mNnewTotalBoxBeans);
                        MyLogUtil.D("筛选 二押  返回结果  ## " + tempNewTotalBoxBeans.size());
                    } else if (fengKongName.equals("长停")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(500204, mNnewTotalBoxBeans);
                    } else if (fengKongName.equals("分离")) {
                        tempNewTotalBoxBeans = filterMessageBoxByFuncId(500205, mNnewTotalBoxBeans);
                    }
                    if (tempNewTotalBoxBeans != null) {
                        if(tempNewTotalBoxBeans.size()==0){
                            empty_textview.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        }else{
                            empty_textview.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            mListAdapter.setDate(tempNewTotalBoxBeans);
                            // Each group is expanded after new data is set, so every vehicle row
                            // is visible without tapping the section header.
                            int groupCount = mListAdapter.getGroupCount();
                            for (int i = 0; i < groupCount; i++) {
                                expandableListView.expandGroup(i);
                            }
                        }
                    }
                } else {
                    empty_textview.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                }

            }
        });

        //显示列表
        empty_textview = (TextView)view.findViewById(R.id.empty_textview);
        expandableListView = (PinnedHeaderExpandableListView) view.findViewById(R.id.expandableListView);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnHeaderUpdateListener(this);
        mListAdapter = new DeviceListAdapter(mContext);
        expandableListView.setAdapter(mListAdapter);
        // Returning false leaves the event to the list itself, so scrolling and child clicks still
        // work.
        expandableListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        netWorkLayout = view.findViewById(R.id.netWorkLayout);
        showNetWorkTv = (TextView) netWorkLayout.findViewById(R.id.showNetWorkTv);
        showNetWorkTv.setOnClickListener(noDoubleClickListener);

        // Resets the shared selected hold to the login's root hold each time the views are built.
        PosOnlineApp.mLastSelectedHoldId = spreferences.getString("USERHOLDID", "");
    }
    
    
    /**方法区 start**/

    // 日志中只输出地址部分，不输出带账号密码的参数
    private static String urlWithoutQuery(String url) {
        int queryIndex = url.indexOf('?');
        return queryIndex == -1 ? url : url.substring(0, queryIndex);
    }

    /**
     * Builds the H5 URLs for the chosen tab and shows the matching child fragment: tab 0 gets one
     * summary URL, tab 1 countType 1, 2 and 4, tab 2 countType 1 to 4, tab 3 countType 1 to 3.
     * Tabs 1 to 3 receive this fragment for their index callback and the inner tab last reported.
     * Each call creates a new fragment instance, so switchContent takes its add path for it.
     */
    private void jumpToDiffFragment(int fragmentIndex){
        switch(fragmentIndex){
            case 0:
                ArrayList<String> allDataH5Urls = new ArrayList<String>();               
                String allDataUrl = String.format("%sv4/H5/progressBar/SumInfo.aspx?username=%s&userpwd=%s&holdid=%s&method=allcount&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,getString(R.string.prilalio_key));
                allDataH5Urls.add(allDataUrl);
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(allDataUrl));
                switchContent(mCurrentFragment, HomeAllFragment.newInstance(allDataH5Urls));
                break;
            case 1:
                ArrayList<String> allH5Urls = new ArrayList<String>();             
                String onlineH5Url = String.format("%sv4/H5/progressBar/homeProgressBar.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"1",getString(R.string.prilalio_key));
                String offlineH5Url = String.format("%sv4/H5/progressBar/homeProgressBar.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"2",getString(R.string.prilalio_key));
                String invalidlineH5Url = String.format("%sv4/H5/progressBar/homeProgressBar.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"4",getString(R.string.prilalio_key));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(onlineH5Url));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(offlineH5Url));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(invalidlineH5Url));
                allH5Urls.add(onlineH5Url);
                allH5Urls.add(offlineH5Url);
                allH5Urls.add(invalidlineH5Url);
                switchContent(mCurrentFragment, HomeFirstFragment.newInstance(allH5Urls,this,currentTabLayoutIndexFirst));
                break;
            case 2:
                ArrayList<String> allH5Urls2 = new ArrayList<String>();            
                String onlineH5Url2 = String.format("%sv4/H5/progressBar/Feeinfo.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"1",getString(R.string.prilalio_key));
                String offlineH5Url2 = String.format("%sv4/H5/progressBar/Feeinfo.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"2",getString(R.string.prilalio_key));                
                String invalidlineH5Url2 = String.format("%sv4/H5/progressBar/Feeinfo.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"3",getString(R.string.prilalio_key));
                String invalidlineH5Url4 = String.format("%sv4/H5/progressBar/Feeinfo.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"4",getString(R.string.prilalio_key));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(onlineH5Url2));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(offlineH5Url2));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(invalidlineH5Url2));
                MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(invalidlineH5Url4));
                allH5Urls2.add(onlineH5Url2);
                allH5Urls2.add(offlineH5Url2);
                allH5Urls2.add(invalidlineH5Url2);
                allH5Urls2.add(invalidlineH5Url4);               
                switchContent(mCurrentFragment, HomeSecondFragment.newInstance(allH5Urls2,this,currentTabLayoutIndexSecond));
                break;
            case 3:
                ArrayList<String> allH5Urls3 = new ArrayList<String>();                
                String onlineH5Url3 = String.format("%sv4/H5/progressBar/Storage.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"1",getString(R.string.prilalio_key));
                String offlineH5Url3 = String.format("%sv4/H5/progressBar/Storage.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"2",getString(R.string.prilalio_key));
                String invalidlineH5Url3 = String.format("%sv4/H5/progressBar/Storage.aspx?username=%s&userpwd=%s&holdid=%s&countType=%s&appType=%s", Network.lOCAL_TEST_SERVER_HOST,LoadingActivity.getuserName(),LoadingActivity.getPassword(),mHoldID,"3",getString(R.string.prilalio_key));
                 MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(onlineH5Url3));
                 MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(offlineH5Url3));
                 MyLogUtil.D("跳入H5页面Url++++  "+urlWithoutQuery(invalidlineH5Url3));
                allH5Urls3.add(onlineH5Url3);
                allH5Urls3.add(offlineH5Url3);
                allH5Urls3.add(invalidlineH5Url3);
                switchContent(mCurrentFragment, HomeThirdFragment.newInstance(allH5Urls3,this,currentTabLayoutIndexThird));
                break;
            default:
                break;
        }
        
    }
    
    //用于记录当前显示的fragment
    private Fragment mCurrentFragment = new HomeAllFragment();

    /**
     * 切换 Fragment
     * 
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mCurrentFragment != to) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // 先判断是否被add过
            if (!to.isAdded()) { // 没有被add过
                // 隐藏当前的fragment，add下一个到Activity中
                MyLogUtil.D("没有 被add过了");
                transaction.hide(from).add(R.id.id_content, to);
                transaction.commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                MyLogUtil.D("已经被add过了");
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
        mCurrentFragment = to;
    }
    
    //根据用户点击的条位置进行判断选择显示哪个
    private int currentTabLayoutIndex;
    /**
     * Switches the content fragment, stores the index so MSG_REFRESH can rebuild the same tab
     * after new data, then shows only the chosen cursor and uses the title colour for the chosen
     * label and the tab colour for the other three.
     */
    private void setcolorToTextView(int selectPostion){
        jumpToDiffFragment(selectPostion);
        currentTabLayoutIndex = selectPostion;
        switch(selectPostion){
            case 0:
                cursorAllData.setVisibility(View.VISIBLE);
                cursorFirst.setVisibility(View.GONE);
                cursorSecond.setVisibility(View.GONE);
                cursorThird.setVisibility(View.GONE);
                allDatatButton.setTextColor(getResources().getColor(R.color.action_bar_title));
                firstButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                secontButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                thirdButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                break;
            case 1:
                cursorAllData.setVisibility(View.GONE);
                cursorFirst.setVisibility(View.VISIBLE);
                cursorSecond.setVisibility(View.GONE);
                cursorThird.setVisibility(View.GONE);             
                firstButton.setTextColor(getResources().getColor(R.color.action_bar_title));
                secontButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                thirdButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                allDatatButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                break;
            case 2:
                cursorAllData.setVisibility(View.GONE);
                cursorFirst.setVisibility(View.GONE);
                cursorSecond.setVisibility(View.VISIBLE);
                cursorThird.setVisibility(View.GONE);           
                secontButton.setTextColor(getResources().getColor(R.color.action_bar_title));
                thirdButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                firstButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                allDatatButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                break;
            case 3:
                cursorAllData.setVisibility(View.GONE);
                cursorFirst.setVisibility(View.GONE);
                cursorSecond.setVisibility(View.GONE);
                cursorThird.setVisibility(View.VISIBLE);
                thirdButton.setTextColor(getResources().getColor(R.color.action_bar_title));
                secontButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                firstButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                allDatatButton.setTextColor(getResources().getColor(R.color.tab_textview_bg));
                break;
            default:
                break;
        }
    }
    

    /**
     * Handles the title, the four tab buttons, the filter layouts and the clear icon. A title tap
     * forces a server fetch with the progress dialog; the countdown is removed first and, with
     * auto refresh on, posted again after 10 seconds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_page_title:
                      isToShowProgress = true;
                      if (mRefreshTimeHandler != null) {
                          mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
                      }                     
                      new GetMessageGox().start();                           
                      if (mIsAutoReflesh) {
                          mRefreshTimeHandler.postDelayed(refreshTimeRunnable, 10000);
                          MyLogUtil.D("10秒后开始倒计时+++++++++++");
                      }      
                break;
            case R.id.allDatatButton:
                    setcolorToTextView(0);
                break;
            case R.id.firstButton:
                    setcolorToTextView(1);
                break;
            case R.id.secontButton:
                    setcolorToTextView(2);
                break;
            case R.id.thirdButton:
                    setcolorToTextView(3);                 
                break;
            // Broadcasts a filter condition (1, 2 or 4) for receivers listening on this action;
            // this fragment does not register for it.
            case R.id.onlineLayout:
                mContext.sendBroadcast(new Intent("com.prilalio.home.msgonoroffline.action").putExtra("mFilterCondition", 1));
                break;
            case R.id.offlineLayout:
                mContext.sendBroadcast(new Intent("com.prilalio.home.msgonoroffline.action").putExtra("mFilterCondition", 2));
                break;
            case R.id.noUserLayout:
                mContext.sendBroadcast(new Intent("com.prilalio.home.msgonoroffline.action").putExtra("mFilterCondition", 4));
                break;
            // Clearing the text fires afterTextChanged with an empty string, which reloads the
            // full tree from the root hold.
            case R.id.userClearImageView:
                userClearImageView.setVisibility(View.GONE);
                tv_query.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
   
    }

    private HorizontalListViewAdapter hListViewAdapter;

    // 下载新版本的线程
    private Thread                        loadVersion;
    /**
     * Runs on its own thread. Looper.prepare lets this thread make the Toast and the AlertDialog
     * in isInstall, and Looper.loop in finally keeps the thread processing their messages. The APK
     * goes to an app folder on the SD card, named after the app, the version in versionInfo[0] and
     * the current time in milliseconds.
     */
    private Runnable                      downloadRunnable      = new Runnable() {           
        @Override
        public void run() {
            Looper.prepare();
            mHandler.sendEmptyMessage(MSG_LOAD_DATA_START);
            ifTrue = false;
            df = new DecimalFormat("#.#");
            fileName = getString(R.string.app_name) + "_V" + versionInfo[0] + "_" + System.currentTimeMillis() + ".apk";
            File tmpFile = new File("//sdcard//" + getString(R.string.app_name) + "//download");
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            file = new File(tmpFile.getAbsolutePath() + "//" + fileName);            
            try {
                MyLogUtil.D("下载apk路径+++     "+URL);
                URL = URL.replaceAll("%3A", ":").replaceAll("%2F", "/");
                MyLogUtil.D("转码++  下载apk路径+++     "+URL);
                URL url = new URL(URL);               
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = conn.getInputStream();                   
                    int length = conn.getContentLength();
                    float countLoadFile = 0;
                    int j = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    conn.connect();                  
                    count = 0;
                    if (conn.getResponseCode() >= 400) {
                        Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
                    } else {
                        while (count <= 100) {
                            if (is != null) {
                                int numRead = is.read(buf);
                                if (numRead <= 0) {
                                    break;
                                } else {
                                    fos.write(buf, 0, numRead);
                                    countLoadFile += numRead;
                                    j++;
                                    // Reports progress every 100 reads of up to 1024 bytes, so at
                                    // most about every 100 KB. Example: 51200 bytes of 204800
                                    // gives 51200 / 204800 × 100 = 25, formatted with "#.#" as
                                    // "25". countLoadFile is a float so the division is not
                                    // truncated.
                                    if (j == 100) {
                                        j = 0;
                                        Message msg = new Message();
                                        msg.what = MSG_UPDATE_DOWNLOAD;
                                        Bundle bundle = new Bundle();
                                        float value = countLoadFile / length * 100;
                                        bundle.putString("size", df.format(value));
                                        msg.setData(bundle);
                                        mHandler.sendMessage(msg);// 更新进度条
                                    }
                                }

                            } else {
                                break;
                            }
                        }
                    }
                    conn.disconnect();
                    fos.close();
                    is.close();
                    ifTrue = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ifTrue = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ifTrue = false;
            } finally {
                // The dialog is closed first, then the result is shown; both run in finally, so a
                // malformed URL or an I/O error also reaches the failure dialog.
                mHandler.sendEmptyMessage(MSG_UPDATE_CLOSE);
                isInstall(ifTrue);
                Looper.loop();
            }

        }
    };
    private GetSoftVersion                getSoftVersion;
    private MGProgressDialog              mgProgressDialog;

    // 下载的安装文件
    private File                          file;

    /**
     * Downloads only when external storage is mounted; otherwise it toasts and starts no thread.
     */
    private void douwnload() {
        if (ExistSDCard()) {
            loadVersion = new Thread(downloadRunnable);
            loadVersion.start();
        } else {
            Toast.makeText(mContext, "未检测到sd卡，请插入sd卡后再进行更新", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Does nothing once the activity is finishing. A finished download offers to install the saved
     * file; any other result shows a retry prompt whose buttons both just dismiss it.
     */
    private void isInstall(boolean isTrue) {
        if (!((Activity) mContext).isFinishing() & isTrue) {
            new AlertDialog.Builder(mContext).setTitle("提示")
                                             .setMessage("下载完成，已保存为" + file.getAbsolutePath() + "，是否安装?")
                                             .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     openFile(file);
                                                 }
                                             })
                                             .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             })
                                             .show();
        } else if (!((Activity) mContext).isFinishing()) {
            new AlertDialog.Builder(mContext).setTitle("提示")
                                             .setMessage("下载失败，请重新下载")
                                             .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             })
                                             .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             })
                                             .show();
        }
    }

    /**
     * Asks the system to open the file as an Android package archive, which brings up the
     * installer. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not bound to an
     * existing task.
     */
    public void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    // 是否有新版本可更新
    private boolean canUpdate                      = false;
    private String  result                         = "";
    // 是否获取到新版本信息
    private boolean isLoaded = false;
    /**
     * Main-thread dispatcher for all worker threads: download progress, update dialog, progress
     * dialog, user tree, message results, network banner and unread badge. Each case uses state
     * the sending thread wrote before sending, such as mUserGroup, mErrMsg and versionInfo.
     */
    private Handler                       mHandler              = new Handler(new Handler.Callback() {
                                                                    @Override
                                                                    public boolean handleMessage(Message msg) {

                                                                        switch (msg.what) {
                                                                            case MSG_LOAD_DATA_START:
                                                                                // Cancelable with the back key but not by touching
                                                                                // outside, so a stray tap does not hide the download
                                                                                // progress.
                                                                                mProgressDialog = ProgressDialog.show(mContext, "温馨提示", "正在下载新版...", false, true);
                                                                                mProgressDialog.setCanceledOnTouchOutside(false);
                                                                                break;
                                                                            case MSG_UPDATE_DOWNLOAD:
                                                                                Bundle bundle = msg.getData();
                                                                                String loadFileSize = bundle.getString("size");
                                                                                if (mProgressDialog != null) {
                                                                                    mProgressDialog.setMessage(new StringBuilder().append("正在下载新版本...(").append(loadFileSize).append("%)").toString());
                                                                                }
                                                                                break;
                                                                            case MSG_UPDATE_CLOSE:
                                                                                if (mProgressDialog != null) {
                                                                                    mProgressDialog.dismiss();
                                                                                }
                                                                                break;
                                                                            case MSG_UPDATE_SHOWDIALOG:
                                                                                // Removes the dots and compares the results as
                                                                                // integers: "1.2.3" becomes 123 and "1.3.0" becomes
                                                                                // 130, so the dialog appears. A version part that is
                                                                                // not numeric throws NumberFormatException.
                                                                                int curVerNum = Integer.parseInt(current_version.replace(".", ""));
                                                                                int targetVerNum = Integer.parseInt(versionInfo[0].replace(".", ""));
                                                                                if (targetVerNum > curVerNum) {
                                                                                    new AlertDialog.Builder(mContext).setTitle("发现新版本")
                                                                                                                     .setMessage(
                                                                                                                                 "最新版本号：" + versionInfo[0] + "\n发布时间：" + versionInfo[2] + "\n新版特性：" + versionInfo[3])
                                                                                                                     .setNegativeButton("稍后更新", new android.content.DialogInterface.OnClickListener() {

                                                                                                                         public void onClick(DialogInterface arg0, int arg1) {
                                                                                                                             arg0.dismiss();

                                                                                                                         }
                                                                                                                     })
                                                                                                                     .setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {

                                                                                                                         public void onClick(DialogInterface arg0, int arg1) {
                                                                                                                             douwnload();
                                                                                                                         }
                                                                                                                     })
                                                                                                                     .show();
                                                                                    canUpdate = true;
                                                                                } else {
                                                                                    canUpdate = false;
                                                                                }
                                                                                break;
                                                                            case MSG_UPDATE_TOAST:
                                                                                Toast.makeText(mContext,result ,Toast.LENGTH_SHORT).show();
                                                                                break;
                                                                            case MSG_UPDATE_PROGRESS_CLOSE:
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                break;
                                                                            case MSG_LOAD_DATA_COMPLETE:
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                break;
                                                                            case MSG_REFLESH_EMPTY_VIEW:
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                updateUserTree();
                                                                                break;
                                                                            case MSG_SHOW_PROGRESS:
                                                                                mgProgressDialog.setMessage(getText(R.string.zzjzsj).toString());
                                                                                if (!mgProgressDialog.isShowing()) {
                                                                                    mgProgressDialog.show();
                                                                                }
                                                                                break;                                                                            
                                                                            // Cache hit: shows the cached result, then always
                                                                            // starts a server fetch. isToShowProgress was
                                                                            // cleared first, so that fetch runs without the
                                                                            // dialog.
                                                                            case MSG_GET_MESSAGEGOX:
                                                                                Bundle mbundle = msg.getData();
                                                                                if (mbundle != null) {
                                                                                    int mresponseCodeRecever = mbundle.getInt("Result");
                                                                                    if (mresponseCodeRecever == 1) {
                                                                                        NewTotalBoxBean totalBoxBean = (NewTotalBoxBean) mbundle.getSerializable("Entity");
                                                                                        totalBoxBeanFromService = totalBoxBean;
                                                                                        updateUIByMessageBox(totalBoxBean);                                                                                        
                                                                                    }
                                                                                }
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }                                                                                    
                                                                                new GetMessageGox().start();                                                                                      
                                                                                break;
                                                                            // Cache miss: GetMessageGoxFromCache set
                                                                            // isToShowProgress to true before sending, so this
                                                                            // server fetch shows the dialog.
                                                                            case MSG_GET_MESSAGEGOX_SHOWPROGRESS:
                                                                                new GetMessageGox().start();
                                                                                break;
                                                                            case MSG_GET_MESSAGEGOX_SHOWPROGRESS_SHOWERROR:
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                mToast.toastMsg(mErrMsg);
                                                                                break;
                                                                            // Sent on server failure and when no function IDs
                                                                            // are set; either way the list is made visible
                                                                            // again.
                                                                            case MSG_GET_MESSAGEGOX_SHOWPROGRESS_CLOSE:
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                    expandableListView.setVisibility(View.VISIBLE);                                                                                
                                                                                break;
                                                                            // Server success: the strip and list are updated,
                                                                            // then the current tab's fragment is rebuilt so its
                                                                            // H5 pages reload with the new data.
                                                                            case MSG_REFRESH:
                                                                                Bundle tbundle = msg.getData();
                                                                                if (tbundle != null) {
                                                                                    int mresponseCode = tbundle.getInt("Result");
                                                                                    if (mresponseCode == 1) {
                                                                                        NewTotalBoxBean totalBoxBean2 = (NewTotalBoxBean) tbundle.getSerializable("Entity");
                                                                                        totalBoxBeanFromService = totalBoxBean2;                                                                                        
                                                                                        updateUIByMessageBox(totalBoxBean2);
                                                                                        MyLogUtil.D("准备刷新+++++  "+currentTabLayoutIndex);                                                                                       
                                                                                            initFragment(currentTabLayoutIndex);  
                                                                                       
                                                                                    }
                                                                                }
                                                                                if (mgProgressDialog != null && (mgProgressDialog.isShowing())) {
                                                                                    mgProgressDialog.dismiss();
                                                                                }
                                                                                  break;
                                                                            // Stores the single marker's object ID, or "" when
                                                                            // the list does not hold exactly one, in the "user"
                                                                            // preferences read by the message-box button, sets
                                                                            // it on the shared map object, and opens the
                                                                            // location screen.
                                                                            case MSG_UPDATE_OBJECTID:                                                                               
                                                                                String mObjectIDTemp = "";
                                                                                 if(objectDataMarkerBeans!=null && (objectDataMarkerBeans.size() == 1)){
                                                                                     ObjectDataMarkerBean markerBean = objectDataMarkerBeans.get(0) ;
                                                                                     if(markerBean!=null){
                                                                                         mObjectIDTemp = markerBean.mObjectID;
                                                                                     }
                                                                                 }
                                               
                                                                                SharedPreferences.Editor editorx = mContext.getSharedPreferences("user",Context.MODE_PRIVATE).edit();
                                                                                editorx.putString("cobjectid", mObjectIDTemp);
                                                                                editorx.commit();
                                                                                LocationServiceSingleActivity.mObjectMain.mObjectID = mObjectIDTemp;
                                                                                startActivity(new Intent(mContext,LocationServiceSingleActivity.class));                                                                                        
                                                                                break;
                                                                            // Also reached by startCountdown and stopCountdown
                                                                            // because MSG_MONITOR equals 110; the banner
                                                                            // reflects PosOnlineApp.isNetConnected at the time
                                                                            // the message is handled.
                                                                            case MSG_NET_STATE_UNNET:
                                                                                if (!PosOnlineApp.isNetConnected) {
                                                                                    if (netWorkLayout != null) {
                                                                                        netWorkLayout.setVisibility(View.VISIBLE);
                                                                                    }
                                                                                } else {
                                                                                    if (netWorkLayout != null) {
                                                                                        netWorkLayout.setVisibility(View.GONE);
                                                                                    }
                                                                                   
                                                                                }
                                                                                break;
                                                                            // Pads the count to keep the badge width: 7 shows "
                                                                            // 7  " and 42 shows " 42 "; 100 or more shows "  99+
                                                                            // ", and 0 hides the badge.
                                                                            case MSG_GETNEWMESSAGE_BOX_SHOWNEWMESSAGENUM:
                                                                                int msgTotal = msg.getData().getInt("mDBmsgCount");
                                                                                
                                                                                Log.v("", "主页消息     获取消息++ 本地数据库msgTotal ==    " + msgTotal);
                                                                                if (msgTotal != 0) {
                                                                                    String txt = "";
                                                                                    if (msgTotal < 10) {
                                                                                        txt = "  " + msgTotal + "  ";
                                                                                    } else {
                                                                                        txt = " " + msgTotal + " ";
                                                                                    }
                                                                                    try {
                                                                                        if (msgTotal >= 100) {
                                                                                            tv_home_page_new_message_num.setText("  99+  ");
                                                                                        } else {
                                                                                            tv_home_page_new_message_num.setText(txt);
                                                                                        }
                                                                                        tv_home_page_new_message_num.setVisibility(View.VISIBLE);
                                                                                    } catch (Exception e) {
                                                                                        tv_home_page_new_message_num.setVisibility(View.GONE);
                                                                                    }
                                                                                } else {
                                                                                    tv_home_page_new_message_num.setVisibility(View.GONE);
                                                                                }
                                                                                break;
                                                                        }

                                                                        return true;
                                                                    }
                                                                });

    /**
     * Seconds left before the next automatic fetch; refreshTimeRunnable counts it down.
     */
    private int                           mRefreshcount         = 15;                                                                                                    // 定时配置1
    private int                           mRefreshInterval      = 15;

    private Handler                       mRefreshTimeHandler   = new Handler();

    /**
     * Runs once a second: at zero it resets the counter to mRefreshInterval + 1, waits 10 seconds
     * and fetches if the network flag is set. Trace with the defaults: onResume posts it after 1
     * s, 15 runs later the counter hits 0, so the first fetch comes 15 s after resume. Afterwards
     * it restarts at 16, the run 10 s later brings it to 15, and 15 more one-second runs make it 0
     * again, giving a fetch every 25 s.
     */
    private Runnable                      refreshTimeRunnable   = new Runnable() {
                                                                    public void run() {

                                                                        mRefreshcount--;
                                                                        MyLogUtil.D("倒计时结束经纬度++  +++mRefreshcount==   " + mRefreshcount);
                                                                        if (mRefreshcount <= 0) {
                                                                            mRefreshcount = mRefreshInterval + 1;
                                                                            MyLogUtil.D("倒计时结束经纬度++  ++  10秒后重新倒计时 ");
                                                                            mRefreshTimeHandler.postDelayed(refreshTimeRunnable, (long) (10 * 1000));
                                                                            {
                                                                                isFirstLoad = false;
                                                                                if (PosOnlineApp.isNetConnected) {
                                                                                    MyLogUtil.D("倒计时结束经纬度++  请求接口 从服务器风控消息  +++  此时 网络正常  ");

                                                                                    new GetMessageGox().start();
                                                                                } else {
                                                                                    MyLogUtil.D("倒计时结束经纬度++  请求接口 从服务器风控消息  +++   此时网络连接出现异常，将不请求数据");

                                                                                }
                                                                            }
                                                                        } else {
                                                                            mRefreshTimeHandler.postDelayed(this, 1 * 1000);
                                                                        }
                                                                    }
                                                                };

    private static final int               MSG_SHOW_PROGRESS              = 0;                                                                                     // 显示加载进度
    private static final int               MSG_LOAD_DATA_COMPLETE         = 1;                                                                                     // 完成
    private static final int               MSG_LOAD_DATA_START            = 2;                                                                                     // 开始下载
    private static final int               MSG_UPDATE_SHOWDIALOG          = 3;                                                                                     // 显示dialog
    private static final int               MSG_UPDATE_TOAST               = 5;
    private static final int               MSG_UPDATE_DOWNLOAD            = 6;                                                                                     // 下载进度
    private static final int               MSG_UPDATE_CLOSE               = 8;                                                                                     // 关闭dialog
    private static final int               MSG_UPDATE_PROGRESS_CLOSE      = 9;
    private static final int               MSG_GETNEWMESSAGE_BOX_SHOWNEWMESSAGENUM = 12;
    /**
     * Same value as MSG_MONITOR, which is why the countdown helpers end up refreshing the network
     * banner.
     */
    private static final int               MSG_NET_STATE_UNNET            = 110;                                                                                   // 网络状态变化
    private static final int               MSG_GET_MESSAGEGOX              = 111; // 获取风控消息
    private static final int               MSG_GET_MESSAGEGOX_SHOWPROGRESS = 112;
    private static final int               MSG_GET_MESSAGEGOX_SHOWPROGRESS_SHOWERROR = 113;
    private static final int               MSG_REFLESH_EMPTY_VIEW         = 114;
    private static final int               MSG_REFRESH                    = 115;
    private static final int               MSG_GET_MESSAGEGOX_SHOWPROGRESS_CLOSE = 116;
    private static final int               MSG_UPDATE_OBJECTID            = 212;

    private TextView      tv_home_page_new_message_num;
    private ProgressDialog                mProgressDialog;
    private String                        current_version;

    /**
     * Starts true, which lets the message-box button open the H5 page.
     */
    private boolean                       iCurUserNoCar          = true;

    /**
     * Counts unread messages in the local DB for the stored hold, or mHoldID when none is stored,
     * and posts the count for the badge only when it is between 1 and 98.
     */
    private Runnable                      myRunnable             = new Runnable() {

                                                                     @Override
                                                                     public void run() {
                                                                         String resultHold = PreferenceUtil.getString("my_mLastSelectedHoldId", mHoldID);
                                                                         String loginUserName =PreferenceUtil.getString("musername", "");
                                                                         int tempmDBmsgCount;
                                                                         if (!TextUtils.isEmpty(resultHold)) {
                                                                             tempmDBmsgCount = MsgDBPref.getInstance().getDBMsgCount(-1, "unread", resultHold, loginUserName);
                                                                         } else {
                                                                             tempmDBmsgCount = MsgDBPref.getInstance().getDBMsgCount(-1, "unread", mHoldID, loginUserName);
                                                                         }
                                                                         if (!(tempmDBmsgCount == 0) && tempmDBmsgCount < 99) {
                                                                             Bundle bundle = new Bundle();
                                                                             bundle.putInt("mDBmsgCount", tempmDBmsgCount);
                                                                             Message msg = new Message();
                                                                             msg.what = MSG_GETNEWMESSAGE_BOX_SHOWNEWMESSAGENUM;
                                                                             msg.setData(bundle);
                                                                             mHandler.sendMessage(msg);
                                                                         }
                                                                     }
                                                                 };
    private boolean                       isFirstOpen            = true;
    private boolean isNoCar;
    /**
     * Fetches version info for this app's version type. Result "0" means no info; otherwise
     * versionInfo[1] becomes the download URL and the main thread decides whether to offer the
     * update. Any exception ends the thread silently.
     */
    private class GetSoftVersion extends Thread {
        @Override
        public void run() {
            String responseCode = "";
           
            try {
                
                    // 从服务器获取最新版本信息
                    Bundle bundle = Network.getSoftVersion(getString(R.string.VersionType));
                    if (bundle != null) {
                        responseCode = bundle.getString("Result");
                        if (bundle.getString("Result").equals("0")) {
                            isLoaded = false;
                        } else {
                            versionInfo = bundle.getStringArray("versionInfo");
                            if (versionInfo != null && versionInfo.length > 0) {
                                URL = versionInfo[1];
                                mHandler.sendEmptyMessage(MSG_UPDATE_SHOWDIALOG);
                                isLoaded = true;
                            }

                        }
                    }
                } catch (Exception e) {

                }
            
        }
    }
    
    /**
     * Starts the version thread; initDate calls it only on the first open of this instance.
     */
    private void checkUpdate() {
        getSoftVersion = new GetSoftVersion();
        getSoftVersion.start();   
    }

    /**
     * Loads the user tree for a hold ID, from the local DB first and then the server, and reports
     * through mHandler: success rebuilds the side list from mUserGroup, failure toasts mErrMsg. A
     * DB bundle without an entity, or no DB bundle, falls through to the server; a null server
     * bundle means no network. mUserGroup and mErrMsg are written here and read on the main thread
     * after the message arrives.
     */
    private class GetUserTreeTaskThread extends Thread {
        boolean isOkResult;
        String holdId;

        public GetUserTreeTaskThread(String mHoldId) {
            this.holdId = mHoldId;
        }

        @Override
        public void run() {
            super.run();
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            Bundle bundle;

            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            bundle = UserGroupBeanDBPref.getInstance().getUserGroupBeansByHoldIdV4(holdId,login_trigger);
            if(bundle!=null){   
                mUserGroup = (UserGroup) bundle.getSerializable("Entity");
                if(mUserGroup !=null){
                    MyLogUtil.D("holdid等于##  数据库获取");
                    if (bundle.getInt("Result", 0) == 1) {
                        mUserGroup = (UserGroup) bundle.getSerializable("Entity");
                        isOkResult = true;
                    } else {
                        mErrMsg = bundle.getString("Reason", "服务器返回数据有误!");
                        isOkResult = false;
                    }
                }else{
                    bundle = ObjectList.getUserTreeV4(holdId,login_trigger);
                    if (bundle == null) {
                        mErrMsg = "网络不给力啊!";
                        isOkResult = false;
                    } else if (bundle.getInt("Result", 0) == 1) {
                        mUserGroup = (UserGroup) bundle.getSerializable("Entity");
                        isOkResult = true;
                    } else {
                        mErrMsg = bundle.getString("Reason", "服务器返回数据有误!");
                        isOkResult = false;
                    }
                }
               
            }else{
                bundle = ObjectList.getUserTreeV4(holdId,login_trigger);
                if (bundle == null) {
                    mErrMsg = "网络不给力啊!";
                    isOkResult = false;
                } else if (bundle.getInt("Result", 0) == 1) {
                    mUserGroup = (UserGroup) bundle.getSerializable("Entity");
                    isOkResult = true;
                } else {
                    mErrMsg = bundle.getString("Reason", "服务器返回数据有误!");
                    isOkResult = false;
                }
            }
            if (isOkResult) {
                mHandler.sendEmptyMessage(MSG_REFLESH_EMPTY_VIEW);
            } else {
                mHandler.sendEmptyMessage(MSG_GET_MESSAGEGOX_SHOWPROGRESS_SHOWERROR);
            }
        }
    }

    /**
     * Shows cached messages first so the list fills before the network answers. The bundle is read
     * without a null check. A hit sends the result and clears the dialog flag; a miss sets the
     * flag and asks the main thread to fetch from the server; with no function IDs it only closes
     * the dialog and shows the list.
     */
    private class GetMessageGoxFromCache extends Thread {
        @Override
        public void run() {
            super.run();
            if (!StringUtils.isEmpty(funIDS)) {
                String[] funIDsStr = funIDS.split(",");
                boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
                Bundle bundle = ObjectList.getMessageGoxFromCacheToUI(mHoldID, funIDsStr,login_trigger);
                if (bundle.getInt("Result") == 1) {
                    isToShowProgress =false;
                    Message msg = new Message();
                    msg.what = MSG_GET_MESSAGEGOX;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } else {
                    isToShowProgress =true;
                    mHandler.sendEmptyMessage(MSG_GET_MESSAGEGOX_SHOWPROGRESS);
                }
            }else{
                mHandler.sendEmptyMessage(MSG_GET_MESSAGEGOX_SHOWPROGRESS_CLOSE);
            }       
        }
    }

    /**
     * Server fetch for mHoldID and the function IDs. Success sends the bundle for MSG_REFRESH;
     * failure only closes the dialog. isToShowProgress is read before and after the request, so a
     * title click during a fetch can make this run close a dialog it did not open.
     */
    private class GetMessageGox extends Thread {
        @Override
        public void run() {

            super.run();
            if (!StringUtils.isEmpty(funIDS)) {
                if(isToShowProgress){
                    mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                }                
                String[] funIDsStr = funIDS.split(",");
                boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
                Bundle bundle = ObjectList.getMessageGoxByService(mHoldID, funIDsStr,login_trigger);
                int responseCodeRecever = bundle.getInt("Result");
                if (responseCodeRecever == 1) {                
                    MyLogUtil.D( "从服务器获取风控消息++++ 成功了 成功了成功了 +++  ");
                    Message msg = new Message();
                    msg.what = MSG_REFRESH;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    
                }else{
                    MyLogUtil.D( "从服务器获取风控消息++++ 失败了 失败了失败了失败了+++  ");
                    mHandler.sendEmptyMessage(MSG_GET_MESSAGEGOX_SHOWPROGRESS_CLOSE);
                }
                if(isToShowProgress){
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS_CLOSE);
                }
                isToShowProgress = false;
            }

        }
    }

    /**
     * Fills the strip from the parallel count and name lists, shows the scroll hint when there are
     * more than 4 entries, and uses the first count to choose between the empty view and the list:
     * "0" shows the empty view. The full bean list then goes to the adapter with every group
     * expanded; a null list keeps the old rows.
     */
    private void updateUIByMessageBox(NewTotalBoxBean totalBoxBean) {
        MyLogUtil.D("风控getFengKongNums##  "+totalBoxBean.getFengKongNums()+"  风控 getFengKongName##   "+totalBoxBean.getFengKongName());
        hListViewAdapter.setAdapter(totalBoxBean.getFengKongNums(), totalBoxBean.getFengKongName());
        if(totalBoxBean.getFengKongNums()!=null ){
            if(totalBoxBean.getFengKongNums().size() >4){
                horizonTvIcon.setVisibility(View.VISIBLE);
            }else{
                horizonTvIcon.setVisibility(View.GONE);
            }
        }      
        mNnewTotalBoxBeans = totalBoxBean.getNewTotalBoxBeans();       
        
        if(totalBoxBean.getFengKongNums()!=null && (totalBoxBean.getFengKongNums().size()>0)){
            if(totalBoxBean.getFengKongNums().get(0).equals("0")){
                empty_textview.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }else{
                empty_textview.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }
        mListAdapter.setDate(mNnewTotalBoxBeans);
        int groupCount = mListAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
      
    }

    //筛选 listView 显示哪个
    private ArrayList<NewTotalBoxBean>   filterMessageBoxByFuncId(int funcId,
                                                                  ArrayList<NewTotalBoxBean> newTotalBoxBeans) {
        ArrayList<NewTotalBoxBean> temBoxBeans = new ArrayList<NewTotalBoxBean>();       
        MyLogUtil.D( "筛选  全部## "+newTotalBoxBeans.size()+funcId);
        if (funcId == 0) {
            temBoxBeans.addAll(totalBoxBeanFromService.getNewTotalBoxBeans());
        } else {
            ArrayList<String> groupNames = new ArrayList<String>();
            NewTotalBoxBean tempTotalBoxBean;
            switch (funcId) {
                case 500201:
                    ArrayList<NewMessagePowerOffBoxBean> powerOffBoxBeans = totalBoxBeanFromService.getNewMessagePowerOffBoxBeans();
                    MyLogUtil.D( "筛选  断电    全部##regionBoxBeans=== "+powerOffBoxBeans.size());
                    groupNames = totalBoxBeanFromService.getNewMessagePowerOffBoxBeansGroupName();
                    if ((groupNames != null) && (groupNames.size() > 0)) {
                        for (String myStr : groupNames) {
                            for (NewMessagePowerOffBoxBean totalBoxBean : powerOffBoxBeans) {
                                if (myStr.equals(totalBoxBean.alarmGroupNameId)) {
                                    tempTotalBoxBean = new NewTotalBoxBean();
                                    tempTotalBoxBean.alarmGroupName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.alarmGroupNameId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.recid = totalBoxBean.recid;
                                    tempTotalBoxBean.alarmtypeid = totalBoxBean.alarmtypeid;
                                    tempTotalBoxBean.objectid = totalBoxBean.objectid;
                                    tempTotalBoxBean.vehiclenum = totalBoxBean.vehiclenum;
                                    tempTotalBoxBean.eventdesc = totalBoxBean.eventdesc;
                                    tempTotalBoxBean.lon = totalBoxBean.lon;
                                    tempTotalBoxBean.lat = totalBoxBean.lat;
                                    tempTotalBoxBean.addr = totalBoxBean.addr;
                                    tempTotalBoxBean.time = totalBoxBean.time;
                                    tempTotalBoxBean.gropuName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.groupId = totalBoxBean.alarmGroupNameId;
                                    // The tag tells getChildView which timestamp to show;
                                    // power-off, long-stop and separate rows copy time, while
                                    // out-of-region and twice-mortgage rows copy rcvtime.
                                    tempTotalBoxBean.showTimeTag = "500201";
                                    temBoxBeans.add(tempTotalBoxBean);
                                }
                            }
                        }
                    }
                    break;
                case 500202:
                    ArrayList<NewMessageOutRegionBoxBean> regionBoxBeans = totalBoxBeanFromService.getNewMessageOutRegionBoxBeans();
                    MyLogUtil.D( "筛选   越界   全部##regionBoxBeans=== "+regionBoxBeans.size());
                    groupNames = totalBoxBeanFromService.getNewMessageOutRegionBoxBeansGroupName();                  
                    if ((groupNames != null) && (groupNames.size() > 0)) {
                        for (String myStr : groupNames) {
                            MyLogUtil.D( "筛选 越界++ 总类数   ##  myStr=== "+myStr);
                            for (NewMessageOutRegionBoxBean totalBoxBean : regionBoxBeans) {
                                if (myStr.equals(totalBoxBean.alarmGroupNameId)) {
                                    tempTotalBoxBean = new NewTotalBoxBean();
                                    tempTotalBoxBean.alarmGroupNameId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.alarmid = totalBoxBean.alarmid;
                                    tempTotalBoxBean.objectid = totalBoxBean.objectid;
                                    tempTotalBoxBean.vehiclenum = totalBoxBean.vehiclenum;
                                    tempTotalBoxBean.alarmtype = totalBoxBean.alarmtype;
                                    tempTotalBoxBean.lon = totalBoxBean.lon;
                                    tempTotalBoxBean.lat = totalBoxBean.lat;
                                    tempTotalBoxBean.alarmtypeid = totalBoxBean.alarmtypeid;
                                    tempTotalBoxBean.rcvtime = totalBoxBean.rcvtime;
                                    tempTotalBoxBean.speed = totalBoxBean.speed;
                                    tempTotalBoxBean.direct = totalBoxBean.direct;
                                    tempTotalBoxBean.addr = totalBoxBean.addr;
                                    tempTotalBoxBean.polygonid = totalBoxBean.polygonid;
                                    tempTotalBoxBean.gropuName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.alarmGroupName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.groupId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.showTimeTag = "500202";
                                    temBoxBeans.add(tempTotalBoxBean);
                                }
                            }
                        }
                    }
                    break;
                case 500203:
                    ArrayList<NewMessageTwiceMortgageBoxBean> twiceMortgageBoxBeans = totalBoxBeanFromService.getNewMessageTwiceMortgageBoxBeans();
                    MyLogUtil.D( "筛选 二押  全部##regionBoxBeans=== "+twiceMortgageBoxBeans.size());
                    groupNames = totalBoxBeanFromService.getNewMessageTwiceMortgageBoxBeansGroupName();
                    if ((groupNames != null) && (groupNames.size() > 0)) {
                        for (String myStr : groupNames) {
                            for (NewMessageTwiceMortgageBoxBean totalBoxBean : twiceMortgageBoxBeans) {
                                if (myStr.equals(totalBoxBean.alarmGroupNameId)) {
                                    tempTotalBoxBean = new NewTotalBoxBean();
                                    tempTotalBoxBean.alarmGroupNameId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.alarmid = totalBoxBean.alarmid;
                                    tempTotalBoxBean.objectid = totalBoxBean.objectid;
                                    tempTotalBoxBean.vehiclenum = totalBoxBean.vehiclenum;
                                    tempTotalBoxBean.alarmtype = totalBoxBean.alarmtype;
                                    tempTotalBoxBean.lon = totalBoxBean.lon;
                                    tempTotalBoxBean.lat = totalBoxBean.lat;
                                    tempTotalBoxBean.alarmtypeid = totalBoxBean.alarmtypeid;
                                    tempTotalBoxBean.rcvtime = totalBoxBean.rcvtime;
                                    tempTotalBoxBean.speed = totalBoxBean.speed;
                                    tempTotalBoxBean.direct = totalBoxBean.direct;
                                    tempTotalBoxBean.addr = totalBoxBean.addr;
                                    tempTotalBoxBean.polygonid = totalBoxBean.polygonid;
                                    tempTotalBoxBean.gropuName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.alarmGroupName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.groupId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.showTimeTag = "500203";
                                    temBoxBeans.add(tempTotalBoxBean);
                                }
                            }
                        }
                    }
                    break;
                case 500204:
                    ArrayList<NewMessageLongStopBoxBean> longStopBoxBeans= totalBoxBeanFromService.getNewMessageLongStopBoxBeans();    
                    MyLogUtil.D( "筛选 长停  全部##regionBoxBeans=== "+longStopBoxBeans.size());
                    groupNames = totalBoxBeanFromService.getNewMessageLongStopBoxBeansGroupName();
                    if ((groupNames != null) && (groupNames.size() > 0)) {
                        for (String myStr : groupNames) {
                            for (NewMessageLongStopBoxBean totalBoxBean : longStopBoxBeans) {
                                if (myStr.equals(totalBoxBean.alarmGroupNameId)) {
                                    tempTotalBoxBean = new NewTotalBoxBean();
                                    tempTotalBoxBean.alarmGroupNameId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.recid = totalBoxBean.recid;
                                    tempTotalBoxBean.alarmtypeid = totalBoxBean.alarmtypeid;
                                    tempTotalBoxBean.objectid = totalBoxBean.objectid;
                                    tempTotalBoxBean.vehiclenum = totalBoxBean.vehiclenum;
                                    tempTotalBoxBean.eventdesc = totalBoxBean.eventdesc;
                                    tempTotalBoxBean.lon = totalBoxBean.lon;
                                    tempTotalBoxBean.lat = totalBoxBean.lat;
                                    tempTotalBoxBean.addr = totalBoxBean.addr;
                                    tempTotalBoxBean.time = totalBoxBean.time;
                                    tempTotalBoxBean.gropuName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.alarmGroupName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.groupId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.showTimeTag = "500204";
                                    temBoxBeans.add(tempTotalBoxBean);
                                }
                            }
                        }
                    }
                    break;
                case 500205:
                    ArrayList<NewMessageSeparateBoxBean> separateBoxBeans = totalBoxBeanFromService.getNewMessageSeparateBoxBeans();
                    MyLogUtil.D( "筛选  分离 全部##regionBoxBeans=== "+separateBoxBeans.size());
                    groupNames = totalBoxBeanFromService.getNewMessageSeparateBoxBeansGroupName();
                    if ((groupNames != null) && (groupNames.size() > 0)) {
                        for (String myStr : groupNames) {
                            for (NewMessageSeparateBoxBean totalBoxBean : separateBoxBeans) {
                                if (myStr.equals(totalBoxBean.alarmGroupNameId)) {
                                    tempTotalBoxBean = new NewTotalBoxBean();
                                    tempTotalBoxBean.alarmGroupNameId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.recid = totalBoxBean.recid;
                                    tempTotalBoxBean.alarmtypeid = totalBoxBean.alarmtypeid;
                                    tempTotalBoxBean.objectid = totalBoxBean.objectid;
                                    tempTotalBoxBean.vehiclenum = totalBoxBean.vehiclenum;
                                    tempTotalBoxBean.eventdesc = totalBoxBean.eventdesc;
                                    tempTotalBoxBean.lon = totalBoxBean.lon;
                                    tempTotalBoxBean.lat = totalBoxBean.lat;
                                    tempTotalBoxBean.addr = totalBoxBean.addr;
                                    tempTotalBoxBean.time = totalBoxBean.time;
                                    tempTotalBoxBean.gropuName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.alarmGroupName = totalBoxBean.alarmGroupName;
                                    tempTotalBoxBean.groupId = totalBoxBean.alarmGroupNameId;
                                    tempTotalBoxBean.showTimeTag = "500205";
                                    temBoxBeans.add(tempTotalBoxBean);                                 
                                }
                            }
                        }
                    }
                    break;
            }

        }
        return temBoxBeans;
    }

    /**
     * Stops background work before teardown: count = 101 ends the download loop at its next check,
     * the thread is interrupted, the receiver is unregistered, pending 110 messages are removed
     * and the SoundPool is released and cleared.
     */
    @Override
    public void onDestroy() {
        ifTrue = false;
        count = 101;
        if(loadVersion!=null){
            loadVersion.interrupt();
        }       
        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDestroy();
    }

    /**
     * Menu sliding is turned off and the countdown removed while paused; onResume turns both back
     * on.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mSlidingMenu != null) {
            mSlidingMenu.setSlidingEnabled(false);
        }
        if (mRefreshTimeHandler != null) {
            mRefreshTimeHandler.removeCallbacks(refreshTimeRunnable);
        }
    }

    /**
     * Re-reads the settings, restarts the countdown 1 s later when auto refresh is on, shows the
     * last chosen user name as title, and reloads messages once if the "intoHomeMsgSetting" flag
     * is set, clearing the flag first so it triggers only one reload.
     */
    @Override
    public void onResume() {
        super.onResume();        
       isIntoCaluselate = prefsSettings.getBoolean("MAP_CALSULATE_NEW", false);       
        
        Log.v("MainActivity", "开启聚合##  "+isIntoCaluselate);
        
        if (prefsSettings != null) {
            mIsAutoReflesh = prefsSettings.getBoolean("AUTO_REFLESH", true);
        }

        MyLogUtil.D("是否开启自动刷新首页 mIsAutoReflesh +++++   " + mIsAutoReflesh);
        if (mSlidingMenu != null) {
            mSlidingMenu.setSlidingEnabled(true);
        }
        // 开始倒计时
        if (mIsAutoReflesh) {
            mRefreshTimeHandler.postDelayed(refreshTimeRunnable, (long) (1 * 1000));
        }
        String userName =  PreferenceUtil.getString("my_mLastSelectedUserName", "");
        if(!StringUtils.isEmpty(userName)){
            tv_home_page_title.setText(userName);
        }
    
        if (PreferenceUtil.getBoolean("intoHomeMsgSetting", false)) {//用SP 记录的状态
            PreferenceUtil.commitBoolean("intoHomeMsgSetting", false);                       
            startLoadData();                       
        }
    }
    /***********************************************************************
     ************************** 内部类区 *************************************
     ***********************************************************************/

    public class UserTreeListAdapter extends BaseAdapter {

        ArrayList<UserGroup> userGroupList;
        Context              context;

        public UserTreeListAdapter(Context context, ArrayList<UserGroup> userGroupList) {
            this.userGroupList = userGroupList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return (userGroupList == null) ? 0 : userGroupList.size();
        }

        @Override
        public UserGroup getItem(int position) {
            return (userGroupList == null) ? null : userGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds one tree row: level × 4 dashes as indent (level 2 gives 8 dashes), name with
         * online count in green and total, and an expand icon only for collapsed nodes that have
         * children. The row's tags carry the node and its position for CellButtonClick. Exceptions
         * are logged and the view is returned as far as it got.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.user_list_item, null);
                    holder = new ViewHolder();
                    holder.userLevel = (TextView) convertView.findViewById(R.id.tv_user_level);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.expandableBtn = (ImageView) convertView.findViewById(R.id.iv_expandable_btn);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                UserGroup posUserGroup = getItem(position);

                if (posUserGroup.isHaschild()) {
                    if (posUserGroup.isOpened()) {
                        holder.expandableBtn.setImageResource(R.drawable.ic_unexpandable);
                    } else {
                        holder.expandableBtn.setImageResource(R.drawable.ic_expandable);
                    }
                } else {
                    holder.expandableBtn.setImageResource(R.drawable.ic_unexpandable);
                }

                holder.userName.setTag(posUserGroup);
                holder.userLevel.setTag(position);

                String str = "";
                int level = posUserGroup.getLevel();
                for (int i = 0; i < level * 4; i++) {
                    str += "-";
                }
                holder.userLevel.setText("" + str);

                holder.userName.setText(Html.fromHtml("<font>" + posUserGroup.getName() + "(</font><font color=#58B658>" + posUserGroup.onlineCount + "</font>/<font>"
                                                      + posUserGroup.totalCount + ")</font>"));
                if (posUserGroup.isSelected()) {
                    convertView.setBackgroundColor(Color.parseColor("#c6e8fe"));
                } else {
                    convertView.setBackgroundResource(R.drawable.selector_user_list_item_bg);
                }

                // The first row built after the menu opens is clicked automatically without saving
                // the hold, which expands the root when that row is the root; the flag is then
                // cleared so later rows are left alone.
                if (isFromOpen) {
                    CellButtonClick(convertView, false);
                    isFromOpen = false;
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFromOpen = false;
                        CellButtonClick(v, true);
                    }
                });
            } catch (Exception e) {
                Log.d("Exception", "" + e.getMessage());
            }
            return convertView;
        }

        public class ViewHolder {
            TextView  userLevel;
            TextView  userName;
            ImageView expandableBtn;
        }

    }

    private String                                   holdName;

    /**
     * Sets the auto-expand flag before the tree load that the open starts, so the first row built
     * from the loaded tree consumes it.
     */
    @Override
    public void onOpen() {
        isFromOpen = true;
        initDataInSlidingMenu();       
    }

    /**
     * Hides the keyboard and, when a row was picked, compares the hold stored by the last user
     * click with the last applied one. Example: with mLastSelectedHoldId "-1" and stored "57", the
     * screen switches to hold 57: shared state is updated, the marker cache cleared, the title set
     * and messages reloaded from the cache. An equal ID only writes mHoldID back to the
     * preference.
     */
    @Override
    public void onClosed() {
        if (tv_query != null) {
            SoftInputUtils.hideSoftInputTrue(mContext, tv_query);
        }
        isFromOpen = false;

        MyLogUtil.D("初始化用户树 始终获取根HolidId++  " + mLastSelectedHoldId);
        if (mSelectedUserGroup != null) {
            String mSelectedUserGroupID = PreferenceUtil.getString("my_mLastSelectedHoldId", mSelectedUserGroup.getHoldid()+"");
            MyLogUtil.D("初始化用户树  点击的用户++  " + mSelectedUserGroupID);
            if (!mLastSelectedHoldId.equals(mSelectedUserGroupID)) {
                mLastSelectedHoldId = mSelectedUserGroupID;
                mHoldID = mLastSelectedHoldId;
                MyLogUtil.D("初始化用户树 ++  切换用户mHoldID = " + mHoldID);
                PosOnlineApp.updateList = true;
                PosOnlineApp.mLastSelectedHoldId = mLastSelectedHoldId;
                if(Constant.objectDataMarkerBeans !=null){
                    Constant.objectDataMarkerBeans.clear();
                }                             
                PreferenceUtil.commitString("my_mLastSelectedHoldId",mLastSelectedHoldId);
                tv_home_page_title.setText(mSelectedUserGroup.getName());
                isFirstLoad = true;
                new GetMessageGoxFromCache().start();
                        
            } else {
                PreferenceUtil.commitString("my_mLastSelectedHoldId",mHoldID );
            }
        }
    }

    /*************************** 广播---开始 ******************/
    private final String        intentAction  = "MG.MAIN.UPDATE";
    private IntentFilter        intentFilter  = new IntentFilter(intentAction);
    /*************************** 广播---结束 *******************/

    /*************************** 网络状态广播监听 *********************/

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        mContext.registerReceiver(myReceiver, filter);

    }

    private void unregisterReceiver() {
        if (myReceiver != null) {
            mContext.unregisterReceiver(myReceiver);
        }
    }

    /**
     * startCountdown and stopCountdown do the same thing: drop any pending 110 message and send a
     * new one, so the handler shows or hides the banner from the current network flag.
     */
    private void startCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    private void stopCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_MONITOR);
            mHandler.sendEmptyMessage(MSG_MONITOR);
        }
    }

    /**
     * Highlights the tapped row and opens the detail screen with that bean, looked up through
     * allGroups, which holds the adapter's own groups. Returns false so the list still handles the
     * click itself.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        mListAdapter.setItemChecked(groupPosition, childPosition);
        mListAdapter.notifyDataSetChanged();
        if (allGroups != null && allGroups.size() > 0) {
            ArrayList<NewTotalBoxBean> newTotalBoxBeans = allGroups.get(groupPosition);
            if (newTotalBoxBeans != null && newTotalBoxBeans.size() > 0) {
                NewTotalBoxBean device = newTotalBoxBeans.get(childPosition);
                Intent intent = new Intent(mContext, MessageDetailDaiBaoActivity.class);
                intent.putExtra("clickDevice", device);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_acc, R.anim.push_remain);
            }
        }
        return false;
    }

    /**
     * Sets the shared network flag from the mobile and Wi-Fi states, refreshes the banner, and
     * after the first automatic refresh reloads from the cache when a connection comes back. The
     * parameter mContext hides the fragment's field inside this method.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            boolean mobNetConnected = false;
            boolean wifiNetConnected = false;
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobNetInfo != null) {
                mobNetConnected = mobNetInfo.isConnected();
            }

            if (wifiNetInfo != null) {
                wifiNetConnected = wifiNetInfo.isConnected();
            }
            if (!mobNetConnected && !wifiNetConnected) {
                PosOnlineApp.isNetConnected = false;
                FragmentPageHome.this.startCountdown();
            } else {
                PosOnlineApp.isNetConnected = true;
                FragmentPageHome.this.stopCountdown();
                if (!isFirstLoad) {                 
                    new GetMessageGoxFromCache().start();                   
                    
                }
            }
        }
    }

    /**
     * Closes the side menu when it is open; it returns true in every case, whether or not anything
     * was closed.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        }
        return true;
    }

 
    /**
     * Called by the strip adapter: 0 enables menu sliding and shows the right arrow; 1 disables
     * sliding and shows the left arrow. Other values change nothing.
     */
    @Override
    public int indexJudge(int mIndex) {
        if (mIndex == 0) {
            if(mSlidingMenu != null){
                mSlidingMenu.setSlidingEnabled(true);
            }
            Drawable myDrawable = getResources().getDrawable(R.drawable.into_icon_home);
            horizonTvIcon.setCompoundDrawablesWithIntrinsicBounds(null,null, myDrawable,null);
        } else if (mIndex == 1) {
            if(mSlidingMenu != null){
                mSlidingMenu.setSlidingEnabled(false);
            }
            Drawable myDrawable = getResources().getDrawable(R.drawable.into_icon_left_home);
            horizonTvIcon.setCompoundDrawablesWithIntrinsicBounds(null,null, myDrawable,null);           
           
        }
        return 0;
    }
   
    /**
     * A fresh header view is inflated from the same layout as the group rows, so
     * updatePinnedHeader can find the same child IDs in it.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = mLayoutInflater.inflate(R.layout.group_test_layout, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MyLogUtil.D("getPinnedHeader  getPinnedHeader   getPinnedHeader +++  getPinnedHeader");
        return headerView;
    }
  
    // 根据当前显示的分组，刷新悬浮头部的显示
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (mListAdapter != null) {
            ArrayList<NewTotalBoxBean> groups = mListAdapter.getGroup(firstVisibleGroupPos);
            if((groups!=null) && (groups.size()>0)){
                NewTotalBoxBean totalBoxBean = groups.get(0);
                if(totalBoxBean !=null){
                    TextView textView = (TextView) headerView.findViewById(R.id.textGroupName);
                    ImageView imageDrawable =(ImageView)  headerView.findViewById(R.id.imageDrawable);                  
                    boolean isExpandedTemp = mListAdapter.isExpanded();
                    if(isExpandedTemp){
                        imageDrawable.setImageResource(R.drawable.expandlist_above_home);
                    }else{
                        imageDrawable.setImageResource(R.drawable.expandlist_down_home);
                    }
                    String groupName = totalBoxBean.gropuName;
                    String tvNumAndName = String.format("%s%s%d%s", groupName, "(", groups.size(), ")");
                    textView.setText(tvNumAndName);
                }
            }
        }    
    }

    /**
     * Returns true only when the list shows its first row with the top edge not above the list, so
     * a pull there goes to StickyLayout; a list scrolled by even one pixel keeps the touch.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        boolean z = false;
        if (expandableListView.getFirstVisiblePosition() == 0) {
            View view = expandableListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {               
                z = true;
            }
        }
        return z;
    }

    private boolean                       isIntoCaluselate;

    /***********************************************************************
     ************************** 侧拉选择车辆区域 *********************************
     ***********************************************************************/

    private void initSlideMenu() {

        mMenuView = mLayoutInflater.inflate(R.layout.sliding_menu_layout, null);

        mUserListView = (ListView) mMenuView.findViewById(R.id.currentpending_list);

        mHoldIDOnly = PreferenceUtil.getString("my_mLastSelectedHoldId_first", mHoldID);

        mSlidingMenu = new SlidingMenu(mContext);
        mSlidingMenu.setSlidingEnabled(true);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.slide_shadow_right);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.666f);
        mSlidingMenu.attachToActivity((Activity) mContext, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(mMenuView);
        mSlidingMenu.setOnClosedListener(this);
        mSlidingMenu.setOnOpenListener(this);
        TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
        tv_title.setText("用户列表");
        ImageView iv_return = (ImageView) mMenuView.findViewById(R.id.iv_return);
        iv_return.setVisibility(View.GONE);
        tv_query = (EditText) mMenuView.findViewById(R.id.tv_query);
        userClearImageView = (ImageView) mMenuView.findViewById(R.id.userClearImageView);
        userClearImageView.setOnClickListener(this);
        mUserListView = (ListView) mMenuView.findViewById(R.id.currentpending_list);
        MyLogUtil.D("holdid等于##  " + mHoldID);
    }

    /**
     * Registers this fragment as the search box's watcher and loads the tree from the root hold;
     * onOpen calls this on every open.
     */
    private void initDataInSlidingMenu() {
                   tv_query.addTextChangedListener(this); 
                   MyLogUtil.D("初始化用户树 mHoldIDOnly++  "+mHoldIDOnly);
                     new GetUserTreeTaskThread(mHoldIDOnly).start();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty input searches the local DB in the background and lists the matches. Empty input
     * hides the clear icon, resets mHoldID, which message fetches also use, to the root hold, and
     * reloads the full tree.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        String inputString = editable.toString();
       
        MyLogUtil.D("inputString输入内容###    "+inputString);
        if (!StringUtils.isEmpty(inputString)) {
            userClearImageView.setVisibility(View.VISIBLE);

            new AsyncLoadUserTreeTaskFromSqlite().execute(inputString);
        } else {
            userClearImageView.setVisibility(View.GONE);
            mHoldID = PreferenceUtil.getString("my_mLastSelectedHoldId_first", mHoldID);
            new GetUserTreeTaskThread(mHoldID).start();
        }
    }

    /**
     * Shows the matches as a flat list in a new adapter; any exception is swallowed and the old
     * list stays.
     */
    public void searchUserTreeByKey(ArrayList<UserGroup> userGroups) {
        try {
            adapter = new UserTreeListAdapter(mContext, userGroups);
            mUserListView.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    // 更新用户树
    public void updateUserTree() {
       
        mUserGroupList = new ArrayList<UserGroup>();
            mUserGroupList.add(mUserGroup);
            try {
                holdName = mUserGroup.getName();
                adapter = new UserTreeListAdapter(mContext, mUserGroupList);
                mUserListView.setAdapter(adapter);
            } catch (Exception e) {

            }
    }

    /**
     * Loads the children of a node below the root for an expand. A DB hit with Result 1 is used as
     * is; otherwise the server is asked. On success the children are inserted under mSelectedPos
     * one level deeper and the spinner is hidden; on failure only mErrMsg is toasted.
     */
    private class AsyncLoadUserTreeTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();           
            mUserWaitToLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Bundle bundle;
            Boolean b;
            String holdId = params[0];
           
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);
            bundle = UserGroupBeanDBPref.getInstance().getUserGroupBeansByHoldIdV4(holdId,login_trigger);
            if (bundle != null) {
               
                if (bundle.getInt("Result", 0) == 1) {
                    MyLogUtil.D("缓存用户列表###    从本地获取");
                    mAsyncRequestedUserGroup = (UserGroup) bundle.getSerializable("Entity");
                    b =  true;
                } else {
                    MyLogUtil.D("缓存用户列表###    进入服务器请求数据");
                    bundle = ObjectList.getUserTreeV4(holdId,login_trigger);
                    if (bundle == null) {
                        mErrMsg = "网络不给力啊!";
                        b =  false;
                    } else if (bundle.getInt("Result", 0) == 1) {
                        mAsyncRequestedUserGroup = (UserGroup) bundle.getSerializable("Entity");
                        b =  true;
                    } else {
                        mErrMsg = bundle.getString("Reason", "服务器返回数据有误!");
                        b =  false;
                    }
                }
            }else{
                MyLogUtil.D("缓存用户列表###    进入服务器请求数据");
                bundle = ObjectList.getUserTreeV4(holdId,login_trigger);
                if (bundle == null) {
                    mErrMsg = "网络不给力啊!";
                    b =  false;
                } else if (bundle.getInt("Result", 0) == 1) {
                    mAsyncRequestedUserGroup = (UserGroup) bundle.getSerializable("Entity");
                    b =  true;
                } else {
                    mErrMsg = bundle.getString("Reason", "服务器返回数据有误!");
                    b =  false;
                }
            }          
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {                
                addChilds(mUserGroupList, mAsyncRequestedUserGroup, mSelectedPos, mClickedParentLevel);
                notifyDataSetChanged();
                mUserWaitToLoad.setVisibility(View.GONE);
            } else { 
                mToast.toastMsg(mErrMsg);
            }
            super.onPostExecute(result);
        }
    }

    private class AsyncLoadUserTreeTaskFromSqlite extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String inputString = params[0];
            // Stores the matches in a field for onPostExecute; an empty or null result shows
            // nothing, so the previous list stays.
            userGroupsSearch = UserGroupBeanDBPref.getInstance().getUserGroupByKey(inputString);
            return (userGroupsSearch != null && userGroupsSearch.size() > 0) ? true : false;         
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                searchUserTreeByKey(userGroupsSearch);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Handles a tree-row tap, and also the automatic tap after the menu opens. The row's children
     * are read by position (0 level text, 1 expand icon, 2 name, 3 spinner), so the row layout
     * must keep that order. A node with children toggles open or closed; a leaf is highlighted and
     * the menu closes. Only a real tap (isSaveHoldid) stores the hold ID and name that onClosed
     * and onResume read.
     */
    public void CellButtonClick(View v, boolean isSaveHoldid) {       
        try {
            RelativeLayout relativeLayout = (RelativeLayout) v;
            TextView levelTextView = (TextView) relativeLayout.getChildAt(0);
            ImageView expandableBtn = (ImageView) relativeLayout.getChildAt(1);
            TextView userNameTextView = (TextView) relativeLayout.getChildAt(2);
            mUserWaitToLoad = (ProgressBar) relativeLayout.getChildAt(3);

            mSelectedPos = (Integer) levelTextView.getTag();
            mClickedSelectedUserGroup = (UserGroup) userNameTextView.getTag();
            mClickedParentLevel = mClickedSelectedUserGroup.getLevel();
            mSelectedUserGroup = mClickedSelectedUserGroup;                              
            
            if (isSaveHoldid) {
                String selectHoldId = String.valueOf(mClickedSelectedUserGroup.getHoldid());
                MyLogUtil.D("holdid等于##  点击#######    "+selectHoldId);
                PosOnlineApp.mLastSelectedHoldId = selectHoldId;
                PreferenceUtil.commitString("my_mLastSelectedHoldId",selectHoldId);
                holdName = mClickedSelectedUserGroup.getName();
                PreferenceUtil.commitString("my_mLastSelectedUserName",holdName);
            }
            if (mClickedSelectedUserGroup.isHaschild()) {
                if (!mClickedSelectedUserGroup.isOpened()) {
                    expandableBtn.setImageResource(R.drawable.ic_unexpandable);                
                    MyLogUtil.D("holdid等于##  数据库获取  "+mClickedSelectedUserGroup.getHoldid());
                    // Root children are already in mUserGroup from the first load, so they are
                    // inserted directly; deeper nodes are fetched in the background. The node is
                    // marked opened before that fetch completes, so a second tap collapses it.
                    if (mClickedParentLevel == 0) {
                        MyLogUtil.D("holdid等于##    第一次展开，使用请求过的数据, ");
                        addChilds(mUserGroupList, mUserGroup, mSelectedPos, mClickedSelectedUserGroup.getLevel());
                        notifyDataSetChanged();
                    } else {
                        MyLogUtil.D("holdid等于##  数据库获取  "+mClickedSelectedUserGroup.getHoldid());
                            mAsyncLoadUserTreeTask = new AsyncLoadUserTreeTask();
                            mAsyncLoadUserTreeTask.execute(String.valueOf(mClickedSelectedUserGroup.getHoldid()));                          
                        
                    }
                    mClickedSelectedUserGroup.setOpened(true);
                } else {
                    expandableBtn.setImageResource(R.drawable.ic_expandable);
                    removeChilds(mUserGroupList, mClickedSelectedUserGroup, mSelectedPos);
                    mClickedSelectedUserGroup.setOpened(false);
                    notifyDataSetChanged();
                }
            } else {
                MyLogUtil.D("不需要再次请求数据，直接进行展示");
                notifyDataSetChanged();
                
                if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
                    mSlidingMenu.showContent();
                }
            }
        } catch (Exception e) {
            Log.d("Error=", "" + e.getMessage());
        }
    }

    /**
     * Keeps a single selected node: the previous one is cleared unless it is the same node, the
     * clicked one is set, and the adapter redraws. Needs adapter and mClickedSelectedUserGroup to
     * be set, which CellButtonClick does before calling it.
     */
    private void notifyDataSetChanged() {
        if (mLastSelectedUserGroup != null && mLastSelectedUserGroup != mClickedSelectedUserGroup) {
            mLastSelectedUserGroup.setSelected(false);
        }
        mClickedSelectedUserGroup.setSelected(true);
        mLastSelectedUserGroup = mClickedSelectedUserGroup;

        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts the node's children right after index in their order and sets their level to
     * parentLevel + 1. Example: index 2 with three children places them at 3, 4 and 5 and shifts
     * the old row 3 to 6. The children list is also stored on the row at index. Exceptions are
     * logged and the list keeps what was inserted so far.
     */
    public void addChilds(ArrayList<UserGroup> userGroupList, UserGroup userGroup, int index, int parentLevel) {

        try {
            if (userGroup.isHaschild() && userGroup.getChidren() != null) {
                ArrayList<UserGroup> temp = userGroup.getChidren();

                int childLevel = parentLevel + 1;

                for (UserGroup tempUserGroup : temp) {
                    tempUserGroup.setLevel(childLevel);
                }

                if (temp != null) {
                    userGroupList.get(index).setHaschild(true);
                    userGroupList.get(index).setChidren(temp);
                    int addindex = index + 1;
                    for (int i = 0; i < temp.size(); i++) {
                        userGroupList.add(addindex, temp.get(i));
                        addindex++;
                    }
                }

            }

        } catch (Exception e) {
            Log.d("Error=", "" + e.getMessage());
        }

    }

    /**
     * Removes as many rows after index as the node has children; each removal shifts the next
     * child to index + 1. An opened child is first collapsed recursively. Example: a node at 0
     * with two children, the first opened with three grandchildren: the recursion removes rows 2
     * to 4, then row 1 goes, then the second child, now at 1.
     */
    public void removeChilds(ArrayList<UserGroup> userGroupList, UserGroup userGroup, int index) {

        try {
            if (userGroup.isHaschild() && userGroup.isOpened()) {
                int removeindex = index + 1;
                for (int i = 0; i < userGroup.getChidren().size(); i++) {
                    if (userGroupList.get(removeindex).isOpened()) {
                        removeChilds(userGroupList, userGroupList.get(removeindex), removeindex);
                        userGroupList.get(removeindex).setOpened(false);
                    }
                    userGroupList.remove(removeindex);
                }
            }

        } catch (Exception e) {
            Log.d("Error=", "" + e.getMessage());
        }

    }   
}
