/*
 * Stand-in server: reads a multipart/form-data body (file uploads) into a request's text params
 * and files. A file part's original name is kept as the param "<name>.filename".
 */
package stubserver;

import java.nio.charset.StandardCharsets;

public class Multipart {

	static void parse(byte[] body, String contentType, StubServer.Req req) {
		String boundary = param(contentType, "boundary");
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				return;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			part(body, start, end, req);
			pos = next;
		}
	}

	private static void part(byte[] body, int start, int end, StubServer.Req req) {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int sepLen = 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			sepLen = 2;
		}
		if (headEnd < 0 || headEnd > end) {
			return;
		}
		String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String charset = "UTF-8";
		for (String line : head.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = param(line, "name");
				filename = param(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				String cs = param(line, "charset");
				if (cs != null) {
					charset = cs;
				}
			}
		}
		if (name == null) {
			return;
		}
		int dataStart = headEnd + sepLen;
		byte[] data = new byte[Math.max(0, end - dataStart)];
		System.arraycopy(body, dataStart, data, 0, data.length);
		if (filename != null) {
			req.files.put(name, data);
			req.params.put(name + ".filename", filename);
		} else {
			try {
				req.params.put(name, new String(data, charset));
			} catch (java.io.UnsupportedEncodingException e) {
				req.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	/** The value of `key=value` or `key="value"` in a header line, or null. */
	static String param(String header, String key) {
		if (header == null) {
			return null;
		}
		for (String piece : header.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
