/*
 * Runs a background thread that polls for heartbeat counts. When any reply, message, relational or
 * push count is positive, it broadcasts those counts under an action built from the package name.
 * Polling runs every 15 seconds while the app is in the foreground. Otherwise it uses the interval
 * the server returns, until ten minutes pass in the background, and then every 45 minutes. It also
 * sends a one-time mobile-network notice per thread run. Interval and timeout state live in static
 * fields that the thread and startService share.
 */
package com.brasanix.forum.android.os.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.List;

public class HeartMsgOSService extends Service {
	public String TAG = "HeartMsgOSService";

	/**
	 * The loop keeps running only while this field refers to the running thread. Replacing or
	 * nulling it ends the old loop at its next check.
	 */
	private HeartBeatThread heartMsgThread;

	private List<HeartMsgModel> heartMsgList;

	public static final String HEART_MSG_LIST = "heartMsgList";

	/**
	 * Zero means the background timer is not running. It is set when the app is first seen out of
	 * the foreground and reset when it returns.
	 */
	private long lastRequestTime = 0;

	/**
	 * 600000 ms; continuous background time that triggers the slow interval.
	 */
	public static final int HEART_BEAT_TIME_OUT = 10 * 60 * 1000;

	/**
	 * 2700000 ms; the slow polling interval.
	 */
	public static final int HEART_BEAT_TIME_OUT_45 = 45 * 60 * 1000;

	private boolean isStopMonitorServer = false;

	public static boolean IS_HEART_BEAT_TIME_OUT = false;

	/**
	 * Taken from the start intent and echoed in every count broadcast.
	 */
	private int icon = 0;

	/**
	 * Reset to 0 when a thread starts and incremented after the mobile-network broadcast, which
	 * limits that broadcast to one per thread run.
	 */
	private int netTips = 0;

	public static final String SERVER_NOTIFICATION_MSG = ".forum.service.heart.beat.notify";

	public static final String REPLY_NOTICE_NUM = "reply_notice_num";

	public static final String MSG_TOTAL_NUM = "msg_total_num";
	
	public static final String PUSH_NOTICE_NUM = "push_notice_num";

	public static final String RELATIONAL_NOTICE_NUM = "relational_notice_num";

	public static final String APP_ICON_SEND_INTENT = "receiver_app_icon";

	public static final String APP_ICON_GET_INTENT = "service_app_icon";

	public static final String APP_LAST_REQUEST_TIME_INTENT = "last_request_time";

	public static final String MOBILE_NET = "mobileNet";

	public static final String NET_CHECK = "netCheck";

	/**
	 * Static and mutable; the foreground check, the timeout and the server's hbTime all rewrite
	 * it.
	 */
	public static int HEART_BEAT_INTERVAL = 15 * 1000;

	private HeartMsgService heartMsgService;

	public boolean isStopMonitorServer() {
		return isStopMonitorServer;
	}

	public void setStopMonitorServer(boolean isStopMonitorServer) {
		this.isStopMonitorServer = isStopMonitorServer;
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initService();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		MCLogUtil.e(TAG, "onStart");
		// The intent can be null, and icon then keeps its previous value.
		if (intent != null) {
			icon = intent.getIntExtra(APP_ICON_GET_INTENT, 0);
		}
		startService();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MCLogUtil.e(TAG, "Service stop onDestroy");
		stopService();
	}

	private void initService() {
		heartMsgThread = new HeartBeatThread();
		heartMsgService = new HeartMsgServiceImpl(this);
	}

	private void startService() {
		// A thread on the 45-minute interval may be asleep for a long time. Interrupting it and
		// starting a fresh thread resumes polling at once. The old loop also fails its identity
		// check.
		if (HEART_BEAT_INTERVAL == HEART_BEAT_TIME_OUT_45
				&& heartMsgThread.isAlive()) {
			heartMsgThread.interrupt();
			heartMsgThread = new HeartBeatThread();
			heartMsgThread.start();
		} else if (!heartMsgThread.isAlive()) {
			// Thread.start throws IllegalThreadStateException if this Thread object was already
			// started; the catch swallows it.
			try {
				heartMsgThread.start();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	private void stopService() {
		// The loop checks this flag at the top of each pass, so it exits after the current sleep.
		// Nulling the field also fails the loop's identity check.
		setStopMonitorServer(true);
		heartMsgThread = null;
	}

	private void getHeartBeatList() {
		int replyNoticeNum = 0;
		int msgTotalNum = 0;
		int relationalNoticeNum = 0;
		int pushMsgNum = 0;
		// Runs on the heartbeat thread, and only the first element of the result is read.
		heartMsgList = heartMsgService.getHeartBeatListByNet();
		if (heartMsgList != null && !heartMsgList.isEmpty()) {
			// The server's hbTime is used only outside timeout mode, so the 45-minute backoff is
			// not overwritten.
			if (!IS_HEART_BEAT_TIME_OUT && heartMsgList.get(0).getHbTime() > 0)
				HEART_BEAT_INTERVAL = heartMsgList.get(0).getHbTime();
			replyNoticeNum = heartMsgList.get(0).getReplyNoticeNum();
			msgTotalNum = heartMsgList.get(0).getMsgTotalNum();
			relationalNoticeNum = heartMsgList.get(0).getRelationalNoticeNum();
			pushMsgNum = heartMsgList.get(0).getPushMsgNum();
			// When every count is zero, nothing is broadcast.
			if (replyNoticeNum > 0 || msgTotalNum > 0
					|| relationalNoticeNum > 0 || pushMsgNum > 0)
				boardcastToReceiver(replyNoticeNum, msgTotalNum,relationalNoticeNum,pushMsgNum);
		}
	}

	private void boardcastToReceiver(int replyNoticeNum, int msgTotalNum,int relationalNoticeNum,int pushMsgNum) {
		// The action is the package name plus the suffix, for example "com.example" +
		// ".forum.service.heart.beat.notify".
		Intent intent = new Intent(getPackageName() + SERVER_NOTIFICATION_MSG);
		intent.putExtra(REPLY_NOTICE_NUM, replyNoticeNum);
		intent.putExtra(MSG_TOTAL_NUM, msgTotalNum);
		intent.putExtra(RELATIONAL_NOTICE_NUM, relationalNoticeNum);
		intent.putExtra(PUSH_NOTICE_NUM, pushMsgNum);
		intent.putExtra(APP_ICON_SEND_INTENT, icon);
		sendBroadcast(intent);
	}

	private void boardcastToReceiver(boolean isMobileNet) {
		// Uses the same action as the count broadcast; receivers tell them apart by the NET_CHECK
		// extra.
		Intent intent = new Intent(getPackageName() + SERVER_NOTIFICATION_MSG);
		intent.putExtra(NET_CHECK, true);
		intent.putExtra(MOBILE_NET, isMobileNet);
		sendBroadcast(intent);
	}

	private class HeartBeatThread extends Thread {
		@Override
		public void run() {
			try {
				ConnectivityManager conMan = (ConnectivityManager) HeartMsgOSService.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				netTips = 0;
				
				while (!isStopMonitorServer()
						&& heartMsgThread == Thread.currentThread()) {

					// In the foreground, each pass resets the timer and restores 15000 ms.
					if (isAppInForeground()) {
						lastRequestTime = 0;
						HEART_BEAT_INTERVAL = 15000;
					}else if (lastRequestTime == 0) {
						lastRequestTime = DateUtil.getCurrentTime();
					}

					// Example: background first seen at time T. Passes before T+600000 use the
					// current interval; from then on the interval is 45 minutes and the timeout
					// flag is true.
					if (lastRequestTime > 0
							&& (DateUtil.getCurrentTime() - lastRequestTime) >= HEART_BEAT_TIME_OUT) {
						HEART_BEAT_INTERVAL = HEART_BEAT_TIME_OUT_45;
						MCLogUtil.e("HeartMsgOSService---HEART_BEAT_INTERVAL",
								HEART_BEAT_INTERVAL + "");
						IS_HEART_BEAT_TIME_OUT = true;
					} else
						IS_HEART_BEAT_TIME_OUT = false;
					getHeartBeatList();
					if (netTips == 0) {
						// devices without a mobile radio report no mobile network info
						NetworkInfo mobileInfo = conMan.getNetworkInfo(
								ConnectivityManager.TYPE_MOBILE);
						NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
						// Broadcasts only when the mobile network is CONNECTED and the stored
						// pic-mode flag is true.
						if (mobile == NetworkInfo.State.CONNECTED && netTips == 0 && SharedPreferencesDB.getInstance(HeartMsgOSService.this).getPicModeFlag()) {
							boardcastToReceiver(true);
							netTips++;
						}
					}
					MCLogUtil.e(TAG, "heartBeat between time "+ HEART_BEAT_INTERVAL);

					// An interrupt during sleep throws InterruptedException, which the catch below
					// handles and which ends run.
					Thread.sleep(HEART_BEAT_INTERVAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MCLogUtil.e("e.printStackTrace();", e.toString());
			}
		}
	};

	public boolean isAppInForeground() {
		String packageName;
		ActivityManager am = (ActivityManager) this.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested, and its top activity's package is compared with this
		// app's package.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks != null && !runningTasks.isEmpty()) {
			ComponentName cn = runningTasks.get(0).topActivity;
			packageName = cn.getPackageName();
			Context ctx = this.getApplicationContext();
			if (packageName.equals(ctx.getPackageName()))
				return true;
		}
		return false;
	}

}
