/*
 * Builds one row of poll results from a PollItemModel: a label with the item id, a horizontal bar
 * scaled from 0 to 100, and the model's percent text. The constructor inflates the widgets before
 * filling them, and callers place the row by adding getView to their own layout.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PollItemModel;

public class MCPollResultView {
    
    private View view;
    private PollItemModel pollModel;
    private Context context;
    
    public MCPollResultView(Context context,PollItemModel pollModel){
        this.pollModel = pollModel;
        this.context = context;
        initViews(this.context);
        // Must follow initViews, because updateView writes into the widgets created there.
        updateView(this.pollModel);
    }
    
    private MCResource forumResource;
    private TextView voteNumLableText;
    private TextView voteRsText;
    private ProgressBar voteRsProgress;
    /**
     * Although it is declared below the constructor, this field is set before the constructor body
     * runs, so setMax sees 100.
     */
    private final int MAX_PROGRESS=100;
    private void initViews(Context context){
        forumResource = MCResource.getInstance(context);
        view = LayoutInflater.from(context).inflate(forumResource.getLayoutId("mc_forum_widget_poll_result_view"),null);
        voteNumLableText = (TextView)view.findViewById(forumResource.getViewId("mc_forum_vote_num_lable_text"));
        voteRsProgress = (ProgressBar)view.findViewById(forumResource.getViewId("mc_forum_vote_rs_progress"));
        voteRsProgress.setMax(MAX_PROGRESS);
        voteRsText = (TextView)view.findViewById(forumResource.getViewId("mc_forum_vote_rs_text"));
    }
    
    private void updateView(PollItemModel pollModel){
        // A null model leaves the widgets as they were inflated.
        if(pollModel!=null){
            voteNumLableText.setText(""+pollModel.getPollItemId());
            // The ratio is scaled to 0 to 100 and truncated, so 0.375 becomes 37.5 and then 37;
            // ProgressBar clamps any result outside 0 to 100.
            voteRsProgress.setProgress((int) (((double) MAX_PROGRESS*pollModel.getRatio())));
            voteRsText.setText(pollModel.getPercent());
        }
    }

    /**
     * @return the view
     */
    public View getView() {
        return view;
    }

    /**
     * @param view the view to set
     */
    public void setView(View view) {
        // Replaces only the view that getView returns; the widget fields still point into the
        // originally inflated layout.
        this.view = view;
    }
}
