/*
 * Turns each heartbeat broadcast into status-bar notifications, or into a toast when the broadcast
 * only reports a network check. onReceive reads the counts from the intent extras, stores the
 * sender's icon in the icon field and then calls notify for each count above zero. Message counts
 * always pass through setMsgNotification, so a zero count removes that notification. notify builds
 * the tap intent from the ForumConfig hook, or falls back to MessageFragmentActivity with a tab
 * index, and posts the notification under a fixed id so a later count replaces the earlier one.
 * Because the icon field is shared, onReceive must set it before any notify call.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.ForumConfig;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.os.service.HeartMsgOSService;

/**
 * Turns the heartbeat broadcast of HeartMsgOSService into status-bar notifications: id 1 new
 * replies, 2 private messages, 3 mentions. A tap opens the message box on the matching tab.
 */
public class HeartBeatReceiver extends BroadcastReceiver {

    public static final int REPLY_NOTIFICATION_ID = 1;
    public static final int MSG_NOTIFICATION_ID = 2;
    public static final int RELATIONAL_NOTIFICATION_ID = 3;

    private static final String CHANNEL_ID = "mc_forum_heart_beat";

    /**
     * Icon id taken from the last broadcast; 0 means none was sent. setMsgNotification can also be
     * called from outside, and then notify uses whatever the last onReceive left here, or 0 on a
     * fresh receiver.
     */
    private int icon;

    @Override
    public void onReceive(Context context, Intent intent) {
        MCResource resource = MCResource.getInstance(context);
        // A network-check broadcast carries no counts, so handling ends here and no notification
        // is posted or cancelled.
        if (intent.getBooleanExtra(HeartMsgOSService.NET_CHECK, false)) {
            if (intent.getBooleanExtra(HeartMsgOSService.MOBILE_NET, false)) {
                Toast.makeText(context, resource.getString("mc_forum_heart_beat_mobile_net_warn"),
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        icon = intent.getIntExtra(HeartMsgOSService.APP_ICON_SEND_INTENT, 0);
        int replyNum = intent.getIntExtra(HeartMsgOSService.REPLY_NOTICE_NUM, 0);
        int relationalNum = intent.getIntExtra(HeartMsgOSService.RELATIONAL_NOTICE_NUM, 0);
        // A zero reply or mention count leaves any earlier notification as it is; only the message
        // notification is cancelled on zero.
        if (replyNum > 0) {
            // The tab argument picks the message box page: 0 for replies, 1 for mentions, 2 for
            // private messages.
            notify(context, REPLY_NOTIFICATION_ID, 0, resource.getString("mc_forum_heart_beat_reply_notice"), replyNum);
        }
        if (relationalNum > 0) {
            notify(context, RELATIONAL_NOTIFICATION_ID, 1,
                    resource.getString("mc_forum_heart_beat_relational_notice"), relationalNum);
        }
        setMsgNotification(context, intent.getIntExtra(HeartMsgOSService.MSG_TOTAL_NUM, 0));
    }

    /**
     * Shows the number of unread private messages; 0 removes the notification.
     */
    public void setMsgNotification(Context context, int count) {
        if (count <= 0) {
            getManager(context).cancel(MSG_NOTIFICATION_ID);
            return;
        }
        notify(context, MSG_NOTIFICATION_ID, 2,
                MCResource.getInstance(context).getString("mc_forum_heart_beat_msg_notice"), count);
    }

    private void notify(Context context, int id, int tab, String title, int count) {
        ForumConfig forumConfig = MCForumHelper.getForumConfig();
        // A configured hook may return its own intent for the tab; a missing config or a null
        // result falls back to the default activity.
        Intent clickIntent = forumConfig == null ? null : forumConfig.onBeatClickListener(context, tab);
        if (clickIntent == null) {
            clickIntent = new Intent(context, MessageFragmentActivity.class);
            clickIntent.putExtra("messageTap", tab);
        }
        // NEW_TASK is required to start an activity from outside an activity context. SINGLE_TOP
        // reuses the message screen if it is already on top.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification id doubles as the request code. Intents that differ only in their
        // extras would otherwise match one shared PendingIntent, and every notification would open
        // the same tab. FLAG_UPDATE_CURRENT refreshes the extras of the matching intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = getManager(context);
        Notification.Builder builder;
        // Notifications need a channel from API 26 on. Creating a channel whose id already exists
        // does not add a second one, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Picks the small icon in order: the broadcast icon, then the application icon, then the
        // platform chat icon if both are 0.
        int smallIcon = icon != 0 ? icon : context.getApplicationInfo().icon;
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(String.valueOf(count)).setNumber(count)
                .setContentIntent(pendingIntent).setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    private NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
