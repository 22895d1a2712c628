/*
 * Hosts UserHomeFragment and serves as its click listener. Each entry callback turns the clicked
 * user's UserInfoModel into intent extras for the next screen. Topics and messages go through the
 * app's ForumConfig when one is installed. Private chat and report first pass
 * LoginInterceptor.doInterceptorByDialog and open only when it returns true. Key presses reach the
 * fragment before the activity.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.ReportActivity;
import com.brasanix.base.android.ui.activity.UserMyInfoActivity;
import com.brasanix.base.android.ui.activity.fragment.UserHomeFragment;
import com.brasanix.base.android.ui.activity.helper.ForumConfig;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's home (the extra userId; without it the logged-in user's): hosts UserHomeFragment and
 * opens the screens behind its entries.
 */
public class UserHomeFragmentActivity extends BaseFragmentActivity implements MCConstant,
        UserHomeFragment.UserTopicClickListener {

    private UserHomeFragment userHomeFragment;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_home_fragment_activity"));
        int fragmentId = resource.getViewId("mc_forum_user_home_fragment");
        // A fragment already in the container, such as one restored after recreation, is reused; a
        // new one is added only when none is found, so the container never gets two.
        userHomeFragment = (UserHomeFragment) fragmentManager.findFragmentById(fragmentId);
        if (userHomeFragment == null) {
            userHomeFragment = new UserHomeFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragmentId, userHomeFragment);
            // commit runs later, not at once, so the new fragment may not be added yet; onKeyDown
            // checks isAdded for that reason.
            fragmentTransaction.commit();
        }
        // The listener is set in both branches, so a fragment that was found also reports its
        // clicks to this activity.
        userHomeFragment.setUserTopicClickListener(this);
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets each key first, and only once it is added; if it returns true, the
        // activity does nothing more with the key.
        if (userHomeFragment != null && userHomeFragment.isAdded()
                && userHomeFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tab 0 the user's replies, 1 his topics, 2 his favourites: through the forum config when the
     * app gave one, else straight to UserTopicFragmentActivity.
     */
    private void showUserTopics(View v, int topicTab, long userId, UserInfoModel userInfoModel) {
        // With a config, the whole click goes to onTopicClick and no intent is built here; v is
        // used only on that path.
        if (MCForumHelper.getForumConfig() != null) {
            MCForumHelper.onTopicClick(this, resource, v, topicTab, userId, userInfoModel);
        } else {
            Intent intent = new Intent(this, UserTopicFragmentActivity.class);
            intent.putExtra(USER_ID, userId);
            // userInfoModel must be non-null here, because its nickname is read.
            intent.putExtra(USER_NICK_NAME, userInfoModel.getNickname());
            intent.putExtra(USER_TOPIC, topicTab);
            startActivity(intent);
        }
    }

    @Override
    public void onUserFavoritesClick(View v, UserInfoModel userInfoModel, long userId) {
        showUserTopics(v, USER_FAVORITE_TOPIC_ID, userId, userInfoModel);
    }

    @Override
    public void onUserTopicClick(View v, UserInfoModel userInfoModel, long userId) {
        showUserTopics(v, USER_PUBLISH_TOPIC_ID, userId, userInfoModel);
    }

    @Override
    public void onUserReplyClick(View v, UserInfoModel userInfoModel, long userId) {
        showUserTopics(v, USER_REPLY_TOPIC_ID, userId, userInfoModel);
    }

    @Override
    public void onMessageClick(View v) {
        ForumConfig forumConfig = MCForumHelper.getForumConfig();
        if (forumConfig != null) {
            forumConfig.onMessageClick(this);
        } else {
            startActivity(new Intent(this, MessageFragmentActivity.class));
        }
    }

    /** Recommended and nearby users. */
    @Override
    public void onUserFindFriendsClick(View v) {
        Intent intent = new Intent(this, UserFriendsFragmentActivity.class);
        // false makes the shared friends screen open in its find-friends mode, not the user's own
        // friends.
        intent.putExtra(IS_MY_FRIENDS, false);
        startActivity(intent);
    }

    /** Topics posted near the user. */
    @Override
    public void onUserFindSurroundClick(View v, UserInfoModel userInfoModel) {
        Intent intent = new Intent(this, UserTopicFragmentActivity.class);
        intent.putExtra(USER_ID, userInfoModel.getUserId());
        intent.putExtra(USER_NICK_NAME, userInfoModel.getNickname());
        // The surround tab reuses UserTopicFragmentActivity, with the viewed user's own id and
        // nickname.
        intent.putExtra(USER_TOPIC, USER_FIND_SURROUND_ID);
        startActivity(intent);
    }

    @Override
    public void onPrivateClick(View v, UserInfoModel userInfoModel) {
        // The same four values go into the map for the interceptor and into the intent extras, so
        // a change to one must be made to both.
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        param.put(CHAT_USER_ID, userInfoModel.getUserId());
        param.put(CHAT_USER_NICKNAME, userInfoModel.getNickname());
        param.put(CHAT_USER_ICON, userInfoModel.getIcon());
        param.put(BLACK_USER_STATUS, userInfoModel.getBlackStatus());
        if (LoginInterceptor.doInterceptorByDialog(this, resource, MsgChatRoomFragmentActivity.class, param)) {
            Intent intent = new Intent(this, MsgChatRoomFragmentActivity.class);
            intent.putExtra(CHAT_USER_ID, userInfoModel.getUserId());
            intent.putExtra(CHAT_USER_NICKNAME, userInfoModel.getNickname());
            intent.putExtra(CHAT_USER_ICON, userInfoModel.getIcon());
            intent.putExtra(BLACK_USER_STATUS, userInfoModel.getBlackStatus());
            startActivity(intent);
        }
    }

    @Override
    public void onReportClick(View v, UserInfoModel userInfoModel) {
        HashMap<String, Serializable> param = new HashMap<String, Serializable>();
        // The map and the extras carry the same type and id, as with private chat.
        param.put(REPORT_TYPE, USER_TYPE_CONSTANCE);
        param.put(REPOR_OBJECT_ID, userInfoModel.getUserId());
        if (LoginInterceptor.doInterceptorByDialog(this, resource, ReportActivity.class, param)) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra(REPORT_TYPE, USER_TYPE_CONSTANCE);
            intent.putExtra(REPOR_OBJECT_ID, userInfoModel.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void onUserFanClick(View v, UserInfoModel userInfoModel) {
        showFriends(userInfoModel, USER_FAN);
    }

    @Override
    public void onUserFollowClick(View v, UserInfoModel userInfoModel) {
        showFriends(userInfoModel, USER_FOLLOW);
    }

    private void showFriends(UserInfoModel userInfoModel, int friendType) {
        // Fans and follows share one screen, and friendType picks the list.
        Intent intent = new Intent(this, FanOrFollowActivity.class);
        intent.putExtra(USER_ID, userInfoModel.getUserId());
        intent.putExtra(FRIEND_TYPE, friendType);
        startActivity(intent);
    }

    @Override
    public void onSettingClick(View v) {
        startActivity(new Intent(this, UserMyInfoActivity.class));
    }

    /** The icon full size in the image viewer. */
    @Override
    public void onIconClick(View v, UserInfoModel userInfoModel) {
        // Nothing opens for a null model or a missing icon.
        if (userInfoModel == null || StringUtil.isEmpty(userInfoModel.getIcon())) {
            return;
        }
        String iconUrl = userInfoModel.getIcon();
        // An icon that does not start with "http" (which also covers https) is treated as relative
        // and prefixed with getIconUrl; without a base it is used as it is.
        if (!iconUrl.startsWith("http") && !StringUtil.isEmpty(userInfoModel.getIconUrl())) {
            iconUrl = userInfoModel.getIconUrl() + iconUrl;
        }
        // The list entry and IMAGE_URL are both set to the "original" form, so the viewer's
        // indexOf finds the icon at index 0 and adds no page.
        iconUrl = AsyncTaskLoaderImage.formatUrl(iconUrl, "original");
        ArrayList<RichImageModel> richImageList = new ArrayList<RichImageModel>();
        RichImageModel richImageModel = new RichImageModel();
        richImageModel.setImageUrl(iconUrl);
        richImageList.add(richImageModel);
        Intent intent = new Intent(this, ImageViewerFragmentActivity.class);
        intent.putExtra(RICH_IMAGE_LIST, richImageList);
        intent.putExtra(IMAGE_URL, iconUrl);
        startActivity(intent);
    }
}
