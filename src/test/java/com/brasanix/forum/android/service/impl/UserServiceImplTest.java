/*
 * Tests UserServiceImpl against the stub server: registration, login with the password's MD5
 * digest, the session state the service keeps afterwards (login flag, id, nickname, current user),
 * profile updates, the admin role, follows, and a call refused without login. Each test uses one
 * service instance, and register, login and logout all change its session.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.MD5Util;

import java.util.List;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void registerThenLogInAndAWrongPasswordIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl userService = new UserServiceImpl(app);

		// Registering also logs the account in, and the nickname comes back as "newcomer", the
		// part of the address before '@'.
		UserInfoModel registered = userService.regUser("newcomer@example.com", MD5Util.toMD5("secret1"));
		assertNull(registered.getErrorCode());
		assertTrue(registered.getUserId() > 0);
		assertEquals("newcomer", registered.getNickname());
		assertTrue(userService.isLogin());
		assertEquals(registered.getUserId(), userService.getLoginUserId());

		// Registering the same address again is refused with 01020008.
		assertEquals("01020008", userService.regUser("newcomer@example.com", MD5Util.toMD5("other1")).getErrorCode());

		userService.logout();
		assertFalse(userService.isLogin());
		// After logout the login user id reads 0.
		assertEquals(0, userService.getLoginUserId());

		UserInfoModel refused = userService.loginUser("newcomer@example.com", MD5Util.toMD5("wrong1"));
		// A wrong digest is refused with 01010000 and leaves the service logged out.
		assertEquals("01010000", refused.getErrorCode());
		assertFalse(userService.isLogin());

		UserInfoModel user = userService.loginUser("newcomer@example.com", MD5Util.toMD5("secret1"));
		assertNull(user.getErrorCode());
		assertEquals(registered.getUserId(), user.getUserId());
		assertTrue(userService.isLogin());
		assertEquals("newcomer", userService.getNickname());
		assertEquals("newcomer@example.com", userService.getCurrUser().getEmail());
		// The current user keeps the digest that was sent, not the plain password.
		assertEquals(MD5Util.toMD5("secret1"), userService.getCurrUser().getPwd());

		// Only the nickname and signature change; the email read back afterwards is unchanged.
		assertNull(userService.updateUser("Newcomer", null, 0, "hello", -1L));
		UserInfoModel me = userService.getUserInfo(user.getUserId());
		assertEquals("Newcomer", me.getNickname());
		assertEquals("hello", me.getSignature());
		assertEquals("newcomer@example.com", me.getEmail());
	}

	@Test
	public void theSeededAccountLogsInWithTheMd5OfItsPassword() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl userService = new UserServiceImpl(app);

		UserInfoModel admin = userService.loginUser("admin@example.com", MD5Util.toMD5("admin123"));

		assertNull(admin.getErrorCode());
		// The admin account has role number 16, which currentUserIsAdmin accepts.
		assertEquals(16, userService.getRoleNum());
		assertTrue(userService.currentUserIsAdmin());
	}

	@Test
	public void followAndUnfollow() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl userService = new UserServiceImpl(app);
		UserInfoModel reader = userService.loginUser("user@example.com", MD5Util.toMD5("user123"));
		long moderatorId = 2;

		assertNull(userService.followUser(reader.getUserId(), moderatorId));
		// Seen by the reader after following, the moderator's profile reports isFollow 1, and 0
		// after unfollowing.
		assertEquals(1, userService.getUserInfo(moderatorId).getIsFollow());
		List<UserInfoModel> fans = userService.getUserFanList(moderatorId, 1, 20);
		assertTrue(containsUser(fans, reader.getUserId()));
		List<UserInfoModel> friends = userService.getUserFriendList(reader.getUserId(), 1, 20, false);
		assertTrue(containsUser(friends, moderatorId));
		// Following twice is refused with 01000003, following oneself with 01500003, and
		// unfollowing twice also with 01000003.
		assertEquals("01000003", userService.followUser(reader.getUserId(), moderatorId));
		assertEquals("01500003", userService.followUser(reader.getUserId(), reader.getUserId()));

		assertNull(userService.unfollowUser(reader.getUserId(), moderatorId));
		assertEquals(0, userService.getUserInfo(moderatorId).getIsFollow());
		assertFalse(containsUser(userService.getUserFanList(moderatorId, 1, 20), reader.getUserId()));
		assertEquals("01000003", userService.unfollowUser(reader.getUserId(), moderatorId));
	}

	@Test
	public void requestsThatNeedALogInAreRefusedWithout() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl userService = new UserServiceImpl(app);
		userService.logout();

		assertEquals("01010009", userService.followUser(0, 2));
	}

	/**
	 * Skips elements carrying an error code, since the list calls report errors inside an element.
	 */
	static boolean containsUser(List<UserInfoModel> users, long userId) {
		for (UserInfoModel u : users) {
			if (u.getErrorCode() == null && u.getUserId() == userId) {
				return true;
			}
		}
		return false;
	}
}
