/*
 * Stand-in for the forum server's management part (the server can't be had): banning (no
 * posting) and shielding (posts hidden) users per board, deleting and closing accounts,
 * appointing board moderators, and reports on topics, replies and users with their handling.
 *
 * A ban: {type 4 ban|1 shield, userId, boardId (0 every board), endTime (0 never ends),
 * operatorId, reason, time}. A moderator: {userId, boardId}. A report: {type 1 topic|2 reply|
 * 3 user, oid, userId (who reports), reason, time}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumManageApi extends ForumApi {

	static final int TYPE_SHIELD = 1;
	static final int TYPE_DELETE_ACCOUNT = 2;
	static final int TYPE_CLOSE_ACCOUNT = 3;
	static final int TYPE_BAN = 4;

	static void register(StubServer s) {
		route(s, "manage/bannedShielded.do", r -> bannedShielded(s, r));
		route(s, "manage/cancelBannedShielded.do", r -> cancel(s, r));
		route(s, "manage/bannedShieldedList.do", r -> bannedList(s, r));
		route(s, "manage/userBannedBoards.do", r -> userBannedBoards(s, r));
		route(s, "moderator/add.do", r -> moderator(s, r, true));
		route(s, "moderator/delete.do", r -> moderator(s, r, false));
		route(s, "moderator/boardList.do", r -> moderatorBoards(s, r));
		route(s, "moderator/list.do", r -> moderatorList(s, r));
		route(s, "moderator/userBoardList.do", r -> userBoardList(s, r));
		route(s, "report/report.do", r -> report(s, r));
		route(s, "report/topicList.do", r -> reportList(s, r, false));
		route(s, "report/userList.do", r -> reportList(s, r, true));
		route(s, "report/cancelTopic.do", r -> cancelReports(s, r, false));
		route(s, "report/cancelUser.do", r -> cancelReports(s, r, true));
	}

	static List<Long> ids(String csv) throws Fail {
		List<Long> out = new ArrayList<Long>();
		if (csv == null) {
			return out;
		}
		for (String p : csv.split(",")) {
			if (p.trim().length() > 0) {
				try {
					out.add(Long.parseLong(p.trim()));
				} catch (NumberFormatException e) {
					throw new Fail(BAD_PARAM);
				}
			}
		}
		return out;
	}

	/** The acting user may handle target: not himself, and of a lower role. */
	static void checkTarget(StubServer s, JSONObject me, JSONObject target) throws Exception {
		if (uid(target) == uid(me)) {
			throw new Fail(NOT_ONESELF);
		}
		if (roleNum(s, target) >= roleNum(s, me)) {
			throw new Fail(PERMISSION_TOO_LOW);
		}
	}

	/**
	 * Types 4/1: the target is banned/shielded in exactly the boards given (boardIds, 0 every
	 * board; none lifts them all) until endTime. Types 2/3 delete or close the account (admins).
	 */
	static Object bannedShielded(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		int type = r.i("type", 0);
		JSONObject target = needUser(s, r.l("bannedUserId", 0));
		if (type == TYPE_DELETE_ACCOUNT || type == TYPE_CLOSE_ACCOUNT) {
			if (!isAdmin(me)) {
				throw new Fail(NO_PERMISSION);
			}
			checkTarget(s, me, target);
			target.put(type == TYPE_DELETE_ACCOUNT ? "del_account" : "del_ip", 1);
			return ok();
		}
		if (type != TYPE_BAN && type != TYPE_SHIELD) {
			throw new Fail(BAD_PARAM);
		}
		List<Long> boards = ids(r.p("boardIds"));
		for (long b : boards) {
			if (b == 0 ? !isAdmin(me) : !moderates(s, me, b)) {
				throw new Fail(NO_PERMISSION);
			}
			if (b != 0 && board(s, b) == null) {
				throw new Fail(BAD_PARAM);
			}
		}
		if (boards.isEmpty() && !moderates(s, me, 0)) {
			throw new Fail(NO_PERMISSION);
		}
		checkTarget(s, me, target);
		for (JSONObject b : all(s, "forum_bans")) {
			if (b.optInt("type") == type && b.optLong("user_id") == uid(target)
					&& (isAdmin(me) || moderates(s, me, b.optLong("board_id")))) {
				remove(s, "forum_bans", b);
			}
		}
		long end = r.l("endTime", 0);
		for (long b : boards) {
			add(s, "forum_bans", new JSONObject().put("type", type).put("user_id", uid(target)).put("board_id", b)
					.put("end_time", end).put("operator_id", uid(me))
					.put("reason", r.p("reason") == null ? "" : r.p("reason")).put("time", now()));
		}
		return ok();
	}

	/** Lifts a ban/shield in one board (0: all), or undoes a deletion/closing (types 2/3). */
	static Object cancel(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		int type = r.i("type", 0);
		JSONObject target = needUser(s, r.l("bannedUserId", 0));
		if (type == TYPE_DELETE_ACCOUNT || type == TYPE_CLOSE_ACCOUNT) {
			if (!isAdmin(me)) {
				throw new Fail(NO_PERMISSION);
			}
			target.put(type == TYPE_DELETE_ACCOUNT ? "del_account" : "del_ip", 0);
			return ok();
		}
		long boardId = r.l("boardId", 0);
		if (!moderates(s, me, boardId)) {
			throw new Fail(NO_PERMISSION);
		}
		boolean found = false;
		for (JSONObject b : all(s, "forum_bans")) {
			if (b.optInt("type") == type && b.optLong("user_id") == uid(target)
					&& (boardId <= 0 || b.optLong("board_id") == boardId)) {
				JSONObject by = user(s, b.optLong("operator_id"));
				if (!isAdmin(me) && isAdmin(by)) {
					throw new Fail(type == TYPE_BAN ? "01500006" : "01500005");
				}
				remove(s, "forum_bans", b);
				found = true;
			}
		}
		if (!found) {
			throw new Fail(OPERATION_FAILED);
		}
		return ok();
	}

	/** Users banned/shielded in boardId (0: anywhere), optionally whose name has the keyword. */
	static Object bannedList(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		long boardId = r.l("boardId", 0);
		if (!moderates(s, me, boardId)) {
			throw new Fail(NO_PERMISSION);
		}
		int type = r.i("type", TYPE_BAN);
		String keyword = r.p("keyword");
		List<Long> seen = new ArrayList<Long>();
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> bans = all(s, "forum_bans");
		newestFirst(bans, "time");
		for (JSONObject b : bans) {
			long uid = b.optLong("user_id");
			if (seen.contains(uid) || activeBan(s, type, uid, boardId) != b) {
				continue;
			}
			JSONObject u = user(s, uid);
			if (u == null || (keyword != null && keyword.length() > 0
					&& !uname(u).toLowerCase().contains(keyword.toLowerCase()))) {
				continue;
			}
			seen.add(uid);
			items.add(userJson(s, u, uid(me)).put("board_id", b.optLong("board_id"))
					.put("board_name", boardName(s, b.optLong("board_id"))).put("end_time", b.optLong("end_time"))
					.put("reason", b.optString("reason")));
		}
		return paged(withBases(s, ok()), items, r);
	}

	static Object userBannedBoards(StubServer s, StubServer.Req r) throws Exception {
		me(s, r);
		int type = r.i("type", TYPE_BAN);
		long userId = r.l("userId", 0);
		JSONArray list = new JSONArray();
		long t = now();
		for (JSONObject b : all(s, "forum_bans")) {
			if (b.optInt("type") == type && b.optLong("user_id") == userId
					&& (b.optLong("end_time") <= 0 || b.optLong("end_time") > t)) {
				list.put(new JSONObject().put("board_id", b.optLong("board_id"))
						.put("board_name", boardName(s, b.optLong("board_id"))).put("end_time", b.optLong("end_time")));
			}
		}
		return ok().put("list", list);
	}

	// ----- moderators

	static Object moderator(StubServer s, StubServer.Req r, boolean add) throws Exception {
		JSONObject me = me(s, r);
		if (!isAdmin(me)) {
			throw new Fail(NO_PERMISSION);
		}
		JSONObject target = needUser(s, r.l("moderatorUserId", 0));
		List<Long> boards = ids(r.p("boardIds"));
		if (boards.isEmpty()) {
			throw new Fail(BAD_PARAM);
		}
		for (long b : boards) {
			if (board(s, b) == null) {
				throw new Fail(BAD_PARAM);
			}
			JSONObject existing = null;
			for (JSONObject m : all(s, "forum_moderators")) {
				if (m.optLong("user_id") == uid(target) && m.optLong("board_id") == b) {
					existing = m;
				}
			}
			if (add && existing == null) {
				ForumApi.add(s, "forum_moderators", new JSONObject().put("user_id", uid(target)).put("board_id", b)
						.put("time", now()));
			} else if (!add && existing != null) {
				remove(s, "forum_moderators", existing);
			}
		}
		if (role(target) < ROLE_ADMIN) {
			target.put("role_num", moderates(s, target, 0) ? ROLE_MODERATOR : ROLE_USER);
		}
		return ok();
	}

	static JSONObject moderatorJson(StubServer s, JSONObject u) throws Exception {
		JSONArray boards = new JSONArray();
		for (JSONObject m : all(s, "forum_moderators")) {
			if (m.optLong("user_id") == uid(u)) {
				boards.put(new JSONObject().put("board_id", m.optLong("board_id"))
						.put("board_name", boardName(s, m.optLong("board_id"))).put("is_moderator", 1));
			}
		}
		return new JSONObject().put("user_id", uid(u)).put("nickname", uname(u))
				.put("icon", u.optString("icon", "")).put("board_list", boards);
	}

	/** The boards userId moderates. */
	static Object moderatorBoards(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		JSONObject u = needUser(s, r.l("userId", me));
		return withBases(s, ok()).put("moderator", moderatorJson(s, u));
	}

	static Object moderatorList(StubServer s, StubServer.Req r) throws Exception {
		me(s, r);
		List<Long> seen = new ArrayList<Long>();
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject m : all(s, "forum_moderators")) {
			if (!seen.contains(m.optLong("user_id"))) {
				seen.add(m.optLong("user_id"));
				JSONObject u = user(s, m.optLong("user_id"));
				if (u != null) {
					items.add(moderatorJson(s, u));
				}
			}
		}
		return paged(withBases(s, ok()), items, r);
	}

	/** Every board, each saying whether userId moderates it. */
	static Object userBoardList(StubServer s, StubServer.Req r) throws Exception {
		me(s, r);
		long userId = r.l("userId", 0);
		JSONArray list = new JSONArray();
		for (JSONObject b : boardsOf(s, null)) {
			boolean mod = false;
			for (JSONObject m : all(s, "forum_moderators")) {
				if (m.optLong("user_id") == userId && m.optLong("board_id") == b.optLong("board_id")) {
					mod = true;
				}
			}
			list.put(new JSONObject().put("board_id", b.optLong("board_id")).put("board_name", b.optString("board_name"))
					.put("is_moderator", mod ? 1 : 0));
		}
		return ok().put("list", list);
	}

	// ----- reports

	static Object report(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		int type = r.i("type", 0);
		long oid = r.l("oid", 0);
		if (type == 1) {
			needTopic(s, oid);
		} else if (type == 2) {
			JSONObject p = s.store.find("forum_replies", "id", oid);
			if (p == null || p.optInt("deleted") == 1) {
				throw new Fail(TOPIC_NOT_EXIST);
			}
		} else if (type == 3) {
			if (uid(needUser(s, oid)) == uid(me)) {
				throw new Fail(NOT_ONESELF);
			}
		} else {
			throw new Fail(BAD_PARAM);
		}
		for (JSONObject rep : all(s, "forum_reports")) {
			if (rep.optInt("type") == type && rep.optLong("oid") == oid && rep.optLong("user_id") == uid(me)) {
				throw new Fail(ALREADY_REPORTED);
			}
		}
		add(s, "forum_reports", new JSONObject().put("type", type).put("oid", oid).put("user_id", uid(me))
				.put("reason", r.p("reason") == null ? "" : r.p("reason")).put("time", now()));
		return ok();
	}

	/** Reports grouped by what they are about: topics (with their replies' reports) or users. */
	static Object reportList(StubServer s, StubServer.Req r, boolean users) throws Exception {
		JSONObject me = me(s, r);
		if (!moderates(s, me, 0)) {
			throw new Fail(NO_PERMISSION);
		}
		List<String> keys = new ArrayList<String>();
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> reports = all(s, "forum_reports");
		newestFirst(reports, "time");
		for (JSONObject rep : reports) {
			int type = rep.optInt("type");
			if (users != (type == 3)) {
				continue;
			}
			long oid = rep.optLong("oid");
			JSONObject item;
			String key = type + ":" + oid;
			int at = keys.indexOf(key);
			if (at >= 0) {
				item = items.get(at);
			} else {
				item = new JSONObject().put("report_type", type).put("oid", oid).put("informant_list", new JSONArray());
				if (users) {
					JSONObject u = user(s, oid);
					item.put("user_id", oid).put("nickname", uname(u));
				} else {
					JSONObject post = type == 1 ? s.store.find("forum_topics", "id", oid)
							: s.store.find("forum_replies", "id", oid);
					JSONObject t = post == null ? null
							: type == 1 ? post : s.store.find("forum_topics", "id", post.optLong("topic_id"));
					if (post == null || t == null || post.optInt("deleted") == 1 || !moderates(s, me, t.optLong("board_id"))) {
						continue;
					}
					JSONObject author = user(s, post.optLong("user_id"));
					item.put("topic_id", t.optLong("id")).put("board_id", t.optLong("board_id"))
							.put("board_name", boardName(s, t.optLong("board_id"))).put("title", t.optString("title"))
							.put("content", shortText(text(content(post)))).put("user_id", post.optLong("user_id"))
							.put("nickname", uname(author));
				}
				keys.add(key);
				items.add(item);
			}
			JSONObject from = user(s, rep.optLong("user_id"));
			item.getJSONArray("informant_list").put(new JSONObject().put("user_id", rep.optLong("user_id"))
					.put("nick_name", uname(from)).put("reason", rep.optString("reason"))
					.put("report_time", rep.optLong("time")));
		}
		return paged(withBases(s, ok()), items, r);
	}

	/** Drops the reports on a topic (and its replies) or on a user. */
	static Object cancelReports(StubServer s, StubServer.Req r, boolean users) throws Exception {
		JSONObject me = me(s, r);
		if (!moderates(s, me, 0)) {
			throw new Fail(NO_PERMISSION);
		}
		long oid = r.l(users ? "userId" : "topicId", 0);
		boolean found = false;
		for (JSONObject rep : all(s, "forum_reports")) {
			int type = rep.optInt("type");
			boolean match;
			if (users) {
				match = type == 3 && rep.optLong("oid") == oid;
			} else if (type == 1) {
				match = rep.optLong("oid") == oid;
			} else if (type == 2) {
				JSONObject p = s.store.find("forum_replies", "id", rep.optLong("oid"));
				match = p != null && p.optLong("topic_id") == oid;
			} else {
				match = false;
			}
			if (match) {
				remove(s, "forum_reports", rep);
				found = true;
			}
		}
		if (!found) {
			throw new Fail(OPERATION_FAILED);
		}
		return ok();
	}
}
