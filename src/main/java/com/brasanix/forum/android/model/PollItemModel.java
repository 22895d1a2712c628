/*
 * One poll option: an int id, a name, a count num, a double ratio and a String percent. Ratio and
 * percent are set independently, and nothing here keeps them in step, so code that sets one should
 * set the other when they must agree.
 */
package com.brasanix.forum.android.model;

public class PollItemModel extends BaseModel {

	private static final long serialVersionUID = 2191210003735722505L;

	private int pollItemId;

	private String pollName;

	private int num;

	private double ratio;

	private String percent;

	public int getPollItemId() {
		return pollItemId;
	}

	public void setPollItemId(int pollItemId) {
		this.pollItemId = pollItemId;
	}

	public String getPollName() {
		return pollName;
	}

	public void setPollName(String pollName) {
		this.pollName = pollName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
