package com.brasanix.base.android.ui.activity.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.brasanix.update.android.ui.activity.receiver.UpdateNoticeReceiver;

public class MCForumReceiver {

    private Context context;
    private PopNoticeReceiver popNoticeReceiver = null;
    private UpdateNoticeReceiver updateRecevier;

    public MCForumReceiver(Context context) {
        this.context = context;
    }

    public void regBroadcastReceiver() {

        if (popNoticeReceiver == null) {
            popNoticeReceiver = new PopNoticeReceiver(context);
        }

        IntentFilter filterNotice = new IntentFilter();
        filterNotice.addAction(context.getPackageName() + ".forum.service.pop.notice.notify");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(popNoticeReceiver, filterNotice, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(popNoticeReceiver, filterNotice);
        }

        updateRecevier = new UpdateNoticeReceiver();
        IntentFilter updatefilter = new IntentFilter();
        updatefilter.addAction(context.getPackageName() + ".forum.service.update.notify");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(updateRecevier, updatefilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(updateRecevier, updatefilter);
        }
    }

    public void unregBroadcastReceiver() {

        if (popNoticeReceiver != null) context.unregisterReceiver(popNoticeReceiver);
        if (updateRecevier != null) context.unregisterReceiver(updateRecevier);
    }
}
