/*
 * Every method sends one request through PostsRestfulApiRequester and hands the raw JSON to
 * PostsServiceImplHelper, which parses it into models or, for writes, turns it into writeResult's
 * string. Reads that fail come back as a list with one model carrying only the error code, built
 * in topicList, in noticeList or inline. The stored lists go through localTopics and topicList: a
 * fetch that parses is stored under a name built from board and page, and an isLocal call returns
 * that copy before any request is made.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.PostsRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics, replies, polls, announcements and notices. The home lists (board, hot, new, nearby)
 * keep each fetched page on the device; isLocal answers from that copy when there is one.
 */
public class PostsServiceImpl implements PostsService {

	/**
	 * Remind-state types sent with updateRemindState: 1 for reply notices and 2 for @ notices.
	 */
	private static final int NOTICE_REPLY = 1;
	private static final int NOTICE_AT = 2;

	private Context context;

	public PostsServiceImpl(Context context) {
		this.context = context;
	}

	// ----- lists

	@Override
	public List<TopicModel> getTopicList(long boardId, int page, int pageSize, boolean isLocal) {
		// Names depend only on board and page, not on the logged-in user; board 5, page 2 gives
		// "topic_list_5_2".
		String name = "topic_list_" + boardId + "_" + page;
		// A kept copy that does not parse counts as a miss, so the server is asked and a good
		// response then replaces the copy.
		List<TopicModel> local = isLocal ? localTopics(name) : null;
		return local != null ? local
				: topicList(PostsRestfulApiRequester.getTopicList(context, boardId, page, pageSize), name);
	}

	@Override
	public List<TopicModel> getHotTopicList(long boardId, int page, int pageSize, boolean isLocal) {
		// Hot and new lists use their own prefixes so they never overwrite the plain board list
		// for the same board and page.
		String name = "hot_topic_list_" + boardId + "_" + page;
		List<TopicModel> local = isLocal ? localTopics(name) : null;
		return local != null ? local
				: topicList(PostsRestfulApiRequester.getHotTopicList(context, boardId, page, pageSize), name);
	}

	@Override
	public List<TopicModel> getPostTimeTopicList(long boardId, int page, int pageSize, boolean isLocal) {
		String name = "new_topic_list_" + boardId + "_" + page;
		List<TopicModel> local = isLocal ? localTopics(name) : null;
		return local != null ? local
				: topicList(PostsRestfulApiRequester.getPostTimeTopicList(context, boardId, page, pageSize), name);
	}

	/** The first page is kept for getLocalSurroudTopic. */
	@Override
	public List<TopicModel> getNetSurroudTopic(double longitude, double latitude, int radius, int page,
			int pageSize) {
		// Only page 1 is stored, under one fixed name that leaves out the coordinates and radius,
		// so it always holds the last first page fetched, from wherever it was fetched.
		return topicList(PostsRestfulApiRequester.getSurroundTopicList(context, longitude, latitude, radius, page,
				pageSize), page == 1 ? "surround_topic_list" : null);
	}

	/** Null when no page was kept yet (the screen then locates first). */
	@Override
	public List<TopicModel> getLocalSurroudTopic() {
		return localTopics("surround_topic_list");
	}

	@Override
	public List<TopicModel> getUserTopicList(long userId, int page, int pageSize) {
		// User, reply and search lists pass a null name and are never stored.
		return topicList(PostsRestfulApiRequester.getUserTopicList(context, userId, page, pageSize), null);
	}

	@Override
	public List<TopicModel> getUserReplyList(long userId, int page, int pageSize) {
		return topicList(PostsRestfulApiRequester.getUserReplyList(context, userId, page, pageSize), null);
	}

	@Override
	public List<TopicModel> searchTopicList(String keyword, int page, int pageSize) {
		return topicList(PostsRestfulApiRequester.searchTopicList(context, keyword, page, pageSize), null);
	}

	private List<TopicModel> localTopics(String name) {
		String jsonStr = ForumCacheDB.getInstance(context).getJson(name);
		// Null when nothing is stored or the stored text does not parse; an empty parsed list is
		// returned as a valid hit.
		return jsonStr == null ? null : PostsServiceImplHelper.getTopicList(jsonStr);
	}

	/**
	 * Shared tail of every topic-list read; a null cacheName means the result is not stored.
	 */
	private List<TopicModel> topicList(String jsonStr, String cacheName) {
		List<TopicModel> list = PostsServiceImplHelper.getTopicList(jsonStr);
		if (list == null) {
			list = new ArrayList<TopicModel>();
			TopicModel model = new TopicModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		} else if (cacheName != null) {
			ForumCacheDB.getInstance(context).saveJson(cacheName, jsonStr);
		}
		return list;
	}

	// ----- one topic

	@Override
	public List<PostsModel> getPosts(long boardId, long topicId, int page, int pageSize) {
		String jsonStr = PostsRestfulApiRequester.getPosts(context, boardId, topicId, page, pageSize);
		// Unlike the topic lists, replies and topic content are always fetched and never stored.
		List<PostsModel> list = PostsServiceImplHelper.getPosts(jsonStr);
		if (list == null) {
			list = new ArrayList<PostsModel>();
			PostsModel model = new PostsModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	@Override
	public List<TopicContentModel> getTopicContent(long boardId, long topicId, long currentUserId) {
		String jsonStr = PostsRestfulApiRequester.getTopicContent(context, boardId, topicId);
		List<TopicContentModel> list = PostsServiceImplHelper.getTopicContent(jsonStr);
		if (list == null) {
			list = new ArrayList<TopicContentModel>();
			TopicContentModel model = new TopicContentModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	@Override
	public List<PollItemModel> getUserPolls(long boardId, long topicId, long itemId) {
		// Sends a vote for the item, passed as its decimal string, and parses the poll items from
		// the vote response.
		String jsonStr = PostsRestfulApiRequester.vote(context, boardId, topicId, itemId + "");
		List<PollItemModel> list = PostsServiceImplHelper.getUserPolls(jsonStr);
		if (list == null) {
			list = new ArrayList<PollItemModel>();
			PollItemModel model = new PollItemModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	@Override
	public AnnoModel getAnnoDetail(long boardId, long announceId) {
		String jsonStr = PostsRestfulApiRequester.getAnnoDetail(context, boardId, announceId);
		AnnoModel anno = PostsServiceImplHelper.getAnnoDetail(jsonStr);
		// A failed parse gives an AnnoModel holding only the error code.
		if (anno == null) {
			anno = new AnnoModel();
			anno.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
		}
		return anno;
	}

	// ----- notices

	@Override
	public List<PostsNoticeModel> getPostsNoticeList(long userId, int page, int pageSize) {
		// Both notice lists share noticeList for parsing and for the error model.
		return noticeList(PostsRestfulApiRequester.getPostsNoticeList(context, page, pageSize));
	}

	@Override
	public List<PostsNoticeModel> getAtPostsNoticeList(int page, int pageSize) {
		return noticeList(PostsRestfulApiRequester.getAtPostsNoticeList(context, page, pageSize));
	}

	private List<PostsNoticeModel> noticeList(String jsonStr) {
		List<PostsNoticeModel> list = PostsServiceImplHelper.getPostsNoticeList(jsonStr);
		if (list == null) {
			list = new ArrayList<PostsNoticeModel>();
			PostsNoticeModel model = new PostsNoticeModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		}
		return list;
	}

	/** replyIds: the replies whose notices were shown, separated by commas. */
	@Override
	public boolean updateReplyRemindState(long userId, String replyIds) {
		// True only when isSucc accepts the response; the reply id string is sent unchanged with
		// type NOTICE_REPLY.
		return PostsServiceImplHelper.isSucc(PostsRestfulApiRequester.updateRemindState(context, NOTICE_REPLY,
				replyIds));
	}

	@Override
	public boolean updateAtReplyRemindState(long userId, String replyIds) {
		// Same as updateReplyRemindState but with type NOTICE_AT, for the @ notices.
		return PostsServiceImplHelper.isSucc(PostsRestfulApiRequester.updateRemindState(context, NOTICE_AT, replyIds));
	}

	// ----- writing

	@Override
	public String createPublishTopicJson(String content, String splitChar, String tagImg,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration) {
		// Only builds the content JSON for a later publish call; nothing is sent here.
		return PostsServiceImplHelper.createPublishTopicJson(content, splitChar, tagImg, mentionedFriends, audioPath,
				audioDuration);
	}

	@Override
	public String createPublishPollTopicJson(List<String> pollListString) {
		// Builds the poll content from the item texts without sending anything.
		return PostsServiceImplHelper.createPublishPollTopicJson(pollListString);
	}

	@Override
	public String publishTopic(long boardId, String title, String content, boolean pageFromNotBoard,
			double longitude, double latitude, String locationStr, int requireLocation) {
		// The returned string is whatever writeResult makes of the response; every write method
		// below reports the same way.
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.publishTopic(context, boardId, title,
				content, longitude, latitude, locationStr, requireLocation));
	}

	@Override
	public String publishPollTopic(long boardId, String title, String content, int pollType, int pollVisible,
			String pollContent, long deadline, double longitude, double latitude, String locationStr,
			int requireLocation) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.publishPollTopic(context, boardId, title,
				content, pollType, pollVisible, pollContent, deadline, longitude, latitude, locationStr,
				requireLocation));
	}

	@Override
	public String replyTopic(long boardId, long topicId, String rContent, String rTitle, long toReplyId,
			boolean isQuote, long pageFrom, double longitude, double latitude, String locationStr,
			int requireLocation) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.replyTopic(context, boardId, topicId,
				rContent, rTitle, toReplyId, isQuote, longitude, latitude, locationStr, requireLocation));
	}

	@Override
	public String repostTopic(long boardId, long repostTopicId, String title, String content) {
		// Sends repostTopicId with the new title and content to the given board.
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.repostTopic(context, boardId,
				repostTopicId, title, content));
	}

	/** fromDate and toDate as yyyy-MM-dd. */
	@Override
	public String publishAnnounce(int boardId, int isReply, String title, String content, String fromDate,
			String toDate) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.publishAnnounce(context, boardId, isReply,
				title, content, fromDate, toDate));
	}

	@Override
	public String deleteTopic(long boardId, long topicId) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.deleteTopic(context, boardId, topicId));
	}

	@Override
	public String deleteReply(long boardId, long replyId) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.deleteReply(context, boardId, replyId));
	}

	/** Removes the topic and its replies for good (moderators). */
	public String PhysicalDelTopic(long topicId) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.physicalDelTopic(context, topicId));
	}

	@Override
	public String setTopTopic(long boardId, long topicId, int status) {
		// The three flag setters differ only in the flag name passed to setTopicFlag (Top, Essence
		// or Close); status is sent unchanged.
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.setTopicFlag(context, "Top", boardId,
				topicId, status));
	}

	@Override
	public String setEssenceTopic(long boardId, long topicId, int status) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.setTopicFlag(context, "Essence", boardId,
				topicId, status));
	}

	@Override
	public String setCloseTopic(long boardId, long topicId, int status) {
		return PostsServiceImplHelper.writeResult(PostsRestfulApiRequester.setTopicFlag(context, "Close", boardId,
				topicId, status));
	}

	@Override
	public String uploadImage(String path, String type) {
		return uploaded(PostsRestfulApiRequester.uploadImage(context, path, type));
	}

	@Override
	public String uploadAudio(String path) {
		return uploaded(PostsRestfulApiRequester.uploadAudio(context, path));
	}

	private static String uploaded(String jsonStr) {
		String path = PostsServiceImplHelper.getUploadPath(jsonStr);
		// Upload results are one string: the stored path on success, or "#" followed by the error
		// code on failure, so a caller tells the two apart by the leading #.
		return path != null ? path : "#" + PostsServiceImplHelper.errorCode(jsonStr);
	}
}
