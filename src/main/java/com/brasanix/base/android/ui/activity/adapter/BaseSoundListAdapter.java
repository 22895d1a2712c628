package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.base.android.ui.activity.view.MCBaseMsgAudioView;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.SoundModel;

import java.util.HashMap;
import java.util.Map;

/**
 * List adapter whose rows can hold voice clips: a tap plays or pauses a clip through MediaService
 * (under this adapter's tag), and updateReceivePlayImg shows the play state MediaService
 * broadcasts back.
 */
public abstract class BaseSoundListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected MCResource resource;

    /**
     * Sent with every play request under SERVICE_TAG.
     */
    private final String tag;
    /** Latest known state of each clip, by sound path. */
    private final Map<String, SoundModel> soundStates = new HashMap<String, SoundModel>();
    /**
     * The view last bound to each path; a broadcast state is shown in it.
     */
    private final Map<String, MCBaseMsgAudioView> soundViews = new HashMap<String, MCBaseMsgAudioView>();

    public BaseSoundListAdapter(Context context, String tag, LayoutInflater inflater) {
        this.context = context;
        this.tag = tag;
        this.inflater = inflater;
        this.resource = MCResource.getInstance(context);
    }

    /**
     * A clip view for the content of a topic or reply.
     */
    protected View getSoundView(SoundModel soundModel) {
        MCBaseMsgAudioView audioView = new MCBaseMsgAudioView(context) {
            @Override
            public void initData() {
                layoutName = "mc_forum_posts_topic_audio_item";
                voiceImgName = "mc_forum_voice_chat";
            }
        };
        bindSoundView(audioView, soundModel);
        return audioView;
    }

    /**
     * Shows soundModel in audioView with its last known play state, and plays or pauses it on tap.
     */
    protected void bindSoundView(MCBaseMsgAudioView audioView, SoundModel soundModel) {
        // A clip with no path gets no state and no tap action.
        if (soundModel == null || soundModel.getSoundPath() == null) {
            return;
        }
        final String path = soundModel.getSoundPath();
        SoundModel state = soundStates.get(path);
        // Only the first bind stores the model; later binds show the stored state, so a re-created
        // row keeps the clip's play state.
        if (state == null) {
            soundStates.put(path, soundModel);
            state = soundModel;
        }
        soundViews.put(path, audioView);
        audioView.updateView(state);
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaService.class);
                // The state is read at tap time, not at bind time, so the request carries the
                // latest broadcast state.
                intent.putExtra(MediaService.SERVICE_MODEL, soundStates.get(path));
                intent.putExtra(MediaService.SERVICE_TAG, tag);
                context.startService(intent);
            }
        });
    }

    /**
     * Takes the play state of a clip broadcast by MediaService.
     */
    public void updateReceivePlayImg(SoundModel soundModel) {
        if (soundModel == null || soundModel.getSoundPath() == null) {
            return;
        }
        // Stored even when no view is bound, so the next bind shows it.
        soundStates.put(soundModel.getSoundPath(), soundModel);
        MCBaseMsgAudioView audioView = soundViews.get(soundModel.getSoundPath());
        if (audioView != null) {
            audioView.updateView(soundModel);
        }
    }
}
