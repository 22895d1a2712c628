/*
 * Covers message box flows across several logged-in users against the stub server. These are a
 * reply notice answered from the box, a chat message delivered through the heartbeat service with
 * its notification, and a notification tap on a recreated box. They also include pop-up notice
 * dialogs shown one after another, receivers registered as not exported, and the voice player's
 * thread ending on destroy. Tests switch users with logIn between steps, so one test can act as
 * sender and then as receiver on the same stored data. The message box is always started from the
 * intent the forum config's beat click listener builds, the same intent a notification tap would
 * use.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.AccountMessageSteps.*;
import static com.pelmevex.jobs.JobSupport.app;
import static com.pelmevex.jobs.JobSupport.clickRow;
import static com.pelmevex.jobs.JobSupport.list;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.shows;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static com.pelmevex.jobs.JobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import com.brasanix.base.android.ui.activity.fragmentActivity.MessageFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.receiver.HeartBeatReceiver;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.forum.android.model.PopNoticeModel;
import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.update.android.ui.activity.receiver.UpdateNoticeReceiver;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class MessageJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		startApp();
	}

	/** The topic's author finds a reply in his message box and answers it from the notice. */
	@Test
	public void readAReplyNoticeAndAnswerIt() {
		logIn("user@example.com", "user123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		// The topic JSON is built by the service itself, so the stored reply has the format the
		// app produces.
		String question = posts.createPublishTopicJson("Is the meeting on Friday?", "\u00df", "\u00e1", null, null, 0);
		// The reply is sent straight through the service rather than the UI; the test expects null
		// from replyTopic here.
		assertNull(posts.replyTopic(11, 1, question, "", -1, false, 0, 0, 0, null, 0));
		// User 3 already has one stored reply, so the one just posted is the second, at index 1.
		long questionId = records(stub, "forum_replies", "user_id", 3).get(1).optLong("id");

		logIn("admin@example.com", "admin123");
		// The box opens on the reply notice tab.
		Activity box = start(MCForumHelper.getForumConfig().onBeatClickListener(app(),
				MessageFragmentActivity.REPLY_NOTICE_ID));
		waitForText(box, "Is the meeting on Friday?");
		// Opening the box must mark the admin's notice as read on the server.
		waitFor("the notice marked read", () -> records(stub, "forum_notices", "user_id", 1).get(0).optInt("read") == 1);

		// Each notice row has its own reply button, so it is found inside the row that shows the
		// question.
		view(row(list(box), "Is the meeting on Friday?"), "mc_forum_notice_reply_btn1").performClick();
		Activity reply = start(nextStarted(ReplyTopicActivity.class));
		type(reply, "mc_forum_content_edit", "Yes, at eight.");
		click(reply, "mc_forum_public_btn");
		waitFor("the answer on the server", () -> records(stub, "forum_replies", "user_id", 1).size() == 1);

		JSONObject answer = records(stub, "forum_replies", "user_id", 1).get(0);
		// The answer must point back at the question's reply id, which links the two on the
		// server.
		assertEquals(questionId, answer.optLong("to_reply_id"));
		assertEquals(1, answer.optLong("topic_id"));
		assertEquals("Yes, at eight.", answer.optJSONArray("content").optJSONObject(0).optString("infor"));
		List<JSONObject> readerNotices = records(stub, "forum_notices", "user_id", 3);
		// Answering creates exactly one notice for the reader, and it refers to the answer's id.
		assertEquals(1, readerNotices.size());
		assertEquals(answer.optLong("id"), readerNotices.get(0).optLong("reply_id"));
	}

	/**
	 * A chat message sent from the chat screen reaches the other user with the heartbeat:
	 * a notification, his chat list and the chat screen opened from it.
	 */
	@Test
	public void sendAChatMessageThatArrivesWithTheHeartbeat() {
		logIn("mod@example.com", "mod123");
		Intent toReader = new Intent(app(), MsgChatRoomFragmentActivity.class);
		// The extras address user 3 by id and nickname directly, with no list row to tap.
		toReader.putExtra("chatUserId", 3L);
		toReader.putExtra("chatUserNickname", "Reader");
		Activity chat = start(toReader);
		type(chat, "mc_forum_msg_chat_room_edit", "See you on Friday");
		click(chat, "mc_forum_msg_chat_room_btn");
		// User 2 is the moderator logged in above, so exactly one stored message from user 2 means
		// this one was sent.
		waitFor("the message on the server", () -> records(stub, "forum_messages", "from_user_id", 2).size() == 1);
		assertEquals(3, records(stub, "forum_messages", "from_user_id", 2).get(0).optLong("to_user_id"));

		logIn("user@example.com", "user123");
		Activity box = start(MCForumHelper.getForumConfig().onBeatClickListener(app(),
				MessageFragmentActivity.MSG_NOTICE_ID));
		// Before the heartbeat runs the reader's box shows no message from the moderator, so the
		// later check proves the heartbeat delivered it.
		assertFalse(shows(box, "Moderator"));
		MCForumHelper.prepareToLaunchForum(box);
		// Robolectric records startService calls without running the service, so the intent is
		// taken and the service is built by hand.
		Intent heartbeat = shadowOf(app()).getNextStartedService();
		assertEquals(HeartMsgOSService.class.getName(), heartbeat.getComponent().getClassName());
		ServiceController<HeartMsgOSService> service = Robolectric.buildService(HeartMsgOSService.class, heartbeat)
				.create().startCommand(0, 1);
		try {
			waitForText(box, "Moderator");
			// The heartbeat must also post a message notification, whose tap intent opens the box
			// on the message tab.
			NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notice = shadowOf(notifications).getNotification(HeartBeatReceiver.MSG_NOTIFICATION_ID);
			Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
			assertEquals(MessageFragmentActivity.class.getName(), opens.getComponent().getClassName());
			assertEquals(MessageFragmentActivity.MSG_NOTICE_ID, opens.getIntExtra("messageTap", 0));

			clickRow(list(box), "Moderator");
			Intent fromModerator = nextStarted(MsgChatRoomFragmentActivity.class);
			assertEquals(2L, fromModerator.getLongExtra("chatUserId", 0));
			Activity reply = start(fromModerator);
			waitForText(reply, "See you on Friday");
			// Opening the chat with the moderator clears the message notification.
			assertNull(shadowOf(notifications).getNotification(HeartBeatReceiver.MSG_NOTIFICATION_ID));
		} finally {
			// Destroying the service in finally stops its heartbeat even when an assertion fails,
			// so it cannot run on into later tests.
			service.destroy();
		}
	}

	/** A tap on the message notification reaches the message box that was recreated (e.g. rotated) on that tab. */
	@Test
	public void messageNoticeTapAfterTheBoxWasRecreated() {
		logIn("user@example.com", "user123");
		// The controller keeps a handle on the activity so it can be recreated and sent a new
		// intent.
		ActivityController<MessageFragmentActivity> box = Robolectric.buildActivity(MessageFragmentActivity.class,
				MCForumHelper.getForumConfig().onBeatClickListener(app(), MessageFragmentActivity.MSG_NOTICE_ID)).setup();
		JobSupport.idle(100);
		// recreate tears the box down and builds a new instance, as a rotation does; the idles let
		// queued work settle around it.
		box.recreate();
		JobSupport.idle(100);

		Intent tap = new Intent(app(), MessageFragmentActivity.class);
		tap.putExtra("messageTap", MessageFragmentActivity.MSG_NOTICE_ID);
		// newIntent goes to the recreated instance, which must switch to the private message tab
		// named by its string resource.
		box.newIntent(tap);
		JobSupport.idle(100);
		TabHost tabs = box.get().findViewById(android.R.id.tabhost);
		assertEquals(JobSupport.str("mc_forum_user_private_msg"), tabs.getCurrentTabTag());
	}

	/** Two pop-up notices in a row on the same screen: the second one is shown as well. */
	@Test
	public void twoPopUpNoticesOnTheSameScreen() {
		Activity box = start(MCForumHelper.getForumConfig().onBeatClickListener(app(), MessageFragmentActivity.REPLY_NOTICE_ID));
		// Two notices are sent one after the other on the same screen, each dismissed before the
		// next, so the second dialog must appear after the first was handled.
		for (String content : new String[] { "The forum moves to a new server tonight.", "The move is done." }) {
			PopNoticeModel notice = new PopNoticeModel();
			notice.setType(1);
			notice.setContent(content);
			notice.setUrl("");
			// The action is built from the package name, so only this app's broadcasts match it.
			Intent broadcast = new Intent(app().getPackageName() + ".forum.service.pop.notice.notify");
			broadcast.putExtra("returnPopNoticeModel", notice);
			box.sendBroadcast(broadcast);
			JobSupport.idle(100);
			// getLatestDialog returns the most recently shown dialog, so on the second pass it
			// must be a new one showing the second text.
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertTrue(JobSupport.texts(dialog.getWindow().getDecorView()).contains(content));
			// The positive button dismisses the dialog before the next notice is sent.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			JobSupport.idle(50);
		}
	}

	/** The screen takes pop-up and update notices from this app only, not from other apps. */
	@Test
	public void noticeReceiversTakeNoOtherAppsBroadcasts() {
		start(MCForumHelper.getForumConfig().onBeatClickListener(app(), MessageFragmentActivity.REPLY_NOTICE_ID));
		int found = 0;
		// Only receivers for the pop-up notice or the update notice are checked, and each must
		// have been registered with RECEIVER_NOT_EXPORTED.
		for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
			if (receiver.getIntentFilter().hasAction(app().getPackageName() + ".forum.service.pop.notice.notify")
					|| receiver.getIntentFilter().hasAction(app().getPackageName() + UpdateNoticeReceiver.UPDATE_NOTIFY)) {
				found++;
				assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
			}
		}
		// Exactly two such receivers must exist, one per action; a missing or a doubled
		// registration changes the count.
		assertEquals(2, found);
	}

	/** The voice clip player ends its progress thread when it is destroyed. */
	@Test
	public void theVoicePlayerEndsItsProgressThreadWhenDestroyed() {
		// The service is only created and destroyed; no clip is played.
		Robolectric.buildService(MediaService.class).create().destroy();
		// Threads whose class name starts with MediaService's name and a dollar sign are instances
		// of its nested classes; the wait ends when none is left alive.
		waitFor("the progress thread to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(MediaService.class.getName() + "$")));
	}
}
