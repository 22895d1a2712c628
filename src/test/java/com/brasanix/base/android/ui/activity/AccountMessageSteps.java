package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.pelmevex.activity.helper.ForumConfigImpl;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

/** Shared steps of the message, moderation and account screen tests, on top of JobSupport. */
final class AccountMessageSteps {

	/**
	 * Holds only static steps; it is never instantiated.
	 */
	private AccountMessageSteps() {
	}

	/** The app as its home screen leaves it: config loaded, its ForumConfig in place, nobody logged in. */
	static void startApp() {
		JobSupport.initApp();
		MCForumHelper.setForumConfig(new ForumConfigImpl());
		// Every test starts logged out, so a test that needs a user must call logIn, and
		// loggedIn() returns 0 until then.
		new UserServiceImpl(JobSupport.app()).logout();
	}

	static void logIn(String email, String password) {
		// The service gets the MD5 of the password, not the password itself. A null error code
		// means the login worked; any error code fails the test here.
		assertNull(new UserServiceImpl(JobSupport.app()).loginUser(email, MD5Util.toMD5(password)).getErrorCode());
	}

	/** The logged-in user's id, 0 when nobody is. */
	static long loggedIn() {
		UserServiceImpl users = new UserServiceImpl(JobSupport.app());
		return users.isLogin() ? users.getLoginUserId() : 0;
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V view(View root, String idName) {
		// getIdentifier gives 0 for an unknown name, so a mistyped id ends in the assertion below,
		// which names it.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		// The cast is unchecked. A view of another type fails at the caller's assignment, not on
		// this line.
		V v = (V) root.findViewById(id);
		assertNotNull("no view " + idName, v);
		return v;
	}

	static <V extends View> V view(Activity a, String idName) {
		return view(a.getWindow().getDecorView(), idName);
	}

	/** The shown row of a list whose texts contain text. */
	static View row(AdapterView<?> list, String text) {
		// Only the rows currently laid out as children are searched, so a row scrolled out of view
		// is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (JobSupport.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows \"" + text + "\"; rows show " + JobSupport.texts(list));
	}

	static void click(View v) {
		v.performClick();
		// Every click is followed by idle(50), so callers don't idle after it themselves.
		JobSupport.idle(50);
	}

	static void click(Activity a, String idName) {
		click(view(a, idName));
	}

	static void type(Activity a, String idName, String text) {
		AccountMessageSteps.<TextView>view(a, idName).setText(text);
	}

	static String string(String name) {
		return JobSupport.str(name);
	}

	/** Waits for a toast with the text of the string resource name. */
	static void waitForToast(String name) {
		String text = string(name);
		// The message also carries the latest toast, to show what appeared instead.
		JobSupport.waitFor("toast \"" + text + "\" (last: " + ShadowToast.getTextOfLatestToast() + ")",
				() -> ShadowToast.showedToast(text));
	}

	/** The server's records of a kind whose key has the value. */
	static List<JSONObject> records(StubServerRule stub, String kind, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		try {
			JSONArray a = stub.server().store.list(kind);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				// Comparing string forms lets an int such as 3 match a record that stores 3 or
				// "3".
				if (String.valueOf(value).equals(o.optString(key))) {
					out.add(o);
				}
			}
		} catch (JSONException e) {
			// JSON errors become test failures, so callers need not declare JSONException.
			throw new AssertionError(e);
		}
		return out;
	}
}
