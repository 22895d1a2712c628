package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * Topics, replies, polls and announcements. Writes return null on success, else the error code.
 */
public interface PostsService {
	/**
	 * For these three board lists, isLocal answers from the locally kept copy instead of the
	 * network.
	 */
	public List<TopicModel> getTopicList(long boardId, int page, int pageSize, boolean isLocal);

	public List<TopicModel> getHotTopicList(long boardId, int page, int pageSize, boolean isLocal);

	public List<TopicModel> getPostTimeTopicList(long boardId, int page, int pageSize, boolean isLocal);

	/**
	 * Surroud is spelled this way in both methods. The local one takes no position and returns
	 * what was kept locally.
	 */
	public List<TopicModel> getNetSurroudTopic(double longitude, double latitude, int radius, int page, int pageSize);

	public List<TopicModel> getLocalSurroudTopic();

	public List<TopicModel> getUserTopicList(long userId, int page, int pageSize);

	public List<TopicModel> getUserReplyList(long userId, int page, int pageSize);

	public List<TopicModel> searchTopicList(String keyword, int page, int pageSize);

	/**
	 * A page of a topic: on page 1 the topic itself (post type 1) comes first, then its replies
	 * (post type 0).
	 */
	public List<PostsModel> getPosts(long boardId, long topicId, int page, int pageSize);

	public List<TopicContentModel> getTopicContent(long boardId, long topicId, long currentUserId);

	/**
	 * Votes for itemId in the topic's poll and returns the poll's items with their counts.
	 */
	public List<PollItemModel> getUserPolls(long boardId, long topicId, long itemId);

	public AnnoModel getAnnoDetail(long boardId, long announceId);

	public List<PostsNoticeModel> getPostsNoticeList(long userId, int page, int pageSize);

	public List<PostsNoticeModel> getAtPostsNoticeList(int page, int pageSize);

	/**
	 * replyIds is a single String. The boolean result carries no error code, unlike the writes.
	 */
	public boolean updateReplyRemindState(long userId, String replyIds);

	public boolean updateAtReplyRemindState(long userId, String replyIds);

	/**
	 * Builds the content JSON of a post from the edited text: the text is cut at splitChar, a
	 * piece starting with tagImg is an uploaded image path, the rest is text; the audio, when
	 * given, goes last.
	 */
	public String createPublishTopicJson(String content, String splitChar, String tagImg,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration);

	/**
	 * The poll items come in as plain strings, one per item.
	 */
	public String createPublishPollTopicJson(List<String> pollListString);

	/**
	 * longitude, latitude and locationStr go with the post. requireLocation is an int flag, not a
	 * boolean.
	 */
	public String publishTopic(long boardId, String title, String content, boolean pageFromNotBoard,
			double longitude, double latitude, String locationStr, int requireLocation);

	public String publishPollTopic(long boardId, String title, String content, int pollType, int pollVisible,
			String pollContent, long deadline, double longitude, double latitude, String locationStr,
			int requireLocation);

	public String replyTopic(long boardId, long topicId, String rContent, String rTitle, long toReplyId,
			boolean isQuote, long pageFrom, double longitude, double latitude, String locationStr,
			int requireLocation);

	public String repostTopic(long boardId, long repostTopicId, String title, String content);

	/**
	 * Unlike the other writes, boardId is an int here and the dates are Strings, not long
	 * timestamps.
	 */
	public String publishAnnounce(int boardId, int isReply, String title, String content, String fromDate,
			String toDate);

	public String deleteTopic(long boardId, long topicId);

	public String deleteReply(long boardId, long replyId);

	/**
	 * status is an int for top, essence and close alike.
	 */
	public String setTopTopic(long boardId, long topicId, int status);

	public String setEssenceTopic(long boardId, long topicId, int status);

	public String setCloseTopic(long boardId, long topicId, int status);

	/**
	 * Uploads an image; returns its path on the server, or "#" and the error code.
	 */
	public String uploadImage(String path, String type);

	/**
	 * Uploads a recording; returns its path on the server, or "#" and the error code.
	 */
	public String uploadAudio(String path);
}
