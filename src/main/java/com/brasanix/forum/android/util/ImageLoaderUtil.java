package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image file names and a plain synchronous loader: the picture is downloaded once into the image
 * cache (file name = MD5 of the URL) and decoded from there.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    /**
     * The file name at the end of the URL's path (no query); the MD5 of the URL when the path has
     * none.
     */
    public static String getPathName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        if (name.length() == 0) {
            name = MD5Util.toMD5(url);
        }
        return name;
    }

    public static File getCacheFile(Context context, String url) {
        return new File(MCLibIOUtil.getImageCachePath(context) + MD5Util.toMD5(url));
    }

    /**
     * Must not run on the main thread. Null when the download or the decoding fails.
     */
    public static Bitmap loadBitmap(Context context, String url, float scale, int maxWidth) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        File f = getCacheFile(context, url);
        if (!f.exists() || f.length() == 0) {
            if (!download(url, f)) {
                return null;
            }
        }
        Bitmap b = ImageUtil.getBitmapFromMedia(context, f.getAbsolutePath(), scale, maxWidth);
        if (b == null) {
            f.delete();
        }
        return b;
    }

    public static boolean download(String url, File dest) {
        HttpURLConnection conn = null;
        File tmp = new File(dest.getAbsolutePath() + ".tmp");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(dest);
        } catch (IOException e) {
            MCLogUtil.e(TAG, "download " + url + ": " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            if (tmp.exists()) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
