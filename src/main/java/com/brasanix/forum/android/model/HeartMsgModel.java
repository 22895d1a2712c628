/*
 * Holds one message record and a set of counters in the same object. The message part has sender
 * and receiver ids, content, an int type, a creation date and a SoundModel. The counter part has
 * hbTime and counts of messages, push messages and two kinds of notice. All members are plain
 * accessors with no cross-checks, and int and long fields default to 0 while references default to
 * null.
 */
package com.brasanix.forum.android.model;

public class HeartMsgModel extends BaseModel {

	private static final long serialVersionUID = 3139041980448826249L;

	private long msgId;

	/**
	 * Spelled formUserId in the field, the getter and the setter. A rename must change all three
	 * and every caller.
	 */
	private long formUserId;

	private long toUserId;

	private String content;

	private int type;

	private long createDate;

	/**
	 * Null until set, so readers must check it before use.
	 */
	private SoundModel soundModel;

	private int hbTime;

	private int msgTotalNum;

	private int pushMsgNum;

	private int relationalNoticeNum;

	private int replyNoticeNum;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getFormUserId() {
		return formUserId;
	}

	public void setFormUserId(long formUserId) {
		this.formUserId = formUserId;
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public SoundModel getSoundModel() {
		return soundModel;
	}

	public void setSoundModel(SoundModel soundModel) {
		this.soundModel = soundModel;
	}

	public int getHbTime() {
		return hbTime;
	}

	public void setHbTime(int hbTime) {
		this.hbTime = hbTime;
	}

	public int getMsgTotalNum() {
		return msgTotalNum;
	}

	public void setMsgTotalNum(int msgTotalNum) {
		this.msgTotalNum = msgTotalNum;
	}

	public int getPushMsgNum() {
		return pushMsgNum;
	}

	public void setPushMsgNum(int pushMsgNum) {
		this.pushMsgNum = pushMsgNum;
	}

	public int getRelationalNoticeNum() {
		return relationalNoticeNum;
	}

	public void setRelationalNoticeNum(int relationalNoticeNum) {
		this.relationalNoticeNum = relationalNoticeNum;
	}

	public int getReplyNoticeNum() {
		return replyNoticeNum;
	}

	public void setReplyNoticeNum(int replyNoticeNum) {
		this.replyNoticeNum = replyNoticeNum;
	}
}
