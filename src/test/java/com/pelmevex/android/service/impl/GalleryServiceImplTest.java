/*
 * Drives GalleryServiceImpl through the stub server. It pages a board into the cache and reads it
 * back offline, reads image details with their replies and counters, and runs the favourite, reply
 * and upload calls that need a signed-in user. It also reads the board tree and its local copy.
 * Sessions are made by logging in directly against the stub server's store and saving the returned
 * user id, token and secret into the forum SharedPreferencesDB, which later service calls run
 * with. setUp and tearDown both clear that access, so a session from one test cannot carry into
 * another.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.ForumModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.android.gallery.model.ReplyModel;

import stubserver.StubServerRule;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
public class GalleryServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Each test starts signed out; the unauthenticated write calls below expect their error
		// code only in that state.
		SharedPreferencesDB.getInstance(app).removeUserAccess();
	}

	@After
	public void tearDown() {
		SharedPreferencesDB.getInstance(app).removeUserAccess();
	}

	/**
	 * Logs in through the stub server's store, not through the app. It then saves the returned id,
	 * token and secret so later service calls in the same test run signed in.
	 */
	private void logIn(String email, String password) throws Exception {
		JSONObject u = Users.login(stub.server().store, email, password);
		SharedPreferencesDB.getInstance(app).saveUserAccess(u.getLong("user_id"), u.getString("access_token"),
				u.getString("access_secret"));
	}

	@Test
	public void pagesABoardAndReadsThePagesBackWithoutTheServer() {
		GalleryServiceImpl service = new GalleryServiceImpl(app);
		// Board 21 with page size 2 and the flag true, which fetches from the network; the offline
		// instance below passes false and gets cached pages.
		service.initCacheDB(21, 2, 20, true);

		// Each getGalleryList call returns the next page. With five pictures and page size 2 the
		// pages hold 2, 2 and 1 ids, newest first, and only the last page has hasNext false.
		List<GalleryModel> first = service.getGalleryList();
		assertEquals(ids(20005, 20004), ids(first));
		assertEquals(5, first.get(0).getTotalNum());
		assertTrue(first.get(0).isHasNext());
		assertEquals("Moderator", first.get(0).getUserName());
		assertEquals(1.25, first.get(0).getRatio(), 0.001);
		assertEquals(ids(20003, 20002), ids(service.getGalleryList()));
		List<GalleryModel> third = service.getGalleryList();
		assertEquals(ids(20001), ids(third));
		assertFalse(third.get(0).isHasNext());
		// The picture URL from the list must be fetchable through FileTransferServiceImpl and
		// return at least one byte.
		assertTrue(new FileTransferServiceImpl(app).getImageStream(third.get(0).getUrl()).length > 0);

		stub.server().stop();
		GalleryServiceImpl offline = new GalleryServiceImpl(app);
		// Built after the server stops, with the flag false. It must serve page one with the same
		// ids and total as the first page fetched online.
		offline.initCacheDB(21, 2, 20, false);
		List<GalleryModel> cached = offline.getGalleryList();
		assertEquals(ids(first), ids(cached));
		assertEquals(5, cached.get(0).getTotalNum());
	}

	@Test
	public void readsADetailItsCommentsAndCounts() throws Exception {
		GalleryServiceImpl service = new GalleryServiceImpl(app);
		ImageInfoModel info = service.getSingleImageInfo(21, 20001);
		assertEquals("Morning at the lake", info.getTitle());
		assertEquals("Admin", info.getUserNickName());
		assertEquals(1, info.getFavorNum());
		assertEquals(2, info.getReplies());
		assertEquals(stub.server().filesUrl() + "images/purple.png", info.getIconUrl());
		assertFalse(info.isFavors());

		List<ReplyModel> replies = service.getPostsByDesc(21, 20001, 1, 20);
		assertEquals(2, replies.size());
		assertEquals("Moderator", replies.get(0).getUserNickName());
		assertEquals("Where was this taken?", replies.get(0).getReplyContentList().get(0).getInfor());
		assertEquals("Beautiful light!", replies.get(1).getReplyContentList().get(0).getInfor());

		// addDownloadNum returns null on success, and the next detail read shows the download
		// count raised by exactly one.
		assertNull(service.addDownloadNum(21, 20001));
		assertEquals(info.getDownloadNum() + 1, service.getSingleImageInfo(21, 20001).getDownloadNum());
		assertEquals("01040007", service.getSingleImageInfo(21, 99).getErrorCode());

		// Writes need a session.
		assertEquals("01010009", service.addFavoriteTopic(21, 20002));
		logIn("user@example.com", "user123");
		assertNull(service.addFavoriteTopic(21, 20002));
		// After login the first favourite returns null. Repeating it for the same picture returns
		// a different code, 01050005, while the picture still reads as favoured.
		assertEquals("01050005", service.addFavoriteTopic(21, 20002));
		assertTrue(service.getSingleImageInfo(21, 20002).isFavors());
		// The reply body is a JSON array of content items; this one holds a single item of type 0
		// with the text that is read back as the first reply.
		assertNull(service.replyTopic(21, 20002, "[{\"type\":0,\"infor\":\"Nice hills\"}]", "", 0, false));
		assertEquals("Nice hills", service.getPostsByDesc(21, 20002, 1, 20).get(0).getReplyContentList().get(0).getInfor());

		// Each per-user list needs initCacheDB with its own negative id first: -12 before the
		// favourites and -11 before the topic list, as in the info, music and video tests.
		service.initCacheDB(-12, 20, 0, true);
		assertEquals(ids(20002, 20001), ids(service.getUserFavorsList(3)));
		service.initCacheDB(-11, 20, 0, true);
		assertEquals(ids(20002, 20003, 20001), ids(service.getUserTopicList(3)));
	}

	@Test
	public void publishesAnUploadedPictureInItsBoard() throws Exception {
		GalleryServiceImpl service = new GalleryServiceImpl(app);
		// The same upload info is sent twice: first signed out, when it gets 01010009, then again
		// after login.
		ImageUploadInfoModel bridge = new ImageUploadInfoModel();
		bridge.setTitle("Bridge at night");
		bridge.setDescription("Lights on the water");
		bridge.setUploadPath("images/red.png");
		bridge.setRatio(1.5f);
		assertEquals("01010009", service.uploadImgInfo(22, bridge));

		logIn("user@example.com", "user123");
		// The new picture must lead board 22, carry the logged-in user's name and its ratio of
		// 1.5, and be counted in the board total of 3.
		assertNull(service.uploadImgInfo(22, bridge));
		List<GalleryModel> board = service.getGalleryListByNet(22, 1, 20, 20);
		assertEquals("Bridge at night", board.get(0).getTitle());
		assertEquals("Reader", board.get(0).getUserName());
		assertEquals(1.5, board.get(0).getRatio(), 0.001);
		assertEquals(3, board.get(0).getTotalNum());

		// A picture uploaded through the gallery is kept by the server and served back.
		File png = new File(stub.server().filesDir, "images/green.png");
		File picture = new File(app.getCacheDir(), "picture.png");
		// Copies the seeded PNG into the app cache so uploadImg gets a local file path. Files.copy
		// throws if picture.png already exists there.
		Files.copy(png.toPath(), picture.toPath());
		ImageUploadInfoModel uploaded = service.uploadImg(picture.getPath());
		assertNull(uploaded.getErrorCode());
		// The reported size must equal the file's length in bytes, cast to int for the comparison.
		assertEquals((int) png.length(), uploaded.getSize());
		uploaded.setTitle("Green");
		assertNull(service.uploadImgInfo(22, uploaded));
		// User 3's image list must start with the newly published picture. Its URL must return
		// exactly the bytes that were uploaded.
		GalleryModel green = service.getUserImageList(0, 1, 20, true, 3).get(0);
		assertEquals("Green", green.getTitle());
		assertArrayEquals(Files.readAllBytes(png.toPath()), new FileTransferServiceImpl(app).getImageStream(green.getUrl()));
	}

	@Test
	public void readsTheBoardTreeAndKeepsIt() throws Exception {
		GalleryServiceImpl service = new GalleryServiceImpl(app);
		ForumModel forum = service.getGalleryBoardByNet(2);
		BoardCategoryModel category = forum.getBoardCategoryList().get(0);
		assertEquals(1, forum.getBoardCategoryList().size());
		assertEquals("Gallery", category.getBoardCategoryName());
		assertEquals("Landscapes", category.getBoardList().get(0).getBoardName());
		assertEquals(5, category.getBoardList().get(0).getTopicTotalNum());
		assertEquals(2, category.getBoardList().get(1).getTopicTotalNum());

		stub.server().stop();
		ForumModel local = null;
		// Same polling as for the encyclopedia tree: up to 50 local reads 100 ms apart. If no copy
		// appears, local stays null and the assertion below throws.
		for (int i = 0; i < 50 && local == null; i++) {
			Thread.sleep(100);
			local = service.getGalleryBoardByLocal();
		}
		assertEquals("Portraits", local.getBoardCategoryList().get(0).getBoardList().get(1).getBoardName());
	}

	static List<Long> ids(long... ids) {
		List<Long> l = new ArrayList<Long>();
		for (long id : ids) {
			l.add(id);
		}
		return l;
	}

	static List<Long> ids(List<GalleryModel> pictures) {
		List<Long> l = new ArrayList<Long>();
		for (GalleryModel g : pictures) {
			l.add(g.getTopicId());
		}
		return l;
	}
}
