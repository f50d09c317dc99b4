/*
 * Small map helpers: rendering a view into a bitmap, formatting numbers to one or two decimals,
 * image-loader options that use the car logo, and a click throttle. The throttle works from a
 * single static timestamp shared by every caller.
 */
package com.prilalio.markColection;

import android.graphics.Bitmap;
import android.view.View;

import com.prilalio.chedaibao.baidu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class MapUtils {
	//时间
	public static long lastClickTime;
	/**
	 * Wait periods in milliseconds for isFastDoubleClick: one second here and three seconds below.
	 */
	public static long ONETIMEMILLIS = 1000 ;
	public static long ThreeTIMEMILLIS = 3000  ;
	
	 /** 
     * 将给定的View转换成Bitmap 
     *  
     * @param view 
     * @return 
     */  
    public static Bitmap convertViewToBitmap(View view) {  
  
        // An UNSPECIFIED spec lets the view take whatever size it asks for, which layout then
        // applies from the origin before the drawing cache is built.
        int size = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
        view.measure(size, size);  
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
        view.buildDrawingCache();  
        // 返回可视化获焦的view(bitmap)  
        Bitmap bitmap = view.getDrawingCache();  
        return bitmap;  
    }
    public static String roundResult(Double v){
       
        // At most two decimals, trailing zeros dropped: 3.14159 gives "3.14" and 2.0 gives "2".
        DecimalFormat  df = new DecimalFormat("#.##");
        String st=df.format(v);  
        return st;
    }
    public static String roundResultForOne(Double v){
       
        // At most one decimal: 7.16 gives "7.2" and 7.04 gives "7".
        DecimalFormat  df = new DecimalFormat("#.#");
        String st=df.format(v);  
        return st;
    }
    
    public static DisplayImageOptions getDisplayImageOptions(){
        
       // The car logo stands in while loading, for an empty URI and on failure; images are cached
       // both in memory and on disk.
       DisplayImageOptions options =  new DisplayImageOptions.Builder()
               .showImageOnLoading(R.drawable.car_logo)  
               .showImageForEmptyUri(R.drawable.car_logo)  
               .showImageOnFail(R.drawable.car_logo)  
               .cacheInMemory(true)  
               .cacheOnDisk(true)  
               .build(); 
        return options;
   }
    /**
     * 判定过快点击
     * 
     * @param waitime
     *            时间
     * @return 是否连续点击
     */
    public static boolean isFastDoubleClick(long waitime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Measured from the last accepted click, not the last tap: with waitime 1000 and a click
        // accepted at 0, taps at 600 and 900 return true, and a tap at 1200 returns false and
        // becomes the new base.
        if (timeD >= 0 && timeD <= waitime) {
            return true;
        } else {
            // A negative gap, as after the clock moves back, also counts as not fast and resets
            // the base.
            lastClickTime = time;
            return false;
        }
    }
   
}
