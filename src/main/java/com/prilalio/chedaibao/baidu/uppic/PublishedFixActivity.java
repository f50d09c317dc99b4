/*
 * Lets a user attach photos plus either an install-location text or three fault fields
 * (description, cause, solution), then submits them in two background stages. The chosen pictures
 * live in Bimp's static lists: drr holds file paths, bmp holds decoded bitmaps, and max counts how
 * many paths are already decoded. GridAdapter.loading fills bmp from drr, and the camera and album
 * flows add paths to drr. On submit, UpAllObjectPiciToOpenApi uploads each bitmap as base64 to
 * collect image URLs, then starts UpAllObjectPici to send those URLs with the form as an install
 * or maintenance record. Worker threads report back through mHandler, which runs on the main
 * thread and shows progress, errors or success.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.ImageUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanMapRefleshActivity;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.chedaibao.baidu.util.Utils;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.prilalio.chedaibao.baidu.widget.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishedFixActivity extends MGBaseActivity implements OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the camera result; its value is
     * zero.
     */
    private static final int TAKE_PICTURE = 0x000000; // 调用相机用

    private Context mContext;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private View fixEditLayout;
    private TextView locationLayout;
    private View fixTvLayout;
    private MyClearEditView fix_problem_desc_edit;
    private MyClearEditView fix_problem_reason_edit;
    private MyClearEditView fix_problem_method_edit;
    private MyClearEditView load_location_edit;
    private MGProgressDialog mgProgressDialog;
    private Animation shakeAnim;

    private String userId;// 用户登录ID
    /**
     * Set by photo() before the camera starts and read when the result returns. It is saved in
     * onSaveInstanceState so a recreated screen still knows where the camera wrote.
     */
    private String path_photo = "";// 拍照保存路径
    /**
     * True means install: the location field is shown and operType "install" is sent. False means
     * maintenance: the three fault fields are shown and "maintance" is sent. Taken from
     * Bimp.intoFixOrNewLoad on a fresh start, or from the saved state.
     */
    private boolean intoFixOrNewLoadTemp;
    /**
     * True when onCreate received a saved state; Init then keeps Bimp's lists instead of clearing
     * them.
     */
    private boolean restored;
    /**
     * Blocks a second submit while one is running. Messages 3 and 4 reset it, and success finishes
     * the screen instead.
     */
    private boolean submitting;
    /**
     * Read from the launching intent, sent with the record and handed to the map screen after
     * success.
     */
    private String final_objectID;
    private String vehicleAddId;

    public static final String PREFERENCES_NAME = "user";

    /**
     * URLs returned by stage one, in bitmap order. Cleared on every submit click and passed to
     * UpAllObjectPici.
     */
    private List<String> imageUrlList = new ArrayList<String>();
    /**
     * Base64 form of each bitmap, built in stage one on a worker thread before any upload.
     */
    List<String> base64List = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimg_fix);
        MyLogUtil.D("上传维护照片，添加故障描述，故障原因，解决办法++ onCreate   ");

        // Order matters: initData sets intoFixOrNewLoadTemp, which initViews reads to pick the
        // visible fields. Init then resets the shared Bimp state before the grid first loads,
        // unless the screen is being recreated.
        restored = savedInstanceState != null;
        initData(savedInstanceState);
        initViews();
        Init();
    }

    /**
     * On a fresh start, clears the selection held in Bimp's static lists and the temp image
     * folder, so pictures from an earlier screen never show up here.
     */
    public void Init() {
        if (!restored) {
            // max goes back to 0 so loading() decodes from the first path again, and bmp is
            // emptied with it so the grid starts with only the add cell.
            Bimp.max = 0;
            Bimp.drr.clear();
            Bimp.bmp.clear();
            FileImageUtils.deleteDir();
            ImageGridAdapter.setSelectTotal(0);
        }

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Starts the background decode; the grid refreshes each time the loader posts message 1.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell whose index equals bmp.size() is the add cell and opens the picker
                // popup; any other cell opens PhotoActivity with its index as "ID". Example: with
                // 2 photos, cells 0 and 1 are photos and cell 2 adds.
                if (position == Bimp.bmp.size()) {
                    new PopupWindows(PublishedFixActivity.this, noScrollgridview);
                } else {
                    Intent intent = new Intent(PublishedFixActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        ((TextView) findViewById(R.id.ab_title)).setText("上传照片");
        locationLayout = (TextView) findViewById(R.id.locationLayout);
        fixTvLayout = findViewById(R.id.fixTvLayout);
        load_location_edit = (MyClearEditView) findViewById(R.id.load_location_edit);

        fixEditLayout = findViewById(R.id.fixEditLayout);
        fix_problem_desc_edit = (MyClearEditView) findViewById(R.id.fix_problem_desc_edit);
        fix_problem_reason_edit = (MyClearEditView) findViewById(R.id.fix_problem_reason_edit);
        fix_problem_method_edit = (MyClearEditView) findViewById(R.id.fix_problem_method_edit);

        // Install shows only the location input and maintenance only the three fault inputs,
        // matching what onClick validates and what stage one submits.
        if (intoFixOrNewLoadTemp) {// 新装时候
            locationLayout.setVisibility(View.VISIBLE);
            load_location_edit.setVisibility(View.VISIBLE);
            fixTvLayout.setVisibility(View.GONE);
            fixEditLayout.setVisibility(View.GONE);
        } else {// 维护
            locationLayout.setVisibility(View.GONE);
            load_location_edit.setVisibility(View.GONE);
            fixTvLayout.setVisibility(View.VISIBLE);
            fixEditLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData(Bundle savedInstanceState) {
        SharedPreferences spx = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mContext = this;
        mgProgressDialog = new MGProgressDialog(mContext);
        MyLogUtil.D("初始化++上传维护照片，添加故障描述，故障原因，解决办法++ 图片总数++++    " + Bimp.bmp.size());
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // A recreated screen reads its saved values. A fresh one reads the user ID from the "user"
        // preferences (empty string if absent) and the mode flag from Bimp.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            intoFixOrNewLoadTemp = savedInstanceState.getBoolean("intoFixOrNewLoadTemp");
            path_photo = savedInstanceState.getString("path_photo");
        } else {
            userId = spx.getString("USERID", "");// 获取用户登录ID
            intoFixOrNewLoadTemp = Bimp.intoFixOrNewLoad;
        }

        // Both IDs come from the launching intent whether or not the screen was recreated.
        final_objectID = getIntent().getStringExtra("final_objectID");
        vehicleAddId = getIntent().getStringExtra("final_vehicleAddId");
        MyLogUtil.D("检测新建，安装++++ " + intoFixOrNewLoadTemp + "  ++objectid+++ " + final_objectID + "+++车辆ID+++ "
                + vehicleAddId);
    }

    /**
     * Stage two of a submit: sends the collected image URLs with either the location text or the
     * three fault fields, then reports the outcome to mHandler.
     */
    private class UpAllObjectPici extends Thread {
        String objectID;
        String userId;
        String VehicleId;
        String position;
        String Failure;
        String Reason;
        String Solution;
        String operType;
        List<String> listMedias;

        public UpAllObjectPici(List<String> listMediasTemp, String objectIDTemp, String userIdTemp, String VehicleIdTemp,
                String positionTemp, String FailureTemp, String ReasonTemp, String SolutionTemp, String operTypeTemp) {
            this.listMedias = listMediasTemp;
            this.objectID = objectIDTemp;
            this.userId = userIdTemp;
            this.VehicleId = VehicleIdTemp;
            this.position = positionTemp;
            this.Failure = FailureTemp;
            this.Reason = ReasonTemp;
            this.operType = operTypeTemp;
            this.Solution = SolutionTemp;
            this.operType = operTypeTemp;
        }

        @Override
        public void run() {
            super.run();
            // Runs on this worker thread so the call does not block the UI thread.
            Bundle bundle = ObjectList.UpObjectPiciByImageUrl(objectID, userId, VehicleId, position, Failure, Reason,
                    Solution, operType, listMedias);
            // Result 1 stores oper_trigger as true and sends message 2. Any other Result stores
            // false and sends message 4 carrying the bundle so its Reason can be shown. A null
            // bundle sends message 3.
            if (bundle != null) {
                if (bundle.getInt("Result") == 1) {
                    PreferenceUtil.commitBoolean("oper_trigger", true);
                    mHandler.sendEmptyMessage(2);
                } else {
                    PreferenceUtil.commitBoolean("oper_trigger", false);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(3);
            }
            // Runs after every outcome, so the selection count and temp folder are reset even when
            // the record failed.
            ImageGridAdapter.setSelectTotal(0);
            FileImageUtils.deleteDir();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogUtil.D("上传维护照片，添加故障描述，故障原因，解决办法++ onPause   ");
        // Pairs with MobclickAgent.onResume so the analytics agent can track the time spent on
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogUtil.D("上传维护照片，添加故障描述，故障原因，解决办法++ onResume   ");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // userId, path_photo and the mode flag are read back in initData when savedInstanceState
        // is non-null.
        outState.putString("userId", userId);
        outState.putString("path_photo", path_photo);
        outState.putString("final_objectID", final_objectID);
        outState.putBoolean("intoFixOrNewLoadTemp", intoFixOrNewLoadTemp);
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onRestart() {
        MyLogUtil.D("onRestart +++ onRestart  +++ onRestart  ++  onRestart  ");
        // Reloads after returning from another screen, so paths added to drr while away get
        // decoded and shown.
        adapter.update();
        super.onRestart();
    }

    /**
     * Grid over Bimp.bmp plus one trailing add cell. It also owns the loader thread and the
     * handler that refreshes the grid.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private int selectedPosition = -1;

        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Same as loading(). Because decoding starts at index max, only paths added to drr since
         * the last run are decoded, and bitmaps already in bmp are kept.
         */
        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // One cell per bitmap plus the add cell, so an empty selection still shows one cell.
            return (Bimp.bmp.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: the ImageView is looked up once per inflated view and then
            // kept in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example: with 5 bitmaps the count is 6, and position 5 is the add cell, which is
            // hidden. The grid then shows five photos and no add icon.
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 5) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else {
                // Visibility is set in both branches because a recycled view may come from a
                // hidden add cell.
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created with the adapter on the main thread, so message 1 from the loader thread
         * refreshes the grid there.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 11:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    break;
                case 12:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 13:// 提交中...
                    mgProgressDialog.setMessage("提交中...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Decodes drr on a new thread from index max upward, one path at a time, until max equals
         * drr.size(). Each bitmap is appended to bmp, saved as a copy through
         * FileImageUtils.saveBitmap and followed by message 1 so the grid shows it. On IOException
         * the path is removed and max stays put, so the next path moves into that slot. Example:
         * drr holds 3 paths and max is 1; if index 1 fails it is removed, the former index 2 is
         * decoded, and max ends at 2.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                // Base name between the last slash and the last dot:
                                // "/sdcard/x/IMG_7.jpg" gives "IMG_7".
                                String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                FileImageUtils.saveBitmap(bm, "" + newStr);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Bimp.drr.remove(Bimp.max);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Full-screen sheet offering camera, album or cancel. It shows itself from the constructor, so
     * creating one is enough to display it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A background drawable is set so that, with outside touches enabled, a touch outside
            // the content can dismiss the window.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            // Every button dismisses the popup first. Camera calls photo(), album opens
            // ScanPicFixActivity (onRestart reloads the grid on return), and cancel only closes.
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    photo();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    Intent intent = new Intent(PublishedFixActivity.this, ScanPicFixActivity.class);
                    PublishedFixActivity.this.startActivity(intent);
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                }
            });

        }
    }

    /**
     * Builds <external storage>/<app name>/camera/IMG_<Utils.getNow()>.jpg, records it in
     * path_photo and asks the camera to write the full picture there through EXTRA_OUTPUT. Without
     * mounted external storage it only shows a toast, and any exception is printed.
     */
    public void photo() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String imgDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + getString(R.string.app_name) + "/camera/";
                File imgDirPathFile = new File(imgDirPath);
                if (!imgDirPathFile.exists()) {// 判断文件目录是否存在
                    imgDirPathFile.mkdirs();
                }
                //文件的格式
                String imgName = "IMG_" + Utils.getNow() + ".jpg";
                File imgFile = new File(imgDirPathFile, imgName);
                // Stored before launching because, when EXTRA_OUTPUT is given, the camera result
                // does not carry the path; onActivityResult relies on this field.
                path_photo = imgFile.getAbsolutePath();// 图片全路径
                MyLogUtil.D("拍照路径+++ " + path_photo);
                Uri mOutPutImgFileUri = Uri.fromFile(imgFile);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutImgFileUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            } else {
                Toast.makeText(mContext, "未检测到SD卡，相机不可用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case TAKE_PICTURE:
            MyLogUtil.D("onActivityResult +++requestCode=   " + requestCode + " ++ resultCode=  " + resultCode
                    + "  ++ Bimp.drr====  " + Bimp.drr.size());
            MyLogUtil.D("onActivityResult++  拍照存储路径+++path_photo=   " + path_photo);
            // Only RESULT_OK adds the picture, so a cancelled capture leaves the selection
            // unchanged. The path is added through message 10 on mHandler.
            if (resultCode == RESULT_OK) {// 拍照成功
                MyLogUtil.D("onActivityResult++  拍照存储路径+++path_photo=  添加进入 ");
                mHandler.sendEmptyMessage(10);
            }
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10:
                if (Bimp.drr != null) {
                    // An empty path_photo is skipped, so a result with no prepared file adds
                    // nothing. update() then decodes only the new path.
                    if (adapter != null && !StringUtils.isEmpty(path_photo)) {
                        Bimp.drr.add(path_photo);
                        adapter.update();
                    }
                }
                break;
            case 1:// 添加失败
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                Bundle bundle = msg.getData();
                if (bundle != null && !StringUtils.isEmpty(bundle.getString("Reason"))) {
                    ViewHelper.showDialogHasTitleNoDevice(mContext, bundle.getString("Reason"));
                } else {
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:// 添加成功
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                MyLogUtil.D("进入地图刷新页面ID=  " + final_objectID);
                // On success, opens the map screen for the same object ID and closes this one.
                Intent intent = new Intent(mContext, ScanMapRefleshActivity.class);
                intent.putExtra("scanObjectID", final_objectID);
                startActivity(intent);
                finish();
                break;
            // 3 is a generic failure from an exception or a null reply. It clears submitting so
            // the user can retry.
            case 3:
                submitting = false;
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                break;
            case 4:// 异常原因
                // Clears submitting for a retry. The server's Reason is shown in a dialog when
                // present, otherwise a toast. A null reply bundle arrives here as an empty Bundle
                // and gets the toast.
                submitting = false;
                if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                Bundle errorBundle = msg.getData();
                if (errorBundle != null && !StringUtils.isEmpty(errorBundle.getString("Reason"))) {
                    ViewHelper.showDialogHasTitleNoDevice(mContext, errorBundle.getString("Reason"));
                } else {
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 13:// 提交中...
                // Sent at the start of stage one, before any waiting or uploads.
                mgProgressDialog.setMessage("提交中...");
                if (!mgProgressDialog.isShowing()) {
                    mgProgressDialog.show();
                }
                break;
            }
        }
    };

    /**
     * Stage one of a submit. Each bitmap is converted to base64 and uploaded one at a time to get
     * an image URL. A failed upload ends the submit. Stage two then starts UpAllObjectPici with the
     * collected URLs.
     */
    private class UpAllObjectPiciToOpenApi extends Thread {
        String userId;

        public UpAllObjectPiciToOpenApi(String userIdTemp) {
            this.userId = userIdTemp;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Shows the progress dialog first, because the waits and uploads below can take
                // several seconds.
                mHandler.sendEmptyMessage(13);
                // Waits until the loader has decoded every selected path into Bimp.bmp.
                while (Bimp.max < Bimp.drr.size()) {
                    Thread.sleep(100L);
                }
                if (Bimp.bmp != null && Bimp.bmp.size() > 0) {
                    base64List.clear();
                    for (Bitmap bitmap : Bimp.bmp) {
                        // Every bitmap is encoded before the first upload call, so an encode error
                        // goes through the catch to message 3 before anything is sent.
                        String base64 = ImageUtils.img2Base64ToFixWH(mContext, bitmap);
                        base64List.add(base64);
                    }

                    if (base64List != null && base64List.size() > 0) {
                        MyLogUtil.D("getCurrentImageUrl 次数++++  " + base64List.size());
                        for (int i = 0; i < base64List.size(); i++) {
                            // One image per call, sent with the user ID. Result 1 adds its
                            // imageUrl to imageUrlList, keeping bitmap order.
                            Bundle bundle = ObjectList.UpObjectPiciToOpenApi(userId, base64List.get(i));
                            MyLogUtil.D("请求openApi接口次数++++  ");
                            if (bundle != null && bundle.getInt("Result") == 1) {
                                String imageUrl = bundle.getString("imageUrl");
                                MyLogUtil.D("openApi返回url++  " + imageUrl);
                                imageUrlList.add(imageUrl);
                            } else {
                                // A failed upload ends the submit with its reason (message 4), so
                                // no record is sent with fewer photos than were chosen.
                                Message msg = new Message();
                                msg.what = 4;
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                return;
                            }
                            // A 2 s pause follows each successful upload, including the last. With
                            // 3 photos, stage one sleeps at least 6 s here plus 1 s below before
                            // stage two starts.
                            Thread.sleep(2000L);
                        }
                    }
                }

                MyLogUtil.D("在上传图片取出保存起来的车辆ID=  " + vehicleAddId);
                MyLogUtil.D("在上传图片传递设备ID=  " + final_objectID);
                Thread.sleep(1000L);
                // The mode flag picks the fields sent. Install sends the trimmed location with
                // empty fault fields and "install". Maintenance sends an empty location, the three
                // trimmed fault fields and "maintance".
                if (intoFixOrNewLoadTemp) {
                    MyLogUtil.D("请求  新装   接口 ++++  ++++++++++++++++++++++++++++++++++++++  新装    新装    ");
                    new UpAllObjectPici(imageUrlList, final_objectID, userId, vehicleAddId,
                            load_location_edit.getText().toString().trim(), "", "", "", "install").start();
                } else {
                    MyLogUtil.D("请求  维护   接口 ++++  ");
                    new UpAllObjectPici(imageUrlList, final_objectID, userId, vehicleAddId, "",
                            fix_problem_desc_edit.getText().toString().trim(), fix_problem_reason_edit.getText()
                                    .toString().trim(), fix_problem_method_edit.getText().toString().trim(), "maintance")
                            .start();
                }
                // Stage two has already been started with the URLs, so the base64 strings are no
                // longer needed.
                base64List.clear();
            } catch (Exception e) {
                // Any exception here, including an interrupted sleep, reports a generic failure
                // through message 3, which also clears submitting.
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_btn_left_btn:
            // Back deletes the temp image folder and closes without submitting.
            FileImageUtils.deleteDir();
            finish();
            break;
        case R.id.btn_upLoad:
            // Ignores taps while a submit is in progress.
            if (submitting) {
                break;
            }
            imageUrlList.clear();
            // Submit needs at least one decoded bitmap. Install also needs a non-empty location,
            // and maintenance needs all three fault fields; otherwise the empty field shakes and a
            // toast explains why.
            if (Bimp.bmp != null && Bimp.bmp.size() > 0) {
                if (intoFixOrNewLoadTemp) {// 新装输入内容
                    if (!StringUtils.isEmpty(load_location_edit.getText().toString())) {
                        submitting = true;
                        new UpAllObjectPiciToOpenApi(userId).start();
                    } else {
                        Toast.makeText(mContext, "请输入安装位置描述", Toast.LENGTH_SHORT).show();
                        load_location_edit.startAnimation(shakeAnim);
                    }
                } else {// 维护输入内容判断
                    if (isInputOver()) {
                        submitting = true;
                        new UpAllObjectPiciToOpenApi(userId).start();
                    }
                }
            } else {
                Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * Checks description, then cause, then solution, and stops at the first empty one, toasting
     * and shaking only that field. Returns true only when all three have text.
     */
    private boolean isInputOver() {
        boolean isOver = false;
        if (StringUtils.isEmpty(fix_problem_desc_edit.getText().toString())) {
            Toast.makeText(mContext, "请输入故障描述", Toast.LENGTH_SHORT).show();
            fix_problem_desc_edit.startAnimation(shakeAnim);
        } else if (StringUtils.isEmpty(fix_problem_reason_edit.getText().toString())) {
            Toast.makeText(mContext, "请输入故障原因", Toast.LENGTH_SHORT).show();
            fix_problem_reason_edit.startAnimation(shakeAnim);
        } else if (StringUtils.isEmpty(fix_problem_method_edit.getText().toString())) {
            Toast.makeText(mContext, "请输入解决方法", Toast.LENGTH_SHORT).show();
            fix_problem_method_edit.startAnimation(shakeAnim);
        } else {
            isOver = true;
        }
        return isOver;
    }

    private String getCurrentImageUrl(int position) {
        String imageUrl = "";
        if (base64List != null && base64List.size() > 0 && position < base64List.size()) {
            MyLogUtil.D("getCurrentImageUrl 次数++++  " + base64List.size());
            imageUrl = base64List.get(position);
            base64List.remove(position);
        }
        return imageUrl;
    }
}
