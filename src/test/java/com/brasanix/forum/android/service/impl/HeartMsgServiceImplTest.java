/*
 * Checks a private message round trip on the stub server: the moderator sends one to the reader,
 * the reader's heartbeat delivers it, local reads clear the unread list, and a block by the reader
 * stops later messages. The same service objects serve every login, so each call runs as the
 * account logged in last.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.util.MD5Util;

import java.util.List;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class HeartMsgServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void aSentMessageArrivesWithTheHeartbeat() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl users = new UserServiceImpl(app);
		HeartMsgServiceImpl messages = new HeartMsgServiceImpl(app);

		assertNull(users.loginUser("mod@example.com", MD5Util.toMD5("mod123")).getErrorCode());
		HeartMsgModel sent = messages.sendMessage(3, "Hi Reader", 0, 0);
		assertNull(sent.getErrorCode());
		assertEquals(3, sent.getToUserId());
		// Sending to one's own id (2) is refused with 01500003.
		assertEquals("01500003", messages.sendMessage(2, "me", 0, 0).getErrorCode());

		assertNull(users.loginUser("user@example.com", MD5Util.toMD5("user123")).getErrorCode());
		// The first element summarises the heartbeat (one new message, a positive time) and the
		// messages follow it; an immediate second call counts 0.
		List<HeartMsgModel> beat = messages.getHeartBeatListByNet();
		assertEquals(1, beat.get(0).getMsgTotalNum());
		assertTrue(beat.get(0).getHbTime() > 0);
		assertEquals("Hi Reader", beat.get(1).getContent());
		assertEquals(2, beat.get(1).getFormUserId());
		assertEquals(0, messages.getHeartBeatListByNet().get(0).getMsgTotalNum());

		// The unread list for user 2 and the local heartbeat list each hold the message until
		// updateMessage is given it; after that the local list is empty while the chat history
		// keeps it.
		List<HeartMsgModel> unread = messages.getMessageList(2);
		assertEquals(1, unread.size());
		assertEquals(1, messages.getHeartBeatListLocally().size());
		messages.updateMessage(unread);
		assertTrue(messages.getHeartBeatListLocally().isEmpty());
		assertEquals("Hi Reader", messages.getChatMessageList(2, 0, 20).get(0).getContent());
		assertEquals("Moderator", messages.getMsgUserList().get(0).getNickname());

		// The reader blocks the moderator, after which the moderator's send is refused with
		// 01080015.
		assertNull(messages.setUserBlack(1, 3, 2));
		assertNull(users.loginUser("mod@example.com", MD5Util.toMD5("mod123")).getErrorCode());
		assertEquals("01080015", messages.sendMessage(3, "Hello again", 0, 0).getErrorCode());
	}
}
