/*
 * Shows the app's about screen and runs a self-update flow. A GetSoftVersion thread fetches the
 * latest version record, and a download thread saves the new APK to external storage. Both threads
 * report to the main thread only through numbered messages to mHandler, while fields such as
 * versionInfo, URL, result, count and ifTrue are shared between them and the UI. The check must
 * come first: versionInfo and URL are filled only when it succeeds, and canUpdate, set by message
 * 3, is what lets a click on the update row start the download. A finished download ends in a
 * dialog that hands the file to the package installer.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * <p>
 * 关于界面
 */
public class AboutActivity extends MGBaseActivity implements View.OnClickListener {

    private boolean isFirstOpen = true;
    private TextView mNewVerInfo;
    private ProgressBar mPbar;
    /**
     * Download address copied from versionInfo[1] by the version check; the download thread
     * percent-decodes it in place before connecting.
     */
    private String URL;
    String fileName;
    private File file;
    /**
     * Guard for the download loop, which keeps reading only while this is at most 100; onDestroy
     * sets it to 101 so the loop ends at its next check.
     */
    double count;
    private ProgressDialog mProgressDialog;
    private String current_version;
    private GetSoftVersion getSoftVersion;
    /**
     * True only after message 3 finds the server version newer than current_version; it decides
     * whether a click on the update row shows the update dialog or runs a new check.
     */
    private boolean canUpdate = false;
    private boolean isLoaded = false;
    boolean ifTrue = false;
    private ImageView app_logo;
    /**
     * Filled by the version check; the code reads index 0 as the version number, 1 as the download
     * URL, 2 as the release time and 3 as the feature notes.
     */
    private String[] versionInfo;
    /**
     * Kept so onDestroy can interrupt the download thread.
     */
    private Thread loadVersion;
    private Context mContext;
    private DecimalFormat df;
    private String mUserAndPwd;// 用户名及密码标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initSystemBar();
        initData(savedInstanceState);
        initViews();
        // 首次进入界面的时候，检查更新
        if (isFirstOpen) {
            // Passing false means a failed automatic check only hides the progress bar instead of
            // showing a toast.
            checkUpdate(false);
            isFirstOpen = false;
        }
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        current_version = Utils.getVersionName(mContext);

        // A saved state bundle, present when the activity is recreated, takes precedence over the
        // "user" preferences file; both fall back to an empty string.
        if (savedInstanceState != null) {
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
        } else {
            SharedPreferences mSharedPreferences = getSharedPreferences("user",
                    MODE_PRIVATE);
            mUserAndPwd = mSharedPreferences.getString("USERANDPWD", "");
        }

        String targetUrl = "http://d.example";
        String phoneCard = String.format("%s%s%s", "我正在使用【",
                mContext.getResources().getString(R.string.app_name), "】");
        String msg = String.format("%s%s",
                mContext.getResources().getString(R.string.app_name), "-企业金融专家");
        msg = msg + "小伙伴快来体验吧:" + targetUrl;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so initData can restore the value on recreation without reading preferences
        // again.
        outState.putString("mUserAndPwd", mUserAndPwd);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        // 用户使用协议
        TextView tv = (TextView) findViewById(R.id.tv_mg_protocol);// 下划线
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setText("<用户使用许可协议>");
        mPbar = (ProgressBar) findViewById(R.id.pbar);
        mNewVerInfo = (TextView) findViewById(R.id.tv_newver_info);
        ((TextView) findViewById(R.id.app_version)).setText(current_version);
        app_logo = (ImageView) findViewById(R.id.app_logo);
        String loadingApp = getString(R.string.loading_app);
        // The loading_app string resource selects the logo; any value other than "1" or "2" leaves
        // the image set by the layout.
        if (loadingApp.equals("1")) {
            app_logo.setImageDrawable(getResources().getDrawable(
                    R.drawable.logo));
        } else if (loadingApp.equals("2")) {
            app_logo.setImageDrawable(getResources().getDrawable(
                    R.drawable.logo_hengxin));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.rl_rate_me:// 给个好评
                // Opens the store listing for this package through a market: URI; if no app
                // handles it, startActivity throws ActivityNotFoundException and a toast is shown
                // instead.
                try {
                    Uri uri = Uri.parse("market://details?id="
                            + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "您的手机未安装应用市场!",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_user_guide:
                Intent intent = new Intent(mContext, GuideActivity.class);
                intent.putExtra("isFromAbout", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_acc,
                        R.anim.push_remain);
                break;
            case R.id.rl_check_update:
                // canUpdate is true only after a successful check, so versionInfo is filled
                // whenever this branch runs; otherwise a manual check starts, and its failure
                // reason appears as a toast.
                if (canUpdate) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage(
                                    "最新版本号：" + versionInfo[0] + "\n发布时间："
                                            + versionInfo[2] + "\n新版特性："
                                            + versionInfo[3])
                            .setNegativeButton("稍后更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("立即更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            douwnload();
                                        }
                                    }).show();
                } else {
                    checkUpdate(true);
                }
                break;
            case R.id.tv_mg_protocol:
                startActivity(new Intent(mContext, UseAgreementActivity.class));
                overridePendingTransition(R.anim.push_left_acc,
                        R.anim.push_remain);
                break;
            default:
                break;
        }
    }

    private void douwnload() {
        // The download writes under /sdcard, so it starts only when external storage is mounted.
        if (ExistSDCard()) {
            // 开启线程去下载最新的版本
            loadVersion = new Thread(downloadRunnable);
            loadVersion.start();
        } else {
            Toast.makeText(mContext, "未检测到sd卡，请插入sd卡后再进行更新",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查更新。手动检查时，获取失败会提示原因；否则只隐藏进度条
     */
    private void checkUpdate(boolean isByHands) {
        // Each call starts a fresh thread; its results come back only through mHandler messages 0,
        // 3, 4, 5 and 9.
        getSoftVersion = new GetSoftVersion(isByHands);
        getSoftVersion.start();
    }

    /**
     * ifTrue:如果为true,那么下载成功；否则，下载失败
     */
    private Runnable downloadRunnable = new Runnable() {
        public void run() {
            // Toast and AlertDialog need a Looper on the thread that creates them, and this thread
            // creates both; the finally block runs Looper.loop to serve the result dialog.
            Looper.prepare();
            // Message 2 opens the progress dialog on the main thread before any network work
            // starts.
            mHandler.sendEmptyMessage(2);
            ifTrue = false;
            df = new DecimalFormat("#.#");

            // 存储的文件夹
            fileName = getString(R.string.app_name) + "_V" + versionInfo[0]
                    + "_" + System.currentTimeMillis() + ".apk";
            File tmpFile = new File(
                    "//sdcard//" + getString(R.string.app_name) + "//download");
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            file = new File(tmpFile.getAbsolutePath() + "//" + fileName);// 把下载下来的文件的字节流写入到目标文件中file
            try {
                MyLogUtil.D("下载apk路径+++     " + URL);
                // URL中存在转义内容，将其还原，例如%3A转为:
                URL = URL.replaceAll("%3A", ":").replaceAll("%2F", "/");
                MyLogUtil.D("转码++  下载apk路径+++     " + URL);
                URL url = new URL(URL);
                try {
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = conn.getInputStream();
                    // getContentLength returns -1 when the server sends no length; this value is
                    // the divisor of the percentage below.
                    int length = conn.getContentLength();
                    float countLoadFile = 0;
                    int j = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    // 写缓冲区
                    conn.connect();

                    count = 0;
                    int numRead;
                    // A status of 400 or above shows a toast and skips the copy loop.
                    if (conn.getResponseCode() >= 400) {// 表明连接超时--
                        Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
                    } else {
                        // Copies 1 KB chunks until read returns 0 or -1 at end of stream, or until
                        // onDestroy raises count above 100.
                        while (count <= 100) {
                            if (is != null) {
                                numRead = is.read(buf);
                                if (numRead <= 0) {
                                    break;// 下载完成
                                } else {
                                    fos.write(buf, 0, numRead);
                                    countLoadFile += numRead;
                                    j++;
                                    // Progress is posted once every 100 reads, i.e. at most every
                                    // 100 × 1024 = 102400 bytes, which limits traffic to the main
                                    // thread.
                                    if (j == 100) {
                                        j = 0;
                                        Message msg = new Message();
                                        msg.what = 6;
                                        Bundle bundle = new Bundle();
                                        // Percentage of bytes written so far, e.g. 51200 of 204800
                                        // gives 25.0, which "#.#" formats as "25"; 1 of 3 bytes
                                        // would give "33.3".
                                        float value = countLoadFile / length
                                                * 100;// 存放百分比+++++
                                        bundle.putString("size",
                                                df.format(value));
                                        msg.setData(bundle);
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            } else {
                                break;// 下载失败
                            }
                        }
                    }
                    conn.disconnect();
                    fos.close();
                    is.close();
                    ifTrue = true;// 下载完毕并且没有出现异常
                } catch (IOException e) {
                    e.printStackTrace();
                    ifTrue = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ifTrue = false;
            } finally {
                // Runs after success or failure: message 8 closes the progress dialog, isInstall
                // shows the outcome, and Looper.loop keeps this thread alive to serve that dialog.
                mHandler.sendEmptyMessage(8);
                isInstall(ifTrue);
                Looper.loop();
            }
        }
    };

    /**
     * @see 存在SD卡
     */
    private boolean ExistSDCard() {
        // MEDIA_MOUNTED means external storage is present with read and write access.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * @see 是否安装文件
     */
    private void isInstall(boolean isTrue) {
        // No dialog is shown once the activity is finishing, since a dialog needs a live window;
        // the success dialog offers openFile, the failure dialog only asks to retry.
        if (!((Activity) mContext).isFinishing() & isTrue) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(
                            "下载完成，已保存为" + file.getAbsolutePath() + "，是否安装?")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    openFile(file);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            if (!((Activity) mContext).isFinishing()) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("下载失败，请重新下载")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        }
    }

    /**
     * 当下载完成后进行该操作
     */
    public void openFile(File file) {
        // ACTION_VIEW with the APK MIME type and a file URI hands the download to the package
        // installer; NEW_TASK lets it start as its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        mContext.startActivity(intent);
    }

    /**
     * Text for the toasts of messages 4 and 5; the version-check thread sets it just before
     * sending either message.
     */
    private String result = "";

    /**
     * Built while the activity is constructed on the main thread, so every case below runs on the
     * UI thread; the worker threads change views only by sending these codes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 显示进度条
                    mNewVerInfo.setVisibility(View.GONE);
                    mPbar.setVisibility(View.VISIBLE);
                    break;
                case 2:// 正在下载
                    mProgressDialog = ProgressDialog.show(mContext, "温馨提示",
                            "正在下载新版...", false, true);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    break;
                case 3:// 显示最新版本信息
                    mPbar.setVisibility(View.GONE);
                    // A result of zero or less means the server version is not newer, e.g. server
                    // "1.9.1" against installed "2.0" gives -1, so no update is offered.
                    if (compareVersion(versionInfo[0], current_version) <= 0) {
                        mNewVerInfo.setText("已是最新版");
                        mNewVerInfo.setVisibility(View.VISIBLE);
                        canUpdate = false;
                    } else {
                        mNewVerInfo.setText("发现新版: v" + versionInfo[0]);
                        mNewVerInfo.setVisibility(View.VISIBLE);
                        canUpdate = true;
                    }

                    break;
                // Unlike case 5, this leaves the progress bar visible.
                case 4: // 请求失败,提示失败信息
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    mPbar.setVisibility(View.GONE);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                case 6:// 将百分比显示在界面上
                    String loadFileSize = msg.getData().getString("size");
                    // 在下载对话框中显示百分比
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage("正在下载新版本..." + "("
                                + loadFileSize + "%)");
                    }
                    break;
                case 8: // 下载结束，关闭下载进度对话框
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 9:
                    mPbar.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        // The download loop checks count, not the thread's interrupt flag, so count is raised
        // above 100 to end it after its current read.
        ifTrue = false;
        count = 101;
        if (loadVersion != null) {
            loadVersion.interrupt();
        }
        super.onDestroy();
    }

    /** 按各段数字比较版本号，如 "1.9.1" < "2.0" */
    private static int compareVersion(String a, String b) {
        // Compares dot-separated segments as integers, treating a missing segment as 0, so "1.2"
        // equals "1.2.0" and "1.10" is greater than "1.9". It returns the first nonzero
        // difference, and a segment that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 获取软件版本
     */
    private class GetSoftVersion extends Thread {
        /**
         * Chooses between message 5 (toast) and message 9 (silent) when the server reports
         * failure.
         */
        boolean clickByHands;

        public GetSoftVersion(boolean mclick) {
            clickByHands = mclick;
        }

        @Override
        public void run() {
            // Message 0 shows the progress bar before the blocking network call.
            mHandler.sendEmptyMessage(0);
            Bundle bundle = Network.getSoftVersion(getString(R.string.VersionType));
            if (bundle != null) {
                // "error:" is six characters, so substring(6) keeps only the message, e.g.
                // "error:timeout" becomes "timeout".
                if (bundle.getString("Result").startsWith("error:")) {
                    result = bundle.getString("Result").substring(6);
                    mHandler.sendEmptyMessage(4);
                } else if (bundle.getString("Result").equals("0")) {
                    isLoaded = false;
                    result = bundle.getString("Reason");
                    if (clickByHands) {
                        mHandler.sendEmptyMessage(5);
                    } else {
                        mHandler.sendEmptyMessage(9);
                    }
                } else {
                    // Any other Result is success; versionInfo and URL are set before message 3 is
                    // sent, so the handler reads them already filled. A null bundle sends no
                    // message, so the progress bar from message 0 stays visible.
                    versionInfo = bundle.getStringArray("versionInfo");
                    URL = versionInfo[1];
                    mHandler.sendEmptyMessage(3);
                    isLoaded = true;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call below to mark this screen's analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
