/*
 * Declares per-user favorite and comment lists for six content kinds (info, music, video,
 * encyclopedia, announcement and gallery), each kind having one favorite and one comment call with
 * matching parameters.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.video.model.VideoModel;

import java.util.List;

public interface PersonalService {

	/**
	 * 
	 * getFavorList:(获取个人收藏 资讯列表). <br/>
	 */
	List<InfoTopicModel> getFavorList(long userId, int page, int pageSize,
			int boardId);

	/**
	 * Music and video lists take a long boardId first and an int categroryId last.
	 */
	List<MusicModel> getMusicFavorList(long boardId, long userId, int page,
			int pageSize, int categroryId);

	List<VideoModel> getVideoFavorList(long boardId, long userId, int page,
			int pageSize, int categroryId);

	/**
	 * Encyclopedia and info lists take the board as a trailing int boardId.
	 */
	List<EncyclListModel> getEncyclFavorList(long userId,
			int page, int pageSize, int boardId);

	/**
	 * Announcement and gallery lists take no board or category.
	 */
	List<AnnounceListModel> getAnnounceFavorList(long userId, int page,
			int pageSize);

	List<GalleryModel> getGalleryFavorList(long userId, int page, int pageSize);

	List<InfoTopicModel> getCommentList(long userId, int page, int pageSize,
			int boardId);

	List<MusicModel> getMusicCommentList(long boardId, long userId, int page,
			int pageSize, int categroryId);

	List<VideoModel> getVideoCommentList(long boardId, long userId, int page,
			int pageSize, int categroryId);

	List<EncyclListModel> getEncyclCommentList(long userId,
			int page, int pageSize, int boardId);

	List<AnnounceListModel> getAnnounceCommentList(long userId, int page,
			int pageSize);

	List<GalleryModel> getGalleryCommentList(long userId, int page, int pageSize);
}
