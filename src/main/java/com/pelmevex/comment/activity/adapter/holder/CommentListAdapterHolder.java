/*
 * Plain holder of view references for one row of a comment list: an ad view, an avatar image, text
 * views for user name, time, floor, quoted text and location, layout containers for content,
 * location and level, and a reply button. Each getter returns exactly what its setter last stored,
 * with no checks or defaults, so a field reads null until its setter has been called and callers
 * must fill the holder before using it.
 */
package com.pelmevex.comment.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class CommentListAdapterHolder {

    /**
     * Null unless setAdView is called.
     */
    private AdView adView;

    private ImageView commentsHead;

    private TextView commentsUsername;

    private TextView commentsTime;

    private TextView commentsFloor;

    private TextView commentsQuoteContent;

    /**
     * Typed as a LinearLayout rather than a TextView, so the comment body is held as a container
     * of child views, unlike the quote, which is a single TextView.
     */
    private LinearLayout commentsContent;

    private Button commentsReplyItemBtn;
    
    /**
     * Outer box for the location line; commentsLocationText holds the text shown inside it.
     */
    private RelativeLayout commentsLocationBox;

    private TextView commentsLocationText;

    /**
     * Also a LinearLayout container, not a text view.
     */
    private LinearLayout commentsLevelBox;

    
    
    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public ImageView getCommentsHead() {
        return commentsHead;
    }

    public void setCommentsHead(ImageView commentsHead) {
        this.commentsHead = commentsHead;
    }

    public TextView getCommentsUsername() {
        return commentsUsername;
    }

    public void setCommentsUsername(TextView commentsUsername) {
        this.commentsUsername = commentsUsername;
    }

    public TextView getCommentsTime() {
        return commentsTime;
    }

    public void setCommentsTime(TextView commentsTime) {
        this.commentsTime = commentsTime;
    }

    public TextView getCommentsFloor() {
        return commentsFloor;
    }

    public void setCommentsFloor(TextView commentsFloor) {
        this.commentsFloor = commentsFloor;
    }

    public TextView getCommentsQuoteContent() {
        return commentsQuoteContent;
    }

    public void setCommentsQuoteContent(TextView commentsQuoteContent) {
        this.commentsQuoteContent = commentsQuoteContent;
    }

    public LinearLayout getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(LinearLayout commentsContent) {
        this.commentsContent = commentsContent;
    }

    public Button getCommentsReplyItemBtn() {
        return commentsReplyItemBtn;
    }

    public void setCommentsReplyItemBtn(Button commentsReplyItemBtn) {
        this.commentsReplyItemBtn = commentsReplyItemBtn;
    }

    public RelativeLayout getCommentsLocationBox() {
        return commentsLocationBox;
    }

    public void setCommentsLocationBox(RelativeLayout commentsLocationBox) {
        this.commentsLocationBox = commentsLocationBox;
    }

    public TextView getCommentsLocationText() {
        return commentsLocationText;
    }

    public void setCommentsLocationText(TextView commentsLocationText) {
        this.commentsLocationText = commentsLocationText;
    }

    public LinearLayout getCommentsLevelBox() {
        return commentsLevelBox;
    }

    public void setCommentsLevelBox(LinearLayout commentsLevelBox) {
        this.commentsLevelBox = commentsLevelBox;
    }

}
