/*
 * Extends TopicModel, so it carries every topic field plus its own id, author, subject, start date
 * and isReply value. All members here are plain accessors.
 */
package com.brasanix.forum.android.model;

public class AnnoModel extends TopicModel {

	private static final long serialVersionUID = -3556184251783122469L;

	private long annoId;

	private String author;

	private String subject;

	/**
	 * Kept as a raw long. Nothing here converts it or checks its range.
	 */
	private long annoStartDate;

	/**
	 * An int rather than a boolean. The setter stores any value unchanged, and the default is 0.
	 */
	private int isReply;

	public long getAnnoId() {
		return annoId;
	}

	public void setAnnoId(long annoId) {
		this.annoId = annoId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getAnnoStartDate() {
		return annoStartDate;
	}

	public void setAnnoStartDate(long annoStartDate) {
		this.annoStartDate = annoStartDate;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
}
