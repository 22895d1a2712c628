/*
 * Process-wide singleton that lets UI code drive playback through one PlayerController. The
 * controller from getIntentPlayerController forwards each call to the service's controller once
 * setServicePlayerController has registered one. Until then it starts MusicPlayerService with an
 * integer code in the "intent_action" extra. The playlist, listener and cache flag live here so
 * both paths see the same values.
 */
package com.pelmevex.music.support;

import android.content.Context;
import android.content.Intent;

import com.pelmevex.music.activity.PalyerControllerListener;

public class MusicPlayerHelper {

    private static MusicPlayerHelper instance = new MusicPlayerHelper();
    /**
     * Overwritten by every getInstance call, so startService and stopService run on whichever
     * context asked last.
     */
    private static Context mContext;
    private PlayList mPlayList;
    private PalyerControllerListener mPalyerControllerListener;
    /**
     * Null until setServicePlayerController is called; each IntentPlayerController method checks
     * it to choose a direct call or an intent.
     */
    private PlayerController servicePlayerController;
    private PlayerController intentPlayerController;
    private boolean mIsCache = false;

    private MusicPlayerHelper() {

    }

    public static MusicPlayerHelper getInstance(Context context) {

        mContext = context;
        return instance;
    }

    public void setServicePlayerController(PlayerController ppc) {

        servicePlayerController = ppc;
    }

    public PlayerController getIntentPlayerController() {

        if (intentPlayerController == null) {
            intentPlayerController = new IntentPlayerController();
        }
        return intentPlayerController;
    }

    public PlayList getPlayList() {

        return mPlayList;
    }

    public void stopMusicService() {

        mContext.stopService(new Intent(mContext, MusicPlayerService.class));
    }

    /**
     * Fallback codes sent to the service: 1 play, 2 next, 3 prev, 4 stop, 5 pause, 10 listener
     * changed, 11 cache flag changed.
     */
    private class IntentPlayerController implements PlayerController {

        @Override
        public void setPlayList(PlayList playList) {

            mPlayList = playList;
            if (servicePlayerController != null) {
                servicePlayerController.setPlayList(playList);
            }
        }

        @Override
        public PlayList getPlayList() {

            return mPlayList;
        }

        @Override
        public void play() {

            if (servicePlayerController != null) {
                servicePlayerController.play();
            } else {
                MusicPlayerHelper.this.startAction(1);
            }
        }

        @Override
        public boolean isPlaying() {

            // Reports false whenever no service controller is registered.
            return servicePlayerController == null ? false : servicePlayerController
                    .isPlaying();
        }

        @Override
        public void stop() {

            if (servicePlayerController != null) {
                servicePlayerController.stop();
            } else {
                MusicPlayerHelper.this.startAction(4);
            }
        }

        @Override
        public void pause() {

            if (servicePlayerController != null) {
                servicePlayerController.pause();
            } else {
                MusicPlayerHelper.this.startAction(5);
            }
        }

        @Override
        public void next() {

            if (servicePlayerController != null) {
                servicePlayerController.next();
            } else {
                MusicPlayerHelper.this.startAction(2);
            }
        }

        @Override
        public void prev() {

            if (servicePlayerController != null) {
                servicePlayerController.prev();
            } else {
                MusicPlayerHelper.this.startAction(3);
            }
        }

        @Override
        public void skipTo(int time) {

            // Without a registered service controller the seek is dropped and no intent is sent.
            if (servicePlayerController != null) {
                servicePlayerController.skipTo(time);
            }
        }

        @Override
        public void setListener(PalyerControllerListener palyerControllerListener) {

            mPalyerControllerListener = palyerControllerListener;
            // Sends code 10 whenever the service controller or the new listener is non-null; only
            // clearing the listener with no service registered sends nothing.
            if (servicePlayerController != null || mPalyerControllerListener != null) {
                MusicPlayerHelper.this.startAction(10);
            }
        }

        @Override
        public boolean isCache() {

            return mIsCache;
        }

        @Override
        public void setCache(boolean isCache) {

            mIsCache = isCache;
            // Code 11 is sent even when a service controller is registered, unlike setPlayList.
            MusicPlayerHelper.this.startAction(11);
        }
    }

    public PalyerControllerListener getPalyerControllerListener() {

        return mPalyerControllerListener;
    }

    /**
     * mContext is set here, because the instance is only reachable through getInstance.
     */
    private void startAction(int action) {

        Intent intent = new Intent(mContext, MusicPlayerService.class);
        intent.putExtra("intent_action", action);
        mContext.startService(intent);
    }
}
