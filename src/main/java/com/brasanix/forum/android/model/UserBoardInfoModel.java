/*
 * One entry of ModeratorService.getUserBoardInfoList: a board's boardId and boardName, with
 * isModerator, an int flag rather than a boolean, telling whether the user moderates that board.
 */
package com.brasanix.forum.android.model;

public class UserBoardInfoModel extends BaseModel {

	private static final long serialVersionUID = -2126834588161965435L;

	private long boardId;

	private String boardName;

	private int isModerator;

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public int getIsModerator() {
		return isModerator;
	}

	public void setIsModerator(int isModerator) {
		this.isModerator = isModerator;
	}
}
