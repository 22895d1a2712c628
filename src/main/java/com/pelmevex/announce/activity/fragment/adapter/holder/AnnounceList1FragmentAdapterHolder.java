/*
 * Holds a list row's child views so an adapter looks them up once per inflated row and reuses them
 * when the row is recycled. It has only plain getters and setters and no other logic. Any field
 * that was never set stays null, and calling a view method on it would throw.
 */
package com.pelmevex.announce.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class AnnounceList1FragmentAdapterHolder {


    private TextView titleText;
    private TextView createDateText;
    private ImageView announceListImg;
    /**
     * AnnounceList1FragmentAdapter never calls setSourceNameText or setFavorNumText, so these two
     * fields stay null for its rows.
     */
    private TextView sourceNameText;
    private TextView abbreviatedText;
    private TextView commentNumText;
    private TextView favorNumText;

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getCreateDateText() {
        return createDateText;
    }

    public void setCreateDateText(TextView createDateText) {
        this.createDateText = createDateText;
    }

    public ImageView getAnnounceListImg() {
        return announceListImg;
    }

    public void setAnnounceListImg(ImageView announceListImg) {
        this.announceListImg = announceListImg;
    }

    public TextView getSourceNameText() {
        return sourceNameText;
    }

    public void setSourceNameText(TextView sourceNameText) {
        this.sourceNameText = sourceNameText;
    }

    public TextView getAbbreviatedText() {
        return abbreviatedText;
    }

    public void setAbbreviatedText(TextView abbreviatedText) {
        this.abbreviatedText = abbreviatedText;
    }

    public TextView getCommentNumText() {
        return commentNumText;
    }

    public void setCommentNumText(TextView commentNumText) {
        this.commentNumText = commentNumText;
    }

    public TextView getFavorNumText() {
        return favorNumText;
    }

    public void setFavorNumText(TextView favorNumText) {
        this.favorNumText = favorNumText;
    }
}
