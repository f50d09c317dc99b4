/*
 * Image view that loads a URL with a placeholder drawable and a rounded-corner displayer whose
 * radius comes from the requested ImageSizeType. Both methods pass the URL unchanged; the size
 * type only picks the radius, and the two differ only in their placeholder.
 */
package com.car.brand.view;

import android.content.Context;
import android.util.AttributeSet;

import com.car.brand.R;
import com.car.brand.util.ImageUtils;
import com.car.brand.util.RoundedRectangleBitmapDisplayer;

public class AvatarView extends AsyncImageView {


    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setImage(String imgUrl, ImageUtils.ImageSizeType imgSizeType) {
        String imgURL = imgUrl;
       
        int radius = 0;

        // S and M share the small radius and L uses the xlarge one; XS and XL fall to default and
        // keep radius 0.
        switch (imgSizeType) {
        	case S:
        		radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
             break;
            case M:
                radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case L:
                radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_xlarge);
                
                break;
            default:        	
            	
            break;
        }
        
        super.setImage(imgURL, R.drawable.default_pic_topic, new RoundedRectangleBitmapDisplayer(radius));
    }

    public final void setUserAvatarImage(String avatarUrl, ImageUtils.ImageSizeType imgSizeType) {
        int radius = 0;
        String imgUrl = avatarUrl;
        // The placeholder is the male avatar on every call, whatever the user.
        int defaultDrawableId = R.drawable.default_pic_avatar_male;

        // Same radius mapping as setImage; keep the two switches in step when changing sizes.
        switch (imgSizeType) {
        	case S:
        		radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case M:
            	radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case L:
                radius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_xlarge);
                break;   
            default:        	
                break;
    }
     
        super.setImage(imgUrl, defaultDrawableId, new RoundedRectangleBitmapDisplayer(radius));
    }
}
