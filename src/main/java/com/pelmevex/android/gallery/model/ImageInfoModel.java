/*
 * Holds the details of one gallery picture as a plain bean. Each private field has one getter and
 * one setter, which store and return the value unchanged with no checks, so null strings and zero
 * numbers pass straight through. No field is derived from another; every value is whatever the
 * filling code sets.
 */
package com.pelmevex.android.gallery.model;

import com.brasanix.forum.android.model.BaseModel;

/**
 * Details of one gallery picture.
 */
public class ImageInfoModel extends BaseModel {

	/**
	 * A fixed constant, not computed from the fields, so adding or removing a field leaves it
	 * unchanged.
	 */
	private static final long serialVersionUID = -883036745716774851L;

	/**
	 * The ids are primitive longs, so a picture whose ids were never set reports 0, not null.
	 */
	private long topicId;
	private long boardId;
	private long userId;
	private String userNickName;
	private String title;
	private String description;
	private String url;
	private String picPath;
	/**
	 * ratio is a double here, while ImageUploadInfoModel keeps its ratio as a float, so copying
	 * between the two models needs a narrowing cast.
	 */
	private double ratio;
	private int replies;
	private int favorNum;
	private int downloadNum;
	private int shareNum;
	/**
	 * favors is a boolean, unlike the int isFavors of InfoPostModel and the int favorsSign of
	 * MusicModel, so code that maps between these models must convert the value.
	 */
	private boolean favors;
	private int poll;
	private int status;
	private int top;
	private int type;
	/**
	 * postTime and lastReplyDate are plain longs; an unset one reads as 0 rather than null.
	 */
	private long postTime;
	private long lastReplyDate;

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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public boolean isFavors() {
		return favors;
	}

	public void setFavors(boolean favors) {
		this.favors = favors;
	}

	public int getPoll() {
		return poll;
	}

	public void setPoll(int poll) {
		this.poll = poll;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public long getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(long lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}
}
