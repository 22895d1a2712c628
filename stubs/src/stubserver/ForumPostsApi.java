/*
 * Stand-in for the forum server's topic part (the server can't be had): topic lists (per board,
 * hot, new, nearby, per user, search), a topic with its replies, publishing topics, polls,
 * replies, quotes and reposts, votes, announcements and their approval, reply and @ notices, and
 * the moderation of topics (top, essence, close, delete).
 *
 * A topic: {id, boardId, userId, title, content [{type 0 text|1 image|5 audio, infor}], createTime,
 * lastReplyTime, replies, hits, top, essence, status 1 open|2 closed, deleted, longitude,
 * latitude, location, poll {type, visible, deadline, items [{id, name, votes}], voters
 * [{userId, items}]}, repostTopicId}. A reply: {id, topicId, boardId, userId, title, content,
 * createTime, floor, toReplyId, isQuote, quoteContent, quoteUserName, status, deleted}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumPostsApi extends ForumApi {

	static final int NOTICE_REPLY = 1;
	static final int NOTICE_AT = 2;

	/** How many announcements one user may have waiting for approval. */
	static final int MAX_PENDING_ANNOUNCES = 3;

	static void register(StubServer s) {
		route(s, "topic/topicList.do", r -> topicList(s, r));
		route(s, "topic/hotList.do", r -> hotList(s, r));
		route(s, "topic/newList.do", r -> newList(s, r));
		route(s, "topic/surroundList.do", r -> surroundList(s, r));
		route(s, "topic/userTopicList.do", r -> userTopicList(s, r));
		route(s, "topic/userReplyList.do", r -> userReplyList(s, r));
		route(s, "topic/search.do", r -> search(s, r));
		route(s, "topic/posts.do", r -> posts(s, r));
		route(s, "topic/topicContent.do", r -> topicContent(s, r));
		route(s, "topic/publish.do", r -> publish(s, r));
		route(s, "topic/reply.do", r -> reply(s, r));
		route(s, "topic/vote.do", r -> vote(s, r));
		route(s, "topic/delete.do", r -> deleteTopic(s, r));
		route(s, "topic/deleteReply.do", r -> deleteReply(s, r));
		route(s, "topic/physicalDelete.do", r -> physicalDelete(s, r));
		route(s, "topic/setTop.do", r -> setFlag(s, r, "top"));
		route(s, "topic/setEssence.do", r -> setFlag(s, r, "essence"));
		route(s, "topic/setClose.do", r -> setFlag(s, r, "status"));
		route(s, "anno/detail.do", r -> annoDetail(s, r));
		route(s, "anno/publish.do", r -> annoPublish(s, r));
		route(s, "anno/verify.do", r -> annoVerify(s, r));
		route(s, "anno/applyList.do", r -> annoApplyList(s, r));
		route(s, "notice/replyList.do", r -> noticeList(s, r, NOTICE_REPLY));
		route(s, "notice/atList.do", r -> noticeList(s, r, NOTICE_AT));
		route(s, "notice/read.do", r -> noticeRead(s, r));
	}

	// ----- lists

	static List<JSONObject> visibleTopics(StubServer s, long boardId, long viewerId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : all(s, "forum_topics")) {
			if ((boardId <= 0 || t.optLong("board_id") == boardId) && visible(s, t, viewerId)) {
				out.add(t);
			}
		}
		return out;
	}

	static List<JSONObject> jsons(StubServer s, List<JSONObject> topics, long viewerId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : topics) {
			out.add(topicJson(s, t, viewerId));
		}
		return out;
	}

	/** A board's topics (0: every board), top ones first, then by last reply; page 1 also gets the announcements in force. */
	static Object topicList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		long boardId = r.l("boardId", 0);
		List<JSONObject> topics = visibleTopics(s, boardId, me);
		Collections.sort(topics, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (a.optInt("top") != b.optInt("top")) {
					return b.optInt("top") - a.optInt("top");
				}
				return Long.compare(b.optLong("last_reply_time"), a.optLong("last_reply_time"));
			}
		});
		JSONObject reply = paged(withBases(s, ok()), jsons(s, topics, me), r);
		JSONArray annos = new JSONArray();
		if (page(r) == 1) {
			long t = now();
			for (JSONObject a : all(s, "forum_announces")) {
				if (a.optInt("verify") == 1 && (boardId <= 0 || a.optLong("board_id") == 0 || a.optLong("board_id") == boardId)
						&& a.optLong("start_time") <= t && (a.optLong("end_time") <= 0 || a.optLong("end_time") > t)) {
					annos.put(annoJson(s, a, false));
				}
			}
		}
		return reply.put("anno_list", annos).put("board_name", boardName(s, boardId));
	}

	/** Ranked by replies and hits. */
	static Object hotList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		List<JSONObject> topics = visibleTopics(s, r.l("boardId", 0), me);
		Collections.sort(topics, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(score(b), score(a));
			}

			long score(JSONObject t) {
				return t.optLong("replies") * 10 + t.optLong("hits");
			}
		});
		return paged(withBases(s, ok()), jsons(s, topics, me), r);
	}

	static Object newList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		List<JSONObject> topics = visibleTopics(s, r.l("boardId", 0), me);
		newestFirst(topics, "create_time");
		return paged(withBases(s, ok()), jsons(s, topics, me), r);
	}

	/** Metres between two points given as longitude and latitude. */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Topics posted within radius metres (0: 10 km), nearest first. */
	static Object surroundList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		final double lon = parse(r.p("longitude"));
		final double lat = parse(r.p("latitude"));
		int radius = r.i("radius", 0);
		double max = radius > 0 ? radius : 10000;
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject t : visibleTopics(s, 0, me)) {
			if (t.has("latitude") && distance(lon, lat, t.optDouble("longitude"), t.optDouble("latitude")) <= max) {
				near.add(t);
			}
		}
		Collections.sort(near, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(lon, lat, a.optDouble("longitude"), a.optDouble("latitude")),
						distance(lon, lat, b.optDouble("longitude"), b.optDouble("latitude")));
			}
		});
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject t : near) {
			items.add(topicJson(s, t, me).put("distance",
					(int) distance(lon, lat, t.optDouble("longitude"), t.optDouble("latitude"))));
		}
		return paged(withBases(s, ok()), items, r);
	}

	static double parse(String v) throws Fail {
		try {
			return v == null ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Fail(BAD_PARAM);
		}
	}

	static Object userTopicList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		long userId = r.l("userId", 0);
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (JSONObject t : visibleTopics(s, 0, me)) {
			if (t.optLong("user_id") == userId) {
				topics.add(t);
			}
		}
		newestFirst(topics, "create_time");
		return paged(withBases(s, ok()), jsons(s, topics, me), r);
	}

	/** The topics userId replied to, by his latest reply. */
	static Object userReplyList(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		long userId = r.l("userId", 0);
		List<JSONObject> replies = new ArrayList<JSONObject>();
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("user_id") == userId && p.optInt("deleted") == 0) {
				replies.add(p);
			}
		}
		newestFirst(replies, "create_time");
		List<Long> seen = new ArrayList<Long>();
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (JSONObject p : replies) {
			JSONObject t = topic(s, p.optLong("topic_id"));
			if (t != null && !seen.contains(t.optLong("id")) && visible(s, t, me)) {
				seen.add(t.optLong("id"));
				topics.add(t);
			}
		}
		return paged(withBases(s, ok()), jsons(s, topics, me), r);
	}

	static Object search(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		String keyword = r.p("keyword");
		if (keyword == null || keyword.trim().length() == 0) {
			throw new Fail("06010005");
		}
		String k = keyword.trim().toLowerCase();
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (JSONObject t : visibleTopics(s, r.l("boardId", 0), me)) {
			if (t.optString("title").toLowerCase().contains(k) || text(content(t)).toLowerCase().contains(k)) {
				topics.add(t);
			}
		}
		newestFirst(topics, "last_reply_time");
		return paged(withBases(s, ok()), jsons(s, topics, me), r);
	}

	// ----- one topic

	/** The topic as the posts screen shows it: the list item plus its whole content, poll and repost. */
	static JSONObject topicDetail(StubServer s, JSONObject t, long me) throws Exception {
		JSONObject o = topicJson(s, t, me).put("content", content(t));
		JSONObject poll = t.optJSONObject("poll");
		if (poll != null) {
			o.put("poll", pollJson(poll, me));
		}
		if (t.optLong("repost_topic_id") > 0) {
			JSONObject src = s.store.find("forum_topics", "id", t.optLong("repost_topic_id"));
			if (src != null) {
				JSONObject author = user(s, src.optLong("user_id"));
				o.put("repost", new JSONObject().put("topic_id", src.optLong("id"))
						.put("board_name", boardName(s, src.optLong("board_id")))
						.put("nick_name", uname(author))
						.put("repost_time", src.optLong("create_time")).put("content", content(src)));
			}
		}
		return o;
	}

	/**
	 * poll_status: 1 voted or closed (results only), 2 may vote with the results hidden until
	 * then, 3 may vote and sees the results.
	 */
	static JSONObject pollJson(JSONObject poll, long me) throws Exception {
		JSONArray items = poll.getJSONArray("items");
		int total = 0;
		for (int i = 0; i < items.length(); i++) {
			total += items.getJSONObject(i).optInt("votes");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			double ratio = total == 0 ? 0 : (double) it.optInt("votes") / total;
			list.put(new JSONObject().put("poll_item_id", it.optInt("id")).put("poll_name", it.optString("name"))
					.put("total_num", it.optInt("votes")).put("ratio", ratio)
					.put("percent", Math.round(ratio * 100) + "%"));
		}
		JSONArray mine = new JSONArray();
		JSONArray voters = poll.optJSONArray("voters");
		for (int i = 0; voters != null && i < voters.length(); i++) {
			JSONObject v = voters.getJSONObject(i);
			if (v.optLong("user_id") == me && me > 0) {
				mine = v.optJSONArray("items");
			}
		}
		boolean closed = poll.optLong("deadline") > 0 && poll.optLong("deadline") < now();
		int status = mine.length() > 0 || closed ? 1 : (poll.optInt("visible") == 1 ? 2 : 3);
		return new JSONObject().put("poll_type", poll.optInt("type", 1)).put("poll_visible", poll.optInt("visible"))
				.put("deadline", poll.optLong("deadline")).put("poll_status", status).put("poll_id", mine)
				.put("poll_list", list).put("total_num", total);
	}

	/** Page 1 carries the topic (and counts a hit); every page carries replies by floor. */
	static Object posts(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		JSONObject t = needTopic(s, r.l("topicId", 0));
		if (!visible(s, t, me)) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		JSONObject reply = withBases(s, ok());
		if (page(r) == 1) {
			t.put("hits", t.optInt("hits") + 1);
			reply.put("topic", topicDetail(s, t, me));
		}
		List<JSONObject> replies = new ArrayList<JSONObject>();
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("topic_id") == t.optLong("id") && visible(s, p, me)) {
				replies.add(replyJson(s, p, me));
			}
		}
		Collections.sort(replies, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("floor") - b.optInt("floor");
			}
		});
		return paged(reply, replies, r).put("board_name", boardName(s, t.optLong("board_id")));
	}

	static Object topicContent(StubServer s, StubServer.Req r) throws Exception {
		long me = myId(s, r);
		JSONObject t = needTopic(s, r.l("topicId", 0));
		if (!visible(s, t, me)) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		return withBases(s, ok()).put("topic", topicDetail(s, t, me));
	}

	// ----- writing

	static JSONArray contentParam(StubServer.Req r) throws Exception {
		String c = r.p("content");
		if (c == null || c.trim().length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		try {
			return new JSONArray(c);
		} catch (Exception e) {
			return new JSONArray().put(new JSONObject().put("type", 0).put("infor", c));
		}
	}

	/** The caller, who may post in boardId: the board exists and he is not banned there. */
	static JSONObject poster(StubServer s, StubServer.Req r, long boardId) throws Exception {
		JSONObject me = me(s, r);
		if (board(s, boardId) == null) {
			throw new Fail(BAD_PARAM);
		}
		if (activeBan(s, ForumManageApi.TYPE_BAN, uid(me), boardId) != null) {
			throw new Fail(BANNED);
		}
		return me;
	}

	static void placeOf(JSONObject post, StubServer.Req r) throws Exception {
		double lon = parse(r.p("longitude"));
		double lat = parse(r.p("latitude"));
		if (lon != 0 || lat != 0) {
			post.put("longitude", lon).put("latitude", lat);
			if (r.i("requireLocation", 0) == 1 && r.p("location") != null) {
				post.put("location", r.p("location"));
			}
		}
	}

	/** Sends an @ notice to each user whose "@name" is in the text. */
	static void mentions(StubServer s, JSONObject me, String text, long topicId, long boardId, long replyId)
			throws Exception {
		if (text.indexOf('@') < 0) {
			return;
		}
		for (JSONObject u : all(s, "users")) {
			String name = uname(u);
			if (name.length() > 0 && uid(u) != uid(me) && text.contains("@" + name)) {
				notice(s, NOTICE_AT, uid(u), uid(me), topicId, boardId, replyId);
				feed(s, 3, uid(me), topicId, name, uid(u));
			}
		}
	}

	static void notice(StubServer s, int type, long toUserId, long fromUserId, long topicId, long boardId,
			long replyId) throws Exception {
		if (toUserId == fromUserId || toUserId <= 0) {
			return;
		}
		add(s, "forum_notices", new JSONObject().put("type", type).put("user_id", toUserId).put("from_user_id", fromUserId)
				.put("topic_id", topicId).put("board_id", boardId).put("reply_id", replyId).put("time", now())
				.put("read", 0));
	}

	/** A topic, a poll topic (poll given) or a repost (repostTopicId given). */
	static Object publish(StubServer s, StubServer.Req r) throws Exception {
		long boardId = r.l("boardId", 0);
		JSONObject me = poster(s, r, boardId);
		String title = r.p("title");
		if (title == null || title.trim().length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		JSONArray content = contentParam(r);
		checkWords(s, title, text(content));
		long t = now();
		JSONObject topic = new JSONObject().put("board_id", boardId).put("user_id", uid(me))
				.put("title", title.trim()).put("content", content).put("create_time", t).put("last_reply_time", t)
				.put("replies", 0).put("hits", 0).put("top", 0).put("essence", 0).put("status", 1).put("deleted", 0);
		placeOf(topic, r);
		long repostId = r.l("repostTopicId", 0);
		if (repostId > 0) {
			needTopic(s, repostId);
			topic.put("repost_topic_id", repostId);
		}
		String pollStr = r.p("poll");
		if (pollStr != null && pollStr.trim().length() > 0) {
			topic.put("poll", poll(r, pollStr));
		}
		add(s, "forum_topics", topic);
		feed(s, topic.has("poll") ? 10 : 1, uid(me), topic.optLong("id"), topic.optString("title"), 0);
		mentions(s, me, text(content), topic.optLong("id"), boardId, 0);
		return withBases(s, ok()).put("topic_id", topic.optLong("id"));
	}

	static JSONObject poll(StubServer.Req r, String pollStr) throws Exception {
		JSONArray in;
		try {
			in = new JSONArray(pollStr);
		} catch (Exception e) {
			throw new Fail(POLL_ERROR);
		}
		JSONArray items = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			Object o = in.get(i);
			String name = o instanceof JSONObject ? ((JSONObject) o).optString("itemName",
					((JSONObject) o).optString("poll_name")) : String.valueOf(o);
			if (name.trim().length() > 0) {
				items.put(new JSONObject().put("id", items.length() + 1).put("name", name.trim()).put("votes", 0));
			}
		}
		if (items.length() < 2) {
			throw new Fail(POLL_ERROR);
		}
		return new JSONObject().put("type", Math.max(1, r.i("pollType", 1))).put("visible", r.i("pollVisible", 0))
				.put("deadline", r.l("deadline", 0)).put("items", items).put("voters", new JSONArray());
	}

	/** A reply to the topic, or to one of its replies (quoted when isQuote is 1); on a module item, its comment. */
	static Object reply(StubServer s, StubServer.Req r) throws Exception {
		if (topic(s, r.l("topicId", 0)) == null) {
			return new AppApi(s).galleryReply(r);
		}
		JSONObject topic = needTopic(s, r.l("topicId", 0));
		long boardId = topic.optLong("board_id");
		JSONObject me = poster(s, r, boardId);
		if (topic.optInt("status", 1) == 2) {
			throw new Fail(TOPIC_CLOSED);
		}
		JSONArray content = contentParam(r);
		checkWords(s, r.p("title"), text(content));
		int floor = 1;
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("topic_id") == topic.optLong("id")) {
				floor = Math.max(floor, p.optInt("floor") + 1);
			}
		}
		long t = now();
		JSONObject reply = new JSONObject().put("topic_id", topic.optLong("id")).put("board_id", boardId)
				.put("user_id", uid(me)).put("title", r.p("title") == null ? "" : r.p("title"))
				.put("content", content).put("create_time", t).put("floor", floor).put("status", 1).put("deleted", 0)
				.put("is_quote", 0);
		placeOf(reply, r);
		long toReplyId = r.l("toReplyId", -1);
		JSONObject quoted = null;
		if (toReplyId > 0) {
			quoted = s.store.find("forum_replies", "id", toReplyId);
			if (quoted == null || quoted.optLong("topic_id") != topic.optLong("id") || quoted.optInt("deleted") == 1) {
				throw new Fail(BAD_PARAM);
			}
			reply.put("to_reply_id", toReplyId);
			if (r.i("isQuote", 0) == 1 || "true".equals(r.p("isQuote"))) {
				JSONObject qu = user(s, quoted.optLong("user_id"));
				reply.put("is_quote", 1).put("quote_content", shortText(text(content(quoted))))
						.put("quote_user_name", uname(qu));
			}
		}
		add(s, "forum_replies", reply);
		topic.put("replies", topic.optInt("replies") + 1).put("last_reply_time", t);
		long rid = reply.optLong("id");
		notice(s, NOTICE_REPLY, topic.optLong("user_id"), uid(me), topic.optLong("id"), boardId, rid);
		if (quoted != null && quoted.optLong("user_id") != topic.optLong("user_id")) {
			notice(s, NOTICE_REPLY, quoted.optLong("user_id"), uid(me), topic.optLong("id"), boardId, rid);
		}
		feed(s, 2, uid(me), topic.optLong("id"), topic.optString("title"), topic.optLong("user_id"))
				.put("reply_id", rid);
		mentions(s, me, text(content), topic.optLong("id"), boardId, rid);
		return withBases(s, ok()).put("reply_posts_id", rid).put("floor", floor);
	}

	/** One vote per user, before the deadline; answers the poll's counts. */
	static Object vote(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject topic = needTopic(s, r.l("topicId", 0));
		JSONObject poll = topic.optJSONObject("poll");
		if (poll == null) {
			throw new Fail(POLL_ERROR);
		}
		if (poll.optLong("deadline") > 0 && poll.optLong("deadline") < now()) {
			throw new Fail(POLL_DEADLINE);
		}
		JSONArray voters = poll.getJSONArray("voters");
		for (int i = 0; i < voters.length(); i++) {
			if (voters.getJSONObject(i).optLong("user_id") == uid(me)) {
				throw new Fail(POLL_ERROR);
			}
		}
		String[] ids = String.valueOf(r.p("itemId")).split(",");
		if (ids.length > poll.optInt("type", 1)) {
			throw new Fail(POLL_ERROR);
		}
		JSONArray items = poll.getJSONArray("items");
		JSONArray chosen = new JSONArray();
		for (String id : ids) {
			JSONObject item = null;
			for (int i = 0; i < items.length(); i++) {
				if (String.valueOf(items.getJSONObject(i).optInt("id")).equals(id.trim())) {
					item = items.getJSONObject(i);
				}
			}
			if (item == null) {
				throw new Fail(POLL_ERROR);
			}
			chosen.put(item);
		}
		JSONArray mine = new JSONArray();
		for (int i = 0; i < chosen.length(); i++) {
			JSONObject item = chosen.getJSONObject(i);
			item.put("votes", item.optInt("votes") + 1);
			mine.put(item.optInt("id"));
		}
		voters.put(new JSONObject().put("user_id", uid(me)).put("items", mine).put("time", now()));
		feed(s, 11, uid(me), topic.optLong("id"), topic.optString("title"), topic.optLong("user_id"));
		JSONObject p = pollJson(poll, uid(me));
		return ok().put("poll_list", p.getJSONArray("poll_list")).put("poll_status", p.optInt("poll_status"));
	}

	// ----- moderation of topics

	static Object deleteTopic(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject topic = needTopic(s, r.l("topicId", 0));
		if (topic.optLong("user_id") != uid(me) && !moderates(s, me, topic.optLong("board_id"))) {
			throw new Fail(NO_PERMISSION);
		}
		topic.put("deleted", 1);
		return ok();
	}

	static Object deleteReply(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject p = s.store.find("forum_replies", "id", r.l("replyId", 0));
		if (p == null || p.optInt("deleted") == 1) {
			throw new Fail(DELETE_FAILED);
		}
		if (p.optLong("user_id") != uid(me) && !moderates(s, me, p.optLong("board_id"))) {
			throw new Fail(NO_PERMISSION);
		}
		p.put("deleted", 1);
		JSONObject topic = s.store.find("forum_topics", "id", p.optLong("topic_id"));
		if (topic != null) {
			topic.put("replies", Math.max(0, topic.optInt("replies") - 1));
		}
		return ok();
	}

	/** Removes the topic with its replies for good; the board's moderators only. */
	static Object physicalDelete(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject topic = s.store.find("forum_topics", "id", r.l("topicId", 0));
		if (topic == null) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		if (!moderates(s, me, topic.optLong("board_id"))) {
			throw new Fail(NO_PERMISSION);
		}
		for (JSONObject p : all(s, "forum_replies")) {
			if (p.optLong("topic_id") == topic.optLong("id")) {
				remove(s, "forum_replies", p);
			}
		}
		remove(s, "forum_topics", topic);
		return ok();
	}

	/** top / essence: status 1 sets, else clears; status (close): 1 closes, else opens again. */
	static Object setFlag(StubServer s, StubServer.Req r, String flag) throws Exception {
		JSONObject me = me(s, r);
		JSONObject topic = needTopic(s, r.l("topicId", 0));
		if (!moderates(s, me, topic.optLong("board_id"))) {
			throw new Fail(NO_PERMISSION);
		}
		boolean on = r.i("status", 0) == 1;
		if ("status".equals(flag)) {
			topic.put("status", on ? 2 : 1);
		} else {
			topic.put(flag, on ? 1 : 0);
			if (on) {
				feed(s, "top".equals(flag) ? 7 : 8, uid(me), topic.optLong("id"), topic.optString("title"),
						topic.optLong("user_id"));
			}
		}
		return ok();
	}

	// ----- announcements

	static JSONObject annoJson(StubServer s, JSONObject a, boolean withContent) throws Exception {
		JSONObject author = user(s, a.optLong("user_id"));
		JSONObject o = new JSONObject().put("announce_id", a.optLong("id")).put("board_id", a.optLong("board_id"))
				.put("board_name", boardName(s, a.optLong("board_id"))).put("title", a.optString("title"))
				.put("author", uname(author)).put("user_id", a.optLong("user_id"))
				.put("icon", author == null ? "" : author.optString("icon", ""))
				.put("start_date", a.optLong("start_time")).put("end_date", a.optLong("end_time"))
				.put("is_reply", a.optInt("is_reply")).put("verify", a.optInt("verify"))
				.put("subject", shortText(text(content(a))));
		if (withContent) {
			o.put("content", content(a));
		}
		return o;
	}

	static Object annoDetail(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = caller(s, r);
		JSONObject a = s.store.find("forum_announces", "id", r.l("announceId", 0));
		if (a == null || (a.optInt("verify") != 1 && !isAdmin(me)
				&& (me == null || uid(me) != a.optLong("user_id")))) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		return withBases(s, ok()).put("announce", annoJson(s, a, true));
	}

	static long day(String date, boolean end) throws Fail {
		if (date == null || date.length() == 0) {
			return 0;
		}
		try {
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
			long t = f.parse(date).getTime();
			return end ? t + 24 * 3600 * 1000L - 1 : t;
		} catch (java.text.ParseException e) {
			throw new Fail(BAD_PARAM);
		}
	}

	/** By admins; waits for another admin's approval unless a super admin publishes it. */
	static Object annoPublish(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		if (!isAdmin(me)) {
			throw new Fail(NO_PERMISSION);
		}
		String title = r.p("title");
		if (title == null || title.trim().length() == 0) {
			throw new Fail(BAD_PARAM);
		}
		long boardId = r.l("boardId", 0);
		if (boardId > 0 && board(s, boardId) == null) {
			throw new Fail(BAD_PARAM);
		}
		JSONArray content = contentParam(r);
		checkWords(s, title, text(content));
		long start = day(r.p("startDate"), false);
		long end = day(r.p("endDate"), true);
		if (end > 0 && end < start) {
			throw new Fail(BAD_PARAM);
		}
		boolean approved = role(me) >= ROLE_SUPER_ADMIN;
		if (!approved) {
			int pending = 0;
			for (JSONObject a : all(s, "forum_announces")) {
				if (a.optLong("user_id") == uid(me) && a.optInt("verify") == 0) {
					pending++;
				}
			}
			if (pending >= MAX_PENDING_ANNOUNCES) {
				throw new Fail(ANNOUNCE_LIMIT);
			}
		}
		JSONObject a = add(s, "forum_announces", new JSONObject().put("board_id", boardId).put("user_id", uid(me))
				.put("title", title.trim()).put("content", content).put("is_reply", r.i("isReply", 0))
				.put("start_time", start > 0 ? start : now()).put("end_time", end).put("verify", approved ? 1 : 0)
				.put("create_time", now()));
		return ok().put("announce_id", a.optLong("id")).put("verify", a.optInt("verify"));
	}

	/** verify 1 passes, 0 rejects; by an admin other than the author (a super admin may do his own). */
	static Object annoVerify(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		JSONObject a = s.store.find("forum_announces", "id", r.l("announceId", 0));
		if (a == null) {
			throw new Fail(TOPIC_NOT_EXIST);
		}
		if (!isAdmin(me) || (a.optLong("user_id") == uid(me) && role(me) < ROLE_SUPER_ADMIN)) {
			throw new Fail(NO_PERMISSION);
		}
		if (a.optInt("verify") != 0) {
			throw new Fail(OPERATION_FAILED);
		}
		a.put("verify", r.i("verify", 0) == 1 ? 1 : 2).put("verify_user_id", uid(me));
		return ok();
	}

	static Object annoApplyList(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		if (!isAdmin(me)) {
			throw new Fail(NO_PERMISSION);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> pending = new ArrayList<JSONObject>();
		for (JSONObject a : all(s, "forum_announces")) {
			if (a.optInt("verify") == 0) {
				pending.add(a);
			}
		}
		newestFirst(pending, "create_time");
		for (JSONObject a : pending) {
			items.add(annoJson(s, a, true));
		}
		return paged(withBases(s, ok()), items, r);
	}

	// ----- notices

	static Object noticeList(StubServer s, StubServer.Req r, int type) throws Exception {
		JSONObject me = me(s, r);
		List<JSONObject> notices = new ArrayList<JSONObject>();
		for (JSONObject n : all(s, "forum_notices")) {
			if (n.optLong("user_id") == uid(me) && n.optInt("type") == type) {
				notices.add(n);
			}
		}
		newestFirst(notices, "time");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject n : notices) {
			JSONObject topic = s.store.find("forum_topics", "id", n.optLong("topic_id"));
			JSONObject reply = n.optLong("reply_id") > 0 ? s.store.find("forum_replies", "id", n.optLong("reply_id")) : null;
			JSONObject from = user(s, n.optLong("from_user_id"));
			JSONObject o = new JSONObject().put("notice_id", n.optLong("id")).put("model_type", 1)
					.put("board_id", n.optLong("board_id")).put("topic_id", n.optLong("topic_id"))
					.put("topic_subject", topic == null ? "" : topic.optString("title"))
					.put("reply_posts_id", n.optLong("reply_id")).put("reply_user_id", n.optLong("from_user_id"))
					.put("reply_nick_name", uname(from))
					.put("icon", from == null ? "" : from.optString("icon", "")).put("reply_date", n.optLong("time"))
					.put("is_read", n.optInt("read")).put("is_reply", reply != null ? 1 : 0);
			if (reply != null) {
				o.put("reply_content", content(reply)).put("quote_content", reply.optString("quote_content", ""));
			} else if (topic != null) {
				o.put("reply_content", content(topic));
			}
			items.add(o);
		}
		return paged(withBases(s, ok()), items, r);
	}

	/** Marks the caller's notices read: ids are notice or reply ids, separated by commas. */
	static Object noticeRead(StubServer s, StubServer.Req r) throws Exception {
		JSONObject me = me(s, r);
		int type = r.i("type", NOTICE_REPLY);
		String ids = r.p("ids");
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.trim().length() > 0) {
					list.add(id.trim());
				}
			}
		}
		for (JSONObject n : all(s, "forum_notices")) {
			if (n.optLong("user_id") == uid(me) && n.optInt("type") == type
					&& (list.isEmpty() || list.contains(String.valueOf(n.optLong("reply_id")))
							|| list.contains(String.valueOf(n.optLong("id"))))) {
				n.put("read", 1);
			}
		}
		return ok();
	}
}
