/*
 * Pairs a user (id, nickname and icon) with a list of BoardModel. The list is kept by reference
 * and stays null until setBoardList is called, so readers must allow for null.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class ModeratorModel extends BaseModel {

	private static final long serialVersionUID = -1727301090328545875L;

	private long userId;

	private String nickname;

	private String icon;

	private List<BoardModel> boardList;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<BoardModel> getBoardList() {
		return boardList;
	}

	public void setBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
	}
}
