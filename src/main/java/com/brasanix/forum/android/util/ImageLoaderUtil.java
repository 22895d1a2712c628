package com.brasanix.forum.android.util;

/**
 * Image file names.
 */
public class ImageLoaderUtil {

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
        // A path ending in '/' leaves no name. The hash covers the whole URL, query included, so
        // different queries give different names.
        if (name.length() == 0) {
            name = MD5Util.toMD5(url);
        }
        return name;
    }
}
