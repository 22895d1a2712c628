/*
 * Caches the views of one row built by UserFeedsAdapter. These are the user header (icon, name,
 * role and level box) and four content boxes for topic, reply, follow and register entries, with
 * the text views that the follow and register boxes use.
 * UserFeedsAdapter.initFeedUserAdapterHolder fills the fields once when a row is inflated, and the
 * adapter reads them back on every bind. Fields are plain references, null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedUserAdapterHolder {

	/**
	 * Gets a new click listener on every bind, and all of these listeners share the adapter's one
	 * user dialog.
	 */
	private ImageView iconImg;
	private TextView userNameText;
	private TextView roleText;
	private LinearLayout feedsBox;
	/**
	 * UserFeedsAdapter clears this box and passes it to an MCLevelView on each bind.
	 */
	private LinearLayout levelBox;
	/**
	 * UserFeedsAdapter hides all four boxes on each bind and makes at most one visible, chosen by
	 * the entry's ftype. The topic and reply boxes are also emptied and refilled.
	 */
	private LinearLayout userTopicBox;
	private LinearLayout userReplyBox;
	private LinearLayout followUserBox;
	private LinearLayout registerUserBox;
	private TextView moreText;
	/**
	 * Follow time and name are written only for follow entries, and register time only for
	 * register entries. On other rows they keep their old text, but their box is hidden.
	 */
	private TextView followTimeText;
	private TextView followUserNameText;
	private TextView registerText;
	private TextView registerTimeText;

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
	public LinearLayout getFeedsBox() {
		return feedsBox;
	}
	public void setFeedsBox(LinearLayout feedsBox) {
		this.feedsBox = feedsBox;
	}
	public TextView getRoleText() {
		return roleText;
	}
	public void setRoleText(TextView roleText) {
		this.roleText = roleText;
	}
	public LinearLayout getLevelBox() {
		return levelBox;
	}
	public void setLevelBox(LinearLayout levelBox) {
		this.levelBox = levelBox;
	}
	public LinearLayout getUserTopicBox() {
		return userTopicBox;
	}
	public void setUserTopicBox(LinearLayout userTopicBox) {
		this.userTopicBox = userTopicBox;
	}
	public LinearLayout getUserReplyBox() {
		return userReplyBox;
	}
	public void setUserReplyBox(LinearLayout userReplyBox) {
		this.userReplyBox = userReplyBox;
	}
	public LinearLayout getFollowUserBox() {
		return followUserBox;
	}
	public void setFollowUserBox(LinearLayout followUserBox) {
		this.followUserBox = followUserBox;
	}
	public LinearLayout getRegisterUserBox() {
		return registerUserBox;
	}
	public void setRegisterUserBox(LinearLayout registerUserBox) {
		this.registerUserBox = registerUserBox;
	}
	public TextView getMoreText() {
		return moreText;
	}
	public void setMoreText(TextView moreText) {
		this.moreText = moreText;
	}
	public TextView getFollowTimeText() {
		return followTimeText;
	}
	public void setFollowTimeText(TextView followTimeText) {
		this.followTimeText = followTimeText;
	}
	public TextView getFollowUserNameText() {
		return followUserNameText;
	}
	public void setFollowUserNameText(TextView followUserNameText) {
		this.followUserNameText = followUserNameText;
	}
	public TextView getRegisterText() {
		return registerText;
	}
	public void setRegisterText(TextView registerText) {
		this.registerText = registerText;
	}
	public TextView getRegisterTimeText() {
		return registerTimeText;
	}
	public void setRegisterTimeText(TextView registerTimeText) {
		this.registerTimeText = registerTimeText;
	}
	
}
