/*
 * Serializable holder for a forum's "about" details: a description and several contact strings,
 * each with a plain getter and setter and no checks. It also inherits the status and paging fields
 * of BaseModel.
 */
package com.brasanix.forum.android.model;

public class AboutModel extends BaseModel {

	/**
	 * A fixed value, so that serialized instances can still be read after the class changes.
	 * Changing it breaks deserialization of data written earlier.
	 */
	private static final long serialVersionUID = -147048733563660890L;

	private String desc;

	private String email;

	private String qq;

	private String tel;

	private String website;

	private String weibo_qq;

	private String weibo_sina;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWeibo_qq() {
		return weibo_qq;
	}

	public void setWeibo_qq(String weibo_qq) {
		this.weibo_qq = weibo_qq;
	}

	public String getWeibo_sina() {
		return weibo_sina;
	}

	public void setWeibo_sina(String weibo_sina) {
		this.weibo_sina = weibo_sina;
	}
}
