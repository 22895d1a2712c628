/*
 * Caches a board category row's name text and its AdView widget so a recycled row can be rebound
 * without new lookups. Each is null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;

public class BoardCategoryAdapterHolder {
	
	private TextView boardCategoryNameText;
	private AdView adViewBox;
	
	
	public TextView getBoardCategoryNameText() {
		return boardCategoryNameText;
	}
	public void setBoardCategoryNameText(TextView boardCategoryNameText) {
		this.boardCategoryNameText = boardCategoryNameText;
	}
	public AdView getAdViewBox() {
		return adViewBox;
	}
	public void setAdViewBox(AdView adViewBox) {
		this.adViewBox = adViewBox;
	}
}
