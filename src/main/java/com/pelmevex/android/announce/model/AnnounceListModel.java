/*
 * Serializable holder for one entry of a board's announcement list: its id, owning board id,
 * subject, author and start date, with plain getters and setters that do no checks.
 */
package com.pelmevex.android.announce.model;

import com.brasanix.forum.android.model.BaseModel;

/**
 * One announcement of a board's announcement list.
 */
public class AnnounceListModel extends BaseModel {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable for as long as the value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -2510051849985047436L;

	private long announceId;
	private long boardId;
	private String subject;
	private String author;
	private long startDate;

	public long getAnnounceId() {
		return announceId;
	}

	public void setAnnounceId(long announceId) {
		this.announceId = announceId;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
}
