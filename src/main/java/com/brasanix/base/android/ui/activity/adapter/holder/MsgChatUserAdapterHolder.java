/*
 * Bundles the widgets of one chat entry: an icon held as a Button, message text, an image, a time
 * label and an MCMsgChatAudioView. Every field stays null until its setter is called. The setters
 * store values as given, without validation.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCMsgChatAudioView;

public class MsgChatUserAdapterHolder {

	/**
	 * The user icon is declared as a Button, not an ImageView, so callers must pass a Button here
	 * and get one back.
	 */
	private Button userIcon;
	private TextView content;
	private ImageView imgView;
	private TextView chatTime;
	private MCMsgChatAudioView audioView;

	public Button getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(Button userIcon) {
		this.userIcon = userIcon;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public TextView getChatTime() {
		return chatTime;
	}

	public void setChatTime(TextView chatTime) {
		this.chatTime = chatTime;
	}

	public MCMsgChatAudioView getAudioView() {
		return audioView;
	}

	public void setAudioView(MCMsgChatAudioView audioView) {
		this.audioView = audioView;
	}

	public ImageView getImgView() {
		return imgView;
	}

	public void setImgView(ImageView imgView) {
		this.imgView = imgView;
	}

}
