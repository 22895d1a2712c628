/*
 * Follows another user in the background and, if that succeeds, records that user locally as a
 * mention friend. The constructor packs the target id and name into a UserInfoModel.
 * doInBackground calls followUser and, only when it returns null, adds that model to the local
 * mention list of the current user. onPostExecute shows the follow message or the converted error,
 * then calls the optional delegate.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

public class FollowUserAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private MCResource resource;
    private long userId;
    /**
     * Visible to subclasses, and holds only the id and nickname given to the constructor.
     */
    protected UserInfoModel userInfo;

    public FollowUserAsyncTask(Context context, MCResource resource,
            long userId, long attentionUserId, String attentionUserName) {
        this.context = context;
        this.resource = resource;
        this.userId = userId;
        userInfo = new UserInfoModel();
        userInfo.setUserId(attentionUserId);
        userInfo.setNickname(attentionUserName);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        UserService userService = new UserServiceImpl(
                context.getApplicationContext());
        // userId is the follower, and the model's id is the user being followed.
        String rs = userService.followUser(userId, userInfo.getUserId());
        // The local mention list changes only after followUser returns null, so a failed follow
        // leaves it untouched.
        if (rs == null) {
            MentionFriendService mentionFriendService = new MentionFriendServiceImpl(
                    context.getApplicationContext());
            mentionFriendService.addLocalForumMentionFriend(userId, userInfo);
        }
        return rs;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Success is checked first here. It uses a long toast, and the error path uses a short
        // one.
        if (result == null) {
            Toast.makeText(context,
                    resource.getStringId("mc_forum_follow_succ"),
                    Toast.LENGTH_LONG).show();
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeSuccess();
            }
        } else {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
            // The failure callback comes after the converted error message is shown.
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeFail();
            }
        }
    }

    private TaskExecuteDelegate taskExecuteDelegate;

    public TaskExecuteDelegate getTaskExecuteDelegate() {
        return taskExecuteDelegate;
    }

    public void setTaskExecuteDelegate(
            TaskExecuteDelegate taskExecuteDelegate) {
        this.taskExecuteDelegate = taskExecuteDelegate;
    }
}
