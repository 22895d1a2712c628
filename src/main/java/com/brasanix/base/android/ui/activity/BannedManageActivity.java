/*
 * Lists users banned from a board by plugging UserManageService into the shared banned/shielded
 * list screen. initData reads the board and operation type from the Intent, and the base class's
 * list and search queries are forwarded to the service.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.impl.UserManageServiceImpl;

import java.util.List;

public class BannedManageActivity extends BaseBannedShieldedManageActivity implements MCConstant{
	
	
	private UserManageService userManageService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts loading as soon as the screen is created, without waiting for a pull gesture.
		pullToRefreshListView.onRefreshWithOutListener();
		onRefreshs();
	}

	@Override
	protected void initData() {
		super.initData();
		userManageService = new UserManageServiceImpl(this);
		Intent intent = getIntent();
		//获取板块ID
		boardId = (int) intent.getLongExtra("boardId", 0);
		//获取操作类型
		type = intent.getIntExtra(BANNED_TYPE, 0);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		//设置标题
		titleText.setText(getString(resource.getStringId("mc_forum_banned_manage")));
	}
	
	@Override
	public List<UserInfoModel> getBannedShieldedUser(int type, int boardId, int page,
			int pageSize) {
		// Pure delegation; paging values come from the base class's caller.
		return userManageService.getBannedShieldedUser(type, boardId, page, pageSize);
	}
	
	@Override
	public List<UserInfoModel> searchBannedShieldedUser(int type, int boardId,String searchKeyWord,
			int page, int pageSize) {
		return userManageService.searchBannedShieldedUser(type, boardId, searchKeyWord, page, pageSize);
	}

}
