/*
 * A FrameLayout that slides its content sideways by changing its own horizontal scroll offset,
 * then snaps it to an open or closed position. Touches go through onInterceptTouchEvent and
 * onTouchEvent. They detect a mostly horizontal drag past the touch slop and move the offset by
 * finger distance, within bounds set by initBounds. On release they call switchLayer, which, like
 * switchLayerMid, picks a target offset, notifies the listener and starts a Scroller animation;
 * computeScroll advances that animation each frame until completeScroll settles it. The dragging
 * state (left, right or middle) decides the bounds, the snap rule and where the shadow is drawn.
 */
package com.brasanix.base.android.ui.widget.slader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.MCResource;

public class SladingLayer extends FrameLayout {

    public String TAG = "SladingLayer";

    /**
     * Dragging states stored in mDraggingState. LEFT allows only zero or negative offsets, which
     * move the content right; RIGHT allows only zero or positive ones; MID allows both.
     */
    public static final int DRAGGING_LEFT = 0;

    public static final int DRAGGING_RIGHT = 1;

    public static final int DRAGGING_MID = 2;

    /**
     * Duration in milliseconds passed to Scroller.startScroll for every snap animation, whatever
     * the distance.
     */
    public static final int MAX_SCROLLING_DURATION = 600;

    /**
     * True when the layer sits at its open offset. It starts open, and while open a touch anywhere
     * on the layer may begin a drag.
     */
    private boolean mIsOpen = true;

    /**
     * Set once a move passes the touch slop and is more horizontal than vertical. Cleared by
     * endDragDo, and during interception by a move that does not qualify.
     */
    private boolean mIsDragging;

    private boolean mEnabled = true;

    /**
     * mLastX is moved forward on every drag step, so each move scrolls only by its own delta.
     */
    private float mLastX;

    private float mLastY;

    private Scroller mScroller;

    private int mTouchSlop;

    /**
     * True while an animation started by smoothScroll runs, so completeScroll only snaps when
     * there is an animation to finish.
     */
    private boolean mScrolling;

    /**
     * Offset limits for the current dragging state, recomputed by initBounds. The left bound is
     * zero or negative and the right bound zero or positive.
     */
    private int mScrollLeftBound;

    private int mScrollRightBound;

    private int mShadowWidth = 20;

    private SladdingLayerListener sladdingLayerListener;

    private VelocityTracker velocityTracker;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private boolean mDrawingCacheEnabled;

    /**
     * Width in pixels left on screen when the layer is closed toward the left. init reads it from
     * a dimension resource; if the lookup throws, 60 is kept as raw pixels without dp conversion.
     */
    private int mRightDis = 60;

    /**
     * Offset reached when closed toward the right; given in dp and converted to pixels once in
     * init.
     */
    private int mRightMargin = 100;

    private int mDraggingState = 0;

    private Drawable mShadowDrawable = null;

    private Handler mHandler = new Handler();

    public boolean ismIsOpen() {
        return mIsOpen;
    }

    public void setmIsOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    public SladdingLayerListener getSladdingLayerListener() {
        return sladdingLayerListener;
    }

    public void setSladdingLayerListener(SladdingLayerListener sladdingLayerListener) {
        this.sladdingLayerListener = sladdingLayerListener;
    }

    public Drawable getmShadowDrawable() {
        return mShadowDrawable;
    }

    public void setmShadowDrawable(Drawable mShadowDrawable) {
        this.mShadowDrawable = mShadowDrawable;
    }

    public int getmDraggingState() {
        return mDraggingState;
    }

    /**
     * Changing the state recomputes the bounds at once. setmRightDis does not, so call initBounds
     * after it for a new width to take effect.
     */
    public void setmDraggingState(int mDraggingState) {
        this.mDraggingState = mDraggingState;
        initBounds();
    }

    public int getmRightDis() {
        return mRightDis;
    }

    public void setmRightDis(int mRightDis) {
        this.mRightDis = mRightDis;
    }

    public SladingLayer(Context context) {
        this(context, null);
    }

    public SladingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads the platform slop and fling limits and converts the dp defaults to pixels. initBounds
     * must come last because it reads mRightDis and mRightMargin.
     */
    private void init(Context context) {
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        try {
            mRightDis = (int) getResources().getDimension(
                            MCResource.getInstance(context).getDimenId("home_slader_right_dis"));
        } catch (Exception e) {
            mRightDis = 60;
        }

        mRightMargin = (int) dip2px(mRightMargin);
        mShadowWidth = (int) dip2px(mShadowWidth);
        initBounds();

    }

    /**
     * Decides whether to take the gesture from the children. While open, a down is left to the
     * children and only a later horizontal move is intercepted. While closed, a down on the strip
     * still on screen is taken at once. Example with a 1080 px screen and a left bound of -1020: a
     * layer closed at -1020 intercepts a down at x 1050 but not one at x 500.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!mEnabled) {
            return false;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }

        // Once a drag has started, every later event is intercepted, so the children never see the
        // rest of it.
        if (action != MotionEvent.ACTION_DOWN && mIsDragging) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(ev.getX() - mLastX);
                final float dy = Math.abs(ev.getY() - mLastY);
                if (dx > mTouchSlop && dx > dy) {
                    mIsDragging = true;
                    mLastX = ev.getX();
                    setDrawingCacheEnabled(true);
                } else {
                    mIsDragging = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (mIsOpen) {
                    mIsDragging = false;
                    return super.onInterceptTouchEvent(ev);
                }

                if (getScrollX() == mScrollLeftBound) {

                    if(mLastX > -mScrollLeftBound && mLastX < getScreenWidth())
                        return true;
                } else if (getScrollX() == mScrollRightBound) {
                    // At the right bound the content is shifted left, so only x values between 0
                    // and the screen width minus that bound land on the layer.
                    if(mLastX > 0 && mLastX < getScreenWidth()-mScrollRightBound)
                        return true;
                }
                break;
        }

        return mIsDragging;
    }

    /**
     * Events are refused unless isAllowDragging passes or a drag is already under way. After that,
     * every event returns true so the whole gesture stays here. The last three cases all finish
     * the drag through onDraggingCancelEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isAllowDragging(ev) && !mIsDragging) {
            return false;
        }

        // Created lazily for each gesture and released in onDraggingCancelEvent.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    onDraggingEvent(ev);
                } else {
                    final float dx = Math.abs(ev.getX() - mLastX);
                    final float dy = Math.abs(ev.getY() - mLastY);
                    if (dx > mTouchSlop && dx > dy) {
                        mIsDragging = true;
                        mLastX = ev.getX();
                        setDrawingCacheEnabled(true);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                onDraggingCancelEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                onDraggingCancelEvent(ev);
                break;
            case 6:
                onDraggingCancelEvent(ev);
                break;
        }

        return true;
    }

    /**
     * Called by the framework while drawing. Each frame copies the Scroller's current position
     * into the offset and invalidates, so another frame follows. Once the Scroller reports it is
     * finished, completeScroll settles the offset.
     */
    @Override
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollToByHandler(x, y);
                }

                invalidate(getLeft() + oldX, getTop(), getRight(), getBottom());
            } else {
                completeScroll();
            }

        } else {
            completeScroll();
        }
    }

    /**
     * Acts only on a real change and toggles the cache for this view and its children together, so
     * drag and scroll code can call it on every step.
     */
    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        if (mDrawingCacheEnabled != enabled) {
            super.setDrawingCacheEnabled(enabled);
            mDrawingCacheEnabled = enabled;
            setChildrenDrawingCacheEnabled(enabled);
        }
    }

    /**
     * Animates from the current offset to x. With no children there is nothing to move, and a zero
     * distance goes straight to completeScroll. Otherwise invalidate starts the computeScroll
     * loop.
     */
    private void smoothScroll(int x) {
        if (getChildCount() == 0) {
            setDrawingCacheEnabled(false);
            return;
        }

        int sx = getScrollX();
        int dx = x - sx;

        if (dx == 0) {
            completeScroll();
            return;
        }

        setDrawingCacheEnabled(true);
        mScrolling = true;
        mScroller.startScroll(getScrollX(), getScrollY(), dx, 0, MAX_SCROLLING_DURATION);

        invalidate();
    }

    /**
     * Aborting moves the Scroller to its final position, so the offset jumps to the animation's
     * end rather than stopping midway.
     */
    private void completeScroll() {
        if (mScrolling) {
            MCLogUtil.e(TAG, "completeScroll   mScrolling");
            setDrawingCacheEnabled(false);
            mScroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollToByHandler(x, y);
            }

        }
        mScrolling = false;
    }

    /**
     * Moves the offset by the finger's travel since the last event. A finger moving right gives a
     * negative dx and a smaller offset, which slides the content right. Example: offset -200, last
     * x 300, new x 340 gives -240, then clamped. Every state clamps the same way; only the bounds
     * differ.
     */
    private void onDraggingEvent(MotionEvent ev) {
        final float xy = getScrollX();
        final float dx = mLastX - ev.getX();
        mLastX = ev.getX();
        float nextX = xy + dx;

        switch (mDraggingState) {
            case DRAGGING_LEFT:
                if (nextX < mScrollLeftBound) {
                    nextX = mScrollLeftBound;
                } else if (nextX > mScrollRightBound) {
                    nextX = mScrollRightBound;
                }
                break;
            case DRAGGING_RIGHT:
                if (nextX < mScrollLeftBound) {
                    nextX = mScrollLeftBound;
                } else if (nextX > mScrollRightBound) {
                    nextX = mScrollRightBound;
                }
                break;
            case DRAGGING_MID:
                if (nextX < mScrollLeftBound) {
                    nextX = mScrollLeftBound;
                } else if (nextX > mScrollRightBound) {
                    nextX = mScrollRightBound;
                }
                break;

        }

        scrollToByHandler((int) nextX, getScrollY());
    }

    /**
     * A real drag is settled to the nearer end. The tracker is then released, so the next gesture
     * gets a new one.
     */
    private void onDraggingCancelEvent(MotionEvent ev) {

        if (mIsDragging) {
            /**
             * 根据滑动距离判读是否滑动成功
             */
            switchLayer(getNextOptionState());

            endDragDo();
        }

        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * True when the offset is nearer the open position 0 than the midpoint to the closed bound.
     * Example with a left bound of -1020: the midpoint is -510, so -300 snaps open and -700 snaps
     * closed. In MID each side uses its own midpoint.
     */
    private boolean getNextOptionState() {
        boolean isOpen = false;

        switch (mDraggingState) {
            case DRAGGING_LEFT:
                if (getScrollX() > mScrollLeftBound / 2) {
                    isOpen = true;
                }
                break;
            case DRAGGING_RIGHT:
                if (getScrollX() < mScrollRightBound / 2) {
                    isOpen = true;
                }
                break;
            case DRAGGING_MID:
                if ((getScrollX() > mScrollLeftBound / 2 && getScrollX() <= 0)
                                || (getScrollX() > 0 && getScrollX() < mScrollRightBound / 2)) {
                    isOpen = true;
                }
                break;
        }

        return isOpen;
    }

    /**
     * Sets the flag, notifies the listener before the animation starts, then scrolls. Opening
     * always targets 0. In MID a close picks the side the offset is already more than halfway
     * toward; if neither applies, the layer goes back to 0 and is marked open, although the
     * listener was already told close.
     */
    public void switchLayer(boolean open) {
        int nextX = 0;
        mIsOpen = open;
        if(sladdingLayerListener != null){
            if(open){
                sladdingLayerListener.open();
            }else{
                sladdingLayerListener.close();
            }
        }
        switch (mDraggingState) {
            case DRAGGING_LEFT:
                if (mIsOpen) {
                    nextX = mScrollRightBound;
                } else {
                    nextX = mScrollLeftBound;
                }

                break;
            case DRAGGING_RIGHT:
                if (mIsOpen) {
                    nextX = mScrollLeftBound;
                } else {
                    nextX = mScrollRightBound;
                }
                break;
            case DRAGGING_MID:
                if (mIsOpen) {
                    nextX = 0;
                } else {
                    if (mScrollLeftBound <= getScrollX()
                                    && getScrollX() < mScrollLeftBound / 2) {
                        nextX = mScrollLeftBound;
                    } else if (getScrollX() > mScrollRightBound / 2
                                    && getScrollX() <= mScrollRightBound) {
                        nextX = mScrollRightBound;
                    } else {
                        mIsOpen = true;
                        nextX = 0;
                    }

                }
                break;
        }

        smoothScroll(nextX);
    }

    /**
     * Opens or closes from code rather than from a drag. Opening targets 0. Closing uses the
     * state's bound; in MID, isLeft picks the side and whether leftClose or rightClose is reported
     * instead of close.
     */
    public void switchLayerMid(boolean open, boolean isLeft) {
        int nextX = 0;
        mIsOpen = open;
        if (mIsOpen) {
            if (sladdingLayerListener != null) {
                sladdingLayerListener.open();
            }
        } else {
            switch (mDraggingState) {
                case DRAGGING_LEFT:
                    nextX = mScrollLeftBound;
                    if (sladdingLayerListener != null) {
                        sladdingLayerListener.close();
                    }
                    break;
                case DRAGGING_RIGHT:
                    nextX = mScrollRightBound;
                    if (sladdingLayerListener != null) {
                        sladdingLayerListener.close();
                    }
                    break;
                case DRAGGING_MID:
                    if (isLeft) {
                        nextX = mScrollLeftBound;

                        if (sladdingLayerListener != null) {
                            sladdingLayerListener.leftClose();
                        }
                    } else {
                        nextX = mScrollRightBound;
                        if (sladdingLayerListener != null) {
                            sladdingLayerListener.rightClose();
                        }
                    }
                    break;
            }
        }

        smoothScroll(nextX);
    }

    /**
     * Uses the screen width, so for LEFT and MID the left bound leaves mRightDis pixels of the
     * layer on screen. Example: a 1080 px screen and mRightDis 60 give -1020.
     */
    public void initBounds() {
        switch (mDraggingState) {
            case DRAGGING_LEFT:
                mScrollLeftBound = mRightDis - getScreenWidth();
                mScrollRightBound = 0;
                break;
            case DRAGGING_RIGHT:
                mScrollLeftBound = 0;
                mScrollRightBound = mRightMargin;
                break;
            case DRAGGING_MID:
                mScrollLeftBound = mRightDis - getScreenWidth();
                mScrollRightBound = mRightMargin;
                break;
        }

    }

    /**
     * While closed, a drag may start only on the part of the layer still on screen. View x is
     * compared with the screen width, so this assumes the layer begins at the screen's left edge.
     * While open, any touch qualifies.
     */
    private boolean isAllowDragging(MotionEvent ev) {

        boolean isAllowDragging = false;

        if (mIsOpen) {
            isAllowDragging = true;
        } else {
            switch (mDraggingState) {
                case DRAGGING_LEFT:
                    if (ev.getX() > Math.abs(mScrollLeftBound) && ev.getX() < getScreenWidth()) {
                        isAllowDragging = true;
                    }
                    break;
                case DRAGGING_RIGHT:
                    if(ev.getX() > 0 && ev.getX() < getScreenWidth() - mScrollRightBound)
                        isAllowDragging = true;
                    break;
                case DRAGGING_MID:
                    if (getScrollX() == mScrollLeftBound) {
                        if (ev.getX() > Math.abs(mScrollLeftBound) && ev.getX() < getScreenWidth()) {
                            isAllowDragging = true;
                        }
                    } else {
                        if(ev.getX() > 0 && ev.getX() < getScreenWidth() - mScrollRightBound)
                            isAllowDragging = true;
                    }
                    break;
            }
        }

        return isAllowDragging;

    }

    private void endDragDo() {
        mIsDragging = false;
        setDrawingCacheEnabled(false);
    }

    /**
     * Uses the system display metrics rather than this view's context, as getScreenWidth does.
     */
    private float dip2px(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, Resources
                        .getSystem().getDisplayMetrics());
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The shadow is drawn after the children in content coordinates, so it moves with the content.
     * It sits left of the content for LEFT and MID and right of it for RIGHT, and nothing is drawn
     * until a drawable is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowWidth > 0 && mShadowDrawable != null) {

            switch (mDraggingState) {
                case DRAGGING_LEFT:
                    mShadowDrawable.setBounds(-mShadowWidth, 0, 0, getHeight());
                    break;
                case DRAGGING_RIGHT:
                    mShadowDrawable.setBounds(getWidth(), 0, getWidth() + mShadowWidth, getHeight());
                    break;
                case DRAGGING_MID:
                    mShadowDrawable.setBounds(-mShadowWidth, 0, 0, getHeight());
                    break;

            }

            mShadowDrawable.draw(canvas);

        }
    }

    /**
     * Forwards every offset change, from drags and animations alike.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (sladdingLayerListener != null) {
            sladdingLayerListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    /**
     * Skips the call when x is unchanged, so a change in y alone is ignored.
     */
    private void scrollToByHandler(final int x, final int y) {
        if (getScrollX() != x) {
            scrollTo(x, y);
        }
    }

    /**
     * open and close fire when a snap starts, not when its animation ends.
     */
    public static interface SladdingLayerListener {

        void open();

        void close();

        void leftClose();

        void rightClose();

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
