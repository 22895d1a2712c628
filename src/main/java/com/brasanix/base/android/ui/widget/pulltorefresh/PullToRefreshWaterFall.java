/*
 * Lays out image cells in equal-width columns inside a vertical scroll view, between the inherited
 * pull header and the inherited bottom bar. initView must run before onDrawWaterFall.
 * onDrawWaterFall drops each new cell into the column with the least summed height and hands the
 * cell's layout and image key to the OnLoadItemListener. After each batch, and once scrolling
 * pauses, setFallWallImage asks the listener to load images inside a window around the viewport
 * and to recycle the rest. Scrolling near the bottom bar calls the inherited loadMore, and pulling
 * is allowed only while the scroll view sits at its top.
 */
package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.FlowTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh "waterfall" of image cells in columns: each cell goes into the shortest column,
 * as tall as its image's ratio asks. The listener fills the cells and loads their images; images
 * of cells far off screen are recycled once scrolling stops.
 */
public class PullToRefreshWaterFall extends PullToRefreshBase {

    /**
     * Quiet time in milliseconds after the last scroll change before the visible images are
     * reloaded; each scroll change pushes the check back by this much.
     */
    private static final long SCROLL_IDLE_DELAY = 150;

    private final WaterFallScrollView scrollView;
    private final LinearLayout contentLayout;
    /**
     * Null until initView runs; setFallWallImage reads its top to place cells in the scroll
     * content's coordinates.
     */
    private LinearLayout columnsLayout;
    private final List<LinearLayout> columns = new ArrayList<LinearLayout>();
    /**
     * Every cell drawn so far, in drawing order, so a cell's index in this list is the position
     * later passed to onItemClick.
     */
    private final List<Cell> cells = new ArrayList<Cell>();
    private int columnCount = 2;
    private OnLoadItemListener onLoadItemListener;
    private final MCResource resource;

    public PullToRefreshWaterFall(Context context, AttributeSet attrs) {
        super(context, attrs);
        resource = MCResource.getInstance(context);
        scrollView = new WaterFallScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(header.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Number of columns; call before initView. */
    public void setColumnCount(int columnCount) {
        // Values below 1 are raised to 1 so getColumnWidth never divides by zero.
        this.columnCount = Math.max(1, columnCount);
    }

    /**
     * Builds the columns under the optional ad header, then the bottom bar.
     */
    public void initView(Activity activity, AdView adView) {
        // When given, the ad view sits between the header and the columns and scrolls with them.
        if (adView != null) {
            contentLayout.addView(adView);
        }
        columnsLayout = new LinearLayout(activity);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        columns.clear();
        for (int i = 0; i < columnCount; i++) {
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives every column an equal share of the row's width.
            columnsLayout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            columns.add(column);
        }
        contentLayout.addView(columnsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bottom bar is added last so it stays below every column.
        contentLayout.addView(footer.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadItemListener(OnLoadItemListener onLoadItemListener) {
        this.onLoadItemListener = onLoadItemListener;
    }

    /**
     * mode 0 replaces every cell with the given ones, mode 1 adds them after the present ones.
     */
    public void onDrawWaterFall(ArrayList<FlowTag> flowTags, int mode) {
        // The old images must be recycled before cells is cleared, because setFallWallBlank walks
        // that list; this reset also happens when flowTags is null.
        if (mode == 0) {
            setFallWallBlank();
            cells.clear();
            for (LinearLayout column : columns) {
                column.removeAllViews();
            }
            scrollView.scrollTo(0, 0);
        }
        // No columns means initView has not run yet, so there is nowhere to put cells.
        if (flowTags == null || columns.isEmpty()) {
            return;
        }
        int columnWidth = getColumnWidth();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FlowTag flowTag : flowTags) {
            LinearLayout column = getShortestColumn();
            final Cell cell = new Cell(cells.size(), flowTag,
                    (LinearLayout) inflater.inflate(resource.getLayoutId("mc_forum_widget_waterfall_image"), column, false));
            // Height follows the image ratio against the column width, e.g. width 360 and ratio
            // 1.5 give 540 pixels; a ratio of zero or less gives a square cell.
            int height = flowTag.getRatio() > 0 ? (int) (columnWidth * flowTag.getRatio()) : columnWidth;
            // The height goes into the layout params, which getShortestColumn sums before any
            // layout pass has measured the views.
            column.addView(cell.layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            cell.height = height;
            cell.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoadItemListener != null) {
                        onLoadItemListener.onItemClick(cell.position, cell.flowTag);
                    }
                }
            });
            cells.add(cell);
            if (onLoadItemListener != null) {
                onLoadItemListener.loadLayout(cell.layout, flowTag.getThumbnailUrl());
                onLoadItemListener.loadImage(flowTag.getThumbnailUrl(), false);
            }
        }
        // Posted so it runs after the new cells are laid out and their tops are known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                setFallWallImage();
            }
        });
    }

    /** Loads the images of the cells on or near the screen and recycles those far away. */
    public void setFallWallImage() {
        if (onLoadItemListener == null) {
            return;
        }
        // The window reaches one screen above and two screens below the scroll position, e.g.
        // height 800 at scrollY 1000 covers 200 to 2600.
        int viewHeight = scrollView.getHeight();
        int top = scrollView.getScrollY() - viewHeight;
        int bottom = scrollView.getScrollY() + 2 * viewHeight;
        for (Cell cell : cells) {
            // Cell tops are relative to their column, so the top of the row of columns is added to
            // put them in the same coordinates as scrollY.
            int cellTop = columnsLayout.getTop() + cell.layout.getTop();
            String key = cell.flowTag.getThumbnailUrl();
            // A height of 0 means the scroll view is not laid out yet, so every image is loaded
            // rather than recycled.
            if (viewHeight == 0 || (cellTop + cell.height >= top && cellTop <= bottom)) {
                onLoadItemListener.loadImage(key, true);
            } else {
                onLoadItemListener.recycleImage(key);
            }
        }
    }

    /** Recycles the images of every cell. */
    public void setFallWallBlank() {
        if (onLoadItemListener == null) {
            return;
        }
        for (Cell cell : cells) {
            onLoadItemListener.recycleImage(cell.flowTag.getThumbnailUrl());
        }
    }

    public void onDestroyView() {
        setFallWallBlank();
        // Drops a pending idle check so it cannot run after the view is torn down.
        scrollView.removeCallbacks(scrollView.idleCheck);
    }

    @Override
    protected boolean isReadyForPull() {
        // The header may be pulled only while the scroll view shows its very top.
        return scrollView.getScrollY() == 0;
    }

    @Override
    protected void scrollContentToTop() {
        scrollView.scrollTo(0, 0);
    }

    private int getColumnWidth() {
        // Before the first layout the scroll view's width is 0, so the screen width is used
        // instead; e.g. 720 pixels, no padding and 2 columns give 360 per column, and integer
        // division drops any remainder.
        int width = scrollView.getWidth() > 0 ? scrollView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (width - scrollView.getPaddingLeft() - scrollView.getPaddingRight()) / columns.size();
    }

    private LinearLayout getShortestColumn() {
        LinearLayout shortest = columns.get(0);
        int min = Integer.MAX_VALUE;
        for (LinearLayout column : columns) {
            int height = 0;
            for (int i = 0; i < column.getChildCount(); i++) {
                // Sums the heights set in onDrawWaterFall rather than measured ones, so it is
                // right even for cells added earlier in the same batch; on a tie the earlier
                // column wins because the test is strictly less.
                height += column.getChildAt(i).getLayoutParams().height;
            }
            if (height < min) {
                min = height;
                shortest = column;
            }
        }
        return shortest;
    }

    private static class Cell {
        final int position;
        final FlowTag flowTag;
        final LinearLayout layout;
        /**
         * Same value as the height in the cell's layout params; setFallWallImage uses it for the
         * visibility test.
         */
        int height;

        Cell(int position, FlowTag flowTag, LinearLayout layout) {
            this.position = position;
            this.flowTag = flowTag;
            this.layout = layout;
        }
    }

    /**
     * Asks for the next page near the end and reloads the visible images when scrolling stops.
     */
    private class WaterFallScrollView extends ScrollView {

        private final Runnable idleCheck = new Runnable() {
            @Override
            public void run() {
                setFallWallImage();
            }
        };

        WaterFallScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            View content = getChildAt(0);
            // loadMore is called once the viewport's bottom reaches the top of the bottom bar,
            // e.g. content 3000 high, a bar 100 high and a viewport 800 high trigger it from
            // scrollY 2100 on, and the test repeats on every later scroll change.
            if (content != null && t + getHeight() >= content.getHeight() - footer.getView().getHeight()) {
                loadMore();
            }
            // Removing before posting keeps a single pending check, so images reload only after
            // scrolling pauses.
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, SCROLL_IDLE_DELAY);
        }
    }

    public interface OnLoadItemListener {
        void loadLayout(LinearLayout cell, String key);

        void loadImage(String key, boolean isCancle);

        void recycleImage(String key);

        void onItemClick(int position, FlowTag flowTag);
    }
}
