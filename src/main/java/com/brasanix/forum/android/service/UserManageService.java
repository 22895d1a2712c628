package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.Date;
import java.util.List;

/**
 * type 4 ban (no posting), 1 shield (posts hidden), 2 delete the account, 3 close the account.
 */
public interface UserManageService {
	/**
	 * Sets the boards bannedShieldedUserId is banned or shielded in to exactly selectBoardList;
	 * an empty list lifts them all.
	 */
	public String bannedShielded(int type, long currentUserId, long bannedShieldedUserId,
			List<BoardModel> selectBoardList, Date bannedShieldedDate, String reason);

	/**
	 * boardId 0 is every board.
	 */
	public String bannedShielded(int type, long currentUserId, long bannedShieldedUserId, int boardId,
			Date bannedShieldedDate, String reason);

	/**
	 * boardId is an int here and in the two lists below, while user ids are longs.
	 */
	public String cancelBannedShielded(int type, long bannedShieldedUserId, int boardId);

	/**
	 * type uses the same codes as above.
	 */
	public List<UserInfoModel> getBannedShieldedUser(int type, int boardId, int page, int pageSize);

	/**
	 * searchKeyWord narrows the same list getBannedShieldedUser pages through.
	 */
	public List<UserInfoModel> searchBannedShieldedUser(int type, int boardId, String searchKeyWord, int page,
			int pageSize);

	/**
	 * The boards userId is banned (4) or shielded (1) in.
	 */
	public List<BoardModel> getBannedShieldedBoardList(int type, long userId);
}
