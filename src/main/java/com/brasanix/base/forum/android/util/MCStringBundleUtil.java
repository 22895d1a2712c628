package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.brasanix.forum.android.util.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String resources with arguments: "{0}", "{1}"... in the resource text are replaced by the given
 * values in order.
 */
public class MCStringBundleUtil {

    public static String resolveString(int stringId, String arg, Context context) {
        return resolveString(stringId, new String[] { arg }, context);
    }

    public static String resolveString(int stringId, String[] args, Context context) {
        String str = "";
        // Any failure looking up the id, e.g. an unknown one, gives "" instead of an exception.
        try {
            str = context.getResources().getString(stringId);
        } catch (Exception e) {
            return "";
        }
        return resolveString(str, args);
    }

    public static String resolveString(String str, String[] args) {
        if (str == null) {
            return "";
        }
        if (args == null) {
            return str;
        }
        for (int i = 0; i < args.length; i++) {
            // Every occurrence of {i} is replaced and a null argument becomes empty; placeholders
            // beyond args stay: "{0} of {1}" with {"3"} gives "3 of {1}".
            str = str.replace("{" + i + "}", args[i] == null ? "" : args[i]);
        }
        return str;
    }

    /**
     * Date and time of a moment, e.g. for "last updated"; "" for 0 (never).
     */
    public static String timeToString(Context context, long time) {
        if (time <= 0) {
            return "";
        }
        // Follows the device's 12 or 24 hour setting.
        String pattern = "yyyy-MM-dd " + (DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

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
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A URL ending in '/' has no name, so the MD5 of the whole URL, query included, is used.
        return name.length() == 0 ? MD5Util.toMD5(url) : name;
    }
}
