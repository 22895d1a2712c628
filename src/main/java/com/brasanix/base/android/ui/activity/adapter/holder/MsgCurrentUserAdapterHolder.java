/*
 * Bundles the widgets of one entry: a Button icon, message text, an image, a time label, an
 * MCMsgCurrAudioView, an MCProgressBar and a send-status label. Each field is null until set. Each
 * setter overwrites its field, and each getter returns it unchanged.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCMsgCurrAudioView;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;

public class MsgCurrentUserAdapterHolder {
    
    /**
     * As in the chat holder, the icon is typed as a Button rather than an ImageView.
     */
    private Button userIcon;
    private TextView content;
	private ImageView imgView;
    private TextView chatTime;
    /**
     * Declared as MCMsgCurrAudioView, a different type from the MCMsgChatAudioView in
     * MsgChatUserAdapterHolder, so the two holders' audio fields take different types.
     */
    private MCMsgCurrAudioView audioView;
    /**
     * The loading bar and the sendStatus label are independent fields, and this class does not
     * relate their values.
     */
    private MCProgressBar loading;
    private TextView sendStatus;

    public TextView getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(TextView sendStatus) {
		this.sendStatus = sendStatus;
	}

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

	public MCMsgCurrAudioView getAudioView() {
		return audioView;
	}

	public void setAudioView(MCMsgCurrAudioView audioView) {
		this.audioView = audioView;
	}

	public MCProgressBar getLoading() {
		return loading;
	}

	public void setLoading(MCProgressBar loading) {
		this.loading = loading;
	}

	public ImageView getImgView() {
		return imgView;
	}

	public void setImgView(ImageView imgView) {
		this.imgView = imgView;
	}
    
}
