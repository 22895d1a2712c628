/*
 * Binds one row per user from a list the caller owns and may swap with setUserInfoList: name,
 * gender, signature, level and icon. Each row also has follow and black-list buttons, which are
 * hidden on the row of the logged-in user. The two buttons run background tasks that, on success,
 * change the user model in place and refresh the list only while the hosting fragment, if any, is
 * still added. Taps on the icon and on the rest of the row go to the FriendsClickListener, and the
 * first row may carry an ad.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.adapter.holder.UserFriendsAdapterHolder;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.FollowUserAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

/**
 * Rows of users (friends, fans, recommended or nearby users): icon, name, gender, signature and
 * level, with buttons to follow or unfollow and to black-list or release the user. A tap on the
 * icon opens the user's home, a tap on the row a private chat.
 */
public class FriendAdapter extends BaseAdapter {

    /**
     * Ad slot tag passed with adPosition to the first row's AdView.
     */
    private static final String TAG = "FriendAdapter";

    private final Activity activity;
    private final Handler mHandler;
    private final AsyncTaskLoaderImage asyncTaskLoaderImage;
    private final LayoutInflater inflater;
    private final MCResource resource;
    /**
     * Position handed to the ad view; zero or less means no ad row.
     */
    private final int adPosition;
    /**
     * May be null when the adapter lives directly in an activity; see isHostAlive.
     */
    private final Fragment fragment;
    /**
     * Read once when the adapter is built. It decides which row is the user's own, and it is
     * passed as the acting user to the follow, unfollow and black calls.
     */
    private final long currentUserId;
    private List<UserInfoModel> userInfoList;
    private FriendsClickListener clickListener;

    /**
     * status: 0 own friends, 1 recommended users, 2 nearby users (MCConstant FLAG_*_STATUS); the
     * inflater may be null.
     */
    public FriendAdapter(Activity activity, List<UserInfoModel> userInfoList, Handler mHandler,
            AsyncTaskLoaderImage asyncTaskLoaderImage, LayoutInflater inflater, int status, int adPosition,
            Fragment fragment, int currentPage) {
        this.activity = activity;
        this.userInfoList = userInfoList;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        // A null inflater falls back to one taken from the activity.
        this.inflater = inflater != null ? inflater : LayoutInflater.from(activity);
        this.resource = MCResource.getInstance(activity);
        this.adPosition = adPosition;
        this.fragment = fragment;
        this.currentUserId = new UserServiceImpl(activity).getLoginUserId();
    }

    public void setClickListener(FriendsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUserInfoList(List<UserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public int getCount() {
        return userInfoList == null ? 0 : userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are user ids, so they follow the user rather than the position.
        return userInfoList.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfoModel userInfo = userInfoList.get(position);
        UserFriendsAdapterHolder holder;
        // Rows are recycled. A new row has its views looked up once and kept in a holder in the
        // view's tag, and a reused row takes them back from there. Everything below is set again
        // on each bind because a reused row still shows its last user.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_friends_item"), parent, false);
            holder = new UserFriendsAdapterHolder();
            holder.setUserItemBox((RelativeLayout) convertView.findViewById(resource.getViewId("mc_forum_user_item_box")));
            holder.setUserIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
            holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text")));
            holder.setUserGenderText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_gender_text")));
            holder.setUserStatusText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_status")));
            holder.setLevelBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_level_box")));
            holder.setFollowUser((Button) convertView.findViewById(resource.getViewId("mc_forum_follow_user_btn")));
            holder.setBlackUserBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_black_user_btn")));
            holder.setTopAdView((AdView) convertView.findViewById(resource.getViewId("mc_top_ad_box")));
            convertView.setTag(holder);
        } else {
            holder = (UserFriendsAdapterHolder) convertView.getTag();
        }

        // The ad view is freed on every bind so a recycled row does not keep an ad from its
        // earlier position. Only position 0 shows one, and only when adPosition is above zero.
        holder.getTopAdView().free();
        if (position == 0 && adPosition > 0) {
            holder.getTopAdView().setVisibility(View.VISIBLE);
            holder.getTopAdView().showAd(TAG, adPosition, position);
        } else {
            holder.getTopAdView().setVisibility(View.GONE);
        }

        holder.getUserNameText().setText(userInfo.getNickname());
        holder.getUserGenderText().setText(resource.getString(
                userInfo.getGender() == 1 ? "mc_forum_user_gender_man" : "mc_forum_user_gender_woman"));
        holder.getUserStatusText().setText(userInfo.getSignature());
        // The box is cleared before MCLevelView is given it, since a recycled row still carries
        // what was put there for its earlier user.
        holder.getLevelBox().removeAllViews();
        new MCLevelView(activity, userInfo.getLevel(), holder.getLevelBox(), 1);
        UserIconLoader.load(activity, resource, asyncTaskLoaderImage, mHandler, holder.getUserIconImg(), userInfo.getIcon());

        // Comparing ids hides both buttons on one's own row, so a user cannot follow or black-list
        // himself from this list.
        boolean isSelf = userInfo.getUserId() == currentUserId;
        holder.getFollowUser().setVisibility(isSelf ? View.GONE : View.VISIBLE);
        holder.getBlackUserBtn().setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // isFollow 1 offers unfollow and blackStatus 1 offers release; any other value offers
        // follow or black-list.
        holder.getFollowUser().setText(resource.getString(
                userInfo.getIsFollow() == 1 ? "mc_forum_friend_unfollow" : "mc_forum_add_friend"));
        holder.getBlackUserBtn().setText(resource.getString(
                userInfo.getBlackStatus() == 1 ? "mc_forum_cancel_black" : "mc_forum_add_black"));

        // Listeners are set on every bind so each captures the user now in the row, not the one a
        // recycled row showed before.
        holder.getFollowUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFollow(userInfo);
            }
        });
        holder.getBlackUserBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BlackTask(userInfo).execute();
            }
        });
        holder.getUserIconImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, icon and row taps do nothing.
                if (clickListener != null) {
                    clickListener.onUserHomeClick(v, userInfo);
                }
            }
        });
        holder.getUserItemBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMsgChatRoomClick(v, userInfo);
                }
            }
        });
        return convertView;
    }

    private boolean isHostAlive() {
        // Without a fragment the host counts as alive. With one, a task that ends after the
        // fragment is detached still updates the model but skips notifyDataSetChanged.
        return fragment == null || fragment.isAdded();
    }

    private void changeFollow(final UserInfoModel userInfo) {
        // A followed user (isFollow 1) goes to UnfollowTask. Anyone else is followed through
        // FollowUserAsyncTask: on success it marks the model followed and refreshes the row, and
        // on failure it leaves the model unchanged.
        if (userInfo.getIsFollow() == 1) {
            new UnfollowTask(userInfo).execute();
            return;
        }
        FollowUserAsyncTask followTask = new FollowUserAsyncTask(activity, resource, currentUserId,
                userInfo.getUserId(), userInfo.getNickname());
        followTask.setTaskExecuteDelegate(new TaskExecuteDelegate() {
            @Override
            public void executeSuccess() {
                userInfo.setIsFollow(1);
                if (isHostAlive()) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void executeFail() {
            }
        });
        followTask.execute();
    }

    private class UnfollowTask extends AsyncTask<Void, Void, String> {
        private final UserInfoModel userInfo;

        UnfollowTask(UserInfoModel userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The service gets the application context rather than the activity, since it runs off
            // the main thread.
            UserService userService = new UserServiceImpl(activity.getApplicationContext());
            return userService.unfollowUser(currentUserId, userInfo.getUserId());
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means success; any other string is an error code that MCForumErrorUtil
            // turns into a message.
            if (result == null) {
                userInfo.setIsFollow(0);
                Toast.makeText(activity, resource.getString("mc_forum_unfollow_succ"), Toast.LENGTH_SHORT).show();
                if (isHostAlive()) {
                    notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, MCForumErrorUtil.convertErrorCode(activity, result), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class BlackTask extends AsyncTask<Void, Void, String> {
        private final UserInfoModel userInfo;
        private final int newStatus;

        BlackTask(UserInfoModel userInfo) {
            this.userInfo = userInfo;
            // The target status is fixed when the task is built: 1 turns to 0 and any other value
            // to 1. So a user with status 0 is sent 1, and on success the button reads cancel
            // black after the refresh.
            this.newStatus = userInfo.getBlackStatus() == 1 ? 0 : 1;
        }

        @Override
        protected String doInBackground(Void... params) {
            HeartMsgService heartMsgService = new HeartMsgServiceImpl(activity.getApplicationContext());
            return heartMsgService.setUserBlack(newStatus, currentUserId, userInfo.getUserId());
        }

        @Override
        protected void onPostExecute(String result) {
            // Same result rule as UnfollowTask: null is success and a string is an error code; the
            // model is changed only on success.
            if (result == null) {
                userInfo.setBlackStatus(newStatus);
                Toast.makeText(activity, resource.getString(
                        newStatus == 1 ? "mc_forum_black_user_succ" : "mc_forum_un_black_user_succ"),
                        Toast.LENGTH_SHORT).show();
                if (isHostAlive()) {
                    notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, MCForumErrorUtil.convertErrorCode(activity, result), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Icon taps go to onUserHomeClick, and taps elsewhere on the row go to onMsgChatRoomClick,
     * each with the row's user model.
     */
    public interface FriendsClickListener {
        void onUserHomeClick(View v, UserInfoModel userInfoModel);

        void onMsgChatRoomClick(View v, UserInfoModel userInfoModel);
    }
}
