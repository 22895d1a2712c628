package com.brasanix.base.android.ui.widget.slader.helper;

import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.widget.slader.SlidingMenu;

/**
 * Provides an interface for Fragment/Activity Compatibility
 */
public interface SlidingDelegate {

    /**
     * Returns the SlidingMenu object associated with this delegate
     * @return the SlidingMenu
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     *
     */
    void toggle();

    /**
     * Opens the SlidingMenu and shows the menu view.
     */
    void showMenu();

    /**
     * Opens the SlidingMenu and shows the secondary menu view.
     */
    void showSecondaryMenu();

    /**
     * Closes the SlidingMenu and returns the normal content view
     */
    void showContent();

    /**
     * Allows the ability to slide the main content via the ActionBar.
     */
    void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

    /**
     * Set the SlidingMenu behind the content to an Android resource that will be inflated and
     * attached to the SlidingMenu
     * @param layoutResId
     */
    void setBehindContentView(int layoutResId);

    /**
     * Set the SlidingMenu behind the content to the specified View with the given LayoutParams
     * @param v
     * @param params
     */
    void setBehindContentView(View v, ViewGroup.LayoutParams params);

    /**
     * Set the SlidingMenu behind the content to the specified View
     * @param v
     */
    void setBehindContentView(View v);

}
