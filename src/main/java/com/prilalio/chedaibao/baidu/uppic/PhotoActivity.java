/*
 * Shows one bitmap from Bimp.bmp, chosen by the "ID" extra, and offers a delete button. The delete
 * button removes that entry from Bimp.bmp and Bimp.drr together and lowers Bimp.max, so the shared
 * lists stay aligned for the screen that opened this one.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 预览一张已选照片（extra ID 为 Bimp.bmp 中的下标），可删除；
 * 返回后 PublishedFixActivity 在 onRestart 中刷新图片表格。
 */
public class PhotoActivity extends MGBaseActivity implements View.OnClickListener {

    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // Defaults to 0 when the extra is missing; the index must be valid in Bimp.bmp, or the get
        // below throws.
        mPosition = getIntent().getIntExtra("ID", 0);
        ((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(Bimp.bmp.get(mPosition));
        findViewById(R.id.menu_btn_left_btn).setOnClickListener(this);
        findViewById(R.id.photo_delete_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn_left_btn:
                finish();
                break;
            case R.id.photo_delete_btn:// 删除这张照片
                // bmp 与 drr 的前 max 项一一对应，三者一起减少
                Bimp.bmp.remove(mPosition);
                Bimp.drr.remove(mPosition);
                // Keeps max equal to the number of decoded entries, so the next decode starts at
                // the right index in drr.
                Bimp.max -= 1;
                finish();
                break;
            default:
                break;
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
