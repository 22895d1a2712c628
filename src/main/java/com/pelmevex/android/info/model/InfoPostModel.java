/*
 * Holds the detail of one info topic: its ids, title, source name, link, creation time, counters
 * and the ordered InfoPostContentModel paragraphs. Every field sits behind a plain getter and
 * setter that store the given value as is, with no checks.
 */
package com.pelmevex.android.info.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.List;

/**
 * The detail of one info topic with its paragraphs.
 */
public class InfoPostModel extends BaseModel {

	private static final long serialVersionUID = -1801825262028893113L;

	private long topicId;
	private long boardId;
	private String title;
	private String sourceName;
	private String link;
	/**
	 * createTime is a long and reads 0 when never set.
	 */
	private long createTime;
	private int replies;
	private int favorNum;
	private int shareNum;
	/**
	 * isFavors is an int, not a boolean, so its getter is getIsFavors; the values it takes come
	 * from the filling code.
	 */
	private int isFavors;
	/**
	 * The setter keeps the very list it is given and the getter hands back that same list, so a
	 * change made through either side shows in the other; the field is null until set.
	 */
	private List<InfoPostContentModel> infoPostContentList;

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getIsFavors() {
		return isFavors;
	}

	public void setIsFavors(int isFavors) {
		this.isFavors = isFavors;
	}

	public List<InfoPostContentModel> getInfoPostContentList() {
		return infoPostContentList;
	}

	public void setInfoPostContentList(List<InfoPostContentModel> infoPostContentList) {
		this.infoPostContentList = infoPostContentList;
	}
}
