/*
 * A plain bean extending BaseModel; setters store values unchecked, and unset fields read as 0 or
 * null.
 */
package com.pelmevex.android.gallery.model;

import com.brasanix.forum.android.model.BaseModel;

/**
 * One picture of a gallery list.
 */
public class GalleryModel extends BaseModel {

	private static final long serialVersionUID = 2255862917961398413L;

	/**
	 * topicId and boardId are longs, the width the gallery requester takes for the same ids.
	 */
	private long topicId;
	private long boardId;
	private String title;
	private String url;
	private String userName;
	/**
	 * Nothing here keeps ratio above zero, and an unset one reads 0.0, so code that divides by it
	 * must check.
	 */
	private double ratio;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
}
