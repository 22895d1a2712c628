package com.brasanix.base.android.ui.activity;

import static com.pelmevex.jobs.JobSupport.app;
import static com.pelmevex.jobs.JobSupport.idle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MCResource;
import com.brasanix.forum.android.util.MD5Util;
import com.pelmevex.activity.helper.ForumConfigImpl;
import com.pelmevex.jobs.JobSupport;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRule;

/** Shared steps of the forum screen tests: the app's init and log-in, the callers' intents, the server's records. */
final class ForumScreenSupport {

	/**
	 * The id of the board the tests open as "General"; ModerationJobsTest expects a ban in that
	 * board to be stored with board_id 11.
	 */
	static final long GENERAL = 11;

	private ForumScreenSupport() {
	}

	/**
	 * The app's init as the splash screen runs it, and the forum config that every app screen
	 * installs when it is created (ActivityObserver.onActivityCreate).
	 */
	static void initForum() {
		JobSupport.initApp();
		MCForumHelper.setForumConfig(new ForumConfigImpl());
	}

	/** Logs in through UserService and keeps the user as LoginActivity does after it. */
	static UserInfoModel logIn(String email, String password) {
		// loginUser takes the MD5 hash of the password, not the password itself.
		UserInfoModel user = new UserServiceImpl(app()).loginUser(email, MD5Util.toMD5(password));
		// A null error code means the log-in worked; anything else fails the test here rather than
		// on a later screen.
		assertNull(user.getErrorCode());
		UserJsonDBUtil.getInstance(app()).savePersonalInfo(user.getUserId(), 1, UserJsonDBHelper.buildPersonalInfo(user));
		return user;
	}

	/**
	 * The reader account, whose server user_id the tests expect to be 3.
	 */
	static UserInfoModel logInReader() {
		return logIn("user@example.com", "user123");
	}

	/** A board's topic list as BoardListAdapter opens it. */
	static Intent boardIntent(long boardId, String boardName) {
		Intent intent = new Intent(app(), TopicListFragmentActivity.class);
		intent.putExtra("boardId", boardId);
		intent.putExtra("boardName", boardName);
		return intent;
	}

	/** The shown text under root that contains part, or null. */
	static String textWith(View root, String part) {
		// The first match wins, in the order JobSupport.texts lists them.
		for (String t : JobSupport.texts(root)) {
			if (t.contains(part)) {
				return t;
			}
		}
		return null;
	}

	/** Waits until the screen shows a text that contains part. */
	static void waitForPart(Activity a, String part) {
		try {
			// The quoted part only labels the wait. On time-out the error is thrown again with
			// what the screen shows, and the first error's own message is dropped.
			JobSupport.waitFor("\"" + part + "\"", () -> textWith(a.getWindow().getDecorView(), part) != null);
		} catch (AssertionError e) {
			throw new AssertionError(a.getClass().getSimpleName() + " never showed \"" + part + "\"; it shows "
					+ JobSupport.texts(a.getWindow().getDecorView()));
		}
	}

	/** Clicks the shown row of a list with a text that contains part. */
	static void clickRowWith(ListView list, String part) {
		// Only the rows laid out now are searched, so a row scrolled out of view fails here.
		// listShows also looks at rows below the screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			String t = textWith(list.getChildAt(i), part);
			if (t != null) {
				JobSupport.clickRow(list, t);
				return;
			}
		}
		fail("no row shows \"" + part + "\"; rows show " + JobSupport.texts(list));
	}

	/** Clicks the shown text that contains part, through the nearest view that takes clicks. */
	static void clickText(View root, String part) {
		View v = findText(root, part);
		if (v == null) {
			fail("nothing shows \"" + part + "\"; the screen shows " + JobSupport.texts(root));
		}
		// Climbs to the nearest view with a click listener. It stops at the top view, whose parent
		// is not a View, and if no view has a listener the click runs none.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(50);
	}

	/**
	 * Depth first, the first match in child order. A view that is not VISIBLE hides its whole
	 * subtree. Buttons count too, since they are TextViews.
	 */
	private static View findText(View v, String part) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String string(String name) {
		return res().getString(name);
	}

	/** A topic as a board's list (TopicListAdapter) opens it, from the list the board shows. */
	static Intent topicIntent(long boardId, String boardName, long topicId) {
		// Only the first page of 20 topics is searched, so a topic further down fails with the
		// error below.
		for (TopicModel t : new PostsServiceImpl(app()).getTopicList(boardId, 1, 20, false)) {
			// Announcements come in the same list as topics and are skipped, so an announcement
			// with the same id is never taken.
			if (t.getTopicId() == topicId && !(t instanceof AnnoModel)) {
				Intent intent = new Intent(app(), PostsActivity.class);
				// boardId is the topic's own, not the argument; boardName is the argument.
				intent.putExtra("boardId", t.getBoardId());
				intent.putExtra("boardName", boardName);
				intent.putExtra("topicId", t.getTopicId());
				intent.putExtra("topicUserId", t.getUserId());
				intent.putExtra("baseUrl", t.getBaseUrl());
				intent.putExtra("thumbnailImageUrl", t.getPicPath());
				intent.putExtra("type", t.getType());
				intent.putExtra("topic_stick", t.getTop());
				intent.putExtra("topic_essence", t.getEssence());
				intent.putExtra("close", t.getStatus());
				return intent;
			}
		}
		throw new AssertionError("board " + boardId + " lists no topic " + topicId);
	}

	static MCResource res() {
		return MCResource.getInstance(app());
	}

	static View view(Activity a, String id) {
		// The id is a resource name looked up through MCResource. fail throws, so this never
		// returns null.
		View v = a.findViewById(res().getViewId(id));
		if (v == null) {
			fail(a.getClass().getSimpleName() + " has no view " + id);
		}
		return v;
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
		idle(50);
	}

	/** Whether a row of the list, on screen or below it, shows a text that contains part. */
	static boolean listShows(ListView list, String part) {
		// Each row is built fresh from the adapter, so rows off screen count too. Negative view
		// types, such as a header or footer row, are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0 && findAnyText(list.getAdapter().getView(i, null, list), part)) {
				return true;
			}
		}
		return false;
	}

	static boolean findAnyText(View v, String part) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (findAnyText(((ViewGroup) v).getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks the item with the given text in the dialog shown last. */
	static void pickDialogItem(String text) {
		// The last dialog must be an AlertDialog, or the cast throws.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			fail("no dialog shown to pick \"" + text + "\" from");
		}
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Unlike the other helpers, this needs the whole item text, not a part of it.
			if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
				// The position is passed as the row id as well.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				idle(50);
				return;
			}
		}
		fail("the dialog offers no \"" + text + "\"");
	}

	/** Confirms the dialog shown last. */
	static void confirmDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	/** A screen that stays at hand to be paused and resumed while the screens it opens run. */
	static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		// setup runs the screen through create, start and resume. The controller is returned so
		// the caller can pause and resume it later.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle(100);
		return controller;
	}

	/** The server's record of list name with that id. */
	static JSONObject record(StubServerRule stub, String name, long id) {
		try {
			// Store errors become AssertionErrors, so callers need no throws clause.
			return stub.server().store.find(name, "id", id);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The records of the server's list name whose key has the value. */
	static List<JSONObject> records(StubServerRule stub, String name, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		try {
			JSONArray all = stub.server().store.list(name);
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				// Values are compared as strings, so 2, 2L and "2" all match a stored 2, but 2
				// does not match 2.0. A null value matches records without the key, because opt
				// gives null and both sides read "null".
				if (String.valueOf(value).equals(String.valueOf(o.opt(key)))) {
					out.add(o);
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return out;
	}
}
