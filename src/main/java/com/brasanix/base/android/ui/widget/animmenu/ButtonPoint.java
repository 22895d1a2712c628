package com.brasanix.base.android.ui.widget.animmenu;

/**
 * A position (left, top) in pixels inside an animated button menu.
 */
public class ButtonPoint {

    /**
     * Left and top margins in pixels. The fields are mutable, so a shared instance changes for
     * every holder.
     */
    public int x;
    public int y;

    public ButtonPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
