/*
 * One report entry: the reporting user's id and nickname, the reason text and the report time.
 * ReportModel holds a list of these for each reported item.
 */
package com.brasanix.forum.android.model;

public class InformantModel extends BaseModel {

	private static final long serialVersionUID = 4216768960262091743L;

	private long userId;

	private String nickName;

	private String reason;

	/**
	 * A raw long, stored as given. No unit is enforced.
	 */
	private long reportTime;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getReportTime() {
		return reportTime;
	}

	public void setReportTime(long reportTime) {
		this.reportTime = reportTime;
	}
}
