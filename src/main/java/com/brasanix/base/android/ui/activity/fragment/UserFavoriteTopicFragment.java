/*
 * Turns the shared user-topic screen into a list of favourite topics. It sets the title and builds
 * a topic adapter whose top and bottom ad positions come from named resources. Each page is loaded
 * from the favourite service.
 */
package com.brasanix.base.android.ui.activity.fragment;

import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

/**
 * 获取个人收藏贴
 */
public class UserFavoriteTopicFragment extends UserGenericTopicFragment {
	
   //初始化
	@Override
	protected void initSpecialViews() {

		titleText.setText(mcResource.getStringId("mc_forum_my_favorite"));

		topicListAdapter = new TopicListAdapter(activity, topicModelList, "",
				mHandler, inflater, asyncTaskLoaderImage, getadPostion("mc_forum_user_favorite_position"),
                postsClickListener,getadPostion("mc_forum_user_favorite_position_bottom"), currentPage);
	}
	
	//获取数据
    @Override
    protected List<TopicModel> getGenericTopicModelList(int currentPage, int pageSize) {
        // Unlike the other topic fragments, no userId is passed to the service.
        return favoriteService.getUserFavoriteList(currentPage, pageSize);
    }
}
