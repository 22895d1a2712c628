package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * One paragraph of an info post: text or image path in infor, or (type 2) a weibo post.
 */
public class InfoPostContentModel implements Serializable {

	/**
	 * Serializable because InfoPostModel holds these in a list, and serializing the post fails
	 * with a NotSerializableException if any element cannot be serialized.
	 */
	private static final long serialVersionUID = -1203518619622024764L;

	/**
	 * Tells a reader whether to use infor or weiboModel; the field that does not apply may stay
	 * null.
	 */
	private int type;
	private String infor;
	private WeiboModel weiboModel;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public WeiboModel getWeiboModel() {
		return weiboModel;
	}

	public void setWeiboModel(WeiboModel weiboModel) {
		this.weiboModel = weiboModel;
	}
}
