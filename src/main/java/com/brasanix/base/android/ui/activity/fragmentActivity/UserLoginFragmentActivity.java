/*
 * Shows the login screen by adding a UserLoginFragment to the mc_forum_user_login_box container
 * when none is there. A static set tracks live instances: each new instance finishes all earlier
 * ones before registering itself, and onDestroy removes it. finishAll is public and static so
 * other code can close every open login screen.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brasanix.base.android.ui.activity.fragment.UserLoginFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserLoginFragmentActivity extends BaseFragmentActivity {

    /**
     * This private field hides the inherited fragmentManager, and only this class's copy is
     * assigned here.
     */
    private FragmentManager fragmentManager;
    private UserLoginFragment userLoginFragment;
    private FragmentTransaction fragmentTransaction;

    /**
     * Shared by all instances and created lazily on the first onCreate.
     */
    private static Set<UserLoginFragmentActivity> loginActSets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (loginActSets == null) {
            loginActSets = new HashSet<UserLoginFragmentActivity>();
        }
        // Running finishAll before add means the new instance is not finished itself. Earlier
        // instances leave the set later, in their own onDestroy.
        finishAll();

        loginActSets.add(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_login_fragment_activity"));
        
        fragmentManager = getSupportFragmentManager();
        // This check prevents a second login fragment after restoration. In that case
        // userLoginFragment stays null.
        if (fragmentManager.findFragmentById(resource.getViewId("mc_forum_user_login_box")) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            userLoginFragment = new UserLoginFragment();
            fragmentTransaction.add(resource.getViewId("mc_forum_user_login_box"),
                    userLoginFragment);
            fragmentTransaction.commit();
        }
        
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        loginActSets.remove(this);
    }

    public static void finishAll() {
        if (loginActSets != null) {
            for (UserLoginFragmentActivity act : loginActSets) {
                if (act != null) {
                    act.finish();
                }
            }
        }
    }

}
