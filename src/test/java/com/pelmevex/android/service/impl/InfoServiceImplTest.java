/*
 * Tests InfoServiceImpl's paged topic lists, its cache, topic details, and the recommend,
 * favourite and comment lists against the stub server. initCacheDB is called with the flag true to
 * fetch pages from the network and store them, and with false to read them back from the cache.
 * The second test checks what a newly opened cache returns after a cached read followed by
 * saveCacheDB. Ids, counts and titles are fixed values tied to the stub server's seed data.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.pelmevex.android.info.model.InfoPostContentModel;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.info.model.WeiboModel;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class InfoServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		JobSupport.resetSingletons();
	}

	@Test
	public void pagesABoardAndReadsThePagesBackWithoutTheServer() {
		InfoServiceImpl service = new InfoServiceImpl(app);
		// Board 31 with page size 3; five topics give a page of three and a page of two.
		service.initCacheDB(31, 3, 30, true);

		List<InfoTopicModel> first = service.getInfoTopicList();
		// The topic on top comes first, then the newest.
		assertEquals(ids(30001, 30005, 30004), ids(first));
		assertEquals(5, first.get(0).getTotalNum());
		assertTrue(first.get(0).isHasNext());
		// The looping pictures come on the first topic of the page, and each picture is expected
		// as a full URL on the stub's file server.
		assertEquals(2, first.get(0).getInfoLoopModelList().size());
		assertEquals(stub.server().filesUrl() + "images/blue.png", first.get(0).getInfoLoopModelList().get(0).getLoopingPic());
		assertEquals(1, first.get(0).getFavorNum());
		assertEquals(1, first.get(0).getCommentNum());

		// The second call continues with the remaining two of the five topics, and hasNext is
		// false.
		List<InfoTopicModel> second = service.getInfoTopicList();
		assertEquals(ids(30003, 30002), ids(second));
		assertFalse(second.get(0).isHasNext());
		assertEquals(2, second.get(0).getSourceType());

		stub.server().stop();
		InfoServiceImpl offline = new InfoServiceImpl(app);
		offline.initCacheDB(31, 3, 30, false);
		List<InfoTopicModel> cached = offline.getInfoTopicList();
		assertEquals(ids(first), ids(cached));
		assertEquals(5, cached.get(0).getTotalNum());
		// After a list read from the cache, getInfoByLocal is true.
		assertTrue(offline.getInfoByLocal());

		// With the server gone a network page ends in the transport's error code.
		List<InfoTopicModel> failed = offline.getInfoTopicListByNet(31, 1, 3, 30);
		assertEquals("connection_fail", failed.get(0).getErrorCode());
	}

	@Test
	public void reopensAfterPagingTheCacheWithoutRepeatingTheSavedPage() {
		InfoServiceImpl net = new InfoServiceImpl(app);
		// Fetches and caches both network pages: 30001, 30005, 30004, then 30003, 30002.
		net.initCacheDB(31, 3, 30, true);
		net.getInfoTopicList();
		net.getInfoTopicList();

		// Page 1 comes from the cache, so the page saved next (2) is already cached.
		InfoServiceImpl local = new InfoServiceImpl(app);
		local.initCacheDB(31, 3, 30, false);
		assertEquals(ids(30001, 30005, 30004), ids(local.getInfoTopicList()));
		assertTrue(local.getInfoByLocal());
		// saveCacheDB(0) runs on the instance whose last page came from the cache; the reopened
		// cache below must show no duplicate of page 2.
		local.saveCacheDB(0);

		InfoServiceImpl reopened = new InfoServiceImpl(app);
		reopened.initCacheDB(31, 3, 30, false);
		// The reopened cache returns all five topics once each in a single list, and the next call
		// returns an empty list.
		assertEquals(ids(30001, 30005, 30004, 30003, 30002), ids(reopened.getInfoTopicList()));
		assertEquals(ids(), ids(reopened.getInfoTopicList()));
	}

	@Test
	public void readsADetailWithItsWeiboAndRecommendsAndPersonalLists() {
		InfoServiceImpl service = new InfoServiceImpl(app);
		// getInfoPostList takes board 31 and a topic id and returns one post model, whose error
		// code is null on success.
		InfoPostModel post = service.getInfoPostList(31, 30003);
		assertNull(post.getErrorCode());
		assertEquals("Market square festival this weekend", post.getTitle());
		List<InfoPostContentModel> content = post.getInfoPostContentList();
		assertEquals(3, content.size());
		// The second content item carries a nested post model with its author, the reposted
		// author's name and an image given as a full URL.
		WeiboModel weibo = content.get(1).getWeiboModel();
		assertEquals("Town hall", weibo.getName());
		assertEquals("Riverton Post", weibo.getRetweetedName());
		assertEquals(stub.server().filesUrl() + "images/orange.png", weibo.getBmiddlePic());
		assertEquals(3, content.get(2).getType());

		InfoPostModel withImage = service.getInfoPostList(31, 30001);
		assertEquals(1, withImage.getFavorNum());
		assertEquals(1, withImage.getReplies());
		// Content images are stored as relative paths; the post's base URL plus the item's infor
		// gives the address to fetch.
		String image = withImage.getBaseUrl() + withImage.getInfoPostContentList().get(1).getInfor();
		assertNotNull(new FileTransferServiceImpl(app).getImageStream(image));

		assertEquals("01040007", service.getInfoPostList(31, 99999).getErrorCode());

		// The recommend list is read after initCacheDB with board 101, and its page size of 20
		// returns all four topics in one call.
		service.initCacheDB(101, 20, 100, true);
		assertEquals(ids(30001, 30005, 30006, 30002), ids(service.getInfoRecommendList()));

		// As in the gallery test, -12 comes before the favourites list and -11 before the comment
		// list, both for user 3.
		service.initCacheDB(-12, 20, 0, true);
		assertEquals(ids(30006, 30001), ids(service.getInfoFavorList(3)));
		service.initCacheDB(-11, 20, 0, true);
		assertEquals(ids(30001), ids(service.getInfoCommentList(3)));
	}

	static List<Long> ids(long... ids) {
		List<Long> l = new ArrayList<Long>();
		for (long id : ids) {
			l.add(id);
		}
		return l;
	}

	static List<Long> ids(List<InfoTopicModel> topics) {
		List<Long> l = new ArrayList<Long>();
		for (InfoTopicModel t : topics) {
			l.add(t.getTopicId());
		}
		return l;
	}
}
