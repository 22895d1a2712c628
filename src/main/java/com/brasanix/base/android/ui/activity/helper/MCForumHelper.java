package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

/**
 * Entry points of the forum for the app: holds the app's ForumConfig and hands the forum
 * screens' questions to it, starts the heartbeat and logs out.
 */
public class MCForumHelper {

    /**
     * Null until setForumConfig runs; being static, it is shared by every screen in the process.
     */
    private static ForumConfig forumConfig;

    public static void setForumConfig(ForumConfig config) {
        forumConfig = config;
    }

    /** Reinstalls the config, e.g. in a receiver that may run in a freshly started process. */
    public static void resetForumConfig(ForumConfig config) {
        setForumConfig(config);
    }

    public static ForumConfig getForumConfig() {
        return forumConfig;
    }

    /**
     * Starts the heartbeat service, which polls for new replies, mentions and messages.
     */
    public static void prepareToLaunchForum(Context context) {
        Intent intent = new Intent(context, HeartMsgOSService.class);
        // The app's icon resource id goes to the service as an extra.
        intent.putExtra(HeartMsgOSService.APP_ICON_GET_INTENT, context.getApplicationInfo().icon);
        context.startService(intent);
    }

    /**
     * Logs the current user out: the stored user is cleared, the heartbeat stopped and its
     * notifications removed.
     */
    public static void LogoutForum(Context context) {
        // The user is logged out first, then the service is stopped, then notifications 1 to 3 are
        // cancelled, the same ids that BaseFragmentActivity.clearNotification cancels.
        new UserServiceImpl(context).logout();
        context.stopService(new Intent(context, HeartMsgOSService.class));
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        notificationManager.cancel(2);
        notificationManager.cancel(3);
    }

    public static boolean isCopyright(Activity activity) {
        // With no config this is false.
        return forumConfig != null && forumConfig.isCopyright(activity);
    }

    public static boolean setAtReplyMessageFragment(Activity activity) {
        // With no config this is true.
        return forumConfig == null || forumConfig.setAtReplyMessageFragment(activity);
    }

    public static void setBack(Activity activity) {
        if (forumConfig != null) {
            forumConfig.setBack(activity);
        } else {
            // Without a config, back simply closes the activity.
            activity.finish();
        }
    }

    public static void gotoUserInfo(Activity activity, MCResource resource, long userId) {
        // Without a config the call is dropped and nothing opens.
        if (forumConfig != null) {
            forumConfig.gotoUserInfo(activity, resource, userId);
        }
    }

    public static void onPostsClick(Activity activity, MCResource resource, View v, PostsNoticeModel model) {
        if (forumConfig != null) {
            forumConfig.onPostsClick(activity, resource, v, model);
        }
    }

    public static void onPostsClick(Activity activity, MCResource resource, View v, TopicModel topicModel,
            String boardName) {
        if (forumConfig != null) {
            forumConfig.onPostsClick(activity, resource, v, topicModel, boardName);
        }
    }

    public static void onReplyClick(Activity activity, MCResource resource, View v, PostsNoticeModel model,
            long pageFrom) {
        if (forumConfig != null) {
            forumConfig.onReplyClick(activity, resource, v, model, pageFrom);
        }
    }

    public static void onTopicClick(Activity activity, MCResource resource, View v, int topicTab, long userId,
            UserInfoModel infoModel) {
        if (forumConfig != null) {
            forumConfig.onTopicClick(activity, resource, v, topicTab, userId, infoModel);
        }
    }

    public static boolean onUserHomeFindFriend(Activity activity) {
        return forumConfig != null && forumConfig.onUserHomeFindFriend(activity);
    }

    public static boolean onUserHomeSurroundTopic(Activity activity) {
        return forumConfig != null && forumConfig.onUserHomeSurroundTopic(activity);
    }

    public static boolean setUserHomePublishView(Activity activity) {
        // Forwards to the config's setUserHomePublishText; false without a config.
        return forumConfig != null && forumConfig.setUserHomePublishText(activity);
    }

    public static boolean setUserHomeRefreshBtn() {
        return forumConfig == null || forumConfig.setUserHomeRefreshBtn();
    }

    public static boolean setFroumManage(Activity activity) {
        // ForumConfig's own setFroumManage returns true, so only a config that overrides it can
        // hide the entry.
        return forumConfig == null || forumConfig.setFroumManage(activity);
    }

    public static void changeFavoritText(Activity activity, TextView favoritText) {
        if (forumConfig != null) {
            forumConfig.changeFavoritText(activity, favoritText);
        }
    }
}
