/*
 * Keeps references to the widgets of one user row: name, gender, status, icon, role image, item
 * box, follow and black buttons, location, level box and two ad slots. Every field starts as null,
 * and each setter overwrites its own field with no checks, null included. Getters hand back
 * exactly what was stored. Because the fields are independent, a caller may fill only the ones a
 * given row needs.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class UserFriendsAdapterHolder {

    private AdView adView;
    private TextView userNameText;
    private TextView userGenderText;
    /**
     * This field begins with a capital letter, so its setter assigns it without this, while the
     * accessors keep the usual getUserStatusText and setUserStatusText names.
     */
    private TextView UserStatusText;
    private ImageView userIconImg;
    private ImageView userRoleImg;
    private RelativeLayout userItemBox;
    /**
     * followUser is a Button even though its name lacks the Btn suffix that blackUserBtn carries.
     */
    private Button followUser;
    private Button blackUserBtn;
    /**
     * This location box is a RelativeLayout, unlike the LinearLayout location boxes in the topic
     * holders, so a widget stored in those holders cannot be passed to this setter.
     */
    private RelativeLayout userLocationBox;
    private TextView userLocationText;
    private LinearLayout levelBox;

    /**
     * This second AdView slot is independent of adView; its accessors spell TopAdView with a
     * capital V, unlike getTopAdview in TopicAdapterHolder.
     */
    private AdView topAdView;

    public LinearLayout getLevelBox() {
        return levelBox;
    }

    public void setLevelBox(LinearLayout levelBox) {
        this.levelBox = levelBox;
    }

    public TextView getUserLocationText() {
        return userLocationText;
    }

    public void setUserLocationText(TextView userLocationText) {
        this.userLocationText = userLocationText;
    }

    public RelativeLayout getUserLocationBox() {
        return userLocationBox;
    }

    public void setUserLocationBox(RelativeLayout userLocationBox) {
        this.userLocationBox = userLocationBox;
    }

    public Button getBlackUserBtn() {
        return blackUserBtn;
    }

    public void setBlackUserBtn(Button blackUserBtn) {
        this.blackUserBtn = blackUserBtn;
    }

    public Button getFollowUser() {
        return followUser;
    }

    public void setFollowUser(Button followUser) {
        this.followUser = followUser;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public void setUserNameText(TextView userNameText) {
        this.userNameText = userNameText;
    }

    public TextView getUserGenderText() {
        return userGenderText;
    }

    public void setUserGenderText(TextView userGenderText) {
        this.userGenderText = userGenderText;
    }

    public TextView getUserStatusText() {
        return UserStatusText;
    }

    public void setUserStatusText(TextView userStatusText) {
        UserStatusText = userStatusText;
    }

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

    public RelativeLayout getUserItemBox() {
        return userItemBox;
    }

    public void setUserItemBox(RelativeLayout userItemBox) {
        this.userItemBox = userItemBox;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public AdView getTopAdView() {
        return topAdView;
    }

    public void setTopAdView(AdView topAdView) {
        this.topAdView = topAdView;
    }
}
