/*
 * Holds one topic of an info list as a plain bean with a getter and setter per field, stored
 * unchanged. Besides the topic's own ids, texts, times and counters, it can carry a list of
 * InfoTopicLoopModel entries for the sliding header, which the class doc places on the first topic
 * of a page.
 */
package com.pelmevex.android.info.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.List;

/**
 * One topic of an info list; the first topic of a page also carries the sliding header.
 */
public class InfoTopicModel extends BaseModel {

	private static final long serialVersionUID = -2268481555713302795L;

	/**
	 * Primitive ids read 0 when never set.
	 */
	private long topicId;
	private long boardId;
	private String title;
	private String sourceName;
	private String nickName;
	private String imageUrl;
	private String contentAbbreviated;
	/**
	 * createTime and replyTime are longs with no unit enforced here; an unset one reads 0.
	 */
	private long createTime;
	private long replyTime;
	private int shareNum;
	private int favorNum;
	private int commentNum;
	private int downloadNum;
	/**
	 * sourceType is an int, the same type as the sourceType of InfoTopicLoopModel.
	 */
	private int sourceType;
	private int top;
	/**
	 * read is a primitive boolean, so a topic whose flag was never set reads as false.
	 */
	private boolean read;
	/**
	 * Null unless set; the setter keeps the caller's list rather than a copy, so later changes to
	 * that list show here.
	 */
	private List<InfoTopicLoopModel> infoLoopModelList;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContentAbbreviated() {
		return contentAbbreviated;
	}

	public void setContentAbbreviated(String contentAbbreviated) {
		this.contentAbbreviated = contentAbbreviated;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public List<InfoTopicLoopModel> getInfoLoopModelList() {
		return infoLoopModelList;
	}

	public void setInfoLoopModelList(List<InfoTopicLoopModel> infoLoopModelList) {
		this.infoLoopModelList = infoLoopModelList;
	}
}
