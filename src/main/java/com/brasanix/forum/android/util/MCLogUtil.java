/*
 * Wraps android.util.Log and drops all output while the shared static flag is off; String.valueOf
 * turns a null tag or message into "null".
 */
package com.brasanix.forum.android.util;

import android.util.Log;

/**
 * Log output of the forum SDK; switched off as a whole with setLogEnabled(false).
 */
public class MCLogUtil {

    /**
     * Shared by every caller in the process; on by default.
     */
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
