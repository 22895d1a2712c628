package com.brasanix.update.android.ui.activity.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.view.WindowManager;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.application.McForumApplication;
import com.brasanix.update.android.model.UpdateModel;
import com.brasanix.update.android.service.impl.UpdateServiceImpl;

/**
 * Shows the update notice. MCForumReceiver registers one for <package>.forum.service.update.notify
 * while a screen is in front; the first one made in a run of the app asks the update server for
 * the newest version (UpdateService) and, when it is newer than the installed one, broadcasts
 * the answer (extra "updateModel") to that action. The notice offers to open the download
 * address and is shown once per version in a run: a dialog over the screen that registered the
 * receiver, or a status bar notification when the receiver gets no screen as its context.
 */
public class UpdateNoticeReceiver extends BroadcastReceiver {

	/**
	 * The action is the package name followed by this suffix, so each app that carries this code
	 * has its own action.
	 */
	public static final String UPDATE_NOTIFY = ".forum.service.update.notify";
	public static final String UPDATE_MODEL = "updateModel";
	/**
	 * A fixed id makes a later notice replace the earlier one in the status bar instead of
	 * stacking.
	 */
	public static final int UPDATE_NOTIFICATION_ID = 9911;
	private static final String CHANNEL_ID = "mc_update";

	/** The application whose run has asked already. */
	private static Context checkedApplication;
	/**
	 * Highest version already shown in this run. It goes back to 0 when a new application object
	 * asks again.
	 */
	private static int shownVersion;

	/**
	 * Every receiver that is made calls this, but only the first call for each application object
	 * gets through.
	 */
	public UpdateNoticeReceiver() {
		checkUpdate(McForumApplication.getInstance());
	}

	/**
	 * Asks the update server once per run of the application, off the main thread.
	 */
	public static synchronized void checkUpdate(final Context application) {
		// The check is by identity, so repeated calls with the same application return here
		// without asking the server.
		if (application == null || application == checkedApplication) {
			return;
		}
		checkedApplication = application;
		// Reset with the new check, so a version shown for an earlier application object does not
		// hide this one.
		shownVersion = 0;
		new Thread("UpdateCheck") {
			@Override
			public void run() {
				UpdateModel model = new UpdateServiceImpl(application).getUpdateInfo();
				// The version is compared locally as well, so an is_update reply for the installed
				// or an older version shows nothing.
				if (model != null && model.isUpdate() && model.getVersion() > getVersionCode(application)) {
					Intent intent = new Intent(application.getPackageName() + UPDATE_NOTIFY);
					// Setting the package keeps the broadcast inside this app.
					intent.setPackage(application.getPackageName());
					intent.putExtra(UPDATE_MODEL, model);
					application.sendBroadcast(intent);
				}
			}
		}.start();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!(context.getPackageName() + UPDATE_NOTIFY).equals(intent.getAction())) {
			return;
		}
		UpdateModel model = (UpdateModel) intent.getSerializableExtra(UPDATE_MODEL);
		if (model == null || model.getVersion() <= getVersionCode(context)) {
			return;
		}
		// The lock is on the class because shownVersion is shared by every registered receiver.
		synchronized (UpdateNoticeReceiver.class) {
			// a tab screen and its home screen may both be registered
			if (model.getVersion() <= shownVersion) {
				return;
			}
			// The dialog is tried first, and the notification only when no live screen can host
			// it. shownVersion moves only when one of them was shown.
			if (showNotice(context, model) || showNotification(context, model)) {
				shownVersion = model.getVersion();
			}
		}
	}

	/**
	 * Shows a dialog on the outermost parent of the receiving screen. Returns false when the
	 * context is not an Activity, the screen is finishing, or its window is gone.
	 */
	private boolean showNotice(Context context, final UpdateModel model) {
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
			// A screen hosted inside a tab belongs to its parent's window, so the dialog goes on
			// the top-level one.
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
		}
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		final Activity owner = activity;
		MCResource resource = MCResource.getInstance(owner);
		StringBuilder message = new StringBuilder();
		message.append(String.format(resource.getString("mc_update_version_text"), model.getVersionName()));
		// The size line is added only for a positive size. A reply without a size gives 0.
		if (model.getSize() > 0) {
			message.append('\n').append(String.format(resource.getString("mc_update_size_text"),
					Formatter.formatFileSize(owner, model.getSize())));
		}
		if (model.getContent() != null && model.getContent().length() > 0) {
			message.append("\n\n").append(resource.getString("mc_update_dialog_desc")).append('\n')
					.append(model.getContent());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(owner)
				.setTitle(resource.getString("mc_update_dialog_new"))
				.setMessage(message.toString())
				.setNegativeButton(resource.getString("mc_update_dialog_cancel"), null);
		// Without a URL the dialog has only the cancel button.
		if (model.getUrl() != null && model.getUrl().length() > 0) {
			builder.setPositiveButton(resource.getString("mc_update_now"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
		}
		try {
			builder.show();
			return true;
		} catch (WindowManager.BadTokenException e) {
			return false;
		}
	}

	/**
	 * Status bar notice for when no screen can host the dialog. Returns false only when there is
	 * no notification service.
	 */
	private boolean showNotification(Context context, UpdateModel model) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return false;
		}
		MCResource resource = MCResource.getInstance(context);
		String title = resource.getString("mc_update_notificaion_title");
		String text = String.format(resource.getString("mc_update_notification_text"), model.getVersionName());
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Creating a channel with an existing id does
		// not make a second one.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// A notification needs a small icon, so a system icon is used when the application has
		// none.
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download_done).setContentTitle(title)
				.setContentText(text).setAutoCancel(true);
		if (model.getUrl() != null && model.getUrl().length() > 0) {
			// FLAG_IMMUTABLE exists from API 23, and newer Android versions refuse a PendingIntent
			// that has neither it nor FLAG_MUTABLE.
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
			Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
			builder.setContentIntent(PendingIntent.getActivity(context, 0, open, flags));
		}
		manager.notify(UPDATE_NOTIFICATION_ID, builder.build());
		return true;
	}

	/**
	 * Returns 0 when the package cannot be looked up, so any positive server version then counts
	 * as newer.
	 */
	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
