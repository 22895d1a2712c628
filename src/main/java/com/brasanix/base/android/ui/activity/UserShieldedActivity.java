package com.brasanix.base.android.ui.activity;

/**
 * Shields a user (type 1: his posts are hidden) with a reason and an end time, as
 * UserBannedActivity bans one.
 */
public class UserShieldedActivity extends UserBannedActivity {

    @Override
    protected void initData() {
        super.initData();
        // This runs after the ban setup and replaces its type and target user with the shield
        // extras.
        bannedType = getIntent().getIntExtra(SHIELDED_TYPE, SHIELDED_TYPE_ID);
        bannedUserId = getIntent().getLongExtra(SHIELDED_USER_ID, 0);
    }

    @Override
    protected String titleName() {
        return "mc_forum_shielded";
    }

    @Override
    protected String userTitleName() {
        return "mc_forum_shielded_user_title";
    }
}
