/*
 * Gives list adapters one shared way to open the detail screen for an item, choosing the activity
 * by module type and detail display style.
 */
package com.pelmevex.activity.adapter;

import android.content.Context;
import android.content.Intent;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.announce.activity.AnnounceDetailActivity;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.music.activity.MusicDetail2Activity;
import com.pelmevex.video.activity.VideoDetail1Activity;

public abstract class BaseListFragmentAdapter extends BaseAutogenAdapter {

    public BaseListFragmentAdapter(Context context) {
        super(context);
    }

    /**
     * INFO and RECOMMEND open InfoDetail1Activity only for display 1. MUSIC opens display 1 or 2,
     * VIDEO opens display 1, ANNOUNCE always opens, and an unknown type falls back to
     * InfoDetail1Activity. For example, MUSIC with display 3 leaves intent null.
     */
    protected void startDetailActivity(AutogenModuleModel moduleModel, long boardId, int position) {
        Intent intent = null;
        // 不同模块跳转不同的activity
        switch (moduleModel.getModuleType()) {
        case ConfigConstant.INFO_ID:
            if (moduleModel.getDetailDisplay() == 1) {
                intent = new Intent(context, InfoDetail1Activity.class);
            }
            break;
        case ConfigConstant.MUSIC_ID:
            if (moduleModel.getDetailDisplay() == 1) {
                intent = new Intent(context, MusicDetail1Activity.class);
            } else if (moduleModel.getDetailDisplay() == 2) {
                intent = new Intent(context, MusicDetail2Activity.class);
            }
            break;
        case ConfigConstant.VIDEO_ID:
            if (moduleModel.getDetailDisplay() == 1) {
                intent = new Intent(context, VideoDetail1Activity.class);
            }
            break;
        case ConfigConstant.ANNOUNCE_ID:
            intent = new Intent(context, AnnounceDetailActivity.class);
            break;
        case ConfigConstant.RECOMMEND_ID:
            if (moduleModel.getDetailDisplay() == 1) {
                intent = new Intent(context, InfoDetail1Activity.class);
            }
            break;
        default:
            intent = new Intent(context, InfoDetail1Activity.class);
            break;
        }
        // A null intent means no screen exists for that type and display, so the call does
        // nothing. Otherwise the detail screen gets the board id, the item position and the whole
        // module model.
        if (intent != null) {
            intent.putExtra("boardId", boardId);
            intent.putExtra("detailPosition", position);
            intent.putExtra("moduleModel", moduleModel);
            context.startActivity(intent);
        }
    }
}
