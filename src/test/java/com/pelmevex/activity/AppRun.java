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
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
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

import com.brasanix.base.android.ui.widget.leadview.LeadView;
import com.pelmevex.jobs.JobSupport;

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
	 * Kept between frames and replaced only when a window's size differs, so repeated draws of one
	 * window reuse one bitmap.
	 */
	private Bitmap frame;

	/**
	 * Starts SplashScreenActivity and follows the activities the app starts until one of HOMES is
	 * resumed; returns it (null if none came within timeoutMs).
	 */
	public Activity startToHome(long timeoutMs) throws Exception {
		// a new process: no singleton keeps the previous run's context
		JobSupport.resetSingletons();
		// The launcher intent as a device sends it; setup() creates, starts and resumes the
		// splash.
		started.add(Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
		// The deadline is wall-clock time, not the looper's clock, because background tasks run on
		// real threads.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Activity a = followStarted();
			// Activities not in HOMES are started and the wait goes on; only a home screen ends
			// it.
			if (a != null && HOMES.contains(a.getClass().getName())) {
				// lets the splash close itself (2 s after init) and the home load its first page
				settle(3000);
				return a;
			}
			// 100 ms of looper time, about 40 ms of real time (two 50 ms steps with a 20 ms sleep
			// each).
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
		// Each returned intent is taken off the queue, so every request is started once only.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (cls == null) {
				// An intent with no component is resolved through the manifest; if nothing
				// matches, it is logged and dropped.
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
			// An exception from any lifecycle step of the new activity ends the run.
			ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
			started.add(ctl);
			last = ctl.get();
		}
		return last;
	}

	/** The activity started last. */
	public Activity last() {
		// Throws IndexOutOfBoundsException when nothing has been started yet.
		return started.get(started.size() - 1).get();
	}

	/**
	 * Taps the shown text on the activity's window as a user does: clicks the nearest view that
	 * holds it and takes clicks, then lets the app run for a second.
	 */
	public void tap(Activity activity, String text) throws Exception {
		View v = shownText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("\"" + text + "\" is not shown; the screen shows " + texts(activity));
		}
		// Climbs to the nearest ancestor with a click listener; if none has one, the topmost view
		// reached is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle(1000);
	}

	private static View shownText(View v, String text) {
		// Hidden or fully off-screen views are skipped together with their children.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		// Texts are compared after trimming; the first match in view-tree order wins.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shownText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses and releases a key on the activity's window, then lets the app run for ms. */
	public void key(Activity activity, int keyCode, long ms) throws Exception {
		// Both down and up are sent, as a device does, since back handling may act on either.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle(ms);
	}

	/** Runs the main looper for ms of its clock, giving background threads real time between steps. */
	public static void run(long ms) throws InterruptedException {
		// Example: ms = 1000 gives 20 steps of 50 ms, about 400 ms of real time; ms = 0 only runs
		// what is due now.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// Runs the tasks that are already due without moving the clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for ms, starting whatever activities the app asks for meanwhile. */
	public void settle(long ms) throws Exception {
		// With ms = 0 the loop is not entered, so nothing runs and no activity is followed.
		for (long t = 0; t < ms; t += 100) {
			run(100);
			followStarted();
			hostTabs();
			frame();
		}
	}

	/**
	 * Robolectric's windows have no surface, so nothing draws them and whatever moves on draw
	 * (scrolling, view animations) stands still. This draws each open window whose views asked for
	 * it, as the display would on its next frame.
	 */
	public void frame() {
		for (ActivityController<? extends Activity> ctl : started) {
			View decor = ctl.get().getWindow().getDecorView();
			// Windows that are finishing, detached, not laid out (width 0) or not invalidated are
			// not drawn.
			if (ctl.get().isFinishing() || !decor.isAttachedToWindow() || decor.getWidth() == 0 || !decor.isDirty()) {
				continue;
			}
			if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
				frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			}
			decor.draw(new Canvas(frame));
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
		TabHost.TabSpec spec;
		try {
			// Robolectric throws this when no tab has been added yet; that is treated as no tab.
			spec = shadowOf(tabHost).getCurrentTabSpec();
		} catch (IndexOutOfBoundsException noTab) {
			return null;
		}
		// Tabs whose content is a view, not an intent, are left to TabHost.
		if (spec == null || shadowOf(spec).getContentAsIntent() == null) {
			return null;
		}
		Map<String, ActivityController<? extends Activity>> tabs = hosted.get(home);
		if (tabs == null) {
			tabs = new HashMap<String, ActivityController<? extends Activity>>();
			hosted.put(home, tabs);
		}
		// One activity per tab tag and TabActivity, kept across calls, so switching back reuses
		// the same activity.
		ActivityController<? extends Activity> tab = tabs.get(spec.getTag());
		if (tab == null) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			System.out.println("[run] tab " + spec.getTag() + ": " + intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Not setup(): leaving out visible() keeps it from getting a window of its own.
			tab = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume();
			tabs.put(spec.getTag(), tab);
			ViewGroup decor = (ViewGroup) tab.get().getWindow().getDecorView();
			// Lets the decor itself take focus when none of its children can.
			decor.setFocusableInTouchMode(true);
			decor.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			((ViewGroup) home.findViewById(android.R.id.tabcontent)).addView(decor,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Only the current tab's view stays visible; GONE ones are skipped by shownText and
		// collect.
		for (ActivityController<? extends Activity> other : tabs.values()) {
			other.get().getWindow().getDecorView().setVisibility(other == tab ? View.VISIBLE : View.GONE);
		}
		// as TabHost does: the shown tab's window takes the focus, so keys (back) go to its activity
		tab.get().getWindow().getDecorView().requestFocus();
		((ShadowActivityGroup) Shadow.extract(home)).setCurrentActivity(tab.get());
		return tab.get();
	}

	/** The texts shown on the activity's window, in view-tree order. */
	public static List<String> texts(Activity activity) {
		return textsOf(activity.getWindow().getDecorView());
	}

	/** The texts shown under view, in view-tree order. */
	public static List<String> textsOf(View view) {
		List<String> out = new ArrayList<String>();
		for (TextView t : shownTexts(view)) {
			out.add(t.getText().toString().trim());
		}
		return out;
	}

	/** The TextViews (and Buttons) with a text shown under view, in view-tree order. */
	public static List<TextView> shownTexts(View view) {
		List<TextView> out = new ArrayList<TextView>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<TextView> out) {
		// only what is on screen (pages beside the current one are laid out off screen)
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add((TextView) v);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * Taps every first-run guide (LeadView) shown in the window, as a user does to get past it;
	 * returns the texts they showed.
	 */
	public static List<String> tapGuides(Activity activity) throws InterruptedException {
		List<View> guides = new ArrayList<View>();
		find(activity.getWindow().getDecorView(), LeadView.class, guides);
		List<String> shown = new ArrayList<String>();
		for (View guide : guides) {
			// isShown needs the guide and all its ancestors visible; hidden guides are neither
			// read nor tapped.
			if (guide.isShown()) {
				shown.addAll(textsOf(guide));
				guide.performClick();
			}
		}
		// Only runs the looper: activities the taps start are not followed here.
		run(100);
		return shown;
	}

	/** The views of a type under root, shown or not, in view-tree order. */
	public static List<View> find(View root, Class<?> type) {
		List<View> out = new ArrayList<View>();
		find(root, type, out);
		return out;
	}

	private static void find(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** Prints the activity's class and the texts its window shows, one "View: text" a line. */
	public static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getName());
		for (TextView t : shownTexts(activity.getWindow().getDecorView())) {
			System.out.println("  " + t.getClass().getSimpleName() + ": " + t.getText().toString().trim().replace('\n', ' '));
		}
	}

	/** Draws the window (needs @GraphicsMode(NATIVE)) into a PNG file. */
	public static File snapshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth();
		int h = root.getHeight();
		// A window not yet laid out is measured and laid out at the display size before it is
		// drawn.
		if (w == 0 || h == 0) {
			w = activity.getResources().getDisplayMetrics().widthPixels;
			h = activity.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A new bitmap is transparent; white gives the picture an opaque background.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		png.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(png);
		try {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		return png;
	}
}
