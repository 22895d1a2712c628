/*
 * Robolectric tests that drive the account screens end to end against a StubServerRule: password
 * login, registration with a nickname, password reset, platform login, a nickname typed after a
 * platform, and logout. Before each test, startApp runs. The tests open each screen from the
 * intent the previous one started, type into views and click them by resource name, and wait for
 * screens to finish. They then check the rows in the rule's users records and the id that
 * loggedIn() reports, which is 0 when nobody is logged in.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.os.service.HeartMsgOSService;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class AccountJobsTest {

	/**
	 * A new rule for each test; records(stub, table, field, value) reads the rows it holds.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		startApp();
	}

	/** The login choice the app opens for a user who is not logged in, and the e-mail login from it. */
	private Activity emailLogin() {
		// The login choice for a logged-out user; its register button opens the e-mail
		// LoginActivity.
		Activity choose = start(MCForumHelper.getForumConfig().setLoginIntent(app()));
		click(choose, "mc_forum_login_regist_btn");
		return start(nextStarted(LoginActivity.class));
	}

	/** A wrong password is refused with the server's reason, the right one logs in. */
	@Test
	public void logInAfterAWrongPassword() {
		Activity login = emailLogin();
		type(login, "mc_forum_user_login_email_edit", "user@example.com");
		type(login, "mc_forum_user_login_password_edit", "guess123");
		click(login, "mc_forum_user_login_submit_btn");
		// Compares with the app's own text for the error code the server returns, not with the raw
		// code.
		String refused = MCForumErrorUtil.convertErrorCode(app(), "01010000");
		waitFor("the refusal", () -> ShadowToast.showedToast(refused));
		// The refused attempt leaves nobody logged in and keeps the login screen open for a retry.
		assertEquals(0, loggedIn());
		assertFalse(login.isFinishing());

		type(login, "mc_forum_user_login_password_edit", "user123");
		click(login, "mc_forum_user_login_submit_btn");
		waitFor("the log-in", login::isFinishing);
		assertEquals(3, loggedIn());
	}

	/** A new account is registered from the login screen and gets its nickname after. */
	@Test
	public void register() {
		click(emailLogin(), "mc_forum_user_reg_submit_btn");
		Activity reg = start(nextStarted(RegActivity.class));
		type(reg, "mc_forum_user_register_email_edit", "newcomer@example.com");
		type(reg, "mc_forum_user_register_password_edit", "fresh123");
		click(reg, "mc_forum_user_register_submit_btn");
		waitFor("the registration", reg::isFinishing);
		JSONObject user = records(stub, "users", "email", "newcomer@example.com").get(0);
		// The stored password is the MD5 of the typed one.
		assertEquals(MD5Util.toMD5("fresh123"), user.optString("password"));
		assertEquals(user.optLong("user_id"), loggedIn());

		Activity succ = start(nextStarted(RegSuccActivity.class));
		type(succ, "mc_forum_user_input_username_btn", "Newcomer");
		click(succ, "mc_forum_user_save_info_submit_btn");
		// Polls the record until the nickname arrives, then checks that the screen finished and
		// that the local user store holds the same nickname.
		waitFor("the nickname saved", () -> "Newcomer".equals(user.optString("nickname")));
		waitFor("the save", succ::isFinishing);
		assertEquals("Newcomer", UserJsonDBUtil.getInstance(app()).getPersonalInfo(loggedIn()).getNickname());
	}

	/** An account used on this device gets a new password through "forgot password". */
	@Test
	public void resetAPassword() {
		// Logging in and out first makes the device remember this account, which the
		// forgot-password screen then lists.
		logIn("user@example.com", "user123");
		new UserServiceImpl(app()).logout();

		click(emailLogin(), "mc_froum_user_forget_password");
		Activity forget = start(nextStarted(ForgetPasswordActivity.class));
		waitForText(forget, "user@example.com");
		clickRow(list(forget), "user@example.com");
		Intent intent = nextStarted(ResetPassowrdActivity.class);
		// The reset screen receives the chosen account's id, 3.
		assertEquals(3L, intent.getLongExtra("userId", 0));
		Activity reset = start(intent);
		type(reset, "mc_forum_user_register_password_edit", "renewed1");
		click(reset, "mc_forum_save_btn");
		waitFor("the reset", reset::isFinishing);
		assertEquals(MD5Util.toMD5("renewed1"), records(stub, "users", "user_id", 3).get(0).optString("password"));
		// A successful reset also finishes the forgot-password screen and opens the e-mail login
		// again.
		assertTrue(forget.isFinishing());
		nextStarted(LoginActivity.class);
	}

	/**
	 * The first log-in through a platform registers a forum account for the platform's user
	 * (the stand-in answers for the platform); the next one logs straight in.
	 */
	@Test
	public void logInThroughAPlatform() {
		Activity choose = start(MCForumHelper.getForumConfig().setLoginIntent(app()));
		// string() resolves a resource name to its text, so the row is found by its label.
		waitForText(choose, string("mc_forum_platform_sina"));
		clickRow(list(choose), string("mc_forum_platform_sina"));
		Activity platform = start(nextStarted(PlatformLoginActivity.class));
		// The platform screen finishes on its own once the platform answers; for an unknown
		// platform user it then opens AuthorizationSuccActivity.
		waitFor("the platform's answer", platform::isFinishing);

		Activity register = start(nextStarted(AuthorizationSuccActivity.class));
		type(register, "mc_forum_user_input_user_email_edit", "weibo.fan@example.com");
		type(register, "mc_forum_user_input_user_password_edit", "weibo123");
		click(register, "mc_forum_register_now_btn");
		waitFor("the registration", register::isFinishing);
		JSONObject user = records(stub, "users", "email", "weibo.fan@example.com").get(0);
		// Platform id 1 matches the platformId extra that the second log-in passes.
		assertEquals(1, user.optLong("platform_id"));
		assertEquals("standin_user", user.optString("platform_user_id"));
		assertEquals(user.optLong("user_id"), loggedIn());

		// After logout, the same platform user logs straight in with no registration screen and
		// gets the same forum account.
		new UserServiceImpl(app()).logout();
		Intent again = new Intent(app(), PlatformLoginActivity.class);
		again.putExtra("platformId", 1L);
		Activity second = start(again);
		waitFor("the second log-in", second::isFinishing);
		assertEquals(user.optLong("user_id"), loggedIn());
	}

	/** A platform that gives no nickname leaves it to the user, whose typed one is saved. */
	@Test
	public void saveATypedNicknameAfterAPlatformWithoutOne() {
		logIn("user@example.com", "user123");
		// An empty nickname makes the platform answer without one; finally clears the property
		// even if the wait fails, so other tests are not affected.
		System.setProperty("openplatform.nickname", "");
		try {
			Intent intent = new Intent(app(), PlatformLoginActivity.class);
			intent.putExtra("platformId", 1L);
			Activity platform = start(intent);
			waitFor("the platform's answer", platform::isFinishing);
		} finally {
			System.clearProperty("openplatform.nickname");
		}
		// With user 3 already logged in, this screen only asks for the nickname, which is saved on
		// record 3.
		Activity register = start(nextStarted(AuthorizationSuccActivity.class));
		type(register, "mc_forum_user_input_username_btn", "Weibo Fan");
		click(register, "mc_forum_user_save_info_submit_btn");
		waitFor("the save", register::isFinishing);
		assertEquals("Weibo Fan", records(stub, "users", "user_id", 3).get(0).optString("nickname"));
	}

	/** Settings show who is logged in and log him out, back to the login choice. */
	@Test
	public void logOutFromSettings() {
		logIn("user@example.com", "user123");
		Activity settings = start(new Intent(app(), SettingFragmentActivity.class));
		// "{0}" in the settings text is replaced with the logged-in user's nickname, "Reader".
		assertTrue(shows(settings, string("mc_forum_setting_login_user").replace("{0}", "Reader")));
		click(settings, "mc_forum_logout_btn");
		// Logout waits for confirmation through the dialog's positive button.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

		assertEquals(0, loggedIn());
		// Logging out stops the heartbeat message service, opens the login screen and finishes the
		// settings screen.
		assertEquals(HeartMsgOSService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		nextStarted(UserLoginFragmentActivity.class);
		assertTrue(settings.isFinishing());
	}
}
