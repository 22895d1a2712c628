/*
 * Holds a repost embedded in a TopicContentModel piece: a board name, a nickName, a repostTime
 * long and the repost's body as TopicContentModel pieces. Each of those pieces may itself hold a
 * RepostTopicModel, so reposts can nest to any depth, and the list is kept by reference, not
 * copied.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class RepostTopicModel extends BaseModel {

	private static final long serialVersionUID = -3030793449118280689L;

	private String boardName;

	private String nickName;

	private long repostTime;

	private List<TopicContentModel> repostContentList;

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getRepostTime() {
		return repostTime;
	}

	public void setRepostTime(long repostTime) {
		this.repostTime = repostTime;
	}

	public List<TopicContentModel> getRepostContentList() {
		return repostContentList;
	}

	public void setRepostContentList(List<TopicContentModel> repostContentList) {
		this.repostContentList = repostContentList;
	}
}
