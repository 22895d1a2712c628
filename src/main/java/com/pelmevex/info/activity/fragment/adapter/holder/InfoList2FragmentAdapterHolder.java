/*
 * Holder for one list row that groups four numbered items, each with a title, date, image and top
 * image plus container layouts. Items 2 to 4 also have a separator view, and item 1 alone has an
 * extra text container. Every view is stored through a setter and returned unchanged by its
 * getter, so the holder only keeps references and never changes the views. It extends BaseModel,
 * so it also takes on whatever that base type provides.
 */
package com.pelmevex.info.activity.fragment.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.forum.android.model.BaseModel;

public class InfoList2FragmentAdapterHolder extends BaseModel {

	/**
	 * Fixed version id, so the serialized form keeps the same identity when members of this class
	 * change.
	 */
	private static final long serialVersionUID = 320128714730033457L;
	/**
	 * Fields are grouped by role, one per item number 1 to 4, and the accessors below follow that
	 * numbering.
	 */
	private TextView item1Title, item2Title, item3Title, item4Title;
	private TextView item1Date, item2Date, item3Date, item4Date;
	private ImageView item1Img, item2Img, item3Img, item4Img;
	private LinearLayout item1TextBox;
	/**
	 * Declared out of order, with item1Box last; the order has no effect because each is reached
	 * only through its own accessor.
	 */
	private RelativeLayout item2Box, item3Box, item4Box, item1Box;
	/**
	 * Only items 2 to 4 have a separator view; item 1 has no line field or accessors.
	 */
	private View item2Line, item3Line, item4Line;

	/**
	 * Single ad widget for the whole row, not one per item.
	 */
	private AdView adView;

	private ImageView item1TopImg, item2TopImg, item3TopImg, item4TopImg;

	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	public ImageView getItem1Img() {
		return item1Img;
	}

	public void setItem1Img(ImageView item1Img) {
		this.item1Img = item1Img;
	}

	public ImageView getItem2Img() {
		return item2Img;
	}

	public void setItem2Img(ImageView item2Img) {
		this.item2Img = item2Img;
	}

	public ImageView getItem3Img() {
		return item3Img;
	}

	public void setItem3Img(ImageView item3Img) {
		this.item3Img = item3Img;
	}

	public ImageView getItem4Img() {
		return item4Img;
	}

	public void setItem4Img(ImageView item4Img) {
		this.item4Img = item4Img;
	}

	public TextView getItem1Title() {
		return item1Title;
	}

	public void setItem1Title(TextView item1Title) {
		this.item1Title = item1Title;
	}

	public TextView getItem2Title() {
		return item2Title;
	}

	public void setItem2Title(TextView item2Title) {
		this.item2Title = item2Title;
	}

	public TextView getItem3Title() {
		return item3Title;
	}

	public void setItem3Title(TextView item3Title) {
		this.item3Title = item3Title;
	}

	public TextView getItem4Title() {
		return item4Title;
	}

	public void setItem4Title(TextView item4Title) {
		this.item4Title = item4Title;
	}

	public TextView getItem1Date() {
		return item1Date;
	}

	public void setItem1Date(TextView item1Date) {
		this.item1Date = item1Date;
	}

	public TextView getItem2Date() {
		return item2Date;
	}

	public void setItem2Date(TextView item2Date) {
		this.item2Date = item2Date;
	}

	public TextView getItem3Date() {
		return item3Date;
	}

	public void setItem3Date(TextView item3Date) {
		this.item3Date = item3Date;
	}

	public TextView getItem4Date() {
		return item4Date;
	}

	public void setItem4Date(TextView item4Date) {
		this.item4Date = item4Date;
	}

	/**
	 * Item 1 alone has this LinearLayout text container, in addition to the RelativeLayout box
	 * held in item1Box.
	 */
	public LinearLayout getItem1TextBox() {
		return item1TextBox;
	}

	public void setItem1TextBox(LinearLayout item1TextBox) {
		this.item1TextBox = item1TextBox;
	}

	public RelativeLayout getItem2Box() {
		return item2Box;
	}

	public void setItem2Box(RelativeLayout item2Box) {
		this.item2Box = item2Box;
	}

	public RelativeLayout getItem3Box() {
		return item3Box;
	}

	public void setItem3Box(RelativeLayout item3Box) {
		this.item3Box = item3Box;
	}

	public RelativeLayout getItem4Box() {
		return item4Box;
	}

	public void setItem4Box(RelativeLayout item4Box) {
		this.item4Box = item4Box;
	}

	/**
	 * Accessors for item1Box come after those for items 2 to 4, mirroring the field declaration
	 * order.
	 */
	public RelativeLayout getItem1Box() {
		return item1Box;
	}

	public void setItem1Box(RelativeLayout item1Box) {
		this.item1Box = item1Box;
	}

	/**
	 * Separator accessors begin at item 2, matching the three line fields.
	 */
	public View getItem2Line() {
		return item2Line;
	}

	public void setItem2Line(View item2Line) {
		this.item2Line = item2Line;
	}

	public View getItem3Line() {
		return item3Line;
	}

	public void setItem3Line(View item3Line) {
		this.item3Line = item3Line;
	}

	public View getItem4Line() {
		return item4Line;
	}

	public void setItem4Line(View item4Line) {
		this.item4Line = item4Line;
	}

	public ImageView getItem1TopImg() {
		return item1TopImg;
	}

	public void setItem1TopImg(ImageView item1TopImg) {
		this.item1TopImg = item1TopImg;
	}

	public ImageView getItem2TopImg() {
		return item2TopImg;
	}

	public void setItem2TopImg(ImageView item2TopImg) {
		this.item2TopImg = item2TopImg;
	}

	public ImageView getItem3TopImg() {
		return item3TopImg;
	}

	public void setItem3TopImg(ImageView item3TopImg) {
		this.item3TopImg = item3TopImg;
	}

	public ImageView getItem4TopImg() {
		return item4TopImg;
	}

	/**
	 * Any item's top image stays null unless its setter is called.
	 */
	public void setItem4TopImg(ImageView item4TopImg) {
		this.item4TopImg = item4TopImg;
	}

}
