package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with a pull-down header that asks for a refresh and a bottom bar that asks for the next
 * page when the user scrolls to it or taps it (see onBottomRefreshComplete for its states).
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** The header follows the finger at half its speed. */
    private static final int PULL_RATIO = 2;

    /**
     * Created once in init and kept even after removePullToRefreshLayout/removeFooterLayout;
     * hasHeader and hasFooter record whether they are still in the list.
     */
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean hasHeader = true;
    private boolean hasFooter = true;

    private OnRefreshListener onRefreshListener;
    private OnBottomRefreshListener onBottomRefreshListener;
    private OnScrollListener scrollListener;
    private OnVerticalScrollListener verticalScrollListener;
    private AbsListView.OnScrollListener outerScrollListener;

    /**
     * Set only when a refresh starts and cleared by onRefreshComplete.
     */
    private boolean isHand = false;
    private boolean interceptTouch = false;
    /**
     * True while the current gesture started or arrived at the top of the list, so its moves drive
     * the header; startY is where that began.
     */
    private boolean isRecording = false;
    private int startY;
    /**
     * -1 means no earlier scroll position yet, so the first reportDirection call only records one.
     */
    private int lastFirstPosition = -1;
    private int lastFirstTop;
    /**
     * Kept so onScroll can tell user or fling scrolling from the idle state.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new RefreshHeader(context);
        footer = new RefreshFooter(context, new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
        // Added in the constructor, before any adapter can be set, since older ListView releases
        // reject headers and footers added after setAdapter. Not selectable, so they are not
        // clicked as list items.
        addHeaderView(header.getView(), null, false);
        addFooterView(footer.getView(), null, false);
        // super is needed because this class's setOnScrollListener only stores an outer listener;
        // this view must stay the real listener or loadMore and the relays stop.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener onBottomRefreshListener) {
        this.onBottomRefreshListener = onBottomRefreshListener;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setVerticalScrollListener(OnVerticalScrollListener verticalScrollListener) {
        this.verticalScrollListener = verticalScrollListener;
    }

    /**
     * An extra plain scroll listener; null also removes the one given to setScrollListener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The outer listener gets each event after scrollListener.
        outerScrollListener = listener;
        if (listener == null) {
            scrollListener = null;
        }
    }

    /** While true the list takes every touch from its children (e.g. a pager in a header). */
    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /** Whether the refresh under way was started by the user pulling the list down. */
    public boolean isHand() {
        return isHand;
    }

    /** Shows the refreshing header and asks the listener for a refresh. */
    public void onRefresh() {
        startRefresh(false, true);
    }

    /** Shows the refreshing header only; the caller loads by itself. */
    public void onRefreshWithOutListener() {
        startRefresh(false, false);
    }

    /**
     * Without a header only the listener is called, and isHand changes only then. With one, the
     * header is pinned open and row 0 (the header) is shown.
     */
    private void startRefresh(boolean hand, boolean notify) {
        if (!hasHeader) {
            if (notify && onRefreshListener != null) {
                isHand = hand;
                onRefreshListener.onRefresh();
            }
            return;
        }
        isHand = hand;
        header.setRefreshing();
        setSelection(0);
        if (notify && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        header.reset(true);
        isHand = false;
    }

    /**
     * As onRefreshComplete; with backToTop the list also shows its first row again.
     */
    public void onRefreshComplete(boolean backToTop) {
        onRefreshComplete();
        if (backToTop) {
            setSelection(0);
        }
    }

    public void onBottomRefreshComplete(int state) {
        onBottomRefreshComplete(state, null);
    }

    /**
     * 0 more pages, 2 empty result, 3 end of the list, 5 end with the given text; text replaces the
     * default text of any state.
     */
    public void onBottomRefreshComplete(int state, String text) {
        // After removeFooterLayout the footer's state no longer changes here.
        if (hasFooter) {
            footer.setState(state, text);
        }
    }

    /** Hides the bottom bar, e.g. before the first load. */
    public void hideBottom() {
        // Unlike onBottomRefreshComplete, this runs even after removeFooterLayout.
        footer.setState(RefreshFooter.HIDDEN, null);
    }

    public void removePullToRefreshLayout() {
        if (hasHeader) {
            removeHeaderView(header.getView());
            hasHeader = false;
        }
    }

    public void removeFooterLayout() {
        if (hasFooter) {
            removeFooterView(footer.getView());
            hasFooter = false;
        }
    }

    /**
     * Asks for the next page when the bottom bar offers one; called when the user scrolls to the
     * end of the list or taps the bar.
     */
    private void loadMore() {
        // Only MORE may load, so once LOADING, repeated scroll events and taps do nothing; no page
        // is asked for while the top refresh runs.
        if (footer.getState() != RefreshFooter.MORE || onBottomRefreshListener == null
                || header.getState() == RefreshHeader.REFRESHING) {
            return;
        }
        // LOADING is set before the listener runs, so calls made meanwhile return above; only
        // onBottomRefreshComplete leaves it.
        footer.setState(RefreshFooter.LOADING, null);
        onBottomRefreshListener.onRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the touches makes the children receive a cancel and sends the rest of the gesture
        // to onTouchEvent.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Position 0 is the header row; the list is at the top when its top edge is not above the list
     * padding. An empty list counts as at the top.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, or with no header, touches go to the list unchanged.
        if (hasHeader && header.getState() != RefreshHeader.REFRESHING) {
            int y = (int) ev.getY();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isRecording = isAtTop();
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began lower starts recording when the list reaches the top,
                // measuring the pull from that point.
                if (!isRecording && isAtTop()) {
                    isRecording = true;
                    startY = y;
                }
                if (isRecording) {
                    // The finger 120 px below startY gives a distance of 60.
                    int distance = (y - startY) / PULL_RATIO;
                    // Once the header is back to DONE, upward moves go to the list for normal
                    // scrolling; while it is open, negative distances still reach it so it can
                    // close.
                    if (distance > 0 || header.getState() != RefreshHeader.DONE) {
                        header.setPullDistance(distance);
                        if (distance > 0) {
                            // The move is consumed so the list does not scroll along with the
                            // pull.
                            setSelection(0);
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    isRecording = false;
                    // Pulled past the header's height starts a refresh by hand; a shorter pull
                    // hides the header without changing its update time.
                    if (header.getState() == RefreshHeader.RELEASE_TO_REFRESH) {
                        startRefresh(true, true);
                    } else if (header.getState() == RefreshHeader.PULL_TO_REFRESH) {
                        header.reset(false);
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // getCount includes the header and footer rows, so this holds when the footer is reached.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
        // Reported once when the user starts a touch scroll.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && verticalScrollListener != null) {
            verticalScrollListener.onVerticalScroll();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Direction is computed only when scrollListener is set, since it is the only
            // receiver.
            reportDirection(firstVisibleItem);
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Loads during scrolling as soon as the last row appears; the idle case is handled in
        // onScrollStateChanged.
        if (scrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    /**
     * Compares the first row's position with the last call: content moving up (the user reads on
     * down the list) is reported as isUp.
     */
    private void reportDirection(int firstVisibleItem) {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        if (lastFirstPosition >= 0) {
            int distance;
            // Same row: the change of its top, e.g. top 0 then -30 gives 30, reported as isUp. A
            // new first row counts as one row height, signed by the direction.
            if (firstVisibleItem == lastFirstPosition) {
                distance = lastFirstTop - top;
            } else {
                distance = firstVisibleItem > lastFirstPosition ? first.getHeight() : -first.getHeight();
            }
            if (distance != 0) {
                scrollListener.onScrollDirection(distance > 0, Math.abs(distance));
            }
        }
        lastFirstPosition = firstVisibleItem;
        lastFirstTop = top;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBottomRefreshListener {
        void onRefresh();
    }

    public interface OnScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollDirection(boolean isUp, int distance);
    }

    public interface OnVerticalScrollListener {
        void onVerticalScroll();
    }
}
