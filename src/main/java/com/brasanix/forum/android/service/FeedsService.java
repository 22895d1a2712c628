/*
 * Reads feeds by page, and new feeds bounded by endTime; in both, isLocal picks where the list is
 * read from.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.NewFeedsModel;

import java.util.List;

public interface FeedsService {
	public List<FeedsModel> getFeeds(int page, int pageSize, boolean isLocal);

	public List<NewFeedsModel> getNewFeeds(long endTime, boolean isLocal);
}
