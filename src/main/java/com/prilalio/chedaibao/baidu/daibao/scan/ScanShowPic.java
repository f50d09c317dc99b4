/*
 * Displays a single image whose URL arrives in the "imageListUrl" intent extra, loading it through
 * AsyncImageView with loading_bg shown while it loads; the left menu button ends the activity.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.MGBaseActivity;
import com.prilalio.chedaibao.baidu.widget.AsyncImageView;

public class ScanShowPic extends MGBaseActivity implements View.OnClickListener
{

    String imageListUrl = "";

    private AsyncImageView item_showi_image;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_show_pic);
        item_showi_image = (AsyncImageView)findViewById(R.id.item_showi_image);
        // The image is given this listener, but onClick acts only on menu_btn_left_btn, so a tap
        // on the image does nothing.
        item_showi_image.setOnClickListener(this);
        ((TextView)findViewById(R.id.ab_title)).setText("查看图片");

        if (getIntent() != null)
        {
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            imageListUrl = getIntent().getStringExtra("imageListUrl");

        }
        MyLogUtil.D("点击选中的图片++++ " + imageListUrl);
        item_showi_image.setImage(imageListUrl, R.drawable.loading_bg);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_btn_left_btn:
                finish();
                break;
        }

    }
}
