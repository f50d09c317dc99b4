/*
 * Shows a swipeable introduction whose pages are built in code from two matching arrays: one text
 * and one background colour per page. A page-change listener shows the enter button only on the
 * last page, and pressing it closes the activity.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户指南：左右滑动的引导页，最后一页点“立即体验”关闭（关于页“用户指南”进入）
 */
public class GuideActivity extends MGBaseActivity implements View.OnClickListener {

    /** 每页的说明文字 */
    private static final String[] GUIDE_TEXTS = {
            "车辆定位\n\n实时查看车辆位置、状态与速度",
            "轨迹回放\n\n按时间段回放车辆行驶轨迹与停留点",
            "围栏与二押点\n\n车辆进出电子围栏、到达二押点时及时提醒",
            "扫码安装\n\n扫描设备二维码，快速完成安装、维护与拆机"};
    /** 每页的底色 */
    private static final int[] GUIDE_COLORS = {0xFF2D8CF0, 0xFF19BE6B, 0xFFFF9900, 0xFFFF6058};

    private View mEnterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mEnterBtn = findViewById(R.id.guide_enter_btn);
        mEnterBtn.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter());
        // Visibility changes only when the page changes, so before the first swipe the button
        // keeps the visibility given in the layout.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                mEnterBtn.setVisibility(position == GUIDE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_enter_btn) {
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a plain full-screen TextView created when the pager asks for it, with
            // white centred text on its page colour.
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(0xFFFFFFFF);
            page.setTextSize(22);
            page.setText(GUIDE_TEXTS[position]);
            page.setBackgroundColor(GUIDE_COLORS[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps; instantiateItem builds it again when it is
            // needed.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls bracket this page for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
