/*
 * Two AsyncTasks feed one topic list. RefreshTopicListTask replaces it with page 1, and
 * MoreTopicListTask appends the page after currentPage. Each task sets the page fields in the
 * background before calling getHomeTopicList, so the subclass reads them there. A refresh cancels
 * any load still running, and a more-load is refused while a refresh runs, so results of a
 * superseded load are not shown. On the UI thread each task hands topicList to the adapter and
 * reports a status code to the footer through onBottomRefreshComplete.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.activity.adapter.HomeTopicListAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged topic list of the forum home (hot, newest, nearby): the first load reads the local copy
 * (isLocal) and falls back to the network, a pull reloads from the network, the list end loads the
 * next page. Subclasses supply the page of topics in getHomeTopicList.
 */
public abstract class HomeTopicFragment extends BaseFragment {

    protected PullToRefreshListView pullToRefreshListView;
    protected HomeTopicListAdapter topicListAdapter;
    protected List<TopicModel> topicList;
    /** Thumbnail URLs of the topics shown before the last refresh, released at the next one. */
    protected List<String> refreshimgUrls;
    /**
     * Written by both tasks in doInBackground just before getHomeTopicList reads it; after a good
     * next-page load it is the number of the last page shown.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Starts true so the first refresh reads the local copy; a pull sets it false, and so does a
     * null or empty local result.
     */
    protected boolean isLocal = true;
    /**
     * Non-null once any refresh has started; initWidgetActions uses this to start the first load
     * only once.
     */
    protected RefreshTopicListTask refreshTask;
    private MoreTopicListTask moreTask;

    /**
     * The topics of page currentPage (pageSize a page, local copy when isLocal); null when nothing
     * could be loaded.
     */
    public abstract List<TopicModel> getHomeTopicList();

    @Override
    protected void initData() {
        topicList = new ArrayList<TopicModel>();
        refreshimgUrls = new ArrayList<String>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(mcResource.getLayoutId("mc_forum_topic_fragment"), container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_lv"));
        if (topicList == null) {
            topicList = new ArrayList<TopicModel>();
        }
        // Both tasks change topicList in place and hand it to the adapter again with setTopicList
        // before notifying.
        topicListAdapter = new HomeTopicListAdapter(activity, topicList, null, mHandler, inflater, pageSize,
                asyncTaskLoaderImage);
        pullToRefreshListView.setAdapter(topicListAdapter);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLocal = false;
                onRefreshs();
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore();
            }
        });
        pullToRefreshListView.hideBottom();
        pullToRefreshListView.onRefreshWithOutListener();
        // If the widgets are set up again while refreshTask is still set, the list is not
        // reloaded.
        if (refreshTask == null) {
            onRefreshs();
        }
    }

    /**
     * Loads page 1 again; a refresh still running is cancelled.
     */
    public void onRefreshs() {
        startRefreshTask();
    }

    private void startRefreshTask() {
        // A cancelled AsyncTask does not reach onPostExecute, so a superseded refresh cannot
        // overwrite a newer one.
        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancel(true);
        }
        // A running next-page load is cancelled too, so its page cannot be appended to the fresh
        // page 1.
        if (moreTask != null && moreTask.getStatus() != AsyncTask.Status.FINISHED) {
            moreTask.cancel(true);
        }
        refreshTask = new RefreshTopicListTask();
        refreshTask.execute(new Long[] { 1L, (long) pageSize });
    }

    private void loadMore() {
        // No next page is requested while a refresh resets the page number; the footer just gets
        // status 0.
        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        }
        moreTask = new MoreTopicListTask();
        // For example, with pages 1 and 2 shown, currentPage is 2 and page 3 is requested.
        moreTask.execute(currentPage + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        if (moreTask != null) {
            moreTask.cancel(true);
        }
    }

    private boolean hasError(List<TopicModel> result) {
        // An error arrives as an error code on the first model. An empty list is not an error, but
        // a null list must not be passed.
        if (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode())) {
            warnMessageByStr(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
            return true;
        }
        return false;
    }

    private void updateBottom(List<TopicModel> result) {
        // Only the first topic's hasNext decides the footer: 0 when it is set, 3 when it is not.
        pullToRefreshListView.onBottomRefreshComplete(result.get(0).isHasNext() ? 0 : 3);
    }

    private List<String> getThumbnailUrls(List<TopicModel> topics) {
        List<String> urls = new ArrayList<String>();
        for (TopicModel topic : topics) {
            // Topics without a picture path add nothing; the others give formatUrl(baseUrl +
            // picPath, "100x100"), the key later handed to recycleBitmaps.
            if (!StringUtil.isEmpty(topic.getPicPath())) {
                urls.add(AsyncTaskLoaderImage.formatUrl(topic.getBaseUrl() + topic.getPicPath(), "100x100"));
            }
        }
        return urls;
    }

    /**
     * Loads page params[0] (of params[1] topics) and shows it in place of the list.
     */
    public class RefreshTopicListTask extends AsyncTask<Long, Void, List<TopicModel>> {

        @Override
        protected List<TopicModel> doInBackground(Long... params) {
            currentPage = params[0].intValue();
            pageSize = params[1].intValue();
            return getHomeTopicList();
        }

        @Override
        protected void onPostExecute(List<TopicModel> result) {
            if (isCancelled() || pullToRefreshListView == null) {
                return;
            }
            // A null or empty local result falls back to the network once. With isLocal now false,
            // the new task's result is shown as it is, and the pull indicator stays on meanwhile.
            if ((result == null || result.isEmpty()) && isLocal) {
                isLocal = false;
                startRefreshTask();
                return;
            }
            pullToRefreshListView.onRefreshComplete();
            // With nothing loaded, the old list stays and the footer gets status 3.
            if (result == null) {
                pullToRefreshListView.onBottomRefreshComplete(3);
                return;
            }
            if (hasError(result)) {
                pullToRefreshListView.onBottomRefreshComplete(3);
                return;
            }
            // Order matters here. The URLs saved at the previous refresh are released first. Then
            // the URLs of the list about to be replaced are saved, before clear empties it, so
            // those bitmaps are released only at the next refresh.
            if (!refreshimgUrls.isEmpty()) {
                asyncTaskLoaderImage.recycleBitmaps(refreshimgUrls);
            }
            refreshimgUrls = getThumbnailUrls(topicList);
            topicList.clear();
            topicList.addAll(result);
            topicListAdapter.setTopicList(topicList);
            topicListAdapter.notifyDataSetChanged();
            // An empty page 1 gives footer status 2.
            if (result.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(2);
            } else {
                updateBottom(result);
            }
        }
    }

    /** Loads the next page and adds it to the list; a failure keeps the page number. */
    private class MoreTopicListTask extends AsyncTask<Integer, Void, List<TopicModel>> {

        @Override
        protected List<TopicModel> doInBackground(Integer... params) {
            // For example, when loading page 3, currentPage becomes 3. If the page is null, empty
            // or an error, it goes back to 2 here, so the next bottom pull asks for page 3 again.
            currentPage = params[0];
            List<TopicModel> result = getHomeTopicList();
            if (result == null || result.isEmpty() || !StringUtil.isEmpty(result.get(0).getErrorCode())) {
                currentPage--;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<TopicModel> result) {
            if (isCancelled() || pullToRefreshListView == null) {
                return;
            }
            // Null and an error both leave the list as it is with status 0, while an empty page
            // gives status 3.
            if (result == null) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else if (result.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(3);
            } else if (hasError(result)) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                topicList.addAll(result);
                topicListAdapter.setTopicList(topicList);
                topicListAdapter.notifyDataSetChanged();
                updateBottom(result);
            }
        }
    }
}
