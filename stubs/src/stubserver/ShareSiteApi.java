/*
 * Stand-in for the share SDK's server (the server can't be had): the sites a share can be sent
 * to, binding and unbinding a user's account on a site, uploading the picture of a share and
 * sharing to the bound sites. Replies use the SDK's keys: rs, reason, list, id, name, bind,
 * bindUrl, userId, picPath, image_baseUrl.
 *
 * Records: shareSites {id, name}, shareBinds {userId, siteId, time}, shareRecords {userId, siteId,
 * content, picPath, shareUrl, time}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareSiteApi extends ForumApi {

	static void register(StubServer s) {
		shareRoute(s, "share/sites.do", r -> sites(s, r));
		shareRoute(s, "share/bind.do", r -> bind(s, r));
		shareRoute(s, "share/unbind.do", r -> unbind(s, r));
		shareRoute(s, "share/uploadImage.do", r -> uploadImage(s, r));
		shareRoute(s, "share/share.do", r -> share(s, r));
	}

	/** Failures carry a readable reason, as the share SDK shows it. */
	static void shareRoute(StubServer s, String path, Work work) {
		s.route(path, r -> {
			try {
				String key = s.store.root.optString("forumKey", "");
				String appKey = r.p("appKey");
				if (key.length() > 0 && appKey != null && appKey.length() > 0 && !key.equals(appKey)) {
					throw new Fail("app key invalid");
				}
				return work.handle(r);
			} catch (Fail f) {
				return new JSONObject().put("rs", 0).put("reason", f.code);
			}
		});
	}

	static boolean bound(StubServer s, long userId, long siteId) throws Exception {
		return bindOf(s, userId, siteId) != null;
	}

	static JSONObject bindOf(StubServer s, long userId, long siteId) throws Exception {
		for (JSONObject b : all(s, "share_binds")) {
			if (b.optLong("user_id") == userId && b.optLong("site_id") == siteId) {
				return b;
			}
		}
		return null;
	}

	static long userIdOf(StubServer s, StubServer.Req r) throws Exception {
		long userId = r.l("userId", 0);
		if (userId <= 0 || user(s, userId) == null) {
			throw new Fail("no such user");
		}
		return userId;
	}

	static Object sites(StubServer s, StubServer.Req r) throws Exception {
		long userId = r.l("userId", 0);
		List<JSONObject> sites = all(s, "share_sites");
		if (sites.isEmpty()) {
			throw new Fail("no site to share to");
		}
		JSONArray list = new JSONArray();
		for (JSONObject site : sites) {
			long id = site.optLong("id");
			list.put(new JSONObject().put("id", id).put("name", site.optString("name")).put("userId", userId)
					.put("bind", bound(s, userId, id) ? 1 : 0)
					.put("bindUrl", s.baseUrl() + "share/bind.do?siteId=" + id + "&userId=" + userId));
		}
		return new JSONObject().put("rs", 1).put("userId", userId).put("domainUrl", s.baseUrl())
				.put("baseUrl", s.baseUrl()).put("lan", r.p("lan") == null ? "" : r.p("lan"))
				.put("cty", r.p("cty") == null ? "" : r.p("cty")).put("list", list);
	}

	static JSONObject site(StubServer s, long siteId) throws Exception {
		JSONObject site = s.store.find("share_sites", "id", siteId);
		if (site == null) {
			throw new Fail("no such site");
		}
		return site;
	}

	static Object bind(StubServer s, StubServer.Req r) throws Exception {
		long userId = userIdOf(s, r);
		long siteId = site(s, r.l("siteId", 0)).optLong("id");
		if (!bound(s, userId, siteId)) {
			add(s, "share_binds", new JSONObject().put("user_id", userId).put("site_id", siteId).put("time", now()));
		}
		return new JSONObject().put("rs", 1);
	}

	static Object unbind(StubServer s, StubServer.Req r) throws Exception {
		long userId = userIdOf(s, r);
		JSONObject b = bindOf(s, userId, site(s, r.l("siteId", 0)).optLong("id"));
		if (b == null) {
			throw new Fail("site not bound");
		}
		remove(s, "share_binds", b);
		return new JSONObject().put("rs", 1);
	}

	static Object uploadImage(StubServer s, StubServer.Req r) throws Exception {
		JSONObject u = user(s, userIdOf(s, r));
		byte[] data = r.files.get("file");
		if (data == null || data.length == 0) {
			throw new Fail("no picture");
		}
		String path = store(s, u, data, r.p("file.filename"), "share");
		return new JSONObject().put("rs", 1).put("picPath", path).put("image_baseUrl", fileBase(s));
	}

	/** ids: the sites, as '2','4'; each must be bound by the user. */
	static Object share(StubServer s, StubServer.Req r) throws Exception {
		long userId = userIdOf(s, r);
		String content = r.p("content");
		if (content == null || content.trim().length() == 0) {
			throw new Fail("nothing to share");
		}
		List<Long> siteIds = new ArrayList<Long>();
		for (String p : String.valueOf(r.p("ids")).split(",")) {
			String id = p.replace("'", "").trim();
			if (id.length() > 0) {
				try {
					siteIds.add(Long.parseLong(id));
				} catch (NumberFormatException e) {
					throw new Fail("bad site id " + id);
				}
			}
		}
		if (siteIds.isEmpty()) {
			throw new Fail("no site chosen");
		}
		for (long id : siteIds) {
			JSONObject site = site(s, id);
			if (!bound(s, userId, id)) {
				throw new Fail("site not bound: " + site.optString("name"));
			}
		}
		for (long id : siteIds) {
			add(s, "share_records", new JSONObject().put("user_id", userId).put("site_id", id).put("content", content)
					.put("picPath", r.p("picPath") == null ? "" : r.p("picPath"))
					.put("shareUrl", r.p("shareUrl") == null ? "" : r.p("shareUrl")).put("time", now()));
		}
		return new JSONObject().put("rs", 1).put("rs_succ", siteIds.size());
	}
}
