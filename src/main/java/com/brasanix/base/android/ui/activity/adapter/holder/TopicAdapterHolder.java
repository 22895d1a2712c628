/*
 * Keeps references to the widgets of one topic list row: title, time, reply and hit text,
 * publisher, images, location and two ad slots. The class has no constructor logic, so each field
 * is null until its setter stores a value. Setters overwrite without validation and getters return
 * the stored reference unchanged. No field depends on another, so callers may fill any subset.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class TopicAdapterHolder {

    /**
     * There are two independent AdView slots, this one and topAdview below; setting one leaves the
     * other untouched, and the holder never picks which one to show.
     */
    private AdView adView;
    private ImageView topicVoiceImg;
    private TextView topicTitleText;
    private TextView topicLastUpdateTimeText;
    private TextView topicReplyHitText;
    private TextView topicPublishUserText;

    /**
     * The preview image and the top icon image are separate ImageView slots, each null until set.
     */
    private ImageView previewImage;
    private ImageView topIconImage;
    private TextView locationText;
    /**
     * The location box and its text are stored separately, and neither is derived from the other.
     */
    private LinearLayout locationBox;
    /**
     * The outer item container is typed as RelativeLayout, so storing any other layout type here
     * fails to compile.
     */
    private RelativeLayout topicItemBox;
    private AdView topAdview;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public ImageView getTopicVoiceImg() {
        return topicVoiceImg;
    }

    public void setTopicVoiceImg(ImageView topicVoiceImg) {
        this.topicVoiceImg = topicVoiceImg;
    }

    public TextView getTopicTitleText() {
        return topicTitleText;
    }

    public void setTopicTitleText(TextView topicTitleText) {
        this.topicTitleText = topicTitleText;
    }

    public TextView getTopicLastUpdateTimeText() {
        return topicLastUpdateTimeText;
    }

    public void setTopicLastUpdateTimeText(TextView topicLastUpdateTimeText) {
        this.topicLastUpdateTimeText = topicLastUpdateTimeText;
    }

    public TextView getTopicReplyHitText() {
        return topicReplyHitText;
    }

    public void setTopicReplyHitText(TextView topicReplyHitText) {
        this.topicReplyHitText = topicReplyHitText;
    }

    public TextView getTopicPublishUserText() {
        return topicPublishUserText;
    }

    public void setTopicPublishUserText(TextView topicPublishUserText) {
        this.topicPublishUserText = topicPublishUserText;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(ImageView previewImage) {
        this.previewImage = previewImage;
    }

    public ImageView getTopIconImage() {
        return topIconImage;
    }

    public void setTopIconImage(ImageView topIconImage) {
        this.topIconImage = topIconImage;
    }

    public LinearLayout getLocationBox() {
        return locationBox;
    }

    public void setLocationBox(LinearLayout locationBox) {
        this.locationBox = locationBox;
    }

    public TextView getLocationText() {
        return locationText;
    }

    public void setLocationText(TextView locationText) {
        this.locationText = locationText;
    }

    public RelativeLayout getTopicItemBox() {
        return topicItemBox;
    }

    public void setTopicItemBox(RelativeLayout topicItemBox) {
        this.topicItemBox = topicItemBox;
    }

    /**
     * These accessors use a lowercase v, unlike getAdView and setAdView, so callers must use these
     * exact names.
     */
    public AdView getTopAdview() {
        return topAdview;
    }

    public void setTopAdview(AdView topAdview) {
        this.topAdview = topAdview;
    }
}
