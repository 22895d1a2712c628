/*
 * Stand-in server: user accounts and sessions. Users live in the store under "users"
 * ({user_id, email, password, nickname, ...}); a log-in gives the user a fresh token pair kept
 * on the user record as access_token / access_secret. Requests name the forum by "forumKey" and
 * the user by "accessToken" + "accessSecret" (the app also sends "userId"), as the app's base
 * requester sends them.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Users {
	public static final String NOT_LOGGED_IN = "01010009";
	public static final String TOKEN_INVALID = "01010010";
	public static final String WRONG_PASSWORD = "01010000";
	public static final String NO_SUCH_USER = "01010005";
	public static final String FORUM_KEY_INVALID = "01100000";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Null when the request's forumKey is the store's, else the error code 01100000. */
	public static String checkForumKey(Store store, StubServer.Req req) {
		String key = req.p("forumKey");
		return key != null && key.equals(store.root.optString("forumKey")) ? null : FORUM_KEY_INVALID;
	}

	public static JSONObject byId(Store store, long userId) throws JSONException {
		return store.find("users", "user_id", userId);
	}

	public static JSONObject byEmail(Store store, String email) throws JSONException {
		if (email == null) {
			return null;
		}
		JSONArray users = store.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (email.equalsIgnoreCase(u.optString("email"))) {
				return u;
			}
		}
		return null;
	}

	/** The given password matches the stored one, given either plain or as its MD5 hex. */
	public static boolean passwordMatches(JSONObject user, String password) {
		String stored = user.optString("password", null);
		return stored != null && password != null
				&& (stored.equals(password) || md5(stored).equalsIgnoreCase(password));
	}

	/**
	 * Checks email and password and starts a session: the user record gets a new access_token
	 * and access_secret and is returned. Throws Failure with 01010005 or 01010000.
	 */
	public static JSONObject login(Store store, String email, String password) throws Exception {
		JSONObject user = byEmail(store, email);
		if (user == null) {
			throw new Failure(NO_SUCH_USER);
		}
		if (!passwordMatches(user, password)) {
			throw new Failure(WRONG_PASSWORD);
		}
		user.put("access_token", newToken());
		user.put("access_secret", newToken());
		return user;
	}

	public static void logout(JSONObject user) {
		user.remove("access_token");
		user.remove("access_secret");
	}

	/** The user whose session the request's token names, or null. */
	public static JSONObject current(Store store, StubServer.Req req) throws JSONException {
		String token = req.p("accessToken");
		if (token == null || token.length() == 0) {
			return null;
		}
		JSONArray users = store.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (token.equals(u.optString("access_token", null))) {
				String secret = req.p("accessSecret");
				return secret != null && secret.equals(u.optString("access_secret")) ? u : null;
			}
		}
		return null;
	}

	/**
	 * Null when the request carries a valid session, else the error code: 01010009 without a
	 * token, 01010010 with one no session has.
	 */
	public static String check(Store store, StubServer.Req req) throws JSONException {
		String token = req.p("accessToken");
		if (token == null || token.length() == 0) {
			return NOT_LOGGED_IN;
		}
		JSONObject u = current(store, req);
		if (u == null) {
			return TOKEN_INVALID;
		}
		return null;
	}

	/** The user of a valid session; throws Failure with the code of check() otherwise. */
	public static JSONObject require(Store store, StubServer.Req req) throws Exception {
		String code = check(store, req);
		if (code != null) {
			throw new Failure(code);
		}
		return current(store, req);
	}

	/** {"rs":0,"errcode":code}, the answer to any failed request. */
	public static JSONObject error(String code) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("rs", 0);
		o.put("errcode", code);
		return o;
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String newToken() {
		return new BigInteger(130, RANDOM).toString(32);
	}

	/** A request that fails with a server error code; StubServer answers it as error(code). */
	public static class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		public final String code;

		public Failure(String code) {
			super(code);
			this.code = code;
		}
	}
}
