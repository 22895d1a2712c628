/*
 * initData sets the inherited layoutName and voiceImgName to the current user's resource names.
 * The partner variant differs from this class only in those two values, using a different layout
 * and icon.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Voice message sent by the current user.
 */
public class MCMsgCurrAudioView extends MCBaseMsgAudioView {

    public MCMsgCurrAudioView(Context context) {
        super(context);
    }

    public MCMsgCurrAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        layoutName = "mc_forum_msg_curr_audio_view";
        voiceImgName = "mc_forum_voice_chat2";
    }
}
