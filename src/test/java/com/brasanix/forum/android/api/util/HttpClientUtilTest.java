/*
 * Tests HttpClientUtil's transfers: a form post, a multipart upload, fetching a file into memory
 * and downloading one to disk. The first test adds an echo route to the stub server that reports
 * what arrived, so each assertion compares a sent value with the received one. Fetched files are
 * compared byte for byte with the copies under stubs/files that the stub serves. The gzip test
 * uses its own JDK HttpServer so that every response is gzip-encoded.
 */
package com.brasanix.forum.android.api.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void postsFormsAndFilesAndFetchesFiles() throws Exception {
		// The echo route reports the name parameter and whether socket_timeout arrived as a
		// parameter. It also reports the uploaded file's size, or -1 when there is none, and its
		// filename. rs 1 makes the reply read as a success to BaseJsonHelper.
		stub.server().route("test/echo.do", req -> {
			JSONObject o = new JSONObject();
			o.put("rs", 1);
			o.put("name", req.p("name"));
			o.put("has_timeout", req.params.containsKey("socket_timeout"));
			byte[] file = req.files.get("file");
			o.put("file_size", file == null ? -1 : file.length);
			o.put("file_name", req.p("file.filename"));
			return o;
		});
		HashMap<String, String> params = new HashMap<String, String>();
		// The ampersand, the equals sign and the non-ASCII letter check that the form value is
		// encoded and decoded intact.
		params.put("name", "Zoë & co=1");
		// socket_timeout is passed in the map, yet has_timeout false shows it is not sent as a
		// form field.
		params.put("socket_timeout", "5000");
		// doPostRequest takes a path relative to the server, while uploadFile below takes a full
		// URL.
		JSONObject posted = new JSONObject(HttpClientUtil.doPostRequest("test/echo.do", params, app));
		assertEquals("Zoë & co=1", posted.getString("name"));
		assertFalse(posted.getBoolean("has_timeout"));
		assertNull(BaseJsonHelper.formJsonRS(posted.toString()));

		File upload = new File(app.getCacheDir(), "up.bin");
		// Fills 3000 bytes with varying values, so a cut or mangled upload would show in the size.
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		FileOutputStream out = new FileOutputStream(upload);
		out.write(data);
		out.close();
		JSONObject uploaded = new JSONObject(HttpClientUtil.uploadFile(stub.server().baseUrl() + "test/echo.do",
				params, "file", upload, app));
		assertEquals(data.length, uploaded.getInt("file_size"));
		assertEquals("up.bin", uploaded.getString("file_name"));
		assertEquals("Zoë & co=1", uploaded.getString("name"));

		byte[] png = HttpClientUtil.getFileInByte(stub.server().filesUrl() + "images/red.png", app);
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/images/red.png").toPath()), png);
		File des = new File(app.getCacheDir(), "dl/tone.wav");
		HttpClientUtil.downloadFile(stub.server().filesUrl() + "audio/tone.wav", des, app);
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/audio/tone.wav").toPath()),
				Files.readAllBytes(des.toPath()));
		// A file the stub does not have gives null.
		assertNull(HttpClientUtil.getFileInByte(stub.server().filesUrl() + "images/none.png", app));
	}

	@Test
	public void gzippedFilesAreUnzipped() throws Exception {
		byte[] data = "plain file body, sent gzipped".getBytes("UTF-8");
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(data);
		gz.close();
		// Port 0 lets the system pick a free port. The handler always answers with
		// Content-Encoding gzip, so both fetch paths must unzip the body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
			// The declared length is the gzipped size, because that is what is written.
			ex.sendResponseHeaders(200, zipped.size());
			ex.getResponseBody().write(zipped.toByteArray());
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.txt";
			assertArrayEquals(data, HttpClientUtil.getFileInByte(url, app));
			File des = new File(app.getCacheDir(), "dl/f.txt");
			HttpClientUtil.downloadFile(url, des, app);
			assertArrayEquals(data, Files.readAllBytes(des.toPath()));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			server.stop(0);
		}
	}
}
