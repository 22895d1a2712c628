package com.pelmevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;

import stubserver.StubServerRule;

/**
 * On the home screen, back asks to press again; a second back within 3 s leaves the app
 * (ActivityObserver, AutogenApplication.exitApplication): every screen closes, the user is logged
 * out and the process is ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppExitTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
		AppRun app = new AppRun();
		Activity home = app.startToHome(60000);
		assertNotNull(home);
		AppRun.tapGuides(home);
		UserServiceImpl users = new UserServiceImpl(home);
		// Logs in first so the second back can be seen to log out; a null error code means the
		// login succeeded.
		assertNull(users.loginUser("admin@example.com", MD5Util.toMD5("admin123")).getErrorCode());
		// the module page in the home's tab takes the key, as on a device
		Activity page = app.hostTab((TabActivity) home);
		String prompt = home.getString(home.getResources().getIdentifier("mc_forum_app_exit_title", "string",
				home.getPackageName()));

		// The first back only shows the exit prompt as a toast: no screen closes and the process
		// stays.
		app.key(home, KeyEvent.KEYCODE_BACK, 0);
		assertEquals(prompt, ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM, so the check can run both
		// before and after.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// again within 3 s
		app.settle(1000);
		app.key(home, KeyEvent.KEYCODE_BACK, 0);
		// Every activity followed since the launcher, the splash included, must be finishing after
		// the second back.
		for (ActivityController<? extends Activity> screen : app.started) {
			assertTrue(screen.get() + " still open", screen.get().isFinishing());
		}
		assertFalse(users.isLogin());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
