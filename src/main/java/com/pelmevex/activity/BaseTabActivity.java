/*
 * Base for tab-based screens: onCreate sets up the shared state and then calls the subclass hooks
 * in a fixed order. It tracks async tasks to cancel them on destroy, keeps a broadcast receiver
 * registered while in the foreground, and reports create and save-state events to the
 * application's activity observable. Every started activity and every finish gets a slide
 * transition.
 */
package com.pelmevex.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.base.android.ui.activity.receiver.MCForumReceiver;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends TabActivity implements FinalConstant, IntentConstant, ConfigConstant {
    protected Bundle savedInstanceState;
    protected String ACTIVITY_TAG;
    protected LayoutInflater inflater;
    protected ArrayList<BoardModel> boardList;
    protected AutogenApplication application;
    protected AutogenModuleModel moduleModel;
    protected Handler handler;
    protected Toast toast;
    protected List<AsyncTask<?, ?, ?>> loadDataAsyncTasks;
    protected MCResource mcResource;
    protected AdView adView = null;
    protected String adTag= null;
    protected ActivityObserver activityObserver;
    
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are received only while
     * this activity is in the foreground.
     */
    private MCForumReceiver forumReceiver = new MCForumReceiver(this);

    protected abstract void initActions();

    protected abstract void initData();

    protected abstract void initViews();
    
    /**
     * Order matters: the window feature is requested before any content is set, and the base
     * fields exist before initData, initViews and initActions use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        // A single toast is reused by showMessage, so a new message replaces the text shown
        // instead of queuing another toast.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        loadDataAsyncTasks = new ArrayList<AsyncTask<?, ?, ?>>();
        initBaseViews();
        initBaseData(savedInstanceState);
        initData();
        initViews();
        initActions();
        overridePendingTransition(mcResource.getAnimId("next_in"), mcResource.getAnimId("prev_out"));
    }
    
    /**
     * The observer registered here is unregistered in onDestroy. The creation notice carries the
     * saved state, which may be null.
     */
    protected void initBaseData(Bundle savedInstanceState) {
        application = (AutogenApplication) getApplication();
        application.addActivity(this);
        mcResource = MCResource.getInstance(getApplicationContext());
        handler = new Handler();
        ACTIVITY_TAG = this.getClass().getSimpleName();
        inflater = LayoutInflater.from(this);
        activityObserver = new ActivityObserver(this);
        application.getActivityObservable().registerObserver(activityObserver);
        application.getActivityObservable().notifyActivityCreate(activityObserver, savedInstanceState);
    }
    
    protected void initBaseViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showMessage(String message) {
        toast.setText(message);
        toast.show();
    }

    /**
     * Every tracked task is cancelled with interruption and the list is emptied; this runs from
     * onDestroy.
     */
    protected void clearAsyncTask() {
        int size = loadDataAsyncTasks.size();
        for(int i=0;i<size;i++){
           AsyncTask<?, ?, ?> asyncTask = loadDataAsyncTasks.get(i);
           asyncTask.cancel(true);
        }
        loadDataAsyncTasks.clear();
    }

    protected void addAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
        loadDataAsyncTasks.add(asyncTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        forumReceiver.regBroadcastReceiver(); // 注册广播
    }

    @Override
    protected void onPause() {
        super.onPause();
        forumReceiver.unregBroadcastReceiver(); // 注销广播
    }
    
    /**
     * Cleanup cancels pending tasks, detaches the observer, frees the ad view and recycles ads by
     * tag when they were set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAsyncTask();
        application.getActivityObservable().unregisterObserver(activityObserver);
        if(adView != null) {
            adView.free();
        }
        if(adTag != null) {
            AdManager.getInstance().recyclAdByTag(adTag);
        }
    }
    
    /**
     * Returns 0 here; subclasses override it.
     */
    protected int getActivityDialogPattern(){
        return 0;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        application.getActivityObservable().notifyActivitySaveInstanceState(activityObserver, outState);
    }
    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The forward slide transition is applied after each start.
        overridePendingTransition(mcResource.getAnimId("next_in"), mcResource.getAnimId("prev_out"));
    }
    
    @Override
    public void finish() {
        super.finish();
        // The reverse slide transition is applied on finish.
        overridePendingTransition(mcResource.getAnimId("prev_in"), mcResource.getAnimId("next_out"));
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
