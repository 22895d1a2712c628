/*
 * Exercises the encyclopedia service against the stub server: the category tree and its topic
 * counts, paged and filtered entry lists, entry details, and the personal favourite and comment
 * lists. It also checks the local copy of the tree that is read after the server stops. A second
 * test checks that contact info fetched over the network can still be read locally once the server
 * is gone, while a new network call reports a connection failure. Titles, ids and counts are fixed
 * values tied to the stub server's seed data.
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

import com.pelmevex.android.contact.model.ContactModel;
import com.pelmevex.android.encycl.model.EncyclCategoryModel;
import com.pelmevex.android.encycl.model.EncyclDetailModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.encycl.model.FilterItemModel;
import com.pelmevex.android.encycl.model.FilterModel;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class EncyclServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void readsTheCategoryTreeTheEntriesAndAnEntry() throws Exception {
		EncyclServiceImpl service = new EncyclServiceImpl(app);
		EncyclCategoryModel tree = service.getEncyclCategoryModelByNet();
		assertEquals("Plants", tree.getCategoryName());
		assertEquals(6, tree.getTopicCount());
		EncyclCategoryModel trees = tree.getChildList().get(0);
		assertEquals(4, trees.getTopicCount());
		// findTreeNodeByKey looks nodes up by id anywhere in the returned tree; node 720 must have
		// no children.
		assertEquals(2, tree.findTreeNodeByKey(712).getTopicCount());
		assertTrue(tree.findTreeNodeByKey(720).isLeaf());

		// Category 710, no filter, page 1 of size 3 gives three titles, with hasNext set on the
		// first item. Page 2 holds only Juniper, so the category has four entries.
		List<EncyclListModel> all = service.getEncyclListModels(710, null, 1, 3);
		assertEquals(titles("Oak", "Birch", "Spruce"), titles(all));
		assertTrue(all.get(0).isHasNext());
		List<FilterModel> filters = all.get(0).getFilterModels();
		assertEquals(2, filters.size());
		assertEquals(titles("Juniper"), titles(service.getEncyclListModels(710, null, 2, 3)));

		// Only evergreen trees.
		FilterModel leaves = filters.get(1);
		assertEquals("Leaves", leaves.getAttribName());
		// Selects only the item keyed evergreen and deselects every other Leaves item; the other
		// filter is sent as it came back.
		for (FilterItemModel item : leaves.getItems()) {
			item.setSelect("evergreen".equals(item.getItemKey()));
		}
		// The filters are copied into an ArrayList and requested with page size 20, so all matches
		// come back in one page.
		ArrayList<FilterModel> query = new ArrayList<FilterModel>(filters);
		assertEquals(titles("Spruce", "Juniper"), titles(service.getEncyclListModels(710, query, 1, 20)));

		EncyclDetailModel oak = service.getEncyclDetailModel(70001);
		assertEquals("Oak", oak.getTitle());
		assertEquals("Height", oak.getAttrList().get(0).getName());
		assertEquals("over 20 m", oak.getAttrList().get(0).getValue());
		// The second content item's infor must be the stub's files URL joined with the image path.
		assertEquals(stub.server().filesUrl() + "images/green.png", oak.getContentList().get(1).getInfor());
		assertEquals(1, oak.getReplyNum());
		assertEquals("01040007", service.getEncyclDetailModel(99).getErrorCode());

		// The favourite and comment lists come from PersonalServiceImpl, which talks to the same
		// stub server.
		PersonalServiceImpl personal = new PersonalServiceImpl(app);
		assertEquals(titles("Spruce"), titles(personal.getEncyclFavorList(3, 7, 1, 20)));
		assertEquals(titles("Oak"), titles(personal.getEncyclCommentList(3, 7, 1, 20)));

		// The tree is kept for reading without the server; it is written in the background.
		stub.server().stop();
		EncyclCategoryModel local = null;
		// Polls every 100 ms for up to 50 tries, about five seconds. If the copy never appears,
		// local stays null and the next line throws.
		for (int i = 0; i < 50 && local == null; i++) {
			Thread.sleep(100);
			local = service.getEncyclCategoryModelByLocal();
		}
		assertEquals(2, local.findTreeNodeByKey(710).getChildList().size());
		// With the server stopped, the tree's network read gives null rather than a model carrying
		// an error.
		assertNull(service.getEncyclCategoryModelByNet());
	}

	@Test
	public void readsTheContactInfoAndKeepsItForOfflineUse() {
		ContactServiceImpl service = new ContactServiceImpl(app);
		ContactModel contact = service.getContactInfoByNet();
		assertEquals("team@riverton.example", contact.getEmails());
		assertEquals("+1 555 0100", contact.getTels());
		assertEquals("http://riverton.example", contact.getWebSite());

		stub.server().stop();
		// Unlike the tree call, the contact network call returns a model whose error code is
		// connection_fail.
		assertEquals("connection_fail", service.getContactInfoByNet().getErrorCode());
		assertEquals(contact.getDesc(), service.getContactInfoByLocal().getDesc());
	}

	/**
	 * Builds the expected list from literal titles, to be compared by equals with the output of
	 * titles(List), which also checks order.
	 */
	static List<String> titles(String... titles) {
		List<String> l = new ArrayList<String>();
		for (String t : titles) {
			l.add(t);
		}
		return l;
	}

	static List<String> titles(List<EncyclListModel> entries) {
		List<String> l = new ArrayList<String>();
		for (EncyclListModel e : entries) {
			l.add(e.getTitle());
		}
		return l;
	}
}
