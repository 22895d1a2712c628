/*
 * Declares video operations: board and list lookups in local and network forms, a cached list with
 * saved position, play and detail by topic id, favorite and comment lists, and a version check
 * returning a VideoUpdataModel.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.android.video.model.VideoUpdataModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.List;

public interface VideoService {

	ForumModel getVideoBoardByLocal();

	ForumModel getVideoBoardByNet(int type);

	String getRefreshDate();

	List<VideoModel> getVideoListByLocal(long boardId, int type);

	List<VideoModel> getVideoListByNet(long boardId, int page, int pageSize);

	/**
	 * Takes only the topic id, with no user id, unlike getVideoDetail.
	 */
	String playVideo(long topicId);

	void saveCacheDB(int position);

	int getCacheDB();

	boolean getVideoByLocal();

	List<VideoModel> getVideoList();

	/**
	 * Unlike the music and info setups, takes no userId.
	 */
	void initCacheDB(long boardId, int type, boolean isCache);

	List<VideoModel> getVideoListByNet(long boardId, int page, int pageSize,
			boolean isCache);

	VideoUpdataModel getVideoVersionFromNet(String version);

	VideoModel getVideoDetail(long topicId, long userId);

	List<VideoModel> getVideoListsByLocal(long boardId, int page);
	
	List<VideoModel> getVideoFavorList(long boardId);
	
	List<VideoModel> getVideoCommentList(long boardId);
}
