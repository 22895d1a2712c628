package com.brasanix.forum.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times (milliseconds since 1970) in the device's time zone.
 */
public class DateUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A new SimpleDateFormat on each call, because instances are not thread-safe and must not be
     * shared. The device's default locale and time zone apply.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm */
    public static String getFormatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The year is left out for times in the current year: MM-dd HH:mm, else yyyy-MM-dd HH:mm. */
    public static String getFormatTimeByYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The year is taken in the device's time zone, so a time near New Year can fall in
        // different years on different devices.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** HH:mm for today, MM-dd for other days of this year, yyyy-MM-dd before. */
    public static String getFormatShortTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", time);
        }
        // This is reached only within the same year, so an equal day-of-year means the same
        // calendar day.
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return format("HH:mm", time);
        }
        return format("MM-dd", time);
    }
}
