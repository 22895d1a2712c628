/*
 * Stand-in for the forum server's user part (the server can't be had): registering (also with a
 * third-party account), logging in (the reply carries the token later requests send), profile and
 * icon, password reset, follows, friends, fans, recommended and nearby users, locations,
 * blacklists, and private messages with the heartbeat that delivers them and counts the notices.
 *
 * A message: {id, fromUserId, toUserId, content, type 0 text|5 voice, audioTime, time,
 * delivered}. A follow: {userId, followUserId, time}; a blacklist entry: {userId, blackUserId}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ForumUserApi extends ForumApi {

	/** Milliseconds the app waits between heartbeats. */
	static final int HEART_BEAT_MS = 15000;

	static void register(StubServer s) {
		route(s, "user/register.do", r -> register(s, r));
		route(s, "user/login.do", r -> login(s, r));
		route(s, "user/platformRegister.do", r -> platformRegister(s, r));
		route(s, "user/platformLogin.do", r -> platformLogin(s, r));
		route(s, "user/update.do", r -> update(s, r));
		route(s, "user/uploadIcon.do", r -> uploadIcon(s, r));
		route(s, "user/resetPassword.do", r -> resetPassword(s, r));
		route(s, "user/userInfo.do", r -> userInfo(s, r));
		route(s, "user/follow.do", r -> follow(s, r));
		route(s, "user/unfollow.do", r -> unfollow(s, r));
		route(s, "user/friendList.do", r -> friendList(s, r));
		route(s, "user/fanList.do", r -> fanList(s, r));
		route(s, "user/recommendList.do", r -> recommendList(s, r));
		route(s, "user/surroundList.do", r -> surroundList(s, r));
		route(s, "user/saveLocation.do", r -> saveLocation(s, r));
		route(s, "user/setBlack.do", r -> setBlack(s, r));
		route(s, "message/heartBeat.do", r -> heartBeat(s, r));
		route(s, "message/send.do", r -> send(s, r));
	}

	// ----- accounts

	static boolean nameTaken(StubServer s, String name, long exceptId) throws Exception {
		for (JSONObject u : all(s, "users")) {
			if (uid(u) != exceptId && name.equalsIgnoreCase(uname(u))) {
				return true;
			}
		}
		return false;
	}

	/** The logged-in user's own record and the token and secret to send from now on. */
	static JSONObject session(StubServer s, JSONObject u) throws Exception {
		u.put("last_active", now());
		return withBases(s, ok()).put("user", userJson(s, u, uid(u))).put("user_id", uid(u))
				.put("token", u.optString("access_token")).put("secret", u.optString("access_secret"));
	}

	static JSONObject newUser(StubServer s, String email, String password, String name) throws Exception {
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null
				|| password.length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		if (Users.byEmail(s.store, email) != null) {
			throw new Fail(EMAIL_EXISTS);
		}
		if (name == null || name.trim().length() == 0) {
			String base = email.substring(0, email.indexOf('@'));
			name = base;
			for (int i = 1; nameTaken(s, name, 0); i++) {
				name = base + i;
			}
		} else if (nameTaken(s, name.trim(), 0)) {
			throw new Fail(NICKNAME_TAKEN);
		}
		JSONObject u = new JSONObject().put("user_id", s.store.nextId("users")).put("email", email)
				.put("password", password).put("nickname", name.trim()).put("icon", "").put("gender", 1)
				.put("role_num", ROLE_USER).put("level", 1).put("signature", "").put("status", 1)
				.put("create_time", now()).put("access_token", newToken()).put("access_secret", newToken());
		s.store.list("users").put(u);
		feed(s, 9, uid(u), uid(u), uname(u), 0);
		return u;
	}

	static Object register(StubServer s, StubServer.Req r) throws Exception {
		return session(s, newUser(s, r.p("email"), r.p("password"), r.p("nickname")));
	}

	static JSONObject usable(JSONObject u) throws Fail {
		if (u.optInt("del_account") == 1) {
			throw new Fail(ACCOUNT_DELETED);
		}
		if (u.optInt("del_ip") == 1) {
			throw new Fail(ACCOUNT_CLOSED);
		}
		return u;
	}

	/** Email and the password's MD5; a new session each time (Users.login). */
	static Object login(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = Users.byEmail(s.store, r.p("email"));
		if (u != null) {
			usable(u);
		}
		return session(s, Users.login(s.store, r.p("email"), r.p("password")));
	}

	static Object platformRegister(StubServer s, StubServer.Req r) throws Exception {
		long platformId = r.l("platformId", 0);
		String platformUserId = r.p("platformUserId");
		if (platformId <= 0 || platformUserId == null || platformUserId.length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		if (byPlatform(s, platformId, platformUserId) != null) {
			throw new Fail(OPERATION_FAILED);
		}
		JSONObject u = newUser(s, r.p("email"), r.p("password"), r.p("nickname"));
		u.put("platform_id", platformId).put("platform_user_id", platformUserId).put("reg_source", platformId)
				.put("gender", r.i("gender", 1));
		if (r.p("icon") != null) {
			u.put("icon", r.p("icon"));
		}
		return session(s, u);
	}

	static JSONObject byPlatform(StubServer s, long platformId, String platformUserId) throws Exception {
		for (JSONObject u : all(s, "users")) {
			if (u.optLong("platform_id") == platformId && platformUserId.equals(u.optString("platform_user_id"))) {
				return u;
			}
		}
		return null;
	}

	/** Logs in the account a third-party account was registered with. */
	static Object platformLogin(StubServer s, StubServer.Req r) throws Exception {
		String platformUserId = r.p("platformUserId");
		JSONObject u = platformUserId == null ? null : byPlatform(s, r.l("platformId", 0), platformUserId);
		if (u == null) {
			throw new Fail(NO_SUCH_USER);
		}
		usable(u);
		return session(s, Users.login(s.store, u.optString("email"), u.optString("password")));
	}

	static Object update(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		String name = r.p("nickname");
		if (name != null && name.trim().length() > 0) {
			if (nameTaken(s, name.trim(), uid(me))) {
				throw new Fail(NICKNAME_TAKEN);
			}
			checkWords(s, name);
			me.put("nickname", name.trim());
		}
		if (r.p("icon") != null) {
			me.put("icon", r.p("icon"));
		}
		if (r.p("gender") != null) {
			me.put("gender", r.i("gender", me.optInt("gender")));
		}
		if (r.p("signature") != null) {
			checkWords(s, r.p("signature"));
			me.put("signature", r.p("signature"));
		}
		return withBases(s, ok()).put("user", userJson(s, me, uid(me)));
	}

	/** Keeps the file and makes it the caller's icon. */
	static Object uploadIcon(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		byte[] data = r.files.get("file");
		if (data == null || data.length == 0) {
			throw new Fail(BAD_PARAM);
		}
		String path = store(s, me, data, r.p("file.filename"), "icon");
		me.put("icon", path);
		return withBases(s, ok()).put("icon", path);
	}

	/** A new password for an account of this device: the request carries that account's token. */
	static Object resetPassword(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = caller(s, r);
		long userId = r.l("userId", 0);
		if (u == null) {
			throw new Fail(NOT_LOGGED_IN);
		}
		if (uid(u) != userId) {
			throw new Fail(TOKEN_INVALID);
		}
		String password = r.p("password");
		if (password == null || password.length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		u.put("password", password);
		return ok();
	}

	static Object userInfo(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		JSONObject u = needUser(s, r.l("userId", me));
		return withBases(s, ok()).put("user", userJson(s, u, me));
	}

	// ----- follows

	static Object follow(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject other = needUser(s, r.l("followUserId", 0));
		if (uid(other) == uid(me)) {
			throw new Fail(NOT_ONESELF);
		}
		if (follows(s, uid(me), uid(other))) {
			throw new Fail(OPERATION_FAILED);
		}
		add(s, "forum_follows", new JSONObject().put("user_id", uid(me)).put("follow_user_id", uid(other))
				.put("time", now()));
		feed(s, 4, uid(me), uid(other), uname(other), uid(other));
		return ok();
	}

	static Object unfollow(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		long other = r.l("followUserId", 0);
		for (JSONObject f : all(s, "forum_follows")) {
			if (f.optLong("user_id") == uid(me) && f.optLong("follow_user_id") == other) {
				remove(s, "forum_follows", f);
				return ok();
			}
		}
		throw new Fail(OPERATION_FAILED);
	}

	static List<JSONObject> usersJson(StubServer s, List<Long> ids, long viewerId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (long id : ids) {
			JSONObject u = user(s, id);
			if (u != null) {
				out.add(userJson(s, u, viewerId));
			}
		}
		return out;
	}

	/** The users userId follows, latest first. */
	static Object friendList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		long userId = r.l("userId", me);
		List<JSONObject> follows = new ArrayList<JSONObject>();
		for (JSONObject f : all(s, "forum_follows")) {
			if (f.optLong("user_id") == userId) {
				follows.add(f);
			}
		}
		newestFirst(follows, "time");
		List<Long> ids = new ArrayList<Long>();
		for (JSONObject f : follows) {
			ids.add(f.optLong("follow_user_id"));
		}
		return paged(withBases(s, ok()), usersJson(s, ids, me), r);
	}

	static Object fanList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		long userId = r.l("userId", me);
		List<JSONObject> follows = new ArrayList<JSONObject>();
		for (JSONObject f : all(s, "forum_follows")) {
			if (f.optLong("follow_user_id") == userId) {
				follows.add(f);
			}
		}
		newestFirst(follows, "time");
		List<Long> ids = new ArrayList<Long>();
		for (JSONObject f : follows) {
			ids.add(f.optLong("user_id"));
		}
		return paged(withBases(s, ok()), usersJson(s, ids, me), r);
	}

	/** Users the caller does not follow yet, those with most fans first. */
	static Object recommendList(StubServer s, StubServer.Req r) throws Exception {
		final JSONObject me = me(s, r);
		final long id = uid(me);
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject u : all(s, "users")) {
			if (uid(u) != id && !follows(s, id, uid(u)) && u.optInt("del_account") == 0) {
				users.add(u);
			}
		}
		final List<Integer> fans = new ArrayList<Integer>();
		final List<JSONObject> order = new ArrayList<JSONObject>(users);
		for (JSONObject u : order) {
			fans.add(count(s, "forum_follows", "follow_user_id", uid(u)));
		}
		Collections.sort(users, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c = fans.get(order.indexOf(b)) - fans.get(order.indexOf(a));
				return c != 0 ? c : Long.compare(uid(a), uid(b));
			}
		});
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject u : users) {
			items.add(userJson(s, u, id));
		}
		return paged(withBases(s, ok()), items, r);
	}

	/** Users whose last saved place is within radius metres (0: 10 km), nearest first. */
	static Object surroundList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		final double lon = ForumPostsApi.parse(r.p("longitude"));
		final double lat = ForumPostsApi.parse(r.p("latitude"));
		int radius = r.i("radius", 0);
		double max = radius > 0 ? radius : 10000;
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject u : all(s, "users")) {
			if (uid(u) != me && u.has("latitude") && u.optInt("del_account") == 0
					&& ForumPostsApi.distance(lon, lat, u.optDouble("longitude"), u.optDouble("latitude")) <= max) {
				near.add(u);
			}
		}
		Collections.sort(near, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(
						ForumPostsApi.distance(lon, lat, a.optDouble("longitude"), a.optDouble("latitude")),
						ForumPostsApi.distance(lon, lat, b.optDouble("longitude"), b.optDouble("latitude")));
			}
		});
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject u : near) {
			items.add(userJson(s, u, me).put("distance",
					(int) ForumPostsApi.distance(lon, lat, u.optDouble("longitude"), u.optDouble("latitude"))));
		}
		return paged(withBases(s, ok()), items, r);
	}

	static Object saveLocation(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		double lon = ForumPostsApi.parse(r.p("longitude"));
		double lat = ForumPostsApi.parse(r.p("latitude"));
		if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
			throw new Fail(BAD_PARAM);
		}
		me.put("longitude", lon).put("latitude", lat).put("location", r.p("location") == null ? "" : r.p("location"))
				.put("location_time", now());
		return ok();
	}

	static Object setBlack(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject other = needUser(s, r.l("blackUserId", 0));
		if (uid(other) == uid(me)) {
			throw new Fail(NOT_ONESELF);
		}
		boolean on = r.i("status", 1) == 1;
		JSONObject entry = null;
		for (JSONObject b : all(s, "forum_blacklists")) {
			if (b.optLong("user_id") == uid(me) && b.optLong("black_user_id") == uid(other)) {
				entry = b;
			}
		}
		if (on && entry == null) {
			add(s, "forum_blacklists", new JSONObject().put("user_id", uid(me))
					.put("black_user_id", uid(other)).put("time", now()));
		} else if (!on && entry != null) {
			remove(s, "forum_blacklists", entry);
		} else {
			throw new Fail(OPERATION_FAILED);
		}
		return ok();
	}

	// ----- messages

	static JSONObject messageJson(StubServer s, JSONObject m) throws Exception {
		JSONObject from = user(s, m.optLong("from_user_id"));
		JSONObject to = user(s, m.optLong("to_user_id"));
		return new JSONObject().put("msg_id", m.optLong("id")).put("from_user_id", m.optLong("from_user_id"))
				.put("to_user_id", m.optLong("to_user_id")).put("content", m.optString("content"))
				.put("type", m.optInt("type")).put("audio_time", m.optInt("audio_time"))
				.put("create_date", m.optLong("time")).put("nickname", uname(from))
				.put("icon", from == null ? "" : from.optString("icon", "")).put("to_nickname", uname(to))
				.put("to_icon", to == null ? "" : to.optString("icon", ""));
	}

	/** Text (type 0) or voice (type 5, content the uploaded path); not to someone who blacklisted the sender. */
	static Object send(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject to = needUser(s, r.l("toUserId", 0));
		if (uid(to) == uid(me)) {
			throw new Fail(NOT_ONESELF);
		}
		if (blacklisted(s, uid(to), uid(me))) {
			throw new Fail(BLACKLISTED);
		}
		String content = r.p("content");
		int type = r.i("type", 0);
		if (content == null || content.length() == 0 || (type != 0 && type != 5)) {
			throw new Fail(BAD_PARAM);
		}
		if (type == 0) {
			checkWords(s, content);
		}
		JSONObject m = add(s, "forum_messages", new JSONObject().put("from_user_id", uid(me))
				.put("to_user_id", uid(to)).put("content", content).put("type", type)
				.put("audio_time", r.i("audioTime", 0)).put("time", now()).put("delivered", 0));
		return withBases(s, ok()).put("msg", messageJson(s, m));
	}

	/**
	 * The caller's unread notice counts, and the messages not delivered yet (now delivered). The
	 * reply also says how long to wait until the next beat.
	 */
	static Object heartBeat(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		long id = uid(me);
		int replies = 0;
		int ats = 0;
		for (JSONObject n : all(s, "forum_notices")) {
			if (n.optLong("user_id") == id && n.optInt("read") == 0) {
				if (n.optInt("type") == ForumPostsApi.NOTICE_AT) {
					ats++;
				} else {
					replies++;
				}
			}
		}
		List<JSONObject> msgs = new ArrayList<JSONObject>();
		for (JSONObject m : all(s, "forum_messages")) {
			if (m.optLong("to_user_id") == id && m.optInt("delivered") == 0) {
				msgs.add(m);
			}
		}
		org.json.JSONArray list = new org.json.JSONArray();
		for (JSONObject m : msgs) {
			list.put(messageJson(s, m));
			m.put("delivered", 1);
		}
		return withBases(s, ok()).put("hb_time", HEART_BEAT_MS).put("reply_notice_num", replies)
				.put("relational_notice_num", ats).put("msg_total_num", msgs.size()).put("push_msg_num", 0)
				.put("msg_list", list);
	}
}
