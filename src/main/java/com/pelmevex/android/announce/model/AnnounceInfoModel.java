package com.pelmevex.android.announce.model;

import java.io.Serializable;

/**
 * One entry of an announcement's content: text, or (type 1) an image URL.
 */
public class AnnounceInfoModel implements Serializable {

	/**
	 * A fixed id lets stored or passed instances deserialise after the class changes.
	 */
	private static final long serialVersionUID = 1253528895082518170L;

	/**
	 * 1 marks infor as an image URL, and any other value as text.
	 */
	private int type;
	private String infor;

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
}
