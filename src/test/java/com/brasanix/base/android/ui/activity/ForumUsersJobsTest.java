/*
 * Drives the forum's user screens in Robolectric against a stub server, acting as the reader, who
 * is logged in before every test. Each test starts an activity from an intent and waits for its
 * content to load. It then clicks views by resource name and picks dialog items by their text.
 * Finally it checks either the intent the screen started next or the records the stub server
 * stored. Starting an activity does not run the next one, so each test captures the next started
 * intent with nextStarted and starts it itself.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.ForumScreenSupport.*;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.shows;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static com.pelmevex.jobs.JobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumUsersJobsTest {

	/**
	 * The stub server is the forum backend for the test, and its tables are what the assertions
	 * read back through records.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// initForum runs before logInReader. The follow and report records checked below carry
		// user_id 3, which is the id these tests expect for the logged-in reader.
		initForum();
		logInReader();
	}

	/** The author's picture on a topic leads to his home, where the reader follows him. */
	@Test
	public void openAUsersHomeAndFollowThem() {
		// Opens topic 3 of the General board. The posts must finish loading before the author
		// picture exists to be clicked.
		Activity posts = start(topicIntent(GENERAL, "General", 3));
		waitForPart(posts, "Vote for your favourite season.");
		click(posts, "mc_forum_topic_user_img");
		// The picture opens a dialog rather than the home. The chosen item only starts
		// UserHomeFragmentActivity, so its intent is taken and started by hand.
		pickDialogItem(string("mc_forum_visit_user_home"));
		Intent intent = nextStarted(UserHomeFragmentActivity.class);
		// The author of topic 3 is user 2, whose home shows the title Moderator.
		assertEquals(2L, intent.getLongExtra("userId", 0));
		Activity home = start(intent);
		waitForText(home, "Moderator");
		// The icon counts as loaded only once its background has become a BitmapDrawable, that is,
		// once the picture has been fetched and set.
		waitFor("the user's picture", () -> view(home, "mc_forum_user_icon_img").getBackground() instanceof BitmapDrawable);
		assertTrue(shows(home, string("mc_forum_user_gender_woman")));
		click(home, "mc_forum_add_follow_btn");
		// Following is asynchronous, so the test polls forum_follows until a row for followed user
		// 2 appears. It then checks that the follower is the reader, id 3.
		waitFor("the follow on the server", () -> !records(stub, "forum_follows", "follow_user_id", 2).isEmpty());
		assertEquals(3, records(stub, "forum_follows", "follow_user_id", 2).get(0).optLong("user_id"));
		waitFor("the follow's notice", () -> string("mc_forum_follow_succ").equals(ShadowToast.getTextOfLatestToast()));
	}

	/** "Report topic" in the topic's menu opens the report screen, which sends the report with its reason. */
	@Test
	public void reportATopic() {
		// Topic 1 is used here, and the report intent must carry it as oid 1 with reportType 1.
		Activity posts = start(topicIntent(GENERAL, "General", 1));
		waitForPart(posts, "Say hello");
		click(posts, "mc_forum_topic_more_btn");
		pickDialogItem(string("mc_forum_topic_function_report_topic"));
		Intent intent = nextStarted(ReportActivity.class);
		assertEquals(1, intent.getIntExtra("reportType", 0));
		assertEquals(1L, intent.getLongExtra("oid", 0));
		Activity report = start(intent);
		click(report, "mc_forum_report_reason_edit");
		ListView reasons = (ListView) view(report, "mc_forum_reason_detail_list");
		// Rows are clicked by their text, so the reason sent is the resource string's own text, as
		// the stored report shows.
		JobSupport.clickRow(reasons, string("mc_forum_vulgar_speech"));
		click(report, "mc_forum_report_submit_btn");
		// The submit button asks for confirmation before the report goes out.
		confirmDialog();
		waitFor("the report on the server", () -> !records(stub, "forum_reports", "oid", 1).isEmpty());
		List<JSONObject> sent = records(stub, "forum_reports", "oid", 1);
		assertEquals(1, sent.get(0).optInt("type"));
		assertEquals(3, sent.get(0).optLong("user_id"));
		assertEquals(string("mc_forum_vulgar_speech"), sent.get(0).optString("reason"));
		// After a successful send the report screen finishes itself.
		waitFor("the report screen to close", report::isFinishing);
	}

	/** Black-listing a user whom the reader already black-listed elsewhere fails, and the home still offers it. */
	@Test
	public void addToBlackListThatTheServerRefuses() {
		// The home is started directly with userId 2 as a long extra, without going through a
		// topic.
		Intent intent = new Intent(JobSupport.app(), UserHomeFragmentActivity.class);
		intent.putExtra("userId", 2L);
		Activity home = start(intent);
		waitForText(home, "Moderator");
		assertTrue(shows(home, string("mc_forum_add_black")));
		// Adds the black-list entry through the service behind the screen's back. The server
		// already holds it while the screen still offers adding, so the click below is refused.
		new HeartMsgServiceImpl(JobSupport.app()).setUserBlack(1, 3, 2);
		click(home, "mc_forum_add_cancel_black_text");
		// Any toast counts as the refusal, and its text is not checked.
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		// The label must stay on "add", because a refused request must not flip it to the cancel
		// label.
		assertEquals(string("mc_forum_add_black"), ((TextView) view(home, "mc_forum_add_cancel_black_text")).getText().toString());
	}
}
