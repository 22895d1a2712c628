/*
 * Forwards report requests to ReportRestfulApiRequester, using the Context given at construction,
 * and turns each JSON reply into a result. Report and cancel calls return whatever
 * PostsServiceImplHelper.writeResult makes of the reply. List calls go through reportList, which
 * never returns null.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.ReportRestfulApiRequester;
import com.brasanix.forum.android.model.ReportModel;
import com.brasanix.forum.android.service.ReportService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.ReportServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportServiceImpl implements ReportService {

	private Context context;

	public ReportServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public String report(int reportType, long oid, String reason) {
		return PostsServiceImplHelper.writeResult(ReportRestfulApiRequester.report(context, reportType, oid, reason));
	}

	@Override
	public List<ReportModel> getReportTopicList(int page, int pageSize) {
		return reportList(ReportRestfulApiRequester.getReportTopicList(context, page, pageSize));
	}

	@Override
	public List<ReportModel> getReportUserList(int page, int pageSize) {
		return reportList(ReportRestfulApiRequester.getReportUserList(context, page, pageSize));
	}

	/**
	 * A reply that getReportList cannot read gives a one-element list, not an empty one. Its only
	 * model holds the reply's error code, so callers must check the first item's error code before
	 * treating it as a report.
	 */
	private List<ReportModel> reportList(String jsonStr) {
		List<ReportModel> list = ReportServiceImplHelper.getReportList(jsonStr);
		if (list == null) {
			list = new ArrayList<ReportModel>();
			ReportModel model = new ReportModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	@Override
	public String cancelReportTopic(long topicId) {
		return PostsServiceImplHelper.writeResult(ReportRestfulApiRequester.cancelReportTopic(context, topicId));
	}

	@Override
	public String cancelReportUser(long userId) {
		return PostsServiceImplHelper.writeResult(ReportRestfulApiRequester.cancelReportUser(context, userId));
	}
}
