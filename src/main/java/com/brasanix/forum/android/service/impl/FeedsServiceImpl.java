/*
 * Fetches activity feeds from the server and keeps the raw JSON of good responses in ForumCacheDB
 * under per-user keys, so an isLocal call can answer without the network. A kept copy is used only
 * when it parses. Otherwise, and whenever isLocal is false, the server is asked and a good
 * response overwrites the copy. Failures come back as a one-element list whose model holds only
 * the error code.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.FeedsRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.NewFeedsModel;
import com.brasanix.forum.android.service.FeedsService;
import com.brasanix.forum.android.service.impl.helper.FeedsServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the logged-in user and the users he follows did. isLocal answers from the copy of the
 * last fetch of that page when there is one.
 */
public class FeedsServiceImpl implements FeedsService {

	private Context context;

	public FeedsServiceImpl(Context context) {
		this.context = context;
	}

	/**
	 * Keys carry the logged-in user id so users on one device never read each other's feeds; user
	 * 42, page 3 gives "feeds_42_3".
	 */
	private String cacheName(String kind, int page) {
		return kind + "_" + SharedPreferencesDB.getInstance(context).getUserId() + "_" + page;
	}

	@Override
	public List<FeedsModel> getFeeds(int page, int pageSize, boolean isLocal) {
		ForumCacheDB cache = ForumCacheDB.getInstance(context);
		String name = cacheName("feeds", page);
		if (isLocal) {
			String jsonStr = cache.getJson(name);
			// Even an empty parsed list counts as a hit here, unlike in getNewFeeds, which needs
			// at least one entry.
			List<FeedsModel> list = jsonStr == null ? null : FeedsServiceImplHelper.getFeeds(jsonStr);
			if (list != null) {
				return list;
			}
		}
		String jsonStr = FeedsRestfulApiRequester.getFeeds(context, page, pageSize);
		List<FeedsModel> list = FeedsServiceImplHelper.getFeeds(jsonStr);
		if (list == null) {
			list = new ArrayList<FeedsModel>();
			FeedsModel model = new FeedsModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		} else {
			// Only parsed responses are stored, so a failed fetch leaves the last good page in
			// place.
			cache.saveJson(name, jsonStr);
		}
		return list;
	}

	/**
	 * endTime 0 is the newest page; only that page is kept locally. A local answer says
	 * hasNext FEEDS_NO_NEXT, so the screen shows its time and fetches again.
	 */
	@Override
	public List<NewFeedsModel> getNewFeeds(long endTime, boolean isLocal) {
		ForumCacheDB cache = ForumCacheDB.getInstance(context);
		// The page number is fixed at 1 because only the endTime 0 page is ever read or written.
		String name = cacheName("new_feeds", 1);
		if (isLocal && endTime <= 0) {
			String jsonStr = cache.getJson(name);
			List<NewFeedsModel> list = jsonStr == null ? null : FeedsServiceImplHelper.getNewFeeds(jsonStr, true);
			if (list != null && !list.isEmpty()) {
				return list;
			}
		}
		String jsonStr = FeedsRestfulApiRequester.getNewFeeds(context, endTime);
		List<NewFeedsModel> list = FeedsServiceImplHelper.getNewFeeds(jsonStr, false);
		if (list == null) {
			list = new ArrayList<NewFeedsModel>();
			NewFeedsModel model = new NewFeedsModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		} else if (endTime <= 0) {
			cache.saveJson(name, jsonStr);
		}
		return list;
	}
}
