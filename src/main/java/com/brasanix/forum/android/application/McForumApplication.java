package com.brasanix.forum.android.application;

import android.app.Application;

/**
 * Application class of the forum SDK; the app's own application class extends it. getInstance() is
 * null until onCreate has run (MCResource and MCThemeResource then use the caller's context).
 */
public class McForumApplication extends Application {

    /**
     * Set only in onCreate, so getInstance() returns null until the application has been created.
     */
    private static McForumApplication instance;

    public static McForumApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
