/*
 * Callback reporting a task's outcome through separate success and failure methods.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface TaskExecuteDelegate {

    public void executeSuccess();

    public void executeFail();
}
