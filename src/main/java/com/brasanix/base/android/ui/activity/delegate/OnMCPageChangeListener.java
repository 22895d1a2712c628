package com.brasanix.base.android.ui.activity.delegate;

import android.support.v4.view.ViewPager;

/**
 * Page change listener with empty callbacks, so users override only what they need.
 */
public class OnMCPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Runs on every scroll frame of a drag, so overrides should do little work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
