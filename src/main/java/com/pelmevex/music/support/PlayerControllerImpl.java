/*
 * Plays tracks from a PlayList through one MediaPlayer at a time. play() either resumes the loaded
 * track at the saved position or starts a background thread that stops the current player and
 * builds a new one, which prepares asynchronously. MediaPlayer callbacks feed back into the same
 * state: onPrepared starts playback, onError flags the failure, and onCompletion moves to the next
 * track unless that flag is set. Listener calls and a 500 ms progress poll all go through one
 * Handler. The playlist and listener must be set before play(), pause(), next() or prev() is
 * called.
 */
package com.pelmevex.music.support;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.activity.PalyerControllerListener;

import java.io.IOException;

public class PlayerControllerImpl implements PlayerController,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {

  /**
   * Replaced from the worker thread started in play() and read from the caller's thread and the
   * callbacks; volatile makes each swap visible to all of them.
   */
  private volatile MediaPlayer mCurrentMediaPlayer;
  private PalyerControllerListener mPalyerControllerListener;
  private PlayList mPlayList = null;
  /**
   * Retry limit for IOException while loading a track; ioExceptionNumber counts attempts and goes
   * back to 0 once the limit is hit.
   */
  private static int PLAY_REQUEST_NUMBER = 3;
  private int ioExceptionNumber = 0;
  private boolean isCache = false;
  private MusicModel musicModel;
  /**
   * Track held by mCurrentMediaPlayer; play() compares its URL with the selection to choose
   * between resuming and reloading.
   */
  private MusicModel currentMusicModel = null;
  /**
   * Position in milliseconds saved by pause(), applied by the resume branch of play(), then reset
   * to 0.
   */
  private int currentProgress = 0;
  /**
   * Set by onError and cleared by each play(); while it is set, onCompletion does not advance.
   */
  private boolean isError = false;

  @Override
  public void setPlayList(PlayList playList) {
    // An empty list is stored as null, so play() finds nothing to play.
    if (!playList.isEmpty()) {
      mPlayList = playList;
    } else {
      mPlayList = null;
    }
  }

  @Override
  public PlayList getPlayList() {
    return mPlayList;
  }

  @Override
  public void play() {
    isError = false;
    if (mPlayList != null && !mPlayList.isEmpty()) {

      musicModel = mPlayList.getSelectedMusic();
      mPalyerControllerListener.sendNotification(mPlayList);
      // Same URL as the loaded track means resume. Example: pause() at 42000 ms, then play() on
      // the same selection seeks to 42000 and starts.
      if (musicModel != null && currentMusicModel != null
          && musicModel.getPlayUrl().equals(currentMusicModel.getPlayUrl())) {

        if (mCurrentMediaPlayer != null && mCurrentMediaPlayer.isPlaying()) {

        } else {
          if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.seekTo(currentProgress);
            mCurrentMediaPlayer.start();
            // Marks the selected row as playing (1); pause() sets it back to 0.
            mPlayList.getmPlayStateList().set(mPlayList.getSelectedPosition(), 1);
            currentProgress = 0;
            mHandler.postDelayed(updateProgressTask, 500);
            mHandler.post(new Runnable() {
              public void run() {
                if (mPalyerControllerListener != null) {
                  mPalyerControllerListener.onMusicStart();

                }
              }
            });
          }
        }

      } else {
        // A different track, or none loaded: the new selection is remembered and loaded off the
        // calling thread.
        currentMusicModel = mPlayList.getSelectedMusic();
        if (currentMusicModel == null) {
          return;
        }

        new Thread() {
          public void run() {

            try {
              cleanUp();

              mHandler.post(new Runnable() {
                public void run() {
                  mPalyerControllerListener.onMusicChanged(currentMusicModel);

                }
              });

              createMediaPlayer();


            } catch (IOException e) {
              // Clearing currentMusicModel makes the recursive play() take the reload branch
              // again. The counter goes up after play() returns, so counts 0, 1 and 2 each retry,
              // and at 3 it resets without retrying.
              if (ioExceptionNumber < PLAY_REQUEST_NUMBER) {
                currentMusicModel = null;
                play();
                ++ioExceptionNumber;
              } else {
                ioExceptionNumber = 0;
              }
              e.printStackTrace();
            } catch (Exception e) {
              // Catch-all
              e.printStackTrace();
            }

          }
        }.start();

      }
    }
  }

  /**
   * Builds a fresh player each time; the old one is released through mHandler once replaced, and
   * onPrepared checks which player is current.
   */
  public synchronized void createMediaPlayer() throws Exception {
    MediaPlayer player = new MediaPlayer();
    // set event to mediaplayer obj
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnBufferingUpdateListener(PlayerControllerImpl.this);
    player.setOnPreparedListener(PlayerControllerImpl.this);
    player.setOnErrorListener(PlayerControllerImpl.this);
    player.setOnCompletionListener(PlayerControllerImpl.this);
    player.reset();
    // The field changes before setDataSource, so a late onPrepared from a replaced player fails
    // the identity check there.
    final MediaPlayer oldPlayer = mCurrentMediaPlayer;
    mCurrentMediaPlayer = player;
    if (oldPlayer != null) {
      mHandler.post(new Runnable() {
        public void run() {
          oldPlayer.release();
        }
      });
    }
    mCurrentMediaPlayer.setDataSource(currentMusicModel.getPlayUrl());
    // Returns at once; playback begins in onPrepared.
    mCurrentMediaPlayer.prepareAsync();
  }

  @Override
  public boolean isPlaying() {
    return mCurrentMediaPlayer == null ? false : mCurrentMediaPlayer.isPlaying();
  }

  @Override
  public void stop() {
    cleanUp();
    // With no loaded track, the next play() reloads from the start instead of resuming.
    currentMusicModel = null;
    mHandler.post(new Runnable() {
      public void run() {
        mPalyerControllerListener.onMusicStop();
      }
    });

  }

  private void cleanUp() {
    mHandler.removeCallbacks(updateProgressTask);
    // Only a playing player is stopped; a paused one is left as is, and an IllegalStateException
    // from stop() is ignored.
    if (mCurrentMediaPlayer != null && mCurrentMediaPlayer.isPlaying()) {
      try {
        mCurrentMediaPlayer.stop();
      } catch (IllegalStateException e) {

      }
    }
  }

  @Override
  public void pause() {
    if (mCurrentMediaPlayer != null && mCurrentMediaPlayer.isPlaying()) {
      mCurrentMediaPlayer.pause();
      mPlayList.getmPlayStateList().set(mPlayList.getSelectedPosition(), 0);
      currentProgress = mCurrentMediaPlayer.getCurrentPosition();
      mHandler.removeCallbacks(updateProgressTask);
      mHandler.post(new Runnable() {
        public void run() {
          mPalyerControllerListener.onMusicPause();
        }
      });
    }
  }

  @Override
  public void next() {
    mPlayList.selectNext();
    play();
  }

  @Override
  public void prev() {
    mPlayList.selectPrev();
    play();
  }

  @Override
  public void skipTo(int progress) {
    // A progress of 0 or less keeps the current position and only resumes playback.
    if (progress > 0) {
      mCurrentMediaPlayer.seekTo(progress);
    }
    mCurrentMediaPlayer.start();
  }

  @Override
  public void setListener(PalyerControllerListener palyerControllerListener) {
    mPalyerControllerListener = palyerControllerListener;

  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    // A callback from a replaced player: it is stopped instead of started.
    if (mCurrentMediaPlayer != mp) {
      mp.stop();

    } else {
      mp.start();
      mHandler.post(new Runnable() {
        public void run() {
          // onMusicChanged fires twice per load: when loading begins in play() and again here when
          // playback starts.
          mPalyerControllerListener.onMusicChanged(currentMusicModel);
        }
      });
      mHandler.postDelayed(updateProgressTask, 500);

    }

  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (!isError){
      next();      
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {

  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    isError = true;
    mHandler.removeCallbacks(updateProgressTask);
    mHandler.post(new Runnable() {
      public void run() {
        mPalyerControllerListener.onMusicStreamError();
      }
    });
    // Returning true marks the error as handled, so MediaPlayer does not also report completion.
    return true;
  }

  private Runnable updateProgressTask = new Runnable() {
    public void run() {
      // Reschedules itself every 500 ms while a listener and a loaded track exist; stop() clearing
      // currentMusicModel ends the chain on its next run.
      if (mPalyerControllerListener != null && currentMusicModel != null) {

        if (mCurrentMediaPlayer != null) {
          final int currentPosition = mCurrentMediaPlayer.getCurrentPosition();
          final int duration = mCurrentMediaPlayer.getDuration();
          mHandler.post(new Runnable() {
            public void run() {
              mPalyerControllerListener.onMusicProgress(currentPosition, duration);
            }
          });
        }
        mHandler.postDelayed(this, 500);
      }

    }
  };

  /**
   * Bound to the thread that constructs this object, which needs a Looper.
   */
  private Handler mHandler = new Handler();

  public boolean isCache() {
    return isCache;
  }

  public void setCache(boolean isCache) {
    this.isCache = isCache;
  }
}
