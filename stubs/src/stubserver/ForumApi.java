/*
 * Stand-in for the forum server's forum part (the server can't be had): boards and forum info,
 * about, uploads and downloads, favourites, share counts and feeds, plus what the other forum
 * parts share (who is asking, paging, the JSON of users, topics and replies). Failures answer
 * {"rs":0,"errcode":...} with the codes MCForumErrorUtil knows.
 *
 * It reads the common records (see seed.json _doc): users (Users.java keeps their sessions;
 * this part adds last_active, del_account, del_ip, longitude, latitude, location, platform_id,
 * platform_user_id), boards (the forum's are those of modules of module_type 1, whose
 * module_name is the board category), about_info and module_favorites (the favourites of every
 * module). Its own records: forum_topics, forum_replies, forum_announces, forum_follows,
 * forum_blacklists, forum_messages, forum_notices, forum_bans, forum_moderators, forum_reports,
 * forum_feeds, forum_shares, forum_sensitive_words; uploads are kept under files/upload/.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumApi {

	/** A request that fails with a code of MCForumErrorUtil. */
	static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code) {
			super(code);
			this.code = code;
		}
	}

	interface Work {
		Object handle(StubServer.Req req) throws Exception;
	}

	static final String BAD_PARAM = "01000002";
	static final String OPERATION_FAILED = "01000003";
	static final String WRONG_USER_OR_PASSWORD = "01010000";
	static final String NO_SUCH_USER = "01010005";
	static final String NOT_LOGGED_IN = "01010009";
	static final String TOKEN_INVALID = "01010010";
	static final String BANNED = "01010020";
	static final String SHIELDED = "01010021";
	static final String NICKNAME_TAKEN = "01020005";
	static final String EMAIL_EXISTS = "01020008";
	static final String ACCOUNT_DELETED = "01020037";
	static final String ACCOUNT_CLOSED = "01020038";
	static final String TOPIC_NOT_EXIST = "01040007";
	static final String POLL_ERROR = "01040015";
	static final String POLL_DEADLINE = "01040016";
	static final String TOPIC_CLOSED = "01040030";
	static final String SENSITIVE_WORD = "01040101";
	static final String DELETE_FAILED = "01040216";
	static final String ALREADY_FAVORITE = "01050005";
	static final String BLACKLISTED = "01080015";
	static final String FORUM_KEY_INVALID = "01100000";
	static final String ALREADY_REPORTED = "01140101";
	static final String NO_PERMISSION = "01500001";
	static final String NOT_ONESELF = "01500003";
	static final String PERMISSION_TOO_LOW = "01500004";
	static final String ANNOUNCE_LIMIT = "15010001";

	static final int ROLE_USER = 1;
	static final int ROLE_MODERATOR = 4;
	static final int ROLE_ADMIN = 8;
	static final int ROLE_SUPER_ADMIN = 16;

	/** A user counts as online this long after his last request. */
	static final long ONLINE_MS = 5 * 60 * 1000L;

	static void register(StubServer s) {
		route(s, "forum/boardList.do", r -> boardList(s, r));
		route(s, "forum/forumInfo.do", r -> forumInfo(s, r));
		route(s, "forum/about.do", r -> about(s, r));
		route(s, "file/upload.do", r -> upload(s, r));
		route(s, "favorite/add.do", r -> addFavorite(s, r));
		route(s, "favorite/delete.do", r -> delFavorite(s, r));
		route(s, "favorite/list.do", r -> favoriteList(s, r));
		route(s, "share/addShareNum.do", r -> addShareNum(s, r));
		route(s, "feeds/feeds.do", r -> feeds(s, r));
		route(s, "feeds/newFeeds.do", r -> newFeeds(s, r));
		ForumPostsApi.register(s);
		ForumUserApi.register(s);
		ForumManageApi.register(s);
		ShareSiteApi.register(s);
	}

	/** Registers a handler that answers a Fail with its error code and checks the forum key. */
	static void route(StubServer s, String path, Work work) {
		s.route(path, r -> {
			try {
				checkForumKey(s, r);
				return work.handle(r);
			} catch (Fail f) {
				return err(f.code);
			} catch (Users.Failure f) {
				return err(f.code);
			}
		});
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("rs", 1);
	}

	static JSONObject err(String code) throws JSONException {
		return new JSONObject().put("rs", 0).put("errcode", code);
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/** Every request names the forum by its key. */
	static void checkForumKey(StubServer s, StubServer.Req r) throws Fail {
		String bad = Users.checkForumKey(s.store, r);
		if (bad != null) {
			throw new Fail(bad);
		}
	}

	// ----- who is asking

	/** The user whose token the request carries, or null when it carries none. */
	static JSONObject caller(StubServer s, StubServer.Req r) throws Exception {
		String token = r.p("accessToken");
		if (token == null || token.length() == 0) {
			return null;
		}
		JSONObject u = Users.current(s.store, r);
		if (u == null) {
			throw new Fail(TOKEN_INVALID);
		}
		u.put("last_active", now());
		return u;
	}

	/** The logged-in caller; not logged in, token invalid, deleted or closed accounts fail. */
	static JSONObject me(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = caller(s, r);
		if (u == null) {
			throw new Fail(NOT_LOGGED_IN);
		}
		if (u.optInt("del_account") == 1) {
			throw new Fail(ACCOUNT_DELETED);
		}
		if (u.optInt("del_ip") == 1) {
			throw new Fail(ACCOUNT_CLOSED);
		}
		return u;
	}

	static long myId(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = caller(s, r);
		return u == null ? 0 : uid(u);
	}

	static long uid(JSONObject u) {
		return u.optLong("user_id");
	}

	static String uname(JSONObject u) {
		return u == null ? "" : u.optString("nickname");
	}

	static JSONObject user(StubServer s, long id) throws Exception {
		return Users.byId(s.store, id);
	}

	static JSONObject needUser(StubServer s, long id) throws Exception {
		JSONObject u = user(s, id);
		if (u == null) {
			throw new Fail(NO_SUCH_USER);
		}
		return u;
	}

	static int role(JSONObject u) {
		return u == null ? 0 : Math.max(ROLE_USER, u.optInt("role_num", ROLE_USER));
	}

	static boolean isAdmin(JSONObject u) {
		return role(u) >= ROLE_ADMIN;
	}

	/** Admins moderate every board, moderators the boards they were given. */
	static boolean moderates(StubServer s, JSONObject u, long boardId) throws Exception {
		if (u == null) {
			return false;
		}
		if (isAdmin(u)) {
			return true;
		}
		JSONArray mods = s.store.list("forum_moderators");
		for (int i = 0; i < mods.length(); i++) {
			JSONObject m = mods.getJSONObject(i);
			if (m.optLong("user_id") == uid(u) && (boardId <= 0 || m.optLong("board_id") == boardId)) {
				return true;
			}
		}
		return false;
	}

	/** The role the app sees: 16/8 for admins, 4 for a board moderator, 1 otherwise. */
	static int roleNum(StubServer s, JSONObject u) throws Exception {
		int role = role(u);
		if (role >= ROLE_ADMIN) {
			return role;
		}
		return moderates(s, u, 0) ? ROLE_MODERATOR : ROLE_USER;
	}


	// ----- records

	static List<JSONObject> all(StubServer s, String name) throws Exception {
		JSONArray a = s.store.list(name);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	static JSONObject add(StubServer s, String name, JSONObject o) throws Exception {
		o.put("id", s.store.nextId(name));
		s.store.list(name).put(o);
		return o;
	}

	static void remove(StubServer s, String name, JSONObject o) throws Exception {
		JSONArray a = s.store.list(name);
		for (int i = 0; i < a.length(); i++) {
			if (a.get(i) == o) {
				a.remove(i);
				return;
			}
		}
	}

	static int count(StubServer s, String name, String key, long value) throws Exception {
		int n = 0;
		for (JSONObject o : all(s, name)) {
			if (o.optLong(key) == value) {
				n++;
			}
		}
		return n;
	}

	static boolean follows(StubServer s, long userId, long followId) throws Exception {
		for (JSONObject f : all(s, "forum_follows")) {
			if (f.optLong("user_id") == userId && f.optLong("follow_user_id") == followId) {
				return true;
			}
		}
		return false;
	}

	static boolean blacklisted(StubServer s, long userId, long blackUserId) throws Exception {
		for (JSONObject b : all(s, "forum_blacklists")) {
			if (b.optLong("user_id") == userId && b.optLong("black_user_id") == blackUserId) {
				return true;
			}
		}
		return false;
	}

	/** A ban (type 4) or shield (type 1) of userId that is in force for boardId. */
	static JSONObject activeBan(StubServer s, int type, long userId, long boardId) throws Exception {
		long t = now();
		for (JSONObject b : all(s, "forum_bans")) {
			if (b.optInt("type") == type && b.optLong("user_id") == userId
					&& (b.optLong("board_id") == 0 || boardId <= 0 || b.optLong("board_id") == boardId)
					&& (b.optLong("end_time") <= 0 || b.optLong("end_time") > t)) {
				return b;
			}
		}
		return null;
	}

	/** The forum modules of the config (module_type 1): each is a board category. */
	static List<JSONObject> forumModules(StubServer s) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject config = s.store.root.optJSONObject("config");
		JSONArray modules = config == null ? null : config.optJSONArray("modules");
		for (int i = 0; modules != null && i < modules.length(); i++) {
			JSONObject m = modules.getJSONObject(i);
			if (m.optInt("module_type") == 1) {
				out.add(m);
			}
		}
		return out;
	}

	/** A board of a forum module, or null. */
	static JSONObject board(StubServer s, long boardId) throws Exception {
		JSONObject b = s.store.find("boards", "board_id", boardId);
		if (b == null) {
			return null;
		}
		for (JSONObject m : forumModules(s)) {
			if (m.optLong("module_id") == b.optLong("module_id")) {
				return b;
			}
		}
		return null;
	}

	static String boardName(StubServer s, long boardId) throws Exception {
		JSONObject b = board(s, boardId);
		return b == null ? "" : b.optString("board_name");
	}

	static JSONObject topic(StubServer s, long topicId) throws Exception {
		JSONObject t = s.store.find("forum_topics", "id", topicId);
		return t == null || t.optInt("deleted") == 1 ? null : t;
	}

	static JSONObject needTopic(StubServer s, long topicId) throws Exception {
		JSONObject t = topic(s, topicId);
		if (t == null) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		return t;
	}

	/** Adds an entry to the feeds of the actor's followers. */
	static JSONObject feed(StubServer s, int ftype, long actorId, long objectId, String objectName, long aboutUserId)
			throws Exception {
		return add(s, "forum_feeds", new JSONObject().put("ftype", ftype).put("s_id", actorId).put("o_id", objectId)
				.put("o_name", objectName == null ? "" : objectName).put("a_id", aboutUserId).put("time", now()));
	}

	// ----- paging

	static int page(StubServer.Req r) {
		return Math.max(1, r.i("page", 1));
	}

	static int pageSize(StubServer.Req r) {
		int n = r.i("pageSize", 20);
		return n <= 0 ? 20 : n;
	}

	/** Puts one page of items as "list" with page, total_num and has_next (1/0). */
	static JSONObject paged(JSONObject reply, List<JSONObject> items, StubServer.Req r) throws Exception {
		int page = page(r);
		int size = pageSize(r);
		int from = Math.min(items.size(), (page - 1) * size);
		int to = Math.min(items.size(), from + size);
		JSONArray list = new JSONArray();
		for (JSONObject o : items.subList(from, to)) {
			list.put(o);
		}
		return reply.put("list", list).put("page", page).put("total_num", items.size())
				.put("has_next", to < items.size() ? 1 : 0);
	}

	static void newestFirst(List<JSONObject> items, final String key) {
		Collections.sort(items, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong(key), a.optLong(key));
			}
		});
	}

	// ----- JSON of users, topics, replies

	/** Where stubs/files is served (/files/): the base of every file path in the replies. */
	static String fileBase(StubServer s) {
		return s.filesUrl();
	}

	static boolean online(JSONObject u) {
		return now() - u.optLong("last_active") < ONLINE_MS;
	}

	/** Level from what the user wrote: one level per 10 points, a topic 2, a reply 1. */
	static int level(StubServer s, JSONObject u) throws Exception {
		long id = uid(u);
		int points = 0;
		for (JSONObject t : all(s, "forum_topics")) {
			if (t.optLong("user_id") == id && t.optInt("deleted") == 0) {
				points += 2;
			}
		}
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("user_id") == id && p.optInt("deleted") == 0) {
				points++;
			}
		}
		return Math.min(20, 1 + points / 10);
	}

	/** The user as viewerId sees him. */
	static JSONObject userJson(StubServer s, JSONObject u, long viewerId) throws Exception {
		long id = uid(u);
		int topics = 0;
		for (JSONObject t : all(s, "forum_topics")) {
			if (t.optLong("user_id") == id && t.optInt("deleted") == 0) {
				topics++;
			}
		}
		int replies = 0;
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("user_id") == id && p.optInt("deleted") == 0) {
				replies++;
			}
		}
		JSONObject o = new JSONObject().put("user_id", id).put("nickname", uname(u))
				.put("icon", u.optString("icon", "")).put("gender", u.optInt("gender", 1))
				.put("signature", u.optString("signature", "")).put("level", level(s, u))
				.put("role_num", roleNum(s, u)).put("status", online(u) ? 1 : 0)
				.put("follow_num", count(s, "forum_follows", "follow_user_id", id))
				.put("user_friends_num", count(s, "forum_follows", "user_id", id)).put("topic_num", topics)
				.put("reply_posts_num", replies).put("reg_source", u.optInt("reg_source", 0))
				.put("is_del_accounts", u.optInt("del_account", 0)).put("is_del_ip", u.optInt("del_ip", 0))
				.put("location", u.optString("location", ""));
		if (viewerId > 0) {
			o.put("is_follow", follows(s, viewerId, id) ? 1 : 0);
			o.put("black_status", blacklisted(s, viewerId, id) ? 1 : 0);
		}
		if (viewerId == id) {
			o.put("email", u.optString("email", ""));
			o.put("platform_user_id", u.optString("platform_user_id", ""));
		}
		return o;
	}

	static JSONArray content(JSONObject post) {
		JSONArray c = post.optJSONArray("content");
		return c == null ? new JSONArray() : c;
	}

	/** The text of a post's content, images and audio left out. */
	static String text(JSONArray content) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < content.length(); i++) {
			JSONObject c = content.optJSONObject(i);
			if (c != null && c.optInt("type") == 0) {
				sb.append(c.optString("infor"));
			}
		}
		return sb.toString();
	}

	static String firstOfType(JSONArray content, int type) {
		for (int i = 0; i < content.length(); i++) {
			JSONObject c = content.optJSONObject(i);
			if (c != null && c.optInt("type") == type) {
				return c.optString("infor");
			}
		}
		return "";
	}

	static String shortText(String text) {
		return text.length() > 100 ? text.substring(0, 100) : text;
	}

	/** A topic of a list, as viewerId sees it. */
	static JSONObject topicJson(StubServer s, JSONObject t, long viewerId) throws Exception {
		JSONObject u = user(s, t.optLong("user_id"));
		JSONArray content = content(t);
		String pic = firstOfType(content, 1);
		long id = t.optLong("id");
		boolean favor = false;
		if (viewerId > 0) {
			for (JSONObject f : all(s, "module_favorites")) {
				if (f.optLong("user_id") == viewerId && f.optLong("topic_id") == id) {
					favor = true;
				}
			}
		}
		boolean hasVoice = firstOfType(content, 5).length() > 0;
		JSONObject o = new JSONObject().put("topic_id", id).put("board_id", t.optLong("board_id"))
				.put("board_name", boardName(s, t.optLong("board_id"))).put("title", t.optString("title"))
				.put("content", shortText(text(content))).put("user_id", t.optLong("user_id"))
				.put("user_nick_name", uname(u))
				.put("icon", u == null ? "" : u.optString("icon", "")).put("level", u == null ? 0 : level(s, u))
				.put("role_num", u == null ? 0 : roleNum(s, u)).put("create_date", t.optLong("create_time"))
				.put("last_reply_date", t.optLong("last_reply_time", t.optLong("create_time")))
				.put("replies", t.optInt("replies")).put("hits", t.optInt("hits")).put("top", t.optInt("top"))
				.put("essence", t.optInt("essence")).put("hot", hot(t) ? 1 : 0)
				.put("status", t.optInt("status", 1)).put("type", t.has("poll") ? 1 : 0)
				.put("has_voice", hasVoice ? 1 : 0).put("upload_type", hasVoice ? 2 : (pic.length() > 0 ? 1 : 0))
				.put("pic_path", pic).put("is_favor", favor ? 1 : 0).put("location", t.optString("location", ""))
				.put("share_num", t.optInt("share_num")).put("favor_num", count(s, "module_favorites", "topic_id", id));
		if (viewerId > 0) {
			o.put("is_follow", follows(s, viewerId, t.optLong("user_id")) ? 1 : 0);
		}
		o.put("banned_user", activeBan(s, ForumManageApi.TYPE_BAN, t.optLong("user_id"), t.optLong("board_id")) != null ? 1 : 0);
		o.put("shielded_user", activeBan(s, ForumManageApi.TYPE_SHIELD, t.optLong("user_id"), t.optLong("board_id")) != null ? 1 : 0);
		return o;
	}

	/** Hot: at least 10 replies or 100 hits. */
	static boolean hot(JSONObject t) {
		return t.optInt("replies") >= 10 || t.optInt("hits") >= 100;
	}

	/** Topics viewerId may see: not deleted, and not by a user shielded there (unless his own). */
	static boolean visible(StubServer s, JSONObject post, long viewerId) throws Exception {
		if (post.optInt("deleted") == 1) {
			return false;
		}
		long author = post.optLong("user_id");
		return author == viewerId || activeBan(s, ForumManageApi.TYPE_SHIELD, author, post.optLong("board_id")) == null;
	}

	static JSONObject replyJson(StubServer s, JSONObject p, long viewerId) throws Exception {
		JSONObject u = user(s, p.optLong("user_id"));
		JSONArray content = content(p);
		JSONObject o = new JSONObject().put("reply_posts_id", p.optLong("id")).put("topic_id", p.optLong("topic_id"))
				.put("board_id", p.optLong("board_id")).put("reply_user_id", p.optLong("user_id"))
				.put("user_nick_name", uname(u))
				.put("icon", u == null ? "" : u.optString("icon", "")).put("level", u == null ? 0 : level(s, u))
				.put("role_num", u == null ? 0 : roleNum(s, u)).put("floor", p.optInt("floor"))
				.put("posts_date", p.optLong("create_time")).put("title", p.optString("title", ""))
				.put("reply_content", content).put("short_content", shortText(text(content)))
				.put("thumbnail", firstOfType(content, 1)).put("is_quote", p.optInt("is_quote"))
				.put("quote_content", p.optString("quote_content", ""))
				.put("quote_user_name", p.optString("quote_user_name", "")).put("status", p.optInt("status", 1))
				.put("location", p.optString("location", ""));
		if (viewerId > 0) {
			o.put("is_follow", follows(s, viewerId, p.optLong("user_id")) ? 1 : 0);
		}
		o.put("banned_user", activeBan(s, ForumManageApi.TYPE_BAN, p.optLong("user_id"), p.optLong("board_id")) != null ? 1 : 0);
		o.put("shielded_user", activeBan(s, ForumManageApi.TYPE_SHIELD, p.optLong("user_id"), p.optLong("board_id")) != null ? 1 : 0);
		return o;
	}

	/** Adds the bases that the paths in a reply are joined to. */
	static JSONObject withBases(StubServer s, JSONObject reply) throws Exception {
		return reply.put("img_url", fileBase(s)).put("icon_url", fileBase(s));
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Words the forum refuses in posts, from the record forumSensitiveWords. */
	static void checkWords(StubServer s, String... texts) throws Exception {
		JSONArray words = s.store.root.optJSONArray("forum_sensitive_words");
		if (words == null) {
			return;
		}
		for (String t : texts) {
			if (t == null) {
				continue;
			}
			for (int i = 0; i < words.length(); i++) {
				String w = words.optString(i);
				if (w.length() > 0 && t.contains(w)) {
					throw new Fail(SENSITIVE_WORD);
				}
			}
		}
	}

	// ----- boards and forum info

	/** The boards of one forum module, or of all of them (null). */
	static List<JSONObject> boardsOf(StubServer s, JSONObject module) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : forumModules(s)) {
			if (module != null && m != module) {
				continue;
			}
			for (JSONObject b : all(s, "boards")) {
				if (b.optLong("module_id") == m.optLong("module_id")) {
					out.add(b);
				}
			}
		}
		return out;
	}

	static JSONObject boardJson(StubServer s, JSONObject b) throws Exception {
		long id = b.optLong("board_id");
		long dayStart = now() - 24 * 3600 * 1000L;
		int topics = 0;
		int posts = 0;
		int today = 0;
		long last = 0;
		for (JSONObject t : all(s, "forum_topics")) {
			if (t.optLong("board_id") == id && t.optInt("deleted") == 0) {
				topics++;
				posts++;
				if (t.optLong("create_time") > dayStart) {
					today++;
				}
				last = Math.max(last, t.optLong("create_time"));
			}
		}
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("board_id") == id && p.optInt("deleted") == 0) {
				posts++;
				if (p.optLong("create_time") > dayStart) {
					today++;
				}
				last = Math.max(last, p.optLong("create_time"));
			}
		}
		return new JSONObject().put("board_id", id).put("board_name", b.optString("board_name"))
				.put("board_desc", b.optString("board_desc", "")).put("board_category_id", b.optLong("category_id"))
				.put("pic_path", b.optString("pic_path", "")).put("board_permission", b.optInt("board_permission", 1))
				.put("topic_total_num", topics).put("posts_total_num", posts).put("td_posts_num", today)
				.put("last_posts_date", last);
	}

	/** The boards by category, in the format of the board trees: online_user_num, list[board_list]. */
	static Object forumInfo(StubServer s, StubServer.Req r) throws Exception {
		caller(s, r);
		int online = 0;
		for (JSONObject u : all(s, "users")) {
			if (online(u)) {
				online++;
			}
		}
		JSONArray cats = new JSONArray();
		for (JSONObject m : forumModules(s)) {
			JSONArray boards = new JSONArray();
			for (JSONObject b : boardsOf(s, m)) {
				boards.put(boardJson(s, b));
			}
			cats.put(new JSONObject().put("board_category_id", m.optLong("category_id", m.optLong("module_id")))
					.put("board_category_name", m.optString("module_name")).put("board_category_type", 1)
					.put("board_list", boards));
		}
		long dayStart = now() - 24 * 3600 * 1000L;
		int visitors = 0;
		for (JSONObject u : all(s, "users")) {
			if (u.optLong("last_active") > dayStart) {
				visitors++;
			}
		}
		return ok().put("online_user_num", online).put("td_visitors", visitors).put("img_url", fileBase(s))
				.put("last_update_time", now()).put("list", cats);
	}

	/** Every board in one list. */
	static Object boardList(StubServer s, StubServer.Req r) throws Exception {
		caller(s, r);
		JSONArray list = new JSONArray();
		for (JSONObject b : boardsOf(s, null)) {
			list.put(boardJson(s, b));
		}
		return ok().put("img_url", fileBase(s)).put("list", list);
	}

	/** The forum's about data: the about_info record the app's contact page shows too. */
	static Object about(StubServer s, StubServer.Req r) throws Exception {
		JSONObject info = s.store.root.optJSONObject("about_info");
		if (info == null) {
			throw new Fail(OPERATION_FAILED);
		}
		return ok().put("about", new JSONObject().put("desc", info.optString("enterprise_desc", ""))
				.put("email", info.optString("enterprise_email", "")).put("qq", info.optString("enterprise_qq", ""))
				.put("tel", info.optString("enterprise_tel", "")).put("website", info.optString("enterprise_website", ""))
				.put("weibo_qq", info.optString("enterprise_weibo_qq", ""))
				.put("weibo_sina", info.optString("enterprise_weibo_sina", "")));
	}


	// ----- files

	/**
	 * Keeps the file part "file" under files/upload/ and answers its path relative to the file
	 * base: the forum's keys (path, img_url) and the gallery's (suffixPath, fileSize, orginalRatio).
	 */
	static Object upload(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		byte[] data = r.files.get("file");
		if (data == null || data.length == 0) {
			throw new Fail(BAD_PARAM);
		}
		String path = store(s, me, data, r.p("file.filename"), r.p("type"));
		double ratio = ratio(data);
		return ok().put("path", path).put("suffixPath", path).put("img_url", fileBase(s)).put("fileSize", data.length)
				.put("file_size", data.length).put("orginalRatio", ratio).put("ratio", ratio);
	}

	/** Writes the file as files/upload/<kind>_<user>_<n>.<ext> and returns that path under files/. */
	static String store(StubServer s, JSONObject me, byte[] data, String fileName, String kind) throws Exception {
		String ext = "";
		if (fileName != null && fileName.lastIndexOf('.') >= 0) {
			ext = fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
		}
		String prefix = kind == null || kind.length() == 0 ? "file" : kind.replaceAll("[^A-Za-z0-9]", "");
		String path = "upload/" + prefix + "_" + uid(me) + "_" + s.store.nextId("forum_uploads") + ext;
		File f = new File(s.filesDir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return path;
	}

	/** Height over width of a PNG, GIF or JPEG, 1 when it cannot be read. */
	static double ratio(byte[] d) {
		int w = 0;
		int h = 0;
		if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
			w = int32(d, 16);
			h = int32(d, 20);
		} else if (d.length > 10 && d[0] == 'G' && d[1] == 'I') {
			w = (d[6] & 0xff) | (d[7] & 0xff) << 8;
			h = (d[8] & 0xff) | (d[9] & 0xff) << 8;
		} else if (d.length > 4 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
			int i = 2;
			while (i + 9 < d.length && (d[i] & 0xff) == 0xff) {
				int marker = d[i + 1] & 0xff;
				int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
				if (marker >= 0xc0 && marker <= 0xc3) {
					h = (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff);
					w = (d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff);
					break;
				}
				i += 2 + len;
			}
		}
		return w > 0 && h > 0 ? (double) h / w : 1.0;
	}

	private static int int32(byte[] d, int i) {
		return (d[i] & 0xff) << 24 | (d[i + 1] & 0xff) << 16 | (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
	}

	// ----- favourites

	static JSONObject favorite(StubServer s, long userId, long topicId) throws Exception {
		for (JSONObject f : all(s, "module_favorites")) {
			if (f.optLong("user_id") == userId && f.optLong("topic_id") == topicId) {
				return f;
			}
		}
		return null;
	}

	/** Any module's topic can be favourited; a forum topic must exist. */
	static Object addFavorite(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		long topicId = r.l("topicId", 0);
		long boardId = r.l("boardId", 0);
		if (topicId <= 0) {
			throw new Fail(BAD_PARAM);
		}
		JSONObject t = s.store.find("forum_topics", "id", topicId);
		if (t != null && t.optInt("deleted") == 1) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		if (favorite(s, uid(me), topicId) != null) {
			throw new Fail(ALREADY_FAVORITE);
		}
		s.store.list("module_favorites").put(new JSONObject().put("user_id", uid(me)).put("topic_id", topicId)
				.put("board_id", t != null ? t.optLong("board_id") : boardId).put("favor_time", now()));
		if (t != null) {
			feed(s, 6, uid(me), topicId, t.optString("title"), t.optLong("user_id"));
		}
		return ok();
	}

	static Object delFavorite(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject f = favorite(s, uid(me), r.l("topicId", 0));
		if (f == null) {
			throw new Fail(OPERATION_FAILED);
		}
		remove(s, "module_favorites", f);
		return ok();
	}

	/** The caller's favourite forum topics, newest favourite first. */
	static Object favoriteList(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		List<JSONObject> favs = new ArrayList<JSONObject>();
		for (JSONObject f : all(s, "module_favorites")) {
			if (f.optLong("user_id") == uid(me)) {
				favs.add(f);
			}
		}
		newestFirst(favs, "favor_time");
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (JSONObject f : favs) {
			JSONObject t = topic(s, f.optLong("topic_id"));
			if (t != null) {
				topics.add(topicJson(s, t, uid(me)));
			}
		}
		return paged(withBases(s, ok()), topics, r);
	}

	// ----- share counts

	static Object addShareNum(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = caller(s, r);
		long topicId = r.l("topicId", 0);
		if (topicId <= 0) {
			throw new Fail(BAD_PARAM);
		}
		add(s, "forum_shares", new JSONObject().put("user_id", u == null ? 0 : uid(u)).put("topic_id", topicId)
				.put("board_id", r.l("boardId", 0)).put("time", now()));
		JSONObject t = topic(s, topicId);
		if (t != null) {
			t.put("share_num", t.optInt("share_num") + 1);
		}
		for (String list : new String[] { AppApi.INFO_TOPICS, AppApi.GALLERY_IMAGES, AppApi.MUSIC_SONGS,
				AppApi.VIDEOS, AppApi.ENCYCL_ITEMS }) {
			JSONObject m = s.store.find(list, AppApi.VIDEOS.equals(list) ? "video_id" : "topic_id", topicId);
			if (m != null) {
				m.put("share_num", m.optInt("share_num") + 1);
			}
		}
		return ok().put("share_num", count(s, "forum_shares", "topic_id", topicId));
	}

	// ----- feeds

	/** What the caller and the users he follows did, newest first. */
	static List<JSONObject> feedsFor(StubServer s, long me, long before) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject f : all(s, "forum_feeds")) {
			long actor = f.optLong("s_id");
			if ((actor == me || follows(s, me, actor)) && (before <= 0 || f.optLong("time") < before)) {
				out.add(f);
			}
		}
		newestFirst(out, "time");
		return out;
	}

	static Object feeds(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject f : feedsFor(s, uid(me), 0)) {
			JSONObject actor = user(s, f.optLong("s_id"));
			items.add(new JSONObject().put("ftype", f.optInt("ftype")).put("sid", f.optLong("s_id"))
					.put("sname", uname(actor))
					.put("icon", actor == null ? "" : actor.optString("icon", "")).put("oid", f.optLong("o_id"))
					.put("oname", f.optString("o_name")).put("aid", f.optLong("a_id")).put("time", f.optLong("time")));
		}
		return paged(withBases(s, ok()), items, r);
	}

	/**
	 * The feeds before end_time (0: from now) grouped by user, ten users a page: each item is a
	 * user and what he did, with the topic or reply it was about.
	 */
	static Object newFeeds(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		long endTime = r.l("endTime", 0);
		List<JSONObject> feeds = feedsFor(s, uid(me), endTime);
		List<Long> users = new ArrayList<Long>();
		List<JSONArray> groups = new ArrayList<JSONArray>();
		long lastTime = endTime;
		int used = 0;
		for (JSONObject f : feeds) {
			long actor = f.optLong("s_id");
			int at = users.indexOf(actor);
			if (at < 0) {
				if (users.size() == 10) {
					break;
				}
				users.add(actor);
				groups.add(new JSONArray());
				at = users.size() - 1;
			}
			groups.get(at).put(feedItem(s, f, uid(me)));
			lastTime = f.optLong("time");
			used++;
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < users.size(); i++) {
			JSONObject u = user(s, users.get(i));
			if (u == null) {
				continue;
			}
			list.put(new JSONObject().put("type", 1).put("user", userJson(s, u, uid(me)))
					.put("time", groups.get(i).getJSONObject(0).optLong("time")).put("feeds", groups.get(i)));
		}
		return withBases(s, ok()).put("list", list).put("end_time", lastTime)
				.put("has_next", used < feeds.size() ? 1 : 0).put("last_update", now());
	}

	static JSONObject feedItem(StubServer s, JSONObject f, long viewerId) throws Exception {
		int ftype = f.optInt("ftype");
		JSONObject o = new JSONObject().put("ftype", ftype).put("time", f.optLong("time"));
		if (ftype == 4 || ftype == 9) {
			JSONObject u = user(s, ftype == 4 ? f.optLong("o_id") : f.optLong("s_id"));
			if (u != null) {
				o.put("to_user", userJson(s, u, viewerId));
			}
			return o;
		}
		JSONObject t = s.store.find("forum_topics", "id", f.optLong("o_id"));
		if (t != null) {
			o.put("topic", topicJson(s, t, viewerId));
		}
		if (f.has("reply_id")) {
			JSONObject p = s.store.find("forum_replies", "id", f.optLong("reply_id"));
			if (p != null) {
				o.put("reply", replyJson(s, p, viewerId));
				if (p.optLong("to_reply_id") > 0) {
					JSONObject q = s.store.find("forum_replies", "id", p.optLong("to_reply_id"));
					if (q != null) {
						o.put("reply_quote", replyJson(s, q, viewerId));
					}
				}
			}
		}
		return o;
	}
}
