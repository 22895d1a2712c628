/*
 * Describes one board: ids, a name and description, post and topic counters, a picture path, a
 * permission value, a list of child boards and a selected flag. The boards field holds further
 * BoardModel instances, so a board can nest others to any depth. All setters store values as
 * given, without validation.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class BoardModel extends BaseModel {

	private static final long serialVersionUID = -4538008947758151173L;

	private long boardId;

	private String boardName;

	private String boardDesc;

	private long categoryId;

	/**
	 * A long like the other date fields in these models. No unit or conversion is fixed here.
	 */
	private long lastPostsDate;

	private int permission;

	private String picPath;

	private int postsTotalNum;

	private int todayPostsNum;

	private int topicTotalNum;

	/**
	 * Stored and returned by reference, not copied. It stays null until set, so recursive walks
	 * must handle null at each level.
	 */
	private List<BoardModel> boards;

	/**
	 * Not transient, so this flag travels with the object when it is serialized. It defaults to
	 * false.
	 */
	private boolean selected;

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

	public String getBoardDesc() {
		return boardDesc;
	}

	public void setBoardDesc(String boardDesc) {
		this.boardDesc = boardDesc;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public long getLastPostsDate() {
		return lastPostsDate;
	}

	public void setLastPostsDate(long lastPostsDate) {
		this.lastPostsDate = lastPostsDate;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getPostsTotalNum() {
		return postsTotalNum;
	}

	public void setPostsTotalNum(int postsTotalNum) {
		this.postsTotalNum = postsTotalNum;
	}

	public int getTodayPostsNum() {
		return todayPostsNum;
	}

	public void setTodayPostsNum(int todayPostsNum) {
		this.todayPostsNum = todayPostsNum;
	}

	public int getTopicTotalNum() {
		return topicTotalNum;
	}

	public void setTopicTotalNum(int topicTotalNum) {
		this.topicTotalNum = topicTotalNum;
	}

	public List<BoardModel> getBoards() {
		return boards;
	}

	public void setBoards(List<BoardModel> boards) {
		this.boards = boards;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
