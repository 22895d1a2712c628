/*
 * Pairs an icon ImageView with a name TextView in one object. Both fields start null. Each setter
 * replaces its field, and each getter returns it unchanged.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class PlatformLoginListAdapterHolder {
    
    private ImageView iconImg;
    private TextView nameText;

    public ImageView getIconImg() {
        return iconImg;
    }

    public void setIconImg(ImageView iconImg) {
        this.iconImg = iconImg;
    }

    public TextView getNameText() {
        return nameText;
    }

    public void setNameText(TextView nameText) {
        this.nameText = nameText;
    }
    
    
}
