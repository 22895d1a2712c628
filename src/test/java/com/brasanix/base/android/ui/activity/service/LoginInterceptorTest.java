/*
 * Tests LoginInterceptor, which checks the saved login before a screen is opened. When logged out,
 * doInterceptor returns false and starts LoginActivity carrying the target class and its
 * parameters, so the login can go on to that screen. When logged in, both doInterceptor and
 * doInterceptorByDialog return true and start no activity. setUp clears the forum config, builds a
 * bare activity and logs out, so each test begins logged out.
 */
package com.brasanix.base.android.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.brasanix.base.android.ui.activity.LoginActivity;
import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;

import java.io.Serializable;
import java.util.HashMap;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptorTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Activity activity;

	@Before
	public void setUp() {
		// Cleared before each test so that no forum config set elsewhere carries over into the
		// interceptor.
		MCForumHelper.setForumConfig(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UserServiceImpl(activity).logout();
	}

	@Test
	public void aLoggedOutUserIsSentToLoginWithTheScreenToContinueTo() {
		HashMap<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("userId", 7L);

		assertFalse(LoginInterceptor.doInterceptor(activity, UserHomeActivity.class, params));

		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The target screen travels as a Class in the tag extra, and the parameters travel as the
		// whole map in goParam.
		assertEquals(UserHomeActivity.class, login.getSerializableExtra("tag"));
		assertEquals(params, login.getSerializableExtra("goParam"));
	}

	@Test
	public void aLoggedInUserIsLetThrough() {
		UserServiceImpl userService = new UserServiceImpl(activity);
		// The password is sent as its MD5 hash, and a null error code means the login succeeded.
		assertNull(userService.loginUser("admin@example.com", MD5Util.toMD5("admin123")).getErrorCode());

		assertTrue(LoginInterceptor.doInterceptor(activity, UserHomeActivity.class, null));
		// With a login present, the dialog gate also passes even though it gets a null second
		// argument.
		assertTrue(LoginInterceptor.doInterceptorByDialog(activity, null, UserHomeActivity.class, null));

		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
