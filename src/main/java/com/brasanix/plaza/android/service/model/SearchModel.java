/*
 * One search result as SearchServiceImplHelper fills it from a reply item. It is a plain
 * Serializable holder with no checks, so fields never set stay 0 or null.
 */
package com.brasanix.plaza.android.service.model;

import java.io.Serializable;

public class SearchModel implements Serializable {

	private static final long serialVersionUID = 3849787463257316194L;

	/**
	 * Module type of the item; 0 when the reply item lacks it, since the helper reads it with
	 * optInt.
	 */
	private int baikeType;

	private long boardId;

	private long topicId;

	private String title;

	private String summary;

	private String singer;

	/**
	 * 0 when the reply item has no ratio.
	 */
	private double ratio;

	/**
	 * Image base address: the item's own img_url, else the reply-wide one, else empty.
	 */
	private String baseUrl;

	/**
	 * Picture path relative to baseUrl; empty when the item has none.
	 */
	private String picPath;

	private int sourceType;

	public int getBaikeType() {
		return baikeType;
	}

	public void setBaikeType(int baikeType) {
		this.baikeType = baikeType;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
