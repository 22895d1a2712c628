/*
 * Shows a moderator's reports page by page and lets each report be dropped from the server and
 * from the list. A PageListLoader owns the list of reports and asks the subclass for each page
 * through getReportManageList. The inner adapter reads that list directly, so the loader only has
 * to notify it when a page arrives. Each row's button starts a CancelReportTask, and on success
 * the row is removed from the loader's list.
 */
package com.brasanix.base.android.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.ReportTopicManageAdapterHolder;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.CancelReportTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.view.MCReportTopicManageBar;
import com.brasanix.base.android.ui.widget.pulltorefresh.PageListLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.InformantModel;
import com.brasanix.forum.android.model.ReportModel;
import com.brasanix.forum.android.service.ReportService;
import com.brasanix.forum.android.service.impl.ReportServiceImpl;

import java.util.List;

/**
 * Paged list of reports for a moderator: each reported topic (board, title) or user (name) with
 * who reported it, why and when; a button drops the reports on it.
 */
public abstract class BaseReportManageActivity extends BaseActivity {

    /**
     * Number of reports asked for per page; passed to getReportManageList with each page number.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Type codes handed to CancelReportTask, chosen by whether the row is a topic report or a user
     * report.
     */
    private static final int REPORT_TYPE_TOPIC = 1;
    private static final int REPORT_TYPE_USER = 3;

    protected ReportService reportService;
    protected TextView titleText;

    private PageListLoader<ReportModel> loader;
    private ReportListAdapter adapter;

    /**
     * Supplies one page of reports to the loader; page and pageSize come straight from
     * PageListLoader.loadPage and PAGE_SIZE.
     */
    protected abstract List<ReportModel> getReportManageList(int page, int pageSize);

    @Override
    protected void initData() {
        reportService = new ReportServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_report_topic_manage_activity"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        titleText.setText(resource.getString("mc_forum_report_topic_manage"));
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));
        // The loader holds the items the adapter shows, so it must exist before the adapter is
        // asked for counts or rows.
        loader = new PageListLoader<ReportModel>(listView) {
            @Override
            protected List<ReportModel> loadPage(int page) {
                return getReportManageList(page, PAGE_SIZE);
            }

            @Override
            protected void showItems(List<ReportModel> items) {
                // showItems only notifies because the adapter reads loader.getItems() on every
                // call. It reads the adapter field when called, so adapter must be assigned before
                // a page is delivered; loading is first started by loader.refresh() in
                // initWidgetActions.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void showError(String errorCode) {
                // Error codes are turned into readable text before being shown.
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(BaseReportManageActivity.this, errorCode));
            }
        };
        adapter = new ReportListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        loader.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any page load still running so it does not deliver into a destroyed screen.
        loader.cancel();
    }

    private class ReportListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return loader.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return loader.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the report's oid.
            return loader.getItems().get(position).getOid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Captured as final so the cancel listener below removes exactly this report, even
            // after the row view is recycled for another position.
            final ReportModel report = loader.getItems().get(position);
            ReportTopicManageAdapterHolder holder;
            // Inflating and looking up the child views happens once per new row; recycled rows get
            // the same views back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_report_topic_manage_item"),
                        parent, false);
                holder = new ReportTopicManageAdapterHolder();
                holder.setBoardName((TextView) convertView.findViewById(resource.getViewId("mc_forum_board_name_text")));
                holder.setTopicTitle((TextView) convertView.findViewById(resource.getViewId("mc_forum_topic_title_text")));
                holder.setReportTopicBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_report_box")));
                convertView.setTag(holder);
            } else {
                holder = (ReportTopicManageAdapterHolder) convertView.getTag();
            }
            // A topic report has a title; a user report names the user.
            final boolean isTopic = report.getTitle() != null && report.getTitle().length() > 0;
            // The board name is hidden for user reports, which have no board to show.
            holder.getBoardName().setVisibility(isTopic ? View.VISIBLE : View.GONE);
            holder.getBoardName().setText(report.getBoardName());
            holder.getTopicTitle().setText(isTopic ? report.getTitle() : report.getNickName());
            // Recycled rows still hold the previous report's informant bars, so the box is emptied
            // before this report's bars are added.
            holder.getReportTopicBox().removeAllViews();
            List<InformantModel> informants = report.getInformantList();
            if (informants != null) {
                for (int i = 0; i < informants.size(); i++) {
                    MCReportTopicManageBar bar = new MCReportTopicManageBar(getLayoutInflater(), resource, informants.get(i));
                    // The last informant's bar drops its separator line, so a list of three
                    // informants shows two lines.
                    if (i == informants.size() - 1) {
                        bar.hideLine();
                    }
                    holder.getReportTopicBox().addView(bar.getView());
                }
            }
            Button cancelBtn = (Button) convertView.findViewById(resource.getViewId("mc_forum_cancel_report_btn"));
            cancelBtn.setText(resource.getString("mc_forum_report_cancel"));
            // A new listener is set on each bind, replacing the one from the row's previous
            // report.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a topic report the task gets type 1 and the report's oid; for a user
                    // report it gets type 3 and the reported user's id.
                    CancelReportTask task = new CancelReportTask(BaseReportManageActivity.this,
                            isTopic ? REPORT_TYPE_TOPIC : REPORT_TYPE_USER);
                    task.setTaskExecuteDelegate(new TaskExecuteDelegate() {
                        @Override
                        public void executeSuccess() {
                            // The report is removed from the loader's list by equality and the
                            // list redrawn; on failure nothing changes and the row stays.
                            loader.getItems().remove(report);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void executeFail() {
                        }
                    });
                    task.execute(isTopic ? report.getOid() : report.getUserId());
                }
            });
            return convertView;
        }
    }
}
