/*
 * Rewrites the size suffix of an image URL to a chosen ImageSizeType.
 */
package com.car.brand.util;

import android.text.TextUtils;

public final class ImageUtils {
	
    public static String getImgUrl(String imgURL, ImageSizeType imageSizeType) {
       
    	String imgUrl = null;
        if(TextUtils.isEmpty(imgURL)){
        	
        }else{
        	// 将最后一个 "_" 与 "." 之间的尺寸后缀替换为指定尺寸
        	int start = imgURL.lastIndexOf("_");
        	int end = imgURL.lastIndexOf(".");
        	
        	// For example, "x/car_m.jpg" with L gives "x/car_l.jpg". Empty input returns null, and
        	// the URL must contain "." or substring throws.
        	imgUrl = imgURL.substring(0, start+1)
        					+ imageSizeType.name().toLowerCase()
        					+ imgURL.substring(end, imgURL.length());
        	
        }
        
        return imgUrl;
       
    }

    public static enum ImageSizeType {
        S(),
        XS(),
        M(),
        L(),
        XL();      
    }
}
