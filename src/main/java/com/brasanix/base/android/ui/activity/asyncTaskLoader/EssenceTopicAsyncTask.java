/*
 * Sets or clears a topic's essence flag through PostsService.setEssenceTopic in the background,
 * then reports the result. The constructor only stores the ids, the status and the resource
 * helper. doInBackground sends board id, topic id and status. onPostExecute shows the converted
 * error for a non-null result, or a status-specific success toast for null, then calls the
 * optional delegate.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

public class EssenceTopicAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private MCResource resource;
    private long topicId;
    private long boardId;

    // 1 设置推荐话题, 其他 取消推荐
    private int status;

    public EssenceTopicAsyncTask(Context context, MCResource resource,
            long topicId, long boardId, int status) {
        this.context = context;
        this.resource = resource;
        this.topicId = topicId;
        this.boardId = boardId;
        this.status = status;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        PostsService postsService = new PostsServiceImpl(
                context.getApplicationContext());
        // errorCode is null on success. Any non-null value, even an empty one, sends onPostExecute
        // down the failure branch.
        String errorCode = postsService.setEssenceTopic(boardId, topicId,
                status);
        return errorCode;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Failure path: the raw code is turned into readable text by MCForumErrorUtil before the
        // toast, and executeFail follows.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeFail();
            }
        } else {
            // For example, status 1 shows the set message, while status 0 or 2 both show the
            // cancel message.
            if (status == 1) {
                // 设置推荐
                Toast.makeText(context,
                        resource.getStringId("mc_forum_set_essence_suess"),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(context,
                        resource.getStringId("mc_forum_cancel_essence_success"),
                        Toast.LENGTH_SHORT).show();
            }
            // The delegate runs after the toast, whichever status was sent.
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
