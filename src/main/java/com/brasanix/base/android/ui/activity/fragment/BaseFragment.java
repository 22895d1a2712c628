/*
 * Base support fragment that prepares shared helpers in onCreateView and then drives subclasses
 * through a fixed order of hooks: initData, initViews, initWidgetActions and finally onTheme.
 * Widgets, strings and theme drawables are looked up by resource name through MCResource and
 * MCThemeResource. It also offers soft-keyboard control, toasts and a spinner progress dialog tied
 * to an AsyncTask, and routes back presses so an open dialog closes before the activity finishes.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCThemeResource;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

public abstract class BaseFragment extends Fragment  {

    protected AsyncTaskLoaderImage asyncTaskLoaderImage;
    protected View view;
    protected Activity activity;
    protected ProgressDialog myDialog;
    protected String appKey;
    
    protected MCThemeResource themeResource;
    protected MCResource mcResource;

    private InputMethodManager imm;
    
    protected Handler mHandler;
    /**
     * Parsed from the mc_forum_ad_num string resource in onCreateView; zero until then.
     */
    protected int AD_NUM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.activity = getActivity();
        this.appKey = (new ForumServiceImpl()).getForumKey(activity);
        mcResource = MCResource.getInstance(getActivity().getApplicationContext());
        themeResource = MCThemeResource.getInstance(getActivity().getApplicationContext(), "packageName");
        mHandler = new Handler();
        asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(
                getActivity().getApplicationContext(), toString());
        // initData runs before initViews, so subclasses cannot reach widgets there, and view stays
        // unassigned until initViews returns.
        initData();
        view = initViews(inflater, container, savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initWidgetActions();
        // Parsed with new Integer, so a non-numeric resource value throws NumberFormatException
        // and no view is returned.
        AD_NUM = new Integer(activity.getResources().getString(mcResource.getStringId("mc_forum_ad_num")));
        // Theming runs last, after every widget from initViews exists.
        onTheme();
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when no view in the activity has focus, since there is then no window token to
     * hide from.
     */
    public void hideSoftKeyboard(){
        if(getActivity().getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void showSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null)
            imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * Focus is requested first so the given view becomes the input target before the keyboard is
     * asked to show.
     */
    public void showSoftKeyboard(View scrollView) {
        scrollView.requestFocus();
        imm.showSoftInput(scrollView, InputMethodManager.SHOW_IMPLICIT);
    }
    
    public void clearNotification(){
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);  
        notificationManager.cancel(1);
        notificationManager.cancel(3);
        notificationManager.cancel(2);
    }
    
    /**
     * Fragment has no key callback of its own, so this runs only when a caller forwards key
     * events; back is consumed after back() runs and other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return false;
    }
    
    /**
     * Replaces myDialog with a new spinner dialog showing the string named by messageKey;
     * asyncTask may be null, otherwise back cancels it with interruption unless it has already
     * finished.
     */
    protected void showProgressDialog(String messageKey, final AsyncTask asyncTask) {
        myDialog = new ProgressDialog(getActivity());
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(getResources().getString(mcResource.getStringId("mc_forum_dialog_tip")));
        myDialog.setMessage(getResources().getString(mcResource.getStringId(messageKey)));
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideProgressDialog();
                    if (asyncTask != null) {
                        if (!(asyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
                            asyncTask.cancel(true);
                        }
                    }
                }
                // Returning true consumes every key, so back is handled only by the branch above.
                return true;
            }
        });
        myDialog.show();
    }

    protected void hideProgressDialog() {
        if (myDialog != null) {
            myDialog.cancel();
        }
    }

    protected abstract void initData();

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initWidgetActions();

    /**
     * A back press with a visible dialog only closes it; the next one finishes the host activity.
     */
    protected void back(){
        if(myDialog != null && myDialog.isShowing()){
            hideProgressDialog();
        } else {
            activity.finish();
        }
    }

    /**
     * Any exception, such as a layout lacking one of these three ids, is swallowed so a fragment
     * without the standard top bar still loads unthemed.
     */
    protected void onTheme(){
        try {
            view.findViewById(mcResource.getViewId("mc_forum_top_bar_box")).setBackgroundDrawable(
                    themeResource.getDrawable("mc_forum_top_bar_bg"));
            view.findViewById(mcResource.getViewId("mc_forum_back_btn")).setBackgroundDrawable(
                    themeResource.getDrawable("mc_forum_top_bar_button1"));
            ((TextView)view.findViewById(mcResource.getViewId("mc_forum_title_text"))).setTextColor(themeResource.getColor("mc_forum_tool_bar_normal_color"));
        } catch (Exception e) {
            
        }
    }

    protected void warnMessageById(String warnMessId) {
        Toast.makeText(activity, mcResource.getStringId(warnMessId), Toast.LENGTH_SHORT)
        .show();
    }
    
    protected void warnMessageByStr(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        .show();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop; the base hook is empty, so subclasses that register receivers
        // override it.
        unregBroadcastReceiver();
    }
    
    protected void unregBroadcastReceiver() {
        
    }
}
