/*
 * Lets the user pick photos from the device's image store. Images are first grouped by directory,
 * and the screen switches between a list of directories and a grid of one directory's images.
 * Selections are stored on the ImageItem objects themselves, so picks made in several directories
 * survive switching between them. The finish button appends every selected path to Bimp.drr and
 * resets the shared selection count.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选择照片：先选相册目录，再在图片网格中选图；“完成”把选中的图片路径加入 Bimp.drr，
 * PublishedFixActivity 在 onRestart 中解码新加入的图片。
 */
public class ScanPicFixActivity extends MGBaseActivity implements View.OnClickListener {

    /**
     * Built once in onCreate; both the list and the finish button read from this same list.
     */
    private List<ImageBucket> mBucketList;
    private ListView mBucketListView;
    private GridView mImageGridView;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pic_fix);
        // 本次进入相册时还没有选中的图片
        ImageGridAdapter.setSelectTotal(0);
        // Runs the media query on the calling thread before any view is filled.
        mBucketList = getImageBuckets();

        mTitleTv = (TextView) findViewById(R.id.pic_fix_title);
        mImageGridView = (GridView) findViewById(R.id.pic_image_gv);
        mBucketListView = (ListView) findViewById(R.id.pic_bucket_lv);
        List<String> bucketNames = new ArrayList<String>();
        for (ImageBucket bucket : mBucketList) {
            // Each label is the directory name followed by its image count, e.g. a directory with
            // 12 images is shown with (12) after its name.
            bucketNames.add(bucket.bucketName + "（" + bucket.count + "）");
        }
        mBucketListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bucketNames));
        mBucketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开该目录的图片网格
                ImageBucket bucket = mBucketList.get(position);
                mTitleTv.setText(bucket.bucketName);
                // A new adapter is created for each bucket, but the items come from mBucketList,
                // so earlier picks remain marked.
                mImageGridView.setAdapter(new ImageGridAdapter(ScanPicFixActivity.this, bucket.imageList));
                // The two views share one area; exactly one of them is visible at a time.
                mBucketListView.setVisibility(View.GONE);
                mImageGridView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
        findViewById(R.id.pic_fix_finish_btn).setOnClickListener(this);
    }

    /**
     * 按目录整理相册中的图片
     */
    private List<ImageBucket> getImageBuckets() {
        // LinkedHashMap keeps the directories in first-seen order. Because rows arrive newest
        // first, the directory holding the most recently modified image comes first.
        LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
        // The projection order fixes the column indexes read below: 0 is the id, 1 the directory
        // name and 2 the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the map empty, and the screen then shows no directories.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Images with no directory name all share one bucket under the null key, which
                // LinkedHashMap allows.
                String bucketName = cursor.getString(1);
                ImageBucket bucket = bucketMap.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketMap.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(2);
                bucket.imageList.add(item);
                // Kept in step with imageList, one increment per image added.
                bucket.count++;
            }
            cursor.close();
        }
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                // Goes through onBackPressed, so from the grid this returns to the directory list
                // instead of closing the screen.
                onBackPressed();
                break;
            case R.id.pic_fix_finish_btn:// 完成：选中的图片加入待上传列表
                // Walks every bucket, not only the one shown, so picks from several directories
                // are all added, in bucket order and then image order.
                for (ImageBucket bucket : mBucketList) {
                    for (ImageItem item : bucket.imageList) {
                        if (item.isSelected) {
                            Bimp.drr.add(item.imagePath);
                        }
                    }
                }
                // 已加入 Bimp.drr 的图片不再算作相册中的选择
                ImageGridAdapter.setSelectTotal(0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 在图片网格中时返回目录列表
        if (mImageGridView.getVisibility() == View.VISIBLE) {
            mImageGridView.setVisibility(View.GONE);
            mBucketListView.setVisibility(View.VISIBLE);
            mTitleTv.setText("相册");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
