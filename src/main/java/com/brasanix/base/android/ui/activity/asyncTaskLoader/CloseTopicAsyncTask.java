/*
 * Closes or reopens a topic in the background and reports the outcome on the UI thread.
 * doInBackground builds a PostsService from the application context and sends the board id, topic
 * id and status to setCloseTopic. onPostExecute treats any non-null result as an error code and
 * null as success. On success it chooses the message from status, then calls the optional
 * delegate.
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

public class CloseTopicAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private MCResource resource;
    private long topicId;
    private long boardId;
    /**
     * Sent to the service unchanged. On success, 1 shows the close message and any other value
     * shows the cancel-close message.
     */
    private int status;

    public CloseTopicAsyncTask(Context context, MCResource resource,
            long topicId, long boardId, int status) {
        this.context = context;
        this.resource = resource;
        this.topicId = topicId;
        this.boardId = boardId;
        this.status = status;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // A fresh service is created on each run on the worker thread, while the toasts below use
        // the caller's own context.
        PostsService postsService = new PostsServiceImpl(
                context.getApplicationContext());
        return postsService.setCloseTopic(boardId, topicId, status);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only null is success, so even an empty string takes this branch and is converted as an
        // error code.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
            if (taskExecuteDelegate != null) {
                taskExecuteDelegate.executeFail();
            }
        } else {
            // For example, status 1 shows the close text, while status 0 or 2 both show the
            // cancel-close text.
            if (status == 1) {
                // 设置关闭
                Toast.makeText(context,
                        resource.getStringId("mc_forum_close_suess"),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(context,
                        resource.getStringId("mc_forum_cancel_close_success"),
                        Toast.LENGTH_SHORT).show();
            }
            // The delegate is called after the toast on both status paths.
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
