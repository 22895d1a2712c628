/*
 * Pairs an image URL with a description; both are plain strings, set without checks, and either
 * may stay null.
 */
package com.brasanix.forum.android.model;

public class RichImageModel extends BaseModel {

	private static final long serialVersionUID = 4494472265537299817L;

	private String imageUrl;

	private String imageDesc;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageDesc() {
		return imageDesc;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}
}
