package com.brasanix.update.android.ui.activity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;

import com.pelmevex.activity.SplashScreenActivity;
import com.pelmevex.android.base.db.SharedPreferencesDB;

import stubserver.StubServerAtSettingRule;

/**
 * J66: when the app comes to its home screen, the update check asks the server for the newest
 * version, and a newer one than the installed version brings up the update notice.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeReceiverTest {

	static final List<String> HOMES = Arrays.asList("com.melvenia.pelmevex.HomeActivity",
			"com.melvenia.pelmevex.MetroHomeActivity", "com.melvenia.pelmevex.SlidingHomeActivity",
			"com.melvenia.pelmevex.ExpandMenuActivity", "com.melvenia.pelmevex.PopMenuHomeActivity",
			"com.melvenia.pelmevex.PublishHomeActivity");

	@Rule
	public StubServerAtSettingRule stub = new StubServerAtSettingRule();

	private Application app;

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
		Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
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
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog waitForDialog(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			run(100);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void aNewerVersionOnTheServerBringsUpTheUpdateNotice() throws Exception {
		serverVersion().put("version_code", 2).put("version_name", "2.0");

		launchToHome();
		AlertDialog notice = waitForDialog(15000);

		assertNotNull("no update notice", notice);
		assertEquals("A new version is available", shadowOf(notice).getTitle().toString());
		String message = shadowOf(notice).getMessage().toString();
		assertTrue(message, message.startsWith("Version: 2.0"));
		assertTrue(message, message.contains("Size: "));
		assertTrue(message, message.contains(serverVersion().optString("content")));

		// "Update now" opens the download address the server gave
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertNotNull(open);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(stub.server().filesUrl() + "app.html", open.getDataString());

		// once per version in a run: coming back to the screen does not show it again
		ShadowDialog.reset();
		run(2000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theInstalledVersionBeingTheNewestShowsNoNotice() throws Exception {
		assertEquals(1, serverVersion().optInt("version_code"));

		launchToHome();

		assertNull(waitForDialog(5000));
	}
}
