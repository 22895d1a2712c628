/*
 * Holder for the views of one list row: title, creation date, comment and favour counts, source
 * name, abbreviated text, a list image, a top image and an ad widget. Each field is written only
 * through its setter and read back through its getter, so whoever fills the holder decides which
 * views are present. Fields left unset stay null, and callers reading them must allow for that.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class InfoList1FragmentAdapterHolder {

	private TextView titleText;

	private TextView createDateText;

	private TextView commentNumText;

	private TextView favorNumText;

	private ImageView infoListImg;

	private TextView sourceNameText;

	private TextView abbreviatedText;

	private ImageView infoTopImg;

	/**
	 * Ad widget kept in the same holder as the text views, so one holder type can serve a row that
	 * carries an ad.
	 */
	private AdView adView;

	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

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

	public ImageView getInfoListImg() {
		return infoListImg;
	}

	public void setInfoListImg(ImageView infoListImg) {
		this.infoListImg = infoListImg;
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

	/**
	 * Returned as stored; null until setInfoTopImg has been called.
	 */
	public ImageView getInfoTopImg() {
		return infoTopImg;
	}

	public void setInfoTopImg(ImageView infoTopImg) {
		this.infoTopImg = infoTopImg;
	}

}
