package com.brasanix.forum.android.model;

/**
 * Holds an int postType together with a TopicModel reference and a ReplyModel reference. Either
 * reference may be null, and no code here ties postType to which one is set.
 */
public class PostsModel extends BaseModel {

	private static final long serialVersionUID = 1726528311005643476L;

	private int postType;

	private TopicModel topic;

	private ReplyModel reply;

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public TopicModel getTopic() {
		return topic;
	}

	public void setTopic(TopicModel topic) {
		this.topic = topic;
	}

	public ReplyModel getReply() {
		return reply;
	}

	public void setReply(ReplyModel reply) {
		this.reply = reply;
	}
}
