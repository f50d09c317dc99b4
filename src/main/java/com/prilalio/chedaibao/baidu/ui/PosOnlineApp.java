/*
 * Application subclass whose onCreate sets up the shared libraries for the whole process:
 * preference helpers, JPush, Baidu map SDK with BMapManager, image loading, and a stored day of
 * week on first run. It also holds static state that screens read and write directly, such as the
 * current object, map references and update flags. The database helper is opened lazily through
 * getHelper and released in onTerminate.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.car.brand.db.AppInitUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.QuickShPref;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.ObjectData;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.db.DatabaseHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Date;

public class PosOnlineApp extends Application {
    public static final String TAG = "CrashHandler";
    /**
     * Set first in onCreate; getHelper and the init calls rely on it being non-null.
     */
    public static PosOnlineApp pThis;
    public static boolean isNetConnected = true;
    // 是否更新了车辆信息
    public static boolean updateList = true;
    public static String mLastSelectedHoldId;
    /**
     * Empty until onCreate reads it from resources.
     */
    public static String MAPGOOAPPKEY = "";
    public static ObjectData mObjectMain;
    protected static DatabaseHelper mDatabaseHelper = null;
    public static LatLng mMylocLatLngApp;
    public static BaiduMap mBaiduMap;

    //是否推送
    public static boolean isUpdateFromShowYe = false;
    public static boolean isUpdateCarList;

    public BMapManager mBMapManager = null;

    @Override
    public void onCreate() {
        pThis = this;
        // Every setup step is in one try block, so an exception in any step silently skips all the
        // steps after it.
        try {
            MAPGOOAPPKEY = getString(R.string.prilalio_key);
            MyLogUtil.D("分配appkey");

            //初始化 快速存储工具类
            PreferenceUtil.init(pThis);

            //JPush 推送
            initJpush();

            SharedPreferences sp1 = pThis.getSharedPreferences("LogDay", Context.MODE_PRIVATE);
            // -1 marks a missing key, so only the first run writes a value; getDay gives 0 for
            // Sunday through 6 for Saturday.
            if (sp1.getInt("mDay", -1) == -1) {
                sp1.edit().putInt("mDay", new Date(System.currentTimeMillis()).getDay()).commit();
            }
            AppInitUtils.initApplication(this);
            //百度地图全局初始化
            initEngineManager(this);
            //初始化图片加载
            initImageLoader(pThis);
            //快速存储工具初始化
            QuickShPref.init(pThis);
        } catch (Exception e) {
        }
        super.onCreate();
    }

    /**
     * 地图初始化
     */
    public void initEngineManager(Context context) {
        try {
            //百度地图初始化
            SDKInitializer.initialize(this);
            // An existing manager is reused; init is still called on it.
            if (mBMapManager == null) {
                mBMapManager = new BMapManager(context);
            }
            if (!mBMapManager.init(new MyGeneralListener())) {
                Toast.makeText(this, "地图初始化错误!",
                        Toast.LENGTH_LONG).show();
            }
			/*
			 * 字体大小不受系统设置影响
			 */
            Resources resource = getResources();
            Configuration configuration = resource.getConfiguration();
            configuration.fontScale = 1;
            resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        } catch (Exception e) {
        }
    }

    /**
     * Permission state callbacks are received but ignored.
     */
    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }

    /**
     * 初始化 ImageLoader
     */
    public static void initImageLoader(Context context) {
        // The thread priority works out to Thread.NORM_PRIORITY - 2 = 3. LIFO order loads the most
        // recently requested images first, and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 数据库相关
     */
    public static DatabaseHelper getHelper() {
        // On first use, "DBVersion" is stored as 14 and then the ORMLite helper is obtained; later
        // calls return the cached instance.
        if (mDatabaseHelper == null) {
            PreferenceUtil.commitInt("DBVersion", 14);
            mDatabaseHelper = OpenHelperManager.getHelper(pThis, DatabaseHelper.class);
        }
        return mDatabaseHelper;
    }

    @Override
    public void onTerminate() {
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
        // Push is stopped only if it is still running.
        if (!JPushInterface.isPushStopped(this)) {
            JPushInterface.stopPush(this);
        }
        super.onTerminate();
    }

    private void initJpush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
}
