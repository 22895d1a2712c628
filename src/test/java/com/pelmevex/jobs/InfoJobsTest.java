package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brasanix.forum.android.model.BoardModel;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.info.activity.InfoListActivity;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class InfoJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		initApp();
	}

	/** The news tab shows its boards in the sub-nav and the first board's topics. */
	@Test
	public void infoListShowsTheBoardsTopics() {
		// Module type 3 is the news tab; its list opens on the first board.
		Activity list = start(tabIntent(3));
		assertTrue(list instanceof InfoListActivity);
		waitForText(list, "Library extends its opening hours");
		assertTrue(shows(list, "Town news"));
		assertTrue(shows(list, "Sports"));
		assertTrue(shows(list, "Road works on Mill Street"));
		// A topic outside the first board is not listed, though the recommend list shows it.
		assertTrue(!shows(list, "Riverton FC wins the derby"));
	}

	/** A news module without boards opens its list screen. */
	@Test
	public void infoListWithoutBoards() {
		// An empty board list under the module's key stands for a module without boards; the
		// screen must still open and not finish.
		app().getBoardModel().getBoardMaps().put(module(3).getBoardListKey(), new ArrayList<BoardModel>());
		Activity list = start(tabIntent(3));
		assertTrue(list instanceof InfoListActivity);
		assertTrue(!list.isFinishing());
	}

	/** The recommend tab lists the recommended topics of every board. */
	@Test
	public void recommendListShowsRecommendedTopics() {
		Activity list = start(tabIntent(10));
		assertTrue(list instanceof InfoListActivity);
		waitForText(list, "Riverton FC wins the derby");
		assertTrue(shows(list, "School choir wins regional prize"));
		// A topic that is not recommended stays out of this list.
		assertTrue(!shows(list, "Road works on Mill Street"));
	}

	/** A tap on a list row opens the article with its content. */
	@Test
	public void readAnArticleFromTheList() {
		Activity list = start(tabIntent(3));
		waitForText(list, "Road works on Mill Street");
		clickRow(list(list), "Road works on Mill Street");
		Intent detail = nextStarted(InfoDetail1Activity.class);
		// The row's board id is passed on to the article screen as an extra.
		assertEquals(31L, detail.getLongExtra("boardId", 0));
		Activity article = start(detail);
		waitForText(article, "Road works on Mill Street");
	}
}
