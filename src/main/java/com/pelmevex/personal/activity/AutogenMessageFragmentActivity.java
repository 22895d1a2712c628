/*
 * Hooks a message screen into the application's activity tracking. onCreate registers the activity
 * with the application and an observer with the shared observable, which then receives create,
 * back, save-state and destroy events. The back button is hidden.
 */
package com.pelmevex.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.observable.ActivityObserver;
import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;

public class AutogenMessageFragmentActivity extends MessageFragmentActivity{

    private AutogenApplication application;
    private ActivityObserver activityObserver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AutogenApplication) getApplication();
        application.addActivity(this);
        
        activityObserver = new ActivityObserver(this);
        application.getActivityObservable().registerObserver(activityObserver);
        application.getActivityObservable().notifyActivityCreate(activityObserver, savedInstanceState);
        
        backBtn.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        // If the observable returns true, the back press is consumed; otherwise default back
        // handling runs.
        boolean isInterceptBack = application.getActivityObservable().notifyActivityDestory(activityObserver);
        if (!isInterceptBack) {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the observer registration made in onCreate.
        application.getActivityObservable().unregisterObserver(activityObserver);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        application.getActivityObservable().notifyActivitySaveInstanceState(activityObserver, outState);
    }
}
