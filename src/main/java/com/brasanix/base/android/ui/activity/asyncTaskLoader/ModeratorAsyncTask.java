/*
 * Adds or removes a user as moderator of a board in the background. The moderator field holds the
 * action code: 2 calls addModerator and 4 calls delModerator, each with the user id, board id and
 * topic id. onPostExecute treats a non-null result as an error code. Otherwise it shows the add
 * message for code 2 and the cancel message for any other code, then calls the optional delegate.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;

public class ModeratorAsyncTask extends AsyncTask<Object, Void, String> {
    private Context context;
    private MCResource resource;
    /**
     * The action code comes from the isModerator constructor argument: 2 adds a moderator and 4
     * removes one.
     */
    private long moderator;
    private long moderatorUserId;
    /**
     * Kept as a String and sent as "" + boardId, which gives the same text. A null boardId would
     * become the text "null".
     */
    private String boardId;
    private long topicId;

    public ModeratorAsyncTask(Context context, MCResource resource,
            long isModerator, long userId, String boardId, long topicId) {
        this.context = context;
        this.resource = resource;
        this.moderator = isModerator;
        this.moderatorUserId = userId;
        this.boardId = boardId;
        this.topicId = topicId;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        // The service result replaces this starting value for codes 2 and 4.
        String rs = "";
        ModeratorService moderatorService = new ModeratorServiceImpl(
                context.getApplicationContext());
        if (moderator == 2L) {
            rs = moderatorService
                    .addModerator(moderatorUserId, "" + boardId, topicId);
        } else if (moderator == 4L) {
            rs = moderatorService
                    .delModerator(moderatorUserId, "" + boardId, topicId);
        }
        return rs;
    }

    @Override
    protected void onPostExecute(String result) {
        // A non-null result is an error code, converted to readable text before executeFail runs.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeFail();
            }
        } else {
            // For example, a successful code 4 shows the cancel message, since only 2 selects the
            // add message.
            if (moderator == 2L)
                Toast.makeText(context,
                        resource.getStringId("mc_forum_moderator_succ"),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context,
                        resource.getStringId("mc_forum_cancel_moderator"),
                        Toast.LENGTH_SHORT).show();
            // The delegate is called after the toast, for either action.
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeSuccess();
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
