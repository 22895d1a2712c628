/*
 * Holds the views of one channel row so the adapter finds them once per inflated row and reuses
 * them when the row is recycled. The setters are called at inflation, and the getters on every
 * rebind.
 */
package com.pelmevex.video.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class VideoChannelFragmentAdapterHolder {

    /**
     * Its tag carries the URL of the image request the row is currently waiting for.
     */
    private ImageView imagView;
    private TextView name;
    private TextView desc;
    private TextView author;
    private TextView num;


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
