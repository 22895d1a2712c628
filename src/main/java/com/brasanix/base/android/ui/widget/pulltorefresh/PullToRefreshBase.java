package com.brasanix.base.android.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh containers: the subclass puts the pull header at the top of its
 * scrolling content and the bottom bar at its end, and says when its content is scrolled to the
 * top; pulling down there uncovers the header and, once released far enough, asks for a refresh.
 */
public abstract class PullToRefreshBase extends FrameLayout {

    /**
     * The header moves at half the finger distance: a 200 px drag uncovers 100 px.
     */
    private static final int PULL_RATIO = 2;

    protected RefreshHeader header;
    protected RefreshFooter footer;

    private OnRefreshListener onRefreshListener;
    private OnBottomRefreshListener onBottomRefreshListener;
    /**
     * True only while a refresh started by pulling is under way.
     */
    private boolean isHand = false;
    private final int touchSlop;
    private int startY;
    private boolean isPulling = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves shorter than the touch slop are not taken as a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new RefreshHeader(context);
        footer = new RefreshFooter(context, new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }

    /** Whether the content is scrolled to its top, so that a pull down uncovers the header. */
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener onBottomRefreshListener) {
        this.onBottomRefreshListener = onBottomRefreshListener;
    }

    /** Whether the refresh under way was started by the user pulling down. */
    public boolean isHand() {
        return isHand;
    }

    /** Shows the refreshing header and asks the listener for a refresh. */
    public void onRefresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean hand) {
        isHand = hand;
        header.setRefreshing();
        // Scrolls the content to the top, so the refreshing header is visible.
        scrollContentToTop();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        header.reset(true);
        isHand = false;
    }

    public void onBottomRefreshComplete(int state) {
        onBottomRefreshComplete(state, null);
    }

    /** States: 0 more pages, 2 empty result, 3 end of the list, 5 end with the given text. */
    public void onBottomRefreshComplete(int state, String text) {
        footer.setState(state, text);
    }

    /** Asks for the next page if the bottom bar offers one. */
    protected void loadMore() {
        // Loads only when the bar offers more, a listener is set and no refresh is under way, so
        // the next page cannot race page 1. LOADING blocks repeated calls.
        if (footer.getState() != RefreshFooter.MORE || onBottomRefreshListener == null
                || header.getState() == RefreshHeader.REFRESHING) {
            return;
        }
        footer.setState(RefreshFooter.LOADING, null);
        onBottomRefreshListener.onRefresh();
    }

    protected abstract void scrollContentToTop();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, all touches go to the content.
        if (header.getState() == RefreshHeader.REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Every gesture starts out as not pulling, measured from this y.
            startY = (int) ev.getY();
            isPulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move beyond the slop, at the top of the content, starts a pull. From
            // then on the container takes the rest of the gesture.
            if (isReadyForPull() && ev.getY() - startY > touchSlop) {
                isPulling = true;
            }
            break;
        }
        return isPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The distance counts from where the gesture began, halved; it is negative above that
            // point.
            header.setPullDistance(((int) ev.getY() - startY) / PULL_RATIO);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isPulling = false;
            // The header decides whether the pull went far enough; anything short of that springs
            // back without a refresh.
            if (header.getState() == RefreshHeader.RELEASE_TO_REFRESH) {
                startRefresh(true);
            } else {
                header.reset(false);
            }
            break;
        }
        // Consumes every event of a pull, so the content never sees it.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBottomRefreshListener {
        void onRefresh();
    }
}
