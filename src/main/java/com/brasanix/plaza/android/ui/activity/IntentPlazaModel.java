/*
 * Serializable holder for a forum key and id, a user id and the module types to search, the same
 * values that SearchService.getSearchList takes as arguments.
 */
package com.brasanix.plaza.android.ui.activity;

import java.io.Serializable;

public class IntentPlazaModel implements Serializable {

	private static final long serialVersionUID = 2735126084914637878L;

	private long forumId;

	private String forumKey;

	private long userId;

	/**
	 * The setter stores the caller's array and the getter returns it as is, so changes made to the
	 * array by either side show up in both.
	 */
	private int[] searchTypes;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public String getForumKey() {
		return forumKey;
	}

	public void setForumKey(String forumKey) {
		this.forumKey = forumKey;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int[] getSearchTypes() {
		return searchTypes;
	}

	public void setSearchTypes(int[] searchTypes) {
		this.searchTypes = searchTypes;
	}
}
