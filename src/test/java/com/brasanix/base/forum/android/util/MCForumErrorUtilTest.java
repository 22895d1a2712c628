/*
 * Checks convertErrorCode in three ways. Every constant in BaseReturnCodeConstant must map to its
 * own message, not the unknown-error fallback. An unknown code must give the fallback and an empty
 * code an empty string. Real refusals from the stub server must read as the expected English text.
 * setUp clears the saved session, so each test starts logged out, which the first refusal relies
 * on.
 */
package com.brasanix.base.forum.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.constant.BaseReturnCodeConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;

import java.lang.reflect.Field;

import stubserver.StubServerRule;

/**
 * A code (the server's errcode or the client's own failure tags) becomes the message its string
 * resource holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MCForumErrorUtilTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SharedPreferencesDB.getInstance(app).removeUserAccess();
	}

	private String message(String code) {
		return MCForumErrorUtil.convertErrorCode(app, code);
	}

	private String string(String name) {
		// Looks up the string by resource name at run time. An id of 0 means there is no such
		// resource, and the test then fails naming it.
		int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
		assertTrue("no string resource " + name, id != 0);
		return app.getString(id);
	}

	@Test
	public void everyKnownCodeHasItsOwnMessageInTheResources() throws Exception {
		String unknown = string("mc_forum_unknow_error");
		assertFalse(unknown.isEmpty());
		// Reads every public field as a static String. A constant added without a message
		// therefore fails here.
		for (Field f : BaseReturnCodeConstant.class.getFields()) {
			String code = (String) f.get(null);
			String msg = message(code);
			assertFalse(f.getName() + " has no message", msg.isEmpty());
			// ERROR_UNKNOWN is the one constant allowed to map to the fallback text.
			if (!code.equals(BaseReturnCodeConstant.ERROR_UNKNOWN)) {
				assertNotEquals(f.getName() + " falls back to the unknown error", unknown, msg);
			}
		}
		// Besides the server's codes, the client's own tags, such as connection_fail and
		// upload_images_fail, and the codes -1 and -2 each have a message.
		assertEquals(string("mc_forum_connection_fail"), message("connection_fail"));
		assertEquals(string("mc_forum_uplode_imgae_fail"), message("upload_images_fail"));
		assertEquals(string("mc_forum_json_error"), message("-1"));
		assertEquals(string("mc_forum_other_error"), message("-2"));
		assertEquals(string("mc_forum_error_maintain"), message("01000000"));
		assertEquals(string("mc_forum_no_keywords"), message("06010005"));
		assertEquals(string("mc_forum_error_anno_max"), message("15010001"));
	}

	@Test
	public void anUnknownCodeGivesTheUnknownErrorAndNoCodeNoMessage() {
		assertEquals("Unknown error", message("12345678"));
		assertEquals("Unknown error", message("99999999"));
		// An empty code gives an empty string, not the fallback.
		assertEquals("", message(""));
	}

	@Test
	public void theServersRefusalsReadAsTheirMessages() {
		UserServiceImpl users = new UserServiceImpl(app);
		FavoriteServiceImpl favorites = new FavoriteServiceImpl(app);

		// The session was cleared in setUp, so this add is refused for lack of a login.
		assertEquals("Please log in first", message(favorites.addFavoriteTopic(1, 11)));
		assertEquals("Wrong user name or password",
				message(users.loginUser("user@example.com", MD5Util.toMD5("wrong")).getErrorCode()));
		assertEquals("This e-mail address is already registered",
				message(users.regUser("user@example.com", MD5Util.toMD5("other1")).getErrorCode()));

		users.loginUser("user@example.com", MD5Util.toMD5("user123"));
		assertEquals(null, favorites.addFavoriteTopic(1, 11));
		// A second add of the same topic is refused as a duplicate.
		assertEquals("Already in your favourites", message(favorites.addFavoriteTopic(1, 11)));

		// Keeps the same user id but replaces both token values with ones the server does not
		// know, so the next request comes back as an expired login.
		SharedPreferencesDB.getInstance(app).saveUserAccess(SharedPreferencesDB.getInstance(app).getUserId(),
				"expired", "expired");
		assertEquals("Your login has expired. Please log in again.", message(favorites.addFavoriteTopic(1, 12)));

		// With the stub stopped, the request fails to connect, and the client's own failure tag is
		// what gets converted.
		stub.server().stop();
		assertEquals("Could not connect. Please check the network.", message(favorites.addFavoriteTopic(1, 12)));
	}
}
