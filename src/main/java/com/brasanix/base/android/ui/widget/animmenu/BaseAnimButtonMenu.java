package com.brasanix.base.android.ui.widget.animmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Menu of buttons that fly out of a start point along animated paths. Every item is laid out at
 * its current point through RelativeLayout margins; the subclass computes the points.
 */
public abstract class BaseAnimButtonMenu extends RelativeLayout {

    /**
     * Durations are in milliseconds. Opening takes 200 out to the far point, 100 back to the near
     * point and 80 to the end, 380 in all. Each further item starts 30 later, so the fifth starts
     * at 120.
     */
    private static final int OUT_DURATION = 200;
    private static final int BACK_DURATION = 100;
    private static final int SETTLE_DURATION = 80;
    private static final int ITEM_DELAY = 30;
    private static final int SCALE_DURATION = 500;

    protected List<AnimButtonItem> animButtonItemList;
    protected AnimButtonMenuListener animButtonMenuListener;
    protected boolean isExpand = false;
    protected RelativeLayout.LayoutParams menuItemLp;
    protected ButtonPoint startPoint;

    public BaseAnimButtonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets startPoint and the item geometry from the first item. */
    protected abstract void initAllParams(AnimButtonItem firstItem);

    public void setAnimButtonMenuListener(AnimButtonMenuListener animButtonMenuListener) {
        this.animButtonMenuListener = animButtonMenuListener;
    }

    /** Flies every item from the start point out past its far and near points to its end point. */
    public void expendAnim() {
        if (animButtonItemList == null) {
            return;
        }
        for (int i = 0; i < animButtonItemList.size(); i++) {
            AnimButtonItem item = animButtonItemList.get(i);
            // TranslateAnimation deltas are relative to the laid-out position, so the item must
            // sit at its start point before the path begins.
            moveTo(item, item.getStartPoint());
            AnimationSet set = new AnimationSet(false);
            // Items open in list order, with item 0 first.
            set.setStartOffset(i * ITEM_DELAY);
            // Each step's offset is the sum of the earlier durations, so the steps run back to
            // back within the set.
            addStep(set, item.getStartPoint(), item.getFarPoint(), 0, OUT_DURATION);
            addStep(set, item.getFarPoint(), item.getNearPoint(), OUT_DURATION, BACK_DURATION);
            addStep(set, item.getNearPoint(), item.getEndPoint(), OUT_DURATION + BACK_DURATION, SETTLE_DURATION);
            startPathAnimation(item, set, item.getEndPoint());
        }
    }

    /** Flies every item from its end point out to its far point and back into the start point. */
    public void closedAnim() {
        if (animButtonItemList == null) {
            return;
        }
        int size = animButtonItemList.size();
        for (int i = 0; i < size; i++) {
            AnimButtonItem item = animButtonItemList.get(i);
            moveTo(item, item.getEndPoint());
            AnimationSet set = new AnimationSet(false);
            // Closing runs in reverse order, so the last item leaves first.
            set.setStartOffset((size - 1 - i) * ITEM_DELAY);
            // Closing has two steps: 80 out to the far point, then 200 back into the start point.
            addStep(set, item.getEndPoint(), item.getFarPoint(), 0, SETTLE_DURATION);
            addStep(set, item.getFarPoint(), item.getStartPoint(), SETTLE_DURATION, OUT_DURATION);
            startPathAnimation(item, set, item.getStartPoint());
        }
    }

    /**
     * Scales the item at index from "from" to "to"; when done the item is back at the start point
     * at its normal size.
     */
    public Animation getScaleAnim(final int index, float from, float to) {
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(SCALE_DURATION);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread once the scale has ended; index must still be inside
                // the list by then.
                AnimButtonItem item = animButtonItemList.get(index);
                moveTo(item, item.getStartPoint());
            }
        }, SCALE_DURATION);
        return scale;
    }

    private void addStep(AnimationSet set, ButtonPoint from, ButtonPoint to, long offset, long duration) {
        TranslateAnimation step = new TranslateAnimation(0, to.x - from.x, 0, to.y - from.y);
        step.setStartOffset(offset);
        step.setDuration(duration);
        // Translations in one set add up. Fill-before holds a step at zero until it starts and
        // fill-after keeps its full delta, so the total is end minus start.
        step.setFillAfter(true);
        step.setFillBefore(true);
        set.addAnimation(step);
    }

    /** Runs the path from the item's present point; at its end the item is laid out at target. */
    private void startPathAnimation(final AnimButtonItem item, AnimationSet set, final ButtonPoint target) {
        // Keeps the item drawn at the path's end until onAnimationEnd lays it out there.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation must be cleared before the margins change; otherwise the kept
                // translation would add to the new position.
                item.clearAnimation();
                moveTo(item, target);
            }
        });
        item.startAnimation(set);
    }

    private void moveTo(AnimButtonItem item, ButtonPoint point) {
        // A null point leaves the layout unchanged.
        if (point == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
        // Layout params must be RelativeLayout ones. An unchanged position skips setLayoutParams
        // and the relayout it requests.
        if (lp != null && (lp.leftMargin != point.x || lp.topMargin != point.y)) {
            lp.leftMargin = point.x;
            lp.topMargin = point.y;
            item.setLayoutParams(lp);
        }
    }

    public interface AnimButtonMenuListener {
        void didSelectedItem(AnimButtonItem item, int index);
    }
}
