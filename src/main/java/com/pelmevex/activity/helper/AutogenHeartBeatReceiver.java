/*
 * Handles heartbeat broadcasts by logging each delivery and resetting the forum configuration to a
 * new ForumConfigImpl before the base receiver's own handling runs.
 */
package com.pelmevex.activity.helper;

import android.content.Context;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.receiver.HeartBeatReceiver;
import com.brasanix.forum.android.util.MCLogUtil;

public class AutogenHeartBeatReceiver extends HeartBeatReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        MCLogUtil.e("AutogenHeartBeatReceiver", "onReceive");
        MCForumHelper.resetForumConfig(new ForumConfigImpl());
        super.onReceive(context, intent);
    }
}
