/*
 * Declares one argument-less operation that updates the forum URL.
 */
package com.pelmevex.android.service;

public interface CommonService {
    void updateForumUrl();
}
