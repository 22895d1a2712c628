/*
 * Lists the users a user follows, using the friends list screen of its parent. It builds the
 * friend adapter with its own click listener and loads each page from the user service's friend
 * list.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.FriendAdapter;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class UserFollowFragment extends UserFriendsFrament {
	
     //初始化数据
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		super.initViews(inflater, container, savedInstanceState);
		
		// Built after super.initViews so the list view already exists; this fragment itself and
		// the current page are passed to the adapter.
		adapter=new FriendAdapter(activity, userInfoList, mHandler, asyncTaskLoaderImage,
                 inflater, 0, getAdPosition(), this, currentPage);
		adapter.setClickListener(getFriendsClickListener());
		pullToRefreshListView.setAdapter(adapter);
		return this.view;
	}
	
      //获取数据
    @Override
    protected List<UserInfoModel> getUserFriendsList() {
        // isLocal is passed through to the service along with the page values.
        return userService.getUserFriendList(userId, currentPage, pageSize,isLocal);
    }
	
}
