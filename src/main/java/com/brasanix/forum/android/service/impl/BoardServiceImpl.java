/*
 * Two ForumCacheDB keys hold the raw JSON of the last good forum-info and board-list replies. The
 * network methods write these keys only after isSucc and parsing have both succeeded, and the
 * local methods only read them. On failure the network methods never return null: forum info comes
 * back as a model carrying the error code and an empty category list, and the board list as a
 * one-element list carrying the error code.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.BoardRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.impl.helper.BoardServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The forum's boards by category. Each fetch is kept locally, so the lists can be shown again
 * without the network.
 */
public class BoardServiceImpl implements BoardService {

	/**
	 * Each key stores a raw JSON reply; renaming a key leaves the copies saved under the old name
	 * unreachable.
	 */
	private static final String CACHE_FORUM_INFO = "forum_info";
	private static final String CACHE_BOARD_LIST = "board_list";

	private Context context;

	public BoardServiceImpl(Context context) {
		this.context = context;
	}

	/** The local copy, or null when there is none. */
	@Override
	public ForumModel getForumInfo() {
		String jsonStr = ForumCacheDB.getInstance(context).getJson(CACHE_FORUM_INFO);
		return jsonStr == null ? null : BoardServiceImplHelper.getForumInfo(jsonStr);
	}

	@Override
	public ForumModel getForumInfoByNet() {
		String jsonStr = BoardRestfulApiRequester.getForumInfo(context);
		// Parsing only runs when isSucc accepts the reply; otherwise forumModel stays null and the
		// error branch below runs.
		ForumModel forumModel = PostsServiceImplHelper.isSucc(jsonStr) ? BoardServiceImplHelper.getForumInfo(jsonStr)
				: null;
		if (forumModel == null) {
			forumModel = new ForumModel();
			forumModel.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			// An empty, non-null category list lets callers iterate over the categories without a
			// null check, even on failure.
			forumModel.setBoardCategoryList(new ArrayList<com.brasanix.forum.android.model.BoardCategoryModel>());
		} else {
			// The same millisecond timestamp goes onto the returned model and into the helper that
			// builds the saved JSON, so a later getForumInfo parses a copy made with this time.
			long lastUpdateTime = Calendar.getInstance().getTimeInMillis();
			forumModel.setLastUpdateTime(lastUpdateTime);
			ForumCacheDB.getInstance(context).saveJson(CACHE_FORUM_INFO,
					BoardServiceImplHelper.getForumInfoStrWithLastUpdateTime(jsonStr, lastUpdateTime));
		}
		return forumModel;
	}

	/** Refreshes the local copy. */
	@Override
	public void updateForumInfo() {
		// The returned model is dropped; only the cache write on success matters, and a failed
		// fetch leaves the old copy in place.
		getForumInfoByNet();
	}

	/** The boards of the local copy (board list, else board tree), or null when there is none. */
	@Override
	public List<BoardModel> getBoadListByLocal() {
		ForumCacheDB cache = ForumCacheDB.getInstance(context);
		String jsonStr = cache.getJson(CACHE_BOARD_LIST);
		// Until getBoadListByNet has succeeded once, this falls back to the copy saved by
		// getForumInfoByNet and parses it with the same getBoardList helper.
		if (jsonStr == null) {
			jsonStr = cache.getJson(CACHE_FORUM_INFO);
		}
		return jsonStr == null ? null : BoardServiceImplHelper.getBoardList(jsonStr);
	}

	@Override
	public List<BoardModel> getBoadListByNet() {
		String jsonStr = BoardRestfulApiRequester.getBoardList(context);
		List<BoardModel> boardList = PostsServiceImplHelper.isSucc(jsonStr) ? BoardServiceImplHelper
				.getBoardList(jsonStr) : null;
		if (boardList == null) {
			boardList = new ArrayList<BoardModel>();
			BoardModel boardModel = new BoardModel();
			boardModel.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			boardList.add(boardModel);
		} else {
			// The board list is saved only after a successful parse, so a failed fetch never
			// overwrites a good copy.
			ForumCacheDB.getInstance(context).saveJson(CACHE_BOARD_LIST, jsonStr);
		}
		return boardList;
	}
}
