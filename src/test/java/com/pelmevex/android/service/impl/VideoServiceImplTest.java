/*
 * Tests VideoServiceImpl's list paging and offline cache, the per-user favourite and comment
 * lists, and the detail and play-count calls against the stub server. Here initCacheDB takes only
 * a board, a page size and the flag, with no fourth number. playVideo reports its outcome as an
 * error-code string that is null on success.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelmevex.android.video.model.VideoModel;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void pagesABoardAndReadsThePagesBackWithoutTheServer() {
		VideoServiceImpl service = new VideoServiceImpl(app);
		service.initCacheDB(51, 3, true);

		List<VideoModel> first = service.getVideoList();
		// Four videos in pages of three, newest first; the ids are taken from getVideoId.
		assertEquals(ids(50004, 50003, 50002), ids(first));
		assertTrue(first.get(0).isHasNext());
		assertEquals(stub.server().filesUrl() + "video/clip.mp4", first.get(0).getM3u8Url());
		assertEquals(1, first.get(2).getReplyNum());
		List<VideoModel> second = service.getVideoList();
		assertEquals(ids(50001), ids(second));
		assertFalse(second.get(0).isHasNext());
		assertEquals(1, second.get(0).getFavorsNum());

		// As in the other services' tests, -12 comes before the favourites list and -11 before the
		// comment list, both for user 3.
		service.initCacheDB(-12, 20, true);
		assertEquals(ids(50001), ids(service.getVideoFavorList(3)));
		service.initCacheDB(-11, 20, true);
		assertEquals(ids(50002), ids(service.getVideoCommentList(3)));

		stub.server().stop();
		VideoServiceImpl offline = new VideoServiceImpl(app);
		offline.initCacheDB(51, 3, false);
		assertEquals(ids(first), ids(offline.getVideoList()));
		// With the server stopped the list still comes from the cache, but playVideo returns
		// connection_fail.
		assertEquals("connection_fail", offline.playVideo(50001));
	}

	@Test
	public void readsADetailAndCountsAPlay() {
		VideoServiceImpl service = new VideoServiceImpl(app);
		VideoModel derby = service.getVideoDetail(51, 50002);
		assertEquals("Derby highlights", derby.getVideoName());
		assertEquals(stub.server().filesUrl() + "video/clip.html", derby.getHtml5Url());
		// Counting a play returns null, and the next detail read shows playNum raised by exactly
		// one.
		assertNull(service.playVideo(50002));
		assertEquals(derby.getPlayNum() + 1, service.getVideoDetail(51, 50002).getPlayNum());
		assertEquals("01040007", service.playVideo(99));
		// For id 99, playVideo returns the code 01040007, but getVideoDetail returns null instead
		// of a model carrying that code, as the music and info details do.
		assertNull(service.getVideoDetail(51, 99));
	}

	static List<Long> ids(long... ids) {
		List<Long> l = new ArrayList<Long>();
		for (long id : ids) {
			l.add(id);
		}
		return l;
	}

	static List<Long> ids(List<VideoModel> videos) {
		List<Long> l = new ArrayList<Long>();
		for (VideoModel v : videos) {
			l.add(v.getVideoId());
		}
		return l;
	}
}
