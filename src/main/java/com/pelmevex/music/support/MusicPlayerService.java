/*
 * Runs music playback as a started, unbound Android service that owns one PlayerController and
 * mirrors its state into an ongoing status-bar notification. onCreate builds the controller and
 * hands it to the MusicPlayerHelper singleton. It also wires broadcast receivers for headphone
 * unplug and for the notification's play, next and previous buttons. Each start intent first
 * copies the helper's current PlayList into the controller, then applies one integer command from
 * its extra. Controller callbacks pass through a local listener, which forwards them to the
 * listener last read from the helper and builds or removes the notification. onDestroy undoes the
 * receiver registrations and clears the helper's controller reference.
 */
package com.pelmevex.music.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.music.activity.MusicDetail2Activity;
import com.pelmevex.music.activity.PalyerControllerListener;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;
import java.util.Map;

public class MusicPlayerService extends Service implements FinalConstant {


	/**
	 * Command codes read from the INTENT_ACTION extra in onStart; ACTION_LISTENER and
	 * ACTION_ISCACHE refresh state from MusicPlayerHelper instead of driving playback.
	 */
	public static final int ACTION_PLAY = 0x01;
	public static final int ACTION_NEXT = 0x02;
	public static final int ACTION_PREV = 0x03;
	public static final int ACTION_STOP = 0x04;
	public static final int ACTION_PAUSE = 0x05;
	public static final int ACTION_LISTENER = 0x0A;
	public static final int ACTION_ISCACHE = 0x0B;

	/**
	 * Key of the int extra holding one of the ACTION_ codes; a missing extra reads as 0, which
	 * matches no code, so that start intent only syncs the play list.
	 */
	public static final String INTENT_ACTION = "intent_action";

	private AutogenApplication application;

	/**
	 * 状态栏管理
	 */
	private NotificationManager mNotificationManager;

	/**
	 * Rebuilt on every sendNotification call; the image-load callback writes into whichever
	 * instance is current when it fires.
	 */
	private Notification notification;

	/**
	 * 播放控制器，控制歌曲播放
	 */

	private PlayerController mPlayerController;

	/**
	 * 外部设置的播放监听，用来响应service对歌曲的操作
	 */
	private PalyerControllerListener mRemotePalyerControllerListener;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy, which is why the
	 * instances are kept in fields.
	 */
	private AudioBroadCastReceiver audioBroadCastReceiver;
	private MusicControllReceiver musicControllReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; they drive the service only through start
		// intents and the shared MusicPlayerHelper.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// mcResource must be set before any notification is built, since every drawable, layout,
		// view and color id is looked up through it at run time.
		mcResource = MCResource.getInstance(getApplicationContext());

		application = (AutogenApplication) getApplication();

		// 创建PlayerControllerImpl
		mPlayerController = new PlayerControllerImpl();
		// 给Service自身的Listener赋值
		mPlayerController.setListener(mLocalPalyerControllerListener);//使用了Locallistener就是使用了mRemote
		// 设置servicePlayerController
		MusicPlayerHelper.getInstance(getApplicationContext()).setServicePlayerController(
				mPlayerController);

		// The remote listener is read once here; a later change in the helper reaches the service
		// only through an ACTION_LISTENER start intent.
		mRemotePalyerControllerListener = MusicPlayerHelper.getInstance(getApplicationContext())
				.getPalyerControllerListener();

		// 监听来电状态
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(new MobliePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

		// 启动广播接收听筒与扬声器切换
		audioBroadCastReceiver = new AudioBroadCastReceiver();
		// ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to move from headphones to
		// the speaker, and the receiver pauses on it.
		IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(audioBroadCastReceiver, filter);

		// 启动状态栏广播接收
		IntentFilter controllfilter = new IntentFilter();
		// These are the actions the notification buttons broadcast, so this receiver gets the
		// taps; the action strings come from MusicControllReceiver using the base context.
		controllfilter.addAction(MusicControllReceiver.getPlayAction(getBaseContext()));
		controllfilter.addAction(MusicControllReceiver.getNextAction(getBaseContext()));
		controllfilter.addAction(MusicControllReceiver.getProvAction(getBaseContext()));

		musicControllReceiver = new MusicControllReceiver();
		registerReceiver(musicControllReceiver, controllfilter);
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {

			// The sync runs before the command so that play, next or prev act on the helper's
			// current list.
			updateCurrentPlayList();

			int action = intent.getIntExtra(INTENT_ACTION, 0);
			// 来源是来自主界面service状态的监听
			if (action == ACTION_ISCACHE) {
				// Copies the cache flag from the helper's intent-side controller into the
				// service's own controller.
				mPlayerController.setCache(MusicPlayerHelper.getInstance(getApplicationContext())
						.getIntentPlayerController().isCache());

			} else if (action == ACTION_LISTENER) {
				mRemotePalyerControllerListener = MusicPlayerHelper.getInstance(getApplicationContext())
						.getPalyerControllerListener();
			} else {
				// 来源是来自播放控制的控制
				switch (action) {
				case ACTION_PLAY:
					mPlayerController.play();
					break;
				case ACTION_NEXT:
					mPlayerController.next();
					break;
				case ACTION_PREV:
					mPlayerController.prev();
					break;
				case ACTION_PAUSE:
					mPlayerController.pause();
					break;
				// Stop also cancels notification id 1 and ends the service, which leads to
				// onDestroy and its cleanup.
				case ACTION_STOP:
					mPlayerController.stop();
					// The manager field stays null until the first sendNotification, so every
					// cancel checks it first.
					if (mNotificationManager != null) {
						mNotificationManager.cancel(1);
					}
					stopSelf();
					break;
				}
			}

		}
	}

	// 与MusicPlayerHelper中的播放列表保持同步
	public void updateCurrentPlayList() {

		// Compares by reference: a list the helper edits in place is already shared, and only a
		// replaced PlayList object is pushed into the controller.
		PlayList tempPlayList = MusicPlayerHelper.getInstance(getApplicationContext())
				.getPlayList();
		if(mPlayerController.getPlayList() != tempPlayList){
			mPlayerController.setPlayList(tempPlayList);
		}

	}

	/**
	 * 本地监听者，将回调转发给外部设置的监听者
	 */
	private PalyerControllerListener mLocalPalyerControllerListener = new PalyerControllerListener() {

		// 这里是service监听回调的用户首先断言是否为空，不然有一定几率造成NullPointException
		@Override
		public void onMusicStart() {
			// Every forwarding callback here calls the remote listener only when one is set; with
			// none, the event is dropped.
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicStart();
			}
		}

		@Override
		public void sendNotification(PlayList playList) {

			// PlayList.getSelectedMusic also moves the list's playing flag to the returned song.
			MusicModel musicModel = playList.getSelectedMusic();
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			int icon = mcResource.getDrawableId("mc_forum_music_playing");
			CharSequence tickerText = musicModel.getSong();
			long when = System.currentTimeMillis();

			notification = new Notification(icon, tickerText, when);
			// FLAG_ONGOING_EVENT keeps the user from clearing the notification; it goes away only
			// through cancel.
			notification.flags = Notification.FLAG_ONGOING_EVENT;

			RemoteViews rv = new RemoteViews(getApplication().getPackageName(), mcResource 
					.getLayoutId("music_notification"));
			notification.contentView = rv;

			// The cover is fetched asynchronously at 200x200; the callback sets it on the content
			// view only when the bitmap is non-null and not recycled.
			String imageUrl = AsyncTaskLoaderImage.formatUrl(
					musicModel.getImageUrl(), "200x200");
			AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
					imageUrl, 
					
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						
						@Override
						public void onImageLoaded(Bitmap bitmap, String url) {
							if (bitmap != null && !bitmap.isRecycled()) {
								notification.contentView.setImageViewBitmap(mcResource 
										.getViewId("singger_photo"), bitmap) ;
							}
						}
						
					});

			notification.contentView.setTextColor(mcResource 
					.getViewId("mc_song_name"), getResources().getColor(mcResource 
					.getColorId("mc_forum_text_apparent_color")));
			notification.contentView.setTextColor(mcResource 
					.getViewId("mc_singger_name"), getResources().getColor(mcResource 
					.getColorId("mc_forum_menu_item_text_normal_color")));

			notification.contentView.setTextViewText(mcResource 
					.getViewId("mc_song_name"), musicModel.getSong());
			notification.contentView.setTextViewText(mcResource 
					.getViewId("mc_singger_name"), musicModel.getSinger());

			// Only on API 15 and above do the play, next and previous views get click intents and
			// the control layout get made visible.
			if (Build.VERSION.SDK_INT >= 15) {
				// All three PendingIntents share request code 1 but carry different actions, so
				// the system keeps them apart; FLAG_UPDATE_CURRENT reuses an existing match.
				PendingIntent play = PendingIntent.getBroadcast(
						getApplicationContext(),
						1,
						new Intent(MusicControllReceiver.getPlayAction(getBaseContext())), 
						PendingIntent.FLAG_UPDATE_CURRENT);

				PendingIntent next = PendingIntent.getBroadcast(
						getApplicationContext(),
						1,
						new Intent(MusicControllReceiver.getNextAction(getBaseContext())),
						PendingIntent.FLAG_UPDATE_CURRENT);

				PendingIntent prov = PendingIntent.getBroadcast(
						getApplicationContext(),
						1,
						new Intent(MusicControllReceiver.getProvAction(getBaseContext())), 
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.contentView.setOnClickPendingIntent(mcResource 
						.getViewId("play"), play);
				notification.contentView.setOnClickPendingIntent(mcResource 
						.getViewId("next"), next);
				notification.contentView.setOnClickPendingIntent(mcResource 
						.getViewId("prov"), prov);
				notification.contentView.setViewVisibility(mcResource 
						.getViewId("mc_notification_layout"), View.VISIBLE);
			}

			/*
			 * 准备跳转到播放界面的intent
			 */
			Intent notificationIntent = new Intent();
			// 加上准备跳转的Intent
			initIntentClass(notificationIntent);

			// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP clears
			// activities above an existing instance of the target.
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);

			// FLAG_CANCEL_CURRENT drops the previous pending intent, so the target class chosen
			// this time is the one used.
			notification.contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0,  notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


			// Posting under the same NOTIFICATION_ID replaces the previous song's notification.
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}

		@Override
		public void onMusicStop() {
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicStop();
			}
		}

		@Override
		public void onMusicStreamError() {
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicStreamError();
			}
		}

		@Override
		public void onMusicProgress(int cur, int max) {
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicProgress(cur, max);
			}
		}

		@Override
		public void onMusicChanged(MusicModel musicModel) {
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicChanged(musicModel);
			}
		}

		@Override
		public void onMusicPause() {
			if (mRemotePalyerControllerListener != null) {
				mRemotePalyerControllerListener.onMusicPause();
			}
			// Pausing removes the notification; the next sendNotification posts a new one.
			deleteNotification();
		}

		@Override
		public void deleteNotification() {
			// A null manager means no notification was posted yet, so there is nothing to cancel.
			if (mNotificationManager != null)
				mNotificationManager.cancel(NOTIFICATION_ID);
		}

	};

	private MCResource mcResource;

	/**
	 * 处理通知图标跳转到各自的歌曲播放界面
	 * 
	 * @param notificationIntent
	 */
	private void initIntentClass(Intent notificationIntent) {

		// Scans the application's module entries in array order for the first module of type
		// MUSIC_ID.
		Map.Entry<Integer, List<AutogenModuleModel>>[] moduleMap = application
				.getModuleList();
		int len = moduleMap.length;
		for (int i = 0; i < len; i++) {
			Map.Entry<Integer, List<AutogenModuleModel>> moudleEntry = moduleMap[i];
			List<AutogenModuleModel> mModuleList = moudleEntry.getValue();

			// One-module and multi-module entries behave alike, with the first music module
			// deciding; entries with empty lists are skipped.
			if (mModuleList.size() == 1) {
				AutogenModuleModel moduleModel = mModuleList.get(0);
				if (moduleModel.getModuleType() == ConfigConstant.MUSIC_ID) {

					// detailDisplay 1 opens MusicDetail1Activity and 2 opens MusicDetail2Activity;
					// any other value sets no class, yet the search still stops here.
					if (moduleModel.getDetailDisplay() == 1) {
						notificationIntent.setClass(getApplicationContext(),
								MusicDetail1Activity.class);
					} else if (moduleModel.getDetailDisplay() == 2) {
						notificationIntent.setClass(getApplicationContext(),
								MusicDetail2Activity.class);
					}

					return;
				}

			} else if (mModuleList.size() > 1) {
				boolean isBreak = false;
				for (AutogenModuleModel moduleModel : mModuleList) {
					if (moduleModel.getModuleType() == ConfigConstant.MUSIC_ID) {
						if (moduleModel.getDetailDisplay() == 1) {
							notificationIntent.setClass(getApplicationContext(),
									MusicDetail1Activity.class);
						} else if (moduleModel.getDetailDisplay() == 2) {
							notificationIntent.setClass(getApplicationContext(),
									MusicDetail2Activity.class);
						}
						isBreak = true;
						break;
					}
				}

				if (isBreak) {
					return;
				}

			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the notification, whose buttons target the receivers unregistered next.
		mLocalPalyerControllerListener.deleteNotification();

		unregisterReceiver(musicControllReceiver);
		unregisterReceiver(audioBroadCastReceiver);

		// 不管它成功还是失败都置为null
		MusicPlayerHelper.getInstance(getApplicationContext()).setServicePlayerController(
				null);
	}

	/**
	 * 来电状态监听，目前不做处理
	 */
	private class MobliePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Ringing is matched but nothing is done, so incoming calls leave playback running.
			case TelephonyManager.CALL_STATE_RINGING:

				break;
			}
		}

	}

	/**
	 * 加入了监听耳机的拔插，此处使用特有的方式
	 */
	public class AudioBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver only pauses; playback does not resume when headphones return.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				mPlayerController.pause();

			}
		}

	}

}
