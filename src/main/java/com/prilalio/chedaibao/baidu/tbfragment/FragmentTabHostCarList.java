/*
 * Hosts three list screens ("默认", "我的关注", "最近") as tabs inside a fragment, each tab backed by its
 * own activity that a LocalActivityManager runs. onCreateView builds the views, creates that
 * manager and only then calls tabHost.setup with it, and the fragment lifecycle callbacks forward
 * to the same manager so the hosted activities follow the fragment. The search box, its search and
 * clear buttons and a sort popup talk to the tab content through broadcasts that carry the trimmed
 * query as "queryKey". Typed text is also pushed directly through the listener that
 * CarListDefaultDaiBao hands out.
 */
package com.prilalio.chedaibao.baidu.tbfragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.fragment.BaseFragmentV4;
import com.prilalio.chedaibao.baidu.fragment.MyTextWatcherListenerInter;
import com.prilalio.chedaibao.baidu.ui.CarListDefaultDaiBao;
import com.prilalio.chedaibao.baidu.ui.MyAttentionListActivityDaiBao;
import com.prilalio.chedaibao.baidu.ui.MyZuiJinListActivityDaiBao;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.SoftInputUtils;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.markColection.MapUtils;

/**
 * The fragment registers itself as the text watcher and editor-action listener of the search box,
 * and passes itself as the click listener for every button and popup row, so all input ends up in
 * the callbacks below.
 */
public class FragmentTabHostCarList extends BaseFragmentV4 implements TextWatcher, TextView.OnEditorActionListener {

    private TabHost tabHost;
    private LocalActivityManager localActivityManager;
    private View mMainView;
    private SharedPreferences spreferences;
    private TabWidget tabWidget;
    private ImageView menu_btn_right_btn;
    private PopupWindow mOverflowPopWindow;
    private View ll_overflow_time;
    private View ll_overflow_name;
    private View ll_overflow_default;
    private ImageView iv_shouye_return;
    /**
     * Static, so code outside this instance can reach the current search box; onDestroyView clears
     * it only while it still points at this instance's view.
     */
    public static EditText tv_queryTab;
    private TextView rightSearchTvTb;
    private ImageView clearImageViewTab;
    /**
     * Set to true before a search or clear changes or submits the text, and reset to false at the
     * end of each afterTextChanged call.
     */
    private boolean isClearQueryTabEt;
    private EditText tv_query;
    private String mHoldID;
    /**
     * Obtained from CarListDefaultDaiBao after the tabs are added; afterTextChanged checks it for
     * null before forwarding text.
     */
    private MyTextWatcherListenerInter myTextWatcherListener;
    private View searchLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        PreferenceUtil.init(mContext);

        // A saved state wins over the "USERHOLDID" preference, so a recreated fragment keeps the
        // id it had; both sources fall back to "".
        if (savedInstanceState != null) {
            mHoldID = savedInstanceState.getString("mHoldID", "");
        } else {
            mHoldID = spreferences.getString("USERHOLDID", "");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate, which reads this key back when the fragment is recreated.
        outState.putString("mHoldID", mHoldID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_tabhost, container, false);
        // Assigned before initViews because the popup layout is inflated through mContext.
        mContext = getActivity();
        tabHost = (TabHost) mMainView.findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) mMainView.findViewById(android.R.id.tabs);
        tabWidget.setDividerDrawable(null);//设置tab 分割线不显示
        // Clears the "myonclick" preference each time the view is built.
        PreferenceUtil.commitString("myonclick", "");

        initViews(mMainView);

        // Passing true creates the manager in single mode, where only one hosted activity runs at
        // a time. dispatchCreate has to run before tabHost.setup receives the manager so the tab
        // intents can start their activities.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        localActivityManager.dispatchCreate(savedInstanceState);

        tabHost.setup(localActivityManager);
        Resources resources = getResources();
        Intent intentDefault = new Intent(getActivity(), CarListDefaultDaiBao.class);
        Intent intentMyGuanZhu = new Intent(getActivity(), MyAttentionListActivityDaiBao.class);
        Intent intentZuiJing = new Intent(getActivity(), MyZuiJinListActivityDaiBao.class);
        // The tags given here are the exact strings onTabChanged compares against, so renaming one
        // without changing the other breaks the restyling.
        tabHost.addTab(tabHost.newTabSpec("tabViewDefault").setIndicator("默认", resources.getDrawable(R.drawable.ic_launcher)).setContent(intentDefault));
        tabHost.addTab(tabHost.newTabSpec("tabViewAttention").setIndicator("我的关注", resources.getDrawable(R.drawable.ic_launcher)).setContent(intentMyGuanZhu));
        tabHost.addTab(tabHost.newTabSpec("tabViewLatest").setIndicator("最近", resources.getDrawable(R.drawable.ic_launcher)).setContent(intentZuiJing));
        // Starting styling matches tab 0 being selected: white text on the pressed left
        // background, and the colour rgb(255, 96, 88) on the plain middle and right backgrounds.
        // The height is written straight into the layout params, so it is in pixels.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).getLayoutParams().height = 70;
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(16);
            if (i == 0) {//默认
                tv.setTextColor(Color.rgb(255, 255, 255));// 选中时的字体颜色
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);
            } else if (i == 1) {//我的关注
                tv.setTextColor(Color.rgb(255, 96, 88));// 未选中时的字体颜色
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_middle);
            } else {
                tv.setTextColor(Color.rgb(255, 96, 88));// 未选中时的字体颜色
                tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_android_sort_right);
            }
        }
        // Restyles all three tabs on each change and uses child indexes 0 to 2, so the code
        // assumes exactly three tabs. For example, selecting "tabViewLatest" makes tab 2 white and
        // pressed while tabs 0 and 1 go back to the unpressed look.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                int i = 0;
                if (tabId.equals("tabViewDefault")) {//默认
                    i = 0;
                    menu_btn_right_btn.setVisibility(View.VISIBLE);
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 255, 255));// 选中时的字体颜色
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left_pressed);// 选中时的背景

                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);// 未选中时的背景

                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);// 未选中时的背景
                } else if (tabId.equals("tabViewAttention")) {//我的关注
                    i = 1;
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 96, 88));// 未选中时的字体颜色
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);// 未选中时的背景

                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle_pressed);// 选中时的背景

                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right);// 未选中时的背景
                } else if (tabId.equals("tabViewLatest")) {//最近
                    i = 2;
                    menu_btn_right_btn.setVisibility(View.INVISIBLE);
                    TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                    tv0.setTextColor(Color.rgb(255, 96, 88));// 未选中时的字体颜色
                    tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_android_sort_left);// 未选中时的背景

                    TextView tv1 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.rgb(255, 96, 88));
                    tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_android_sort_middle);// 未选中时的背景

                    TextView tv2 = (TextView) tabWidget.getChildAt(2).findViewById(android.R.id.title);
                    tv2.setTextColor(Color.rgb(255, 255, 255));
                    tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_android_sort_right_pressed);// 选中时的背景

                }
                // This block decides the final visibility and overrides the setVisibility calls in
                // the branches above. A tag that matches none of the branches leaves i at 0, so
                // the sort button and search bar stay visible.
                if (i == 0) {
                    //默认页显示排序菜单和搜索框
                    menu_btn_right_btn.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {

                    menu_btn_right_btn.setVisibility(View.INVISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }

            }
        });
        // Read only after the tabs exist, and only once per view creation.
        myTextWatcherListener = CarListDefaultDaiBao.getMyTextWatcherListener();
        return mMainView;
    }

    /**
     * Builds the sort popup and wires the header views; it runs before the tabs are added, so the
     * tab change listener can rely on menu_btn_right_btn and searchLayout.
     */
    private void initViews(View view) {

        //排序弹框
        View moreFuncView = LayoutInflater.from(mContext).inflate(R.layout.layout_overflow_popview_plus, null);
        ll_overflow_time = moreFuncView.findViewById(R.id.ll_overflow_time);
        ll_overflow_name = moreFuncView.findViewById(R.id.ll_overflow_name);
        ll_overflow_default = moreFuncView.findViewById(R.id.ll_overflow_default);
        ll_overflow_default.setOnClickListener(this);
        ll_overflow_time.setOnClickListener(this);
        ll_overflow_name.setOnClickListener(this);
        // 宽度width height, (弹框的PopupWindow实例变量)
        mOverflowPopWindow = new PopupWindow(moreFuncView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击popupwindow外屏幕其它地方消失
        mOverflowPopWindow.setFocusable(true);
        mOverflowPopWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for setOutsideTouchable to close it when the
        // user touches outside it.
        mOverflowPopWindow.setBackgroundDrawable(new BitmapDrawable());

        menu_btn_right_btn = (ImageView) view.findViewById(R.id.menu_btn_right_btn);
        iv_shouye_return = (ImageView) view.findViewById(R.id.iv_shouye_return);//返回按钮
        menu_btn_right_btn.setOnClickListener(this);
        iv_shouye_return.setOnClickListener(this);

        tv_queryTab = (EditText) view.findViewById(R.id.tv_queryTab);//查询车辆搜索
        tv_queryTab.addTextChangedListener(this);
        tv_queryTab.setOnEditorActionListener(this);

        rightSearchTvTb = (TextView) view.findViewById(R.id.rightSearchTvTb);
        rightSearchTvTb.setOnClickListener(this);

        clearImageViewTab = (ImageView) view.findViewById(R.id.clearImageViewTab);
        clearImageViewTab.setOnClickListener(this);

        searchLayout = view.findViewById(R.id.searchLayout);


    }

    @Override
    public void onClick(View v) {
        // Each popup row and header button is told apart by view id.
        switch (v.getId()) {
            case R.id.menu_btn_right_btn:
                mOverflowPopWindow.showAsDropDown(v, 0, 0);
                break;

            case R.id.rightSearchTvTb:
                //发送广播 带搜索关键字
                if (!MapUtils.isFastDoubleClick(MapUtils.ThreeTIMEMILLIS)) {//防止双击
                    SoftInputUtils.hideSoftInputTrue(mContext, tv_queryTab);
                    mContext.sendBroadcast(new Intent("com.prilalio.search.tabcarlist.action").putExtra("queryKey", tv_queryTab.getText().toString().trim()));
                    MyLogUtil.D("点击搜索按钮+++前 " + tv_queryTab.getText().toString().trim());
                    isClearQueryTabEt = true;
                }

                break;
            case R.id.clearImageViewTab:
                MyLogUtil.D("点击 清除按钮 清除按钮+++++   ");
                isClearQueryTabEt = true;
                // Setting empty text runs afterTextChanged, which hides this button, closes the
                // keyboard and broadcasts the default reload.
                tv_queryTab.setText("");
                break;

            case R.id.ll_overflow_default://默认
                // Each sort row renames the first tab to the chosen order, closes the popup and
                // broadcasts the current query, so the list is re-sorted with the same filter
                // still applied.
                TextView tv0 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                tv0.setText("默认");
                mOverflowPopWindow.dismiss();
                mContext.sendBroadcast(new Intent("com.prilalio.tabaction.default").putExtra("queryKey", tv_queryTab.getText().toString().trim()));
                break;

            case R.id.ll_overflow_time://按时间排序
                TextView tv = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                tv.setText("时间");
                mOverflowPopWindow.dismiss();
                mContext.sendBroadcast(new Intent("com.prilalio.tabaction.time").putExtra("queryKey", tv_queryTab.getText().toString().trim()));
                break;
            case R.id.ll_overflow_name://按名称排序
                TextView tv1 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
                tv1.setText("名称");
                mOverflowPopWindow.dismiss();
                mContext.sendBroadcast(new Intent("com.prilalio.tabaction.name").putExtra("queryKey", tv_queryTab.getText().toString().trim()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume lets the manager resume the current tab's activity, including one
        // stopped in onStop.
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the hosted activities are being paused for good.
        localActivityManager.dispatchPause(getActivity().isFinishing());
        MyLogUtil.D("接收  车辆列表##   执行  onPause   ");
    }

    @Override
    public void onStop() {
        super.onStop();
        // dispatchResume in onResume restarts the stopped hosted activities.
        localActivityManager.dispatchStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is compared with this view's own box, so a newer instance that has already
        // replaced the static field keeps its box.
        if (mMainView != null && tv_queryTab == mMainView.findViewById(R.id.tv_queryTab)) {
            tv_queryTab = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is created only in onCreateView, so it is null when no view was ever built.
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(getActivity().isFinishing());
        }
    }

    // 捕捉返回事件按钮
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code and event.
        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text shows the clear button and goes straight to the listener. Empty text
        // hides the button, closes the keyboard and broadcasts the default action; at that point
        // the trimmed text is "", so the reload carries an empty queryKey.
        String inPutContent = s.toString();
        MyLogUtil.D("afterTextChanged 输入内容###    " + inPutContent + "   +++  isClearQueryTabEt=    " + isClearQueryTabEt);
        if (!StringUtils.isEmpty(inPutContent)) {
            clearImageViewTab.setVisibility(View.VISIBLE);
            if (myTextWatcherListener != null) {
                myTextWatcherListener.getSoftInputStr(inPutContent);
            } else {
                MyLogUtil.D("afterTextChanged输入内容###    myTextWatcherListener == null");
            }
        } else {
            clearImageViewTab.setVisibility(View.GONE);
            SoftInputUtils.hideSoftInputTrue(mContext, tv_queryTab);
            //重新加载车辆
            mContext.sendBroadcast(new Intent("com.prilalio.tabaction.default").putExtra("queryKey", tv_queryTab.getText().toString().trim()));

        }
        // Runs after both branches, so the flag never outlives one text change.
        isClearQueryTabEt = false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and only when the trimmed text is
        // non-empty. Because true is returned for every action id, other editor actions are
        // consumed too.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (!StringUtils.isEmpty(tv_queryTab.getText().toString().trim())) {
                isClearQueryTabEt = true;
                SoftInputUtils.hideSoftInputTrue(mContext, tv_queryTab);

                MyLogUtil.D("onEditorAction  onEditorAction  onEditorAction  onEditorAction  +++   ");
                mContext.sendBroadcast(new Intent("com.prilalio.search.tabcarlist.action").putExtra("queryKey", tv_queryTab.getText().toString().trim()));
            } else {
                Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }
}
