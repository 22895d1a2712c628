package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.os.AsyncTask;

import com.brasanix.forum.android.model.BaseModel;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of a paged list off the UI thread for a PullToRefreshListView: a pull loads page
 * 1 in place of the list, the end of the list the next page. A page whose first item carries an
 * error code counts as failed and leaves the list as it was.
 */
public abstract class PageListLoader<T extends BaseModel> {

    private final PullToRefreshListView listView;
    private final List<T> items = new ArrayList<T>();
    /**
     * page is 0 until the first success and advances only on success, so the next bottom load
     * retries a failed page.
     */
    private int page = 0;
    private PageTask task;

    public PageListLoader(PullToRefreshListView listView) {
        this.listView = listView;
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                load(page + 1);
            }
        });
        // The bottom bar stays hidden until a page has loaded.
        listView.hideBottom();
    }

    /** Runs off the UI thread; null when the page could not be loaded. */
    protected abstract List<T> loadPage(int page);

    /** Shows the list now loaded. */
    protected abstract void showItems(List<T> items);

    protected abstract void showError(String errorCode);

    /**
     * By default, whether there is a next page comes from the first item's flag.
     */
    protected boolean hasNext(T first) {
        return first.isHasNext();
    }

    /**
     * This is the live list, which later loads clear or extend.
     */
    public List<T> getItems() {
        return items;
    }

    /** Shows the refreshing header and loads page 1. */
    public void refresh() {
        listView.onRefresh();
    }

    /** Loads page 1 without touching the header. */
    public void loadFirstPage() {
        load(1);
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    private void load(int toPage) {
        // Only one load runs at a time; a cancelled task never reaches onPostExecute.
        cancel();
        task = new PageTask(toPage);
        task.execute();
    }

    private class PageTask extends AsyncTask<Void, Void, List<T>> {

        private final int toPage;

        PageTask(int toPage) {
            this.toPage = toPage;
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            return loadPage(toPage);
        }

        @Override
        protected void onPostExecute(List<T> result) {
            if (toPage == 1) {
                // The header is reset for page 1 whether the load failed or not.
                listView.onRefreshComplete();
            }
            if (result == null) {
                // A failed page 1 shows the end state. A later page shows more, so the user can
                // retry.
                listView.onBottomRefreshComplete(toPage == 1 ? 3 : 0);
                return;
            }
            // Only the first item's error code is checked.
            if (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode())) {
                showError(result.get(0).getErrorCode());
                listView.onBottomRefreshComplete(toPage == 1 ? 3 : 0);
                return;
            }
            page = toPage;
            if (toPage == 1) {
                items.clear();
            }
            items.addAll(result);
            showItems(items);
            if (result.isEmpty()) {
                // An empty page 1 shows the empty state; an empty later page shows the end.
                listView.onBottomRefreshComplete(toPage == 1 ? 2 : 3);
            } else {
                listView.onBottomRefreshComplete(hasNext(result.get(0)) ? 0 : 3);
            }
        }
    }
}
