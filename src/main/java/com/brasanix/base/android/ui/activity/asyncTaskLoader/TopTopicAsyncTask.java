/*
 * Sets or clears a topic's top flag through PostsService.setTopTopic in the background, then
 * reports the result. doInBackground builds the service from the application context and sends the
 * board id, topic id and status. onPostExecute shows the converted error for a non-null result, or
 * a status-specific success toast for null, then calls the optional delegate.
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

public class TopTopicAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private MCResource resource;
    private long topicId;
    private long boardId;
    private int status;// 是否置顶,1 设为置顶,其他 取消置顶

    public TopTopicAsyncTask(Context context, MCResource resource,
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
        // The service result is null on success, and otherwise it is an error code that
        // onPostExecute converts.
        return postsService.setTopTopic(boardId, topicId, status);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only null is success. A non-null result, even an empty one, is shown as an error, and
        // then executeFail runs.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeFail();
            }
        } else {
            // For example, status 1 shows the set-top message, while status 0 or 2 both show the
            // cancel message.
            if (status == 1) {
                // 设置置顶
                Toast.makeText(context,
                        resource.getStringId("mc_forum_set_top"),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(context,
                        resource.getStringId("mc_forum_cancel_top"),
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
