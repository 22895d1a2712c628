/*
 * Collects every widget of one notice entry in a single object. These are the header text views, a
 * reply form made of image buttons, an edit field and a button, two nested layouts, three status
 * labels and two AdView slots. The class only stores references: setters overwrite, and getters
 * return the stored value. No method reads another field, so fields can be set in any order. A
 * field left unset stays null, so callers must null-check any part they may not have assigned.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class PostsNoticeAdapterHolder {
    
    private ImageView iconImg;
    
    private RelativeLayout noticeItemBox;
    /**
     * adView and adTopView are two independent AdView fields. Assigning one leaves the other
     * untouched, still null if it was never set.
     */
    private AdView adView;

	/**
	 * The field is spelled replytext, and its accessors follow that casing as getReplytext and
	 * setReplytext, unlike the camel-cased notice fields around it.
	 */
	private TextView replytext;
    private TextView noticeSubjectText;
    private TextView noticeUserText;
    private TextView noticeTimeText;
    private TextView noticeContentText;
    private TextView quoteContentText;
    /**
     * noticeCheckBtn is a plain Button, while the reply and picker controls below are
     * ImageButtons. Their setters therefore take different types and cannot be swapped.
     */
    private Button noticeCheckBtn;
    
    /**
     * There are two reply controls. noticeReplyBtn1 is an ImageButton, and noticeReplyBtn2 further
     * down is a plain Button; apart from their types, only the numeric suffix tells them apart.
     */
    private ImageButton noticeReplyBtn1;
    private ImageButton noticeSelectImgBtn;
    private ImageButton noticeSelectFaceBtn;
    /**
     * Only the EditText reference is stored. This class never reads, clears or checks its text.
     */
    private EditText replyEdit;
    private Button noticeReplyBtn2;
    /**
     * The detail and content LinearLayouts are stored as separate fields. The holder records no
     * parent-child relation between them, and setting one does not set the other.
     */
    private LinearLayout noticeDetailLayout;
    private LinearLayout noticeContentLayout;
    
    /**
     * Three separate status labels are kept rather than one, so each can be assigned on its own.
     * Nothing in this class makes them mutually exclusive or keeps their texts in step.
     */
    private TextView noticeMsgNew;
	private TextView noticeMsgUnreply;
	private TextView noticeMsgReplyed;

    private AdView adTopView;
    
    public ImageView getIconImg() {
        return iconImg;
    }

    public void setIconImg(ImageView iconImg) {
        this.iconImg = iconImg;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public RelativeLayout getNoticeItemBox() {
        return noticeItemBox;
    }

    public void setNoticeItemBox(RelativeLayout noticeItemBox) {
        this.noticeItemBox = noticeItemBox;
    }

    public TextView getReplytext() {
        return replytext;
    }

    public void setReplytext(TextView replytext) {
        this.replytext = replytext;
    }

    public TextView getNoticeSubjectText() {
        return noticeSubjectText;
    }

    public void setNoticeSubjectText(TextView noticeSubjectText) {
        this.noticeSubjectText = noticeSubjectText;
    }

    public TextView getNoticeUserText() {
        return noticeUserText;
    }

    public void setNoticeUserText(TextView noticeUserText) {
        this.noticeUserText = noticeUserText;
    }

    public TextView getNoticeTimeText() {
        return noticeTimeText;
    }

    public void setNoticeTimeText(TextView noticeTimeText) {
        this.noticeTimeText = noticeTimeText;
    }

    public TextView getNoticeContentText() {
        return noticeContentText;
    }

    public void setNoticeContentText(TextView noticeContentText) {
        this.noticeContentText = noticeContentText;
    }

    public TextView getQuoteContentText() {
        return quoteContentText;
    }

    public void setQuoteContentText(TextView quoteContentText) {
        this.quoteContentText = quoteContentText;
    }

    public Button getNoticeCheckBtn() {
        return noticeCheckBtn;
    }

    public void setNoticeCheckBtn(Button noticeCheckBtn) {
        this.noticeCheckBtn = noticeCheckBtn;
    }

    public ImageButton getNoticeReplyBtn1() {
        return noticeReplyBtn1;
    }

    public void setNoticeReplyBtn1(ImageButton noticeReplyBtn1) {
        this.noticeReplyBtn1 = noticeReplyBtn1;
    }

    public ImageButton getNoticeSelectImgBtn() {
        return noticeSelectImgBtn;
    }

    public void setNoticeSelectImgBtn(ImageButton noticeSelectImgBtn) {
        this.noticeSelectImgBtn = noticeSelectImgBtn;
    }

    public ImageButton getNoticeSelectFaceBtn() {
        return noticeSelectFaceBtn;
    }

    public void setNoticeSelectFaceBtn(ImageButton noticeSelectFaceBtn) {
        this.noticeSelectFaceBtn = noticeSelectFaceBtn;
    }

    public EditText getReplyEdit() {
        return replyEdit;
    }

    public void setReplyEdit(EditText replyEdit) {
        this.replyEdit = replyEdit;
    }

    public Button getNoticeReplyBtn2() {
        return noticeReplyBtn2;
    }

    public void setNoticeReplyBtn2(Button noticeReplyBtn2) {
        this.noticeReplyBtn2 = noticeReplyBtn2;
    }

    public LinearLayout getNoticeDetailLayout() {
        return noticeDetailLayout;
    }

    public void setNoticeDetailLayout(LinearLayout noticeDetailLayout) {
        this.noticeDetailLayout = noticeDetailLayout;
    }

    public TextView getNoticeMsgNew() {
        return noticeMsgNew;
    }

    public void setNoticeMsgNew(TextView noticeMsgNew) {
        this.noticeMsgNew = noticeMsgNew;
    }

    public TextView getNoticeMsgUnreply() {
        return noticeMsgUnreply;
    }

    public void setNoticeMsgUnreply(TextView noticeMsgUnreply) {
        this.noticeMsgUnreply = noticeMsgUnreply;
    }

    public TextView getNoticeMsgReplyed() {
        return noticeMsgReplyed;
    }

    public void setNoticeMsgReplyed(TextView noticeMsgReplyed) {
        this.noticeMsgReplyed = noticeMsgReplyed;
    }

    /**
     * The content layout accessors come after the status label accessors, out of field order. They
     * behave exactly like the rest: store and return.
     */
    public LinearLayout getNoticeContentLayout() {
        return noticeContentLayout;
    }

    public void setNoticeContentLayout(LinearLayout noticeContentLayout) {
        this.noticeContentLayout = noticeContentLayout;
    }

	/**
	 * The adTopView accessors close the class. Like every other pair here, the getter returns the
	 * reference last passed to the setter, or null.
	 */
	public AdView getAdTopView() {
		return adTopView;
	}

	public void setAdTopView(AdView adTopView) {
		this.adTopView = adTopView;
	}
    
}
