/*
 * Caches the views of one row in a list of banned or shielded users: icon and name, a chat button,
 * separate buttons to cancel a ban or a shield, and title and value text pairs for reason, time
 * and board. It only stores and returns references. Each field is null until its setter runs, and
 * the getters do no checks.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BannedShieldedUserAdapterHolder {
	
	private ImageView userIconImage;
	private TextView userNameText;
	private Button chatBtn;
	private Button cancelBannedBtn;
	private Button cancelShieldedBtn;
	/**
	 * Reason, time and board each have their own title view and value view, so labels and values
	 * can be set independently.
	 */
	private TextView reasonTitleText;
	private TextView reasonText;
	private TextView timeTitleText;
	private TextView timeText;
	private TextView boardTitleText;
	private TextView boardText;
	
	
	public ImageView getUserIconImage() {
		return userIconImage;
	}
	public void setUserIconImage(ImageView userIconImage) {
		this.userIconImage = userIconImage;
	}
	public TextView getUserNameText() {
		return userNameText;
	}
	public void setUserNameText(TextView userNameText) {
		this.userNameText = userNameText;
	}
	public Button getChatBtn() {
		return chatBtn;
	}
	public void setChatBtn(Button chatBtn) {
		this.chatBtn = chatBtn;
	}
	public Button getCancelBannedBtn() {
		return cancelBannedBtn;
	}
	public void setCancelBannedBtn(Button cancelBannedBtn) {
		this.cancelBannedBtn = cancelBannedBtn;
	}
	public Button getCancelShieldedBtn() {
		return cancelShieldedBtn;
	}
	public void setCancelShieldedBtn(Button cancelShieldedBtn) {
		this.cancelShieldedBtn = cancelShieldedBtn;
	}
	public TextView getReasonTitleText() {
		return reasonTitleText;
	}
	public void setReasonTitleText(TextView reasonTitleText) {
		this.reasonTitleText = reasonTitleText;
	}
	public TextView getReasonText() {
		return reasonText;
	}
	public void setReasonText(TextView reasonText) {
		this.reasonText = reasonText;
	}
	public TextView getTimeTitleText() {
		return timeTitleText;
	}
	public void setTimeTitleText(TextView timeTitleText) {
		this.timeTitleText = timeTitleText;
	}
	public TextView getTimeText() {
		return timeText;
	}
	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}
	public TextView getBoardTitleText() {
		return boardTitleText;
	}
	public void setBoardTitleText(TextView boardTitleText) {
		this.boardTitleText = boardTitleText;
	}
	public TextView getBoardText() {
		return boardText;
	}
	public void setBoardText(TextView boardText) {
		this.boardText = boardText;
	}
	

}
