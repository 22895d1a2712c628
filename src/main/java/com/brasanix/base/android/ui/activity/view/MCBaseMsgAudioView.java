/*
 * Abstract voice-message bubble that inflates a layout chosen by the subclass, shows the clip
 * length and swaps a speaker icon and loading bar to match the clip's play status. Both
 * constructors call the subclass's initData before initView, because initView inflates the layout
 * named by layoutName and updateView builds drawable names from voiceImgName. After construction,
 * callers pass a SoundModel to updateView each time its status or progress changes.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.SoundModel;

public abstract class MCBaseMsgAudioView extends LinearLayout {
    
    private View view;
    private LayoutInflater layoutInflater;
    private MCResource resource;
    private ImageView voiceImg;
    private TextView timeText;
    private SoundModel soundModel;
    private MCProgressBar loadingProgressBar;
    
    protected String layoutName;
    protected String voiceImgName;
    
    public MCBaseMsgAudioView(Context context) {
        super(context);
        initData();
        initView(context);
    }
    
    public MCBaseMsgAudioView(Context context, AttributeSet attrs){
        super(context, attrs);
        initData();
        initView(context);
    }
    
    /**
     * Runs inside the superclass constructor, before the subclass's own field initializers, so
     * values set here can be overwritten by a subclass field declared with an initializer.
     */
    public abstract void initData();
    
    private void initView(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity)context).getLayoutInflater();
        resource = MCResource.getInstance(context);
        // Inflated with no parent and then attached with addView, so the layout's root becomes
        // this LinearLayout's only child.
        view = layoutInflater.inflate(resource.getLayoutId(layoutName), null);
        voiceImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_msg_audio_img"));
        timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_msg_time_text"));
        loadingProgressBar = (MCProgressBar) view.findViewById(resource.getViewId("mc_forum_audio_loading"));
        addView(view);
    }
    
    public void updateView(SoundModel soundModel) {
        this.soundModel = soundModel;
        // The duration is followed by a double-quote mark, so a sound time of 12 displays as 12".
        timeText.setText(this.soundModel.getSoundTime() + "\"");

        // Only status 8 shows the loading bar; every other branch hides it and, except status 2,
        // shows frame 0.
        if(soundModel.getPalyStatus() == 8){
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            loadingProgressBar.show();
        } else if(soundModel.getPalyStatus() == 1){
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            loadingProgressBar.hide();
        }else if(soundModel.getPalyStatus() == 3){
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            loadingProgressBar.hide();
        } else if(soundModel.getPalyStatus() == 2){
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 1));
            loadingProgressBar.hide();
            // Cycles frames 1, 2, 3 as progress advances; progress 7 gives 7 % 3 = 1 and frame
            // _img2, and only a negative progress (Java's % keeps the sign) reaches the default
            // frame 0.
            int no = soundModel.getPlayProgress()%3;
            switch (no) {
            case 0:
                voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 1));
                break;
            case 1:
                voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 2));
                break;
            case 2:
                voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 3));
                break;
            default:
                voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            }
        } else if(soundModel.getPalyStatus() == 4 || soundModel.getPalyStatus() == 5){
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            loadingProgressBar.hide();
        }else {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img" + 0));
            loadingProgressBar.hide();
        }
    }

}
