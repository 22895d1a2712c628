/*
 * Keeps three ImageView and two TextView references together: a user's icon, role image,
 * new-message marker, nickname and message count. Setters store the given reference unchanged and
 * getters return it. Nothing is validated, and each field is null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class MsgUserAdapterHolder {
    
    private ImageView userIconImg;
    private ImageView userRoleImg;
    private ImageView newMsgImg;
    
    private TextView userNicknameText;
    /**
     * Only the view is kept here. No count value is stored in this class, so any number must be
     * written into the TextView by whoever holds it.
     */
    private TextView msgCountText;
    
    
    public ImageView getUserIconImg() {
        return userIconImg;
    }
    public void setUserIconImg(ImageView userIconImg) {
        this.userIconImg = userIconImg;
    }
    public ImageView getUserRoleImg() {
        return userRoleImg;
    }
    public void setUserRoleImg(ImageView userRoleImg) {
        this.userRoleImg = userRoleImg;
    }
    public ImageView getNewMsgImg() {
        return newMsgImg;
    }
    public void setNewMsgImg(ImageView newMsgImg) {
        this.newMsgImg = newMsgImg;
    }
    public TextView getUserNicknameText() {
        return userNicknameText;
    }
    public void setUserNicknameText(TextView userNicknameText) {
        this.userNicknameText = userNicknameText;
    }
    public TextView getMsgCountText() {
        return msgCountText;
    }
    public void setMsgCountText(TextView msgCountText) {
        this.msgCountText = msgCountText;
    }
}
