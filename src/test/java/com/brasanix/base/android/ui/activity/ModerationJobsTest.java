/*
 * Exercises the admin side of the forum in Robolectric: banning and unbanning a user, dropping a
 * report, and passing an announcement application. Each test first sets up server data, either
 * through a screen or by calling a service directly. It then opens the management screen as the
 * admin, follows the intent that screen starts to a list screen, and acts on one row. Last, it
 * waits until both the stub server's table and the list show the change. The login is done inside
 * each test, because the acting user changes within a test.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.AccountMessageSteps.*;
import static com.pelmevex.jobs.JobSupport.app;
import static com.pelmevex.jobs.JobSupport.clickRow;
import static com.pelmevex.jobs.JobSupport.idle;
import static com.pelmevex.jobs.JobSupport.list;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.shows;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.texts;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static com.pelmevex.jobs.JobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.ReportServiceImpl;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ModerationJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		startApp();
	}

	/** The forum management screen, as the user home of an admin opens it. */
	private Activity forumManage() {
		// Logs in again as admin on every call, so a test can act as another user first and switch
		// to the admin only when it needs the management screen.
		logIn("admin@example.com", "admin123");
		return start(new Intent(app(), ForumManageActivity.class));
	}

	/** The admin bans Reader in one board from his home page, then lifts it from the banned list. */
	@Test
	public void banAUserAndLiftTheBan() {
		logIn("admin@example.com", "admin123");
		// Starts the ban screen with the extras a user home would pass. The board is chosen on the
		// screen, so the stored ban later carries General's id 11 rather than the -1 given here.
		Intent intent = new Intent(app(), UserBannedActivity.class);
		intent.putExtra("bannedType", 4);
		intent.putExtra("userId", 1L);
		intent.putExtra("bannedUserId", 3L);
		intent.putExtra("boardId", (long) -1);
		Activity ban = start(intent);
		// The title resource holds a {0} placeholder that the screen fills with the banned user's
		// nickname.
		waitForText(ban, string("mc_forum_banned_user_title").replace("{0}", "Reader"));

		click(ban, "mc_forum_board_imgBtn");
		ListView boards = view(ban, "mc_forum_board_detail_list");
		// The board list loads from the server, so its rows are waited for before one is clicked.
		waitFor("the boards", () -> texts(boards).contains("General"));
		clickRow(boards, "General");
		click(ban, "mc_forum_reason_imgBtn");
		ListView reasons = view(ban, "mc_forum_reason_detail_list");
		clickRow(reasons, string("mc_forum_vulgar_speech"));
		click(ban, "mc_forum_submit_btn");
		// The screen finishes only after the ban is stored, which lets the record be read below
		// without another wait.
		waitFor("the ban to be done", ban::isFinishing);

		JSONObject stored = records(stub, "forum_bans", "user_id", 3).get(0);
		assertEquals(4, stored.optInt("type"));
		assertEquals(11, stored.optLong("board_id"));
		assertEquals(string("mc_forum_vulgar_speech"), stored.optString("reason"));
		// end_time is only compared with the current time, so the test accepts whatever ban length
		// the screen picks.
		assertTrue(stored.optLong("end_time") > System.currentTimeMillis());

		// The click starts BannedManageActivity, whose captured intent the test then starts.
		click(forumManage(), "mc_forum_banned_user_manage_text");
		Activity banned = start(nextStarted(BannedManageActivity.class));
		waitForText(banned, "Reader");
		// The cancel button is the one inside Reader's row, found by the row's text in the
		// screen's list.
		click(view(row(list(banned), "Reader"), "mc_forum_cancel_banned_btn"));
		// Lifting the ban removes the stored row, so the test waits for the table to hold no ban
		// for user 3.
		waitFor("the ban lifted", () -> records(stub, "forum_bans", "user_id", 3).isEmpty());
		waitFor("Reader gone from the list", () -> !shows(banned, "Reader"));
	}

	/** A report on a topic shows in the report list, and the moderator drops it. */
	@Test
	public void handleAReport() {
		logIn("user@example.com", "user123");
		// The reader files the report through the service directly, and a null result means no
		// error code. Its oid 2 is the topic that the report list below shows by title.
		assertNull(new ReportServiceImpl(app()).report(1, 2, "Asks the same as last week"));

		click(forumManage(), "mc_forum_report_topic_manage_text");
		Activity reports = start(nextStarted(ReportTopicManageActivity.class));
		waitForText(reports, "How do I change my avatar?");
		// The report's reason is shown in the list next to the topic title.
		assertTrue(shows(reports, "Asks the same as last week"));
		click(view(row(list(reports), "How do I change my avatar?"), "mc_forum_cancel_report_btn"));
		waitFor("the report dropped", () -> records(stub, "forum_reports", "oid", 2).isEmpty());
		waitFor("the report gone from the list", () -> !shows(reports, "How do I change my avatar?"));
	}

	/** An announcement an admin applied for waits for approval, and the super admin passes it. */
	@Test
	public void approveAnAnnouncement() throws Exception {
		// Sets role_num 8 on user 2's stored record before the mod logs in, so the login happens
		// after the change.
		records(stub, "users", "user_id", 2).get(0).put("role_num", 8);
		logIn("mod@example.com", "mod123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		// The announcement body is built with the service's own createPublishTopicJson before it
		// is published.
		String content = posts.createPublishTopicJson("The forum is down on Sunday.", "\u00df", "\u00e1", null, null, 0);
		// Applies for an announcement in board 11. A null result means the server accepted the
		// application.
		assertNull(posts.publishAnnounce(11, 0, "Maintenance", content, "2024-01-01", "2099-01-01"));
		JSONObject applied = records(stub, "forum_announces", "title", "Maintenance").get(0);
		// verify 0 marks the application as waiting. The same JSONObject is polled after the pass,
		// so the stub must change this stored object in place.
		assertEquals(0, applied.optInt("verify"));

		click(forumManage(), "mc_forum_announce_text");
		Activity apply = start(nextStarted(AnnounceApplyManageActivity.class));
		waitForText(apply, "Maintenance");
		// The applicant's nickname, Moderator, shows in the row.
		assertTrue(shows(apply, "Moderator"));
		// Before the pass, no row shows the already-passed label.
		assertFalse(shows(apply, string("mc_forum_announce_already_pass")));
		click(view(row(list(apply), "Maintenance"), "mc_forum_announce_pass_btn"));
		waitFor("the announcement passed", () -> applied.optInt("verify") == 1);
		// After the pass, the row's button gives way to the already-passed label.
		waitForText(apply, string("mc_forum_announce_already_pass"));
	}
}
