/*
 * Callback with one no-argument hook, run for a favor button click.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface PostsFavorDelegate {
    
    public void onFavorBtnClick();
}
