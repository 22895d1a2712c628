/*
 * Lists banned or shielded users for a board. The board id and list type come from the intent, and
 * paging and searching go through UserManageService. The first page is loaded straight after the
 * base creation, with no user action.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.impl.UserManageServiceImpl;

import java.util.List;

public class ShieldedManageActivity extends BaseBannedShieldedManageActivity implements
        MCConstant {
    private UserManageService userManageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the list into its refreshing state without firing the refresh listener, then
        // onRefreshs loads the first page directly.
        pullToRefreshListView.onRefreshWithOutListener();
        onRefreshs();
    }
    

    @Override
    protected void initData() {
        super.initData();
        userManageService = new UserManageServiceImpl(this);
        
        Intent intent = getIntent();
        // The long extra is narrowed to int, matching the int board id the service calls take.
        boardId = (int) intent.getLongExtra("boardId", 0);
        type = intent.getIntExtra(SHIELDED_TYPE, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText(getString(resource
                .getStringId("mc_forum_shielded_manage")));
    }

    @Override
    public List<UserInfoModel> getBannedShieldedUser(int type, int boardId, int page, int pageSize) {
        List<UserInfoModel> userInfoList = userManageService
                .getBannedShieldedUser(type, boardId, page, pageSize);
        return userInfoList;
    }

    @Override
    public List<UserInfoModel> searchBannedShieldedUser(int type, int boardId,
            String searchKeyWord, int page, int pageSize) {
        List<UserInfoModel> userInfoList = userManageService
                .searchBannedShieldedUser(type, boardId, searchKeyWord, page,
                        pageSize);
        return userInfoList;
    }


}
