// Stand-in for the ad SDK's com.brasanix.ad.android.ui.widget.AdView (the SDK is not available
// here): a layout that takes the ad slot calls and shows no ad, so it stays empty and gone.
package com.brasanix.ad.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brasanix.ad.android.ui.widget.manager.AdManager;

public class AdView extends RelativeLayout {

    private int adPosition;
    private int showTime;
    private int listPosition = -1;
    private String adTag;
    private boolean extendImgHidden;
    private boolean lineViewHidden;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the ad of a slot: there is none, so the view hides itself. */
    public void showAd(int adPosition) {
        this.adPosition = adPosition;
        removeAllViews();
        setVisibility(GONE);
    }

    /** As showAd(adPosition), the ad to change every showTime milliseconds. */
    public void showAd(int adPosition, int showTime) {
        this.showTime = showTime;
        showAd(adPosition);
    }

    /** The ad of a slot in a list row; the view is freed by AdManager.recyclAdByTag(adTag). */
    public void showAd(String adTag, int adPosition, int position) {
        this.adTag = adTag;
        this.listPosition = position;
        AdManager.getInstance().registerAdView(adTag, this);
        showAd(adPosition);
    }

    public void free() {
        removeAllViews();
        adPosition = 0;
        showTime = 0;
        listPosition = -1;
    }

    public void hideExtendImg(boolean hide) {
        this.extendImgHidden = hide;
    }

    public void hideLineView(boolean hide) {
        this.lineViewHidden = hide;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getListPosition() {
        return listPosition;
    }

    public String getAdTag() {
        return adTag;
    }

    public boolean isExtendImgHidden() {
        return extendImgHidden;
    }

    public boolean isLineViewHidden() {
        return lineViewHidden;
    }
}
