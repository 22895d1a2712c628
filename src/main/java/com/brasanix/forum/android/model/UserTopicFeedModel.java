/*
 * Serializable record of one activity entry, stamped with a time. It may hold a topic, reply, vote
 * or announcement, plus a target user and a quoted reply. Fields are independent, and any of them
 * may be null.
 */
package com.brasanix.forum.android.model;

public class UserTopicFeedModel extends BaseModel{

	private static final long serialVersionUID = 552859095231131889L;
	
	private long time;
	private TopicModel topic;
	/**
	 * Both reply and replyQuote are ReplyModel, kept apart so an entry can hold a reply and the
	 * reply it quotes.
	 */
	private ReplyModel reply;
	private VoteFeedModel vote;
	private AnnoModel anno;
	/**
	 * An int here, while FeedsModel keeps its ftype as a long.
	 */
	private int ftype;
	private UserInfoModel toUser;
	private ReplyModel replyQuote;
	public ReplyModel getReplyQuote() {
		return replyQuote;
	}
	public void setReplyQuote(ReplyModel replyQuote) {
		this.replyQuote = replyQuote;
	}
	public int getFtype() {
		return ftype;
	}
	public void setFtype(int ftype) {
		this.ftype = ftype;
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
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public VoteFeedModel getVote() {
		return vote;
	}
	public void setVote(VoteFeedModel vote) {
		this.vote = vote;
	}
	public UserInfoModel getToUser() {
		return toUser;
	}
	public void setToUser(UserInfoModel toUser) {
		this.toUser = toUser;
	}
	public AnnoModel getAnno() {
		return anno;
	}
	public void setAnno(AnnoModel anno) {
		this.anno = anno;
	}
	

}
