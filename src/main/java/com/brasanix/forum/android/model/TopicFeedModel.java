/*
 * Pairs one UserInfoModel with one TopicModel; both are stored by reference, not copied, and
 * either may be null.
 */
package com.brasanix.forum.android.model;

public class TopicFeedModel extends BaseModel {

	private static final long serialVersionUID = -3708035117930252808L;

	private UserInfoModel userInfo;

	private TopicModel topic;

	public UserInfoModel getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoModel userInfo) {
		this.userInfo = userInfo;
	}

	public TopicModel getTopic() {
		return topic;
	}

	public void setTopic(TopicModel topic) {
		this.topic = topic;
	}
}
