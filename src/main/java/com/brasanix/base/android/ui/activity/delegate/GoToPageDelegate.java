/*
 * Callback asked to jump to the page number given by goToPageNum.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface GoToPageDelegate {

    public void goToPage(int goToPageNum);
}
