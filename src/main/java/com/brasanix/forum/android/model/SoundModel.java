/*
 * Holds one sound clip's soundPath and soundTime together with its playback state in palyStatus,
 * playProgress and currentPosition. All four numbers are plain mutable ints with no range checks,
 * and nothing here ties playProgress or currentPosition to soundTime. TopicContentModel carries
 * one of these per content piece.
 */
package com.brasanix.forum.android.model;

public class SoundModel extends BaseModel {

	private static final long serialVersionUID = 878293370061173077L;

	private String soundPath;

	private int soundTime;

	private int palyStatus;

	private int playProgress;

	private int currentPosition;

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public int getSoundTime() {
		return soundTime;
	}

	public void setSoundTime(int soundTime) {
		this.soundTime = soundTime;
	}

	public int getPalyStatus() {
		return palyStatus;
	}

	public void setPalyStatus(int palyStatus) {
		this.palyStatus = palyStatus;
	}

	public int getPlayProgress() {
		return playProgress;
	}

	public void setPlayProgress(int playProgress) {
		this.playProgress = playProgress;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}
