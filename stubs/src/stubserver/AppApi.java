/*
 * Stand-in server: the requests of the app's own modules (the com.pelmevex.android.api requesters):
 * info and recommend lists and details, the board tree, gallery (list, detail, comments, counters,
 * favourites, upload and publish), music, video, announcements, encyclopedia, about, the personal
 * favourite, comment and publish lists, and the plaza search over these modules. Everything is
 * computed from the store: paging, counts, favourites and comments per user (the user of the
 * request's token, Users.java). Every request must carry the forum's key.
 *
 * Store keys of this part (records snake_case, times in ms, paths relative to stubs/files):
 * info_topics {topic_id, board_id, title, source_name, source_type 1 text 2 weibo, image_url,
 * looping_pic (shown in the list's slide header), contentAbbreviated, create_time, share_num,
 * download_num, top, recommend 1/0, link, content[{type, infor}]}; gallery_images {topic_id,
 * board_id, user_id, title, description, url (a file) or upload (a name in gallery_uploads or the
 * forum's uploads), ratio height/width, size, exif, create_time, download_num, share_num, status};
 * gallery_uploads {name, user_id, data base64, create_time}; music_songs {topic_id, board_id, song,
 * singer, play_url_param (audio file), lrc, image_url, cover_list, create_time, down_num,
 * share_num, listen_num}; videos {video_id, board_id, video_name, desc, duration, publish_date,
 * video_url, m3u8_url, m3u8_hd_url, m3u8_hd2_url, page_url, html5_url, screenshot, play_num,
 * share_num, down_num}; video_player {version, download_path}; announces {announce_id, board_id,
 * user_id, title, start_date, end_date (0 none), sort_num, content[{type, infor}]};
 * encycl_category {category_id, category_name, children[]}; encycl_attribs {attrib_id,
 * attrib_name, attrib_type, select_type, unit, value_type, values[{item_id, key, name}]};
 * encycl_items {topic_id, board_id, category_id, user_id, title, summary, pic_path, hits,
 * share_num, values{attrib_id: item_id}, content[{type, infor}]}; about_info {enterprise_*};
 * module_comments {reply_posts_id, topic_id, board_id, user_id, content (JSON string of
 * [{type, infor}]), posts_date, is_quote, quote_content, quote_user_name, status}. Favourites
 * (module_favorites) are shared with ForumApi, through which the detail screens add them.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppApi {

	/** Module types (ConfigConstant), also the "type" of the personal lists and search. */
	static final int GALLERY = 2, INFO = 3, MUSIC = 4, VIDEO = 5, ENCYCL = 7, RECOMMEND = 10;

	static final String TOPIC_MISSING = "01040007";
	static final String BAD_PARAM = "01000002";
	static final String OPERATION_FAILED = "01000003";
	static final String ALREADY_FAVOURED = "01050005";
	static final String NO_KEYWORD = "06010005";

	static final String INFO_TOPICS = "info_topics", GALLERY_IMAGES = "gallery_images",
			GALLERY_UPLOADS = "gallery_uploads", MUSIC_SONGS = "music_songs", VIDEOS = "videos",
			VIDEO_PLAYER = "video_player", ANNOUNCES = "announces", ENCYCL_CATEGORY = "encycl_category",
			ENCYCL_ATTRIBS = "encycl_attribs", ENCYCL_ITEMS = "encycl_items", ABOUT = "about_info",
			COMMENTS = "module_comments";

	/**
	 * Favourite records {user_id, topic_id, favor_time}, shared with ForumApi's favourites. They carry
	 * no board_id, which would count them as topics of the board (ConfigApi.boardJson).
	 */
	static final String FAVORITES = "module_favorites";

	private final StubServer s;

	AppApi(StubServer s) {
		this.s = s;
	}

	static void register(StubServer s) {
		AppApi a = new AppApi(s);
		a.route("baike/getBoardCategoryList.do", a::boardTree);
		a.route("info/getInfoList.do", a::infoList);
		a.route("baike/getRecommendList.do", a::recommendList);
		a.route("info/getInfo.do", a::infoDetail);
		a.route("gallery/getGalleryList.do", a::galleryList);
		a.route("gallery/getUserImageList.do", a::userImageList);
		a.route("gallery/getImageInfo.do", a::imageInfo);
		a.route("gallery/getReplyList.do", a::galleryReplies);
		a.route("gallery/replyTopic.do", a::galleryReply);
		a.route("gallery/addShareNum.do", req -> a.count(req, GALLERY_IMAGES, "share_num"));
		a.route("gallery/addDownloadNum.do", req -> a.count(req, GALLERY_IMAGES, "download_num"));
		a.route("gallery/addFavorite.do", a::addFavorite);
		a.route("gallery/delFavorite.do", a::delFavorite);
		a.route("gallery/uploadImage.do", a::uploadImage);
		a.route("gallery/publishImage.do", a::publishImage);
		s.route("gallery/getImage.do", a::uploadedImage);
		a.route("music/getMusicList.do", a::musicList);
		a.route("music/getMusicDetail.do", a::musicDetail);
		a.route("video/videoList.do", a::videoList);
		a.route("video/videoDetail.do", a::videoDetail);
		a.route("video/videoPlay.do", req -> a.count(req, VIDEOS, "play_num"));
		s.route("video/searchVideoUpdated.do", a::videoPlayerVersion);
		a.route("announce/getAnnounceList.do", a::announceList);
		a.route("announce/getAnnounceDetail.do", a::announceDetail);
		a.route("newbaike/categoryTree.do", a::encyclTree);
		a.route("newbaike/categoryDetail.do", a::encyclList);
		a.route("newbaike/item.do", a::encyclItem);
		a.route("about/getAboutInfo.do", a::about);
		a.route("personal/getFavorList.do", a::favorList);
		a.route("personal/getCommentList.do", a::commentList);
		a.route("plaza/search.do", a::search);
	}

	/** A route that answers 01100000 unless the request names the forum by its key. */
	private void route(String path, StubServer.Handler h) {
		s.route(path, req -> {
			String bad = Users.checkForumKey(s.store, req);
			return bad != null ? Users.error(bad) : h.handle(req);
		});
	}

	// ---------------------------------------------------------------- board tree

	/**
	 * The board categories of the modules of "type" (module type), each with its boards and their
	 * counts.
	 */
	Object boardTree(StubServer.Req req) throws JSONException {
		int type = req.i("type", 0);
		JSONArray modules = s.store.root.getJSONObject("config").getJSONArray("modules");
		JSONArray list = new JSONArray();
		for (int i = 0; i < modules.length(); i++) {
			JSONObject m = modules.getJSONObject(i);
			if (type > 0 && m.optInt("module_type") != type) {
				continue;
			}
			JSONArray boards = new JSONArray();
			for (JSONObject b : select("boards", b -> b.optInt("module_id") == m.optInt("module_id"))) {
				boards.put(ConfigApi.boardJson(s.store, b));
			}
			list.put(new JSONObject().put("board_category_id", m.optLong("category_id"))
					.put("board_category_name", m.optString("module_name")).put("board_category_type", 1)
					.put("board_list", boards));
		}
		int online = select("users", u -> u.optString("access_token").length() > 0).size();
		return ok().put("img_url", s.filesUrl()).put("online_user_num", online)
				.put("last_update_time", System.currentTimeMillis()).put("list", list);
	}

	// ---------------------------------------------------------------- info

	Object infoList(StubServer.Req req) throws JSONException {
		long boardId = req.l("boardId", 0);
		long categoryId = req.l("categoryId", 0);
		return infoPage(newestInfo(select(INFO_TOPICS, t -> inBoard(t, boardId, categoryId))), req, true);
	}

	/**
	 * The recommended info topics of a board category; the recommend module's own category (module
	 * type 10) asks for those of every board.
	 */
	Object recommendList(StubServer.Req req) throws JSONException {
		long asked = req.l("categoryId", 0);
		long categoryId = moduleTypeOfCategory(asked) == RECOMMEND ? 0 : asked;
		return infoPage(newestInfo(select(INFO_TOPICS, t -> t.optInt("recommend") == 1 && inBoard(t, 0, categoryId))),
				req, true);
	}

	/** Topics on top first, then the newest. */
	private static List<JSONObject> newestInfo(List<JSONObject> topics) {
		topics.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("top"))
				.thenComparingLong(t -> -t.optLong("create_time")));
		return topics;
	}

	/** A page in the info list format; the first page of a board list also has the slide header. */
	private JSONObject infoPage(List<JSONObject> topics, StubServer.Req req, boolean withLoop) throws JSONException {
		int page = page(req), pageSize = pageSize(req);
		JSONObject r = ok();
		r.put("baseurl", s.filesUrl());
		r.put("page", page);
		r.put("total_num", topics.size());
		r.put("has_next", topics.size() > page * pageSize);
		if (withLoop && page == 1) {
			JSONArray loop = new JSONArray();
			for (JSONObject t : topics) {
				if (t.optString("looping_pic").length() > 0) {
					loop.put(new JSONObject().put("looping_pic", t.optString("looping_pic"))
							.put("topic_id", t.optLong("topic_id")).put("title", t.optString("title"))
							.put("source_type", t.optInt("source_type", 1)));
				}
			}
			r.put("looping_pics", loop);
		}
		JSONArray list = new JSONArray();
		for (JSONObject t : slice(topics, page, pageSize)) {
			list.put(infoItem(t));
		}
		r.put("list", list);
		return r;
	}

	private JSONObject infoItem(JSONObject t) throws JSONException {
		long topicId = t.optLong("topic_id");
		return new JSONObject().put("board_id", t.optLong("board_id")).put("topic_id", topicId)
				.put("source_name", t.optString("source_name")).put("title", t.optString("title"))
				.put("image_url", t.optString("image_url")).put("create_time", t.optLong("create_time"))
				.put("share_num", t.optInt("share_num")).put("favors_num", favourCount(topicId))
				.put("comment_num", commentCount(topicId)).put("download_num", t.optInt("download_num"))
				.put("source_type", t.optInt("source_type", 1)).put("top", t.optInt("top"))
				.put("contentAbbreviated", t.optString("contentAbbreviated"));
	}

	Object infoDetail(StubServer.Req req) throws JSONException {
		JSONObject t = s.store.find(INFO_TOPICS, "topic_id", req.l("topicId", -1));
		if (t == null) {
			return fail(TOPIC_MISSING);
		}
		long topicId = t.optLong("topic_id");
		long userId = me(req);
		return ok().put("baseurl", s.filesUrl()).put("board_id", t.optLong("board_id"))
				.put("create_time", t.optLong("create_time")).put("favor_num", favourCount(topicId))
				.put("topic_id", topicId).put("link", t.optString("link")).put("replies", commentCount(topicId))
				.put("share_num", t.optInt("share_num")).put("source_name", t.optString("source_name"))
				.put("title", t.optString("title")).put("is_favors", isFavoured(userId, topicId) ? 1 : 0)
				.put("content", infoContent(t.optJSONArray("content")));
	}

	/** The paragraphs; a weibo paragraph (type 2) gets its pictures as whole URLs, as the app shows them. */
	private JSONArray infoContent(JSONArray stored) throws JSONException {
		JSONArray content = new JSONArray();
		for (int i = 0; stored != null && i < stored.length(); i++) {
			JSONObject p = ConfigApi.copy(stored.getJSONObject(i));
			if (p.optInt("type") == 2) {
				weiboUrls(p.optJSONObject("infor"));
			}
			content.put(p);
		}
		return content;
	}

	private void weiboUrls(JSONObject weibo) throws JSONException {
		if (weibo == null) {
			return;
		}
		for (String key : new String[] { "thumbnail_pic", "bmiddle_pic", "original_pic" }) {
			weibo.put(key, ConfigApi.fileUrl(s, weibo.optString(key)));
		}
		JSONObject user = weibo.optJSONObject("user");
		if (user != null) {
			user.put("profile_image_url", ConfigApi.fileUrl(s, user.optString("profile_image_url")));
		}
		weiboUrls(weibo.optJSONObject("retweeted_status"));
	}

	// ---------------------------------------------------------------- gallery

	Object galleryList(StubServer.Req req) throws JSONException {
		long boardId = req.l("boardId", 0);
		long categoryId = req.l("categoryId", 0);
		List<JSONObject> images = select(GALLERY_IMAGES, g -> g.optInt("status", 1) != 0
				&& inBoard(g, boardId, categoryId));
		JSONObject r = galleryPage(newestImages(images), req);
		if (boardId > 0) {
			r.put("board_id", boardId);
		}
		return r;
	}

	/** The pictures a user published (otherUserId, else the user of the token). */
	Object userImageList(StubServer.Req req) throws Exception {
		long userId = req.l("otherUserId", 0);
		if (userId <= 0) {
			userId = Users.require(s.store, req).optLong("user_id");
		}
		long owner = userId;
		List<JSONObject> images = select(GALLERY_IMAGES,
				g -> g.optInt("status", 1) != 0 && g.optLong("user_id") == owner);
		return galleryPage(newestImages(images), req);
	}

	private static List<JSONObject> newestImages(List<JSONObject> images) {
		images.sort(Comparator.comparingLong((JSONObject g) -> -g.optLong("create_time")));
		return images;
	}

	/** A page of pictures; the base is the server's root, as pictures are files or uploads (imagePath). */
	private JSONObject galleryPage(List<JSONObject> images, StubServer.Req req) throws JSONException {
		int page = page(req), pageSize = pageSize(req);
		JSONObject r = ok().put("baseurl", rootUrl()).put("page", page).put("total_num", images.size())
				.put("has_next", images.size() > page * pageSize);
		JSONArray list = new JSONArray();
		for (JSONObject g : slice(images, page, pageSize)) {
			list.put(new JSONObject().put("topic_id", g.optLong("topic_id")).put("board_id", g.optLong("board_id"))
					.put("title", g.optString("title")).put("url", imagePath(g))
					.put("ratio", g.optDouble("ratio", 1.0)).put("user_nick_name", nickname(g.optLong("user_id"))));
		}
		return r.put("list", list);
	}

	/**
	 * A picture's path under the server's root: a file under files/, an upload of this part
	 * (gallery/getImage.do) or one of the forum's uploads (file/download.do).
	 */
	private String imagePath(JSONObject g) throws JSONException {
		String upload = g.optString("upload");
		if (upload.length() == 0) {
			return "files/" + g.optString("url");
		}
		boolean own = !select(GALLERY_UPLOADS, u -> upload.equals(u.optString("name"))).isEmpty();
		return StubServer.BASE_PATH.substring(1) + (own ? "gallery/getImage.do?name=" : "file/download.do?name=")
				+ upload;
	}

	Object imageInfo(StubServer.Req req) throws JSONException {
		JSONObject g = s.store.find(GALLERY_IMAGES, "topic_id", req.l("topicId", -1));
		if (g == null || g.optInt("status", 1) == 0) {
			return fail(TOPIC_MISSING);
		}
		long topicId = g.optLong("topic_id");
		long ownerId = g.optLong("user_id");
		JSONObject owner = user(ownerId);
		return ok().put("topic_id", topicId).put("board_id", g.optLong("board_id"))
				.put("title", g.optString("title")).put("description", g.optString("description"))
				.put("url", rootUrl() + imagePath(g)).put("pic_path", imagePath(g))
				.put("ratio", g.optDouble("ratio", 1.0)).put("user_id", ownerId).put("user_nick_name", nickname(ownerId))
				.put("icon", owner == null ? "" : ConfigApi.fileUrl(s, owner.optString("icon")))
				.put("posts_time", g.optLong("create_time")).put("last_reply_date", lastCommentTime(g))
				.put("replies", commentCount(topicId)).put("favor_num", favourCount(topicId))
				.put("download_num", g.optInt("download_num")).put("share_num", g.optInt("share_num"))
				.put("is_favors", isFavoured(me(req), topicId) ? 1 : 0).put("poll", g.optInt("poll"))
				.put("status", g.optInt("status", 1)).put("top", g.optInt("top")).put("type", g.optInt("type"));
	}

	/** The item of a comment list: a picture, a news topic, a song or a video (by its video_id). */
	private JSONObject commented(long topicId) throws JSONException {
		for (String list : new String[] { GALLERY_IMAGES, INFO_TOPICS, MUSIC_SONGS }) {
			JSONObject t = s.store.find(list, "topic_id", topicId);
			if (t != null) {
				return t;
			}
		}
		return s.store.find(VIDEOS, "video_id", topicId);
	}

	/** The comments on a picture, newest first; reply_content is the paragraphs as a JSON string. */
	Object galleryReplies(StubServer.Req req) throws JSONException {
		long topicId = req.l("topicId", -1);
		if (commented(topicId) == null) {
			return fail(TOPIC_MISSING);
		}
		List<JSONObject> replies = comments(c -> c.optLong("topic_id") == topicId);
		replies.sort(Comparator.comparingLong((JSONObject c) -> -c.optLong("posts_date")));
		int page = page(req), pageSize = pageSize(req);
		JSONObject r = ok().put("img_url", s.filesUrl()).put("icon_url", s.filesUrl()).put("page", page)
				.put("total_num", replies.size()).put("has_next", replies.size() > page * pageSize);
		JSONArray list = new JSONArray();
		for (JSONObject c : slice(replies, page, pageSize)) {
			JSONObject u = user(c.optLong("user_id"));
			list.put(new JSONObject().put("reply_posts_id", c.optLong("reply_posts_id"))
					.put("reply_id", c.optLong("user_id")).put("reply_name", nickname(c.optLong("user_id")))
					.put("icon", u == null ? "" : u.optString("icon")).put("posts_date", c.optLong("posts_date"))
					.put("reply_content", c.optString("content")).put("is_quote", c.optInt("is_quote") == 1)
					.put("quote_content", c.optString("quote_content"))
					.put("quote_user_name", c.optString("quote_user_name")).put("status", c.optInt("status", 1)));
		}
		return r.put("list", list);
	}

	/** A comment: content is the JSON array of its paragraphs; isQuote 1 quotes toReplyId. */
	Object galleryReply(StubServer.Req req) throws Exception {
		JSONObject me = Users.require(s.store, req);
		JSONObject g = commented(req.l("topicId", -1));
		if (g == null || g.optInt("status", 1) == 0) {
			return fail(TOPIC_MISSING);
		}
		JSONArray paragraphs;
		try {
			paragraphs = new JSONArray(req.p("content") == null ? "" : req.p("content"));
		} catch (JSONException e) {
			return fail(BAD_PARAM);
		}
		boolean empty = true;
		for (int i = 0; i < paragraphs.length(); i++) {
			JSONObject p = paragraphs.optJSONObject(i);
			empty &= p == null || p.optString("infor").trim().length() == 0;
		}
		if (empty) {
			return fail(BAD_PARAM);
		}
		JSONObject c = new JSONObject().put("reply_posts_id", newId(COMMENTS, "reply_posts_id"))
				.put("board_id", g.optLong("board_id")).put("topic_id", req.l("topicId", -1))
				.put("user_id", me.optLong("user_id")).put("content", paragraphs.toString())
				.put("posts_date", System.currentTimeMillis()).put("status", 1);
		long toReplyId = req.l("toReplyId", 0);
		if ("1".equals(req.p("isQuote")) && toReplyId > 0) {
			JSONObject quoted = s.store.find(COMMENTS, "reply_posts_id", toReplyId);
			if (quoted == null || quoted.optLong("topic_id") != req.l("topicId", -1)) {
				return fail(BAD_PARAM);
			}
			c.put("is_quote", 1).put("quote_content", text(quoted.optString("content")))
					.put("quote_user_name", nickname(quoted.optLong("user_id")));
		}
		s.store.list(COMMENTS).put(c);
		return ok().put("reply_posts_id", c.optLong("reply_posts_id"));
	}

	/** Adds one to a counter of a topic (share, download, video play). */
	Object count(StubServer.Req req, String listName, String field) throws JSONException {
		boolean video = VIDEOS.equals(listName);
		JSONObject t = s.store.find(listName, video ? "video_id" : "topic_id", req.l(video ? "videoId" : "topicId", -1));
		if (t == null) {
			return fail(TOPIC_MISSING);
		}
		t.put(field, t.optInt(field) + 1);
		return ok();
	}

	Object addFavorite(StubServer.Req req) throws Exception {
		long userId = Users.require(s.store, req).optLong("user_id");
		JSONObject g = s.store.find(GALLERY_IMAGES, "topic_id", req.l("topicId", -1));
		if (g == null) {
			return fail(TOPIC_MISSING);
		}
		if (isFavoured(me(req), g.optLong("topic_id"))) {
			return fail(ALREADY_FAVOURED);
		}
		s.store.list(FAVORITES).put(new JSONObject().put("user_id", userId).put("topic_id", g.optLong("topic_id"))
				.put("favor_time", System.currentTimeMillis()));
		return ok();
	}

	Object delFavorite(StubServer.Req req) throws Exception {
		long userId = Users.require(s.store, req).optLong("user_id");
		long topicId = req.l("topicId", -1);
		JSONArray favs = s.store.list(FAVORITES);
		for (int i = 0; i < favs.length(); i++) {
			JSONObject f = favs.getJSONObject(i);
			if (f.optLong("user_id") == userId && f.optLong("topic_id") == topicId) {
				favs.remove(i);
				return ok();
			}
		}
		return fail(OPERATION_FAILED);
	}

	/**
	 * Keeps an uploaded picture (part "file") in gallery_uploads and answers its name (save_url),
	 * size, ratio and EXIF; gallery/getImage.do serves it.
	 */
	Object uploadImage(StubServer.Req req) throws Exception {
		JSONObject me = Users.require(s.store, req);
		byte[] data = req.files.get("file");
		if (data == null || data.length == 0) {
			return fail(BAD_PARAM);
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			return fail(BAD_PARAM);
		}
		int[] size = { image.getWidth(), image.getHeight() };
		String fileName = req.p("file.filename");
		String ext = fileName != null && fileName.lastIndexOf('.') >= 0
				? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
		String name = "gallery_" + (s.store.list(GALLERY_UPLOADS).length() + 1) + ext;
		s.store.list(GALLERY_UPLOADS).put(new JSONObject().put("name", name).put("user_id", me.optLong("user_id"))
				.put("create_time", System.currentTimeMillis()).put("data", Base64.getEncoder().encodeToString(data)));
		JSONObject exif = new JSONObject().put("size", size[0] + "x" + size[1]).put("company_name", "")
				.put("shooting_date", 0).put("focal_length", "").put("aperture", "").put("exposure_time", "")
				.put("sensitivity", 0).put("is_flash", 0).put("metering_mode", "");
		return ok().put("save_url", name).put("file_size", data.length)
				.put("ratio", (double) size[1] / size[0]).put("exif", exif);
	}

	Object uploadedImage(StubServer.Req req) throws JSONException {
		String name = req.p("name");
		for (JSONObject u : select(GALLERY_UPLOADS, u -> u.optString("name").equals(name))) {
			return Base64.getDecoder().decode(u.optString("data"));
		}
		return fail(BAD_PARAM);
	}

	/**
	 * Publishes a picture in a gallery board from the content GalleryServiceImplHelper.createUploadInfoJson
	 * builds: [{type "1", infor: path}, {type "2", infor: {ratio, description, size, exif}}]. The path
	 * is a file under stubs/files or the name an upload answered.
	 */
	Object publishImage(StubServer.Req req) throws Exception {
		JSONObject me = Users.require(s.store, req);
		long boardId = req.l("boardId", 0);
		JSONObject board = s.store.find("boards", "board_id", boardId);
		if (board == null || moduleType(board.optInt("module_id")) != GALLERY) {
			return fail(BAD_PARAM);
		}
		JSONArray content;
		try {
			content = new JSONArray(req.p("content") == null ? "" : req.p("content"));
		} catch (JSONException e) {
			return fail(BAD_PARAM);
		}
		String path = null;
		JSONObject details = new JSONObject();
		for (int i = 0; i < content.length(); i++) {
			JSONObject part = content.optJSONObject(i);
			if (part != null && part.optInt("type") == 1) {
				path = part.optString("infor");
			} else if (part != null && part.optInt("type") == 2 && part.optJSONObject("infor") != null) {
				details = part.optJSONObject("infor");
			}
		}
		if (path == null || path.length() == 0) {
			return fail(BAD_PARAM);
		}
		long topicId = newId(GALLERY_IMAGES, "topic_id");
		JSONObject g = new JSONObject().put("topic_id", topicId).put("board_id", boardId)
				.put("user_id", me.optLong("user_id")).put("title", req.p("title") == null ? "" : req.p("title"))
				.put("description", details.optString("description")).put("ratio", details.optDouble("ratio", 1.0))
				.put("size", details.optInt("size")).put("exif", details.optString("exif"))
				.put("create_time", System.currentTimeMillis()).put("status", 1);
		g.put(s.staticFile(path) != null ? "url" : "upload", path);
		s.store.list(GALLERY_IMAGES).put(g);
		return ok().put("topic_id", topicId);
	}

	// ---------------------------------------------------------------- music

	Object musicList(StubServer.Req req) throws JSONException {
		long boardId = req.l("boardId", 0);
		long categoryId = req.l("categoryId", 0);
		List<JSONObject> songs = select(MUSIC_SONGS, m -> inBoard(m, boardId, categoryId));
		songs.sort(Comparator.comparingLong((JSONObject m) -> -m.optLong("create_time")));
		return musicPage(songs, req);
	}

	private JSONObject musicPage(List<JSONObject> songs, StubServer.Req req) throws JSONException {
		int page = page(req), pageSize = pageSize(req);
		long userId = me(req);
		JSONObject r = musicRoot().put("page", page).put("total_num", songs.size())
				.put("has_next", songs.size() > page * pageSize ? 1 : 0);
		JSONArray list = new JSONArray();
		for (JSONObject m : slice(songs, page, pageSize)) {
			list.put(musicItem(m, userId));
		}
		return r.put("list", list);
	}

	private JSONObject musicRoot() throws JSONException {
		return ok().put("music_url", s.filesUrl()).put("img_url", s.filesUrl());
	}

	private JSONObject musicItem(JSONObject m, long userId) throws JSONException {
		long topicId = m.optLong("topic_id");
		return new JSONObject().put("topic_id", topicId).put("board_id", m.optLong("board_id"))
				.put("song", m.optString("song")).put("singer", m.optString("singer"))
				.put("play_url_param", m.optString("play_url_param")).put("image_url", m.optString("image_url"))
				.put("lrc_url", ConfigApi.fileUrl(s, m.optString("lrc"))).put("favers_num", favourCount(topicId))
				.put("replies", commentCount(topicId)).put("down_num", m.optInt("down_num"))
				.put("share_num", m.optInt("share_num")).put("listen_num", m.optInt("listen_num"))
				.put("favor", isFavoured(userId, topicId) ? 1 : 0);
	}

	Object musicDetail(StubServer.Req req) throws JSONException {
		JSONObject m = s.store.find(MUSIC_SONGS, "topic_id", req.l("topicId", -1));
		if (m == null) {
			return fail(TOPIC_MISSING);
		}
		JSONObject music = musicItem(m, me(req)).put("cover_list", m.optString("cover_list"));
		return musicRoot().put("music", music);
	}

	// ---------------------------------------------------------------- video

	Object videoList(StubServer.Req req) throws JSONException {
		long boardId = req.l("boardId", 0);
		List<JSONObject> videos = select(VIDEOS, v -> inBoard(v, boardId, 0));
		videos.sort(Comparator.comparingLong((JSONObject v) -> -v.optLong("publish_date")));
		return videoPage(videos, req);
	}

	private JSONObject videoPage(List<JSONObject> videos, StubServer.Req req) throws JSONException {
		int page = page(req), pageSize = pageSize(req);
		long userId = me(req);
		JSONArray list = new JSONArray();
		for (JSONObject v : slice(videos, page, pageSize)) {
			list.put(videoItem(v, userId));
		}
		return ok().put("page", page).put("total_num", videos.size())
				.put("has_next", videos.size() > page * pageSize ? 1 : 0).put("list", list);
	}

	/** The stream addresses are stored relative to files/ and answered whole. */
	private JSONObject videoItem(JSONObject v, long userId) throws JSONException {
		long videoId = v.optLong("video_id");
		JSONObject o = new JSONObject().put("video_id", videoId).put("board_id", v.optLong("board_id"))
				.put("video_name", v.optString("video_name")).put("desc", v.optString("desc"))
				.put("publish_date", v.optLong("publish_date")).put("duration", v.optString("duration"))
				.put("play_num", v.optInt("play_num")).put("reply_num", commentCount(videoId))
				.put("share_num", v.optInt("share_num")).put("favors_num", favourCount(videoId))
				.put("down_num", v.optInt("down_num")).put("favor", isFavoured(userId, videoId) ? 1 : 0);
		for (String key : new String[] { "video_url", "m3u8_url", "m3u8_hd_url", "m3u8_hd2_url", "page_url",
				"html5_url", "screenshot" }) {
			o.put(key, ConfigApi.fileUrl(s, v.optString(key)));
		}
		return o;
	}

	Object videoDetail(StubServer.Req req) throws JSONException {
		JSONObject v = s.store.find(VIDEOS, "video_id", req.l("videoId", -1));
		if (v == null) {
			return fail(TOPIC_MISSING);
		}
		return ok().put("video", videoItem(v, me(req)));
	}

	/** The latest video player: the client compares the version with its own. */
	Object videoPlayerVersion(StubServer.Req req) throws JSONException {
		JSONObject player = s.store.root.optJSONObject(VIDEO_PLAYER);
		if (player == null) {
			return fail(OPERATION_FAILED);
		}
		return ok().put("version", player.optString("version"))
				.put("downloadPath", ConfigApi.fileUrl(s, player.optString("download_path")));
	}

	// ---------------------------------------------------------------- announce

	Object announceList(StubServer.Req req) throws JSONException {
		long boardId = req.l("boardId", 0);
		long now = System.currentTimeMillis();
		List<JSONObject> announces = select(ANNOUNCES, a -> inBoard(a, boardId, 0) && running(a, now));
		announces.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("sort_num"))
				.thenComparingLong(a -> -a.optLong("start_date")));
		int page = page(req), pageSize = pageSize(req);
		JSONArray list = new JSONArray();
		for (JSONObject a : slice(announces, page, pageSize)) {
			list.put(new JSONObject().put("announce_id", a.optLong("announce_id"))
					.put("board_id", a.optLong("board_id")).put("author", nickname(a.optLong("user_id")))
					.put("start_date", a.optLong("start_date")).put("title", a.optString("title")));
		}
		return ok().put("page", page).put("total_num", announces.size())
				.put("has_next", announces.size() > page * pageSize ? 1 : 0).put("list", list);
	}

	private static boolean running(JSONObject a, long now) {
		long end = a.optLong("end_date");
		return a.optLong("start_date") <= now && (end <= 0 || end >= now);
	}

	Object announceDetail(StubServer.Req req) throws JSONException {
		JSONObject a = s.store.find(ANNOUNCES, "announce_id", req.l("announceId", -1));
		if (a == null) {
			return fail(TOPIC_MISSING);
		}
		JSONObject detail = new JSONObject().put("announce_id", a.optLong("announce_id"))
				.put("title", a.optString("title")).put("author", nickname(a.optLong("user_id")))
				.put("start_date", a.optLong("start_date"))
				.put("announce_content", a.optJSONArray("content") == null ? new JSONArray() : a.optJSONArray("content"));
		return ok().put("img_url", s.filesUrl()).put("announce_detail", detail);
	}

	// ---------------------------------------------------------------- encyclopedia

	/** The category tree, each node with the number of entries in its subtree. */
	Object encyclTree(StubServer.Req req) throws JSONException {
		JSONObject root = s.store.root.optJSONObject(ENCYCL_CATEGORY);
		if (root == null) {
			return fail(OPERATION_FAILED);
		}
		return ok().put("data", categoryNode(root));
	}

	private JSONObject categoryNode(JSONObject c) throws JSONException {
		Set<Long> ids = subtree(c, new HashSet<Long>());
		JSONObject node = new JSONObject().put("category_id", c.optLong("category_id"))
				.put("category_name", c.optString("category_name"))
				.put("topic_count", select(ENCYCL_ITEMS, i -> ids.contains(i.optLong("category_id"))).size());
		JSONArray children = new JSONArray();
		JSONArray own = c.optJSONArray("children");
		for (int i = 0; own != null && i < own.length(); i++) {
			children.put(categoryNode(own.getJSONObject(i)));
		}
		return node.put("children", children);
	}

	private static Set<Long> subtree(JSONObject c, Set<Long> into) {
		into.add(c.optLong("category_id"));
		JSONArray children = c.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			subtree(children.optJSONObject(i), into);
		}
		return into;
	}

	private static JSONObject findCategory(JSONObject c, long id) {
		if (c == null || c.optLong("category_id") == id) {
			return c;
		}
		JSONArray children = c.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject found = findCategory(children.optJSONObject(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The entries of a category's subtree, narrowed by the filter q:
	 * {"attribs":[{"attribId":1,"itemIds":"3|4|"}]} keeps entries whose value of attribute 1 is item 3
	 * or 4. The filters answered are the attributes that entries of the subtree carry.
	 */
	Object encyclList(StubServer.Req req) throws JSONException {
		JSONObject category = findCategory(s.store.root.optJSONObject(ENCYCL_CATEGORY), req.l("categoryId", -1));
		if (category == null) {
			return fail(BAD_PARAM);
		}
		Set<Long> ids = subtree(category, new HashSet<Long>());
		Map<Long, Set<Long>> wanted = new LinkedHashMap<Long, Set<Long>>();
		String q = req.p("q");
		if (q != null && q.length() > 0) {
			JSONArray attribs;
			try {
				attribs = new JSONObject(q).optJSONArray("attribs");
			} catch (JSONException e) {
				return fail(BAD_PARAM);
			}
			for (int i = 0; attribs != null && i < attribs.length(); i++) {
				JSONObject a = attribs.getJSONObject(i);
				Set<Long> items = new HashSet<Long>();
				for (String id : a.optString("itemIds").split("\\|")) {
					if (id.trim().length() > 0) {
						items.add(Long.parseLong(id.trim()));
					}
				}
				if (!items.isEmpty()) {
					wanted.put(a.optLong("attribId"), items);
				}
			}
		}
		List<JSONObject> inCategory = select(ENCYCL_ITEMS, i -> ids.contains(i.optLong("category_id")));
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject e : inCategory) {
			boolean keep = true;
			for (Map.Entry<Long, Set<Long>> w : wanted.entrySet()) {
				keep &= w.getValue().contains(valueOf(e, w.getKey()));
			}
			if (keep) {
				entries.add(e);
			}
		}
		entries.sort(Comparator.comparingLong((JSONObject e) -> -e.optInt("hits")));
		JSONArray attribs = new JSONArray();
		for (JSONObject a : select(ENCYCL_ATTRIBS, a -> carried(inCategory, a.optLong("attrib_id")))) {
			attribs.put(ConfigApi.copy(a));
		}
		int page = page(req), pageSize = pageSize(req);
		JSONArray items = new JSONArray();
		for (JSONObject e : slice(entries, page, pageSize)) {
			JSONObject u = user(e.optLong("user_id"));
			items.put(new JSONObject().put("topic_id", e.optLong("topic_id")).put("title", e.optString("title"))
					.put("content", e.optString("summary")).put("pic_path", e.optString("pic_path"))
					.put("hits", e.optInt("hits")).put("replies", commentCount(e.optLong("topic_id")))
					.put("user_id", e.optLong("user_id")).put("nickname", nickname(e.optLong("user_id")))
					.put("icon", u == null ? "" : u.optString("icon")));
		}
		return ok().put("img_url", s.filesUrl()).put("page", page).put("total_num", entries.size())
				.put("has_next", entries.size() > page * pageSize ? 1 : 0)
				.put("data", new JSONObject().put("attribs", attribs).put("items", items));
	}

	private static boolean carried(List<JSONObject> entries, long attribId) {
		for (JSONObject e : entries) {
			if (valueOf(e, attribId) >= 0) {
				return true;
			}
		}
		return false;
	}

	private static long valueOf(JSONObject entry, long attribId) {
		JSONObject values = entry.optJSONObject("values");
		return values == null ? -1 : values.optLong(attribId + "", -1);
	}

	/** One entry; reading it counts a hit. */
	Object encyclItem(StubServer.Req req) throws JSONException {
		JSONObject e = s.store.find(ENCYCL_ITEMS, "topic_id", req.l("topicId", -1));
		if (e == null) {
			return fail(TOPIC_MISSING);
		}
		e.put("hits", e.optInt("hits") + 1);
		long topicId = e.optLong("topic_id");
		JSONArray attribs = new JSONArray();
		for (JSONObject a : select(ENCYCL_ATTRIBS, a -> valueOf(e, a.optLong("attrib_id")) >= 0)) {
			long itemId = valueOf(e, a.optLong("attrib_id"));
			JSONArray values = a.optJSONArray("values");
			for (int i = 0; values != null && i < values.length(); i++) {
				if (values.getJSONObject(i).optLong("item_id") == itemId) {
					String value = values.getJSONObject(i).optString("name") + a.optString("unit");
					attribs.put(new JSONObject().put("attrib_name", a.optString("attrib_name")).put("attrib_value", value));
				}
			}
		}
		JSONObject data = new JSONObject().put("topic_id", topicId).put("title", e.optString("title"))
				.put("pic_path", e.optString("pic_path")).put("favor_num", favourCount(topicId))
				.put("reply_num", commentCount(topicId)).put("share_num", e.optInt("share_num"))
				.put("is_favor", isFavoured(me(req), topicId) ? 1 : 0).put("attribs", attribs)
				.put("content", e.optJSONArray("content") == null ? new JSONArray() : e.optJSONArray("content"));
		return ok().put("img_url", s.filesUrl()).put("data", data);
	}

	// ---------------------------------------------------------------- about

	Object about(StubServer.Req req) throws JSONException {
		JSONObject about = s.store.root.optJSONObject(ABOUT);
		if (about == null) {
			return fail(OPERATION_FAILED);
		}
		return ok().put("aboutInfo", ConfigApi.copy(about));
	}

	// ---------------------------------------------------------------- personal lists

	/** The favourites of otherUserId (else of the user of the token) in the module of "type". */
	Object favorList(StubServer.Req req) throws Exception {
		long userId = listOwner(req);
		List<JSONObject> favs = select(FAVORITES, f -> f.optLong("user_id") == userId);
		favs.sort(Comparator.comparingLong((JSONObject f) -> -f.optLong("favor_time")));
		List<JSONObject> topics = new ArrayList<JSONObject>();
		List<Long> times = new ArrayList<Long>();
		for (JSONObject f : favs) {
			JSONObject t = topicOf(req.i("type", 0), f.optLong("topic_id"));
			if (t != null) {
				topics.add(t);
				times.add(f.optLong("favor_time"));
			}
		}
		return personalPage(req, topics, times);
	}

	/** The topics otherUserId (else the user of the token) commented on, latest comment first. */
	Object commentList(StubServer.Req req) throws Exception {
		long userId = listOwner(req);
		List<JSONObject> comments = comments(c -> c.optLong("user_id") == userId);
		comments.sort(Comparator.comparingLong((JSONObject c) -> -c.optLong("posts_date")));
		List<JSONObject> topics = new ArrayList<JSONObject>();
		List<Long> times = new ArrayList<Long>();
		Set<Long> seen = new HashSet<Long>();
		for (JSONObject c : comments) {
			JSONObject t = topicOf(req.i("type", 0), c.optLong("topic_id"));
			if (t != null && seen.add(c.optLong("topic_id"))) {
				topics.add(t);
				times.add(c.optLong("posts_date"));
			}
		}
		return personalPage(req, topics, times);
	}

	/** otherUserId, else the user of the token (01010009 without one). */
	private long listOwner(StubServer.Req req) throws Exception {
		long userId = req.l("otherUserId", 0);
		return userId > 0 ? userId : Users.require(s.store, req).optLong("user_id");
	}

	private JSONObject topicOf(int type, long topicId) throws JSONException {
		switch (type) {
		case GALLERY:
			return s.store.find(GALLERY_IMAGES, "topic_id", topicId);
		case INFO:
			return s.store.find(INFO_TOPICS, "topic_id", topicId);
		case MUSIC:
			return s.store.find(MUSIC_SONGS, "topic_id", topicId);
		case VIDEO:
			return s.store.find(VIDEOS, "video_id", topicId);
		case ENCYCL:
			return s.store.find(ENCYCL_ITEMS, "topic_id", topicId);
		default:
			return null;
		}
	}

	/**
	 * One page in the format the module's own list parser reads; encyclopedia entries in the
	 * generic one (PersonalServiceImplHelper), whose last_reply_date is the user's time.
	 */
	private JSONObject personalPage(StubServer.Req req, List<JSONObject> topics, List<Long> times)
			throws JSONException {
		int type = req.i("type", 0);
		switch (type) {
		case GALLERY:
			return galleryPage(topics, req);
		case INFO:
			return infoPage(topics, req, false);
		case MUSIC:
			return musicPage(topics, req);
		case VIDEO:
			return videoPage(topics, req);
		case ENCYCL:
			int page = page(req), pageSize = pageSize(req);
			JSONArray list = new JSONArray();
			int from = Math.min(topics.size(), (page - 1) * pageSize);
			for (int i = from; i < Math.min(topics.size(), from + pageSize); i++) {
				JSONObject t = topics.get(i);
				list.put(new JSONObject().put("topic_id", t.optLong("topic_id")).put("board_id", t.optLong("board_id"))
						.put("title", t.optString("title")).put("user_nick_name", nickname(t.optLong("user_id")))
						.put("source_type", type).put("last_reply_date", times.get(i)));
			}
			return ok().put("page", page).put("total_num", topics.size())
					.put("has_next", topics.size() > page * pageSize ? 1 : 0).put("list", list);
		default:
			return fail(BAD_PARAM);
		}
	}

	// ---------------------------------------------------------------- search

	/**
	 * Plaza search over the modules: titles (and summaries) containing the keyword, in the module
	 * of baikeType, or in all of them when it is 0 or absent. pic_path is relative to img_url, the
	 * server's root.
	 */
	Object search(StubServer.Req req) throws JSONException {
		String keyword = req.p("keyword") == null ? "" : req.p("keyword").trim().toLowerCase();
		if (keyword.length() == 0) {
			return fail(NO_KEYWORD);
		}
		int type = req.i("baikeType", 0);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		if (type == 0 || type == GALLERY) {
			for (JSONObject g : select(GALLERY_IMAGES, g -> g.optInt("status", 1) != 0 && matches(g, keyword, "title", "description"))) {
				hits.add(searchHit(GALLERY, g.optLong("topic_id"), g, g.optString("title"), g.optString("description"),
						imagePath(g), g.optLong("create_time")).put("ratio", g.optDouble("ratio", 1.0)));
			}
		}
		if (type == 0 || type == INFO) {
			for (JSONObject t : select(INFO_TOPICS, t -> matches(t, keyword, "title", "contentAbbreviated"))) {
				hits.add(searchHit(INFO, t.optLong("topic_id"), t, t.optString("title"), t.optString("contentAbbreviated"),
						filePath(t.optString("image_url")), t.optLong("create_time")).put("source_type", t.optInt("source_type", 1)));
			}
		}
		if (type == 0 || type == MUSIC) {
			for (JSONObject m : select(MUSIC_SONGS, m -> matches(m, keyword, "song", "singer"))) {
				hits.add(searchHit(MUSIC, m.optLong("topic_id"), m, m.optString("song"), "",
						filePath(m.optString("image_url")), m.optLong("create_time")).put("singer", m.optString("singer")));
			}
		}
		if (type == 0 || type == VIDEO) {
			for (JSONObject v : select(VIDEOS, v -> matches(v, keyword, "video_name", "desc"))) {
				hits.add(searchHit(VIDEO, v.optLong("video_id"), v, v.optString("video_name"), v.optString("desc"),
						filePath(v.optString("screenshot")), v.optLong("publish_date")));
			}
		}
		if (type == 0 || type == ENCYCL) {
			for (JSONObject e : select(ENCYCL_ITEMS, e -> matches(e, keyword, "title", "summary"))) {
				hits.add(searchHit(ENCYCL, e.optLong("topic_id"), e, e.optString("title"), e.optString("summary"),
						filePath(e.optString("pic_path")), e.optLong("create_time")));
			}
		}
		hits.sort(Comparator.comparingLong((JSONObject h) -> -h.optLong("last_reply_date")));
		int page = page(req), pageSize = pageSize(req);
		JSONArray list = new JSONArray();
		for (JSONObject h : slice(hits, page, pageSize)) {
			list.put(h);
		}
		return ok().put("img_url", rootUrl()).put("page", page).put("total_num", hits.size())
				.put("has_next", hits.size() > page * pageSize ? 1 : 0).put("list", list);
	}

	private static boolean matches(JSONObject o, String keyword, String... fields) {
		for (String f : fields) {
			if (o.optString(f).toLowerCase().contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private static String filePath(String path) {
		return path.length() == 0 ? "" : "files/" + path;
	}

	private JSONObject searchHit(int type, long topicId, JSONObject o, String title, String summary, String pic,
			long time) throws JSONException {
		return new JSONObject().put("baike_type", type).put("topic_id", topicId).put("board_id", o.optLong("board_id"))
				.put("forum_id", s.store.root.optLong("forumId")).put("title", title).put("summary", summary)
				.put("pic_path", pic).put("user_id", o.optLong("user_id"))
				.put("user_nick_name", nickname(o.optLong("user_id"))).put("last_reply_date", time).put("is_hot", 0)
				.put("is_essence", 0).put("is_top", o.optInt("top")).put("status", 1).put("source_type", type);
	}

	// ---------------------------------------------------------------- common

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("rs", 1);
	}

	static JSONObject fail(String code) throws JSONException {
		return Users.error(code);
	}

	/** The server's root, base of the gallery's pictures (files and uploads). */
	String rootUrl() {
		return "http://127.0.0.1:" + s.port() + "/";
	}

	static int page(StubServer.Req req) {
		return Math.max(1, req.i("page", 1));
	}

	static int pageSize(StubServer.Req req) {
		return Math.max(1, req.i("pageSize", 20));
	}

	static <T> List<T> slice(List<T> all, int page, int pageSize) {
		int from = Math.min(all.size(), (page - 1) * pageSize);
		return all.subList(from, Math.min(all.size(), from + pageSize));
	}

	List<JSONObject> select(String name, Predicate<JSONObject> p) throws JSONException {
		JSONArray a = s.store.list(name);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (p.test(o)) {
				r.add(o);
			}
		}
		return r;
	}

	/** One more than the largest id in the list. */
	long newId(String name, String key) throws JSONException {
		long max = 0;
		JSONArray a = s.store.list(name);
		for (int i = 0; i < a.length(); i++) {
			max = Math.max(max, a.getJSONObject(i).optLong(key));
		}
		return max + 1;
	}

	/**
	 * An item belongs to the board asked for; with no board, to the boards of the category asked
	 * for; with neither, to every board.
	 */
	boolean inBoard(JSONObject item, long boardId, long categoryId) {
		if (boardId > 0) {
			return item.optLong("board_id") == boardId;
		}
		JSONArray boards = s.store.root.optJSONArray("boards");
		for (int i = 0; categoryId > 0 && boards != null && i < boards.length(); i++) {
			JSONObject board = boards.optJSONObject(i);
			if (board != null && board.optLong("board_id") == item.optLong("board_id")) {
				return board.optLong("category_id") == categoryId;
			}
		}
		return categoryId <= 0;
	}

	int moduleTypeOfCategory(long categoryId) throws JSONException {
		JSONArray modules = s.store.root.getJSONObject("config").getJSONArray("modules");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).optLong("category_id") == categoryId) {
				return modules.getJSONObject(i).optInt("module_type");
			}
		}
		return 0;
	}

	int moduleType(int moduleId) throws JSONException {
		JSONArray modules = s.store.root.getJSONObject("config").getJSONArray("modules");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).optInt("module_id") == moduleId) {
				return modules.getJSONObject(i).optInt("module_type");
			}
		}
		return 0;
	}

	/** The user of the request's session, or 0. */
	long me(StubServer.Req req) throws JSONException {
		JSONObject u = Users.current(s.store, req);
		return u == null ? 0 : u.optLong("user_id");
	}

	JSONObject user(long userId) throws JSONException {
		return Users.byId(s.store, userId);
	}

	String nickname(long userId) throws JSONException {
		JSONObject u = user(userId);
		return u == null ? "" : u.optString("nickname");
	}

	boolean isFavoured(long userId, long topicId) throws JSONException {
		return userId > 0 && !select(FAVORITES, f -> f.optLong("user_id") == userId && f.optLong("topic_id") == topicId).isEmpty();
	}

	int favourCount(long topicId) throws JSONException {
		return select(FAVORITES, f -> f.optLong("topic_id") == topicId).size();
	}

	/** The comments kept on module topics that match, deleted ones left out. */
	List<JSONObject> comments(Predicate<JSONObject> p) throws JSONException {
		return select(COMMENTS, c -> c.optInt("status", 1) != 0 && p.test(c));
	}

	int commentCount(long topicId) throws JSONException {
		return comments(c -> c.optLong("topic_id") == topicId).size();
	}

	long lastCommentTime(JSONObject topic) throws JSONException {
		long last = topic.optLong("create_time");
		for (JSONObject c : comments(c -> c.optLong("topic_id") == topic.optLong("topic_id"))) {
			last = Math.max(last, c.optLong("posts_date"));
		}
		return last;
	}

	/** The text paragraphs (type 0) of a content array given as a string. */
	static String text(String content) {
		StringBuilder sb = new StringBuilder();
		try {
			JSONArray a = new JSONArray(content);
			for (int i = 0; i < a.length(); i++) {
				JSONObject p = a.optJSONObject(i);
				if (p != null && p.optInt("type") == 0) {
					sb.append(p.optString("infor"));
				}
			}
		} catch (JSONException e) {
			sb.append(content);
		}
		return sb.toString();
	}
}
