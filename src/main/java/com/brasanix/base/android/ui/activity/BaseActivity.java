/*
 * Shared setup for the forum screens. onCreate prepares the resource lookup, a handler, the image
 * loader, the input manager and the broadcast receiver before any init hook runs, so the hooks can
 * use them. The receiver is registered only between onResume and onPause. onDestroy closes the
 * progress dialog and recycles the bitmaps of every URL subclasses added to recycleUrls. Back
 * first dismisses a showing progress dialog and finishes only on a later press.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.receiver.MCForumReceiver;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the forum activities: onCreate runs initData, initViews and initWidgetActions in that
 * order; subclasses call setContentView in initViews.
 */
public abstract class BaseActivity extends Activity {

    protected MCResource resource;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    protected Handler mHandler;
    protected AsyncTaskLoaderImage asyncTaskLoaderImage;
    /**
     * The launching intent is captured before the init hooks, so initData can read it.
     */
    protected Intent intent;
    protected ProgressDialog myDialog;
    /** Image URLs loaded by this screen, released when it is destroyed. */
    protected List<String> recycleUrls = new ArrayList<String>();

    private InputMethodManager imm;
    private MCForumReceiver forumReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so it comes before initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resource = MCResource.getInstance(getApplicationContext());
        mHandler = new Handler();
        asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(getApplicationContext(), toString());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        forumReceiver = new MCForumReceiver(this);
        intent = getIntent();
        initData();
        initViews();
        initWidgetActions();
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initWidgetActions();

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the receiver active only
        // while the screen is in front, with every register paired with an unregister.
        forumReceiver.regBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        forumReceiver.unregBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it does not outlive its activity's window.
        hideProgressDialog();
        if (!recycleUrls.isEmpty()) {
            // After this the listed bitmaps are released, so no view may draw them again.
            asyncTaskLoaderImage.recycleBitmaps(recycleUrls);
            recycleUrls.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is handled, and auto-repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes an open progress dialog first; finishes the screen only when none is showing.
     */
    protected void back() {
        if (myDialog != null && myDialog.isShowing()) {
            hideProgressDialog();
        } else {
            finish();
        }
    }

    /**
     * Shows a cancelable spinner; back closes it and cancels the unfinished task (may be null).
     */
    protected void showProgressDialog(String messageKey, final AsyncTask asyncTask) {
        // Any earlier dialog is cancelled first, so at most one is showing.
        hideProgressDialog();
        myDialog = new ProgressDialog(this);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(resource.getString("mc_forum_dialog_tip"));
        myDialog.setMessage(resource.getString(messageKey));
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideProgressDialog();
                    // A null task only closes the dialog, and a finished task is left alone.
                    if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                        asyncTask.cancel(true);
                    }
                }
                // Returning true consumes every key, including back, so the back handling above
                // replaces the dialog's own cancel.
                return true;
            }
        });
        myDialog.show();
    }

    protected void hideProgressDialog() {
        if (myDialog != null) {
            // myDialog keeps its reference after cancel, which is why back() checks isShowing and
            // not only null.
            myDialog.cancel();
        }
    }

    protected void warnMessageById(String warnMessId) {
        Toast.makeText(this, resource.getString(warnMessId), Toast.LENGTH_SHORT).show();
    }

    protected void warnMessageByStr(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void hideSoftKeyboard() {
        // Without a focused view there is no window token, so nothing is done.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showSoftKeyboard() {
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Cancels the heartbeat notifications (ids 1, 2 and 3).
     */
    protected void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        notificationManager.cancel(2);
        notificationManager.cancel(3);
    }
}
