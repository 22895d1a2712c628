/*
 * Runs a third-party platform login in the background, then either finishes the login or hands off
 * to registration. PlatformLoginTask first asks OpenPlatformAuth to authorize the platform
 * account, then asks the forum to log in with that account's id. onPostExecute routes the outcome:
 * failures show a message and close the screen, an unknown user leads to register, and a good user
 * leads to loggedIn. Both register and loggedIn carry the optional target class and its parameters
 * forward and close this screen.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.constant.PlatFormResourceConstant;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.BaseReturnCodeConstant;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.LoginModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.os.service.helper.LocationOSServiceHelper;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.MentionFriendServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import openplatform.OpenPlatformAuth;

/**
 * Logs in through a third-party platform (extra platformId, optional tag class and goParam to go
 * on to): the platform authorizes the app for its user, then the forum account bound to that
 * platform account is logged in. When none is bound yet, AuthorizationSuccActivity registers one
 * from the platform's account.
 */
public class PlatformLoginActivity extends BaseActivity implements MCConstant {

    /**
     * Read from the "platformId" extra, 0 when missing; it picks the platform both for
     * authorization and for the title.
     */
    private long platformId;
    private Class<?> goToActivityClass;
    private HashMap<String, Serializable> goParam;

    private Button backBtn;
    private TextView titleText;
    private TextView stateText;

    private UserService userService;
    private MentionFriendService friendService;
    private PlatformLoginTask platformLoginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task uses platformId and the services, so they must be set before it runs.
        platformLoginTask = new PlatformLoginTask();
        platformLoginTask.execute();
    }

    @Override
    protected void initData() {
        platformId = getIntent().getLongExtra("platformId", 0);
        goToActivityClass = (Class<?>) getIntent().getSerializableExtra(TAG);
        // The extra is cast without checking; it is expected to be a HashMap of serializable
        // values or absent.
        goParam = (HashMap<String, Serializable>) getIntent().getSerializableExtra(GO_PARAM);
        userService = new UserServiceImpl(this);
        friendService = new MentionFriendServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_platform_webview"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        stateText = (TextView) findViewById(resource.getViewId("mc_forum_loading_text"));
        String platformName = getPlatformName();
        titleText.setText(platformName);
        stateText.setText(MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_platform_authorizing"),
                platformName, this));
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private String getPlatformName() {
        // Returns the localized name of the login model whose id matches platformId, or an empty
        // string when none does, leaving the title and state text without a name.
        for (LoginModel loginModel : PlatFormResourceConstant.getMCResourceConstant().getLoginModelList()) {
            if (loginModel.getId() == platformId) {
                return resource.getString(loginModel.getName());
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (platformLoginTask != null) {
            // Cancelling makes the task skip the forum login when authorization returns after this
            // point, and stops onPostExecute from running.
            platformLoginTask.cancel(true);
        }
    }

    private void loggedIn(final UserInfoModel user) {
        // The user's personal info is saved locally under his id before the login screens are
        // closed.
        UserJsonDBUtil.getInstance(this).savePersonalInfo(user.getUserId(), UserJsonDBUtil.TYPE_PERSONAL_INFO, UserJsonDBHelper.buildPersonalInfo(user));
        UserLoginFragmentActivity.finishAll();
        clearNotification();
        // The mention-friend list is fetched on a plain thread; its result is not used here and
        // the thread is not tied to this screen.
        new Thread() {
            @Override
            public void run() {
                friendService.getFroumMentionFriend(user.getUserId());
            }
        }.start();
        LocationOSServiceHelper.startLocationOSService(this);
        // The target screen opens before this one finishes; without a target class, finishing just
        // returns to the previous screen.
        goToTargetActivity();
        finish();
    }

    /** The platform's account becomes the start of the registration of a forum account. */
    private void register(OpenPlatformAuth.Account account) {
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setPlatformUserId(account.getUserId());
        userInfoModel.setNickname(account.getNickname());
        userInfoModel.setGender(account.getGender());
        userInfoModel.setIcon(account.getIcon());
        userInfoModel.setEmail(account.getEmail());
        // The base url is set to an empty string; the other fields come straight from the platform
        // account.
        userInfoModel.setBaseUrl("");
        Intent intent = new Intent(this, AuthorizationSuccActivity.class);
        intent.putExtra("platformId", platformId);
        intent.putExtra(USER_INFO_MODEL, userInfoModel);
        // The target class and its parameters are passed on only when a target was given, so
        // registration can open it afterwards.
        if (goToActivityClass != null) {
            intent.putExtra(TAG, goToActivityClass);
            intent.putExtra(GO_PARAM, goParam);
        }
        startActivity(intent);
        finish();
    }

    private void goToTargetActivity() {
        if (goToActivityClass != null) {
            Intent intent = new Intent(this, goToActivityClass);
            if (goParam != null) {
                Set<String> keySet = goParam.keySet();
                // Each parameter becomes an extra of the same key on the target's intent.
                for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
                    String key = it.next();
                    intent.putExtra(key, goParam.get(key));
                }
            }
            startActivity(intent);
        }
    }

    private class PlatformLoginTask extends AsyncTask<Void, Void, UserInfoModel> {

        private OpenPlatformAuth.Account account;

        @Override
        protected UserInfoModel doInBackground(Void... params) {
            account = OpenPlatformAuth.authorize(PlatformLoginActivity.this, platformId);
            // A null account means authorization did not succeed; after a cancel no forum login is
            // attempted either.
            if (account == null || isCancelled()) {
                return null;
            }
            return userService.loginByOpenPlatform(platformId, account.getUserId());
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            // Checked in this order: no account, no reply, unknown user, any other error code,
            // then success. The unknown-user code must be tested before the general error branch,
            // or registration would never be reached.
            if (account == null) {
                warnMessageById("mc_forum_platform_authorize_fail");
                finish();
            } else if (result == null) {
                warnMessageById("mc_forum_loading_fail");
                finish();
            } else if (BaseReturnCodeConstant.ERROR_USER_NOT_EXIST.equals(result.getErrorCode())) {
                register(account);
            } else if (!StringUtil.isEmpty(result.getErrorCode())) {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(PlatformLoginActivity.this, result.getErrorCode()));
                finish();
            } else {
                loggedIn(result);
            }
        }
    }
}
