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

import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.MD5Util;

import java.util.List;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class FavoriteServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void favouriteListAndRemoveAndTwiceIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(new UserServiceImpl(app).loginUser("user@example.com", MD5Util.toMD5("user123")).getErrorCode());
		FavoriteServiceImpl favorites = new FavoriteServiceImpl(app);

		assertNull(favorites.addFavoriteTopic(1, 11));
		assertEquals("01050005", favorites.addFavoriteTopic(1, 11));
		List<TopicModel> list = favorites.getUserFavoriteList(1, 20);
		assertEquals(1, list.size());
		assertEquals(1, list.get(0).getTopicId());
		assertEquals(1, list.get(0).getIsFavor());

		assertNull(favorites.delFavoriteTopic(1, 11));
		assertTrue(favorites.getUserFavoriteList(1, 20).isEmpty());
		assertEquals("01000003", favorites.delFavoriteTopic(1, 11));
	}
}
