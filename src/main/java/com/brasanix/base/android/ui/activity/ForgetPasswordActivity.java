/*
 * Lists the accounts saved on the device and, for an account with a password, opens the reset
 * screen with its id and email. ObtainUsersTask loads the accounts off the main thread and hands
 * the good ones to the adapter, showing a placeholder text when none remain. Every live instance
 * is kept in a static set from onCreate to onDestroy, and the static getter exposes that set to
 * other screens.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.ForgetPasswordUserAdapter;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Forgotten password: lists the accounts used on this device; picking one registered with an
 * email opens ResetPassowrdActivity for it, which closes these screens when the reset is done.
 */
public class ForgetPasswordActivity extends BaseActivity implements MCConstant {

    /**
     * Live instances only: each one is added in onCreate and removed in onDestroy, so the set
     * never holds a destroyed screen.
     */
    private static Set<ForgetPasswordActivity> forgetPasswordActivitySets = new HashSet<ForgetPasswordActivity>();

    private Button backBtn;
    private ListView userListView;
    private TextView noUserText;
    private ForgetPasswordUserAdapter userAdapter;
    private UserService userService;
    private ObtainUsersTask obtainUsersTask;

    public static Set<ForgetPasswordActivity> getForgetPasswordActivitySets() {
        return forgetPasswordActivitySets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetPasswordActivitySets.add(this);
        obtainUsersTask = new ObtainUsersTask();
        // The task reads userService and, when done, userAdapter and noUserText, so those must be
        // set before it runs and before it finishes.
        obtainUsersTask.execute();
    }

    @Override
    protected void initData() {
        userService = new UserServiceImpl(this);
        userAdapter = new ForgetPasswordUserAdapter(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_forget_password_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        userListView = (ListView) findViewById(resource.getViewId("mc_forum_forget_password_user_list"));
        noUserText = (TextView) findViewById(resource.getViewId("mc_forum_no_user_text"));
        noUserText.setText(resource.getString("mc_forum_forget_password_no_user"));
        userListView.setAdapter(userAdapter);
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which is the filtered list set
                // in onPostExecute.
                UserInfoModel user = userAdapter.getUseList().get(position);
                // Accounts of a third-party platform have no password here; their row says so.
                if (user.getRegSource() != 0 || StringUtil.isEmpty(user.getEmail())) {
                    return;
                }
                Intent intent = new Intent(ForgetPasswordActivity.this, ResetPassowrdActivity.class);
                intent.putExtra(USER_ID, user.getUserId());
                intent.putExtra(USER_EMAIL, user.getEmail());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        forgetPasswordActivitySets.remove(this);
        if (obtainUsersTask != null) {
            // Cancelling with interruption means onPostExecute is not called afterwards, so the
            // adapter and views of a destroyed screen are not touched.
            obtainUsersTask.cancel(true);
        }
    }

    private class ObtainUsersTask extends AsyncTask<Void, Void, List<UserInfoModel>> {

        @Override
        protected List<UserInfoModel> doInBackground(Void... params) {
            return userService.getAllUsers();
        }

        @Override
        protected void onPostExecute(List<UserInfoModel> result) {
            // Null entries and entries carrying an error code are dropped; for three accounts
            // where one has an error code, two rows are shown. A null result gives an empty list.
            List<UserInfoModel> users = new ArrayList<UserInfoModel>();
            if (result != null) {
                for (UserInfoModel user : result) {
                    if (user != null && StringUtil.isEmpty(user.getErrorCode())) {
                        users.add(user);
                    }
                }
            }
            userAdapter.setUseList(users);
            userAdapter.notifyDataSetChanged();
            // The placeholder text shows only when no usable account is left.
            noUserText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
