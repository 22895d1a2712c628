/*
 * Passes each size change to the one listener after RelativeLayout has handled it. Setting a new
 * listener replaces the old one, and null stops the reports. Both the old and new sizes are
 * passed, so the listener can compare heights itself.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that reports its size changes, e.g. when the soft keyboard opens or closes.
 */
public class MCResizeLayout extends RelativeLayout {

    private OnResizeListener onResizeListener;

    public MCResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
