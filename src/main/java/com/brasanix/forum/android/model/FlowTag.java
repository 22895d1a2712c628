/*
 * Holds a float ratio and a thumbnail URL string on top of BaseModel. The ratio defaults to 0f and
 * is stored unchecked.
 */
package com.brasanix.forum.android.model;

public class FlowTag extends BaseModel {

	private static final long serialVersionUID = 3614594165752464304L;

	private float ratio;

	private String thumbnailUrl;

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
