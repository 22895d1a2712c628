/*
 * Checks that a user is logged in before a caller opens a screen that needs one. Every check asks
 * UserServiceImpl afresh. When the user is not logged in, goToLogin starts the login screen, taken
 * from the ForumConfig hook or LoginActivity, and passes it the target class and extras to
 * continue with. The dialog variant returns false at once and starts login only when the user
 * confirms. Callers must therefore stop whenever false comes back.
 */
package com.brasanix.base.android.ui.activity.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.LoginActivity;
import com.brasanix.base.android.ui.activity.helper.ForumConfig;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Lets a logged-in user through (returns true). Otherwise opens the login screen with the screen
 * to continue to ("tag") and its extras ("goParam"), and returns false.
 */
public class LoginInterceptor {

    public static boolean doInterceptor(Context context, Class<?> goToActivityClass) {
        return doInterceptor(context, goToActivityClass, null);
    }

    /**
     * A true result means the caller may go on now. False means login has been started or offered,
     * and the caller should not open the target itself.
     */
    public static boolean doInterceptor(Context context, Class<?> goToActivityClass,
            HashMap<String, Serializable> goParam) {
        if (isLogin(context)) {
            return true;
        }
        goToLogin(context, goToActivityClass, goParam);
        return false;
    }

    /**
     * As doInterceptor, but an activity first asks in a dialog whether to log in.
     */
    public static boolean doInterceptorByDialog(final Context context, MCResource resource,
            final Class<?> goToActivityClass, final HashMap<String, Serializable> goParam) {
        if (isLogin(context)) {
            return true;
        }
        // A dialog needs an activity window, so any other context goes straight to the login
        // screen without asking.
        if (!(context instanceof Activity)) {
            goToLogin(context, goToActivityClass, goParam);
            return false;
        }
        if (resource == null) {
            resource = MCResource.getInstance(context);
        }
        new AlertDialog.Builder(context).setTitle(resource.getString("mc_forum_dialog_tip"))
                .setMessage(resource.getString("mc_forum_not_login_warn"))
                .setPositiveButton(resource.getString("mc_forum_dialog_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToLogin(context, goToActivityClass, goParam);
                            }
                        })
                .setNegativeButton(resource.getString("mc_forum_dialog_cancel"), null).show();
        // The result comes back before the user answers. Cancel only closes the dialog.
        return false;
    }

    private static boolean isLogin(Context context) {
        return new UserServiceImpl(context).isLogin();
    }

    private static void goToLogin(Context context, Class<?> goToActivityClass,
            HashMap<String, Serializable> goParam) {
        ForumConfig forumConfig = MCForumHelper.getForumConfig();
        Intent intent = forumConfig == null ? null : forumConfig.setLoginIntent(context);
        if (intent == null) {
            intent = new Intent(context, LoginActivity.class);
        }
        // The extras are attached only when there is a target class; goParam may still be null
        // here.
        if (goToActivityClass != null) {
            intent.putExtra("tag", goToActivityClass);
            intent.putExtra("goParam", goParam);
        }
        // Starting an activity from a non-activity context needs a new task, otherwise the start
        // fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
