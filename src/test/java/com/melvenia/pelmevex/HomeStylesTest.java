/*
 * Checks that each home style the server config names (1, 2, 3, 4, 5 and 99) reaches its own home
 * activity. Each test checks that the home shows the configured modules and opens the first one,
 * and that tapping a module switches the hosted tab to that module's screen. Tests edit the stub
 * server's stored config, meaning the style and the module list, before startWithStyle starts the
 * app, so the app reads the changed config on launch. An AppRun instance per test drives the app,
 * taps views by their text, and reports which activity the home's tab host shows.
 */
package com.melvenia.pelmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.brasanix.base.android.ui.widget.animmenu.AnimButtonItem;
import com.brasanix.base.android.ui.widget.slader.SlidingMenu;
import com.melvenia.pelmevex.widget.ExpandMenuWidget;
import com.melvenia.pelmevex.widget.PopWindowWidget;
import com.pelmevex.activity.AppRun;
import com.pelmevex.forum.activity.AutogenHomeTopicFragmentActivity;
import com.pelmevex.info.activity.InfoListActivity;

import stubserver.StubServerRule;

/**
 * The app started against a server whose config names home style 1, 2, 3, 4, 5 or 99
 * reaches that style's home, which offers the configured modules and opens the first one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStylesTest {

	/** The seed's modules, in position order, but weather (type 12), which no home offers as a module. */
	private static final List<String> MODULES = Arrays.asList("Forum", "Gallery", "News", "Music", "Video",
			"Announcements", "Plaza", "Recommended");

	/**
	 * The stub server rule gives each test its own server, so config edits do not carry into other
	 * tests.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	private final AppRun app = new AppRun();

	@Before
	public void setUp() {
		// Real graphics set up their native side on first use; that must be the main thread, not
		// an image loader's thread.
		BitmapFactory.decodeFile("stubs/files/images/blue.png");
	}

	/** Sets the home style on the server, starts the app from its launcher and returns its home. */
	private Activity startWithStyle(int style) throws Exception {
		// The style is written before the app starts, so the config the app fetches already names
		// it; startToHome waits up to 60000 ms for the home.
		stub.server().store.root.getJSONObject("config").put("style", style);
		Activity home = app.startToHome(60000);
		assertNotNull("no home screen for style " + style, home);
		AppRun.tapGuides(home);
		return home;
	}

	private static String text(Activity a, String name) {
		// The string is resolved by name at runtime; an unknown name gives id 0, and getString
		// then throws Resources.NotFoundException.
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	/** Keeps only the seed's modules at these indexes on the server (0 is the forum, 8 the weather). */
	private void configureModules(int... indexes) throws Exception {
		// Works on the stored config itself, so the change shows in what the server later serves.
		JSONObject config = stub.server().store.root.getJSONObject("config");
		JSONArray seed = config.getJSONArray("modules");
		JSONArray modules = new JSONArray();
		// Seed entries are copied in the order given, so configureModules(0) leaves only the
		// forum, a repeated index copies an entry twice, and an index past the seed's end throws a
		// JSONException.
		for (int i : indexes) {
			modules.put(seed.get(i));
		}
		config.put("modules", modules);
	}

	private Activity currentTab(Activity home) throws Exception {
		// The cast requires the home to be a TabActivity.
		return app.hostTab((TabActivity) home);
	}

	@Test
	public void style1BottomTabsOfferEveryModuleAndOpenTheFirst() throws Exception {
		Activity home = startWithStyle(1);

		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppRun.texts(home).containsAll(MODULES));
		// The first module, the forum, is open on launch.
		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());

		app.tap(home, "News");
		assertEquals(InfoListActivity.class, currentTab(home).getClass());
	}

	@Test
	public void style1OffersTheModulesListedAfterTheWeatherModule() throws Exception {
		// the server lists the modules in position order: weather first
		stub.server().store.root.getJSONObject("config").getJSONArray("modules").getJSONObject(8).put("position", 0);
		Activity home = startWithStyle(1);

		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(AppRun.texts(home).containsAll(MODULES));
	}

	@Test
	public void style2MetroTilesOpenAModuleOnItsOwn() throws Exception {
		Activity home = startWithStyle(2);

		assertEquals(MetroHomeActivity.class, home.getClass());
		// 8 tiles a page
		assertTrue(AppRun.texts(home).containsAll(MODULES.subList(0, 8)));

		app.tap(home, "News");
		// In this style a tile starts a separate activity, so the last started one is the module.
		Activity module = app.last();
		assertEquals(HomeActivity.class, module.getClass());
		assertEquals(InfoListActivity.class, currentTab(module).getClass());
		// A module opened on its own hides the home's navigation view.
		assertEquals(View.GONE, module.findViewById(module.getResources().getIdentifier("navigate", "id",
				module.getPackageName())).getVisibility());
	}

	@Test
	public void style3SlidingMenuListsTheModules() throws Exception {
		Activity home = startWithStyle(3);

		assertEquals(SlidingHomeActivity.class, home.getClass());
		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());
		SlidingMenu menu = ((SlidingHomeActivity) home).getSlidingMenu();
		assertFalse(menu.isMenuShowing());

		// back opens the side menu
		app.key(home, KeyEvent.KEYCODE_BACK, 1000);
		// The side menu lists every module.
		assertTrue(menu.isMenuShowing());
		assertTrue(AppRun.texts(home).containsAll(MODULES));

		app.tap(home, "News");
		assertEquals(InfoListActivity.class, currentTab(home).getClass());
	}

	@Test
	public void style4ExpandMenuHoldsOneButtonPerModule() throws Exception {
		Activity home = startWithStyle(4);

		assertEquals(ExpandMenuActivity.class, home.getClass());
		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());

		app.tap(home, "Menu");
		ExpandMenuWidget menu = (ExpandMenuWidget) home.findViewById(home.getResources().getIdentifier("expand_widget",
				"id", home.getPackageName()));
		List<View> items = AppRun.find(menu, AnimButtonItem.class);
		// One button per module, weather excluded, so eight.
		assertEquals(MODULES.size(), items.size());
		// the third module's button opens News
		items.get(2).performClick();
		// The menu animates, so the test settles for up to 1000 ms before reading the hosted tab.
		app.settle(1000);
		assertEquals(InfoListActivity.class, currentTab(home).getClass());
	}

	@Test
	public void style4ExpandMenuWithASingleModuleOpens() throws Exception {
		configureModules(0);
		Activity home = startWithStyle(4);

		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());
		app.tap(home, "Menu");
		ExpandMenuWidget menu = (ExpandMenuWidget) home.findViewById(home.getResources().getIdentifier("expand_widget",
				"id", home.getPackageName()));
		// With only the forum configured, the menu still holds exactly one button.
		assertEquals(1, AppRun.find(menu, AnimButtonItem.class).size());
	}

	@Test
	public void style5PopMenuHoldsOneIconPerModule() throws Exception {
		Activity home = startWithStyle(5);

		assertEquals(PopMenuHomeActivity.class, home.getClass());
		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());

		app.tap(home, "Menu");
		PopWindowWidget pop = (PopWindowWidget) home.findViewById(home.getResources().getIdentifier("pop_widget", "id",
				home.getPackageName()));
		assertTrue(pop.isShown());
		// The pop's first child holds one icon per module in MODULES order, so child 2 is News.
		ViewGroup box = (ViewGroup) pop.getChildAt(0);
		assertEquals(MODULES.size(), box.getChildCount());
		box.getChildAt(2).performClick();
		app.settle(1000);
		assertEquals(InfoListActivity.class, currentTab(home).getClass());
	}

	@Test
	public void style5PopMenuOpenedAgainWhileClosingStaysOpen() throws Exception {
		Activity home = startWithStyle(5);
		app.tap(home, "Menu");
		PopWindowWidget pop = (PopWindowWidget) home.findViewById(home.getResources().getIdentifier("pop_widget", "id",
				home.getPackageName()));
		// The click on the pop's second child is followed by a single frame, so the next Menu tap
		// comes while the pop's reaction is still under way; the pop must then be shown.
		pop.getChildAt(1).performClick();
		app.frame();
		app.tap(home, "Menu");
		assertTrue(pop.isShown());
	}

	@Test
	public void style5HomeWithOnlyTheWeatherModuleCloses() throws Exception {
		// Only weather is left, which no home offers as a module, so style 5 has nothing to open
		// and its home finishes.
		configureModules(8);
		Activity home = startWithStyle(5);

		assertEquals(PopMenuHomeActivity.class, home.getClass());
		assertTrue(home.isFinishing());
	}

	@Test
	public void style99PublishHomeOffersModulesAndAPostMenu() throws Exception {
		Activity home = startWithStyle(99);

		assertEquals(PublishHomeActivity.class, home.getClass());
		// Only the first four modules are required here.
		assertTrue(AppRun.texts(home).containsAll(MODULES.subList(0, 4)));
		assertEquals(AutogenHomeTopicFragmentActivity.class, currentTab(home).getClass());

		app.tap(home, "+");
		// The latest dialog is the post menu just opened by the plus button.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// a topic (a forum module is configured) and a picture (a gallery board allows uploads);
		// sign and mood have no action and are hidden
		assertEquals(Arrays.asList(text(home, "layout_label_mc_forum_home_post_forum_btn"),
				text(home, "layout_label_mc_forum_home_post_gallery_btn")),
				AppRun.textsOf(menu.getWindow().getDecorView()));
	}
}
