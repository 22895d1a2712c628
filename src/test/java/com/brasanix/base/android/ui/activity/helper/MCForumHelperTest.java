package com.brasanix.base.android.ui.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class MCForumHelperTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void launchingStartsTheHeartbeatAndLogoutClearsTheStoredUser() {
		Application app = RuntimeEnvironment.getApplication();
		UserServiceImpl userService = new UserServiceImpl(app);
		assertNull(userService.loginUser("admin@example.com", MD5Util.toMD5("admin123")).getErrorCode());
		assertTrue(userService.isLogin());

		MCForumHelper.prepareToLaunchForum(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(HeartMsgOSService.class.getName(), started.getComponent().getClassName());

		MCForumHelper.LogoutForum(app);

		UserServiceImpl afterLogout = new UserServiceImpl(app);
		assertFalse(afterLogout.isLogin());
		assertEquals(0, afterLogout.getLoginUserId());
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(HeartMsgOSService.class.getName(), stopped.getComponent().getClassName());
	}
}
