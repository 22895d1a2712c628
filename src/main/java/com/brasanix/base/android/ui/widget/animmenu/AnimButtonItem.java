package com.brasanix.base.android.ui.widget.animmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button of an animated menu; it flies from the start point past its far point and near point
 * to its end point when the menu opens, and back when it closes.
 */
public class AnimButtonItem extends ImageView {

    /**
     * All four points must be set before the menu animates, because the path steps read x and y of
     * each one.
     */
    private ButtonPoint startPoint;
    private ButtonPoint farPoint;
    private ButtonPoint nearPoint;
    private ButtonPoint endPoint;

    public AnimButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so the item handles taps itself instead of passing them to the menu behind
        // it.
        setClickable(true);
    }

    public ButtonPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(ButtonPoint startPoint) {
        this.startPoint = startPoint;
    }

    public ButtonPoint getFarPoint() {
        return farPoint;
    }

    public void setFarPoint(ButtonPoint farPoint) {
        this.farPoint = farPoint;
    }

    public ButtonPoint getNearPoint() {
        return nearPoint;
    }

    public void setNearPoint(ButtonPoint nearPoint) {
        this.nearPoint = nearPoint;
    }

    public ButtonPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(ButtonPoint endPoint) {
        this.endPoint = endPoint;
    }
}
