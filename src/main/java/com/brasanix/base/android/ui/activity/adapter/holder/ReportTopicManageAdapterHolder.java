/*
 * Holds board name text, topic title text and a box layout, each null until set; there is no logic
 * beyond plain getters and setters.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ReportTopicManageAdapterHolder {

    private TextView boardName;
    private TextView topicTitle;
    private LinearLayout ReportTopicBox;
    public TextView getBoardName() {
        return boardName;
    }
    public void setBoardName(TextView boardName) {
        this.boardName = boardName;
    }
    public TextView getTopicTitle() {
        return topicTitle;
    }
    public void setTopicTitle(TextView topicTitle) {
        this.topicTitle = topicTitle;
    }
    public LinearLayout getReportTopicBox() {
        return ReportTopicBox;
    }
    /**
     * The field begins with a capital letter and so differs from this parameter, which is why the
     * assignment needs no this prefix.
     */
    public void setReportTopicBox(LinearLayout reportTopicBox) {
        ReportTopicBox = reportTopicBox;
    }
    
    
    
}
