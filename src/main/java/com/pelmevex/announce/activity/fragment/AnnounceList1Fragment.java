/*
 * Shows a pull-to-refresh list of announcements for the current board and module, starting from
 * rows already held in the app's data cache. A top pull, or the refresh started at setup, calls
 * initCacheDB and loads request 1. A bottom pull or loadMoreData loads request 2, and each start
 * calls clearAsyncTask before registering a new LoadDataAsyncTask. Results replace or extend the
 * same list object the adapter holds, and the first row's error code and total count decide the
 * footer state. Scroll direction is relayed to the sub-navigation listener when one is registered.
 */
package com.pelmevex.announce.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelmevex.activity.delegate.AutogenChannelDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.service.AnnounceService;
import com.pelmevex.android.service.impl.AnnounceServiceImpl;
import com.pelmevex.announce.activity.fragment.adapter.AnnounceList1FragmentAdapter;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

public class AnnounceList1Fragment extends BaseListFragment {

    private PullToRefreshListView mPullRefreshListView;

    private List<AnnounceListModel> announceList;

    private AnnounceService announceService;

    /**
     * Page size passed to initCacheDB on each refresh.
     */
    private int pageSize = 20;

    /**
     * Replaced in initData by the board's id, or by -100 when no board model is set.
     */
    private long boardId = -10000;

    private AnnounceList1FragmentAdapter announceList1FragmentAdapter;

    /**
     * Set to true by loadMoreData and back to false when a load-more result without an error
     * arrives.
     */
    private boolean isLoadMore = false;

    @Override
    protected void initData() {
        super.initData();
        if(boardModel == null){
            boardId = -100;
        }else{
            boardId = boardModel.getBoardId();
        }
        announceService = new AnnounceServiceImpl(activity);
        // The adapter gets this same list instance, and both load handlers clear or extend it in
        // place.
        announceList = application.getAutogenDataCache().getAnnounceList(moduleModel.getModuleId(), boardId);
    }

    @Override
    protected View initViews(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(mcResource.getLayoutId("announce_list1_fragment"), container, false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(mcResource.getViewId("mc_forum_list_content"));
        announceList1FragmentAdapter = new AnnounceList1FragmentAdapter(activity,
                announceList,boardId,moduleModel);
        mPullRefreshListView.setAdapter(announceList1FragmentAdapter);
        mPullRefreshListView.setScrollListener(new PullToRefreshListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView arg0,
                    int firstVisiableItem,
                    int visibleItemCount,
                    int totalItemCount) {

            }

            @Override
            public void onScrollDirection(boolean isUp, int distance) {
                AutogenSubNavDelegate.OnAutogenSubNavReverseListener onAutogenSubNavReverseListener = AutogenSubNavDelegate.getInstance()
                        .getOnAutogenSubNavReverseListener();
                // Scrolling up passes false and any other direction passes true, together with the
                // list view; with no registered listener the event is dropped.
                if (onAutogenSubNavReverseListener != null) {
                    if(isUp){
                        onAutogenSubNavReverseListener.handleSubNavBar(false, mPullRefreshListView);
                    }else{
                        onAutogenSubNavReverseListener.handleSubNavBar(true, mPullRefreshListView);
                    }
                }
            }
        });
        // Applies the current sub-nav offset now that mPullRefreshListView exists; earlier calls
        // to the override skip the padding because of its null check.
        changePaddingTop(subNavMoveHeight);
        return view;
    }
    
    @Override
    public void changePaddingTop(int subNavMoveHeight) {
        super.changePaddingTop(subNavMoveHeight);
        if (mPullRefreshListView != null) {
            // Only the top padding is set; left, right and bottom are set to 0.
            mPullRefreshListView.setPadding(0, subNavMoveHeight, 0, 0);
        }
    }

    @Override
    protected void initWidgetActions() {
        // Top pulls are routed to onRefreshEvent and bottom pulls to onMoreEvent.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshEvent();
            }
        });

        mPullRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                onMoreEvent();
            }
        });

        // A refresh starts as soon as the fragment is set up, unless boardId equals -100000, in
        // which case the bottom bar is hidden instead.
        if(boardId != -100000){
            mPullRefreshListView.onRefresh();
        }else{
            mPullRefreshListView.hideBottom();
        }
        
        // Registers a channel listener whose changeListForBoard does nothing.
        AutogenChannelDelegate.getInstance().setOnAutogenChannelListener(
                new AutogenChannelDelegate.OnAutogenChannelListener() {
                    @Override
                    public void changeListForBoard(long boardId) {
                    }
                });
    }

    private void onRefreshEvent() {
        // Calls initCacheDB with boardId, pageSize and true before request 1; onMoreEvent skips
        // this call, so the argument-free getAnnounceList relies on service state set here.
        announceService.initCacheDB(boardId,pageSize, true);
        clearAsyncTask();
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        loadDataAsyncTask.execute(1);
    }

    private void onMoreEvent() {
        clearAsyncTask();
        LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask();
        addAsyncTask(loadDataAsyncTask);
        loadDataAsyncTask.execute(2);
    }

    private class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<AnnounceListModel>> {

        /**
         * Set from the execute argument in doInBackground and read in onPostExecute, which
         * AsyncTask runs afterwards, so the switch sees the value.
         */
        private int reqId;

        protected List<AnnounceListModel> doInBackground(Integer... params) {
            reqId = params[0];
            return announceService.getAnnounceList();
        }

        @Override
        protected void onPostExecute(List<AnnounceListModel> result) {
            // Requests 1 and 3 share the refresh handler and request 2 uses the load-more handler;
            // any other id is ignored.
            switch (reqId) {
                case 1:
                    onRefreshPostExecute(reqId, result);
                    break;
                case 2:
                    onMorePostExecute(result);
                    break;
                case 3:
                    onRefreshPostExecute(reqId, result);
                    break;
            }
        }
    }

    private void onRefreshPostExecute(int reqId, List<AnnounceListModel> result) {
        mPullRefreshListView.onRefreshComplete();
        if (result != null) {
            // An empty refresh keeps the old rows and sets footer state 2.
            if (result.isEmpty()) {
                resetListView(reqId);
                mPullRefreshListView.onBottomRefreshComplete(2);
            } else if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                int totalNum = result.get(0).getTotalNum();
                announceList.clear();
                announceList.addAll(result);
                // Cleared after copying, so the list returned by the service is emptied in place.
                result.clear();
                announceList1FragmentAdapter.setAnnounceList(announceList);
                announceList1FragmentAdapter.notifyDataSetChanged();

                // For example, with 20 rows shown and totalNum 45, state 0 is set; once the list
                // holds 45 or more, state 5 with the cache-date text is set when
                // getAnnounceByLocal is true, and state 3 otherwise.
                if (announceList.size() >= totalNum) {
                    if (announceService.getAnnounceByLocal()) {
                        String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"),
                                announceService.getRefreshDate(),
                                activity);
                        mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
                    } else {
                        mPullRefreshListView.onBottomRefreshComplete(3);
                    }
                } else {
                    mPullRefreshListView.onBottomRefreshComplete(0);
                }
            } else {
                // On an error code the message is shown, the rows stay as they were, and state 0
                // is set.
                showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
                resetListView(reqId);
                mPullRefreshListView.onBottomRefreshComplete(0);
            }
        } else {
            // A null result sets state 0 and keeps the rows already shown.
            mPullRefreshListView.onBottomRefreshComplete(0);
            resetListView(reqId);
        }
    }

    private void onMorePostExecute(List<AnnounceListModel> result) {
        if (result != null) {
            if (result.isEmpty()) {
                // An empty load-more result adds nothing, so it uses the same end states as a list
                // that has reached totalNum.
                if (announceService.getAnnounceByLocal()) {
                    String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"),
                            announceService.getRefreshDate(),
                            activity);
                    mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
                } else {
                    mPullRefreshListView.onBottomRefreshComplete(3);
                }
            } else if (StringUtil.isEmpty(result.get(0).getErrorCode())) {
                int totalNum = result.get(0).getTotalNum();
                // Appends to the rows already shown; totalNum from this result's first row decides
                // whether more remain.
                announceList.addAll(result);
                result.clear();
                announceList1FragmentAdapter.setAnnounceList(announceList);

                // The adapter is notified however the load started (loadMoreData or a bottom
                // pull).
                isLoadMore = false;
                announceList1FragmentAdapter.notifyDataSetChanged();

                if (announceList.size() >= totalNum) {
                    if (announceService.getAnnounceByLocal()) {
                        String cacheText = MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_cache_load_more"),
                                announceService.getRefreshDate(),
                                activity);
                        mPullRefreshListView.onBottomRefreshComplete(5, cacheText);
                    } else {
                        mPullRefreshListView.onBottomRefreshComplete(3);
                    }
                } else {
                    mPullRefreshListView.onBottomRefreshComplete(0);
                }
            } else {
                // On error the rows shown stay as they were and state 0 is set.
                showMessage(MCForumErrorUtil.convertErrorCode(activity, result.get(0).getErrorCode()));
                mPullRefreshListView.onBottomRefreshComplete(0);
            }
        } else {
            mPullRefreshListView.onBottomRefreshComplete(0);
        }
    }

    private void resetListView(int reqId) {
        // Only request 3 redraws here; request 1 leaves the adapter untouched.
        if (reqId == 3) {
            announceList1FragmentAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void loadMoreData() {
        // Marks a load started by the list screen rather than by a bottom pull.
        isLoadMore = true;
        // Goes through the same path as a bottom pull, including the clearAsyncTask call.
        onMoreEvent();
    }

    @Override
    public void loadDataByNet() {
        
    }

}
