/*
 * Runs a search in two steps: SearchRestfulApiRequester fetches the reply text for the keyword,
 * module and page, and SearchServiceImplHelper turns that text into SearchModel items, so a null,
 * failed or non-JSON reply reaches the caller as null.
 */
package com.brasanix.plaza.android.service.impl;

import android.content.Context;

import com.brasanix.plaza.android.api.SearchRestfulApiRequester;
import com.brasanix.plaza.android.service.SearchService;
import com.brasanix.plaza.android.service.impl.helper.SearchServiceImplHelper;
import com.brasanix.plaza.android.service.model.SearchModel;

import java.util.List;

public class SearchServiceImpl implements SearchService {

	private Context context;

	public SearchServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public List<SearchModel> getSearchList(String forumKey, long forumId, long userId, String keyword,
			int baikeType, int page, int pageSize) {
		String jsonStr = SearchRestfulApiRequester.getSearchList(context, forumKey, forumId, userId, keyword,
				baikeType, page, pageSize);
		return SearchServiceImplHelper.getSearchList(jsonStr);
	}
}
