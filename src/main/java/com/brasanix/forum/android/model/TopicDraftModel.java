/*
 * Holds a topic being written: the target board by boardId and boardName, a title, the content as
 * one String and a voteString, plus the draft's own long id. Nothing keeps boardName in step with
 * boardId, and setters accept any value, including null strings and zero ids.
 */
package com.brasanix.forum.android.model;

public class TopicDraftModel extends BaseModel {

	private static final long serialVersionUID = 2273419852537048248L;

	private long id;

	private long boardId;

	private String boardName;

	private String title;

	private String content;

	private String voteString;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoteString() {
		return voteString;
	}

	public void setVoteString(String voteString) {
		this.voteString = voteString;
	}
}
