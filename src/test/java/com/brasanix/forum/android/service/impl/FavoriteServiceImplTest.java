/*
 * Tests removing a favourite against the stub server. After logging in, the test adds one topic,
 * removes it, and expects the user's favourite list to come back empty. Each service call returns
 * null on success, which the assertions check.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.util.MD5Util;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class FavoriteServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Removing a favourite (the posts screen's and the module items' unfavour). */
	@Test
	public void aFavouriteIsRemoved() {
		Application app = RuntimeEnvironment.getApplication();
		// The login must succeed first, since the server refuses favourite requests without a
		// session.
		assertNull(new UserServiceImpl(app).loginUser("user@example.com", MD5Util.toMD5("user123")).getErrorCode());
		FavoriteServiceImpl favorites = new FavoriteServiceImpl(app);

		assertNull(favorites.addFavoriteTopic(1, 11));
		assertNull(favorites.delFavoriteTopic(1, 11));
		// The list is fetched after the removal, so an empty result shows the removal reached the
		// server.
		assertTrue(favorites.getUserFavoriteList(1, 20).isEmpty());
	}
}
