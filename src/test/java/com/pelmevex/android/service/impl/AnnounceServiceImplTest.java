/*
 * Tests the announcement service against the stub server started by the rule. One test pages
 * through the list, reads details and an unknown id, then stops the server so a second service
 * instance must read the same pages back from the local cache. The other seeds cached announce and
 * gallery pages, refreshes page one and checks which cached pages survive.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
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

import com.pelmevex.android.announce.db.AutogenAnnounceListDBUtil;
import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.gallery.db.AutogenGalleryListDBUtil;
import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class AnnounceServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// Clears the app's singletons so no cache helper keeps the context of an earlier test's
		// application.
		JobSupport.resetSingletons();
	}

	@Test
	public void pagesReadsADetailAndReadsThePagesBackWithoutTheServer() {
		Application app = RuntimeEnvironment.getApplication();
		AnnounceServiceImpl service = new AnnounceServiceImpl(app);
		service.initCacheDB(61, 3, true);

		// The announcement that has ended is not listed.
		List<AnnounceListModel> first = service.getAnnounceList();
		assertEquals(ids(60004, 60003, 60002), ids(first));
		assertEquals("Admin", first.get(0).getAuthor());
		// A second call on the same service returns the following page: after the three ids of the
		// first page, only 60001 remains.
		assertEquals(ids(60001), ids(service.getAnnounceList()));

		AnnounceDetailModel contest = service.getAnnounceDetailModel(61, 60003);
		assertEquals("Photo contest in July", contest.getTitle());
		assertEquals(2, contest.getInfoModels().size());
		assertEquals(stub.server().filesUrl() + "images/green.png", contest.getInfoModels().get(1).getInfor());
		// An id the server does not hold comes back as a model carrying an error code, not as an
		// exception.
		assertEquals("01040007", service.getAnnounceDetailModel(61, 99).getErrorCode());

		// With the server gone, the new instance (created with false) can only return what the
		// first service stored.
		stub.server().stop();
		AnnounceServiceImpl offline = new AnnounceServiceImpl(app);
		offline.initCacheDB(61, 3, false);
		List<AnnounceListModel> cached = offline.getAnnounceList();
		assertEquals(ids(first), ids(cached));
		assertTrue(offline.getAnnounceByLocal());
		assertEquals("connection_fail", offline.getAnnounceListByNet(61, 1, 3).get(0).getErrorCode());
	}

	@Test
	public void aRefreshOfPageOneReplacesTheAnnouncePagesAndKeepsTheGalleryPages() {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds one gallery page and announce page 5, both under 61, so the refresh's effect on
		// each cache shows separately.
		AutogenGalleryListDBUtil.getInstance(app).saveGalleryList(61, 1, 1, "{\"rs\":1,\"list\":[]}");
		AutogenAnnounceListDBUtil.getInstance(app).setAnnounceList(61, 5, "{\"rs\":1,\"list\":[]}", 1);

		AnnounceServiceImpl service = new AnnounceServiceImpl(app);
		service.initCacheDB(61, 3, true);
		assertEquals(ids(60004, 60003, 60002), ids(service.getAnnounceList()));

		assertEquals("{\"rs\":1,\"list\":[]}", AutogenGalleryListDBUtil.getInstance(app).getGalleryList(61, 1));
		assertNull(AutogenAnnounceListDBUtil.getInstance(app).getAnnounceList(61, 5));
	}

	/**
	 * Builds the expected id list from literals, in the order given, to compare with ids(List).
	 */
	static List<Long> ids(long... ids) {
		List<Long> l = new ArrayList<Long>();
		for (long id : ids) {
			l.add(id);
		}
		return l;
	}

	static List<Long> ids(List<AnnounceListModel> announces) {
		List<Long> l = new ArrayList<Long>();
		for (AnnounceListModel a : announces) {
			l.add(a.getAnnounceId());
		}
		return l;
	}
}
