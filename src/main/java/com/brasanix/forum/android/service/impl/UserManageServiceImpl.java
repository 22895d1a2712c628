/*
 * Bans or shields users on boards, lifts bans, and lists the affected users and boards, each
 * through UserManageRestfulApiRequester with the Context given at construction. Write calls return
 * what PostsServiceImplHelper.writeResult makes of the reply. List calls parse the reply with
 * UserServiceImplHelper; when parsing gives null, they return a single model carrying the error
 * code instead. The end date is sent as epoch milliseconds, or 0 when the date is null.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.UserManageRestfulApiRequester;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserManageService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.UserServiceImplHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserManageServiceImpl implements UserManageService {

	private Context context;

	public UserManageServiceImpl(Context context) {
		this.context = context;
	}

	/**
	 * The "all boards" entry (id 0) of the board picker stands for the boards picked with it, so
	 * it is sent only when it is the only one.
	 */
	@Override
	public String bannedShielded(int type, long currentUserId, long bannedShieldedUserId,
			List<BoardModel> selectBoardList, Date bannedShieldedDate, String reason) {
		// Ids are joined by commas with no leading comma. Example: boards [0, 3, 5] give "3,5",
		// because id 0 only sets all. [0] alone gives "0", and a null or empty list leaves "".
		StringBuilder boardIds = new StringBuilder();
		boolean all = false;
		if (selectBoardList != null) {
			for (BoardModel board : selectBoardList) {
				if (board.getBoardId() == 0) {
					all = true;
				} else {
					boardIds.append(boardIds.length() > 0 ? "," : "").append(board.getBoardId());
				}
			}
		}
		if (boardIds.length() == 0 && all) {
			boardIds.append(0);
		}
		return PostsServiceImplHelper.writeResult(UserManageRestfulApiRequester.bannedShielded(context, type,
				bannedShieldedUserId, boardIds.toString(), endTime(bannedShieldedDate), reason));
	}

	@Override
	public String bannedShielded(int type, long currentUserId, long bannedShieldedUserId, int boardId,
			Date bannedShieldedDate, String reason) {
		// The single board id goes out as its decimal text, with no merging, so board 0 is sent as
		// "0".
		return PostsServiceImplHelper.writeResult(UserManageRestfulApiRequester.bannedShielded(context, type,
				bannedShieldedUserId, boardId + "", endTime(bannedShieldedDate), reason));
	}

	private static long endTime(Date date) {
		return date == null ? 0 : date.getTime();
	}

	@Override
	public String cancelBannedShielded(int type, long bannedShieldedUserId, int boardId) {
		return PostsServiceImplHelper.writeResult(UserManageRestfulApiRequester.cancelBannedShielded(context, type,
				bannedShieldedUserId, boardId));
	}

	@Override
	public List<UserInfoModel> getBannedShieldedUser(int type, int boardId, int page, int pageSize) {
		return userList(UserManageRestfulApiRequester.getBannedShieldedUser(context, type, boardId, null, page,
				pageSize));
	}

	@Override
	public List<UserInfoModel> searchBannedShieldedUser(int type, int boardId, String searchKeyWord, int page,
			int pageSize) {
		// A null keyword is sent as "", where getBannedShieldedUser passes null in the same place;
		// the keyword argument is the only difference between the two requests.
		return userList(UserManageRestfulApiRequester.getBannedShieldedUser(context, type, boardId,
				searchKeyWord == null ? "" : searchKeyWord, page, pageSize));
	}

	private List<UserInfoModel> userList(String jsonStr) {
		List<UserInfoModel> list = UserServiceImplHelper.getUserList(jsonStr);
		if (list == null) {
			list = new ArrayList<UserInfoModel>();
			UserInfoModel model = new UserInfoModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	@Override
	public List<BoardModel> getBannedShieldedBoardList(int type, long userId) {
		// Same fallback as userList, but the reply is read as boards: an unreadable reply gives
		// one BoardModel holding just the error code.
		String jsonStr = UserManageRestfulApiRequester.getBannedShieldedBoardList(context, type, userId);
		List<BoardModel> list = UserServiceImplHelper.getBoardList(jsonStr);
		if (list == null) {
			list = new ArrayList<BoardModel>();
			BoardModel model = new BoardModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}
}
