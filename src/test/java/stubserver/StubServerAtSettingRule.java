package stubserver;

import java.io.File;
import java.net.BindException;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server in the test's own process on the port the app's address settings
 * name (StubServer.DEFAULT_PORT, src/main/res/values/urls.xml), seeded from stubs/; stops it
 * afterwards. For the jobs whose requests go to their own address setting rather than the forum
 * address that StubServerRule can move (plaza search, share sites, update check).
 */
public class StubServerAtSettingRule extends ExternalResource {

	private StubServer server;

	public StubServer server() {
		return server;
	}

	public String forumKey() {
		return server.store.root.optString("forumKey");
	}

	@Override
	protected void before() throws Throwable {
		server = new StubServer(new File("stubs"));
		try {
			server.start(StubServer.DEFAULT_PORT);
		} catch (BindException e) {
			throw new AssertionError("port " + StubServer.DEFAULT_PORT
					+ " is taken (a stand-in server started by hand?); these tests need it", e);
		}
		StubServerRule.pointAppAt(server.baseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		StubServerRule.pointAppAt(null);
	}
}
