/*
 * Caches the views of one topic feed row: a voice marker, the author's icon, name, role and level
 * box, the feed type and title, content and quoted content, a time label, and a more button with
 * its text. It holds only references for an adapter to fill. Each field is null until its setter
 * runs, and the getters return exactly what was set. Unlike FeedUserAdapterHolder, it keeps a
 * single feedsBox and dedicated title and content views rather than one box per entry type.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedTopicAdapterHolder {

	/**
	 * An image view, not a flag. Whether the voice marker shows is decided by the code that binds
	 * the row.
	 */
	private ImageView hasVoice;
	private ImageView iconImg;
	private TextView userNameText;
	private TextView roleText;
	private TextView feedType;
	private TextView feedTitle;
	private TextView contentText;
	private LinearLayout levelBox;
	private LinearLayout feedsBox;
	private TextView timeText;
	/**
	 * The more control is kept both as an image button and as a text view, each in its own field.
	 */
	private ImageButton moreBtn;
	private TextView moreText;
	private TextView quoteContentText;

	public ImageView getHasVoice() {
		return hasVoice;
	}
	public void setHasVoice(ImageView hasVoice) {
		this.hasVoice = hasVoice;
	}
	public ImageView getIconImg() {
		return iconImg;
	}
	public void setIconImg(ImageView iconImg) {
		this.iconImg = iconImg;
	}
	public TextView getUserNameText() {
		return userNameText;
	}
	public void setUserNameText(TextView userNameText) {
		this.userNameText = userNameText;
	}
	public TextView getRoleText() {
		return roleText;
	}
	public void setRoleText(TextView roleText) {
		this.roleText = roleText;
	}
	public TextView getFeedType() {
		return feedType;
	}
	public void setFeedType(TextView feedType) {
		this.feedType = feedType;
	}
	public TextView getFeedTitle() {
		return feedTitle;
	}
	public void setFeedTitle(TextView feedTitle) {
		this.feedTitle = feedTitle;
	}
	public TextView getContentText() {
		return contentText;
	}
	public void setContentText(TextView contentText) {
		this.contentText = contentText;
	}
	public LinearLayout getLevelBox() {
		return levelBox;
	}
	public void setLevelBox(LinearLayout levelBox) {
		this.levelBox = levelBox;
	}
	public LinearLayout getFeedsBox() {
		return feedsBox;
	}
	public void setFeedsBox(LinearLayout feedsBox) {
		this.feedsBox = feedsBox;
	}
	public TextView getTimeText() {
		return timeText;
	}
	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}
	public ImageButton getMoreBtn() {
		return moreBtn;
	}
	public void setMoreBtn(ImageButton moreBtn) {
		this.moreBtn = moreBtn;
	}
	public TextView getMoreText() {
		return moreText;
	}
	public void setMoreText(TextView moreText) {
		this.moreText = moreText;
	}
	public TextView getQuoteContentText() {
		return quoteContentText;
	}
	public void setQuoteContentText(TextView quoteContentText) {
		this.quoteContentText = quoteContentText;
	}
}
