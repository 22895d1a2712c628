/*
 * Drives the plaza screen under Robolectric against the server that StubServerRule starts and
 * stops around each test. setUp first loads the module config through AutogenInitializeHelper.
 * openPlazaTab then picks the type-9 module from that config and launches the activity from the
 * intent the home navigation builds. Tests type a keyword, press search and read the list rows as
 * "title | module" strings. Results arrive asynchronously, so every check after a search or
 * channel tap goes through waitFor. Taps on rows are verified through the intents Robolectric
 * records for started activities.
 */
package com.pelmevex.plaza.activity;

import static com.pelmevex.jobs.JobSupport.idle;
import static com.pelmevex.jobs.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.helper.AutogenInitializeHelper;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.video.activity.VideoDetail1Activity;
import com.pelmevex.widget.TopBarRelativeLayout;

import stubserver.StubServerRule;

/**
 * The plaza tab searches the items of the app's modules on the server and opens the one
 * tapped in its module's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutogenPlazaActivityTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private AutogenApplication app;

	@Before
	public void setUp() {
		app = (AutogenApplication) RuntimeEnvironment.getApplication();
		// The app's singletons outlive a test's application under Robolectric: a config version
		// kept by an earlier test would get "no change" from the server for this test's empty files.
		SharedPreferencesDB.getInstance(app).setConfigVersion(0);
		// The flag is a one-element array because the anonymous listener may only capture
		// effectively final locals, yet it must change the value the waitFor lambda reads.
		final boolean[] done = { false };
		// what SplashScreenActivity does first: the module config from the server
		AutogenInitializeHelper.getInstance().init(app, new AutogenInitializeHelper.AutogenInitializeListener() {
			@Override
			public void onPostExecute(String result) {
				done[0] = true;
			}
		});
		waitFor("the app's config", () -> done[0]);
	}

	/** The plaza tab as the home screen builds it for module type 9. */
	private AutogenPlazaActivity openPlazaTab() {
		// If the config holds several type-9 modules the last one wins; none fails the
		// assertNotNull below.
		AutogenModuleModel plazaModule = null;
		for (AutogenModuleModel m : app.getConfigModel().getModuleList()) {
			if (m.getModuleType() == 9) {
				plazaModule = m;
			}
		}
		assertNotNull(plazaModule);
		// The intent comes from the same dispatcher the home screen uses. The class check below
		// therefore also proves that type 9 is routed to AutogenPlazaActivity.
		Intent tab = NavigationIconHelper.dispatchListPage(app, app, new TopBarRelativeLayout(app), plazaModule);
		tab.putExtra("moduleModel", plazaModule);
		assertEquals(AutogenPlazaActivity.class.getName(), tab.getComponent().getClassName());
		AutogenPlazaActivity plaza = Robolectric.buildActivity(AutogenPlazaActivity.class, tab).setup().get();
		idle(100);
		return plaza;
	}

	private <V extends View> V view(Activity a, String idName) {
		// Ids are resolved by name at run time, and getIdentifier returns 0 for an unknown name,
		// which the assertion reports. The generic return lets callers assign to any View subtype;
		// a wrong type fails with ClassCastException at the call.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		assertTrue("no view id " + idName, id != 0);
		V v = a.findViewById(id);
		assertNotNull("no view " + idName, v);
		return v;
	}

	private void search(AutogenPlazaActivity plaza, String keyword) {
		EditText edit = view(plaza, "mc_plaza_search_keyword_edit");
		edit.setText(keyword);
		// The click only starts the search; callers must wait for the list to change.
		view(plaza, "mc_plaza_search_btn").performClick();
	}

	/** The rows the result list shows: title | module name. */
	private List<String> rows(AutogenPlazaActivity plaza) {
		ListView list = view(plaza, "mc_plaza_search_list");
		// The list is measured at a fixed 480-wide, at-most-2000-high size before rows are built.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, so rows
			// that would not fit on screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row.findViewById(plaza.getResources().getIdentifier("mc_plaza_search_item_title", "id",
					plaza.getPackageName()));
			TextView type = row.findViewById(plaza.getResources().getIdentifier("mc_plaza_search_item_type", "id",
					plaza.getPackageName()));
			out.add(title.getText() + " | " + type.getText());
		}
		return out;
	}

	/**
	 * Returns the first row starting with the prefix. fail throws AssertionError, so -1 is never
	 * actually returned.
	 */
	private static int indexOf(List<String> rows, String prefix) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(prefix)) {
				return i;
			}
		}
		fail("no row \"" + prefix + "\" in " + rows);
		return -1;
	}

	@Test
	public void aSearchListsItemsOfSeveralModulesAndATapOpensOne() {
		AutogenPlazaActivity plaza = openPlazaTab();
		ListView list = view(plaza, "mc_plaza_search_list");

		search(plaza, "choir");
		waitFor("the search results", () -> list.getAdapter().getCount() > 0);

		List<String> rows = rows(plaza);
		// Row order is not assumed, which is why positions are found afterwards with indexOf.
		assertEquals(rows.toString(), 3, rows.size());
		assertTrue(rows.toString(), rows.contains("The choir | Gallery"));
		assertTrue(rows.toString(), rows.contains("School choir wins regional prize | News"));
		assertTrue(rows.toString(), rows.contains("Choir rehearsal | Video"));

		int gallery = indexOf(rows, "The choir |");
		// performItemClick passes the position as the row id too. getNextStartedActivity removes
		// the intent it returns, so the second tap below reads its own intent.
		list.performItemClick(null, gallery, gallery);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertNotNull("the tap opened nothing", detail);
		assertEquals(GalleryDetail1Activity.class.getName(), detail.getComponent().getClassName());

		// The detail screen is built from the captured intent and must show the picture's text
		// once its data loads.
		GalleryDetail1Activity picture = Robolectric.buildActivity(GalleryDetail1Activity.class, detail).setup().get();
		waitFor("the picture's detail", () -> texts(picture).contains("The school choir after the contest"));

		int video = indexOf(rows, "Choir rehearsal |");
		list.performItemClick(null, video, video);
		detail = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoDetail1Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(50004, app.getAutogenDataCache().getVideoList(0, -10).get(0).getVideoId());
	}

	@Test
	public void aModuleChannelNarrowsTheSearchAndAMissIsSaid() {
		AutogenPlazaActivity plaza = openPlazaTab();
		ListView list = view(plaza, "mc_plaza_search_list");
		LinearLayout channels = view(plaza, "mc_plaza_channel_layout");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < channels.getChildCount(); i++) {
			names.add(((TextView) channels.getChildAt(i)).getText().toString());
		}
		assertEquals("All", names.get(0));
		assertTrue(names.toString(), names.contains("Gallery") && names.contains("News") && names.contains("Music")
				&& names.contains("Video"));

		search(plaza, "choir");
		waitFor("the search results", () -> list.getAdapter().getCount() == 3);
		// A channel tap re-filters the current keyword to one module. The wait for exactly one row
		// stands in for the reload.
		channels.getChildAt(names.indexOf("Video")).performClick();
		waitFor("the video results", () -> list.getAdapter().getCount() == 1);
		assertEquals("Choir rehearsal | Video", rows(plaza).get(0));

		search(plaza, "\u6cb3\u57ce\u5408\u5531\u56e2"); // a singer of two songs
		// The new keyword is searched while "Video" is still the chosen channel. Tapping child 0,
		// "All", widens it so both music rows appear.
		channels.getChildAt(0).performClick();
		waitFor("the music results", () -> list.getAdapter().getCount() == 2);
		assertTrue(rows(plaza).toString(), rows(plaza).get(0).endsWith("| Music"));

		search(plaza, "no such thing anywhere");
		TextView status = view(plaza, "mc_plaza_status_text");
		// A miss must both show the status text and leave the list empty. The wait covers the text
		// and visibility, and the count is checked after.
		waitFor("the miss", () -> status.getVisibility() == View.VISIBLE && "Nothing found".equals(status.getText().toString()));
		assertEquals(0, list.getAdapter().getCount());
	}

	// ----- the texts of visible views (JobSupport's texts also requires them to be on screen)

	static List<String> texts(Activity a) {
		// Unlike a plain scan, texts inside views that are not VISIBLE are left out.
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A GONE or INVISIBLE view ends the walk for its whole subtree, since its children are not
		// shown either.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button extend TextView, so their texts are collected as well. Empty or null
		// texts are skipped.
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
