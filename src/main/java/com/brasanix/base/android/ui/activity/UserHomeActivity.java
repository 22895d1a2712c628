/*
 * Routes a user-home request in initData, before any view exists: a logged-in user goes to
 * UserHomeFragmentActivity with the requested userId, and anyone else goes to
 * UserLoginFragmentActivity.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

public class UserHomeActivity extends BaseActivity {

    private UserService userService;

    @Override
    protected void initData() {
        userService = new UserServiceImpl(this);
        // userId defaults to 0 when absent and is forwarded only on the logged-in path.
        long userId = this.intent.getLongExtra("userId", 0L);
        if (userService.isLogin()) {
            Intent intent = new Intent(this, UserHomeFragmentActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserLoginFragmentActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initWidgetActions() {
    }

}
