package com.brasanix.base.android.ui.activity.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment around a list of rows with images: when scrolling stops, the images of rows more than a
 * screen away from the visible ones are released (the adapter loads them again when they come
 * back).
 */
public abstract class BaseListViewFragment extends BaseFragment {

    protected PullToRefreshListView.OnScrollListener listOnScrollListener = new PullToRefreshListView.OnScrollListener() {

        // Last values from onScroll, read when scrolling stops; firstVisibleItem counts header
        // rows, so it is shifted below.
        private int firstVisibleItem;
        private int visibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Work is done only once scrolling has stopped, not while rows fly by.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || !(view instanceof ListView) || view.getAdapter() == null) {
                return;
            }
            ListView listView = (ListView) view;
            int count = listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                    - listView.getFooterViewsCount();
            if (count <= 0) {
                return;
            }
            int first = Math.max(firstVisibleItem - listView.getHeaderViewsCount(), 0);
            // Rows kept run from one screen before the visible ones to one screen after them.
            // Example: one header, firstVisibleItem 5, 6 visible, 100 rows: first is 4, rows 0 to
            // 16 are kept, rows 16 to 100 are released.
            int start = Math.max(first - visibleItemCount, 0);
            int end = Math.min(first + 2 * visibleItemCount, count);
            List<String> keep = getImageURL(start, end);
            List<String> recycle = new ArrayList<String>();
            recycle.addAll(getImageURL(0, start));
            recycle.addAll(getImageURL(end, count));
            // A URL also shown by a kept row stays loaded.
            recycle.removeAll(keep);
            if (!recycle.isEmpty()) {
                asyncTaskLoaderImage.recycleBitmaps(recycle);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollDirection(boolean isUp, int distance) {
        }
    };

    /**
     * Image URLs shown by the rows from start (inclusive) to end (exclusive) of the adapter's list.
     */
    protected abstract List<String> getImageURL(int start, int end);
}
