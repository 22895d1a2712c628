/*
 * Caches the views of one video list row, including an AdView, so a recycled row can be rebound
 * without looking its views up again. The adapter fills it once when the row is inflated and reads
 * it back from the row's tag on each later bind. Setters only store the reference they are given,
 * and getters return null for any view that was never set.
 */
package com.pelmevex.video.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class VideoListFragmentAdapterHolder {

    /**
     * The ad slot for this row. The adapter sets it visible or gone and frees it on every bind.
     */
    private AdView adView;
    /**
     * The tag of this view holds the screenshot URL of the latest image request, and image
     * callbacks compare against it.
     */
    private ImageView img;
    private ImageView favorImg;
    private TextView title;
    private TextView playText;
    private TextView favorText;
    private TextView shareText;
    private TextView commentText;

    
    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public ImageView getFavorImg() {
        return favorImg;
    }

    public void setFavorImg(ImageView favorImg) {
        this.favorImg = favorImg;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getPlayText() {
        return playText;
    }

    public void setPlayText(TextView playText) {
        this.playText = playText;
    }

    public TextView getFavorText() {
        return favorText;
    }

    public void setFavorText(TextView favorText) {
        this.favorText = favorText;
    }

    public TextView getShareText() {
        return shareText;
    }

    public void setShareText(TextView shareText) {
        this.shareText = shareText;
    }

    public TextView getCommentText() {
        return commentText;
    }

    public void setCommentText(TextView commentText) {
        this.commentText = commentText;
    }

    
}
