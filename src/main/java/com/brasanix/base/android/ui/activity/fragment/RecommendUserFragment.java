/*
 * Uses UserFriendsFrament's user list screen but fills it from userService.getRecommendUser for
 * userId, page and pageSize.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public class RecommendUserFragment extends UserFriendsFrament {


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // Binds the inherited adapter to the list after the parent's initViews returns, then
        // returns the inherited view.
        pullToRefreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    protected List<UserInfoModel> getUserFriendsList() {
        return userService.getRecommendUser(userId, currentPage, pageSize, isLocal);
    }
}
