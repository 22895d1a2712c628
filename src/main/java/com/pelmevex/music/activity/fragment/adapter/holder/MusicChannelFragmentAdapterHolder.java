/*
 * Holds the views of one row in a music channel list: an ad view, an image and four text views for
 * name, description, author and a number. Each field is set through its setter and read back
 * through its getter, with no other logic, so any field not yet set reads as null.
 */
package com.pelmevex.music.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class MusicChannelFragmentAdapterHolder  {

    private AdView adView;
    private ImageView imagView;
    private TextView name;
    private TextView desc;
    private TextView author;
    private TextView num;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public ImageView getImagView() {
        return imagView;
    }

    public void setImagView(ImageView imagView) {
        this.imagView = imagView;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getDesc() {
        return desc;
    }

    public void setDesc(TextView desc) {
        this.desc = desc;
    }

    public TextView getAuthor() {
        return author;
    }

    public void setAuthor(TextView author) {
        this.author = author;
    }

    public TextView getNum() {
        return num;
    }

    public void setNum(TextView num) {
        this.num = num;
    }
}
