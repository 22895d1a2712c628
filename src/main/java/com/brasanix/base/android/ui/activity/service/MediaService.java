/*
 * Plays one SoundModel at a time in a background service and reports each state change by
 * broadcasting the model and its tag under an action built from INTENT_TAG plus the package name.
 * Each start intent either closes playback or moves the current model into the last-model slot and
 * then pauses or starts the new one, downloading it through AudioCache first when NEED_NET_DOWN is
 * set. MediaPlayer callbacks, phone call state and a half-second monitor thread update the shared
 * status, position, progress and isPlaying fields, mostly under _lock.
 */
package com.brasanix.base.android.ui.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brasanix.base.forum.android.util.AudioCache;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.util.MCLogUtil;

public class MediaService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * 广播接受者标识
	 */
	public static final String SERVICE_MODEL = "service_model";
	public static final String SERVICE_TYPE = "service_type";
	public static final String SERVICE_STATUS = "service_status";
	public static final String SERVICE_TAG = "service_tag";
	public static final String CURRENT_MODEL_POSTION = "current_postion";
	public static final String NEED_NET_DOWN = "need_net_down";

	public static final String INTENT_TAG = "com_brasanix_media_service";

	/**
	 * Created lazily in initMediaPlayer and released and set to null on pause, stop and error, so
	 * null means no sound is loaded.
	 */
	private MediaPlayer mPlayer = null;

	/**
	 * Read by MonitorThread to decide whether to advance progress; written under _lock.
	 */
	private boolean isPlaying = false;

	private AudioBroadCastReceiver audioBroadCastReceiver;

	private SoundModel lastSoundModel;
	private String lastTAG;

	private SoundModel currSoundModel;
	private String currTAG;

	private MonitorThread monitorThread;

	/**
	 * Chooses between playing the local file cached by AudioCache and handing the sound path
	 * straight to MediaPlayer; onStart defaults it to true.
	 */
	private boolean needNetDown = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the progress loop, since MonitorThread returns when its sleep is interrupted.
		monitorThread.interrupt();
	}

	private void initData() {

		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(new MobliePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

		audioBroadCastReceiver = new AudioBroadCastReceiver();

		// 改成手机本身声音模式(扬声器或听筒)
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);

		monitorThread = new MonitorThread();
		monitorThread.start();
	}

	private class MobliePhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: // 无通讯状态
					osReplayMediaPlayer();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机状态
					osPauseMediaPlayer();
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 响铃状态
					osPauseMediaPlayer();
					break;
				default:
					break;
			}
		}
	}

	private void initMediaPlayer() {

		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
				mPlayer.setOnErrorListener(this);
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnPreparedListener(this);
				// Set only when the player is first created; reset below clears any earlier data
				// source so the same instance can be reused.
				mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			}
			mPlayer.reset();
			if (needNetDown) {
				String path = AudioCache.getPath(currSoundModel.getSoundPath());
				mPlayer.setDataSource(path);
			} else {
				mPlayer.setDataSource(currSoundModel.getSoundPath());
			}
			// Progress is zeroed before prepare so MonitorThread counts from this start; the
			// player then resumes at the saved position, for example 12000 ms after an earlier
			// pause.
			synchronized (_lock) {
				currSoundModel.setPlayProgress(0);
				isPlaying = true;
			}
			mPlayer.prepare();
			mPlayer.seekTo(currSoundModel.getCurrentPosition());
			mPlayer.start();
		} catch (Exception e) {
			errorMediaPlayer();
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent != null) {
			// A missing SERVICE_STATUS reads as 7, which, like every value except 6, falls through
			// to the play-or-pause path.
			int status = intent.getIntExtra(SERVICE_STATUS, 7);

			// 6: close all playback
			if (status == 6) {
				if (currSoundModel == null) {
					return;
				}
				pauseMediaPlayer(currSoundModel, currTAG);
				return;
			}

			// The outgoing model and tag are kept so startMediaPlayer can pause and report the
			// sound being replaced.
			lastSoundModel = currSoundModel;
			lastTAG = currTAG;

			currSoundModel = (SoundModel) intent
					.getSerializableExtra(SERVICE_MODEL);
			currTAG = intent.getStringExtra(SERVICE_TAG);
			needNetDown = intent.getBooleanExtra(NEED_NET_DOWN, true);

			// Status 0 is promoted to 1, which later makes startMediaPlayer broadcast the model
			// before loading it.
			if (currSoundModel.getPalyStatus() == 0) {
				currSoundModel.setPalyStatus(1);
			}
			MCLogUtil.i("MediaService",
					"onStart status=" + currSoundModel.getPalyStatus()
							+ ", position="
							+ currSoundModel.getCurrentPosition());
			// 2: currently playing
			if (currSoundModel.getPalyStatus() == 2) {
				// A model sent while it reports status 2 is paused, saving its position, instead
				// of being restarted.
				pauseMediaPlayer(currSoundModel, currTAG);
			} else {
				startMediaPlayer();
			}
		}
	}

	private void startMediaPlayer() {

		// The previous sound is paused and broadcast with status 3 before the new one loads, so
		// only one sound plays at a time.
		if (mPlayer != null && lastSoundModel != null) {
			pauseMediaPlayer(lastSoundModel, lastTAG);
		}
		if (currSoundModel.getPalyStatus() == 1) {
			sendBoardCast(currSoundModel, currTAG);
		}
		if (needNetDown) {
			// 8: downloading
			currSoundModel.setPalyStatus(8);
			sendBoardCast(currSoundModel, currTAG);
			// The download callback calls initMediaPlayer, so playback begins only once the file
			// is in the cache.
			AudioCache.getInstance(this).loadAsync(
					currSoundModel.getSoundPath(),
					new AudioCache.AudioDownCallback() {

						@Override
						public void onAudioLoaded(String url, String fileName) {
							initMediaPlayer();
						}
					});
		} else {
			initMediaPlayer();
		}
	}

	/**
	 * Guards the status, position, progress and isPlaying updates shared by the player callbacks,
	 * the phone listener and the service methods; MonitorThread reads these fields without it.
	 */
	private final Object _lock = new Object();

	/**
	 * Resumes the current player when a call ends; with no player loaded it does nothing.
	 */
	private void osReplayMediaPlayer() {
		if (mPlayer != null) {
			try {
				synchronized (_lock) {
					isPlaying = true;
				}
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				errorMediaPlayer();
			}
		}
	}

	private void osPauseMediaPlayer() {

		if (mPlayer != null) {
			try {
				synchronized (_lock) {
					isPlaying = false;
				}
				mPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
				errorMediaPlayer();
			}
		}
	}

	private void stopMediaPalyer() {
		if (mPlayer != null) {
			try {
				synchronized (_lock) {
					isPlaying = false;
				}

				// The broadcast goes out before release so listeners see the status the caller
				// just set, 4 or 5.
				sendBoardCast(currSoundModel, currTAG);
				mPlayer.release();
				mPlayer = null;
			} catch (Exception e) {

			}
		}
	}

	private void pauseMediaPlayer(SoundModel model, String tag) {
		MCLogUtil.i("MediaService", "pauseMediaPlayer");
		if (mPlayer != null) {
			try {
				synchronized (_lock) {
					// 3: paused
					model.setPalyStatus(3);
					// Position is read before stop and release, since the player cannot report it
					// afterwards.
					model.setCurrentPosition(mPlayer.getCurrentPosition());
					isPlaying = false;
				}
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				sendBoardCast(model, tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void errorMediaPlayer() {

		synchronized (_lock) {
			isPlaying = false;
			currSoundModel.setCurrentPosition(0);
			// 5: error
			currSoundModel.setPalyStatus(5);
		}

		stopMediaPalyer();
		MCLogUtil.i("MediaService", "onError");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (_lock) {
			currSoundModel.setCurrentPosition(0);
			// 4: finished
			currSoundModel.setPalyStatus(4);
			isPlaying = false;
		}
		stopMediaPalyer();
		MCLogUtil.i("MediaService", "onCompletion");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		MCLogUtil.i("MediaService", "onPrepared");
		if (mPlayer != null) {

			synchronized (_lock) {
				currSoundModel.setPalyStatus(2);
			}
			sendBoardCast(currSoundModel, currTAG);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		errorMediaPlayer();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void sendBoardCast(SoundModel model, String tag) {

		// Receivers must match INTENT_TAG followed directly by the package name, with no
		// separator.
		Intent intent = new Intent(INTENT_TAG + getPackageName());
		intent.putExtra(SERVICE_MODEL, model);
		intent.putExtra(SERVICE_TAG, tag);
		sendBroadcast(intent);
	}

	public class AudioBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	private class MonitorThread extends Thread {

		@Override
		public void run() {

			while (true) {

				// Progress advances one step per 500 ms only while status is 2, so 3 seconds of
				// playback bring it to 6.
				if (isPlaying && mPlayer != null && currSoundModel != null
						&& currSoundModel.getPalyStatus() == 2) {
					currSoundModel
							.setPlayProgress(currSoundModel.getPlayProgress() + 1);
					MCLogUtil.i("MediaService",
							"getPlayProgress = "
									+ currSoundModel.getPlayProgress());
					sendBoardCast(currSoundModel, currTAG);
				}
				try {

					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// interrupted by onDestroy
					return;
				}
			}
		}
	}
}
