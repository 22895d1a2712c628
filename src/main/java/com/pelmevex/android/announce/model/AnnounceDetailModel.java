/*
 * Holds one announce's fields and its list of info models. Its plain getters and setters keep no
 * checks or rules between the fields.
 */
package com.pelmevex.android.announce.model;

import com.brasanix.forum.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AnnounceDetailModel extends BaseModel{

	/**
	 * Fixed so that serialized instances stay compatible with this class layout.
	 */
	private static final long serialVersionUID = 2972813363784150618L;
	
	private String imgUrl;
	private long announceId;
	private String author;
	private long boardId;
	private long forumId;
	private long startData;
	private String title;
	/**
	 * Starts as an empty list, so getInfoModels returns a non-null list until setInfoModels is
	 * given null.
	 */
	private List<AnnounceInfoModel> infoModels = new ArrayList<AnnounceInfoModel>();
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public long getAnnounceId() {
		return announceId;
	}
	public void setAnnounceId(long announceId) {
		this.announceId = announceId;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public long getBoardId() {
		return boardId;
	}
	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}
	public long getForumId() {
		return forumId;
	}
	public void setForumId(long forumId) {
		this.forumId = forumId;
	}
	public long getStartData() {
		return startData;
	}
	public void setStartData(long startData) {
		this.startData = startData;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<AnnounceInfoModel> getInfoModels() {
		// Returns the stored list itself, so changes a caller makes to it also change this model.
		return infoModels;
	}
	public void setInfoModels(List<AnnounceInfoModel> infoModels) {
		// Keeps the passed reference as it is and makes no copy.
		this.infoModels = infoModels;
	}
	
}
