package com.brasanix.plaza.android.service;

import com.brasanix.plaza.android.service.model.SearchModel;

import java.util.List;

/**
 * The plaza's search across the app's modules.
 */
public interface SearchService {

	/**
	 * One page of the items whose titles or summaries hold the keyword, in the module of type
	 * baikeType (0: all modules); null when the search failed.
	 */
	public List<SearchModel> getSearchList(String forumKey, long forumId, long userId, String keyword,
			int baikeType, int page, int pageSize);
}
