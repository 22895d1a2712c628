/*
 * Exercises PostsServiceImpl on the stub server: publishing and listing topics, replies and
 * quotes, polls with deadlines, moderator-only actions and bans, and an image upload read back
 * through FileTransferServiceImpl. Most content is built with createPublishTopicJson, whose two
 * marker arguments split the text into typed entries. Each call runs as the account logged in
 * last; success is a null return, a refusal an error code string, and for uploads the code after a
 * '#'.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class PostsServiceImplTest {

	/** A 2x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAYAAAD0In+KAAAAEUlEQVR42mP8z8DwnwEIGGEMADf1A/3UQ6KpAAAAAElFTkSuQmCC");

	/**
	 * Board 11 is one the moderator holds; a ban on it leaves board 12 open.
	 */
	static final long BOARD = 11;

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private void logIn(String email, String password) {
		assertNull(new UserServiceImpl(app()).loginUser(email, MD5Util.toMD5(password)).getErrorCode());
	}

	/**
	 * Returns the first topic with exactly that title, or null, which the tests use to show a
	 * topic is absent from a list.
	 */
	private static TopicModel find(List<TopicModel> topics, String title) {
		for (TopicModel t : topics) {
			if (title.equals(t.getTitle())) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void aPublishedTopicIsInItsBoardAndItsDetailWithItsReplies() {
		logIn("user@example.com", "user123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		// With these markers the text yields three entries: "First line", then a type-1 entry
		// holding "upload/pic.png", then the last line; the image path also becomes the topic's
		// picture path.
		String content = posts.createPublishTopicJson("First line\u00df\u00e1upload/pic.png\u00dfLast line", "\u00df",
				"\u00e1", null, null, 0);

		assertNull(posts.publishTopic(BOARD, "Hello board", content, false, 0, 0, null, 0));

		TopicModel listed = find(posts.getTopicList(BOARD, 1, 20, false), "Hello board");
		assertNotNull(listed);
		assertEquals(BOARD, listed.getBoardId());
		assertEquals("Reader", listed.getUserNickName());
		assertEquals("upload/pic.png", listed.getPicPath());
		// The topic is absent from board 12 but present in the post-time list and in board 11's
		// list read with true.
		assertNull(find(posts.getTopicList(12, 1, 20, false), "Hello board"));
		assertNotNull(find(posts.getPostTimeTopicList(0, 1, 20, false), "Hello board"));
		assertNotNull(find(posts.getTopicList(BOARD, 1, 20, true), "Hello board"));

		List<TopicContentModel> detail = posts.getTopicContent(BOARD, listed.getTopicId(), 3);
		assertNull(detail.get(0).getErrorCode());
		assertEquals(3, detail.size());
		assertEquals("First line", detail.get(0).getInfor());
		assertEquals(1, detail.get(1).getType());
		assertEquals("upload/pic.png", detail.get(1).getInfor());

		logIn("mod@example.com", "mod123");
		String reply = posts.createPublishTopicJson("Welcome!", "\u00df", "\u00e1", null, null, 0);
		// A reply with -1 and false is a plain reply; the page then holds the topic post (type 1)
		// and this reply, whose id the quote below uses.
		assertNull(posts.replyTopic(BOARD, listed.getTopicId(), reply, "", -1, false, 0, 0, 0, null, 0));
		List<PostsModel> page = posts.getPosts(BOARD, listed.getTopicId(), 1, 20);
		assertEquals(1, page.get(0).getPostType());
		assertEquals(2, page.size());
		long replyId = page.get(1).getReply().getReplyPostsId();
		assertEquals("Welcome!", page.get(1).getReply().getReplyContent());

		logIn("user@example.com", "user123");
		String quote = posts.createPublishTopicJson("Thanks", "\u00df", "\u00e1", null, null, 0);
		// Passing the moderator's reply id with true makes a quote, which carries the quoted text
		// and the quoted user's nickname.
		assertNull(posts.replyTopic(BOARD, listed.getTopicId(), quote, "", replyId, true, 0, 0, 0, null, 0));
		page = posts.getPosts(BOARD, listed.getTopicId(), 1, 20);
		assertEquals(3, page.size());
		assertTrue(page.get(2).getReply().isQuote());
		assertEquals("Welcome!", page.get(2).getReply().getQuoteContent());
		assertEquals("Moderator", page.get(2).getReply().getQuoteUserName());
		// Two replies raise the listed reply count to 2; user 3 now has one notice.
		assertEquals(2, find(posts.getTopicList(BOARD, 1, 20, false), "Hello board").getReplieCount());
		assertNotNull(find(posts.getUserReplyList(3, 1, 20), "Hello board"));
		assertEquals(1, posts.getPostsNoticeList(3, 1, 20).size());

		// Without a login, publishing is refused with 01010009.
		assertEquals("01010009", logOutAndPublish(posts));
	}

	/**
	 * Logs out and publishes raw JSON with one type-0 text entry, so no markers are needed.
	 */
	private String logOutAndPublish(PostsServiceImpl posts) {
		new UserServiceImpl(app()).logout();
		return posts.publishTopic(BOARD, "Anonymous", "[{\"type\":0,\"infor\":\"x\"}]", false, 0, 0, null, 0);
	}

	@Test
	public void aPollTakesOneVoteAUserAndNoneAfterItsDeadline() {
		logIn("user@example.com", "user123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		String content = posts.createPublishTopicJson("Pick one", "\u00df", "\u00e1", null, null, 0);
		// The blank third item is dropped: the published poll lists two items, and a single-item
		// poll is refused with 01040015.
		String poll = posts.createPublishPollTopicJson(Arrays.asList("Tea", "Coffee", " "));
		assertNull(posts.publishPollTopic(BOARD, "Drinks", content, 1, 0, poll, System.currentTimeMillis() + 3600000,
				0, 0, null, 0));
		assertEquals("01040015", posts.publishPollTopic(BOARD, "One item", content, 1, 0,
				posts.createPublishPollTopicJson(Arrays.asList("Only")), 0, 0, 0, null, 0));
		TopicModel topic = find(posts.getTopicList(BOARD, 1, 20, false), "Drinks");
		assertEquals(1, topic.getType());
		List<PollItemModel> items = posts.getTopicContent(BOARD, topic.getTopicId(), 3).get(0).getPollTopicModel()
				.getPooList();
		assertEquals(2, items.size());
		// Coffee is the second item; the reader votes for it below.
		int coffee = items.get(1).getPollItemId();

		// Voting returns a status element followed by the items; as the only vote, Coffee's ratio
		// is 1.0 and its percent "100%".
		List<PollItemModel> result = posts.getUserPolls(BOARD, topic.getTopicId(), coffee);
		assertNull(result.get(0).getErrorCode());
		assertEquals("Coffee", result.get(1).getPollName());
		assertEquals(1.0, result.get(1).getRatio(), 0.0001);
		assertEquals("100%", result.get(1).getPercent());
		assertArrayEquals(new int[] { coffee },
				posts.getTopicContent(BOARD, topic.getTopicId(), 3).get(0).getPollTopicModel().getPollId());
		// A second vote by the same user, for another item, is refused with 01040015.
		assertEquals("01040015", posts.getUserPolls(BOARD, topic.getTopicId(), items.get(0).getPollItemId()).get(0)
				.getErrorCode());

		// A deadline one second in the past is accepted at publish, but a vote is then refused
		// with 01040016.
		assertNull(posts.publishPollTopic(BOARD, "Closed poll", content, 1, 0, poll, System.currentTimeMillis() - 1000,
				0, 0, null, 0));
		TopicModel closed = find(posts.getTopicList(BOARD, 1, 20, false), "Closed poll");
		List<PollItemModel> closedItems = posts.getTopicContent(BOARD, closed.getTopicId(), 3).get(0)
				.getPollTopicModel().getPooList();
		assertEquals("01040016", posts.getUserPolls(BOARD, closed.getTopicId(), closedItems.get(0).getPollItemId())
				.get(0).getErrorCode());
	}

	@Test
	public void moderationNeedsTheRole() {
		logIn("user@example.com", "user123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		UserManageServiceImpl manage = new UserManageServiceImpl(app());
		// Topic 1 is the stub's "Welcome to the forum" topic in board 11.
		long welcome = 1;

		// As the reader, each moderation call returns 01500001.
		assertEquals("01500001", posts.setTopTopic(BOARD, welcome, 1));
		assertEquals("01500001", posts.setCloseTopic(BOARD, welcome, 1));
		assertEquals("01500001", posts.deleteTopic(BOARD, welcome));
		assertEquals("01500001", posts.PhysicalDelTopic(welcome));
		assertEquals("01500001", manage.bannedShielded(4, 3, 2, (int) BOARD, null, "spam"));
		assertEquals("01500001", new ModeratorServiceImpl(app()).addModerator(3, "11", 0));

		logIn("mod@example.com", "mod123");
		// Closing as the moderator sets the topic's status to 2, and the reader's reply is then
		// refused with 01040030.
		assertNull(posts.setCloseTopic(BOARD, welcome, 1));
		assertEquals(2, find(posts.getTopicList(BOARD, 1, 20, false), "Welcome to the forum").getStatus());
		logIn("user@example.com", "user123");
		String reply = posts.createPublishTopicJson("Too late", "\u00df", "\u00e1", null, null, 0);
		assertEquals("01040030", posts.replyTopic(BOARD, welcome, reply, "", -1, false, 0, 0, 0, null, 0));

		logIn("mod@example.com", "mod123");
		// With 1 as the third argument the ban returns 01500004; with 3, the reader's id, it
		// succeeds and the reader can no longer publish on board 11 (01010020) but still can on
		// board 12.
		assertEquals("01500004", manage.bannedShielded(4, 2, 1, (int) BOARD, null, "no"));
		assertNull(manage.bannedShielded(4, 2, 3, (int) BOARD, null, "spam"));
		logIn("user@example.com", "user123");
		String content = posts.createPublishTopicJson("Still here", "\u00df", "\u00e1", null, null, 0);
		assertEquals("01010020", posts.publishTopic(BOARD, "Banned", content, false, 0, 0, null, 0));
		assertNull(posts.publishTopic(12, "Elsewhere", content, false, 0, 0, null, 0));
	}

	@Test
	public void anUploadedImageDownloadsBack() throws Exception {
		logIn("user@example.com", "user123");
		File picked = tmp.newFile("picked.png");
		Files.write(picked.toPath(), PNG);

		// The returned path is the assertion message, so a '#'-prefixed error shows in the
		// failure.
		String path = new PostsServiceImpl(app()).uploadImage(picked.getAbsolutePath(), "forumLocal");
		assertFalse(path, path.startsWith("#"));

		File back = new File(tmp.getRoot(), "back.png");
		// The file is fetched from the stub's files URL plus the path and must match the uploaded
		// bytes exactly.
		new FileTransferServiceImpl(app()).downloadFile(stub.server().filesUrl() + path, back);
		assertArrayEquals(PNG, Files.readAllBytes(back.toPath()));
		// Removes the uploaded copy from the stub's files folder so it does not stay on disk.
		new File("stubs/files", path).delete();

		new UserServiceImpl(app()).logout();
		// Logged out, the upload returns '#' followed by 01010009.
		assertEquals("#01010009", new PostsServiceImpl(app()).uploadImage(picked.getAbsolutePath(), "forumLocal"));
	}
}
