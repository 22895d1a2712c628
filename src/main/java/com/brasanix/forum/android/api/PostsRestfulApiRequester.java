/*
 * Turns topic, reply, poll, announcement, notice and upload actions into form maps and posts them
 * through the inherited doPostRequest or uploadFile, returning the server's reply string. List
 * calls start from pageParams and add their filters, while publishing a topic or poll and replying
 * start from locationParams so the position fields go along. publishTopic, publishPollTopic and
 * repostTopic all post to the same publish endpoint and differ only in the fields they add. No
 * method here parses the reply.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Topics, replies, polls, announcements, notices and uploads.
 */
public class PostsRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * Only this list sets its own timeouts, putting the inherited LIST_TIME_OUT and
	 * LIST_SOCKET_TIME_OUT values under the keys HttpClientUtil reads as timeouts instead of form
	 * fields.
	 */
	public static String getTopicList(Context context, long boardId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("boardId", boardId + "");
		params.put("connection_timeout", LIST_TIME_OUT);
		params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		return doPostRequest("topic/topicList.do", params, context);
	}

	public static String getHotTopicList(Context context, long boardId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("boardId", boardId + "");
		return doPostRequest("topic/hotList.do", params, context);
	}

	public static String getPostTimeTopicList(Context context, long boardId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("boardId", boardId + "");
		return doPostRequest("topic/newList.do", params, context);
	}

	/**
	 * Coordinates become text by double-to-string concatenation, e.g. 116.5 becomes "116.5";
	 * radius is sent as an integer with no range check.
	 */
	public static String getSurroundTopicList(Context context, double longitude, double latitude, int radius,
			int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("radius", radius + "");
		return doPostRequest("topic/surroundList.do", params, context);
	}

	/**
	 * Topics and replies of a user use the same paging and userId fields, differing only in
	 * endpoint.
	 */
	public static String getUserTopicList(Context context, long userId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("userId", userId + "");
		return doPostRequest("topic/userTopicList.do", params, context);
	}

	public static String getUserReplyList(Context context, long userId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("userId", userId + "");
		return doPostRequest("topic/userReplyList.do", params, context);
	}

	/**
	 * keyword is not null-checked, unlike the optional fields elsewhere in this class.
	 */
	public static String searchTopicList(Context context, String keyword, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("keyword", keyword);
		return doPostRequest("topic/search.do", params, context);
	}

	public static String getPosts(Context context, long boardId, long topicId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest("topic/posts.do", params, context);
	}

	public static String getTopicContent(Context context, long boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest("topic/topicContent.do", params, context);
	}

	/**
	 * The location fields come first from locationParams, then board, title and content are added
	 * on top; title and content are not null-checked.
	 */
	public static String publishTopic(Context context, long boardId, String title, String content, double longitude,
			double latitude, String location, int requireLocation) {
		HashMap<String, String> params = locationParams(longitude, latitude, location, requireLocation);
		params.put("boardId", boardId + "");
		params.put("title", title);
		params.put("content", content);
		return doPostRequest("topic/publish.do", params, context);
	}

	/**
	 * Posts to the same topic/publish.do as publishTopic, adding poll, pollType, pollVisible and
	 * deadline on top of the same fields; deadline is sent as the raw long it is given.
	 */
	public static String publishPollTopic(Context context, long boardId, String title, String content,
			int pollType, int pollVisible, String pollContent, long deadline, double longitude, double latitude,
			String location, int requireLocation) {
		HashMap<String, String> params = locationParams(longitude, latitude, location, requireLocation);
		params.put("boardId", boardId + "");
		params.put("title", title);
		params.put("content", content);
		params.put("poll", pollContent);
		params.put("pollType", pollType + "");
		params.put("pollVisible", pollVisible + "");
		params.put("deadline", deadline + "");
		return doPostRequest("topic/publish.do", params, context);
	}

	/**
	 * Also posts to topic/publish.do, but with repostTopicId and no location fields at all.
	 */
	public static String repostTopic(Context context, long boardId, long repostTopicId, String title,
			String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("repostTopicId", repostTopicId + "");
		params.put("title", title);
		params.put("content", content);
		return doPostRequest("topic/publish.do", params, context);
	}

	/**
	 * A null title is sent empty; isQuote becomes "1" or "0", e.g. true gives isQuote=1; toReplyId
	 * is sent as given.
	 */
	public static String replyTopic(Context context, long boardId, long topicId, String content, String title,
			long toReplyId, boolean isQuote, double longitude, double latitude, String location,
			int requireLocation) {
		HashMap<String, String> params = locationParams(longitude, latitude, location, requireLocation);
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("content", content);
		params.put("title", title == null ? "" : title);
		params.put("toReplyId", toReplyId + "");
		params.put("isQuote", isQuote ? "1" : "0");
		return doPostRequest("topic/reply.do", params, context);
	}

	/**
	 * Starts a fresh map with the four location fields that publishTopic, publishPollTopic and
	 * replyTopic build on; a null location is sent as an empty string and requireLocation as its
	 * decimal text.
	 */
	private static HashMap<String, String> locationParams(double longitude, double latitude, String location,
			int requireLocation) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("location", location == null ? "" : location);
		params.put("requireLocation", requireLocation + "");
		return params;
	}

	/**
	 * itemIds is sent under the singular key itemId, as one string.
	 */
	public static String vote(Context context, long boardId, long topicId, String itemIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("itemId", itemIds);
		return doPostRequest("topic/vote.do", params, context);
	}

	public static String deleteTopic(Context context, long boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest("topic/delete.do", params, context);
	}

	public static String deleteReply(Context context, long boardId, long replyId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		// Keyed by replyId with its board, mirroring deleteTopic.
		params.put("replyId", replyId + "");
		return doPostRequest("topic/deleteReply.do", params, context);
	}

	/**
	 * Unlike deleteTopic it sends no boardId, only the topic id.
	 */
	public static String physicalDelTopic(Context context, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicId", topicId + "");
		return doPostRequest("topic/physicalDelete.do", params, context);
	}

	/**
	 * flag: "Top", "Essence" or "Close".
	 */
	public static String setTopicFlag(Context context, String flag, long boardId, long topicId, int status) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("status", status + "");
		// The endpoint path is built from flag, e.g. "Essence" gives topic/setEssence.do; flag is
		// not checked, so any string forms a path.
		return doPostRequest("topic/set" + flag + ".do", params, context);
	}

	public static String getAnnoDetail(Context context, long boardId, long announceId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("announceId", announceId + "");
		return doPostRequest("anno/detail.do", params, context);
	}

	/**
	 * boardId is an int here rather than a long; null dates become empty fields, the other values
	 * are sent as given.
	 */
	public static String publishAnnounce(Context context, int boardId, int isReply, String title, String content,
			String startDate, String endDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("isReply", isReply + "");
		params.put("title", title);
		params.put("content", content);
		params.put("startDate", startDate == null ? "" : startDate);
		params.put("endDate", endDate == null ? "" : endDate);
		return doPostRequest("anno/publish.do", params, context);
	}

	/**
	 * Both notice lists send only the paging fields and differ only in endpoint.
	 */
	public static String getPostsNoticeList(Context context, int page, int pageSize) {
		return doPostRequest("notice/replyList.do", pageParams(page, pageSize), context);
	}

	public static String getAtPostsNoticeList(Context context, int page, int pageSize) {
		return doPostRequest("notice/atList.do", pageParams(page, pageSize), context);
	}

	/**
	 * type 1 reply notices, 2 @ notices; ids separated by commas, empty for all of them.
	 */
	public static String updateRemindState(Context context, int type, String ids) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		// A null ids is sent empty too, so it covers the same case as an empty string.
		params.put("ids", ids == null ? "" : ids);
		return doPostRequest("notice/read.do", params, context);
	}

	/**
	 * Uploads an image; type names its use ("forumLocal", "galleryLocal"...). The reply carries
	 * the stored path (path, suffixPath), its base (img_url), fileSize and orginalRatio.
	 */
	public static String uploadImage(Context context, String path, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null type becomes an empty field; the file at path goes to the inherited uploadFile on
		// the same endpoint uploadAudio uses.
		params.put("type", type == null ? "" : type);
		return uploadFile("file/upload.do", params, path, context);
	}

	public static String uploadAudio(Context context, String path) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same endpoint as uploadImage, told apart only by the fixed type value audio.
		params.put("type", "audio");
		return uploadFile("file/upload.do", params, path, context);
	}
}
