/*
 * Turns a moment in epoch milliseconds into a short "how long ago" text for forum lists.
 * convertTime works out the age against the device clock and picks a relative resource string for
 * ages under a day. It falls back to formatDate when no relative text applies or the resource text
 * comes back null or empty.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a moment was: "just now" under a minute, then minutes and hours (string resources
 * mc_forum_just_now, mc_forum_minute_before, mc_forum_hour_before with {0}), and from a day on the
 * date (MM-dd HH:mm this year, yyyy-MM-dd earlier).
 */
public class MCDateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A null mcResource is looked up from the context. A time in the future gives a negative diff,
     * fails every branch and is shown as a date. Example: diff 150000 ms gives 150000 / 60000 = 2,
     * put into {0} of mc_forum_minute_before.
     */
    public static String convertTime(Context context, long time, MCResource mcResource) {
        if (mcResource == null) {
            mcResource = MCResource.getInstance(context);
        }
        long diff = System.currentTimeMillis() - time;
        String str = "";
        if (diff >= 0 && diff < MINUTE) {
            str = mcResource.getString("mc_forum_just_now");
        } else if (diff >= 0 && diff < HOUR) {
            str = MCStringBundleUtil.resolveString(mcResource.getString("mc_forum_minute_before"),
                    new String[] { String.valueOf(diff / MINUTE) });
        } else if (diff >= 0 && diff < DAY) {
            str = MCStringBundleUtil.resolveString(mcResource.getString("mc_forum_hour_before"),
                    new String[] { String.valueOf(diff / HOUR) });
        }
        // A missing or empty resource string also ends up here, so the date is shown instead of
        // blank text.
        if (str == null || str.length() == 0) {
            str = formatDate(time);
        }
        return str;
    }

    private static String formatDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Both calendars use the default time zone, so a moment just across New Year in another
        // zone can switch the pattern.
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
