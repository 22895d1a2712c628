/*
 * Withdraws a report on a topic or on a user in the background, taking the id as the first execute
 * argument. type chooses which service call doInBackground makes. onPostExecute treats a non-null
 * result as an error code and null as success, shows a matching toast, then informs the optional
 * delegate.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.ReportService;
import com.brasanix.forum.android.service.impl.ReportServiceImpl;
import com.brasanix.forum.android.util.MCResource;

public class CancelReportTask extends AsyncTask<Long, Void, String>{
    
    private Context context;
    private MCResource mcResource;
    
    /**
     * 1 selects the topic call and 3 selects the user call in doInBackground.
     */
    private int type;
    
    public CancelReportTask(Context context,int type) {
        this.context = context;
        // The resource helper is looked up once here, so onPostExecute can find the success string
        // without another lookup.
        this.mcResource = MCResource.getInstance(context);
        this.type = type;
    }

    @Override
    protected String doInBackground(Long... params) {
        ReportService reportService = new ReportServiceImpl(context);
        if (type == 1) {
            return reportService.cancelReportTopic(params[0]);
        } else if (type == 3) {
            return reportService.cancelReportUser(params[0]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only null counts as success here, so an empty string is still shown as an error code.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result),
                    Toast.LENGTH_LONG).show();
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeFail();
            }
        } else {
            // The resource id is resolved to text through the context's resources, and the same
            // message appears for both report types.
            Toast.makeText(
                    context,
                    context.getResources().getString(mcResource.getStringId("mc_forum_cancel_report_user")),
                    Toast.LENGTH_LONG).show();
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
