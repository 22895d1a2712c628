/*
 * Registers two receivers on the given context for this app's package-prefixed notice actions, one
 * for pop notices and one for update notices, and unregisters them again. regBroadcastReceiver
 * must run before unregBroadcastReceiver; the pop receiver is created once and reused across
 * calls, while the update receiver is replaced by a new instance on each registration.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.content.BroadcastReceiver;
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
        // Action names start with the package name, so the receivers match only action strings
        // built for this package.
        filterNotice.addAction(context.getPackageName() + ".forum.service.pop.notice.notify");
        register(popNoticeReceiver, filterNotice);

        updateRecevier = new UpdateNoticeReceiver();
        IntentFilter updatefilter = new IntentFilter();
        updatefilter.addAction(context.getPackageName() + ".forum.service.update.notify");
        register(updateRecevier, updatefilter);
    }

    /** Registers receiver for this app's own broadcasts: from Android 13 it takes none from other apps. */
    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Each receiver is unregistered only if it was created, so calling this before
     * regBroadcastReceiver does nothing.
     */
    public void unregBroadcastReceiver() {

        if (popNoticeReceiver != null) context.unregisterReceiver(popNoticeReceiver);
        if (updateRecevier != null) context.unregisterReceiver(updateRecevier);
    }
}
