/*
 * Serializable grouping of a user's info with that user's list of topic feed entries, an image
 * string set and an int hasNext.
 */
package com.brasanix.forum.android.model;

import java.util.List;
import java.util.Set;

public class UserFeedModel extends BaseModel{

	private static final long serialVersionUID = 2598947967313524711L;
	
	private UserInfoModel userInfo;
	/**
	 * Stored and returned by reference with no copy, and null until set.
	 */
	private List<UserTopicFeedModel> userTopicList;
	private Set<String> imgSet;
	private int hasNext;
	public UserInfoModel getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoModel userInfo) {
		this.userInfo = userInfo;
	}
	public List<UserTopicFeedModel> getUserTopicList() {
		return userTopicList;
	}
	public void setUserTopicList(List<UserTopicFeedModel> userTopicList) {
		this.userTopicList = userTopicList;
	}
	public int getHasNext() {
		return hasNext;
	}
	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}
	public Set<String> getImgSet() {
		return imgSet;
	}
	public void setImgSet(Set<String> imgSet) {
		this.imgSet = imgSet;
	}
			

}
