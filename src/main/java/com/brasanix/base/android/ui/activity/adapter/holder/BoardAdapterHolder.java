/*
 * Caches the five text views of one board row: name, time, topic total, post count and today's
 * total. Fields are null until set and the getters return them as given, so an adapter can fill a
 * recycled row without looking the views up again.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

public class BoardAdapterHolder {
	private TextView boardNameText;
	private TextView boardTimeText;
	private TextView boardTopicTotalText;
	private TextView boardPostsText;
	private TextView todayTotalText;

	public TextView getBoardNameText() {
		return boardNameText;
	}
	public void setBoardNameText(TextView boardNameText) {
		this.boardNameText = boardNameText;
	}
	public TextView getBoardTimeText() {
		return boardTimeText;
	}
	public void setBoardTimeText(TextView boardTimeText) {
		this.boardTimeText = boardTimeText;
	}
	
	public TextView getBoardTopicTotalText() {
		return boardTopicTotalText;
	}
	public void setBoardTopicTotalText(TextView boardTopicTotalText) {
		this.boardTopicTotalText = boardTopicTotalText;
	}
	public TextView getBoardPostsText() {
		return boardPostsText;
	}
	public void setBoardPostsText(TextView boardPostsText) {
		this.boardPostsText = boardPostsText;
	}
	public TextView getTodayTotalText() {
		return todayTotalText;
	}
	public void setTodayTotalText(TextView todayTotalText) {
		this.todayTotalText = todayTotalText;
	}
	
}
