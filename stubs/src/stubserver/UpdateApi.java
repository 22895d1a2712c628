/*
 * Stand-in for the update server (the server can't be had): the version answer of the update
 * notice (com.brasanix.update). It is computed from the store's "app_update" record
 * {version_code, version_name, content, apk (a file under stubs/files, or a whole address), size
 * (0: the file's length)} and the versionCode the app sends: is_update is true when the stored
 * version is newer. Every request must carry the forum's key.
 */
package stubserver;

import java.io.File;

import org.json.JSONObject;

public class UpdateApi {

	static void register(StubServer s) {
		s.route("update/checkVersion.do", r -> checkVersion(s, r));
	}

	static Object checkVersion(StubServer s, StubServer.Req r) throws Exception {
		String bad = Users.checkForumKey(s.store, r);
		if (bad != null) {
			return Users.error(bad);
		}
		int client = r.i("versionCode", 0);
		JSONObject u = s.store.root.optJSONObject("app_update");
		JSONObject res = new JSONObject().put("rs", 1);
		if (u == null) {
			return res.put("is_update", false).put("version", client);
		}
		int latest = u.optInt("version_code", 0);
		String apk = u.optString("apk", "");
		String url = "";
		long size = u.optLong("size", 0);
		if (apk.startsWith("http://") || apk.startsWith("https://")) {
			url = apk;
		} else if (apk.length() > 0) {
			url = s.filesUrl() + apk;
			File f = s.staticFile(apk);
			if (size <= 0 && f != null) {
				size = f.length();
			}
		}
		return res.put("is_update", client < latest).put("version", latest)
				.put("version_name", u.optString("version_name", latest + "")).put("content", u.optString("content", ""))
				.put("url", url).put("size", size);
	}
}
