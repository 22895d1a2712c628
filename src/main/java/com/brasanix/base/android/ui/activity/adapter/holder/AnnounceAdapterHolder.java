/*
 * Caches the views of one announcement row so an adapter finds them once and can reuse them: the
 * poster's icon and name, the title, start and end times, a content layout, two pass and not-pass
 * buttons and two status labels. The class has no logic. Each field starts null, is filled only by
 * its setter and is returned unchanged by its getter. Nothing links the fields, so the code that
 * binds the row decides which buttons or status labels show.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnnounceAdapterHolder {
	
	private ImageView userIconImage;//用户头像
	private TextView userNameText;//用户昵称
	private TextView annoTitleText;//公告标题
	private TextView startTimeText;//开始时间
	private TextView endTimeText;//结束时间
	private LinearLayout annoContentLayout;//公告内容
	private Button passBtn;//通过按钮
	private Button noPassBtn;//不通过按钮
	private TextView alreadyText;//已经通过标志位
	private TextView notPassText;//不通过标志位
	public ImageView getUserIconImage() {
		return userIconImage;
	}
	public void setUserIconImage(ImageView userIconImage) {
		this.userIconImage = userIconImage;
	}
	public TextView getUserNameText() {
		return userNameText;
	}
	public void setUserNameText(TextView userNameText) {
		this.userNameText = userNameText;
	}
	public TextView getAnnoTitleText() {
		return annoTitleText;
	}
	public void setAnnoTitleText(TextView annoTitleText) {
		this.annoTitleText = annoTitleText;
	}
	public TextView getStartTimeText() {
		return startTimeText;
	}
	public void setStartTimeText(TextView startTimeText) {
		this.startTimeText = startTimeText;
	}
	public TextView getEndTimeText() {
		return endTimeText;
	}
	public void setEndTimeText(TextView endTimeText) {
		this.endTimeText = endTimeText;
	}
	public LinearLayout getAnnoContentLayout() {
		return annoContentLayout;
	}
	public void setAnnoContentLayout(LinearLayout annoContentLayout) {
		this.annoContentLayout = annoContentLayout;
	}
	public Button getPassBtn() {
		return passBtn;
	}
	public void setPassBtn(Button passBtn) {
		this.passBtn = passBtn;
	}
	public Button getNoPassBtn() {
		return noPassBtn;
	}
	public void setNoPassBtn(Button noPassBtn) {
		this.noPassBtn = noPassBtn;
	}
	public TextView getAlreadyText() {
		return alreadyText;
	}
	public void setAlreadyText(TextView alreadyText) {
		this.alreadyText = alreadyText;
	}
	public TextView getNotPassText() {
		return notPassText;
	}
	public void setNotPassText(TextView notPassText) {
		this.notPassText = notPassText;
	}
	
	

}
