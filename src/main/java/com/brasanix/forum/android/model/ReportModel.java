/*
 * One reported item: an oid, a board id and name, a title, a user id and nickname, and a list of
 * InformantModel entries, each with its own user, reason and time. The list is kept by reference
 * and stays null until set.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class ReportModel extends BaseModel {

	private static final long serialVersionUID = 1682907151023076956L;

	private long oid;

	private long boardId;

	private String boardName;

	private String title;

	/**
	 * Distinct from the user ids inside each InformantModel. The two are set separately, and
	 * neither is filled from the other.
	 */
	private long userId;

	private String nickName;

	private List<InformantModel> informantList;

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public List<InformantModel> getInformantList() {
		return informantList;
	}

	public void setInformantList(List<InformantModel> informantList) {
		this.informantList = informantList;
	}
}
