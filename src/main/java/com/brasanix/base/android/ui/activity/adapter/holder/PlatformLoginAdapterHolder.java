/*
 * Wraps one ImageView reference. getPlatformImg returns whatever setPlatformImg last stored, or
 * null before that.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;

public class PlatformLoginAdapterHolder {
    
    private ImageView platformImg;

    public ImageView getPlatformImg() {
        return platformImg;
    }

    public void setPlatformImg(ImageView platformImg) {
        this.platformImg = platformImg;
    }
}
