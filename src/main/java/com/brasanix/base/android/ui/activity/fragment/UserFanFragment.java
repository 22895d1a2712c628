/*
 * Lists the fans of a user, reusing the friends list screen of its parent and asking the user
 * service for the fan list instead of the friend list.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class UserFanFragment extends UserFriendsFrament {
	
  	//初始化ui
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
		super.initViews(inflater, container, savedInstanceState);
		// Attaches the adapter field to the parent's list view; no new adapter is built here.
		pullToRefreshListView.setAdapter(adapter);
		return this.view;
	}
	
	//获取数据
    @Override
    protected List<UserInfoModel> getUserFriendsList() {
        // Loads the page given by the inherited currentPage and pageSize for userId.
        return userService.getUserFanList(userId, currentPage, pageSize);
    }

}
