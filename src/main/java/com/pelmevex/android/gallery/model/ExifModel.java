/*
 * Holds the camera EXIF details of one photo and renders them as a JSON object string through
 * toString. Fields are filled one at a time by setters. toString reads them back through the
 * getters and writes every key even when a field is unset.
 */
package com.pelmevex.android.gallery.model;

import com.pelmevex.android.api.constant.GalleryApiConstant;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExifModel implements Serializable,GalleryApiConstant{

	private static final long serialVersionUID = -4779753681225598842L;

	private String companyName; // 相机公司名 

	private long shootingDate; // 拍摄日期 

	private String size; // 长宽咚咚

	private String focalLength; // 焦距 

	private String aperture; // 光圈值 

	private String exposureTime; // 快门速度

	/**
	 * The field is capitalized, so its setter assigns it without this.
	 */
	private int Sensitivity; // ISO感光度

	private int isFlash; // 是否使用闪光灯

	private String meteringMode; // 测光方式

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public long getShootingDate() {
		return shootingDate;
	}

	public void setShootingDate(long shootingDate) {
		this.shootingDate = shootingDate;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFocalLength() {
		return focalLength;
	}

	public void setFocalLength(String focalLength) {
		this.focalLength = focalLength;
	}

	public String getAperture() {
		return aperture;
	}

	public void setAperture(String aperture) {
		this.aperture = aperture;
	}

	public String getExposureTime() {
		return exposureTime;
	}

	public void setExposureTime(String exposureTime) {
		this.exposureTime = exposureTime;
	}

	public int getSensitivity() {
		return Sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		Sensitivity = sensitivity;
	}

	public int getIsFlash() {
		return isFlash;
	}

	public void setIsFlash(int isFlash) {
		this.isFlash = isFlash;
	}

	public String getMeteringMode() {
		return meteringMode;
	}

	public void setMeteringMode(String meteringMode) {
		this.meteringMode = meteringMode;
	}

	@Override
	public String toString() {
		// A String field that is null becomes "" in the JSON. Numeric fields go in as stored, so
		// an unset sensitivity is written as 0.
		JSONObject jsonValue = new JSONObject();
		String jsonString = "";
		try {
			jsonValue.put("company_name", getCompanyName() == null ? "" : getCompanyName());
			jsonValue.put("shooting_date", getShootingDate());
			jsonValue.put("size", getSize() == null ? "" : getSize());
			jsonValue.put("focal_length", getFocalLength() == null ? "" : getFocalLength());
			jsonValue.put("aperture", getAperture() == null ? "" : getAperture());
			jsonValue.put("exposure_time", getExposureTime() == null ? "" : getExposureTime());
			jsonValue.put("sensitivity", getSensitivity());
			jsonValue.put("is_flash", getIsFlash());
			jsonValue.put("metering_mode", getMeteringMode() == null ? "" : getMeteringMode());
			// If any put throws JSONException, the empty catch skips this assignment and the
			// method returns "". Callers cannot tell that result apart from a real one by its
			// type.
			jsonString = jsonValue.toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}
	
	
}
