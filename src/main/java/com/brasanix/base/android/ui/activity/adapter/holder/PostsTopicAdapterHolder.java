/*
 * Groups references to the widgets of one topic entry in a single mutable object with no behaviour
 * of its own. It has no constructor and no checks, so every field starts as null. Each setter
 * simply overwrites one field with the reference it receives, null included, and the matching
 * getter returns whatever was stored last. Nothing here ties the fields to one another, so a
 * caller may fill any subset, and a slot that was never set reads back as null. Only references
 * are kept; the widgets themselves are neither copied nor changed by this class.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.view.MCInfoListView;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;

public class PostsTopicAdapterHolder {

    /**
     * One AdView slot; no field depends on it, so whether it is filled is left wholly to the
     * caller.
     */
    private AdView adView;
    /**
     * Header widgets for the author's role, images, title, name, role icon, text and time follow;
     * each is an independent slot that stays null until its own setter runs.
     */
    private TextView userRoleText;
    private ImageView topicUserImg;
    private ImageView topicThumbnailImg;
    private ImageView topicMoreImg;
    private TextView topicTitleText;
    private TextView topicUserText;
    private ImageView roleImg;
    private TextView topicContentText;
    private TextView topicTimeText;
    /**
     * Delete, more, favorite, share and reply buttons are only stored here; no click listeners or
     * enabled state are set up by this class.
     */
    private ImageButton topicDeleteBtn;
    private ImageButton topicMoreBtn;
    private ImageButton topicFavoriteBtn;
    private ImageButton topicShareBtn;
    private ImageButton topicReplyBtn;
    /**
     * Only the LinearLayout itself is held; any children it contains are neither tracked nor
     * managed here.
     */
    private LinearLayout levelBox;
    /**
     * The loading container and the progress bar below are separate slots, so setting or reading
     * one has no effect on the other.
     */
    private RelativeLayout loadingContainer;

    private MCProgressBar progressBar;
    /**
     * Topic content has three slots of different types: this MCInfoListView, the layout below and
     * the plain text view above. The holder does not choose between them, and all three may be set
     * at once.
     */
    private MCInfoListView topicContentView;
    private LinearLayout topicContentLayout;
    /**
     * The poll image is kept apart from the poll layouts below, and this class neither nests nor
     * links it to them.
     */
    private ImageView pollImg;

    /**
     * pollLayout, pollSelectLayout, pollRsLayout, pollSubmitBtn and pollTitleText are plain
     * Android widget slots; none of them is shown, hidden or wired up by this class.
     */
    private LinearLayout pollLayout;
    private LinearLayout pollSelectLayout;
    private LinearLayout pollRsLayout;
    private Button pollSubmitBtn;

    private TextView pollTitleText;
    
    /**
     * The location text is not looked up from the location box, so both setters must be called
     * before both getters return non-null.
     */
    private TextView locationText;
    private LinearLayout locationBox;
    
    /**
     * The repost name, time and board texts, the repost box and its content layout come first;
     * topicBox then holds the topic's own container, which is kept apart from repostBox.
     */
    private TextView repostUserName;
    private TextView repostTime;
    private TextView repostBoardName;
    private LinearLayout repostBox;
    private LinearLayout repostContentLayout;
    private LinearLayout topicBox;
    
    /**
     * Returns the stored reference as is, or null if setAdView was never called; every getter
     * below behaves the same way for its own field.
     */
    public AdView getAdView() {
        return adView;
    }

    /**
     * Replaces any earlier reference without detaching or cleaning up the old widget; passing null
     * simply clears the slot.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public LinearLayout getLevelBox() {
        return levelBox;
    }

    public void setLevelBox(LinearLayout levelBox) {
        this.levelBox = levelBox;
    }

    public ImageButton getTopicMoreBtn() {
        return topicMoreBtn;
    }

    public void setTopicMoreBtn(ImageButton topicMoreBtn) {
        this.topicMoreBtn = topicMoreBtn;
    }

    public ImageView getPollImg() {
        return pollImg;
    }

    public void setPollImg(ImageView pollImg) {
        this.pollImg = pollImg;
    }

    public TextView getUserRoleText() {
        return userRoleText;
    }

    public void setUserRoleText(TextView userRoleText) {
        this.userRoleText = userRoleText;
    }

    public ImageView getTopicUserImg() {
        return topicUserImg;
    }

    public void setTopicUserImg(ImageView topicUserImg) {
        this.topicUserImg = topicUserImg;
    }

    public ImageView getTopicThumbnailImg() {
        return topicThumbnailImg;
    }

    public void setTopicThumbnailImg(ImageView topicThumbnailImg) {
        this.topicThumbnailImg = topicThumbnailImg;
    }

    public ImageView getTopicMoreImg() {
        return topicMoreImg;
    }

    public void setTopicMoreImg(ImageView topicMoreImg) {
        this.topicMoreImg = topicMoreImg;
    }

    public TextView getTopicTitleText() {
        return topicTitleText;
    }

    public void setTopicTitleText(TextView topicTitleText) {
        this.topicTitleText = topicTitleText;
    }

    public TextView getTopicUserText() {
        return topicUserText;
    }

    public void setTopicUserText(TextView topicUserText) {
        this.topicUserText = topicUserText;
    }

    public ImageView getRoleImg() {
        return roleImg;
    }

    public void setRoleImg(ImageView roleImg) {
        this.roleImg = roleImg;
    }

    public TextView getTopicContentText() {
        return topicContentText;
    }

    public void setTopicContentText(TextView topicContentText) {
        this.topicContentText = topicContentText;
    }

    public TextView getTopicTimeText() {
        return topicTimeText;
    }

    public void setTopicTimeText(TextView topicTimeText) {
        this.topicTimeText = topicTimeText;
    }

    public ImageButton getTopicDeleteBtn() {
        return topicDeleteBtn;
    }

    public void setTopicDeleteBtn(ImageButton topicDeleteBtn) {
        this.topicDeleteBtn = topicDeleteBtn;
    }

    public ImageButton getTopicFavoriteBtn() {
        return topicFavoriteBtn;
    }

    public void setTopicFavoriteBtn(ImageButton topicFavoriteBtn) {
        this.topicFavoriteBtn = topicFavoriteBtn;
    }

    public ImageButton getTopicShareBtn() {
        return topicShareBtn;
    }

    public void setTopicShareBtn(ImageButton topicShareBtn) {
        this.topicShareBtn = topicShareBtn;
    }

    public ImageButton getTopicReplyBtn() {
        return topicReplyBtn;
    }

    public void setTopicReplyBtn(ImageButton topicReplyBtn) {
        this.topicReplyBtn = topicReplyBtn;
    }

    public RelativeLayout getLoadingContainer() {
        return loadingContainer;
    }

    public void setLoadingContainer(RelativeLayout loadingContainer) {
        this.loadingContainer = loadingContainer;
    }

    public MCProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(MCProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public MCInfoListView getTopicContentView() {
        return topicContentView;
    }

    public void setTopicContentView(MCInfoListView topicContentView) {
        this.topicContentView = topicContentView;
    }

    public LinearLayout getTopicContentLayout() {
        return topicContentLayout;
    }

    public void setTopicContentLayout(LinearLayout topicContentLayout) {
        this.topicContentLayout = topicContentLayout;
    }

    public LinearLayout getPollLayout() {
        return pollLayout;
    }

    public void setPollLayout(LinearLayout pollLayout) {
        this.pollLayout = pollLayout;
    }

    public LinearLayout getPollSelectLayout() {
        return pollSelectLayout;
    }

    public void setPollSelectLayout(LinearLayout pollSelectLayout) {
        this.pollSelectLayout = pollSelectLayout;
    }

    public LinearLayout getPollRsLayout() {
        return pollRsLayout;
    }

    public void setPollRsLayout(LinearLayout pollRsLayout) {
        this.pollRsLayout = pollRsLayout;
    }

    public Button getPollSubmitBtn() {
        return pollSubmitBtn;
    }

    public void setPollSubmitBtn(Button pollSubmitBtn) {
        this.pollSubmitBtn = pollSubmitBtn;
    }

    public TextView getPollTitleText() {
        return pollTitleText;
    }

    public void setPollTitleText(TextView pollTitleText) {
        this.pollTitleText = pollTitleText;
    }

    public TextView getLocationText() {
        return locationText;
    }

    public void setLocationText(TextView locationText) {
        this.locationText = locationText;
    }

    public LinearLayout getLocationBox() {
        return locationBox;
    }

    public void setLocationBox(LinearLayout locationBox) {
        this.locationBox = locationBox;
    }

    public TextView getRepostUserName() {
        return repostUserName;
    }

    public void setRepostUserName(TextView repostUserName) {
        this.repostUserName = repostUserName;
    }

    public TextView getRepostTime() {
        return repostTime;
    }

    public void setRepostTime(TextView repostTime) {
        this.repostTime = repostTime;
    }

    public TextView getRepostBoardName() {
        return repostBoardName;
    }

    public void setRepostBoardName(TextView repostBoardName) {
        this.repostBoardName = repostBoardName;
    }

    /**
     * Returns only the repost container; its child text views are held in their own fields and are
     * never derived from this box.
     */
    public LinearLayout getRepostBox() {
        return repostBox;
    }

    public void setRepostBox(LinearLayout repostBox) {
        this.repostBox = repostBox;
    }

    public LinearLayout getRepostContentLayout() {
        return repostContentLayout;
    }

    public void setRepostContentLayout(LinearLayout repostContentLayout) {
        this.repostContentLayout = repostContentLayout;
    }

    public LinearLayout getTopicBox() {
        return topicBox;
    }

    public void setTopicBox(LinearLayout topicBox) {
        this.topicBox = topicBox;
    }

}
