/*
 * Serializable wrapper for one feed item. It can carry a UserFeedModel, a TopicFeedModel and an
 * AnnoModel, along with image strings, a type, paging and time values. Each field starts as null
 * or zero until its setter runs, and nothing ties the fields together.
 */
package com.brasanix.forum.android.model;

import java.util.Set;

public class NewFeedsModel extends BaseModel{

	private static final long serialVersionUID = -7705950942528071525L;
	
	/**
	 * Held as a String, while endTime and time are longs.
	 */
	private String lastUpdate;
	private long type;
	private long endTime;
	private UserFeedModel userFeed;
	private TopicFeedModel topicFeed;
	private AnnoModel annoModel;
	/**
	 * As a Set, a repeated image string is kept only once. The getter returns the stored
	 * reference, so changes made through it show up in this model.
	 */
	private Set<String> imgSet;
	/**
	 * An int flag; this class gives no meaning to particular values.
	 */
	private int hasNext;
	
	private long time;
	
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
	
	
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public UserFeedModel getUserFeed() {
		return userFeed;
	}
	public void setUserFeed(UserFeedModel userFeed) {
		this.userFeed = userFeed;
	}
	public TopicFeedModel getTopicFeed() {
		return topicFeed;
	}
	public void setTopicFeed(TopicFeedModel topicFeed) {
		this.topicFeed = topicFeed;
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
	
	public AnnoModel getAnnoModel() {
		return annoModel;
	}
	public void setAnnoModel(AnnoModel annoModel) {
		this.annoModel = annoModel;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	

}
