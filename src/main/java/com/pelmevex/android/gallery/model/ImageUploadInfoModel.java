/*
 * Carries a picture being published: the uploaded file's path, size and ratio, the user's title
 * and description, and an ExifModel, each behind a plain getter and setter.
 */
package com.pelmevex.android.gallery.model;

import com.brasanix.forum.android.model.BaseModel;

/**
 * A picture being published to the gallery: the uploaded file and what the user writes about it.
 */
public class ImageUploadInfoModel extends BaseModel {

	private static final long serialVersionUID = -2764880038875239883L;

	private String title;
	private String description;
	private String uploadPath;
	/**
	 * size is an int, so it tops out at Integer.MAX_VALUE, while MusicDownModel keeps its size as
	 * a long.
	 */
	private int size;
	private float ratio;
	/**
	 * exifModel stays null until set, so readers must handle a picture without one.
	 */
	private ExifModel exifModel;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public ExifModel getExifModel() {
		return exifModel;
	}

	public void setExifModel(ExifModel exifModel) {
		this.exifModel = exifModel;
	}
}
