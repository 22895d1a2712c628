/*
 * Holds an int array pollId, an int pollStatus and a list of PollItemModel in the field named
 * pooList. The array and the list are stored by reference, not copied, so changes made through the
 * getters show in the model.
 */
package com.brasanix.forum.android.model;

import java.util.List;

public class PollTopicModel extends BaseModel {

	private static final long serialVersionUID = -1095865377183389556L;

	private int[] pollId;

	private int pollStatus;

	private List<PollItemModel> pooList;

	public int[] getPollId() {
		return pollId;
	}

	public void setPollId(int[] pollId) {
		this.pollId = pollId;
	}

	public int getPollStatus() {
		return pollStatus;
	}

	public void setPollStatus(int pollStatus) {
		this.pollStatus = pollStatus;
	}

	public List<PollItemModel> getPooList() {
		return pooList;
	}

	public void setPooList(List<PollItemModel> pooList) {
		this.pooList = pooList;
	}
}
