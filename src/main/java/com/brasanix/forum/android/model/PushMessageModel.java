/*
 * Holds two int codes, pushType and pushDetailType, and a topicId. Both ints default to 0, and
 * nothing here interprets their values.
 */
package com.brasanix.forum.android.model;

public class PushMessageModel extends BaseModel {

	private static final long serialVersionUID = 2598342212936383509L;

	private int pushType;

	private int pushDetailType;

	private long topicId;

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public int getPushDetailType() {
		return pushDetailType;
	}

	public void setPushDetailType(int pushDetailType) {
		this.pushDetailType = pushDetailType;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
}
