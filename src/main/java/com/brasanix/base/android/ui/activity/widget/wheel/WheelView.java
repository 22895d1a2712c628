/*
 * Draws adapter strings in rows around currentItem, shifted by scrollingOffset. A drag calls
 * doScroll directly, while a fling starts the Scroller, which scrollRunnable polls each frame and
 * turns into deltas for doScroll. doScroll converts whole item heights of offset into currentItem
 * changes through setCurrentItem, which notifies change listeners. When motion ends, justify runs
 * a short scroll that brings the offset back to rest, and finishScrolling then notifies the scroll
 * listeners and clears the offset.
 */
package com.brasanix.base.android.ui.activity.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.brasanix.base.android.ui.activity.adapter.WheelAdapter;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that is dragged or flung up and down; it always comes to rest on one
 * item, the current item, shown in the middle.
 */
public class WheelView extends View {

    /**
     * Used only to size the wanted height; drawing fits as many rows as the real height allows.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    /**
     * Offsets below this many pixels count as being at rest.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;

    private int itemHeight;
    /** Offset of the items from their rest position, in pixels (positive = moved down). */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling, so each scroll listener hears start
     * and finish once per gesture.
     */
    private boolean isScrollingPerformed;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private Drawable backgroundDrawable;
    private Drawable centerDrawable;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Last scroller Y that was read. Each frame applies only the change since then, so it is reset
     * to 0 whenever a scroller run starts at 0.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The sign is flipped because the scroller runs opposite to the items. For example,
            // justify scrolls from 0 to 30, which feeds -30 in total and moves an offset of 30
            // back to 0.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Ends the run once the target is within the threshold, so the last frames with no
            // visible change are not posted.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more) {
                postOnAnimation(this);
            } else if (!justify()) {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Translucent fill for the centre band, used only when there is no centre drawable.
        valuePaint.setColor(0x3333B5E5);
        // Row height is 2.2 times the text size. For example, 18sp at density 2 gives 36px text
        // and 79px rows.
        itemHeight = (int) (textSize * 2.2f);
        MCResource resource = MCResource.getInstance(context);
        // Drawables are looked up by name and may be missing; onDraw checks each one for null.
        backgroundDrawable = resource.getDrawable("wheel_bg");
        centerDrawable = resource.getDrawable("wheel_val");
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during an animated scroll stops it so the finger takes over. Returning
                // true keeps the detector receiving the rest of the gesture.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollRunnable);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so a finger moving
                // down gives a positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Bounds of plus or minus Integer.MAX_VALUE leave the fling limited only by its
                // velocity; doScroll applies the wheel's own limits.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startScrolling();
                postOnAnimation(scrollRunnable);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The offset is cleared and the size is measured again, since the longest item may differ;
        // currentItem is kept.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /** Interpolator of the scrolls the wheel makes by itself (fling and coming to rest). */
    public void setInterpolator(Interpolator interpolator) {
        // The running scroll is stopped before the scroller is swapped, and the new scroller
        // starts idle.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem stays as it is.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps the index into range. For example, with 10 items -3 becomes 7 and 12 becomes
            // 2.
            index = ((index % count) + count) % count;
        }
        // The same index triggers no listeners and no redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Only the first call of a gesture notifies; later calls find the flag already set.
     */
    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // The offset is cleared even when no scroll was recorded, so the rows redraw at their rest
        // position.
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Moves the items by delta pixels; every whole item height passed changes the current item
     * (dragging down shows earlier items). A non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so count is the number of whole items passed in
        // either direction. For example, with 80px rows an offset of 170 gives count 2, moves back
        // two items and leaves 10.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // Clamps at the first item and caps the extra pull at half a row. For example, with
            // current 1, 80px rows and offset 200, count becomes 1 and the offset becomes min(120,
            // 40) + 80 = 120, leaving 40 after the subtraction below.
            count = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset - count * itemHeight, itemHeight / 2) + count * itemHeight;
        } else if (pos >= itemsCount) {
            // Mirrors the case above at the last item: only the steps left up to the end are
            // taken, and the pull past it is capped at half a row.
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
            scrollingOffset = Math.max(scrollingOffset - count * itemHeight, -itemHeight / 2) + count * itemHeight;
        }
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Subtracting the steps taken keeps the offset relative to the new current item, within
        // one row of it.
        scrollingOffset -= count * itemHeight;
        invalidate();
    }

    /**
     * Starts the scroll that brings the nearest item to rest in the middle; false when already
     * there.
     */
    private boolean justify() {
        int offset = scrollingOffset;
        if (Math.abs(offset) < MIN_DELTA_FOR_SCROLLING) {
            return false;
        }
        // An offset past half a row snaps to the neighbour instead of going back. For example,
        // with 80px rows an offset of 50 becomes -30; the scroll then adds 30 to reach 80, and
        // doScroll moves one item back with the offset at 0.
        if (offset > itemHeight / 2) {
            offset -= itemHeight;
        } else if (offset < -itemHeight / 2) {
            offset += itemHeight;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
        postOnAnimation(scrollRunnable);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, touches are consumed and ignored.
        if (adapter == null) {
            return true;
        }
        // Stops a scrolling parent from taking over the vertical drag once the finger moves.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        // On release after a drag with no fling running, justify snaps the wheel. When justify
        // finds it already at rest, finishScrolling runs now; a running fling finishes through the
        // runnable instead.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && isScrollingPerformed && !justify()) {
            finishScrolling();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the width of "0" times the longest item length (at least 4), plus padding and
        // one row height of margin.
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        int wantedWidth = (int) (textPaint.measureText("0") * Math.max(maxLength, 4)) + getPaddingLeft()
                + getPaddingRight() + itemHeight;
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerY = height / 2;
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }
        if (adapter != null && adapter.getItemsCount() > 0) {
            int itemsCount = adapter.getItemsCount();
            // Rows drawn on each side of the centre, plus one for rows partly shown while
            // scrolling. For example, a 400px height with 80px rows gives 3, so 7 rows are drawn.
            int half = height / itemHeight / 2 + 1;
            // Half of descent plus ascent. Subtracting it centres the text vertically on each
            // row's middle.
            float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % itemsCount) + itemsCount) % itemsCount;
                } else if (index < 0 || index >= itemsCount) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text != null) {
                    canvas.drawText(text, width / 2f, centerY + i * itemHeight + scrollingOffset - textOffset, textPaint);
                }
            }
        }
        // The centre band is one row tall and marks the current item.
        int top = centerY - itemHeight / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, top, width, top + itemHeight);
            centerDrawable.draw(canvas);
        } else {
            canvas.drawRect(0, top, width, top + itemHeight, valuePaint);
        }
        // White-to-transparent fades, one row tall at the top and bottom, are drawn over the
        // items.
        shadowPaint.setShader(new LinearGradient(0, 0, 0, itemHeight, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, itemHeight, shadowPaint);
        shadowPaint.setShader(new LinearGradient(0, height - itemHeight, 0, height, 0x00FFFFFF, 0xDDFFFFFF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - itemHeight, width, height, shadowPaint);
    }
}
