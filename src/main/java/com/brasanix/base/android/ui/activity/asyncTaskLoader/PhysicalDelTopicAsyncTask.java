/*
 * Deletes a topic permanently in the background and, on success, closes the screen that started
 * it. It has no delegate. A non-null result is shown as a converted error. Null finishes the
 * activity and then shows the deleted message.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

public class PhysicalDelTopicAsyncTask extends AsyncTask<Object, Void, String> {

    private Context context;
    private long topicId;
    private MCResource resource;

    /**
     * context must be an Activity: the success path casts it, and any other Context throws
     * ClassCastException.
     */
    public PhysicalDelTopicAsyncTask(Context context, MCResource resource,
            long topicId) {
        this.context = context;
        this.topicId = topicId;
        this.resource = resource;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        // A new service is built from the stored context on each run, on the worker thread.
        PostsServiceImpl postsService = new PostsServiceImpl(context);
        return postsService.PhysicalDelTopic(topicId);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only null counts as success, so the activity stays open whenever an error code comes
        // back.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_SHORT).show();
        } else {
            ((Activity) context).finish();
            Toast.makeText(context,
                    resource.getString("mc_forum_delete_topic_succ"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
