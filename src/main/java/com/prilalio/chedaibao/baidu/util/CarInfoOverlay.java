/*
 * A map Overlay that holds the paints and rectangle used to draw car text on a coloured
 * background. The constructor sets up a black, anti-aliased text paint at size 24 and an empty
 * text rectangle.
 */
package com.prilalio.chedaibao.baidu.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.mapapi.map.Overlay;

/**
 * 车辆信息层
 */
public class CarInfoOverlay extends Overlay {
 
    private Paint mTextPaint; // 文本画笔
 
    private Rect mTextRect; // 文本区域
    private Paint mTextBg; // 文本背景画笔
 
    private String mName;

    public CarInfoOverlay() {
    	
    	mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(24);// 字体大小
 
        mTextBg = new Paint();
        // Alpha 170 out of 255 makes the background roughly two-thirds opaque, so map detail still
        // shows through behind the text.
        mTextBg.setColor(Color.argb(170, 170, 150, 225));
        
        mTextRect = new Rect();
    }
}
