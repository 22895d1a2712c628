package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pelmevex.video.activity.VideoDetail1Activity;
import com.pelmevex.video.activity.VideoListActivity;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class VideoJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		initApp();
	}

	/**
	 * Waiting for the first video's title means the list has loaded before callers look at its
	 * rows.
	 */
	private Activity openVideos() {
		Activity list = start(tabIntent(5));
		assertTrue(list instanceof VideoListActivity);
		waitForText(list, "Derby highlights");
		return list;
	}

	/** The video tab lists the board's videos. */
	@Test
	public void browseVideos() {
		Activity list = openVideos();
		assertTrue(shows(list, "The footbridge opening"));
		assertTrue(shows(list, "Festival on the square"));
		assertTrue(shows(list, "Choir rehearsal"));
	}

	/** A video opens its details; a quality button plays it and counts the play. */
	@Test
	public void watchAVideo() throws Exception {
		Activity list = openVideos();
		clickRow(list(list), "Derby highlights");
		Intent open = nextStarted(VideoDetail1Activity.class);
		// The tapped row must pass its own board, 51, to the detail screen.
		assertEquals(51L, open.getLongExtra("boardId", 0));
		Activity detail = start(open);
		waitForText(detail, "The goals of the Riverton derby");
		// 54 is the play count before the play; the click below must raise it to 55.
		assertTrue(shows(detail, "54"));

		view(detail, "video_detail_high_btn").performClick();
		idle(50);
		// No player app is installed: the stream goes to a video viewer.
		Intent play = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(stub.server().filesUrl() + "video/clip.mp4", play.getDataString());

		// This is the row the server itself updates, so the poll below sees its play count change.
		JSONObject stored = stub.server().store.find("videos", "video_id", 50002);
		waitFor("the play counted", () -> stored.optInt("play_num") == 55);
		waitForText(detail, "55");
	}

	/** A video module with list display 2 lists its videos too. */
	@Test
	public void browseVideosListDisplay2() {
		module(5).setListDisplay(2);
		openVideos();
	}

	/** A video detail opened with nothing cached for its board opens without a page. */
	@Test
	public void videoDetailWithNothingCached() {
		Intent open = new Intent(app(), VideoDetail1Activity.class);
		open.putExtra("moduleModel", module(5));
		open.putExtra("boardId", 51L);
		Activity detail = start(open);
		// A board with nothing cached must still leave the detail screen open rather than closing
		// it.
		assertTrue(!detail.isFinishing());
	}
}
