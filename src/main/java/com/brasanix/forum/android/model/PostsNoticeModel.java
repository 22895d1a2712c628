/*
 * Holds the data for a reply notice: board and topic ids, the topic subject, the reply post id,
 * the replying user's id, nickname and icon, the reply date, quoted text and a list of
 * TopicContentModel parts. It also holds isRead and isReply as ints. All members are plain
 * accessors, and the list is kept by reference.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class PostsNoticeModel extends BaseModel {

	private static final long serialVersionUID = 758706163071830597L;

	/**
	 * A long here, unlike the int type fields of the other models. The setter accepts any value.
	 */
	private long modelType;

	private long boardId;

	private long topicId;

	/**
	 * Spelled topicSubjtect in the field and both accessors, and callers use that spelling. A
	 * rename must change all of them together.
	 */
	private String topicSubjtect;

	private long replyPostsId;

	private long userId;

	private String replyNickName;

	private String icon;

	private long replyDate;

	private String quoteContent;

	private List<TopicContentModel> replyContentList;

	/**
	 * Both flags are ints rather than booleans. Any value passes the setter, and 0 is the default.
	 */
	private int isRead;

	private int isReply;

	public long getModelType() {
		return modelType;
	}

	public void setModelType(long modelType) {
		this.modelType = modelType;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTopicSubjtect() {
		return topicSubjtect;
	}

	public void setTopicSubjtect(String topicSubjtect) {
		this.topicSubjtect = topicSubjtect;
	}

	public long getReplyPostsId() {
		return replyPostsId;
	}

	public void setReplyPostsId(long replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getReplyNickName() {
		return replyNickName;
	}

	public void setReplyNickName(String replyNickName) {
		this.replyNickName = replyNickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(long replyDate) {
		this.replyDate = replyDate;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public List<TopicContentModel> getReplyContentList() {
		return replyContentList;
	}

	public void setReplyContentList(List<TopicContentModel> replyContentList) {
		this.replyContentList = replyContentList;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
}
