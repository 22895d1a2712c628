package com.pelmevex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command: starts the replacement server on this machine's port 18931 (the
 * address the app's settings name), then the launcher activity, follows the activities the app
 * starts to its home screen, prints what that screen shows and writes a PNG of it
 * (target/home.png, or -Dhome.png=FILE). -Dhome.style=N makes the server answer home style N
 * instead of the seed's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(new File("stubs"));
		// The fixed port is the one the app's settings name, so the app reaches this server.
		server.start(StubServer.DEFAULT_PORT);
		String style = System.getProperty("home.style");
		// Unset or empty keeps the seed's style; a value that is not a number throws before the
		// test runs.
		if (style != null && style.length() > 0) {
			server.store.root.getJSONObject("config").put("style", Integer.parseInt(style.trim()));
		}
		// Only the value "true", in any case, turns verbose output on.
		server.verbose = Boolean.getBoolean("server.verbose");
		System.out.println("[run] server " + server.baseUrl() + ", home style "
				+ server.store.root.getJSONObject("config").optInt("style"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startReachesTheHomeScreenOfTheConfiguredStyle() throws Exception {
		AppRun app = new AppRun();
		Activity home = app.startToHome(60000);
		assertNotNull("no home screen started", home);
		// Index 0 is the splash, since startToHome starts it first.
		assertTrue("the splash closes itself", app.started.get(0).get().isFinishing());

		for (String guide : AppRun.tapGuides(home)) {
			System.out.println("[run] first-run guide shown, tapped: " + guide);
		}
		AppRun.print(home);
		File png = AppRun.snapshot(home, new File(System.getProperty("home.png", "target/home.png")));
		System.out.println("[run] picture of the screen: " + png.getAbsolutePath());

		JSONObject config = server.store.root.getJSONObject("config");
		// The home class must be the one homeOf gives for the style the server answered.
		assertTrue(home.getClass().getName(), home.getClass().getName().endsWith(homeOf(config.optInt("style"))));
		// the first configured module is offered and opened
		String first = config.getJSONArray("modules").getJSONObject(0).getString("module_name");
		assertTrue(AppRun.texts(home).contains(first));
	}

	/** The home screen ActivityObserver.startHomeActivty picks for a style. */
	static String homeOf(int style) {
		// Any other style maps to HomeActivity, including 0, which optInt gives when the config
		// has no style.
		switch (style) {
		case 2:
			return ".MetroHomeActivity";
		case 3:
			return ".SlidingHomeActivity";
		case 4:
			return ".ExpandMenuActivity";
		case 5:
			return ".PopMenuHomeActivity";
		case 99:
			return ".PublishHomeActivity";
		default:
			return ".HomeActivity";
		}
	}
}
