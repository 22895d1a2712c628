package com.brasanix.update.android.ui.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import com.pelmevex.activity.SplashScreenActivity;
import com.brasanix.update.android.model.UpdateModel;
import com.brasanix.update.android.service.impl.UpdateServiceImpl;
import com.pelmevex.android.base.db.SharedPreferencesDB;

import stubserver.StubServerRule;

/**
 * When the app's screens come up, the update check asks the server for the newest version,
 * and one newer than the installed version brings up the update notice.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeReceiverTest {

	/**
	 * The app's home screens; launchToHome stops at whichever of these comes up first.
	 */
	static final List<String> HOMES = Arrays.asList("com.melvenia.pelmevex.HomeActivity",
			"com.melvenia.pelmevex.MetroHomeActivity", "com.melvenia.pelmevex.SlidingHomeActivity",
			"com.melvenia.pelmevex.ExpandMenuActivity", "com.melvenia.pelmevex.PopMenuHomeActivity",
			"com.melvenia.pelmevex.PublishHomeActivity");

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;
	/**
	 * Every screen the launch built, so a later test can match a receiver's context to the screen
	 * that registered it.
	 */
	private final List<Activity> started = new ArrayList<Activity>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The app's singletons outlive a test's application under Robolectric: a config version
		// kept by an earlier test would get "no change" from the server for this test's empty files.
		SharedPreferencesDB.getInstance(app).setConfigVersion(0);
	}

	private JSONObject serverVersion() {
		return stub.server().store.root.optJSONObject("app_update");
	}

	/** Launches the app and follows the screens it starts until its home screen is up. */
	private Activity launchToHome() throws Exception {
		started.add(Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
		// A limit in real time, since the app's background threads need wall-clock time to answer.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Intent intent;
			// All queued starts are drained before the looper runs again, so screens started in a
			// burst are all built.
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
				// An intent without a component is resolved through the package manager; one that
				// resolves to nothing is skipped.
				if (cls == null) {
					ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
					if (ri == null || ri.activityInfo == null) {
						continue;
					}
					cls = ri.activityInfo.name;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
				Activity a = Robolectric.buildActivity(c, intent).setup().get();
				started.add(a);
				if (HOMES.contains(cls)) {
					return a;
				}
			}
			run(100);
		}
		throw new AssertionError("the app reached no home screen");
	}

	/** Runs the main looper for ms, giving the app's background threads real time. */
	private static void run(long ms) throws InterruptedException {
		// Each step advances the looper 50 ms and sleeps 20 ms of real time: ms=100 gives two
		// steps, 100 ms of looper time and about 40 ms of real sleep. The final idle runs whatever
		// became due.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Polls about every 100 ms until ms of wall time have passed; null when no notice came.
	 */
	private Notification waitForNotification(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			run(100);
			Notification n = shadowOf(notifications()).getNotification(UpdateNoticeReceiver.UPDATE_NOTIFICATION_ID);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	/** The update broadcasts the app has sent. */
	private List<Intent> updateBroadcasts() {
		List<Intent> out = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Only this app's update action counts: the package name followed by UPDATE_NOTIFY.
			if ((app.getPackageName() + UpdateNoticeReceiver.UPDATE_NOTIFY).equals(i.getAction())) {
				out.add(i);
			}
		}
		return out;
	}

	/**
	 * Robolectric hands a receiver the ContextImpl it was registered through (Android hands it the
	 * registering screen), so here the notice comes as the status bar notification the receiver
	 * shows when it has no screen.
	 */
	@Test
	public void aNewerVersionOnTheServerBringsUpTheUpdateNotice() throws Exception {
		// The seed's version code is 1, as the last test checks, so 2 is newer.
		serverVersion().put("version_code", 2).put("version_name", "2.0");

		launchToHome();
		Notification notice = waitForNotification(15000);

		assertNotNull("no update notice", notice);
		assertEquals("A new version is available", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Version 2.0 is out. Tap to download it.",
				notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(stub.server().filesUrl() + "app.html", open.getDataString());

		// asked once in a run, shown once per version
		assertEquals(1, updateBroadcasts().size());
		UpdateModel model = (UpdateModel) updateBroadcasts().get(0).getSerializableExtra(UpdateNoticeReceiver.UPDATE_MODEL);
		assertEquals(2, model.getVersion());
		// Cancelling the notice and resending the same broadcast must not bring it back: a version
		// is shown only once.
		notifications().cancel(UpdateNoticeReceiver.UPDATE_NOTIFICATION_ID);
		app.sendBroadcast(updateBroadcasts().get(0));
		run(500);
		assertNull(shadowOf(notifications()).getNotification(UpdateNoticeReceiver.UPDATE_NOTIFICATION_ID));
	}

	@Test
	public void onTheScreenThatRegisteredItTheNoticeIsADialog() throws Exception {
		launchToHome();
		// With the seed's version nothing is newer, so the launch brings up no notice.
		assertNull(waitForNotification(3000));
		assertTrue(updateBroadcasts().isEmpty());

		// the server gets a newer version while the app runs; its answer reaches the receiver a
		// screen registered, with that screen as the context, as Android delivers it
		serverVersion().put("version_code", 3).put("version_name", "3.0");
		// The check is made directly, without relaunching; the launch's own check already answered
		// "no update".
		UpdateModel model = new UpdateServiceImpl(app).getUpdateInfo();
		assertTrue(model.isUpdate());
		Intent intent = new Intent(app.getPackageName() + UpdateNoticeReceiver.UPDATE_NOTIFY);
		intent.putExtra(UpdateNoticeReceiver.UPDATE_MODEL, model);
		UpdateNoticeReceiver receiver = null;
		Activity screen = null;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof UpdateNoticeReceiver) {
				for (Activity a : started) {
					// The receiver is taken from a live screen whose base context it was
					// registered through; if several match, the last one wins.
					if (a.getBaseContext() == w.getContext() && !a.isFinishing()) {
						receiver = (UpdateNoticeReceiver) w.getBroadcastReceiver();
						screen = a;
					}
				}
			}
		}
		assertNotNull("no screen registered the update receiver", receiver);
		// The screen is passed as the context, as Android would deliver it, so the receiver shows
		// a dialog rather than a notification.
		receiver.onReceive(screen, intent);
		run(100);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("A new version is available", shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		// The size line is only checked for its place; its value isn't checked.
		assertTrue(message, message.startsWith("Version: 3.0\nSize: "));
		assertTrue(message, message.endsWith("What is new:\n" + serverVersion().optString("content")));
		// Drained so that the next started intent read is the one the button starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens the home screen started meanwhile
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertNotNull("Update now opened nothing", open);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(stub.server().filesUrl() + "app.html", open.getDataString());
		// The dialog path leaves no status bar notification.
		assertNull(shadowOf(notifications()).getNotification(UpdateNoticeReceiver.UPDATE_NOTIFICATION_ID));
	}

	@Test
	public void theInstalledVersionBeingTheNewestShowsNoNotice() throws Exception {
		// The seed's version 1 stands for the installed one here, so nothing newer is offered.
		assertEquals(1, serverVersion().optInt("version_code"));

		launchToHome();

		assertNull(waitForNotification(5000));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(updateBroadcasts().isEmpty());
	}
}
