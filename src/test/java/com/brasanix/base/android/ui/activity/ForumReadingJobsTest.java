/*
 * Covers forum reading flows against the stub server: opening a topic from a board's list, voting
 * in a poll, viewing a topic's picture full screen, and the ad slot at the end of a full page of
 * topics. Screens are started from the intents their predecessor launched, so the extras passed
 * between screens are asserted along the way. The poll test reads the stored poll to check that
 * the server counted the vote. No login happens in setUp, so only the poll test, which logs in,
 * runs as a known user.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.ForumScreenSupport.*;
import static com.pelmevex.jobs.JobSupport.list;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.shows;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static com.pelmevex.jobs.JobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.forum.android.model.RichImageModel;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumReadingJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		initForum();
	}

	/** A tap on a topic of the board's list opens it with its replies. */
	@Test
	public void readATopicAndItsReplies() {
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Welcome to the forum");
		// The row is found by its title text rather than its position, so the test does not depend
		// on how the list orders or decorates its rows.
		clickRowWith(list(board), "Welcome to the forum");
		Intent intent = nextStarted(PostsActivity.class);
		assertEquals(1L, intent.getLongExtra("topicId", 0));
		Activity posts = start(intent);
		waitForText(posts, "Hello everyone, glad to be here.");
		// The title is searched in the whole decor view, because it may sit outside the content
		// area, for example in a header.
		assertNotNull(textWith(posts.getWindow().getDecorView(), "Welcome to the forum"));
		assertTrue(shows(posts, "Reader"));
	}

	/** A logged-in reader votes in a poll topic; the server counts the vote and the screen shows the result. */
	@Test
	public void voteInAPoll() throws Exception {
		logInReader();
		Activity posts = start(topicIntent(GENERAL, "General", 3));
		waitForPart(posts, "Summer");
		// The option is picked by its visible label and then the poll is submitted, so the vote
		// sent is the one for that label.
		clickText(posts.getWindow().getDecorView(), "Summer");
		click(posts, "mc_froum_poll_submit_btn");
		JSONObject poll = record(stub, "forum_topics", 3).getJSONObject("poll");
		// The poll already holds one voter, so two voters means the new vote arrived and it is the
		// entry at index 1.
		waitFor("the vote on the server", () -> poll.optJSONArray("voters").length() == 2);
		JSONObject vote = poll.getJSONArray("voters").getJSONObject(1);
		assertEquals(3, vote.optLong("user_id"));
		// Item 2 is the id of the option labelled "Summer", which is stored at index 1 of the
		// poll's items, as the next check shows.
		assertEquals(2, vote.getJSONArray("items").getInt(0));
		assertEquals(1, poll.getJSONArray("items").getJSONObject(1).optInt("votes"));
		waitFor("the poll result", () -> !view(posts, "mc_froum_poll_submit_btn").isShown());
		// Once the submit button is hidden, the result is shown; one vote out of the poll's two is
		// expected to show as 50%.
		assertTrue(shows(posts, "50%"));
	}

	/** A tap on a topic's picture shows it full screen. */
	@Test
	public void viewAnImageFullScreen() {
		Activity posts = start(topicIntent(GENERAL, "General", 1));
		waitForPart(posts, "Say hello");
		view(posts, "mc_forum_topic_info_img").performClick();
		Intent intent = nextStarted(ImageViewerFragmentActivity.class);
		// Only the path ending is checked, so the test does not depend on the stub server's host
		// or port.
		assertTrue(intent.getStringExtra("imageUrl").endsWith("images/blue.png"));
		@SuppressWarnings("unchecked")
		ArrayList<RichImageModel> images = (ArrayList<RichImageModel>) intent.getSerializableExtra("richImageList");
		assertNotNull(images);
		Activity viewer = start(intent);
		// The topic has exactly one picture, which is why the viewer's page label reads "1 / 1".
		assertEquals(1, images.size());
		assertEquals("1 / 1", ((TextView) view(viewer, "mc_forum_imageviewer_page_text")).getText().toString());
		// The image loads asynchronously; a BitmapDrawable in the view means the file was decoded
		// and set.
		waitFor("the picture", () -> ((ImageView) view(viewer, "mc_forum_point_imageview")).getDrawable() instanceof BitmapDrawable);
	}

	/** A board's first page of 20 topics carries the board list's bottom ad slot on its last row. */
	@Test
	public void aFullPageOfTopicsEndsWithTheBottomAd() throws Exception {
		// Eighteen copies of topic 1 join the seeded topics so the board's first page holds the
		// full 20.
		for (int i = 1; i <= 18; i++) {
			// Each copy is a deep copy made through toString and parse, given its own id from 101
			// up and cleared of top and essence flags so it sorts as a plain topic.
			stub.server().store.list("forum_topics").put(new JSONObject(record(stub, "forum_topics", 1).toString())
					.put("id", 100 + i).put("title", "Topic " + i).put("top", 0).put("essence", 0)
					.put("last_reply_time", 1704412800000L - i * 60000L));
		}
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Welcome to the forum");
		ListView list = list(board);
		// The list holds the 20 topic rows plus two more entries.
		assertEquals(20 + 2, list.getCount());
		// Scrolling to position 20 makes that row a laid-out child; idle then lets the layout
		// finish.
		list.setSelection(20);
		JobSupport.idle(300);
		// Child indexes count from the first visible position, so if position 15 is first, child 5
		// is position 20.
		View last = list.getChildAt(20 - list.getFirstVisiblePosition());
		AdView ad = (AdView) last.findViewById(res().getViewId("mc_ad_box"));
		// The ad box must carry the numeric position stored in the bottom-ad string resource.
		assertEquals(Integer.parseInt(string("mc_forum_topic_list_position_bottom")), ad.getAdPosition());
	}
}
