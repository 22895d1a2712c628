/*
 * Toggles a topic's favorite state off the UI thread through one shared helper instance.
 * handleFavorPost builds a new FavorAsyncTask for each request. The task disables the given button
 * before work starts. It then calls the favorite service with the topic and board ids to add or
 * remove the topic. Finally it hands the service's string result to the listener and re-enables
 * the button. The button and the listener may each be null.
 */
package com.pelmevex.activity.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brasanix.forum.android.service.FavoriteService;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;

public class AutogenFavorHelper {

    private static final AutogenFavorHelper mcAutogenShareHelper = new AutogenFavorHelper();
    
    private AutogenFavorHelper() {
        
    }
    public static AutogenFavorHelper getInstance() {
        return mcAutogenShareHelper;
    }

    /**
     * isFavor is the state before the action: true deletes the favorite, false adds it.
     */
    public void handleFavorPost(Context context, boolean isFavor, long boardId, long topicId,
                                View favorBtn, FavorListener favorListener) {
        FavorAsyncTask favorAsyncTask = 
            new FavorAsyncTask(context, isFavor, boardId, topicId, favorBtn, favorListener);
        favorAsyncTask.execute();
    }
    
    
    public interface FavorListener {
        
        public void onFavorPostExecute(String rs);
        
    }
    
    /**
     * Keeps its own copies of the request values; the service is built from the context in the
     * constructor, so it exists before execute runs.
     */
    private class FavorAsyncTask extends AsyncTask<Void, Void, String> {

        private boolean isFavor;
        private FavoriteService favoriteService;
        private long boardId;
        private long topicId;
        private View favorBtn;
        private FavorListener favorListener;
        
        public FavorAsyncTask (Context context, boolean isFavor, long boardId, long topicId,
                View favorBtn, FavorListener favorListener) {
            this.isFavor = isFavor;
            this.boardId = boardId;
            this.topicId = topicId;
            this.favorBtn = favorBtn;
            this.favorListener = favorListener;
            favoriteService = new FavoriteServiceImpl(context);
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the button cannot be pressed
            // again while the request is pending; onPostExecute enables it again after the
            // listener is called.
            if (favorBtn != null) {
                favorBtn.setEnabled(false);
            }
            
        }

        @Override
        protected String doInBackground(Void... params) {
           if (isFavor) {
                 return favoriteService.delFavoriteTopic(topicId, boardId);
           } else {
                 return favoriteService.addFavoriteTopic(topicId, boardId);
           }
        }
        
        @Override
        protected void onPostExecute(String rs) {
            if (favorListener != null) {
                favorListener.onFavorPostExecute(rs);
            }
            
            if (favorBtn != null) {
                favorBtn.setEnabled(true);
            }
        }
        
    }
    
}
