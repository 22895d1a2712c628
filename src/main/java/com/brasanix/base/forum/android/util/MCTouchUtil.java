package com.brasanix.base.forum.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class MCTouchUtil {

    /**
     * Widens the touch area of a small view by the given pixels on every side, through a
     * TouchDelegate on its parent (set once the parent is laid out).
     */
    public static void createTouchDelegate(final View view, final int expandPx) {
        // A view with no parent, or with a parent that is not a View, gets no delegate.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting waits until the parent has laid out, so getHitRect reads real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= expandPx;
                bounds.top -= expandPx;
                bounds.right += expandPx;
                bounds.bottom += expandPx;
                // A parent holds one delegate, so this replaces any set before, for this child or
                // another.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
