/*
 * Robolectric tests that drive the account, social, moderation and About screens against the stub
 * server of StubServerRule. Each test starts logged out after setUp, logs in with the
 * AccountMessageSteps helper when it needs a user, and starts each screen itself with
 * JobSupport.start. It then waits for text on screen or for a change in the server's store, read
 * back through records or record. The helpers come from both AccountMessageSteps and
 * ForumScreenSupport, so a name like click or view can resolve to either class depending on the
 * import.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.AccountMessageSteps.logIn;
import static com.brasanix.base.android.ui.activity.AccountMessageSteps.records;
import static com.brasanix.base.android.ui.activity.AccountMessageSteps.row;
import static com.brasanix.base.android.ui.activity.AccountMessageSteps.startApp;
import static com.brasanix.base.android.ui.activity.AccountMessageSteps.type;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.click;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.confirmDialog;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.pickDialogItem;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.record;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.string;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.textWith;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.topicIntent;
import static com.brasanix.base.android.ui.activity.ForumScreenSupport.waitForPart;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.brasanix.base.android.ui.activity.fragmentActivity.FanOrFollowActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserFriendsFragmentActivity;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.model.PopNoticeModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumAccountAdminJobsTest {

	/**
	 * A fresh rule per test instance, so server-side changes made by one test do not carry into
	 * the next.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// startApp ends with a logout, so a test that needs a user must log in first.
		startApp();
	}

	/** Reader changes his nickname on his profile screen and the server keeps it. */
	@Test
	public void editMyProfile() {
		// This logIn only asserts that the login had no error code; unlike
		// ForumScreenSupport.logIn it stores no personal profile.
		logIn("user@example.com", "user123");
		Activity info = start(new Intent(app(), UserMyInfoActivity.class));
		waitForPart(info, "user@example.com");
		type(info, "mc_forum_nickname_edit", "Bookworm");
		click(info, "mc_forum_save_btn");
		// records turns 3 into "3" and compares it with each record's user_id as a string. Id 3 is
		// Reader's, the same id the local profile is read under below.
		waitFor("the nickname on the server",
				() -> "Bookworm".equals(records(stub, "users", "user_id", 3).get(0).optString("nickname")));
		// The local profile is read only after the screen has finished.
		waitFor("the profile screen to close", info::isFinishing);
		UserInfoModel stored = UserJsonDBUtil.getInstance(app()).getPersonalInfo(3);
		assertNotNull("no profile stored under Reader's id", stored);
		assertEquals("Bookworm", stored.getNickname());
	}

	/** Back leaves an unchanged profile at once, but asks before dropping a typed nickname. */
	@Test
	public void backWarnsOfUnsavedProfile() {
		logIn("user@example.com", "user123");
		Activity unchanged = start(new Intent(app(), UserMyInfoActivity.class));
		waitForPart(unchanged, "user@example.com");
		// Nothing was typed here, so a single Back must finish the screen without any dialog.
		pressBack(unchanged);
		assertTrue("an unchanged profile stays open on Back", unchanged.isFinishing());

		Activity info = start(new Intent(app(), UserMyInfoActivity.class));
		waitForPart(info, "user@example.com");
		type(info, "mc_forum_nickname_edit", "Bookworm");
		pressBack(info);
		// getLatestDialog is null when no dialog was made, which the assertion below checks before
		// using it.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue("no leave-without-saving dialog", dialog != null && dialog.isShowing()
				&& texts(dialog.getWindow().getDecorView()).contains(string("mc_forum_user_back_warn")));
		// While the warning dialog is up, the profile screen must still be open.
		assertFalse(info.isFinishing());
	}

	private static void pressBack(Activity a) {
		// Only a key-down event is sent; the screen is expected to react to it alone. The idle
		// lets posted work run before the caller checks the result.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	/** The follow count of Reader's page lists whom he follows. */
	@Test
	public void fansAndFollows() {
		logIn("user@example.com", "user123");
		Intent intent = new Intent(app(), FanOrFollowActivity.class);
		intent.putExtra("userId", 3L);
		// userId 3 is Reader's page; with friendType 2 the list is expected to show Admin, whom he
		// follows, and not Moderator.
		intent.putExtra("friendType", 2);
		Activity follows = start(intent);
		waitForText(follows, "Admin");
		assertTrue(shows(follows, string("mc_forum_user_follow")));
		assertFalse(shows(follows, "Moderator"));
	}

	/** Find friends recommends the users Reader does not follow yet. */
	@Test
	public void findFriends() {
		logIn("user@example.com", "user123");
		Intent intent = new Intent(app(), UserFriendsFragmentActivity.class);
		intent.putExtra("my_friedns", Boolean.TRUE);
		Activity friends = start(intent);
		waitForText(friends, "Moderator");
		assertFalse(shows(friends, "Admin"));
	}

	/** The admin opens the moderator list from forum management and takes Help from Moderator. */
	@Test
	public void manageModerators() {
		logIn("admin@example.com", "admin123");
		Activity manage = start(new Intent(app(), ForumManageActivity.class));
		click(manage, "mc_forum_board_manage_text");
		// Robolectric records started intents without launching them, so nextStarted takes the
		// recorded intent and the test starts the screen itself.
		Activity moderators = start(nextStarted(ModeratorManageActivity.class));
		waitForText(moderators, "Moderator");
		// Finds the shown row with Moderator's name and clicks the button inside that row, looked
		// up by its id name.
		AccountMessageSteps.click(AccountMessageSteps.view(row(list(moderators), "Moderator"), "mc_forum_moderator_btn"));
		Intent intent = nextStarted(ModeratorActivity.class);
		// Moderator's user id is 2; the server check at the end relies on it.
		assertEquals(2L, intent.getLongExtra("userId", 0));

		Activity moderator = start(intent);
		ListView boards = (ListView) ForumScreenSupport.view(moderator, "mc_forum_moderator_board_list");
		// The board list loads asynchronously, so the test waits for Help before clicking its row.
		waitFor("the boards", () -> texts(boards).contains("Help"));
		clickRow(boards, "Help");
		click(moderator, "mc_forum_submit_btn");
		// Board 12 is Help. The wait ends once no moderator record names that board, and
		// afterwards exactly one record must remain for user 2.
		waitFor("Help taken from Moderator", () -> records(stub, "forum_moderators", "board_id", 12).isEmpty());
		assertEquals(1, records(stub, "forum_moderators", "user_id", 2).size());
	}

	/** The admin tops, marks as essence and (after confirming) closes a topic from its menu on the posts page. */
	@Test
	public void moderateATopic() {
		logIn("admin@example.com", "admin123");
		// topicIntent fetches board 12's first page of 20 through PostsServiceImpl and builds the
		// intent for topic 2 from it.
		Activity posts = start(topicIntent(12, "Help", 2));
		waitForPart(posts, "cannot find where to pick a picture");

		// The menu is opened again before each pick. Each step waits on the server record of topic
		// 2 before the next one starts.
		click(posts, "mc_forum_topic_more_btn");
		pickDialogItem(string("mc_forum_top"));
		waitFor("the topic on top", () -> record(stub, "forum_topics", 2).optInt("top") == 1);
		click(posts, "mc_forum_topic_more_btn");
		pickDialogItem(string("mc_forum_add_essence"));
		waitFor("the topic as essence", () -> record(stub, "forum_topics", 2).optInt("essence") == 1);
		click(posts, "mc_forum_topic_more_btn");
		pickDialogItem(string("mc_forum_close"));
		// Closing asks for confirmation; only after its positive button is the topic expected to
		// have status 2.
		confirmDialog();
		waitFor("the topic closed", () -> record(stub, "forum_topics", 2).optInt("status") == 2);
	}

	/** About shows the forum's description and contacts from the server. */
	@Test
	public void about() {
		// About needs no logged-in user; its texts come from the server.
		Activity about = start(new Intent(app(), AboutActivity.class));
		waitForPart(about, "Riverton Forum is run by volunteers from the town.");
		assertNotNull(textWith(about.getWindow().getDecorView(), "team@riverton.example"));
		assertNotNull(textWith(about.getWindow().getDecorView(), "http://riverton.example"));
	}

	/** A pop-up notice broadcast while a screen is shown opens the notice dialog. */
	@Test
	public void popUpNotice() {
		Activity about = start(new Intent(app(), AboutActivity.class));
		PopNoticeModel notice = new PopNoticeModel();
		notice.setType(1);
		notice.setVersion(0);
		notice.setContent("The forum moves to a new server tonight.");
		notice.setUrl("");
		// The action is the package name plus a fixed suffix, carried with the notice under the
		// returnPopNoticeModel extra.
		Intent broadcast = new Intent(app().getPackageName() + ".forum.service.pop.notice.notify");
		broadcast.putExtra("returnPopNoticeModel", notice);
		about.sendBroadcast(broadcast);
		// The idle lets the broadcast be delivered and the dialog be shown before it is read.
		idle(100);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("no notice dialog", dialog);
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("The forum moves to a new server tonight."));
	}
}
