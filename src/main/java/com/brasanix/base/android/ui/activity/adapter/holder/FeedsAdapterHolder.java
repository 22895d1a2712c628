/*
 * Caches the views of one simple feed row: a content box, an icon, and name, time and content
 * texts. Each is null until its setter runs and is returned unchanged, so an adapter binding a
 * recycled row can skip the view lookups.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedsAdapterHolder {
	
	private LinearLayout contentBox;
	private ImageView iconImg;
	private TextView nameText;
	private TextView timeText;
	private TextView contentText;
	
	
	public LinearLayout getContentBox() {
		return contentBox;
	}
	public void setContentBox(LinearLayout contentBox) {
		this.contentBox = contentBox;
	}
	public TextView getNameText() {
		return nameText;
	}
	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}
	public TextView getTimeText() {
		return timeText;
	}
	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}
	public ImageView getIconImg() {
		return iconImg;
	}
	public void setIconImg(ImageView iconImg) {
		this.iconImg = iconImg;
	}
	public TextView getContentText() {
		return contentText;
	}
	public void setContentText(TextView contentText) {
		this.contentText = contentText;
	}
	
	

}
