/*
 * Declares music operations: board and list lookups in local and network forms, a cached list with
 * a saved position, detail, favorite and comment lists, and download records saved from a
 * MusicModel and read or updated by topic id.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.music.model.MusicDownModel;
import com.pelmevex.android.music.model.MusicModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.List;

public interface MusicService {

	String getRefreshDate();

	ForumModel getMusicBoardByLocal();

	ForumModel getMusicBoardByNet(int type);

	List<MusicModel> getMusicListByLocal(long boardId, int type);

	List<MusicModel> getMusicListByNet(long boardId, int page, int pageSize,
			long userId);

	boolean saveMusicDownModel(MusicModel model);

	/**
	 * Returns a boolean, not a list of records.
	 */
	boolean getMusicDownUnCompleteList();

	MusicDownModel getMusicDownModel(long topicId);

	/**
	 * Status and size updates report a boolean; topicId matches the field the download row helper
	 * fills from music_id.
	 */
	boolean updateMusicDownModelByStatus(long topicId, int status);

	boolean udpateMusicDownModelBySize(long topicId, long size);

	List<MusicModel> getMusicList();

	void initCacheDB(long boardId, int type, long userId, boolean isCache);

	int getCacheDB();

	void saveCacheDB(int position);

	boolean getMusicByLocal();

	MusicModel getMusicDetail(long topicId, long userId);

	List<MusicModel> getMusicListByNet(long boardId, int page, int pageSize,
			long userId, boolean isCache);

	List<MusicModel> getMusicListsByLocal(long boardId, int page);
	
	List<MusicModel> getMusicFavorList(long boardId);
	
	List<MusicModel> getMusicCommentList(long boardId);
}
