package com.brasanix.base.android.ui.activity.widget.wheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are item indexes. WheelView only calls this when they differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
