/*
 * Adds and removes favourite topics, each named by a topic id and a board id, and pages through
 * the favourites list.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

public interface FavoriteService {
	public String addFavoriteTopic(long topicId, long boardId);

	public String delFavoriteTopic(long topicId, long boardId);

	public List<TopicModel> getUserFavoriteList(int page, int pageSize);
}
