/*
 * Holds the three child views of one gallery row; the adapter fills it once per inflated row and
 * stores it in the row's tag so that recycled rows skip view lookups.
 */
package com.pelmevex.gallery.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GalleryChannelFragmentAdapterHolder {
	private RelativeLayout imgBox;
	private ImageView preImg;
	private TextView  titleText;
	
	

	public RelativeLayout getImgBox () {
		return imgBox;
	}

	public void setImgBox (RelativeLayout imgBox) {
		this.imgBox = imgBox;
	}

	public ImageView getPreImg () {
		return preImg;
	}

	public void setPreImg (ImageView preImg) {
		this.preImg = preImg;
	}

	public TextView getTitleText () {
		return titleText;
	}

	public void setTitleText (TextView titleText) {
		this.titleText = titleText;
	}

}
