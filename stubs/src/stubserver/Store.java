/*
 * Stand-in server's data: one JSON document seeded from stubs/seed.json and changed in memory by
 * the handlers. Each kind of record is a JSON array under its own name, with ids from a counter.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	public final JSONObject root;

	public Store(File seed) throws Exception {
		root = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
	}

	public JSONArray list(String name) throws JSONException {
		JSONArray a = root.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			root.put(name, a);
		}
		return a;
	}

	public JSONObject find(String name, String key, long id) throws JSONException {
		JSONArray a = list(name);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.optLong(key, Long.MIN_VALUE) == id) {
				return o;
			}
		}
		return null;
	}

	public long nextId(String name) throws JSONException {
		JSONObject ids = root.optJSONObject("ids");
		if (ids == null) {
			ids = new JSONObject();
			root.put("ids", ids);
		}
		long next = ids.optLong(name, 1000) + 1;
		ids.put(name, next);
		return next;
	}
}
