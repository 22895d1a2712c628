package stubserver;

import java.io.File;
import java.net.BindException;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server in the test's own process on the port the app's address settings
 * name (StubServer.DEFAULT_PORT, src/main/res/values/urls.xml), seeded from stubs/; stops it
 * afterwards. Test classes run one at a time, each in its own JVM.
 */
public class StubServerRule extends ExternalResource {

	/**
	 * 300000 ms is five minutes, tried again every 500 ms.
	 */
	private static final long WAIT_MS = 300000;

	private StubServer server;

	public StubServer server() {
		return server;
	}

	public String forumKey() {
		return server.store.root.optString("forumKey");
	}

	@Override
	protected void before() throws Throwable {
		// A relative path: "stubs" is resolved against the working directory of the test JVM.
		server = new StubServer(new File("stubs"));
		// another test run on this machine may hold the port for a while: wait for it
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			try {
				server.start(StubServer.DEFAULT_PORT);
				break;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("port " + StubServer.DEFAULT_PORT
							+ " stayed taken (a stand-in server started by hand?); the tests need it", e);
				}
				Thread.sleep(500);
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
	}
}
