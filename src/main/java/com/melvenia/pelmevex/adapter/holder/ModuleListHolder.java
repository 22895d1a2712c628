/*
 * Keeps a row's name TextView and icon ImageView so that ModuleListAdapter can rebind a recycled
 * row without searching its view tree again.
 */
package com.melvenia.pelmevex.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ModuleListHolder {
    private TextView moduleText;
    private ImageView sliderImg;

    public TextView getModuleText() {
        return moduleText;
    }

    public void setModuleText(TextView moduleText) {
        this.moduleText = moduleText;
    }

    public ImageView getSliderImg() {
        return sliderImg;
    }

    public void setSliderImg(ImageView sliderImg) {
        this.sliderImg = sliderImg;
    }
}
