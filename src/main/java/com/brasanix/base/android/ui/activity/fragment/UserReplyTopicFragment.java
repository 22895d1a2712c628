/*
 * Shows the topics a user has replied to, using the shared user-topic screen. The title defaults
 * to the reply-posts string and becomes the nickname when another user with a known nickname is
 * viewed. The adapter uses the "joined" ad positions, and pages come from the posts service's
 * reply list for userId.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.List;

/**
 * 获取 响应帖子类
 */
public class UserReplyTopicFragment extends UserGenericTopicFragment 
                        implements MCConstant{

	/**
	 * Discards the value returned by the parent and returns the view field instead.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	  //初始化
	@Override
	protected void initSpecialViews() {
		// The generic title is set first and kept unless the next check replaces it.
		titleText.setText(mcResource
				.getStringId("mc_forum_user_reply_posts"));
		UserService userService = new UserServiceImpl(activity);
		// Replaced only for another user with a non-null nickname; viewing one's own replies keeps
		// the generic title.
		if (userId != userService.getLoginUserId() && nickName != null) {
			titleText.setText(nickName);
		}
		
		topicListAdapter = new TopicListAdapter(activity, topicModelList, "",
				mHandler, inflater, asyncTaskLoaderImage,
				getadPostion("mc_forum_user_joined_position"), 
				postsClickListener,getadPostion("mc_forum_user_joined_position_bottom"), currentPage);
	}
	
	
	   //获取数据
    @Override
    protected List<TopicModel> getGenericTopicModelList(int currentPage, int pageSize) {
        // Loads the requested page of replied topics for userId.
        return postsService.getUserReplyList(userId, currentPage,
                pageSize);
    }
}
