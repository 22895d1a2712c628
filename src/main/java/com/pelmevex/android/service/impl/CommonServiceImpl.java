/*
 * Passes the forum URL update straight to the shared API requester, with no logic of its own.
 */
package com.pelmevex.android.service.impl;

import com.pelmevex.android.api.BaseAutogenRestfulApiRequester;
import com.pelmevex.android.service.CommonService;

public class CommonServiceImpl implements CommonService {

	@Override
	public void updateForumUrl() {
		BaseAutogenRestfulApiRequester.updateForumUrl();
	}

}
