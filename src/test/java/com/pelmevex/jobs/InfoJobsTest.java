/*
 * Covers the news and recommend tabs against the stub server: the boards in the sub-nav with the
 * first board's topics, a news module without boards, the recommended topics list, opening an
 * article from a row, and the summary a reused row shows. Each test starts a tab's screen from its
 * tab intent and waits for text to appear, since topics load asynchronously. One test adds topics
 * to the stored list before starting, so the list must scroll and reuse rows.
 */
package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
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
		Activity list = start(tabIntent(3));
		assertTrue(list instanceof InfoListActivity);
		waitForText(list, "Library extends its opening hours");
		assertTrue(shows(list, "Town news"));
		assertTrue(shows(list, "Sports"));
		assertTrue(shows(list, "Road works on Mill Street"));
		// Only the first board's topics are loaded, so a topic of another board must not show.
		assertTrue(!shows(list, "Riverton FC wins the derby"));
	}

	/** A news module without boards opens its list screen. */
	@Test
	public void infoListWithoutBoards() {
		// The module's board list is replaced by an empty one in the app's board model before its
		// screen starts.
		app().getBoardModel().getBoardMaps().put(module(3).getBoardListKey(), new ArrayList<BoardModel>());
		Activity list = start(tabIntent(3));
		assertTrue(list instanceof InfoListActivity);
		// Without boards the list screen must stay open and not finish.
		assertTrue(!list.isFinishing());
	}

	/** The recommend tab lists the recommended topics of every board. */
	@Test
	public void recommendListShowsRecommendedTopics() {
		Activity list = start(tabIntent(10));
		assertTrue(list instanceof InfoListActivity);
		waitForText(list, "Riverton FC wins the derby");
		assertTrue(shows(list, "School choir wins regional prize"));
		// A topic that is not recommended must not show in the recommend list.
		assertTrue(!shows(list, "Road works on Mill Street"));
	}

	/** A tap on a list row opens the article with its content. */
	@Test
	public void readAnArticleFromTheList() {
		Activity list = start(tabIntent(3));
		waitForText(list, "Road works on Mill Street");
		clickRow(list(list), "Road works on Mill Street");
		Intent detail = nextStarted(InfoDetail1Activity.class);
		// Board 31 is the board that holds the tapped article, and the detail intent must carry
		// it.
		assertEquals(31L, detail.getLongExtra("boardId", 0));
		Activity article = start(detail);
		waitForText(article, "Road works on Mill Street");
	}

	/** A topic of another source type, on a row that showed another topic's summary, shows no summary. */
	@Test
	public void aTopicOfAnotherSourceTypeShowsNoOldSummary() throws Exception {
		JSONArray topics = stub.server().store.list("info_topics");
		// Topic 30004 serves as the template; each copy is a deep copy made through toString and
		// parse.
		JSONObject model = stub.server().store.find("info_topics", "topic_id", 30004);
		for (int i = 1; i <= 15; i++) {
			// The fifteenth copy gets source type 0 and an empty summary, while the first fourteen
			// get source type 1 and their own summaries.
			boolean last = i == 15;
			topics.put(new JSONObject(model.toString()).put("topic_id", 31000 + i)
					.put("title", last ? "Topic without a type" : "Topic " + i)
					.put("contentAbbreviated", last ? "" : "About topic " + i).put("source_type", last ? 0 : 1)
					.put("create_time", 1717000000000L - i * 60000L));
		}
		// Collects the summary of every stored topic, seeded or added, so a stale summary from any
		// row can be caught.
		Set<String> summaries = new HashSet<String>();
		for (int i = 0; i < topics.length(); i++) {
			summaries.add(topics.getJSONObject(i).optString("contentAbbreviated"));
		}
		Activity list = start(tabIntent(3));
		waitForText(list, "Library extends its opening hours");
		ListView rows = list(list);
		// Scrolling to the end makes the typeless topic's row reuse a view that earlier showed
		// another topic with a summary.
		scrollToEnd(rows);
		waitForText(list, "Topic without a type");
		// Only rows laid out now are checked; each row showing the typeless title must contain
		// none of the collected summaries.
		for (int i = 0; i < rows.getChildCount(); i++) {
			List<String> texts = texts(rows.getChildAt(i));
			if (texts.contains("Topic without a type")) {
				assertTrue(texts.toString(), texts.stream().noneMatch(summaries::contains));
			}
		}
	}
}
