/*
 * Top of the forum structure: a list of BoardCategoryModel, each holding its own BoardModel list,
 * plus a last update time and two visitor counts. The list is kept by reference and stays null
 * until set.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class ForumModel extends BaseModel {

	private static final long serialVersionUID = -705807574195836642L;

	private List<BoardCategoryModel> boardCategoryList;

	/**
	 * A raw long, stored unchanged. It is 0 until set.
	 */
	private long lastUpdateTime;

	private int onlineUserNum;

	private int tdVisitors;

	public List<BoardCategoryModel> getBoardCategoryList() {
		return boardCategoryList;
	}

	public void setBoardCategoryList(List<BoardCategoryModel> boardCategoryList) {
		this.boardCategoryList = boardCategoryList;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getOnlineUserNum() {
		return onlineUserNum;
	}

	public void setOnlineUserNum(int onlineUserNum) {
		this.onlineUserNum = onlineUserNum;
	}

	public int getTdVisitors() {
		return tdVisitors;
	}

	public void setTdVisitors(int tdVisitors) {
		this.tdVisitors = tdVisitors;
	}
}
