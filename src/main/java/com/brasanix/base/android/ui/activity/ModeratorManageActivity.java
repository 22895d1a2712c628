/*
 * Lists the forum's moderators in pages and reloads the first page each time the screen resumes. A
 * pull from the top loads page 1 and a pull from the bottom loads the page after currentPage; each
 * load runs in ObtainModeratorListTask, and a new load cancels one still running. onPostExecute
 * replaces the list on page 1, appends later pages while skipping moderators already listed, and
 * sets the bottom bar's state from the result.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.ModeratorManageAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's moderators with the boards each one keeps; a row opens the chat with the moderator
 * or ModeratorActivity to change the boards. The list is loaded again whenever the screen shows.
 */
public class ModeratorManageActivity extends BaseActivity implements MCConstant {

    private Button backBtn;
    private PullToRefreshListView pullToRefreshListView;
    private ModeratorManageAdapter moderatorManageAdapter;
    private ModeratorService moderatorService;
    private List<ModeratorModel> moderatorList;
    /**
     * Last page loaded without error; it only advances on success, so a failed bottom load asks
     * for the same next page again.
     */
    private int currentPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private ObtainModeratorListTask obtainModeratorListTask;

    @Override
    protected void initData() {
        moderatorService = new ModeratorServiceImpl(this);
        moderatorList = new ArrayList<ModeratorModel>();
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_moderator_manager_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));
        moderatorManageAdapter = new ModeratorManageAdapter(this, asyncTaskLoaderImage, mHandler);
        moderatorManageAdapter.setModeratorList(moderatorList);
        pullToRefreshListView.setAdapter(moderatorManageAdapter);
        // The bottom bar stays hidden until a load sets its state.
        pullToRefreshListView.hideBottom();
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                loadPage(currentPage + 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A moderator's boards may have been changed in ModeratorActivity meanwhile.
        pullToRefreshListView.onRefresh();
    }

    private void loadPage(int page) {
        // Only an unfinished task is cancelled; a finished one is simply replaced.
        if (obtainModeratorListTask != null && obtainModeratorListTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainModeratorListTask.cancel(true);
        }
        obtainModeratorListTask = new ObtainModeratorListTask();
        obtainModeratorListTask.execute(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (obtainModeratorListTask != null) {
            obtainModeratorListTask.cancel(true);
        }
    }

    private class ObtainModeratorListTask extends AsyncTask<Integer, Void, List<ModeratorModel>> {

        private int page;

        @Override
        protected List<ModeratorModel> doInBackground(Integer... params) {
            page = params[0];
            return moderatorService.getModeratorList(page, pageSize);
        }

        @Override
        protected void onPostExecute(List<ModeratorModel> result) {
            if (page == 1) {
                // Only a page 1 load started from the pull at the top, so only it ends the
                // pull-refresh state.
                pullToRefreshListView.onRefreshComplete();
            }
            // Failure is a null result, or a first entry that carries an error code; the list is
            // left as it was.
            if (result == null || (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode()))) {
                String message = result == null ? getString(resource.getStringId("mc_forum_loading_fail"))
                        : MCForumErrorUtil.convertErrorCode(ModeratorManageActivity.this, result.get(0).getErrorCode());
                warnMessageByStr(message);
                // The bottom bar gets one state when nothing is listed, and a state with the
                // message when rows remain.
                if (moderatorList.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(2);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(5, message);
                }
                return;
            }
            currentPage = page;
            if (page == 1) {
                moderatorList.clear();
            }
            for (ModeratorModel moderator : result) {
                // Later pages skip moderators whose user id is already listed, so rows that
                // shifted between pages are not shown twice. If page 2 returns 20 moderators and 3
                // are already shown, 17 are added.
                if (page == 1 || !isShown(moderator)) {
                    moderatorList.add(moderator);
                }
            }
            moderatorManageAdapter.notifyDataSetChanged();
            // Whether more pages exist is read from the last entry of the page; an empty page
            // means no more.
            boolean hasNext = !result.isEmpty() && result.get(result.size() - 1).isHasNext();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else if (moderatorList.isEmpty()) {
                // With no next page, an empty list gets the no-moderator text and a non-empty one
                // gets the end state.
                pullToRefreshListView.onBottomRefreshComplete(2,
                        getString(resource.getStringId("mc_forum_no_moderator")));
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }

        /**
         * Linear search by user id over the rows already shown; cost grows with the list for each
         * new moderator.
         */
        private boolean isShown(ModeratorModel moderator) {
            for (ModeratorModel shown : moderatorList) {
                if (shown.getUserId() == moderator.getUserId()) {
                    return true;
                }
            }
            return false;
        }
    }
}
