/*
 * One piece of a topic's body: an int type, an infor string, and optional SoundModel,
 * PollTopicModel and RepostTopicModel slots. Nothing here links type to which slot is filled, so a
 * reader must null-check each slot. A repost holds its own list of these pieces, so pieces can
 * nest.
 */
package com.brasanix.forum.android.model;

public class TopicContentModel extends BaseModel {

	private static final long serialVersionUID = 4061808775822343459L;

	private int type;

	private String infor;

	private SoundModel soundModel;

	private PollTopicModel pollTopicModel;

	private RepostTopicModel repostTopicModel;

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

	public SoundModel getSoundModel() {
		return soundModel;
	}

	public void setSoundModel(SoundModel soundModel) {
		this.soundModel = soundModel;
	}

	public PollTopicModel getPollTopicModel() {
		return pollTopicModel;
	}

	public void setPollTopicModel(PollTopicModel pollTopicModel) {
		this.pollTopicModel = pollTopicModel;
	}

	public RepostTopicModel getRepostTopicModel() {
		return repostTopicModel;
	}

	public void setRepostTopicModel(RepostTopicModel repostTopicModel) {
		this.repostTopicModel = repostTopicModel;
	}
}
