/*
 * Shows the topics a user has posted, using the shared user-topic screen. The title is the user's
 * nickname or a generic title, and the adapter takes ad positions from named resources. Each page
 * is loaded from the posts service for userId.
 */
package com.brasanix.base.android.ui.activity.fragment;

import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.List;

/**
 * 获取个人帖子类
 */
public class UserGenerateTopicFragment extends UserGenericTopicFragment {
	
   //初始化 数据
	@Override
	protected void initSpecialViews() {

		UserService userService = new UserServiceImpl(activity);
		// The nickname is shown only for another user whose nickname is known. For example,
		// viewing one's own topics, or a null nickname, gives the generic title.
		if (userId != userService.getLoginUserId() && nickName != null) {
			titleText.setText(nickName);
		} else {
			titleText
					.setText(mcResource.getStringId("mc_forum_user_topic"));
		}

		// The two ad positions are looked up by resource name, one for the top of the list and one
		// for the bottom.
		topicListAdapter = new TopicListAdapter(activity, topicModelList, "",
				mHandler, inflater, asyncTaskLoaderImage,
				getadPostion("mc_forum_user_generate_position"), postsClickListener,getadPostion("mc_forum_user_generate_position_bottom"), currentPage);
	}
	
   //获取数据
    @Override
    protected List<TopicModel> getGenericTopicModelList(int currentPage, int pageSize) {
        return postsService.getUserTopicList(userId, currentPage, pageSize);
    }
}
