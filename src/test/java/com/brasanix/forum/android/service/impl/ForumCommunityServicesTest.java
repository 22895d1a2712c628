/*
 * Robolectric tests that drive the board, report, announcement, moderator, feed and share-site
 * services against the stub server from StubServerRule. Each test logs in first, and later service
 * calls run as whichever account logged in last, so a new logIn switches the caller partway
 * through a test. The assertions rely on the stub's data: a reader with id 3, a moderator with id
 * 2 who holds two boards including 11, an admin, and a topic 1 titled "Welcome to the forum".
 * Success is a null return or a model with a null error code; a refusal comes back as a code
 * string.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.android.model.MCShareSiteModel;
import com.brasanix.android.service.impl.MCShareSyncSiteServiceImpl;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.model.NewFeedsModel;
import com.brasanix.forum.android.model.ReportModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.MD5Util;

import java.util.List;

import stubserver.StubServerRule;

/**
 * Boards, reports, announcements, moderators, feeds and share sites.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumCommunityServicesTest {

	/**
	 * The rule runs around each test method and supplies the stub server, its base URL and the
	 * forum key that the share calls below pass explicitly.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Fails the test at once on any login error, so no later assertion runs as the previous
	 * account; the password goes as its MD5 digest.
	 */
	private void logIn(String email, String password) {
		assertNull(new UserServiceImpl(app()).loginUser(email, MD5Util.toMD5(password)).getErrorCode());
	}

	@Test
	public void theBoardsComeByCategoryAndStayForLater() {
		logIn("user@example.com", "user123");
		BoardServiceImpl boards = new BoardServiceImpl(app());
		// The network fetch returns categories, each with its boards; the stub has one category
		// whose first board is "General".
		ForumModel forum = boards.getForumInfoByNet();
		assertNull(forum.getErrorCode());
		assertEquals("Forum", forum.getBoardCategoryList().get(0).getBoardCategoryName());
		assertEquals("General", forum.getBoardCategoryList().get(0).getBoardList().get(0).getBoardName());
		assertEquals(2, boards.getBoadListByNet().size());
		// The local list and getForumInfo are read only after the network calls and match them:
		// two boards in one category.
		assertEquals(2, boards.getBoadListByLocal().size());
		assertEquals(1, boards.getForumInfo().getBoardCategoryList().size());
	}

	@Test
	public void aReportIsTakenOnceAndModeratorsHandleIt() {
		logIn("user@example.com", "user123");
		ReportServiceImpl reports = new ReportServiceImpl(app());
		assertNull(reports.report(1, 1, "off topic"));
		// A second report of the same ids by the same user is refused with 01140101 even though
		// the reason text differs.
		assertEquals("01140101", reports.report(1, 1, "again"));
		assertNull(reports.report(3, 2, "rude"));
		// The reader may file reports but not list them: the list comes back with a single element
		// that carries 01500001 instead of data.
		assertEquals("01500001", reports.getReportTopicList(1, 20).get(0).getErrorCode());

		logIn("mod@example.com", "mod123");
		// Read as the moderator, the topic list holds one entry, topic 1, whose informant list
		// gives the reader's reason and nickname.
		List<ReportModel> topics = reports.getReportTopicList(1, 20);
		assertEquals(1, topics.size());
		assertEquals("Welcome to the forum", topics.get(0).getTitle());
		assertEquals("off topic", topics.get(0).getInformantList().get(0).getReason());
		assertEquals("Reader", topics.get(0).getInformantList().get(0).getNickName());
		List<ReportModel> users = reports.getReportUserList(1, 20);
		assertEquals("Moderator", users.get(0).getNickName());
		// Cancelling topic 1's report takes it off the list, so the same call now returns an empty
		// list.
		assertNull(reports.cancelReportTopic(1));
		assertTrue(reports.getReportTopicList(1, 20).isEmpty());
	}

	@Test
	public void announcementsAndModerators() {
		logIn("mod@example.com", "mod123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		// The same content JSON serves both publish attempts, so only the caller differs between
		// them.
		String content = posts.createPublishTopicJson("Maintenance tonight", "\u00df", "\u00e1", null, null, 0);
		// As the moderator, publishing an announcement on board 11 is refused with 01500001; the
		// admin's identical call below succeeds.
		assertEquals("01500001", posts.publishAnnounce(11, 0, "Notice", content, "2024-01-01", "2099-01-01"));
		ModeratorServiceImpl moderators = new ModeratorServiceImpl(app());
		// User 2 moderates two boards; BoardPermission answers true for board 11 and false for
		// board 99.
		ModeratorModel mine = moderators.getModeratorBoardList(2, false);
		assertEquals(2, mine.getBoardList().size());
		assertTrue(moderators.BoardPermission(11, 2));
		assertFalse(moderators.BoardPermission(99, 2));

		logIn("admin@example.com", "admin123");
		assertNull(posts.publishAnnounce(11, 0, "Notice", content, "2024-01-01", "2099-01-01"));
		// The announcement becomes the first entry of board 11's list, typed as AnnoModel, and its
		// anno id opens the detail with the author and text.
		TopicModel first = posts.getTopicList(11, 1, 20, false).get(0);
		assertTrue(first instanceof AnnoModel);
		AnnoModel anno = posts.getAnnoDetail(11, ((AnnoModel) first).getAnnoId());
		assertNull(anno.getErrorCode());
		assertEquals("Admin", anno.getAuthor());
		assertEquals("Maintenance tonight", anno.getTopicContentList().get(0).getInfor());

		// addModerator raises user 3's role number from 1 to 4 and the moderator list to two
		// entries; delModerator with the same arguments brings it back to 1.
		assertNull(moderators.addModerator(3, "12", 0));
		assertEquals(4, new UserServiceImpl(app()).getUserInfo(3).getRoleNum());
		assertEquals(2, moderators.getModeratorList(1, 20).size());
		assertNull(moderators.delModerator(3, "12", 0));
		assertEquals(1, new UserServiceImpl(app()).getUserInfo(3).getRoleNum());
	}

	@Test
	public void feedsShowWhatFollowedUsersDid() {
		logIn("user@example.com", "user123");
		// The reader (id 3) follows the moderator (id 2), so the topic the moderator publishes
		// next reaches the reader's feed.
		assertNull(new UserServiceImpl(app()).followUser(3, 2));
		logIn("mod@example.com", "mod123");
		PostsServiceImpl posts = new PostsServiceImpl(app());
		assertNull(posts.publishTopic(12, "News from the mod", posts.createPublishTopicJson("Hi", "\u00df", "\u00e1",
				null, null, 0), false, 0, 0, null, 0));

		logIn("user@example.com", "user123");
		FeedsServiceImpl feeds = new FeedsServiceImpl(app());
		List<FeedsModel> list = feeds.getFeeds(1, 20, false);
		// The first feed entry is type 1, with the moderator as its subject and the new topic's
		// title as its object; the second entry is type 4.
		assertEquals(1, list.get(0).getFtype());
		assertEquals("Moderator", list.get(0).getsName());
		assertEquals("News from the mod", list.get(0).getoName());
		assertEquals(4, list.get(1).getFtype());

		// getNewFeeds groups by user: the first group carries the moderator's profile and their
		// topic list.
		List<NewFeedsModel> grouped = feeds.getNewFeeds(0, false);
		assertNull(grouped.get(0).getErrorCode());
		UserInfoModel first = grouped.get(0).getUserFeed().getUserInfo();
		assertEquals("Moderator", first.getNickname());
		assertEquals("News from the mod", grouped.get(0).getUserFeed().getUserTopicList().get(0).getTopic().getTitle());
		// With true as the second argument the first element reports hasNext -1.
		assertEquals(-1, feeds.getNewFeeds(0, true).get(0).getHasNext());
	}

	@Test
	public void shareSitesBindAndShare() {
		logIn("user@example.com", "user123");
		MCShareSyncSiteServiceImpl share = new MCShareSyncSiteServiceImpl(app());
		// The stub's base URL is the domain argument and its forum key the app key for each
		// share-site call.
		String domain = stub.server().baseUrl();
		List<MCShareSiteModel> sites = share.getAllSitesByNet(stub.forumKey(), domain, "en", "GB");
		assertEquals(3, sites.size());
		assertEquals(3, sites.get(0).getUserId());
		assertFalse(sites.get(0).isBind());
		// Unbinding a site that is not bound returns false, and sharing to it returns a message
		// naming the site rather than an error code.
		assertFalse(share.unbindSite(3, sites.get(0).getSiteId(), stub.forumKey(), domain));
		assertEquals("site not bound: Weibo", share.shareInfo(3, "Look", "", "'1'", "http://x", stub.forumKey(), domain));
	}
}
