/*
 * Groups five widget references in one object: an icon image, two text views, and two buttons.
 * Every field starts null and changes only through its own setter. Each getter returns the last
 * stored value unchanged, with no copying or checks, and no method reads a second field, so the
 * setters can be called in any order.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ModeratorManageAdapterHolder {
    
    private ImageView iconImg;
    private TextView userNameText;
    private TextView boardText;
    /**
     * The follow and moderator buttons are separate fields, so setting one never affects the
     * other.
     */
    private Button followBtn;
    private Button moderatorBtn;
   
    public ImageView getIconImg() {
        return iconImg;
    }

    public void setIconImg(ImageView iconImg) {
        this.iconImg = iconImg;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public void setUserNameText(TextView userNameText) {
        this.userNameText = userNameText;
    }

    public TextView getBoardText() {
        return boardText;
    }

    public void setBoardText(TextView boardText) {
        this.boardText = boardText;
    }

    public Button getFollowBtn() {
        return followBtn;
    }

    public void setFollowBtn(Button followBtn) {
        this.followBtn = followBtn;
    }

    public Button getModeratorBtn() {
        return moderatorBtn;
    }

    public void setModeratorBtn(Button moderatorBtn) {
        this.moderatorBtn = moderatorBtn;
    }
    
}
