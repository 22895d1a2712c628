package com.pelmevex.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.MD5Util;

import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.helper.AutogenInitializeHelper;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.pelmevex.widget.TopBarRelativeLayout;

/** Shared steps of the job tests: the app's own init, the callers' intents, waiting and reading the screen. */
public final class JobSupport {

	/** A tall screen, so that a list page shows all its rows. */
	public static final String TALL = "w360dp-h1400dp";

	private JobSupport() {
	}

	public static AutogenApplication app() {
		return (AutogenApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Singletons that keep a context (preferences, databases, resources). Robolectric gives each test
	 * a new application and data directory but keeps static fields, so they are dropped before a test.
	 */
	private static final String[] LAZY_SINGLETONS = {
			"com.pelmevex.activity.exception.CrashHandler",
			"com.pelmevex.android.announce.db.AutogenAnnounceBoardDBUtil",
			"com.pelmevex.android.announce.db.AutogenAnnounceListDBUtil",
			"com.pelmevex.android.encycl.db.AutogenEncyclBoardBoardDBUtil",
			"com.pelmevex.android.gallery.board.db.AutogenGalleryBoardBoardDBUtil",
			"com.pelmevex.android.gallery.db.AutogenGalleryListDBUtil",
			"com.pelmevex.android.music.db.AutogenMusicListDBUtil",
			"com.pelmevex.android.music.db.AutogenMusicBoardDBUtil",
			"com.pelmevex.android.music.db.AutogenMusicDownloadDBUtil",
			"com.pelmevex.android.base.db.RefreshCacheDB",
			"com.pelmevex.android.base.db.ContentCacheDB",
			"com.pelmevex.android.base.db.SharedPreferencesDB",
			"com.pelmevex.android.video.db.AutogenVideoListDBUtil",
			"com.pelmevex.android.video.db.AutogenVideoBoardDBUtil",
			"com.pelmevex.android.info.db.AutogenInfoBoardDBUtil",
			"com.pelmevex.android.info.db.AutogenInfoListDBUtil",
			"com.brasanix.forum.android.util.AsyncTaskLoaderImage",
			"com.brasanix.forum.android.util.MCResource",
			"com.brasanix.forum.android.db.TopicDraftDBUtil",
			"com.brasanix.forum.android.db.PollPostsDBUtil",
			"com.brasanix.forum.android.db.UserJsonDBUtil",
			"com.brasanix.forum.android.db.HeartMsgDBUtil",
			"com.brasanix.forum.android.db.ModeratorBoardDBUtil",
			"com.brasanix.forum.android.db.SharedPreferencesDB",
			"com.brasanix.forum.android.db.ForumCacheDB",
			"com.brasanix.android.db.McShareSharedPreferencesDB",
			"com.brasanix.base.forum.android.util.MCWeatherUtil",
			"com.brasanix.base.forum.android.util.MCBitmapImageCache",
			"com.brasanix.base.forum.android.util.MCResource",
			"com.brasanix.base.forum.android.util.MCThemeResource" };

	public static void resetSingletons() {
		try {
			for (String name : LAZY_SINGLETONS) {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
			Constructor<MusicPlayerHelper> ctor = MusicPlayerHelper.class.getDeclaredConstructor();
			ctor.setAccessible(true);
			Field player = MusicPlayerHelper.class.getDeclaredField("instance");
			player.setAccessible(true);
			player.set(null, ctor.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Loads the module and board config from the server as SplashScreenActivity does. */
	public static void initApp() {
		resetSingletons();
		final boolean[] done = { false };
		AutogenInitializeHelper.getInstance().init(app(), new AutogenInitializeHelper.AutogenInitializeListener() {
			@Override
			public void onPostExecute(String result) {
				done[0] = true;
			}
		});
		waitFor("the app's config", () -> done[0]);
	}

	public static AutogenModuleModel module(int type) {
		for (AutogenModuleModel m : app().getConfigModel().getModuleList()) {
			if (m.getModuleType() == type) {
				return m;
			}
		}
		throw new AssertionError("no module of type " + type);
	}

	/** The tab intent HomeActivity builds for a module. */
	public static Intent tabIntent(int type) {
		AutogenModuleModel m = module(type);
		TopBarRelativeLayout topBar = new TopBarRelativeLayout(app());
		Intent intent = m.getListOrBoard() == 2
				? NavigationIconHelper.dispatchChannelPage(app(), app(), topBar, m)
				: NavigationIconHelper.dispatchListPage(app(), app(), topBar, m);
		intent.putExtra("moduleModel", m);
		return intent;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle(100);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the app started (from any context), checked against the expected screen. */
	public static Intent nextStarted(Class<?> expected) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
		}
		return intent;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper (background AsyncTasks run on real threads) until cond holds. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle(50);
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The view tree under v, one view a line (for failure messages). */
	public static String dump(View v) {
		StringBuilder b = new StringBuilder();
		dump(v, "", b);
		return b.toString();
	}

	private static void dump(View v, String indent, StringBuilder b) {
		b.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				b.append(" #").append(v.getId());
			}
		}
		b.append(" vis=").append(v.getVisibility()).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
		if (v instanceof TextView) {
			b.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof android.widget.ImageView) {
			b.append(" drawable=").append(((android.widget.ImageView) v).getDrawable() != null);
		}
		b.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ", b);
			}
		}
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Only what is on screen: pager pages beside the current one are laid out off screen.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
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

	public static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/** Whether a shown text of the screen contains part. */
	public static boolean showsPart(Activity a, String part) {
		for (String t : texts(a.getWindow().getDecorView())) {
			if (t.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the screen shows the text. */
	public static void waitForText(Activity a, String text) {
		try {
			waitFor("\"" + text + "\"", () -> shows(a, text));
		} catch (AssertionError e) {
			throw new AssertionError(a.getClass().getSimpleName() + " never showed \"" + text + "\"; it shows "
					+ texts(a.getWindow().getDecorView()));
		}
	}

	/** The first shown view of the given class under root, or null. */
	public static <V extends View> V find(View root, Class<V> cls) {
		if (root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				V v = find(g.getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the shown row of a list whose texts contain text. */
	public static void clickRow(AdapterView<? extends ListAdapter> list, String text) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Header views (ads, slide headers) are no rows.
			if (list.getFirstVisiblePosition() + i >= headers && texts(row).contains(text)) {
				if (!row.performClick()) {
					int pos = list.getFirstVisiblePosition() + i;
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				}
				idle(50);
				return;
			}
		}
		fail("no row shows \"" + text + "\"; rows show " + texts(list));
	}

	/**
	 * The view with the given resource id name under the activity's window; of several (pager pages
	 * beside the shown one hold the same ids) the one on screen.
	 */
	@SuppressWarnings("unchecked")
	public static <V extends View> V view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		List<View> found = new ArrayList<View>();
		withId(a.getWindow().getDecorView(), id, found);
		assertTrue("no view " + idName + " on " + a.getClass().getSimpleName(), !found.isEmpty());
		for (View v : found) {
			if (v.getGlobalVisibleRect(new Rect())) {
				return (V) v;
			}
		}
		return (V) found.get(0);
	}

	private static void withId(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				withId(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Logs in through the app's user service, as LoginActivity does. */
	public static void login(String email, String password) {
		UserInfoModel user = new UserServiceImpl(app()).loginUser(email, MD5Util.toMD5(password));
		if (user == null || user.getErrorCode() != null) {
			fail("login failed: " + (user == null ? null : user.getErrorCode()));
		}
	}

	/** The app's string of that name. */
	public static String str(String name) {
		return app().getString(app().getResources().getIdentifier(name, "string", app().getPackageName()));
	}

	/** The text of the last toast. */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static ListView list(Activity a) {
		return find(a.getWindow().getDecorView(), ListView.class);
	}

	/** Scrolls the list down to its end as a finger does. */
	public static void scrollToEnd(ListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 3);
			idle(50);
		}
	}
}
