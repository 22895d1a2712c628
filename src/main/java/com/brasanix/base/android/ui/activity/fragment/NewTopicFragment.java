/*
 * Fetches the home topic list with getPostTimeTopicList, passing 0 plus the inherited currentPage,
 * pageSize and isLocal; HomeTopicFragment does everything else.
 */
package com.brasanix.base.android.ui.activity.fragment;

import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.List;

public class NewTopicFragment extends HomeTopicFragment {


	@Override
	public List<TopicModel> getHomeTopicList() {
		PostsService postsService = new PostsServiceImpl(getActivity());
		return postsService.getPostTimeTopicList(0, currentPage, pageSize, isLocal);
	}
}
