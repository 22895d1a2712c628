/*
 * Runs a one-time forum startup sequence on a single shared instance. init stores the context and
 * listener in fields, then starts a background task. Before the background work, on the UI thread,
 * the task points the ad requester at a configured URL, sets up the ad manager from stored forum
 * key, channel id and user id, and prepares the forum launch. In the background it fetches the pay
 * state for the stored forum key. Back on the UI thread it saves a non-null pay state and then
 * notifies the listener.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.brasanix.ad.android.api.BaseAdApiRequester;
import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PayStateModel;
import com.brasanix.forum.android.service.PayStateService;
import com.brasanix.forum.android.service.impl.PayStateServiceImpl;

public class ForumInitializeHelper {

    private PayStateModel payStateModel;
    private Context context;
    private McForumInitializeListener forumInitializeListener;
	/**
	 * Created eagerly when the class loads; with the private constructor below, getInstance is the
	 * only way to reach it.
	 */
	private static final ForumInitializeHelper mcFroumInitializeHelper = new ForumInitializeHelper();
	
	private ForumInitializeHelper(){}
	
	public static ForumInitializeHelper getInstance(){
	    return mcFroumInitializeHelper;
	}
    
    /**
     * Each call overwrites context and listener on the shared instance. The task reads these
     * fields whenever its callbacks run, not when it was started.
     */
    public void init(Context context,McForumInitializeListener forumInitializeListener) {
	    this.context = context;
	    this.forumInitializeListener = forumInitializeListener;
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        loadDataAsyncTask.execute();
    }
    
    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Sets the static base URL before the ad manager is initialised in the following
            // lines.
            BaseAdApiRequester.BASE_URL = com.brasanix.base.forum.android.util.MCResource.getInstance(context).getString("mc_ad_request_url");
            
            SharedPreferencesDB sharedDB = SharedPreferencesDB.getInstance(context);
            // The channel id is joined with an empty string to pass it as a String.
            AdManager.getInstance().init(context, sharedDB.getForumKey(), sharedDB.getChannelId()+"",sharedDB.getUserId());
            
            MCForumHelper.prepareToLaunchForum(context);
        }

        @Override
        protected String doInBackground(Void... params) {

            PayStateService payStateService = new PayStateServiceImpl(context);
            // The result goes into the outer field so onPostExecute can read it. A null here means
            // nothing is saved.
            payStateModel = payStateService.controll(SharedPreferencesDB.getInstance(context).getForumKey());
            
            // Returning null means the listener always receives null as its result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A stored pay state is replaced only when a new non-null model arrived.
            if (payStateModel != null) {
                SharedPreferencesDB.getInstance(context).setPayState(payStateModel);
            }
            if (forumInitializeListener != null) {
                forumInitializeListener.onPostExecute(result);
            }
        }

    }
    
    /**
     * Called on the UI thread after the pay state has been saved, if one was.
     */
    public static interface McForumInitializeListener {
        public void onPostExecute(String result);
    }
}
