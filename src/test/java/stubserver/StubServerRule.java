package stubserver;

import java.io.File;

import org.junit.rules.ExternalResource;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.pelmevex.android.service.impl.CommonServiceImpl;

/**
 * Starts the stand-in server in the test's own process on a free port, seeded from stubs/, and
 * points the app's requests at it; stops it afterwards.
 */
public class StubServerRule extends ExternalResource {

	private StubServer server;

	public StubServer server() {
		return server;
	}

	public String forumKey() {
		return server.store.root.optString("forumKey");
	}

	@Override
	protected void before() throws Throwable {
		server = new StubServer(new File("stubs")).start(0);
		pointAppAt(server.baseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		pointAppAt(null);
	}

	/** Makes the app send its requests to url (null: back to the address setting). */
	public static void pointAppAt(String url) {
		HttpClientUtil.setForumUrl(url);
		new CommonServiceImpl().updateForumUrl();
	}
}
