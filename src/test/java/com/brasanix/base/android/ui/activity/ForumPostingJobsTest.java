/*
 * Covers end-to-end forum writing flows against the stub server: publishing a topic from a board,
 * replying to a topic, forwarding a topic, and toggling the board list on the publish screen. Each
 * test drives real activities started from the intents the previous screen launched, so each step
 * checks the extras passed between screens. Each test then polls the stub server's stored records
 * until the post appears and checks the fields written. setUp runs before each test, so every flow
 * starts from a fresh forum with the reader logged in.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.ForumScreenSupport.*;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static com.pelmevex.jobs.JobSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumPostingJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// The forum setup runs before the login, so the reader is logged in against freshly
		// prepared forum data.
		initForum();
		logInReader();
	}

	/**
	 * Looks the view up by its resource name and casts it, so a name that is not an EditText fails
	 * with a ClassCastException.
	 */
	private static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	/** A topic published from the board's publish menu is on the server and in the board's list. */
	@Test
	public void publishATopicAndSeeItInTheBoard() {
		// The controller is kept rather than just the activity, so the board can be paused and
		// resumed around the publish screen.
		ActivityController<TopicListFragmentActivity> board = open(TopicListFragmentActivity.class,
				boardIntent(GENERAL, "General"));
		waitForPart(board.get(), "Welcome to the forum");
		// The publish button opens a menu and the text entry starts the publish screen, so both
		// clicks are needed in this order.
		click(board.get(), "mc_forum_publish_btn");
		click(board.get(), "mc_forum_publish_text");
		// nextStarted returns the intent the board launched; the launched screen is started by
		// hand from it, so its extras are checked exactly as sent.
		Intent intent = nextStarted(PublishTopicActivity.class);
		assertEquals(GENERAL, intent.getLongExtra("boardId", 0));
		// The board is paused while the publish screen is in front and resumed after it closes,
		// which mirrors the real lifecycle before the new title is expected in its list.
		board.pause();
		Activity publish = start(intent);
		type(publish, "mc_forum_title_edit", "Bike ride on Sunday");
		type(publish, "mc_forum_content_edit", "Who comes along to the lake?");
		click(publish, "mc_forum_public_btn");
		// Posting is asynchronous, so the test polls the stored records instead of reading them
		// right after the click.
		waitFor("the topic on the server", () -> !records(stub, "forum_topics", "title", "Bike ride on Sunday").isEmpty());
		JSONObject topic = records(stub, "forum_topics", "title", "Bike ride on Sunday").get(0);
		assertEquals(GENERAL, topic.optLong("board_id"));
		// User id 3 is the reader, the same id the chat test in this package addresses as
		// "Reader".
		assertEquals(3, topic.optLong("user_id"));
		waitFor("the publish screen to close", publish::isFinishing);
		board.resume();
		waitForPart(board.get(), "Bike ride on Sunday");
	}

	/** A reply sent from the topic's reply button is on the server and on the topic's screen. */
	@Test
	public void replyToATopic() {
		Activity posts = start(topicIntent(GENERAL, "General", 1));
		waitForPart(posts, "Say hello");
		click(posts, "mc_forum_topic_reply_btn");
		Intent intent = nextStarted(ReplyTopicActivity.class);
		assertEquals(1L, intent.getLongExtra("topicId", 0));
		Activity reply = start(intent);
		type(reply, "mc_forum_content_edit", "Thanks for the warm welcome!");
		click(reply, "mc_forum_public_btn");
		// Topic 1 already holds one stored reply, so a count of two means the new reply has
		// arrived and sits at index 1, which the next line reads.
		waitFor("the reply on the server", () -> records(stub, "forum_replies", "topic_id", 1).size() == 2);
		JSONObject sent = records(stub, "forum_replies", "topic_id", 1).get(1);
		assertEquals(3, sent.optLong("user_id"));
		// The content is a JSON array of parts; matching its string form finds the text without
		// depending on how the parts are laid out.
		assertTrue(sent.optJSONArray("content").toString().contains("Thanks for the warm welcome!"));
		waitFor("the reply on the topic's screen", () -> listShows(JobSupport.list(posts), "Thanks for the warm welcome!"));
	}

	/** "Forward" in the topic's menu opens the forward screen, which posts a topic carrying the forwarded one. */
	@Test
	public void forwardATopic() {
		Activity posts = start(topicIntent(GENERAL, "General", 1));
		waitForPart(posts, "Say hello");
		click(posts, "mc_forum_topic_more_btn");
		// The forward entry is looked up by its string resource rather than a literal, so the test
		// follows the app's own label.
		pickDialogItem(string("mc_forum_topic_function_forward"));
		Intent intent = nextStarted(RepostTopicActivity.class);
		assertEquals(GENERAL, intent.getLongExtra("repostBoardId", 0));
		Activity repost = start(intent);
		// The forward screen comes prefilled with the forwarded topic's title, and the test posts
		// it unchanged.
		assertEquals("Welcome to the forum", ((EditText) view(repost, "mc_forum_title_edit")).getText().toString());
		click(repost, "mc_forum_public_btn");
		// A forward is a new topic record whose repost_topic_id points at topic 1.
		waitFor("the forward on the server", () -> !records(stub, "forum_topics", "repost_topic_id", 1).isEmpty());
		List<JSONObject> forwards = records(stub, "forum_topics", "repost_topic_id", 1);
		assertEquals("Welcome to the forum", forwards.get(0).optString("title"));
		assertEquals(GENERAL, forwards.get(0).optLong("board_id"));
		assertEquals(3, forwards.get(0).optLong("user_id"));
		waitFor("the forward screen to close", repost::isFinishing);
	}

	/** Taps the view as a finger does: a press, then a release. */
	private static void touch(View v) {
		// Both events share one down time, and the release is stamped 50 ms later, as a short tap
		// would be.
		long down = SystemClock.uptimeMillis();
		// The coordinates 5,5 are relative to the view, so the touch lands just inside its
		// top-left corner whatever its size.
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// Idles 300 ms after the release so the view's reaction has run before the caller checks
		// visibility.
		idle(300);
	}

	/** Without a board, a tap on the board field opens the board list, a second tap or Back closes it. */
	@Test
	public void theBoardFieldOpensAndClosesTheBoardList() {
		// No boardId extra is passed, so the publish screen opens without a board chosen, which is
		// the case under test.
		Activity publish = start(new Intent(JobSupport.app(), PublishTopicActivity.class));
		View boards = view(publish, "mc_forum_board_lv");
		// Real touch events are dispatched rather than performClick, so handlers that react to
		// touches see them.
		touch(view(publish, "mc_forum_publish_board_edit"));
		// Only the first opening is awaited; the later toggles are asserted right after touch,
		// which relies on touch's own idle.
		waitFor("the board list", () -> boards.getVisibility() == View.VISIBLE && boards.isShown());
		touch(view(publish, "mc_forum_publish_board_edit"));
		assertEquals(View.GONE, boards.getVisibility());
		touch(view(publish, "mc_forum_publish_board_edit"));
		assertEquals(View.VISIBLE, boards.getVisibility());
		// Back is sent straight to onKeyDown, and it closes the list without finishing the screen,
		// since the next tap opens the list again.
		publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, boards.getVisibility());
		touch(view(publish, "mc_forum_publish_board_edit"));
		assertEquals(View.VISIBLE, boards.getVisibility());
	}
}
