/*
 * Drives the app's non-forum screens under Robolectric against the rule's stub server:
 * announcements, news articles with their comments and favourites, the weather page, a user's
 * personal lists, and the encyclopedia service called without a screen. Every test starts after
 * setUp's initApp, because tabIntent looks modules up in the config that call loads. Screens are
 * started from intents the app itself recorded (nextStarted, personalIntent), so each step follows
 * the app's own navigation. Loading runs on background threads, so tests poll with waitFor or
 * waitForText and then check the on-screen texts and the records the app wrote to the stub's
 * store.
 */
package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;
import com.melvenia.pelmevex.HomeActivity;
import com.pelmevex.activity.helper.ForumConfigImpl;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.encycl.model.EncyclCategoryModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.service.impl.EncyclServiceImpl;
import com.pelmevex.announce.activity.AnnounceDetailActivity;
import com.pelmevex.announce.activity.AnnounceListActivity;
import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.info.activity.InfoDetail1Activity;
import com.pelmevex.personal.activity.AutogenPersonalCommentActivity;
import com.pelmevex.personal.activity.AutogenPersonalFavorActivity;
import com.pelmevex.personal.activity.AutogenPersonalPublishActivity;
import com.pelmevex.weather.activity.WeatherActivity;

import stubserver.StubServerRule;

/**
 * The tall screen matters here because texts, find and clickRow only see views with a visible rect
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class OtherModuleJobsTest {

	/**
	 * JUnit builds a new test instance per test, so each test gets its own rule; records seeded
	 * into its store before a screen starts are what that screen loads.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// Must run before any start: it resets the static singletons and blocks until the config
		// load calls back, and module lookups fail without that config.
		initApp();
	}

	/** Opens a news article from the news tab, as a tap on its row does. */
	private Activity openArticle(String title, String paragraph) {
		Activity list = start(tabIntent(3));
		// start only idles 100 ms and the rows load asynchronously, so the list is waited for
		// before clickRow, which only sees rows already laid out.
		waitForText(list, title);
		clickRow(list(list), title);
		// The row click only records the detail intent; nextStarted takes it off the app's shadow
		// and start builds the activity from it.
		Activity article = start(nextStarted(InfoDetail1Activity.class));
		waitForText(article, paragraph);
		return article;
	}

	/** The personal list of a tab (0 comments, 1 publications, 2 favourites) for the user, as the user home opens it. */
	private Intent personalIntent(int tab, long userId, String nickname) {
		// A bare activity serves as the context onTopicClick starts from; its shadow records the
		// intent, which is returned unstarted so the caller can check the target class first.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoModel user = new UserInfoModel();
		user.setUserId(userId);
		user.setNickname(nickname);
		new ForumConfigImpl().onTopicClick(host, MCResource.getInstance(host), null, tab, userId, user);
		return shadowOf(host).getNextStartedActivity();
	}

	private JSONObject last(String list) throws Exception {
		// Reads what the app wrote during the test; with an empty list the index is -1 and
		// getJSONObject throws.
		JSONArray a = stub.server().store.list(list);
		return a.getJSONObject(a.length() - 1);
	}

	/** The announcements tab lists the running announcements; one opens with its text. */
	@Test
	public void readAnnouncements() {
		Activity list = start(tabIntent(6));
		// Checks that the module's dispatch chose the list page rather than another screen.
		assertTrue(list instanceof AnnounceListActivity);
		waitForText(list, "Board rules");
		assertTrue(shows(list, "Welcome to the new app"));
		assertFalse(shows(list, "Spring clean-up day"));
		clickRow(list(list), "Board rules");
		Activity detail = start(nextStarted(AnnounceDetailActivity.class));
		waitForText(detail, "Be kind, stay on topic and do not post adverts.");
		assertTrue(shows(detail, "Moderator"));
	}

	/** Scrolling to the end of the announcements loads and shows the next page of them. */
	@Test
	public void scrollingToTheEndShowsTheNextAnnouncements() throws Exception {
		JSONArray announces = stub.server().store.list("announces");
		// The copies take every field from this announcement and change only the id, title and
		// start date.
		JSONObject model = stub.server().store.find("announces", "announce_id", 60002);
		for (int i = 1; i <= 21; i++) {
			// Copying through toString keeps the puts off the original record; notice i gets id
			// 61000+i and a start one minute earlier per step, so notice 21 starts at
			// 1717000000000 − 1260000 = 1716998740000.
			announces.put(new JSONObject(model.toString()).put("announce_id", 61000 + i).put("title", "Notice " + i)
					.put("start_date", 1717000000000L - i * 60000L));
		}
		Activity list = start(tabIntent(6));
		waitForText(list, "Board rules");
		ListView rows = list(list);
		// The wrapped adapter counts data rows only, without the list's header and footer views,
		// so the count of 25 below is announcements alone.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		scrollToEnd(rows);
		((PullToRefreshListView) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("the next page", () -> adapter.getWrappedAdapter().getCount() == 25);
		// New rows are appended below the old end, and texts only collects views on screen, so the
		// list is scrolled down again.
		scrollToEnd(rows);
		assertTrue(texts(rows).toString(), texts(rows).contains("Notice 21"));
	}

	/** No screen; the encyclopedia service walks the category tree down to a category's entries. */
	@Test
	public void browseTheEncyclopediaTree() {
		// The service is given the application as its context and needs no activity.
		EncyclServiceImpl service = new EncyclServiceImpl(app());
		EncyclCategoryModel tree = service.getEncyclCategoryModelByNet();
		assertEquals(names("Trees", "Flowers"), names(service.getRootChildCategoryModel(tree)));
		List<EncyclCategoryModel> trees = service.findChildNodes(tree, 710);
		assertEquals(names("Broadleaf trees", "Conifers"), names(trees));
		// Index 1 is Conifers by the order just asserted.
		EncyclCategoryModel conifers = trees.get(1);
		assertEquals(names("Broadleaf trees", "Conifers"), names(service.getBrotherCategoryList(conifers)));
		// Per these asserts, a second-level category shows a back button and a direct child of the
		// root (key 710) does not.
		assertTrue(service.showBackBtn(conifers));
		assertFalse(service.showBackBtn(tree.findTreeNodeByKey(710)));
		assertEquals("Trees", service.findParentNode(conifers).getCategoryName());
		assertEquals(names("Trees", "Flowers"), names(service.findParentNodes(tree, 712)));
		List<String> entries = new ArrayList<String>();
		for (EncyclListModel m : service.getEncyclListModels(conifers.getCategoryId(), null, 1, 20)) {
			entries.add(m.getTitle());
		}
		assertEquals(names("Spruce", "Juniper"), entries);
	}

	/** The home's top-bar weather button opens today's weather and the next three days. */
	@Test
	public void weather() {
		// The home intent is taken from the app's shadow so the home activity gets the extras the
		// app puts on it.
		new ActivityObserver(app()).startHomeActivty();
		Intent homeIntent = shadowOf(app()).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		idle(100);
		// view resolves the id by name and prefers the match that is on screen.
		view(home, "mc_forum_weather_box").performClick();
		Activity weather = start(nextStarted(WeatherActivity.class));
		waitForText(weather, "Sunny");
		String today = texts(weather.getWindow().getDecorView()).toString();
		for (String part : new String[] { "Riverton", "18~25°C", "A shirt is enough" }) {
			assertTrue(part + " in " + today, today.contains(part));
		}
		// The forecast of the next three days is at the bottom of the page, named by weekday.
		String lastDay = LocalDate.now().plusDays(3).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
		android.widget.ScrollView page = find(weather.getWindow().getDecorView(), android.widget.ScrollView.class);
		// scrollTo clamps to the content height, so this lands at the bottom; the forecast rows
		// only count as shown after it.
		page.scrollTo(0, page.getChildAt(0).getHeight());
		idle(50);
		String shown = texts(weather.getWindow().getDecorView()).toString();
		for (String part : new String[] { "Cloudy", "16~22°C", "Rain", "Showers", lastDay }) {
			assertTrue(part + " in " + shown, shown.contains(part));
		}
	}

	/** A user's comments, first tab the news they commented on. */
	@Test
	public void personalComments() {
		Intent intent = personalIntent(0, 3, "Reader");
		// The target class is checked on the intent before start builds it.
		assertEquals(AutogenPersonalCommentActivity.class.getName(), intent.getComponent().getClassName());
		Activity comments = start(intent);
		waitForText(comments, "New footbridge opens over the river");
		// str resolves the label by resource name, so the check follows whatever value the app's
		// strings hold.
		assertTrue(shows(comments, str("mc_forum_personal_comment")));
		assertFalse(shows(comments, "Riverton FC wins the derby"));
	}

	/** A user's publications: forum topics, then the pictures tab. */
	@Test
	public void personalPublications() {
		Intent intent = personalIntent(1, 3, "Reader");
		assertEquals(AutogenPersonalPublishActivity.class.getName(), intent.getComponent().getClassName());
		Activity published = start(intent);
		waitForText(published, "How do I change my avatar?");
		assertFalse(shows(published, "Welcome to the forum"));
		// A swipe to the pictures page (Robolectric's TabHost stand-in does not switch on a tab tap).
		((ViewPager) view(published, "personal_pager")).setCurrentItem(1, false);
		idle(100);
		try {
			waitFor("the user's two pictures", () -> GalleryJobsTest.shownPictures(published).size() == 2);
		} catch (AssertionError e) {
			// On timeout the view tree is attached for diagnosis, with the timeout kept as the
			// cause.
			throw new AssertionError(dump(published.getWindow().getDecorView()), e);
		}
	}

	/** A user's favourites, first tab the favoured news. */
	@Test
	public void personalFavourites() {
		Intent intent = personalIntent(2, 3, "Reader");
		assertEquals(AutogenPersonalFavorActivity.class.getName(), intent.getComponent().getClassName());
		Activity favourites = start(intent);
		waitForText(favourites, "Riverton FC wins the derby");
		assertTrue(shows(favourites, "New footbridge opens over the river"));
		assertFalse(shows(favourites, "Library extends its opening hours"));
	}

	/** An article's comments; a quick reply is stored and listed, a reply through the reply screen is listed too. */
	@Test
	public void commentsWithReply() throws Exception {
		// Logged in first, so the quick reply is stored for the logged-in user, user_id 3 below.
		login("user@example.com", "user123");
		Activity article = openArticle("New footbridge opens over the river",
				"The new footbridge over the river opened on Saturday morning.");
		view(article, "info_detail_comment_btn").performClick();
		Intent open = nextStarted(CommentListActivity.class);
		// Default 0 means the extra is missing, which would fail the check.
		assertEquals(30001L, open.getLongExtra("topicId", 0));
		Activity comments = start(open);
		waitFor("the article's comment", () -> showsPart(comments, "Finally, a way across without the car."));
		assertTrue(shows(comments, "New footbridge opens over the river"));

		((EditText) view(comments, "comments_reply_text")).setText("See you on the bridge");
		view(comments, "comments_quickreply_btn").performClick();
		waitFor("the quick reply listed", () -> texts(list(comments)).toString().contains("See you on the bridge"));
		// Sending clears the input, checked once the reply is listed.
		assertEquals("", ((EditText) view(comments, "comments_reply_text")).getText().toString());
		JSONObject stored = last("module_comments");
		assertEquals(30001, stored.getLong("topic_id"));
		assertEquals(3, stored.getLong("user_id"));

		view(comments, "comments_reply_btn").performClick();
		// The reply screen is started for a result, so the shadow records it with its request code
		// instead of launching it.
		org.robolectric.shadows.ShadowActivity.IntentForResult reply = shadowOf(comments).getNextStartedActivityForResult();
		assertEquals(ReplyTopicActivity.class.getName(), reply.intent.getComponent().getClassName());
		assertEquals(CommentListActivity.REPLY_REQUEST_CODE, reply.requestCode);
		assertEquals(30001L, reply.intent.getLongExtra("topicId", 0));
		Activity replying = start(reply.intent);
		((EditText) view(replying, "mc_forum_content_edit")).setText("Count me in for the first walk");
		view(replying, "mc_forum_public_btn").performClick();
		// The reply screen finishes itself after the post; until then isFinishing is false.
		waitFor("the reply screen to close", replying::isFinishing);
		// Robolectric does not route results between activities, so RESULT_OK is handed to the
		// comment list by hand; it must list the new reply afterwards.
		shadowOf(comments).receiveResult(reply.intent, Activity.RESULT_OK, null);
		waitFor("the reply listed", () -> texts(list(comments)).toString().contains("Count me in for the first walk"));
	}

	/** Favouring an article asks a logged-out user to log in, then stores the favourite. */
	@Test
	public void favourAnItem() throws Exception {
		Activity article = openArticle("Library extends its opening hours",
				"From July the town library stays open until nine in the evening on weekdays.");
		view(article, "info_detail_favor_btn").performClick();
		// Logged out, the click only starts the login screen; taking that intent here also keeps
		// it from being read as a later screen.
		nextStarted(UserLoginFragmentActivity.class);

		login("user@example.com", "user123");
		view(article, "info_detail_favor_btn").performClick();
		// The toast is compared with the app's own string by name, not with literal text.
		waitFor("the favourite message", () -> str("mc_forum_add_favorit_succ").equals(lastToast()));
		JSONObject stored = last("module_favorites");
		assertEquals(3, stored.getLong("user_id"));
		assertEquals(30002, stored.getLong("topic_id"));
		// The count shown on the article rises to 1 after the stored favourite.
		assertEquals("1", ((android.widget.TextView) view(article, "info_detail_favor_num")).getText().toString());
	}

	/**
	 * List equality compares elements in order, so these asserts also fix the order the service
	 * returns.
	 */
	private static List<String> names(String... names) {
		List<String> l = new ArrayList<String>();
		for (String n : names) {
			l.add(n);
		}
		return l;
	}

	/**
	 * Maps categories to their names so lists compare with names(String...).
	 */
	private static List<String> names(List<EncyclCategoryModel> models) {
		List<String> l = new ArrayList<String>();
		for (EncyclCategoryModel m : models) {
			l.add(m.getCategoryName());
		}
		return l;
	}
}
