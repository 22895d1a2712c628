/*
 * Loading dialog that shows a message from the forum resource layout and, when an AsyncTask has
 * been attached with setAsyncTask, cancels that task whenever the dialog stops.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

public class MCLoadDialog extends Dialog {

    private TextView loadingText;
    private MCResource mcResource;
    private Context context;
    private AsyncTask asyncTask;
    public MCLoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MCLoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public MCLoadDialog(Context context, int theme, boolean isCancel) {
        super(context, theme);
        this.context = context;
    }

    public void setAsyncTask(AsyncTask asyncTask) {
		this.asyncTask = asyncTask;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set here, and onCreate runs on the first show, so loadingText is null
        // until then; show(String) therefore shows first and sets the text afterwards.
        mcResource = MCResource.getInstance(context);

        this.setContentView(mcResource.getLayoutId("mc_forum_load_dialog"));
        loadingText = (TextView)findViewById(mcResource.getViewId("mc_forum_loading_text"));
    }

    public void show(String text) {
        this.show();
        loadingText.setText("" + text);
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }
    
    @Override
    protected void onStop() {
    	if (asyncTask != null) {
    		// onStop also runs on a normal dismiss, so the task is cancelled with interruption
    		// every time the dialog closes; cancelling a task that has already finished has no
    		// effect.
    		asyncTask.cancel(true);
    	}
    	super.onStop();
    }
}
