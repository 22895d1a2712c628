/*
 * Runs an announcement verification request off the UI thread, then reports the result with a
 * toast and an optional delegate callback. The constructor builds the service from the caller's
 * context. doInBackground passes the stored verify value and announcement id to that service.
 * onPostExecute treats any returned string that StringUtil.isEmpty rejects as an error code.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.AnnounceService;
import com.brasanix.forum.android.service.impl.AnnounceServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

public class AnnounceAsyncTask extends AsyncTask<Object, Void, String> {
    private AnnounceService announceService;
    private Context            context;
    private int                verify;
    private int                announceId;

    public AnnounceAsyncTask(Context context, int verify, int announceId) {
        this.announceService = new AnnounceServiceImpl(context);
        this.context = context;
        this.verify = verify;
        this.announceId = announceId;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        // The returned string is an error code, and a null or empty one means the verification
        // went through.
        return announceService.verifyAnno(verify, announceId);
    }

    @Override
    protected void onPostExecute(String result) {
        if (!StringUtil.isEmpty(result)) {
            Toast.makeText(context, MCForumErrorUtil.convertErrorCode(context, result), Toast.LENGTH_LONG).show();
            // The delegate is optional and is read only here on the UI thread, so set it before
            // the task finishes to receive the callback.
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeFail();
            }
        } else {
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeSuccess();
            }
        }
    }
    
    private TaskExecuteDelegate taskExecuteDelegate;
    public TaskExecuteDelegate getTaskExecuteDelegate() {
        return taskExecuteDelegate;
    }
    public void setTaskExecuteDelegate(TaskExecuteDelegate taskExecuteDelegate) {
        this.taskExecuteDelegate = taskExecuteDelegate;
    }

}
