/*
 * Checks SharedPreferencesDB's session and pay-state fields against real service calls to the stub
 * server. setUp clears the saved session, so each test starts logged out. Logins go through
 * UserServiceImpl, which stores the user and token. A favourite request afterwards shows whether
 * the server accepts the stored token. The pay-state test stores what PayStateServiceImpl.controll
 * answers and flips the stub's paid flag to get both answers.
 */
package com.brasanix.forum.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.PayStateModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.PayStateServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.pelmevex.activity.application.AutogenApplication;

import stubserver.StubServerRule;

/**
 * The login session (user, token) and the pay state that the app keeps in mc_forum_info.prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesDBTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;
	private SharedPreferencesDB db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AutogenApplication);
		db = SharedPreferencesDB.getInstance(app);
		db.removeUserAccess();
	}

	@Test
	public void aLogInKeepsTheUserAndTokenThatLaterRequestsCarry() {
		// The logged-out defaults are user id 0 and an empty token.
		assertFalse(db.isLogin());
		assertEquals(0, db.getUserId());
		assertEquals("", db.getAccessToken());

		UserInfoModel user = new UserServiceImpl(app).loginUser("user@example.com", MD5Util.toMD5("user123"));
		assertNull(user.getErrorCode());

		assertTrue(db.isLogin());
		assertEquals(user.getUserId(), db.getUserId());
		assertEquals("Reader", db.getNickName());
		assertTrue(db.getAccessToken().length() > 0);
		assertTrue(db.getAccessSecret().length() > 0);
		// the server knows the session by the kept token
		assertNull(new FavoriteServiceImpl(app).addFavoriteTopic(1, 11));
	}

	@Test
	public void clearingTheSessionForgetsUserAndTokenAndTheServerSeesNoLogin() {
		assertNull(new UserServiceImpl(app).loginUser("user@example.com", MD5Util.toMD5("user123")).getErrorCode());
		assertTrue(db.isLogin());

		new UserServiceImpl(app).logout();

		assertFalse(db.isLogin());
		assertEquals(0, db.getUserId());
		assertEquals("", db.getAccessToken());
		assertEquals("", db.getAccessSecret());
		assertEquals("", db.getNickName());
		assertEquals(0, db.getRoleNum());
		// After logout the fields are back at their defaults, and the request goes out without a
		// session, which the server refuses.
		assertEquals("01010009", new FavoriteServiceImpl(app).addFavoriteTopic(1, 11));
	}

	@Test
	public void aUserWithoutATokenIsNotLoggedInAndAStaleTokenIsRefused() {
		// A user id with an empty token does not count as a login.
		db.saveUserAccess(2, "", "");
		assertFalse(db.isLogin());

		// Any non-empty token makes isLogin true locally. The server still refuses the unknown
		// session, with a code that differs from the logged-out one.
		db.saveUserAccess(2, "no-such-session", "x");
		db.saveUserInfo("Reader", "", 1);
		assertTrue(db.isLogin());
		assertEquals("01010010", new FavoriteServiceImpl(app).addFavoriteTopic(1, 11));
	}

	@Test
	public void thePayStateIsKeptAsTheServerLastAnsweredIt() {
		String forumKey = db.getForumKey();
		// The stored forum key is the one the stub server knows, so controll asks about the stub's
		// forum.
		assertEquals(stub.forumKey(), forumKey);

		// While unpaid, both flags are false and the loading image is empty.
		db.setPayState(new PayStateServiceImpl(app).controll(forumKey));
		assertFalse(db.getPayStateLoadingPage());
		assertFalse(db.getPayStatePowerBy());
		assertEquals("", db.getPayStateLoadingPageImage());

		// setPaid changes what the next controll call answers, and setPayState stores that answer.
		stub.server().setPaid(forumKey, true);
		PayStateModel paid = new PayStateServiceImpl(app).controll(forumKey);
		db.setPayState(paid);
		assertTrue(db.getPayStateLoadingPage());
		assertTrue(db.getPayStatePowerBy());
		assertEquals(paid.getLoadingPageImage(), db.getPayStateLoadingPageImage());
		assertTrue(db.getPayStateLoadingPageImage().length() > 0);
		assertEquals(paid.getImgUrl(), db.getPayStateImgUrl());

		// the login session does not touch it
		db.removeUserAccess();
		assertTrue(db.getPayStatePowerBy());

		// The stored flags follow the latest answer, so they go back to false once the server
		// reports unpaid.
		stub.server().setPaid(forumKey, false);
		db.setPayState(new PayStateServiceImpl(app).controll(forumKey));
		assertFalse(db.getPayStateLoadingPage());
		assertFalse(db.getPayStatePowerBy());
	}
}
