/*
 * Robolectric tests of sharing from the app's module screens. One drives the real video list and
 * detail screens, then the share screen, and checks what the stub server stored; the other calls
 * AutogenShareHelper directly for four other modules and checks each item's share count. Screens
 * are started and awaited with JobSupport's start, nextStarted, waitFor and idle, while the local
 * helpers find views by id or by walking only the visible views. setUp loads the app's config and
 * logs the reader in before any test.
 */
package com.brasanix.share.android.activity;

import static com.pelmevex.jobs.JobSupport.idle;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.activity.helper.AutogenInitializeHelper;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.service.impl.VideoServiceImpl;
import com.pelmevex.video.activity.VideoDetail1Activity;
import com.pelmevex.widget.TopBarRelativeLayout;

import stubserver.StubServerRule;

/**
 * The share button of an item's detail screen opens the share screen, which binds a site and
 * shares the item there; the server records the share and the item's share count goes up.
 */
@RunWith(RobolectricTestRunner.class)
public class MCShareAppActivityTest {

	/**
	 * The stub's video item, whose share count starts at 0.
	 */
	static final long VIDEO = 50004;

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Cast from the Robolectric application, so getConfigModel and its module list are available.
	 */
	private AutogenApplication app;

	@Before
	public void setUp() {
		app = (AutogenApplication) RuntimeEnvironment.getApplication();
		// The app's singletons outlive a test's application under Robolectric: a config version
		// kept by an earlier test would get "no change" from the server for this test's empty files.
		SharedPreferencesDB.getInstance(app).setConfigVersion(0);
		// A one-element array lets the anonymous listener set the flag that the waitFor lambda
		// polls.
		final boolean[] done = { false };
		AutogenInitializeHelper.getInstance().init(app, new AutogenInitializeHelper.AutogenInitializeListener() {
			@Override
			public void onPostExecute(String result) {
				done[0] = true;
			}
		});
		waitFor("the app's config", () -> done[0]);
		// The reader's id, 3, is the user id the share records below must carry.
		assertNull(new UserServiceImpl(app).loginUser("user@example.com", MD5Util.toMD5("user123")).getErrorCode());
	}

	private JSONObject video() throws Exception {
		// Reads the server's stored record directly, so assertions see what the server recorded,
		// not the app's view of it.
		return stub.server().store.find("videos", "video_id", VIDEO);
	}

	private List<JSONObject> records(String name) throws Exception {
		JSONArray a = stub.server().store.list(name);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** The video tab as the home screen builds it, then the tapped row's detail screen. */
	private Activity openVideoDetail(String title) {
		AutogenModuleModel videoModule = null;
		// Picks the module of type 5; if several match, the last one wins.
		for (AutogenModuleModel m : app.getConfigModel().getModuleList()) {
			if (m.getModuleType() == 5) {
				videoModule = m;
			}
		}
		assertNotNull(videoModule);
		Intent tab = NavigationIconHelper.dispatchListPage(app, app, new TopBarRelativeLayout(app), videoModule);
		// The test adds the module as the moduleModel extra before starting the tab.
		tab.putExtra("moduleModel", videoModule);
		Activity list = start(tab);
		// Polls until the list shows the title, since the rows arrive only after the screen has
		// started.
		waitFor("the video list", () -> texts(list.getWindow().getDecorView()).contains(title));
		clickRow(find(list.getWindow().getDecorView(), ListView.class), title);
		// The row click only issues an intent; nextStarted takes it and start launches the detail
		// screen.
		Intent detail = nextStarted(VideoDetail1Activity.class);
		Activity screen = start(detail);
		// Waits for a text of the video's description, so the detail data has loaded.
		waitFor("the video's detail", () -> texts(screen.getWindow().getDecorView()).contains("The school choir rehearses"));
		return screen;
	}

	@Test
	public void aSharedVideoIsRecordedOnTheServerWithItsCountRaised() throws Exception {
		assertEquals(0, video().optInt("share_num"));
		Activity detail = openVideoDetail("Choir rehearsal");
		TextView shareNum = view(detail, "video_detail_share_text");
		assertEquals("0", shareNum.getText().toString());

		view(detail, "video_detail_share_btn").performClick();
		// The share button starts the share screen with the forum key as appKey and content that
		// includes the video's title.
		Intent shareIntent = nextStarted(MCShareAppActivity.class);
		assertEquals(stub.forumKey(), shareIntent.getStringExtra("appKey"));
		assertTrue(shareIntent.getStringExtra("shareContent"), shareIntent.getStringExtra("shareContent")
				.contains("Choir rehearsal"));

		// the detail screen reports the share to the server
		waitFor("the share count", () -> {
			// The store read can throw checked exceptions, which the polled lambda turns into an
			// AssertionError.
			try {
				return video().optInt("share_num") == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		List<JSONObject> shares = records("forum_shares");
		assertEquals(1, shares.size());
		assertEquals(VIDEO, shares.get(0).optLong("topic_id"));
		assertEquals(3, shares.get(0).optLong("user_id"));
		// The app's own detail call also reports the new count of 1.
		assertEquals(1, new VideoServiceImpl(app).getVideoDetail(51, VIDEO).getShareNum());

		// the share screen: bind a site, then share to it
		MCShareAppActivity share = start(shareIntent);
		GridView sites = view(share, "mcShareSitesGridView");
		TextView status = view(share, "mcShareStatus");
		// Three sites load; none is bound yet and no bind record exists.
		waitFor("the share sites", () -> sites.getAdapter().getCount() == 3);
		assertEquals("No site is bound yet: tap one to bind your account on it.", status.getText().toString());
		assertTrue(records("share_binds").isEmpty());

		// Clicking the first site binds it: the status text changes, a toast names the site, and
		// one bind record appears.
		sites.performItemClick(null, 0, sites.getAdapter().getItemId(0));
		waitFor("the bound site", () -> "Tap a site to choose it; press it long to unbind it."
				.equals(status.getText().toString()));
		assertEquals("Weibo is bound", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records("share_binds").size());

		// Publishing finishes the share screen and stores one record with the reader, site 1, the
		// intent's content and a share URL containing video/clip.html.
		view(share, "mcSharePublishBtn").performClick();
		waitFor("the share", () -> share.isFinishing());
		assertEquals("Shared", ShadowToast.getTextOfLatestToast());

		List<JSONObject> sent = records("share_records");
		assertEquals(1, sent.size());
		assertEquals(3, sent.get(0).optLong("user_id"));
		assertEquals(1, sent.get(0).optLong("site_id"));
		assertEquals(shareIntent.getStringExtra("shareContent"), sent.get(0).optString("content"));
		assertTrue(sent.get(0).optString("shareUrl"), sent.get(0).optString("shareUrl").contains("video/clip.html"));

		// a second share from the same screen raises the count again
		view(detail, "video_detail_share_btn").performClick();
		nextStarted(MCShareAppActivity.class);
		waitFor("the second share count", () -> {
			try {
				return video().optInt("share_num") == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(2, records("forum_shares").size());
	}

	/** The share calls of the other modules' detail screens (AutogenShareHelper's share types). */
	@Test
	public void everyModulesItemCountsItsOwnShares() throws Exception {
		// A bare activity serves as the context for the helper calls.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String pic = stub.server().filesUrl() + "images/red.png";
		// Each row gives the store list, the second argument to shareContent, the topic id, the
		// share type, and the argument passed after the picture URL.
		Object[][] items = { { "info_topics", 31L, 30001L, AutogenShareHelper.SHARE_TYPE_INFO_RSS, "30001-1" },
				{ "gallery_images", 21L, 20001L, AutogenShareHelper.SHARE_TYPE_GALLERY, pic },
				{ "music_songs", 41L, 40001L, AutogenShareHelper.SHARE_TYPE_MUSIC, pic },
				{ "encycl_items", 71L, 70001L, AutogenShareHelper.SHARE_TYPE_ENCYCL, "70001" } };
		for (Object[] item : items) {
			String list = (String) item[0];
			long topicId = (Long) item[2];
			int before = stub.server().store.find(list, "topic_id", topicId).optInt("share_num");
			// "pending" marks no answer yet, because a null answer means success.
			final String[] answer = { "pending" };
			AutogenShareHelper.getInstance().shareContent(screen, (Long) item[1], topicId, "Title", "Some text", pic,
					(String) item[4], (Integer) item[3], new AutogenShareHelper.ShareListener() {
						@Override
						public void onSharePostExecute(String rs) {
							answer[0] = rs;
						}
					});
			waitFor("the share count of " + list, () -> !"pending".equals(answer[0]));
			assertNull(list, answer[0]);
			// Each share also starts the share screen.
			nextStarted(MCShareAppActivity.class);
			assertEquals(list, before + 1, stub.server().store.find(list, "topic_id", topicId).optInt("share_num"));
		}
		assertEquals(items.length, records("forum_shares").size());
		// Four forum share records, one per item, while the video's count stays at 0.
		assertEquals(0, video().optInt("share_num"));
	}

	// ----- reading the screen by findViewById and visibility alone (JobSupport's view, texts and find
	// also require a view to be on screen)

	static <V extends View> V view(Activity a, String idName) {
		// getIdentifier returns 0 for an unknown name, so a misspelt id fails here instead of
		// surfacing as a null view.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		assertTrue("no view id " + idName, id != 0);
		V v = a.findViewById(id);
		assertNotNull("no view " + idName, v);
		return v;
	}

	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// An invisible view and all its children are skipped, so hidden text cannot satisfy a
		// wait.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are left out of the list.
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	static <V extends View> V find(View root, Class<V> cls) {
		// Depth-first search that can match the root itself and returns the first visible match,
		// or null.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				V v = find(g.getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static void clickRow(AdapterView<? extends ListAdapter> list, String text) {
		assertNotNull("no list on the screen", list);
		// Only rows currently laid out are searched; a row's adapter position is the first visible
		// position plus its child index.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				int pos = list.getFirstVisiblePosition() + i;
				// performClick returns false when the row has no click listener of its own; the
				// list's item click then reaches its item listener.
				if (!row.performClick()) {
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				}
				idle(50);
				return;
			}
		}
		// The failure message lists the texts the rows show.
		fail("no row shows \"" + text + "\"; rows show " + texts(list));
	}
}
