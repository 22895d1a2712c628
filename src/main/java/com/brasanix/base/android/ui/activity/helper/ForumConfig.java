package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCThemeResource;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.PushMessageModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;

/**
 * What an app built on the forum decides for itself: where clicks go and which entries the forum
 * screens show. Installed through MCForumHelper.setForumConfig.
 */
public abstract class ForumConfig {

    /**
     * The screens call these two initNav forms with or without a theme resource, so implement
     * both.
     */
    public abstract void initNav(Activity activity, MCResource resource);

    public abstract void initNav(Activity activity, MCResource resource, MCThemeResource themeResource);

    public abstract void gotoUserInfo(Activity activity, MCResource resource, long userId);

    public abstract void onPostsClick(Activity activity, MCResource resource, View v, TopicModel topicModel,
            String boardName);

    public abstract void onPostsClick(Activity activity, MCResource resource, View v, PostsNoticeModel model);

    public abstract void onReplyClick(Activity activity, MCResource resource, View v, PostsNoticeModel model,
            long pageFrom);

    /**
     * This replaces opening MessageFragmentActivity from the user home.
     */
    public abstract void onMessageClick(Activity activity);

    /** The screen a heartbeat notification opens; tab 0 replies, 1 mentions, 2 private messages. */
    public abstract Intent onBeatClickListener(Context context, int tab);

    public abstract void onTopicClick(Activity activity, MCResource resource, View v, int topicTab, long userId,
            UserInfoModel infoModel);

    /**
     * This is called after the user has already been logged out, when logoutApp returns false.
     */
    public abstract void onLogoutClick(Activity activity);

    public abstract void setAnimation(Activity activity, boolean isOK);

    public abstract Intent setPushMsgIntent(Context context, PushMessageModel messageModel);

    public abstract Intent setLoginIntent(Context context);

    public abstract boolean setUserHomeRefreshBtn();

    public abstract boolean setUserHomePublishText(Activity activity);

    public abstract boolean onUserHomeSurroundTopic(Activity activity);

    public abstract boolean onUserHomeFindFriend(Activity activity);

    public abstract boolean setAtReplyMessageFragment(Activity activity);

    /**
     * True closes the app's activities after logging out; false hands over to onLogoutClick.
     */
    public abstract boolean logoutApp();

    public abstract boolean isCopyright(Activity activity);

    /**
     * True shows the picture mode entry in settings.
     */
    public abstract boolean setNoPicModel(Context context);

    /**
     * MCForumHelper.setBack calls this instead of finishing, so the implementation must finish the
     * activity itself if it wants that.
     */
    public abstract void setBack(Activity activity);

    /** Whether a moderator or administrator sees the forum management entry on the user home. */
    public boolean setFroumManage(Activity activity) {
        // MCForumHelper also returns true when no config is installed, so the entry shows by
        // default.
        return true;
    }

    /** Lets the app rename the favourites entry of the user home; the forum text stays by default. */
    public void changeFavoritText(Activity activity, TextView favoritText) {
    }
}
