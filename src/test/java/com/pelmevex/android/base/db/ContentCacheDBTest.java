package com.pelmevex.android.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheDBTest {

	@Test
	public void pagingStateIsKeptPerTagAndCategory() {
		ContentCacheDB db = ContentCacheDB.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(db.getListReq("info", 7));
		assertEquals(-1, db.getListPage("info", 7));

		db.setListLocal("info", 7, false);
		db.setListPage("info", 7, 3);
		db.setListItem("info", 7, 42);

		assertFalse(db.getListReq("info", 7));
		assertEquals(3, db.getListPage("info", 7));
		assertEquals(42, db.getListPosition("info", 7));
		assertTrue(db.getListReq("info", 8));
		assertEquals(-1, db.getListPage("gallery", 7));
	}
}
