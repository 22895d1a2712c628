/*
 * Stand-in server: start-up answers. Module config and board config (seed "config", "boards"),
 * the weather forecast (seed "weather") and the forum's pay state (always unpaid unless a test
 * calls StubServer.setPaid).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApi {

	private static final String[] REPLY_KEYS = { "reply_id", "reply_posts_id" };
	private static final String[] TIME_KEYS = { "create_time", "posts_date", "last_reply_date", "publish_date",
			"start_date" };

	static void register(StubServer s) {
		s.route("config/getModuleInfo.do", req -> moduleInfo(s, req));
		s.route("config/getBoardInfo.do", req -> boardInfo(s, req));
		s.route("weather/getWeatherMsg.do", req -> weather(s, req));
		s.route("pay/getPayState.do", req -> payState(s, req));
	}

	/**
	 * rs, is_update (false when the client's "version" is already the stored one), and data{version,
	 * forum_id, style, config_list} with the modules in position order; module_icon names a drawable
	 * of the app (NavigationIconHelper.getTabImageResId).
	 */
	static JSONObject moduleInfo(StubServer s, StubServer.Req req) throws Exception {
		String bad = Users.checkForumKey(s.store, req);
		if (bad != null) {
			return Users.error(bad);
		}
		JSONObject config = s.store.root.getJSONObject("config");
		int version = config.optInt("version", 1);
		JSONObject res = new JSONObject();
		res.put("rs", 1);
		boolean update = req.i("version", -1) != version;
		res.put("is_update", update);
		if (!update) {
			return res;
		}
		JSONObject data = new JSONObject();
		data.put("version", version);
		data.put("forum_id", s.store.root.optInt("forumId"));
		data.put("style", config.optInt("style", 1));
		List<JSONObject> modules = objects(config.getJSONArray("modules"));
		Collections.sort(modules, (a, b) -> Integer.compare(a.optInt("position"), b.optInt("position")));
		JSONArray list = new JSONArray();
		for (JSONObject m : modules) {
			JSONObject out = copy(m);
			JSONArray pages = m.optJSONArray("page_config_list");
			if (pages != null) {
				JSONArray outPages = new JSONArray();
				for (int i = 0; i < pages.length(); i++) {
					JSONObject page = copy(pages.getJSONObject(i));
					JSONArray comps = page.optJSONArray("componets");
					if (comps != null) {
						JSONArray outComps = new JSONArray();
						for (int j = 0; j < comps.length(); j++) {
							JSONObject c = copy(comps.getJSONObject(j));
							c.put("comonent_image", fileUrl(s, c.optString("comonent_image")));
							outComps.put(c);
						}
						page.put("componets", outComps);
					}
					outPages.put(page);
				}
				out.put("page_config_list", outPages);
			}
			list.put(out);
		}
		data.put("config_list", list);
		res.put("data", data);
		return res;
	}

	/**
	 * rs, list[] with one entry per configured module: module_id, module_type, category_id, img_url
	 * (base of pic_path) and client_board[], its boards with counts taken from the stored records.
	 */
	static JSONObject boardInfo(StubServer s, StubServer.Req req) throws Exception {
		String bad = Users.checkForumKey(s.store, req);
		if (bad != null) {
			return Users.error(bad);
		}
		JSONArray modules = s.store.root.getJSONObject("config").getJSONArray("modules");
		JSONArray boards = s.store.list("boards");
		JSONArray list = new JSONArray();
		for (int i = 0; i < modules.length(); i++) {
			JSONObject m = modules.getJSONObject(i);
			JSONObject entry = new JSONObject();
			entry.put("module_id", m.optInt("module_id"));
			entry.put("module_type", m.optInt("module_type"));
			entry.put("category_id", m.optLong("category_id"));
			entry.put("img_url", s.filesUrl());
			JSONArray clientBoards = new JSONArray();
			for (int j = 0; j < boards.length(); j++) {
				JSONObject b = boards.getJSONObject(j);
				if (b.optInt("module_id") == m.optInt("module_id")) {
					clientBoards.put(boardJson(s.store, b));
				}
			}
			entry.put("client_board", clientBoards);
			list.put(entry);
		}
		JSONObject res = new JSONObject();
		res.put("rs", 1);
		res.put("list", list);
		return res;
	}

	/**
	 * A board as the app reads it: its stored fields and topic_total_num, posts_total_num,
	 * td_posts_num, last_posts_date counted over every stored record with its board_id (records
	 * with reply_id or reply_posts_id are replies, the others topics).
	 */
	public static JSONObject boardJson(Store store, JSONObject b) throws JSONException {
		long boardId = b.optLong("board_id");
		int topics = 0;
		int replies = 0;
		int today = 0;
		long last = 0;
		long dayStart = startOfToday();
		Iterator<String> keys = store.root.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONArray a = "boards".equals(key) ? null : store.root.optJSONArray(key);
			if (a == null) {
				continue;
			}
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.optJSONObject(i);
				if (r == null || !r.has("board_id") || r.optLong("board_id") != boardId) {
					continue;
				}
				boolean reply = false;
				for (String k : REPLY_KEYS) {
					reply |= r.has(k);
				}
				if (reply) {
					replies++;
				} else {
					topics++;
				}
				long t = 0;
				for (String k : TIME_KEYS) {
					t = Math.max(t, r.optLong(k, 0));
				}
				last = Math.max(last, t);
				if (t >= dayStart) {
					today++;
				}
			}
		}
		JSONObject o = new JSONObject();
		o.put("board_id", boardId);
		o.put("board_name", b.optString("board_name"));
		o.put("board_desc", b.optString("board_desc"));
		o.put("board_permission", b.optInt("board_permission", 1));
		o.put("pic_path", b.optString("pic_path"));
		o.put("category_id", b.optLong("category_id"));
		o.put("topic_total_num", topics);
		o.put("posts_total_num", topics + replies);
		o.put("td_posts_num", today);
		o.put("last_posts_date", last);
		return o;
	}

	/**
	 * rs, list[] of the stored forecast for the asked "city" (else the first one), one entry per day
	 * from today, with date and week computed from the server's clock.
	 */
	static JSONObject weather(StubServer s, StubServer.Req req) throws Exception {
		String bad = Users.checkForumKey(s.store, req);
		if (bad != null) {
			return Users.error(bad);
		}
		JSONArray cities = s.store.list("weather");
		if (cities.length() == 0) {
			return Users.error("01000003");
		}
		JSONObject city = cities.getJSONObject(0);
		String asked = req.p("city");
		for (int i = 0; asked != null && i < cities.length(); i++) {
			if (asked.equals(cities.getJSONObject(i).optString("city"))) {
				city = cities.getJSONObject(i);
			}
		}
		JSONArray days = city.getJSONArray("days");
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat week = new SimpleDateFormat("EEEE", Locale.US);
		Calendar cal = Calendar.getInstance();
		JSONArray list = new JSONArray();
		for (int i = 0; i < days.length(); i++) {
			JSONObject d = copy(days.getJSONObject(i));
			d.put("city", city.optString("city"));
			Date day = cal.getTime();
			d.put("date", date.format(day));
			d.put("week", week.format(day));
			list.put(d);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		JSONObject res = new JSONObject();
		res.put("rs", 1);
		res.put("list", list);
		return res;
	}

	/**
	 * rs, pay_state{paid, loading_page, loading_page_image, img_url, power_by}: the features of seed
	 * "paidFeatures" only for a forum a test has marked paid, all off otherwise.
	 */
	static JSONObject payState(StubServer s, StubServer.Req req) throws Exception {
		String bad = Users.checkForumKey(s.store, req);
		if (bad != null) {
			return Users.error(bad);
		}
		boolean paid = s.isPaid(req.p("forumKey"));
		JSONObject features = s.store.root.optJSONObject("paidFeatures");
		JSONObject state = new JSONObject();
		state.put("paid", paid);
		state.put("loading_page", paid && features != null && features.optBoolean("loading_page"));
		state.put("loading_page_image", paid && features != null ? features.optString("loading_page_image") : "");
		state.put("img_url", paid ? s.filesUrl() : "");
		state.put("power_by", paid && features != null && features.optBoolean("power_by"));
		JSONObject res = new JSONObject();
		res.put("rs", 1);
		res.put("pay_state", state);
		return res;
	}

	/** A path under stubs/files as a URL; empty stays empty, a full URL stays as it is. */
	public static String fileUrl(StubServer s, String path) {
		if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		return s.filesUrl() + path;
	}

	static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	public static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	static long startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
