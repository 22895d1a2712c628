/* Stand-in server: registers the handlers of each part of the app's server API. */
package stubserver;

public class Apis {
	static void registerAll(StubServer s) {
		ConfigApi.register(s);
		AppApi.register(s);
		ForumApi.register(s);
		UpdateApi.register(s);
	}
}
