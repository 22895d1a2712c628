/*
 * Parses feed replies. getFeeds gives a flat list of single events, while getNewFeeds groups
 * events under the user who made them. Both need a reply that passes PostsServiceImplHelper.succ
 * and return null otherwise. Topics, replies and users inside entries are built by
 * PostsServiceImplHelper and UserServiceImplHelper, using the reply's image and icon base URLs.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.NewFeedsModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserFeedModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.model.UserTopicFeedModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsServiceImplHelper implements FeedsConstant {

	/**
	 * One model per feed entry: who (s) did what (ftype) to what (o), about whose (a) post. The
	 * icon URL is the actor's whole icon address. Null on failure.
	 */
	public static List<FeedsModel> getFeeds(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String iconUrl = jsonObject.optString("icon_url", "");
		// The reply-wide has-next flag is copied into every feed model, not only the last.
		int hasNext = jsonObject.optInt(PostsServiceImplHelper.HAS_NEXT);
		List<FeedsModel> feeds = new ArrayList<FeedsModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json == null) {
				continue;
			}
			FeedsModel feed = new FeedsModel();
			feed.setFtype(json.optLong("ftype"));
			feed.setsId(json.optLong("sid"));
			feed.setsName(json.optString("sname", ""));
			feed.setoId(json.optLong("oid"));
			feed.setoName(json.optString("oname", ""));
			feed.setaId(json.optLong("aid"));
			feed.setTime(json.optLong("time"));
			String icon = json.optString("icon", "");
			// An empty icon stays "" instead of becoming the bare base URL; e.g. base "u/" and
			// icon "a.png" give "u/a.png".
			feed.setIconUrl(icon.length() == 0 ? "" : iconUrl + icon);
			feed.setBaseUrl(iconUrl);
			feed.setHasNext(hasNext);
			feeds.add(feed);
		}
		PostsServiceImplHelper.setPaging(feeds, jsonObject);
		return feeds;
	}

	/**
	 * One model per user: the user and what he did (type 1, user feeds), newest first. The first
	 * model carries endTime (where the next page starts), hasNext (1 more, else
	 * FEEDS_NO_NEXT when the copy is local) and the images its page shows. Null on failure.
	 */
	public static List<NewFeedsModel> getNewFeeds(String jsonStr, boolean isLocal) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String baseUrl = jsonObject.optString("img_url", "");
		String iconUrl = jsonObject.optString("icon_url", "");
		// Three outcomes: FEEDS_NO_NEXT for a local copy whatever the reply says, FEEDS_HAS_NEXT
		// when the reply's flag is exactly 1, and 0 for anything else, including a flag of 2.
		int hasNext = isLocal ? FEEDS_NO_NEXT : (jsonObject.optInt(PostsServiceImplHelper.HAS_NEXT) == 1 ? FEEDS_HAS_NEXT : 0);
		// One set is shared by every model of the page. It gathers user icons and topic pictures,
		// and being a HashSet it lists an address seen several times only once.
		Set<String> imgSet = new HashSet<String>();
		List<NewFeedsModel> feeds = new ArrayList<NewFeedsModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			// Entries that are not objects or have no user object are dropped whole, with their
			// feeds.
			JSONObject userJson = json == null ? null : json.optJSONObject("user");
			if (userJson == null) {
				continue;
			}
			UserInfoModel user = UserServiceImplHelper.getUser(userJson, iconUrl);
			if (user.getIcon() != null && user.getIcon().length() > 0) {
				imgSet.add(user.getIcon());
			}
			List<UserTopicFeedModel> entries = new ArrayList<UserTopicFeedModel>();
			JSONArray array = json.optJSONArray("feeds");
			for (int k = 0; array != null && k < array.length(); k++) {
				JSONObject entryJson = array.optJSONObject(k);
				if (entryJson == null) {
					continue;
				}
				UserTopicFeedModel entry = new UserTopicFeedModel();
				entry.setFtype(entryJson.optInt("ftype"));
				entry.setTime(entryJson.optLong("time"));
				JSONObject topicJson = entryJson.optJSONObject("topic");
				if (topicJson != null) {
					TopicModel topic = PostsServiceImplHelper.getTopic(topicJson, new TopicModel(), baseUrl, iconUrl);
					entry.setTopic(topic);
					// Only a topic flagged as having an image adds its picture to the set.
					if (topic.isHasImg()) {
						imgSet.add(topic.getPic());
					}
				}
				JSONObject replyJson = entryJson.optJSONObject("reply");
				if (replyJson != null) {
					entry.setReply(PostsServiceImplHelper.getReply(replyJson, baseUrl, iconUrl));
				}
				JSONObject quoteJson = entryJson.optJSONObject("reply_quote");
				if (quoteJson != null) {
					entry.setReplyQuote(PostsServiceImplHelper.getReply(quoteJson, baseUrl, iconUrl));
				}
				JSONObject toUserJson = entryJson.optJSONObject("to_user");
				if (toUserJson != null) {
					entry.setToUser(UserServiceImplHelper.getUser(toUserJson, iconUrl));
				}
				entries.add(entry);
			}
			// The inner user feed gets the same hasNext as the outer model.
			UserFeedModel userFeed = new UserFeedModel();
			userFeed.setUserInfo(user);
			userFeed.setUserTopicList(entries);
			userFeed.setHasNext(hasNext);
			NewFeedsModel feed = new NewFeedsModel();
			feed.setType(FEEDS_TYPE_USER);
			feed.setUserFeed(userFeed);
			feed.setTime(json.optLong("time"));
			// end_time and last_update are page-wide values repeated on every model. last_update
			// is kept as text, "0" when missing.
			feed.setEndTime(jsonObject.optLong("end_time"));
			feed.setHasNext(hasNext);
			feed.setLastUpdate(String.valueOf(jsonObject.optLong("last_update")));
			feed.setBaseUrl(baseUrl);
			feed.setIconUrl(iconUrl);
			feeds.add(feed);
		}
		// The set is attached only after the loop, so every model and its user feed see the images
		// of the whole page, not just those read before them.
		for (NewFeedsModel feed : feeds) {
			feed.setImgSet(imgSet);
			feed.getUserFeed().setImgSet(imgSet);
		}
		return feeds;
	}
}
