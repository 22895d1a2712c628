/*
 * Eager singleton that stores two sub-navigation listener slots, so components can share callbacks
 * without holding direct references to each other. The forward interface declares no methods, so
 * only the reverse slot carries a call, which passes a visibility flag together with the
 * sub-navigation bar's View.
 */
package com.pelmevex.activity.delegate;

import android.view.View;

public class AutogenSubNavDelegate {

    private static final AutogenSubNavDelegate autogenSubNavDelegate = new AutogenSubNavDelegate();

    private AutogenSubNavDelegate() { }

    public static AutogenSubNavDelegate getInstance() {
        return autogenSubNavDelegate;
    }
    
    private OnAutogenSubNavListener onAutogenSubNavListener;
    
    /**
     * Holds one listener at a time; a set replaces it, and it stays null until set.
     */
    private OnAutogenSubNavReverseListener onAutogenSubNavReverseListener;
    
    public OnAutogenSubNavListener getOnAutogenSubNavListener() {
        return onAutogenSubNavListener;
    }
    
    public void setOnAutogenSubNavListener(OnAutogenSubNavListener onAutogenSubNavListener) {
        this.onAutogenSubNavListener = onAutogenSubNavListener;
    }
    
    public OnAutogenSubNavReverseListener getOnAutogenSubNavReverseListener() {
        return onAutogenSubNavReverseListener;
    }
    
    public void setOnAutogenSubNavReverseListener(OnAutogenSubNavReverseListener onAutogenSubNavReverseListener) {
        this.onAutogenSubNavReverseListener = onAutogenSubNavReverseListener;
    }
    
    public interface OnAutogenSubNavListener {
        
        
    }
    
    public interface OnAutogenSubNavReverseListener {
        
        void handleSubNavBar(boolean isSubNavVisibility, View subNavBar);
    }
}
