package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.ReportModel;

import java.util.List;

public interface ReportService {
	/**
	 * reportType 1 topic, 2 reply, 3 user; oid is the id of that topic, reply or user.
	 */
	public String report(int reportType, long oid, String reason);

	/**
	 * Only topics and users have a list and a cancel here. Reported replies have neither.
	 */
	public List<ReportModel> getReportTopicList(int page, int pageSize);

	public List<ReportModel> getReportUserList(int page, int pageSize);

	public String cancelReportTopic(long topicId);

	public String cancelReportUser(long userId);
}
