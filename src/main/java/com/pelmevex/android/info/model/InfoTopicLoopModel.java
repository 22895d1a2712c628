/*
 * Holds one picture of an info list's sliding header: the topic it opens, its title, the picture
 * in loopingPic and an int sourceType, as a Serializable bean with plain accessors.
 */
package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * One picture of the sliding header of an info list.
 */
public class InfoTopicLoopModel implements Serializable {

	/**
	 * Java serialization accepts stored instances as long as this number stays the same.
	 */
	private static final long serialVersionUID = 2876865399481757002L;

	private long topicId;
	private String title;
	private String loopingPic;
	private int sourceType;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLoopingPic() {
		return loopingPic;
	}

	public void setLoopingPic(String loopingPic) {
		this.loopingPic = loopingPic;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
