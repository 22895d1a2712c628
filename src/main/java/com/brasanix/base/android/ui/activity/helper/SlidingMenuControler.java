/*
 * A lazily created shared holder for a ViewPager and a listener. Components can reach the posts
 * view and the sliding menu through it without direct references. Values stay until the setters
 * replace them.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.support.v4.view.ViewPager;

import com.brasanix.base.android.ui.widget.slader.SlidingMenu;

public class SlidingMenuControler {

    private static SlidingMenuControler controler;
    
    private SlidingMenuControlerListener listener;
    
    private ViewPager viewPager;
    
    public static SlidingMenuControler getInstance(){
        // Created on first call and reused afterwards, so every caller sees the same listener and
        // pager.
        if (controler == null) {
            controler = new SlidingMenuControler();
        }
        return controler;
    }

    public SlidingMenuControlerListener getListener() {
        return listener;
    }

    public void setListener(SlidingMenuControlerListener listener) {
        this.listener = listener;
    }
    
    

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * onPostsView takes the pager to act on. getSlidingMenu lets callers obtain the menu from
     * whoever registered.
     */
    public static interface SlidingMenuControlerListener{
        public void onPostsView(ViewPager viewPager);
        public SlidingMenu getSlidingMenu();
    }
    
    
}
