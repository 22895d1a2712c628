/*
 * Holds an int type, an int version, content text and a url string. Setters store values
 * unchanged, and both ints default to 0.
 */
package com.brasanix.forum.android.model;

public class PopNoticeModel extends BaseModel {

	private static final long serialVersionUID = 1802371752244393436L;

	private int type;

	private int version;

	private String content;

	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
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
}
