/*
 * Shows a paged feed list in a pull-to-refresh list, loading pages through support-library
 * Loaders. Loader id 1 fetches the first page: from local data when the activity is created, and
 * from the network on pull-down. Loader id 2 fetches later pages from the network when the user
 * reaches the bottom. onLoadFinished routes results by id to onRefreshDone or onMoreDone.
 * currentPage is shared state: reset to 1 for a refresh, incremented before a load-more and
 * decremented back when that load fails. feedsList holds the displayed items, and appended pages
 * and image URLs are computed from it.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.FeedsAdapter;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.BaseAsyncTaskLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.service.FeedsService;
import com.brasanix.forum.android.service.impl.FeedsServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedsFragment extends BaseListViewFragment implements
        LoaderManager.LoaderCallbacks<List<FeedsModel>> {
    private FeedsAdapter adapter;
    private List<FeedsModel> feedsList;
    private PullToRefreshListView pullToRefreshListView;
    private int pageSize = 20;
    private int currentPage = 1;
    /**
     * Icon URLs of items that were shown before the last refresh but missing from its result;
     * their bitmaps are recycled at the next pull-down.
     */
    private List<String> refreshimgUrls;
    /**
     * The adapter is set again only on the first refresh completion.
     */
    private boolean hasFooter = false;

    @Override
    protected void initData() {
        feedsList = new ArrayList<FeedsModel>();
        refreshimgUrls = new ArrayList<String>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(
                mcResource.getLayoutId("mc_forum_topic_fragment"), container,
                false);
        pullToRefreshListView = (PullToRefreshListView) this.view
                .findViewById(mcResource.getViewId("mc_forum_lv"));
        adapter = new FeedsAdapter(activity, inflater,
                feedsList, mHandler, asyncTaskLoaderImage);
        pullToRefreshListView.setOnScrollListener(null);

        pullToRefreshListView.setAdapter(adapter);

        return this.view;
    }

    /**
     * Ignores the view returned by super.onCreateView and returns the view field that initViews
     * assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return this.view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the refreshing header without firing the refresh listener. initLoader then reuses
        // an existing loader with id 1 instead of starting a new load.
        pullToRefreshListView.onRefreshWithOutListener();
        Bundle bundle = new Bundle();
        currentPage = 1;
        bundle.putInt("page", currentPage);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("local", true);
        getLoaderManager().initLoader(1, bundle, this);
    }

    @Override
    protected void initWidgetActions() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        onRefreshs();
                    }

                });
        pullToRefreshListView
                .setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

                    @Override
                    public void onRefresh() {
                        onLoadMore();
                    }

                });
    }

    /**
     * Recycles the bitmaps of icons collected at the previous refresh. restartLoader then replaces
     * any running id-1 load with a network load of page 1.
     */
    public void onRefreshs() {
        if (refreshimgUrls != null && !refreshimgUrls.isEmpty()
                && refreshimgUrls.size() > 0) {
            asyncTaskLoaderImage.recycleBitmaps(refreshimgUrls);
        }
        Bundle bundle = new Bundle();
        currentPage = 1;
        bundle.putInt("page", currentPage);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("local", false);
        getLoaderManager().restartLoader(1, bundle, this);
    }

    /**
     * The page is advanced before the request: with page 1 shown, this asks for page 2. onMoreDone
     * puts it back to 1 if that load fails.
     */
    public void onLoadMore() {
        currentPage++;
        Bundle bundle = new Bundle();
        bundle.putInt("page", currentPage);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("local", false);
        // initLoader is used only the first time. Later calls need restartLoader, because
        // initLoader would reuse the old loader and its old page bundle.
        Loader<List<FeedsModel>> loader = getLoaderManager().getLoader(2);
        if (loader == null) {
            getLoaderManager().initLoader(2, bundle, this);
        } else {
            getLoaderManager().restartLoader(2, bundle, this);
        }
    }

    @Override
    public Loader<List<FeedsModel>> onCreateLoader(int id, Bundle bundle) {
        int page = bundle.getInt("page");
        int pageSize = bundle.getInt("pageSize");
        boolean isLocal = bundle.getBoolean("local");
        RefreshTaskLoader refreshTaskLoader = new RefreshTaskLoader(
                getActivity(), page, pageSize, isLocal);
        return refreshTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<FeedsModel>> loader,
            List<FeedsModel> data) {
        // Every id other than 1 is handled as a load-more result.
        if (loader.getId() == 1) {
            onRefreshDone(data);
        } else {
            onMoreDone(data);
        }
    }

    /**
     * Bottom state: 3 is passed when the result is empty or its first item's hasNext is not 1. 0
     * is passed when hasNext is 1 or an error code came back.
     */
    private void onRefreshDone(List<FeedsModel> data) {
        pullToRefreshListView.onRefreshComplete(true);
        if (!hasFooter) {
            hasFooter = true;
            pullToRefreshListView.setAdapter(adapter);
        }
        if (data != null) {
            if (data.isEmpty()) {
                pullToRefreshListView
                        .onBottomRefreshComplete(3);
                adapter.setFeedsList(data);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();
                Toast.makeText(
                        activity,
                        getString(mcResource.getStringId("mc_forum_warn_no_such_data")),
                        Toast.LENGTH_LONG).show();
            } else if (!StringUtil.isEmpty(data.get(0).getErrorCode())) {
                Toast.makeText(
                        activity,
                        MCForumErrorUtil.convertErrorCode(activity, data.get(0)
                                .getErrorCode()), Toast.LENGTH_SHORT).show();
                pullToRefreshListView
                        .onBottomRefreshComplete(0);
            } else {
                // Computed before feedsList is replaced, so the old items are compared against the
                // new page.
                refreshimgUrls = getRefreshImgUrl(data);
                adapter.setFeedsList(data);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();
                if (data.get(0).getHasNext() == 1) {
                    pullToRefreshListView
                            .onBottomRefreshComplete(0);
                } else {
                    pullToRefreshListView
                            .onBottomRefreshComplete(3);

                }
                feedsList = data;
            }
        } else {
            Toast.makeText(activity, getString(mcResource.getStringId("mc_forum_warn_no_such_data")),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends into a new list: the old items first, then the new page. For example, 20 shown plus
     * 20 loaded gives 40. A null result or an error code puts currentPage back; an empty result
     * does not.
     */
    private void onMoreDone(List<FeedsModel> data) {
        if (data != null) {
            if (data.isEmpty()) {
                pullToRefreshListView
                        .onBottomRefreshComplete(3);
            } else if (!StringUtil.isEmpty(data.get(0).getErrorCode())) {
                currentPage--;
                Toast.makeText(
                        activity,
                        MCForumErrorUtil.convertErrorCode(activity, data.get(0)
                                .getErrorCode()), Toast.LENGTH_SHORT).show();
                pullToRefreshListView
                        .onBottomRefreshComplete(0);
            } else {
                List<FeedsModel> list = new ArrayList<FeedsModel>();
                list.addAll(feedsList);
                list.addAll(data);
                adapter.setFeedsList(list);
                adapter.notifyDataSetInvalidated();
                adapter.notifyDataSetChanged();
                if (data.get(0).getHasNext() == 1) {
                    pullToRefreshListView
                            .onBottomRefreshComplete(0);
                } else {
                    pullToRefreshListView
                            .onBottomRefreshComplete(3);
                }
                feedsList = list;
            }
        } else {
            currentPage--;
            pullToRefreshListView
                    .onBottomRefreshComplete(0);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<FeedsModel>> loader) {
        // Resets the loader handed back by the LoaderManager.
        loader.reset();
    }

    /**
     * Static, so the loader keeps no reference to the fragment and works only with the Context it
     * is given.
     */
    public static class RefreshTaskLoader extends
            BaseAsyncTaskLoader<List<FeedsModel>> {

        private int page = 0;
        private int pageSize = 0;
        private boolean isLocal = false;

        public RefreshTaskLoader(Context context) {
            super(context);
        }

        public RefreshTaskLoader(Context context, int page, int pageSize,
                boolean isLocal) {
            super(context);
            this.page = page;
            this.pageSize = pageSize;
            this.isLocal = isLocal;
        }

        @Override
        public List<FeedsModel> loadInBackground() {
            // Builds a new FeedsServiceImpl for each load, using the loader's context.
            FeedsService feedsService = new FeedsServiceImpl(getContext());
            return feedsService.getFeeds(page, pageSize, isLocal);
        }

    }

    @Override
    protected List<String> getImageURL(int start, int end) {
        List<String> imgUrls = new ArrayList<String>();
        for (int i = start; i < end; i++) {
            imgUrls.add(AsyncTaskLoaderImage.formatUrl(
                    feedsList.get(i).getIconUrl(),
                    "100x100"));
        }
        return imgUrls;
    }

    private List<String> getRefreshImgUrl(List<FeedsModel> result) {
        // Collects formatted icons of the current items whose URL does not appear in the new
        // result.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < feedsList.size(); i++) {
            FeedsModel model = feedsList.get(i);
            if (!isExit(model, result)) {
                list.add(AsyncTaskLoaderImage.formatUrl(model.getIconUrl(),
                        "100x100"));
            }
        }
        return list;
    }

    /**
     * Returns true once an item in result has the same non-empty icon URL. An item with an empty
     * icon never matches, so its URL is always collected.
     */
    private boolean isExit(FeedsModel model, List<FeedsModel> result) {
        boolean is = false;
        FeedsModel md = null;
        int size = result.size();
        for (int i = 0; i < size; i++) {
            md = result.get(i);
            if (!StringUtil.isEmpty(model.getIconUrl())
                    && !StringUtil.isEmpty(md.getIconUrl())) {
                if (model.getIconUrl().equals(md.getIconUrl())) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }
}
