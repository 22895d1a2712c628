/*
 * Wraps one TextView reference in a mutable holder; the reference stays null until the setter
 * stores a value.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

public class TopicContentTextHolder {

    private TextView topicInfoText;

    public TextView getTopicInfoText() {
        return topicInfoText;
    }

    public void setTopicInfoText(TextView topicInfoText) {
        this.topicInfoText = topicInfoText;
    }
}
