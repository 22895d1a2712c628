/*
 * Report-management screen for reported users: it replaces the base title after the base view
 * setup and loads each page from reportService.getReportUserList.
 */
package com.brasanix.base.android.ui.activity;

import com.brasanix.forum.android.model.ReportModel;

import java.util.List;

public class ReportUserManageActivity extends BaseReportManageActivity {

    @Override
    protected void initViews() {
        super.initViews();

        titleText.setText(getResources().getString(
                resource.getStringId("mc_forum_report_user_manage")));
    }

    @Override
    protected List<ReportModel> getReportManageList(int page, int pageSize) {

        return reportService.getReportUserList(page, pageSize);
    }

}
