/*
 * Wraps one ImageView reference in a mutable holder; the reference stays null until the setter
 * stores a value.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;

public class TopicContentImgHolder {
    private ImageView topicInfoImg;

    public ImageView getTopicInfoImg() {
        return topicInfoImg;
    }

    public void setTopicInfoImg(ImageView topicInfoImg) {
        this.topicInfoImg = topicInfoImg;
    }
}
