/*
 * initData fills the inherited layoutName and voiceImgName fields with the partner-side resource
 * names. The current-user variant differs from this class only in those two names.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Voice message of the chat partner.
 */
public class MCMsgChatAudioView extends MCBaseMsgAudioView {

    public MCMsgChatAudioView(Context context) {
        super(context);
    }

    public MCMsgChatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        layoutName = "mc_forum_msg_chat_audio_view";
        voiceImgName = "mc_forum_voice_chat";
    }
}
