/*
 * A plain Serializable holder with a getter and setter for each field and no checks, so fields
 * never set stay false, 0 or null.
 */
package com.brasanix.update.android.model;

import java.io.Serializable;

/**
 * The server's version answer: the app's newest version and whether it is newer than the one
 * that asked.
 */
public class UpdateModel implements Serializable {

	private static final long serialVersionUID = 6204917535172250319L;

	/**
	 * Holds whatever the answer said; nothing here compares versions itself.
	 */
	private boolean update;

	/**
	 * Integer version, beside versionName, which holds the readable form.
	 */
	private int version;

	private String versionName;

	private String content;

	private String url;

	private long size;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
