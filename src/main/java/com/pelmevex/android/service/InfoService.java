/*
 * Declares the info topic operations: board and topic lists in local and network forms, posts by
 * topic, recommendations, favorite and comment lists per board, and cache setup with a saved list
 * position.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.List;

public interface InfoService {

	String getRefreshDate();

	ForumModel getInfoBoardByLocal();

	ForumModel getInfoBoardByNet(int type);

	List<InfoTopicModel> getInfoTopicListByLocal(long boardId, int type);

	List<InfoTopicModel> getInfoTopicListByNet(long boardId, int page,
			int pageSize, long userId);

	List<InfoTopicModel> getInfoTopicList();

	InfoPostModel getInfoPostList(long topicId, long userId);

	/**
	 * Takes the board, type, user and an isCachePage flag.
	 */
	void initCacheDB(long boardId, int type, long userId, boolean isCachePage);

	/**
	 * Saves the current page and the given list position.
	 */
	void saveCacheDB(int position);

	/**
	 * Returns the saved list position.
	 */
	int getCacheDB();

	List<InfoTopicModel> getInfoRecommendList();

	boolean getInfoByLocal();

	/**
	 * Overload adding an isCache flag to the four-argument network list.
	 */
	List<InfoTopicModel> getInfoTopicListByNet(long boardId, int page, int pageSize, long userId, boolean isCache);

	List<InfoTopicModel> getInfoTopicListsByLocal(long boardId, int page);
	
	List<InfoTopicModel> getInfoFavorList(long boardId);
	
	List<InfoTopicModel> getInfoCommentList(long boardId);
	
	/**
	 * Network recommendations take a sortType and isRefresh flag besides paging;
	 * getInfoRecommendList takes no arguments.
	 */
	List<InfoTopicModel> getInfoRecommendByNet(long boardId, long userId, int page, int pageSize, int sortType, boolean isRefresh);
}
