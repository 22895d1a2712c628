/*
 * Root of the model classes. It implements Serializable so that subclasses can be passed as
 * serialized objects, and it holds fields common to responses: an error code, rs, a page, a total
 * count, a hasNext flag and two URL strings. Every field starts at its Java default (null, 0 or
 * false) until set.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 3346389232758129862L;

	private String errorCode;

	private int rs;

	private int page;

	private int totalNum;

	/**
	 * The getter is isHasNext, following the boolean naming convention for a field called hasNext.
	 */
	private boolean hasNext;

	private String baseUrl;

	private String iconUrl;

	public BaseModel() {
		super();
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getRs() {
		return rs;
	}

	public void setRs(int rs) {
		this.rs = rs;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
