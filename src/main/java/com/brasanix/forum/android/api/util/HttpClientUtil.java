/*
 * doPostRequest and uploadFile copy the caller's map, pull the timeout entries out through toInt,
 * open a connection via open(), write the body and read the reply through readResponse; any
 * IOException turns into CONNECTION_FAIL. downloadFile and getFileInByte use the default timeouts
 * and require HTTP 200 before reading. Each method that opens a connection disconnects it in
 * finally and closes its streams with closeQuietly, and the class keeps no state between calls.
 */
package com.brasanix.forum.android.api.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP transport for every request: form-urlencoded POST, multipart upload and GET of files.
 * A relative URL is resolved against the mc_forum_base_request_domain_url setting. The params
 * "connection_timeout" and "socket_timeout" set the timeouts and are not sent. When the server
 * cannot be reached the JSON of CONNECTION_FAIL comes back, whose errcode is "connection_fail".
 */
public class HttpClientUtil {

    /**
     * Returned on any IOException, when the response has no readable stream, or when its body is
     * empty, so callers see one failure shape.
     */
    public static final String CONNECTION_FAIL = "{\"rs\":0,\"errcode\":\"connection_fail\"}";
    public static final String PARAM_CONNECTION_TIMEOUT = "connection_timeout";
    public static final String PARAM_SOCKET_TIMEOUT = "socket_timeout";
    /**
     * Milliseconds, used when a timeout entry is absent or not a number.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 30000;

    private static final String CHARSET = "UTF-8";
    private static final String BASE_URL_SETTING = "mc_forum_base_request_domain_url";

    public static String doPostRequest(String urlString, HashMap<String, String> params, Context context) {
        // The map is copied before the timeout keys are removed, so the caller's map is not
        // changed. Example: {title=Hi, connection_timeout=5000} posts title=Hi with a 5000 ms
        // connect and the 30000 ms default read timeout.
        HashMap<String, String> form = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        int connectionTimeout = toInt(form.remove(PARAM_CONNECTION_TIMEOUT), DEFAULT_CONNECTION_TIMEOUT);
        int socketTimeout = toInt(form.remove(PARAM_SOCKET_TIMEOUT), DEFAULT_SOCKET_TIMEOUT);
        HttpURLConnection conn = null;
        try {
            // The body is encoded before connecting so its exact byte length can be given to
            // setFixedLengthStreamingMode.
            byte[] body = encodeForm(form).getBytes(CHARSET);
            conn = open(urlString, context, connectionTimeout, socketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // An HTTP error status is not an exception here: readResponse returns the server's
            // error body when there is one.
            return readResponse(conn);
        } catch (IOException e) {
            return CONNECTION_FAIL;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends params and one file as multipart/form-data under the part name fileParam.
     */
    public static String uploadFile(String urlString, HashMap<String, String> params, String fileParam, File file,
            Context context) {
        HashMap<String, String> form = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        int connectionTimeout = toInt(form.remove(PARAM_CONNECTION_TIMEOUT), DEFAULT_CONNECTION_TIMEOUT);
        int socketTimeout = toInt(form.remove(PARAM_SOCKET_TIMEOUT), DEFAULT_SOCKET_TIMEOUT);
        String boundary = "----mcBoundary" + Long.toHexString(System.nanoTime());
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            conn = open(urlString, context, connectionTimeout, socketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Chunked mode streams the body in 8 KB chunks, so the file's length need not be known
            // in advance.
            conn.setChunkedStreamingMode(8192);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // Each text field is its own part, written before the file part; a null value becomes
            // an empty part body.
            for (Map.Entry<String, String> e : form.entrySet()) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n";
                out.write(head.getBytes(CHARSET));
                out.write((e.getValue() == null ? "" : e.getValue()).getBytes(CHARSET));
                out.write("\r\n".getBytes(CHARSET));
            }
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileParam
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes(CHARSET));
            copy(in, out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
            out.close();
            return readResponse(conn);
        } catch (IOException e) {
            return CONNECTION_FAIL;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads to a temporary file beside des and renames it, so des is never left half written.
     */
    public static void downloadFile(String file, File des, Context context) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        // Missing parent folders are created first so the temporary file can be opened beside des.
        File parent = des.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The temporary name is des plus .tmp, e.g. a.png downloads into a.png.tmp first.
        File tmp = new File(des.getAbsolutePath() + ".tmp");
        boolean done = false;
        try {
            conn = open(file, context, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
            // Any status other than 200 returns at once, leaving des as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = unzipped(conn, conn.getInputStream());
            out = new FileOutputStream(tmp);
            copy(in, out);
            out.close();
            out = null;
            if (des.exists()) {
                des.delete();
            }
            // done is true only when the rename succeeds; otherwise finally deletes the temporary
            // file.
            done = tmp.renameTo(des);
        } catch (IOException e) {
            // Failures are only printed; the method returns nothing, so a caller learns of success
            // only by checking des.
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (!done) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the file's bytes, or null when it cannot be fetched.
     */
    public static byte[] getFileInByte(String imgPaht, Context context) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = open(imgPaht, context, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
            // Non-200 answers and I/O errors both return null, so null covers every failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = unzipped(conn, conn.getInputStream());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            copy(in, bo);
            return bo.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Resolves a path without a scheme against the mc_forum_base_request_domain_url setting.
     */
    public static String resolveUrl(String urlString, Context context) {
        // Absolute http or https URLs and null pass through unchanged; only other strings are
        // joined to the base.
        if (urlString == null || urlString.startsWith("http://") || urlString.startsWith("https://")) {
            return urlString;
        }
        String base = getBaseUrl(context);
        if (base == null) {
            return urlString;
        }
        try {
            // Relative resolution: with a base ending in /app/, topic/list.do becomes
            // .../app/topic/list.do, but without the final slash the segment app is replaced. A
            // malformed base falls back to the unresolved string.
            return new URL(new URL(base), urlString).toString();
        } catch (IOException e) {
            return urlString;
        }
    }

    /**
     * The server address: the setting (string resource mc_forum_base_request_domain_url), else null.
     */
    public static String getBaseUrl(Context context) {
        if (context == null) {
            return null;
        }
        // getIdentifier returns 0 when there is no such string resource, which is read as no
        // setting.
        int id = context.getResources().getIdentifier(BASE_URL_SETTING, "string", context.getPackageName());
        return id == 0 ? null : context.getResources().getString(id);
    }

    /**
     * The address in the named setting (a string resource), else the server address, ending in
     * "/"; "" when there is neither.
     */
    public static String getSettingUrl(Context context, String setting) {
        int id = context.getResources().getIdentifier(setting, "string", context.getPackageName());
        String url = id == 0 ? null : context.getResources().getString(id);
        // A blank setting counts as unset and falls back to the server address; e.g. "  x/api " is
        // trimmed and becomes x/api/.
        if (url == null || url.trim().length() == 0) {
            url = getBaseUrl(context);
        }
        if (url == null) {
            return "";
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static HttpURLConnection open(String urlString, Context context, int connectionTimeout,
            int socketTimeout) throws IOException {
        // Every connection is made here, so each request resolves relative paths, gets both
        // timeouts, skips caches and asks for gzip.
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(urlString, context)).openConnection();
        conn.setConnectTimeout(connectionTimeout);
        conn.setReadTimeout(socketTimeout);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        return conn;
    }

    /** The server may answer gzip, which open() asks for; the stream is unzipped then. */
    private static InputStream unzipped(HttpURLConnection conn, InputStream in) throws IOException {
        // Any other encoding, or none, passes the stream through untouched.
        return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Status 400 and above is read from the error stream so the server's error JSON still
        // reaches the caller; a null error stream maps to CONNECTION_FAIL.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return CONNECTION_FAIL;
        }
        try {
            in = unzipped(conn, in);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            copy(in, bo);
            String body = bo.toString(CHARSET);
            // The body is decoded as UTF-8 whatever charset the response names; an empty body is
            // treated like no answer.
            return body.length() == 0 ? CONNECTION_FAIL : body;
        } finally {
            closeQuietly(in);
        }
    }

    private static String encodeForm(Map<String, String> form) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Null keys are skipped and null values sent empty, with & only between pairs.
            // Example: {a=x y} encodes to a=x+y; pair order follows the HashMap iteration order.
            if (e.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB blocks until read returns -1; neither stream is closed here.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static int toInt(String value, int def) {
        try {
            // Surrounding spaces are trimmed, e.g. " 5000 " gives 5000; null or text such as 5s
            // falls back to def.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Close errors are swallowed so cleanup in finally never replaces the method's own result.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
