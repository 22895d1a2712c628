/*
 * Groups boards under one category: an id, a name, an int type and a list of BoardModel. The list
 * is stored by reference, so changes made through getBoardList show in the model.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class BoardCategoryModel extends BaseModel {

	private static final long serialVersionUID = -724897480633602664L;

	private long boardCategoryId;

	private String boardCategoryName;

	private int boardCategoryType;

	/**
	 * Null until setBoardList is called, so code that iterates it must check for null first.
	 */
	private List<BoardModel> boardList;

	public long getBoardCategoryId() {
		return boardCategoryId;
	}

	public void setBoardCategoryId(long boardCategoryId) {
		this.boardCategoryId = boardCategoryId;
	}

	public String getBoardCategoryName() {
		return boardCategoryName;
	}

	public void setBoardCategoryName(String boardCategoryName) {
		this.boardCategoryName = boardCategoryName;
	}

	public int getBoardCategoryType() {
		return boardCategoryType;
	}

	public void setBoardCategoryType(int boardCategoryType) {
		this.boardCategoryType = boardCategoryType;
	}

	public List<BoardModel> getBoardList() {
		return boardList;
	}

	public void setBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
	}
}
