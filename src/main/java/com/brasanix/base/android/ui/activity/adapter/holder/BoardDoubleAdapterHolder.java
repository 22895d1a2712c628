/*
 * Caches the views of a row that shows two boards side by side. The left and right halves each
 * have a container box plus name, time and today-total texts, held in separate fields, so setting
 * one side never touches the other. Like the other holders, it only stores references, which are
 * null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BoardDoubleAdapterHolder {

	/**
	 * The containers of each half, through which binding code can act on a whole half at once.
	 */
	private LinearLayout boardLeftBox;
	private LinearLayout boardRightBox;
	
	/**
	 * Left-half texts. The right-half fields below mirror them field for field.
	 */
	private TextView boardLeftName;
	private TextView boardLeftTime;
	private TextView boardLeftTodayTotal;
	
	private TextView boardRightName;
	private TextView boardRightTime;
	private TextView boardRightTodayTotal;
	
	
	public LinearLayout getBoardLeftBox() {
		return boardLeftBox;
	}
	public void setBoardLeftBox(LinearLayout boardLeftBox) {
		this.boardLeftBox = boardLeftBox;
	}
	public LinearLayout getBoardRightBox() {
		return boardRightBox;
	}
	public void setBoardRightBox(LinearLayout boardRightBox) {
		this.boardRightBox = boardRightBox;
	}
	public TextView getBoardLeftName() {
		return boardLeftName;
	}
	public void setBoardLeftName(TextView boardLeftName) {
		this.boardLeftName = boardLeftName;
	}
	public TextView getBoardLeftTime() {
		return boardLeftTime;
	}
	public void setBoardLeftTime(TextView boardLeftTime) {
		this.boardLeftTime = boardLeftTime;
	}
	public TextView getBoardLeftTodayTotal() {
		return boardLeftTodayTotal;
	}
	public void setBoardLeftTodayTotal(TextView boardLeftTodayTotal) {
		this.boardLeftTodayTotal = boardLeftTodayTotal;
	}
	public TextView getBoardRightName() {
		return boardRightName;
	}
	public void setBoardRightName(TextView boardRightName) {
		this.boardRightName = boardRightName;
	}
	public TextView getBoardRightTime() {
		return boardRightTime;
	}
	public void setBoardRightTime(TextView boardRightTime) {
		this.boardRightTime = boardRightTime;
	}
	public TextView getBoardRightTodayTotal() {
		return boardRightTodayTotal;
	}
	public void setBoardRightTodayTotal(TextView boardRightTodayTotal) {
		this.boardRightTodayTotal = boardRightTodayTotal;
	}
	
}
