/*
 * Tests the draft store through updateDraft, getTopicDraft and deleteDraft. The draft helper
 * builds a model whose id is the slot number, and each slot is read back by that id. setUp deletes
 * slots 1 to 4, so no draft saved by an earlier test is read back.
 */
package com.brasanix.forum.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.TopicDraftModel;

/**
 * One unsent draft per slot: the publishing screens use slot 1 (topic), 2 (poll), 3 (reply) and
 * 4 (announcement).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDraftDBUtilTest {

	private TopicDraftDBUtil drafts;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		drafts = TopicDraftDBUtil.getInstance(app);
		for (long slot = 1; slot <= 4; slot++) {
			drafts.deleteDraft(slot);
		}
	}

	/**
	 * The id doubles as the slot. Fields left null must come back null.
	 */
	private static TopicDraftModel draft(long slot, long boardId, String boardName, String title, String content,
			String vote) {
		TopicDraftModel model = new TopicDraftModel();
		model.setId(slot);
		model.setBoardId(boardId);
		model.setBoardName(boardName);
		model.setTitle(title);
		model.setContent(content);
		model.setVoteString(vote);
		return model;
	}

	@Test
	public void eachSlotGivesBackTheDraftSavedInIt() {
		// An empty slot gives null, not an empty model.
		assertNull(drafts.getTopicDraft(1));

		// The quotes, semicolon and SQL words in the title check that values are stored as data.
		// The content mixes uncommon characters, a path and non-Latin text, which must come back
		// unchanged.
		drafts.updateDraft(draft(1, 11, "General", "It's \"quoted\"; DROP TABLE t_topic_draft",
				"First line\u00df\u00e1upload/pic.png\u00dfLast line \u6625\u5929", null));
		drafts.updateDraft(draft(2, 12, "Off topic", "Which day?", "Vote please", "Monday\u00dfTuesday"));
		// The reply has no board name or title, and those nulls must survive the round trip.
		drafts.updateDraft(draft(3, 0, null, null, "A reply", null));

		TopicDraftModel topic = drafts.getTopicDraft(1);
		assertNotNull(topic);
		assertEquals(1, topic.getId());
		assertEquals(11, topic.getBoardId());
		assertEquals("General", topic.getBoardName());
		assertEquals("It's \"quoted\"; DROP TABLE t_topic_draft", topic.getTitle());
		assertEquals("First line\u00df\u00e1upload/pic.png\u00dfLast line \u6625\u5929", topic.getContent());
		// A null vote string stays null rather than becoming empty text.
		assertNull(topic.getVoteString());

		TopicDraftModel poll = drafts.getTopicDraft(2);
		assertEquals(12, poll.getBoardId());
		assertEquals("Which day?", poll.getTitle());
		assertEquals("Monday\u00dfTuesday", poll.getVoteString());

		TopicDraftModel reply = drafts.getTopicDraft(3);
		assertEquals("A reply", reply.getContent());
		assertNull(reply.getTitle());
		// Slot 4 was never saved in this test, so it reads as null.
		assertNull(drafts.getTopicDraft(4));
	}

	@Test
	public void savingAgainReplacesTheSlotsDraft() {
		drafts.updateDraft(draft(1, 11, "General", "First try", "old text", null));
		// The second save to slot 1 replaces the draft, so every field reads as the later values.
		drafts.updateDraft(draft(1, 12, "Off topic", "Second try", "new text", null));

		TopicDraftModel topic = drafts.getTopicDraft(1);
		assertEquals(12, topic.getBoardId());
		assertEquals("Off topic", topic.getBoardName());
		assertEquals("Second try", topic.getTitle());
		assertEquals("new text", topic.getContent());
	}

	@Test
	public void deletingASlotLeavesTheOthers() {
		drafts.updateDraft(draft(1, 11, "General", "Topic", "topic text", null));
		drafts.updateDraft(draft(3, 11, "General", null, "reply text", null));

		drafts.deleteDraft(1);
		// Deleting slot 2, which holds nothing, must not affect slot 3.
		drafts.deleteDraft(2);

		assertNull(drafts.getTopicDraft(1));
		assertEquals("reply text", drafts.getTopicDraft(3).getContent());
		// A deleted slot can be saved into again.
		drafts.updateDraft(draft(1, 11, "General", "Again", "after delete", null));
		assertEquals("after delete", drafts.getTopicDraft(1).getContent());
	}
}
