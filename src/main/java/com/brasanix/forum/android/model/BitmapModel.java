/*
 * Holds an image's width and height as ints beside the inherited BaseModel fields. Both default to
 * 0 until set, and no range is checked.
 */
package com.brasanix.forum.android.model;

public class BitmapModel extends BaseModel {

	private static final long serialVersionUID = -213411482742653336L;

	private int width;

	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
