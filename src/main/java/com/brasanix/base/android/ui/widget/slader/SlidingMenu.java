/*
 * Stacks a menu layer under a content layer and slides the content sideways over the menu. The
 * content's offset lives in aboveLeft: 0 when closed and the menu width when open. Dragging
 * changes the offset directly, while showMenu, showContent and a released drag animate it through
 * a Scroller that computeScroll advances each frame. Touch interception decides when a horizontal
 * drag belongs to the menu rather than to the content, and menuShowing and the listeners change
 * only when a slide ends or is cut short.
 */
package com.brasanix.base.android.ui.widget.slader;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu behind the content: dragging the content to the right (or showMenu) slides it away and
 * uncovers the menu, except a strip of behindOffset pixels; dragging it back, tapping the strip or
 * showContent covers the menu again.
 */
public class SlidingMenu extends ViewGroup {

    /** The content can be dragged from its left edge only. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** The content can be dragged from anywhere. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** attachToActivity: the whole window (title bar included) slides. */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: only the content below the title bar slides. */
    public static final int SLIDING_CONTENT = 1;

    /**
     * Longest slide in milliseconds; a full-width slide without a fling takes this long.
     */
    private static final int MAX_DURATION = 600;
    /**
     * Width in dip of the left-edge strip from which TOUCHMODE_MARGIN lets a drag start; this and
     * FLING_DIP are turned into pixels once in the constructor.
     */
    private static final int MARGIN_DIP = 48;
    /**
     * Horizontal speed in dip per second above which a released drag counts as a fling.
     */
    private static final int FLING_DIP = 400;

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final Scroller scroller;
    private final int touchSlop;
    private final int marginWidth;
    private final int flingVelocity;
    private final List<View> pagingViews = new ArrayList<View>();

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private Drawable shadowDrawable;
    private int shadowWidth = 0;
    private boolean fadeEnabled = true;
    /**
     * Current left edge of the content in pixels, kept here because the content is moved with
     * offsetLeftAndRight rather than laid out again.
     */
    private int aboveLeft = 0;
    private boolean menuShowing = false;
    /**
     * Open state that computeScroll applies once the running slide finishes.
     */
    private boolean pendingOpen = false;

    private float downX;
    private float downY;
    /**
     * Position used while dragging: each move shifts the content by the change since lastX, while
     * downX stays at the gesture's start for the slop test.
     */
    private float lastX;
    private boolean isDragging = false;
    /**
     * Set when a touch lands on the visible content strip while the menu shows, so that a tap
     * there closes the menu.
     */
    private boolean isBeingTouched = false;
    private VelocityTracker velocityTracker;

    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        // Order matters: the later child is drawn on top, so the content covers the menu.
        addView(behindView);
        addView(aboveView);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = dip(MARGIN_DIP);
        flingVelocity = dip(FLING_DIP);
        setWillNotDraw(false);
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Moves the activity's window content (SLIDING_WINDOW) or its content view (SLIDING_CONTENT)
     * into this menu's content and puts the menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_CONTENT) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        } else {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        // The first child of the chosen parent is taken as the content to move.
        View content = parent.getChildAt(0);
        parent.removeView(content);
        // Without a background the menu behind would show through the content, so the content
        // layer gets the theme's window background; a resource id of 0 leaves it without one.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
            aboveView.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
        setContent(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        aboveView.removeAllViews();
        // A view cannot be added while it still has a parent, so it is first removed from any old
        // one.
        detach(view);
        aboveView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (view.getParent() == behindView) {
            return;
        }
        behindView.removeAllViews();
        detach(view);
        behindView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A horizontally paging view in the content: drags it can still follow are left to it. */
    public void addPagingView(View view) {
        if (!pagingViews.contains(view)) {
            pagingViews.add(view);
        }
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /** Width in pixels of the content strip that stays visible while the menu shows. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
        invalidate();
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    /** Whether the menu is darkened while it is partly covered. */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
        this.onOpenedListener = onOpenedListener;
    }

    public void setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        slideTo(getMenuWidth(), 0);
    }

    public void showContent() {
        slideTo(0, 0);
    }

    private int getMenuWidth() {
        // Clamped at 0 so an offset wider than the view cannot give a negative width.
        return Math.max(getWidth() - behindOffset, 0);
    }

    private void slideTo(int left, float velocity) {
        boolean open = left > 0;
        scroller.abortAnimation();
        int dx = left - aboveLeft;
        // With nothing to animate, or no width yet, the position and state are set at once and the
        // listeners fire here.
        if (dx == 0 || getWidth() == 0) {
            setAboveLeft(left);
            changeState(open);
            return;
        }
        // With a fling speed the slide takes twice the time that speed would need, capped at
        // MAX_DURATION, e.g. dx 300 at 1500 px/s gives 400 ms; without one it takes a share of
        // MAX_DURATION, e.g. 300 of a 600-pixel menu gives 300 ms; either way it lasts at least
        // 100 ms.
        int duration = velocity > 0 ? Math.min(MAX_DURATION, (int) (1000 * Math.abs((float) dx / velocity)) * 2)
                : MAX_DURATION * Math.abs(dx) / Math.max(getMenuWidth(), 1);
        scroller.startScroll(aboveLeft, 0, dx, 0, Math.max(duration, 100));
        // The new state is held back until the animation finishes or a new touch cuts it short.
        pendingOpen = open;
        invalidate();
    }

    private void changeState(boolean open) {
        // Listeners fire only on a real change, so repeated slides to the same side stay silent.
        if (open != menuShowing) {
            menuShowing = open;
            if (open && onOpenedListener != null) {
                onOpenedListener.onOpened();
            } else if (!open && onClosedListener != null) {
                onClosedListener.onClosed();
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs as part of drawing; postInvalidate asks for the next frame until the scroller
        // stops, and then the held state is applied.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                setAboveLeft(scroller.getCurrX());
                postInvalidate();
            }
            if (scroller.isFinished()) {
                changeState(pendingOpen);
            }
        }
    }

    private void setAboveLeft(int left) {
        if (left != aboveLeft) {
            // Shifts the content by the difference without a new layout pass.
            aboveView.offsetLeftAndRight(left - aboveLeft);
            aboveLeft = left;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The menu layer is only as wide as the part left uncovered, while the content keeps the
        // full width.
        behindView.measure(MeasureSpec.makeMeasureSpec(Math.max(width - behindOffset, 0), MeasureSpec.EXACTLY), heightSpec);
        aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // When idle, the offset is rebuilt from menuShowing so a size change keeps an open menu at
        // the new menu width; during a slide or drag the current offset is kept so layout does not
        // make it jump.
        if (scroller.isFinished() && !isDragging) {
            aboveLeft = menuShowing ? Math.max(width - behindOffset, 0) : 0;
        }
        behindView.layout(0, 0, Math.max(width - behindOffset, 0), height);
        aboveView.layout(aboveLeft, 0, aboveLeft + width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (aboveLeft <= 0) {
            return;
        }
        if (fadeEnabled) {
            // Darkness fades as the menu opens, from alpha 0x99 when closed to 0 when fully open,
            // e.g. half open gives 76; only the uncovered area left of the content is painted.
            float openness = (float) aboveLeft / Math.max(getMenuWidth(), 1);
            int alpha = (int) (0x99 * (1 - Math.min(openness, 1f)));
            canvas.save();
            canvas.clipRect(0, 0, aboveLeft, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds(aboveLeft - shadowWidth, 0, aboveLeft, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    /**
     * A drag of dx pixels may move the menu when it would open or close it, the touch mode allows
     * it, and no paging view under the finger can still page that way.
     */
    private boolean canStartDrag(float dx) {
        // An open menu can only be dragged closed, that is leftward, wherever the drag starts.
        if (menuShowing) {
            return dx < 0;
        }
        if (dx <= 0) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN && downX > marginWidth) {
            return false;
        }
        // A paging view under the start point that can still go back would follow a rightward
        // drag, so it keeps the gesture.
        for (View view : pagingViews) {
            if (view.isShown() && isInside(view, downX, downY) && canPageBack(view)) {
                return false;
            }
        }
        return true;
    }

    private boolean canPageBack(View view) {
        if (view instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) view).getAdapter();
            // A pager with an adapter can go back whenever it is past its first page.
            return adapter != null && ((ViewPager) view).getCurrentItem() > 0;
        }
        return view.canScrollHorizontally(-1);
    }

    private boolean isInside(View view, float x, float y) {
        int[] location = new int[2];
        int[] own = new int[2];
        view.getLocationOnScreen(location);
        getLocationOnScreen(own);
        // Touch coordinates are relative to this view, so its screen position is added before
        // comparing with the paging view's screen rectangle.
        float sx = x + own[0];
        float sy = y + own[1];
        return sx >= location[0] && sx < location[0] + view.getWidth() && sy >= location[1]
                && sy < location[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            isDragging = false;
            isBeingTouched = false;
            // A touch during a slide jumps to the slide's end and applies its state, so a drag
            // starts from a settled position.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                setAboveLeft(scroller.getFinalX());
                changeState(pendingOpen);
            }
            // While the menu shows, a touch on the content strip is taken at once so a tap can
            // close it.
            if (menuShowing && downX >= aboveLeft) {
                isBeingTouched = true;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A drag starts only past the touch slop, mostly horizontal and in a direction
            // canStartDrag allows; returning true then takes the gesture from the children.
            if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(dx)) {
                isDragging = true;
                lastX = ev.getX();
            }
            break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            // Events that reach here without a drag may still start one; unlike interception, this
            // test does not compare against vertical movement.
            if (!isDragging) {
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && canStartDrag(dx)) {
                    isDragging = true;
                    lastX = ev.getX();
                }
            }
            if (isDragging) {
                int left = (int) (aboveLeft + ev.getX() - lastX);
                // Clamped between closed and fully open.
                setAboveLeft(Math.max(0, Math.min(left, getMenuWidth())));
                lastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isDragging) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // A fast rightward release opens and a fast leftward one closes; otherwise the
                // content settles on the nearer side, e.g. at 320 of a 600-pixel menu it opens.
                if (velocity > flingVelocity) {
                    slideTo(getMenuWidth(), velocity);
                } else if (velocity < -flingVelocity) {
                    slideTo(0, -velocity);
                } else {
                    slideTo(aboveLeft > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
                }
            } else if (isBeingTouched && ev.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            isDragging = false;
            isBeingTouched = false;
            // The tracker is given back after each gesture and obtained anew on the next one.
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        }
        return true;
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
