/*
 * Robolectric tests of the forum module's screens: the home with its tabs, board announcements,
 * nearby topics, poll and announcement publishing, and a user's topic lists. setUp only loads the
 * app and its forum config, and each test logs in through ForumScreenSupport.logIn, which also
 * stores the user's profile locally. Some data is seeded through the services directly, then
 * screens are started from built or recorded intents. Results are checked in the rows a list's
 * adapter builds or in the stub server's store.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.ForumScreenSupport.*;
import static com.pelmevex.jobs.JobSupport.app;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.tabIntent;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserTopicFragmentActivity;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumMoreJobsTest {

	/**
	 * A fresh rule per test instance, so records created in one test are not seen by another.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// Unlike startApp, initForum does no logout; each test logs in itself.
		initForum();
	}

	/**
	 * Casts to EditText, so an id of another view type fails with a ClassCastException.
	 */
	private static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	/** A user's topic list as UserHomeFragmentActivity opens it. */
	private static Intent userTopicsIntent(UserInfoModel user, int tab) {
		// USER_ID and USER_NICK_NAME come from the model, and tab picks the list through one of
		// the MCConstant topic ids.
		Intent intent = new Intent(app(), UserTopicFragmentActivity.class);
		intent.putExtra(MCConstant.USER_ID, user.getUserId());
		intent.putExtra(MCConstant.USER_NICK_NAME, user.getNickname());
		intent.putExtra(MCConstant.USER_TOPIC, tab);
		return intent;
	}

	/** The forum module's home shows the boards, the reader's feeds, the new and the hot topics. */
	@Test
	public void openTheForumHome() {
		logInReader();
		PostsService posts = new PostsServiceImpl(app());
		// assertNull expects publishTopic to report no error; the new topic is what the feed and
		// new-topic tabs are then expected to show.
		assertNull(posts.publishTopic(GENERAL, "Picnic by the river",
				posts.createPublishTopicJson("Who brings the sandwiches?", "\u00df", "\u00e1", null, null, 0),
				false, 0, 0, "", 0));
		// Tab 1 of the app's tab bar must open AutogenHomeTopicFragmentActivity.
		Intent intent = tabIntent(1);
		assertEquals(AutogenHomeTopicFragmentActivity.class.getName(), intent.getComponent().getClassName());
		Activity home = start(intent);
		waitForPart(home, "General");
		// Reader is no admin, so the announcement entry of the publish menu must stay hidden.
		assertEquals(View.GONE, view(home, "mc_forum_publish_announce_text").getVisibility());
		ViewPager pager = (ViewPager) view(home, "vPager");
		// Each tab click moves the pager: feeds to item 1, new topics to 2, hot topics to 3.
		click(home, "mc_forum_feed_tab_text");
		assertEquals(1, pager.getCurrentItem());
		waitForPage(home, "mc_forum_feeds_fragment", "Picnic by the river");
		click(home, "mc_forum_new_topic_tab_text");
		assertEquals(2, pager.getCurrentItem());
		ListView newest = waitForPage(home, "mc_forum_new_topic_fragment", "Picnic by the river");
		assertTrue(listShows(newest, "Which season do you like best?"));
		// Removes the {0} placeholder so only the fixed part of the distance text is searched for
		// in a row.
		String away = string("mc_forum_surround_distance_str1").replace("{0}", "");
		assertFalse(rowShows(newest, "Picnic by the river", away));
		click(home, "mc_forum_hot_topic_tab_text");
		assertEquals(3, pager.getCurrentItem());
		ListView hot = waitForPage(home, "mc_forum_hot_topic_fragment", "Welcome to the forum");
		assertFalse(rowShows(hot, "Welcome to the forum", away));
	}

	/** Whether the list's row that shows title also shows part. */
	private static boolean rowShows(ListView list, String title, String part) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come from the adapter, not the shown children, so rows below the screen count
			// too. Positions with a negative view type get a null row, which findAnyText treats as
			// no match.
			View row = list.getAdapter().getItemViewType(i) >= 0 ? list.getAdapter().getView(i, null, list) : null;
			if (findAnyText(row, title)) {
				// The answer comes from the first row that shows title; later rows with the same
				// title are not looked at.
				return findAnyText(row, part);
			}
		}
		throw new AssertionError("no row shows \"" + title + "\"");
	}

	/** Waits until the list of the home's tab page (a fragment of that id) has a row that shows part. */
	private static ListView waitForPage(Activity home, String fragmentId, String part) {
		// The fragment is found by the view id that MCResource gives for fragmentId, so it must
		// already be attached when this runs.
		Fragment page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(res().getViewId(fragmentId));
		ListView list = findList(page.getView());
		// The adapter is null until the page sets one, and listShows needs it, so that is checked
		// first.
		waitFor("\"" + part + "\" on " + fragmentId, () -> list.getAdapter() != null && listShows(list, part));
		return list;
	}

	/**
	 * Depth-first in child order: returns the first ListView found, or null when the tree has
	 * none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** An announcement in a board's list opens with its title and text. */
	@Test
	public void readAForumAnnouncement() throws Exception {
		logIn("admin@example.com", "admin123");
		PostsService posts = new PostsServiceImpl(app());
		// The announcement is published through the service as the admin. The board id is cast to
		// int, and today's date is given in yyyy-MM-dd form.
		assertNull(posts.publishAnnounce((int) GENERAL, 0, "Meet-up on Friday",
				posts.createPublishTopicJson("We meet at the old mill at seven.", "\u00df", "\u00e1", null, null, 0),
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), ""));
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Meet-up on Friday");
		// clickRowWith only looks at shown rows, so the announcement has to be on the first screen
		// of the list.
		clickRowWith(JobSupport.list(board), "Meet-up on Friday");
		Intent intent = nextStarted(AnnounceActivity.class);
		Activity anno = start(intent);
		waitForPart(anno, "We meet at the old mill at seven.");
		assertTrue(textWith(anno.getWindow().getDecorView(), "Meet-up on Friday") != null);
	}

	/** Share on an announcement that did not load does nothing. */
	@Test
	public void shareAnAnnouncementThatDidNotLoad() {
		logInReader();
		Intent intent = new Intent(app(), AnnounceActivity.class);
		// Announcement 9999 is expected not to load from the server; the test waits for any toast
		// as the sign that loading failed.
		intent.putExtra("boardId", GENERAL);
		intent.putExtra("announceId", 9999L);
		Activity anno = start(intent);
		waitFor("the failed load's toast", () -> JobSupport.lastToast() != null);
		click(anno, "mc_forum_share_announce_btn");
		// Share must start no screen at all, so the next started activity stays null.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Nearby topics, around the fix of the location stand-in, list the topic posted there. */
	@Test
	public void nearbyTopics() {
		UserInfoModel me = logInReader();
		// The nearby tab is expected to list the avatar topic but not the welcome topic.
		Activity nearby = start(userTopicsIntent(me, MCConstant.USER_FIND_SURROUND_ID));
		waitForPart(nearby, "How do I change my avatar?");
		assertNull(textWith(nearby.getWindow().getDecorView(), "Welcome to the forum"));
	}

	/** A poll published from the board's publish menu is on the server with its options. */
	@Test
	public void publishAPoll() throws Exception {
		logInReader();
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Welcome to the forum");
		// The publish button opens the menu; its vote item records the start of the poll screen.
		click(board, "mc_forum_publish_btn");
		click(board, "mc_forum_publish_vote_text");
		Intent intent = nextStarted(PublishPollTopicActivity.class);
		Activity publish = start(intent);
		type(publish, "mc_forum_title_edit", "Tea or coffee?");
		type(publish, "mc_forum_content_edit", "What do you drink in the morning?");
		List<EditText> options = new ArrayList<EditText>();
		collectEdits((ViewGroup) view(publish, "mc_forum_poll_item"), options);
		// A new poll screen is expected to offer exactly two option fields.
		assertEquals(2, options.size());
		options.get(0).setText("Tea");
		options.get(1).setText("Coffee");
		click(publish, "mc_forum_public_btn");
		waitFor("the poll on the server", () -> !records(stub, "forum_topics", "title", "Tea or coffee?").isEmpty());
		JSONObject topic = records(stub, "forum_topics", "title", "Tea or coffee?").get(0);
		// Board 11 is GENERAL and user 3 is Reader. The poll items must keep the order the options
		// were typed in.
		assertEquals(GENERAL, topic.optLong("board_id"));
		assertEquals(3, topic.optLong("user_id"));
		JSONArray items = topic.getJSONObject("poll").getJSONArray("items");
		assertEquals(2, items.length());
		assertEquals("Tea", items.getJSONObject(0).optString("name"));
		assertEquals("Coffee", items.getJSONObject(1).optString("name"));
		waitFor("the publish screen to close", publish::isFinishing);
	}

	/** A poll saved as a draft on Back comes back with its options as typed. */
	@Test
	public void pollDraftKeepsItsOptions() {
		logInReader();
		Intent intent = new Intent(app(), PublishPollTopicActivity.class);
		intent.putExtra("boardId", GENERAL);
		Activity publish = start(intent);
		type(publish, "mc_forum_title_edit", "Tea or coffee?");
		List<EditText> options = new ArrayList<EditText>();
		collectEdits((ViewGroup) view(publish, "mc_forum_poll_item"), options);
		options.get(0).setText("Tea, no milk");
		options.get(1).setText("Black coffee");
		// Back with typed text asks about a draft, and confirming saves it and finishes the
		// screen.
		click(publish, "mc_forum_back_btn");
		confirmDialog();
		assertTrue(publish.isFinishing());
		Activity again = start(intent);
		// The same intent starts a new screen, whose dialog is confirmed; after that its option
		// fields must hold the draft's texts.
		confirmDialog();
		// The list still holds the closed screen's fields, so it is emptied before collecting the
		// new screen's.
		options.clear();
		collectEdits((ViewGroup) view(again, "mc_forum_poll_item"), options);
		assertEquals(2, options.size());
		assertEquals("Tea, no milk", options.get(0).getText().toString());
		assertEquals("Black coffee", options.get(1).getText().toString());
	}

	/**
	 * Depth-first in child order, so the first option field comes first in out, as the index
	 * checks rely on.
	 */
	private static void collectEdits(ViewGroup g, List<EditText> out) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof EditText) {
				out.add((EditText) g.getChildAt(i));
			} else if (g.getChildAt(i) instanceof ViewGroup) {
				collectEdits((ViewGroup) g.getChildAt(i), out);
			}
		}
	}

	/** An admin publishes an announcement with an end date a year on; the server keeps it in force. */
	@Test
	public void publishAnAnnouncement() throws Exception {
		logIn("admin@example.com", "admin123");
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Welcome to the forum");
		click(board, "mc_forum_publish_btn");
		click(board, "mc_forum_publish_announce_text");
		Intent intent = nextStarted(PublishAnnounceActivity.class);
		assertEquals(GENERAL, intent.getLongExtra("boardId", 0));
		Activity publish = start(intent);
		type(publish, "mc_forum_title_edit", "Library closed on Monday");
		type(publish, "mc_forum_content_edit", "The reading room reopens on Tuesday.");
		click(publish, "mc_forum_end_time_btn");
		((WheelView) view(publish, "mc_forum_wheel1")).setCurrentItem(1);
		click(publish, "mc_forum_public_btn");
		waitFor("the announcement on the server",
				() -> !records(stub, "forum_announces", "title", "Library closed on Monday").isEmpty());
		JSONObject anno = records(stub, "forum_announces", "title", "Library closed on Monday").get(0);
		assertEquals(GENERAL, anno.optLong("board_id"));
		// Admin's user id is 1, and his announcement is expected to be stored with verify set to
		// 1.
		assertEquals(1, anno.optLong("user_id"));
		assertEquals(1, anno.optInt("verify"));
		// 300L keeps the sum in long: 300 × 24 × 3600 × 1000 = 25,920,000,000 ms, about 300 days,
		// which would overflow an int.
		assertTrue(anno.optLong("end_time") > System.currentTimeMillis() + 300L * 24 * 3600 * 1000);
		waitFor("the publish screen to close", publish::isFinishing);
	}

	/** A user's replied, published and favourite topics, each from the server. */
	@Test
	public void aUsersTopicsRepliesAndFavourites() {
		UserInfoModel me = logInReader();
		// assertNull expects the favourite to be added without error; the favourites tab is then
		// expected to show the season topic.
		assertNull(new FavoriteServiceImpl(app()).addFavoriteTopic(3, GENERAL));
		Activity replies = start(userTopicsIntent(me, MCConstant.USER_REPLY_TOPIC_ID));
		waitForPart(replies, "Welcome to the forum");
		// The replies tab must not show Reader's own avatar topic, and his published tab must not
		// show the welcome topic.
		assertNull(textWith(replies.getWindow().getDecorView(), "How do I change my avatar?"));
		Activity topics = start(userTopicsIntent(me, MCConstant.USER_PUBLISH_TOPIC_ID));
		waitForPart(topics, "How do I change my avatar?");
		assertNull(textWith(topics.getWindow().getDecorView(), "Welcome to the forum"));
		Activity favourites = start(userTopicsIntent(me, MCConstant.USER_FAVORITE_TOPIC_ID));
		waitForPart(favourites, "Which season do you like best?");
	}
}
