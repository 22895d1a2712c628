package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.ForumScreenSupport.*;
import static com.pelmevex.jobs.JobSupport.list;
import static com.pelmevex.jobs.JobSupport.nextStarted;
import static com.pelmevex.jobs.JobSupport.shows;
import static com.pelmevex.jobs.JobSupport.start;
import static com.pelmevex.jobs.JobSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pelmevex.jobs.JobSupport;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class ForumReadingJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		initForum();
	}

	/** J33, J34: a tap on a topic of the board's list opens it with its replies. */
	@Test
	public void j34ReadATopicAndItsReplies() {
		Activity board = start(boardIntent(GENERAL, "General"));
		waitForPart(board, "Welcome to the forum");
		clickRowWith(list(board), "Welcome to the forum");
		Intent intent = nextStarted(PostsActivity.class);
		assertEquals(1L, intent.getLongExtra("topicId", 0));
		Activity posts = start(intent);
		waitForText(posts, "Hello everyone, glad to be here.");
		assertNotNull(textWith(posts.getWindow().getDecorView(), "Welcome to the forum"));
		assertEquals(true, shows(posts, "Reader"));
	}
}
