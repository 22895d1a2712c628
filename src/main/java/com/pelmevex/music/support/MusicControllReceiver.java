/*
 * Receives play, next and previous broadcasts whose action names are the app's package name plus a
 * fixed suffix. It forwards each one to the player controller from MusicPlayerHelper, with the
 * play action calling pause(); other actions are ignored.
 */
package com.pelmevex.music.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.MCLogUtil;

public class MusicControllReceiver extends BroadcastReceiver {

    private String TAG = "MusicControllReceiver";
    
    private PlayerController mPlayerController;
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        
        // Fetched on every broadcast, which also stores this receiver's context in the helper
        // singleton.
        mPlayerController = MusicPlayerHelper.getInstance(context).getIntentPlayerController();
        
        if (action.equals(getPlayAction(context))) {
            MCLogUtil.i(TAG, "ACTION_PLAY");
            mPlayerController.pause();
        } else if (action.equals(getNextAction(context))) {
            MCLogUtil.i(TAG, "ACTION_NEXT");
            mPlayerController.next();
        } else if (action.equals(getProvAction(context))) {
            MCLogUtil.i(TAG, "ACTION_PROV");
            mPlayerController.prev();
        }
        
    }
    
    /**
     * Senders must build their intents with these same names for onReceive to match them.
     */
    public static String getPlayAction(Context context) {
        return AppUtil.getPackageName(context) + ".play";
    }
    
    public static String getNextAction(Context context) {
        return AppUtil.getPackageName(context) + ".next";
    }
    
    public static String getProvAction(Context context) {
        return AppUtil.getPackageName(context) + ".prov";
    }
}
