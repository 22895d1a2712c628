package com.pelmevex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Runs the app as a device would under Robolectric: starts the launcher activity and every activity
 * the app starts after it, letting the main looper and the background tasks run, until a home
 * screen is up.
 */
public final class AppRun {

	/** The home screens, one per style (1, 2, 3, 4, 5, 99). */
	public static final List<String> HOMES = Arrays.asList("com.melvenia.pelmevex.HomeActivity",
			"com.melvenia.pelmevex.MetroHomeActivity", "com.melvenia.pelmevex.SlidingHomeActivity",
			"com.melvenia.pelmevex.ExpandMenuActivity", "com.melvenia.pelmevex.PopMenuHomeActivity",
			"com.melvenia.pelmevex.PublishHomeActivity");

	/** Every activity started so far, in order. */
	public final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	/** The tab activities hosted so far, by TabActivity and tab tag. */
	private final Map<TabActivity, Map<String, ActivityController<? extends Activity>>> hosted = new HashMap<TabActivity, Map<String, ActivityController<? extends Activity>>>();

	/**
	 * Starts SplashScreenActivity and follows the activities the app starts until one of HOMES is
	 * resumed; returns it (null if none came within timeoutMs).
	 */
	public Activity startToHome(long timeoutMs) throws Exception {
		started.add(Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Activity a = followStarted();
			if (a != null && HOMES.contains(a.getClass().getName())) {
				// lets the splash close itself (2 s after init) and the home load its first page
				settle(3000);
				return a;
			}
			run(100);
		}
		return null;
	}

	/**
	 * Starts the activities the app asked for since the last call (resolving implicit intents
	 * through the manifest) and returns the last one, or null.
	 */
	public Activity followStarted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity last = null;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (cls == null) {
				ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
				if (ri == null || ri.activityInfo == null) {
					System.out.println("[run] nothing handles " + intent);
					continue;
				}
				cls = ri.activityInfo.name;
			}
			System.out.println("[run] start " + cls);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
			ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
			started.add(ctl);
			last = ctl.get();
		}
		return last;
	}

	/** Runs the main looper for ms of its clock, giving background threads real time between steps. */
	public static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for ms, starting whatever activities the app asks for meanwhile. */
	public void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 100) {
			run(100);
			followStarted();
			hostTabs();
		}
	}

	/**
	 * Robolectric's TabHost records its tabs but starts no content activity. This does what the
	 * platform's LocalActivityManager does for each live TabActivity: starts the current tab's
	 * activity once (created, started, resumed; not a window of its own), puts its window's view
	 * in the tab content and hides the other tabs' views.
	 */
	public void hostTabs() throws Exception {
		for (ActivityController<? extends Activity> ctl : new ArrayList<ActivityController<? extends Activity>>(started)) {
			if (ctl.get() instanceof TabActivity && !ctl.get().isFinishing()) {
				hostTab((TabActivity) ctl.get());
			}
		}
	}

	/** Shows the current tab of home (see hostTabs) and returns its activity, or null. */
	public Activity hostTab(TabActivity home) throws Exception {
		TabHost tabHost = home.getTabHost();
		TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
		if (spec == null || shadowOf(spec).getContentAsIntent() == null) {
			return null;
		}
		Map<String, ActivityController<? extends Activity>> tabs = hosted.get(home);
		if (tabs == null) {
			tabs = new HashMap<String, ActivityController<? extends Activity>>();
			hosted.put(home, tabs);
		}
		ActivityController<? extends Activity> tab = tabs.get(spec.getTag());
		if (tab == null) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			System.out.println("[run] tab " + spec.getTag() + ": " + intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			tab = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume();
			tabs.put(spec.getTag(), tab);
			((ViewGroup) tabHost.findViewById(android.R.id.tabcontent)).addView(tab.get().getWindow().getDecorView(),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		for (ActivityController<? extends Activity> other : tabs.values()) {
			other.get().getWindow().getDecorView().setVisibility(other == tab ? View.VISIBLE : View.GONE);
		}
		((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(tab.get());
		return tab.get();
	}

	/** The visible texts of the window, one "Class: text" a line, in view-tree order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(v.getClass().getSimpleName() + ": " + t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static void tree(View v, String ind) {
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), ind + "  ");
		}
	}

	/** Prints the activity's class and its visible texts. */
	public static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getName());
		if (System.getProperty("tree") != null) tree(activity.getWindow().getDecorView(), "");
		for (String line : texts(activity)) {
			System.out.println("  " + line);
		}
	}

	/** Draws the window (needs @GraphicsMode(NATIVE)) into a PNG file. */
	public static File snapshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth();
		int h = root.getHeight();
		if (w == 0 || h == 0) {
			w = activity.getResources().getDisplayMetrics().widthPixels;
			h = activity.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		png.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		return png;
	}
}
