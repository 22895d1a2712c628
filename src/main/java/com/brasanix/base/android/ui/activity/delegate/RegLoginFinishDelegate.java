/*
 * Callback through which a caller signals that the implementer's activity should finish.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface RegLoginFinishDelegate {

    void activityFinish();
}
