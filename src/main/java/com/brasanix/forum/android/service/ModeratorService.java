package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.model.UserBoardInfoModel;

import java.util.List;

/**
 * BoardPermission is capitalized as it stands. getModeratorBoardList with isLocal true gives
 * nothing newer than the last fetch with false.
 */
public interface ModeratorService {
	/**
	 * True when loginUserId moderates boardId.
	 */
	public boolean BoardPermission(long boardId, long loginUserId);

	/**
	 * boardIds: one board id, or several separated by commas.
	 */
	public String addModerator(long moderatorUserId, String boardIds, long topicId);

	/**
	 * boardIds takes the same comma-separated form as in addModerator.
	 */
	public String delModerator(long moderatorUserId, String boardIds, long topicId);

	/**
	 * The boards loginUserId moderates; isLocal answers from the copy kept by the last fetch.
	 */
	public ModeratorModel getModeratorBoardList(long loginUserId, boolean isLocal);

	public List<ModeratorModel> getModeratorList(int page, int pageSize);

	/**
	 * Every board, each saying whether userId moderates it.
	 */
	public List<UserBoardInfoModel> getUserBoardInfoList(long userId);
}
