/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * HTTP server. It keeps its data in a Store seeded from stubs/seed.json and answers each request
 * the app makes by real work on that data. Handlers are registered by path (relative to /forum/).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	public static final int DEFAULT_PORT = 18931;
	public static final String BASE_PATH = "/forum/";

	public interface Handler {
		/** Returns a JSONObject, a String or a byte[] to send back. */
		Object handle(Req req) throws Exception;
	}

	public static class Req {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(String path) {
			this.path = path;
		}

		public String p(String name) {
			return params.get(name);
		}

		public int i(String name, int def) {
			String v = params.get(name);
			try {
				return v == null || v.length() == 0 ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public long l(String name, long def) {
			String v = params.get(name);
			try {
				return v == null || v.length() == 0 ? def : Long.parseLong(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Set<String> paidForumKeys = new HashSet<String>();
	private HttpServer http;
	public final Store store;
	public final File filesDir;
	public boolean verbose;

	public StubServer(File stubsDir) throws Exception {
		store = new Store(new File(stubsDir, "seed.json"));
		filesDir = new File(stubsDir, "files");
		Apis.registerAll(this);
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
	}

	/** Base of the static files under stubs/files: relative file paths in answers join to it. */
	public String filesUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/**
	 * Billing: every forum is unpaid. Only a test's own call to this method marks one paid; no
	 * request can.
	 */
	public synchronized void setPaid(String forumKey, boolean paid) {
		if (paid) {
			paidForumKeys.add(forumKey);
		} else {
			paidForumKeys.remove(forumKey);
		}
	}

	public synchronized boolean isPaid(String forumKey) {
		return forumKey != null && paidForumKeys.contains(forumKey);
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				File f = staticFile(path.substring("/files/".length()));
				if (f == null) {
					status = 404;
					out = new byte[0];
				} else {
					out = Files.readAllBytes(f.toPath());
					type = contentType(f.getName());
				}
				if (verbose) {
					System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
				}
			} else {
				String rel = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path.substring(1);
				Req req = new Req(rel);
				parseQuery(ex.getRequestURI().getRawQuery(), req.params);
				byte[] body = readAll(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					Multipart.parse(body, ct, req);
				} else {
					parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
				}
				Handler h = routes.get(rel);
				if (verbose) {
					System.out.println(ex.getRequestMethod() + " " + rel + " " + req.params.keySet()
							+ (h == null ? " -> no handler" : ""));
				}
				if (h == null) {
					status = 404;
					out = ("{\"rs\":0,\"errcode\":\"01000002\",\"path\":\"" + rel + "\"}").getBytes(StandardCharsets.UTF_8);
				} else {
					Object r;
					synchronized (store) {
						try {
							r = h.handle(req);
						} catch (Users.Failure f) {
							r = Users.error(f.code);
						}
					}
					out = r instanceof byte[] ? (byte[]) r : String.valueOf(r).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = ("{\"rs\":0,\"errcode\":\"99999999\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * The file under stubs/files for a path. Image URLs may carry a size the client put in place of
	 * "xgsize" (e.g. images/100x100/red.png or images/red_100x100.png): one size is served, so
	 * a missing sized path falls back to the same path without the size.
	 */
	File staticFile(String rel) throws IOException {
		String root = filesDir.getCanonicalPath() + File.separator;
		String[] tries = { rel, rel.replaceAll("(^|/)\\d+x\\d+/", "$1"), rel.replaceAll("_\\d+x\\d+(\\.[A-Za-z0-9]+)$", "$1") };
		for (String t : tries) {
			File f = new File(filesDir, t);
			if (f.getCanonicalPath().startsWith(root) && f.isFile()) {
				return f;
			}
		}
		return null;
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".wav")) {
			return "audio/wav";
		} else if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (n.endsWith(".mp4")) {
			return "video/mp4";
		} else if (n.endsWith(".m3u8")) {
			return "application/vnd.apple.mpegurl";
		} else if (n.endsWith(".lrc") || n.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		} else if (n.endsWith(".html")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		}
		return "application/octet-stream";
	}

	static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.length() == 0) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** Starts the server on this machine: java stubserver.StubServer [port] [stubsDir] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dir = new File(args.length > 1 ? args[1] : "stubs");
		StubServer s = new StubServer(dir);
		s.verbose = true;
		s.start(port);
		System.out.println("stub server on " + s.baseUrl() + " (files under " + s.filesUrl() + ")");
	}
}
