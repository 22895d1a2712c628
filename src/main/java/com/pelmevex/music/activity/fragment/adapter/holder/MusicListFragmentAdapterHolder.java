package com.pelmevex.music.activity.fragment.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

/**
 * Caches one list row's views for reuse by the adapter; getters return null for any view never
 * set.
 */
public class MusicListFragmentAdapterHolder  {
	
    /**
     * Kept apart from the song views, since a row may carry an ad instead of a track.
     */
    private AdView adView;
    private ImageView img;
    private TextView title;
    /**
     * The row's menu button, the only clickable control held here; the other fields are plain
     * display views.
     */
    private Button menuBtn;
    /**
     * The listen, replies, favor, share and download fields are separate count labels, each set
     * and read on its own.
     */
    private TextView listenText;
    private TextView repliesText;
    private TextView favorText;
    private TextView shareText;
    private TextView downloadText;
    private TextView singer;

    /**
     * @return the img
     */
    public ImageView getImg() {
        return img;
    }
    
    public void setAdView(AdView adView) {
        this.adView = adView;
    }
    
    public AdView getAdView() {
        return adView;
    }

    /**
     * @param img the img to set
     */
    public void setImg(ImageView img) {
        this.img = img;
    }
    
    /**
     * @return the title
     */
    public TextView getTitle() {
        return title;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(TextView title) {
        this.title = title;
    }
    
    /**
     * @return the menuBtn
     */
    public Button getMenuBtn() {
        return menuBtn;
    }
    
    /**
     * @param menuBtn the menuBtn to set
     */
    public void setMenuBtn(Button menuBtn) {
        this.menuBtn = menuBtn;
    }
    
    /**
     * @return the listenText
     */
    public TextView getListenText() {
        return listenText;
    }
    
    /**
     * @param listenText the listenText to set
     */
    public void setListenText(TextView listenText) {
        this.listenText = listenText;
    }
    
    /**
     * @return the favorText
     */
    public TextView getFavorText() {
        return favorText;
    }
    
    /**
     * @param favorText the favorText to set
     */
    public void setFavorText(TextView favorText) {
        this.favorText = favorText;
    }
    
    /**
     * @return the shareText
     */
    public TextView getShareText() {
        return shareText;
    }
    
    /**
     * @param shareText the shareText to set
     */
    public void setShareText(TextView shareText) {
        this.shareText = shareText;
    }
    
    /**
     * @return the downloadText
     */
    public TextView getDownloadText() {
        return downloadText;
    }
    
    /**
     * @param downloadText the downloadText to set
     */
    public void setDownloadText(TextView downloadText) {
        this.downloadText = downloadText;
    }
    
    /**
     * @return the singer
     */
    public TextView getSinger() {
        return singer;
    }
    
    /**
     * @param singer the singer to set
     */
    public void setSinger(TextView singer) {
        this.singer = singer;
    }
    
    /**
     * @return the repliesText
     */
    public TextView getRepliesText() {
        return repliesText;
    }
    
    /**
     * @param repliesText the repliesText to set
     */
    public void setRepliesText(TextView repliesText) {
        this.repliesText = repliesText;
    }
}
