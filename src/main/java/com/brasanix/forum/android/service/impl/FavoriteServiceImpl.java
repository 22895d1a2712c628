/*
 * Wraps the server's favorite-topic calls for the current Context: adding and removing a favorite
 * go through the requester and come back as PostsServiceImplHelper.writeResult's string, and the
 * favorite list is parsed into topics.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.FavoriteRestfulApiRequester;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.FavoriteService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteServiceImpl implements FavoriteService {

	private Context context;

	public FavoriteServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public String addFavoriteTopic(long topicId, long boardId) {
		return PostsServiceImplHelper.writeResult(FavoriteRestfulApiRequester.addFavoriteTopic(context, topicId,
				boardId));
	}

	@Override
	public String delFavoriteTopic(long topicId, long boardId) {
		return PostsServiceImplHelper.writeResult(FavoriteRestfulApiRequester.delFavoriteTopic(context, topicId,
				boardId));
	}

	@Override
	public List<TopicModel> getUserFavoriteList(int page, int pageSize) {
		String jsonStr = FavoriteRestfulApiRequester.getUserFavoriteList(context, page, pageSize);
		List<TopicModel> list = PostsServiceImplHelper.getTopicList(jsonStr);
		// A null parse means the response was not a topic list, so the caller gets a single
		// TopicModel carrying only that response's error code instead of an empty list.
		if (list == null) {
			list = new ArrayList<TopicModel>();
			TopicModel model = new TopicModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}
}
