/*
 * AboutServiceImpl implements this by fetching through AboutRestfulApiRequester on every call, and
 * it never returns null.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AboutModel;

public interface AboutService {
	public AboutModel getAoutInfo();
}
