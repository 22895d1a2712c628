/*
 * Builds the settings screen from two layouts: the activity layout with the top bar, and the
 * settings layout inflated into its setting box. The picture-mode flag lives in
 * SharedPreferencesDB; it is flipped in place, and updatePicMode redraws the button from it. The
 * account row is filled in onResume, which also runs on first display. Logging out needs a
 * confirmation, then clears the forum session through MCForumHelper before the next screen is
 * chosen.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.LoginActivity;
import com.brasanix.base.android.ui.activity.helper.ForumConfig;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.List;

/**
 * Settings: picture mode (whether pictures are loaded; shown when the app's ForumConfig offers
 * it), about, and the account, with log out (or log in when nobody is logged in). After logging
 * out, the app's ForumConfig decides where to go: out of the app (logoutApp) or to its login
 * (onLogoutClick).
 */
public class SettingFragmentActivity extends BaseFragmentActivity {

    private Button backBtn;
    private TextView titleText;
    private View picModeBox;
    private Button picModeBtn;
    private View aboutBox;
    private TextView userNameText;
    private Button logoutBtn;

    private SharedPreferencesDB sharedPreferencesDB;
    private UserService userService;

    @Override
    protected void initData() {
        // These are created in initData because initViews reads the picture-mode flag right after.
        sharedPreferencesDB = SharedPreferencesDB.getInstance(this);
        userService = new UserServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_settting_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        ViewGroup settingBox = (ViewGroup) findViewById(resource.getViewId("mc_forum_setting_box"));
        // The settings themselves, below the top bar.
        View settingView = LayoutInflater.from(this).inflate(resource.getLayoutId("mc_forum_settting_fragment"),
                settingBox, false);
        // Inflating with attachToRoot false and then calling addView gives the inflated view the
        // box's layout params and adds it exactly once.
        settingBox.addView(settingView);
        picModeBox = settingView.findViewById(resource.getViewId("mc_forum_pic_mode_Box"));
        picModeBtn = (Button) settingView.findViewById(resource.getViewId("mc_forum_pic_mode_btn"));
        aboutBox = settingView.findViewById(resource.getViewId("mc_forum_about_box"));
        userNameText = (TextView) settingView.findViewById(resource.getViewId("mc_forum_user_name_text"));
        logoutBtn = (Button) settingView.findViewById(resource.getViewId("mc_forum_logout_btn"));

        titleText.setText(resource.getString("mc_forum_setting"));
        ForumConfig forumConfig = MCForumHelper.getForumConfig();
        // The picture-mode row shows when the app gave no config, or when its setNoPicModel
        // returns true.
        picModeBox.setVisibility(forumConfig == null || forumConfig.setNoPicModel(this) ? View.VISIBLE : View.GONE);
        updatePicMode();
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is negated and the text redrawn: true becomes false, and the
                // button switches to the off text.
                sharedPreferencesDB.setPicModeFlag(!sharedPreferencesDB.getPicModeFlag());
                updatePicMode();
            }
        });
        aboutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingFragmentActivity.this, AboutActivity.class));
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at click time: logged in asks to log out, otherwise the
                // login interceptor takes over.
                if (userService.isLogin()) {
                    confirmLogout();
                } else {
                    LoginInterceptor.doInterceptor(SettingFragmentActivity.this, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A log-in may have happened meanwhile.
        updateAccount();
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    private void updatePicMode() {
        // A true flag shows the "on" text and false shows "off".
        picModeBtn.setText(resource.getString(sharedPreferencesDB.getPicModeFlag() ? "mc_forum_pic_mode_on"
                : "mc_forum_pic_mode_off"));
    }

    private void updateAccount() {
        if (userService.isLogin()) {
            // The logged-in text comes from a string resource filled in with the user's nickname.
            userNameText.setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_setting_login_user"),
                    userService.getNickname(), this));
            logoutBtn.setText(resource.getString("mc_forum_logout"));
        } else {
            userNameText.setText(resource.getString("mc_forum_setting_not_login"));
            logoutBtn.setText(resource.getString("mc_forum_login"));
        }
    }

    private void confirmLogout() {
        // The negative button has no listener, so it only closes the dialog; only the positive
        // button logs out.
        new AlertDialog.Builder(this).setTitle(resource.getString("mc_forum_dialog_tip"))
                .setMessage(resource.getString("mc_forum_logout_warn"))
                .setPositiveButton(resource.getString("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(resource.getString("mc_forum_dialog_cancel"), null).show();
    }

    private void logout() {
        // The session is ended before the config is asked, so whatever screen comes next already
        // sees a logged-out user.
        MCForumHelper.LogoutForum(this);
        warnMessageById("mc_forum_logout_succ");
        ForumConfig forumConfig = MCForumHelper.getForumConfig();
        // With no config, the login screen opens and this one closes. logoutApp true finishes this
        // activity and those below it in the task with the same affinity. Otherwise the app's
        // onLogoutClick decides.
        if (forumConfig == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (forumConfig.logoutApp()) {
            finishAffinity();
        } else {
            forumConfig.onLogoutClick(this);
        }
    }
}
