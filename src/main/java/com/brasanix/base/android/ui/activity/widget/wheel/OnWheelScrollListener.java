package com.brasanix.base.android.ui.activity.widget.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * Called once per scroll. A second start before the finish is not reported.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
