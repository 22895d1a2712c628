/*
 * Callback with one no-argument hook asking the implementer to refresh content.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface RefreshContentDelegate {

    public void refreshContent();
}
