/*
 * Parses the forum's posts replies into models and builds the JSON sent when posting. Every reader
 * first calls succ, then hands the reply-level img_url and icon_url down to getTopic, getAnno,
 * getReply and getContentList, so each model can resolve its relative paths. setPaging then copies
 * page, total_num and has_next onto each model of a page. Content arrays are decoded by
 * getContentList alone and reused for text, polls, reposts, replies and notices.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.constant.MentionFriendConstant;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PollTopicModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.RepostTopicModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the posts replies: topic lists, a topic with its replies, polls, announcements and
 * notices; and builds the content JSON of a new post. The parsers return null when the reply
 * reports a failure or is not JSON.
 */
public class PostsServiceImplHelper implements PostsApiConstant {

	/**
	 * Keys of the reply envelope, shared with the other helpers of this package.
	 */
	public static final String RS = "rs";
	public static final String LIST = "list";
	public static final String PAGE = "page";
	public static final String HAS_NEXT = "has_next";
	public static final String TOTAL_NUM = "total_num";
	public static final String IMG_URL = "img_url";
	public static final String ICON_URL = "icon_url";

	/**
	 * Values of the type field of a content item; getContentList, getText and
	 * createPublishTopicJson branch on them.
	 */
	public static final int CONTENT_TEXT = 0;
	public static final int CONTENT_IMAGE = 1;
	public static final int CONTENT_AUDIO = 5;

	/** The reply when its rs is not 0, else null. */
	public static JSONObject succ(String jsonStr) {
		// A null string, invalid JSON, or an rs that is 0 or missing all give null, so callers
		// need only one null check.
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			return jsonObject.optInt(RS, 0) == 0 ? null : jsonObject;
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean isSucc(String jsonStr) {
		return succ(jsonStr) != null;
	}

	/** The error code of a failed reply: its errcode, or "-1" when it reports none. */
	public static String errorCode(String jsonStr) {
		String code = BaseJsonHelper.formJsonRS(jsonStr);
		// An absent or empty code from BaseJsonHelper falls back to BaseJsonHelper.JSON_ERROR.
		return code == null || code.length() == 0 ? BaseJsonHelper.JSON_ERROR : code;
	}

	/** Null when the reply reports success, else its error code. */
	public static String writeResult(String jsonStr) {
		// Null here means success, so callers must not read a null result as a missing error code.
		return isSucc(jsonStr) ? null : errorCode(jsonStr);
	}

	// ----- topics

	public static List<TopicModel> getTopicList(String jsonStr) {
		// Announcements from anno_list are placed before the topics of list, in the same list,
		// which requires AnnoModel to be a TopicModel subtype. Both kinds share the reply's
		// img_url and icon_url, and setPaging then marks every entry with the page data.
		JSONObject jsonObject = succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String baseUrl = jsonObject.optString(IMG_URL, "");
		String iconUrl = jsonObject.optString(ICON_URL, "");
		List<TopicModel> topics = new ArrayList<TopicModel>();
		JSONArray annos = jsonObject.optJSONArray("anno_list");
		for (int i = 0; annos != null && i < annos.length(); i++) {
			JSONObject annoJson = annos.optJSONObject(i);
			if (annoJson != null) {
				topics.add(getAnno(annoJson, baseUrl, iconUrl));
			}
		}
		JSONArray list = jsonObject.optJSONArray(LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject topicJson = list.optJSONObject(i);
			if (topicJson != null) {
				topics.add(getTopic(topicJson, new TopicModel(), baseUrl, iconUrl));
			}
		}
		setPaging(topics, jsonObject);
		return topics;
	}

	/** page, total_num and has_next on every model of a page. */
	public static void setPaging(List<? extends com.brasanix.forum.android.model.BaseModel> models,
			JSONObject jsonObject) {
		// Every model, announcements included, gets rs 1 and the same page data. Absent keys read
		// as 0, so hasNext is true only when has_next is exactly 1. An empty list is left
		// untouched.
		for (com.brasanix.forum.android.model.BaseModel model : models) {
			model.setRs(1);
			model.setPage(jsonObject.optInt(PAGE));
			model.setTotalNum(jsonObject.optInt(TOTAL_NUM));
			model.setHasNext(jsonObject.optInt(HAS_NEXT) == 1);
		}
	}

	/**
	 * Fills the given topic from one topic object and returns that same instance, so callers may
	 * pass any TopicModel. Absent ints and longs read as 0, except status and type, which default
	 * to the normal constants, and distance, which defaults to -1.
	 */
	public static TopicModel getTopic(JSONObject json, TopicModel topic, String baseUrl, String iconUrl) {
		topic.setTopicId(json.optLong("topic_id"));
		topic.setBoardId(json.optLong("board_id"));
		topic.setBoardName(json.optString("board_name", ""));
		topic.setTitle(json.optString("title", ""));
		topic.setUserId(json.optLong("user_id"));
		topic.setUserNickName(json.optString("user_nick_name", ""));
		topic.setIcon(json.optString("icon", ""));
		topic.setLevel(json.optInt("level"));
		topic.setRoleNum(json.optInt("role_num"));
		topic.setCreateDate(json.optLong("create_date"));
		topic.setLastReplyDate(json.optLong("last_reply_date"));
		topic.setReplieCount(json.optInt("replies"));
		topic.setHitCount(json.optInt("hits"));
		topic.setTop(json.optInt("top"));
		topic.setEssence(json.optInt("essence"));
		topic.setHot(json.optInt("hot"));
		topic.setStatus(json.optInt("status", POSTS_STATUS_NORMAL));
		topic.setType(json.optInt("type", POSTS_TYPE_NORMAL));
		topic.setHasVoice(json.optInt("has_voice"));
		topic.setUploadType(json.optInt("upload_type"));
		topic.setIsFavor(json.optInt("is_favor"));
		topic.setLocation(json.optString("location", ""));
		topic.setDistance(json.optInt("distance", -1));
		topic.setFollow(json.optInt("is_follow") == 1);
		topic.setBannedUser(json.optInt("banned_user") == 1);
		topic.setShieldedUser(json.optInt("shielded_user") == 1);
		topic.setBaseUrl(baseUrl);
		topic.setIconUrl(iconUrl);
		String picPath = json.optString("pic_path", "");
		topic.setPicPath(picPath);
		topic.setHasImg(picPath.length() > 0);
		// With baseUrl "B/" and pic_path "a.jpg", pic becomes "B/a.jpg" and hasImg is true; an
		// empty pic_path leaves pic empty and hasImg false.
		topic.setPic(picPath.length() > 0 ? baseUrl + picPath : "");
		JSONArray content = json.optJSONArray("content");
		// content may be an array of typed items or a plain string. For an array, content holds
		// only the joined text items, and the thumbnail is its first 100 characters.
		if (content != null) {
			List<TopicContentModel> contentList = getContentList(content, baseUrl);
			topic.setContent(getText(contentList));
			topic.setThumbnail(shortText(topic.getContent()));
			// The poll and the repost both land on the first content model. If the array held no
			// usable item, firstContent adds an empty text item to carry them, after the text has
			// already been read.
			attachPoll(contentList, json.optJSONObject("poll"));
			attachRepost(contentList, json.optJSONObject("repost"), baseUrl);
			topic.setTopicContentList(contentList);
		} else {
			// Plain-string content is used whole as the thumbnail, and no content list is set on
			// the topic.
			topic.setContent(json.optString("content", ""));
			topic.setThumbnail(topic.getContent());
		}
		return topic;
	}

	public static AnnoModel getAnno(JSONObject json, String baseUrl, String iconUrl) {
		AnnoModel anno = new AnnoModel();
		// The announcement id doubles as the topic id, and the author, start date and a fixed
		// normal status fill the matching topic fields, so announcements can sit in topic lists.
		anno.setAnnoId(json.optLong("announce_id"));
		anno.setTopicId(json.optLong("announce_id"));
		anno.setBoardId(json.optLong("board_id"));
		anno.setBoardName(json.optString("board_name", ""));
		anno.setTitle(json.optString("title", ""));
		anno.setAuthor(json.optString("author", ""));
		anno.setUserNickName(anno.getAuthor());
		anno.setUserId(json.optLong("user_id"));
		anno.setIcon(json.optString("icon", ""));
		anno.setSubject(json.optString("subject", ""));
		anno.setAnnoStartDate(json.optLong("start_date"));
		anno.setCreateDate(anno.getAnnoStartDate());
		anno.setIsReply(json.optInt("is_reply"));
		anno.setStatus(POSTS_STATUS_NORMAL);
		anno.setBaseUrl(baseUrl);
		anno.setIconUrl(iconUrl);
		JSONArray content = json.optJSONArray("content");
		// Without a content array, content and the content list stay as the new model left them.
		if (content != null) {
			List<TopicContentModel> contentList = getContentList(content, baseUrl);
			anno.setTopicContentList(contentList);
			anno.setContent(getText(contentList));
		}
		return anno;
	}

	public static AnnoModel getAnnoDetail(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		// Null for a failed reply or for one without an announce object.
		JSONObject annoJson = jsonObject == null ? null : jsonObject.optJSONObject("announce");
		if (annoJson == null) {
			return null;
		}
		return getAnno(annoJson, jsonObject.optString(IMG_URL, ""), jsonObject.optString(ICON_URL, ""));
	}

	public static List<AnnoModel> getAnnoList(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<AnnoModel> annos = new ArrayList<AnnoModel>();
		JSONArray list = jsonObject.optJSONArray(LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject annoJson = list.optJSONObject(i);
			if (annoJson != null) {
				// Each announcement takes the reply's img_url and icon_url, read again for every
				// entry.
				annos.add(getAnno(annoJson, jsonObject.optString(IMG_URL, ""), jsonObject.optString(ICON_URL, "")));
			}
		}
		setPaging(annos, jsonObject);
		return annos;
	}

	public static List<TopicContentModel> getContentList(JSONArray content, String baseUrl) {
		List<TopicContentModel> list = new ArrayList<TopicContentModel>();
		// Items that are not objects are skipped, so positions in the result can differ from those
		// in the array.
		for (int i = 0; i < content.length(); i++) {
			JSONObject item = content.optJSONObject(i);
			if (item == null) {
				continue;
			}
			TopicContentModel model = new TopicContentModel();
			model.setType(item.optInt("type"));
			model.setInfor(item.optString("infor", ""));
			model.setBaseUrl(baseUrl);
			// Only audio gets a resolved path, baseUrl plus infor: "B/" and "s.amr" give
			// "B/s.amr", with audio_time as the duration. Image items keep infor relative, with
			// baseUrl stored beside it.
			if (model.getType() == CONTENT_AUDIO) {
				SoundModel sound = new SoundModel();
				sound.setSoundPath(baseUrl + model.getInfor());
				sound.setSoundTime(item.optInt("audio_time"));
				model.setSoundModel(sound);
			}
			list.add(model);
		}
		return list;
	}

	/**
	 * Joins the infor of the text items with no separator and drops images and audio: [text "Hi ",
	 * image "a.jpg", text "there"] gives "Hi there".
	 */
	public static String getText(List<TopicContentModel> contentList) {
		StringBuilder sb = new StringBuilder();
		for (TopicContentModel model : contentList) {
			if (model.getType() == CONTENT_TEXT) {
				sb.append(model.getInfor());
			}
		}
		return sb.toString();
	}

	private static String shortText(String text) {
		// Keeps the first 100 chars; shorter text is returned unchanged.
		return text.length() > 100 ? text.substring(0, 100) : text;
	}

	/** The poll goes on the first content model, where the posts list looks for it. */
	private static void attachPoll(List<TopicContentModel> contentList, JSONObject pollJson) {
		if (pollJson == null) {
			return;
		}
		PollTopicModel poll = new PollTopicModel();
		poll.setPollStatus(pollJson.optInt("poll_status"));
		JSONArray mine = pollJson.optJSONArray("poll_id");
		// A missing poll_id array gives an empty id array rather than null.
		int[] pollId = new int[mine == null ? 0 : mine.length()];
		for (int i = 0; i < pollId.length; i++) {
			pollId[i] = mine.optInt(i);
		}
		poll.setPollId(pollId);
		poll.setPooList(getPollItems(pollJson.optJSONArray("poll_list")));
		firstContent(contentList).setPollTopicModel(poll);
	}

	/**
	 * Builds the repost header and its own content list, resolved against the same baseUrl, and
	 * hangs it on the first content model; a missing content array gives an empty list.
	 */
	private static void attachRepost(List<TopicContentModel> contentList, JSONObject repostJson, String baseUrl) {
		if (repostJson == null) {
			return;
		}
		RepostTopicModel repost = new RepostTopicModel();
		repost.setBoardName(repostJson.optString("board_name", ""));
		repost.setNickName(repostJson.optString("nick_name", ""));
		repost.setRepostTime(repostJson.optLong("repost_time"));
		JSONArray content = repostJson.optJSONArray("content");
		repost.setRepostContentList(content == null ? new ArrayList<TopicContentModel>()
				: getContentList(content, baseUrl));
		firstContent(contentList).setRepostTopicModel(repost);
	}

	/**
	 * Adds a placeholder text item with empty infor when the list is empty, which changes the
	 * caller's list, so index 0 always exists for the return.
	 */
	private static TopicContentModel firstContent(List<TopicContentModel> contentList) {
		if (contentList.isEmpty()) {
			TopicContentModel model = new TopicContentModel();
			model.setType(CONTENT_TEXT);
			model.setInfor("");
			contentList.add(model);
		}
		return contentList.get(0);
	}

	/**
	 * A null array gives an empty list. total_num is stored as num, ratio defaults to 0, and
	 * percent is kept as the server's string.
	 */
	public static List<PollItemModel> getPollItems(JSONArray list) {
		List<PollItemModel> items = new ArrayList<PollItemModel>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject itemJson = list.optJSONObject(i);
			if (itemJson == null) {
				continue;
			}
			PollItemModel item = new PollItemModel();
			item.setPollItemId(itemJson.optInt("poll_item_id"));
			item.setPollName(itemJson.optString("poll_name", ""));
			item.setNum(itemJson.optInt("total_num"));
			item.setRatio(itemJson.optDouble("ratio", 0));
			item.setPercent(itemJson.optString("percent", ""));
			items.add(item);
		}
		return items;
	}

	/** The poll's items after a vote. */
	public static List<PollItemModel> getUserPolls(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		// Null only when the reply failed; a success without poll_list gives an empty list.
		return jsonObject == null ? null : getPollItems(jsonObject.optJSONArray("poll_list"));
	}

	/** The topic content, poll and repost of one topic reply. */
	public static List<TopicContentModel> getTopicContent(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		JSONObject topicJson = jsonObject == null ? null : jsonObject.optJSONObject("topic");
		if (topicJson == null) {
			return null;
		}
		// The whole topic is parsed just to reach its content list, which getTopic sets only when
		// content is an array.
		TopicModel topic = getTopic(topicJson, new TopicModel(), jsonObject.optString(IMG_URL, ""),
				jsonObject.optString(ICON_URL, ""));
		return topic.getTopicContentList();
	}

	// ----- replies

	public static ReplyModel getReply(JSONObject json, String baseUrl, String iconUrl) {
		// Builds one reply. status defaults to the normal constant, and a missing reply_content
		// gives an empty content list.
		ReplyModel reply = new ReplyModel();
		reply.setReplyPostsId(json.optLong("reply_posts_id"));
		reply.setReplyUserId(json.optLong("reply_user_id"));
		reply.setUserNickName(json.optString("user_nick_name", ""));
		reply.setIcon(json.optString("icon", ""));
		reply.setLevel(json.optInt("level"));
		reply.setRoleNum(json.optInt("role_num"));
		reply.setFloor(json.optInt("floor"));
		reply.setLocation(json.optString("location", ""));
		reply.setPostsDate(json.optLong("posts_date"));
		reply.setQuote(json.optInt("is_quote") == 1);
		reply.setQuoteContent(json.optString("quote_content", ""));
		reply.setQuoteUserName(json.optString("quote_user_name", ""));
		reply.setStatus(json.optInt("status", POSTS_STATUS_NORMAL));
		reply.setFollow(json.optInt("is_follow") == 1);
		reply.setBannedUser(json.optInt("banned_user") == 1);
		reply.setShieldedUser(json.optInt("shielded_user") == 1);
		reply.setBaseUrl(baseUrl);
		reply.setIconUrl(iconUrl);
		JSONArray content = json.optJSONArray("reply_content");
		List<TopicContentModel> contentList = content == null ? new ArrayList<TopicContentModel>()
				: getContentList(content, baseUrl);
		reply.setReplyContentList(contentList);
		reply.setReplyContent(getText(contentList));
		// short_content from the server wins; only when it is absent are the first 100 characters
		// of the joined text used. The thumbnail repeats the short content.
		reply.setShortContent(json.optString("short_content", shortText(reply.getReplyContent())));
		reply.setThumbnail(reply.getShortContent());
		boolean hasImg = false;
		// hasImg is true when any content item is an image.
		for (TopicContentModel model : contentList) {
			hasImg |= model.getType() == CONTENT_IMAGE;
		}
		reply.setHasImg(hasImg);
		return reply;
	}

	/** A page of a topic: the topic first on page 1 (post type 1), then its replies (post type 0). */
	public static List<PostsModel> getPosts(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String baseUrl = jsonObject.optString(IMG_URL, "");
		String iconUrl = jsonObject.optString(ICON_URL, "");
		List<PostsModel> posts = new ArrayList<PostsModel>();
		JSONObject topicJson = jsonObject.optJSONObject("topic");
		// Without a topic object the page holds replies only, each wrapped with post type 0.
		if (topicJson != null) {
			PostsModel post = new PostsModel();
			post.setPostType(1);
			post.setTopic(getTopic(topicJson, new TopicModel(), baseUrl, iconUrl));
			posts.add(post);
		}
		JSONArray list = jsonObject.optJSONArray(LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject replyJson = list.optJSONObject(i);
			if (replyJson != null) {
				PostsModel post = new PostsModel();
				post.setPostType(0);
				post.setReply(getReply(replyJson, baseUrl, iconUrl));
				posts.add(post);
			}
		}
		// The page data goes onto the topic entry too, not only onto the replies.
		setPaging(posts, jsonObject);
		return posts;
	}

	// ----- notices

	public static List<PostsNoticeModel> getPostsNoticeList(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String baseUrl = jsonObject.optString(IMG_URL, "");
		String iconUrl = jsonObject.optString(ICON_URL, "");
		List<PostsNoticeModel> notices = new ArrayList<PostsNoticeModel>();
		JSONArray list = jsonObject.optJSONArray(LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json == null) {
				continue;
			}
			PostsNoticeModel notice = new PostsNoticeModel();
			notice.setModelType(json.optLong("model_type"));
			notice.setBoardId(json.optLong("board_id"));
			notice.setTopicId(json.optLong("topic_id"));
			notice.setTopicSubjtect(json.optString("topic_subject", ""));
			notice.setReplyPostsId(json.optLong("reply_posts_id"));
			// reply_user_id is stored as the notice's user id.
			notice.setUserId(json.optLong("reply_user_id"));
			notice.setReplyNickName(json.optString("reply_nick_name", ""));
			notice.setIcon(json.optString("icon", ""));
			notice.setReplyDate(json.optLong("reply_date"));
			notice.setQuoteContent(json.optString("quote_content", ""));
			// Notice content is decoded like reply content; a missing reply_content gives an empty
			// list.
			JSONArray content = json.optJSONArray("reply_content");
			notice.setReplyContentList(content == null ? new ArrayList<TopicContentModel>()
					: getContentList(content, baseUrl));
			notice.setIsRead(json.optInt("is_read"));
			notice.setIsReply(json.optInt("is_reply"));
			notice.setBaseUrl(baseUrl);
			notice.setIconUrl(iconUrl);
			notices.add(notice);
		}
		setPaging(notices, jsonObject);
		return notices;
	}

	// ----- writing

	/**
	 * The content JSON of a post: [{type 0 text|1 image path|5 audio path, infor, audio_time}].
	 * The text is cut at splitChar; a piece starting with tagImg is an image. Mentioned friends
	 * whose "@nickname" is missing from the text are added at its end.
	 */
	public static String createPublishTopicJson(String content, String splitChar, String tagImg,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration) {
		JSONArray array = new JSONArray();
		try {
			// A friend is added only when the nickname is non-null and its start mark plus
			// nickname does not already appear in content; each added mark is closed with the end
			// marker.
			StringBuilder mentions = new StringBuilder();
			if (mentionedFriends != null) {
				for (UserInfoModel friend : mentionedFriends) {
					String mark = MentionFriendConstant.MENTION_FRIEND_START + friend.getNickname();
					if (friend.getNickname() != null && (content == null || !content.contains(mark))) {
						mentions.append(mark).append(MentionFriendConstant.MENTION_FRIEND_END);
					}
				}
			}
			// The mentions are joined to the text before it is cut, after a single space, so they
			// become part of the last piece.
			String text = (content == null ? "" : content) + (mentions.length() > 0 ? " " + mentions.toString().trim() : "");
			// splitChar is quoted, so it is matched literally; a null or empty splitChar keeps the
			// text as one piece. split drops trailing empty pieces, and the loop skips any other
			// empty ones.
			String[] pieces = splitChar == null || splitChar.length() == 0 ? new String[] { text }
					: text.split(java.util.regex.Pattern.quote(splitChar));
			for (String piece : pieces) {
				if (piece.length() == 0) {
					continue;
				}
				JSONObject item = new JSONObject();
				// With splitChar "|" and tagImg "IMG", "Hi|IMGa.jpg|bye" yields text "Hi", image
				// "a.jpg" and text "bye".
				if (tagImg != null && tagImg.length() > 0 && piece.startsWith(tagImg)) {
					item.put("type", CONTENT_IMAGE);
					item.put("infor", piece.substring(tagImg.length()));
				} else {
					item.put("type", CONTENT_TEXT);
					item.put("infor", piece);
				}
				array.put(item);
			}
			// The audio item, when a path is given, goes after every text and image item.
			if (audioPath != null && audioPath.length() > 0) {
				JSONObject audio = new JSONObject();
				audio.put("type", CONTENT_AUDIO);
				audio.put("infor", audioPath);
				audio.put("audio_time", audioDuration);
				array.put(audio);
			}
		} catch (JSONException e) {
			// On a JSONException the items built so far are still returned.
			e.printStackTrace();
		}
		return array.toString();
	}

	/** The poll items as a JSON array of {itemName}; blank items are left out. */
	public static String createPublishPollTopicJson(List<String> pollListString) {
		JSONArray array = new JSONArray();
		try {
			if (pollListString != null) {
				for (String item : pollListString) {
					if (item != null && item.trim().length() > 0) {
						// Items are stored trimmed.
						array.put(new JSONObject().put("itemName", item.trim()));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/** The path a successful upload answers, or null. */
	public static String getUploadPath(String jsonStr) {
		JSONObject jsonObject = succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String path = jsonObject.optString("path", "");
		// An empty or missing path counts as no upload.
		return path.length() == 0 ? null : path;
	}
}
