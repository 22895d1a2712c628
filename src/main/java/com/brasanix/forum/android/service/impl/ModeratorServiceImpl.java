/*
 * Decides whether a user may manage a board, first by the stored role and then by the boards kept
 * for that user in ModeratorBoardDBUtil, and wraps the server calls that add, remove and list
 * moderators. A network fetch of a user's boards stores the raw response only when it parses, and
 * the local read falls back to an empty model, so both paths return a model with a non-null board
 * list.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.ModeratorRestfulApiRequester;
import com.brasanix.forum.android.db.ModeratorBoardDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.model.UserBoardInfoModel;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.impl.helper.ModeratorServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Board moderators. The boards a user moderates are kept on the device after each fetch (and at
 * log-in), so BoardPermission answers without the network.
 */
public class ModeratorServiceImpl implements ModeratorService {

	/**
	 * A stored role number at or above this counts as admin and passes every board check.
	 */
	private static final int ROLE_ADMIN = 8;

	private Context context;

	public ModeratorServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean BoardPermission(long boardId, long loginUserId) {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		if (loginUserId <= 0) {
			return false;
		}
		// The role shortcut applies only when the id asked about is the stored one; stored id 7
		// with role 8, asked about user 7, returns true without reading any boards.
		if (db.getUserId() == loginUserId && db.getRoleNum() >= ROLE_ADMIN) {
			return true;
		}
		// Uses the local copy only, so a user whose boards were never fetched on this device gets
		// false.
		ModeratorModel moderator = getModeratorBoardList(loginUserId, true);
		for (BoardModel board : moderator.getBoardList()) {
			if (board.getBoardId() == boardId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String addModerator(long moderatorUserId, String boardIds, long topicId) {
		return PostsServiceImplHelper.writeResult(ModeratorRestfulApiRequester.addModerator(context, moderatorUserId,
				boardIds));
	}

	@Override
	public String delModerator(long moderatorUserId, String boardIds, long topicId) {
		return PostsServiceImplHelper.writeResult(ModeratorRestfulApiRequester.delModerator(context, moderatorUserId,
				boardIds));
	}

	/** Never null, and its board list can be added to. */
	@Override
	public ModeratorModel getModeratorBoardList(long loginUserId, boolean isLocal) {
		ModeratorModel moderator = null;
		ModeratorBoardDBUtil db = ModeratorBoardDBUtil.getInstance(context);
		if (isLocal) {
			String jsonStr = db.getModeratorBoard(loginUserId);
			moderator = jsonStr == null ? null : ModeratorServiceImplHelper.getModeratorBoardList(jsonStr);
			// A missing or unparseable local copy gives an empty model with no error code, so it
			// reads as moderating nothing rather than as a failure.
			if (moderator == null) {
				moderator = new ModeratorModel();
				moderator.setUserId(loginUserId);
			}
		} else {
			String jsonStr = ModeratorRestfulApiRequester.getModeratorBoardList(context, loginUserId);
			moderator = ModeratorServiceImplHelper.getModeratorBoardList(jsonStr);
			if (moderator == null) {
				moderator = new ModeratorModel();
				moderator.setUserId(loginUserId);
				// A failed fetch keeps the stored copy and reports the error code instead.
				moderator.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			} else {
				db.updateModeratorBoard(loginUserId, jsonStr);
			}
		}
		if (moderator.getBoardList() == null) {
			moderator.setBoardList(new ArrayList<BoardModel>());
		}
		return moderator;
	}

	@Override
	public List<ModeratorModel> getModeratorList(int page, int pageSize) {
		String jsonStr = ModeratorRestfulApiRequester.getModeratorList(context, page, pageSize);
		List<ModeratorModel> list = ModeratorServiceImplHelper.getModeratorList(jsonStr);
		if (list == null) {
			list = new ArrayList<ModeratorModel>();
			ModeratorModel model = new ModeratorModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			// The error model also gets an empty board list so callers can iterate it like a real
			// entry.
			model.setBoardList(new ArrayList<BoardModel>());
			list.add(model);
		}
		return list;
	}

	@Override
	public List<UserBoardInfoModel> getUserBoardInfoList(long userId) {
		String jsonStr = ModeratorRestfulApiRequester.getUserBoardInfoList(context, userId);
		List<UserBoardInfoModel> list = ModeratorServiceImplHelper.getUserBoardInfoList(jsonStr);
		if (list == null) {
			list = new ArrayList<UserBoardInfoModel>();
			UserBoardInfoModel model = new UserBoardInfoModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}
}
