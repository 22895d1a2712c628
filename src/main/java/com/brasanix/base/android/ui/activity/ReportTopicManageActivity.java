/*
 * Supplies reported topics to the shared report-management screen, fetching each page through
 * reportService.getReportTopicList.
 */
package com.brasanix.base.android.ui.activity;

import com.brasanix.forum.android.model.ReportModel;

import java.util.List;

public class ReportTopicManageActivity extends BaseReportManageActivity {



    @Override
    protected List<ReportModel> getReportManageList(int page, int pageSize){

        return reportService.getReportTopicList(page,pageSize);

    }

}
