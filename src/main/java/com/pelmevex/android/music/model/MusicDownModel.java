package com.pelmevex.android.music.model;

/**
 * A song in the download list, with the bytes downloaded so far and the download status.
 */
public class MusicDownModel extends MusicModel {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, so a byte count above 2 GB still fits; MusicModel's counters are ints.
	 */
	private long size;
	private int status;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
