/*
 * Plain holder for one detail item's views: a text view and two image views, each stored by a
 * setter and returned unchanged by its getter, with no logic of its own.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class InfoDetailFragmentAdapterHolder {

	private TextView infoText;

	private ImageView infoImage;

	/**
	 * Declared as an ImageView like infoImage; nothing here ties it to a video widget.
	 */
	private ImageView infoVideo;

	public TextView getInfoText() {
		return infoText;
	}

	public void setInfoText(TextView infoText) {
		this.infoText = infoText;
	}

	public ImageView getInfoImage() {
		return infoImage;
	}

	public void setInfoImage(ImageView infoImage) {
		this.infoImage = infoImage;
	}

	public ImageView getInfoVideo() {
		return infoVideo;
	}

	public void setInfoVideo(ImageView infoVideo) {
		this.infoVideo = infoVideo;
	}

}
