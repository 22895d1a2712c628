package com.brasanix.base.android.ui.widget.slader.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.ui.widget.slader.SlidingMenu;

/**
 * Gives an activity a SlidingMenu: it keeps the menu, the view behind the content and the paging
 * views of the content.
 */
public class SlidingHelper {

    private final Activity activity;
    private SlidingMenu slidingMenu;

    public SlidingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before the other methods: getSlidingMenu returns null and both setters throw until
     * the menu is built here.
     */
    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** The menu view, shown behind the content and filling it. */
    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setMenu(view);
    }

    /**
     * A paging view of the content (e.g. a ViewPager): a drag it can still follow pages it
     * instead of opening the menu.
     */
    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        // Only the view reaches the menu; params has no effect here.
        slidingMenu.addPagingView(view);
    }
}
