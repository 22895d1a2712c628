/*
 * Callback with one no-argument hook, replyReturn, for reacting to a returned reply.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface ReplyRetrunDelegate {

    public void replyReturn();
}
