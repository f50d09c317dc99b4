/*
 * Shows a remote image in an AsyncImageView with rounded corners, picking the corner radius from
 * the requested size type. Both setters pass the URL, a placeholder drawable and a
 * RoundedRectangleBitmapDisplayer to the superclass's setImage, and differ only in which
 * placeholder they use.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Context;
import android.util.AttributeSet;

import com.prilalio.chedaibao.baidu.R;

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


    // 话题
    public final void setImage(String imgUrl, ImageUtils.ImageSizeType imgSizeType) {
        // Sizes S and M share the small radius and L uses the extra-large one; a null size type
        // makes the enum switch throw NullPointerException.
        int cornerRadius = 0;
        switch (imgSizeType) {
            case S:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case M:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case L:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_xlarge);
                break;
        }

        // default_pic_topic is the placeholder for topic images.
        super.setImage(imgUrl, R.drawable.default_pic_topic, new RoundedRectangleBitmapDisplayer(cornerRadius));
    }

    /**
     * Same radius rules as setImage, but default_pic_avatar_male is the placeholder.
     */
    public final void setUserAvatarImage(String avatarUrl, ImageUtils.ImageSizeType imgSizeType) {
        int cornerRadius = 0;
        int defaultImageRes = R.drawable.default_pic_avatar_male;
        switch (imgSizeType) {
            case S:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case M:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_small);
                break;
            case L:
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius_xlarge);
                break;
        }

        super.setImage(avatarUrl, defaultImageRes, new RoundedRectangleBitmapDisplayer(cornerRadius));
    }
}
